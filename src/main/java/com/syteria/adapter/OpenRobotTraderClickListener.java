/*
 * On click, starts RobotTraderAct from the adapter's context and passes the chat message's time as
 * the "time" extra; only the time is read from the message, nothing from its ext.
 */
package com.syteria.adapter;

import android.content.Intent;
import android.view.View;

import com.syteria.activity.RobotTraderAct;
import com.syteria.bean.RobotChatMessage;

class OpenRobotTraderClickListener implements View.OnClickListener {

    final RobotChatMessage message;
    final ChatAdapter adapter;

    OpenRobotTraderClickListener(ChatAdapter adapter, RobotChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, RobotTraderAct.class);
        intent.putExtra("time", message.getTime());
        adapter.context.startActivity(intent);
    }
}
