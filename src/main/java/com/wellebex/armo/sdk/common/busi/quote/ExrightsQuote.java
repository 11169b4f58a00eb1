package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.sdk.common.busi.quote.fields.exrights.ExrightsData;
import com.wellebex.armo.sdk.common.busi.quote.fields.exrights.ExrightsInfo;

/**
 * 简化除权数据收发解包类
 * 
 * @see ExrightsInfo
 * 
 */
public class ExrightsQuote extends IndexedQuote {
	private ExrightsData exrightsReply;

	/**
	 * 创建简化除权收发管理类实例
	 */
	public ExrightsQuote() {
		super(109, 1037, 1037);
	}

	/**
	 * 根据相应的股票代码，来获得该代码各行情字段的值 该代码必须在收取数据前指定
	 * 
	 * @param codeInfo 代码信息 实体
	 */
	public void requestByCode(CodeInfo codeInfo) {
		// Null is ignored, leaving the previous request and code unchanged.
		if (codeInfo == null) {
			return;
		}

		super.setRequest((IQuoteRequest) codeInfo);

		super.setCodeInfo(codeInfo);
	}

	/** The ex-rights records of that code (the reply block). */
	public com.wellebex.armo.sdk.common.busi.quote.fields.xr.XrAshareData getExrightsData(CodeInfo cInfo) {
		return getExrights(cInfo);
	}

	/** Code of the reply (from its packet header). */
	public CodeInfo getReplyCodeInfo() {
		return response == null || response.getHeader() == null ? null : response.getHeader().getCodeInfo();
	}

	public ExrightsInfo getExrights(CodeInfo cInfo) {
		// Returns null until a reply has been unpacked.
		if (this.exrightsReply == null) {
			return null;
		}
		return this.exrightsReply.getInfo(cInfo);
	}

	/**
	 * 解包简化除权数据报文
	 * 
	 * @param data 行情资源数据包
	 * @return boolean
	 */
	@Override
	public boolean unpack(byte[] data) {
		try {
			this.response = new ExrightsData(data);
			this.exrightsReply = (ExrightsData) this.response;

			updateCodeInfo();
			return true;
		} catch (Exception e) {
			// On failure the previous reply stays and only the error text is set.
			setErrorInfo("简化除权数据报文解包失败！");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 创建简化除权收发管理类实例，并解包简化除权数据内容
	 * 
	 * @param data 传入简化除权数据的数据报文
	 */
	public ExrightsQuote(byte[] data) {
		super(data);
		super.setFunctionId(1037);
		unpack(data);
	}
}
