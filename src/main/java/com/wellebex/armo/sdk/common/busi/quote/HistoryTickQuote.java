/*
 * Sends a function 2306 request for one code, or for a placeholder code of a given type. It
 * unpacks the reply into a TimestampResponse, whose timestamp getHistoryCount exposes.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.quote.TimestampResponse;

/**
 * 普通股票历史分时收发数据解包类
 */
public class HistoryTickQuote extends IndexedQuote {
	private TimestampResponse history;

	/**
	 * 创建历史分时收发管理类实例
	 */
	public HistoryTickQuote() {
		super(109, 2306, 2306);
	}

	/**
	 * 获得收包后返回的时间值，未收包时为 0
	 * 
	 * @return long 返回的时间
	 */
	public long getHistoryCount() {
		if (this.history == null) {
			return 0L;
		}
		return this.history.getTimestamp();
	}

	/**
	 * 根据相应的股票代码，来获得该代码各行情字段的值 该代码必须在收取数据前指定
	 * 
	 * @param codeInfo 代码信息 实体
	 */
	public void requestByCode(CodeInfo codeInfo) {
		if (codeInfo == null) {
			return;
		}

		super.setRequest((IQuoteRequest) codeInfo);

		super.setCodeInfo(codeInfo);
	}

	public void initRequest(int type) {
		// The placeholder code "000000" carries only the requested code type, and it is set both
		// as the request and as the current code.
		CodeInfo code = new CodeInfo("000000", type);

		super.setRequest((IQuoteRequest) code);

		super.setCodeInfo(code);
	}

	@Override
	public boolean unpack(byte[] data) {
		try {
			// This unpack does not call updateCodeInfo. If the parse throws, the previous history
			// object is kept and false is returned.
			this.history = new TimestampResponse(data);
			return true;
		} catch (Exception e) {
			setErrorInfo("普通股票历史分时报文解包失败！");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 创建历史分时收发管理类实例，并解包历史分时数据内容
	 * 
	 * @param data 传入历史分时的数据报文
	 */
	public HistoryTickQuote(byte[] data) {
		super(data);
		super.setFunctionId(2306);
		unpack(data);
	}
}
