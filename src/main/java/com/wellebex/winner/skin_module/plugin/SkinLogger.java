/*
 * Offers a static log hook whose body ignores the message, so calls produce no output.
 */
package com.wellebex.winner.skin_module.plugin;

public class SkinLogger {

    public static void log(String log) {
    }
}
