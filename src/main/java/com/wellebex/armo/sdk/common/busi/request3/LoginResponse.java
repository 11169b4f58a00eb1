/*
 * Carries the function-200 login exchange on the dataset inherited from TradeBusiness. Setters
 * fill request fields such as password, comm_pwd, dyn_pwd, op_station and entrust_safety; getters
 * read reply fields such as login_time, client_id, SessionNo and corp_risk_level. Most setters add
 * the column, create the one row if the dataset is empty and update it, doing nothing when the
 * dataset is null. The short setters near the end go through the inherited insertString. Several
 * pairs of setters target the same column under different names.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 登录请求与应答（功能号200）
 *
 *
 */
public class LoginResponse extends TradeBusiness
{
	/**
	 * 构造函数
	 * 
	 */
	public LoginResponse()
	{
		// The number 200 goes to the superclass; the byte-array form below sets the same number
		// after handing over the received bytes.
		super(200);	
	}
	
	/**
	 * 构造函数
	 *
	 */
	public LoginResponse(byte [] data){
		super(data);
		// The number is set after super(data), because this form cannot pass it to the superclass.
		setFunctionId(200);
	}
	
	/**
	 * 获取登录时间
	 * @return 登录时间
	 */
	public String getLoginTime() {
		// Getters that test dataset here return the empty string when it is null. A missing
		// dataset and a blank field therefore look the same to the caller.
		if(dataset!=null)
			return dataset.getString("login_time");
		else
			return "";
	}
	
	/**
	 * 获取系统状态
	 * @return 系统状态
	 */
	public String getSysStatus() {
		if(dataset!=null)
			return dataset.getString("sys_status");
		else
			return "";
	}
	
	/**
	 * 获取用户保留信息
	 * @return 用户保留信息
	 */
	public String getUserReserveMesg() {
		if(dataset!=null)
			return dataset.getString("user_reserve_mesg");
		else
			return "";
	}
	
	/**
	 * 获取有效标志
	 * @return 有效标志
	 */
	public String getValidFlag() {
		if(dataset!=null)
			return dataset.getString("valid_flag");
		else
			return "";
	}
	
	/**
	 * 获取风险提示
	 * @return 风险提示
	 */
	public String getRiskAlertInfo() {
		if(dataset!=null)
			return dataset.getString("risk_alert_info");
		else
			return "";
	}
	
	/**
	 * 获取身份证提示
	 * @return 身份证提示
	 */
	public String getIdCardAlertInfo() {
		if(dataset!=null)
			return dataset.getString("id_card_alert_info");
		else
			return "";
	}

	/**
	 * 资金帐号
	 */
	@Override
	public String getFundAccount() {
		if(dataset!=null)
			return dataset.getString("fund_account");
		else
			return "";
	}

	/**
	 * 委托方式
	 */
	@Override
	public void setOpEntrustWay(String value) {
		// Writes the same op_entrust_way column that setEntrustWay fills through insertString.
		if(dataset!=null)
		{
			dataset.addColumn("op_entrust_way");
			if (dataset.getRowCount()==0)
				dataset.appendRow();
			dataset.updateString("op_entrust_way",value);
		}
	}
	
	/**
	 * 账户内容
	 */
	public void setAccountContent(String value) {
		if(dataset!=null)
		{
			// Each explicit setter does three steps: declare the column, create the single row if
			// the dataset is empty, then write. The row-count check makes repeated setters share
			// one row instead of appending more.
			dataset.addColumn("account_content");
			if (dataset.getRowCount()==0)
				dataset.appendRow();
			dataset.updateString("account_content",value);
		}
	}
	
	/**
	 * 返回错误信息
	 */
	@Override
	public String getErrorInfo() {
		if(dataset!=null)
			return dataset.getString("error_info");
		return "";
	}

	@Override
	public String getClientId() 
	{
		if(dataset != null)
			return dataset.getString("client_id");
		else
			return "";
	}
	
