/*
 * Presenter base holding one view reference: attachView replaces it and detachView drops it.
 * getView returns null once the view is detached, so callers must check it before use.
 */
package com.wellebex.option.combinationstrategy.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

/**
 * MVP 写法封装 -- P层，presenter封装
 */

public abstract class BasePresenter<V extends IView> {

    private V view;

    /**
     * @desc 建立view之间的联系
     */
    @UiThread
    public void attachView(@NonNull V view) {
        this.view = view;
    }

    /**
     * @desc 断开view之间的联系
     */
    @UiThread
    public void detachView() {
        view = null;
    }

    /**
     * @desc 获取存在连接的view
     */
    @Nullable
    public V getView() {
        return view;
    }
}
