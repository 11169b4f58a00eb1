package com.wellebex.winner.carih;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 公共接口
 */
public interface ICarihAction {

    /**
     *
     * @param userCode 登录的用户号
     * @param userPwd 登录的密码
     */
    void callCRHLogin(String userCode, String userPwd);

    /**
     * 销毁方法
     */
    void abolish();

    /**
     * 跳转到开户界面
     * @param mainActivity
     */
    void forwardOpenAccount(Context mainActivity);

    /**
     * 跳转至开户流程
     *
     * @param mainActivity
     *            启动该流程的Activity实例
     * @param requestCode
     *            开户流程结束后返回的Activity实例在onActivityResult方法中接收的requestCode
     */
    public abstract void forwardOpenAccountForResult(Activity mainActivity, int requestCode);

    /**
     * 启动证券公司的密码找回流程
     *
     */
    void forwardForgetPassword(Context mainActivity);

    /**
     * 启动证券公司的资金账号查询流程
     *
     */
    void forwardForgetAccount(Context mainActivity);

    /**
     * 按activityId跳转
     * @param context
     * @param intent
     * @param activityId
     */
    void forwardCrhByActivityId(Context context, Intent intent, String activityId);

    /**
     * 启动登录页面
     *
     */
    void unionLogin(Context mainActivity);

    /**
     * 修改绑定的用户号密码
     *
     * @param context
     * @param userCode
     * @param userPwd
     */
    void changeCRHLogin(Context context, String userCode, String userPwd);

    /**
     * 跳转至掌上营业厅
     *
     * @param context
     */
    void startPalmHall(Context context);

    /**
     * 跳转至掌上营业厅
     *
     * @param activity 启动该流程的Activity实例
     * @param requestCode 流程结束后返回的Activity实例在onActivityResult方法中接收的requestCode
     */
    void startPalmHallForResult(Activity activity, int requestCode);
}
