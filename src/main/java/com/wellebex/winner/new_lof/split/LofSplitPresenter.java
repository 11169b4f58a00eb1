/*
 * Drives the split screen. It loads accounts and holdings, turns a fund code into a selected
 * security, fetches its NAV, latest price and splittable amount, and submits the split order
 * through LofModel. Each model callback returns early when view.isAlive() is false. Two pieces of
 * state are shared between calls: accounts, filled by loadAccounts and read by setCurrentAccount
 * and resolveAccountId, and holdResult, stored by requestHoldList and read by
 * setHoldStockSelected. This means those loads must finish before a fund can be matched to an
 * account or a holding row can be chosen.
 */
package com.wellebex.winner.new_lof.split;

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

/**
 * LOF业务
 * 拆分
 */

public class LofSplitPresenter implements LofSplitContract.Presenter{


    private LofModel model ;
    private LofSplitContract.View view ;
    /**
     * The last holdings result, used as a cursor: setIndex moves it to a row before fields are
     * read.
     */
    private ColumnIndexBusiness holdResult ;

    /**
     * Turns a holdings result into display rows and title columns.
     */
    private TradeQueryBusiness queryBusiness = TradeBusinessFactory.createQueryBusiness("") ;

    /**
     * Null until the first successful account load; afterwards the same list is cleared and
     * refilled on every reload.
     */
    private List<AccountItem> accounts ;

    public LofSplitPresenter(LofModel model,LofSplitContract.View view){
        this.model = model;
        this.view = view ;
        // Registers itself with the view, which is how the fragment's presenter field gets set.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // The two queries are issued back to back without waiting for each other.
        loadAccounts() ;
        requestHoldList() ;
    }

    @Override
    public void refresh(){
        requestHoldList() ;
    }


    public void loadAccounts(){
        model.queryAccounts(new LofModel.QueryAccountCallBack() {

            @Override
            public void onLoadAccountsSuccess(List<AccountItem> result) {
                if(!view.isAlive()) return;
                if (accounts == null)
                    accounts = new ArrayList<AccountItem>();
                else
                    accounts.clear();
                // The reused list is handed to initAccountView, which does nothing when it is
                // empty.
                accounts.addAll(result);

                view.initAccountView(accounts);
            }

            @Override
            public void onError(String errorMsg) {
                if(!view.isAlive()) return;
                view.showToast(errorMsg);
            }
        });
    }

    @Override
    public void setCurrentAccount(int position) {
        // Positions at or past the end of the list, or any call before accounts have loaded, are
        // ignored.
        if (accounts != null && accounts.size() > position) {
            AccountItem accountItem = accounts.get(position);
            view.showSelectedAccount(position, accountItem);
        }
    }

    public void checkSplitEnable(SecurityItem stockItem, String accountId){
        model.querySplitOrMergeEnable(stockItem, accountId,"",
                new LofModel.QuerySplitOrMergeEnableCallback() {
                    @Override
                    public void onQueryEnableSuccess(String enableAmount, String lastName) {
                        if(!view.isAlive()) return;
                        // The amount is passed on as text; showEnable formats it and decides
                        // whether the fill-all button is shown.
                        view.showEnable(enableAmount);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if(!view.isAlive()) return;
                        // "--" fails showEnable's parse, so the amount shows empty and the
                        // fill-all button is hidden.
                        view.showEnable("--");
                        view.showToast(errorMsg);
                    }
                });
    }

    @Override
    public void requestCode(String fuzzyCode, final boolean showResults){
        this.model.queryCode(fuzzyCode, new LofModel.QueryCodeCallBack() {
            @Override
            public void onQueryCodeSuccess(List<SecurityItem> items) {
                if(!view.isAlive()) return;
                // With showResults true the matches go to the search list. Otherwise a fund is
                // auto-selected only when exactly one matches; zero or several matches are dropped
                // without a message.
                if (showResults) {
                    view.showCodeQueryResult(items);
                }else if(items!=null && items.size()==1){
                    setStockSearchSelected(items.get(0));
                }

            }

            @Override
            public void onError(String errorMsg) {
                if(!view.isAlive()) return;
                view.showToast(errorMsg);
            }
        });
    }

