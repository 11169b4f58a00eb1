/*
 * Packet for function 51206 of subsystem 101 that sends the vc_mobile_tel and vc_sales_mobile
 * fields and reads back error_no and error_info. Without a dataset the readers return 0 and ""
 * respectively, and the setters do nothing.
 */
package com.wellebex.armo.sdk.common.busi.user;

public class SalesBindPacket extends SubSystemPacket {

	public SalesBindPacket() {
		super(51206);

	}

	public SalesBindPacket(byte[] content) {
		super(content);
		setFunctionId(51206);
	}

	public long getErrorNo() {
		if (this.dataset != null)
			return this.dataset.getLong("error_no");
		return 0;
	}

	public void setMobileTel(String tel) {
		if (this.dataset != null) {
			this.dataset.addColumn("vc_mobile_tel");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("vc_mobile_tel", tel);
		}

	}
	
	public void setSalesMobile(String mobile){
		if (this.dataset != null) {
			this.dataset.addColumn("vc_sales_mobile");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("vc_sales_mobile", mobile);
		}
	}

	/**
	 * Reads only the dataset, so text stored with setErrorInfo is not returned.
	 */
	public String getErrorInfo() {
		if (this.dataset != null)
			return this.dataset.getString("error_info");
		return "";
	}

}
