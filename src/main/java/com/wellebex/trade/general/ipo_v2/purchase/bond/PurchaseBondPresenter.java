/*
 * Loads the bond list and fills it in through a chain of model calls: bond list, then today's
 * entrusts, then accounts, then an available amount for each bond. All callbacks share the items
 * field and change its objects in place. That lets later replies reach the view through
 * refreshItem on the same beans. submit sends the chosen rows as one batch and passes the success
 * or error text to the same result dialog.
 */
package com.wellebex.trade.general.ipo_v2.purchase.bond;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.trade.general.ipo_v2.IPOBean;
import com.wellebex.trade.general.ipo_v2.IPOModel;
import com.wellebex.winner.trade.model.Account;
import com.wellebex.winner.trade.model.TradeDataHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PurchaseBondPresenter implements PurchaseBondContract.Presenter {

    private IPOModel model;
    private PurchaseBondContract.View view;
    /**
     * Holds the list from the last successful query. Every later callback in the chain reads and
     * changes these same objects.
     */
    private List<IPOBean> items;

    public PurchaseBondPresenter(PurchaseBondContract.View view) {
        this.view = view;
        view.setPresenter(this);
        model = new IPOModel();
    }

    @Override
    public void init() {
        loadBondIpoList();
    }

    private void loadBondIpoList() {
        model.queryBondIpoList(new IPOModel.IPOListCallback() {
            @Override
            public void onSuccess(List<IPOBean> list) {
                items = list != null ? list : new ArrayList<IPOBean>();
                // An empty or null result shows the empty list at once and skips the entrust,
                // account and amount queries.
                if (list == null || list.size() == 0) {
                    showList();
                } else {
                    loadTodayEntrust();
                    items = list;
                }
            }

            // On a failure of the list or account query, the view is left unchanged.
            @Override
            public void onError(String error) {

            }
        });
    }

    private void loadTodayEntrust() {
        model.queryTodayEntrust(new IPOModel.IPOTodayEntrustCallback() {
            @Override
            public void onSuccess(List<TradeDataHolder> list) {
                // Called first so the chain goes on whether or not there are entrusts to match.
                // The marking below runs right after this call returns, so it comes before the
                // accounts callback unless the model calls back synchronously.
                loadAccounts();
                if (list == null || list.size() == 0) {
                    return;
                }
                for (int i = 0; i < items.size(); i++) {
                    IPOBean item = items.get(i);
                    for (int j = 0; j < list.size(); j++) {
                        TradeDataHolder holder = list.get(j);
                        if (item.getStockCode().equals(holder.getStockCode()) && item.getExchangeType().equals(holder.getStockName())) {
                            item.setEntrusted(true);
                            item.setEntrustAmount(holder.getDirection());
                            // Each matched entrust is removed so it cannot mark a second bond. The
                            // break then moves on to the next bond, so removing from the list
                            // inside the inner loop does not skip any entries.
                            list.remove(holder);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(String error) {
                // If the entrust query fails, the chain still continues to accounts, so the list
                // is shown without entrust marks.
                loadAccounts();
            }
        });
    }

    private void loadAccounts() {
        model.queryAccounts(ConfigManager2.getInstance().getSessionManager().getCurrentSession(), new IPOModel.IPOAccountCallback() {
            @Override
            public void onSuccess(List<Account> list) {
                for (int i = 0; i < items.size(); i++) {
                    IPOBean bean = items.get(i);
                    for (Account account : list) {
                        // There is no break here, so if several accounts share an exchange type,
                        // the last one in the list is kept.
                        if (account.getExchangeType().equals(bean.getExchangeType())) {
                            bean.setStockAccount(account);
                        }
                    }
                }
                // The amount queries start before showList, so rows first appear without amounts.
                // Each row is then updated through refreshItem as its reply arrives.
                queryEnableAmounts();
                showList();
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    private void showList() {
        view.showList(items);
    }

    private void queryEnableAmounts() {
        for (final IPOBean bean : items) {
            // A bond with no matching account is skipped and keeps whatever enable amount it
            // already had.
            if (bean.getStockAccount() == null) {
                continue;
            }
            // The price is formatted to two decimals with Locale.US, so the decimal separator is
            // always a dot. For example, 100 becomes "100.00".
            model.submitIpoOrder(bean.getStockCode(), String.format(Locale.US, "%.2f",
                    Float.valueOf(bean.getLastPrice())), bean.getExchangeType(), bean.getStockAccount().getAccountCode(), new IPOModel.IPOEnableCallback() {
                        @Override
                        public void onSuccess(long enableAmount) {
                            bean.setEnableAmount(enableAmount);
                            view.refreshItem(bean);
                        }

                        @Override
                        public void onError(String error) {
                            // On error the amount is set to 0 but the row is not refreshed, so the
                            // change shows only the next time the row is rendered.
                            bean.setEnableAmount(0L);
                        }
                    });
        }
    }

    @Override
    public void submit(final List<IPOBean> items) {
        model.submitBatchEntrust(items, new IPOModel.IPO1731Callback() {
            @Override
            public void onSuccess(String msg) {
                view.showEntrustResultDialog(msg);
            }

            @Override
            public void onError(String error) {
                // Errors go to the same dialog as success, so closing either one reloads the list.
                view.showEntrustResultDialog(error);
            }
        });
    }
}
