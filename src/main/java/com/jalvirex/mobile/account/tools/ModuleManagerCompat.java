package com.jalvirex.mobile.account.tools;

import com.android.thinkive.framework.module.ModuleManager;

/**
 * Module lookup through the framework's ModuleManager; null when no module has the name.
 */
public class ModuleManagerCompat {
    public static Object getModule(String moduleName) {
        return ModuleManager.getInstance().getModule(moduleName);
    }
}
