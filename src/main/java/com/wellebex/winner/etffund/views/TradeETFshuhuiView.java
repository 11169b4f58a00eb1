/*
 * Builds a form for redeeming exchange-traded fund units. It inflates a shared layout, hides its
 * price row and shows a redeemable-portion row. A linkage group reports code changes from two
 * kinds of security info; each callback stores that info, rebinds accounts for its exchange type
 * and passes a Stock to the listener. Selecting an account sends a redeemable-amount request once
 * a code is typed and the ExchangeStockQuery info is present. The reply handler shows the
 * whole-number part of the result. A single input field serves as both price and amount for
 * validation and for the confirmation output.
 */
package com.wellebex.winner.etffund.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.busi.trade2.StockCashInfo;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.HsHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.biz.newstock.model.NewStockAccount;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.LinkageViewGroup;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;

import java.util.ArrayList;

/**
 * 场内基金赎回界面
 */
public class TradeETFshuhuiView extends TradeETFAbstractView {

    private LinkageViewGroup linkageGroup;
    private EditText priceEdit;
    /**
     * Set by the StockCashInfo code callback and cleared by doClear; getters read it only when
     * macsCodeInfo is null.
     */
    private StockCashInfo sdkCodeInfo;
    /**
     * Set by the ExchangeStockQuery code callback; only this info enables the request in
     * loadAccountAdapter, and it takes priority over sdkCodeInfo in getExchangeType and
     * getStockName.
     */
    private ExchangeStockQuery macsCodeInfo;
    private TextView shuhuiPortionView;

    public TradeETFshuhuiView(Context context) {
        super(context);
    }

    public TradeETFshuhuiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Reuses the etf_shengou_view layout; the row toggles below adapt it to this form.
        this.inflate(getContext(), R.layout.etf_shengou_view, this);
        TableRow enable_count_lay = (TableRow) this.findViewById(R.id.enable_price_row);
        enable_count_lay.setVisibility(GONE);
        priceEdit = (EditText)findViewById(R.id.price_amount);
        linkageGroup = (LinkageViewGroup)findViewById(R.id.LinkedGroup);
        linkageGroup.setCodeLabel("赎回代码");
        linkageGroup.setNameLabel("股票名称");


        TableRow enable_shuhui_portion_row = (TableRow) this.findViewById(R.id.enable_shuhui_portion_row);
        enable_shuhui_portion_row.setVisibility(VISIBLE);
        shuhuiPortionView = (TextView)this.findViewById(R.id.enable_shuhui_portion);

