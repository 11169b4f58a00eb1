package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Fun-Proc <br>
 * 银行资金转帐请求<br>
 * 包含以下内容：<br>
 *  * <input name="FunctionId" type="hidden" value="500"/>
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
     <td>client_id</td>
     <td>客户代码</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>fund_account</td>
     <td>资金帐号</td>
     <td>无</td>
    </tr>
    
    <tr>
     <td></td>
     <td>transfer_direction</td>
     <td>转账方向</td>
     <td>0 银行转证券 1 证券转银行</td>
    </tr>
    <tr>
     <td></td>
     <td>occur_balance</td>
     <td>资金金额</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>fund_password</td>
     <td>资金密码</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>bank_no</td>
     <td>银行代码</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>bank_password</td>
     <td>银行密码</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>money_type</td>
     <td>币种</td>
     <td>0 人民币</td>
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
     <td>password</td>
     <td>密码</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>branch_no</td>
     <td>营业部代码</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>entrust_safety</td>
     <td>委托属性</td>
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
   </table>

 * 需要注意的是，测试单笔委托是否成功，要测试返回码是否为0，如果不为0，表示处理失败，需要查看error_info 字段值

 */


public class FundTransferRequest extends TradeBusiness{

	/**
	 * Builds an outgoing request with function id 500, the same id the deprecated
	 * LegacyFundTransfer uses.
	 */
	public FundTransferRequest() {
		super(500);
	}
	
	/**
	 * 设置	必填	客户代码
	 * @param value 客户代码
	 */
	@Override
	public void setClientId(String value){
      	// Adds the column, appends a row only when the dataset has none, then writes. Every setter
      	// in this class therefore fills the same single row. With a null dataset the value is
      	// dropped.
      	if(dataset!=null){
    		dataset.addColumn("client_id");
    		if(dataset.getRowCount() == 0){
    			dataset.appendRow();
    		}
    		dataset.updateString("client_id", value);
    	}
	}
	

	/**
	 * 设置	必填	资金帐号
	 * @param value 资金帐号
	 */
	@Override
	public void setFundAccount(String value){
      	if(dataset!=null){
    		dataset.addColumn("fund_account");
    		if(dataset.getRowCount() == 0){
    			dataset.appendRow();
    		}
    		dataset.updateString("fund_account", value);
    	}
	}

	
	/**
	 * 设置	必填	session串号
	 * @param value session串号
	 */
	@Override
	public void setSessionNo(String value){
      	if(dataset!=null){
    		// The key is SessionNo in mixed case and has to match exactly.
    		dataset.addColumn("SessionNo");
    		if(dataset.getRowCount() == 0){
    			dataset.appendRow();
    		}
    		dataset.updateString("SessionNo", value);
    	}
	}

	
	/**
	 * 设置	必填	委托方式
	 * @param value 委托方式
	 */
	@Override
	public void setOpEntrustWay(String value){
      	if(dataset!=null){
    		dataset.addColumn("op_entrust_way");
    		if(dataset.getRowCount() == 0){
    			dataset.appendRow();
    		}
    		dataset.updateString("op_entrust_way", value);
    	}
	}
	
	/**
	 * 设置	必填	银行代码
	 * @param value 银行代码
	 */
	public void setBankNo(String value){
      	if(dataset!=null){
    		dataset.addColumn("bank_no");
    		if(dataset.getRowCount() == 0){
    			dataset.appendRow();
    		}
    		dataset.updateString("bank_no", value);
    	}
	}
	
	/**
	 * 获取	错误信息
	 * @return String 错误信息 
	 */
	@Override
	public String getErrorInfo(){
		// Returns "" rather than null when there is no dataset.
		if(dataset!=null){
			return dataset.getString("error_info");
		}
		return "";
	}



	
	
	/**
	 * 设置	必填	银行密码
	 * @param value 银行密码
	 */
	public void setBankPassword(String value){
      	if(dataset!=null){
    		// The bank password is stored as a plain string under bank_password, separate from
    		// fund_password and password.
    		dataset.addColumn("bank_password");
    		if(dataset.getRowCount() == 0){
    			dataset.appendRow();
    		}
    		dataset.updateString("bank_password", value);
    	}
	}
	
	
	/**
	 * 设置		站点地址<br>
	 * 
	 * @param value 站点地址
	 */
	@Override
	public void setOpStation(String value){
      	if(dataset!=null){
    		dataset.addColumn("op_station");
    		if(dataset.getRowCount() == 0){
    			dataset.appendRow();
    		}
    		dataset.updateString("op_station", value);
    	}
	}
	
	
	/**
	 * 设置		密码<br>
	 * 
	 * @param value 密码
	 */
	@Override
	public void setPassword(String value){
      	if(dataset!=null){
    		dataset.addColumn("password");
    		if(dataset.getRowCount() == 0){
    			dataset.appendRow();
    		}
    		dataset.updateString("password", value);
    	}
	}
	
	
	/**
	 * 设置		资金密码<br>
	 * 
	 * @param value 资金密码
	 */
	public void setFundPassword(String value){
      	if(dataset!=null){
    		// fund_password is its own column, distinct from the password column set by
    		// setPassword.
    		dataset.addColumn("fund_password");
    		if(dataset.getRowCount() == 0){
    			dataset.appendRow();
    		}
    		dataset.updateString("fund_password", value);
    	}
	}
	
	
	
	/**
	 * 设置	必填	营业部代码
	 * @param value 营业部代码
	 */
	@Override
	public void setBranchNo(String value){
      	if(dataset!=null){
    		dataset.addColumn("branch_no");
    		if(dataset.getRowCount() == 0){
    			dataset.appendRow();
    		}
    		dataset.updateString("branch_no", value);
    	}
	}
	
	
	/**
	 * 设置	必填	委托属性
	 * @param value 委托属性
	 */
	@Override
	public void setEntrustSafety(String value){
      	if(dataset!=null){
    		dataset.addColumn("entrust_safety");
    		if(dataset.getRowCount() == 0){
    			dataset.appendRow();
    		}
    		dataset.updateString("entrust_safety", value);
    	}
	}
	
	/**
	 * 设置	必填	币种<br>
	 * 
	 * @param value 币种
	 */
	public void setMoneyType(String value){
      	if(dataset!=null){
    		// The class table lists 0 as renminbi. Other codes pass through unchecked.
    		dataset.addColumn("money_type");
    		if(dataset.getRowCount() == 0){
    			dataset.appendRow();
    		}
    		dataset.updateString("money_type", value);
    	}
	}
	

	/**
	 * 设置		发生金额<br>
	 * 
	 * @param value 发生金额
	 */
	public void setOccurBalance(String value){
      	if(dataset!=null){
    		// The amount is passed as the caller's text without any numeric check.
    		dataset.addColumn("occur_balance");
    		if(dataset.getRowCount() == 0){
    			dataset.appendRow();
    		}
    		dataset.updateString("occur_balance", value);
    	}
	}
	
	
	/**
	 * 设置		转帐方向<br>
	 * 
	 * @param value 转帐方向
	 */
	public void setTransferDirection(String value){
      	if(dataset!=null){
    		// The class table lists 0 as bank to securities and 1 as securities to bank.
    		dataset.addColumn("transfer_direction");
    		if(dataset.getRowCount() == 0){
    			dataset.appendRow();
    		}
    		dataset.updateString("transfer_direction", value);
    	}
	}
	
	
	
	
}
