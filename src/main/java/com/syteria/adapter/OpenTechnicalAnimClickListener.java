/*
 * Opens TechnicalAnimAct on click with the same four extras a fundamentals link uses: code, type,
 * title and cid, each read from the chat message ext when the click happens.
 */
package com.syteria.adapter;

import android.content.Intent;
import android.view.View;

import com.syteria.activity.TechnicalAnimAct;
import com.syteria.bean.RobotChatMessage;

class OpenTechnicalAnimClickListener implements View.OnClickListener {

    final RobotChatMessage message;
    final ChatAdapter adapter;

    /**
     * The message is held by reference, so whatever its ext holds at click time is what gets sent.
     */
    OpenTechnicalAnimClickListener(ChatAdapter adapter, RobotChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, TechnicalAnimAct.class);
        intent.putExtra("code", message.getExt().getCode());
        intent.putExtra("type", message.getExt().getType());
        intent.putExtra("title", message.getExt().getTitle());
        intent.putExtra("cid", message.getExt().getCid());
        adapter.context.startActivity(intent);
    }
}
