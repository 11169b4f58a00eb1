/*
 * Sell-side order entry page that passes seat handling and final submission to a SellSeatHandler.
 * applyPrice asks the seat handler to query the sellable amount and, for repo products, also sends
 * an enable-amount query. handleOtherEvent fills the sellable amount from function 300, 819206 or
 * 301 replies. doSubmit validates and opens the confirmation without a packet; the overridden
 * submitOrder then places the sell through the seat handler from the form's values. The seat
 * filter is set when a holding row is picked in selectHoldItem and cleared in clearStock.
 */
package com.wellebex.winner.trade.biz.newstock.normal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.asset.status.EnableAmountRequest;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery2;
import com.wellebex.armo.sdk.common.busi.request3.stock.StockAmountQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.constants.TradeConstants;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.newstock.base.AbstractNewTradeStockEntrustPage;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.SellSeatHandler;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

@SuppressLint("ViewConstructor")
public class NewTradeStockEntrustSellPage extends AbstractNewTradeStockEntrustPage {
    /**
     * Whenever the seat handler reports a function result, the page reloads its data through
     * requestData.
     */
    private SellSeatHandler seatHandler = new SellSeatHandler(hostContext) {
        @Override
        protected void onFunctionResult(int functionId) {
            requestData();
        }
    };

    public NewTradeStockEntrustSellPage(Context context,
                                        TabViewPagerController tabViewPagerController) {
        super(context, tabViewPagerController);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Marks the page as the sell direction and relabels the submit button, the direction name
        // and the enable-amount caption.
        entrustBsType = "2";
        setSubmitButton(1, "卖出");
        bsDirectionName = "委托卖出";
        entrustView.setEnableAmountLabel("可卖");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The statistics page-start event is reported only for account type one; the end event
        // also needs an active login.
        if (TradeAccountUtils.isAccountTypeOne()) {
            HsStatisticManager.getInstance().onPageStart(getContext(), "1-21-4-2");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ConfigManager2.getInstance().getSessionManager().isLoggedIn() && TradeAccountUtils.isAccountTypeOne()) {
            HsStatisticManager.getInstance().onPageEnd(getContext(), "1-21-4-2");
        }
    }

    /**
     * Same first-positive-price rule as the buy page, mirrored: with flagFour, five-down is tried
     * first; otherwise five-up is tried first. Then four-up, four-down and three follow. If no
     * candidate is above 0.00001, the price is unchanged.
     */
    @Override
    protected void showEntrustDialog(String priceFiveUp, String priceFiveDown, String priceFourUp, String priceFourDown, String priceThree) {
        try {
            float priceFiveDownValue = ParseUtils.parseFloat(priceFiveDown, 0F);
            float priceFiveUpValue = ParseUtils.parseFloat(priceFiveUp, 0F);
            float priceFourUpValue = ParseUtils.parseFloat(priceFourUp, 0F);
            float priceFourDownValue = ParseUtils.parseFloat(priceFourDown, 0F);
            float priceThreeValue = ParseUtils.parseFloat(priceThree, 0F);
            if (TradeConstants.flagFour.equals(entrustView.getEntrustProp())) {
                if (!CommonUtils.isBlank(priceFiveDown)
                        && priceFiveDownValue > 0.00001) {
                    entrustView.setPriceAndFocusAmount(priceFiveDown);
                } else if (!CommonUtils.isBlank(priceFourUp)
                        && priceFourUpValue > 0.00001) {
                    entrustView.setPriceAndFocusAmount(priceFourUp);
                } else if (!CommonUtils.isBlank(priceFourDown)
                        && priceFourDownValue > 0.00001) {
                    entrustView.setPriceAndFocusAmount(priceFourDown);
                } else if (!CommonUtils.isBlank(priceThree)
                        && priceThreeValue > 0.00001) {
                    entrustView.setPriceAndFocusAmount(priceThree);
                }
            } else {
                if (!CommonUtils.isBlank(priceFiveUp)
                        && priceFiveUpValue > 0.00001) {
                    entrustView.setPriceAndFocusAmount(priceFiveUp);
                } else if (!CommonUtils.isBlank(priceFourUp)
                        && priceFourUpValue > 0.00001) {
                    entrustView.setPriceAndFocusAmount(priceFourUp);
                } else if (!CommonUtils.isBlank(priceFourDown)
                        && priceFourDownValue > 0.00001) {
                    entrustView.setPriceAndFocusAmount(priceFourDown);
                } else if (!CommonUtils.isBlank(priceThree)
                        && priceThreeValue > 0.00001) {
                    entrustView.setPriceAndFocusAmount(priceThree);
                }
            }
        } catch (Exception e) {
            LogUtils2.log("HSEXCEPTION", e.getMessage());
        }
    }

