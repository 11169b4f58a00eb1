/*
 * Represents function 9017 and carries one value, refpreapply_id, which it writes into the
 * inherited dataset.
 */
package com.wellebex.armo.sdk.common.busi.reference;

import com.wellebex.armo.sdk.common.busi.request2.BusinessRequest;

/**
 * @description 查询回购成交情况
 * @filename RefPreapplyIdRequest.java
 */
public class RefPreapplyIdRequest extends BusinessRequest {

    /**
     * 设置回购预约编号
     * @param refpreapplyId
     */
    public void setRefpreapplyId(String refpreapplyId) {
        // With a null dataset the id is dropped; otherwise a row is appended first if the dataset
        // is empty.
        if(dataset != null) {
            dataset.addColumn("refpreapply_id");
            if(dataset.getRowCount()==0)
                dataset.appendRow();
            dataset.updateString("refpreapply_id", refpreapplyId);
        }
    }
    /**
     * 构造函数
     */
    public RefPreapplyIdRequest() {
        super(9017);
    }

}
