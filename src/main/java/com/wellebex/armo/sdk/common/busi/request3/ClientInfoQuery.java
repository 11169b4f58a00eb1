package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * Fun-DataSet <br>
 * 获取用户基本信息
 * 包含以下内容：<br>
 *  * <input name="FunctionId" type="hidden" value="415"/>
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
     <td>client_name</td>
     <td>客户姓名</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>id_kind</td>
     <td>证件类别</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>id_no</td>
     <td>证件号码</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>organ_prop</td>
     <td>机构属性</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>e_mail</td>
     <td>电子邮件</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>address</td>
     <td>地址</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>zipcode</td>
     <td>邮编</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>mobiletelephone</td>
     <td>手机号码</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>risk_info</td>
     <td>客户风险等级</td>
     <td>无</td>
    </tr>
    <tr>
     <td></td>
     <td>error_info</td>
     <td>错误信息</td>
     <td>无</td>
    </tr>
   </table>

 * 需要注意的是，测试单笔委托是否成功，要测试返回码是否为0，如果不为0，表示处理失败，需要查看error_info
 * 字段值

 */





public class ClientInfoQuery extends TradeBusiness{
	
	/**
	 * Function id 415 is passed alone to the base constructor, unlike the deprecated classes that
	 * also pass 103.
	 */
	public ClientInfoQuery() {
		super(415);
	}
	
	/**
	 * The id is fixed at 415 after the base constructor has consumed data.
	 */
	public ClientInfoQuery(byte[] data) {
		super(data);
		this.setFunctionId(415);
	}
	
	/**
	 * 设置	必填	资金帐号
	 * @param value 资金帐号
	 */
	@Override
	public void setFundAccount(String value){
      	// Each setter adds its column, then appends a row only while the dataset has none, and
      	// then writes the value. This way the setters together append at most one row. With a null
      	// dataset the call does nothing.
      	if(dataset!=null){
    		dataset.addColumn("fund_account");
    		// Only the first setter call on an empty dataset creates the row. Later calls see a
    		// row count of at least one and skip this.
    		if(dataset.getRowCount() == 0){
    			dataset.appendRow();
    		}
    		dataset.updateString("fund_account", value);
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
	 * 获取	错误信息
	 * @return String 错误信息 
	 */
	@Override
	public String getErrorInfo(){
		// Returns the empty string, not null, when there is no dataset. An empty result alone does
		// not show that the server sent no error text.
		if(dataset!=null){
			return dataset.getString("error_info");
		}
		return "";
	}
	
	/**
	 * 设置	必填	站点地址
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
	 * 设置	必填	密码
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
	 * 获取	地址
	 * @return String 地址 
	 */
	public String getAddress(){
		// Every getter here reads by exact column name from the response table and returns "" when
		// there is no dataset. Renaming a key such as e_mail or mobiletelephone breaks the lookup.
		if(dataset!=null){
			return dataset.getString("address");
		}
		return "";
	}
	
	/**
	 * 获取	客户姓名
	 * @return String 客户姓名 
	 */
	public String getClientName(){
		if(dataset!=null){
			return dataset.getString("client_name");
		}
		return "";
	}
	
	/**
	 * 获取	电子邮件
	 * @return String 电子邮件 
	 */
	public String getEmail(){
		if(dataset!=null){
			return dataset.getString("e_mail");
		}
		return "";
	}
	
	/**
	 * 获取	证件类别
	 * @return String 证件类别 
	 */
	public String getIdKind(){
		if(dataset!=null){
			return dataset.getString("id_kind");
		}
		return "";
	}
	
	/**
	 * 获取	证件号码
	 * @return String 证件号码 
	 */
	public String getIdNo(){
		if(dataset!=null){
			return dataset.getString("id_no");
		}
		return "";
	}
	
	/**
	 * 获取	手机号码
	 * @return String 手机号码 
	 */
	public String getMobiletelephone(){
		// The method name keeps the single-word spelling of the column mobiletelephone.
		if(dataset!=null){
			return dataset.getString("mobiletelephone");
		}
		return "";
	}
	
	/**
	 * 获取	机构属性
	 * @return String 机构属性 
	 */
	public String getOrganProp(){
		if(dataset!=null){
			return dataset.getString("organ_prop");
		}
		return "";
	}
	
	/**
	 * 获取	客户风险等级
	 * @return String 客户风险等级 
	 */
	public String getRiskInfo(){
		if(dataset!=null){
			return dataset.getString("risk_info");
		}
		return "";
	}
	
	/**
	 * 获取	邮编
	 * @return String 邮编 
	 */
	public String getZipcode(){
		if(dataset!=null){
			return dataset.getString("zipcode");
		}
		return "";
	}

	public String getClientType() {
		return getString("client_type");
	}

	public String getEMail() {
		return getString("e_mail");
	}
}
