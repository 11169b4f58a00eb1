/*
 * Loads one page of a sorted stock list for a market and stores the rows in the result.
 * sendRequest resolves the market the same way as the list base class and chooses among three
 * sends. Futures markets get a count-based parameter, markets whose code starts with BJ are read
 * in fixed pages of PAGE_SIZE rows, and all others use sendV4 with an end position. For BJ
 * markets, sendRequest and onResult share pageIndex, stocks and pending, so one load may take two
 * round trips before the requested rows are cut out of the buffer.
 */
package com.wellebex.quote.shcloud.fetch;

import android.text.TextUtils;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.shcloud.CodeInfoTranslation;
import com.wellebex.quote.shcloud.FieldIdMapper;
import com.wellebex.quote.shcloud.convert.CateSortingConverter;
import com.drateto.core.request.CateSortingRequest;
import com.drateto.core.response.Response;

import java.util.ArrayList;
import java.util.List;

public class MarketStockListTask extends QuoteRequestTask<List<MarketDetailStockInfo>> {
    private List<QuoteMarket> markets;
    private long time;
    /**
     * Page requested first in the BJ path; the follow-up request asks for the page after it.
     */
    private int pageIndex = -1;
    private List<MarketDetailStockInfo> stocks;
    /**
     * In the BJ path, true means the next reply finishes the load and rows are cut out; false
     * means another page is fetched first.
     */
    private boolean pending = false;
    private int offset = 0;
    private int count3 = 5;
    private String typeCode;
    private int marketType;
    private boolean descending = false;

    public MarketStockListTask(IQuoteResponse callback) {
        super(callback);
    }

    public MarketStockListTask setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public MarketStockListTask setCount3(int count3) {
        this.count3 = count3;
        return this;
    }

    public MarketStockListTask setMarketType(int marketType) {
        this.marketType = marketType;
        return this;
    }

    public MarketStockListTask setDescending(boolean descending) {
        this.descending = descending;
        return this;
    }

    public MarketStockListTask setMarket(QuoteMarket mMarket) {
        this.market = mMarket;
        return this;
    }

    @Override
    protected void sendRequest() {
        QuoteMarket market = this.market != null ? this.market : CodeInfoTranslation.translateMarketListTo(markets, time);
        typeCode = toMarketCode(market);
        if (TextUtils.isEmpty(typeCode) || !isFuturesCode(typeCode)) {
            int fieldId = FieldIdMapper.mapId(marketType);
            if (typeCode != null && typeCode.startsWith("BJ")) {
                //北交所按固定页大小请求，取到所需页后再截取
                // The buffer is reset on every send, because onResult appends up to two pages into
                // it.
                stocks = new ArrayList<>();
                // Offset 25 with PAGE_SIZE 21 gives page 1 and row 4, and because offset is not 0
                // two pages are loaded so the rows may run past page 1. Offset 0 needs only page
                // 0, so pending starts true and one reply finishes the load.
                pageIndex = pageOf(offset);
                if (offset == 0) {
                    pending = true;
                } else {
                    pending = false;
                }
                // The first field here is a page index, not a row offset.
                String param = String.format("%d,%d,%d,%d,0", pageIndex, PAGE_SIZE, fieldId, descending ? 0 : 1);
                new CateSortingRequest().send(typeCode, param, this);
            } else {
                // An end position is computed from count3. For example, offset 20 with count3 5
                // sends "20,25,...".
                int end = offset + count3;
                String param = String.format("%d,%d,%d,%d,0", offset, end, fieldId, descending ? 0 : 1);
                new CateSortingRequest().sendV4(typeCode, param, new int[] {
                        -1
                }, null, this);
            }
        } else {
            String typeString = FieldIdMapper.nameOf(marketType);
            // Futures send count3 itself as the second field instead of an end position, so offset
            // 20 with count3 5 sends "20,5,<name>,...".
            String param = String.format("%d,%d,%s,%d", offset, count3, typeString, descending ? 0 : 1);
            CateSortingRequest request = new CateSortingRequest();
            request.sendFutures(typeCode, param, null, this);
        }
    }

    /**
     * 北交所排行每页条数
     */
    private static final int PAGE_SIZE = 21;

    @Override
    public void onResult(QuoteResult<List<MarketDetailStockInfo>> result, Response response) {
        if(typeCode != null && typeCode.startsWith("BJ")){
            // Last reply of the load: append it, then cut count3 rows starting at the row within
            // the first page.
            if (pending) {
                pending = false;
                stocks.addAll(new CateSortingConverter().convertToList(response));
                if (stocks.size() == 0) {
                    result.setData(stocks);
                    return;
                }
                // The row index counts into the combined buffer: offset 25 with count3 5 takes
                // buffer rows 4 to 8. The loop also stops at the buffer end, so a short last page
                // yields fewer rows.
                int index = rowOf(offset);
                final int endIndex = index + count3 - 1;
                List<MarketDetailStockInfo> itemsList = new ArrayList<>();
                for (int i = index; i <= endIndex && i < stocks.size(); i++) {
                    itemsList.add(stocks.get(i));
                }
                result.setData(itemsList);
            } else {
                // First of two replies: buffer its rows, flip pending so the next reply finishes
                // the load, and ask for pageIndex + 1 with the same field id and direction; this
                // branch sets no data on the result.
                pending = true;
                stocks.addAll(new CateSortingConverter().convertToList(response));
                String param = String.format("%d,%d,%d,%d,0", pageIndex + 1, PAGE_SIZE, FieldIdMapper.mapId(marketType), descending ? 0 : 1);
                new CateSortingRequest().send(typeCode, param, this);
            }
        }else{
            // Non-BJ replies, futures included, are converted directly.
            CateSortingConverter converter = new CateSortingConverter();
            result.setData(converter.convertToList(response));
        }
    }

    /**
     * Offset 45 gives page 2 (45 / 21) here and row 3 (45 % 21) in rowOf.
     */
    private int pageOf(int offset) {
        return offset / PAGE_SIZE;
    }

    private int rowOf(int offset) {
        return offset % PAGE_SIZE;
    }

    /**
     * Same mapping as the list base class: a null market gives an empty string, NOTION, TRADE and
     * AREA use the CodeInfo's own code, other types join the upper-cased type code and subtype,
     * and an empty result falls back to the first requested code.
     */
    private String toMarketCode(QuoteMarket market) {
        if (market == null) {
            return "";
        }

        String code = "";

        switch (market.getTypeCode().toUpperCase()) {
            case "NOTION":
            case "TRADE":
            case "AREA":
                if (market instanceof CodeInfo) {
                    code = ((CodeInfo) market).getCode();
                }
                break;

            default:
                code = market.getTypeCode().toUpperCase() + market.getSubType();
                break;
        }

        if (TextUtils.isEmpty(code) && codes != null && !codes.isEmpty()) {
            CodeInfo codeInfo = codes.get(0);
            if (codeInfo == null) {
                code = null;
            } else {
                code = codeInfo.getCode();
            }
        }
        return code;
    }

    /**
     * Matched by substring, so any code containing one of these exchange names counts as futures.
     */
    private boolean isFuturesCode(String marketCode) {
        return marketCode.contains("SHFE")
                || marketCode.contains("INE")
                || marketCode.contains("DCE")
                || marketCode.contains("CZCE")
                || marketCode.contains("CFF");
    }
}
