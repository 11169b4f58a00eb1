/*
 * Acts as the presenter for the IPO ask-price screen. It fetches shareholder accounts and the list
 * of offerings through ShareTransferModel, then hands each result to the view it was built with.
 * The constructor registers itself on that view, so the view can call start, queryEnableAmount,
 * entrust and forward. Every request is asynchronous and answers only through a callback. These
 * callbacks do no thread switching of their own, so the view must move UI work to the main thread
 * itself.
 */
package com.wellebex.sharetransfer.activity.ipo.ask;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.sharetransfer.ShareTransferModel;
import com.wellebex.sharetransfer.TransferRecord;
import com.wellebex.sharetransfer.activity.ipo.TransferIPOContract;
import com.wellebex.winner.trade.model.Account;
import com.wellebex.winner.trade.model.SecurityItem;

import java.util.List;

public class AskPriceHelper implements TransferIPOContract.Presenter {
    private TransferIPOContract.View view;

    /**
     * The view must not be null, because setPresenter is called on it straight away.
     */
    public AskPriceHelper(TransferIPOContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * Only a non-empty reply is stored here, so an empty or null reply leaves the previous list in
     * place while the view is told to show nothing.
     */
    private List<TransferRecord> ipoList;

    @Override
    public void start() {
        // Both loads are started back to back and neither waits for the other, so the view may
        // receive accounts and offerings in either order.
        loadAccounts();
        loadIPOList();
    }

    private void loadIPOList() {

        // Both a null and an empty reply reach the view as null, which the view treats as having
        // no data.
        ShareTransferModel.queryShareholderItems("9", "I", true, new ShareTransferModel.TransferCallback() {
            @Override
            public void onSuccess(Object object) {
                handleIPOList((List<TransferRecord>) object);
            }

            public void handleIPOList(List<TransferRecord> list) {
                if (list != null && list.size() > 0) {
                    ipoList = list;
                    view.showIPOList(ipoList);
                } else {
                    view.showIPOList(null);
                }
            }

            @Override
            public void onError(String error) {

            }

        });


    }

    private void loadAccounts() {
        // Without a current session no holdings request is made, and the view's account list is
        // left as it was.
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (session != null) {
            ShareTransferModel.queryHoldings(session, new ShareTransferModel.TransferCallback() {
                @Override
                public void onSuccess(Object object) {
                    handleAccounts((List<Account>) object);
                }

                public void handleAccounts(List<Account> accounts) {
                    view.showAccounts(accounts);
                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }

    @Override
    public void queryEnableAmount(TransferRecord record, Account account, String price) {

        // A null account throws inside the try and leaves accountCode empty, so the request still
        // goes out with an empty account.
        String accountCode = "";
        try {
            accountCode = account.getStockAccount();
        } catch (Exception e) {
        }

        // The reply to this request is read as the enable amount text, not as an order number.
        ShareTransferModel.submitShareTransfer(
                record.getMarket(),
                accountCode,
                record.getStockCode(),
                price,
                "IPS", new ShareTransferModel.TransferCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleEnableAmount((String) object);
                    }

                    public void handleEnableAmount(String amountText) {
                        String value = "- -";
                        try {
                            // Parses the reply as a double and truncates it toward zero, so
                            // "1500.7" becomes "1500". A null or non-numeric reply keeps the "- -"
                            // placeholder.
                            value = String.valueOf(Double.valueOf(Double.parseDouble(amountText)).longValue());
                        } catch (Exception e) {
                        }
                        view.showEnable(value);
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }

    @Override
    public void entrust(String market, String accountCode, String stockCode, String price, String amount) {

        // The callback reports both outcomes as a result dialog: success with the returned entrust
        // number, failure with the error text.
        ShareTransferModel.submitShareTransferOrder(market,
                accountCode,
                stockCode,
                amount,
                price,
                "IPS",
                "1",
                "1",
                new ShareTransferModel.TransferCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleEntrustResult((String) object);
                    }

                    @Override
                    public void onError(String error) {
                        view.showEntrustResultDialog(false, error);
                    }

                    public void handleEntrustResult(String entrustNo) {
                        view.showEntrustResultDialog(true, "委托成功. 委托编号：" + entrustNo);
                    }
                });
    }

    @Override
    public void forward(String code) {
        // A configured detail URL takes precedence, and the stock is looked up and opened natively
        // only when that URL is blank.
        String url = ConfigManager2.getInstance().getServerConfig().getUrl("transfer_info_detail");
        if (CommonUtils.isBlank(url)) {
            ShareTransferModel.queryStockInfo(code, new ShareTransferModel.TransferCallback() {
                @Override
                public void onSuccess(Object object) {
                    handleStockInfo((List<SecurityItem>) object);
                }

                public void handleStockInfo(List<SecurityItem> list) {
                    // Navigates only when exactly one match comes back, it is non-null and its
                    // code type is positive. Any other reply is ignored without a message.
                    if (list != null && list.size() == 1) {
                        SecurityItem item = list.get(0);
                        if (item == null) return;
                        if (item.getSecurity().getCodeType() > 0) {
                            Stock stock = new Stock();
                            stock.setCodeInfo(item.getSecurity());
                            stock.setStockName(item.getName());
                            view.forward(stock);
                        }
                    }
                }

                @Override
                public void onError(String error) {

                }
            });
        } else {
            view.forwardUrl(url, code);
        }
    }
}
