/*
 * Base fragment that pairs each instance with a presenter and defers data loading until its view
 * exists and it is visible. onCreateView inflates the subclass layout, marks the view prepared and
 * binds the presenter, which calls lazyLoad if the visible hint is already set; a later visible
 * hint calls it through markVisible. onDestroyView clears the prepared flag so hints arriving
 * without a view do not load, and onDestroy detaches the view from the presenter.
 */
package com.wellebex.quote.view.tabrelationvp.mvp;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.winner.skin_module.SkinManager;

public abstract class BaseMVPFragment<V extends IView, P extends BasePresenter<V>> extends Fragment {
    private P mPresenter;
    protected boolean isVisibleToUser;
    private boolean isPrepared;

    /**
     * The presenter is created once per fragment and reattached on each new view. The fragment
     * itself is passed as V, so subclasses are expected to implement V, and a null from
     * createPresenter throws.
     */
    protected void bindPresenter(View root) {
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        } else {
            throw new NullPointerException("Prestener 不能为空!");
        }

        if (mPresenter != null && isPrepared && isVisibleToUser) {
            lazyLoad();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        isPrepared = true;
        bindPresenter(view);
        SkinManager.getInstance().refreshView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    protected abstract P createPresenter();

    public abstract int getLayoutId();

    protected abstract void lazyLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both branches read the same flag: on SDK 15 and up through getUserVisibleHint after
        // super has stored it, otherwise from the argument.
        if (Build.VERSION.SDK_INT >= 15) {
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
        this.isVisibleToUser = false;
    }

    /**
     * lazyLoad runs on every visible hint once a presenter exists and the view is prepared, not
     * just the first.
     */
    private void markVisible() {
        this.isVisibleToUser = true;
        if (mPresenter != null && isPrepared) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
    }
}
