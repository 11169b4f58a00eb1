/*
 * Serves function 10450: setProdtaNo writes the prodta_no filter, and the getters read
 * fund_account, client_id, prodta_no and secum_account, each returning "" when dataset is null.
 * The setter and getProdtaNo use the same column, so both go through the one dataset field.
 */
package com.wellebex.armo.sdk.common.busi.trade3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 产品TA代码查询ope(10450)
 *
 * 
 *
 */
public class ProdtaQuery  extends TradeBusiness{
	
	/**
	 * 初始化业务数据列集
	 * @param fullData 业务数据包
	 */
	public ProdtaQuery(byte[] fullData) {
		super(fullData);
		// Runs after super(fullData), so 10450 is the last id set.
		this.setFunctionId(10450);		
	}

	/**
	 * 资金账号
	 * @return 根据交易标识获取相应的值"fund_account"
	 */
	@Override
	public String getFundAccount() {
		// Overrides the superclass accessor so fund_account comes from this dataset.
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
	 * 理财账号
	 * @return 根据交易标识获取相应的值"secum_account"
	 */
	public String getSecumAccount() {
		// secum_account is only read here; this class has no setter for it.
		if(dataset != null)
		{
			return dataset.getString("secum_account");			
		}
		else
		{
			return "";	
		}
	}

	
	/**
	 * 产品TA代码查询ope
	 */
	public ProdtaQuery(){
		super(10450);
	}
	

}
