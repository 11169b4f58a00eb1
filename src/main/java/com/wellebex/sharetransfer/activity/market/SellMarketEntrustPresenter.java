/*
 * Sell-direction presenter for the share-transfer entrust screen. Most methods just call the base
 * presenter; queryEnable and entrust are overridden. Selling asks for the sellable amount without
 * a price through submitEntrust, and orders go out with "2" where the buy side passes "1".
 */
package com.wellebex.sharetransfer.activity.market;

import com.wellebex.sharetransfer.ShareTransferModel;
import com.wellebex.winner.trade.model.Account;
import com.wellebex.winner.trade.model.EntrustProp;
import com.wellebex.winner.trade.model.SecurityItem;

/**
 * 协议转让-行情接口-卖出报价的展示器。
 */

public class SellMarketEntrustPresenter extends BaseMarketEntrustPresenter {
    public SellMarketEntrustPresenter(TransferMarketEntrustContract.MarketEntrustView view){
        super(view);
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void queryStockAccount() {
        super.queryStockAccount();
    }

    @Override
    public void queryCodeSearch(String input) {
        super.queryCodeSearch(input);
    }

    @Override
    public void queryCodeSearch(String inputCode, String inputExtra) {
        super.queryCodeSearch(inputCode, inputExtra);
    }

    @Override
    public void queryStockQuote(SecurityItem stockOfCodeInput) {
        super.queryStockQuote(stockOfCodeInput);
    }

    @Override
    public void cancelAutoPush() {
        super.cancelAutoPush();
    }
    @Override
    public void queryEnable(SecurityItem stockOfCodeInput, Account account, String selectedPrice, EntrustProp selectedProp) {
        if(!isValidStock(stockOfCodeInput)) return;
        String selectedAccount = "";
        try {
            // A null account is caught here, and the request is then sent with an empty account
            // string.
            selectedAccount = account.getStockAccount();
        } catch (Exception e) {
        }
        ShareTransferModel.submitEntrust(stockOfCodeInput.getExtra(), selectedAccount, stockOfCodeInput.getCode(), selectedProp.getValue(), new ShareTransferModel.TransferCallback() {
            @Override
            public void onSuccess(Object data) {
                String enable = (String) data;
                handleAmount(enable);
            }

            @Override
            public void onError(String message) {
                // A failed request shows "--"; a successful reply that is not numeric shows "- -"
                // (see handleAmount).
                view.showEnableAmount("--");
            }

            public void handleAmount(String enable) {
                String enableStr = "- -";
                try {
                    // Drops the fraction, for example "800.0" gives "800".
                    enableStr = String.valueOf(Double.valueOf(Double.parseDouble(enable)).longValue());
                } catch (Exception e) {}
                view.showEnableAmount(enableStr);
            }
        });
    }

    @Override
    public void queryHold() {//查询持仓
        super.queryHold();
    }

    @Override
    public void entrust(String extra, String selectedAccount, String curCode, String curAmount, String selectedPrice, String selectedProp) {
        // Same order call as the base presenter, except the argument that is "1" for buying is "2"
        // here.
        ShareTransferModel.submitShareTransferOrder(extra, selectedAccount, curCode, curAmount, selectedPrice, selectedProp, "2", "1", new ShareTransferModel.TransferCallback() {
            @Override
            public void onSuccess(Object data) {
                String number = (String) data;
                handleEntrustNo(number);
            }

            @Override
            public void onError(String message) {
                view.showEntrustResult(false,message);
            }

            public void handleEntrustNo(String entrustNo) {
                view.showEntrustResult(true,"委托成功. 委托编号："+entrustNo);
            }
        });
    }


}
