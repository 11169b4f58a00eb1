/*
 * Sell version of the entrust screen, built on the buy fragment. It changes the labels, the submit
 * button, the price hint and the keyboard shortcuts. The available amount comes from the sell
 * presenter without a price, and it is queried again each time the exact code lookup resolves a
 * stock. Submitting checks the account and the quantity and then shows a confirmation dialog. The
 * presenter places the order only after the user confirms.
 */
package com.wellebex.sharetransfer.activity.market;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.quote.widget.fiveprice.FivePriceData;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.model.Account;
import com.wellebex.winner.trade.model.EntrustProp;
import com.wellebex.winner.trade.model.SecurityItem;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.widget.HsAddSubEditText;
import com.wellebex.winner.trade.views.widget.HsPositionGroup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Most overrides just call the buy fragment; the sell-specific logic is in initContent,
 * showHoldList, showCodeAndName, submitEntrust, initKeyboard, initPriceInput, queryEnableAmount,
 * amountForPosition and initSubmitButton.
 */
public class TransferMarketSellFragment extends TransferMarketBuyFragment {
    @Override
    public void setPresenter(TransferMarketEntrustContract.MarketEntrustPresenter presenter) {
        super.setPresenter(presenter);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateContentView(inflater, container, savedInstanceState);
    }

