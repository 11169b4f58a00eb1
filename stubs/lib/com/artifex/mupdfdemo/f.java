// Stand-in for the mupdf viewer's page adapter (not served; kept under the name its caller uses): one image a page.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class f extends BaseAdapter {
    private final Context context;
    private final MuPDFCore core;

    public f(Context context, MuPDFCore core) {
        this.context = context;
        this.core = core;
    }

    @Override
    public int getCount() {
        return core.a();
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
        ImageView v = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        v.setAdjustViewBounds(true);
        v.setImageBitmap(core.drawPage(position, parent.getWidth() > 0 ? parent.getWidth() : context.getResources().getDisplayMetrics().widthPixels));
        return v;
    }
}
