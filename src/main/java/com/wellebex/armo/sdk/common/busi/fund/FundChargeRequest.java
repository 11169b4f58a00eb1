/*
 * Builds a function-7406 request from fund, account, charge, dividend and station fields written
 * into the inherited dataset, and reads serial_no, entrust_no and error_info back. Most setters
 * share one sequence: return on a null dataset, add the column, append a row only if none exists,
 * then update the value, so any call order fills one row. setDividendMethod and getEntrustNo use
 * the inherited insertString and getString helpers instead of touching dataset directly.
 */
package com.wellebex.armo.sdk.common.busi.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

//基金分红方式申请-7406
public class FundChargeRequest extends TradeBusiness{
	    /**
	     * Calling setFunctionId after super(buffer) makes 7406 the id even for instances rebuilt
	     * from a buffer.
	     */
	    public FundChargeRequest(byte[] buffer){
	        super(buffer);
	        setFunctionId(7406);
	    }
	    public FundChargeRequest(){
	        super(7406);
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
	    
	    public void setChargeType(String charge_type){
			if(dataset == null){
				return;
			}
			dataset.addColumn("charge_type");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("charge_type",charge_type);
		}
	    
	    @Override
	    public String getErrorInfo(){
			if(dataset == null){
				return "";
			}
			return dataset.getString("error_info");
		} 
	    
	    /**
	     * div_flag and dividend_method are separate columns, so setDivFlag does not populate the
	     * one written by setDividendMethod.
	     */
	    public void setDivFlag(String div_flag){
			if(dataset == null){
				return;
			}
			dataset.addColumn("div_flag");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("div_flag",div_flag);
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
	     * serial_no has no setter here, so it is only read from data placed in dataset elsewhere;
	     * a null dataset yields an empty string.
	     */
	    public String getSerialNo(){
			if(dataset == null){
				return "";
			}
			return dataset.getString("serial_no");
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
	    
	    /**
	     * As with the other setters, a first call on an empty dataset appends the row that later
	     * calls reuse.
	     */
	    public void setTransAccount(String trans_account){
			if(dataset == null){
				return;
			}
			dataset.addColumn("trans_account");
			if(dataset.getRowCount()==0){
				dataset.appendRow();
			}
			dataset.updateString("trans_account",trans_account);
		}

	/**
	 * Reads through the inherited getString rather than dataset, so unlike getSerialNo it has no
	 * local null check.
	 */
	public String getEntrustNo() {
		return getString("entrust_no");
	}

	public void setDividendMethod(String value) {
		insertString("dividend_method", value);
	}
}
