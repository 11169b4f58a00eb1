/*
 * Reads the table version time_stamp from a function 203 reply as a string, or an empty string
 * when no dataset exists.
 */
package com.wellebex.armo.sdk.common.busi.macs;

/**
 * 一点通表版本信息查询
 * 一点通查询表版本信息
 *
 * @functionId 203
 */

public class TimeStampPacket extends MacsPacket {
	/**
	 * 时间戳
	 *
	 * @return
	 */
	public String getTimeStamp() {
        if(dataset != null)
        {
        	return dataset.getString("time_stamp");
        }
        return "";
    }
	
	public TimeStampPacket(byte[] buf) {
		super(buf);
		setFunctionId(203);
	}

	public TimeStampPacket() {
		super(203);
	}
}
