/*
 * Drives the redeem screen: it loads accounts and holdings through LofModel, turns a chosen fund
 * code into a SecurityItem, fetches its quotes and redeemable amount, and sends redeem orders.
 * Each model callback returns early when view.isAlive() is false, and otherwise answers through
 * one of the view's show* methods. accounts and holdResult are shared state: accounts, filled by
 * loadAccounts, is read by setCurrentAccount and resolveAccountId, and holdResult, from the last
 * successful hold query, is read by setHoldStockSelected. Both are null until their first query
 * succeeds, so picking a hold row needs a finished hold query, and resolving an account needs the
 * accounts to have loaded.
 */
package com.wellebex.winner.new_lof.redeem;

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

public class LofRedeemPresenter implements LofRedeemContract.Presenter {


    private LofRedeemContract.View view;
    private LofModel model;
    private List<AccountItem> accounts;
    private TradeQueryBusiness queryBusiness;
    private ColumnIndexBusiness holdResult;

    public LofRedeemPresenter(LofModel model,LofRedeemContract.View view){
        // Turns a raw hold result into list rows and column titles in requestHoldList.
        this.queryBusiness = TradeBusinessFactory.createQueryBusiness("");
        this.model = model;
        this.view = view;
        // Registers itself with the view, so constructing the presenter binds both sides.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        loadAccounts();
        requestHoldList();
    }

    @Override
    public void refresh() {
         requestHoldList();
    }


    public void loadAccounts() {
        model.queryAccounts(new LofModel.QueryAccountCallBack() {
            @Override
            public void onLoadAccountsSuccess(List<AccountItem> list) {
                if(!view.isAlive()) return ;
                // The same list instance is reused: it is cleared and refilled, then handed to the
                // view on each load.
                if(null == accounts){
                     accounts = new ArrayList<>();
                }else{
                    accounts.clear();
                }
                accounts.addAll(list);
                view.initAccountView(accounts);
            }

            @Override
            public void onError(String msg) {
                if(!view.isAlive()) return ;
                view.showToast(msg);
            }
        });
    }

    @Override
    public void setCurrentAccount(int index) {
        // Does nothing if the accounts have not loaded yet or if the index is past the end.
        if(null == accounts||  index >= accounts.size()) return;
        AccountItem accountItem = accounts.get(index);
        view.showSelectedAccount(index,accountItem);
    }




    public void loadEnableAmount(SecurityItem stock, String gdAccount) {
        model.queryLofEnable(stock, gdAccount, "", new LofModel.QueryLofEnableCallback() {
            @Override
            public void onQueryEnableSuccess(String enable) {
                if(!view.isAlive()) return ;
                view.showEnable(enable);
            }

            @Override
            public void onError(String msg) {
                if(!view.isAlive()) return ;
                // "--" fails the number parse in showEnable, so the enable label goes blank and
                // the get-all button is hidden.
                view.showEnable("--");
                view.showToast(msg);
            }
        });
    }

    @Override
    public void requestCode(String code, final boolean isSearch) {
        model.queryCode(code, new LofModel.QueryCodeCallBack() {
            @Override
            public void onQueryCodeSuccess(List<SecurityItem> stocks) {
                if(!view.isAlive()) return ;
                // With isSearch false, a form is filled only by an exact single match. Zero or two
                // or more matches leave the form as it is.
                if (isSearch) {
                    view.showCodeQueryResult(stocks);
                } else if (null != stocks && stocks.size() == 1) {
                    setStockSearchSelected(stocks.get(0));
                }
            }

            @Override
            public void onError(String msg) {
                if(!view.isAlive()) return ;
                view.showToast(msg);
            }
        });
    }

