/*
 * Contract for loading receipts by date range, reporting through QueryCallback, and submitting the
 * selected ones through WarehouseReceiptCallback.
 */
package com.wellebex.trade.general.warehouse;

import java.util.List;

public interface WarehouseReceiptModel {
    void queryData();

    List<WarehouseReceipt> getSelectData();

    void warehouseReceipt();

    void setQueryCallback(QueryCallback callback);

    void setWarehouseReceiptCallback(WarehouseReceiptCallback callback);

    void setDate(String startDate, String endDate);

    void setDateAndQueryData(String startDate, String endDate);
}
