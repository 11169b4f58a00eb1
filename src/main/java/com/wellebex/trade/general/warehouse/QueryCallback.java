/*
 * Query lifecycle: start, then the parsed receipt list or column data, empty, or error.
 */
package com.wellebex.trade.general.warehouse;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;

import java.util.List;

public interface QueryCallback {
    void start();

    void success(List<WarehouseReceipt> result);

    void success(ColumnIndexBusiness business);

    void empty();

    void error();
}
