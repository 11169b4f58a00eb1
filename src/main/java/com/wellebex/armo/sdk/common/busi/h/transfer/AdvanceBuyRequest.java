/*
 * Builds the request sent under the fixed code 7721 by writing each field as a named string column
 * of the inherited dataset. Every setter does the same steps: it does nothing if dataset is null,
 * adds the column, appends a row only while the dataset is still empty, then stores the value
 * under that column. Only a setter that finds zero rows appends, so the setters can run in any
 * order and never add a second row themselves. The two getters read client_id and fund_account
 * back, or return an empty string when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.h.transfer;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class AdvanceBuyRequest extends TradeBusiness {
    
    @Override
    public String getFundAccount(){
        // With no dataset the result is an empty string rather than null; otherwise the value
        // comes straight from the fund_account column.
        if(dataset!=null)
            return dataset.getString("fund_account");
        return "";
    }
    
    @Override
    public void setClientId(String clientId){
        if(dataset!=null){
            dataset.addColumn("client_id");
            // The first setter to run on an empty dataset creates the row, and every later setter
            // finds a count of 1 and reuses it, so values set in any order sit in the same row.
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
            // The key is SessionNo, unlike the snake_case keys of the other setters, so renaming
            // it to match them would change the column written.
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
     * Not an override: advance_buy_flag is a field this request adds beyond the inherited setters,
     * and the string is stored as given.
     */
    public void setAdvanceBuyFlag(String advanceBuyFlag){
        if(dataset!=null){
            dataset.addColumn("advance_buy_flag");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("advance_buy_flag", advanceBuyFlag);
        }
    }
    
    @Override
    public String getClientId(){
        if(dataset!=null)
            return dataset.getString("client_id");
        return "";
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
    
    @Override
    public void setExchangeType(String exchangeType){
        if(dataset!=null){
            dataset.addColumn("exchange_type");
            if (dataset.getRowCount() == 0) 
                dataset.appendRow();
            dataset.updateString("exchange_type", exchangeType);
        }
    }
    
    /**
     * Each request class in this package hands the parent a different fixed code: 7721 here, 7706
     * and 7705 in the others.
     */
    public AdvanceBuyRequest() {
        super(7721);
    }
}
