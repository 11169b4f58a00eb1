/*
 * Shows a confirmation text built from the "appropriateness_principle_result_confirm" preference
 * template filled with an EligibilityResult. On confirmation it saves an InstrBatchSaveRequest
 * that carries productName as oper info and the risk note as batch number. A success reply with
 * function id 28033 calls signSuccess(null) and then dismiss. Error replies and network errors
 * close the dialog, and each close calls the listener's cancelSubmit.
 */
package com.wellebex.winner.trade.biz.sign;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.base.ProtocolActivity;
import com.wellebex.winner.trade.biz.adequacy.EligibilityResult;
import com.wellebex.winner.trade.biz.adequacy.InstrBatchSaveRequest;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;

public class RiskWarningConfirmDialog extends ProtocolActivity {
    private EligibilityResult suitabilityResult;
    private String riskNote;
    private String productName;
    private SignListener signListener;
    public RiskWarningConfirmDialog(AbstractBaseActivity activity, Intent intent) {
        super(activity, intent);
    }

    /**
     * AccountUtils.fillTemplate fills the template, and the result is rendered as HTML into
     * contentView2. The riskNote stored here is what the next click sends.
     */
    public void showResult(EligibilityResult suitabilityResult, String riskNote) {
        this.suitabilityResult = suitabilityResult;
        String s = ConfigManager2.getInstance().getPreferences().getString("appropriateness_principle_result_confirm");
        this.riskNote = riskNote;
        contentView2.setText(Html.fromHtml(AccountUtils.fillTemplate(s, suitabilityResult)));
    }

    @Override
    protected void initData() {
        super.initData();
        titleView.setText("产品或服务不适当警示及投资者确认书");
        // The field shows the current session's fund account, and the label is changed to match.
        stockAccountLabel.setText("资金账号:");
        ClientSession session = ConfigManager2.getInstance().getSessionManager()
                .getCurrentSession();
        accountField.setText(session.getFundAccount());
    }

    public void setSignListener(SignListener signListener) {
        this.signListener = signListener;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The batch number is whatever riskNote the last showResult call stored, or null if
        // showResult never ran.
        InstrBatchSaveRequest request = new InstrBatchSaveRequest();
        request.setOperInfo(productName);
        request.setInstrBatchNo(riskNote);
        TradeRequests.sendDefault(request, networkHandler);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every close, including after success, so signListener must be set before the
        // dialog can close.
        signListener.cancelSubmit();
    }

    Handler networkHandler = new NetworkEventHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            // Success needs both return code 0 and error number "0". A successful reply with a
            // function id other than 28033 leaves the dialog open.
            if ((event.getReturnCode() == 0)
                    && (event.getErrorNo().equals("0"))) {

                if (event.getFunctionId() == 28033) {
                    new InstrBatchSaveRequest(event.getMessageBody());
                    // signSuccess comes first, then dismiss, so the listener sees signSuccess and
                    // then cancelSubmit.
                    signListener.signSuccess(null);
                    dismiss();
                }
            } else {
                // The error is shown and the dialog closes, which also calls cancelSubmit.
                CommonUtils.showMessageDialog(activity, event.getErrorInfo());
                dismiss();
            }
        }

        @Override
        public void error(INetworkEvent event) {
            // A network error lets the parent handler run, then closes the dialog.
            super.error(event);
            dismiss();
        }

        @Override
        public void errorResult() {

        }
    };

    @Override
    protected CharSequence getTitle() {
        return "产品或服务不适当警示及投资者确认书";
    }
}
