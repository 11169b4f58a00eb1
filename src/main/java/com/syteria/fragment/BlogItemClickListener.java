package com.syteria.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syteria.activity.WebViewAct;
import com.syteria.bean.BlogInfo;

/** Opens the clicked blog post. */
class BlogItemClickListener implements AdapterView.OnItemClickListener {
    final FocusPeopleFrg frag;

    BlogItemClickListener(FocusPeopleFrg frag) {
        this.frag = frag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof BlogInfo) {
            Intent intent = new Intent(frag.getActivity(), WebViewAct.class);
            intent.putExtra(WebViewAct.URL_KEY, ((BlogInfo) item).getUrl());
            intent.putExtra(WebViewAct.TITLE_KEY, ((BlogInfo) item).getTitle());
            frag.startActivity(intent);
        }
    }
}
