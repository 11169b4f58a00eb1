/*
 * Wraps function 202. The byte constructor takes a received reply, and the getters read branch_id
 * and name from it, returning empty strings when no dataset exists.
 */
package com.wellebex.armo.sdk.common.busi.macs;

/**
 * 一点通营业部信息查询
 * 一点通查询营业部信息
 *
 * @functionId 202
 */

public class BranchPacket extends MacsPacket {
	/**
	 * 营业部编号
	 *
	 * @return
	 */
	public String getBranchId() {
        if(dataset != null)
        {
        	return dataset.getString("branch_id");
        }
        return "";
    }

    /**
     * 营业部名称
     *
     * @return
     */
    public String getName() {
        if(dataset != null)
        {
        	return dataset.getString("name");
        }
        return "";
    }

	public BranchPacket(byte[] buf) {
		super(buf);
		setFunctionId(202);
	}

	public BranchPacket() {
		super(202);
	}

}
