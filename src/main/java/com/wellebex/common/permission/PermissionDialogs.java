/*
 * Builds alert dialogs that explain a missing permission and can send the user to this app's
 * system settings page. showDialog and showConfirmDialog both pass into buildDialog with one
 * shared click listener. That listener dismisses the dialog first. On the positive button it opens
 * the app-details settings screen and then calls the caller's positive listener; on the negative
 * button it calls only the caller's negative listener.
 */
package com.wellebex.common.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionDialogs {

    /**
     * Shorthand for a confirm dialog with no caller listeners, so the positive button still opens
     * settings.
     */
    public static AlertDialog showDialog(final Activity activity, final String message) {
        return showConfirmDialog(activity, message, null, null);
    }

    public static AlertDialog showConfirmDialog(final Activity activity,
                                                final String message,
                                                final DialogInterface.OnClickListener negativeClickListener,
                                                final DialogInterface.OnClickListener positiveClickListener) {

        return buildDialog(activity, "", message, "", "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (i == DialogInterface.BUTTON_NEGATIVE) {
                    if (null != negativeClickListener) {
                        negativeClickListener.onClick(dialogInterface, i);
                    }
                } else if (i == DialogInterface.BUTTON_POSITIVE) {
                    Intent intent = createSettingsIntent(activity);
                    // Uses request code 10001; the caller's positive listener runs right after the
                    // settings screen is launched, not when it returns.
                    activity.startActivityForResult(intent, 10001);
                    if (null != positiveClickListener) {
                        positiveClickListener.onClick(dialogInterface, i);
                    }
                }
            }
        }, true);
    }


    private static AlertDialog buildDialog(Context context, String title, String message, String positiveBtnName, String negitiveBtnName, DialogInterface.OnClickListener listener, boolean canceledOnBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert);

        builder.setTitle(title).setMessage(message);
        builder.setCancelable(canceledOnBack);

        builder.setPositiveButton(positiveBtnName, listener);
        // Only a null name leaves out the negative button; showConfirmDialog passes a non-null
        // name, so its dialogs always carry both buttons.
        if (null != negitiveBtnName) {
            builder.setNegativeButton(negitiveBtnName, listener);
        }

        // show() creates and displays the dialog, so callers get one that is already on screen.
        return builder.show();
    }


    /**
     * @Description : 创建打开appDetial的intent
     * Util : 打开appDetial 设置相关权限
     **/
    private static Intent createSettingsIntent(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets the intent start from any Context, and the "package" URI built from this
        // package name picks this app's own details page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }
}
