package com.wellebex.common.constants;

/** Values shared by modules. */
public class CommonConstants {

    /** The "0" of a flag field (off / none). */
    public static final String flagZero = "0";
}
