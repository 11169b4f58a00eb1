/*
 * Drives a trade-account opening screen: on start it reads a product code and an optional
 * agreement link, then sends four queries whose replies all return through one network handler
 * that switches on the function id. Those replies fill shared fields (the existing and the product
 * trade-account numbers, the client's personal details and the agreement flag), and the OK button
 * and status text follow from whether the two account numbers match. Pressing OK either goes
 * straight to a yes/no confirmation or first signs the agreement, whose reply then leads to that
 * confirmation. Confirming submits the open request built from the collected fields; a success
 * disables the button and refreshes session parameters.
 */
package com.wellebex.otc.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.general.ClientInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade.general.ProductInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade3.ProdHolderRequest;
import com.wellebex.armo.sdk.common.busi.trade3.ProdInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade3.ProdtaQuery;
import com.wellebex.armo.sdk.common.busi.fundaccount.AgreementOperation;
import com.wellebex.armo.sdk.common.busi.fundaccount.AgreementQuery;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.otc.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ActivityRouter;

/**
 * Activity that only knows the account state once the asynchronous replies arrive, so every field
 * below may still be null or at its start value when a later reply or a click reads it.
 */
public class OTCOpenFor extends AbstractTradeActivity implements View.OnClickListener {
    private TextView agreementStatus;// 开户状态文本
    private CheckBox cashRegisterCheck;// 同意协议复选框
    private Button okButton;// 确认按钮
    private String riskProtocolContent;// 风险签署协议内容
    private String prodCode;// 产品代码

    private String customerNo;// 客户号
    private String clientName;// 姓名
    private String address;// 联系地址
    private String idNo;// 证件号码
    private String phoneCode;// 邮政编码
    private String mobileTelephone;// 手机号码
    private String idAddress;// 证件地址
    private String idKind;// 证件类别
    private String organFlag;// 机构标志

    /**
     * Set from the agreement-status reply and forced to "1" after a successful signing; onClick
     * treats only "1" as already signed.
     */
    private String signAgreementFlag;// 风险签署标志
    /**
     * Trade-account number taken from the product-info reply and sent as prodta_no in the open
     * request.
     */
    private String prodtaNo;// 交易账户
    /**
     * First trade-account number in the account-query reply; an equal prodtaNo means this
     * product's account already exists.
     */
    private String existingProdtaNo;// 已经存在的交易账户

    /**
     * Starts true and turns false once an account match or a successful open is seen; the 10400
     * reply uses it to restore the button and status when there is no match.
     */
    private boolean notOpened = true;// 开户标志
    private String mainFlag = "";// 客户对应的主副标志

    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        View.inflate(context, R.layout.securities_open_layout, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        // The base page setup runs before the views here are looked up.
        super.onWellebexInitPage();
        this.applyFontScale();
    }

    /**
     * Wires up the views and sends the start-up queries.
     */
    private void applyFontScale() {
        // Must run first: besides adding the agreement link row, it reads prodCode from the
        // intent, which queryProduct needs.
        setupRiskProtocol();
        agreementStatus = (TextView) this.findViewById(R.id.agreement_status);
        cashRegisterCheck = (CheckBox) this.findViewById(R.id.cash_register_check);
        okButton = (Button) this.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(this);

        // queryOpenInfo goes first because the 10400 reply compares against existingProdtaNo,
        // which only the 10450 reply fills; if 10400 is handled earlier, existingProdtaNo is still
        // null until the 10450 reply arrives, which then checks the match again.
        queryOpenInfo();
        queryProduct();
        queryOpenAccountInfo();
        queryAgreementStatus();
    }

    /**
     * Without a prod_code extra the query goes out with no product code set.
     */
    private void queryProduct() {
        ProdInfoQuery productInfoQuery = new ProdInfoQuery();
        if (this.prodCode != null) {
            productInfoQuery.setProdCode(this.prodCode);
        }
        TradeRequests.sendDefault(productInfoQuery, networkHandler);
    }

