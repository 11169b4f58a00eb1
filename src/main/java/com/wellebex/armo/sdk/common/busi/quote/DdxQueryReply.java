/*
 * Decodes a DDX query reply for function id 5008 into DdxFields, which also becomes the base-class
 * response, and then refreshes the code info from it.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.busi.quote.fields.DdxFields;

/**
 * DDX查询数据的返回结果
 * @see IndexedQuote
 * */
public class DdxQueryReply extends IndexedQuote {
	
	private DdxFields ddxField;
	
	public DdxQueryReply() {
		super(109, 5008, 5008);
	}
	
	public DdxQueryReply(byte[] rawCtx) {
		super(rawCtx);
		setFunctionId(5008);
		unpack(rawCtx);
	}

	/**
	 * @see IndexedQuote#unpack(byte[])
	 */
	@Override
	public boolean unpack(byte[] rawContext) {
		try {
			// On a parse failure, ddxField and response keep their earlier values and false is
			// returned after the error text is recorded.
			ddxField = new DdxFields(rawContext, 5008);
			response = ddxField;
			updateCodeInfo();
			return true;
		}catch(Exception e) {
			setErrorInfo("DDX查询数据报文解包失败！");
			e.printStackTrace();
			return false;
		}
	}

}
