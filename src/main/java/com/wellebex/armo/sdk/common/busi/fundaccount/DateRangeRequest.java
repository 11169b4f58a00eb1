/*
 * Fills the inherited dataset for function 28515 with a begin date, an end date and an exchange
 * type. Each setter adds its column and skips the write when dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.fundaccount;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 交易发起请求协议，功能号28515，按日期范围查询。
 */
public class DateRangeRequest extends TradeBusiness {

    /**
     * 构造函数
     */
    public DateRangeRequest() {
        super(28515);
    }

    /**
     * 起始日期
     */
    public void setBeginDate(String begin_date) {
        if (dataset != null) {
            dataset.addColumn("begin_date");
            // Whichever of the three setters runs first appends the single row, so the row exists
            // whatever order they are called in.
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("begin_date", begin_date);
        } 
    }

    /**
     * 结束日期
     */
    public void setEndDate(String end_date) {
        if (dataset != null) {
            dataset.addColumn("end_date");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("end_date", end_date);
        }
    }
    @Override
    public void setExchangeType(String exchange_type){
    	if(dataset != null){
    		dataset.addColumn("exchange_type");
    		if(dataset.getRowCount() == 0)
    			dataset.appendRow();
    		dataset.updateString("exchange_type",exchange_type);
    	}
    }
}
