/*
 * Runs the cash-repayment screen for securities-lending debt, routing every network reply through
 * resultHandler by function id. Page init binds the views, sends an agreement query (407) only if
 * the session has none, and sends a fund balance query (705). That balance reply fills the
 * available amount and interest. When account type 0 is present, the contract field is shown and a
 * contract list query (706) fills its spinner. The OK button validates the amount and sends a
 * fund-flow request (707) whose reply raises a result dialog and triggers a fresh balance and
 * contract query.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request2.AgreementStatusQueryRequest;
import com.wellebex.armo.sdk.common.busi.request2.FundBalanceQuery;
import com.wellebex.armo.sdk.common.busi.request2.FundFlowQuery;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;

/**
 * 现金还款 融券
 */
public class XianJinHaiKuanRQActivity extends AbstractTradeActivity {

    /**
     * 划款金额
     */
    private EditText balanceEdit;
    /**
     * Shows the enable balance from a 705 reply; it is updated only when that value is not blank.
     */
    private TextView availableView;
    /**
     * Shows the interest from a 705 reply or the selected contract's rate, and falls back to "--"
     * when the chosen value is empty.
     */
    private TextView marginRateView;
    private Button okButton;

    /**
     * Both branches of enableRepaymentMethodSelect set this row to GONE.
     */
    private TableRow repaymentRow;

    /**
     * Whether this spinner is shown and enabled decides both the repay type sent on submit and
     * whether a 705 reply may overwrite the interest field.
     */
    private Spinner repaymentSpinner;

    /**
     * Visible only when repayment selection is enabled; validateInput requires a contract only
     * while this row is shown.
     */
    private TableRow contractNoRow;

    private Spinner contractNoSpinner;

    /**
     * 是否可以选择还款方式
     */
    private boolean repaymentSelectEnabled;
    /**
     * 选择的合同流水号
     */
    private String selectedSerialNo;
    /**
     * Rebuilt from scratch each time a 706 reply has rows.
     */
    private ArrayAdapter<String> contractAdapter;

