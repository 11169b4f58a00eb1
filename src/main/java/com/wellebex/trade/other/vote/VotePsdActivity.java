/*
 * Runs a form for the network-vote password service. The user picks a market, a shareholder
 * account and a business type on three wheel pickers, enters a check code and confirms a summary
 * dialog, and then an EntrustOrder is sent through TradeRequests. onWellebexInitPage binds views
 * first, then fills the option lists, and then builds the pickers. initPickers must follow
 * loadOptions because it attaches the account list only when that list is non-empty. The market
 * and account pickers keep each other consistent: committing one moves the other when
 * isValidAccountPair rejects the pair. Replies reach networkListener, which shows either the
 * server's error or a submitted notice whose button clears the check code.
 */
package com.wellebex.trade.other.vote;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.request3.EntrustOrder;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.trade.other.R;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.pickerview.CustomListener;
import com.wellebex.widget.pickerview.OptionsPickerView;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

import java.util.ArrayList;

/**
 * 网络投票密码服务
 */
public class VotePsdActivity extends AbstractTradeActivity implements View.OnClickListener {

    private TextView marketTypeView, stockAccountView, businessTypeView;
    private EditText checkCodeEdit;

    /**
     * At submit, the chosen options are read from each picker's current wheel position, not from
     * the index fields below.
     */
    private OptionsPickerView marketTypePicker, stockAccountPicker, businessTypePicker;

    private TextView layoutView;

    // 交易市场数据
    private ArrayList<VoteOption> marketTypeOptions = new ArrayList<VoteOption>();
    // 股东账户数据


    private ArrayList<VoteOption> stockAccountOptions = new ArrayList<VoteOption>();
    /**
     * Set to the id that TradeRequests.sendEntrust returns when a request with business code "1"
     * is sent.
     */
    private int marketTypeRequestId = 0;
    // 业务类别数据
    private ArrayList<VoteOption> businessTypeOptions = new ArrayList<VoteOption>();
    /**
     * Set to the id that TradeRequests.sendEntrust returns when a request with business code "2"
     * is sent.
     */
    private int stockAccountRequestId = 0;
    // 当前选择的交易市场
    private int marketTypeIndex = -1;
    // 当前选择的股东账号
    private int stockAccountIndex = -1;
    // 当前选择的业务类别
    private int businessTypeIndex = -1;

