/*
 * Reads client-information fields such as id_no, client_name, address and id_kind out of the
 * dataset inherited from TradeBusiness, and is marked deprecated. The no-argument constructor
 * passes 103 and 415 to the superclass. The byte-array constructor hands the bytes to the
 * superclass and then sets function number 415. Each getter reads one string column and returns
 * null when no dataset is present; the class has no setters of its own.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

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
		// This passes two numbers to the superclass, while the byte-array form below sets only
		// 415.
		super(103, 415);	
	}
	
	/**
	 * 构造函数
	 *
	 */
	public ClientInfo(byte[] data)
	{
		super(data);
		// This runs after super(data) has taken the bytes, so the object ends construction with
		// 415.
		setFunctionId(415);
	}

	public String getIdNo() {
		// Copying the field into a local makes the null check and the getString call use the same
		// reference, even if the field is reassigned in between.
		Dataset dataset = this.dataset;
		// Returns null, not the empty string used by the other classes in this package, so callers
		// must null-check the result.
		if (dataset != null)
			return dataset.getString("id_no");
		else 
			return null;
	}
	
	public String getClientType() {
		Dataset dataset = this.dataset;
		if (dataset != null)
			return dataset.getString("client_type");
		else
			return null;
	}
	
	public String getClientStatus() {
		Dataset dataset = this.dataset;
		if (dataset != null)
			return dataset.getString("client_status");
		else
			return null;
	}
	
	public String getClientName() {
		Dataset dataset = this.dataset;
		if (dataset != null)
			return dataset.getString("client_name");
		else
			return null;
	}
	
	public String getOpenDate() {
		Dataset dataset = this.dataset;
		if (dataset != null)
			return dataset.getString("open_date");
		else
			return null;
	}
	
	public String getRemark() {
		Dataset dataset = this.dataset;
		if (dataset != null)
			return dataset.getString("remark");
		else
			return null;
	}
	
	public String getZipcode() {
		Dataset dataset = this.dataset;
		if (dataset != null)
			return dataset.getString("zipcode");
		else
			return null;
	}
	
	public String getPhoneCode() {
		Dataset dataset = this.dataset;
		// The key must be spelled exactly as it is held in the dataset. Here phonecode and
		// mobiletelephone have no underscore, while e_mail has one.
		if (dataset != null)
			return dataset.getString("phonecode");
		else
			return null;
	}
	
	public String getMobileTelephone() {
		Dataset dataset = this.dataset;
		if (dataset != null)
			return dataset.getString("mobiletelephone");
		else
			return null;
	}
	
	public String getEmail() {
		Dataset dataset = this.dataset;
		if (dataset != null)
			return dataset.getString("e_mail");
		else
			return null;
	}
	
	public String getAddress() {
		Dataset dataset = this.dataset;
		if (dataset != null)
			return dataset.getString("address");
		else
			return null;
	}
	
	public String getNationality() {
		Dataset dataset = this.dataset;
		if (dataset != null)
			return dataset.getString("nationality");
		else
			return null;
	}
	
	public String getProvince() {
		Dataset dataset = this.dataset;
		if (dataset != null)
			return dataset.getString("province");
		else
			return null;
	}
	
	public String getCity() {
		Dataset dataset = this.dataset;
		if (dataset != null)
			return dataset.getString("city");
		else
			return null;
	}
	
	public String getSection() {
		Dataset dataset = this.dataset;
		if (dataset != null)
			return dataset.getString("section");
		else
			return null;
	}
	
	public String getIdKind() {
		Dataset dataset = this.dataset;
		if (dataset != null)
			return dataset.getString("id_kind");
		else
			return null;
	}
}
