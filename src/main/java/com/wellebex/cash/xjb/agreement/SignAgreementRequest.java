/*
 * Outgoing request for function 28498 that fills a single-row dataset field by field. Each setter
 * adds its column, appends a row only when the dataset is empty, and writes the value, so the
 * order of setter calls does not matter. A null dataset makes every setter do nothing and
 * getErrorInfo return "". There is only a no-argument constructor, so an instance always starts
 * from the function id alone.
 */
package com.wellebex.cash.xjb.agreement;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class SignAgreementRequest extends TradeBusiness {
    public SignAgreementRequest() {
        // The function id is passed to TradeBusiness, which sets up the dataset that the setters
        // write into.
        super(28498);
    }

    /**
     * Uses the column name "SessionNo", unlike the snake_case names used by the other columns.
     */
    @Override
    public void setSessionNo(String sessionNo) {
        if (this.dataset != null) {
            this.dataset.addColumn("SessionNo");
            // A row is appended only if none exists, so every field written after the first goes
            // into that same row.
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }

            this.dataset.updateString("SessionNo", sessionNo);
        }
    }

    @Override
    public void setBranchNo(String branchNo) {
        if (this.dataset != null) {
            this.dataset.addColumn("branch_no");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }

            this.dataset.updateString("branch_no", branchNo);
        }
    }

    @Override
    public void setClientId(String clientId) {
        if (this.dataset != null) {
            this.dataset.addColumn("client_id");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }

            this.dataset.updateString("client_id", clientId);
        }
    }

    @Override
    public void setEntrustSafety(String entrustSafety) {
        if (this.dataset != null) {
            this.dataset.addColumn("entrust_safety");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }

            this.dataset.updateString("entrust_safety", entrustSafety);
        }
    }

    @Override
    public void setFundAccount(String fundAccount) {
        if (this.dataset != null) {
            this.dataset.addColumn("fund_account");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }

            this.dataset.updateString("fund_account", fundAccount);
        }
    }

    @Override
    public void setOpEntrustWay(String opEntrustWay) {
        if (this.dataset != null) {
            this.dataset.addColumn("op_entrust_way");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }

            this.dataset.updateString("op_entrust_way", opEntrustWay);
        }
    }

    @Override
    public void setOpStation(String opStation) {
        if (this.dataset != null) {
            this.dataset.addColumn("op_station");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }

            this.dataset.updateString("op_station", opStation);
        }
    }

    @Override
    public void setPassword(String password) {
        if (this.dataset != null) {
            this.dataset.addColumn("password");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }

            this.dataset.updateString("password", password);
        }
    }
    /**
     * Not an override. agree_type and fund_code are extra fields of this request, written the same
     * way as the inherited ones.
     */
    public void setAgreeType(String agreeType) {
        if (this.dataset != null) {
            this.dataset.addColumn("agree_type");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }

            this.dataset.updateString("agree_type", agreeType);
        }
    }

    public void setFundCode(String fundCode) {
        if (this.dataset != null) {
            this.dataset.addColumn("fund_code");
            if (this.dataset.getRowCount() == 0) {
                this.dataset.appendRow();
            }

            this.dataset.updateString("fund_code", fundCode);
        }
    }

    /**
     * Reads the error_info column from the dataset. "" is returned only when there is no dataset.
     * A missing column gives whatever the dataset's getString returns.
     */
    @Override
    public String getErrorInfo() {
        if (this.dataset != null) {
            return this.dataset.getString("error_info");
        }
        return "";
    }
}
