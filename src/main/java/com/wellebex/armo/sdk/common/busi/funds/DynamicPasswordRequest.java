/*
 * Builds a function 28017 request on top of FuturesLogin by writing account_content, comm_pwd,
 * dyn_pwd, password, input_content, entrust fields, branch and station into a single dataset row.
 * It then reads session_no, user_data, user_code and error_info back from the reply. Each setter
 * adds its column, appends a row only when the dataset is empty and writes the value, so the order
 * of calls does not matter. Without a dataset the setters do nothing and the dataset-based getters
 * return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.funds;

import com.wellebex.armo.sdk.common.busi.trade.futures.FuturesLogin;

public class DynamicPasswordRequest extends FuturesLogin
{

	public DynamicPasswordRequest(byte[] packetbuf)
	{
		super(packetbuf);
		// Called after the FuturesLogin parse, so the instance carries 28017, the same id that the
		// no-argument constructor passes.
		setFunctionId(28017);
	}
	
	/**
     * 获得会话号
     */
	public String getSessionNo()
	{
		// Reads session_no in lower snake case, whereas EntrustRequest writes its session field
		// under the column SessionNo.
		if(dataset != null)
			return dataset.getString("session_no");
		else
			return "";
	}
	
	public  void	setAccountContent(String accountContent)
	{
		if(dataset != null)
		{
			dataset.addColumn("account_content");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("account_content",accountContent);
		}
	}
	
	public  void	setCommPwd(String commPwd)
	{
		if(dataset != null)
		{
			dataset.addColumn("comm_pwd");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("comm_pwd",commPwd);
		}
	}
	
	public  void	setDynPwd(String dynPwd)
	{
		if(dataset != null)
		{
			dataset.addColumn("dyn_pwd");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("dyn_pwd",dynPwd);
		}
	}
	
	public  void	setEntrustSafety(String entrustSafety)
	{
		if(dataset != null)
		{
			dataset.addColumn("entrust_safety");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("entrust_safety",entrustSafety);
		}
	}
	
	public  void	setEntrustWay(String entrustWay)
	{
		if(dataset != null)
		{
			dataset.addColumn("entrust_way");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("entrust_way",entrustWay);
		}
	}
	
	public  void	setInputContent(String inputContent)
	{
		if(dataset != null)
		{
			dataset.addColumn("input_content");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("input_content",inputContent);
		}
	}
	
    /**
	 * 获取错误信息
	 */
	@Override
	public String getErrorInfo()
	{
		if(dataset != null)
			return dataset.getString("error_info");
		else
			return "";		
	}
	
	/**
     * 获得用户数据
     */
	public String getUserData()
	{
		if(dataset != null)
			return dataset.getString("user_data");
		else
			return "";
	}
	
	
	public  void	setOpStation(String opStation)
	{
		if(dataset != null)
		{
			dataset.addColumn("op_station");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("op_station",opStation);
		}
	}
	
	public  void	setPassword(String password)
	{
		if(dataset != null)
		{
			dataset.addColumn("password");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("password",password);
		}
	}
	
	public  void	setBranchNo(String branchNo)
	{
		if(dataset != null)
		{
			dataset.addColumn("branch_no");
			if(dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("branch_no",branchNo);
		}
	}
	
	public  DynamicPasswordRequest()
	{
		super(28017);
	}

	/**
	 * Uses the inherited getString rather than the dataset null check, so its result when there is
	 * no dataset depends on that method.
	 */
	public String getUserCode() {
		return getString("user_code");
	}
}
