package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Fun-Query <br>
 * 获取已开户交易市场<br>
 * 包含以下内容：<br>
 *  * <input name="FunctionId" type="hidden" value="28525"/>
   <table cellspacing="1">
    <tr>
     <td class="td_line"><strong>序号</strong></td>
     <td class="td_line"><strong>字段标识</strong></td>
     <td class="td_line"><strong>字段名称</strong></td>
     <td class="td_line"><strong>字段说明</strong></td>
    </tr>
    <tr>
     <td>1</td>
     <td>ReqBodySet</td>
     <td>请求参数</td>
    </tr>
    <tr>
     <td></td>
     <td>fund_account</td>
     <td>资金帐号</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>password</td>
     <td>密码</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>op_branch_no</td>
     <td>操作营业部</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>op_entrust_way</td>
     <td>委托方式</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>op_station</td>
     <td>站点地址</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>branch_no</td>
     <td>营业部代码</td>
     <td>无</td>
    </tr>
   </table>

 * 服务器返回的数据如下：<br>
 <table cellspacing="1" >
    <tr>
     <td class="td_line"><strong>序号</strong></td>
     <td class="td_line"><strong>字段标识</strong></td>
     <td class="td_line"><strong>字段名称</strong></td>
     <td class="td_line"><strong>字段说明</strong></td>
    </tr>
    <tr>
     <td>1</td>
     <td>AnsBodySet</td>
     <td>返回数据集合</td>
    </tr>
    <tr>
     <td></td>
     <td>exchange_type</td>
     <td>市场代码</td>
     <td>0=上海 1=深圳 2=上期 3=大商 4=郑商 5=中金 7=港交 A=恒指 B=国债</td>
    </tr>
    <tr>
     <td></td>
     <td>stock_account</td>
     <td>股东帐号</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>enable_amount</td>
     <td>可用股数</td>
     <td>无</td>
    </tr>
   </table>

 * 需要注意的是，测试单笔委托是否成功，要测试返回码是否为0，如果不为0，表示处理失败，需要查看error_info 字段值

 */




public class StockExchangeQuery  extends TradeBusiness{

	/**
	 * Function id 28525 is passed alone to the base constructor.
	 */
	public StockExchangeQuery() {
		super(28525);
	}
	
	/**
	 * The id is reset to 28525 after the base constructor has read data.
	 */
	public StockExchangeQuery(byte[] data) {
		super(data);
		this.setFunctionId(28525);
	}
	
	/**
	 * 获取	可用股数
	 * @return String 可用股数 
	 */
	public String getEnableAmount(){
		// Returned as raw text, or "" when there is no dataset. Callers must handle the empty
		// string before parsing a number.
		if(dataset!=null){
			return dataset.getString("enable_amount");
		}
		return "";
	}
	
	/**
	 * 获取	市场代码
	 * @return String 市场代码 
	 */
	public String getExchangeType(){
		if(dataset!=null){
			// The class table lists codes such as 0, 1, A and B, so compare them as strings, not
			// numbers.
			return dataset.getString("exchange_type");
		}
		return "";
	}
	
	/**
	 * 设置	必填	市场代码
	 * @param value 市场代码
	 */
	@Override
	public void setExchangeType(String value){
      	// Adds the column, appends the first row only if none exists, then writes the value.
      	// Nothing happens without a dataset.
      	if(dataset!=null){
    		dataset.addColumn("exchange_type");
    		if(dataset.getRowCount() == 0){
    			dataset.appendRow();
    		}
    		dataset.updateString("exchange_type", value);
    	}
	}
	
	/**
	 * 获取	股东帐号
	 * @return String 股东帐号 
	 */
	public String getStockAccount(){
		if(dataset!=null){
			return dataset.getString("stock_account");
		}
		return "";
	}

	public String getAvailableAmount() {
		return getString("enable_amount");
	}
}