    /**
     * Receives the reply to every request sent by sendRequest. Null events and non-zero return
     * codes are filtered out before the function id is examined.
     */
    private NetworkEventHandler networkListener = new NetworkEventHandler() {

        @Override
        protected void netWorkError(final INetworkEvent event) {
            // Shows the event's error text as a short toast, then calls errorResult.
            ToastUtil.showShortToast(event.getErrorInfo());
            errorResult();
        }

        @Override
        public void hsHandleMessage(Message msg) {
            // msg.obj is cast without a type check. A null event ends in errorResult with no
            // message shown.
            final INetworkEvent event = (INetworkEvent) msg.obj;
            if (event == null) {
                errorResult();
                return;
            }
            // A non-zero return code is routed through netWorkError so the user sees the error
            // text.
            if (event.getReturnCode() != 0) {
                netWorkError(event);
                return;
            }
            // Only function id 302 is handled. Replies with any other id and return code 0 have no
            // effect.
            if (event.getFunctionId() == 302) { //请求设置投票密码
                EntrustOrder result = new EntrustOrder(event.getMessageBody());
                final String errorNo = result.getErrorNo11();
                // Both dialogs are posted through runOnUiThread, so they run on the UI thread
                // whichever thread delivers the message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 返回值为空或0时提示已提交
                        if (!TextUtils.isEmpty(errorNo) && !"0".equals(errorNo)) {
                            String errorInfo = result.getErrorInfo();
                            // When the server sends no error text, the code itself is shown. For
                            // example, errorNo "-51" with empty info shows "请求失败:-51".
                            DialogHelper.showMessage(VotePsdActivity.this, TextUtils.isEmpty(errorInfo) ? "请求失败:" + errorNo : errorInfo);
                            return;
                        } else {
                            // On success, the check code is cleared only when the user taps the
                            // notice's button.
                            DialogHelper.showTitledMessage(VotePsdActivity.this, "提示", getString(R.string.hs_tother_commend_commited),
                                new CommonSelectDialog.OnDialogClickListener() {
                                    @Override
                                    public void onClickListener(CommonSelectDialog dialog) {
                                        clearCheckCode();
                                    }
                                });
                        }
                    }
                });
                return;
            }

        }

        // Left empty; failures are shown where they are detected.
        @Override
        public void errorResult() {
        }
    };

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        // Inflates the form into the container supplied by the base class's getMainLayout.
        View.inflate(context, R.layout.vote_psd_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {

        super.onWellebexInitPage();
        // Binds the views and click listeners. This must run before initPickers, whose select
        // callbacks write into these views.
        applyFontScale();
        // Fills the option lists before the pickers are built.
        loadOptions();

        initPickers();
    }


    /**
     * Looks up each form view and routes taps on the three selectors, their icons and the commit
     * button to onClick.
     */
    private void applyFontScale() {
        marketTypeView = (TextView) findViewById(R.id.market_type);
        stockAccountView = (TextView) findViewById(R.id.stock_account);
        businessTypeView = (TextView) findViewById(R.id.business_type);
        checkCodeEdit = (EditText) findViewById(R.id.check_code_et);
        ImageView marketTypeIcon = (ImageView) findViewById(R.id.market_type_iv);
        ImageView stockAccountIcon = (ImageView) findViewById(R.id.stock_account_iv);
        ImageView businessTypeIcon = (ImageView) findViewById(R.id.business_type_iv);
        layoutView = (TextView) findViewById(R.id.layout3);
        Button commitButton = (Button) findViewById(R.id.commmit_btn);
        marketTypeView.setOnClickListener(this);
        marketTypeIcon.setOnClickListener(this);
        stockAccountView.setOnClickListener(this);
        stockAccountIcon.setOnClickListener(this);
        businessTypeView.setOnClickListener(this);
        businessTypeIcon.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        // 加入键盘
        mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
        mSoftKeyBoardForEditTextBuilder.addEditText(checkCodeEdit, 5);
    }

    /**
     * Builds three cyclic wheel pickers that share one custom layout. Its finish button hands the
     * wheel's choice to returnData. Its cancel button moves the wheel back to the last committed
     * index and then dismisses the picker.
     */
    private void initPickers() {

        marketTypePicker = new OptionsPickerView.OptionsPickerBuilder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // Records the committed market so that cancel can restore it later.
                marketTypeIndex = options1;
                marketTypeView.setText(marketTypeOptions.get(options1).getPickerViewText());
                String marketType = marketTypeOptions.get(options1).code;

                // This local shadows the stockAccountIndex field, so the field keeps the last
                // committed account. With an empty account list, findStockAccountIndex returns 0.
                int stockAccountIndex = findStockAccountIndex(marketTypeOptions.get(options1).code);
                // With no accounts loaded, the account picker never received data, so only a
                // message is shown.
                if (stockAccountOptions.size() == 0) {
                    DialogHelper.showMessage(VotePsdActivity.this, "暂无可用股东账号");
                } else {
                    // Checks the account now on the account wheel against the new market. For
                    // example, choosing 深交所 (code "2") while the wheel shows a type "1" account
                    // fails the check, and the account wheel moves to the first type "2" account.
                    String stockAccountType = stockAccountOptions.get(stockAccountPicker.getCurrentItem()).code;
                    if (!isValidAccountPair(marketType, stockAccountType)) {
                        stockAccountPicker.setSelectOptions(stockAccountIndex);
                    }
                }
            }
        }).setLayoutRes(R.layout.pickerview_layout, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView finishView = (TextView) v.findViewById(R.id.tv_finish);
                final TextView cancelView = (TextView) v.findViewById(R.id.iv_cancel);
                finishView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        marketTypePicker.returnData(finishView);
                    }
                });
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel puts the wheel back on the last committed market, so a scrolled
                        // but unconfirmed position is not read at submit. Before any commit, this
                        // passes the initial -1.
                        marketTypePicker.setSelectOptions(marketTypeIndex);
                        marketTypePicker.dismiss();
                    }
                });
            }
        }).setCyclic(true).build();
        marketTypePicker.setPicker(marketTypeOptions);
        stockAccountPicker = new OptionsPickerView.OptionsPickerBuilder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // Guards the get calls below, since this picker is given no data when the account
                // list is empty.
                if (stockAccountOptions.size() > 0) {
                    stockAccountIndex = options1;
                    stockAccountView.setText(stockAccountOptions.get(options1).getPickerViewText());
                    String stockAccountType = stockAccountOptions.get(options1).code;
                    // The market is read from the market wheel's position rather than from
                    // marketTypeIndex.
                    String marketType = marketTypeOptions.get(marketTypePicker.getCurrentItem()).code;

                    // getExchangeIndex returns only 0 or 1. For example, 中登 with a type "D"
                    // account fails the pair check, and the market wheel moves to 上交所.
                    int exchangeIndex = getExchangeIndex(stockAccountOptions.get(options1).code);
                    if (!isValidAccountPair(marketType, stockAccountType)) {
                        marketTypePicker.setSelectOptions(exchangeIndex);
                    }
                }
            }
        }).setLayoutRes(R.layout.pickerview_layout, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView finishView = (TextView) v.findViewById(R.id.tv_finish);
                final TextView cancelView = (TextView) v.findViewById(R.id.iv_cancel);
                finishView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stockAccountPicker.returnData(finishView);
                    }
                });
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Restores the account wheel to the last committed account on cancel.
                        stockAccountPicker.setSelectOptions(stockAccountIndex);
                        stockAccountPicker.dismiss();
                    }
                });
            }
        }).setCyclic(true).build();
        // setPicker is skipped for an empty account list.
        if (stockAccountOptions.size() > 0) {
            stockAccountPicker.setPicker(stockAccountOptions);
        }
        businessTypePicker = new OptionsPickerView.OptionsPickerBuilder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Business type has no cross-check; it only records the choice and shows its
                // label.
                businessTypeIndex = options1;
                businessTypeView.setText(businessTypeOptions.get(options1).getPickerViewText());
            }
        }).setLayoutRes(R.layout.pickerview_layout, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView finishView = (TextView) v.findViewById(R.id.tv_finish);
                final TextView cancelView = (TextView) v.findViewById(R.id.iv_cancel);
                finishView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        businessTypePicker.returnData(finishView);
                    }
                });
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        businessTypePicker.setSelectOptions(businessTypeIndex);
                        businessTypePicker.dismiss();
                    }
                });
            }
        }).setCyclic(true).build();
        businessTypePicker.setPicker(businessTypeOptions);
        // Starts all three wheels on their first entry. The index fields stay -1 until the user
        // confirms a choice.
        stockAccountPicker.setSelectOptions(0);
        marketTypePicker.setSelectOptions(0);
        businessTypePicker.setSelectOptions(0);
    }

    /**
     * Rebuilds the three option lists. Markets and business types are fixed. Accounts come from
     * TradeAccountUtils.getAccountData, where row 0 holds the type codes and row 1, at the same
     * index, the text that follows the "-" in the label.
     */
    private void loadOptions() {
        marketTypeOptions.clear();
        businessTypeOptions.clear();
        stockAccountOptions.clear();
        VoteOption voteOption = new VoteOption("1", "上交所");
        marketTypeOptions.add(voteOption);
        VoteOption voteOption1 = new VoteOption("2", "深交所");
        marketTypeOptions.add(voteOption1);
        // 中登 carries both codes joined by a comma. findStockAccountIndex splits them, while other
        // code identifies 中登 by picker position 2 or by its label.
        VoteOption voteOption2 = new VoteOption("1,2", "中登");
        marketTypeOptions.add(voteOption2);
        VoteOption businessTypeOption1 = new VoteOption("1", "激活密码");
        businessTypeOptions.add(businessTypeOption1);
        VoteOption businessTypeOption2 = new VoteOption("2", "挂失密码");
        businessTypeOptions.add(businessTypeOption2);
        CharSequence[][] accountData = TradeAccountUtils.getAccountData();
        // With no account data, the message is shown and the account list stays empty, which
        // checkInput later rejects. When accountData is non-null, row 0 is assumed to exist.
        if (accountData == null || accountData[0].length == 0) {
            DialogHelper.showMessage(VotePsdActivity.this, "暂无可用股东账号");
            return;
        }
        // Walks the accounts from last to first, so the list order is reversed. Only types 1, 2, D
        // and H are kept.
        for (int i = accountData[0].length - 1; i >= 0; i--) {
            if ("1".equals(accountData[0][i]) || "2".equals(accountData[0][i]) || "D".equals(accountData[0][i]) || "H".equals(accountData[0][i])) {

                // The label takes the form "<display name>-<row 1 value>". onClick later keeps
                // only the part after the first "-".
                VoteOption option = new VoteOption(String.valueOf(accountData[0][i]), AccountUtils.getAccountDisplayName(accountData[0][i]) + '-' + accountData[1][i]);
                stockAccountOptions.add(option);
            }
        }
    }

    /**
     * 判断当前交易市场和股东代码是否相匹配
     *
     * @param marketType       交易市场
     * @param stockAccountType 股东类别
     * @return true-相匹配
     */
    private boolean isValidAccountPair(String marketType, String stockAccountType) {
        // When marketTypePicker.getCurrentItem() is 2, only account types 1 and 2 pass. Otherwise the codes
        // must be equal, or D must pair with "1", or H with "2". For example, market "1" with
        // account "D" gives true, and market "2" with account "D" gives false.
        if (marketTypePicker.getCurrentItem() == 2) {
            // For 中登, types D and H are rejected. Types 1 and 2 fall through to true.
            if (!"1".equals(stockAccountType) && !"2".equals(stockAccountType)) {
                return false;
            }
        } else if (marketType.equals(stockAccountType)) {

        } else if ("D".equals(stockAccountType) && "1".equals(marketType)) {

        } else return "H".equals(stockAccountType) && "2".equals(marketType);
        // Reached through the empty branches: 中登 with type 1 or 2, equal codes, or D with market
        // "1".
        return true;
    }

    @Override
    public void onClick(View v) {
        // 选择股东账户
        if (v.getId() == R.id.stock_account || v.getId() == R.id.stock_account_iv) {
            // The keyboard is closed before each picker opens.
            closeMySoftKeyBoard();
            stockAccountPicker.show(Gravity.BOTTOM);
        }
        // 选择市场类型
        else if (v.getId() == R.id.market_type || v.getId() == R.id.market_type_iv) {
            closeMySoftKeyBoard();
            marketTypePicker.show(Gravity.BOTTOM);
        }
        // 选择业务类别
        else if (v.getId() == R.id.business_type || v.getId() == R.id.business_type_iv) {
            closeMySoftKeyBoard();
            businessTypePicker.show(Gravity.BOTTOM);
        } else if (v.getId() == R.id.commmit_btn) { //点击提交
            //校验输入
            if (checkInput()) {
                // The business code is sent as the entrust price. It also decides which request id
                // field sendRequest sets.
                String entrustPrice = businessTypeOptions.get(businessTypePicker.getCurrentItem()).code;
                String stockAccount = stockAccountOptions.get(stockAccountPicker.getCurrentItem()).label;
                // Keeps the text after the first "-" only if "-" is not the first character and
                // something follows it. For example, "X-A123" becomes "A123", while "X-" is kept
                // whole.
                if (stockAccount.indexOf("-") > 0 && (stockAccount.length() > stockAccount.indexOf("-") + 1)) { // 去除前面的类别名称，只保留股东账号
                    stockAccount = stockAccount.substring(stockAccount.indexOf("-") + 1);
                }
                // The market and business labels are used only in the confirmation text.
                String market = marketTypeOptions.get(marketTypePicker.getCurrentItem()).label;

                String businessType = businessTypeOptions.get(businessTypePicker.getCurrentItem()).label;
                String checkCode = checkCodeEdit.getText().toString();
                String confirmMsg = "交易所:" + market + "\n" + "股东账号:" + stockAccount + "\n" + "业务类别:" + businessType + "\n" + "校验码:" + checkCode;
                // The request is built before confirmation, so the check code is captured now.
                // Edits made while the dialog is open are not sent.
                EntrustOrder request = buildRequest(entrustPrice, stockAccount);
                showConfirmDialog(confirmMsg, this, entrustPrice, request);
            }
        }

    }

    @NonNull
    private EntrustOrder buildRequest(String entrustPrice, String stockAccount) {
        EntrustOrder request = new EntrustOrder();
        if (marketTypePicker.getCurrentItem() == 2) {
            if ("1".equals(stockAccountOptions.get(stockAccountPicker.getCurrentItem()).code)) {
                request.setStockCode("799991");
                request.setExchangeType("1");
            } else if ("2".equals(stockAccountOptions.get(stockAccountPicker.getCurrentItem()).code)) {
                request.setStockCode("369991");
                request.setExchangeType("2");
            }
        } else {
            if ("1".equals(stockAccountOptions.get(stockAccountPicker.getCurrentItem()).code)) {
                request.setStockCode("799988");
                request.setExchangeType("1");
            } else if ("D".equals(stockAccountOptions.get(stockAccountPicker.getCurrentItem()).code)) {
                request.setStockCode("939988");
                request.setExchangeType("D");
            } else if ("2".equals(stockAccountOptions.get(stockAccountPicker.getCurrentItem()).code)) {
                request.setStockCode("369999");
                request.setExchangeType("2");
            } else if ("H".equals(stockAccountOptions.get(stockAccountPicker.getCurrentItem()).code)) {
                request.setStockCode("369999");
                request.setExchangeType("H");
            }
        }
        // The stripped account number, the business code and the check code go into the account,
        // price and amount fields.
        request.setStockAccount(stockAccount);
        request.setEntrustPrice(entrustPrice);
        request.setEntrustBs("1");
        // Uses PWS only for 中登 when CommonUtils.isConfigValueEmptyM() is true. Every other case
        // uses H.
        if ("中登".equals(marketTypeOptions.get(marketTypePicker.getCurrentItem()).label) && CommonUtils.isConfigValueEmptyM()) {
            request.setEntrustProp("PWS");
        } else {
            request.setEntrustProp("H");
        }
        request.setEntrustAmount(checkCodeEdit.getText().toString());
        // Adds a meeting_seq field whose value is the same text as its key.
        request.insertString("meeting_seq", "meeting_seq");
        return request;
    }

    /**
     * entrustPrice is passed alongside the request because sendRequest branches on it.
     */
    private void showConfirmDialog(String message, Context context, final String entrustPrice, final EntrustOrder request) {
        DialogHelper.showSelectDialogTwoButtons(context, "网络投票密码服务", message, "取消",
            new CommonSelectDialog.OnDialogClickListener() {
                @Override
                public void onClickListener(CommonSelectDialog dialog) {
                    dialog.dismiss();
                }
            }, "确定", new CommonSelectDialog.OnDialogClickListener() {
                @Override
                public void onClickListener(CommonSelectDialog dialog) {
                    // The request is sent only on 确定. 取消 just closes the dialog and leaves the
                    // form unchanged.
                    sendRequest(entrustPrice, request);
                    dialog.dismiss();

                }
            });
    }

    // 发送交易请求
    private void sendRequest(String entrustPrice, EntrustOrder request) {

        // Code "1" stores the returned id in marketTypeRequestId and code "2" in
        // stockAccountRequestId. Any other code sends nothing.
        if ("1".equals(entrustPrice)) {
            marketTypeRequestId = TradeRequests.sendEntrust(request, networkListener);
        } else if ("2".equals(entrustPrice)) {
            stockAccountRequestId = TradeRequests.sendEntrust(request, networkListener);
        }
    }

    // 查找对应该市场类型中对应的股东类型
    private int findStockAccountIndex(String marketType) {
        // Because accounts are the outer loop, the earliest account matching any code wins. For
        // example, "1,2" with accounts of types [2, 1] returns 0. When nothing matches, the result
        // falls back to 0.
        String[] ss = marketType.split(",");
        for (int i = 0; i < stockAccountOptions.size(); i++) {
            for (int j = 0; j < ss.length; j++) {
                if (stockAccountOptions.get(i).code.equals(ss[j])) {
                    return i;
                }

            }
        }

        return 0;
    }

    // 查找相对应股东类别的交易市场类型
    private int getExchangeIndex(String stockAccountType) {
        // Maps types 1 and D to position 0 (上交所) and types 2 and H to position 1 (深交所). Unknown
        // types also give 0, and 中登 is never returned.
        if ("1".equals(stockAccountType) || "D".equals(stockAccountType)) {
            return 0;
        } else if ("2".equals(stockAccountType) || "H".equals(stockAccountType)) {
            return 1;
        }
        return 0;
    }

    /**
     * @return 提交前校验
     */
    private boolean checkInput() {
        // These list checks guard the get(getCurrentItem()) calls in onClick. Of the three lists,
        // only the account list can end up empty, because loadOptions fills the other two with
        // fixed entries.
        if (marketTypeOptions == null || marketTypeOptions.size() <= 0) {
            ToastUtil.showShortToast(getString(R.string.hs_tother_trade_place_type_not_null));
            return false;
        }

        if (stockAccountOptions == null || stockAccountOptions.size() <= 0) {
            ToastUtil.showShortToast(getString(R.string.hs_tother_gudong_account_not_null));
            return false;
        }

        if (businessTypeOptions == null || businessTypeOptions.size() <= 0) {
            ToastUtil.showShortToast(getString(R.string.hs_tother_bussiness_type_not_null));
            return false;
        }

        // A blank check code stops the submission before any dialog appears.
        if (CommonUtils.isBlank(checkCodeEdit.getText().toString())) {
            ToastUtil.showShortToast(getString(R.string.hs_tother_yzm_not_null));
            return false;
        }

        return true;
    }

    /**
     * 清除输入框中的内容
     */
    private void clearCheckCode() {
        // Called from the success notice's button, so the next submission needs a new code.
        checkCodeEdit.setText("");
    }
}
