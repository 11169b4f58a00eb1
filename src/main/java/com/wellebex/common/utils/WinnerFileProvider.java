/*
 * Empty subclass; all behavior comes from the support library FileProvider.
 */
package com.wellebex.common.utils;

import android.support.v4.content.FileProvider;

public class WinnerFileProvider extends FileProvider {
}