        // A selection refreshes the redeemable amount only when a listener is attached; without
        // one, changing the account does nothing.
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int postion,
                                       long id) {
                if (statusChangedListener != null) {
                    statusChangedListener.OnStockAccountChanged("");
                    loadAccountAdapter();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        linkageGroup.setStatusChangedListener(new LinkageViewGroup.StatusChangedListener() {

            @Override
            public void OnCodeChanged(StockCashInfo mCodeInfo) {

                // Only the code and name are copied into the Stock here; unlike the other
                // callback, no stock type is set on the CodeInfo.
                sdkCodeInfo = mCodeInfo;
                bindAccounts(sdkCodeInfo.getExchangeType());
                Stock m = new Stock();
                CodeInfo info = new CodeInfo();
                info.setCode(sdkCodeInfo.getStockCode());
                m.setCodeInfo(info);
                m.setStockName(sdkCodeInfo.getStockName());
                if (statusChangedListener != null) {
                    statusChangedListener.OnCodeInfoLoaded(m);
                }
            }

            @Override
            public void doClear() {
                // Drops both stored infos, so later getters return null and loadAccountAdapter
                // sends nothing until a new code arrives.
                priceEdit.setText("");
                sdkCodeInfo = null;
                macsCodeInfo = null;

                if (statusChangedListener != null) {
                    statusChangedListener.OnCodeChanged();
                }
            }

            @Override
            public void OnCodeChanged(ExchangeStockQuery mCashInfo) {

                macsCodeInfo = mCashInfo;
                bindAccounts(macsCodeInfo.getExchangeType());
                Stock m = new Stock();
                // The stock type value is cast to int to fit the CodeInfo constructor.
                m.setCodeInfo(new CodeInfo(macsCodeInfo.getStockCode(),
                        (int) macsCodeInfo.getStockTypeValue()));
                m.setStockName(macsCodeInfo.getStockName());

                if (statusChangedListener != null) {
                    statusChangedListener.OnCodeInfoLoaded(m);
                }

            }
        });
    }

    /**
     * Receives replies to the request sent by loadAccountAdapter; replies with any other function
     * id, and error results, leave the view unchanged.
     */
    private Handler networkHandler = new HsHandler() {

        public void hsHandleMessage(Message msg) {
            final INetworkEvent event = (INetworkEvent) msg.obj;
            int selfFunctionId = event.getFunctionId();
            // 300: redeemable amount query
            if (selfFunctionId == 300) {
                final EntrustOrderRequest request = new EntrustOrderRequest(event.getMessageBody());
                // post queues the text update on this view's UI thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        String amount = request.getEnableAmount();
                        // Cuts the text at the first dot without rounding, so "1500.99" is shown
                        // as "1500"; text with no dot is shown unchanged.
                        int end = -1;
                        if (amount.contains(".")) {
                            end = amount.indexOf('.');
                            amount = amount.substring(0, end);
                        }

                        shuhuiPortionView.setText(amount);
                    }
                });
            }
        }

        public void errorResult() {
        }
    };

    /**
     * Builds and sends the redeemable-amount request. It needs a non-empty code and macsCodeInfo;
     * with only sdkCodeInfo set, nothing is sent. The reply is handled by networkHandler.
     */
    private void loadAccountAdapter() {
        String name = getCode();
        if (name != null && name.length() > 0 && macsCodeInfo != null) {
            EntrustOrderRequest request = new EntrustOrderRequest();
            request.setSubSystemNo(103);
            request.setStockAccount(getStockAccount());
            request.setExchangeType(macsCodeInfo.getExchangeType());// 市场
            request.setStockCode(macsCodeInfo.getStockCode());

            // The entrust prop comes from the etf_available_redemption_entrust_prop preference; a
            // blank value falls back to "N".
            String entrustProp = com.wellebex.common.config.ConfigManager2.getInstance().getPreferences().getString("etf_available_redemption_entrust_prop");
            if (!com.wellebex.common.utils.CommonUtils.isBlank((CharSequence) entrustProp)) {
                request.setEntrustProp(entrustProp);
            } else {
                request.setEntrustProp("N");
            }
            request.setEntrustBs("2");
            TradeRequests.sendDefault(request, networkHandler);
        }
    }

    @Override
    public void setCode(String code) {
        linkageGroup.setCode(code);
    }

    @Override
    public String getExchangeType() {
        // The ExchangeStockQuery info is checked first, then the StockCashInfo; null when neither
        // is set.
        if (macsCodeInfo != null) {
            return macsCodeInfo.getExchangeType();
        }
        if (sdkCodeInfo != null) {
            return sdkCodeInfo.getExchangeType();
        }
        return null;
    }

    @Override
    public void setKeyBoard(INewSoftKeyboard win) {
        // Registers the code field and the amount field with the keyboard, then keeps the keyboard
        // in the inherited softKeyboard field.
        win.addEditText(linkageGroup.getEditText(), 6);
        win.addEditText(priceEdit, 0);
        softKeyboard = win;
    }


    @Override
    public void doClearData(boolean bNeedSendPassword) {
        // Unlike doClear, this also empties the redeemable-portion text; the flag is passed
        // straight to the linkage group.
        linkageGroup.clearText(bNeedSendPassword);
        priceEdit.setText("");
        shuhuiPortionView.setText("");
    }

    @Override
    public boolean validate() {
        // The checks run in order and stop at the first failure, so at most one error is shown.
        return linkageGroup.validateCode()
                && validateStockAccount() && validateAmount();

    }

    /**
     * Rejects blank, unparsable, zero and negative input. Any value strictly between -0.0001 and
     * 0.0001 counts as zero, so "0.00005" gives amountiszero. A value of -0.0001 or below, such as
     * "-3", gives amountisnegative, and "abc" gives amountiserror. The first error found is shown
     * and false is returned.
     */
    private boolean validateAmount() {
        int errorId = 0;
        String amount = priceEdit.getText().toString();
        if (CommonUtils.isBlank((CharSequence) amount)) {
            errorId = R.string.amountisnull;
        } else {
            try {
                double price = Double.parseDouble(amount);
                if (price > -0.0001 && price < 0.0001) {
                    errorId = R.string.amountiszero;
                } else if (price <= -0.0001) {
                    errorId = R.string.amountisnegative;
                }
            } catch (NumberFormatException e) {
                LogUtils.e("HSEXCEPTION", e.getMessage());
                errorId = R.string.amountiserror;
            }
        }
        if (errorId != 0) {
            showError(errorId);
            return false;
        }
        return true;
    }


    @Override
    public NewStockAccount getStockType() {
        // This form has no new-stock account type, so it always returns null.
        return null;
    }

    @Override
    public String getStockName() {
        if (macsCodeInfo != null) {
            return macsCodeInfo.getStockName();
        }
        if (sdkCodeInfo != null) {
            return sdkCodeInfo.getStockName();
        }
        return null;
    }

    @Override
    public String getCode() {
        return linkageGroup.getCode();
    }

    /**
     * Amount and price both return the text of the single input field.
     */
    @Override
    public String getAmount() {
        return priceEdit.getText().toString();
    }

    @Override
    public String getPrice() {
        return priceEdit.getText().toString();
    }

    /**
     * Builds a multi-line text from the code, name, stock account and entered value, one labelled
     * line each.
     */
    @Override
    public String getSubmitConfirmMessage() {
        StringBuilder builder = new StringBuilder();
        builder.append("股票代码：");
        builder.append(linkageGroup.getCode());
        builder.append("\n股票名称:");
        builder.append(linkageGroup.getName());
        builder.append("\n股东账号:");
        builder.append(getStockAccount());
        builder.append("\n赎回数量");
        builder.append(":");
        builder.append(getPrice());
        return builder.toString();
    }

    /**
     * Both setters are empty, so the values passed in are dropped.
     */
    @Override
    public void setCodeType(String codeType) {
    }

    @Override
    public void setEnableAmount(String value) {
    }

    /**
     * Returns four label/value items in this order: stock account, name, code, entered value.
     */
    @Override
    public ArrayList getSubmitConfirmMsg() {
        ArrayList list = new ArrayList();
        list.add(new ListDialogItem("股东代码", getStockAccount()));
        list.add(new ListDialogItem("证券名称", linkageGroup.getName()));
        list.add(new ListDialogItem("证券代码", linkageGroup.getCode()));
        list.add(new ListDialogItem("委托数量", getPrice()));
        return list;
    }

}