    /**
     * 消息处理
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reply is handled inside runOnUiThread so that every view update below happens on
            // the main thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The message object is cast directly, so anything other than an INetworkEvent
                    // in msg.obj fails here.
                    INetworkEvent event = (INetworkEvent) msg.obj;
                    // A nonzero return code only dismisses the progress dialog and toasts the
                    // error text; no function-id branch runs.
                    if (event.getReturnCode() != 0) {
                        dismissProgressDialog();
                        Toast.makeText(XianJinHaiKuanRQActivity.this,
                                event.getErrorInfo(), Toast.LENGTH_SHORT).show();
                    } else {
                        int functionId = event.getFunctionId();
                        byte[] buffer = event.getMessageBody();
                        // The progress dialog is dismissed before dispatch, so a reply with a null
                        // body still clears it.
                        dismissProgressDialog();
                        if (buffer != null) {
                            if (functionId == 705) {
                                FundBalanceQuery fundBalanceQuery = new FundBalanceQuery(
                                        buffer);
                                if (fundBalanceQuery.getDataset() != null) {
                                    boolean success = false;
                                    // Only a reply with rows counts as success; a dataset with
                                    // zero rows reaches the clear-input step below, while a null
                                    // dataset changes nothing.
                                    if (fundBalanceQuery.getRowCount() > 0) {
                                        String creditEnable = fundBalanceQuery
                                                .getEnableBalance();
                                        if (!CommonUtils.isBlank(creditEnable))
                                            availableView.setText(creditEnable);
                                        success = true;
                                        // When the repayment spinner is shown and enabled, the
                                        // handler returns after updating the available amount and
                                        // leaves the interest field untouched.
                                        if (isRepaymentVisible()) {
                                            return;
                                        }
                                        String interest = "";
                                        // Compact interest takes precedence, and interest debit is
                                        // used only when it is blank. For example, compact "" with
                                        // debit "12.5" shows 12.5, and both blank shows "--".
                                        if (CommonUtils
                                                .isBlank(fundBalanceQuery.getSloCompactInterest())) {
                                            interest = fundBalanceQuery
                                                    .getInterestDebit();
                                        } else {
                                            interest = fundBalanceQuery
                                                    .getSloCompactInterest();
                                        }
                                        if (!CommonUtils.isBlank(interest)) {
                                            marginRateView.setText(interest);
                                        } else {
                                            marginRateView.setText("--");
                                        }
                                    }
                                    if (!success) {// 查不到数据时清空输入
                                        clearBalanceEdit();
                                    }
                                }
                            } else if (functionId == 707) {
                                FundFlowQuery fundFlowQuery = new FundFlowQuery(
                                        buffer);
                                if (fundFlowQuery.getDataset() != null) {
                                    // Starts with the failure text; with at least one row it
                                    // becomes the success text, followed by the serial number and
                                    // the entrust number, each only when non-blank after trimming.
                                    String result = getString(R.string.hs_tg_back_fail);
                                    if (fundFlowQuery.getRowCount() > 0) {
                                        result = getString(R.string.hs_tg_back_sus);
                                        if (fundFlowQuery.getSerialNo().trim()
                                                .length() > 0)
                                            result += getString(R.string.hs_tg_flow_id_is)
                                                    + fundFlowQuery
                                                    .getSerialNo();
                                        if (fundFlowQuery.getEntrustNo().trim()
                                                .length() > 0)
                                            result += getString(R.string.hs_tg_commend_id_is)
                                                    + fundFlowQuery
                                                    .getEntrustNo();
                                    }
                                    new AlertDialog.Builder(
                                            XianJinHaiKuanRQActivity.this)
                                            .setTitle(
                                                    R.string.trade_dialog_title)
                                            .setNegativeButton("", null)
                                            .setIcon(
                                                    android.R.drawable.ic_menu_agenda)
                                            .setMessage(result).show();
                                    // Despite its name, applyFontScale only empties the amount
                                    // field, so the entered amount is cleared once the dialog
                                    // appears.
                                    applyFontScale();
                                    // This refresh runs whether the dialog reported success or
                                    // failure, as long as the dataset is non-null.
                                    onEntrustSuccess();
                                }
                            } else if (functionId == 407) {
                                // Holders loaded here are what getSortedHolders returns when the
                                // OK button fills exchange type and stock account.
                                AgreementStatusQueryRequest buyQuery = new AgreementStatusQueryRequest(
                                        buffer);
                                if (buyQuery.getDataset() == null
                                        || buyQuery.getRowCount() <= 0)
                                    return;
                                ConfigManager2.getInstance()
                                        .getSessionManager().getCurrentSession()
                                        .loadHoldersFromAgreementQuery(buyQuery);
                            } else if (706 == functionId) {
                                showContracts(event);
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * The financing amount, charge and bank-repay rows are hidden because this screen reuses a
     * layout that also carries them.
     */
    private void initViews() {
        balanceEdit = (EditText) findViewById(R.id.balance_et);
        availableView = (TextView) findViewById(R.id.kehuan_tv);
        marginRateView = (TextView) findViewById(R.id.rongzi_rate_tv);
        okButton = (Button) findViewById(R.id.ok_button);
        ((TextView) findViewById(R.id.rongzi_rate_tv_label)).setText("");
        findViewById(R.id.rongzi_amount_row).setVisibility(View.GONE);
        findViewById(R.id.rongzi_charge_row).setVisibility(View.GONE);
        findViewById(R.id.yinhuan_row).setVisibility(View.GONE);

        // 还款方式选择
        repaymentRow = (TableRow) findViewById(R.id.repayment_row);
        repaymentSpinner = (Spinner) findViewById(R.id.repayment_sp);
        // 合同号选择
        contractNoRow = (TableRow) findViewById(R.id.contract_no_row);
        contractNoSpinner = (Spinner) findViewById(R.id.contract_no_sp);
        contractNoSpinner.setPrompt("");
        // Both branches call setupRepaymentSpinner, but it acts only when selection is enabled, so
        // only accounts with type 0 send the 706 contract query.
        if (AccountUtils.hasAccountType(0)) {
            enableRepaymentMethodSelect(true);
            setupRepaymentSpinner();
        } else {
            enableRepaymentMethodSelect(false);
            setupRepaymentSpinner();
        }

        // The custom soft keyboard is attached to the scroll view so that it can serve
        // balanceEdit.
        ScrollView scrollView = (ScrollView) findViewById(R.id.sv);
        oldSoftKeyBoardForEditText = new MySoftKeyBoard(
                XianJinHaiKuanRQActivity.this, 0);
        oldSoftKeyBoardForEditText.init(scrollView);
        oldSoftKeyBoardForEditText.addEditViewListener(balanceEdit);
        // When the "margin_rate_charge" preference is false, the rate row is hidden as well; the
        // charge row was already hidden above.
        if (!ConfigManager2.getInstance()
                .getPreferences().getBoolean(
                        "margin_rate_charge")) {
            findViewById(R.id.rongzi_charge_row).setVisibility(View.GONE);
            findViewById(R.id.rongzi_rate_row).setVisibility(View.GONE);
        }
    }

