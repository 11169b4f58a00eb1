/*
 * Builds the request sent under code 7706, storing every parameter as a string column of the
 * inherited dataset. Besides the account, session and station fields it overrides from the base,
 * it adds its own fields for identifying a stock, an entrustment, a serial number, dates and a
 * change type. Each setter does nothing when dataset is null; otherwise it adds the column,
 * appends one row only if none exists yet, and writes the value, so fields can be set in any order
 * and all land in one row. getErrorInfo reads error_info back from the same dataset.
 */
package com.wellebex.armo.sdk.common.busi.h.transfer;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class ChangeRequest extends TradeBusiness {
    
    @Override
    public void setClientId(String clientId){
        if(dataset!=null){
            dataset.addColumn("client_id");
            // Example: on an empty dataset, setClientId sees 0 rows and appends one; a following
            // setFundAccount sees 1 row and appends nothing, so both values end up side by side in
            // that single row.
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
            // The column name SessionNo keeps this exact casing; it differs from the snake_case
            // keys around it.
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
    
    /**
     * end_date and entrust_date are fields only this request adds; the string is stored as given,
     * with no date parsing or check here.
     */
    public void setEndDate(String endDate){
        if(dataset!=null){
            dataset.addColumn("end_date");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("end_date", endDate);
        }
    }
    
    @Override
    public String getErrorInfo(){
        // Reads error_info from the same dataset the setters fill; with no dataset it returns an
        // empty string, so an empty result alone does not show whether a dataset existed.
        if(dataset!=null)
            return dataset.getString("error_info");
        return "";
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
     * The change type is written unchecked; this class enforces no set of allowed values.
     */
    public void setQrpChangeType(String qrpChangeType){
        if(dataset!=null){
            dataset.addColumn("qrp_change_type");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("qrp_change_type", qrpChangeType);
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
    
    /**
     * stock_account, stock_code, entrust_no and serial_no are all stored as strings, so any
     * numeric value must be formatted by the caller before it is set.
     */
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
    
    public void setStockCode(String stockCode){
        if(dataset!=null){
            dataset.addColumn("stock_code");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("stock_code", stockCode);
        }
    }
    
    public void setEntrustNo(String entrustNo){
        if(dataset!=null){
            dataset.addColumn("entrust_no");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("entrust_no", entrustNo);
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
     * Passing 7706 to the parent is the only thing the constructor does; the dataset the setters
     * write to comes from the base class.
     */
    public ChangeRequest() {
        super(7706);
    }
}
