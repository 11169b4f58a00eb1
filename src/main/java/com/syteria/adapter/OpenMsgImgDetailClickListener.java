/*
 * Opens MsgImgDetailAct for one chat image on click, passing the image URL captured at
 * construction under the activity's URL_KEY extra; the adapter only supplies the context used to
 * start it.
 */
package com.syteria.adapter;

import android.content.Intent;
import android.view.View;

import com.syteria.activity.MsgImgDetailAct;

class OpenMsgImgDetailClickListener implements View.OnClickListener {

    final String imageUrl;
    final ChatAdapter adapter;

    OpenMsgImgDetailClickListener(ChatAdapter adapter, String imageUrl) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, MsgImgDetailAct.class);
        intent.putExtra(MsgImgDetailAct.URL_KEY, imageUrl);
        adapter.context.startActivity(intent);
    }
}
