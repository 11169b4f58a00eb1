package com.wellebex.quote.view.down;

import android.content.Context;
import android.view.View;

import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.quote.base.model.Realtime;

import java.util.concurrent.ScheduledExecutorService;

/**
 * The lower part of the stock detail screen (lists, news and information pages of the stock):
 * built once with getView, started with init, fed with quotes, and destroyed with the screen.
 */
public interface IStockDetailDownView {
    View getView(Context context);

    void init();

    void setTimer(ScheduledExecutorService timer);

    void setRealTimeData(QuotePushDataModel model);

    void setFieldData(Realtime realtime);

    void destroy();
}
