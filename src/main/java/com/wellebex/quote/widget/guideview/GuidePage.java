package com.wellebex.quote.widget.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of a guide: the views cut out of the dimmed overlay and the layouts shown with them.
 * A layout's position code 6 centres it on the screen; any other code puts it next to its anchor
 * (below an anchor in the upper half of the screen, above one in the lower half), or centred when
 * it has no anchor.
 */
public class GuidePage {
    final List<HSGuideHighLight> highLights = new ArrayList<HSGuideHighLight>();
    final List<int[]> layouts = new ArrayList<int[]>();
    final List<HSGuideHighLight> anchors = new ArrayList<HSGuideHighLight>();
    int nextId;
    boolean cancelable = true;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view, HSGuideHighLight.Shape shape) {
        return addHighLight(view, shape, 0);
    }

    public GuidePage addHighLight(View view, HSGuideHighLight.Shape shape, int padding) {
        HSGuideHighLight h = new HSGuideHighLight(view);
        h.shape = shape;
        h.padding = padding;
        highLights.add(h);
        return this;
    }

    public GuidePage addHighLightWithPadding(View view, HSGuideHighLight.Shape shape, int padding) {
        return addHighLight(view, shape, padding);
    }

    public GuidePage addLayout(int layoutRes, HSGuideHighLight anchor) {
        return addLayout(layoutRes, anchor, 0);
    }

    public GuidePage addLayout(int layoutRes, HSGuideHighLight anchor, int position) {
        layouts.add(new int[]{layoutRes, position});
        anchors.add(anchor);
        return this;
    }

    public GuidePage addLayout(int layoutRes, int position) {
        return addLayout(layoutRes, null, position);
    }

    public GuidePage setLayoutResAt(int layoutRes, HSGuideHighLight anchor, int position) {
        return addLayout(layoutRes, anchor, position);
    }

    public GuidePage setLayoutRes(int layoutRes, int position) {
        return addLayout(layoutRes, null, position);
    }

    /** The view id in the page's layouts that moves to the next step. */
    public GuidePage setNextId(int id) {
        nextId = id;
        return this;
    }

    public GuidePage setNextViewId(int id) {
        return setNextId(id);
    }

    /** Whether a tap anywhere moves to the next step. */
    public GuidePage setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean cancelable) {
        return setCancelable(cancelable);
    }
}
