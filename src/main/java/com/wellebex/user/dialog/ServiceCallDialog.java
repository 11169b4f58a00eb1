/*
 * Builds the dialog once in the constructor. show() only displays it, and the call button hands
 * "tel:" plus the number to the dialer, which opens with the number filled in but does not place
 * the call.
 */
package com.wellebex.user.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.wellebex.common.config.ConfigManager2;

/** Asks whether to call the customer service number (sercices_telephone) and opens the dialer. */
public class ServiceCallDialog {

    private final AlertDialog dialog;

    public ServiceCallDialog(final Context context) {
        // The number is read only here, so a later change to the stored value needs a new dialog.
        // The key must match the stored key's spelling exactly.
        final String phone = ConfigManager2.getInstance().getPreferences().getString("sercices_telephone");
        dialog = new AlertDialog.Builder(context)
                .setTitle("客服电话")
                .setMessage(phone)
                .setNegativeButton("取消", null)
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
