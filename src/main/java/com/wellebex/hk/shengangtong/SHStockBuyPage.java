/*
 * A buy-order tab for exchange type "S". In initViews it sends a spread query, and the 7761 reply
 * is stored for account type one. calcMaxAmount sends the typed price; the 7763 reply, for account
 * type one, loads the stock status and shows the buyable amount rounded down to whole lots.
 * submitOrder validates and lets the entrust view confirm, submit builds a buy ("1") order under
 * id 7764, and handleEntrustResult shows a dialog whose button dismisses it, runs onEntrustDone
 * and refreshes the account.
 */
package com.wellebex.hk.shengangtong;

import android.app.Dialog;
import android.content.Context;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery2;
import com.wellebex.armo.sdk.common.busi.trade.request2.EntrustAmountRequest;
import com.wellebex.armo.sdk.common.busi.trade.request2.EntrustPriceRequest;
import com.wellebex.armo.sdk.common.busi.trade.request2.FundAccountRequest;
import com.wellebex.armo.sdk.common.busi.trade.request2.SpreadQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.hk.R;
import com.wellebex.hk.views.TradeSHEntrustView;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.winner.trade.biz.stock.page.TradeStockEntrustBuyPage;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

/**
 * 港通买入页面
 *
 * 
 */
public class SHStockBuyPage extends TradeStockEntrustBuyPage {
    /**
     * Last spread reply. It stays null until a 7761 reply arrives for account type one, and is
     * passed to setSpread with each valid price.
     */
    private SpreadQueryRequest spreadInfo;

    public SHStockBuyPage(Context context,
                          TabViewPagerController pagerController) {
        super(context, pagerController);
    }

    @Override
    protected void inflateView() {
        inflate(getContext(), R.layout.trade_stock_sh_buy_layout, this);
    }


    @Override
    protected void initViews() {
        super.initViews();
        SpreadQueryRequest spreadQueryRequest = new SpreadQueryRequest();
        spreadQueryRequest.setSpreadType("2");
        // The reply comes back under id 7761, and handleOtherEvent keeps it only for account type
        // one.
        TradeRequests.sendDefault(spreadQueryRequest, networkHandler);
    }

    @Override
    protected void refreshAccountInfo() {
        // Sets the hold function id to 7766, then sends a fund account query for exchange type "S"
        // through the decorated sender, with its flag true.
        stockHoldFuncId = 7766;

        FundAccountRequest request = new FundAccountRequest();

        request.setExchangeType("S");
        TradeRequests.sendDecorated(request, networkHandler, true);
    }

    /**
     * 提交委托单
     */
    @Override
    protected void submitOrder() {
        // setTabPage runs on every valid submit rather than in initViews, so the view holds this
        // page before confirmSubmit runs.
        if (entrustView.validate()) {
            ((TradeSHEntrustView) entrustView).setTabPage(this);
            ((TradeSHEntrustView) entrustView).confirmSubmit();
        }
    }

    @Override
    public void submit() {
        entrustFunctionId = 7764;
        EntrustAmountRequest entrustAmountRequest = new EntrustAmountRequest();
        entrustAmountRequest.setExchangeType(entrustView.getExchangeType());
        entrustAmountRequest.setStockCode(entrustView.getCode());
        entrustAmountRequest.setEntrustAmount(entrustView.getAmount());
        entrustAmountRequest.setEntrustPrice(entrustView.getPrice());
        entrustAmountRequest.setEntrustBs("1");// 委托方向1：买入，2：卖出
        entrustAmountRequest.setStockAccount(entrustView.getStockAccount());
        entrustAmountRequest.setEntrustProp(entrustView.getEntrustProp());
        // Unlike the odd-lot sell page, no odd_flag is added to the order.
        confirmSubmit(entrustAmountRequest);
    }


    @Override
    protected void calcMaxAmount(String price) {
        String code = entrustView.getCode();
        // An empty code returns before the account check, so no toast appears.
        if (code == null || "".equals(code)) {
            return;
        }
        String account = entrustView.getStockAccount();
        if (account == null || account.length() <= 0) {
            ToastUtil.showToastById(R.string.hs_hk_gudong_code_no_exist);
            return;
        }

        if (!CommonUtils.isBlank(price)
                && CommonUtils.isFloatString(price)) {
            // Buying sends the typed price in an EntrustPriceRequest, where the sell pages send a
            // status query. Its reply comes back as id 7763.
            EntrustPriceRequest entrustPriceRequest = new EntrustPriceRequest();
            entrustPriceRequest.setExchangeType(entrustView.getExchangeType());
            entrustPriceRequest.setStockAccount(account);
            entrustPriceRequest.setStockCode(entrustView.getCode());
            entrustPriceRequest.setEntrustPrice(price);
            entrustPriceRequest.setEntrustProp(entrustView.getEntrustProp());
            TradeRequests.sendDefault(entrustPriceRequest, networkHandler);

            ((TradeSHEntrustView) entrustView).setSpread(spreadInfo, Double.parseDouble(price));
        }
    }

