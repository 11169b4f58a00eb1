/*
 * Dialog showing one day's intraday trend chart with a date label. setTrendData records the first
 * item's date and a history flag, updates the label on the handler's thread, and passes the data
 * to the fenshi view. show queues a message with what 9996 and arg1 0 before displaying. Both
 * methods skip their handler work while handler is null.
 */
package com.wellebex.quote.detail;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.system.SystemUtils;
import com.wellebex.quote.base.model.TrendDataModel;
import com.wellebex.quote.view.ColligateFenshiView;

public class TrendDialog extends Dialog {
    private TextView priceText;
    private ColligateFenshiView fenshiView;
    private long date;
    private Handler handler;
    private Stock stock;
    private boolean historyFlag;

    @Override
    public void show() {
        postUpdate(0);
        super.show();
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDate2() {
        return date;
    }

    private void postUpdate(int reqCount) {
        if (handler == null) {
            return;
        }
        // Removing pending 9996 messages first keeps at most one such request queued.
        handler.removeMessages(9996);
        Message msg = new Message();
        msg.what = 9996;
        msg.arg1 = reqCount;
        handler.sendMessage(msg);
    }

    public void setTrendData(TrendDataModel trendDataModel) {
        // The model must hold at least one item, since item 0 is read unconditionally.
        final long trendDate = trendDataModel.getItem(0).getDate();
        if (SystemUtils.isHistoryData(trendDataModel)) {
            historyFlag = true;
        } else {
            historyFlag = false;
        }
        if (trendDate > 0) {
            date = trendDate;
        }
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A non-positive first date marks empty history: the chart is reset, and the
                    // label shows whatever date was already stored.
                    if (trendDate <= 0) {
                        fenshiView.reset();
                    }
                    priceText.setText(String.valueOf(date));
                }
            });
        }
        if (trendDate <= 0) {// 分时历史为空数据
            return;
        }
        // stock must be non-null here; its previous close is set before the view gets the data.
        stock.setPrevClosePrice(trendDataModel.getPrevClosePrice());
        fenshiView.setHistroyTrendData(trendDataModel, stock, historyFlag);
        fenshiView.postInvalidate();
    }

    protected TrendDialog(Context context) {
        super(context);
    }
}
