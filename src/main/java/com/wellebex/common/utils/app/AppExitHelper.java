package com.wellebex.common.utils.app;

import android.app.Activity;

import com.wellebex.common.utils.g.DialogUtils;

/** The exit confirmation of the app (the same dialog as the main screen's back key). */
public class AppExitHelper {

    public static void showExitDialog(Activity activity) {
        DialogUtils.showExitDialog(activity);
    }
}
