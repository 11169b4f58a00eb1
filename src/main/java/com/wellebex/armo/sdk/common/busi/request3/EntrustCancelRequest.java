package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Fun-Proc <br>
 * 交易委托撤单请求<br>
 * 包含以下内容：<br>
 *  * <input name="FunctionId" type="hidden" value="304"/>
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
     <td>entrust_no</td>
     <td>委托编号</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>exchange_type</td>
     <td>交易市场</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>stock_account</td>
     <td>股东帐号</td>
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






public class EntrustCancelRequest extends TradeBusiness{

	/**
	 * Function id 304 is passed alone to the base constructor.
	 */
	public EntrustCancelRequest() {
		super(304);
	}
	
	/**
	 * 设置	必填	客户代码
	 * @param value 客户代码
	 */
	@Override
	public void setClientId(String value){
      	// Adds the column, appends a row only while the dataset is empty, then writes. So every
      	// field of the cancel request lands in that one row. A null dataset makes this a no-op.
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
    		// The key is SessionNo in mixed case and must be spelled exactly so.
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
	 * 设置	必填	交易市场
	 * @param value 交易市场
	 */
	@Override
	public void setExchangeType(String value){
      	if(dataset!=null){
    		dataset.addColumn("exchange_type");
    		if(dataset.getRowCount() == 0){
    			dataset.appendRow();
    		}
    		dataset.updateString("exchange_type", value);
    	}
	}
	
	/**
	 * 设置	必填	委托编号
	 * @param value 委托编号
	 */
	public void setEntrustNo(String value){
      	if(dataset!=null){
    		// Names the order to cancel. The class table lists it with exchange_type and
    		// stock_account among the request fields.
    		dataset.addColumn("entrust_no");
    		if(dataset.getRowCount() == 0){
    			dataset.appendRow();
    		}
    		dataset.updateString("entrust_no", value);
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
    		// Stored under password, a different column from fund_password.
    		dataset.addColumn("password");
    		if(dataset.getRowCount() == 0){
    			dataset.appendRow();
    		}
    		dataset.updateString("password", value);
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
	

}
