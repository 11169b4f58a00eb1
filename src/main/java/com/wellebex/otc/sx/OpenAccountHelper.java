/*
 * Coordinates opening a product account for the account number given at construction, then hands
 * the client on to the eligibility service. startOpenAccount first checks the client's risk
 * assessment. If it is not valid, a confirm dialog either routes elsewhere or continues. The flow
 * then either runs QualifiedInvestorUserHelper, which calls back into onQualifiedInvestorFinish,
 * or sends a ProdtaQuery directly. startQuery sends a separate status query. All responses arrive
 * on the one shared handler, which dispatches by function id to handleQueryResult or
 * handleOpenResult. The qualified code and tip text are read during the flow, so their setters
 * must be called before starting.
 */
package com.wellebex.otc.sx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade3.ProdtaQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.otc.R;
import com.wellebex.otc.aip.dialog.DialogHelper;
import com.wellebex.webview.WebViewGeneralActivity;
import com.wellebex.widget.dialog.DialogUtils;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessSerevice;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

/**
 * 处理开通账户流程<br/>
 * 该类负责从资格投资者判断到发起开户这一系列过程的统筹。
 */
public class OpenAccountHelper implements QualifiedInvestorUserHelper.QualifiedInvestorCallback {
    /**
     * Used for dialogs, toasts and activity launches; it is cast to Activity when confirming with
     * an empty account number, so in that case it must be an Activity.
     */
    private Context context;
    /**
     * Receives the MatchResult built in startOpenAccountFlow once the account is found open or the
     * open request succeeds.
     */
    private StockEligPrincipleProcessSerevice eligService;
    private String accountNo;
    private String accountType;
    /** 显示在开户提示框中的内容。 */
    private String contentText;
    /**
     * Optional tip; when not blank it is shown and acknowledged before the protocol dialog
     * appears.
     */
    private String tipText;
    /**
     * 资格投资者code。
     */
    private String qualifiedCode;
    /**
     * Protocol dialog, kept in a field so the shared click listener can dismiss it after confirm
     * or cancel.
     */
    private Dialog dialog;

    /**
     * Shared callback for every request this helper sends; events with function ids other than
     * 10450 and 10420 are ignored.
     */
    private Handler handler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            switch (event.getFunctionId()) {
                case 10450:
                    handleQueryResult(event);
                    break;
                case 10420:
                    handleOpenResult(event);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void errorResult() {

        }
    };

    /**
     * accountNo is used as the product number in queries, as the value substituted into the
     * protocol address, and in the MatchResult; contentText becomes the protocol dialog body.
     */
    public OpenAccountHelper(Context context, String accountType, String accountNo,String contentText,StockEligPrincipleProcessSerevice eligService) {
        this.context = context;
        this.accountType = accountType;
        this.accountNo = accountNo;
        this.contentText = contentText;
        this.eligService=eligService;
    }

