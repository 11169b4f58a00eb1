/*
 * Builds, shows and dismisses dialogs. createLoadingDialog wraps an inflated loading layout in
 * LoadingDialog and starts its frame animation, leaving showing to the caller; showSheetDialog
 * shows a full-width dialog pinned to the bottom at once; dismissDialogSafely closes either kind.
 */
package com.syteria.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.syteria.R;
import com.syteria.widget.LoadingDialog;

public class DialogUtils {

    public static Dialog createLoadingDialog(Context context) {
        View v = View.inflate(context, R.layout.layout_loading, null);
        v.setBackgroundResource(R.drawable.pp_bg_dialog);
        // The spinner lives on view_empty's background; the cast below needs loading_anim to
        // inflate as an AnimationDrawable, and the animation runs before the dialog is shown.
        View view = v.findViewById(R.id.view_empty);
        Dialog loadingDialog = new LoadingDialog(context, 40, 40, v, R.style.loadingDialog);
        view.setBackgroundResource(R.drawable.loading_anim);
        AnimationDrawable spinner = (AnimationDrawable) view.getBackground();
        spinner.start();
        loadingDialog.setCanceledOnTouchOutside(false);
        // An empty BitmapDrawable replaces the default window background, so only the layout's own
        // pp_bg_dialog shows.
        loadingDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        return loadingDialog;
    }

    public static void dismissDialogSafely(Context context, Dialog dialog) {
        // Only a non-null, showing dialog is dismissed; an IllegalArgumentException from dismiss
        // is swallowed, so a late call does nothing instead of crashing.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {

            }
        }
    }

    /** Shows the view as a sheet along the bottom of the screen and returns the dialog. */
    public static Dialog showSheetDialog(Context context, View view) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Set after setContentView and before show: full width, height wrapping the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }
}
