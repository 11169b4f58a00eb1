/*
 * Shows a full-screen ad image with a countdown that closes the dialog when it finishes. Tapping
 * the ad navigates and sets clicked only when the bean has a non-blank Android jump URL; tapping
 * the countdown text closes at once. show starts the countdown, and dismiss and onHide both cancel
 * it, so each closing path stops the timer. isClicked lets the caller tell a navigation apart from
 * a skip or timeout.
 */
package com.wellebex.winner.center.dialog.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.center.CenterHomeDataUtil;
import com.wellebex.winner.center.CenterNavigator;
import com.wellebex.winner.center.R;
import com.wellebex.winner.center.dialog.base.CenterControlDialog;
import com.wellebex.winner.center.dialog.base.CenterControlDialogCallback;
import com.wellebex.winner.center.dialog.data.CenterControlPopupAboutModel;
import com.wellebex.winner.center.dialog.utils.CenterControlDataConverter;
import com.wellebex.winner.center.dialog.utils.SplashCountDown;

public class SplashAdDialog extends CenterControlDialog implements View.OnClickListener {

    private SplashCountDown countDown;

    private boolean clicked;

    public SplashAdDialog(Context context,
            CenterControlPopupAboutModel.ActivityBean.ActivityListBean activityBean,
            CenterControlDialogCallback centerControlDialogCallback) {
        super(context, activityBean, centerControlDialogCallback);
    }

    @Override
    public void init() {
        setContentView(R.layout.center_control_popup_ad);
        ImageView adView = (ImageView) findViewById(R.id.splash_ad);
        adView.setOnClickListener(this);

        TextView countDownView = (TextView) findViewById(R.id.count_down_tv);
        countDownView.setOnClickListener(this);
        // The countdown drives countDownView and calls dismiss when it finishes; it starts only in
        // show.
        countDown = new SplashCountDown(countDownView, 3, new SplashCountDown.Callback() {
            @Override
            public void finish() {
                dismiss();
            }
        });

        CenterHomeDataUtil.loadImage(activityBean.getImage_path(), adView, context, R.drawable.common_splash_ad_default);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.splash_ad) {
            // Without a usable jump target the tap is ignored, and the ad stays up until the
            // countdown ends or is tapped.
            if (activityBean == null || activityBean.getJump_address_android() == null || CommonUtils
                    .isBlank(activityBean.getJump_address_android().getClient_jump_url())) {
                return;
            }
            // Set before navigating so isClicked is already true by the time dismiss notifies
            // anyone.
            clicked = true;
            CenterNavigator.openCenterData(CenterControlDataConverter.convertToControlData(activityBean), context);
            dismiss();
        } else if (id == R.id.count_down_tv) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                countDown.start();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        countDown.cancel();
    }

    public boolean isClicked() {
        return clicked;
    }

    @Override
    public void onHide() {
        // Acts only while showing and calls super.dismiss directly, bypassing this class's dismiss
        // override, so it cancels the countdown itself.
        if (super.isShowing()) {
            super.dismiss();
            countDown.cancel();
        }
    }
}
