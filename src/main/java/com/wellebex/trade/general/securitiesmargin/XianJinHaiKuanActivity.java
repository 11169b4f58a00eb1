/*
 * Runs the margin cash repayment screen: it shows what the account owes and can repay, optionally
 * lets the user repay a chosen financing contract, and checks, confirms and submits a repayment
 * amount. Every request sends its reply to the one handler, which picks the fund-balance,
 * repayment, assure-number or contract-list branch by function id and updates the views on the UI
 * thread. Setup runs in a fixed order: views are bound, listeners attached, then the first balance
 * query is sent. Whether the contract spinner is shown and enabled decides two things: whether
 * fund replies overwrite the per-contract figures, and whether a submission names a contract.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.margin.MarginAssureNumPacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginCashRepaymentPacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginFundQueryPacket;
import com.wellebex.armo.sdk.common.busi.query.QueryRequestPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.tool.Tool;
import com.wellebex.quote.widget.keyboard.NewSoftKeyboardWrapper;
import com.wellebex.trade.general.R;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen state lives in the view fields plus repaymentVisible, contractNo and contractAdapter,
 * which the handler callbacks and spinner listeners read and change.
 */
public class XianJinHaiKuanActivity extends AbstractTradeActivity {

    /** 还款金额输入框 */
    private EditText balanceEditText;

    /** 应还资金控件 */
    private TextView shouldReturnTextView;

    /** 可还资金控件 */
    private TextView ableReturnTextView;

    /** 融资金额控件 */
    private TextView financeAmountTextView;

    /** 融资费用控件 */
    private TextView financeFareTextView;

    /** 融资利率控件 */
    private TextView financeRateTextView;

    /** 确定按钮控件 */
    private Button okButton;

    /** 还款方式行控件 */
    private LinearLayout repaymentRow;

    /** 还款方式下拉框控件 */
    private Spinner repaymentSpinner;

    /** 合约行控件 */
    private LinearLayout contractNoRow;

    /** 合约下拉框控件 */
    private Spinner contractNoSpinner;

    /** 是否显示还款方式 */
    private boolean repaymentVisible;

    /** 当前选中的合约号 */
    private String contractNo;

    /** 可还合约下拉框适配器 */
    private ArrayAdapter<String> contractAdapter;

