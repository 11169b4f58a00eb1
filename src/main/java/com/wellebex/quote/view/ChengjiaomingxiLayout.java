/*
 * Wraps one tick-list child that fills this vertical layout and forwards the stock, tick lists and
 * single pushes to it. Tick lists go through post, so the child gets them on the UI thread even
 * when this is called from another thread; pushes and the stock are forwarded at once. Each
 * touch-down claims the gesture from ancestors and, when a handler is set, sends it message 799.
 */
package com.wellebex.quote.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.quote.base.model.QuoteLimitTick;

import java.util.List;

/**
 * Trade-detail (tick list) tab of the detail panel: a TurnChengjiaomingxiView fed with the ticks
 * and pushes of the stock; a tap sends message 799 to the panel's handler, as the price
 * distribution tab does.
 */
public class ChengjiaomingxiLayout extends LinearLayout {
    private final TurnChengjiaomingxiView tickView;
    private Handler msgHandler;
    private Stock stock;

    public ChengjiaomingxiLayout(Context context) {
        this(context, null);
    }

    public ChengjiaomingxiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tickView = new TurnChengjiaomingxiView(context);
        addView(tickView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMsgHandler(Handler msgHandler) {
        this.msgHandler = msgHandler;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
        tickView.setStock(stock);
    }

    /**
     * Both arguments are final because the Runnable reads them later; a null stock falls back to
     * 100 for the last argument, otherwise stock.getHand() is passed.
     */
    public void setTickData(final List<QuoteLimitTick> ticks, final Stock stock) {
        post(new Runnable() {
            @Override
            public void run() {
                tickView.setTickData(ticks, stock, false, stock == null ? 100 : stock.getHand());
            }
        });
    }

    public void setAutoData(QuotePushDataModel data) {
        // The single push is wrapped in a one-element list because the child takes a list of
        // pushes.
        tickView.onReceivedPush(java.util.Collections.singletonList(data));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Keeps ancestors from intercepting the rest of this gesture; super still delivers the
            // event to the child below.
            requestDisallowInterceptTouchEvent(true);
            if (msgHandler != null) {
                Message msg = new Message();
                msg.what = 799;
                msgHandler.sendMessage(msg);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
