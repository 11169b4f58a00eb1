/*
 * Opens a chat message's ext URL in WebViewAct on click. The URL is looked up only when the click
 * happens and put under WebViewAct.URL_KEY, and the activity is started from the adapter's
 * context.
 */
package com.syteria.adapter;

import android.content.Intent;
import android.view.View;

import com.syteria.activity.WebViewAct;
import com.syteria.bean.RobotChatMessage;

class OpenWebNoticeClickListener implements View.OnClickListener {

    final RobotChatMessage message;
    final ChatAdapter adapter;

    OpenWebNoticeClickListener(ChatAdapter adapter, RobotChatMessage message) {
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
