package com.wellebex.armo.t2sdk.common.core.util;

/** Little-endian byte reader; the members are ByteArrayUtil's. */
public class ByteConverter extends ByteArrayUtil {
}
