/*
 * Builds a request with function id 65040 that carries client identification and authentication
 * fields in the dataset inherited from TradeBusiness. Each setter is a no-op when the dataset is
 * null. Otherwise it adds its column, appends a row only if the dataset has none, and updates the
 * column, so calls in any order fill one shared row. The only reply value read back is error_info,
 * returned as an empty string when no dataset exists. Instances come only from the no-argument
 * constructor, which hands 65040 to the base class.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class ClientAuthRequest extends TradeBusiness {

    @Override
    public void setClientId(String clientId) {
        // The row-count check keeps repeated setter calls from adding rows; for example, setting
        // client_id twice updates the one existing row both times.
        if (dataset != null) {
            dataset.addColumn("client_id");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("client_id", (clientId));
        }
    }

    @Override
    public void setFundAccount(String fundAccount) {
        if (dataset != null) {
            dataset.addColumn("fund_account");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("fund_account", (fundAccount));
        }
    }

    @Override
    public void setOpEntrustWay(String opEntrustWay) {
        if (dataset != null) {
            dataset.addColumn("op_entrust_way");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("op_entrust_way", (opEntrustWay));
        }
    }

    /**
     * auth_code_type is written as a string like every other field, so any numeric code must be
     * converted by the caller first.
     */
    public void setAuthCodeType(String authCodeType) {
        if (dataset != null) {
            dataset.addColumn("auth_code_type");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("auth_code_type", (authCodeType));
        }
    }

    @Override
    public String getErrorInfo() {
        // Returns "" with no dataset, so an absent dataset and an empty error_info look the same
        // to the caller.
        return dataset != null ? dataset.getString("error_info") : "";
    }

    public void setIdKind(String idKind) {
        if (dataset != null) {
            dataset.addColumn("id_kind");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("id_kind", (idKind));
        }
    }

    @Override
    public void setOpStation(String opStation) {
        if (dataset != null) {
            dataset.addColumn("op_station");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("op_station", (opStation));
        }
    }

    /**
     * The password goes into the same shared row as the identifying fields, as a plain string
     * column.
     */
    @Override
    public void setPassword(String password) {
        if (dataset != null) {
            dataset.addColumn("password");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("password", (password));
        }
    }

    public void setIdNo(String idNo) {
        if (dataset != null) {
            dataset.addColumn("id_no");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("id_no", (idNo));
        }
    }

    @Override
    public void setBranchNo(String branchNo) {
        if (dataset != null) {
            dataset.addColumn("branch_no");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("branch_no", (branchNo));
        }
    }

    /**
     * Fills entrust_safety in the shared row; with a null dataset the call does nothing, as with
     * every setter here.
     */
    @Override
    public void setEntrustSafety(String entrustSafety) {
        if (dataset != null) {
            dataset.addColumn("entrust_safety");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("entrust_safety", (entrustSafety));
        }
    }

    public void setMobiletelephone(String mobiletelephone) {
        if (dataset != null) {
            dataset.addColumn("mobiletelephone");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("mobiletelephone", (mobiletelephone));
        }
    }

    /**
     * Passes 65040 to the base constructor, the only place this class supplies its function id.
     */
    public ClientAuthRequest() {
        super(65040);
    }
}
