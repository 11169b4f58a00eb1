/*
 * Purchase variant of the one-key presenter. start runs two independent queries, the entry list
 * and the available funds, each reporting to the View through its own callback. The list path is
 * chained: a non-empty result is stored in ipoList, then the entrust records are queried and
 * matching entries are removed before the view receives the list. Submission, per-row enable
 * amounts and detail navigation follow the same callback pattern.
 */
package com.wellebex.sharetransfer.activity.ipo.onekey;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.sharetransfer.ShareTransferModel;
import com.wellebex.sharetransfer.TransferRecord;
import com.wellebex.sharetransfer.activity.TransferItem;
import com.wellebex.winner.trade.model.SecurityItem;
import com.wellebex.winner.trade.model.TradeDataHolder;

import java.util.List;

public class PurchaseOneKeyPresenter implements TransferOneKeyContract.Presenter {
    private TransferOneKeyContract.View view;
    private List<TransferItem> ipoList;

    public PurchaseOneKeyPresenter(TransferOneKeyContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // The two calls are not ordered against each other; either callback may arrive first.
        requestIPOList();
        loadEnableMoney();
    }

    @Override
    public void requestIPOList() {
        ShareTransferModel.queryShareholders("9", "F", true, new ShareTransferModel.TransferCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleIpoList((List<TransferItem>) result);
                    }

                    @Override
                    public void onError(String msg) {
                        view.showErrorMsg(msg);
                    }

                    public void handleIpoList(List<TransferItem> list) {
                        // A non-empty list is shown only after the records query returns. If that
                        // query fails, the unfiltered list is shown.
                        if (list != null && list.size() > 0) {
                            ipoList = list;
                            filterSubmittedIpo();
                        } else {
                            // Null or empty shows null at once, with no records query, and ipoList
                            // keeps any earlier list.
                            view.showIPOList(null);
                        }
                    }
                });
    }

    @Override
    public void submit(List<TransferItem> sures) {
        // On success the result message goes to the result dialog; a failure only shows the error
        // text.
        ShareTransferModel.submitBatchEntrust(sures, "3", new ShareTransferModel.TransferCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSubmitResult((String) result);
            }

            @Override
            public void onError(String msg) {
                view.showErrorMsg(msg);
            }

            public void handleSubmitResult(String entrustMsg) {
                view.showEntrustResultDialog(entrustMsg);
            }
        });
    }

    @Override
    public void forward(String code) {
        // A non-blank configured URL is opened directly with the code; otherwise the lookup must
        // return exactly one entry with a positive code type before the view navigates, and lookup
        // errors are ignored.
        String url = ConfigManager2.getInstance().getServerConfig().getUrl("transfer_info_detail");
        if (CommonUtils.isBlank(url)) {
            ShareTransferModel.queryStockInfo(code, new ShareTransferModel.TransferCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleForwardResult((List<SecurityItem>) result);
                }

                @Override
                public void onError(String msg) {

                }

                public void handleForwardResult(List<SecurityItem> securityItems) {
                    if (securityItems != null && securityItems.size() == 1) {

                        SecurityItem item = securityItems.get(0);
                        if (item == null) {
                            return;
                        }
                        int codeType = item.getSecurity().getCodeType();

                        if (codeType > 0) {
                            Stock stock = new Stock();
                            stock.setCodeInfo(item.getSecurity());
                            stock.setStockName(item.getName());
                            view.forward(stock);
                        }
                    }
                }
            });
        } else {
            view.forwardUrl(url, code);
        }


    }


    /**
     * 查询已申购
     */
    private void filterSubmittedIpo() {
        // Reads and changes the shared ipoList, so it relies on handleIpoList having stored the
        // list just before.
        ShareTransferModel.queryEntrustRecords(new ShareTransferModel.TransferCallback() {
            @Override
            public void onSuccess(Object result) {

                filterByOrders((List<TradeDataHolder>) result);
            }

            @Override
            public void onError(String msg) {
                view.showIPOList(ipoList);
            }

            public void filterByOrders(List<TradeDataHolder> orderRecords) {
                //过滤已申购
                if (orderRecords != null && orderRecords.size() > 0) {
                    for (int i = ipoList.size() - 1; i >= 0; i--) {
                        // Every entry must be a TransferRecord for this cast to succeed.
                        TransferRecord item = (TransferRecord) ipoList.get(i);
                        for (int j = 0; j < orderRecords.size(); j++) {
                            TradeDataHolder order = orderRecords.get(j);
                            if (!"2".equals(order.getPrice()) && !"V".equals(order.getPrice())) {
                                orderRecords.remove(order);
                                j--;
                            } else if (item.getStockCode().equals(order.getStockCode()) && item.getMarket().equals(order.getStockName())) {
                                ipoList.remove(item);
                                break;
                            }
                        }
                    }
                    // Even when every entry is removed the view gets an empty list, not null.
                    view.showIPOList(ipoList);
                } else {
                    view.showIPOList(ipoList);
                }
            }
        });
    }

    @Override
    public void queryEnableAmount(TransferItem item, String price, String amount, int position) {
        ShareTransferModel.submitShareTransfer(item.getMarket(), price, item.getStockCode(), amount, "3", new ShareTransferModel.TransferCallback() {
            @Override
            public void onSuccess(Object result) {
                handleEnableAmount((String) result);
            }

            @Override
            public void onError(String msg) {

            }

            public void handleEnableAmount(String balance) {
                // The result is truncated toward zero, e.g. "800.9" gives "800"; null or
                // non-numeric text keeps "- -". It is stored on the item too, so a rebound row
                // shows it.
                String enableAmount = "- -";
                try {
                    enableAmount = String.valueOf(Double.valueOf(Double.parseDouble(balance)).longValue());
                } catch (Exception e) {

                }
                item.setEnableAmount(enableAmount);
                view.refreshEnableAmount(position, enableAmount);
            }
        });
    }

    /**
     * 加载可用资金
     */
    public void loadEnableMoney() {
        // The funds string goes to the view unchanged; a failed query leaves the last shown funds
        // in place.
        ShareTransferModel.queryEntrustStatus(new ShareTransferModel.TransferCallback() {
            @Override
            public void onSuccess(Object result) {
                handleEnableMoney((String) result);
            }

            @Override
            public void onError(String msg) {

            }

            public void handleEnableMoney(String available) {
                view.showEnableMoney(available);
            }
        });
    }
}
