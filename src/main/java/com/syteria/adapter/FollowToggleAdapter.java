/*
 * Rows of commentators, each with a name and a follow button, built afresh on every call. A tap
 * sends the action to the server through FinanceDataFactory. Only a successful reply updates the
 * item's follow flag and passes the item to the EmendationListener; a failed or broken reply only
 * shows a toast. The action string picks both the button label and the new flag.
 */
package com.syteria.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.syteria.base.AhQuote;
import com.syteria.base.BaseListAdapter;
import com.syteria.bean.EmendationListener;
import com.syteria.bean.StockFamous;
import com.syteria.factory.FinanceDataFactory;
import com.syteria.network.ResponseListener;
import com.syteria.utils.ToastUtils;

import java.util.List;

/**
 * Commentators with a follow button: the server is told first, then the listener moves the row.
 */
abstract class FollowToggleAdapter extends BaseListAdapter<StockFamous.ResultBean> {
    final Context context;
    final EmendationListener listener;
    /**
     * In the shown subclasses, the action is "add" or "delete". Any value other than "add" labels
     * the button "取消" and sets the flag to "0".
     */
    final String action;

    FollowToggleAdapter(Context context, List<StockFamous.ResultBean> items, EmendationListener listener, String action) {
        super(items);
        this.context = context;
        this.listener = listener;
        this.action = action;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        TextView name = new TextView(context);
        name.setText(items.get(position).getName());
        // The name takes weight 1 with zero width, so it fills what the button leaves.
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button button = new Button(context);
        button.setText("add".equals(action) ? "关注" : "取消");
        // The item is captured final for the lambda, so the reply updates the row that was tapped
        // even if the list scrolls.
        final StockFamous.ResultBean item = items.get(position);
        // Passing true shows a dialog during the request. A second tap before the reply sends
        // another request.
        button.setOnClickListener(v -> FinanceDataFactory.getInstance().updateFollow(true, context, action, item.getUser_id(),
                new ResponseListener<AhQuote>() {
                    @Override
                    public void onSuccess(AhQuote response) {
                        // The item is changed only after the server confirms, so a refusal leaves
                        // the row as it was.
                        if (response.isSucc()) {
                            item.setIs_follow("add".equals(action) ? "1" : "0");
                            // The flag is set before the listener is told, so the listener already
                            // sees the item's new state.
                            listener.setEmendation(action, item);
                        } else {
                            ToastUtils.instance.show(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A network error shows one fixed message and leaves the item untouched.
                        ToastUtils.instance.show("操作失败");
                    }
                }));
        row.addView(button);
        return row;
    }
}