    @Override
    public void setStockSearchSelected(SecurityItem stock) {
        // Quotes are requested for every stock. The enable amount is requested only when the
        // display name is non-empty and getExtra() is not blank, and getExtra() is used as the
        // stockholder account to look up.
        loadQuotes(stock);
        if(stock.getDisplayName().length()>0&&stock.getExtra().trim().length()>0){
            loadEnableAmount(stock,resolveAccountId(stock.getExtra()));
        }else{
            String msg = "";
            // The failure message depends on the code type: stock, then product, then a general
            // unsupported message.
            if (AccountUtils.isStockCodeType(stock.getSecurity()
                .getCodeType()))
                msg = FundApplication.getApplication().getString(R.string.hs_fund_no_stock_code);
            else if (CommonUtils.isProductCodeType(stock.getSecurity()
                .getCodeType()))
                msg = FundApplication.getApplication().getString(R.string.hs_fund_no_prod_code);
            else msg = FundApplication.getApplication().getString(R.string.hs_fund_no_this_code_unsupport_stock_trade);
            view.showToast(msg);
        }
        // Runs in both branches, so the form shows the stock even when it cannot be redeemed.
        view.showStockInfo(stock);

    }

    @Override
    public void setHoldStockSelected(int index) {
        // Moves the hold result's cursor to the tapped row before reading stock_code from it. This
        // fails if no hold query has succeeded yet.
        holdResult.setIndex(index);
        String stockCode = holdResult.getString("stock_code");
        requestCode(stockCode,false);
    }

    private void loadQuotes(SecurityItem stock) {
        // The fund-quote and price queries are independent, and each failure shows "--" and a
        // toast for its own field only.
        model.queryFundQuote(stock.getCode(), new LofModel.QueryFundQuoteCallback() {
            @Override
            public void onQueryFundQuoteSuccess(String yNav) {
                if (!view.isAlive()) return;
                view.showYesterdayNav(yNav);
            }

            @Override
            public void onError(String msg) {
                if (!view.isAlive()) return;
                view.showYesterdayNav("--");
                view.showToast(msg);
            }
        });
        model.queryQuote(stock.getSecurity(), new LofModel.QueryQuoteCallback() {
            @Override
            public void onQueryQuoteSuccess(String newPrice) {
                if (!view.isAlive()) return;
                view.showNewPrice(newPrice);
            }

            @Override
            public void onError(String msg) {
                if (!view.isAlive()) return;
                view.showNewPrice("--");
                view.showToast(msg);
            }
        });
    }

    /**
     * Finds the first account whose stock account equals gdAccount. As a side effect, it also
     * selects that account in the view. With no match it shows a toast and returns "", which is
     * then passed to queryLofEnable.
     */
    private String resolveAccountId(String gdAccount){
        int index = -1;
        for(int i=0;i<accounts.size();i++){
            if(accounts.get(i).getStockAccount().equals(gdAccount)){
                index = i;
                break;
            }
        }
        if(index<0){
            view.showToast(FundApplication.getApplication().getResources().getString(R.string.hs_fund_no_gd_account));
            return "";
        }
        view.showSelectedAccount(index,accounts.get(index));
        return accounts.get(index).getAccountId();
    }

    @Override
    public void requestHoldList() {
        model.queryHold(new LofModel.QueryHoldCallBack() {
            @Override
            public void onQueryHoldSuccess(ColumnIndexBusiness result) {
                if(!view.isAlive()) return ;
                // holdResult is replaced only on success, so after an error, row taps still read
                // the previous result.
                holdResult = result;
                List<QueryItem> queryItems = queryBusiness.getItems(result);
                TitleColumns titleColumns = queryBusiness.getTitle();
                view.showHoldList(titleColumns,queryItems);
            }

            @Override
            public void onError(String msg) {
                if(!view.isAlive()) return ;
                view.showToast(msg);
            }

        });
    }

    @Override
    public void entrust(String stockCode, String stockName, String accountId, String amount) {
        model.entrust(stockCode, stockName, accountId, amount, "", new LofModel.LofEntrustCallback() {

            @Override
            public void onEntrustSuccess(String commId) {
                if(!view.isAlive()) return ;
                // The commission id is formatted into the success string. Both outcomes go to
                // showEntrustResultDialog, which re-enables submit.
                view.showEntrustResultDialog(true,String.format(FundApplication.getApplication().getString(R.string.hs_fund_commend_id_is), commId));
            }

            @Override
            public void onError(String msg) {
                if(!view.isAlive()) return ;
                view.showEntrustResultDialog(false,msg);
            }
        });
    }


}
