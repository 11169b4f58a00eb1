/*
 * Single-method callback that receives a view and an integer position for a long press.
 */
package com.wellebex.newmystock.view.interfaces;

import android.view.View;

public interface OnDragItemLongClickListener {
     void onDragItemLongClickListener(View v, int position);
}
