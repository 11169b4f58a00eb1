/*
 * Permission result for the technical-animation activity. When granted, it loads the recent k-line
 * for the activity's code and chartType. When denied, it shows a dialog whose buttons lead to
 * GoSettingsClickListener and PermissionCancelClickListener, both built around this listener.
 */
package com.syteria.activity;

import com.anthonycr.grant.PermissionsResultAction;
import com.syteria.dialog.CommonDialog;

class TechnicalAnimGrantListener extends PermissionsResultAction {
   final TechnicalAnimAct activity;

   TechnicalAnimGrantListener(TechnicalAnimAct act) {
      this.activity = act;
   }

   @Override
   public void onGranted() {
      this.activity.loadKLineRecent(this.activity.code, this.activity.chartType);
   }

   @Override
   public void onDenied(String permission) {
      CommonDialog.Builder builder = new CommonDialog.Builder(this.activity);
      builder.setMessage("请允许小生访问设备权限!");
      builder.setPositiveButton("去设置", new GoSettingsClickListener(this));
      builder.setNegativeButton("取消", new PermissionCancelClickListener(this));
      builder.create().show();
   }
}
