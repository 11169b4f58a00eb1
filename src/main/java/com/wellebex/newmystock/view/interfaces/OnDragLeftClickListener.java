/*
 * Single-method callback that receives a view and an integer position for a left-side click.
 */
package com.wellebex.newmystock.view.interfaces;

import android.view.View;

public interface OnDragLeftClickListener {
   void  onDragLeftClickListener(View v, int position);
}
