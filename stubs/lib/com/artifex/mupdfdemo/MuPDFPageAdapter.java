// Stand-in for the mupdf viewer's MuPDFPageAdapter (not served): one image a page.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class MuPDFPageAdapter extends BaseAdapter {
    private final Context context;
    private final MuPDFCore core;

    public MuPDFPageAdapter(Context context, MuPDFCore core) {
        this.context = context;
        this.core = core;
    }

    @Override
    public int getCount() {
        return core.countPages();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each page is a plain ImageView drawn at once on the calling thread, unlike the mupdf
        // viewer's own page views.
        ImageView v = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        v.setAdjustViewBounds(true);
        v.setImageBitmap(core.drawPage(position, parent.getWidth() > 0 ? parent.getWidth() : context.getResources().getDisplayMetrics().widthPixels));
        return v;
    }
}
