/*
 * Specializes DynAuctionTickBase for function id 538 with a LevelRequest as the outgoing request.
 * Its unpack parses a LevelList and stores the items for the base class cursor methods.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.level.LevelList;
import com.wellebex.armo.quote.level.LevelRequest;

/**
 * 该类中包含动态集合竞价的数据
 */
public class DynAuctionReply extends DynAuctionTickBase {
	
	private LevelRequest helper;
	
	public DynAuctionReply() {
		super(109, 538, 538);
		helper = new LevelRequest();
		setRequest(helper);
	}
	
	public DynAuctionReply(byte[] rawCtx) {
		super(rawCtx);
		setFunctionId(538);
		unpack(rawCtx);
	}



	@Override
	public boolean unpack(byte[] rawContext) {
		try {
			// Unlike the base class, updateCodeInfo is not called here, so nothing from the
			// reply's code is applied during unpack.
			response = new LevelList(rawContext);
			records = ((LevelList)response).getItems();
			
		}catch(Exception e) {
			this.setErrorInfo("动态竞价报文解包失败！");
			e.printStackTrace();
			return false;
		}
		return true;	
	}

}
