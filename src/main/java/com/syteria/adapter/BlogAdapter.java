/*
 * Two-line rows for blog posts: the title alone, then the author and time.
 */
package com.syteria.adapter;

import android.content.Context;

import com.syteria.bean.BlogInfo;

import java.util.List;

/** Blog posts about a stock: title, then author and time. */
public class BlogAdapter extends TwoLineAdapter<BlogInfo> {
    public BlogAdapter(Context context, List<BlogInfo> items) {
        super(context, items);
    }

    @Override
    CharSequence title(BlogInfo item) {
        return item.getTitle();
    }

    @Override
    CharSequence detail(BlogInfo item) {
        // Two spaces separate the author and the time; a null from either getter shows as "null".
        return item.getAuthor() + "  " + item.getTime();
    }
}