	/**
	 * 设置通信密码(commpassword)
	 * @param value
	 */
	public void setCommPassword(String value) {
		if(dataset!=null)
		{
			// Writes the commpassword column, which is separate from the comm_pwd column filled by
			// setCommPwd and setAuthPassword. A value set here does not appear under comm_pwd.
			dataset.addColumn("commpassword");
			if (dataset.getRowCount()==0)
				dataset.appendRow();
			dataset.updateString("commpassword",value);
		}
	}
	
	/**
	 * 设置操作站点
	 */
	@Override
	public void setOpStation(String value) {
		if(dataset!=null)
		{
			dataset.addColumn("op_station");
			if (dataset.getRowCount()==0)
				dataset.appendRow();
			dataset.updateString("op_station",value);
		}
	}
	
	/**
	 * 设置密码
	 */
	@Override
	public void setPassword(String value) {
		if(dataset!=null)
		{
			dataset.addColumn("password");
			if (dataset.getRowCount()==0)
				dataset.appendRow();
			dataset.updateString("password",value);
		}
	}
	
	/**
	 * 通信密码
	 */
	public void setCommPwd(String value) {
		if(dataset!=null)
		{
			// Fills the same comm_pwd column as setAuthPassword, which reaches it through
			// insertString.
			dataset.addColumn("comm_pwd");
			if (dataset.getRowCount()==0)
				dataset.appendRow();
			dataset.updateString("comm_pwd",value);
		}
	}
	
	/**
	 * 营业部代码
	 */
	@Override
	public void setBranchNo(String value) {
		if(dataset!=null)
		{
			dataset.addColumn("branch_no");
			if (dataset.getRowCount()==0)
				dataset.appendRow();
			dataset.updateString("branch_no",value);
		}
	}
	
	/**
	 * 委托安全
	 */
	@Override
	public void setEntrustSafety(String value) {
		if(dataset!=null)
		{
			dataset.addColumn("entrust_safety");
			if (dataset.getRowCount()==0)
				dataset.appendRow();
			dataset.updateString("entrust_safety",value);
		}
	}
	
	/**
	 * 提示信息
	 */
	public String getAlertInfo() {
		if(dataset!=null)
			return dataset.getString("alert_info");
		// Reads alert_info, a column separate from the risk_alert_info and id_card_alert_info
		// columns read above.
		return "";
	}
	
	/**
	 * 内容类型
	 */
	public void setContentType(String value) {
		if(dataset!=null)
		{
			dataset.addColumn("content_type");
			if (dataset.getRowCount()==0)
				dataset.appendRow();
			dataset.updateString("content_type",value);
		}
	}
	
	public String getBranchNo() {
		if(dataset!=null)
			return dataset.getString("branch_no");
		return "";
	}
	
	public String getClientName() {
		if(dataset!=null)
			return dataset.getString("client_name");
		return "";
	}
	
	/**
	 * 动态口令
	 * @param value
	 */
	public void setDynPwd(String value) {
		if(dataset!=null)
		{
			// Fills the dyn_pwd column, the same one setDynamicPassword writes.
			dataset.addColumn("dyn_pwd");
			if (dataset.getRowCount()==0)
				dataset.appendRow();
			dataset.updateString("dyn_pwd",value);
		}
	}
	
	/**
	 * 到期日期
	 */
	public String getCorpEndDate()
	{
		if(dataset != null)
			return dataset.getString("corp_end_date");
		else
			return "";
	}
	
	/**
	 * 输入相关内容
	 * @param value
	 */
	public void setInputContent(String value)
	{
		if(dataset != null)
		{
			dataset.addColumn("input_content");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("input_content",value);
		}
	}
	
	/**
	 * 用户代码
	 * @return 用户代码
	 */
	@Override
	public String getUserCode()
	{
		// The key UserCode is in mixed case, unlike most snake_case keys here, and must be used
		// exactly as written; SessionNo and UserParam1 to UserParam3 follow the same pattern.
		if(dataset != null)
			return dataset.getString("UserCode");
		else
			return "";
	}
	
	/**
	 * 客户风险等级
	 * @return 客户风险等级
	 */
	public String getCorpRiskLevel()
	{
		if(dataset != null)
			return dataset.getString("corp_risk_level");
		else
			return "";
	}
	
