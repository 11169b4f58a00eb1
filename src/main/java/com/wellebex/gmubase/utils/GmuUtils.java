package com.wellebex.gmubase.utils;

import com.wellebex.gmubase.manager.HybridCore;

/** Paths of the framework: the asset names of gmu files and the app's sandbox folder. */
public class GmuUtils {

    /** Name of a framework file inside the app's assets (the assets keep the gmu tree as is). */
    public static String constructAssetName(String name) {
        return name;
    }

    /** The app's private files folder, without a trailing slash. */
    public static String getSandBoxPathNoSlash() {
        String path = HybridCore.getInstance().getContext().getFilesDir().getAbsolutePath();
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}