    @Override
    protected void onEntrustPropChanged(String entrustProp) {
        // For isCode4358Info stocks, a property change re-queries the sellable amount with an
        // empty price.
        if (currentStock != null && CommonUtils.isCode4358Info(currentStock)) {
            applyPrice("");
        }
    }

    @Override
    protected boolean handleOtherEvent(INetworkEvent data) {
        // A 300 reply with rows and error number blank or "0" reads row 0. Non-repo stocks take
        // its enable amount; repo stocks get theirs from the 301 reply. A reply with no rows or an
        // error shows "0".
        if (300 == data.getFunctionId()) {
            StockAmountQuery request = new StockAmountQuery(data.getMessageBody());
            String ret = request.getErrorNo();
            if (request.getRowCount() > 0
                    && (CommonUtils.isBlank(ret) || "0".equals(ret))) {
                request.setIndex(0);
                if (!isRepoStock(currentStock)) {
                    entrustView.setEnableAmount(request.getEnableAmount());
                }
                // When the bond-pledge flag is "1", a repo stock shows fund_used_days only when
                // the last three characters of its name give 14 or fewer days. For example, a name
                // ending "007" gives 7, so the days are shown. A non-repo stock only gets "--" as
                // text, and its visibility is left unchanged.
                String isShowBondPledgeFlag = ConfigManager2.getInstance().getPreferences().getString("is_show_bond_pledge_repo");
                if ("1".equals(isShowBondPledgeFlag)) {
                    if (isRepoStock(currentStock)) {
                        String fundUsedDays = request.getString("fund_used_days");
                        if (TextUtils.isEmpty(fundUsedDays)) {
                            entrustView.setRealUsedDayLLVisiable(View.GONE);
                        } else {
                            String name = currentStock.getStockName();
                            int repoDays = 0;
                            if (TextUtils.isEmpty(name)) {
                                entrustView.setRealUsedDayLLVisiable(View.GONE);
                            } else {
                                // 名称末三位为天数
                                repoDays = Integer.valueOf(name.substring(name.length() - 3, name.length()));
                            }
                            if (!TextUtils.isEmpty(name) && repoDays <= 14) {
                                entrustView.setRealUsedDayLLVisiable(View.VISIBLE);
                                entrustView.setRealUsedDayTv(fundUsedDays + "天");
                            } else {
                                entrustView.setRealUsedDayLLVisiable(View.GONE);
                            }
                        }
                    } else {
                        entrustView.setRealUsedDayTv("--");
                    }
                }
            } else {
                entrustView.setEnableAmount("0");
            }
            return true;
        } else if (819206 == data.getFunctionId()) {
            EnableAmountRequest request = new EnableAmountRequest(
                    data.getMessageBody());
            String ret = data.getErrorNo();
            if (!CommonUtils.isBlank(ret) && !"0".equals(ret)) {
                entrustView.setEnableAmount("0");
            } else {
                entrustView.setEnableAmount(request.getEnableAmount());
            }
            return true;
        } else if (data.getFunctionId() == 301) {
            EnableAmountQuery2 request = new EnableAmountQuery2(data.getMessageBody());
            if (isRepoStock(currentStock)) {
                entrustView.setEnableAmount(request.getEnableAmount());
            }
        }
        return false;
    }

    /**
     * 提交委托
     */
    @Override
    protected void doSubmit() {
        // Before confirmation, the seat handler receives the amount to spread across seats and the
        // entrust type. A null packet is passed because submitOrder rebuilds the sell from the
        // form.
        if (entrustView.validate()) {
            seatHandler.allocateAmount(entrustView.getAmount());
            seatHandler.setEntrustType(entrustView.getEntrustProp());
            showSubmitConfirm((BizDataPacket) null);
        }
    }

