/*
 * Packet for function 710002 of subsystem 101. setMobileTel writes mobile_tel, appending a row
 * first when the dataset is empty. getResult reads result, giving "" without a dataset.
 */
package com.wellebex.armo.sdk.common.busi.user;

public class MobilePacket extends SubSystemPacket {

	public MobilePacket() {
		super(710002);

	}

	public MobilePacket(byte[] content) {
		super(content);
		this.setFunctionId(710002);

	}

	public String getResult() {

		if (this.dataset != null)
			return dataset.getString("result");
		return "";

	}

	public void setMobileTel(String tel) {
		if (this.dataset != null) {
			this.dataset.addColumn("mobile_tel");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("mobile_tel", tel);
		}

	}

}
