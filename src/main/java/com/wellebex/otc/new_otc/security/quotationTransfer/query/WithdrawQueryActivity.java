/*
 * Lists withdrawable intent orders and lets the user withdraw one. A row tap reads the row's
 * entrust number and summary fields and shows a confirmation dialog; on confirm, an
 * EntrustNoRequest goes out through the inherited networkHandler. Its reply does not match the
 * query's function id, so the base handler routes it to handlerOtherEvent. That method builds a
 * success or failure message, re-queries the list on success and shows the result dialog.
 */
package com.wellebex.otc.new_otc.security.quotationTransfer.query;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade3.EntrustNoRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.otc.R;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;

/**
 * 意向撤单
 */
public class WithdrawQueryActivity extends QuotationTransferQueryActivity {
    @Override
    public void onItemClick(ColumnIndexBusiness columnPacket, int index) {
        // Same bounds check as the base class: a null packet, or an index at or past the row
        // count, does nothing.
        if (null == columnPacket || columnPacket.getRowCount() <= index)
            return;
        // Positions the packet so the following getString calls read the tapped row.
        columnPacket.setIndex(index);

        String entrustNo = columnPacket.getString("entrust_no");
        String prodCode = columnPacket.getString("prod_code");
        String prodName = columnPacket.getString("prod_name");
        String entrustPrice = columnPacket.getString("entrust_price");
        String entrustAmount = columnPacket.getString("entrust_amount");

        showConfirmDialog(entrustNo, prodCode, prodName, entrustPrice, entrustAmount);

    }

    /**
     * 显示撤单对话框
     *
     * @param entrustNo
     */
    private void showConfirmDialog(final String entrustNo, String prodCode, String prodName, String entrustPrice, String entrustAmount) {
        ArrayList<ListDialogItem> listDialogItems = new ArrayList<>();
        ListDialogItem prodNameListItem = new ListDialogItem("产品名称", prodName);
        listDialogItems.add(prodNameListItem);
        ListDialogItem prodCodeListItem = new ListDialogItem("产品代码", prodCode);
        listDialogItems.add(prodCodeListItem);
        ListDialogItem priceListItem = new ListDialogItem("委托价格", entrustPrice);
        listDialogItems.add(priceListItem);
        ListDialogItem amountListItem = new ListDialogItem("委托数量", entrustAmount);
        listDialogItems.add(amountListItem);

        // The four items appear in the order added: name, code, price, amount. Only the confirm
        // callback sends a request; entrustNo is final so the anonymous listener can capture it.
        DialogHelper.showListDialog("确认撤单", null, new OnDialogClickListener() {
            @Override
            public void onClickListener(ListDialog dialog) {

                EntrustNoRequest entrustNoRequest = new EntrustNoRequest();
                entrustNoRequest.setEntrustNo(entrustNo);
                TradeRequests.sendDefault(entrustNoRequest, networkHandler);

            }
        }, this, listDialogItems, null).build().show();

    }

    /**
     * 显示结果提示
     *
     * @param success 是否成功
     * @param message 提示内容
     */
    public void showEntrustResultDialog(boolean success, String message) {
        // On success the list is re-queried before the result dialog opens.
        if (success) {
            requestData();
        }
        DialogHelper.showEntrustResultDialog(this, success, message, null, null, "确认", null);
    }

    @Override
    public void handlerOtherEvent(INetworkEvent event) {
        // Events with any other function id are ignored here.
        if (event.getFunctionId() == 10493) {
            boolean success = false;
            String message;
            // Success needs return code 0 and an error number that is blank or "0"; the message
            // then includes the entrust number read from the reply. On failure the event's error
            // text is used, or a fallback string when that text is blank.
            if (event.getReturnCode() == 0 && (CommonUtils.isBlank(event.getErrorNo()) || event.getErrorNo().equals("0"))) {
                EntrustNoRequest contactPacket = new EntrustNoRequest(event.getMessageBody());
                success = true;
                message = String.format(getString(R.string.hs_otc_commend_id_is), contactPacket.getEntrustNo());
            } else {
                String tmpMessage = event.getErrorInfo();
                message = CommonUtils.isBlank(tmpMessage) ? getString(R.string.hs_otc_req_err) : tmpMessage;
            }
            showEntrustResultDialog(success, message);
        }

    }
}
