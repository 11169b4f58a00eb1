/*
 * Builds the trade packet for function 28975, which carries a single entrust_no value. The
 * no-argument constructor makes an outgoing request. The byte-array constructor wraps a reply body
 * and stamps the same function id.
 */
package com.wellebex.sharetransferoffer.model;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public final class CancelEntrustRequest extends TradeBusiness {


    public CancelEntrustRequest() {
        super(28975);
    }


    public CancelEntrustRequest(byte[] buff) {
        super(buff);
        setFunctionId(28975);
    }

    /**
     * 设置委托编号
     */
    public void setEntrustNo(String entrustNo) {
        if (this.dataset == null) {
            return;
        }
        this.dataset.addColumn("entrust_no");
        if (dataset.getRowCount() == 0) {
            dataset.appendRow();
        }
        this.dataset.updateString("entrust_no", entrustNo);
    }

    public String getEntrustNo() {
        if (this.dataset == null) {
            return "";
        }
        return this.dataset.getString("entrust_no");
    }
}
