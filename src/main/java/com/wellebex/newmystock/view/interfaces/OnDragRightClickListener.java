/*
 * Single-method callback that receives a view and an integer position for a right-side click.
 */
package com.wellebex.newmystock.view.interfaces;

import android.view.View;

public interface OnDragRightClickListener {
   void onDragRightClickListener(View v, int position);
}
