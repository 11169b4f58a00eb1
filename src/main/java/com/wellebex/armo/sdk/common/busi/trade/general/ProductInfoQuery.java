package com.wellebex.armo.sdk.common.busi.trade.general;

import com.wellebex.armo.sdk.common.busi.trade.BusinessExtParams;

/**
 * 功能: 产品信息查询
 */
public class ProductInfoQuery extends BusinessExtParams {

    /**
     * 构造函数
     */
    public ProductInfoQuery() {
        super(28009);
    }

    /**
     * 构造函数
     * @param arr
     */
    public ProductInfoQuery(byte[] arr) {
        super(arr);
        // Sets function number 28009 after the byte-array constructor, the same one the no-arg
        // constructor uses.
        this.setFunctionId(28009);
    }

    /**
     * 结果代码: "0" when the query succeeded.
     */
    public String getResultCode() {
        return getString("result_code");
    }
}
