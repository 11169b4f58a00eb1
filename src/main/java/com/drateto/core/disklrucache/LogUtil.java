/*
 * Passes an exception to L's printStackTrace and adds nothing else.
 */
package com.drateto.core.disklrucache;

public class LogUtil {
    public static void printStackTrace(Exception e) {
        L.printStackTrace(e);
    }
}
