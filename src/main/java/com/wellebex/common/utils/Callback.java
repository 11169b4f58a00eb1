/*
 * Single-method listener that hands one result of type T back to a caller.
 */
package com.wellebex.common.utils;

public interface Callback<T> {

    void onCallback(T result);

}
