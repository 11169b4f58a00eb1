/*
 * Fixes the subsystem number at 104 for MACS packets, whether they are built from received bytes
 * or from a function number.
 */
package com.wellebex.armo.sdk.common.busi.macs;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;

/**
 * 同步基础业务包类
 *
 */
public class MacsPacket extends BizDataPacket {
    public MacsPacket(byte[] data) {
        super(data);
        setSubSystemNo(104);
    }
    public MacsPacket(int nFunctionNo)
	{
		super(104,nFunctionNo);
	}
}
