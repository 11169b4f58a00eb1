package com.wellebex.armo.t2sdk.base.data.util;

import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

/** Little-endian byte reader; the members are ByteArrayUtil's. */
public class ByteArrayConverter extends ByteArrayUtil {
}
