/*
 * Holds the presenter's view, set by attachView and cleared to null by detachView when the owning
 * fragment is destroyed.
 */
package com.wellebex.quote.view.tabrelationvp.mvp;

import android.support.annotation.NonNull;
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
}
