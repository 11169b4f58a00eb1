/*
 * Requests the minute trend (function 779) and unpacks it as a PriceVolDetailEx. Its items are
 * handed to TrendQuoteBase, whose computeTrend builds the average-price and average-volume lists
 * from them.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.pricevol.PriceVolDetailEx;
import com.wellebex.armo.sdk.common.config.DtkConfig;

/**
 *  普通股票分时收发数据解包
 */
public class MinuteTrendQuote extends TrendQuoteBase {

	/**
	 * 创建普通股票分时收发管理类实例
	 */
	public MinuteTrendQuote() {
		super(109, 779, 779);
	}

	/**
	 * 设置代码，64 协议下按市场切换功能号
	 * 
	 * @param codeInfo 股票的证券代码
	 */
	@Override
	public void setCodeAndRefresh(CodeInfo codeInfo) {
		// The parent override runs first and may already switch to 4865 under protocol 64. This
		// one then sets 4875 for its four type groups, including 24832, which the parent leaves
		// unchanged.
		super.setCodeAndRefresh(codeInfo);
		if(this.requestPacket != null){
			if(DtkConfig.getInstance().getProtocol() == 64){
				int type = codeInfo.getCodeType() & 0xFF00;
				if((type == 4352) || 
				   (type == 4608) ||
				   (type == 4864) || 
				   (type == 24832)){
					this.setFunctionId(4875);
					this.setRequestCount(4875);
				}
			}
		}
	}
	
	@Override
	public boolean unpack(byte[] data) {
		try {
			this.response = new PriceVolDetailEx(data);
			// Code info is refreshed first. computeTrend has to run after setPriceList because it
			// walks that list and rewrites its items.
			updateCodeInfo();
			this.stockData = ((PriceVolDetailEx) this.response).getStockInfo();
			this.indexData = ((PriceVolDetailEx) this.response).getDetail();
			this.setPriceList(((PriceVolDetailEx) this.response).getItems());
			computeTrend();
			return true;
		} catch (Exception e) {
			setErrorInfo("普通股票分时报文解包失败！");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 创建普通股票分时收发管理类实例，并解包普通分时数据内容
	 * 
	 * @param data 传入普通分时的数据报文
	 */
	public MinuteTrendQuote(byte[] data) {
		super(data);
		super.setFunctionId(779);
		unpack(data);
	}
}
