/*
 * Turns an A/H quote list response into MarketDetailStockInfo rows, one per AHQuoteItem in list
 * order. Each row holds the H-side code, prices, premium and both change rates, and a nested
 * record for the A-side code and prices is set as its other stock info. toDetailList picks one of
 * two builders by the marketType given at construction. For 10057 the H record also gets code type
 * 9728 and the nested A record carries only name, code and prices; otherwise the nested record
 * also repeats the premium and change rates. The single-item path returns null.
 */
package com.wellebex.quote.shcloud.convert;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.shcloud.CodeInfoTranslation;
import com.drateto.core.bean.AHQuoteItem;
import com.drateto.core.response.AHQuoteListResponse;

import java.util.ArrayList;
import java.util.List;

public class AHQuoteListConverter extends ResponseConverter {


    @Override
    protected List convertAllItems(Object item) {
        return toDetailList((AHQuoteListResponse) item);
    }

    @Override
    protected Object convertItem(Object item) {
        return toDetail((AHQuoteListResponse) item);
    }

    /**
     * Fixed at construction; toDetailList compares it with 10057 to choose buildDetailsWithOther
     * over buildDetails.
     */
    private int marketType;

    public AHQuoteListConverter(int marketType) {
        this.marketType = marketType;
    }

    /**
     * mAHQuoteItems is read without a null check, so the builders need a non-null list.
     */
    protected List<MarketDetailStockInfo> toDetailList(AHQuoteListResponse reponse) {
        List<AHQuoteItem> list = reponse.mAHQuoteItems;
        if (10057 == marketType) {
            return buildDetailsWithOther(list);
        }

        return buildDetails(list);
    }

    private List<MarketDetailStockInfo> buildDetailsWithOther(List<AHQuoteItem> list) {
        AHQuoteItem item;
        MarketDetailStockInfo stockInfo;
        List<MarketDetailStockInfo> stockList = new ArrayList<MarketDetailStockInfo>();
        for (int i = 0; i < list.size(); i++) {
            item = list.get(i);
            stockInfo = new MarketDetailStockInfo();
            stockInfo.setStockName(item.name);


            // codeH must contain a dot: "12345.AB" gives code 12345 and type code AB, while a code
            // with no dot leaves split with length 1 and split[1] throws
            // ArrayIndexOutOfBoundsException.
            String[] split = item.codeH.split("\\.");
            stockInfo.setCode(split[0]);
            stockInfo.setTypeCode(split[1]);
            // Translation runs after code and type code are set, and setCodeType(9728) comes after
            // it, so 9728 is the code type that remains on the H record.
            CodeInfoTranslation.translateFrom(stockInfo);
            stockInfo.setCodeType(9728);
            // Missing or unparsable price strings fall back to 0 through the default argument
            // instead of throwing.
            float a = ParseUtils.parseFloat(item.lastPriceH, 0f);
            stockInfo.setNewPrice(a);
            float b = ParseUtils.parseFloat(item.preClosePriceH, 0f);
            stockInfo.setPrevClosePrice(b);
            // The premium is multiplied by -1000: "0.25" gives -250, and an unparsable value gives
            // 0 times -1000, which is -0.0f.
            float c = ParseUtils.parseFloat(item.premiumAH, 0f) * -1000;
            stockInfo.setPremiumRateAH(c);
            float d = ParseUtils.parseFloat(item.changeRateA, 0f);
            stockInfo.setChangetRateA(d);
            float e = ParseUtils.parseFloat(item.changeRateH, 0f);
            stockInfo.setChangetRateH(e);

            // The A-side record starts from an empty CodeInfo and is filled from codeA under the
            // same dot rule; in this variant it gets no premium or change rates.
            MarketDetailStockInfo stockInfo1 = new MarketDetailStockInfo(new CodeInfo("", ""));
            stockInfo1.setStockName(item.name);
            String[] split1 = item.codeA.split("\\.");
            stockInfo1.setCode(split1[0]);
            stockInfo1.setTypeCode(split1[1]);
            CodeInfoTranslation.translateFrom(stockInfo1);
            float aa = ParseUtils.parseFloat(item.lastPriceA, 0f);
            stockInfo1.setNewPrice(aa);
            float bb = ParseUtils.parseFloat(item.preClosePriceA, 0f);
            stockInfo1.setPrevClosePrice(bb);
            // The A record is attached only to its H record; the returned list holds H records
            // alone.
            stockInfo.setOtherStockInfo(stockInfo1);
            stockList.add(stockInfo);
        }
        return stockList;
    }

    /**
     * Single-item conversion yields null here instead of throwing.
     */
    protected MarketDetailStockInfo toDetail(AHQuoteListResponse response) {
        return null;
    }

    /**
     * Same steps as buildDetailsWithOther, except that the H record keeps whatever code type
     * translation gives it, and the nested A record also copies the premium and both change rates
     * from the same item fields.
     */
    private List<MarketDetailStockInfo> buildDetails(List<AHQuoteItem> list) {
        AHQuoteItem item;
        MarketDetailStockInfo stockInfo;
        List<MarketDetailStockInfo> stockList = new ArrayList<MarketDetailStockInfo>();
        for (int i = 0; i < list.size(); i++) {
            item = list.get(i);
            stockInfo = new MarketDetailStockInfo();
            stockInfo.setStockName(item.name);


            String[] split = item.codeH.split("\\.");
            stockInfo.setCode(split[0]);
            stockInfo.setTypeCode(split[1]);
            CodeInfoTranslation.translateFrom(stockInfo);
            float a = ParseUtils.parseFloat(item.lastPriceH, 0f);
            stockInfo.setNewPrice(a);
            float b = ParseUtils.parseFloat(item.preClosePriceH, 0f);
            stockInfo.setPrevClosePrice(b);
            float c = ParseUtils.parseFloat(item.premiumAH, 0f) * -1000;
            stockInfo.setPremiumRateAH(c);
            float d = ParseUtils.parseFloat(item.changeRateA, 0f);
            stockInfo.setChangetRateA(d);
            float e = ParseUtils.parseFloat(item.changeRateH, 0f);
            stockInfo.setChangetRateH(e);

            MarketDetailStockInfo stockInfo1 = new MarketDetailStockInfo(new CodeInfo("", ""));
            stockInfo1.setStockName(item.name);
            String[] split1 = item.codeA.split("\\.");
            stockInfo1.setCode(split1[0]);
            stockInfo1.setTypeCode(split1[1]);
            CodeInfoTranslation.translateFrom(stockInfo1);
            float aa = ParseUtils.parseFloat(item.lastPriceA, 0f);
            stockInfo1.setNewPrice(aa);
            float bb = ParseUtils.parseFloat(item.preClosePriceA, 0f);
            stockInfo1.setPrevClosePrice(bb);
            float cc = ParseUtils.parseFloat(item.premiumAH, 0f) * -1000;
            stockInfo1.setPremiumRateAH(cc);
            float dd = ParseUtils.parseFloat(item.changeRateA, 0f);
            stockInfo1.setChangetRateA(dd);
            float ee = ParseUtils.parseFloat(item.changeRateH, 0f);
            stockInfo1.setChangetRateH(ee);
            stockInfo.setOtherStockInfo(stockInfo1);
            stockList.add(stockInfo);
        }
        return stockList;
    }
}
