/*
 * Item click handler for the posts list. It reads the clicked row from the adapter, casts it to
 * MyFollowsBean.ResultBean and opens WebViewAct with that post's URL and title as extras.
 */
package com.syteria.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syteria.bean.MyFollowsBean;

/** Opens the clicked post. */
class FollowsItemClickListener implements AdapterView.OnItemClickListener {
    final FollowsDetailsAct activity;

    FollowsItemClickListener(FollowsDetailsAct activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyFollowsBean.ResultBean post = (MyFollowsBean.ResultBean) parent.getItemAtPosition(position);
        // A null item opens nothing.
        if (post != null) {
            Intent intent = new Intent(activity, WebViewAct.class);
            intent.putExtra(WebViewAct.URL_KEY, post.getUrl());
            intent.putExtra(WebViewAct.TITLE_KEY, post.getTitle());
            activity.startActivity(intent);
        }
    }
}
