/*
 * Lazily built singleton that holds one IJalvirexAction, created by reflection from a class name,
 * and forwards every interface call to it. If loading or constructing that class fails, the field
 * stays null and the failure is logged. After that, every forwarding method does nothing, so
 * callers never check for the implementation themselves.
 */
package com.wellebex.jalvirex;

import android.content.Context;
import android.util.Log;

public class JalvirexActionManager implements IJalvirexAction {
    /**
     * This field is null when reflective construction failed, and every method checks it before
     * delegating.
     */
    private IJalvirexAction action;
    private static JalvirexActionManager instance;
    private JalvirexActionManager() {
        try {
            // Loading by name means this class holds no compile-time reference to JalvirexAction.
            // newInstance needs that class's accessible no-argument constructor.
            Class<?> clazz = Class.forName("com.wellebex.jalvirex.JalvirexAction");
            action = (IJalvirexAction) clazz.newInstance();
            Log.e("JalvirexActionManager", "JalvirexActionManager: success");
        }catch (ClassNotFoundException e) {
            // Each of the three caught failures only logs and leaves action null. Other
            // exceptions, such as a ClassCastException from the cast, are not caught here.
            Log.e("JalvirexActionManager", "JalvirexActionManager-class: ", e);
        } catch (IllegalAccessException e) {
            Log.e("JalvirexActionManager", "JalvirexActionManager-illegal: ", e);
        } catch (InstantiationException e) {
            Log.e("JalvirexActionManager", "JalvirexActionManager-instant: ", e);
        }
    }

    public static JalvirexActionManager getInstance() {
        // The instance is created on the first call and reused afterwards. Nothing shown resets
        // it, so a failed load stays failed for the life of the process.
        if (instance == null) {
            instance = new JalvirexActionManager();
        }
        return instance;
    }

    @Override
    public void notifyLogout() {
        if (action != null) {
            action.notifyLogout();
        }
    }

    @Override
    public void notifyLoginSuccess() {
        if (action != null) {
            action.notifyLoginSuccess();
        }
    }

    @Override
    public void startOpenSdk(Context context) {
        if (action != null) {
            action.startOpenSdk(context);
        }
    }

    @Override
    public void startPalmHall(Context context) {
        if (action != null) {
            action.startPalmHall(context);
        }
    }

    @Override
    public void openUserCenter(Context context) {
        if (action != null) {
            action.openUserCenter(context);
        }
    }

    @Override
    public void updateIndex(Context context) {
        if (action != null) {
            action.updateIndex(context);
        }
    }

    @Override
    public void contractIndex(Context context) {
        if (action != null) {
            action.contractIndex(context);
        }
    }

    @Override
    public void fundOpenRiskInfo(Context context) {
        if (action != null) {
            action.fundOpenRiskInfo(context);
        }
    }

    @Override
    public void forwardForgetPassword(Context context) {
        if (action != null) {
            action.forwardForgetPassword(context);
        }
    }

    @Override
    public void openKcb(Context context) {
        if (action != null) {
            action.openKcb(context);
        }
    }

    @Override
    public void openRiskWarning(Context context) {
        if (action != null) {
            action.openRiskWarning(context);
        }
    }

    @Override
    public void openFinishingStock(Context context) {
        if (action != null) {
            action.openFinishingStock(context);
        }
    }
}
