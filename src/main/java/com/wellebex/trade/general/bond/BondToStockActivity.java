/*
 * Collects a code and an amount and, after a confirmation dialog, sends a business request built
 * from them. Typing the sixth code character moves focus to the amount field and queries code
 * info. It then picks a holder account for the exchangeType field, asking through a dialog when
 * there are several, and queries the business enable amount. submitOrder checks the code, the
 * amount, exchangeType and a session account before showing the confirm dialog, whose confirm
 * button sends the request once.
 */
package com.wellebex.trade.general.bond;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.trade.general.R;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.LimitedInputWatcher;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.ShareholderAccountDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BondToStockActivity extends AbstractTradeActivity {

    private EditText codeEditText;
    private EditText amountEditText;

    /**
     * Null until the code watcher first fires, and submitOrder stops while it is null. Example: OK
     * with a five-character code and an amount shows the no-trade-type toast.
     */
    private String exchangeType;

    /**
     * Passed to every TradeRequests call in this class. Its handleMessage body is empty.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };
    /**
     * Set true when the session account is still "getting", and reset to false after the
     * confirmation dialog is shown.
     */
    private boolean isQuerying = false;

    @Override
    protected void onSetContentView(Context context, ViewGroup container) {
        View.inflate(context, R.layout.trade_stock_bondtostock_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        // initViews must run before applyFontScale. applyFontScale attaches a soft keyboard
        // manager to the two edit texts that initViews looks up, and lets it use the ScrollView
        // sv.
        initViews();
        applyFontScale();
    }

    private void applyFontScale() {
        ScrollView sv = (ScrollView) findViewById(R.id.sv);
        mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
        mSoftKeyBoardForEditTextBuilder.addEditText(codeEditText, 6);
        mSoftKeyBoardForEditTextBuilder.addEditText(amountEditText, 0);
        mSoftKeyBoardForEditTextBuilder.setScrollView(sv);

    }

    private void initViews() {
        codeEditText = (EditText) findViewById(R.id.bond_code_et);
        amountEditText = (EditText) findViewById(R.id.amount_et);
        Button okButton = (Button) findViewById(R.id.ok_button);

        // Its listener fires as the code text changes, and the work below runs only when the text
        // is exactly six characters long.
        final LimitedInputWatcher watcher = new LimitedInputWatcher(1, 6);
        watcher.setSizeListener(new TextSizeListener() {
            @Override
            public void handler(CharSequence work) {
                if (work.length() == 6) {
                    amountEditText.requestFocus();
                    Map<String, String> enquiry = new HashMap<String, String>();
                    enquiry.put("stock_code", codeEditText.getText().toString());
                    // exchangeType is reset before each code-info query, and the holder accounts
                    // are then looked up under it.
                    exchangeType = "";
                    TradeRequests.queryCodeInfo(handler, 4, work.toString());
                    if (exchangeType == null) {
                        ToastUtil.showShortToast(getString(R.string.hs_tg_no_this_code_type));
                        return;
                    }

                    // A missing account map, or no accounts for the exchange type, ends the lookup
                    // without the enable-amount query.
                    Map<String, List<String>> stockAcct = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getHolderAccounts();
                    if (stockAcct == null)
                        return;
                    List<String> accounts = stockAcct.get(exchangeType);
                    if (accounts == null)
                        return;
                    String stocAccount = null;
                    // Several accounts open a dialog that blocks in showAndWait, and a null result
                    // leaves stocAccount null, which is still passed to the query. With a single
                    // account, that account is used directly.
                    if (accounts.size() > 1) {
                        ShareholderAccountDialog accountDialog = new ShareholderAccountDialog(BondToStockActivity.this, accounts);
                        Object object = accountDialog.showAndWait();
                        if (object != null) {
                            stocAccount = object.toString();
                        }
                    } else {
                        stocAccount = accounts.get(0);
                    }

                    TradeRequests.queryBusinessEnableAmount(codeEditText.getText().toString(), exchangeType, stocAccount, "7", handler);


                }
            }
        });
        codeEditText.addTextChangedListener(watcher);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });

        TextView tv = (TextView) findViewById(R.id.sell_buy_tv);

    }


    private void submitOrder() {
        String stockAccount;
        ClientSession clientSession;
        // Checks run in this order: empty code, empty amount, null exchangeType, then a missing
        // session account, each with its own toast and return.
        String code = codeEditText.getText().toString();
        String amount = amountEditText.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShortToast(getString(R.string.hs_tg_code_not_null));
            return;
        }
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.showShortToast(getString(R.string.hs_tg_num_not_null));
            return;
        }

        if (this.exchangeType == null) {
            ToastUtil.showShortToast(getString(R.string.hs_tg_this_code_no_trade_type));
            return;
        }

        stockAccount = null;
        clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (clientSession != null) {
            // The account comes from the session through getHolderAccount with index 0, not from
            // the choice made in the code watcher's dialog.
            stockAccount = clientSession.getHolderAccount(this.exchangeType, 0);
        }
        if (stockAccount == null) {
            ToastUtil.showToastById(R.string.hs_tg_gudong_account_not_null);
            return;
        }
        // A session account equal to "getting" stops here with isQuerying set and no dialog shown.
        if ("getting".equals(stockAccount)) {
            isQuerying = true;
            return;
        }

        // The map is built before the dialog, so later edits to the fields do not change what
        // confirm sends.
        final Map<String, String> param = new HashMap();
        param.put("stock_code", code);
        param.put("entrust_amount", amount);
        param.put("stock_account", stockAccount);
        param.put("exchange_type", this.exchangeType);
        param.put("BusinessType", "1");
        DialogHelper.showSelectDialogTwoButtons(this, "交易确认",
                getString(R.string.hs_tg_gd_code) + stockAccount,
                "取消", new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        dialog.dismiss();
                    }
                }, "确定", new CommonSelectDialog.OnDialogClickListener() {
                    // Guards against a double tap: only the first confirm dismisses the dialog,
                    // shows progress and sends the request.
                    private boolean confirmed = false;

                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        if(confirmed)
                            return;
                        confirmed = true;
                        dialog.dismiss();
                        showProgressDialog();
                        TradeRequests.sendBusinessRequest(param, handler);
                    }
                });


        isQuerying = false;

    }

    @Override
    public CharSequence getCustomeTitle() {
        return getResources().getString(R.string.st_zzg);
    }
}
