/*
 * Request for function 271 that stores each field in a single-row dataset. Every setter adds its
 * column, appends a row only if the dataset has none, and then updates that column. Fields
 * therefore land in the same row whatever order the setters run in. When dataset is null, setters
 * do nothing and the getters return "". The byte constructor reads an existing packet and then
 * tags it as function 271.
 */
package com.wellebex.cash.xjb.agreement;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class AgreementQueryRequest extends TradeBusiness {
    /**
     * Parses the given bytes through TradeBusiness, then forces the function id to 271 whatever id
     * the bytes carried.
     */
    public AgreementQueryRequest(byte[] bytes) {
        super(bytes);
        setFunctionId(271);
    }
    public AgreementQueryRequest() {
        super(271);
    }
    /**
     * Uses the column name "SessionNo", unlike the snake_case names used by the other setters.
     */
    @Override
    public void setSessionNo(String sessionNo) {
        if (this.dataset != null) {
            this.dataset.addColumn("SessionNo");
            // A row is appended only when none exists, so later setters update this first row
            // instead of adding rows.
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
     * Not overrides. These fields are specific to this request and follow the same add-column,
     * ensure-row, update pattern.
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
     * Reads client_id from the dataset. "" is returned only when there is no dataset. What comes
     * back for a missing column depends on the dataset's getString.
     */
    @Override
    public String getClientId() {
        if (this.dataset != null) {
            return this.dataset.getString("client_id");
        }
        return "";
    }
    /**
     * Same pattern as getClientId, for the agree_type column.
     */
    public String getAgreeType() {
        if (this.dataset != null) {
            return this.dataset.getString("agree_type");
        }
        return "";
    }
}