    @Override
    protected boolean handleOtherEvent(INetworkEvent message) {
        // A 7763 reply is consumed only for account type one. Other account types and every other
        // id, 7761 included, fall through to super.handleOtherEvent.
        if (7763 == message.getFunctionId()) {
            if (TradeAccountUtils.isAccountTypeOne()) {
                EnableAmountQuery2 enableAmountQuery2 = new EnableAmountQuery2(
                        message.getMessageBody());
                loadStockStatus(enableAmountQuery2);
                handleEnableAmount(enableAmountQuery2);
                return true;
            }
        } else if (7761 == message.getFunctionId()) {
            if (TradeAccountUtils.isAccountTypeOne()) {
                spreadInfo = new SpreadQueryRequest(message.getMessageBody());
            }
        }
        return super.handleOtherEvent(message);
    }

    @Override
    protected void handleEnableAmount(EnableAmountQuery2 enableAmountQuery) {
        if (enableAmountQuery != null) {

            ((TradeSHEntrustView) entrustView).setMeishougushu(enableAmountQuery.getString("amount_per_hand"));

            // The lot size is set before the error check, so it updates even when the query
            // failed.
            String errorNo = enableAmountQuery.getErrorNo();
            if (CommonUtils.isBlank(errorNo) || "0".equals(errorNo)) {
                String amountString;
                String enableAmount = enableAmountQuery.getEnableAmount();

				 /*截取数量中的小数位
				 * */
                if(enableAmount.contains(".")){
                    // Cuts the fractional part at the dot; for example "1234.56" becomes "1234".
                    amountString = enableAmount.substring(0,enableAmount.indexOf("."));
                }else{
                    amountString = enableAmount;
                }

                try{
                    // Integer division rounds down to whole lots: 1234 available with
                    // amount_per_hand 100 gives 1234/100 = 12, and 12*100 = 1200.
                    int  int_amountString = (Integer.valueOf(amountString)/Integer.valueOf(enableAmountQuery.getString("amount_per_hand")))*Integer.valueOf(enableAmountQuery.getString("amount_per_hand"));
                    entrustView.setEnableAmount(int_amountString+"");
                }catch(Exception e){
                    // A non-numeric amount or lot size, or a lot size of 0 (division by zero),
                    // ends here and shows 0.
                    entrustView.setEnableAmount("0");
                }
            } else {
                // On error the shown amount stays as it was, and a toast appears only if the error
                // info is non-blank.
                if (!CommonUtils.isBlank(enableAmountQuery.getErrorInfo())) {
                    ToastUtil.showShortToast(enableAmountQuery.getErrorInfo());
                }

            }
        }
    }

    @Override
    protected void setPriceLimits(float buyx, float sellx) {
        // Keeps the base price limits, where both sell pages skip them.
        super.setPriceLimits(buyx, sellx);
    }


    @Override
    protected void handleEntrustResult(INetworkEvent message) {
        TradeBusiness tradeBusiness = new TradeBusiness(message
                .getMessageBody());
        String errorNo = tradeBusiness.getErrorNo();
        String title;
        // A blank or "0" error number counts as success: the stock is cleared, and the title shows
        // the entrust number if one came back. All three branches use the same "确定" button, which
        // dismisses the dialog, runs onEntrustDone and refreshes the account. Only the title and
        // the success flag differ between them.
        if (CommonUtils.isBlank(errorNo) || "0".equals(errorNo)) {
            clearStock(true);
            String entrustNo = tradeBusiness.getString("entrust_no");
            title = "";
            if (!CommonUtils.isBlank(entrustNo)) {
                title = getContext().getResources().getString(
                        R.string.hs_hk_commend_id)
                        + entrustNo;
            }

                DialogHelper.showEntrustResultDialog(getContext(), true,
                        title, "", null, "确定", new EntrustResultDialog.OnResultClickListener(){
                            public void OnClick(Dialog dialog) {
                                dialog.dismiss();
                                onEntrustDone();
                                refreshAccountInfo();
                            }
                        });

        } else {
            if (!CommonUtils.isBlank(tradeBusiness.getErrorInfo())) {
                title = tradeBusiness.getErrorInfo();
                DialogHelper.showEntrustResultDialog(getContext(), false,
                        title, "", null, "确定", new EntrustResultDialog.OnResultClickListener(){
                            public void OnClick(Dialog dialog) {
                                dialog.dismiss();
                                onEntrustDone();
                                refreshAccountInfo();
                            }
                        });

            } else {
                // Generic failure text, used when the server sent an error number but no error
                // info.
                title = context.getResources().getString(R.string.hs_hk_commend_fail);
                DialogHelper.showEntrustResultDialog(getContext(), false,
                        title, "", null, "确定", new EntrustResultDialog.OnResultClickListener(){
                            public void OnClick(Dialog dialog) {
                                dialog.dismiss();
                                onEntrustDone();
                                refreshAccountInfo();
                            }
                        });
            }

        }
    }


}
