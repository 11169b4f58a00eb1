/*
 * Connects the view to DebtToEquityModel, keeping the loaded accounts and the selected stock
 * between calls. Every callback returns early when the view reports it is no longer alive, so late
 * replies change nothing. loadAccounts should finish before onStockSelected, because looking up an
 * account by exchange type needs the cached list. Enable-amount queries and entrusts do nothing
 * until a stock is selected.
 */
package com.wellebex.trade.other.zhuanguhuishou;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.app.AppContext;
import com.wellebex.winner.trade.model.AccountItem;
import com.wellebex.winner.trade.model.SecurityItem;

import java.util.List;

public class DebtToEquityPresenter {

    private DebtToEquityModel model;
    private DebtToEquityViewAction view;
    /**
     * Set only by a successful account load; null until then.
     */
    private List<AccountItem> accounts;
    private SecurityItem selectedStock;

    public DebtToEquityPresenter(DebtToEquityViewAction view) {
        this.view = view;
        model = new DebtToEquityModel();
    }

    public void loadAccounts() {
        model.loadAccounts(new DebtToEquityModel.QueryAccountCallBack() {
            @Override
            public void onError(String error) {
                if (!view.isAlive()) {
                    return;
                }
                view.showToast(error);

            }

            @Override
            public void onLoadAccountsSuccess(List<AccountItem> accounts) {
                if (!view.isAlive()) {
                    return;
                }
                DebtToEquityPresenter.this.accounts = accounts;
                view.initAccountView(DebtToEquityPresenter.this.accounts);
            }

        });
    }

    public void queryCode(String code) {
        model.queryCode(code, new DebtToEquityModel.QueryCodeCallBack() {
            @Override
            public void onError(String error) {
                if (!view.isAlive()) {
                    return;
                }
                view.showToast(error);

            }

            @Override
            public void onQueryCodeSuccess(List<SecurityItem> stocks) {
                if (!view.isAlive()) {
                    return;
                }
                view.showCodeQueryResult(stocks);
            }
        });
    }

    public void queryEnableAmount(String stockAccount) {
        // Returns silently without a selected stock or an account. For example, this happens when
        // resolveAccount found no match and returned an empty string.
        if (selectedStock == null || CommonUtils.isBlank(stockAccount)) {
            return;
        }
        model.queryEnableAmount(selectedStock, stockAccount, view.getEntrustProp(), new DebtToEquityModel.QueryEnableAmountCallBack() {
            @Override
            public void onError(String error) {
                if (!view.isAlive()) {
                    return;
                }
                // Replaces any earlier amount with a placeholder, so no stale value stays on
                // screen after a failure.
                view.showEnableAmount("--");
                view.showToast(error);
            }

            @Override
            public void onQueryEnableAmountSuccess(String enableAmount) {
                if (!view.isAlive()) {
                    return;
                }
                view.showEnableAmount(enableAmount);

            }
        });
    }

    public void submitEntrust(String amount) {
        if (selectedStock == null || CommonUtils.isBlank(amount)) {
            return;
        }
        // Whatever account the view currently holds is sent, not the one resolveAccount picked.
        model.entrust(selectedStock, view.getCurrentStockAccount(), view.getEntrustProp(), amount, new DebtToEquityModel.EntrustCallback() {
            @Override
            public void onError(String error) {
                if (!view.isAlive()) {
                    return;
                }
                view.showEntrustResultDialog(false, error);
            }

            @Override
            public void onEntrustSuccess(String entrustNo) {
                if (!view.isAlive()) {
                    return;
                }
                view.showEntrustResultDialog(true, String.format(AppContext.getApplication().getString(R.string.hs_tother_commend_id_id), entrustNo));
            }
        });
    }

    public void onStockSelected(SecurityItem selectStock) {
        this.selectedStock = selectStock;
        // Both the name and getNameAlt, which the model sends as exchange type, must be non-blank
        // after trimming. Otherwise a toast reports the code as unsupported and no amount query
        // runs; the stock is shown either way.
        if (this.selectedStock.getName().trim().length()>0 && this.selectedStock.getNameAlt().trim().length()>0) {
            String stockAccount = this.resolveAccount(this.selectedStock.getNameAlt());
            queryEnableAmount(stockAccount);
        } else {
            view.showToast(AppContext.getApplication().getResources().getString(R.string.hs_tother_no_this_code_or_unsupport_stock_trade));

        }
        view.showSelectStock(this.selectedStock);

    }

    /**
     * Picks the first account whose exchange type equals the stock's. For types [A, B, B] and
     * input B, it tells the view to select row 1 and returns that row's account. Returns an empty
     * string when no accounts are loaded or none match; only the no-match case shows a toast.
     */
    private String resolveAccount(String exchangeType) {
        if (accounts == null || accounts.isEmpty()) {
            return "";
        }

        int index = -1;
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).getExchangeType().equals(exchangeType)) {
                index = i;
                break;
            }
        }

        if (index < 0) {
            view.showToast(AppContext.getApplication().getResources().getString(R.string.hs_tother_no_find_resp_gd_account));
            return "";
        } else {
            view.showCodeLinkageAccount(index);
            return accounts.get(index).getStockAccount();
        }
    }

    public List<AccountItem> getAccounts() {
        return accounts;
    }

    public SecurityItem getSelectedStock() {
        return selectedStock;
    }

    /**
     * Only forwards to the model; the presenter must not be used afterwards.
     */
    public void release() {
        model.release();
    }

}
