/*
 * Builds a function-7418 request from fund account, entrust way, action_in, fund company, station,
 * password, branch and business_class fields in the inherited dataset, and reads error_info back.
 * Each explicit setter skips a null dataset, adds its column and appends the first row only when
 * the dataset is empty. setBusinessClass uses the inherited insertString instead.
 */
package com.wellebex.armo.sdk.common.busi.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

//基金过户-7418 
public class FundActionRequest extends TradeBusiness{
	 /**
	  * The function id is reassigned after super(buffer), which fixes it at 7418 for buffer-built
	  * instances as well.
	  */
	 public FundActionRequest(byte[] buffer){
	        super(buffer);
	        setFunctionId(7418);
	    }
	    public FundActionRequest(){
	        super(7418);
	    }
	    
	    @Override
	    public void setFundAccount(String fund_account){
			if(dataset == null){
				return;
			}
			dataset.addColumn("fund_account");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("fund_account",fund_account);
		}
	    
	    @Override
	    public void setOpEntrustWay(String op_entrust_way){
			if(dataset == null){
				return;
			}
			dataset.addColumn("op_entrust_way");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("op_entrust_way",op_entrust_way);
		}
	    public void setActionIn(String action_in){
			if(dataset == null){
				return;
			}
			dataset.addColumn("action_in");
			// appendRow runs only at zero rows, so action_in shares the row created by whichever
			// setter ran first.
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("action_in",action_in);
		}
	    @Override
	    public String getErrorInfo(){
			if(dataset == null){
				return "";
			}
			return dataset.getString("error_info");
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
	    
	    @Override
	    public void setOpStation(String op_station){
			if(dataset == null){
				return;
			}
			dataset.addColumn("op_station");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("op_station",op_station);
		}
	    
	    @Override
	    public void setPassword(String password){
			if(dataset == null){
				return;
			}
			dataset.addColumn("password");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("password",password);
		}
	    
	    @Override
	    public void setBranchNo(String branch_no){
			if(dataset == null){
				return;
			}
			dataset.addColumn("branch_no");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("branch_no",branch_no);
		}

	/**
	 * Routed through insertString, so it does not follow the row-creation sequence written out in
	 * the other setters.
	 */
	public void setBusinessClass(String value) {
		insertString("business_class", value);
	}
}
