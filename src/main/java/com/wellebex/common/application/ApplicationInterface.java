/*
 * Empty marker interface that @Keep preserves through code shrinking.
 */
package com.wellebex.common.application;

import android.support.annotation.Keep;

@Keep
public interface ApplicationInterface {
}
