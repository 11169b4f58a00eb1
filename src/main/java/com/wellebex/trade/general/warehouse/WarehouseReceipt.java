/*
 * Holds one receipt row's display fields as strings, plus its selection state. Selection changes
 * are refused unless selectable is true. Each accepted change is reported to the attached
 * listener, which the adapter uses to recompute the select-all state.
 */
package com.wellebex.trade.general.warehouse;

public class WarehouseReceipt {
    //证券名称
    private String stockName;
    //证券代码
    private String stockCode;
    //负债金额
    private String debtAmount;
    //负债数量
    private String debtQuantity;
    //原到期日
    private String originalDueDate;
    //流水号
    private String serialNo;
    //发生日期
    private String occurDate;

    private String settlementDate;

    /**
     * Defaults to false, so a receipt rejects all selection until setSelectable(true) is called.
     */
    private boolean selectable;
    private boolean selected = false;

    /**
     * Set by the adapter each time the row is bound, replacing any earlier listener.
     */
    private WarehouseReceiptOnSelectListener selectListener;

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getOriginalDueDate() {
        return originalDueDate;
    }

    public void setOriginalDueDate(String originalDueDate) {
        this.originalDueDate = originalDueDate;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getDebtAmount() {
        return debtAmount;
    }

    public void setDebtAmount(String debtAmount) {
        this.debtAmount = debtAmount;
    }

    public String getDebtQuantity() {
        return debtQuantity;
    }

    public void setDebtQuantity(String debtQuantity) {
        this.debtQuantity = debtQuantity;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public String getOccurDate() {
        return occurDate;
    }

    public void setOccurDate(String occurDate) {
        this.occurDate = occurDate;
    }

    public String getSettlementDate() {
        return settlementDate;
    }

    public void setSettlementDate(String settlementDate) {
        this.settlementDate = settlementDate;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Ignored for non-selectable receipts; otherwise the listener fires even when the value is
     * unchanged, e.g. when selectAll reaches an item that is already selected.
     */
    public void setSelected(boolean selected) {
        if (!selectable)
            return;
        this.selected = selected;
        if (selectListener != null) {
            selectListener.onSelect(this.selected);
        }
    }

    /**
     * Goes through setSelected so that the listener still fires on a toggle.
     */
    public void toggleSelected() {
        if (!selectable)
            return;
        setSelected(!selected);
    }

    public void setSelectListener(WarehouseReceiptOnSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
