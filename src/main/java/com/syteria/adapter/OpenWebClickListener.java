/*
 * Turns a click on a chat message into an in-app web page. The URL is read from the message ext
 * when clicked and handed to WebViewAct under its URL_KEY extra, started from the adapter's
 * context.
 */
package com.syteria.adapter;

import android.content.Intent;
import android.view.View;

import com.syteria.activity.WebViewAct;
import com.syteria.bean.RobotChatMessage;

class OpenWebClickListener implements View.OnClickListener {

    final RobotChatMessage message;
    final ChatAdapter adapter;

    OpenWebClickListener(ChatAdapter adapter, RobotChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        String url = message.getExt().getUrl();
        Intent intent = new Intent(adapter.context, WebViewAct.class);
        intent.putExtra(WebViewAct.URL_KEY, url);
        adapter.context.startActivity(intent);
    }
}
