/*
 * Retries a text message on click. After a 重新发送 toast, the row at the stored position leaves
 * adapter.items and the list is invalidated. The sending indicator is then hidden, and the
 * presenter resends the stored text with true as its first argument.
 */
package com.syteria.adapter;

import android.view.View;

import com.syteria.utils.ToastUtils;

class ResendTextClickListener implements View.OnClickListener {

    final int position;
    final String text;
    final ChatAdapter.ChatViewHolder holder;
    final ChatAdapter adapter;

    ResendTextClickListener(ChatAdapter adapter, int position,
                            ChatAdapter.ChatViewHolder holder,
                            String text) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        ToastUtils.instance.show("重新发送");
        adapter.items.remove(position);
        adapter.notifyDataSetInvalidated();
        holder.sendingView.setVisibility(View.GONE);
        adapter.presenter.sendText(true, text);
    }
}
