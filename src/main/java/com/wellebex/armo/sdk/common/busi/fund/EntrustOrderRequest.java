/*
 * Builds a function-7604 request carrying client, account, stock code, exchange and amount fields,
 * and exposes readers for entrust_no and error_info over the same inherited dataset. Most setters
 * use the sequence of null guard, addColumn, append-if-empty and updateString. setEntrustAmount
 * instead delegates to the inherited insertString helper.
 */
package com.wellebex.armo.sdk.common.busi.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class EntrustOrderRequest extends TradeBusiness{
	 /**
	  * setFunctionId follows super(buffer), so the 7604 id takes effect after anything the base
	  * constructor derived from the buffer.
	  */
	 public EntrustOrderRequest(byte[] buffer){
	        super(buffer);
	        setFunctionId(7604);
	    }
	    public EntrustOrderRequest(){
	        super(7604);
	    }
	    @Override
	    public void setClientId(String client_id){
			if(dataset == null){
				return;
			}
			dataset.addColumn("client_id");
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
	    
	    /**
	     * amount is a separate column from the entrust_amount column written by setEntrustAmount,
	     * so filling one does not fill the other.
	     */
	    public void setAmount(String amount){
			if(dataset == null){
				return;
			}
			dataset.addColumn("amount");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("amount",amount);
		}
	    @Override
	    public String getErrorInfo(){
			if(dataset == null){
				return "";
			}
			return dataset.getString("error_info");
		} 
	    
	    public void setStockAccount(String stock_account){
			if(dataset == null){
				return;
			}
			dataset.addColumn("stock_account");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("stock_account",stock_account);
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
	    public void setStockCode(String stock_code){
			if(dataset == null){
				return;
			}
			dataset.addColumn("stock_code");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("stock_code",stock_code);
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
	     * No setter in this class writes entrust_no, so its value must come from data loaded into
	     * dataset by other code.
	     */
	    public String getEntrustNo(){
			if(dataset == null){
				return "";
			}
			return dataset.getString("entrust_no");
		}
	    
	    @Override
	    public void setExchangeType(String exchange_type){
			if(dataset == null){
				return;
			}
			dataset.addColumn("exchange_type");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("exchange_type",exchange_type);
		}

	/**
	 * Unlike the other setters, this goes through the inherited insertString helper rather than
	 * the explicit null-check and append-row sequence.
	 */
	public void setEntrustAmount(String value) {
		insertString("entrust_amount", value);
	}
}
