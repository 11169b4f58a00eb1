/*
 * Read-only view of a function 1500 reply that exposes seat_no, futu_exch_type, futures_account
 * and main_flag as strings. It has no setters, and each getter returns an empty string when no
 * dataset exists.
 */
package com.wellebex.armo.sdk.common.busi.funds;

public class FuturesSeatInfo extends FundBaseRequest
{

	public FuturesSeatInfo(byte[] packetbuf)
	{
		super(packetbuf);
		// Keeps the parsed instance on id 1500, as the no-argument constructor does.
		setFunctionId(1500);
	}
	
	/**
     * 获得席位号
     */
	public String getSeatNo()
	{
		if(dataset != null)
			return dataset.getString("seat_no");
		else
			return "";
	}
	
	/**
     * 获得期货交易类别
     */
	public String getFutuExchType()
	{
		if(dataset != null)
			return dataset.getString("futu_exch_type");
		else
			return "";
	}
	
	/**
     * 获得期货账号
     */
	public String getFuturesAccount()
	{
		if(dataset != null)
			return dataset.getString("futures_account");
		else
			return "";
	}
	
	/**
     * 获得主账号标志
     */
	public String getMainFlag()
	{
		if(dataset != null)
			return dataset.getString("main_flag");
		else
			return "";
	}
	
	public  FuturesSeatInfo()
	{
		super(1500);
	}
}
