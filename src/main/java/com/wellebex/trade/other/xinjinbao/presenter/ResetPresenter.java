/*
 * Drives the screen that changes a money fund's retained cash amount. confirmReset checks that a
 * fund and a new amount were entered and then shows a confirmation dialog. submitReset sends the
 * status request carrying the new amount, and handleEvent reacts to its 7471 reply. On success it
 * shows a toast, re-queries fund types and clears the input. quoteHandler caches 28494 fund-list
 * rows in fundInfos for the view.
 */
package com.wellebex.trade.other.xinjinbao.presenter;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request3.OfcashStatusRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.app.AppContext;
import com.wellebex.winner.trade.factory.TradeRequests;

import java.util.HashMap;
import java.util.Map;

/**
 * 货币基金-信金宝-修改留存金额
 */
public class ResetPresenter extends OfCashBasePresenter {

    private IResetView resetView;

    /**
     * Used as the dialog's negative-button listener; it dismisses only for BUTTON_NEGATIVE and
     * ignores every other button.
     */
    private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                dialog.dismiss();
            }
        }
    };

    /**
     * Keyed by fund_code, each value holding fund_name, fund_company and exchange_name; it is
     * replaced wholesale on each 28494 reply.
     */
    public Map<String, Map<String, String>> fundInfos = new HashMap<>();

    public ResetPresenter(IXJBBaseView view) {
        super(view);
        resetView = (IResetView) view;
    }

    @Override
    protected void handleEvent(INetworkEvent event) {
        if (event.getFunctionId() == 7471) {
            OfcashStatusRequest ofcashStatusRequest = new OfcashStatusRequest(event.getMessageBody());
            // 无返回码或返回码为0时视为修改成功
            if (CommonUtils.isEmpty((CharSequence) ofcashStatusRequest.getErrorNo()) || ofcashStatusRequest.getErrorNo().equals("0")) {
                // Any other error number falls through with no toast, no refresh and the input
                // left as it was.
                ToastUtil.showShortToast(AppContext.getInstance().getResources().getString(R.string.hs_tother_update_sus));
                queryFundType();
                resetView.clearEdit();
            }
        }
    }

    /**
     * status goes to setHsStatus unchanged, and the new balance is read from the view at send
     * time, so an edit made after confirmReset is what gets sent.
     */
    public void submitReset(String code, String company, String status) {
        OfcashStatusRequest ofcashStatusRequest = new OfcashStatusRequest();
        ofcashStatusRequest.setFundCompany(company);
        ofcashStatusRequest.setFundCode(code);
        ofcashStatusRequest.setHsStatus(status);
        ofcashStatusRequest.setOfcashBalance(resetView.getNewCashBalance());     //新留存金额
        TradeRequests.sendRequest(ofcashStatusRequest, networkHandler);
    }

    /**
     * 确认修改留存金额
     */
    public void confirmReset() {
        // Checks stop at the first empty field, fund before amount; the dialog then has title 提示,
        // an empty message, a null positive listener and cancelListener on the negative side.
        if (CommonUtils.isEmpty((CharSequence) resetView.getAdapterItem())) {
            ToastUtil.showShortToast(AppContext.getInstance().getResources().getString(R.string.hs_tother_code_not_null));
            return;
        } else if (CommonUtils.isEmpty((CharSequence) resetView.getNewCashBalance())) {
            ToastUtil.showShortToast(AppContext.getInstance().getResources().getString(R.string.hs_tother_input_new_leave_money));
            return;
        }
        resetView.showAlertDialog("提示", "", null, cancelListener);
    }

    /**
     * Clears fundInfos and refills it from every 28494 row, with duplicate codes overwriting
     * earlier rows; the view is notified even for zero rows, and errors are ignored.
     */
    public Handler quoteHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            Object data = msg.obj;
            if (data instanceof INetworkEvent) {
                INetworkEvent event = (INetworkEvent) data;
                byte[] bytes = event.getMessageBody();
                if (event.getFunctionId() == 28494) {
                    BizDataPacket packet = new BizDataPacket(bytes);
                    fundInfos.clear();
                    if (packet.getRowCount() > 0) {
                        int length = packet.getRowCount();
                        for (int i = 0; i < length; i++) {
                            packet.setIndex(i);
                            Map<String, String> map = new HashMap<>();
                            map.put("fund_name", packet.getString("fund_name"));
                            map.put("fund_company", packet.getString("fund_company"));
                            map.put("exchange_name", packet.getString("exchange_name"));
                            fundInfos.put(packet.getString("fund_code"), map);
                        }
                    }
                    resetView.onQuoteResult(event);
                }
            }
        }

        @Override
        public void errorResult() {
        }
    };
}
