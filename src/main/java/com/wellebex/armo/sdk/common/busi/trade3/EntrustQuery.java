/*
 * Models function 10452, an order query: setQueryMode writes query_mode into the dataset, and the
 * getters read back each order's identifiers, amounts, date, time, status, product and
 * withdraw_flag. All getters return "" when dataset is null rather than throwing, and setQueryMode
 * does nothing in that case. The byte[] constructor takes an incoming packet, while the no-arg one
 * passes only the function id.
 */
package com.wellebex.armo.sdk.common.busi.trade3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 委托查询ope(10452)
 *
 * 
 */
public class EntrustQuery extends TradeBusiness{
	
	/**
	 * 初始化业务数据列集
	 * @param fullData 业务数据包
	 */
	public EntrustQuery(byte[] fullData) {
		super(fullData);
		// Runs after super(fullData), so 10452 is the final id set by this constructor.
		this.setFunctionId(10452);		
	}

	/**
	 * 资金账号
	 * @return 根据交易标识获取相应的值"fund_account"
	 */
	@Override
	public String getFundAccount() {
		// Overrides the superclass getter to read fund_account straight from dataset.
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
	 * 查询模式
	 * @param value
	 */
	public void setQueryMode(String value){
		if(dataset != null){
			dataset.addColumn("query_mode");
			// With zero rows there is no row for updateString to write to, so one is appended
			// first; if a row already exists it is reused.
			if(dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("query_mode", value);			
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
	 * 申请编号
	 * @return 根据交易标识获取相应的值"allot_no"
	 */
	public String getAllotNo() {
		// allot_no is the same column name that AllotRequest.setAllotNo writes on the request
		// side.
		if(dataset != null)
		{
			return dataset.getString("allot_no");			
		}
		else
		{
			return "";	
		}
	}

	/**
	 * 申请申购/认购份额/金额
	 * @return 根据交易标识获取相应的值"entrust_amount"
	 */
	public String getEntrustAmount() {
		if(dataset != null)
		{
			return dataset.getString("entrust_amount");			
		}
		else
		{
			return "";	
		}
	}

	/**
	 * 委托金额
	 * @return 根据交易标识获取相应的值"entrust_balance"
	 */
	public String getEntrustBalance() {
		if(dataset != null)
		{
			return dataset.getString("entrust_balance");			
		}
		else
		{
			return "";	
		}
	}

	/**
	 * 委托日期
	 * @return 根据交易标识获取相应的值"entrust_date"
	 */
	public String getEntrustDate() {
		if(dataset != null)
		{
			return dataset.getString("entrust_date");			
		}
		else
		{
			return "";	
		}
	}

	/**
	 * 委托状态
	 * @return 根据交易标识获取相应的值"entrust_status"
	 */
	public String getEntrustStatus() {
		if(dataset != null)
		{
			return dataset.getString("entrust_status");			
		}
		else
		{
			return "";	
		}
	}

	/**
	 * 申请时间
	 * @return 根据交易标识获取相应的值"entrust_time"
	 */
	public String getEntrustTime() {
		if(dataset != null)
		{
			return dataset.getString("entrust_time");			
		}
		else
		{
			return "";	
		}
	}

	/**
	 * 外部产品代码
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
	 * 产品名称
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
	 * TA内部产品编号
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
	 * 是否可以撤单
	 * @return 根据交易标识获取相应的值"withdraw_flag"
	 */
	public String getWithdrawFlag() {
		// Returns withdraw_flag exactly as stored; no conversion to boolean is done here.
		if(dataset != null)
		{
			return dataset.getString("withdraw_flag");			
		}
		else
		{
			return "";	
		}
	}

	
	/**
	 * 委托查询ope
	 */
	public EntrustQuery(){
		super(10452);
	}
	

}
