package com.wellebex.armo.t2sdk.core.codec.util;

import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

/** Little-endian byte reader; the members are ByteArrayUtil's. */
public class ByteUtil extends ByteArrayUtil {
}
