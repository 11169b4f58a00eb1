/*
 * Turns the limit-buy page into a sell page. After the buy setup runs, it switches the direction
 * to sell, restyles the submit button, registers the amount field again and queries the sellable
 * amount instead of the buyable one. That amount arrives as a function-300 reply, which the
 * inherited handleOtherEvent passes to onQueryResult here.
 */
package com.wellebex.sharetransfer.activity;

import android.annotation.SuppressLint;
import android.content.Context;

import com.wellebex.armo.sdk.common.busi.request3.EntrustOrderRequest2;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.quote.widget.tab.TabViewPagerController;

@SuppressLint("ViewConstructor")
public class LimitSellPage extends LimitBuyPage {

    public LimitSellPage(Context context, TabViewPagerController controller) {
        super(context, controller);
    }

    @Override
    protected void initView() {
        // LimitBuyPage's setup runs first, so entrustProp and the direction are assigned again
        // afterwards. The same counter-type rule applies: "3" gives "0", and anything else gives
        // "d".
        super.initView();
        if ("3".equals(ConfigManager2.getInstance().getPreferences().getString("counter_type"))) {
            entrustProp = "0";
        } else {
            entrustProp = "d";
        }
        entrustDirection = "2";
        entrustView.setBuyOrSell(entrustDirection);
        entrustView.getSubmitBtn().setText("卖出");
        entrustView.getSubmitBtn().setBackground(getResources().getDrawable(R.drawable.t_trade_submit_sell_selector_bg));
        // The buy setup registered the amount field with 3; that registration is removed before
        // the field is added again with 4.
        editTextManager.removeEditText(entrustView.getmAmountET());
        editTextManager.addEditText(entrustView.getmAmountET(), 4);
    }


    @Override
    protected void onQueryResult(EntrustOrderRequest2 entrustResponse) {
        // Shows the reply's amount exactly as received, without the whole-hand rounding used on
        // the buy side.
        String enableAmount = entrustResponse.getEnableAmount();

        entrustView.setEnableAmountLabel("可卖");
        entrustView.setEnableAmount(enableAmount);
    }

    @Override
    protected void queryMaxAmount(String price) {

        // Unlike the buy query, the price argument is neither checked nor sent; only a stock and a
        // shareholder account are required.
        if (currentStock == null) return;

        String stockAccount = entrustView.getStockAccount();
        if (stockAccount == null || stockAccount.length() <= 0) {
            ToastUtil.showShortToast(context.getString(R.string.hs_st_gudong_code_unexist));
            return;
        }

        EntrustOrderRequest2 request = new EntrustOrderRequest2();
        request.setStockAccount(stockAccount);
        request.setExchangeType(entrustView.getExchangeType());
        request.setStockCode(currentStock.getCode());
        request.setEntrustProp(entrustProp);
        // Direction "2" is sell, matching the entrustDirection set in initView.
        request.setEntrustBs("2");
        RequestHelper.sendRequest(request, networkHandler);
    }


}
