/*
 * On click, opens FundamentalsAct for the stock a chat message refers to. It copies code, type,
 * title and cid from the message ext into same-named intent extras and starts the activity from
 * the adapter's context.
 */
package com.syteria.adapter;

import android.content.Intent;
import android.view.View;

import com.syteria.activity.FundamentalsAct;
import com.syteria.bean.RobotChatMessage;

class OpenFundamentalsClickListener implements View.OnClickListener {

    final RobotChatMessage message;
    final ChatAdapter adapter;

    OpenFundamentalsClickListener(ChatAdapter adapter, RobotChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // The ext fields are read at click time, not when the listener is built.
        Intent intent = new Intent(adapter.context, FundamentalsAct.class);
        intent.putExtra("code", message.getExt().getCode());
        intent.putExtra("type", message.getExt().getType());
        intent.putExtra("title", message.getExt().getTitle());
        intent.putExtra("cid", message.getExt().getCid());
        adapter.context.startActivity(intent);
    }
}
