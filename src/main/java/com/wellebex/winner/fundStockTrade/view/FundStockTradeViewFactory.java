/*
 * Returns a form preset for one trade type: it makes an anonymous subclass with that type's
 * entrust values and code search mode, then sets labels, hints and section visibility. Each
 * section's visibility is fixed here before the form is used, so the display methods and reset
 * helpers work from these settings.
 */
package com.wellebex.winner.fundStockTrade.view;

import android.app.Activity;

public class FundStockTradeViewFactory {
    /**
     * 基金申购
     */
    public static final String FUND_SUBSCRIPTION_TYPE = "";
    /**
     * 基金赎回
     */
    public static final String FUND_REDEEM_TYPE = "";
    /**
     * 持仓转换
     */
    public static final String STOCK_EXCHANGE_TYPE = "";

    /**
     * Compares arg with the type constants in order, and the first constant it equals picks the
     * preset. If none matches, the method returns null. A null arg throws before any comparison.
     */
    public static FundStockTradeView create(Activity activity,String arg){
        FundStockTradeView fundStockTradeView = null;
        if(arg.equals(FUND_SUBSCRIPTION_TYPE)){
            // The first preset uses trade-path code search: typing six characters triggers a
            // direct query. It hides the quote section and shows both the balance and reference
            // rows.
            fundStockTradeView = new FundStockTradeView(activity) {

                @Override
                public String getEntrustBs() {
                    return "";
                }

                @Override
                public String getEntrustProp() {
                    return "";
                }

                @Override
                public boolean searchCodeFromTrade() {
                    return true;
                }
            };
            fundStockTradeView.initCodeHint("");
            fundStockTradeView.initValueText("");
            fundStockTradeView.initSubmitText("");
            fundStockTradeView.setOfflowFundInfoVisibility(false);
            fundStockTradeView.setEnableBalanceVisibility(true);
            fundStockTradeView.setReferenceVisibility(true);

            fundStockTradeView.initReferenceText("");
        }else if(arg.equals(FUND_REDEEM_TYPE)){
            // The second preset opens the search overlay as the user types. It shows all three
            // optional sections.
            fundStockTradeView = new FundStockTradeView(activity) {
                @Override
                public String getEntrustBs() {
                    return "";
                }

                @Override
                public String getEntrustProp() {
                    return "";
                }

                @Override
                public boolean searchCodeFromTrade() {
                    return false;
                }
            };

            fundStockTradeView.initCodeHint("");
            fundStockTradeView.initValueText("");
            fundStockTradeView.initSubmitText("");
            fundStockTradeView.setOfflowFundInfoVisibility(true);
            fundStockTradeView.setEnableBalanceVisibility(true);
            fundStockTradeView.setReferenceVisibility(true);
            fundStockTradeView.initReferenceText("");

        }else if(arg.equals(STOCK_EXCHANGE_TYPE)){
            // The third preset also searches through the overlay and shows quote and reference
            // info, but it hides the balance row.
            fundStockTradeView = new FundStockTradeView(activity) {
                @Override
                public String getEntrustBs() {
                    return "";
                }

                @Override
                public String getEntrustProp() {
                    return "";
                }

                @Override
                public boolean searchCodeFromTrade() {
                    return false;
                }
            };

            fundStockTradeView.initCodeHint("");
            fundStockTradeView.initValueText("");
            fundStockTradeView.initSubmitText("");
            fundStockTradeView.setOfflowFundInfoVisibility(true);
            fundStockTradeView.setEnableBalanceVisibility(false);
            fundStockTradeView.setReferenceVisibility(true);
            fundStockTradeView.initReferenceText("");
        }

        return fundStockTradeView;
    }
}
