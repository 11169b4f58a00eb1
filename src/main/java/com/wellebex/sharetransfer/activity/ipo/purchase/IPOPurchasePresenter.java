/*
 * Loads the accounts and IPO records for the subscription screen and submits subscription orders,
 * pushing every result to the TransferIPOContract.View it registers itself with in the
 * constructor. start issues both the holdings request and the IPO list request. A non-empty list
 * leads to an entrust-record query: matched records are marked, selected ones are sorted first,
 * and each match fires one more request whose parsed number becomes that record's remark. All
 * requests go through ShareTransferModel callbacks, and every onError except the one for order
 * submission is empty, so a failed load leaves the screen as it was.
 */
package com.wellebex.sharetransfer.activity.ipo.purchase;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.sharetransfer.ShareTransferModel;
import com.wellebex.sharetransfer.TransferRecord;
import com.wellebex.sharetransfer.activity.ipo.TransferIPOContract;
import com.wellebex.winner.trade.model.Account;
import com.wellebex.winner.trade.model.SecurityItem;
import com.wellebex.winner.trade.model.TradeDataHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IPOPurchasePresenter implements TransferIPOContract.Presenter {

    private TransferIPOContract.View view;

    /**
     * Holds the last non-empty IPO list; the entrust callback marks, sorts and shows it, and the
     * remark callbacks update its items.
     */
    private List<TransferRecord> records;

    /**
     * Registering here is what fills the fragment's presenter field, so the presenter must be
     * created before the fragment resumes.
     */
    public IPOPurchasePresenter(TransferIPOContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        loadAccounts();
        loadIpoList();
    }

    private void loadIpoList(){
        ShareTransferModel.queryShareholderItems("9", "F",true, new ShareTransferModel.TransferCallback() {
            @Override
            public void onSuccess(Object result) {
                handleIpoList((List<TransferRecord>) result);
            }

            public void handleIpoList(List<TransferRecord> _result) {
                // A null or empty result shows the empty state at once; a non-empty list is only
                // shown later, from the entrust callback.
                if (_result != null && _result.size() > 0) {
                    matchEntrustRecords();
                    records = _result;
                } else {
                    view.showIPOList(null);
                }
            }

            @Override
            public void onError(String errMsg) {
            }
        });
    }

    private void matchEntrustRecords(){
        ShareTransferModel.queryEntrustRecords(new ShareTransferModel.TransferCallback() {
            @Override
            public void onSuccess(Object result) {
                handleEntrustRecords((List<TradeDataHolder>) result);
            }

            public void handleEntrustRecords(List<TradeDataHolder> entrustlist) {
                if (entrustlist != null && entrustlist.size() > 0) {
                    // Drop entrusts not in state "2" or "V"; mark each record with its first matching entrust
                    for(int i= 0; i< records.size(); i++){
                        TransferRecord iPORecord = records.get(i);
                        for (int j = 0; j < entrustlist.size(); j++) {
                            TradeDataHolder entrust = entrustlist.get(j);
                            if (!"2".equals(entrust.getPrice()) && !"V".equals(entrust.getPrice())) {
                                entrustlist.remove(entrust);
                                j--;
                            } else if (iPORecord.getStockCode().equals(entrust.getStockCode()) && iPORecord.getMarket().equals(entrust.getStockName())) {
                                iPORecord.setSelected(true);
                                iPORecord.setEntrustRecord(entrust);
                                loadRemark(iPORecord);
                                entrustlist.remove(entrust);
                                break;
                            }
                        }
                    }
                    // Collections.sort is stable, so selected records move to the front and each
                    // group keeps its order: [a, b*, c, d*] becomes [b*, d*, a, c].
                    Collections.sort(records, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareRecords((TransferRecord) o1, (TransferRecord) o2);
                        }

                        public int compareRecords(TransferRecord record1, TransferRecord record2) {
                            if (record1.getSelected() && record2.getSelected())
                                return 0;
                            if (!record1.getSelected() && !record2.getSelected())
                                return 0;
                            if (record1.getSelected())
                                return -1;
                            return 1;
                        }
                    });
                    view.showIPOList(records);
                } else {
                    // With no entrust records the list is shown unsorted and nothing is marked
                    // selected.
                    view.showIPOList(records);
                }
            }

            @Override
            public void onError(String errMsg) {
            }
        });
    }

    private void loadRemark(TransferRecord iPORecord){
        TradeDataHolder data = iPORecord.getEntrustRecord();
        // The request's arguments all come from the matched entrust record; each matched record
        // gets its own request, and each answer refreshes only that record's row.
        ShareTransferModel.submitShareTransfer(data.getStockName(),data.getTradeDate(),data.getStockCode(),data.getQuantity(),data.getStatus(),new ShareTransferModel.TransferCallback(){

            @Override
            public void onSuccess(Object result) {
                handleRemark((String)result);
            }
            public void handleRemark(String _result) {
                // "150.0" becomes "150" and "12.9" is cut to "12" by longValue; a null or
                // non-numeric answer fails parsing and leaves "- -".
                String remark = "- -";
                try {
                    Double value = Double.parseDouble(_result);
                    remark = String.valueOf(value.longValue());
                } catch (Exception e) {

                }
                iPORecord.setRemark(remark);
                view.refreshIPOList(iPORecord);
            }

            @Override
            public void onError(String errMsg) {
            }
        });
    }

    private void loadAccounts(){
        ClientSession cs = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        // Without a current session no request is made, so the keyboard keeps whatever accounts it
        // already had.
        if (cs != null) {
            ShareTransferModel.queryHoldings(cs, new ShareTransferModel.TransferCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleAccounts((List<Account>) result);
                }

                public void handleAccounts(List<Account> args) {
                    view.showAccounts(args);
                }

                @Override
                public void onError(String errMsg) {

                }
            });
        }
    }

    @Override
    public void queryEnableAmount(final TransferRecord record,Account account,String price){
        // A null account is caught here and the query still goes out with an empty account id.
        String account_id = "";
        try {
            account_id = account.getAccountId();
        } catch (Exception e) {

        }
        ShareTransferModel.submitShareTransfer(record.getMarket(), account_id, record.getStockCode(), price,"3", new ShareTransferModel.TransferCallback() {

            @Override
            public void onSuccess(Object result) {
                handleEnableAmount((String)result);
            }
            public void handleEnableAmount(String _result) {
                // Parsed the same way as the remark: "300.0" shows "300", and an unparsable answer
                // shows "- -".
                String enableAmount = "- -";
                try {
                    Double value = Double.parseDouble(_result);
                    enableAmount = String.valueOf(value.longValue());
                } catch (Exception e) {

                }
                view.showEnable(enableAmount);
            }

            @Override
            public void onError(String errMsg) {
            }
        });
    }

    @Override
    public void entrust(String stock_type, String account_id, String stock_code, String entrustPrice, String entrustNum) {
        // entrustNum is passed before entrustPrice, following submitShareTransferOrder's parameter
        // order rather than this method's.
        ShareTransferModel.submitShareTransferOrder(stock_type, account_id, stock_code, entrustNum, entrustPrice,"3", "1", "1", new ShareTransferModel.TransferCallback() {

            @Override
            public void onSuccess(Object result) {
                handleEntrustResult((String)result);
            }

            @Override
            public void onError(String errMsg) {
                // The server's error text is shown in the failure dialog; a success shows the
                // returned entrust number instead.
                view.showEntrustResultDialog(false, errMsg);
            }

            public void handleEntrustResult(String entrust_no) {
                view.showEntrustResultDialog(true, "委托成功. 委托编号：" + entrust_no);
            }
        });
    }

    @Override
    public void forward(String stockCode) {
        String configUrl = ConfigManager2.getInstance().getServerConfig().getUrl("transfer_info_detail");
        // A configured "transfer_info_detail" URL wins and opens through forwardUrl; only a blank
        // one falls back to looking up the stock.
        if(CommonUtils.isBlank(configUrl)){
            ShareTransferModel.queryStockInfo(stockCode,new ShareTransferModel.TransferCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleStock((List<SecurityItem>) result);
                }

                public void handleStock(List<SecurityItem> items){
                    // Only an answer with exactly one item is used; zero or several items, a null
                    // item, or a codeType of 0 or below do nothing.
                    if(items!=null && items.size() ==1){
                        SecurityItem item = items.get(0);
                        if(item ==null ){
                            return;
                        }
                        if(item.getSecurity().getCodeType() > 0) {
                            Stock stock = new Stock();
                            stock.setCodeInfo(item.getSecurity());
                            stock.setStockName(item.getName());
                            view.forward(stock);
                        }
                    }
                }

                @Override
                public void onError(String errMsg) {
                }
            });
        }else{
            view.forwardUrl(configUrl, stockCode);
        }

    }

}
