/*
 * Base for view components that live outside the Android View hierarchy. A subclass fills
 * container in init, since nothing here sets it, and the host then calls getView, the lifecycle
 * hooks and the refresh methods. The skin in use at construction is kept in mSkin, so onResume
 * reskins the container and calls skinChanged only after the current skin has changed. The handler
 * is static and shared by every instance.
 */
package com.wellebex.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wellebex.winner.skin_module.SkinManager;

/**
 * View的基类
 *
 */
@Keep
public abstract class BaseView implements View.OnClickListener{

    protected LayoutInflater inflater;//控件布局工厂
    protected Context context;//上下文环境
    protected ViewGroup container;//view的容器
    protected String viewId;//view的id
    /**
     * Static, so each call to setHandler replaces the handler for every instance at once.
     */
    protected static Handler handler;
    protected Bundle bundle;
    /**
     * Captured when the instance is constructed and updated only when onResume applies a new skin.
     */
    protected String mSkin = SkinManager.getInstance().getCurrentSkin();

    public static void setHandler(Handler handler) {
        BaseView.handler = handler;
    }

    public BaseView(Context context, String viewId, Bundle bundle) {
        super();
        this.context = context;
        this.viewId = viewId;
        this.bundle = bundle;

        inflater = LayoutInflater.from(context);//实例化inflater


    }


    protected abstract void init();


    public View getView() {
        // container must already be set by init; if it has no layout params, it gets MATCH_PARENT
        // by MATCH_PARENT RelativeLayout params.
        if (container.getLayoutParams() == null) {//容器没有 layoutparams 时补上默认的
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            container.setLayoutParams(params);
        }
        return container;
    }

    public String getId() {
        return viewId;
    }

    protected View findViewById(int id) {
        return container.findViewById(id);
    }


    public void onPause() {

    }

    /**
     * 皮肤变化时刷新容器
     */
    public void onResume() {

        // Instances whose isBaseViewChild returns true never reskin here; the others reskin once
        // per skin change, because mSkin is updated right after.
        if (!isBaseViewChild() && SkinManager.getInstance().isOtherSkin(mSkin)) {
            SkinManager.getInstance().refreshView(container);
            mSkin = SkinManager.getInstance().getCurrentSkin();
            skinChanged();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return false;
    }


    @Override
    public void onClick(View v) {

    }

    protected boolean isBaseViewChild() {
        return false;
    }

    /**
     * 切换皮肤
     */

    public void skinChanged() {

    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void loadUrlRefresh(int what) {

    }

    public void loadUrlRefresh(int what, int arg1, String arg2) {

    }

    public void onPop() {
    }

    /**
     * 移除标题布局中已有的HomeHeadBaseView
     *
     * @param titleLayout
     */
    public void setTitleLayout(LinearLayout titleLayout) {
        // Checks index 0 only, so at most one header is removed per call.
        if (titleLayout.getChildAt(0) instanceof HomeHeadBaseView) {
            titleLayout.removeViewAt(0);
        }
    }

}