    private void setupRiskProtocol() {
        // The configured value has the form title|url; a blank value skips the link row entirely.
        riskProtocolContent = ConfigManager2.getInstance().getPreferences().getString(
                "otc_risk_protocol_content");
        LinearLayout cashRegisterProtocol = (LinearLayout) OTCOpenFor.this
                .findViewById(R.id.cash_register_protocol_linear);
        Intent intent = OTCOpenFor.this.getIntent();
        prodCode = intent.getStringExtra("prod_code");
        if (!CommonUtils.isBlank(riskProtocolContent)) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            LinearLayout linearLayout = (LinearLayout) inflater.inflate(
                    R.layout.cash_register_protocol_layout, null);
            TextView protocolTv = (TextView) linearLayout
                    .findViewById(R.id.cash_register_protocol_tv);
            final String title = riskProtocolContent.split("\\|")[0];
            protocolTv.setText(title);
             // The part after the bar is kept as the view's tag, so the click handler reads the
             // URL from the view itself.
             protocolTv.setTag(riskProtocolContent.split("\\|")[1]);
            protocolTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            protocolTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                     Intent intent = new Intent();
                     intent.putExtra("title", title);
                     intent.putExtra("key_url", (String) arg0.getTag());
                     // Opens the page routed as "1-90", passing the label as its title and the
                     // tagged URL under key_url.
                     ActivityRouter.openActivity(OTCOpenFor.this, "1-90", intent);
                }
            });
            cashRegisterProtocol.addView(linearLayout);
        }
    }

    private DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:
                    submitOpenAccount();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the OK button is routed through this listener.
        if (R.id.ok_btn == v.getId()) {
            // An already signed agreement skips the checkbox check and signing and goes straight
            // to the confirmation.
            if ("1".equals(signAgreementFlag)) {
                showConfirmDialog();
            } else {
                checkAgreementAndOpen();
            }
        }
    }

    private void sendSignAgreement() {
        // The reply arrives as function 28391, which marks the agreement as signed and continues
        // the opening.
        AgreementOperation agreement = new AgreementOperation();
        // 办理业务OTC 写死
        agreement.setBusinessKind("o");
        // 是否签约 1：签约
        agreement.setSignFlag("1");
        TradeRequests.sendDefault(agreement, networkHandler);
    }

    private void queryOpenInfo() {
        ProdtaQuery prodtaQuery = new ProdtaQuery();
        TradeRequests.sendDefault(prodtaQuery, networkHandler);
    }

    private void queryOpenAccountInfo() {
        ClientInfoQuery clientInfoQuery = new ClientInfoQuery();
        // Same subsystem number as the open request in submitOpenAccount; the reply arrives as
        // 415.
        clientInfoQuery.setSubSystemNo(103);
        TradeRequests.sendDefault(clientInfoQuery, networkHandler);
    }

    private void queryAgreementStatus() {
        // 查询协议状态
        AgreementQuery agreement = new AgreementQuery();
        // 办理业务OTC 写死
        agreement.setBusinessKind("o");
        TradeRequests.sendDefault(agreement, networkHandler);
    }

    @SuppressLint("HandlerLeak")
    private NetworkEventHandler networkHandler = new NetworkEventHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            // Each reply, whatever its function id, closes the progress dialog before it is
            // handled.
            dismissProgressDialog();
            INetworkEvent event = (INetworkEvent) msg.obj;
            byte[] messageBody = event.getMessageBody();
            int functionId = event.getFunctionId();

            if (functionId == 10420) {
                // 开户的响应
                ProdHolderRequest response = new ProdHolderRequest(messageBody);
                String flowId = response.getSerialNo();
                // A non-blank error number other than "0" counts as failure; the button is enabled
                // again and notOpened is reset so the user can retry.
                if (!CommonUtils.isBlank(response.getErrorNo()) && !"0".equals(response.getErrorNo())) {
                    okButton.setEnabled(true);
                    agreementStatus.setText("未开户");
                    notOpened = true;
                    new AlertDialog.Builder(OTCOpenFor.this)
                            .setTitle("开户失败")
                            .setMessage(
                                    R.string.hs_otc_licai_account_open_fail)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            }).create().show();

                } else {
                    // Success path: the dialog shows the returned serial number, and "是" closes
                    // the screen while "否" leaves it open in the opened state.
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            OTCOpenFor.this);
                    builder.setTitle("提示");
                    // 设置提示文字
                    builder.setMessage(getString(R.string.hs_otc_open_sus_flow_id)
                            + flowId);
                    // 开户信息显示成已开户状态
                    okButton.setEnabled(false);
                    agreementStatus.setText("已开户");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.setNegativeButton("否", null);
                    builder.show();

                    // After a successful open, all product info is requested; its 28009 reply
                    // updates the session's user parameters.
                    notOpened = false;
                    ProductInfoQuery allProductQuery = new ProductInfoQuery();
                    TradeRequests.sendRequest(allProductQuery, networkHandler);

                }
            } else if (functionId == 10400) {
                // 查询交易账号的响应
                ProdInfoQuery holdResponse = new ProdInfoQuery(
                        messageBody);
                // Overwrites prodtaNo on each reply, then compares it with existingProdtaNo, for
                // example "A1" against "A1" marks the account opened and shows a notice.
                prodtaNo = holdResponse.getProdtaNo();
                // Blank or not yet received existingProdtaNo never matches, so the screen falls
                // back to notOpened.
                boolean bl = !CommonUtils.isBlank(existingProdtaNo)
                        && existingProdtaNo.equals(prodtaNo);
                if (bl) {
                    okButton.setEnabled(false);
                    agreementStatus.setText("已开户");
                    notOpened = false;
                    new AlertDialog.Builder(OTCOpenFor.this).setTitle("已开户")
                            .setMessage(R.string.hs_otc_licat_account_opened)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            }).create().show();
                } else {
                    // Without a match, the earlier state is kept: a prior successful open still
                    // shows the account as opened.
                    if (notOpened) {
                        agreementStatus.setText("未开户");
                        okButton.setEnabled(true);
                    } else {
                        okButton.setEnabled(false);
                        agreementStatus.setText("已开户");
                    }
                }

            } else if (functionId == 9609) {
                TradeBusiness response = new TradeBusiness(messageBody);
                // 客户对应的主副标志
                mainFlag = response.getString("main_flag");
            } else if (functionId == 28009) {
                ProductInfoQuery allProductQuery = new ProductInfoQuery(
                        messageBody);
                String requestNo = allProductQuery.getResultCode();
                // Only a result code of "0" copies UserParam1 to UserParam3 into the current
                // session's info map.
                if ("0".equals(requestNo)) {
                    // 设置扩展信息
                    ConfigManager2.getInstance().getSessionManager()
                            .getCurrentSession().getInfoMap()
                            .put("UserParam1", allProductQuery.getUserParam1());
                    ConfigManager2.getInstance().getSessionManager()
                            .getCurrentSession().getInfoMap()
                            .put("UserParam2", allProductQuery.getUserParam2());
                    ConfigManager2.getInstance().getSessionManager()
                            .getCurrentSession().getInfoMap()
                            .put("UserParam3", allProductQuery.getUserParam3());
                }

            } else if (functionId == 415) {
                // Client details are kept in fields so submitOpenAccount can send them; the
                // risk-info value goes into customerNo.
                ClientInfoQuery response = new ClientInfoQuery(messageBody);
                customerNo = response.getRiskInfo();
                clientName = response.getClientName();
                address = response.getAddress();
                idNo = response.getIdNo();
                phoneCode = response.getPhonecode();
                mobileTelephone = response.getMobiletelephone();
                idAddress = response.getIdAddress();
                idKind = response.getIdKind();
                organFlag = response.getString("organ_flag");

            } else if (functionId == 10450) {
                ProdtaQuery prodtaQuery = new ProdtaQuery(messageBody);
                // Only the first record's account number is used for the comparison.
                existingProdtaNo = prodtaQuery.getProdtaNo();
                prodtaQuery.moveNext();
                // Mirror of the 10400 check, so the match is found whichever of the two replies
                // arrives last.
                if (!CommonUtils.isBlank(existingProdtaNo) && existingProdtaNo.equals(prodtaNo)) {
                    okButton.setEnabled(false);
                    agreementStatus.setText("已开户");
                    notOpened = false;
                }

            } else if (event.getFunctionId() == 28390) {
                AgreementQuery agreementQuery = new AgreementQuery(messageBody);
                signAgreementFlag = agreementQuery.getAgreementStatus();
                // Either way the same confirmation text is shown; only the unsigned case also
                // makes the checkbox clickable.
                if ("1".equals(signAgreementFlag)) {
                    cashRegisterCheck
                            .setText("本人确认已阅读并理解上述所有的协议，具有相应的风险承受能力，充分了解并自愿接受所选择的服务内容和该服务所对应的收费标准。");
                } else {
                    cashRegisterCheck
                            .setText("本人确认已阅读并理解上述所有的协议，具有相应的风险承受能力，充分了解并自愿接受所选择的服务内容和该服务所对应的收费标准。");
                    // checkAgreementAndOpen requires the box to be ticked only while it is
                    // clickable and enabled.
                    cashRegisterCheck.setClickable(true);// 设置为可以点击
                }

            } else if (event.getFunctionId() == 28391) {
                AgreementOperation agreementOperation = new AgreementOperation(
                        messageBody);
                // Signing succeeded: later OK presses skip the checkbox because the flag is now
                // "1".
                cashRegisterCheck.setText("您已签署过以上协议");
                signAgreementFlag = "1";
                // If the account already exists, the screen shows a notice and closes on "确定"
                // instead of offering to open again.
                if (existingProdtaNo != null && existingProdtaNo.equals(prodtaNo)) {
                    okButton.setEnabled(false);
                    new AlertDialog.Builder(OTCOpenFor.this)
                            .setTitle("已开户")
                            .setMessage(R.string.hs_otc_licat_account_opened)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    finish();
                                }
                            }).create().show();
                } else {
                    // Otherwise signing continues straight into the open confirmation.
                    showConfirmDialog();
                }
            }
        }

        @Override
        public void errorResult() {
            // A failed request only closes the progress dialog; the button and status keep their
            // last values.
            dismissProgressDialog();
        }
    };

    private void checkAgreementAndOpen() {
        // A checkbox that is disabled or not clickable is taken as nothing to sign, and the
        // confirmation follows directly.
        if (cashRegisterCheck.isEnabled() && cashRegisterCheck.isClickable()) {
            // An unticked box stops here with a toast and sends nothing.
            if (!cashRegisterCheck.isChecked()) {
                ToastUtil.showShortToast(getString(R.string.hs_otc_read_agree_xieyi));
                return;
            } else {
                // Signs the agreement first; the 28391 reply then shows the open confirmation.
                sendSignAgreement();
            }
        } else {
            showConfirmDialog();
        }
    }

    /**
     * Builds the open request from constants and the fields filled by the 415 and 10400 replies;
     * any reply that has not yet arrived leaves its fields null.
     */
    private void submitOpenAccount() {
        // 提交开户的操作
        ProdHolderRequest request = new ProdHolderRequest();
        request.setSubSystemNo(103);
        request.insertString("csfc_account_type", "0000");// 资金帐户类别
        request.insertString("square_branch", "1");
        request.insertString("settle_style", "1");// 交收方式
        request.insertString("money_type", "0");// 币种
        request.insertString("client_name", clientName);
        request.insertString("address", address);
        request.insertString("id_no", idNo);
        request.insertString("phone_code", phoneCode);
        request.insertString("mobile_telephone", mobileTelephone);
        request.insertString("id_address", idAddress);
        request.insertString("id_kind", idKind);
        request.insertString("organ_flag", organFlag);
        request.insertString("prodta_no", prodtaNo);
        request.insertString("dividend_flag", "1");
        // The reply arrives as function 10420 and is handled in networkHandler.
        TradeRequests.sendDecorated(request, networkHandler, false);
    }

    /**
     * Shared confirmation: "是" submits the open request, and "否" only closes the dialog.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(R.string.hs_otc_is_open_account);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitOpenAccount();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    @Override
    public CharSequence getCustomeTitle() {
        // Fixed title shown by the base activity.
        return "交易账户开户";
    }
}
