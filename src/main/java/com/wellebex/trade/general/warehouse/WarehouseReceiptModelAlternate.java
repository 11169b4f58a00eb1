/*
 * Loads a list of debt records through function 720, lets the caller mark rows, and submits the
 * marked rows in one request. queryData sends the list request. The reply arrives on
 * ReceiptHandlerAlternate, which dispatches by function id to onListReceived or onSubmitResponse,
 * and these report through QueryCallback and WarehouseReceiptCallback. The items list is state
 * shared by these paths: each list reply rebuilds it, and getSelectData reads it when
 * warehouseReceipt builds the submission. Both callbacks must be set before queryData or
 * warehouseReceipt, because those paths call them with no null check.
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
 * Variant that lists through function 720 and tags each submitted record with business type "1".
 */
public class WarehouseReceiptModelAlternate implements WarehouseReceiptModel {

    private List<WarehouseReceipt> items;
    private ArrayList<WarehouseReceipt> selectedItems;
    /**
     * Holds this model only weakly, so a reply that arrives after the model is gone is dropped
     * instead of keeping the model alive.
     */
    private NetworkEventHandler networkHandler = new ReceiptHandlerAlternate(this);
    private QueryCallback queryCallback;
    private String startDate, endDate;
    private WarehouseReceiptCallback receiptCallback;
    private String businessType = "1";//每条提交记录末尾附带的业务类型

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
        // start() is reported before the request goes out, so the callback sees start first and
        // then whatever the reply or error path reports.
        queryCallback.start();
        requestReceiptList();
    }

    /**
     * 请求欠款列表
     */
    private void requestReceiptList(){
        ColumnIndexBusiness business = new ColumnIndexBusiness(112, 720);
        business.insertString("request_num", "1000");
        business.insertString("compact_postpone_status", "0");
        // The reply comes back asynchronously under function 720, and the handler routes it to
        // onListReceived.
        RequestHelper.sendRequestWithOptions(business, networkHandler, true);
    }

    @Override
    public void setWarehouseReceiptCallback(WarehouseReceiptCallback callback) {
        this.receiptCallback = callback;
    }

    @Override
    public void warehouseReceipt() {
        // Only rows whose isSelected flag is set are sent.
        List<WarehouseReceipt> selectedData = getSelectData();
        StringBuilder debit_builder = new StringBuilder();
        // Each record is four comma-separated fields closed by "|". For example, two selected rows
        // give o1,s1,n1,1|o2,s2,n2,1|, with a trailing separator.
        for (WarehouseReceipt item : selectedData) {
            debit_builder.append(item.getOccurDate()).append(",");
            debit_builder.append(item.getSettlementDate()).append(",");
            debit_builder.append(item.getSerialNo()).append(",");
            debit_builder.append(businessType).append("|");
        }
        String debit_str = debit_builder.toString();
        // An empty selection yields an empty string. It fails here with a fixed message, before
        // start() is called and without sending any request.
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
        // Submission uses function 771, so the handler routes the reply to onSubmitResponse.
        TradeBusiness business = new TradeBusiness(112, 771);
        business.insertString("debit_str", debit_str);
        RequestHelper.sendRequest(business, networkHandler);
    }

    @Override
    public List<WarehouseReceipt> getSelectData() {
        // The same list instance is reused and cleared on every call, so a list returned earlier
        // changes its contents when this method runs again.
        if(selectedItems == null)
            selectedItems = new ArrayList<>();
        else
            selectedItems.clear();

        // items exists only after a list response with a body; before that nothing is
        // selected.
        if(items != null){
            for(WarehouseReceipt warehouseReceipt: items){
                if(warehouseReceipt.isSelected()){
                    selectedItems.add(warehouseReceipt);
                }
            }
        }
        return selectedItems;
    }

    private void onListReceived(INetworkEvent event){
        byte[] bytes = event.getMessageBody();

        if (null != bytes) {
            ColumnIndexBusiness packet = new ColumnIndexBusiness(bytes);
            // items is refilled rather than replaced, so the list passed earlier to success(items)
            // is overwritten by later replies.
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
                // Every loaded row is marked selectable; the caller decides which rows are
                // selected.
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
            // A reply with no rows counts as a failure and gets the same fixed message as a
            // missing body.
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
    private static class ReceiptHandlerAlternate extends NetworkEventHandler {

        private WeakReference<WarehouseReceiptModelAlternate> modelRef;

        private ReceiptHandlerAlternate(WarehouseReceiptModelAlternate model) {
            modelRef = new WeakReference<>(model);
        }

        @Override
        public void hsHandleMessage(Message msg) {
            // The model may already have been collected, in which case the event is ignored.
            if(modelRef.get() == null) return;

            INetworkEvent event = (INetworkEvent) msg.obj;
            // Function ids other than 720 and 771 fall through with no action.
            switch (event.getFunctionId()) {
                case 720:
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
            // Failures are handled per function below.
            switch (event.getFunctionId()) {
                // A failed list request reports error() and then empty(). A failed submit passes
                // on the server's error text, or a fixed message when that text is blank.
                case 720:
                    modelRef.get().queryCallback.error();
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