    /**
     * Receives the replies to the balance query, contract query, repayment submission and
     * account-data query sent from this screen. All work is wrapped in runOnUiThread so that view
     * updates happen on the UI thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The message object must be an INetworkEvent; any other object would fail
                    // this cast.
                    INetworkEvent networkEvent = (INetworkEvent) msg.obj;
                    // A non-zero return code stops all parsing: the progress dialog closes and the
                    // server's error text is shown, so no field is updated.
                    if (networkEvent.getReturnCode() != 0) {
                        XianJinHaiKuanActivity.this.dismissProgressDialog();
                        DialogHelper.showMessage(XianJinHaiKuanActivity.this, networkEvent.getErrorInfo());

                    } else {

                        // Stays 0 unless a fund-balance reply with at least one row fills the
                        // figures; the check below uses it to clear the entered amount when the
                        // reply is empty.
                        int count = 0;
                        int functionId = networkEvent.getFunctionId();
                        byte[] buffer = networkEvent.getMessageBody();// 数据大对象


                        // Closed before parsing for every successful reply, including one with no
                        // body, so the progress dialog from submitRepayment never stays open.
                        XianJinHaiKuanActivity.this.dismissProgressDialog();

                        if (buffer != null) { // 数据不为空则解包数据
                            // Fund balance reply, the request sent by queryFundBalance.
                            if (functionId == 705) {
                                MarginFundQueryPacket flow = new MarginFundQueryPacket(buffer);
                                if (flow.getDataset() != null) {
                                    if (flow.getRowCount() > 0) {
                                        // 可还资金
                                        String available = flow.getAvailableBalance();
                                        if (!CommonUtils
                                                .isEmpty((CharSequence) available)) {
                                            // The repayable amount is refreshed in both modes,
                                            // before the contract-mode check below.
                                            ableReturnTextView.setText(available);
                                        }
                                        // 选中合约时不再刷新以下数据
                                        if (isContractSpinnerActive()) {
                                            // Leaves run so that in contract mode the figures
                                            // filled by the contract selection listener are kept;
                                            // the empty-result clearing below is skipped as well.
                                            return;
                                        }
                                        // A generic packet over the same buffer gives access to
                                        // fields read by name, other_compact_balance and
                                        // sum_compact_interest.
                                        com.wellebex.armo.sdk.common.busi.DataPacket packet = new com.wellebex.armo.sdk.common.busi.DataPacket(
                                                buffer);
                                        // 应还头寸
                                        String debit_balance_explicit = flow
                                                .getDebitBalanceExplicit();
                                        // 其他合约许还
                                        String other_compact_balance = packet
                                                .getString("other_compact_balance");
                                        // 应还资金
                                        String enable_banlance = flow.getEnableBalance();
                                        // 融资费用
                                        String compact_fare = "";
                                        // Falls back to real_compact_fare when compact_fare is
                                        // empty.
                                        if (CommonUtils.isEmpty((CharSequence) flow
                                                .getCompactFare())) {
                                            compact_fare = flow.getRealCompactFare();
                                        } else {
                                            compact_fare = flow.getCompactFare();
                                        }
                                        // 融资利息
                                        String compact_interest = "";
                                        // Without summed interest, the interest comes from
                                        // compact_interest, or from real_compact_interest when
                                        // that is empty. With summed interest, the owed position
                                        // adds in the other contracts' balance and
                                        // sum_compact_interest is shown instead.
                                        if (!CommonUtils.isSumCompactInterest()) {
                                            if (CommonUtils
                                                    .isEmpty((CharSequence) flow
                                                            .getCompactInterest())) { // 融资利息
                                                compact_interest = flow
                                                        .getRealCompactInterest();
                                            } else {
                                                compact_interest = flow
                                                        .getCompactInterest();
                                            }
                                        } else {
                                            // Adds the two values as doubles and turns the sum
                                            // back into text, e.g. "1000.5" and "200" give
                                            // "1200.5". An empty or non-numeric value throws here,
                                            // and no handler in this method catches it.
                                            debit_balance_explicit = ""
                                                    + (new Double(
                                                    debit_balance_explicit)
                                                    + new Double(
                                                    other_compact_balance));
                                            String explicit_compact_interest = packet
                                                    .getString("sum_compact_interest");
                                            // 显示融资利息
                                            compact_interest = explicit_compact_interest;
                                        }
                                        // 融资金额
                                        String busine_balance = CommonUtils.formatDecimal(
                                                debit_balance_explicit, 2, 1L);

                                        // 应还资金
                                        if (!CommonUtils
                                                .isEmpty((CharSequence) enable_banlance)) {
                                            shouldReturnTextView.setText(enable_banlance);
                                        }
                                        // 融资金额
                                        if (!CommonUtils.isEmpty((CharSequence) busine_balance)) {
                                            financeAmountTextView.setText(busine_balance);
                                        }
                                        // 融资费用
                                        if (!CommonUtils.isEmpty((CharSequence) compact_fare)) {
                                            financeFareTextView.setText(compact_fare);
                                        } else {
                                            // Empty values show "--" so that a figure from an
                                            // earlier reply does not stay on screen.
                                            financeFareTextView.setText("--");
                                        }
                                        // 融资息率
                                        if (!CommonUtils
                                                .isEmpty((CharSequence) compact_interest)) {
                                            financeRateTextView.setText(compact_interest);
                                        } else {
                                            financeRateTextView.setText("--");
                                        }

                                        // Marks that a row was shown, so the amount field is kept.
                                        count = 1;
                                    }
                                    // A dataset with zero rows clears the entered amount; a null
                                    // dataset skips both the update and the clearing.
                                    if (count == 0) {
                                        clearAmount();
                                    }
                                }
                            } else if (functionId == 707) {
                                // Repayment submission reply, the request sent by submitRepayment.
                                MarginCashRepaymentPacket flow = new MarginCashRepaymentPacket(
                                        buffer);
                                if (flow.getDataset() != null) {
                                    if (flow.getRowCount() > 0) {
                                        // The counter_type preference picks the number shown to
                                        // the user: 1 uses the entrust number, any other value the
                                        // serial number. Each is trimmed, so the chosen getter
                                        // must not return null.
                                        int counter_type = ConfigManager2.getInstance().getPreferences()
                                                .getInt("counter_type");
                                        String wit_no = "";
                                        if (counter_type == 1) {
                                            wit_no = flow.getEntrustNo()
                                                    .trim();
                                        } else {
                                            wit_no = flow.getSerialNo()
                                                    .trim();
                                        }
                                        // An empty number shows the generic submitted message;
                                        // otherwise the number follows its label text.
                                        String content = "".equals(wit_no) ?  XianJinHaiKuanActivity.this.getString(R.string.hs_tg_money_apply_commit) :
                                                XianJinHaiKuanActivity.this.getString(R.string.hs_tg_commend_num_) + wit_no;
                                        //显示确认Dialog
                                        DialogHelper.showEntrustResultDialog(
                                                XianJinHaiKuanActivity.this, true, content, "", null,
                                                "确认",
                                                new EntrustResultDialog.OnResultClickListener() {
													// Closing the success dialog also hides the soft
													// keyboard and re-enables the OK button.
													@Override
													public void OnClick(Dialog dialog) {
														dialog.dismiss();
														// 如果键盘还显示着，则隐藏
														if (mSoftKeyBoardForEditTextBuilder
                                                                .isShowing())
															mSoftKeyBoardForEditTextBuilder
																	.dismiss();
														okButton.setEnabled(true);
													}
												});
                                    } else {
                                        String error = getString(R.string.hs_tg_back_fail);
                                        // Captured before resetAmount below clears the field, so
                                        // the retry button can put the submitted amount back.
                                        final String retryAmount = balanceEditText.getText().toString();
                                        DialogHelper.showEntrustResultDialog(XianJinHaiKuanActivity.this, false,
                                                flow.getErrorInfo().toString(), "取消", new EntrustResultDialog.OnResultClickListener() {
                                                	@Override
													public void OnClick(Dialog dialog) {
														dialog.dismiss();
													}
												}, "重新提交", new EntrustResultDialog.OnResultClickListener() {
													@Override
													public void OnClick(Dialog dialog) {
														dialog.dismiss();
														// 如果键盘还显示着，则隐藏
														if (mSoftKeyBoardForEditTextBuilder
                                                                .isShowing())
															mSoftKeyBoardForEditTextBuilder
																	.dismiss();
														// Retrying restores the amount that was submitted
														// and checks it again before sending.
														balanceEditText.setText(retryAmount);
														// Retry validates the restored amount again and then
														// submits directly, without the confirmation dialog.
														if (validateAmount()) {
															submitRepayment();
														}
													}
												});
                                    }
                                    // Runs after either result dialog is shown: the field is
                                    // cleared and balances, plus contracts in contract mode, are
                                    // queried again.
                                    resetAmount();
                                    refreshAfterSubmit();
                                }
                            } else if (functionId == 407) {
                                // Assure-number reply; rows are stored on the current account,
                                // where submitRepayment later reads the deadline dates.
                                MarginAssureNumPacket assureNumFlow = new MarginAssureNumPacket(buffer);
                                if (assureNumFlow.getDataset() != null) {
                                    if (assureNumFlow.getRowCount() > 0) {
                                        ConfigManager2.getInstance().getSessionManager().getCurrentAccount().setAssureNums(assureNumFlow);
                                    }
                                }
                            } else if (720 == functionId) {
                                // Contract list reply, the request id sent by queryContracts.
                                handleContractList(networkEvent);
                            }
                        }
                    }
                }
            });

        }
    };

    @Override
    protected void onSetContentView(Context context, ViewGroup group) {
        // Inflates the repayment layout into the base activity's main layout.
        View.inflate(context, R.layout.trade_securities_xjhk_activity,
                getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        // initViews must run first, because initListeners and queryFundBalance use the view fields
        // it assigns.
        super.onWellebexInitPage();
        initViews();
        initListeners();
        queryFundBalance();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        balanceEditText = (EditText) findViewById(R.id.balance_et);
        shouldReturnTextView = (TextView) findViewById(R.id.yinhuan_tv);
        ableReturnTextView = (TextView) findViewById(R.id.kehuan_tv);
        financeAmountTextView = (TextView) findViewById(R.id.rongzi_amount_tv);
        financeFareTextView = (TextView) findViewById(R.id.rongzi_charge_tv);
        financeRateTextView = (TextView) findViewById(R.id.rongzi_rate_tv);
        okButton = (Button) findViewById(R.id.ok_button);
        repaymentRow = (LinearLayout) findViewById(R.id.repayment_row);
        repaymentSpinner = (Spinner) findViewById(R.id.repayment_sp);
        contractNoRow = (LinearLayout) findViewById(R.id.contract_no_row);
        contractNoSpinner = (Spinner) findViewById(R.id.contract_no_sp);

        // 还款方式
        if (AccountUtils.isMarginPayBack(0)) { // 还款方式配置
            setRepaymentVisible(true);
            setupRepaymentSpinner();
        } else {
            setRepaymentVisible(false);
            setupRepaymentSpinner();
        }

        ScrollView llFundOut = (ScrollView) findViewById(R.id.sv);
        // The inherited keyboard wrapper serves the amount field and is given the scroll view.
        mSoftKeyBoardForEditTextBuilder = new NewSoftKeyboardWrapper(
                this);
        mSoftKeyBoardForEditTextBuilder.addEditText(balanceEditText,
                0);
        mSoftKeyBoardForEditTextBuilder.setScrollView(llFundOut);

        // With margin_rate_charge off, the fare and rate rows are hidden; the handlers still write
        // into their text views.
        if (!ConfigManager2.getInstance().getPreferences().getBoolean("margin_rate_charge")) {
            this.findViewById(R.id.rongzi_charge_row).setVisibility(View.GONE);
            this.findViewById(R.id.rongzi_rate_row).setVisibility(View.GONE);
        }
    }

    private void setupRepaymentSpinner() {
        // Without the repayment rows, the spinner gets no adapter, so its selection stays null;
        // showConfirmDialog relies on this.
        if (repaymentVisible) {
            ArrayAdapter<String> repaymentAdapter = new ArrayAdapter<String>(
                    this, android.R.layout.simple_spinner_item);
            repaymentAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Item 0 is automatic repayment and item 1 is per-contract repayment; the listener
            // below relies on that order.
            repaymentAdapter.add(getResources().getString(
                    R.string.rr_huan_kuan_fang_shi_auto));
            repaymentAdapter.add(getResources().getString(
                    R.string.rr_huan_kuan_fang_shi_custom));
            repaymentSpinner
                    .setAdapter(repaymentAdapter);
            repaymentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // An ArrayAdapter's item id equals its position, so id 0 is the automatic
                    // item. The contract spinner is hidden and disabled, stale contracts are
                    // removed and balances are queried again; because contract mode is then off,
                    // the reply fills every figure.
                    if (0 == id) {
                        // 自动组合
                        contractNoSpinner.setEnabled(false);
                        contractNoSpinner.setVisibility(View.GONE);
                        hideContractRow(true);
                        if (contractAdapter != null) {
                            contractAdapter.clear();
                            contractAdapter.notifyDataSetChanged();
                        }
                        queryFundBalance();
                    } else {
                        // 自定义
                        contractNoSpinner.setEnabled(true);
                        contractNoSpinner.setVisibility(View.VISIBLE);
                        hideContractRow(false);
                        // Per-contract mode shows the contract row and asks for the contract list;
                        // its reply arrives in handleContractList.
                        queryContracts("0");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * 刷新合约列表
     *
     * @param event 合约查询应答
     */
    private void handleContractList(INetworkEvent event) {
        // Final so the selection listener can keep this packet and move its row index on each
        // selection.
        final com.wellebex.armo.sdk.common.busi.DataPacket packet = new com.wellebex.armo.sdk.common.busi.DataPacket(
                event.getMessageBody());
        // An empty list disables the contract spinner, which turns contract mode off for fund
        // replies and submission; the previous adapter is left in place.
        if (packet.getRowCount() > 0) {
            // 填充合约号下拉框
            contractAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item);
            contractAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Each row's serial_no becomes one spinner item, so an item's position equals its
            // packet row index.
            for (int index = 0; index < packet.getRowCount(); index++) {
                packet.setIndex(index);
                contractAdapter.add(packet.getString("serial_no"));
            }
            contractNoSpinner.setEnabled(true);
            // 设置监听器
            contractNoSpinner
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {
                            // The item id equals the position and the row index, so this reads the
                            // selected contract's row and stores its number for the next list
                            // refresh.
                            packet.setIndex((int) id);
                            contractNo = packet.getString("serial_no");
                            // 持仓金额
                            String busine_balance = packet
                                    .getString("business_balance");
                            // Each figure falls back to its real_ field when the primary field is
                            // absent; the owed position falls back to debit_balance when
                            // debit_balance_explicit is empty as well as null.
                            if (busine_balance == null) {
                                busine_balance = packet
                                        .getString("real_compact_balance");
                            }
                            // 融资费用
                            String compact_fare = packet.getString("business_fare");
                            if (compact_fare == null) {
                                compact_fare = packet.getString("real_compact_fare");
                            }
                            // 融资息率
                            String compact_interest = packet
                                    .getString("debit_interest");
                            if (compact_interest == null) {
                                compact_interest = packet.getString("real_compact_interest");
                            }

                            // 应还头寸
                            String debit_balance_explicit = packet
                                    .getString("debit_balance_explicit");
                            if (CommonUtils.isEmptyString(debit_balance_explicit)) {
                                debit_balance_explicit = packet
                                        .getString("debit_balance");
                            }
                            // 应还资金
                            shouldReturnTextView.setText(debit_balance_explicit);
                            // 融资金额
                            if (!CommonUtils.isEmpty((CharSequence) busine_balance)) {
                                // Missing figures show "--" so values from the previous contract
                                // are not left behind.
                                financeAmountTextView.setText(busine_balance);
                            } else {
                                financeAmountTextView.setText("--");
                            }
                            // 融资费用
                            if (!CommonUtils.isEmpty((CharSequence) compact_fare)) {
                                financeFareTextView.setText(compact_fare);
                            } else {
                                financeFareTextView.setText("--");
                            }
                            // 融资息率
                            if (!CommonUtils.isEmpty((CharSequence) compact_interest)) {
                                financeRateTextView.setText(compact_interest);
                            } else {
                                financeRateTextView.setText("--");
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
            // The adapter is set on the UI thread; a contract chosen before a refresh is selected
            // again if it is still in the new list, e.g. after a repayment.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    contractNoSpinner.setAdapter(contractAdapter);
                    if (contractNo != null) {
                        int position = contractAdapter.getPosition(contractNo);
                        if (position >= 0) {
                            contractNoSpinner.setSelection(position);
                        }
                    }

                }
            });
        } else {
            // Only reached when the reply has no rows.
            contractNoSpinner.setEnabled(false);
        }
    }

    /**
     * 查询融资合约
     *
     * @param type 查询类型（当前未使用）
     * @return 始终为 true
     */
    private boolean queryContracts(String type) {

        // Sends nothing when the repayment rows are hidden; the query type is always sent as "0".
        if (repaymentVisible) {
            QueryRequestPacket fs = new QueryRequestPacket(
                    112,
                    720);
            // 查询类型
            fs.insertString("query_type", "0");
            com.wellebex.winner.trade.factory.TradeRequests.sendRequest(fs, handler, false);
        }
        return true;
    }

    /**
     * 显示或者隐藏还款方式行
     *
     * @param visible true显示，false隐藏
     */
    private void setRepaymentVisible(boolean visible) {
        // The flag is read later by setupRepaymentSpinner and queryContracts.
        repaymentVisible = visible;
        if (visible) {
            // The contract row is shown and hidden together with the repayment row;
            // hideContractRow can still switch it on its own.
            repaymentRow.setVisibility(View.VISIBLE);
            contractNoRow.setVisibility(View.VISIBLE);
        } else {
            repaymentRow.setVisibility(View.GONE);
            contractNoRow.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏或者显示合约号行
     *
     * @param hide true隐藏，false显示
     */
    public void hideContractRow(boolean hide) {
        // Hiding the row also turns contract mode off, since isShown checks the parent views.
        if (hide) {
            contractNoRow.setVisibility(View.GONE);
        } else {
            contractNoRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示确认对话框
     */
    private void showConfirmDialog() {
        // The confirmation list is built from the values already on screen; nothing is queried
        // again here.
        List<ListDialogItem> titles = new ArrayList<ListDialogItem>();
        // No selection, as in the hidden repayment mode, shows the automatic repayment label.
        if (repaymentSpinner.getSelectedItem() != null) {
            String fs_title = getResources().getString(
                    R.string.rr_huan_kuan_fang_shi) + "  :  ";

            titles.add(new ListDialogItem(fs_title, repaymentSpinner
                    .getSelectedItem().toString()));
        } else {
            String fs_title = getResources().getString(
                    R.string.rr_huan_kuan_fang_shi) + "  :  ";

            titles.add(
                    new ListDialogItem(fs_title, getResources().getString(
                            R.string.rr_huan_kuan_fang_shi_auto)));
        }
        // Contract mode with no selected contract stops before any dialog.
        if (isContractSpinnerActive() && contractNoSpinner.getSelectedItem() == null) {
            DialogHelper.showMessage(this, "请选择合约号");
            return;
        }
        if (isContractSpinnerActive()) {// 如果合约号组合框可见
            String c_title = getResources().getString(
                    R.string.rr_contract_no)
                    + "  :  ";
            titles.add(new ListDialogItem(c_title, contractNoSpinner
                    .getSelectedItem().toString()));

        }

        // These rows copy the text views as shown, which may still be "--" if no reply has filled
        // them.
        titles.add(new ListDialogItem("可还资金  :  ", ableReturnTextView
                .getText().toString()));
        titles.add(new ListDialogItem("需还款额  :  ", shouldReturnTextView
                .getText().toString()));
        titles.add(new ListDialogItem("还款金额  :  ", balanceEditText
                .getText().toString()));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        ListView listView = new ListView(this);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        listView.setDividerHeight(0);
        listView.setSelector(new ColorDrawable(0));
        listView.setCacheColorHint(0);

        listView.setLayoutParams(layoutParams);

        // The dialog is 74.7 percent of the screen width.
        float dialogWidth = CommonUtils.getScreenWidth() * 0.747f;

        // Cancel only closes the dialog; confirm closes it, hides the keyboard and submits.
        new ListDialog.ListDialogBuilder(
                this)
                .setSize(dialogWidth,
                        LinearLayout.LayoutParams.WRAP_CONTENT)
                .setTitle("交易确认")
                .setCustomView((LinearLayout) null).setListView(listView)
                .setTips("")
                .setAdapter(
                        new com.wellebex.widget.dialog.listdialog.ListDialogAdapter(
                                this, titles))
                .setLeftText("取消").setRightText("确认")
                .setTwoButtonListeners(new OnDialogClickListener() {

                    @Override
                    public void onClickListener(ListDialog dialog) {
                        dialog.dismiss();

                    }
                }, new OnDialogClickListener() {

                    @Override
                    public void onClickListener(ListDialog dialog) {
                        dialog.dismiss();
                        mSoftKeyBoardForEditTextBuilder.dismiss();
                        submitRepayment();
                    }
                }).build().show();

    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        // Account data is requested only when the current account has none; the reply goes to the
        // shared handler.
        if (ConfigManager2.getInstance().getSessionManager().getCurrentAccount()
                .getAccountData() == null) {
            com.wellebex.winner.trade.factory.TradeRequests.queryAccountData(handler, 3);
        }
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Validation comes before the confirmation dialog, so the dialog only opens for a
                // positive number.
                if (v.getId() == R.id.ok_button) {
                    if (validateAmount()) {
                        // 如果键盘显示着，则隐藏
						if (mSoftKeyBoardForEditTextBuilder!=null&&mSoftKeyBoardForEditTextBuilder.isShowing())
						mSoftKeyBoardForEditTextBuilder.dismiss();
                        showConfirmDialog();
                    }
                }

            }
        });
    }

    /**
     * 合约下拉框是否可见且可用
     *
     * @return 是否按合约还款
     */
    private boolean isContractSpinnerActive() {
        // isShown is true only when the spinner and all of its parent views are visible and
        // attached, so a hidden contract row counts as inactive even if the spinner itself is
        // enabled.
        if (contractNoSpinner.isShown() && contractNoSpinner.isEnabled()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 提交
     */
    private void submitRepayment() {
        // The handler closes this dialog when any reply arrives.
        showProgressDialog();
        MarginCashRepaymentPacket fs = new MarginCashRepaymentPacket();

        // 还款金额
        String balance = balanceEditText.getText().toString();
        // The amount is sent as typed; its callers run validateAmount first.
        fs.setOccurBalance(balance);
        // 币种
        fs.setMoneyType("0");

        // Defaults to no contract; switched to "1" with a contract id below when contract mode is
        // on.
        fs.setCompactFlag("0");


        // 获取截止日期
        CharSequence[] deadline_dates = null;
        CharSequence[] deadline_dates_desc = null;

        // Row 0 holds deadline dates and row 1 their descriptions; only the first entry of each is
        // sent.
        CharSequence[][] assure_nums = ConfigManager2.getInstance()
                .getSessionManager().getCurrentAccount().getAssureNums();

        // With dates {"d1","d2"} and descriptions {"x1","x2"}, "d1" and "x1" are sent; with no
        // stored assure numbers, no deadline is set.
        if (assure_nums != null && assure_nums[0].length > 0) {
            deadline_dates = assure_nums[0];
            deadline_dates_desc = assure_nums[1];
            fs.setDeadlineDate(deadline_dates[0].toString());
            fs.setDeadlineDateDesc(deadline_dates_desc[0].toString());
        }

        // 是否选中合约
        if (isContractSpinnerActive()) {
            fs
                    .setCompactFlag("1");
            // 合约编号
            fs.setCompactId((String) contractNoSpinner
                    .getSelectedItem());
        }
        // The reply is handled in the submission branch of the handler.
        com.wellebex.winner.trade.factory.TradeRequests.sendDefault(fs, handler);
    }

    /**
     * 验证还款金额
     *
     * @return 验证是否通过
     */
    private boolean validateAmount() {
        // An empty entry shows a message dialog; zero or a negative value and unparsable text show
        // toasts. For example "0" fails the positive check, "abc" fails parsing, and "12.5"
        // passes.
        String text = balanceEditText.getText().toString();
        if (CommonUtils.isEmptyString(text)) {
            DialogHelper.showMessage(this, getString(R.string.hs_tg_back_money_not_zero_or_null));
            return false;
        }

        try {
            Double d = Double.valueOf(Double.parseDouble(text));
            if (d <= 0) {
                Tool.toast( getString(R.string.hs_tg_back_money_must_more_zero));
                return false;
            }
        } catch (Exception e) {
            Tool.toast( getString(R.string.hs_tg_back_money_must_num));
            return false;
        }

        return true;
    }

    /**
     * 查询可还资金
     */
    private void queryFundBalance() {
        // 清空应还、可还资金
        shouldReturnTextView.setText("--");
        ableReturnTextView.setText("--");
        MarginFundQueryPacket flow = new MarginFundQueryPacket();
        flow.setMoneyType("0");
        // The reply is handled in the fund balance branch.
        com.wellebex.winner.trade.factory.TradeRequests.sendDecorated(flow, handler, true);
    }

    /**
     * 清空提交金额数据
     */
    private void clearAmount() {
        // Called when a balance reply has no rows.
        balanceEditText.setText("");
    }

    /**
     * 提交完成刷新数据
     */
    private void refreshAfterSubmit() {
        // In contract mode the contract list is refreshed first, and handleContractList selects
        // contractNo again when it is still listed.
        if (isContractSpinnerActive()) {
            // 先刷新可用合约下拉框，然后刷新资金余额
            queryContracts("0");
        }

        queryFundBalance();
    }

    /**
     * 重置还款金额
     */
    private void resetAmount() {
        // Called after every submission reply, once the retry amount has been captured.
        balanceEditText.setText("");
    }

}
