/*
 * Drives the share-transfer entrust screen by querying through ShareTransferModel and pushing each
 * result to a MarketEntrustView. A typical flow is: start loads the holder accounts and the
 * entrust methods; an exact code lookup resolves a SecurityItem; queryStockQuote fetches the quote
 * and then the five-level order book. Loading the order book stores the chosen stock in
 * selectedStock and registers for auto push, and later pushes for that stock refresh the order
 * book. queryEnable and entrust then ask for the available amount and submit the order. Every
 * server call is asynchronous, and each result goes only to the view.
 */
package com.wellebex.sharetransfer.activity.market;

import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteBourse;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.quote.widget.fiveprice.FivePriceData;
import com.wellebex.sharetransfer.ShareTransferModel;
import com.wellebex.winner.trade.model.Account;
import com.wellebex.winner.trade.model.EntrustProp;
import com.wellebex.winner.trade.model.SecurityItem;
import com.wellebex.winner.trade.utils.FivePriceConverter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Base presenter for the buy direction; SellMarketEntrustPresenter overrides queryEnable and
 * entrust for selling. It is also the quote push listener, and selectedStock is the only state its
 * callbacks share.
 */
public class BaseMarketEntrustPresenter implements OnQuotePushListener, TransferMarketEntrustContract.MarketEntrustPresenter {
    protected TransferMarketEntrustContract.MarketEntrustView view;
    /**
     * Calls view.setPresenter(this) at once, so the view and presenter are linked as soon as the
     * constructor returns.
     */
    public BaseMarketEntrustPresenter(TransferMarketEntrustContract.MarketEntrustView view){
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // Both requests start here; the account list arrives asynchronously, while the entrust
        // methods reach the view before start returns.
        queryStockAccount();
        loadEntrustProps();
    }

    @Override
    public void queryStockAccount() {//查询股东账号
        // When there is no current session, nothing is queried and the view gets no account list.
        ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if(session != null)
            ShareTransferModel.queryHoldings(session, new ShareTransferModel.TransferCallback() {
                @Override
                public void onSuccess(Object data) {
                    List<Account> accountList = (List<Account>) data;
                    handleAccounts(accountList);
                }
                @Override
                public void onError(String message) {

                }

                // Helper local to the callback; it only passes the list through to the view.
                public void handleAccounts(List<Account> accountList) {
                    view.showStockAccount(accountList);
                }
            });
    }

    /**
     * The view receives the entrust methods in this fixed order: Q, S, U, R.
     */
    public void loadEntrustProps() {//加载委托方式
        List<EntrustProp> entrustProps = new ArrayList<>();
        entrustProps.add(EntrustProp.PROP_Q);
        entrustProps.add(EntrustProp.PROP_S);
        entrustProps.add(EntrustProp.PROP_U);
        entrustProps.add(EntrustProp.PROP_R);
        view.showEntrustProp(entrustProps);
    }

    @Override
    public void queryCodeSearch(String input) {//根据输入查询
        // Fuzzy search: the whole result list goes to the view as search suggestions, with no
        // filtering.
        ShareTransferModel.queryStockInfo(input, new ShareTransferModel.TransferCallback() {
            @Override
            public void onSuccess(Object data) {
                List<SecurityItem> searchSecuritys = (List<SecurityItem>) data;
                handleResults(searchSecuritys);
            }

            @Override
            public void onError(String message) {

            }

            public void handleResults(List<SecurityItem> searchSecurityList) {
                view.showCodeQueryResult(searchSecurityList);
            }
        });
    }

    @Override
    public void queryCodeSearch(final String code, final String extra) {//根据代码精确查询
        // Exact lookup: the code is sent as the query, and the result is narrowed to one item by
        // code and extra before it goes to the view.
        ShareTransferModel.queryStockInfo(code, new ShareTransferModel.TransferCallback() {
            @Override
            public void onSuccess(Object data) {
                List<SecurityItem> searchSecuritys = (List<SecurityItem>) data;
                handleResults(searchSecuritys);
            }

            @Override
            public void onError(String message) {

            }

            public void handleResults(List<SecurityItem> searchSecurityList) {
                // This can be null, when there are no results or no result matches, and
                // showCodeAndName then receives null.
                SecurityItem stockOfCodeInput = findMatchingStock(searchSecurityList,code,extra);
                view.showCodeAndName(stockOfCodeInput);
            }
        });
    }

