/*
 * Builds a request for function number 740 with no fields of its own.
 */
package com.wellebex.armo.sdk.common.busi.request2;

/**
 * [说明]:简单版期货资金查询请求 <br>
 * [资源]:功能号：740<br>
 */
public class SimpleFundRequest extends BusinessRequest {

    public SimpleFundRequest() {
        super(740);
    }
}
