/*
 * Presenter for the offer pre-acceptance screen, sitting between an OfferPreAcceptanceView and a
 * RequestModel. loadAccounts caches the account list. queryStockByCode looks up a code, chooses
 * one result row and hands it to handleStockInfo, which stores the stock, links it to the matching
 * account, then queries the reference value and the offer info. submitEntrust places an order for
 * the stored stock. Accounts should be loaded before a code is queried: with no accounts,
 * resolveAccountCode returns "" and the reference query returns at once. Each network callback
 * checks view.isAlive() before touching the view.
 */
package com.wellebex.sharetransferoffer.fragment;

import com.wellebex.armo.sdk.common.busi.request3.StockInfoRequest;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.sharetransferoffer.model.AccountStockInfo;
import com.wellebex.sharetransferoffer.model.EntrustRequest;
import com.wellebex.sharetransferoffer.model.OfferInfo;
import com.wellebex.sharetransferoffer.model.RequestModel;
import com.wellebex.winner.trade.model.AccountItem;

import java.util.List;

/**
 * Description: 要约预受的presenter
 */

final class OfferPreAcceptancePresenter {

    /**
     * Never replaced after construction; every callback goes through it.
     */
    private OfferPreAcceptanceView view;
    /**
     * Set by the latest code query, even one whose result is rejected; read by the reference,
     * offer and entrust requests.
     */
    private AccountStockInfo stockInfo;
    private RequestModel requestModel;
    private List<AccountItem> accounts;

    public OfferPreAcceptancePresenter(OfferPreAcceptanceView view) {
        this.view = view;
        requestModel = new RequestModel();
    }

    /**
     * 刷新账户列表
     */
    public void loadAccounts() {
        requestModel.queryAccounts(new RequestModel.QueryAccountCallBack() {
            @Override
            public void onLoadAccountsSuccess(List<AccountItem> result) {
                // Callbacks can arrive after the screen is gone, so results are dropped unless the
                // view is alive.
                if (!view.isAlive()) return;
                accounts = result;
                view.initAccountView(accounts);
            }

            @Override
            public void onError(String message) {
                if (!view.isAlive()) return;
                view.showToast(message);
            }
        });
    }

    /**
     * 输入代码自动联动股东账号
     */
    public void queryStockByCode(String code) {
        if (CommonUtils.isBlank(code)) return;
        requestModel.queryCode(code, new RequestModel.QueryCodeCallBack() {
            @Override
            public void onQueryCodeSuccess(StockInfoRequest result) {
                if (!view.isAlive()) return;
                // 遍历所有结果，找到exchange_type为1/D且stock_type为8，或exchange_type为2/H且stock_type为0的记录
                int rowCount = result.getRowCount();
                boolean isRightRecord = false;
                for (int i = 0; i < rowCount; i++) {
                    result.setIndex(i);
                    // Local variable holding the exchange type; it shadows the method's code
                    // parameter inside this callback.
                    String code = result.getExchangeType();
                    String type = result.getStockType();
                    // Rows missing either field are skipped, never matched.
                    if (CommonUtils.isBlank(code) || CommonUtils.isBlank(type)) {
                        continue;
                    }
                    if ((code.equals("1") || code.equals("D")) && type.equals("8")) {
                        isRightRecord = true;
                        break;
                    }
                    if ((code.equals("2") || code.equals("H")) && type.equals("0")) {
                        isRightRecord = true;
                        break;
                    }
                }
                // With no matching row the first row is used, so one row is still read from the
                // result.
                if (!isRightRecord) {
                    // 没找到正确的记录
                    result.setIndex(0);
                }

                // Reads the row under the cursor left by the loop or by the fallback.
                AccountStockInfo stockInfo = new AccountStockInfo(
                        result.getStockCode(),
                        result.getString("relative_code"),
                        result.getStockName(),
                        result.getExchangeType(),
                        result.getStockType());
                handleStockInfo(stockInfo);
            }

            @Override
            public void onError(String message) {
                if (!view.isAlive()) return;
                view.showToast(message);
            }
        });
    }

