/*
 * Connects the subscription view to `LofModel`, turning each async result into view calls. `start`
 * loads accounts, available money and holdings, while `refresh` skips the accounts. Every success
 * callback checks `view.isAlive()` before touching the view. The cached `accounts` list serves
 * `setCurrentAccount` and `selectAccount`, and the cached `holdInfo` serves
 * `setHoldStockSelected`, so both must be loaded before those calls. A code lookup either fills
 * the search list or, when it returns exactly one match, selects that security and its account,
 * then confirms it through `view.showStockInfo`.
 */
package com.wellebex.winner.new_lof.subscribe;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.fund.base.FundApplication;
import com.wellebex.winner.new_lof.base.LofModel;
import com.wellebex.winner.trade.biz.query.TradeQueryBusiness;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.model.AccountItem;
import com.wellebex.winner.trade.model.SecurityItem;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.util.ArrayList;
import java.util.List;

public class LofSubscribePresenter implements LofSubScribeContract.Presenter {

    /**
     * Turns the raw holding result into rows and column titles for the view.
     */
    private TradeQueryBusiness queryBusiness = TradeBusinessFactory.createQueryBusiness("");
    private LofModel model;
    private LofSubScribeContract.View view;

    /**
     * Null until the first load succeeds; later loads refill the same list object that the view
     * was given.
     */
    private List<AccountItem> accounts;
    /**
     * Latest holding result; row positions from the view index into it.
     */
    private ColumnIndexBusiness holdInfo;

    public LofSubscribePresenter(LofModel m, LofSubScribeContract.View v) {
        model = m;
        view = v;
        // Registers itself with the view so the view's calls reach this instance.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        loadAccounts();
        loadMoney();
        requestHoldList();
    }

    @Override
    public void refresh() {
        loadMoney();
        requestHoldList();
    }

    private void loadAccounts() {
        model.queryAccounts(new LofModel.QueryAccountCallBack() {
            @Override
            public void onLoadAccountsSuccess(List<AccountItem> accountList) {
                if (!view.isAlive()) {
                    return;
                }
                // Clear-then-add keeps the list shared with the view, while replacing its contents
                // with the new accounts.
                if (accounts == null) {
                    accounts = new ArrayList<>();
                } else {
                    accounts.clear();
                }

                accounts.addAll(accountList);
                view.initAccountView(accounts);
            }

            @Override
            public void onError(String err) {
                view.showToast(err);
            }
        });
    }

    @Override
    public void setCurrentAccount(int index) {
        // Ignores a selection made before accounts load or one past the end of the list.
        if (accounts == null || accounts.size() <= index) {
            return;
        }

        AccountItem account = accounts.get(index);
        view.showSelectedAccount(index, account);
    }

    private void loadMoney() {
        model.queryMoney(new LofModel.QueryMoneyCallBack() {
            @Override
            public void onQueryMoneySuccess(String money) {
                if (!view.isAlive()) return;

                view.showEnable(money);
            }

            @Override
            public void onError(String code) {
                if (!view.isAlive()) return;

                // The "--" placeholder makes the view show an empty available amount.
                view.showEnable("--");
                view.showToast(code);
            }
        });
    }

    @Override
    public void requestCode(String code, final boolean fromSearch) {
        model.queryCode(code, new LofModel.QueryCodeCallBack() {
            @Override
            public void onQueryCodeSuccess(List<SecurityItem> data) {
                if (!view.isAlive()) {
                    return;
                }
                // When `fromSearch` is false, only an exact single match is auto-selected; zero or
                // several matches do nothing.
                if (fromSearch) {
                    view.showCodeQueryResult(data);
                } else {
                    if (data != null && data.size() == 1) {
                        setStockSearchSelected(data.get(0));
                    }
                }
            }

            @Override
            public void onError(String message) {
                if (!view.isAlive()) {
                    return;
                }
                view.showToast(message);
            }
        });
    }

    @Override
    public void setStockSearchSelected(SecurityItem s) {
        boolean flag = false;
        String message = "";
        // A security counts as tradable only when it has a display name and a non-blank extra
        // value. Otherwise the toast text depends on its code type. `showStockInfo` runs in both
        // cases.
        if (s.getDisplayName().length() > 0 && s.getExtra().trim().length() > 0) {
            flag = true;
        } else {
            if (AccountUtils.isStockCodeType(s.getSecurity().getCodeType())) {
                message = FundApplication.getApplication().getString(R.string.hs_fund_no_stock_code);
            } else if (CommonUtils.isType12288(s.getSecurity().getCodeType())) {
                message = FundApplication.getApplication().getString(R.string.hs_fund_no_prod_code);
            } else {
                message = FundApplication.getApplication().getString(R.string.hs_fund_no_this_code_unsupport_stock_trade);
            }
        }

        if (flag) {
            // The extra value is matched against account ids to pick the trading account.
            selectAccount(s.getExtra());
        } else {
            view.showToast(message);
        }

        view.showStockInfo(s);
    }

    @Override
    public void setHoldStockSelected(int position) {
        // Moves the result cursor to the tapped row, reads its `stock_code`, and queries it in
        // non-search mode so a single match selects it.
        holdInfo.setIndex(position);
        String code = holdInfo.getString("stock_code");
        requestCode(code, false);
    }

    private void selectAccount(String accountId) {
        int index = -1;
        // Linear search for the first account whose id matches. When none matches, a toast is
        // shown and the current selection is kept.
        for (int i = 0; i < accounts.size(); i++) {
            AccountItem a = accounts.get(i);
            if (a.getAccountId().equals(accountId)) {
                index = i;
                break;
            }
        }

        if (index < 0) {
            view.showToast(FundApplication.getApplication().getResources().getString(R.string.hs_fund_no_gd_account));
        } else {
            view.showSelectedAccount(index, accounts.get(index));
        }
    }

    @Override
    public void requestHoldList() {
        model.queryHold(new LofModel.QueryHoldCallBack() {
            @Override
            public void onQueryHoldSuccess(ColumnIndexBusiness b) {
                if (!view.isAlive()) {
                    return;
                }
                // Stored before rendering so row taps index into the same result that is on
                // screen.
                holdInfo = b;
                List<QueryItem> itemBeans = queryBusiness.getItems(b);
                TitleColumns titleBean = queryBusiness.getTitle();

                view.showHoldList(titleBean, itemBeans);
            }

            @Override
            public void onError(String code) {
                view.showToast(code);
            }
        });
    }

    @Override
    public void entrust(String code, String labelId, String account, String value) {
        // On success, the returned info is formatted into the order-number message. On failure,
        // the error text goes to the result dialog, whose confirm button retries.
        model.entrust(code, labelId, account, value, "", new LofModel.LofEntrustCallback() {
            @Override
            public void onEntrustSuccess(String successInfo) {
                if (!view.isAlive()) return;

                String orderNum = String.format(FundApplication.getApplication().getString(R.string.hs_fund_commend_id_is), successInfo);
                view.showEntrustResultDialog(true, orderNum);
            }

            @Override
            public void onError(String err) {
                if (!view.isAlive()) return;
                view.showEntrustResultDialog(false, err);
            }
        });
    }

}
