/*
 * Runs a bond order screen on top of the inherited entrust-buy page. initViews relabels the form
 * and builds an eligibility process whose success callback calls continueEntrust. doSubmit
 * validates the form and starts that process, and only on success is the order packet built and
 * handed to showSubmitConfirm. applyPrice sends amount and entrust queries, and handleOtherEvent
 * consumes the function 300 reply. The repoCircuit field carries the preference read in applyPrice
 * over to that reply handler.
 */
package com.wellebex.trade.general.bond;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.trade.stock.EnableAmountQueryPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EnableSellAmountPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.constants.TradeConstants;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessFactory;
import com.wellebex.winner.trade.biz.newstock.normal.NewTradeStockEntrustBuyPage;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

/**
 * 债券逆回购
 */
public class BondPage extends NewTradeStockEntrustBuyPage {
    /**
     * Last bond_repo_circuit preference value read by applyPrice. It stays 0 until then, and while
     * it is 0 a 300 reply leaves the enable amount unchanged.
     */
    private int repoCircuit;

    public BondPage(Context context, TabViewPagerController tabViewPagerController) {

        super(context, tabViewPagerController);
    }


    /**
     * doSubmit relies on the eligProcess assigned here. The base initViews runs first so that
     * entrustView exists before it is relabelled.
     */
    @Override
    protected void initViews() {
        super.initViews();
        bsDirectionName = "委托借出";
        entrustView.setEnableAmountLabel("可逆");
        entrustView.setMarketNormalExchageTv(false);
        setSubmitButton(1, "借出");

        // 适当性检查通过后继续委托
        eligProcess = StockEligPrincipleProcessFactory.create(getContext(), new ContinueEntruest() {
            @Override
            public void goEntruest() {
                continueEntrust();
            }

            // Cancelling the eligibility check does nothing, so no order packet is built.
            @Override
            public void cancleElig() {

            }
        });
    }

    @Override
    public void continueEntrust() {
        // Reached only from the eligibility callback. Every field is read from entrustView when
        // the callback fires, not when doSubmit ran.
        EntrustPacket entrustOrder = new EntrustPacket();
        entrustOrder.setExchangeType(entrustView.getExchangeType());
        entrustOrder.setStockCode(entrustView.getCode());
        entrustOrder.setEntrustAmount(entrustView.getAmount());
        entrustOrder.setEntrustPrice(entrustView.getPrice());
        entrustOrder.setEntrustBs("2");
        entrustOrder.setEntrustProp("4");
        entrustOrder.insertString("registe_sure_flag", "1");
        entrustOrder.setStockAccount(entrustView.getStockAccount());
        showSubmitConfirm(entrustOrder);
    }

    @Override
    protected void doSubmit() {
        // When validation fails, nothing is sent and no eligibility check starts.
        if (entrustView.validate()) {
            String exchangeType = entrustView.getExchangeType();
            String shlderAccount = entrustView.getStockAccount();
            String stockCode = entrustView.getCode();
            MatchResult result = new MatchResult(true, stockCode,
                    exchangeType, shlderAccount, "4");
            // 适当性检查，通过后才可委托
            eligProcess.setEnEligBusiKind("0224");
            eligProcess.start(result);
        }
    }

    @Override
    protected void applyPrice(String price) {
        if (currentStock == null) {
            return;
        }

        String stockAcc = entrustView.getStockAccount();

        if (stockAcc == null || stockAcc.length() <= 0) {

            ToastUtil.showToastById(R.string.hs_tg_gudong_account_not_null);
            return;
        }

        // A non-empty entrust property other than flagZero forces the price to "1" and keeps that
        // property. Otherwise the price must be numeric, and the property becomes flagZero.
        // Example: an empty property with price "abc" returns without any request; an empty
        // property with "100.5" proceeds with flagZero.
        String bsFlag = entrustView.getEntrustProp();
        if (!CommonUtils.isEmpty((CharSequence) bsFlag) && !TradeConstants.flagZero.equals(bsFlag)) {
            price = "1";
        } else {
            if (CommonUtils.isEmpty((CharSequence) price) || !CommonUtils.isNumeric(price)) {
                return;
            } else {
                bsFlag = TradeConstants.flagZero.toString();
            }
        }
        String bs = "2"; // 委托类型
        final String priceText = price;
        if (TradeAccountUtils.isAccountTypeOne()) {
            repoCircuit = ConfigManager2.getInstance().getPreferences().getInt("bond_repo_circuit");
            if (repoCircuit == 0) {
                EnableAmountQueryPacket cx = new EnableAmountQueryPacket();
                cx.setStockAccount(stockAcc);
                cx.setExchangeType(entrustView.getExchangeType());
                cx.setStockCode(currentStock.getCode());
                // This query carries entrustView's current price, while the entrust query below
                // carries priceText, which may be the forced "1".
                cx.setEntrustPrice(entrustView.getPrice());
                cx.setEntrustProp(bsFlag);
                cx.setEntrustBs(bs);
                TradeRequests.sendDefault(cx, networkHandler);
            }
            // Sent whenever isAccountTypeOne holds, whatever repoCircuit is. With a nonzero
            // repoCircuit it is the only request.
            TradeRequests.sendStockEntrust(false, networkHandler,
                    currentStock.getCode(),
                    stockAcc, false,
                    entrustView.getExchangeType(), "4", priceText);
        }

    }

    @Override
    protected boolean handleOtherEvent(INetworkEvent event) {
        // Function 300 is consumed here and returns true even when nothing is shown. Every other
        // id goes to the base handler.
        if (300 == event.getFunctionId()) {
            // 委托可卖数
            EnableSellAmountPacket eq = new EnableSellAmountPacket(
                    event.getMessageBody());

            // 可逆资金
            if (repoCircuit != 0) {
                entrustView.setEnableAmount(eq.getEnableAmount());
            }


            // 债券质押式逆回购 展示成交预计资金占用天数
            if ("1".equals(ConfigManager2.getInstance().getPreferences().getString("is_show_bond_pledge_repo"))
                    && CommonUtils
                    .isBondRepo(currentStock)) {
                // The used-days row needs the preference is_show_bond_pledge_repo to equal "1", a
                // bond-repo stock and a non-empty fund_used_days value.
                String usedDays = eq.getString("fund_used_days");
                if (TextUtils.isEmpty(usedDays)) {
                    entrustView.setRealUsedDayLLVisiable(View.GONE);
                } else {
                    String name = currentStock.getStockName();
                    // With an empty name q stays 0 and the row stays hidden.
                    int q = 0;
                    if (TextUtils.isEmpty(name)) {
                        entrustView.setRealUsedDayLLVisiable(View.GONE);
                    } else {
                        // The last three characters of the stock name are parsed as an integer.
                        // Example: a name ending in "007" gives 7, so the row shows usedDays
                        // followed by 天. A name ending in "028" gives 28, and the row is hidden.
                        q = Integer.valueOf(name.substring(name.length() - 3,
                                name.length()));
                    }
                    if (!TextUtils.isEmpty(name) && q <= 14) {
                        entrustView.setRealUsedDayLLVisiable(View.VISIBLE);
                        entrustView.setRealUsedDayTv(usedDays + "天");
                    } else {
                        entrustView.setRealUsedDayLLVisiable(View.GONE);
                    }
                }
            }
            return true;
        }
        return super.handleOtherEvent(event);
    }

    @Override
    protected String getSubmitConfirmTitle() {
        return "交易确认";
    }

    @Override
    protected boolean shouldShowCodeSearch() {
        return false;
    }
}
