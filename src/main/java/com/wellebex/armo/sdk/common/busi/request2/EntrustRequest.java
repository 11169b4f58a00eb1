/*
 * Builds and reads an order request under function id 712 on top of BusinessRequest. The
 * byte-array constructor wraps a received packet, and the no-argument one starts an outgoing
 * request with no fields preset. Every setter writes one string value into the inherited dataset
 * under a fixed column name. The earlier setters do this inline and the later ones call
 * insertString. The plain, _comm and _crdt forms of the same item are separate columns, and each
 * must be set on its own. Two getters read entrust_no and error_info back.
 */
package com.wellebex.armo.sdk.common.busi.request2;

/**
 * 普通交易报单请求接口
 */
public class EntrustRequest extends BusinessRequest {
    /**
     * 构造方法，接收平台传递的数据后调用
     * 
     * @param data
     */
    public EntrustRequest(byte[] data) {
        // super(data) runs first, then the function id is fixed at 712, so a parsed packet reports
        // the same function as one built by the no-argument constructor.
        super(data);
        setFunctionId(712);
    }

    /**
     * 设置客户编号
     * 
     * @param client_id
     */
    @Override
    public void setClientId(String client_id) {
        // Pattern shared by the inline setters. Nothing happens when there is no dataset.
        // addColumn registers the field before the update. appendRow runs only when the dataset is
        // empty, so the first setter creates the row and later setters add no more rows. This
        // method overrides the parent's setClientId with that column write.
        if (dataset != null) {
            dataset.addColumn("client_id");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("client_id", client_id);
        }
    }

    /**
     * 设置资金账号
     * 
     * @param fund_account
     */
    @Override
    public void setFundAccount(String fund_account) {
        if (dataset != null) {
            dataset.addColumn("fund_account");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("fund_account", fund_account);
        }
    }

    /**
     * 设置sessionNo
     * 
     * @param sessionNo
     */
    @Override
    public void setSessionNo(String sessionNo) {
        if (dataset != null) {
            // The column key is SessionNo with this capitalisation, unlike the lower-case keys
            // used elsewhere, and the dataset gets exactly this name.
            dataset.addColumn("SessionNo");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("SessionNo", sessionNo);
        }
    }

    /**
     * 设置委托方式
     * 
     * @param op_entrust_way
     */
    @Override
    public void setOpEntrustWay(String op_entrust_way) {
        if (dataset != null) {
            dataset.addColumn("op_entrust_way");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("op_entrust_way", op_entrust_way);
        }
    }

    /**
     * 设置普通资金账户的营业部代码
     * 
     * @param comm_branch_no
     */
    public void setBranchNoComm(String comm_branch_no) {
        // The _comm and _crdt setters come in pairs (branch, client, fund account, seat, stock
        // account). Each writes only its own column and never fills the plain field such as
        // branch_no.
        if (dataset != null) {
            dataset.addColumn("branch_no_comm");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("branch_no_comm", comm_branch_no);
        }
    }

    /**
     * 获取错误消息
     */
    @Override
    public String getErrorInfo() {
        // Only a missing dataset maps to "". Otherwise the value held for error_info is returned
        // unchanged, with no fallback for an empty or absent value.
        if (dataset != null) {
            return dataset.getString("error_info");
        }
        return "";
    }

    /**
     * 设置信用账号对应的营业部代码
     * 
     * @param credit_branch_no
     */
    public void setBranchNoCrdt(String credit_branch_no) {
        if (dataset != null) {
            dataset.addColumn("branch_no_crdt");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("branch_no_crdt", credit_branch_no);
        }
    }

    /**
     * 设置站点
     * 
     * @param op_station
     */
    @Override
    public void setOpStation(String op_station) {
        if (dataset != null) {
            dataset.addColumn("op_station");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("op_station", op_station);
        }
    }

    /**
     * 设置密码
     * 
     * @param password
     */
    @Override
    public void setPassword(String password) {
        // The value is stored exactly as passed. No hashing or encoding takes place in this
        // method.
        if (dataset != null) {
            dataset.addColumn("password");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("password", password);
        }
    }

    /**
     * 设置普通账户客户编号
     * 
     * @param comm_client_id
     */
    public void setClientIdComm(String comm_client_id) {
        if (dataset != null) {
            dataset.addColumn("client_id_comm");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("client_id_comm", comm_client_id);
        }
    }

    /**
     * 设置营业部代码
     * 
     * @param branch_no
     */
    @Override
    public void setBranchNo(String branch_no) {
        if (dataset != null) {
            dataset.addColumn("branch_no");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("branch_no", branch_no);
        }
    }

    /**
     * 设置通道安全级别
     * 
     * @param entrust_safety
     */
    @Override
    public void setEntrustSafety(String entrust_safety) {
        // The safety level is kept as a string. Its allowed values are not checked here.
        if (dataset != null) {
            dataset.addColumn("entrust_safety");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("entrust_safety", entrust_safety);
        }
    }

