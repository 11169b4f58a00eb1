package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Fun-Proc <br>
 * 回购产品代码信息查询
 * 包含以下内容：<br>
 *  * <input name="FunctionId" type="hidden" value="409"/>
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
     <td>stock_code</td>
     <td>闭环产品号</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>exchange_type</td>
     <td>交易市场</td>
     <td>0=上海 1=深圳</td>
    </tr>
    <tr>
     <td></td>
     <td>stock_account</td>
     <td>股东代码</td>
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
     <td>money_type</td>
     <td>币种</td>
     <td>0=RMB  1=USD 2=HKD</td>
    </tr>
    <tr>
     <td></td>
     <td>error_info</td>
     <td>错误信息</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>bond_fin_amount</td>
     <td>可申购融资</td>
     <td>4位小数，可以申购融资最大金额</td>
    </tr>
   </table>

 * 需要注意的是，测试单笔委托是否成功，要测试返回码是否为0，如果不为0，表示处理失败，需要查看error_info 字段值

 */







public class BondRepurchaseRequest extends TradeBusiness{

	/**
	 * Function id 409 is passed alone to the base constructor.
	 */
	public BondRepurchaseRequest() {
		super(409);
	}
	/**
	 * The id is fixed at 409 after the base constructor has read data.
	 */
	public BondRepurchaseRequest(byte[] data) {
		super(data);
		this.setFunctionId(409);
	}
	
	
	/**
	 * 设置	必填	股东帐号
	 * @param value 股东帐号
	 */
	public void setStockAccount(String value){
      	if(dataset!=null){
    		dataset.addColumn("stock_account");
    		if(dataset.getRowCount() == 0){
    			dataset.appendRow();
    		}
    		dataset.updateString("stock_account", value);
    	}
	}

	
	/**
	 * 设置	必填	股票代码
	 * @param value 股票代码
	 */
	public void setStockCode(String value){
      	if(dataset!=null){
    		dataset.addColumn("stock_code");
    		if(dataset.getRowCount() == 0){
    			dataset.appendRow();
    		}
    		dataset.updateString("stock_code", value);
    	}
	}

	
	
	/**
	 * 获取	可申购融资
	 * @return String 可申购融资 4位小数，可以申购融资最大金额
	 */
	public String getBondFinAmount(){
		if(dataset!=null){
			// Returned as text, so all four decimal places arrive as sent, e.g. 1000.5000. It is
			// "" when there is no dataset.
			return dataset.getString("bond_fin_amount");
		}
		return "";
	}
	
	/**
	 * 设置	必填	交易市场
	 * @param value 交易市场   0 沪市  1  深市
	 */
	@Override
	public void setExchangeType(String value){
      	// The class table lists 0 for Shanghai and 1 for Shenzhen.
      	if(dataset!=null){
    		dataset.addColumn("exchange_type");
    		if(dataset.getRowCount() == 0){
    			dataset.appendRow();
    		}
    		dataset.updateString("exchange_type", value);
    	}
	}
	
	
	
	

	
	
	
}
