/*
 * Lazy-loading MVP base for fragments. onCreateView inflates getLayoutId(), marks the view as
 * created and calls attachView. attachView creates the presenter once through createPresenter,
 * attaches this fragment to it, and calls loadData only when the view exists and the fragment is
 * visible. setUserVisibleHint tracks visibility and calls loadData on each visible hint once a
 * view and presenter exist, so data loads whichever of the two events comes last. onDestroyView
 * clears the view flag, and onDestroy detaches the presenter.
 */
package com.wellebex.option.combinationstrategy.base;

import android.support.v4.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * MVP 写法封装 -- fragment层封装<br>
 * presenter 保存在 base Fragment 中
 *
 */
public abstract class BaseMVPFragment<P extends BasePresenter> extends Fragment implements IView {
    /**
     * 当Fragment对用户可见时为true；不可见时为false
     */
    protected boolean userVisible;

    private P presenter;
    /**
     * 当onCreateView()执行并return view之后为true
     */
    private boolean viewCreated;

    /**
     * 构造一个View之后立即绑定V层，视图已创建且可见时加载初始化显示数据
     */
    protected void attachView(View view) {
        // The presenter is built only on the first call and kept when the view is recreated; later
        // calls just attach it again.
        if (presenter == null) {
            presenter = createPresenter();
        }

        // A subclass that returns null from createPresenter fails here instead of later in
        // loadData.
        if (presenter == null) {
            throw new NullPointerException("");
        }
        presenter.attachView(this);

        if (presenter != null && viewCreated && userVisible)
            loadData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        viewCreated = true;
        attachView(view);
        return view;
    }

    /**
     * 由子类实现，用来 new一个 BasePresenter
     */
    protected abstract P createPresenter();

    /**
     * 由子类实现，加载初始数据
     */
    protected abstract void loadData();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.detachView();
    }

    /**
     * @return 获取presenter
     */
    public P getPresenter() {
        return presenter;
    }

    /**
     * Fragment官方提供的方法
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //api 15及以上可以直接使用getUserVisibleHint()替代该代码块
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            //以用户可见的方式或者不可见的方式去处理事件
            if (getUserVisibleHint()) {
                onVisible();
            } else {
                onInvisible();
            }
        } else {//api小于15，使用入参判断
            if (isVisibleToUser) {
                onVisible();
            } else {
                onInvisible();
            }
        }
    }

    /** The fragment went out of sight; pages stop their refreshes here. */
    protected void onPaused() {
    }

    /**
     * onPaused runs before the flag is cleared, so overrides still see userVisible as true.
     */
    private void onInvisible() {
        onPaused();
        userVisible = false;
    }

    private void onVisible() {
        userVisible = true;
        if (presenter != null && viewCreated)
            loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a visibility change while no view exists does not call loadData;
        // onCreateView sets it again.
        viewCreated = false;
    }

    /**
     * 返回当前view的layoutId
     */
    public abstract int getLayoutId();

}
