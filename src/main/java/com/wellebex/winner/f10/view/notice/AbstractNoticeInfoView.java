/*
 * Lays out a vertical, centred LinearLayout that starts with a LoadingView child and routes
 * integer message ids through a Handler to the subclass's onMessage. Subclasses supply loadData
 * and onMessage and queue ids with sendMessage. The Handler uses the looper of the thread that
 * built the view. Hiding the window clears the queue.
 */
package com.wellebex.winner.f10.view.notice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.wellebex.widget.LoadingView;

public abstract class AbstractNoticeInfoView extends LinearLayout {
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onMessage(msg.what);
        }
    };

    protected final void sendMessage(int msgid) {
        Message.obtain(handler, msgid).sendToTarget();
    }

    protected abstract void onMessage(int msgid);

    protected abstract void loadData();

    protected LoadingView loadingView;

    public AbstractNoticeInfoView(Context context) {
        super(context);
        initView();
    }

    public AbstractNoticeInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        loadingView = new LoadingView(getContext());
        addView(loadingView);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // When the window becomes hidden, every queued id is discarded, so onMessage never runs
        // for them. Ids sent after this point are still delivered.
        if (visibility != VISIBLE) {
            handler.removeCallbacksAndMessages(null);
        }

        super.onWindowVisibilityChanged(visibility);
    }
}
