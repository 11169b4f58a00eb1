/*
 * Answers the add request sent from AddStockConfirmListener: a successful AhQuote closes the add
 * screen through the listener's activity, an unsuccessful one shows the server's message, and a
 * network error shows a fixed toast.
 */
package com.syteria.activity;

import com.android.volley.VolleyError;
import com.syteria.base.AhQuote;
import com.syteria.network.ResponseListener;
import com.syteria.utils.ToastUtils;

/** Result of adding the chosen stocks to my stocks. */
class AddStockCallback implements ResponseListener<AhQuote> {
    final AddStockConfirmListener listener;

    AddStockCallback(AddStockConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(AhQuote result) {
        if (result.isSucc()) {
            ToastUtils.instance.show("添加成功");
            listener.activity.finish();
        } else {
            ToastUtils.instance.show(result.getMessage());
        }
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtils.instance.show("添加失败");
    }
}
