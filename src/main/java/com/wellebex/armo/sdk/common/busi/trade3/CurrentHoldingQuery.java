/*
 * Wraps function 10451, a holdings query: callers narrow it with prod_code and prodta_no, and the
 * getters read fund_account, client_id, amounts, market value and product fields from the dataset.
 * Every getter returns "" when dataset is null, and each setter is skipped in that case.
 * getHoldAmount and getTaNo delegate to getCurrentAmount and getProdtaNo.
 */
package com.wellebex.armo.sdk.common.busi.trade3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 当前客户持有产品的详细信息查询ope(10451)
 *
 * 
 *
 */
public class CurrentHoldingQuery  extends TradeBusiness{
	
	/**
	 * 初始化业务数据列集
	 * @param fullData 业务数据包
	 */
	public CurrentHoldingQuery(byte[] fullData) {
		super(fullData);
		// Set after the superclass has taken fullData, so 10451 is the last function id this
		// constructor sets.
		this.setFunctionId(10451);		
	}

	/**
	 * 资金账号
	 * @return 根据交易标识获取相应的值"fund_account"
	 */
	@Override
	public String getFundAccount() {
		// Overrides the inherited accessor so the value comes from this dataset's fund_account
		// column, with "" when no dataset exists.
		if(dataset != null)
		{
			return dataset.getString("fund_account");			
		}
		else
		{
			return "";	
		}
	}
		
	/**
	 * 产品代码
	 * @param value
	 */
	public void setProdCode(String value){
		if(dataset != null){
			dataset.addColumn("prod_code");
			// Appending only on an empty dataset keeps every setter writing into the same single
			// row.
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("prod_code", value);			
		}
	}
	
	/**
	 * 客户代码
	 * @return 根据交易标识获取相应的值"client_id"
	 */
	@Override
	public String getClientId() {
		if(dataset != null)
		{
			return dataset.getString("client_id");			
		}
		else
		{
			return "";	
		}
	}

	/**
	 * TA内部产品编号
	 * @param value
	 */
	public void setProdtaNo(String value){
		if(dataset != null){
			dataset.addColumn("prodta_no");
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("prodta_no", value);			
		}
	}

	/**
	 * 当前份额
	 * @return 根据交易标识获取相应的值"current_amount"
	 */
	public String getCurrentAmount() {
		if(dataset != null)
		{
			return dataset.getString("current_amount");			
		}
		else
		{
			return "";	
		}
	}

	/**
	 * 可用份额
	 * @return 根据交易标识获取相应的值"enable_amount"
	 */
	public String getEnableAmount() {
		if(dataset != null)
		{
			return dataset.getString("enable_amount");			
		}
		else
		{
			return "";	
		}
	}

	/**
	 * 市值
	 * @return 根据交易标识获取相应的值"market_value"
	 */
	public String getMarketValue() {
		if(dataset != null)
		{
			return dataset.getString("market_value");			
		}
		else
		{
			return "";	
		}
	}

	/**
	 * 产品代码
	 * @return 根据交易标识获取相应的值"prod_code"
	 */
	public String getProdCode() {
		if(dataset != null)
		{
			return dataset.getString("prod_code");			
		}
		else
		{
			return "";	
		}
	}

	/**
	 * 产品名字
	 * @return 根据交易标识获取相应的值"prod_name"
	 */
	public String getProdName() {
		if(dataset != null)
		{
			return dataset.getString("prod_name");			
		}
		else
		{
			return "";	
		}
	}

	/**
	 * TA编号
	 * @return 根据交易标识获取相应的值"prodta_no"
	 */
	public String getProdtaNo() {
		if(dataset != null)
		{
			return dataset.getString("prodta_no");			
		}
		else
		{
			return "";	
		}
	}

	
	/**
	 * 当前客户持有产品的详细信息查询ope
	 */
	public CurrentHoldingQuery(){
		super(10451);
	}
	

	/** The holding amount (current_amount, as getCurrentAmount). */
	public String getHoldAmount() {
		// Goes through getCurrentAmount, so it also yields "" when dataset is null.
		return getCurrentAmount();
	}

	/** The product's TA number (prodta_no, as getProdtaNo). */
	public String getTaNo() {
		return getProdtaNo();
	}
}
