/*
 * Base for header views that keep data of type T and build their own Android View.
 */
package com.wellebex.quote.view.colligatehead;

import android.view.View;

public abstract class BaseColligateView<T> {
    protected T data;

    public abstract View getView();

}
