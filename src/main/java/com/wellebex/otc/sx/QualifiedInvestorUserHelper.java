/*
 * Runs a chain of trade requests that checks the current account's investor qualification and
 * moves it on to a protocol step or a finish callback. queryQualifiedInvestor sends the first
 * request with function id 209. Its response, and those of the follow-up requests 28447 and 28963,
 * all come back through the single networkListener, which dispatches on function id. The 209
 * reply's client_rights field, together with investorType, decides whether to open
 * PrivateFundProtocolActivity, send a follow-up request, or call the callback. A follow-up reply
 * with a blank serial_no, or an error on a follow-up, shows a result dialog, and a non-blank
 * serial_no continues the flow.
 */
package com.wellebex.otc.sx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.otc.R;
import com.wellebex.widget.dialog.DialogUtils;
import com.wellebex.winner.trade.factory.TradeRequests;

public class QualifiedInvestorUserHelper {

    /**
     * 上下文
     */
    protected Context context;

    /**
     * 投资者分类
     */
    private String investorType;

    /**
     * 查询结果对话框
     */
    private Dialog dialog;

    /**
     * The context must be an Activity whenever a reply leads to PrivateFundProtocolActivity,
     * because those paths cast it for startActivityForResult. The callback may be null; every use
     * checks it.
     */
    public QualifiedInvestorUserHelper(Context context, String investorType, QualifiedInvestorCallback callback) {
        this.context = context;
        this.investorType = investorType;
        this.callback = callback;
    }

    private QualifiedInvestorCallback callback;

    public interface QualifiedInvestorCallback {
        void onQualifiedInvestorFinish();
    }

    /**
     * 是否合格投资者查询
     */
    public void queryQualifiedInvestor() {
        // This first request goes through TradeRequests.sendDefault, while the follow-ups use
        // RequestHelper.sendRequest. All three pass networkListener, so their replies meet in
        // hsHandleMessage.
        TradeBusiness request = new TradeBusiness(103, 209);
        request.insertString("input_content", "1");
        request.insertString("content_type", "0");
        // The chained call assumes a current session exists; there is no null check on the way.
        request.insertString("account_content", ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountContent());
        TradeRequests.sendDefault(request, networkListener);
    }

    private void requestProtocolCheck() {
        TradeBusiness request = new TradeBusiness(103, 28447);
        RequestHelper.sendRequest(request, networkListener);
    }

    private void requestSerialCheck() {
        TradeBusiness request = new TradeBusiness(103, 28963);
        RequestHelper.sendRequest(request, networkListener);
    }

    /**
     * Shared by all three requests, so every branch below keys on the event's function id rather
     * than on which method sent it.
     */
    private NetworkEventHandler networkListener = new NetworkEventHandler() {
        @Override
        public void error(INetworkEvent event) {
            int funcId = event.getFunctionId();
            // Errors on the two follow-ups map to the same dialog codes as their blank-serial
            // replies: 28447 gives 1 and 28963 gives 0. Errors on 209 or other ids fall back to
            // the base handler.
            if (funcId == 28447) {
                showResultDialog((short) 1, event.getErrorInfo());
            } else if (funcId == 28963) {
                showResultDialog((short) 0, event.getErrorInfo());
            } else {

                super.error(event);
            }
        }

        @Override
        public void errorResult() {

        }

        @Override
        public void hsHandleMessage(Message msg) {
            // msg.obj is assumed to hold an INetworkEvent. Function ids not named in the switch
            // fall through and are ignored.
            INetworkEvent event = (INetworkEvent) msg.obj;
            switch (event.getFunctionId()) {
                case 209:
                    TradeBusiness tdBusiness = new TradeBusiness(event.getMessageBody());
                    String rights = tdBusiness.getString("client_rights");
                    if ("".equals(investorType)) {
                        // rights is used without a null check, so this path needs the reply to
                        // carry client_rights.
                        if (rights.contains("<")) {
                            // Request code 1000 sends the result to the hosting Activity's
                            // onActivityResult, not to this class.
                            Intent privateFundIntent = new Intent(context, PrivateFundProtocolActivity.class);
                            ((Activity) context).startActivityForResult(privateFundIntent, 1000);
                        } else {
                            requestProtocolCheck();
                        }
                    } else {
                        if ("".equals(investorType)) {
                            if (rights.contains(":")) {
                                if (callback != null) {
                                    callback.onQualifiedInvestorFinish();
                                }
                            } else
                                requestSerialCheck();
                        }
                    }
                    break;
                case 28447:
                    tdBusiness = new TradeBusiness(event.getMessageBody());
                    String serialNo = tdBusiness.getString("serial_no");
                    tdBusiness.getString("op_remark");
                    // A blank serial_no counts as failure. Otherwise the same
                    // PrivateFundProtocolActivity opens with the same request code 1000 as the 209
                    // path, so the host cannot tell the two apart by request code.
                    if (CommonUtils.isBlank(serialNo)) {
                        showResultDialog((short) 1, event.getErrorInfo());
                    } else {
                        Intent standardIntent = new Intent(context, PrivateFundProtocolActivity.class);
                        ((Activity) context).startActivityForResult(standardIntent, 1000);
                    }
                    break;
                case 28963:
                    tdBusiness = new TradeBusiness(event.getMessageBody());
                    serialNo = tdBusiness.getString("serial_no");
                    tdBusiness.getString("op_remark");
                    // Success here ends the chain through the callback instead of opening another
                    // screen.
                    if (CommonUtils.isBlank(serialNo)) {
                        showResultDialog((short) 0, event.getErrorInfo());
                    } else {
                        if (callback != null) {
                            callback.onQualifiedInvestorFinish();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Builds a new dialog on every call and stores it in the dialog field, replacing any earlier
     * reference, so only the latest dialog can be dismissed through it. code is final so the click
     * listener can pass it on.
     */
    private void showResultDialog(final short code, String errMsg) {
        DialogUtils.DialogParams params = new DialogUtils.DialogParams();
        // 270 dp is converted to pixels for the current screen density, while the height wraps the
        // inflated content.
        params.width = CommonUtils.dpToPx(270.0F);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        LayoutInflater flater = LayoutInflater.from(context);
        View view = flater.inflate(R.layout.qualified_investor_dialog, null);
        final TextView result = (TextView) view.findViewById(R.id.check_result);
        final TextView message = (TextView) view.findViewById(R.id.tv_error);
        final TextView protocol = (TextView) view.findViewById(R.id.protocol);
        final Button button = (Button) view.findViewById(R.id.know);
        message.setText(String.format("", errMsg));
        switch (code) {
            case 0:
                result.setText("");
                break;
            case 1:
                result.setText("");
                break;
            default:
                break;
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The protocol link opens the standard page and then falls through to dismiss,
                // whereas the other button only dismisses.
                if (v.getId() == R.id.protocol) {
                    Intent intent = new Intent(context, QualifiedInvestorStandardActivity.class);
                    // code is a short, so the short overload of putExtra is used, and the
                    // receiving activity has to read it back as a short.
                    intent.putExtra("type", code);
                    context.startActivity(intent);
                }

                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        button.setOnClickListener(listener);
        protocol.setOnClickListener(listener);
        params.contentView = view;
        dialog = DialogUtils.createDialog(context, params);
        dialog.show();
    }
}
