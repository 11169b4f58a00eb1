/*
 * Reuses the notice layout from AfficheDialog and appends one update button beside its close
 * button. Pressing it hands the download to AppUpgradeService and closes the dialog.
 */
package com.wellebex.winner.center.dialog.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.upgrade.AppUpgradeService;
import com.wellebex.winner.center.R;
import com.wellebex.winner.center.dialog.base.CenterControlDialogCallback;
import com.wellebex.winner.center.dialog.data.CenterControlPopupAboutModel;

/** The new version's notes with an update button that downloads the new package (c_update_url). */
public class VersionUpdateDialog extends AfficheDialog {

    public VersionUpdateDialog(Context context,
            CenterControlPopupAboutModel.ActivityBean.ActivityListBean activityBean,
            CenterControlDialogCallback callback) {
        super(context, activityBean, callback);
    }

    @Override
    public void init() {
        // Must run first: it sets the content view that holds btn_close, which the lookup below
        // needs.
        super.init();
        Button update = new Button(context);
        update.setText("立即更新");
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent service = new Intent(context, AppUpgradeService.class);
                // The URL is read from preferences at click time, so the latest stored
                // c_update_url is used.
                service.putExtra("mDownloadUrl", ConfigManager2.getInstance().getPreferences().getString("c_update_url"));
                context.startService(service);
                dismiss();
            }
        });
        ViewGroup parent = (ViewGroup) findViewById(R.id.btn_close).getParent();
        // Added last, so the button follows the close button in that parent.
        parent.addView(update);
    }
}
