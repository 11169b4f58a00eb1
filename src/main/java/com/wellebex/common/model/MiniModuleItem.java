/*
 * A name and URL pair, kept intact through code shrinking.
 */
package com.wellebex.common.model;

import android.support.annotation.Keep;

@Keep
public final class MiniModuleItem {
    @Keep
    public String name;
    @Keep
    public String url;
}
