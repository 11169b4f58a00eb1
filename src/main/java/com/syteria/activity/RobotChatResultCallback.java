/*
 * Receives a page of robot chat messages for AskStockRobotAct and keeps its pageIndex in step. A
 * fresh load resets pageIndex to 1, and a load-more that returns messages advances it.
 * Unsuccessful responses and network errors show a cancel dialog, gated by the "close_dialog"
 * preference, and cancelling that dialog finishes the activity.
 */
package com.syteria.activity;

import com.android.volley.VolleyError;
import com.syteria.R;
import com.syteria.bean.RobotChatMessageResult;
import com.syteria.network.ResponseListener;
import com.syteria.utils.PrefsUtils;
import com.syteria.utils.ToastUtils;
import com.syteria.views.CancelDialog;

class RobotChatResultCallback implements ResponseListener<RobotChatMessageResult> {
    final boolean loadMore;
    final AskStockRobotAct activity;

    RobotChatResultCallback(AskStockRobotAct activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    public void onSuccess(RobotChatMessageResult robotChatMessageResult) {
        if (robotChatMessageResult != null) {
            if (robotChatMessageResult.isSucc()) {
                if (!this.loadMore) {
                    this.activity.pageIndex = 1;
                }
                // Example: after a fresh load pageIndex is 1. A load-more with 10 messages makes
                // it 2, while an empty load-more keeps it at 1 and shows a no-more-data toast.
                if (robotChatMessageResult.getResult().size() > 0 && this.loadMore) {
                    this.activity.pageIndex++;
                }
                if (robotChatMessageResult.getResult().size() == 0 && this.loadMore) {
                    ToastUtils.instance.show("没有更多数据了");
                }
                this.activity.showChatMessages(robotChatMessageResult.getResult(), this.loadMore, robotChatMessageResult);
                // Every successful response sets "close_dialog" to false, so later failures show
                // no dialog while the flag stays false.
                PrefsUtils.putBoolean("close_dialog", false);
            } else if (PrefsUtils.getBoolean("close_dialog", true)) {
                CancelDialog cancelDialog = new CancelDialog(this.activity, R.style.ExchangeDialog);
                cancelDialog.setCanceledOnTouchOutside(false);
                cancelDialog.show();
                cancelDialog.setCancelListener(new ChatFailDialogDismissListener(this));
            }
        }
    }

    @Override
    public void onError(VolleyError exception) {
        // The same preference gate applies as for an unsuccessful response.
        if (PrefsUtils.getBoolean("close_dialog", true)) {
            CancelDialog cancelDialog = new CancelDialog(this.activity, R.style.ExchangeDialog);
            cancelDialog.setCanceledOnTouchOutside(false);
            cancelDialog.show();
            cancelDialog.setCancelListener(new ChatErrorDialogDismissListener(this));
        }
    }
}
