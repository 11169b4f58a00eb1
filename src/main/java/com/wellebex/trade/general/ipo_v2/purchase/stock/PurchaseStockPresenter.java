/*
 * Loads and submits IPO subscriptions for the purchase-stock view. init queries the user's
 * accounts and keeps one account per exchange type, then loads quotas and the IPO list. The list
 * load splits stocks into a regular list and a kcb list and binds each bean to an account; the
 * today-entrust query then marks beans already subscribed, and per-bean queries fill each bean's
 * enable amount. The accounts and the two bean lists are shared state that these callbacks read
 * after init has set them.
 */
package com.wellebex.trade.general.ipo_v2.purchase.stock;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.trade.general.ipo_v2.IPOBean;
import com.wellebex.trade.general.ipo_v2.IPOItem;
import com.wellebex.trade.general.ipo_v2.IPOModel;
import com.wellebex.winner.trade.model.Account;
import com.wellebex.winner.trade.model.TradeDataHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The constructor registers this presenter with its view, so creating it is enough to connect the
 * two.
 */
public class PurchaseStockPresenter implements PurchaseStockContract.Presenter {
    private PurchaseStockContract.View view;
    private IPOModel ipoModel;

    private List<IPOBean> stocks, kcbStocks;

    private Account shAccount = null, szAccount = null;

    public PurchaseStockPresenter(PurchaseStockContract.View view) {
        this.view = view;
        this.view.setPresenter(this);

        ipoModel = new IPOModel();
    }

