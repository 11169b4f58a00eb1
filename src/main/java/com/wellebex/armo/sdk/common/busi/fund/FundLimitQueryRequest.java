/*
 * Builds a function-28497 query by writing business_flag, client_type, fund code, fund company and
 * confirm_flag into the inherited dataset, and reads limit fields back. The explicit setters add
 * their column and append a row only when the dataset is empty. The dataset-based readers return
 * an empty string if dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

//基金限额/禁止查询-28497
public class FundLimitQueryRequest extends TradeBusiness{
	 public FundLimitQueryRequest(byte[] buffer){
	        super(buffer);
	        setFunctionId(28497);
	    }
	   public FundLimitQueryRequest(){
	        super(28497);
	    }
	   
	   public void setBusinessFlag(String business_flag){
			if(dataset == null){
				return;
			}
			dataset.addColumn("business_flag");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("business_flag",business_flag);
		}
	    
	    public void setClientType(String client_type){
			if(dataset == null){
				return;
			}
			dataset.addColumn("client_type");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("client_type",client_type);
		}
	    
	    public void setFundCode(String fund_code){
			if(dataset == null){
				return;
			}
			dataset.addColumn("fund_code");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("fund_code",fund_code);
		}
	    /**
	     * curr_limited and date_up_limited have no setters, so they are only read from what
	     * dataset already holds.
	     */
	    public String getCurrLimited(){
			if(dataset == null){
				return "";
			}
			return dataset.getString("curr_limited");
		}
	    
	    public void setFundCompany(String fund_company){
			if(dataset == null){
				return;
			}
			dataset.addColumn("fund_company");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("fund_company",fund_company);
		}
	    public String getDateUpLimited(){
			if(dataset == null){
				return "";
			}
			return dataset.getString("date_up_limited");
		} 

	/**
	 * Goes through the inherited getString instead of dataset with a null check, unlike the two
	 * readers above.
	 */
	public String getLimitAmount() {
		return getString("limit_amount");
	}

	public void setConfirmFlag(String value) {
		insertString("confirm_flag", value);
	}
}