    @Override
    protected void submitOrder(BizDataPacket request) {
        // Stores whatever packet arrives, null on the doSubmit path, then sells through the seat
        // handler using the form's current values. The success listener clears the stock,
        // including its code.
        this.pendingRequest = request;
        seatHandler.submitSell(entrustView.getExchangeType(),
                entrustView.getCode(), entrustView.getAmount(),
                entrustView.getPrice(), entrustView.getStockAccount());
        seatHandler.setSuccessListener(new SellSeatHandler.SuccessListener() {
            @Override
            public void success() {
                clearStock(true);
            }
        });
    }

    @Override
    protected void applyPrice(final String price) {
        // Every price change asks the seat handler for the sellable amount; repo stocks also send
        // an enable-amount query, read later by the 301 branch.
        seatHandler.requestSeatSell(networkHandler, entrustView,
                entrustView.getCode(),
                entrustView.getStockAccount(),
                entrustView.getExchangeType(),
                this.entrustView.getEntrustProp(),
                price);
        if (isRepoStock(currentStock)) {
            EnableAmountQuery2 req = new EnableAmountQuery2();
            ClientSession loginResult = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
            if (loginResult != null && loginResult.getAccountTypeValue().getType() == 3) {
                req.setSubSystemNo(112);
            }
            req.setStockAccount(entrustView.getStockAccount());
            req.setExchangeType(entrustView.getExchangeType());
            req.setStockCode(currentStock.getCode());
            req.setEntrustPrice(price);
            req.setEntrustProp(entrustView.getEntrustProp());
            req.setEntrustBs("1");
            TradeRequests.sendDefault(req, networkHandler);
        }
    }

    @Override
    protected void clearStock(boolean clearCode) {
        // Hides the real-used-days row and drops the seat filter, so a following stock is not
        // limited to the previous holding's seat.
        super.clearStock(clearCode);

        // 隐藏实时可用天数
        entrustView.setRealUsedDayLLVisiable(View.GONE);

        //清掉多席位
        seatHandler.setSeatFilter((String) null);

    }

    @Override
    protected String checkPriceWarning(String price) {
        // When several seats are involved, the multi-entrust notice is returned alone or appended
        // after the parent's warning on a new line. In that case the low price-limit check below
        // is skipped.
        String str = super.checkPriceWarning(price);
        if (seatHandler.hasMultipleSeats()) {
            if (CommonUtils.isBlank(str)) {
                return getContext().getString(R.string.trade_more_entrust);
            } else {
                return str + "\n" + getContext().getString(R.string.trade_more_entrust);
            }
        }
        if (CommonUtils.isBlank(str) && CommonUtils.isCode4358Info(currentStock)
                && !entrustView.isPriceLimitChecked()) {
            return CommonUtils.getPriceLimitLow(getContext());
        }
        return str;
    }

    @Override
    protected void onAccountChanged(String account) {
        // The amount is re-queried only if the current price parses above 0.00001; an empty,
        // non-numeric or zero price leaves it alone.
        String paramString = entrustView.getPrice();
        try {
            float priceFloat = Float.parseFloat(paramString);
            if (0.00001 > priceFloat) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        refreshIfExpired();
    }

    protected void refreshIfExpired() {
        // Queries only when the code is six characters long and a price is present.
        if ((entrustView.getCode().length() == 6)
                && (entrustView.getPrice() != null)) {
            applyPrice(entrustView.getPrice());
        }
    }

    @Override
    protected void selectHoldItem(int index) {
        // The seat of the chosen holding row limits which seat the sell uses.
        super.selectHoldItem(index);
        String seat = holdResult.getString("seat");
        seatHandler.setSeatFilter(seat);
    }

    /**
     * 判断是否是回购品种
     */
    private boolean isRepoStock(Stock stock) {
        // A stock counts as repo only for a type-1 account, a property other than "b", and a code
        // that isCode passes as a special fund; a null stock never counts.
        if (stock == null) {
            return false;
        }
        String prop = entrustView.getEntrustProp();
        return (!("b".equals(prop))
                && ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType() == 1
                && CommonUtils.isSpecialFundCode(stock));
    }
}
