/*
 * Plain holder for an error number and error text, both strings.
 */
package com.wellebex.common.network.model;

import android.support.annotation.Keep;

@Keep
public final class Error {
    @Keep
    public String error_info;

    @Keep
    public String error_no;
}
