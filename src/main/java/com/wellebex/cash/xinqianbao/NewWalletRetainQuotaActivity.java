/*
 * Lets the user enter a retained amount and submit it to open the wallet product described by the
 * list item passed in the intent. On page init it reads the session's client type and wires the
 * confirm button. It also sends a 10610 query, and quotaResultListener turns the reply into the
 * tips sentence. The confirm listener accepts only input that parses to at least 1 and then calls
 * submitRetain, which sends a 10478 request. openResultListener shows a success or failure dialog,
 * and the opened flag covers the time the success dialog is up.
 */
package com.wellebex.cash.xinqianbao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.cash.xinqianbao.base.ListItemBase;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.widget.toastdialog.ToastDialog;
import com.wellebex.common.widget.toastdialog.ToastDialogCallBack;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

/**
 * 保留额度设置页
 */
public class NewWalletRetainQuotaActivity extends AbstractTradeActivity {
    /**
     * Holds the retained amount typed by the user; both the confirm check and submitRetain read
     * its trimmed text.
     */
    private EditText amountInput;
    /**
     * Set in onWellebexInitPage before initViews runs; initViews and getCustomeTitle read extras
     * from it.
     */
    private Intent intent;
    private String fundCode;
    /**
     * Taken from the "ListItemBase" intent extra in initViews and dereferenced there without a
     * check, so the extra must be present. It supplies the product code and the fund company.
     */
    private ListItemBase listItem;
    /**
     * Client type of the current session; "1" selects the org-side reply fields and any other
     * value selects the personal ones. The handlers call equals on it.
     */
    private String walletType;
    private TextView tipsText;
    /**
     * True from a successful open reply until the success dialog's OK or dismiss callback runs;
     * while it is true onKeyDown swallows back without finishing.
     */
    private boolean opened;

    /**
     * 将内容布局填充到主布局
     */
    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        View.inflate(context, R.layout.new_wallet_retain_quota_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        intent = this.getIntent();

        // initViews must run first: it assigns amountInput, which applyFontScale hands to the soft
        // keyboard.
        initViews();
        applyFontScale();
    }

    private void applyFontScale() {
        // Sets up the custom soft keyboard. It is initialised with the page's scroll view and then
        // attached to the amount field.
        ScrollView vg = (ScrollView) findViewById(R.id.sv);
        oldSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
        oldSoftKeyBoardForEditText.init(vg);
        oldSoftKeyBoardForEditText.addEditViewListener(amountInput);

    }

    /**
     * 设置标题栏内容
     *
     * @return 标题内容字符串
     */
    @Override
    public CharSequence getCustomeTitle() {
        // A missing or blank "title" extra yields an empty title, so the title bar gets "" rather
        // than null.
        String title = intent.getStringExtra("title");
        if (CommonUtils.isBlank(title)) {
            return "";
        }
        return title;
    }