    //初始化内容
    @Override
    protected void initContent() {
        // Sets the label to "可卖" before delegating to the buy fragment's initContent.
        enableLabel.setText("可卖");
        super.initContent();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void showStockAccount(List<Account> accountList) {
        super.showStockAccount(accountList);
    }

    @Override
    public void showEntrustProp(List<EntrustProp> propList) {
        super.showEntrustProp(propList);
    }

    @Override
    public void showHoldList(ColumnIndexBusiness holdList) {
        super.showHoldList(holdList);
        // The hold list also goes to the code search layout, so it can use the holdings when it
        // shows results.
        codeSearchLayout.setHoldList(holdList);
    }

    @Override
    public void showCodeQueryResult(List<SecurityItem> searchSecurityList) {
        super.showCodeQueryResult(searchSecurityList);
    }

    @Override
    public void showCodeAndName(SecurityItem stockOfCodeInput) {
        super.showCodeAndName(stockOfCodeInput);
        // Resolving a stock triggers a new sellable-amount query, so the amount always belongs to
        // the stock on screen.
        queryEnableAmount();

    }

    @Override
    public void showFcAndTradeType(String fc, String tradeType) {
        super.showFcAndTradeType(fc, tradeType);
    }

    @Override
    public void showNewPrice(String priceText, String rateText, int textColor) {
        super.showNewPrice(priceText, rateText, textColor);
    }

    @Override
    public void showUpDownLimit(String upLimit, String downLimit) {
        super.showUpDownLimit(upLimit, downLimit);
    }

    @Override
    public void showFivePrice(Stock selectedSeciruty, FivePriceData fiveData) {
        super.showFivePrice(selectedSeciruty, fiveData);
    }

    @Override
    public void showEnableAmount(String amountText) {
        super.showEnableAmount(amountText);
    }

    @Override
    public void showEntrustResult(boolean success, String message) {
        super.showEntrustResult(success, message);
    }

    //提交按钮事件
    @Override
    public void submitEntrust() {
        //1、判断account
        String account = "";
        // Submit step one: a missing or failing account lookup leaves the account empty, which
        // shows a toast and stops the submit.
        try {
            account = accountSpinner.getSelectedAccount().getStockAccount();
        }catch(Exception e){}
        if(TextUtils.isEmpty(account)) {
            ToastUtil.showShortToast("股东账号不能为空！");
            return ;
        }

        //2、检测输入数量是否正确
        String warnMsg = null;
        // Quantity check: a warning is set for more than the sellable amount. Below 100, it is set
        // if 100 or more can be sold, or if the amount differs from the sellable amount. For
        // example, with 50 sellable, 50 passes and 30 warns. The warning does not block the order;
        // it is only shown in the confirmation dialog.
        long enableAmount = 0;
        long amount = 0;
        String curAmount = amountEdit.getText();
        try{
            amount = Long.parseLong(curAmount);
            enableAmount = Long.parseLong(enableText.getText().toString());
            if(amount>enableAmount){
                warnMsg = "委托数量不正确，交易可能不会成功";
            }else{
                if(amount < 100 ) {
                    if (enableAmount >= 100) {
                        warnMsg = "委托数量不正确，交易可能不会成功";
                    }else{
                        if(amount != enableAmount){
                            warnMsg = "委托数量不正确，交易可能不会成功";
                        }
                    }
                }
            }
        }catch(NumberFormatException e){
            warnMsg = "委托数量不正确，交易可能不会成功";
        }

        //3、其他信息
        String code = codeEdit.getCodeText();
        String fc = codeEdit.getNameText();
        String curPrice = protectPriceEdit.getText();
        final String finalAccount = account;
        // This reads getInputStock() directly, with no null check.
        final String extra = codeEdit.getInputStock().getExtra();
        final String selectedProp = entrustPropSpinner.getSelectedProp().getValue();
        //开始交易
        {
            ArrayList<ListDialogItem> items = new ArrayList<>();
            items.add(new ListDialogItem("股东账户",accountSpinner.getSelectedAccount().getAccountText()));
            items.add(new ListDialogItem("证券代码",code));
            items.add(new ListDialogItem("证券名称",fc));
            items.add(new ListDialogItem("委托方式",entrustPropSpinner.getSelectedProp().getName()));
            items.add(new ListDialogItem("保护限价",curPrice));
            items.add(new ListDialogItem("委托数量",curAmount));
            items.add(new ListDialogItem("委托方向","卖出"));
            keyboard.dismiss();
            // The first listener only closes the dialog; the second closes it and then places the
            // order.
            DialogHelper.showListDialog("委托确认", new OnDialogClickListener() {
                @Override
                public void onClickListener(ListDialog listDialog) {
                    listDialog.dismiss();
                }
            }, new OnDialogClickListener() {
                @Override
                public void onClickListener(ListDialog listDialog) {
                    listDialog.dismiss();
                    // The order is placed only from the confirm button, with the values taken when
                    // submit was pressed.
                    presenter.entrust(extra,finalAccount,code,curAmount,curPrice, selectedProp);
                }
            }, getContext(), items,warnMsg).build().show();
        }
    }

    @Override
    public void showDialog(int rid) {
        super.showDialog(rid);
    }

    @Override
    public void showDialog(String message) {
        super.showDialog(message);
    }

    //键盘事件
    @Override
    protected void initKeyboard() {
        // Builds the custom keyboard and its callbacks. OK submits only when canSub is true; the
        // special keys fill the quantity from amountForPosition; typing in the code field opens
        // the search list.
        keyboard = new SoftKeyboardManager(getContext());
        keyboard.setActionListener(new INewSoftKeyboard.KeyBoardActionListener() {
            @Override
            public void onKeyboardVisibleChange(boolean visible) {

            }

            @Override
            public void onOkClick(boolean canSub) {
                if(canSub) {
                    //提交
                    submitEntrust();
                }
            }

            @Override
            public void onSpecialKeyClick(int type) {
                // Unknown key types do nothing.
                switch(type){
                    //可卖
                    case 1402002:
                        amountEdit.setText(amountForPosition(HsPositionGroup.Position.POSITION_ALL));break;
                    //一半
                    case 1402003:
                        amountEdit.setText(amountForPosition(HsPositionGroup.Position.POSITION_HALF));break;
                    //1/3
                    case 1402004:
                        amountEdit.setText(amountForPosition(HsPositionGroup.Position.POSITION_ONE_THIRD));break;
                    //1/4
                    case 1402005:
                        amountEdit.setText(amountForPosition(HsPositionGroup.Position.POSITION_ONE_FOURTH));break;
                    default:break;
                }
            }

            @Override
            public boolean onInputTextListener(String text) {
                // While the code field has focus, the input is consumed (returns true); non-empty
                // text also opens the search list, and empty text only consumes the key.
                if(codeEdit.getEditText().hasFocus()){
                    if(!TextUtils.isEmpty(text)) {
                        codeSearchLayout.show(text);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onTouchListener(View v, MotionEvent event) {
                // setShowType(2) is applied on every touch of the code field, before the list is
                // opened.
                if (v.getId() == R.id.entrust_code_et) {
                    //代码框为空且搜索列表未显示时，展示默认列表
                    codeSearchLayout.setShowType(2);
                    if(CommonUtils.isBlank(((TextView)v).getText().toString())
                            && codeSearchLayout.getVisibility() == View.GONE)
                        codeSearchLayout.show(null);
                }
            }
        });
        // Each field gets its own keyboard type argument.
        keyboard.addEditText(codeEdit.getEditText(), 6);
        keyboard.addEditText(protectPriceEdit.getEditText(), 2);
        keyboard.addEditText(amountEdit.getEditText(), 4);
    }

    //价格监听事件
    @Override
    protected void initPriceInput() {
        // Sets up the protection price field: price input type, a minimum sell price hint and a
        // step of 0.01 for its add and subtract buttons.
        protectPriceEdit.setInputType(HsAddSubEditText.HsEditTextInputType.TYPE_PRICE);
        protectPriceEdit.setHint("请输入最低卖出价");
        protectPriceEdit.setStepLength(new BigDecimal("0.01"));
        protectPriceEdit.setActionListener(new HsAddSubEditText.Action() {
            @Override
            public void onTextChange(String text) {
                // Each edit rechecks whether submit is enabled.
                updateSubmitState();
            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                    keyboard.showKeyboard((EditText)v);
            }
        });
    }

    //可卖额查询
    @Override
    protected void queryEnableAmount() {
        // Shows "--" until the reply arrives; the empty price string is fine, because the sell
        // presenter's queryEnable ignores price.
        showEnableAmount("--");
        presenter.queryEnable(codeEdit.getInputStock(), accountSpinner.getSelectedAccount(), "", entrustPropSpinner.getSelectedProp());
    }

    @Override
    protected String amountForPosition(HsPositionGroup.Position position) {
        long enableAmount;
        try { enableAmount = Long.parseLong(enableText.getText().toString()); }
        catch (NumberFormatException e) {
            return "";
        }
        long amount = 0;
        switch(position){
            case POSITION_ALL:
                // The full amount is returned as is, even when it is below 100.
                return String.valueOf(enableAmount);
            case POSITION_HALF:
                // Rounds half up through float: 250 gives 125.5, which becomes 125.
                amount = (long) (enableAmount/2f+0.5f);break;
            case POSITION_ONE_THIRD:
                amount = (long) (enableAmount/3f+0.5f);break;
            case POSITION_ONE_FOURTH:
                amount = (long) (enableAmount/4f+0.5f);break;
            default:
                return "";
        }
        // Fractions under 100 become 0, for example 250 split into thirds gives 83.8, which
        // truncates to 83, so "0" is returned.
        return String.valueOf(amount<100?0:amount);
    }

    @Override
    protected void initSubmitButton() {
        super.initSubmitButton();
        // Sets the action text and the sell background after the buy setup, so these override the
        // buy button's look.
        tradeActionText = "卖出";
        submitButton.setText(tradeActionText);
        submitButton.setBackgroundResource(R.drawable.t_trade_submit_sell_selector_bg);
    }

    @Override
    protected void updateSubmitState(){
        super.updateSubmitState();
    }
}
