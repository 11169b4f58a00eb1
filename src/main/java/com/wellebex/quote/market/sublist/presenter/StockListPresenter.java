/*
 * Configures the shared market-list presenter for a stock listing. It supplies a column id array,
 * fourteen ordered section titles and a putPair table keyed by those same titles in the same
 * order. Each entry pairs a byte with an integer, and 市盈率 and 市净率 are the only titles whose
 * integer is -1. The default key, 涨跌幅, appears in the title list.
 */
package com.wellebex.quote.market.sublist.presenter;

import android.os.Bundle;
import android.support.v4.util.Pair;

import com.wellebex.quote.market.sublist.model.SubListRowBuilder;
import com.wellebex.quote.market.sublist.view.MarketList;

import java.util.Arrays;
import java.util.List;

public class StockListPresenter extends BaseMarketListPresenter {
    public StockListPresenter(MarketList marketList, Bundle arguments, SubListRowBuilder listBuilder){
        super(marketList, arguments, listBuilder);
    }

    @Override
    protected int[] getColumnIds() {
        return new int[]{1, -48, 49, 2, 50, 51, 47, 48, 7, 40, 41, 14, 12, 3, 93, 72, 106};
    }

    @Override
    public List<String> getSectionTitles() {
        // Each title here equals a putPair key in initColumns character for character, including
        // 涨速, which the bond list does not have.
        return Arrays.asList("现价", "涨跌", "涨跌幅","涨速", "昨收", "成交量", "成交额", "最高", "最低", "振幅", "换手",  "量比",  "市盈率","市净率");
    }

    @Override
    protected void initColumns() {
        putPair("现价", new Pair<Byte, Integer>((byte) 2, 10049));
        putPair("涨跌", new Pair<Byte, Integer>((byte) 3, 10050));
        putPair("涨跌幅", new Pair<Byte, Integer>((byte) 4, 10057));
        putPair("涨速", new Pair<Byte, Integer>((byte) 11, 10078));
        putPair("昨收", new Pair<Byte, Integer>((byte) 5, 10059));
        putPair("成交量", new Pair<Byte, Integer>((byte) 6, 10051));
        putPair("成交额", new Pair<Byte, Integer>((byte) 7, 10067));
        putPair("最高", new Pair<Byte, Integer>((byte) 22, 10053));
        putPair("最低", new Pair<Byte, Integer>((byte) 23, 10054));
        putPair("振幅", new Pair<Byte, Integer>((byte) 10, 10070));
        putPair("换手", new Pair<Byte, Integer>((byte) 12, 10122));
        putPair("量比", new Pair<Byte, Integer>((byte) 13, 10060));
        putPair("市盈率", new Pair<Byte, Integer>((byte) 15, -1));
        putPair("市净率", new Pair<Byte, Integer>((byte) 16, -1));
    }

    @Override
    protected Pair<Byte, Integer> getDefaultPair() {
        // A new Pair is built on each call, holding byte 1, which no titled column uses, and -1.
        return new Pair<>((byte) 1, -1);
    }

    @Override
    protected String getDefaultKey() {
        return "涨跌幅";
    }
}
