/*
 * Builds a function 201 request by writing account, station, branch and old, new and confirmation
 * password fields into one row of the inherited dataset, then reads error_no and error_info back
 * from it. Every setter returns early when the dataset is null, registers its column, and appends
 * a row only if the dataset has none. So the first setter called creates the row and the rest fill
 * it. Values are stored as given, and no comparison of new_password with new_password_check
 * happens here.
 */
package com.wellebex.armo.sdk.common.busi.option;

import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/**
 * 客户密码修改
 *
 */
public class PasswordChangeRequest extends OptionBaseRequest {
	public PasswordChangeRequest() {
		super(201);
	}

	public PasswordChangeRequest(byte[] opContext) {
		super(opContext);
		this.setFunctionId(201);
	}

	@Override
	public void setFundAccount(String fundAccount){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			dataset.addColumn("fund_account");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("fund_account", fundAccount);
		}
	}

	@Override
	public void setOpEntrustWay(String opEntrustWay){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			dataset.addColumn("op_entrust_way");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("op_entrust_way", opEntrustWay);
		}
	}

	/**
	 * The value is stored as-is, and a null value is handed straight to updateString.
	 */
	public void setNewPassword(String newPassword){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			dataset.addColumn("new_password");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("new_password", newPassword);
		}
	}

	@Override
	public String getErrorInfo(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "error_info");
		}
		return "";
	}

	public void setNewPasswordCheck(String newPasswordCheck){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			dataset.addColumn("new_password_check");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("new_password_check", newPasswordCheck);
		}
	}

	@Override
	public void setOpStation(String opStation){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			dataset.addColumn("op_station");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("op_station", opStation);
		}
	}

	/**
	 * password, old_password and new_password are separate columns, so setting one never fills
	 * another.
	 */
	@Override
	public void setPassword(String password){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			dataset.addColumn("password");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("password", password);
		}
	}

	public void setOldPassword(String oldPassword){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			dataset.addColumn("old_password");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("old_password", oldPassword);
		}
	}

	@Override
	public void setBranchNo(String branchNo){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			dataset.addColumn("branch_no");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("branch_no", branchNo);
		}
	}

	/**
	 * Reads the error_no column. Unlike getErrorInfo it is not an override, and it returns an
	 * empty string when no dataset is attached.
	 */
	public String getErrorNo9(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "error_no");
		}
		return "";
	}

	/**
	 * password_type goes into the same row as the passwords and is not checked against any allowed
	 * set here.
	 */
	public void setPasswordType(String passwordType){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			dataset.addColumn("password_type");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("password_type", passwordType);
		}
	}


}
