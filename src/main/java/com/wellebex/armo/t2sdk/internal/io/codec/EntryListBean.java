package com.wellebex.armo.t2sdk.internal.io.codec;

import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

/** Little-endian byte reader; the members are ByteArrayUtil's. */
public class EntryListBean extends ByteArrayUtil {
}