    @Override
    public void setStockSearchSelected(SecurityItem stockItem){
        // Quotes are requested for every selection. The splittable amount is checked only when the
        // item has a name and a non-blank extra value, which is matched against account keys.
        loadQuotes(stockItem) ;
        if(stockItem.getDisplayName().length() > 0 && stockItem.getExtra().trim().length() > 0) {
            String accountId = resolveAccountId(stockItem.getExtra());
            checkSplitEnable(stockItem, accountId);
        }else{
            String error;
            // Otherwise the toast depends on the code type: a no-stock code, a code of type 12288,
            // or the generic unsupported message.
            if (AccountUtils.isNoStockCode(stockItem.getSecurity().getCodeType())) {
                error = FundApplication.getApplication().getString(R.string.hs_fund_no_stock_code);
            } else if (CommonUtils.isType12288(stockItem.getSecurity().getCodeType())) {
                error = FundApplication.getApplication().getString(R.string.hs_fund_no_prod_code);
            } else {
                error = FundApplication.getApplication().getString(R.string.hs_fund_no_this_code_unsupport_stock_trade);
            }
            view.showToast(error);
        }
        // The fund is shown in either case, after all queries have been issued.
        view.showStockInfo(stockItem);
    }

    @Override
    public void setHoldStockSelected(int selectedItem) {
        // Moves the stored holdings cursor to the tapped row and reads its stock_code, which is
        // then resolved through the same query path as a typed code.
        holdResult.setIndex(selectedItem) ;
        requestCode(holdResult.getString("stock_code"),false);
    }

    private void loadQuotes(SecurityItem stockItem) {
        // The NAV and latest price are fetched independently; a failure in one shows "--" for that
        // value plus a toast, and leaves the other alone.
        model.queryFundQuote(stockItem.getCode(), new LofModel.QueryFundQuoteCallback() {
            @Override
            public void onQueryFundQuoteSuccess(String yesterdayNav) {
                if(!view.isAlive()) return;
                view.showYesterdayNav(yesterdayNav);
            }

            @Override
            public void onError(String errorMsg) {
                if(!view.isAlive()) return;
                view.showYesterdayNav("--");
                view.showToast(errorMsg);
            }
        });

        model.queryQuote(stockItem.getSecurity(), new LofModel.QueryQuoteCallback() {
            @Override
            public void onQueryQuoteSuccess(String newPrice) {
                if(!view.isAlive()) return;
                view.showNewPrice(newPrice);
            }

            @Override
            public void onError(String errorMsg) {
                if(!view.isAlive()) return;
                view.showNewPrice("--");
                view.showToast(errorMsg);
            }
        });
    }

    /**
     * Returns the account id of the first account whose key equals extra, and also selects that
     * account in the view. When none matches it shows a toast and returns an empty string, which
     * the caller still passes to the enable query.
     */
    private String resolveAccountId(String extra) {
        int position = -1;
        for(int i = 0;i < accounts.size(); i++){
            AccountItem account = accounts.get(i) ;
            if(account.getAccountKey().equals(extra)) {
                position = i;
                break;
            }
        }
        if (position < 0) {
            view.showToast(FundApplication.getApplication().getResources().getString(R.string.hs_fund_no_gd_account));
            return "";
        }
        view.showSelectedAccount(position,accounts.get(position));
        return accounts.get(position).getAccountId();
    }

    @Override
    public void requestHoldList(){
        model.queryHold(new LofModel.QueryHoldCallBack() {
            @Override
            public void onQueryHoldSuccess(ColumnIndexBusiness result) {
                if(!view.isAlive()) return;
                // Stored before rendering so a tap on any row shown can be mapped back through
                // setIndex.
                holdResult = result;
                List<QueryItem> items = queryBusiness.getItems(result);
                TitleColumns columns = queryBusiness.getTitle();

                view.showHoldList(columns,items);
            }

            @Override
            public void onError(String errorMsg) {
                if(!view.isAlive()) return;
                view.showToast(errorMsg);
            }
        });
    }

    @Override
    public void entrust(String fundCode,String stockCode,String stockAccount,String amount) {
        model.entrust(fundCode,stockCode,stockAccount,amount,"",new LofModel.LofEntrustCallback() {
            @Override
            public void onEntrustSuccess(String entrustId) {
                if(!view.isAlive()) return;
                // The success text is built by inserting the order id into a formatted string
                // resource. Both success and failure are reported through the result dialog rather
                // than a toast.
                view.showEntrustResultDialog(true,String.format(FundApplication.getApplication().getString(R.string.hs_fund_commend_id_is), entrustId));
            }

            @Override
            public void onError(String errorMsg) {
                if(!view.isAlive()) return;
                view.showEntrustResultDialog(false, errorMsg) ;
            }
        });
    }

}
