/*
 * Builds a function-7416 request by writing named string fields into the dataset inherited from
 * TradeBusiness, and reads the auto_buy field back from it. Each setter follows the same sequence:
 * return if dataset is null, add the column, create a row if the dataset is empty, then write the
 * value. Setters can therefore be called in any order, and none of them adds a second row.
 */
package com.wellebex.armo.sdk.common.busi.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

//当日定投申请-7416 
public class AutoBuyRequest extends TradeBusiness{
	 /**
	  * The function id is set after super(buffer), so 7416 is applied last, whatever id the base
	  * constructor may have assigned while handling the buffer.
	  */
	 public AutoBuyRequest(byte[] buffer){
	        super(buffer);
	        setFunctionId(7416);
	    }
	    public AutoBuyRequest(){
	        super(7416);
	    }
	    
	    @Override
	    public void setClientId(String client_id){
			// A null dataset turns every setter into a silent no-op, so the value is dropped
			// rather than raising an error.
			if(dataset == null){
				return;
			}
			dataset.addColumn("client_id");
			// Only the first setter call on an empty dataset appends a row. Later calls see a
			// non-zero row count and reuse that row, so setting client_id and then fund_account
			// leaves one row, not two.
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
	    /**
	     * Returns an empty string when dataset is null, so callers cannot tell a missing dataset
	     * from an empty auto_buy value.
	     */
	    public String getAutoBuy(){
			if(dataset == null){
				return "";
			}
			return dataset.getString("auto_buy");
		} 
	    
}
