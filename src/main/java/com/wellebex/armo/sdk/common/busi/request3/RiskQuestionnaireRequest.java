/*
 * Builds a request with function id 28339 that identifies a client and account, and reads back
 * questionnaire content: questions, their choices and scores, plus seat fields. All setters write
 * to a single row of the inherited dataset, creating that row on the first write and doing nothing
 * when the dataset is null. Getters come in two forms: null-checked dataset reads that return an
 * empty string, and base class getString calls. organ_flag can be both written and read.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class RiskQuestionnaireRequest extends TradeBusiness {

    @Override
    public void setClientId(String clientId) {
        // Each setter repeats the same steps: guard, addColumn, append a row only when the row
        // count is 0, then update. The first setter called creates the row and later ones write
        // into it.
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
    public void setSessionNo(String sessionNo) {
        if (dataset != null) {
            dataset.addColumn("session_no");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("session_no", (sessionNo));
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
     * organ_flag is written here as a string; getOrganFlag reads the same column name back through
     * the base helper.
     */
    public void setOrganFlag(String organFlag) {
        if (dataset != null) {
            dataset.addColumn("organ_flag");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("organ_flag", (organFlag));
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
     * All question getters read single string values from the dataset; with no dataset they return
     * "", so getQuestionNo() yields "" rather than null.
     */
    public String getChoiceScore() {
        return dataset != null ? dataset.getString("choice_score") : "";
    }

    public String getChoiceText() {
        return dataset != null ? dataset.getString("choice_text") : "";
    }

    public String getQuestionChoice() {
        return dataset != null ? dataset.getString("question_choice") : "";
    }

    public String getQuestionKind() {
        return dataset != null ? dataset.getString("question_kind") : "";
    }

    public String getQuestionNo() {
        return dataset != null ? dataset.getString("question_no") : "";
    }

    public String getQuestionText() {
        return dataset != null ? dataset.getString("question_text") : "";
    }

    /**
     * Parses the bytes through the base class, then calls setFunctionId with 28339 to match the
     * no-argument constructor.
     */
    public RiskQuestionnaireRequest(byte[] bytes) {
        super(bytes);
        setFunctionId(28339);
    }

    public RiskQuestionnaireRequest() {
        super(28339);
    }

	/**
	 * From here on the getters skip the local null check and rely on the base getString for
	 * missing data.
	 */
	public String getOrganFlag() {
		return getString("organ_flag");
	}

	public String getQuestionName() {
		return getString("question_name");
	}

	/**
	 * seat_name, seat_no and seat_score come back as strings; a numeric seat score must be parsed
	 * by the caller.
	 */
	public String getSeatName() {
		return getString("seat_name");
	}

	public String getSeatNo() {
		return getString("seat_no");
	}

	public String getSeatScore() {
		return getString("seat_score");
	}
}
