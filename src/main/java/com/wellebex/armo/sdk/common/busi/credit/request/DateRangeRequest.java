/*
 * Date-range request with function id 28365 that writes begin date, end date and exchange type
 * into one dataset row and reads the client id from it. Unlike DateRangeQuery, it has no fund
 * account override.
 */
package com.wellebex.armo.sdk.common.busi.credit.request;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 按日期范围查询
 */
public class DateRangeRequest extends TradeBusiness {


    /**
     * Adds the begin_date column, appends a row if the dataset is empty, and writes the value. It
     * does nothing when the dataset is null.
     */
    public void setBeginDate(String beginDate) {
        if (dataset != null) {
            dataset.addColumn("begin_date");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("begin_date", beginDate);
        }
    }

    /**
     * Returns an empty string rather than null when no dataset exists.
     */
    @Override
    public String getClientId() {
        if (dataset != null) {
            return dataset.getString("client_id");
        }
        return "";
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

    @Override
    public void setExchangeType(String exchangeType) {
        if (dataset != null) {
            dataset.addColumn("exchange_type");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("exchange_type", exchangeType);
        }
    }

    /**
     * Passes 28365, not the 9093 used by DateRangeQuery, although both classes set the same date
     * and exchange columns.
     */
    public DateRangeRequest() {
        super(28365);
    }
}
