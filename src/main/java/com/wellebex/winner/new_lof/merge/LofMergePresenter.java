/*
 * Drives the merge screen by calling LofModel queries and pushing the results into a
 * LofMergeContract.View. It keeps the loaded account list and the last hold result in fields.
 * setCurrentAccount and findAccountCode read accounts, and setHoldStockSelected reads holdData, so
 * the loads started by start must have finished before those calls. Every callback first checks
 * view.isAlive() and drops its result once the view is gone. Selecting a security starts quote,
 * NAV and mergeable-amount queries, and entrust reports its outcome through the result dialog.
 */
package com.wellebex.winner.new_lof.merge;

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

public class LofMergePresenter implements LofMergeContract.Presenter {


    private LofMergeContract.View view;
    private LofModel model;
    private List<AccountItem> accounts;
    private TradeQueryBusiness queryBusiness = TradeBusinessFactory.createQueryBusiness("");
    private ColumnIndexBusiness holdData;

    /**
     * Registers itself with the view, so constructing the presenter is what attaches it to the
     * fragment.
     */
    public LofMergePresenter(LofModel model, LofMergeContract.View view) {
        this.model = model;
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Loads accounts and holdings. The fragment also calls this on becoming visible and after a
     * successful entrust.
     */
    @Override
    public void start() {
        loadAccounts();
        requestHoldList();
    }

    /**
     * Reloads only the holdings and keeps the current account list.
     */
    @Override
    public void refresh() {
        requestHoldList();
    }

    public void loadAccounts() {
        model.queryAccounts(new LofModel.QueryAccountCallBack() {
            @Override
            public void onLoadAccountsSuccess(List<AccountItem> data) {
                if (!view.isAlive()) {
                    return;
                }
                // The same list is refilled on later loads rather than replaced.
                if (accounts == null) {
                    accounts = new ArrayList<>();
                }else {
                    accounts.clear();
                }
                accounts.addAll(data);
                view.initAccountView(accounts);
            }

            @Override
            public void onError(String msg) {
                if (!view.isAlive()) {
                    return;
                }
                view.showToast(msg);
            }
        });
    }

    @Override
    public void setCurrentAccount(int index) {
        // Ignores the call when no accounts are loaded yet or when the index is past the end of
        // the list.
        if (accounts == null || accounts.size() <= index) {
            return;
        }

        final AccountItem account = accounts.get(index);
        view.showSelectedAccount(index, account);
    }

    /**
     * On error the view receives the -- placeholder, which showEnable turns into a blank label
     * with the fill-all button hidden.
     */
    public void queryMergeEnable(SecurityItem item, String account) {
        model.querySplitOrMergeEnable(item, account, "", new LofModel.QuerySplitOrMergeEnableCallback() {

            @Override
            public void onQueryEnableSuccess(String code, String amount) {
                if (!view.isAlive()) {
                    return;
                }
                view.showEnable(amount);
            }

            @Override
            public void onError(String msg) {
                if (!view.isAlive()) {
                    return;
                }
                view.showEnable("--");
                view.showToast(msg);
            }
        });
    }

    /**
     * With showResult true, the matches feed the search list. Otherwise the code is resolved
     * silently and selected only when exactly one security matches; zero or several matches leave
     * the selection unchanged.
     */
    @Override
    public void requestCode(String code, final boolean showResult) {
        model.queryCode(code, new LofModel.QueryCodeCallBack() {
            @Override
            public void onQueryCodeSuccess(List<SecurityItem> data) {
                if (!view.isAlive()) {
                    return;
                }
                if (showResult) {
                    view.showCodeQueryResult(data);
                }else if (data != null && data.size() == 1){
                    setStockSearchSelected(data.get(0));
                }
            }

            @Override
            public void onError(String msg) {
                if (!view.isAlive()) {
                    return;
                }
                view.showToast(msg);
            }
        });
    }

    /**
     * Quotes load for any non-null security. The mergeable amount is queried only when the item
     * has a display name and a non-blank extra value, which is matched against the accounts'
     * exchange types to pick an account. Otherwise a no-such-code toast is chosen by code type;
     * for other code types the message keeps its initial value. In both cases the view receives
     * the security.
     */
    @Override
    public void setStockSearchSelected(SecurityItem stockInfo) {
        if (stockInfo == null) {
            return;
        }
        loadFundQuotes(stockInfo);

        if (stockInfo.getDisplayName().length() > 0 && stockInfo.getExtra().trim().length() > 0) {
            queryMergeEnable(stockInfo, findAccountCode(stockInfo.getExtra()));
        }else {
            String msg = "";
            if (AccountUtils.isStockCodeType(stockInfo.getSecurity().getCodeType())) {
                msg = "无此证券代码";
            }else if (CommonUtils.isType12288(stockInfo.getSecurity().getCodeType())){
                msg = "无此商品代码";
            }

            view.showToast(msg);
        }

        view.showStockInfo(stockInfo);
    }

    /**
     * Moves holdData's cursor to the tapped row and resolves that row's stock_code without showing
     * suggestions. holdData must already have been set by requestHoldList.
     */
    @Override
    public void setHoldStockSelected(int index) {
        holdData.setIndex(index);
        requestCode(holdData.getString("stock_code"), false);
    }


    /**
     * Runs two separate queries: the fund's previous NAV by code, and the latest price by
     * security. Each error puts -- in its own field and shows a toast.
     */
    private void loadFundQuotes(SecurityItem security) {
        model.queryFundQuote(security.getCode(), new LofModel.QueryFundQuoteCallback() {
            @Override
            public void onQueryFundQuoteSuccess(String yesterdayNav) {
                if (!view.isAlive()) {
                    return;
                }
                view.showYesterdayNav(yesterdayNav);
            }

            @Override
            public void onError(String msg) {
                if (!view.isAlive()) {
                    return;
                }
                view.showYesterdayNav("--");
                view.showToast(msg);
            }
        });

        model.queryQuote(security.getSecurity(), new LofModel.QueryQuoteCallback() {
            @Override
            public void onQueryQuoteSuccess(String price) {
                if (!view.isAlive()) {
                    return;
                }
                view.showNewPrice(price);
            }

            @Override
            public void onError(String msg) {
                if (!view.isAlive()) {
                    return;
                }
                view.showNewPrice("--");
                view.showToast(msg);
            }
        });
    }

    /**
     * Returns the code of the first account whose exchange type equals the given value and selects
     * that account in the view. For example, with exchange types A and B, a value of B selects
     * index 1. With no match it shows a toast and returns an empty code. accounts must already be
     * loaded.
     */
    private String findAccountCode(String account){
        int index = -1;
        for (int i = 0; i < accounts.size(); i++){
            if (accounts.get(i).getExchangeType().equals(account)){
                index = i;
                break;
            }
        }
        if (index < 0){
            view.showToast(FundApplication.getApplication().getString(R.string.hs_fund_no_gd_account));
            return "";
        }
        view.showSelectedAccount(index, accounts.get(index));
        return accounts.get(index).getAccountCode();
    }

    /**
     * Keeps the raw result in holdData for setHoldStockSelected, then turns it into rows and
     * column titles through queryBusiness.
     */
    @Override
    public void requestHoldList() {
        model.queryHold(new LofModel.QueryHoldCallBack() {
            @Override
            public void onQueryHoldSuccess(ColumnIndexBusiness data) {
                if (!view.isAlive()) {
                    return;
                }
                holdData =data;
                //查询持仓
                final List<QueryItem> items = queryBusiness.getItems(holdData);
                final TitleColumns titleColumns = queryBusiness.getTitle();
                view.showHoldList(titleColumns, items);
            }

            @Override
            public void onError(String msg) {
                if (!view.isAlive()) {
                    return;
                }
                view.showToast(msg);
            }
        });
    }

    /**
     * The fragment passes the security's extra value as stockAccount. On success the returned
     * result is formatted into the hs_fund_commend_id_is string; on failure the model's message is
     * passed unchanged. Either way the view shows the result dialog.
     */
    @Override
    public void entrust(String stockCode, String stockAccount, String account, String amount) {
        model.entrust(stockCode, stockAccount, account, amount, "", new LofModel.LofEntrustCallback() {
            @Override
            public void onEntrustSuccess(String result) {
                if (!view.isAlive()) {
                    return;
                }
                view.showEntrustResultDialog(true, String.format(FundApplication.getApplication().getString(R.string.hs_fund_commend_id_is), result));
            }

            @Override
            public void onError(String msg) {
                if (!view.isAlive()) {
                    return;
                }
                view.showEntrustResultDialog(false, msg);
            }
        });
    }
}
