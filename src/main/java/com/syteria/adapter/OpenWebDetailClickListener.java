/*
 * Opens the URL stored in a chat message's ext in WebViewAct when the view is clicked. The URL is
 * fetched at click time and passed under WebViewAct.URL_KEY, with the adapter supplying the
 * context.
 */
package com.syteria.adapter;

import android.content.Intent;
import android.view.View;

import com.syteria.activity.WebViewAct;
import com.syteria.bean.RobotChatMessage;

class OpenWebDetailClickListener implements View.OnClickListener {

    final RobotChatMessage message;
    final ChatAdapter adapter;

    OpenWebDetailClickListener(ChatAdapter adapter, RobotChatMessage message) {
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
