/*
 * Builds a request for trade function 28498 on top of TradeBusiness. Each setter follows the same
 * steps: add its column to the dataset, make sure there is a row, then write the value into it
 * under a fixed column name. Setters do nothing when dataset is null, and getErrorInfo then
 * returns an empty string. The column names mix styles, "SessionNo" against snake_case for the
 * rest, so they must be kept exactly as written.
 */
package com.wellebex.winner.trade.request.agreement;

public class AgreementRequest extends
        com.wellebex.armo.sdk.common.busi.trade.TradeBusiness {
    
    public AgreementRequest(byte[] buff) {
        // The superclass builds the request from the buffer, then the function id is set to 28498.
        super(buff);
        setFunctionId(28498);
    }
    
    public AgreementRequest() {
        // The no-argument form hands the function id straight to the superclass.
        super(28498);
    }
    
    @Override
    public void setSessionNo(String sesseionno) {
        if (dataset != null) {
            dataset.addColumn("SessionNo");
            // A fresh dataset has no rows, so one is added first to give updateString a row to
            // write to; the same step repeats in each setter below.
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("SessionNo", sesseionno);
        }
    }
    
    @Override
    public void setBranchNo(String branchno) {
        if (dataset != null) {
            dataset.addColumn("branch_no");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("branch_no", branchno);
        }
    }
    
    @Override
    public void setClientId(String clientId) {
        if (dataset != null) {
            dataset.addColumn("client_id");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("client_id", clientId);
        }
    }
    
    @Override
    public void setEntrustSafety(String str) {
        if (dataset != null) {
            dataset.addColumn("entrust_safety");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("entrust_safety", str);
        }
    }
    
    @Override
    public void setFundAccount(String str) {
        if (dataset != null) {
            dataset.addColumn("fund_account");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("fund_account", str);
        }
    }
    
    @Override
    public void setOpEntrustWay(String str) {
        if (dataset != null) {
            dataset.addColumn("op_entrust_way");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("op_entrust_way", str);
        }
    }
    
    @Override
    public void setOpStation(String str) {
        if (dataset != null) {
            dataset.addColumn("op_station");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("op_station", str);
        }
    }
    
    @Override
    public void setPassword(String str) {
        if (dataset != null) {
            dataset.addColumn("password");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("password", str);
        }
    }
    
    /**
     * Unlike the other setters this one overrides nothing and exists only on this request.
     */
    public void setAgreeType(String str) {
        if (dataset != null) {
            dataset.addColumn("agree_type");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("agree_type", str);
        }
    }
    
    @Override
    public String getErrorInfo() {
        if (dataset != null) {
            // Reads the "error_info" column from the dataset, which the superclass may have filled
            // from the buffer.
            return dataset.getString("error_info");
        }
        return "";
    }
    
}
