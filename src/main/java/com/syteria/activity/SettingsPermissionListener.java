/*
 * Permission result for the go-to-settings path. Granting reloads the recent k-line of the
 * activity reached through the parent listener chain, using that activity's code and chartType.
 * Denial shows a toast naming the refused permission.
 */
package com.syteria.activity;

import com.anthonycr.grant.PermissionsResultAction;
import com.syteria.utils.ToastUtils;

import java.util.Locale;

class SettingsPermissionListener extends PermissionsResultAction {
   final GoSettingsClickListener parent;

   SettingsPermissionListener(GoSettingsClickListener listener) {
      this.parent = listener;
   }

   @Override
   public void onGranted() {
      this.parent.listener.activity.loadKLineRecent(this.parent.listener.activity.code, this.parent.listener.activity.chartType);
   }

   @Override
   public void onDenied(String permission) {
      // Formatted with the device locale; %1$s receives the permission name.
      String message = String.format(Locale.getDefault(), "Permission \"%1$s\" has been denied.", permission);
      ToastUtils.instance.show(message);
   }
}
