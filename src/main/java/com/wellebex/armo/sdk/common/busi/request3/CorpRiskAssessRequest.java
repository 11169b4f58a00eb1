/*
 * Builds a request with function id 28340 that sends a batch of entries along with session and
 * client fields, and reads back risk level, score and advice values. Setters write into one row of
 * the inherited dataset, appending it on first use, and skip silently when the dataset is null.
 * Reply getters come in two styles. The first group checks the dataset and returns an empty string
 * when it is absent, while the later group delegates to the base class getString.
 * batch_entrust_info can be both written by setBatchEntrustInfo and read by getBatchEntrustInfo.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class CorpRiskAssessRequest extends TradeBusiness {

    @Override
    public void setLegacyOpEntrustWay(String entrustWay) {
        if (dataset != null) {
            dataset.addColumn("entrust_way");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("entrust_way", (entrustWay));
        }
    }

    @Override
    public void setClientId(String clientId) {
        if (dataset != null) {
            dataset.addColumn("client_id");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("client_id", (clientId));
        }
    }

    @Override
    public void setSessionNo(String sessionNo) {
        if (dataset != null) {
            dataset.addColumn("session_no");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("session_no", (sessionNo));
        }
    }

    /**
     * The whole batch travels as one string in one column; splitting or formatting the entries is
     * left to the caller.
     */
    public void setBatchEntrustInfo(String batchEntrustInfo) {
        if (dataset != null) {
            dataset.addColumn("batch_entrust_info");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("batch_entrust_info", (batchEntrustInfo));
        }
    }

    @Override
    public String getErrorInfo() {
        return dataset != null ? dataset.getString("error_info") : "";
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

    /**
     * Score and level values come back as strings; for example, total_score must be parsed by the
     * caller, and an absent dataset gives "" rather than null.
     */
    public String getCorpRiskLevel() {
        return dataset != null ? dataset.getString("corp_risk_level") : "";
    }

    public String getInvestAdvice() {
        return dataset != null ? dataset.getString("invest_advice") : "";
    }

    public String getTotalScore() {
        return dataset != null ? dataset.getString("total_score") : "";
    }

    /**
     * Parses the incoming bytes through the base class, then calls setFunctionId with 28340 to
     * match the no-argument constructor.
     */
    public CorpRiskAssessRequest(byte[] bytes) {
        super(bytes);
        setFunctionId(28340);
    }

    public CorpRiskAssessRequest() {
        super(28340);
    }

	/**
	 * These getters use the inherited getString instead of the local null check, so what they
	 * return with no dataset depends on the base class.
	 */
	public String getAssessResult() {
		return getString("assess_result");
	}

	public String getBatchEntrustInfo() {
		return getString("batch_entrust_info");
	}

	public String getPaperScore() {
		return getString("paper_score");
	}
}
