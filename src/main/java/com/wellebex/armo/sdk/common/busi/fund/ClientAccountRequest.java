/*
 * Assembles a function-7410 request by writing client, account, session, station, password, branch
 * and safety fields into the inherited dataset, and reads fund_account back through
 * getFundAccount. Every setter returns early on a null dataset, adds its column and appends a row
 * only when none exists. All fields therefore share the first row, whatever the call order.
 */
package com.wellebex.armo.sdk.common.busi.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

//开同账协议7410
public class ClientAccountRequest extends TradeBusiness{
	    /**
	     * Only a no-argument constructor exists here, so unlike its sibling requests this one
	     * cannot be built from a byte buffer.
	     */
	    public ClientAccountRequest(){
	        super(7410);
	    }
	    @Override
	    public String getFundAccount(){
			if(dataset == null){
				return "";
			}
			return dataset.getString("fund_account");
		}
	    
	    @Override
	    public void setClientId(String client_id){
			if(dataset == null){
				return;
			}
			dataset.addColumn("client_id");
			// Row creation is conditional, so repeated setter calls never grow the dataset beyond
			// the row the first call made.
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("client_id",client_id);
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
	    public void setSessionNo(String SessionNo){
			if(dataset == null){
				return;
			}
			dataset.addColumn("SessionNo");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("SessionNo",SessionNo);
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
	    
	    @Override
	    public void setEntrustSafety(String entrust_safety){
			if(dataset == null){
				return;
			}
			dataset.addColumn("entrust_safety");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("entrust_safety",entrust_safety);
		}
}
