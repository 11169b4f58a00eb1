/*
 * Wraps a single public result string, kept by @Keep through code shrinking.
 */
package com.wellebex.user.model;

import android.support.annotation.Keep;

@Keep
public final class Result {
    @Keep
    public String result;
}
