/*
 * Builds the function 229 log request. It has no byte constructor, so it cannot be built from a
 * received buffer; it reads only error_info from a reply. Two independent setter families fill it.
 * The vc_-prefixed setters and setLActionIn write typed values into row one of the dataset, while
 * the remaining setters pass text to insertString under separate field names such as account and
 * station.
 */
package com.wellebex.armo.sdk.common.busi.macs;

/**
 * 汇总数据统计
 *
 * @functionId  229
 * <p>
 * {@literal
	入参
	帐号	vc_account	String
	操作类型	vc_op_type	String
	客户端版本号	vc_client_version	String
	客户手机型号	vc_client_type	String
	地点	vc_locus	String
	手机号码	vc_mobile_tel	String
	客户终端参数信息	vc_station	String
	接口	l_action_in	LONG
 }
 */
public class OperationLogPacket extends MacsPacket {

    /**
     * 接口
     */
    public void setLActionIn(long action) {
        // The long is stored with updateLong as a typed value, unlike setLogType, which sends its
        // long as decimal text.
        if (dataset != null) {
            dataset.addColumn("l_action_in");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateLong("l_action_in", action);
        }
    }

    /**
     * 帐号
     */
    public void setVcAccount(String account) {
        // Each dataset setter appends a row only when none exists, so several setters called in
        // any order fill the same single row. With no dataset the call does nothing.
        if (dataset != null) {
            dataset.addColumn("vc_account");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("vc_account", account);
        }
    }

    /**
     * 客户手机型号
     */
    public void setVcClientType(String clientType) {
        if (dataset != null) {
            dataset.addColumn("vc_client_type");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("vc_client_type", clientType);
        }
    }

    /**
     * 客户端版本号
     */
    public void setVcClientVersion(String clientVersion) {
        if (dataset != null) {
            dataset.addColumn("vc_client_version");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("vc_client_version", clientVersion);
        }
    }

    /**
     * 地点
     */
    public void setVcLocus(String locus) {
        if (dataset != null) {
            dataset.addColumn("vc_locus");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("vc_locus", locus);
        }

    }

    /**
     * 手机号码
     */
    public void setVcMobileTel(String mobileTel) {
        if (dataset != null) {
            dataset.addColumn("vc_mobile_tel");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("vc_mobile_tel", mobileTel);
        }
    }

    /**
     * 操作类型
     */
    public void setVcOpType(String opType) {
        if (dataset != null) {
            dataset.addColumn("vc_op_type");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("vc_op_type", opType);
        }
    }

    /**
     * 错误信息
     *
     * @return
     */
    @Override
    public String getErrorInfo() {
        // Reads error_info from the dataset and returns an empty string when there is none.
        if (dataset != null) {
            return dataset.getString("error_info");
        }
        return "";
    }

    /**
     * 客户终端参数信息
     */
    public void setVcStation(String station) {
        if (dataset != null) {
            dataset.addColumn("vc_station");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("vc_station", station);
        }
    }

    public OperationLogPacket() {
        super(229);
    }

	/**
	 * Writes the account field through insertString, independently of the vc_account column that
	 * setVcAccount fills.
	 */
	public void setAccount(String value) {
		insertString("account", value);
	}

	public void setAppName(String value) {
		insertString("app_name", value);
	}

	public void setAppVersion(String value) {
		insertString("app_version", value);
	}

	public void setContent(String value) {
		insertString("content", value);
	}

	public void setIpAddress(String value) {
		insertString("ip_address", value);
	}

	public void setLogType(long value) {
		// String.valueOf turns, for example, 3 into "3" before it is inserted.
		insertString("log_type", String.valueOf(value));
	}

	public void setMacAddress(String value) {
		insertString("mac_address", value);
	}

	public void setStation(String value) {
		insertString("station", value);
	}
}
