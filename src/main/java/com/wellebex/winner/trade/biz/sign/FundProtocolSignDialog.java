/*
 * Shows a protocol page from the app assets in a WebView, next to the session's fund account. On
 * confirmation it sends an InstrBatchSaveRequest whose oper info records the product name, client
 * name, fund account and current time. A success reply with function id 28033 calls
 * signSuccess(null) and then closes the dialog. An error reply or a network error reports the
 * problem and also closes it, and every close calls the listener's cancelSubmit.
 */
package com.wellebex.winner.trade.biz.sign;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.ProtocolActivity;
import com.wellebex.winner.trade.biz.adequacy.InstrBatchSaveRequest;
import com.wellebex.winner.trade.factory.TradeRequests;

public class FundProtocolSignDialog extends ProtocolActivity {

    private WebView webView;
    private SignListener signListener;
    /**
     * Set through setProductName before the click. If it is never set, the oper info text starts
     * with "null", because that is how Java string concatenation prints a null.
     */
    private String productName;
    public FundProtocolSignDialog(
            AbstractBaseActivity activity, Intent intent) {
        super(activity, intent);
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    @Override
    protected void initViews() {
        super.initViews();
        webView = (WebView) findView(R.id.wv);
    }

    @Override
    protected void initData() {
        super.initData();
        // The title view is hidden and the label is changed to a fund-account label, so the field
        // shows the current session's fund account.
        titleView.setVisibility(View.GONE);
        stockAccountLabel.setText("资金账号:");
        ClientSession session = ConfigManager2.getInstance().getSessionManager()
                .getCurrentSession();
        accountField.setText(session.getFundAccount());
        webView.loadUrl("file:///android_asset/apiProtocol/ZYZQJJDTXY.html");
    }

    public void setSignListener(SignListener signListener) {
        this.signListener = signListener;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        InstrBatchSaveRequest request = new InstrBatchSaveRequest();
        ClientSession session = ConfigManager2.getInstance().getSessionManager()
                .getCurrentSession();
        // The pieces are joined with no separators. Example: product P, client Z and fund account
        // 100 give P, then the agreement title, then Z100, then the timestamp placed between the
        // two fixed phrases.
        String content = productName + "《示例机构基金定投协议》" +
                session.getClientName() +
                session.getFundAccount() +
                "已于" +
                CommonUtils.formatTimestamp(System.currentTimeMillis()) +
                "同意并确认";
        request.setOperInfo(content);
        TradeRequests.sendDefault(request, networkHandler);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every close, including after success, so signListener must be set before the
        // dialog can be dismissed.
        signListener.cancelSubmit();
    }

    Handler networkHandler = new NetworkEventHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            if ((event.getReturnCode() == 0)
                    && (event.getErrorNo().equals("0"))) {

                if (event.getFunctionId() == 28033) {
                    new InstrBatchSaveRequest(event.getMessageBody());
                    // signSuccess comes before dismiss here, so the listener sees signSuccess and
                    // then cancelSubmit.
                    signListener.signSuccess(null);
                    dismiss();
                }
            } else {
                CommonUtils.showMessageDialog(activity, event.getErrorInfo());
                dismiss();
            }
        }

        @Override
        public void error(INetworkEvent event) {
            // A network error lets the parent handle it first, then closes the dialog.
            super.error(event);
            dismiss();
        }

        @Override
        public void errorResult() {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.aip_protocol_activity;
    }

    @Override
    protected CharSequence getTitle() {
        return "示例机构基金定投协议";
    }
}
