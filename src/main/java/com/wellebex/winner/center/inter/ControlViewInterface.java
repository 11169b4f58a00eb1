package com.wellebex.winner.center.inter;

import android.content.Context;
import android.view.View;

import com.wellebex.winner.center.CenterControlData;

import java.util.List;

/** A home widget filled with "center control" items (icons, banners, notices) by ActivityLoader. */
public interface ControlViewInterface {
    Context getControlContext();

    /** Shows the loaded items. */
    void update(List<CenterControlData> items);

    /** Opens an item's target. */
    void forward(CenterControlData data);

    View createControlDataView(CenterControlData data);
}
