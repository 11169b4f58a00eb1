package com.wellebex.plugin;

/** Finds optional classes (plugins) of the app by name. */
public class ClassManager {

    /** The class of that name from the app's class loader, or null when the app does not have it. */
    public static Class<?> getClass(String className) {
        try {
            return Class.forName(className, false, ClassManager.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
