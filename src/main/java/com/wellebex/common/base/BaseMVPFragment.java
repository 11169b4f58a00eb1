/*
 * Fragment base for the presenter pattern. onCreateView inflates getLayoutId, attaches a presenter
 * that createPresenter builds once per fragment, and applies the current skin. loadData runs only
 * when the view exists and the fragment is visible; this is checked when the presenter attaches
 * and each time visibility turns on, so data can reload on every later show. The presenter is
 * detached in onDestroy.
 */
package com.wellebex.common.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.winner.skin_module.SkinManager;

/**
 * Fragment基类
 *
 */

public abstract class BaseMVPFragment<P extends BasePresenter> extends Fragment implements IView {

    private P presenter;
    protected LayoutInflater layoutInflater;
    /**
     * 是否对用户可见
     */
    protected boolean userVisible;
    /**
     * 是否创建了View
     */
    protected boolean viewCreated;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        View view = inflater.inflate(getLayoutId(), container, false);
        // Set before attachPresenter so that a fragment which is already visible loads its data
        // straight away.
        viewCreated = true;

        /**
         * 在这里初始化Presenter
         */
        attachPresenter(view);
        /**
         * Fragment方式刷肤
         */
        SkinManager.getInstance().refreshView(view);
        return view;
    }

    protected void attachPresenter(View view) {
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (presenter == null) {
           // A subclass whose createPresenter returns null fails here on the first view creation.
           throw new NullPointerException("Prestener 不能为空!");
        }
        presenter.attachView(this);
        if (presenter != null && viewCreated && userVisible) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    public P getPresenter() {
        return presenter;
    }

    protected abstract P createPresenter();

    protected abstract void loadData();

    public abstract int getLayoutId();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On API 15 and later the stored hint is read back rather than the parameter; either way,
        // visibility moves to markVisible or markInvisible.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            if (getUserVisibleHint()) {
                markVisible();
            } else {
               markInvisible();
            }
        } else {
            if (isVisibleToUser) {
                markVisible();
            } else {
                markInvisible();
            }
        }
    }

    private void markInvisible() {

        userVisible = false;
    }

    private void markVisible() {
        userVisible = true;
        if (presenter != null && viewCreated) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a later visibility change does not call loadData until onCreateView runs
        // again.
        viewCreated = false;
    }
}
