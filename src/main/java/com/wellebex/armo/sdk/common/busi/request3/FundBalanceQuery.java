package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Fun-DataSet <br>
 * 查询资金明细<br>
 * 包含以下内容：<br>
 *  * <input name="FunctionId" type="hidden" value="405"/>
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
     <td>money_type</td>
     <td>币种</td>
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
    <tr>
     <td></td>
     <td>fund_balance</td>
     <td>资产总值</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>fetch_balance</td>
     <td>可取金额</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>money_type</td>
     <td>币种</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>market_value</td>
     <td>证券市值</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>current_balance</td>
     <td>当前余额</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>enable_balance</td>
     <td>可用金额</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>asset_balance</td>
     <td>资金资产</td>
     <td>无</td>
    </tr>
   </table>

 * 需要注意的是，测试单笔委托是否成功，要测试返回码是否为0，如果不为0，表示处理失败，需要查看error_info
 * 字段值

 */





public class FundBalanceQuery  extends TradeBusiness{

	/**
	 * Function id 405 is passed alone to the base constructor.
	 */
	public FundBalanceQuery() {
		super(405);
	}
	
	/**
	 * The id is fixed at 405 after the base constructor has read data.
	 */
	public FundBalanceQuery(byte[] data) {
		super(data);
		this.setFunctionId(405);
	}
	
	/**
	 * 设置	必填	客户代码
	 * @param value 客户代码
	 */
	@Override
	public void setClientId(String value){
      	// Same write sequence as the other setters: add the column, append one row only when the
      	// dataset is empty, then update. So all fields share that single appended row. A null
      	// dataset makes this a no-op.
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
    		// The column key is SessionNo in mixed case, unlike the snake-case fields, and must be
    		// spelled exactly so.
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
	 * 设置	必填	币种<br>
	 * 
	 * @param value 币种
	 */
	public void setMoneyType(String value){
      	if(dataset!=null){
    		// money_type is a request field here and also a response field read by getMoneyType,
    		// under the same key.
    		dataset.addColumn("money_type");
    		if(dataset.getRowCount() == 0){
    			dataset.appendRow();
    		}
    		dataset.updateString("money_type", value);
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
	 * 获取	币种
	 * @return String 币种 
	 */
	public String getMoneyType(){
		// Reads money_type as it stands in the dataset at the moment of the call, or "" without a
		// dataset.
		if(dataset!=null){
			return dataset.getString("money_type");
		}
		return "";
	}
	
	/**
	 * 获取	资金资产
	 * @return String 资金资产 
	 */
	public String getAssetBalance(){
		// Each balance getter returns the text as held, with "" for a missing dataset. Parsing ""
		// as a number fails, so check it first.
		if(dataset!=null){
			return dataset.getString("asset_balance");
		}
		return "";
	}
	
	/**
	 * 获取	当前余额
	 * @return String 当前余额 
	 */
	public String getCurrentBalance(){
		if(dataset!=null){
			return dataset.getString("current_balance");
		}
		return "";
	}
	
	/**
	 * 获取	可用金额
	 * @return String 可用金额 
	 */
	public String getEnableBalance(){
		if(dataset!=null){
			return dataset.getString("enable_balance");
		}
		return "";
	}
	
	/**
	 * 获取	可取金额
	 * @return String 可取金额 
	 */
	public String getFetchBalance(){
		if(dataset!=null){
			return dataset.getString("fetch_balance");
		}
		return "";
	}
	
	/**
	 * 获取	资产总值
	 * @return String 资产总值 
	 */
	public String getFundBalance(){
		if(dataset!=null){
			return dataset.getString("fund_balance");
		}
		return "";
	}
	
	/**
	 * 获取	证券市值
	 * @return String 证券市值 
	 */
	public String getMarketValue(){
		if(dataset!=null){
			return dataset.getString("market_value");
		}
		return "";
	}
	

	public String getCurrentAvailable() {
		return getEnableBalance();
	}

	public String getCurrentValue() {
		return getMarketValue();
	}

	public String getTotalCostValue() {
		return getAssetBalance();
	}

}
