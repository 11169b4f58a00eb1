package com.wellebex.widget.radapter;

import android.view.View;

/** Click on a row of an RAdapter. */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