    /**
     * Returns null for a null or empty list. A single result is returned without comparing code or
     * extra. Otherwise it returns the first entry whose code and extra both equal the arguments,
     * for example code "430001" with extra "9" among two listings, and null if there is none.
     */
    private SecurityItem findMatchingStock(List<SecurityItem> searchSecurityList, String code,String extra) {
        if(searchSecurityList==null || searchSecurityList.size()<=0) return null;
        if(searchSecurityList.size()==1) return searchSecurityList.get(0);
        for(int i = 0; i<searchSecurityList.size();i++){
            SecurityItem stock = searchSecurityList.get(i);
            if(code.equals(stock.getCode()) && extra.equals(stock.getExtra()))
                return stock;
        }
        return null;
    }

    @Override
    public void queryStockQuote(SecurityItem stockOfCodeInput) {
        // Quote requests go out only for a stock with a code type above zero and a non-empty
        // extra.
        if(!isValidStock(stockOfCodeInput)) return;

        final CodeInfo codeInfo = stockOfCodeInput.getSecurity();
        // Requests the fixed set of quote field ids listed in the array; codeInfo is final so the
        // callback can pass it on to loadFivePrice.
        ShareTransferModel.queryQuoteFields(codeInfo,new int[]{72, 49, 2, -18, 5, 4},new ShareTransferModel.TransferCallback() {
            @Override
            public void onSuccess(Object data) {
                Realtime realtime = (Realtime) data;
                handleRealtime(realtime);
            }

            @Override
            public void onError(String message) {

            }

            public void handleRealtime(Realtime realtime) {//处理返回的实时行情
                QuoteBourse quoteBourse = QuoteManager.getQuoteBourse(realtime);
                DecimalFormat decimalFormat = QuoteManager.getTool().getDecimalFormat(realtime);
                int priceUnit =  quoteBourse == null ? 100 : quoteBourse.getPriceUnit();
                //最新价
                String newPriceText = "--";
                // A price that is close to zero counts as missing, so "--" is shown instead of 0.
                float price = realtime.getNewPrice();
                if(!CommonUtils.isNearZero(price)){
                    newPriceText = decimalFormat.format(price);
                }

                //涨幅
                String rateText = "--";
                int rateTextColor = R.color.g3_stock_parity;
                float prevPrice = realtime.getPrevClosePrice();
                // The change is computed only when both prices are present, for example price 10.5
                // and previous close 10 give (0.5/10)*100 = 5.00%, shown in the rise color; a rate
                // of exactly 0 keeps the parity color.
                if(!CommonUtils.isNearZero(prevPrice) && !CommonUtils.isNearZero(price)){
                    float rate = ((price - prevPrice)/prevPrice * 100);
                    rateText = String.format(Locale.getDefault(),"%.2f%%", rate);
                    if(rate > 0)
                        rateTextColor = R.color.g2_stock_rise;
                    else if(rate < 0){
                        rateTextColor = R.color.g4_stock_fall;

                    }

                }
                view.showNewPrice(newPriceText,rateText,rateTextColor);
                //涨跌停价
                float upLimit = realtime.getUpperLimit();
                float downLimit = realtime.getLowerLimit();
                // The limits are formatted with the quote's own DecimalFormat, unlike the price;
                // they get no near-zero check.
                view.showUpDownLimit(decimalFormat.format(upLimit),decimalFormat.format(downLimit));
                String layerCount = realtime.getLayerName();

                view.showFcAndTradeType(layerCount,ShareTransferModel.getMarketName(realtime.getCodeType()));


                // The order-book request is made only after this quote arrives, so it can pass on
                // the previous close it just received.
                loadFivePrice(codeInfo,prevPrice);
            }
        });

    }

    /**
     * Fetches the full realtime quote and turns it into five-level order-book data for the view.
     */
    private void loadFivePrice(final CodeInfo myCodeInfo, final float prevPrice) {

        ShareTransferModel.queryRealtime(myCodeInfo, new ShareTransferModel.TransferCallback() {
            @Override
            public void onSuccess(Object data) {
                Realtime realtime = (Realtime) data;
                handleRealtime(realtime);
            }

            @Override
            public void onError(String message) {

            }

            public void handleRealtime(Realtime realtime) {
                // selectedStock has to be set before startAutoPush, which returns early when it is
                // null, and before getCodeInfos, which reports it as the code to subscribe.
                selectedStock = new Stock(myCodeInfo);
                selectedStock.setPrevClosePrice(prevPrice);
                startAutoPush();
                FivePriceData fivePriceData = FivePriceConverter.fromPushData(realtime);
                view.showFivePrice(selectedStock,fivePriceData);
            }
        });

    }

