/*
 * Drives the inquiry variant of the one-key screen: it loads the entry list through
 * ShareTransferModel, submits selected entries as a batch, looks up per-row enable amounts and
 * opens a detail page for a code. Each method starts one asynchronous model call and hands the
 * callback result to the View given to the constructor, which also receives this presenter through
 * setPresenter. The only stored state is ipoList, the last non-empty list received.
 */
package com.wellebex.sharetransfer.activity.ipo.onekey;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.sharetransfer.ShareTransferModel;
import com.wellebex.sharetransfer.activity.TransferItem;
import com.wellebex.winner.trade.model.SecurityItem;

import java.util.List;

public class InquiryOneKeyPresenter implements TransferOneKeyContract.Presenter {
    private TransferOneKeyContract.View view;
    private List<TransferItem> ipoList;

    public InquiryOneKeyPresenter(TransferOneKeyContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        requestIPOList();
    }

    @Override
    public void requestIPOList() {
        // A failed query shows its error and leaves the list currently on screen.
        ShareTransferModel.queryShareholders("9", "I", true, new ShareTransferModel.TransferCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleIpoList((List<TransferItem>) result);
                    }

                    @Override
                    public void onError(String msg) {
                        view.showErrorMsg(msg);
                    }

                    // A null or empty result shows null, and ipoList keeps whatever list an
                    // earlier call stored.
                    public void handleIpoList(List<TransferItem> list) {
                        if (list != null && list.size() > 0) {
                            ipoList = list;
                            view.showIPOList(ipoList);
                        } else {
                            view.showIPOList(null);
                        }
                    }
                });
    }

    @Override
    public void submit(List<TransferItem> sures) {
        // On success the result message string goes to the result dialog; a failure only shows the
        // error text, so no dialog opens.
        ShareTransferModel.submitBatchEntrust(sures, "IPS", new ShareTransferModel.TransferCallback() {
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
        // A configured detail URL takes priority: when it is non-blank the view opens it with the
        // code and no stock query is made.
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
                    // Navigation happens only for exactly one match with a positive code type;
                    // zero or several matches, a null entry or a query error leave the screen as
                    // it is.
                    if (securityItems != null && securityItems.size() == 1) {
                        SecurityItem securityItem = securityItems.get(0);
                        if (securityItem == null) {
                            return;
                        }

                        int codeType = securityItem.getSecurity().getCodeType();
                        if (codeType > 0) {
                            Stock stock = new Stock();
                            stock.setCodeInfo(securityItem.getSecurity());
                            stock.setStockName(securityItem.getName());
                            view.forward(stock);
                        }

                    }
                }
            });
        } else {
            view.forwardUrl(url, code);
        }

    }

    @Override
    public void queryEnableAmount(TransferItem item, String price, String amount, int position) {
        // The query is made with the typed price and amount; its success result is read as a
        // balance string and shown as the row's enable amount, while an error changes nothing.
        ShareTransferModel.submitShareTransfer(item.getMarket(), price, item.getStockCode(), amount, "IPS", new ShareTransferModel.TransferCallback() {
            @Override
            public void onSuccess(Object result) {
                handleEnableAmount((String) result);
            }

            @Override
            public void onError(String msg) {

            }

            public void handleEnableAmount(String balance) {
                String enableAmount = "- -";
                try {
                    // The balance is parsed as a double and truncated toward zero, e.g. "1500.8"
                    // gives "1500"; null or non-numeric text keeps "- -".
                    enableAmount = String.valueOf(Double.valueOf(Double.parseDouble(balance)).longValue());
                } catch (Exception e) {

                }
                // Storing the value on the item lets a rebound row show it again, and position
                // tells the view which row to refresh.
                item.setEnableAmount(enableAmount);
                view.refreshEnableAmount(position, enableAmount);
            }
        });
    }
}
