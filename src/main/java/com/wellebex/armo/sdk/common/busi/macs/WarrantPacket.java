/*
 * Queries put and call options under function 249. The setters write bourse, underlying_sec,
 * end_date, cp, count and code into a single request row, and a received reply is read through
 * stock_code, stock_name and stock_type. Every setter does nothing when there is no dataset, and
 * every getter then returns an empty string or 0.
 */
package com.wellebex.armo.sdk.common.busi.macs;

/**
 * @programName: WarrantPacket
 * @description: 【查询认沽认购期权】
 * @functionId: 249
 * @tableDescription:
 *
 * {@literal
 	入参：
		市场组合代码	bourse	INT
		所属证券	underlying_sec	STRING
 		结束交易日	end_date	STRING
		认沽认购	cp	STRING
		总数	count	INT
		证券信息	code	STRING
	出参：
		证券代码	stock_code	STRING
		证券类型	stock_type	INT
	 	证券名称	stock_name	STRING
}
 *
 **/

public class WarrantPacket extends MacsPacket {
    /**
     * 查询证券信息
     *
     * @return
     */
    public String getStockCode() {
        if (dataset != null) {
            return dataset.getString("stock_code");
        }
        return "";
    }

    public void setBourse(int bourse) {
        if (dataset != null) {
            // The first setter to run on an empty dataset appends the row, and later setters find
            // that row and write into it, so setter order does not matter.
            dataset.addColumn("bourse");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            // bourse is stored as an int via updateInt, while end_date and cp are passed as
            // strings with no format checks here.
            dataset.updateInt("bourse", bourse);
        }
    }

    public void setUnderlyingSec(String underlyingSec) {
        if (dataset != null) {
            dataset.addColumn("underlying_sec");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("underlying_sec", underlyingSec);
        }
    }

    public void setEndDate(String endDate) {
        if (dataset != null) {
            dataset.addColumn("end_date");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("end_date", endDate);
        }
    }

    public void setCp(String cp) {
        if (dataset != null) {
            dataset.addColumn("cp");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("cp", cp);
        }
    }

    /**
     * 证券数量
     *
     * @param count
     */
    public void setCount(int count) {
        if (dataset != null) {
            dataset.addColumn("count");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateInt("count", count);
        }
    }


    /**
     * 证券代码
     *
     * @param code
     */
    public void setCode(String code) {
        if (dataset != null) {
            dataset.addColumn("code");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("code", code);
        }
    }

    /**
     * 证券名称 GB2312
     *
     * @return
     */
    public String getStockName() {
        if (dataset != null) {
            return dataset.getString("stock_name");
        }
        return "";
    }

    /**
     * 证券类型
     *
     * @return
     */
    public int getStockType() {
        // Returns 0 when no dataset is present, the same as a reply whose stock_type is 0.
        if (dataset != null) {
            return dataset.getInt("stock_type");
        }
        return 0;
    }

    /**
     * 构造函数
     *
     * @param buf
     */
    public WarrantPacket(byte[] buf) {
        // The function id is set after the base constructor has run and fixed subsystem 104.
        super(buf);
        setFunctionId(249);
    }

    /**
     * 构造函数
     */
    public WarrantPacket() {
        super(249);
    }

}
