/*
 * Builds a push registration request under function id 731002 through PushRequest. Each setter
 * writes one named string field into the inherited dataset. It adds the column, and a first row
 * when the dataset is empty, so the update has a row to land in. Nothing is written when dataset
 * is null. getErrorInfo reads error_info and gives "" only when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.push;

/**
 * 客户端注册请求.
 */
public class PushRegisterRequest extends PushRequest {
	
	
 	public void setDeviceToken(String token) {
		if (dataset != null) {
			dataset.addColumn("device_token");
			// The row is appended only when none exists, so calling several setters in turn adds
			// no further rows.
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("device_token", token);
		}
		
	}

 	public void setPushCtype(String ctype) {
		if (dataset != null) {
			dataset.addColumn("push_ctype");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("push_ctype", ctype);
		}
		
	}

	public void setPushUserId(String userid) {
		if (dataset != null) {
			dataset.addColumn("push_user_id");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("push_user_id", userid);
		}
	}
	
 	public void setTerminalId(String terminalId) {
		if (dataset != null) {
			dataset.addColumn("terminal_id");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("terminal_id", terminalId);
		}
		
	}


	@Override
	public String getErrorInfo() {
		return dataset != null ? dataset.getString("error_info") : "";
	}		
	
	public PushRegisterRequest() {
		super(731002);
	}

}
