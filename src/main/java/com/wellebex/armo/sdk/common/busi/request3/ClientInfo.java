package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.t2sdk.base.data.dataset.DataSet;

/**
 * 客户信息查询
 *
 */

@Deprecated
public class ClientInfo extends TradeBusiness {
	
	/**
	 * 构造函数
	 *
	 */
	public ClientInfo()
	{
		// Unlike the other classes here, this passes two numbers to the parent. 415 is also the
		// function id that the byte-array constructor forces.
		super(103, 415);	
	}
	
	/**
	 * 构造函数
	 *
	 */
	public ClientInfo(byte[] data)
	{
		super(data);
		// Sets function 415 after the parent parses the bytes, so the object ends with 415
		// whatever the parsed data held.
		setFunctionId(415);
	}

	public String getIdNo() {
		// The field is read once into a local, so the null check and the lookup use the same
		// reference.
		DataSet dataset = this.dataSet;
		if (dataset != null)
			return dataset.getString("id_no");
		else 
			return null;
	}
	
	public String getClientType() {
		DataSet dataset = this.dataSet;
		if (dataset != null)
			return dataset.getString("client_type");
		else
			return null;
	}
	
	public String getClientStatus() {
		DataSet dataset = this.dataSet;
		if (dataset != null)
			return dataset.getString("client_status");
		else
			return null;
	}
	
	public String getClientName() {
		DataSet dataset = this.dataSet;
		if (dataset != null)
			return dataset.getString("client_name");
		else
			return null;
	}
	
	public String getOpenDate() {
		DataSet dataset = this.dataSet;
		if (dataset != null)
			return dataset.getString("open_date");
		else
			return null;
	}
	
	public String getRemark() {
		DataSet dataset = this.dataSet;
		if (dataset != null)
			return dataset.getString("remark");
		else
			return null;
	}
	
	public String getZipcode() {
		DataSet dataset = this.dataSet;
		if (dataset != null)
			return dataset.getString("zipcode");
		else
			return null;
	}
	
	public String getPhoneCode() {
		DataSet dataset = this.dataSet;
		if (dataset != null)
			return dataset.getString("phonecode");
		else
			return null;
	}
	
	public String getMobileTelephone() {
		DataSet dataset = this.dataSet;
		if (dataset != null)
			return dataset.getString("mobiletelephone");
		else
			return null;
	}
	
	public String getEmail() {
		DataSet dataset = this.dataSet;
		if (dataset != null)
			return dataset.getString("e_mail");
		else
			return null;
	}
	
	public String getAddress() {
		DataSet dataset = this.dataSet;
		if (dataset != null)
			return dataset.getString("address");
		else
			return null;
	}
	
	public String getNationality() {
		DataSet dataset = this.dataSet;
		if (dataset != null)
			return dataset.getString("nationality");
		else
			return null;
	}
	
	public String getProvince() {
		DataSet dataset = this.dataSet;
		if (dataset != null)
			return dataset.getString("province");
		else
			return null;
	}
	
	public String getCity() {
		DataSet dataset = this.dataSet;
		if (dataset != null)
			return dataset.getString("city");
		else
			return null;
	}
	
	public String getSection() {
		DataSet dataset = this.dataSet;
		if (dataset != null)
			return dataset.getString("section");
		else
			return null;
	}
	
	public String getIdKind() {
		DataSet dataset = this.dataSet;
		if (dataset != null)
			return dataset.getString("id_kind");
		else
			return null;
	}
}
