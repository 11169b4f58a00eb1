/*
 * Builds a deprecated entrust-order request, created either with the codes 103 and 300 or from a
 * byte buffer with the function id forced to 300. Its setters put order fields into the dataset by
 * name through insertString and skip the write when no dataset exists. It also exposes the
 * enable_amount field.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

@Deprecated
public class EntrustOrderRequest2 extends TradeBusiness
{
	public EntrustOrderRequest2()
	{
		super(103, 300);
	}

	public EntrustOrderRequest2(byte[] buff)
	{
		// The id is set after super(buff), so the object reports 300 whatever the superclass set
		// from the buffer.
		super(buff);
		this.setFunctionId(300);
	}

	@Override
	public void setFundAccount(String fundAccount)
	{
        if (dataset != null)
        {
            dataset.insertString("fund_account", fundAccount);
        }
	}

	/**
	 * 证券代码
	 */
	public void setStockCode(String stockCode)
	{
        if (dataset != null)
        {
            dataset.insertString("stock_code", stockCode);
        }
	}

	/**
	 * 证券账号
	 */
	public void setStockAccount(String stockAccount)
	{
        if (dataset != null)
        {
            dataset.insertString("stock_account", stockAccount);
        }
	}

	/**
	 * 交易所类别
	 */
	public void setExchangeType2(String exchangeType)
	{
        if (dataset != null)
        {
            dataset.insertString("exchange_type", exchangeType);
        }
	}

	/**
	 * 可用数量
	 */
	public String getEnableAmount()
	{
        if (dataset != null)
        {
            return dataset.getString("enable_amount");
        }
        // This getter returns null rather than an empty string when there is no dataset. Callers,
        // including getEntrustNo, must handle null.
        return null;
	}

	/**
	 * 委托属性
	 */
	public void setEntrustProp(String entrustProp)
	{
        if (dataset != null)
        {
            dataset.insertString("entrust_prop", entrustProp);
        }
	}

	/**
	 * 委托方向
	 */
	public void setEntrustBs(String entrustBs)
	{
		if (dataset != null)
        {
            dataset.insertString("entrust_bs", entrustBs);
       }
	}

	/** Its one caller (the share-transfer model's 300 answer) hands it on as what may be sold: the enable amount. */
	public String getEntrustNo() {
		return getEnableAmount();
	}

	public void setBrokerId(String value) {
		// Writes through the inherited insertString instead of through dataset directly, so this
		// method adds no null check of its own.
		insertString("broker_id", value);
	}
}