    /**
     * 注册自动推送
     */
    public void startAutoPush(){
        // Without a selected stock there is nothing to subscribe, so registration is skipped.
        if(selectedStock == null) return;
        AutoPushUtil.registerAutoPush(this);

    }
    /**
     * 取消自动推送
     */
    @Override
    public void cancelAutoPush(){
        // Unregisters whether or not a stock was ever selected.
        AutoPushUtil.unRegisterAutoPush(this);
    }

    /**
     * The stock whose order book is on screen; loadFivePrice writes it, and the push methods read
     * it.
     */
    private Stock selectedStock;

    @Override
    public List<? extends CodeInfo> getCodeInfos() {
        List<CodeInfo> codeInfos = new ArrayList<>();
        if(selectedStock != null)
            codeInfos.add(selectedStock);
        return codeInfos;
    }

    @Override
    public void onReceivedPush(List<QuotePushDataModel> list) {//推送接收
        if(selectedStock == null) return;
        // indexOf calls selectedStock's equals against each push entry; entries for other codes
        // are ignored.
        int pos = list.indexOf(selectedStock);
        if(pos != -1) {
            QuotePushDataModel pushStock = list.get(pos);
            view.showFivePrice(selectedStock, FivePriceConverter.fromPushData(pushStock));
        }
    }


    @Override
    public void queryEnable(SecurityItem stockOfCodeInput, Account account, String selectedPrice, EntrustProp selectedProp) {
        if(!isValidStock(stockOfCodeInput)) return;
        String selectedAccount = "";
        try {
            // A null account is caught here and leaves the account as an empty string.
            selectedAccount = account.getStockAccount();
        } catch (Exception e) {
        }
        double price = 0;
        try{
            price = Double.parseDouble(selectedPrice);
        }catch(Exception e){
            return;
        }
        if(price < 0.0001) return ;
        ShareTransferModel.submitShareTransfer(stockOfCodeInput.getExtra(), selectedAccount, stockOfCodeInput.getCode(), selectedPrice,
                selectedProp.getValue(), new ShareTransferModel.TransferCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        String enable = (String) data;
                        handleAmount(enable);
                    }

                    @Override
                    public void onError(String message) {
                        view.showEnableAmount("--");
                    }

                    public void handleAmount(String enable) {
                        String enableStr = "- -";
                        try {
                            // Drops the fraction from the server's numeric string, for example
                            // "1500.00" gives "1500" and "99.9" gives "99"; text that does not
                            // parse shows "- -".
                            enableStr = String.valueOf(Double.valueOf(Double.parseDouble(enable)).longValue());
                        } catch (Exception e) {}
                        view.showEnableAmount(enableStr);
                    }
                });
    }

    @Override
    public void queryHold() {//查询持仓
        ShareTransferModel.queryTransferInfo(new ShareTransferModel.TransferCallback() {
            @Override
            public void onSuccess(Object data) {
                ColumnIndexBusiness holdList = (ColumnIndexBusiness) data;
                handleHoldings(holdList);
            }

            @Override
            public void onError(String message) {

            }

            public void handleHoldings(ColumnIndexBusiness holdList) {
                view.showHoldList(holdList);
            }
        });
    }

    @Override
    public void entrust(String extra, String selectedAccount, String curCode, String curAmount, String selectedPrice, String selectedProp) {
        // The base presenter passes "1" where SellMarketEntrustPresenter passes "2", and both pass
        // "1" for the last argument; the entrust number returned on success is shown in the result
        // message.
        ShareTransferModel.submitShareTransferOrder(extra, selectedAccount, curCode, curAmount, selectedPrice, selectedProp, "1", "1", new ShareTransferModel.TransferCallback() {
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

    /**
     * A stock is usable only if it is non-null, has a CodeInfo with a code type above zero and has
     * a non-empty extra.
     */
    protected boolean isValidStock(SecurityItem stockOfCodeInput){
        if(stockOfCodeInput == null) return false;
        if(stockOfCodeInput.getSecurity() == null) return false;
        if(stockOfCodeInput.getSecurity().getCodeType() <= 0) return false;
        if(TextUtils.isEmpty(stockOfCodeInput.getExtra())) return false;
        return true;
    }

}
