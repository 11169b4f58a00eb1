/*
 * Builds a cash subscription form for an exchange-listed fund on top of an offline linkage group.
 * Choosing a code rebinds accounts and refreshes the balance. It then stores the selected info,
 * shows its upper and lower limits and passes a Stock to the listener. Both clear callbacks empty
 * the fields and drop the selection. Validation checks the code, then the account, then the
 * amount, and swaps three generic amount errors for subscription-specific messages. The single
 * input field serves as both price and amount.
 */
package com.wellebex.winner.etffund.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.common.busi.trade2.StockCashInfo;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.biz.newstock.model.NewStockAccount;
import com.wellebex.winner.trade.utils.InputValidator;
import com.wellebex.winner.trade.views.LinkageViewGroup;
import com.wellebex.winner.trade.views.OfflineLinkageViewGroup;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;

import java.util.ArrayList;

/**
 * 场内现金认购界面
 */
public class TradeETFxianjinrengouView extends TradeETFAbstractView {

    /**
     * Set only by the CodeChangedListener; getExchangeType and getStockName return null until a
     * code is chosen or after a clear.
     */
    private StockCashInfo selectedCodeInfo;
    private TextView enableNumView;
    private EditText priceEdit;
    private TextView rengouUpView;
    private TextView rengouDownView;
    private OfflineLinkageViewGroup linkedGroup;

    public TradeETFxianjinrengouView(Context context) {
        super(context);
    }

    public TradeETFxianjinrengouView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.inflate(getContext(), R.layout.etf_xianjinrengou_view, this);
        enableNumView = (TextView) this.findViewById(R.id.enable_num);
        priceEdit = (EditText) findViewById(R.id.price_amount);
        rengouUpView = (TextView) findViewById(R.id.rengou_up);
        rengouDownView = (TextView) findViewById(R.id.rengou_down);

        linkedGroup = (OfflineLinkageViewGroup) findViewById(R.id.LinkedGroup);
        linkedGroup.setCodeLabel("认购代码");
        linkedGroup.setNameLabel("认购名称");
        // Hands the enable_num view to the base class through the inherited balanceView field.
        balanceView = enableNumView;
        // In this listener only doClear acts; code selections reach this view through the
        // CodeChangedListener registered below.
        linkedGroup.setStatusChangedListener(new LinkageViewGroup.StatusChangedListener() {
            @Override
            public void OnCodeChanged(StockCashInfo mCodeInfo) {
            }

            @Override
            public void OnCodeChanged(ExchangeStockQuery mCashInfo) {

            }

            @Override
            public void doClear() {
                enableNumView.setText("");
                priceEdit.setText("");
                rengouUpView.setText("");
                rengouDownView.setText("");
                selectedCodeInfo = null;
            }
        });

        linkedGroup.setCodeChangedListener(new OfflineLinkageViewGroup.CodeChangedListener() {
            @Override
            public void OnCodeChanged(StockCashInfo mCodeInfo) {
                // These two calls run before selectedCodeInfo is assigned, so getExchangeType
                // called during them still returns the previous selection, or null.
                bindAccounts(mCodeInfo.getExchangeType());
                refreshBalance();
                selectedCodeInfo = mCodeInfo;
                Stock m = new Stock();
                CodeInfo info = new CodeInfo();
                info.setCode(selectedCodeInfo.getStockCode());
                m.setCodeInfo(info);
                m.setStockName(selectedCodeInfo.getStockName());
                // The limit strings from the chosen code info are shown as they are, with no
                // formatting.
                rengouUpView.setText(mCodeInfo.getUpperLimit());
                rengouDownView.setText(mCodeInfo.getLowerLimit());
                if (statusChangedListener != null) {
                    statusChangedListener.OnCodeInfoLoaded(m);
                }
            }

            @Override
            public void doClear() {
                enableNumView.setText("");
                priceEdit.setText("");
                rengouUpView.setText("");
                rengouDownView.setText("");
                selectedCodeInfo = null;
            }
        });

    }

    @Override
    public void setCode(String code) {
        linkedGroup.setCode(code);
    }

    @Override
    public String getExchangeType() {
        if (selectedCodeInfo != null) {
            return selectedCodeInfo.getExchangeType();
        }
        return null;
    }

    @Override
    public void setKeyBoard(INewSoftKeyboard win) {
        // Registers the code field and the amount field with the keyboard, then keeps the keyboard
        // in the inherited softKeyboard field.
        win.addEditText(linkedGroup.getEditText(), 6);
        win.addEditText(priceEdit, 0);
        softKeyboard = win;
    }


    @Override
    public void doClearData(boolean bNeedSendPassword) {
        // Clears the linkage group, passing the flag through, then empties the amount field and
        // the three display fields.
        linkedGroup.clearText(bNeedSendPassword);
        priceEdit.setText("");
        enableNumView.setText("");
        rengouUpView.setText("");
        rengouDownView.setText("");
    }

    @Override
    public boolean validate() {
        // The checks short-circuit in this order, so an amount error is shown only when the code
        // and account checks pass.
        return linkedGroup.validateCode()
                && validateStockAccount()
                && loadAccountAdapter();
    }

    /**
     * Validates the entered amount with InputValidator, not accounts. A null, error or zero id is
     * mapped to its rengou_ variant; any other non-zero id is shown unchanged. Returns true only
     * when the validator returns 0.
     */
    private boolean loadAccountAdapter() {
        int errorId = InputValidator.validateAmount(priceEdit.getText().toString());
        if (errorId != 0) {
            if (errorId == R.string.amountisnull) {
                errorId = R.string.rengou_amountisnull;
            }
            if (errorId == R.string.amountiserror) {
                errorId = R.string.rengou_amountiserror;
            }
            if (errorId == R.string.amountiszero) {
                errorId = R.string.rengou_amountiszero;
            }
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
        if (selectedCodeInfo != null) {
            return selectedCodeInfo.getStockName();
        }
        return null;
    }

    @Override
    public String getCode() {
        return linkedGroup.getCode();
    }

    @Override
    public String getAmount() {
        // Delegates to getPrice, so amount and price are always the same text.
        return getPrice();
    }

    @Override
    public String getPrice() {
        return priceEdit.getText().toString();
    }

    @Override
    public String getSubmitConfirmMessage() {
        // Builds a multi-line text from the code, name, stock account and entered subscription
        // value, one labelled line each.
        StringBuilder builder = new StringBuilder();
        builder.append("股票代码：");
        builder.append(linkedGroup.getCode());
        builder.append("\n股票名称:");
        builder.append(linkedGroup.getName());
        builder.append("\n股东账号:");
        builder.append(getStockAccount());
        builder.append("\n认购金额");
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

    @Override
    public ArrayList getSubmitConfirmMsg() {
        // Returns four label/value items in this order: stock account, name, code, entered
        // subscription value.
        ArrayList list = new ArrayList();
        list.add(new ListDialogItem("股东代码", getStockAccount()));
        list.add(new ListDialogItem("证券名称", linkedGroup.getName()));
        list.add(new ListDialogItem("证券代码", linkedGroup.getCode()));
        list.add(new ListDialogItem("认购金额", getPrice()));
        return list;
    }
}
