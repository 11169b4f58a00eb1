/*
 * Login request for function 200. Its setters put credentials, channel, station, branch and
 * verification inputs into the inherited dataset. Its getters read account, session, user
 * parameters, risk and alert texts, and last-login details out of it. Every setter adds its
 * column, creates a row only when the dataset is empty and updates the value, so all inputs land
 * together in one row and can be set in any order. Every getter returns an empty string when there
 * is no dataset, which a caller cannot tell apart from a field that is present but blank.
 */
package com.wellebex.armo.sdk.common.busi.request2;

public class LoginRequest2 extends BusinessRequest {

    /**
     * The function id is assigned only after the superclass has been built from the error-info
     * buffer.
     */
    public LoginRequest2(byte[] errorInfo){
		super(errorInfo);
		setFunctionId(200);
    }
    
    
    /**
     * Overrides the inherited accessor: the value comes from the fund_account column of the
     * dataset, or an empty string when there is no dataset.
     */
    @Override
    public String getFundAccount() {
        if (null != dataset) {
            return dataset.getString("fund_account");
        }
        return "";
    }
	



    /**
     * Each setter adds its column on every call, so setting the same field twice relies on the
     * dataset accepting a column it already has.
     */
    @Override
    public void setOpEntrustWay(String value) {
        if (null != dataset) {
            dataset.addColumn("op_entrust_way");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("op_entrust_way", value);
        }
    }
    

    /**
     * Writes comm_pwd, while setCommpassword below writes a separate commpassword column, so the
     * two are independent fields and setting one leaves the other unset.
     */
    public void setCommPwd(String value) {
        if (null != dataset) {
            dataset.addColumn("comm_pwd");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("comm_pwd", value);
        }
    }
    

    @Override
    public String getErrorInfo() {
        if (null != dataset) {
            return dataset.getString("error_info");
        }
        return "";
    }

  
    @Override
    public String getClientId() {
        if (null != dataset) {
            return dataset.getString("client_id");
        }
        return "";
    }


    public void setCommpassword(String value) {
        if (null != dataset) {
            dataset.addColumn("commpassword");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("commpassword", value);
        }
    }
    

    @Override
    public void setOpStation(String value) {
        if (null != dataset) {
            dataset.addColumn("op_station");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("op_station", value);
        }
    }
    

    @Override
    public void setPassword(String value) {
        if (null != dataset) {
            dataset.addColumn("password");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("password", value);
        }
    }
    

    /**
     * The dynamic password goes into its own dyn_pwd column next to password; neither setter
     * clears or checks the other.
     */
    public void setDynPwd(String value) {
        if (null != dataset) {
            dataset.addColumn("dyn_pwd");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("dyn_pwd", value);
        }
    }
    


    @Override
    public void setBranchNo(String value) {
        if (null != dataset) {
            dataset.addColumn("branch_no");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("branch_no", value);
        }
    }
    

    @Override
    public void setEntrustSafety(String value) {
        if (null != dataset) {
            dataset.addColumn("entrust_safety");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("entrust_safety", value);
        }
    }
    

    /**
     * The risk level comes back as the raw string stored in corp_risk_level; no conversion is done
     * here.
     */
    public String getCorpRiskLevel() {
        if (null != dataset) {
            return dataset.getString("corp_risk_level");
        }
        return "";
    }
    

    /**
     * Stores input_content exactly as given; nothing here checks it against content_type or
     * account_content.
     */
    public void setInputContent(String value) {
        if (null != dataset) {
            dataset.addColumn("input_content");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("input_content", value);
        }
    }
    


    public String getLastLoginRegion() {
        if (null != dataset) {
            return dataset.getString("last_login_region");
        }
        return "";
    }
    

    public String getLastMacAddr() {
        if (null != dataset) {
            return dataset.getString("last_mac_addr");
        }
        return "";
    }
    

    public void setMobCkCode(String value) {
        if (null != dataset) {
            dataset.addColumn("mob_ck_code");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("mob_ck_code", value);
        }
    }
    
    public String getLastOpStation() {
        if (null != dataset) {
            return dataset.getString("last_op_station");
        }
        return "";
    }

    public void setAccountContent(String value) {
        if (null != dataset) {
            dataset.addColumn("account_content");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("account_content", value);
        }
    }

    /**
     * UserCode, SessionNo and UserParam1 to UserParam3 use mixed-case column names, unlike the
     * snake_case fields, so these exact spellings must be passed to getString.
     */
    @Override
    public String getUserCode() {
        if (null != dataset) {
            return dataset.getString("UserCode");
        }
        return "";
    }
  

    public String getSysStatus() {
        if (null != dataset) {
            return dataset.getString("sys_status");
        }
        return "";
    }
    
    public void setContentType(String value) {
        if (null != dataset) {
            dataset.addColumn("content_type");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("content_type", value);
        }
    }

    /**
     * Reads SessionNo with the same spelling that BatchSubmitRequest.setSessionNo writes.
     */
    @Override
    public String getSessionNo() {
        if (null != dataset) {
            return dataset.getString("SessionNo");
        }
        return "";
    }


    public String getUserReserveMesg() {
        if (null != dataset) {
            return dataset.getString("user_reserve_mesg");
        }
        return "";
    }


    /**
     * Returns the flag as raw text; interpreting its values is left to the caller.
     */
    public String getValidFlag() {
        if (null != dataset) {
            return dataset.getString("valid_flag");
        }
        return "";
    }

    public String getRiskAlertInfo() {
        if (null != dataset) {
            return dataset.getString("risk_alert_info");
        }
        return "";
    }    

    @Override
    public String getUserParam1() {
        if (null != dataset) {
            return dataset.getString("UserParam1");
        }
        return "";
    }

    public String getIdCardAlertInfo() {
        if (null != dataset) {
            return dataset.getString("id_card_alert_info");
        }
        return "";
    }

    @Override
    public String getUserParam2() {
        if (null != dataset) {
            return dataset.getString("UserParam2");
        }
        return "";
    }

    public String getAlertInfo() {
        if (null != dataset) {
            return dataset.getString("alert_info");
        }
        return "";
    }

    @Override
    public String getUserParam3() {
        if (null != dataset) {
            return dataset.getString("UserParam3");
        }
        return "";
    }

    /**
     * Passes 200 directly to the superclass, the same id the error-info constructor assigns
     * afterwards.
     */
    public LoginRequest2(){
		super(200);
		
	}
}
