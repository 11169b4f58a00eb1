/*
 * Loads the allotment data for the fragment and pushes formatted results to the view. init starts
 * three model queries: the give-up count over the past year, the allotment list with the balances
 * derived from it, and the available bank capital. Each query reports only through its callback,
 * and each onError is empty, so a failed query leaves that part of the view as it was.
 */
package com.wellebex.trade.general.ipo_v2.my_purchase;

import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.storage.UserPrefs;
import com.wellebex.trade.general.ipo_v2.IPOModel;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyPurchasePresenter implements IPOMyPurchaseContract.IPOMyPurchasePresenter {

    private IPOModel model;
    private IPOMyPurchaseContract.IPOMyPurchaseView view;

    /**
     * Groups thousands and keeps two decimals, e.g. 1234567.891 becomes "1,234,567.89" and 0
     * becomes "0.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",##0.00");

    public MyPurchasePresenter(IPOMyPurchaseContract.IPOMyPurchaseView view) {
        this.model = new IPOModel();
        this.view = view;
        // Registers itself with the view, which is how the fragment gets the presenter that
        // onResume calls.
        this.view.setPresenter(this);
    }

    @Override
    public void init() {
        loadGiveUpNum();
        loadLuckyList();
        loadEnableBalance();
    }

    /**
     * 近一年中签放弃足额缴款次数
     */
    private void loadGiveUpNum() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Prefers the stored server time; if it is missing or not a number, the device clock is
        // used instead.
        String systemTime = UserPrefs.getInstance(view.getViewContext()).getString("sp_macs_server_time", String.valueOf(System.currentTimeMillis()));
        long serverTime = ParseUtils.parseLong(systemTime, System.currentTimeMillis());
        String end = sdf.format(new Date(serverTime));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(serverTime);
        // The window runs from the same calendar day one year earlier to the server day, both
        // formatted as yyyyMMdd.
        calendar.add(Calendar.YEAR, -1);
        String start = sdf.format(calendar.getTime());

        model.queryHisNewStockSubscribeInfo(start, end, new IPOModel.IPOHisNewStockSubscribeInfoCallback() {
            @Override
            public void onSuccess(int giveUpNum) {
                view.showGiveUpNum(giveUpNum);
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }

    private void loadLuckyList() {
        model.queryMyPurchase(new IPOModel.IPOSubscriptionCallback() {
            @Override
            public void onSuccess(List<PurchaseItem> luckyList) {
                // The count is sent before the empty check, so an empty list still makes the view
                // show its empty state.
                view.showLuckyView(luckyList.size());
                if (luckyList.size() == 0) {
                    return;
                }

                view.showLuckyList(luckyList);

                // The required amount is read from the first item only, while the allotted balance
                // sums every item.
                double requireBalance = luckyList.get(0).getRequireBalance();
                double luckyBalance = 0;
                for (PurchaseItem item : luckyList) {
                    luckyBalance += item.getBalance();
                }
                view.showLuckyBalance(decimalFormat.format(luckyBalance));
                view.showRequireBalance(decimalFormat.format(requireBalance));
                double freezeBalance = luckyBalance - requireBalance;
                // The negated test also turns NaN into 0, so the frozen value never goes below
                // zero: allotted 5000 minus required 1200 gives 3800, while allotted 5000 minus
                // required 6000 gives 0.
                if (!(freezeBalance > 0))
                    freezeBalance = 0;
                view.showFreezeBalance(decimalFormat.format(freezeBalance));
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }

    private void loadEnableBalance() {
        model.queryBankCapital(new IPOModel.IPOBankCapitalCallback() {
            @Override
            public void onSuccess(double enableBalance) {
                view.showEnableBalance(decimalFormat.format(enableBalance));
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }
}
