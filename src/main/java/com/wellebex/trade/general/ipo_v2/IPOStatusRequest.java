/*
 * Builds or wraps a BizDataPacket for the IPO status query: the no-argument constructor starts a
 * new packet, the byte[] one wraps received data, the setters write a date range into the first
 * dataset row, and getIpoInfoStatus reads the answer.
 */
package com.wellebex.trade.general.ipo_v2;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;

/**
 * 新股打新状态 查询 <BR>
 * <功能函数号：28032> <BR>
 */
public class IPOStatusRequest extends BizDataPacket
{

    /**
     * 用指定的业务包头，初始化一个对象
     *
     * @param data
     */
    public IPOStatusRequest(byte[] data)
    {
        super(data);
        // Gives wrapped data the same subsystem number that the no-argument constructor passes.
        setSubSystemNo(103);
    }

    public IPOStatusRequest()
    {
        super(103, 28032);
    }

    /**
     * The setter adds a row only when the dataset is empty, so updateString always has a row to
     * write to; if dataset is null the call does nothing.
     */
    public void setBeginDate(String beginDate){
       if (dataset != null) {
           dataset.addColumn("begin_date");
           if (dataset.getRowCount() == 0) {
               dataset.appendRow();
           }
           dataset.updateString("begin_date", beginDate);
       }
   }

    public void setEndDate(String endDate){
       if (dataset != null) {
           dataset.addColumn("end_date");
           if(dataset.getRowCount() == 0){
               dataset.appendRow();
           }
           dataset.updateString("end_date", endDate);
       }
   }

    public String getIpoInfoStatus(){
       if(dataset != null){
           return dataset.getString("ipo_info_status");
       }
       // Returns an empty string rather than null when there is no dataset.
       return "";
   }
}
