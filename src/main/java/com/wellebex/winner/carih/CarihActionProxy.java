/*
 * Forwards each ICarihAction call to an implementation loaded by class name through reflection.
 * The single shared instance is created on the first getInstance call. If loading fails, delegate
 * stays null and every forwarded call does nothing. callCRHLogin and changeCRHLogin have empty
 * bodies and never reach the delegate.
 */
package com.wellebex.winner.carih;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class CarihActionProxy implements ICarihAction {

    private static CarihActionProxy instance;

    /**
     * Null when the class could not be found, accessed or instantiated.
     */
    private ICarihAction delegate;

    public static CarihActionProxy getInstance() {
        if (instance == null) {
            instance = new CarihActionProxy();
        }
        return instance;
    }

    private CarihActionProxy() {
        try {
            // newInstance needs a public no-argument constructor; each caught failure is only
            // printed and leaves delegate null.
            delegate = (ICarihAction) Class
                    .forName("com.wellebex.cairh.CarihAction").newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void callCRHLogin(String userCode, String userPwd) {
    }

    @Override
    public void abolish() {
        if (delegate != null) {
            delegate.abolish();
        }
    }

    @Override
    public void startPalmHall(Context context) {
        if (delegate != null)
            delegate.startPalmHall(context);
    }

    @Override
    public void startPalmHallForResult(Activity activity, int requestCode) {
        if (delegate != null)
            delegate.startPalmHallForResult(activity, requestCode);
    }

    @Override
    public void forwardOpenAccount(Context context) {
        if (delegate != null)
            delegate.forwardOpenAccount(context);
    }

    @Override
    public void forwardOpenAccountForResult(Activity activity, int requestCode) {
        if (delegate != null)
            delegate.forwardOpenAccountForResult(activity, requestCode);
    }

    @Override
    public void forwardForgetPassword(Context context) {
        if (delegate != null)
            delegate.forwardForgetPassword(context);
    }

    @Override
    public void forwardForgetAccount(Context context) {
        if (delegate != null)
            delegate.forwardForgetAccount(context);
    }

    @Override
    public void forwardCrhByActivityId(Context context,Intent intent , String activityId) {
        if (delegate != null)
            delegate.forwardCrhByActivityId( context, intent ,activityId );
    }

    @Override
    public void unionLogin(Context context) {
        if (delegate != null)
            delegate.unionLogin(context);
    }

    @Override
    public void changeCRHLogin(Context context, String userCode, String userPwd) {

    }


}
