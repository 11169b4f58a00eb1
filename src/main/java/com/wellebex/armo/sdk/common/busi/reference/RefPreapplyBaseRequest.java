/*
 * Represents function 9012 with no fields of its own, so any values come from members inherited
 * from BusinessRequest.
 */
package com.wellebex.armo.sdk.common.busi.reference;

import com.wellebex.armo.sdk.common.busi.request2.BusinessRequest;

/**
 * @description 预约流水基本信息查询
 * @filename RefPreapplyBaseRequest.java
 */
public class RefPreapplyBaseRequest extends BusinessRequest {
    /**
     * 构造函数
     */
    public RefPreapplyBaseRequest() {
        super(9012);
    }
}
