/*
 * Packet for function 710001 of subsystem 101 carrying a mobile number and a business type. Each
 * setter adds its column, appends a row only when the dataset has none, then updates the field.
 * Repeated calls therefore overwrite one row rather than adding rows.
 */
package com.wellebex.armo.sdk.common.busi.user;

public class MobileVerifyPacket extends SubSystemPacket {

	public MobileVerifyPacket() {
		super(710001);
	}

	public MobileVerifyPacket(byte[] content) {
		super(content);
		this.setFunctionId(710001);
	}

	public String getResult() {

		if (this.dataset != null)
			return this.dataset.getString("result");
		return "";
	}

	public void setMobileTel(String tel){

		if(this.dataset != null){
			this.dataset.addColumn("mobile_tel");	
			if(this.dataset.getRowCount()==0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("mobile_tel", tel);	
		}
		
	}

	public void setBusinessType(String typeStr){

		if(this.dataset != null){
			this.dataset.addColumn("business_type");	
			if(this.dataset.getRowCount()==0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("business_type", typeStr);	
		}
		
	}


}
