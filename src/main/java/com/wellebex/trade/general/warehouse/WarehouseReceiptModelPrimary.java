/*
 * Loads a list of debt records through function 706, lets the caller mark rows, and submits the
 * marked rows through function 771. queryData fires the list request. ReceiptHandler receives
 * every reply and error and routes them by function id to onListReceived or onSubmitResponse,
 * which report through the query and receipt callbacks. The items list is state shared by these
 * paths: each list reply rebuilds it, and getSelectData filters it when warehouseReceipt builds
 * the submission string. The callbacks must be set before their paths run, because they are called
 * with no null check.
 */
package com.wellebex.trade.general.warehouse;

import android.os.Message;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 主要业务逻辑的实现
 */
public class WarehouseReceiptModelPrimary implements WarehouseReceiptModel {

    private List<WarehouseReceipt> items;
    private ArrayList<WarehouseReceipt> selectedItems;
    /**
     * The handler keeps only a weak reference to this model, so a late reply is dropped once the
     * model is collected.
     */
    private NetworkEventHandler networkHandler = new ReceiptHandler(this);
    private QueryCallback queryCallback;
    private String startDate, endDate;

    private WarehouseReceiptCallback receiptCallback;
    private String businessType = "2";//每条提交记录末尾附带的业务类型

    @Override
    public void setDate(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public void setDateAndQueryData(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        queryData();
    }

    @Override
    public void setQueryCallback(QueryCallback callback) {
        this.queryCallback = callback;
    }

    @Override
    public void queryData() {
        // start() is reported before sending, so the loading state begins even if the request
        // fails at once.
        queryCallback.start();
        requestReceiptList();
    }

    /**
     * 请求欠款列表
     */
    private void requestReceiptList(){
        // Lists through function 706, and the handler routes that reply to onListReceived.
        ColumnIndexBusiness business = new ColumnIndexBusiness(112, 706);
        business.insertString("compact_postpone_status", "0");
        business.insertString("request_num", "1000");
        RequestHelper.sendRequestWithOptions(business, networkHandler, true);
    }

    @Override
    public void setWarehouseReceiptCallback(WarehouseReceiptCallback callback) {
        this.receiptCallback = callback;
    }

    @Override
    public void warehouseReceipt() {
        List<WarehouseReceipt> selectedData = getSelectData();
        StringBuilder debit_builder = new StringBuilder();
        // Each record is occur date, settlement date, serial number and business type "2", joined
        // by commas and closed with "|". For example, one row gives o,s,n,2|.
        for (WarehouseReceipt item : selectedData) {
            debit_builder.append(item.getOccurDate()).append(",");
            debit_builder.append(item.getSettlementDate()).append(",");
            debit_builder.append(item.getSerialNo()).append(",");
            debit_builder.append(businessType).append("|");
        }
        String debit_str = debit_builder.toString();
        // When nothing is selected the string is empty. The call then fails with a fixed message,
        // and neither start() nor a request follows.
        if(CommonUtils.isBlank(debit_str)){
            receiptCallback.fail("\u8bf7\u9009\u62e9\u9700\u8981\u5c55\u671f\u7684\u80a1\u7968\uff01");
            return;
        }
        receiptCallback.start();
        submitReceipt(debit_str);
    }

    /**
     * 提交所选记录
     * @param debit_str 每条记录字段以“,”分隔，记录之间以“|”分隔
     */
    private void submitReceipt(String debit_str) {
        // Function 771 is routed back to onSubmitResponse.
        TradeBusiness business = new TradeBusiness(112, 771);
        business.insertString("debit_str", debit_str);
        RequestHelper.sendRequest(business, networkHandler);
    }

    @Override
    public List<WarehouseReceipt> getSelectData() {
        // This one list instance is cleared and refilled on each call, so earlier returned
        // references see the new contents.
        if(selectedItems == null)
            selectedItems = new ArrayList<>();
        else
            selectedItems.clear();

        // items is set only by onListReceived when a list body arrives; before that nothing is
        // selected.
        if(items == null)
            return selectedItems;
        for(WarehouseReceipt warehouseReceipt: items){
            if(warehouseReceipt.isSelected()){
                selectedItems.add(warehouseReceipt);
            }
        }
        return selectedItems;
    }

    private void onListReceived(INetworkEvent event){
        byte[] bytes = event.getMessageBody();

        if (null != bytes) {
            ColumnIndexBusiness packet = new ColumnIndexBusiness(bytes);
            // The existing list is cleared and refilled, not replaced, so the list passed earlier
            // to success(items) changes too.
            if (items == null) {
                items = new ArrayList<>();
            } else {
                items.clear();
            }

            // 填充数据
            for (int i = 0; i < packet.getRowCount(); i++) {
                packet.setIndex(i);
                WarehouseReceipt receipt = new WarehouseReceipt();
                receipt.setStockName(packet.getString("stock_name"));
                receipt.setStockCode(packet.getString("stock_code"));
                receipt.setOriginalDueDate(packet.getString("back_date"));
                receipt.setSerialNo(packet.getString("serial_no"));
                receipt.setSettlementDate(packet.getString("exchange_type"));
                receipt.setOccurDate(packet.getString("init_date"));
                receipt.setDebtAmount(packet.getString("debit_balance"));
                // Unlike the function 720 variant, this model also fills debt quantity from
                // debit_current_amount.
                receipt.setDebtQuantity(packet.getString("debit_current_amount"));
                receipt.setSelectable(true);
                items.add(receipt);
            }


            // 成功回调
            if (items.isEmpty()) {
                queryCallback.empty();

            } else {
                queryCallback.success(items);
                queryCallback.success(packet);
            }

        }else {
            queryCallback.empty();
        }
    }

    private void onSubmitResponse(INetworkEvent event){
        byte[] bytes = event.getMessageBody();

        if (null != bytes) {
            TradeBusiness packet = new TradeBusiness(bytes);
            // A reply without rows is treated as a failure with the same fixed message as a null
            // body.
            if (packet.getRowCount() <= 0) {
                receiptCallback.fail("\u6570\u636e\u4e3a\u7a7a");
            } else {
                receiptCallback.success(packet);
            }
        }else {
            receiptCallback.fail("\u6570\u636e\u4e3a\u7a7a");
        }
    }


    /**
     * 按功能号分发网络回调
     */
    private static class ReceiptHandler extends NetworkEventHandler {

        private WeakReference<WarehouseReceiptModelPrimary> modelRef;

        public ReceiptHandler(WarehouseReceiptModelPrimary model) {
            modelRef = new WeakReference<>(model);
        }
        @Override
        public void hsHandleMessage(Message msg) {
            // If the model has been collected, the message is ignored.
            if(modelRef.get() == null) return;

            INetworkEvent event = (INetworkEvent) msg.obj;
            // Only ids 706 and 771 are handled; any other id does nothing.
            switch (event.getFunctionId()) {
                case 706:
                    modelRef.get().onListReceived(event);
                    break;

                case 771:
                    modelRef.get().onSubmitResponse(event);
                    break;
            }
        }

        @Override
        public void errorResult() {
        }

        @Override
        public void error(INetworkEvent event) {
            super.error(event);

            if(modelRef == null || modelRef.get() == null)  return;
            switch (event.getFunctionId()) {
                // A failed list request reports only empty(), with no error() call. A failed
                // submit reports the server's error text, or a fixed message when that text is
                // blank.
                case 706:
                    modelRef.get().queryCallback.empty();
                    break;

                case 771:
                    modelRef.get().receiptCallback.fail(CommonUtils.isBlank(event.getErrorInfo())?
                            "\u7f51\u7edc\u8bf7\u6c42\u51fa\u9519":event.getErrorInfo());
                    break;
            }
        }
    }
}
