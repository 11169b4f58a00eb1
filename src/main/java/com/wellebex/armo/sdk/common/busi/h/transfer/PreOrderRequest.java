/*
 * Builds the request sent under code 7705 by storing each parameter as a string column of the
 * inherited dataset, with its own fields for a stock account, serial number, entrust and pre dates
 * and a pre type. Nearly every setter skips a null dataset, adds its column, appends one row only
 * when the dataset has none, and writes the value, so they can be called in any order and share a
 * single row. setOperateType is the exception: it hands its value to the inherited insertString
 * instead of repeating those steps. getErrorInfo reads error_info back, returning an empty string
 * when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.h.transfer;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class PreOrderRequest extends TradeBusiness {
    
    @Override
    public void setClientId(String clientId){
        if(dataset!=null){
            dataset.addColumn("client_id");
            // Appending only at a row count of zero means the first setter called creates the row
            // and all later ones write into it; removing the check would let each setter append
            // another row.
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("client_id", clientId);
        }
    }
    
    @Override
    public void setFundAccount(String fundAccount){
        if(dataset!=null){
            dataset.addColumn("fund_account");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("fund_account", fundAccount);
        }
    }
    
    @Override
    public void setSessionNo(String sessionNo){
        if(dataset!=null){
            // SessionNo is the exact key written here; it does not follow the snake_case style of
            // the other columns.
            dataset.addColumn("SessionNo");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("SessionNo", sessionNo);
        }
    }
    
    @Override
    public void setOpEntrustWay(String opEntrustWay){
        if(dataset!=null){
            dataset.addColumn("op_entrust_way");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("op_entrust_way", opEntrustWay);
        }
    }
    
    public void setEntrustDate(String entrustDate){
        if(dataset!=null){
            dataset.addColumn("entrust_date");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("entrust_date", entrustDate);
        }
    }
    
    @Override
    public String getErrorInfo(){
        // With no dataset this returns an empty string instead of reading the error_info column.
        if(dataset!=null)
            return dataset.getString("error_info");
        return "";
    }
    
    /**
     * pre_date is stored as the given string; no date format is checked here.
     */
    public void setPreDate(String preDate){
        if(dataset!=null){
            dataset.addColumn("pre_date");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("pre_date", preDate);
        }
    }
    
    @Override
    public void setOpStation(String opStation){
        if(dataset!=null){
            dataset.addColumn("op_station");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("op_station", opStation);
        }
    }
    
    @Override
    public void setPassword(String password){
        if(dataset!=null){
            dataset.addColumn("password");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("password", password);
        }
    }
    
    /**
     * The pre type value is written unchecked, and this class enforces no set of allowed values.
     */
    public void setQrpPreType(String qrpPreType){
        if(dataset!=null){
            dataset.addColumn("qrp_pre_type");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("qrp_pre_type", qrpPreType);
        }
    }
    
    @Override
    public void setBranchNo(String branchNo){
        if(dataset!=null){
            dataset.addColumn("branch_no");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("branch_no", branchNo);
        }
    }
    
    @Override
    public void setEntrustSafety(String entrustSafety){
        if(dataset!=null){
            dataset.addColumn("entrust_safety");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("entrust_safety", entrustSafety);
        }
    }
    
    public void setStockAccount(String stockAccount){
        if(dataset!=null){
            dataset.addColumn("stock_account");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("stock_account", stockAccount);
        }
    }
    
    @Override
    public void setExchangeType(String exchangeType){
        if(dataset!=null){
            dataset.addColumn("exchange_type");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("exchange_type", exchangeType);
        }
    }
    
    public void setSerialNo(String serialNo){
        if(dataset!=null){
            dataset.addColumn("serial_no");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("serial_no", serialNo);
        }
    }
    
    /**
     * The parent receives the fixed code 7705, distinct from the 7706 and 7721 used by the sibling
     * requests in this package.
     */
    public PreOrderRequest() {
        super(7705);
    }

	/**
	 * Unlike the setters above, this one has no null check, addColumn or row append of its own;
	 * what happens with a null dataset or an empty one depends entirely on the inherited
	 * insertString.
	 */
	public void setOperateType(String value) {
		insertString("operate_type", value);
	}
}