    @Override
    public void init() {
        ipoModel.queryAccounts(ConfigManager2.getInstance().
                getSessionManager().getCurrentSession(), new IPOModel.IPOAccountCallback() {
            @Override
            public void onSuccess(List<Account> accounts) {
                for (Account account : accounts) {
                    // Exchange type "1" sets the Shanghai account and "2" the Shenzhen one; if
                    // several accounts share a type, the last one in the list wins.
                    if ("1".equals(account.getExchangeType()))
                        shAccount = account;
                    else if ("2".equals(account.getExchangeType()))
                        szAccount = account;
                }
                loadStockRation();
                loadStockList();
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    private void loadStockRation() {
        // With no account on either exchange all three quotas show "--" and no quota query is
        // made.
        if (shAccount == null && szAccount == null) {
            view.showHuRation(-1);
            view.showKcbRation(-1);
            view.showShenRation(-1);
            return;
        }

        ipoModel.queryStockRation(new IPOModel.IPOStockRationCallback() {
            @Override
            public void onSuccess(List<IPOItem> data) {
                long huRation = 0, shenRation = 0, kcbRation = 0;
                for (IPOItem item : data) {
                    // Rows are matched by account number against the item's name; for the Shanghai
                    // account getStartTime gives the hu quota and getEndTime the kcb quota, and
                    // for the Shenzhen account getStartTime gives the shen quota.
                    if (shAccount != null && shAccount.getAccountNo().equals(item.getName())) {
                        huRation = item.getStartTime();
                        kcbRation = item.getEndTime();
                    }
                    if (szAccount != null && szAccount.getAccountNo().equals(item.getName())) {
                        shenRation = item.getStartTime();
                    }
                }
                // Quotas of a missing account become -1 so the view shows "--"; the kcb quota also
                // becomes -1 unless the Shanghai account's holder rights contain "O".
                if (shAccount == null) {
                    huRation = -1;
                    kcbRation = -1;
                } else if (!shAccount.getHolderRights().contains("O")) {
                    kcbRation = -1;
                }
                view.showHuRation(huRation);
                view.showKcbRation(kcbRation);
                shenRation = szAccount == null ? -1 : shenRation;
                view.showShenRation(shenRation);
            }

            @Override
            public void onError(String message) {
                view.showHuRation(-1);
                view.showKcbRation(-1);
                view.showShenRation(-1);
            }
        });
    }

    private void loadStockList() {
        ipoModel.queryIpoStocks(new IPOModel.IPOListCallback() {
            @Override
            public void onSuccess(List<IPOBean> data) {
                // Fresh lists on each load, so a reload never keeps beans from an earlier result.
                stocks = new ArrayList<>();
                kcbStocks = new ArrayList<>();
                // An empty result shows the empty lists without querying entrusts.
                if (data == null || data.size() == 0) {
                    showLists();
                    return;
                }

                // The entrust callback reads stocks and kcbStocks, which the loop below fills.
                loadTodayEntrust();

                for (IPOBean bean : data) {
                    if (bean.isKcb()) {
                        // Kcb stocks are bought with the Shanghai account
                        bean.setStockAccount(shAccount);
                        kcbStocks.add(bean);
                    } else {
                        // Regular stocks get the account matching their exchange type; a bean with
                        // any other type keeps no account and is skipped by refreshEnableAmounts.
                        if ("1".equals(bean.getExchangeType()))
                            bean.setStockAccount(shAccount);
                        else if ("2".equals(bean.getExchangeType()))
                            bean.setStockAccount(szAccount);
                        stocks.add(bean);
                    }
                }
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    private void loadTodayEntrust() {
        ipoModel.queryTodayEntrust(new IPOModel.IPOTodayEntrustCallback() {
            @Override
            public void onSuccess(List<TradeDataHolder> data) {
                // Enable amounts are requested whether or not there are entrusts today, and their
                // results refresh single rows later.
                refreshEnableAmounts();
                if (data == null || data.size() == 0) {
                    showLists();
                    return;
                }

                for (int i = 0; i < stocks.size(); i++) {
                    IPOBean stockBean = stocks.get(i);
                    for (int j = 0; j < data.size(); j++) {
                        TradeDataHolder entrust = data.get(j);
                        // A bean counts as entrusted when its stock code and exchange type equal
                        // the entrust's getStockCode and getStockName values; getDirection
                        // supplies the entrusted amount.
                        if (stockBean.getStockCode().equals(entrust.getStockCode())
                                && stockBean.getExchangeType().equals(entrust.getStockName())) {
                            stockBean.setEntrusted(true);
                            stockBean.setEntrustAmount(entrust.getDirection());
                            // Removing the matched entrust means each one marks at most one bean,
                            // and it is then no longer tried against later beans or the kcb list.
                            data.remove(entrust);
                            break;
                        }
                    }
                }

                for (int i = 0; i < kcbStocks.size(); i++) {
                    IPOBean kcbBean = kcbStocks.get(i);
                    for (int j = 0; j < data.size(); j++) {
                        TradeDataHolder entrust = data.get(j);
                        if (kcbBean.getStockCode().equals(entrust.getStockCode())
                                && kcbBean.getExchangeType().equals(entrust.getStockName())) {
                            kcbBean.setEntrusted(true);
                            kcbBean.setEntrustAmount(entrust.getDirection());
                            data.remove(entrust);
                            break;
                        }
                    }
                }
                showLists();
            }

            @Override
            public void onError(String message) {
                refreshEnableAmounts();
                showLists();
            }
        });
    }

    private void showLists() {
        view.showStockList(stocks);
        view.showStockKcbList(kcbStocks);
    }


    private void refreshEnableAmounts() {
        for (final IPOBean stockBean : stocks) {
            if (stockBean.getStockAccount() == null) continue;
            // The price is formatted with Locale.US and two decimals, for example 12.5 becomes
            // "12.50", so the decimal separator is always a dot.
            ipoModel.submitIpoOrder(stockBean.getStockCode(),
                    String.format(Locale.US, "%.2f", stockBean.getLastPrice()),
                    stockBean.getExchangeType(),
                    stockBean.getStockAccount().getAccountNo(),
                    new IPOModel.IPOEnableCallback() {
                        @Override
                        public void onSuccess(long data) {
                            stockBean.setEnableAmount(data);
                            view.refreshStockItem(stockBean);
                        }

                        @Override
                        public void onError(String message) {
                            // On failure the amount is reset to 0 but the row is not refreshed,
                            // unlike the success path.
                            stockBean.setEnableAmount(0);
                        }
                    });
        }
        for (final IPOBean kcbBean : kcbStocks) {
            if (kcbBean.getStockAccount() == null) continue;
            ipoModel.submitIpoOrder(kcbBean.getStockCode(),
                    String.format(Locale.US, "%.2f", kcbBean.getLastPrice()),
                    kcbBean.getExchangeType(),
                    kcbBean.getStockAccount().getAccountNo(),
                    new IPOModel.IPOEnableCallback() {
                        @Override
                        public void onSuccess(long data) {
                            kcbBean.setEnableAmount(data);
                            view.refreshKcbItem(kcbBean);
                        }

                        @Override
                        public void onError(String message) {
                            kcbBean.setEnableAmount(0);
                        }
                    });
        }
    }

    @Override
    public void submit(List<IPOBean> data) {
        // Success and failure both end in the same result dialog, which shows the returned message
        // text.
        ipoModel.submitBatchEntrust(data, new IPOModel.IPO1731Callback() {
            @Override
            public void onSuccess(String message) {
                view.showEntrustResultDialog(message);
            }

            @Override
            public void onError(String message) {
                view.showEntrustResultDialog(message);
            }
        });
    }
}
