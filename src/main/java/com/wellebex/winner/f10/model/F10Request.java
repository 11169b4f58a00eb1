/*
 * Shared base for the f10 queries: every subclass action is placed under the f10 module, and every
 * reply is decoded through one static Jackson mapper. It also offers the stock code, exchange type
 * and page parameters that each query can add.
 */
package com.wellebex.winner.f10.model;

import java.text.SimpleDateFormat;

import okhttp3.ResponseBody;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public abstract class F10Request extends BaseRequest {
	/**
	 * One mapper serves all subclasses. Turning off the failure on unknown properties lets replies
	 * carry extra keys that the item classes don't declare.
	 */
	public static final ObjectMapper mapper = new ObjectMapper()
	.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,false);
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	public F10Request(String action) {
		super("f10", action);
	}
	
	public F10Request(ResponseBody body) {
		super(body);
	}
	
	public void setStockCode(String stockCode) {
		putParam("stock_code", stockCode);
	}
	
	public void setExchangeType(String exchangeType) {
		putParam("futu_exch_type", exchangeType);
	}

	public void setPageNo(String pageNo) {
		putParam("page_no",pageNo);
	}
}
