/*
 * Reports a submission's start, its response data, or a failure message.
 */
package com.wellebex.trade.general.warehouse;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public interface WarehouseReceiptCallback {

    void start();

    void success(TradeBusiness data);

    void fail(String info);

}
