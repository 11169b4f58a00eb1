/*
 * Shows the wallet product's settings: the current retained amount, an on/off toggle, a
 * cancellation link and a dialog for editing the amount. Page init reads intent extras and wires
 * the listeners. It also sends a client-rights query, a 10481 query for the retained amount and a
 * fund info query. Every request on the page reports to the single networkListener, which
 * dispatches on function id and keeps accountInfo and quotaInfo for later steps. Turning the
 * toggle on starts a query chain that ends in an open request. Turning it off, or confirming the
 * cancel link, sends a FundRegisterRequest built from accountInfo.
 */
package com.wellebex.cash.xinqianbao;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.wellebex.armo.sdk.common.busi.fund.AccountInfoRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.ClientInfoQuery;
import com.wellebex.armo.sdk.common.busi.request3.FundInfoQuery;
import com.wellebex.armo.sdk.common.busi.request3.FundRegisterRequest;
import com.wellebex.armo.sdk.common.busi.request3.FundSerialRequest;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.cash.xinqianbao.base.ListItemBase;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.widget.toastdialog.ToastDialog;
import com.wellebex.common.widget.toastdialog.ToastDialogCallBack;
import com.wellebex.widget.dialog.DialogUtils;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.OkCancelDialog;

/**
 * 新钱包设置页
 *
 */
public class NewWalletSettingActivity extends AbstractTradeActivity {

    private Intent intent;
    /**
     * Its checked state follows confirmed results only. The click handler undoes the user's flip,
     * and only a successful open reply sets it on, or a successful FundRegisterRequest reply sets
     * it off.
     */
    private ToggleButton statusToggle;
    private TextView quotaText;
    private TextView cancelText;
    /**
     * Comes from the "fundCode" extra, with a blank value turned into "", so both the label and
     * the fund info query get a non-null code.
     */
    private String fundCode;
    private ListItemBase listItem;
    /**
     * Parsed from the 7470 reply. Both cancellation paths return silently until it holds at least
     * one row, and they read the row's fund company, fund code, stock account and trans account.
     */
    private FundInfoQuery accountInfo;
    /**
     * The latest 7413 reply. The 7414 branch reads its fund code and company; the holder-status
     * query that produces 7414 is sent only from the 7413 branch.
     */
    private FundInfoQueryRequest quotaInfo;
    /**
     * Client type of the current session; "1" picks the org-side reply fields and any other value
     * picks the personal ones.
     */
    private String walletType;
    /**
     * Normalised holder status sent with the open request: "0" stays "0", "b" or "c" become "1",
     * and anything else becomes "".
     */
    private String holderStatus = "";
    /**
     * Set when the change button is pressed. submitBalanceChange sends it, and the 10480 success
     * branch shows it.
     */
    private String inputAmount;
    private String clientRights;
    /**
     * Points at the tips view of the edit-amount dialog. It is null until showEditAmountDialog
     * first runs and is repointed each time a new dialog is built.
     */
    private TextView tipsText;
    private TextView descText;