    @SuppressLint("HandlerLeak")
    NetworkEventHandler quotaResultListener = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            // Replies are routed by function id. For 10610 the field pair depends on walletType:
            // "1" reads min_orgfapp_balance and org_lowlimit_balance2, while any other value reads
            // min_perfapp_balance and min_share2.
            INetworkEvent event = (INetworkEvent) msg.obj;
            int functionId = event.getFunctionId();
            if (functionId == 7413) {
                FundInfoQueryRequest request = new FundInfoQueryRequest(event.getMessageBody());
                String minAmount;
                String appendMinAmount;
                if (walletType.equals("1")) {
                    minAmount = request.getString("minsize");
                    appendMinAmount = request.getString("mach_pace");

                } else {
                    minAmount = request.getString("open_share");
                    appendMinAmount = request.getString("person_pace");
                }

            } else if (functionId == 10610) {// 新钱包开通信息
                TradeBusiness request = new TradeBusiness(event.getMessageBody());
                String minAmount;
                String appendMinAmount;
                if (walletType.equals("1")) {
                    minAmount = request.getString("min_orgfapp_balance");
                    appendMinAmount = request.getString("org_lowlimit_balance2");
                } else {
                    minAmount = request.getString("min_perfapp_balance");
                    appendMinAmount = request.getString("min_share2");
                }
                // Both values are concatenated as received, with no formatting. For example,
                // "1000" and "100" give a sentence quoting 1000元 for first participation and 100元
                // for each addition.
                tipsText.setText("注：最低保留额度为1元，超过保留额度部分在每个交易日闭市后转入新钱包，首次参与新钱包服务的最低金额为人民币"
                        + minAmount + "元，追加参与的最低金额为人民币" + appendMinAmount + "元。");
            }
        }

        @Override
        public void errorResult() {

        }
    };

    /**
     * 在此初始化页面
     */
    private void initViews() {
        // Read before the 10610 request below is sent, so walletType is already set when the reply
        // is handled.
        walletType = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getClientType();

        findViewById(R.id.new_butt).setOnClickListener(confirmClickListener);
        amountInput = (EditText) findViewById(R.id.new_et);
        listItem = (ListItemBase) intent.getSerializableExtra("ListItemBase");
        tipsText = (TextView) findViewById(R.id.new_tips_tv);

        // Asks for the product's opening limits under its new product code; the tips view keeps
        // its layout text until the reply arrives.
        TradeBusiness askRequest = new TradeBusiness(10610);
        askRequest.insertString("prod_code", listItem.getNewProdCode());
        TradeRequests.sendDefault(askRequest, quotaResultListener);

    }

    /**
     * 提交保留额度申请
     */
    private void submitRetain() {
        // Without a fund company on the list item the click does nothing, and no message is shown.
        if (listItem.getFundCompany() != null) {
            submitOpenRequest(fundCode, listItem.getFundCompany(), listItem.getNewProdCode(), amountInput
                    .getText().toString().trim());
        }
    }

    /**
     * 发出新钱包签约请求
     *
     * @param accountID
     * @param fundCompany
     * @param fundCode
     * @param amount
     */
    private void submitOpenRequest(String accountID, String fundCompany, String fundCode, String amount) {
        // prod_account is sent empty, prodta_no carries the fund company, prod_code the product
        // code and prodcash_balance the trimmed amount text exactly as typed; the reply goes to
        // openResultListener.
        TradeBusiness request = new TradeBusiness(103, 10478);
        request.insertString("prod_account", "");
        request.insertString("prodta_no", fundCompany);
        request.insertString("prod_code", fundCode);
        request.insertString("prodcash_balance", amount);
        TradeRequests.sendDefault(request, openResultListener);
    }

    @SuppressLint("HandlerLeak")
    NetworkEventHandler openResultListener = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            byte[] body = event.getMessageBody();
            TradeBusiness request;
            int functionId = event.getFunctionId();
            // Replies with id 7475 or 10478 are treated alike. Success is judged only by an empty
            // error info, not by an error number.
            if (functionId == 7475 || functionId == 10478) {
                request = new TradeBusiness(body);
                String errorinfo = request.getErrorInfo();
                if (TextUtils.isEmpty(errorinfo)) {
                    // Set before the dialog is shown, so a back press while the success dialog is
                    // up does not finish the page.
                    opened = true;
                    new ToastDialog(NewWalletRetainQuotaActivity.this, getString(R.string.hs_xjb_open_sus), R.drawable.success_bg, new ToastDialogCallBack() {
                        @Override
                        public void onOkClick() {
                            // OK and dismiss do the same thing: they clear the flag, open
                            // NewWalletProfitActivity and finish this page. Cancel does nothing.
                            opened = false;
                            Intent intent = new Intent(NewWalletRetainQuotaActivity.this, NewWalletProfitActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        @Override
                        public void onCancelClick() {

                        }
                        @Override
                        public void onDismiss() {
                            opened = false;
                            Intent intent = new Intent(NewWalletRetainQuotaActivity.this, NewWalletProfitActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }).show();


                    // Also finishes the page held in NewWalletOpenUpActivity's static field when
                    // it is set.
                    if (NewWalletOpenUpActivity.destroyNewWalletOpenUpActivity!=null){
                        NewWalletOpenUpActivity.destroyNewWalletOpenUpActivity.finish();
                    }
                } else {
                    // The failure dialog shows a fixed string rather than the server's error info.
                    // opened stays false, so back still closes the page.
                    new ToastDialog(NewWalletRetainQuotaActivity.this, getString(R.string.hs_xjb_open_fail), R.drawable.fail_bg, null).show();
                    opened = false;
                }
            }
        }

        @Override
        public void errorResult() {

        }
    };

    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Blank input and input that does not parse both end at the same toast, because a
            // parse failure is mapped to 0. For example, "abc" gives 0 and "0.5" stays below 1, so
            // both show the toast; "1" and "20.5" go on to submitRetain.
            if (!CommonUtils.isBlank(amountInput.getText().toString().trim())) {
                double dtemp;
                try {
                    dtemp = Double.valueOf(amountInput.getText().toString().trim());
                } catch (NumberFormatException e) {
                    dtemp = 0;
                }
                if (!(dtemp < 1)) {
                    submitRetain();
                } else {
                    ToastUtil.showShortToast(getString(R.string.hs_xjb_baoliu_more_one_yuan));
                }
            } else {
                ToastUtil.showShortToast(getString(R.string.hs_xjb_baoliu_more_one_yuan));
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling never runs. Back
        // finishes the page only while no success dialog is pending.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!opened)
                finish();
            return true;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
