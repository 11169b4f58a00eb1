/*
 * Handles item clicks in a list bound to one chat message by starting WebViewAct from the
 * adapter's context, with the message ext URL under URL_KEY.
 */
package com.syteria.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syteria.activity.WebViewAct;
import com.syteria.bean.RobotChatMessage;

class OpenWebItemClickListener implements AdapterView.OnItemClickListener {

    final RobotChatMessage message;
    final ChatAdapter adapter;

    OpenWebItemClickListener(ChatAdapter adapter, RobotChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String url = message.getExt().getUrl();
        Intent intent = new Intent(adapter.context, WebViewAct.class);
        intent.putExtra(WebViewAct.URL_KEY, url);
        adapter.context.startActivity(intent);
    }
}
