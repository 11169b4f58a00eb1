/*
 * Drives the ladder screen through a chain of service callbacks. init asks for the underlyings;
 * objectCallback indexes them in stockMap and requests expiry dates for all their codes;
 * dateCallback hands stocks and dates to the view's picker. When the view picks an underlying and
 * a date, requestOptionQuote resets the push subscription and the ladder, then requests the option
 * sort and the underlying's real-time quote. sortCallback fills the ladder and starts push, and
 * push and real-time replies update ladderQuote in place. Because the price paths read stockMap,
 * requestOptionQuote must follow a successful objectCallback.
 */
package com.wellebex.quote.view.option2.ladder;

import android.os.Bundle;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.quote.view.option.OptionDate;
import com.wellebex.quote.view.option2.LadderItem;
import com.wellebex.quote.view.option2.OptionQuote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockOptionLadderQuotePresenter implements StockOptionLadderQuoteContract.Presenter {

    private QuoteMarket market;

    private String marketName;

    private StockOptionLadderQuoteContract.View view;

    private StockOptionLadderQuoteContract.Service service;

    // Request
    private Map<String, Stock> stockMap;

    /**
     * Codes subscribed for push: the selected underlying first, then every option code from the
     * sort reply. It is rebuilt on each requestOptionQuote.
     */
    private List<CodeInfo> autoPushCodes;

    private CodeInfo selectedCode;

    /**
     * A new instance is made for each selection. Callbacks mutate it, and the view receives this
     * same reference.
     */
    private LadderQuoteData ladderQuote;

    /**
     * Registers itself with the view at once, so view clicks can reach the presenter from
     * construction on.
     */
    public StockOptionLadderQuotePresenter(StockOptionLadderQuoteContract.View view, StockOptionLadderQuoteContract.Service service) {
        this.view = view;
        this.view.setPresenter(this);
        this.service = service;
    }

    @Override
    public void init(Bundle bundle) {
        marketName = bundle.getString("market_name", "");
        market = (QuoteMarket) bundle.getSerializable("market_type");
        int stockIndex = bundle.getInt("sequence_id", -1);
        byte isAsc = bundle.getByte("updown_type", (byte) 1);
        service.requestOptionObject(market, (short) 0, (short) 20, stockIndex, isAsc, objectCallback);
    }

    @Override
    public void requestOptionQuote(CodeInfo codeInfo, String optionDate) {
        unRegisterAutoPush();

        autoPushCodes = new ArrayList<>();
        autoPushCodes.add(codeInfo);

        selectedCode = codeInfo;

        ladderQuote = new LadderQuoteData();

        requestSort(codeInfo, optionDate);

        requestRealTime(codeInfo);
    }

    @Override
    public void jumpOptionFilter() {
        // Passes an empty name, not marketName.
        view.forwardOptionFilter(market, "");
    }

    private void requestSort(CodeInfo objectCodeInfo, String optionDate) {
        service.requestOptionSort(market, objectCodeInfo.getCode(), optionDate, sortCallback);
    }

    private void requestRealTime(CodeInfo objectCodeInfo) {
        service.requestOptionObjectRealTime(objectCodeInfo, realTimeCallback);
    }

    @Override
    public void registerAutoPush() {
        service.registerAutoPush(autoPushCodes, new StockOptionLadderQuoteModel.AutoCallback() {

            @Override
            public void onReceiveAuto(List<QuotePushDataModel> list) {
                // The position comes from List.indexOf, which uses the equals of the push models
                // against a CodeInfo. A result of -1 means this push has no update for the
                // underlying.
                int index = list.indexOf(selectedCode);

                if (index != -1) {
                    QuotePushDataModel pushDataModel = list.get(index);

                    Stock stock = stockMap.get(selectedCode.getCode());

                    float latestPrice = pushDataModel.getNewPrice();
                    float buyPrice = pushDataModel.getQueue().getBuyPrice1();
                    float sellPrice = pushDataModel.getQueue().getSellPrice1();
                    long volume = pushDataModel.getVolume();
                    int hand = pushDataModel.getHand();
                    float amount = pushDataModel.getMoney();

                    ladderQuote.setLatestPrice(latestPrice);

                    // Volume in hands uses long-by-int integer division: volume 2550 with hand 100
                    // shows 25. A hand of 0 throws ArithmeticException.
                    view.showObjectInfo(latestPrice, stock.getPrevClosePrice(), buyPrice, sellPrice, volume / hand, amount);

                    // Type 'a' with position -1 refreshes the underlying price rather than a
                    // ladder row.
                    view.notifyLadderQuote(ladderQuote, 'a', -1);
                }

                List<LadderItem> items = ladderQuote.getItems();

                // Every call and put quote the push carries is updated
                for (int i = 0; i < items.size(); i++) {
                    LadderItem item = items.get(i);

                    // The row's toString() is the key into both maps, which sortCallback sets
                    // together.
                    OptionQuote cQuote = ladderQuote.getCallMap().get(item.toString());

                    int findIndex = list.indexOf(cQuote.getCodeInfo());
                    if (findIndex != -1) {
                        QuotePushDataModel pushDataModel = list.get(findIndex);

                        cQuote.setNewPrice(pushDataModel.getNewPrice());
                        cQuote.setBuyPrice(pushDataModel.getQueue().getBuyPrice1());
                        cQuote.setBuyCount(pushDataModel.getQueue().getBuyCount1());
                        cQuote.setSellPrice(pushDataModel.getQueue().getSellPrice1());
                        cQuote.setSellCount(pushDataModel.getQueue().getSellCount1());
                        // Converts volume to hands with the same integer division used for the
                        // underlying.
                        cQuote.setVolume(pushDataModel.getVolume() / pushDataModel.getHand());

                        // The view gets the row index with 'C' for a call-side change. The put
                        // side below sends 'P'.
                        view.notifyLadderQuote(ladderQuote, 'C', i);
                    }

                    OptionQuote pQuote = ladderQuote.getPutMap().get(item.toString());

                    findIndex = list.indexOf(pQuote.getCodeInfo());
                    if (findIndex != -1) {
                        QuotePushDataModel pushDataModel = list.get(findIndex);

                        pQuote.setNewPrice(pushDataModel.getNewPrice());
                        pQuote.setBuyPrice(pushDataModel.getQueue().getBuyPrice1());
                        pQuote.setBuyCount(pushDataModel.getQueue().getBuyCount1());
                        pQuote.setSellPrice(pushDataModel.getQueue().getSellPrice1());
                        pQuote.setSellCount(pushDataModel.getQueue().getSellCount1());
                        pQuote.setVolume(pushDataModel.getVolume() / pushDataModel.getHand());

                        view.notifyLadderQuote(ladderQuote, 'P', i);
                    }
                }
            }
        });
    }

    @Override
    public void unRegisterAutoPush() {
        // Only the service subscription ends here; autoPushCodes and ladderQuote stay as they are
        // until the next requestOptionQuote.
        service.unRegisterAutoPush();
    }

    /**
     * An empty list ends the chain, so no date request or picker data follows. Otherwise stockMap
     * is replaced and the codes are joined with commas for the date request.
     */
    private StockOptionLadderQuoteModel.OptionObjectCallback objectCallback = new StockOptionLadderQuoteModel.OptionObjectCallback() {

        @Override
        public void onObjectSuccess(List<Stock> stockList) {
            if (stockList.size() == 0) {
                return;
            }

            stockMap = new HashMap<>(10);

            StringBuilder stringBuilder = new StringBuilder();
            for (Stock stock : stockList) {
                stringBuilder.append(stock.getCode());
                stringBuilder.append(",");
                stockMap.put(stock.getCode(), stock);
            }

            // Drops the trailing comma: codes X and Y build "X,Y," and become "X,Y". The earlier
            // empty-list return keeps the builder non-empty.
            String stageCodeList = stringBuilder.substring(0, stringBuilder.length() - 1);
            service.requestOptionDate(stageCodeList, dateCallback);
        }
    };

    /**
     * Builds two parallel lists in the map's key order, so picker index i pairs stockList i with
     * optionLists i. A code missing from stockMap adds a null stock.
     */
    private StockOptionLadderQuoteModel.OptionDateCallback dateCallback = new StockOptionLadderQuoteModel.OptionDateCallback() {

        @Override
        public void onDateSuccess(Map<String, List<OptionDate>> map) {
            List<Stock> stockList = new ArrayList<>();
            List<List<OptionDate>> optionLists = new ArrayList<>();

            for (String code : map.keySet()) {
                stockList.add(stockMap.get(code));
                optionLists.add(map.get(code));
            }

            view.setPickerViewData(stockList, optionLists);
        }
    };

    /**
     * Fills the current ladderQuote and shows it, then appends the option codes behind the
     * underlying and registers push. Push therefore starts only after the first sort reply.
     */
    private StockOptionLadderQuoteModel.OptionSortCallback sortCallback = new StockOptionLadderQuoteModel.OptionSortCallback() {

        @Override
        public void onSortSuccess(List<LadderItem> list, Map<String, OptionQuote> callMap,
                Map<String, OptionQuote> putMap, List<CodeInfo> codeList) {
            ladderQuote.setItems(list);
            ladderQuote.setCallMap(callMap);
            ladderQuote.setPutMap(putMap);

            view.showLadderQuote(ladderQuote);

            autoPushCodes.addAll(codeList);

            registerAutoPush();
        }
    };

    /**
     * One-off snapshot of the underlying. It updates the view and ladder price the same way the
     * push path does.
     */
    private StockOptionLadderQuoteModel.OptionRealTimeCallback realTimeCallback = new StockOptionLadderQuoteModel.OptionRealTimeCallback() {

        @Override
        public void onRealTimeSuccess(float newPrice, float buyPrice, float sellPrice, long volume, int hand, float amount) {
            Stock stock = stockMap.get(selectedCode.getCode());

            view.showObjectInfo(newPrice, stock.getPrevClosePrice(), buyPrice, sellPrice, volume / hand, amount);

            ladderQuote.setLatestPrice(newPrice);
            view.notifyLadderQuote(ladderQuote, 'a', -1);
        }
    };
}
