/*
 * Bundles several indexed quote requests into one multi-block packet under function id 36862 and
 * splits the matching reply into per-request byte arrays. On the outgoing side, addSubRequest
 * fills packer and pack serializes it. On the incoming side, unpack builds handler when the first
 * four bytes read as 36862. getCount and getPacket need a successful unpack first.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.ByteArrayListResponse;
import com.wellebex.armo.quote.MultiBlockPacket;
import com.wellebex.armo.sdk.common.busi.BizPacket;
import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

/**
 * 组合请求数据包
 * @see BizPacket
 */
public class CombinedPacket extends BizPacket {
	
	protected ByteArrayListResponse handler;
	
	/**
	 * Only the no-argument constructor creates packer. An instance built from bytes ignores
	 * addSubRequest, and its pack returns null through the caught exception.
	 */
	protected MultiBlockPacket packer;
	
	public CombinedPacket() {
		super(109, 36862);
		packer = new MultiBlockPacket();
	}
	
	public int getCount() {
		
		return handler.getCount();
	}
	
	public CombinedPacket(byte[] rawCtx) {
		super(rawCtx);
		setFunctionId(36862);
		unpack(rawCtx);
	}
	
	public void addSubRequest(IndexedQuote req) {
		if (req != null && packer != null) {
			packer.addBlock(req.getRequest());
		}
	}
	
	public byte[] getPacket(int idx) {
		try {
			// Any exception, such as an index out of range or a missing handler, yields null.
			return handler.getItem(idx);
		}catch(Exception e) {
			return null;
		}
	}
	
	@Override
	public final byte[] pack() {
		try {
			return packer.serialize();
		}catch(Exception e) {
			return null;
		}
	}

	
	@Override
	public boolean unpack(byte[] rawContext) {
		try {
			// The function id is read as an int at offset 0. Any other value returns false without
			// recording an error.
			if(ByteArrayUtil.toInt(rawContext, 0) == 36862) {
				handler = new ByteArrayListResponse(rawContext);
				return true;
			}
		}catch(Exception e) {
			this.setErrorInfo("组合包解包失败！");
			e.printStackTrace();
		}
		return false;
	}
}
