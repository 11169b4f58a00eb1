/*
 * Extends OptionLogin instead of the base request used by the neighbouring classes, and passes 200
 * to its constructor. Setters write account_content, content_type, input_content, comm_pwd,
 * dyn_pwd and mob_ck_code into one row of the inherited dataset, appending that row only when the
 * dataset is empty. Getters read fund_account, client_id, UserCode, SessionNo and user_data back.
 * With no dataset attached, setters do nothing and getters return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.option;

import com.wellebex.armo.sdk.common.busi.trade.option.OptionLogin;
import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/**
 * 期权二次认证
 *
 */
public class SecondaryAuthRequest extends OptionLogin {
	/**
	 * There is no context-buffer constructor, so instances always start from what the
	 * OptionLogin(int) constructor builds.
	 */
	public SecondaryAuthRequest() {
		super(200);
	}


	@Override
	public String getFundAccount(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "fund_account");
		}
		return "";
	}

	public void setAccountContent(String accountContent){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			dataset.addColumn("account_content");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("account_content", accountContent);
		}
	}

	@Override
	public String getClientId(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "client_id");
		}
		return "";
	}

	public void setCommPwd(String commPwd){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			dataset.addColumn("comm_pwd");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("comm_pwd", commPwd);
		}
	}

	public void setContentType(String contentType){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			dataset.addColumn("content_type");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("content_type", contentType);
		}
	}

	/**
	 * dyn_pwd, comm_pwd and mob_ck_code are three separate columns, so setting one leaves the
	 * others untouched.
	 */
	public void setDynPwd(String dynPwd){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			dataset.addColumn("dyn_pwd");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("dyn_pwd", dynPwd);
		}
	}

	public void setInputContent(String inputContent){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			dataset.addColumn("input_content");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("input_content", inputContent);
		}
	}

	public void setMobCkCode(String mobCkCode){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			dataset.addColumn("mob_ck_code");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("mob_ck_code", mobCkCode);
		}
	}

	/**
	 * Column names are read exactly as written: mixed-case UserCode and SessionNo sit next to
	 * lower-case ones like user_data. Any rename must keep these exact spellings.
	 */
	@Override
	public String getUserCode(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "UserCode");
		}
		return "";
	}

	@Override
	public String getSessionNo(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "SessionNo");
		}
		return "";
	}

	@Override
	public String getUserData(){
		Dataset dataset = this.dataset;
		if(dataset!=null){
			return dataset.getString( "user_data");
		}
		return "";
	}


}