    /**
     * Fills the spinner with the auto and custom repayment choices and disables the contract
     * spinner until a 706 reply with rows enables it. loadData then sends that query, and it
     * ignores the "0" passed in.
     */
    private void setupRepaymentSpinner() {
        if (repaymentSelectEnabled) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            adapter.add(getResources().getString(
                    R.string.rr_huan_kuan_fang_shi_auto));
            adapter.add(getResources().getString(
                    R.string.rr_huan_kuan_fang_shi_custom));
            repaymentSpinner.setAdapter(adapter);
            contractNoSpinner.setEnabled(false);
            loadData("0");
        }
    }

    /**
     * Builds one spinner entry per row's serial_no. An empty reply only disables the spinner and
     * leaves the previous adapter and selection in place.
     */
    protected void showContracts(final INetworkEvent event) {
        final BizDataPacket packet = new BizDataPacket(event.getMessageBody());
        if (packet.getRowCount() > 0) {
            contractAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item);
            contractAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            for (int i = 0; i < packet.getRowCount(); i++) {
                packet.setIndex(i);
                contractAdapter.add(packet.getString("serial_no"));
            }
            contractNoSpinner.setEnabled(true);
            contractNoSpinner
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {
                            // ArrayAdapter reports each item's id as its position, and entries
                            // were added in row order, so the id is also the packet row of the
                            // chosen contract.
                            packet.setIndex((int) id);
                            selectedSerialNo = packet.getString("serial_no");
                            String rate = packet.getString("debit_interest");
                            // real_compact_interest is consulted only when debit_interest is null;
                            // an empty debit_interest is kept and shows as "--".
                            if (rate == null) {
                                rate = packet.getString("real_compact_interest");
                            }
                            if (!AccountUtils.isEmpty(rate))
                                marginRateView.setText(rate);
                            else
                                marginRateView.setText("--");
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    contractNoSpinner.setAdapter(contractAdapter);
                    // After a refresh, the previously chosen contract is reselected if its serial
                    // number is still listed. Otherwise the spinner keeps its default first item,
                    // which fires the listener and updates selectedSerialNo.
                    if (selectedSerialNo != null) {
                        int position = contractAdapter
                                .getPosition(selectedSerialNo);
                        if (position >= 0) {
                            contractNoSpinner.setSelection(position);
                        }
                    }
                }
            });
        } else {
            // 显示无合同号
            contractNoSpinner.setEnabled(false);

        }
    }

    /**
     * The argument is ignored. A 706 contract query is sent only when selection is enabled, and
     * the method returns true either way.
     */
    public boolean loadData(String functionId) {
        if (repaymentSelectEnabled) {
            ColumnIndexBusiness business = new ColumnIndexBusiness(
                    112,
                    706);
            business.insertString("query_type", "0");
            TradeRequests.sendDecorated(
                    business, resultHandler, false);
        }
        return true;
    }

    /**
     * With repaymentRow GONE, isShown on repaymentSpinner is false, so isRepaymentVisible returns
     * false while that row stays hidden.
     */
    public void enableRepaymentMethodSelect(boolean enable) {
        repaymentSelectEnabled = enable;
        if (enable) {
            repaymentRow.setVisibility(View.GONE);
            contractNoRow.setVisibility(View.VISIBLE);
        } else {
            repaymentRow.setVisibility(View.GONE);
            contractNoRow.setVisibility(View.GONE);
        }
    }

    private void setupSubmitListener() {
        if (ConfigManager2.getInstance().getSessionManager()
                .getCurrentSession().getAgreementStatus() == null) {
            // The agreement query is sent only when the session has no agreement status yet; its
            // reply arrives as function 407.
            TradeRequests.sendByEntrustType(
                    resultHandler, 3);
        }
        FundBalanceQuery fundBalanceQuery = new FundBalanceQuery();
        fundBalanceQuery.setMoneyType("0");
        TradeRequests.sendRequest(fundBalanceQuery,
                resultHandler);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.ok_button) {
                    if (validateInput()) {
                        showProgressDialog();
                        FundFlowQuery fundFlowQuery = new FundFlowQuery();
                        fundFlowQuery.setOccurBalance(balanceEdit
                                .getText().toString());
                        fundFlowQuery.setMoneyType("0");
                        fundFlowQuery.setRepayType("0");

                        // Exchange type comes from the first entry of row 0 and stock account from
                        // the first entry of row 1. Only row 0's length is checked, and nothing is
                        // set when there are no holders.
                        CharSequence[][] userInfo = ConfigManager2.getInstance()
                                .getSessionManager().getCurrentSession().getSortedHolders();
                        if ((userInfo != null) && (userInfo[0].length > 0)) {
                            fundFlowQuery
                                    .setExchangeType(userInfo[0][0].toString());
                            fundFlowQuery
                                    .setStockAccount(userInfo[1][0].toString());
                        }
                        // Overrides the default repay type "0" with "1" and attaches the selected
                        // contract serial number.
                        if (isRepaymentVisible()) {
                            fundFlowQuery.setRepayType("1");
                            fundFlowQuery
                                    .setContractNo((String) contractNoSpinner
                                            .getSelectedItem());
                        }
                        TradeRequests.sendRequest(
                                fundFlowQuery, resultHandler);
                    }
                }
            }
        });
    }

    /**
     * 还款方式下拉框是否显示
     */
    private boolean isRepaymentVisible() {
        // isShown is true only if the spinner and every ancestor are visible, so hiding
        // repaymentRow makes this false.
        return repaymentSpinner.isShown() && repaymentSpinner.isEnabled();
    }

    /**
     * Checks run in order: amount present, then a contract available while its row is shown, then
     * a number above zero. For example, "abc" fails parsing with the must-be-number toast, and "0"
     * or "-5" gets the must-be-more-than-zero toast.
     */
    private boolean validateInput() {
        String balanceNumStr = balanceEdit.getText().toString();
        if (CommonUtils.isBlank(balanceNumStr)) {
            ToastUtil
                    .showShortToast(getString(R.string.hs_tg_back_money_not_null));
            return false;
        }
        // A spinner with no items has no child view, so this catches the case where no contract
        // has been loaded.
        if (contractNoRow.isShown() && contractNoSpinner.getChildAt(0) == null) {
            ToastUtil
                    .showShortToast(getString(R.string.hs_tg_heyue_num_not_null));
            return false;
        }
        Double balanceNum;
        try {
            balanceNum = Double.parseDouble(balanceNumStr);
            if (balanceNum <= 0) {
                ToastUtil.showToastById(R.string.hs_tg_back_money_must_more_zero);
                return false;
            }
        } catch (Exception e) {
            ToastUtil.showToastById(R.string.hs_tg_back_money_must_num);
            return false;
        }
        return true;
    }

    private void clearBalanceEdit() {
        balanceEdit.setText("");
    }

    /**
     * Re-queries the contract list (only when selection is enabled) and the fund balance, so the
     * fields reflect the completed repayment.
     */
    public void onEntrustSuccess() {
        if (repaymentSelectEnabled) {
            loadData("0");
        }
        FundBalanceQuery fundBalanceQuery = new FundBalanceQuery();
        fundBalanceQuery.setMoneyType("0");
        TradeRequests.sendRequest(fundBalanceQuery,
                resultHandler);
    }

    /**
     * Only clears the amount field; it is called after a 707 result dialog is shown.
     */
    protected void applyFontScale() {
        balanceEdit.setText("");
    }


    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        // Inflates the shared repayment layout into the base activity's main layout; initViews
        // looks up its views afterwards.
        View.inflate(context, R.layout.trade_securities_xjhk_rq_activity,
                getMainLayout());
    }

    /**
     * initViews must run before setupSubmitListener, because the listener uses okButton and the
     * replies it triggers write to views bound in initViews.
     */
    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        initViews();
        setupSubmitListener();
    }

}
