package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 交易委托（买卖委托）<br>
 * <br>
   <input name="FunctionId" type="hidden" value="301"/>
   <input name="ReqBodySet" type="hidden" value="fund_account,c,18">
   <input name="ReqBodySet" type="hidden" value="entrust_prop,c,18" >
   <input name="ReqBodySet" type="hidden" value="branch_no,c,18" >
   <input name="ReqBodySet" type="hidden" value="stock_account,c,18" >
   <input name="ReqBodySet" type="hidden" value="stock_code,c,18">
   <input name="ReqBodyParam" type="hidden" value="entrust_balance,c,18">
   <input name="ReqBodyParam" type="hidden" value="entrust_amount,c,18">
   <input name="ReqBodyParam" type="hidden" value="drop_qty,c,18">
   <input name="ReqBodyParam" type="hidden" value="drop_balance,c,18">
   <input name="ReqBodyParam" type="hidden" value="entrust_price,c,18">
   <input name="ReqBodyParam" type="hidden" value="locate_entrust_no,c,18">
   <input name="ReqBodyParam" type="hidden" value="option_combi_no,c,18">
   <input name="ReqBodyParam" type="hidden" value="option_covered_flag,c,18">
   <input name="AnsBodySet" type="hidden" value="error_info,c,255">
   <input name="AnsBodySet" type="hidden" value="entrust_no,c,32">
* 需要注意的是，测试单笔委托是否成功，要测试返回码是否为0，如果不为0，表示处理失败，需要查看error_info
* 字段值

 */
@Deprecated
public class LegacyEntrustOrder extends TradeBusiness{
    
	/**
	 * Deprecated. The base constructor gets 103 ahead of function id 301.
	 */
	public LegacyEntrustOrder() {
		super(103, 301);
	}
	
	/**
	 * The id is set to 301 after the base constructor has read data.
	 */
	public LegacyEntrustOrder(byte[] data) {
		super(data);
		this.setFunctionId(301);
	}
	
	/**
	 * 设置	必填	资金帐号
	 * @param value 资金帐号
	 */
	@Override
	public void setFundAccount(String value){
		// Writes with insertString, like LegacyFundTransfer, and silently skips when there is no
		// dataset.
		if(dataset!=null){
			dataset.insertString("fund_account", value);
		}
	}
	/**
	 * 设置	必填	股票代码
	 * @param value 股票代码
	 */
	public void setStockCode(String value){
		if(dataset!=null){
			dataset.insertString("stock_code", value);
		}
	}
	
	/**
	 * 设置	必填	股东帐号
	 * @param value 股东帐号
	 */
	public void setStockAccount(String value){
		if(dataset!=null){
			dataset.insertString("stock_account", value);
		}
	}
	
	/**
	 * 设置	必填	委托属性
	 * @param value 委托属性 
	 */
	public void setEntrustProp(String value){
		if(dataset!=null){
			dataset.insertString("entrust_prop", value);
		}
	}
	
	/**
	 * 获取	可用股数
	 * @return String 可用股数
	 */
	public String getEnableAmount(){
		if(dataset!=null){
			return dataset.getString("enable_amount");
		}
		// Returns null, not "", when there is no dataset, unlike the getters in the other request
		// classes. Callers must check for null.
		return null;
	}
	
	/**
	 * 设置	必填	委托价格
	 * @param value 委托价格
	 */
	public void setEntrustPrice(String value){
		if(dataset!=null){
			// The price is passed as text exactly as the caller supplies it.
			dataset.insertString("entrust_price", value);
		}
	}
	
}