    /**
     * 获取委托号
     */
    public String getEntrustNo() {
        // Like getErrorInfo, this returns "" only when dataset is null. Otherwise it returns
        // whatever the dataset holds for entrust_no.
        if (dataset != null) {
            return dataset.getString("entrust_no");
        }
        return "";
    }

    /**
     * 设置信用账户客户编号
     * 
     * @param credit_client_id
     */
    public void setClientIdCrdt(String credit_client_id) {
        if (dataset != null) {
            dataset.addColumn("client_id_crdt");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("client_id_crdt", credit_client_id);
        }
    }

    /**
     * 设置交易所类型
     * 
     * @param exchange_type
     */
    @Override
    public void setExchangeType(String exchange_type) {
        if (dataset != null) {
            dataset.addColumn("exchange_type");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("exchange_type", exchange_type);
        }
    }

    /**
     * 设置普通资金账号
     * 
     * @param comm_fund_account
     */
    public void setFundAccountComm(String comm_fund_account) {
        if (dataset != null) {
            dataset.addColumn("fund_account_comm");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("fund_account_comm", comm_fund_account);
        }
    }

    /**
     * 设置信用资金账户
     * 
     * @param credit_fund_account
     */
    public void setFundAccountCrdt(String credit_fund_account) {
        if (dataset != null) {
            dataset.addColumn("fund_account_crdt");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("fund_account_crdt", credit_fund_account);
        }
    }

    /**
     * 设置登录方式
     * 
     * @param gh_type
     */
    public void setGhType(String gh_type) {
        if (dataset != null) {
            dataset.addColumn("gh_type");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("gh_type", gh_type);
        }
    }

    /**
     * 变动金额
     * 
     * @param occur_amount
     */
    public void setOccurAmount(String occur_amount) {
        // The amount is passed as a string, and no numeric parsing or range check happens here, so
        // its format is left to the caller.
        if (dataset != null) {
            dataset.addColumn("occur_amount");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("occur_amount", occur_amount);
        }
    }

    /**
     * 设置普通资金账户席位号
     * 
     * @param comm_seat_no
     */
    public void setSeatNoComm(String comm_seat_no) {
        if (dataset != null) {
            dataset.addColumn("seat_no_comm");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("seat_no_comm", comm_seat_no);
        }
    }

    /**
     * 设置信用资金账户席位号
     * 
     * @param credit_seat_no
     */
    public void setSeatNoCrdt(String credit_seat_no) {
        if (dataset != null) {
            dataset.addColumn("seat_no_crdt");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("seat_no_crdt", credit_seat_no);
        }
    }

    /**
     * 设置业务流水号
     * 
     * @param business_no
     */
    public void setSerialNo(String business_no) {
        // The parameter named business_no is stored under the serial_no column.
        if (dataset != null) {
            dataset.addColumn("serial_no");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("serial_no", business_no);
        }
    }

    /**
     * 设置普通资金账户对应的股东代码
     * 
     * @param comm_stock_account
     */
    public void setStockAccountComm(String comm_stock_account) {
        if (dataset != null) {
            dataset.addColumn("stock_account_comm");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("stock_account_comm", comm_stock_account);
        }
    }

    /**
     * 设置信用资金账户对应的股东代码
     * 
     * @param credit_stock_account
     */
    public void setStockAccountCrdt(String credit_stock_account) {
        if (dataset != null) {
            dataset.addColumn("stock_account_crdt");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("stock_account_crdt", credit_stock_account);
        }
    }

    /**
     * 设置证券代码
     * 
     * @param stock_code
     */
    public void setStockCode(String stock_code) {
        if (dataset != null) {
            dataset.addColumn("stock_code");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("stock_code", stock_code);
        }
    }
    /**
     * 构造方法，发送请求时调用
     * 
     */
    public EntrustRequest() {
        // Outgoing request: 712 goes to the parent constructor, and every column the call needs
        // must be set by the caller afterwards.
        super(712);
    }

	/**
	 * Delegates to the inherited insertString with the column name as the key, instead of doing
	 * the add-column and append-row steps inline like the setters above.
	 */
	public void setCounterpartFundAccount(String value) {
		insertString("counterpart_fund_account", value);
	}

	public void setCounterpartSeatNo(String value) {
		insertString("counterpart_seat_no", value);
	}

	public void setCounterpartStockAccount(String value) {
		insertString("counterpart_stock_account", value);
	}

	/**
	 * The entrust amount goes under entrust_amount, a column separate from the occur_amount
	 * written by setOccurAmount.
	 */
	public void setEntrustAmount(String value) {
		insertString("entrust_amount", value);
	}

	public void setEntrustType(String value) {
		insertString("entrust_type", value);
	}

	public void setOpBranchNo(String value) {
		insertString("op_branch_no", value);
	}

	public void setOpClientId(String value) {
		insertString("op_client_id", value);
	}

	/**
	 * The plain stock_account and seat_no columns are separate from their _comm and _crdt forms,
	 * so setting one leaves the others untouched.
	 */
	public void setStockAccount(String value) {
		insertString("stock_account", value);
	}

	public void setSeatNo(String value) {
		insertString("seat_no", value);
	}
}