	/**
	 * 设置手机口令
	 * @param value
	 */
	public void setMobCkCode(String value)
	{
		if(dataset != null)
		{
			dataset.addColumn("mob_ck_code");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("mob_ck_code",value);
		}
	}

	/**
	 * SessionNo
	 *  
	 */
	 @Override
	 public String getSessionNo() 
	 {
		 // Reads SessionNo, a different column from session_id, which getSessionId reads.
		 if(dataset != null)
		 	return dataset.getString("SessionNo");
		 else 
		 	return "";
	 }
	 
	 /**
	  * 客户风险等级名称
	  * @return 客户风险等级名称
	  */
	 public String getCorpRisklevelName()
	 {
		 if(dataset != null)
			 return dataset.getString("corp_risklevel_name");
		 else 
			 return "";
	 }
	 
	 /**
	  * 最后登录地区代码
	  * @return 最后登录地区代码
	  */
	 public String getLastLoginRegion()
	 {
		 if(dataset != null)
			 return dataset.getString("last_login_region");
		 else
			 return "";
	 }
	 
	 /**
	  * 最后登录MAC地址
	  * @return 最后登录MAC地址
	  */
	 public String getLastMacAddr()
	 {
		 if(dataset != null)
			 return dataset.getString("last_mac_addr");
		 else
			 return "";
	 }

	 /**
	  * 获取用户参数1
	  */
	 @Override
	 public String getUserParam1() 
	 {
		 if(dataset != null)
			 return dataset.getString("UserParam1");
		 else 
			 return "";
	 }

	 /**
	  * 最后操作站点
	  * @return 最后操作站点
	  */
	 public String getLastOpStation()
	 {
		 if(dataset != null)
			 return dataset.getString("last_op_station");
		 else
			 return "";
	 }
	 
	 /**
	  * 获取用户参数2
	  */
	 @Override
	 public String getUserParam2() 
	 {
		 if(dataset != null)
			 return dataset.getString("UserParam2");
		 else 
			 return "";
	 }
	 
	 /**
	  * 登录日期
	  * @return 登录日期
	  */
	 public String getLoginDate()
	 {
		 if(dataset != null)
			 return dataset.getString("login_date");
		 else
			 return "";
	 }
	 
	 /**
	  * 获取用户参数3
	  */
	 @Override
	 public String getUserParam3() 
	 {
		 if(dataset != null)
			 return dataset.getString("UserParam3");
		 else 
			 return "";
	 }

	public String getAccountName() {
		// Delegates to the inherited getString instead of testing dataset here. Its result when no
		// dataset exists therefore follows that method, not the empty-string rule of the getters
		// above.
		return getString("account_name");
	}

	public String getLoginResult() {
		return getString("login_result");
	}

	public String getMoneyType() {
		return getString("money_type");
	}

	public String getOldClientId() {
		return getString("old_client_id");
	}

	public String getSessionId() {
		return getString("session_id");
	}

	public void setAuthPassword(String value) {
		// Stores under comm_pwd, the same column setCommPwd writes, but through the inherited
		// insertString.
		insertString("comm_pwd", value);
	}

	public void setDynamicPassword(String value) {
		insertString("dyn_pwd", value);
	}

	public void setEntrustWay(String value) {
		// Writes op_entrust_way, the column setOpEntrustWay also sets.
		insertString("op_entrust_way", value);
	}

	public void setProductCode(String value) {
		insertString("product_code", value);
	}

	public void setSafetyType(String value) {
		// Writes entrust_safety, the same column setEntrustSafety fills.
		insertString("entrust_safety", value);
	}

	/**
	 * 类型代码
	 */
	public void setTypeCode(String value) {
		// Like the other explicit setters, this does nothing when there is no dataset.
		if (dataset != null) {
			dataset.addColumn("type_code");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("type_code", value);
		}
	}

	/**
	 * 设备编号
	 */
	public void setDeviceId(String value) {
		if (dataset != null) {
			dataset.addColumn("device_id");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("device_id", value);
		}
	}
}
