/*
 * Fetches data for the option ladder screen through QuoteRequests and turns the responses into
 * screen models: Stock lists for the underlying picker, real-time figures for the underlying,
 * expiry dates grouped by underlying code, and strike rows with call and put quotes. A single
 * shared instance from getInstance also receives quote pushes and relays them to the callback
 * given at registration. On an error response, some requests show a dialog on the main thread and
 * others drop the result. registerAutoPush and unRegisterAutoPush share the code list and
 * callback, so they are expected to alternate.
 */
package com.wellebex.quote.view.option2.ladder;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteBourse;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.base.model.OptionInfo;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.model.StockOptionModel;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.view.option.OptionDate;
import com.wellebex.quote.view.option2.LadderItem;
import com.wellebex.quote.view.option2.OptionQuote;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StockOptionLadderQuoteModel implements OnQuotePushListener, StockOptionLadderQuoteContract.Service {
    /**
     * Created lazily and never reset, so every page shares the same push list and callback.
     */
    private static StockOptionLadderQuoteModel instance;
    /**
     * Cleared on unregister, so onReceivedPush ignores pushes that arrive afterwards.
     */
    private AutoCallback autoCallback;
    /**
     * Codes registered for push; created on first registration and exposed through getCodeInfos.
     */
    private List<CodeInfo> codeInfos;
    private static int[] objectFieldIds = {};
    private static int[] sortFieldIds = {};

    public static StockOptionLadderQuoteModel getInstance() {
        if (instance == null) {
            instance = new StockOptionLadderQuoteModel();
        }
        return instance;
    }

    @Override
    public void registerAutoPush(List<CodeInfo> pushCodeInfos, AutoCallback autoCallback) {
        if (pushCodeInfos == null) {
            return;
        }
        if (codeInfos == null) {
            codeInfos = new ArrayList<>();
        }
        codeInfos.addAll(pushCodeInfos);
        this.autoCallback = autoCallback;
        AutoPushUtil.registerAutoPush(this);
    }

    /** 取消自动推送 */
    @Override
    public void unRegisterAutoPush() {
        // Stops pushes first, then empties the code list and drops the callback; the list object
        // is kept for the next registration.
        AutoPushUtil.unRegisterAutoPush(this);
        if (codeInfos != null) {
            codeInfos.clear();
        }
        this.autoCallback = null;
    }

    @Override
    public void onReceivedPush(List<QuotePushDataModel> quotePushDataModels) {
        // Pushes are passed on unfiltered; the callback decides which codes matter.
        if (autoCallback != null) {
            autoCallback.onReceiveAuto(quotePushDataModels);
        }
    }

    @Override
    public List<CodeInfo> getCodeInfos() {
        return codeInfos;
    }

    @Override
    public void requestOptionObject(QuoteMarket quoteMarket, final short sortType, short start, int count,
                                    final byte direction, final OptionObjectCallback objectCallback) {
        QuoteRequests.querySortOption(quoteMarket, sortType, start, count, direction, objectFieldIds, null,
                new IQuoteResponse<List<MarketDetailStockInfo>>() {
                    @Override
                    public void onResponse(QuoteResult<List<MarketDetailStockInfo>> result) {
                        // Only error number 0 counts as success; any other value shows the error
                        // text in a dialog and the callback is not called.
                        if (result.getErrorNo() == 0) {
                            List<MarketDetailStockInfo> stockInfos = result.getData();
                            List<Stock> stocks = new ArrayList<>();
                            for(int i =0;i<stockInfos.size();i++){
                                MarketDetailStockInfo stockInfo = stockInfos.get(i);
                                // Each entry keeps its code through the Stock constructor and gets
                                // a half-width name plus the latest and previous close prices.
                                Stock stock = new Stock(stockInfo);
                                stock.setStockName(CommonUtils.toHalfWidth(stockInfo.getStockName()));
                                stock.setNewPrice(stockInfo.getNewPrice());
                                stock.setPrevClosePrice(stockInfo.getPrevClosePrice());
                                stocks.add(stock);
                            }

                            if (objectCallback != null) {
                                objectCallback.onObjectSuccess(stocks);
                            }
                        } else {
                            CommonUtils.showDialogOnMainThread(result.getErrorInfo());
                        }
                    }
                });
    }

    /**
     * 请求期权标的的实时信息
     *
     * @param codeInfo         codeInfo
     * @param realTimeCallback realTimeCallback
     */
    @Override
    public void requestOptionObjectRealTime(CodeInfo codeInfo,
                                            final OptionRealTimeCallback realTimeCallback) {
        QuoteRequests.queryRealTime(codeInfo, new IQuoteResponse<Realtime>() {
            @Override
            public void onResponse(QuoteResult<Realtime> result) {
                // Failures are dropped, so the callback runs only on success.
                if (result.getErrorNo() != 0) {
                    return;
                }
                Realtime realtime = result.getData();
                // Bid and ask come from the first level of the order queue.
                float newPrice = realtime.getNewPrice();
                float buyPrice = realtime.getQueue().getBuyPrice1();
                float sellPrice = realtime.getQueue().getSellPrice1();
                long volume = realtime.getVolume();
                int hand = realtime.getHand();
                float hoid = realtime.getMoney();
                if (realTimeCallback != null) {
                    realTimeCallback.onRealTimeSuccess(newPrice, buyPrice,
                            sellPrice, volume, hand, hoid);
                }
            }
        });
    }

    /**
     * 请求该期权标的的所有可选列表
     *
     * @param categoryCode 期权品种代码
     * @param dateCallback callback函数
     */
    @Override
    public void requestOptionDate(String categoryCode, final OptionDateCallback dateCallback) {
        QuoteRequests.queryOptionDate(categoryCode, new IQuoteResponse<List<StockOptionModel>>() {
            @Override
            public void onResponse(QuoteResult<List<StockOptionModel>> result) {
                if (result.getErrorNo() == 0) {
                    List<StockOptionModel> optionModels = result.getData();
                    // LinkedHashMap keeps underlyings in the order the server returned them, which
                    // is the order the callback sees.
                    Map<String, List<OptionDate>> optionDates = new LinkedHashMap<>();
                    OptionDate optionDate;
                    // A null data list still calls back, with the empty map.
                    if (optionModels == null) {
                        if (dateCallback != null) {
                            dateCallback.onDateSuccess(optionDates);
                        }
                        return;
                    }

                    for (StockOptionModel model : optionModels) {
                        optionDate = new OptionDate(model.getExeDate(),
                                model.getExpDate(), model.getNumDate());
                        // 判断key是否存在
                        if (optionDates.containsKey(model.getStockCode())) {
                            // 若存在，则添加到该list中
                            List<OptionDate> list = optionDates.get(model
                                    .getStockCode());
                            // A date is added only when no existing date for this underlying
                            // matches on exercise, expiry and day count together. For example, a
                            // second model with the same three values is skipped, while one with a
                            // different expiry is appended. The list here always holds at least
                            // the one date it was created with.
                            boolean isAdd = false;
                            for (int i = 0; i < list.size(); i++) {
                                OptionDate temp = list.get(i);
                                if (temp.getExeDate().equals(model.getExeDate())
                                        && temp.getExpDate().equals(model.getExpDate())
                                        && temp.getNumDate().equals(model.getNumDate())) {
                                    isAdd = false;
                                    break;
                                } else {
                                    isAdd = true;
                                }
                            }
                            if (isAdd) {
                                list.add(optionDate);
                            }

                        } else {
                            List<OptionDate> list = new ArrayList<>();
                            list.add(optionDate);
                            optionDates.put(model.getStockCode(), list);
                        }
                    }
                    if (dateCallback != null) {
                        dateCallback.onDateSuccess(optionDates);
                    }
                } else {
                    CommonUtils.showDialogOnMainThread(result.getErrorInfo());
                }
            }
        });
    }

    /**
     * 获取到该标的该时间点下的期权梯形报价信息
     *
     * @param quoteMarket         quoteMarket
     * @param categoryCode        期权的品种代码
     * @param expireTime          期权的到期时间
     * @param optionSortCallback  回调函数
     */
    @Override
    public void requestOptionSort(QuoteMarket quoteMarket, String categoryCode, String expireTime,
                                  final OptionSortCallback optionSortCallback) {
        // The filter list holds two codes in this order: the category code, then the expiry time,
        // each tagged with the same market.
        ArrayList<CodeInfo> codeInfos = new ArrayList<>();
        codeInfos.add(new CodeInfo(categoryCode, quoteMarket));
        codeInfos.add(new CodeInfo(expireTime, quoteMarket));

        // Asks for up to 999 contracts from offset 0 in a single request, so one expiry's whole
        // ladder arrives at once.
        QuoteRequests.querySortOptionContract(quoteMarket, (short) 0, (short) 999,
                (byte) -1, (byte) 1, sortFieldIds, codeInfos,
                new IQuoteResponse<List<MarketDetailStockInfo>>() {
                    @Override
                    public void onResponse(QuoteResult<List<MarketDetailStockInfo>> result) {
                        if (result.getErrorNo() != 0) {
                            return;
                        }

                        // 取出所有数据
                        List<MarketDetailStockInfo> stockInfos = result.getData();

                        // The initial capacities assume about half the contracts are calls and
                        // half are puts.
                        List<LadderItem> ladderItems = new ArrayList<LadderItem>(stockInfos.size() / 2);
                        Map<String, OptionQuote> calls = new HashMap<String, OptionQuote>(
                                stockInfos.size() / 2);
                        Map<String, OptionQuote> puts = new HashMap<String, OptionQuote>(
                                stockInfos.size() / 2);

                        // 遍历列表，重建梯形列表
                        for (int i = 0; i < stockInfos.size(); i++) {
                            MarketDetailStockInfo stockInfo = stockInfos.get(i);

                            // The option info supplies the strike and the call/put flag; the unit
                            // from getPriceUnit scales the strike and is also passed to
                            // buildOptionQuote.
                            OptionInfo optionInfo = stockInfo.getOptionInfo();

                            // 获取单位
                            int index = getPriceUnit(stockInfo, optionInfo);

                            // 构建LadderItem
                            LadderItem item = buildStrikePrice(optionInfo, index,
                                    QuoteManager.getTool().getDecimalFormat(stockInfo));

                            // 构建OptionQuote
                            OptionQuote optionQuote = buildOptionQuote(stockInfo, item, index);

                            // 加入集合
                            if (optionQuote.getCallPut() == 'C') {

                                // Quotes are keyed by the ladder item's toString value; a later
                                // contract with an equal key replaces the earlier one in its map.
                                calls.put(item.toString(), optionQuote);

                                // Only calls add rows, kept in ascending strike order: the item
                                // goes before the first row whose strike is equal or higher, or
                                // after the last row. For example, with rows 2.5 and 3.0, a strike
                                // of 2.8 lands at index 1 and 3.5 is appended at index 2; an equal
                                // strike goes before the existing row.
                                if (ladderItems.size() != 0) {
                                    for (int k = 0; k < ladderItems.size(); k++) {
                                        LadderItem temp = ladderItems.get(k);
                                        if (temp.getExercisePrice() >= item.getExercisePrice()) {
                                            ladderItems.add(k, item);
                                            break;
                                        }

                                        if (k == (ladderItems.size() - 1)) {
                                            ladderItems.add(k + 1, item);
                                            break;
                                        }
                                    }
                                } else {
                                    ladderItems.add(item);
                                }

                            } else if (optionQuote.getCallPut() == 'P') {
                                // Puts never add rows; they are reached only through the puts map,
                                // and flags other than 'C' or 'P' are left out of both maps.
                                puts.put(item.toString(), optionQuote);
                            }
                        }

                        // The code list covers every returned contract, calls and puts alike.
                        if (optionSortCallback != null) {
                            optionSortCallback.onSortSuccess(ladderItems, calls, puts,
                                    toCodeInfoList(stockInfos));
                        }
                    }
                });
    }

    /**
     * MarketDetailStockInfo is assignable to CodeInfo, so the same objects go into a new list
     * without building new codes.
     */
    public List<CodeInfo> toCodeInfoList(List<MarketDetailStockInfo> source) {
        List<CodeInfo> codeInfos = new ArrayList<>();
        for (int i = 0; i < source.size(); i++) {
            CodeInfo codeInfo = source.get(i);
            codeInfos.add(codeInfo);
        }
        return codeInfos;
    }

    /**
     * 获取期权的合约单位
     *
     * @param stockInfo     期权标的
     * @param optioninfo optioninfo
     */
    private int getPriceUnit(CodeInfo stockInfo, OptionInfo optioninfo) {
        // Prefers the price unit of the bourse record for this code, falling back to the option's
        // own unit when no record is found.
        QuoteBourse model = QuoteManager.getQuoteBourse(stockInfo);
        if (model != null) {
            return model.getPriceUnit();
        }

        return optioninfo.getOptionUnit();
    }

    private OptionQuote buildOptionQuote(MarketDetailStockInfo stockInfo, LadderItem item, int index) {
        OptionQuote optionQuote = new OptionQuote(stockInfo);
        optionQuote.setLadderItem(item);
        optionQuote.setCallPut(stockInfo.getOptionInfo().getOptionCallPut());
        optionQuote.setBuyPrice(stockInfo.getBuyPrice1());
        optionQuote.setBuyCount(stockInfo.getBuyCount1());
        optionQuote.setSellPrice(stockInfo.getSellPrice1());
        optionQuote.setSellCount(stockInfo.getSellCount1());
        optionQuote.setNewPrice(stockInfo.getNewPrice());
        optionQuote.setPrevSettlementPrice(stockInfo.getPrevSettlementPrice());
        // Volume is stored in lots; for example, 5000 with a hand of 100 gives 50.
        optionQuote.setVolume(stockInfo.getVolume() / stockInfo.getHand());
        return optionQuote;
    }


    /**
     * A non-blank exercise price flag is parsed, with 0.0f as the parser fallback, and divided by
     * the unit, so a value of 2500 with unit 1000 gives 2.5. A blank flag uses the option's
     * numeric exercise price without scaling.
     */
    private LadderItem buildStrikePrice(OptionInfo optioninfo, int index, DecimalFormat format) {
        float exercisePrice = 0.0f;

        String strikePriceName = "";

        String item = optioninfo.getOptionExercisePriceFlag();

        if (!CommonUtils.isBlank(item)) {
            if (item.contains("")) {
                item = item.replace("", "");
                strikePriceName = "";
            } else if (item.contains("")) {
                item = item.replace("", "");
            }
            exercisePrice = ParseUtils.parseFloat(item, 0.0f) / index;
        } else {
            exercisePrice = optioninfo.getOptionExercisePrice();
        }

        return new LadderItem(exercisePrice, strikePriceName, format);
    }

    /**
     * requestOptionObjectRealTime fills these, in order, from the real-time new price, first bid,
     * first ask, volume, hand and money fields.
     */
    public interface OptionRealTimeCallback {
        void onRealTimeSuccess(float newPrice, float buyPrice, float sellPrice, long imdex,
                               int period, float hoid);
    }

    /**
     * Receives each push batch as delivered while registered.
     */
    interface AutoCallback {
        void onReceiveAuto(List<QuotePushDataModel> list);
    }

    interface OptionObjectCallback {
        void onObjectSuccess(List<Stock> stockInfos);
    }

    interface OptionDateCallback {
        void onDateSuccess(Map<String, List<OptionDate>> optionDates);
    }

    /**
     * items holds call strikes in ascending order; calls and puts map ladder-item keys to quotes;
     * codeInfos lists every returned contract.
     */
    interface OptionSortCallback {
        void onSortSuccess(List<LadderItem> items, Map<String, OptionQuote> calls,
                           Map<String, OptionQuote> puts, List<CodeInfo> codeInfos);
    }
}
