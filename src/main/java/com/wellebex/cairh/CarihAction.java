package com.wellebex.cairh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.jalvirex.JalvirexActionManager;
import com.wellebex.winner.carih.ICarihAction;

/**
 * The account-opening bridge CarihActionProxy loads by name. Opening an account and the palm hall
 * go to the app's open-account plugin (JalvirexActionManager); the other flows are pages of the
 * app's router. The login hooks keep no state of their own.
 */
public class CarihAction implements ICarihAction {

    @Override
    public void callCRHLogin(String userCode, String userPwd) {
    }

    @Override
    public void abolish() {
        JalvirexActionManager.getInstance().notifyLogout();
    }

    @Override
    public void forwardOpenAccount(Context context) {
        JalvirexActionManager.getInstance().startOpenSdk(context);
    }

    /** The plugin reports no result, so requestCode is never answered. */
    @Override
    public void forwardOpenAccountForResult(Activity activity, int requestCode) {
        JalvirexActionManager.getInstance().startOpenSdk(activity);
    }

    /** Password recovery is part of the palm hall. */
    @Override
    public void forwardForgetPassword(Context context) {
        JalvirexActionManager.getInstance().startPalmHall(context);
    }

    @Override
    public void forwardForgetAccount(Context context) {
        JalvirexActionManager.getInstance().startPalmHall(context);
    }

    @Override
    public void forwardCrhByActivityId(Context context, Intent intent, String activityId) {
        ActivityNavigator.startPageWithIntent(context, activityId, intent == null ? new Intent() : intent);
    }

    /** The trade login page. */
    @Override
    public void unionLogin(Context context) {
        Intent intent = new Intent();
        intent.putExtra("tradeType", 1);
        ActivityNavigator.startPageWithIntent(context, "1-21-1", intent);
    }

    @Override
    public void changeCRHLogin(Context context, String userCode, String userPwd) {
    }

    @Override
    public void startPalmHall(Context context) {
        JalvirexActionManager.getInstance().startPalmHall(context);
    }

    @Override
    public void startPalmHallForResult(Activity activity, int requestCode) {
        JalvirexActionManager.getInstance().startPalmHall(activity);
    }
}
