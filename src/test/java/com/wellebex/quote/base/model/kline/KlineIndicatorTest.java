package com.wellebex.quote.base.model.kline;

import com.wellebex.quote.base.model.StockDataModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class KlineIndicatorTest {

    private static List<StockDataModel> bars(int... closes) {
        List<StockDataModel> list = new ArrayList<StockDataModel>();
        for (int c : closes) {
            StockDataModel m = new StockDataModel();
            m.setClosePrice(c);
            m.setOpenPrice(c);
            m.setMaxPrice(c);
            m.setMinPrice(c);
            m.setTotal(100);
            list.add(m);
        }
        return list;
    }

    @Test
    public void flatPricesGiveFlatIndicators() {
        List<StockDataModel> data = bars(1000, 1000, 1000, 1000, 1000);
        Kline_MACD macd = new Kline_MACD(data, 100);
        assertEquals(0f, macd.getMACD(4), 1e-6);
        Kline_BOLL boll = new Kline_BOLL(data);
        assertEquals(1000f, boll.getUPData(4), 1e-3);
        assertEquals(1000f, boll.getDOWNData(4), 1e-3);
    }

    @Test
    public void risingPricesGivePositiveTrend() {
        List<StockDataModel> data = bars(1000, 1100, 1200, 1300, 1400, 1500, 1600, 1700);
        Kline_MACD macd = new Kline_MACD(data, 100);
        assertTrue(macd.getDIFF(7) > 0 && macd.getDIFF(7) > macd.getDea(7));
        assertEquals(2 * (macd.getDIFF(7) - macd.getDea(7)), macd.getMACD(7), 1e-5);
        assertEquals(100f, new Kline_RSI(data).getRSI(6, 7), 1e-3);
        // close = highest high of the window: Williams %R is 0
        assertEquals(0f, new Kline_WR(data).getWR(10, 7), 1e-3);
        // MA(C,6) at bar 7 = 1450, BIAS = 250 / 1450 * 100
        assertEquals(250f / 1450f * 100, new Kline_BIAS(data).getBIAS(6, 7), 1e-3);
        assertTrue(macd.getMACDTopValue(0, 7) >= macd.getDIFF(7));
    }

    @Test
    public void trueRangeCountsTheGapFromThePreviousClose() {
        // 10.00 flat, then a day that opens above it: high 12.00, low 11.80, close 12.00
        List<StockDataModel> data = bars(10000, 12000);
        data.get(1).setMinPrice(11800);
        // the range reaches back to the previous close: 12.00 - 10.00
        assertEquals(2.0f, new Kline_ATR(data).getMTRData(1), 1e-4);
    }

    @Test
    public void bbiFollowsTheBarsOfANewInit() {
        KlineViewModel model = new KlineViewModel();
        assertTrue(model.init(new ArrayList<StockDataModel>(bars(1000, 1000, 1000))));
        assertTrue(model.init(new ArrayList<StockDataModel>(bars(2000, 2000, 2000))));
        assertEquals(2000f, model.getBbiData().getBbiValue(2), 1e-3);
    }
}
