/*
 * A limit-price buy page that sets up the shared entrust form for buying and asks the server for
 * the largest buyable quantity at a price. It dispatches replies in handleOtherEvent by function
 * id. A 301 reply refreshes the buyable amount, but only for type-one accounts. A 300 reply goes
 * to the onQueryResult hook, which does nothing here and is overridden by LimitSellPage. A 332
 * reply confirms a placed order, then clears the form and reloads holdings. Picking a holding row
 * fills the form from entrustResult.
 */
package com.wellebex.sharetransfer.activity;

import android.annotation.SuppressLint;
import android.content.Context;

import com.wellebex.armo.sdk.common.busi.entrust2.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery2;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrderRequest2;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

@SuppressLint("ViewConstructor")
public class LimitBuyPage extends AbstractTransferEntrustPage {

    public LimitBuyPage(Context context, TabViewPagerController controller) {
        super(context, controller);
    }

    @Override
    protected void initView() {
        // A counter type of "3" selects entrust property "0"; any other value, including a missing
        // one, selects "d". Both fields are set before super.initView so the base setup already
        // sees them.
        if ("3".equals(ConfigManager2.getInstance().getPreferences().getString("counter_type"))) {
            entrustProp = "0";
        } else {
            entrustProp = "d";
        }
        entrustDirection = "1";
        super.initView();
        entrustView.setBuyOrSell(entrustDirection);
        // LimitSellPage later removes this registration and adds the same field again with 4.
        editTextManager.addEditText(entrustView.getmAmountET(), 3);
    }



    @Override
    protected boolean handleOtherEvent(INetworkEvent event) {
        // Only a null event counts as unhandled; every other event returns true, including unknown
        // function ids.
        if (event == null) {
            return false;
        }
        // For accounts that are not type one, a 301 reply matches none of the branches and is
        // swallowed.
        if (301 == event.getFunctionId() && TradeAccountUtils.isAccountTypeOne()) {
            // 更新可买
            updateEnableAmount(new EnableAmountQuery2(event.getMessageBody()));
            return true;
        }else if (event.getFunctionId() == 300) {
            this.onQueryResult(new EntrustOrderRequest2(event.getMessageBody()));
        } else if (event.getFunctionId() == 332) {
            EntrustOrderRequest entrustResponse = new EntrustOrderRequest(event.getMessageBody());
            int rowCount = entrustResponse.getRowCount();
            // The success dialog needs at least one row in the reply, but the form is cleared and
            // holdings reloaded either way.
            if (rowCount > 0) {
                String entrustNo = entrustResponse.getEntrustNo();
                String msg = context.getString(R.string.hs_st_commend_sus_num) + entrustNo;
                DialogHelper.showTipDialog(context, msg);
            }
            // 清除数据
            entrustView.doClearData(true);
            fivePriceView.resetPrices();
            //更新股东代码信息
            loadStockHolds();
        }
        return true;
    }

    /**
     * 更新可买数量
     */
    private void updateEnableAmount(EnableAmountQuery2 entrustResponse) {
        // A blank or "0" error number counts as success. Otherwise the error text is toasted if
        // present, and the shown amount stays as it was.
        if (CommonUtils.isBlank(entrustResponse.getErrorNo()) || "0".equals(entrustResponse.getErrorNo())) {
            String amountPerHand = entrustResponse.getString("amount_per_hand");
            String enableAmount = entrustResponse.getEnableAmount();
            if (!CommonUtils.isBlank(amountPerHand)) {
                // Parsing falls back to the argument 1; a blank per-hand value skips rounding and
                // shows the raw amount.
                int amountPer = ParseUtils.parseInt(amountPerHand, 1);

                long amountLong = ParseUtils.parseLong(enableAmount, 0L);
                if (amountPer != 0) {
                    // Integer division rounds down to whole hands. For example, 1234 available at
                    // 100 per hand gives 12 * 100 = 1200. A per-hand size of 0 skips rounding.
                    enableAmount = String.valueOf((amountLong / amountPer) * amountPer);
                }

            }
            entrustView.setEnableAmountLabel("可买");
            entrustView.setEnableAmount(enableAmount);
        } else {
            if (!CommonUtils.isBlank(entrustResponse.getErrorInfo())) {
                ToastUtil.showShortToast(entrustResponse.getErrorInfo());
            }
        }
    }

    @Override
    protected void onItemSelected(int index) {
        // Moves the cursor of entrustResult to the chosen row, so the getString calls below read
        // that row.
        entrustResult.setIndex(index);
        String code = entrustResult.getString("stock_code");
        String stock_account = entrustResult.getString("stock_account");
        // Clearing first means only the values set after it remain in the form.
        entrustView.doClearData(true);
        entrustView.setCode(code);
        entrustView.setisCodeClickcomplete();
        entrustView.setPassStockAccount(stock_account);
        entrustView.setPassExchangeType(entrustResult.getString("exchange_type"));
    }

    @Override
    protected void queryMaxAmount(String price) {

        // Nothing is sent without a selected stock, a numeric non-blank price and a shareholder
        // account. Only the missing account is reported to the user.
        if (currentStock == null) return;
        if (CommonUtils.isBlank(price) || !CommonUtils.isFloatString(price)) {
            return;
        }

        String stockAccount = entrustView.getStockAccount();
        if (stockAccount == null || stockAccount.length() <= 0) {
            ToastUtil.showShortToast(context.getString(R.string.hs_st_gudong_code_unexist));
            return;
        }

        EnableAmountQuery2 request = new EnableAmountQuery2();
        request.setStockAccount(stockAccount);
        request.setExchangeType(entrustView.getExchangeType());
        request.setStockCode(currentStock.getCode());
        request.setEntrustPrice(price);
        request.setEntrustProp(entrustProp);
        // Direction "1" is buy, matching the entrustDirection set in initView.
        request.setEntrustBs("1");
        RequestHelper.sendRequest(request, networkHandler);
    }

    /**
     * Hook for function-300 replies; empty on the buy side, while LimitSellPage shows the sellable
     * amount from it.
     */
    protected void onQueryResult(EntrustOrderRequest2 request) {

    }

}
