/*
 * Retries a chat image. On click it shows a 重新发送 toast, removes this row from the adapter's items
 * and refreshes the list, then hides the sending indicator and has the presenter send the ext URL
 * again.
 */
package com.syteria.adapter;

import android.view.View;

import com.syteria.bean.RobotChatMessage;
import com.syteria.utils.ToastUtils;

class ResendMessageClickListener implements View.OnClickListener {

    final int position;
    final ChatAdapter.ChatViewHolder holder;
    final RobotChatMessage message;
    final ChatAdapter adapter;

    ResendMessageClickListener(ChatAdapter adapter, int position,
                               ChatAdapter.ChatViewHolder holder,
                               RobotChatMessage message) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        ToastUtils.instance.show("重新发送");
        // The index was captured at construction; it must still point at this message when the
        // click arrives.
        adapter.items.remove(position);
        adapter.notifyDataSetInvalidated();
        holder.sendingView.setVisibility(View.GONE);
        adapter.presenter.sendImage(message.getExt().getUrl());
    }
}
