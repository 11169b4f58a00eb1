package com.wellebex.armo.t2sdk.common.util.bytes;

import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

/** Little-endian byte reader; the members are ByteArrayUtil's. */
public class ByteReader extends ByteArrayUtil {
}
