/*
 * Presenter base that holds one view reference between attachView and detachView. getView returns
 * null before attach or after detach, so callers must check it.
 */
package com.wellebex.common.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

public abstract class BasePresenter<V extends IView> {
    private V view;

    @UiThread
    public void attachView(@NonNull V view) {
        this.view = view;
    }

    @UiThread
    public void detachView() {
        this.view = null;
    }

    @Nullable
    public V getView() {
        return view;
    }
}