    /**
     * 将内容布局填充到主布局
     */
    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        View.inflate(context, R.layout.new_wallet_setting_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        walletType = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getClientType();
        intent = this.getIntent();
        listItem = (ListItemBase) intent.getSerializableExtra("ListItemBase");
        statusToggle = (ToggleButton) findViewById(R.id.prod_status);
        quotaText = (TextView) findViewById(R.id.new_setting_quota_tv);
        cancelText = (TextView) findViewById(R.id.new_cancellation);
        TextView fundCodeText = (TextView) findViewById(R.id.new_fundCode);
        TextView fundNameText = (TextView) findViewById(R.id.new_fundName);
        descText = (TextView) findViewById(R.id.des);

        fundCode = intent.getStringExtra("fundCode");
        if (CommonUtils.isBlank(fundCode)) {
            fundCode = "";
        }

        fundCodeText.setText(fundCode);
        fundNameText.setText(intent.getStringExtra("fundName"));

        cancelText.setVisibility(View.VISIBLE);
        findViewById(R.id.setting_function).setVisibility(View.GONE);
        findViewById(R.id.new_setting_quota).setVisibility(View.VISIBLE);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK sends the same FundRegisterRequest as cancel(), built from accountInfo's row;
                // its reply is handled by the branch that parses a FundRegisterRequest.
                new OkCancelDialog(NewWalletSettingActivity.this, getString(R.string.hs_xjb_is_unregist_new_ballet_server), "", "确定", new ToastDialogCallBack() {

                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onOkClick() {
                        if (accountInfo == null || accountInfo.getRowCount() <= 0) {
                            return;
                        }
                        FundRegisterRequest request = new FundRegisterRequest();
                        request.setFundCompany(accountInfo.getString("fund_company"));
                        request.setFundCode(accountInfo.getString("fund_code"));
                        request.setStockAccount(accountInfo.getString("stock_account"));
                        request.setTransAccount(accountInfo.getString("trans_account"));
                        TradeRequests.sendDefault(request, networkListener);
                    }

                    @Override
                    public void onDismiss() {

                    }
                }, "取消", null).show();
            }
        });

        statusToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChecked already reflects the new state here. Switching on resets the toggle to
                // off and sends a money-fund query (ofund_type "m") for a fixed fund code.
                // Switching off resets it to on and asks for confirmation through cancel(). If
                // cancel() returns early, the toggle simply stays on.
                if (statusToggle.isChecked()) {
                    statusToggle.setChecked(false);
                    FundInfoQueryRequest request = new FundInfoQueryRequest();
                    request.insertString("ofund_type", "m");
                    request.setFundCode("000434");
                    TradeRequests.sendRInt(request, networkListener);
                } else {
                    statusToggle.setChecked(true);
                    cancel();
                }
            }
        });

        findViewById(R.id.edit_amount_btn).setOnClickListener(editAmountListener);
        queryClientRights();
        applyFontScale();

    }

    private void applyFontScale() {
        // Sends two queries: 10481 for the current retained amount, which the 10481 branch shows
        // in quotaText, and a FundInfoQuery for fundCode, which the 7470 branch parses into
        // accountInfo.
        TradeBusiness request = new TradeBusiness(103, 10481);
        TradeRequests.sendDefault(request, networkListener);

        FundInfoQuery request1 = new FundInfoQuery();
        request1.setFundCode(fundCode);
        TradeRequests.sendRequest(request1, networkListener, true);
    }

    private void queryClientRights() {
        ClientInfoQuery request = new ClientInfoQuery();
        TradeRequests.sendDefault(request, networkListener);
    }

    NetworkEventHandler networkListener = new NetworkEventHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            // All requests on this page share this listener, so the function id is the only thing
            // telling replies apart.
            INetworkEvent event = (INetworkEvent) msg.obj;
            int functionId = event.getFunctionId();
            byte[] body = event.getMessageBody();
            if (functionId == 7476) {
                FundRegisterRequest request = new FundRegisterRequest(body);
                String errorno = request.getErrorNo();
                // Success means an error number of "0" or "". A null error number matches neither,
                // so it takes the failure branch and shows the server's error info.
                if ("0".equals(errorno) || "".equals(errorno)) {
                    ConfigManager2.getInstance().getSessionManager().getCurrentSession().setNewWalletStatus("false");
                    // OK opens page "1-21-73-1" and finishes both the profit page, when its static
                    // field is set, and this page. Dismiss does the same but leaves this page
                    // open.
                    resultDialog = new ToastDialog(NewWalletSettingActivity.this, getString(R.string.hs_xjb_unregist_sus), R.drawable.success_bg, new ToastDialogCallBack() {
                        @Override
                        public void onCancelClick() {

                        }

                        @Override
                        public void onOkClick() {
                            ActivityRouter.openPage(NewWalletSettingActivity.this, "1-21-73-1", null);
                            if (NewWalletProfitActivity.newWalletProfitActivity != null)
                                NewWalletProfitActivity.newWalletProfitActivity.finish();
                            finish();
                        }

                        @Override
                        public void onDismiss() {
                            ActivityRouter.openPage(NewWalletSettingActivity.this, "1-21-73-1", null);
                            if (NewWalletProfitActivity.newWalletProfitActivity != null)
                                NewWalletProfitActivity.newWalletProfitActivity.finish();
                        }
                    });
                    resultDialog.show();
                    // The toggle goes off as soon as success is known, without waiting for the
                    // dialog to close.
                    statusToggle.setChecked(false);
                } else {
                    resultDialog = new ToastDialog(NewWalletSettingActivity.this, request.getErrorInfo(), R.drawable.fail_bg, null);
                    resultDialog.show();
                }
            } else if (functionId == 7470) {
                accountInfo = new FundInfoQuery(body);
            } else if (functionId == 7413) {
                quotaInfo = new FundInfoQueryRequest(body);

                // When CommonUtils.isConfigValueEmptyG() is true, the reply only fills the tips
                // text. Otherwise a reply with at least one row starts the holder-status query,
                // and an empty reply ends the chain with the toggle still off.
                if (CommonUtils.isConfigValueEmptyG()) {

                    String minAmount;
                    String appendMinAmount;
                    if (walletType.equals("1")) {
                        minAmount = quotaInfo.getString("minsize");
                        appendMinAmount = quotaInfo.getString("mach_pace");

                    } else {
                        minAmount = quotaInfo.getString("open_share");
                        appendMinAmount = quotaInfo.getString("person_pace");
                    }

                    // tipsText is null if the edit dialog has never been opened, so the text is
                    // skipped in that case.
                    if (tipsText != null) {
                        tipsText.setText("注：最低保留额度为1元，超过保留额度部分在每个交易日闭市后转入新钱包，首次参与新钱包服务的最低金额为人民币"
                                + minAmount + "元，追加参与的最低金额为人民币" + appendMinAmount + "元。");
                    }
                } else {
                    if (quotaInfo.getRowCount() > 0) {
                        queryHolderStatus(quotaInfo.getFundCompany());
                    }
                }

            } else if (functionId == 7414) {
                AccountInfoRequest request = new AccountInfoRequest(body);
                String status = request.getString("ofholder_status");
                // For example, status "c" sets holderStatus to "1", and "x" sets it to "".
                if (status.equals("0")) {
                    holderStatus = "0";
                } else if (status.equals("b") || status.equals("c")) {
                    holderStatus = "1";
                } else {
                    holderStatus = "";
                }
                // Builds the open request from the fund code and company of the 7413 reply, with a
                // cash balance of "0", the mapped holder status and empty account fields. The
                // FundSerialRequest branch handles its reply.
                FundSerialRequest openRequest = new FundSerialRequest();
                openRequest.setFundCode(quotaInfo.getFundCode());
                openRequest.setOfcashBalance("0");
                openRequest.setOfcashStatus(holderStatus);
                openRequest.setFundCompany(quotaInfo.getFundCompany());
                openRequest.setStockAccount("");
                openRequest.setTransAccount("");
                TradeRequests.sendDefault(openRequest, networkListener);
            } else if (functionId == 7475) {
                FundSerialRequest request = new FundSerialRequest(body);
                String errorinfo = request.getErrorInfo();
                // This branch judges success by an empty error info, unlike the error-number rule
                // used by the 7476 and 10480 branches. On success the session's wallet status
                // becomes "true" and the toggle goes on.
                if (!TextUtils.isEmpty(errorinfo)) {
                    resultDialog = new ToastDialog(NewWalletSettingActivity.this, request.getErrorInfo(), R.drawable.fail_bg, null);
                    resultDialog.show();
                } else {
                    ConfigManager2.getInstance().getSessionManager().getCurrentSession().setNewWalletStatus("true");
                    resultDialog = new ToastDialog(NewWalletSettingActivity.this, getString(R.string.hs_xjb_open_sus), R.drawable.success_bg, null);
                    resultDialog.show();
                    statusToggle.setChecked(true);

                }
            } else if (functionId == 415) {
                ClientInfoQuery request = new ClientInfoQuery(body);
                clientRights = request.getString("client_rights");
            } else if (functionId == 10481) {
                TradeBusiness request = new TradeBusiness(body);
                // prodcash_balance is shown as received from the server.
                String amount = request.getString("prodcash_balance");
                quotaText.setText(amount);//显示现有保留额度

            } else if (functionId == 10480) {
                TradeBusiness request = new TradeBusiness(body);
                String errorno = request.getErrorNo();
                // On success the label shows inputAmount, the locally typed value, and the amount
                // is not queried again.
                if ("0".equals(errorno) || "".equals(errorno)) {
                    resultDialog = new ToastDialog(NewWalletSettingActivity.this, "修改成功",
                            R.drawable.success_bg, null);
                    resultDialog.show();
                    quotaText.setText(inputAmount);//显示现有保留额度
                } else {
                    resultDialog = new ToastDialog(NewWalletSettingActivity.this, request.getErrorInfo(), R.drawable.fail_bg, null);
                    resultDialog.show();
                }
            } else if (functionId == 10610) {// 新钱包开通信息
                // Reply to the query sent by editAmountListener; it writes into tipsText, which at
                // that point is the current edit dialog's tips view.
                TradeBusiness request = new TradeBusiness(body);

                String minAmount;
                String appendMinAmount;
                if (walletType.equals("1")) {
                    minAmount = request.getString("min_orgfapp_balance");
                    appendMinAmount = request.getString("org_lowlimit_balance2");
                } else {
                    minAmount = request.getString("min_perfapp_balance");
                    appendMinAmount = request.getString("min_share2");
                }
                tipsText.setText("注：最低保留额度为1元，超过保留额度部分在每个交易日闭市后转入新钱包，首次参与新钱包服务的最低金额为人民币"
                        + minAmount + "元，追加参与的最低金额为人民币" + appendMinAmount + "元。");
            }
        }

        @Override
        public void errorResult() {
        }
    };
    /**
     * Holds the most recently created result dialog; each reply branch that shows a dialog
     * replaces it.
     */
    ToastDialog resultDialog;

    public void cancel() {

        // Without an accountInfo row nothing is sent and no message is shown.
        if (accountInfo == null || accountInfo.getRowCount() <= 0) {
            return;
        }
        // "取消" only dismisses the dialog. "确定" dismisses it and then sends the FundRegisterRequest
        // built from accountInfo's row.
        DialogHelper.showSelectDialogTwoButtons(this, "提示", getString(R.string.hs_xjb_is_close_xjb), "取消", new CommonSelectDialog.OnDialogClickListener() {

            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, "确定", new CommonSelectDialog.OnDialogClickListener() {

            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                FundRegisterRequest request = new FundRegisterRequest();
                request.setFundCompany(accountInfo.getString("fund_company"));
                request.setFundCode(accountInfo.getString("fund_code"));
                request.setStockAccount(accountInfo.getString("stock_account"));
                request.setTransAccount(accountInfo.getString("trans_account"));
                TradeRequests.sendDefault(request, networkListener);
            }
        });
    }

    View.OnClickListener editAmountListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The opening-limit query goes out before the dialog is built. Its 10610 branch writes
            // into tipsText, which showEditAmountDialog assigns to this dialog's tips view.
            TradeBusiness request = new TradeBusiness(10610);
            request.insertString("prod_code", listItem.getNewProdCode());
            TradeRequests.sendDefault(request, networkListener);
            showEditAmountDialog();
        }
    };

    Dialog amountDialog;

    private void showEditAmountDialog() {
        DialogUtils.DialogParams params = new DialogUtils.DialogParams();
        // Dialog width is the screen width less 40dp. For example, on a 1080px screen where 40dp
        // is 120px, the width is 960px, centred.
        params.width = CommonUtils.getScreenWidth() - CommonUtils.dpToPx(40.0F);
        params.gravity = Gravity.CENTER;
        params.contentView = LayoutInflater.from(this).inflate(R.layout.new_wallet_edit_amount_dialog, null);
        final EditText amountEdit = (EditText) params.contentView.findViewById(R.id.et_cash_amount);

        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // A lone ".", a leading "00" and the exact text "002" are rewritten. setText fires
                // this watcher again, but the new text ("" or "2") matches no rule and has no dot,
                // so it stops there.
                String temp = editable.toString();
                // 删掉第一位的零
                int posDot = temp.indexOf(".");
                int length = temp.length();
                if (length == 1 && temp.equals(".")) {
                    amountEdit.setText("");
                }
                if (length == 2 && temp.equals("00")) {
                    amountEdit.setText("");
                }
                if (length == 3 && temp.equals("002")) {
                    amountEdit.setText("2");
                }

                // A posDot of -1 (no dot) or 0 (dot first) skips decimal trimming.
                if (posDot <= 0) {
                    return;
                }
                // 小数点后最多保留两位
                if (temp.length() - posDot - 1 > 2) {
                    editable.delete(posDot + 3, posDot + 4);
                }

            }
        });
        final Button changeBtn = (Button) params.contentView.findViewById(R.id.btn_cash_amount_change);
        final ImageButton closeBtn = (ImageButton) params.contentView.findViewById(R.id.btn_close);
        tipsText = (TextView) params.contentView.findViewById(R.id.new_tips_tv);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btn_cash_amount_change) {
                    // The amount is taken as typed after trimming; the watcher above is its only
                    // shaping.
                    inputAmount = amountEdit.getText().toString().trim();
                    amountDialog.dismiss();
                    submitBalanceChange();
                } else if (view.getId() == R.id.btn_close) {
                    amountDialog.dismiss();
                }
            }
        };
        changeBtn.setOnClickListener(listener);
        closeBtn.setOnClickListener(listener);
        // A new dialog is created on every edit. The button listener uses the amountDialog field,
        // so it always dismisses the latest one.
        amountDialog = DialogUtils.createDialog(this, params);
        amountDialog.show();
    }

    private void submitBalanceChange() {
        TradeBusiness request = new TradeBusiness(103, 10480);
        // Sends prodcash_status "0" with the new balance; the 10480 branch handles the reply.
        request.insertString("prodcash_status", "0");
        request.insertString("prodcash_balance", inputAmount);
        TradeRequests.sendDefault(request, networkListener);
    }

    /**
     * 查询持有人状态信息
     *
     * @param fundCompany
     */
    private void queryHolderStatus(String fundCompany) {
        // The reply comes back to networkListener, whose 7414 branch sets holderStatus and sends
        // the 7475 open request for the fund of the 7413 reply.
        AccountInfoRequest request1 = new AccountInfoRequest();
        request1.insertString("fund_company", fundCompany);
        TradeRequests.sendDefault(request1, networkListener);
    }

}
