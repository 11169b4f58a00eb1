package com.wellebex.gmubase.utils;

/** Keys of the framework's 3DES encryption; the app sets them at start. */
public class Encrypt3Des {
    public static String sEncryptKey1;
    public static String sEncryptKey2;
}