    private void queryOfferInfo() {
        if (stockInfo == null || CommonUtils.isBlank(stockInfo.getCode())) return;
        requestModel.queryOfferInfo(stockInfo.getCode(), new RequestModel.QueryOfferInfoCallBack() {
            @Override
            public void onQuerySuccess(OfferInfo offerInfo) {
                if (!view.isAlive()) return;
                view.showOfferInfo(offerInfo);
            }

            @Override
            public void onError(String message) {
                if (!view.isAlive()) return;
                view.showToast(message);
            }
        });
    }

    /**
     * 查询参考价格
     *
     * @param account 股东账号
     */
    public void queryReferenceValue(String account) {
        // A blank account, as returned by resolveAccountCode when no account matches, skips the
        // query entirely.
        if (stockInfo == null || CommonUtils.isBlank(account)) return;
        requestModel.queryReferenceValue(
                stockInfo,
                account,
                view.getEntrustProp(),
                view.getEntrustBs(),
                new RequestModel.QueryReferenceValueCallBack() {
                    @Override
                    public void onQueryReferenceValueSuccess(String result) {
                        if (!view.isAlive()) return;
                        view.showReferenceValue(result);
                    }

                    @Override
                    public void onError(String message) {
                        if (!view.isAlive()) return;
                        // On failure, "--" replaces any previous reference value so a stale price
                        // is not left shown.
                        view.showReferenceValue("--");
                        view.showToast(message);
                    }
                });
    }

    /**
     * 提交委托
     */
    public void submitEntrust(String buy, String price, String qty) {
        // Trades the stock from the latest code query, using the entrust property the view
        // currently holds.
        requestModel.entrust(
                stockInfo, buy, price, view.getEntrustProp(), qty,
                new RequestModel.EntrustCallback() {
                    @Override
                    public void onEntrustSuccess(EntrustRequest result) {
                        if (!view.isAlive()) return;
                        // Success shows the entrust number from the response; failure shows the
                        // server message in the same dialog.
                        view.showEntrustResultDialog(true, String.format("委托号为：%s", result.getEntrustNo()));
                    }

                    @Override
                    public void onError(String message) {
                        if (!view.isAlive()) return;
                        view.showEntrustResultDialog(false, message);
                    }
                });
    }

    private void handleStockInfo(AccountStockInfo stockInfo) {
        this.stockInfo = stockInfo;
        // A blank name or exchange type is taken as no such code; the stock is still stored and
        // shown, but no follow-up queries are made.
        if (this.stockInfo.getName().trim().length() <= 0
                || this.stockInfo.getExchangeType().trim().length() <= 0) {
            view.showToast("无此代码，或该账号不支持此类股票交易");
        } else {
            final String buy = this.stockInfo.getExchangeType();
            // 先查询并填充一个参考价
            final String buyNum = resolveAccountCode(buy);
            queryReferenceValue(buyNum);
            // 查询要约信息
            queryOfferInfo();
        }
        // 填充界面
        view.showQueryStock(this.stockInfo);
    }

    //返回对应的股东账号
    private String resolveAccountCode(String buy) {
        // Example: accounts with exchange types ["2", "1"] and buy "1" give i = 1; the view
        // selects row 1 and that account's stock account is returned. The first match wins.
        if (accounts == null || accounts.isEmpty()) return "";
        // 搜索buy对应的股东账号
        int i = -1;
        for (int j = 0; j < accounts.size(); j++) {
            if (accounts.get(j).getExchangeType().equals(buy)) {
                i = j;
                break;
            }
        }
        // 选择列表中对应的账户
        if (i < 0) {
            view.showToast("未找到对应的股东帐号");
            return "";
        } else {
            // Moves the view's account selection to the matched row.
            view.showCodeLinkageAccount(i);
            return accounts.get(i).getStockAccount();
        }
    }

    public AccountStockInfo getStockInfo() {
        return stockInfo;
    }

    public List<AccountItem> getAccounts() {
        return accounts;
    }

    public void reloadAccounts() {
        requestModel.destroy();
    }
}
