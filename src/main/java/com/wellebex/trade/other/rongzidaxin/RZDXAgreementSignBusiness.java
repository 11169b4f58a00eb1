/*
 * Runs an agreement-signing page for agreement type "093". Submit does not sign anything itself:
 * it sends an agreement query, and handleEvent handles the 28390 reply. For every returned
 * agreement whose status is not "1", it sends one sign operation (op type "1") for each holder
 * account that the current session lists under that agreement's exchange type. The ENTRUST_RESET
 * view action asks for confirmation and then sends a cancel operation (op type "2") for the stock
 * account chosen in the spinner. The list, confirm-message and contract hooks return null or
 * false.
 */
package com.wellebex.trade.other.rongzidaxin;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.fundaccount.AgreementOperation;
import com.wellebex.armo.sdk.common.busi.fundaccount.AgreementQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.app.AppContext;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.ITradeEntrust;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.tradepage.EntrustBusiness;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.util.ArrayList;
import java.util.List;

public class RZDXAgreementSignBusiness extends EntrustBusiness implements ITradeEntrust {

    /**
     * The submit button is labelled for signing and the extra button for cancelling, and the extra
     * button is then hidden. Cancelling is still reachable through the ENTRUST_RESET view action.
     */
    public RZDXAgreementSignBusiness(WinnerTradeEntrustPage entrustPage) {
        super(entrustPage);
        getEntrustPage().setSubmitText("签署协议");
        getEntrustPage().setSubmitExText("注销协议");
        getEntrustPage().hideSubmitEx();
    }

    @Override
    public TradeEntrustMainView onCreateEntrustMain() {
        return new XYRAgreementSignEntrustView(getContext());
    }

    @Override
    public void onSubmit() {
        // The signing requests are sent later, from handleEvent, once this query's reply arrives.
        AgreementQuery agreementQuery = new AgreementQuery();
        agreementQuery.setAgreementType("093");
        TradeRequests.sendDefault(agreementQuery, getHandler());
    }

    @Override
    public void onEntrustViewAction(Action action) {
        // Only ENTRUST_RESET is handled here. Every other action is ignored.
        if (action == Action.ENTRUST_RESET) {

            DialogHelper.showSelectDialogTwoButtons(getContext(), "注销", AppContext
                    .getApplication().getString(R.string.hs_tother_is_unregist), "取消",
                    new CommonSelectDialog.OnDialogClickListener() {

                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            dialog.dismiss();
                        }
                    }, "确定", new CommonSelectDialog.OnDialogClickListener() {

                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            // Runs only on the confirm button. Unlike the sign path, no exchange
                            // type is set; only the account selected in the stockaccount spinner
                            // is sent.
                            AgreementOperation operation = new AgreementOperation();
                            operation.setAgreementType("093");
                            operation.setOpType("2");
                            operation.setStockAccount(getEntrustPage().getSpinnerValue(
                                    Label.stockaccount));
                            TradeRequests.sendDefault(operation, getHandler());
                            dialog.dismiss();
                        }
                    });
        }
    }

    @Override
    public BizDataPacket onListQuery() {
        return null;
    }

    @Override
    public String getListParam() {
        return null;
    }

    @Override
    public boolean checkEtcContract() {
        return false;
    }

    @Override
    public ArrayList<ListDialogItem> getEntrustConfirmMsg() {
        return null;
    }

    @Override
    public void handleEvent(INetworkEvent event) {
        // 保存协议请求
        if (event.getFunctionId() == 28391) {
            // Only a notice is shown for this reply; its message body is not read here.
            DialogHelper.showMessage(getContext(), "协议签署已提交");
        }
        //查询签署协议处理
        if (event.getFunctionId() == 28390) {
            AgreementQuery response = new AgreementQuery(event.getMessageBody());
            // Rewinds the cursor so the moveNext loop visits every row, starting at the first.
            response.beforeFirst();
            // Becomes true once at least one sign request is sent. It stays false if every row has
            // status "1", if no rows came back, or if no row's exchange type has any non-null
            // holder account.
            boolean isSignHk = false;
            while (response.moveNext()) {
                // A status of null or of any value other than "1" counts as not yet signed.
                if (!"1".equals(response.getAgreementStatus())) {
                    String exchangeType = response.getExchangeType();
                    // Holder accounts are keyed by exchange type. A type that is absent gives
                    // null, and that row is skipped.
                    List<String> allHkAccount = ConfigManager2.getInstance().getSessionManager()
                            .getCurrentSession().getHolderAccounts().get(exchangeType);
                    if (allHkAccount == null) {
                        continue;
                    }
                    for (int i = 0; i < allHkAccount.size(); i++) {
                        if (allHkAccount.get(i) == null) {
                            continue;
                        }
                        // Example: a row whose exchange type maps to [A, null] sends one request,
                        // for A, and sets isSignHk.
                        AgreementOperation operation = new AgreementOperation();
                        operation.setAgreementType("093");
                        operation.setOpType("1");
                        operation.setStockAccount(allHkAccount.get(i));
                        operation.setExchangeType(exchangeType);
                        TradeRequests.sendDefault(operation, getHandler());
                        isSignHk = true;
                    }
                }
            }
            if (!isSignHk) {
                // Shown only when nothing was sent, telling the user the signing was already
                // submitted.
                DialogHelper.showMessage(getContext(), "您当前的签署已提交，无需重复提交");
            }
        }
    }

}