    /**
     * 设置资格投资者code。
     */
    public void setQualifiedCode(String qualifiedCode) {
        this.qualifiedCode = qualifiedCode;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    /**
     * When the risk assessment is invalid, the first listener routes to another screen and the
     * second still continues with checkQualifiedInvestor, so the user can proceed past the
     * reminder.
     */
    public void startOpenAccount() {
        if (!TradeAccountUtils.isCorpValid()) {
            String riskAlertInfo= ConfigManager2.getInstance().getContext().getResources().getString(R.string.trade_risk_alert_info);
            DialogHelper.showConfirmWithButtons(context,"风险测评过期提醒",riskAlertInfo, "",""
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityRouter.openActivityById(context, "");
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkQualifiedInvestor();
                            dialog.dismiss();
                        }
                    }
            );
        } else {
            checkQualifiedInvestor();
        }
    }

    /**
     * Entry point that skips the risk and qualified-investor checks and goes straight to the
     * status query.
     */
    public void startQuery() {
        queryAccountStatus();
    }

    /**
     * 当资格投资者账户判定过程结束之后就会自动启动开户过程。
     */
    @Override
    public void onQualifiedInvestorFinish() {
        sendOpenAccountRequest();
    }

    /**
     * 当前资格投资者code是否为空字符串。
     * @return 是空字符串就返回true，否则返回false。
     */
    private boolean isQualifiedCodeEmpty() {
        // A null code is not treated as empty here, because the comparison is against the literal.
        return "".equals(qualifiedCode);
    }

    /**
     * 当前投资者code是否为空字符串。
     * @return 是空字符串就返回true，否则返回false。
     */
    private boolean isInvestorCodeEmpty() {
        return "".equals(qualifiedCode);
    }

    /**
     * 启动开户流程，code为空字符串且需要判定时先判定资格投资者，否则直接发起请求。
     */
    private void checkQualifiedInvestor() {
        // With qualifiedCode "" the first test is already true, so the helper runs; with null or
        // any non-empty code both tests are false and the request is sent directly.
        if (isInvestorCodeEmpty() || (isQualifiedCodeEmpty() && ConfigManager2.getInstance().getPreferences().getBoolean("is_judge_qualified_investor_for_w_sxzq"))) {
            new QualifiedInvestorUserHelper(context, qualifiedCode, this).queryQualifiedInvestor();
        } else {
            sendOpenAccountRequest();
        }
    }

    /**
     * Only the product number is set on the query; its response reaches the shared handler.
     */
    private void sendOpenAccountRequest() {
        ProdtaQuery query = new ProdtaQuery();
        query.setProdtaNo(accountNo);
        RequestHelper.sendRequest(query, handler);
    }

    private void queryAccountStatus() {
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        // A blank contract serial number falls back to "0", so sendDa always receives a non-blank
        // id.
        String contractId = session.getContractSerialNo();
        if (CommonUtils.isBlank(contractId)) {
            contractId = "0";
        }
        TradeRequests.sendDa(accountNo, contractId, handler);
    }

    /**
     * The account counts as open only if some row has the same product number and a non-empty
     * securities account. For example, rows (A, empty) and (B, filled) with accountNo B give true
     * at the second row.
     */
    private void handleQueryResult(INetworkEvent event) {

        boolean hasOpen = false;
        ProdtaQuery query = new ProdtaQuery(event.getMessageBody());
        for (int i = 0; i < query.getRowCount(); i++) {
            query.setIndex(i);
            if (query.getProdtaNo().equals(accountNo) &&
                    !TextUtils.isEmpty(query.getSecumAccount())) {
                hasOpen = true;
                break;
            }
        }
        // Open accounts go straight to the eligibility flow; otherwise the optional tip is shown
        // first and the protocol dialog follows its click, or the protocol dialog is shown at
        // once.
        if (hasOpen) {
            startOpenAccountFlow();
        } else if(!CommonUtils.isBlank(tipText)){
            CommonUtils.showSelectDialogWithGravity(context, tipText, false, new CommonSelectDialog.OnDialogClickListener() {
                @Override
                public void onClickListener(CommonSelectDialog commonSelectDialog) {
                    showProtocolDialog();
                    commonSelectDialog.dismiss();
                }
            });
        }else{
            showProtocolDialog();
        }
    }

    private void handleOpenResult(INetworkEvent event) {
        // Success needs both error number "0" and empty error info; any other combination only
        // toasts the error info and stops the flow.
        if ("0".equals(event.getErrorNo()) && TextUtils.isEmpty(event.getErrorInfo())) {
            ToastUtil.showShortToast(context.getString(R.string.hs_otc_open_account_sus));
            startOpenAccountFlow();
        } else {
            ToastUtil.showShortToast(event.getErrorInfo());
        }
    }

    /**
     * Builds a centered 270 by 220 dp dialog whose confirm button re-queries the account status,
     * which loops back into handleQueryResult.
     */
    private void showProtocolDialog() {
        DialogUtils.DialogParams params = new DialogUtils.DialogParams();
        params.width = CommonUtils.dpToPx(270.0F);
        params.height = CommonUtils.dpToPx(220.0F);
        params.gravity = Gravity.CENTER;
        params.contentView = LayoutInflater.from(context).inflate(R.layout.sxzq_open_account_dialog, null);
        final TextView titleText = (TextView) params.contentView.findViewById(R.id.title);
        final TextView contentText = (TextView) params.contentView.findViewById(R.id.content);
        final TextView protocol = (TextView) params.contentView.findViewById(R.id.protocol);
        final CheckBox checkBox = (CheckBox) params.contentView.findViewById(R.id.checkbox);
        final Button confirm = (Button) params.contentView.findViewById(R.id.confirm);
        final Button cancel = (Button) params.contentView.findViewById(R.id.cancel);

        titleText.setText("");
        contentText.setText(this.contentText);
        protocol.setText("《开户协议/开户须知》");
        SpannableString sp = new SpannableString("《开户协议/开户须知》");
        sp.setSpan(new UnderlineSpan(), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocol.setText(sp);
        protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The address built from the preference and accountNo is stored as the view tag, and the
        // click listener reads it back as the web page URL.
        protocol.setTag(ConfigManager2.getInstance().getPreferences().getString("otc_open_account_addr").replace("", accountNo));

        // Keeps confirm enabled only while the agreement box is checked.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                confirm.setEnabled(isChecked);
            }
        });

        // Protocol taps open the web view and return without closing the dialog; an unchecked
        // confirm also returns early; cancel and a checked confirm fall through to dismissal.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.protocol) {
                    Intent intent = new Intent(context, WebViewGeneralActivity.class);
                    intent.putExtra("url", (String) v.getTag());
                    intent.putExtra("title_name", "《开户协议/开户须知》");
                    context.startActivity(intent);
                    return;
                } else if (v.getId() == R.id.confirm) {
                    if (!checkBox.isChecked()) {
                        return;
                    }
                    // An empty account number opens the questionnaire with request code 100
                    // instead of querying status.
                    if ("".equals(accountNo)) {
                        Intent intent = new Intent(context, CB9QuestionnaireActivity.class);
                        intent.putExtra("title", "");
                        ((Activity) context).startActivityForResult(intent, 100);
                    } else {
                        queryAccountStatus();
                    }
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        confirm.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        protocol.setOnClickListener(listener);
        // Assigned before show so the listener can dismiss the dialog.
        dialog = DialogUtils.createDialog(context, params);
        dialog.show();
    }

    private void startOpenAccountFlow() {
        // Packs accountType and accountNo into the result the eligibility service starts from.
        MatchResult matchResult=new MatchResult(false, 2, accountType, accountNo);
        eligService.start(matchResult);
    }



}
