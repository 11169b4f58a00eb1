/*
 * Configures the shared market-list presenter for a bond listing. It supplies a fixed array of
 * column ids, an ordered list of section titles and a putPair table that maps each title to a byte
 * and an integer. The titles and the putPair keys are identical strings in identical order, so
 * each displayed title has a matching entry. The presenter names 涨跌幅 as its default key and (1,
 * -1) as its default pair.
 */
package com.wellebex.quote.market.sublist.presenter;

import android.os.Bundle;
import android.support.v4.util.Pair;

import com.wellebex.quote.market.sublist.model.SubListRowBuilder;
import com.wellebex.quote.market.sublist.view.MarketList;

import java.util.Arrays;
import java.util.List;

public class BondListPresenter extends BaseMarketListPresenter {

    public BondListPresenter(MarketList marketList, Bundle arguments, SubListRowBuilder listBuilder) {
        super(marketList, arguments, listBuilder);
    }

    @Override
    protected int[] getColumnIds() {
        // Each call builds a new array. The negative entries are part of the id set exactly as
        // written.
        return new int[]{1, 49, 72, 2, 50, 51, 47, 48, 3, 93, -27, -28, -29, -26, -24, -30};
    }

    @Override
    public List<String> getSectionTitles() {
        return Arrays.asList("现价", "涨跌", "涨跌幅", "昨收", "成交量", "成交额", "最高", "最低", "振幅", "量比", "换手", "发行量", "非限售量", "票面股息率", "起息日", "转让状态", "回售标识");
    }

    @Override
    protected void initColumns() {
        putPair("现价", new Pair<Byte, Integer>((byte) 2, 10049));
        putPair("涨跌", new Pair<Byte, Integer>((byte) 3, 10050));
        putPair("涨跌幅", new Pair<Byte, Integer>((byte) 4, 10057));
        putPair("昨收", new Pair<Byte, Integer>((byte) 5, 10059));
        putPair("成交量", new Pair<Byte, Integer>((byte) 6, 10051));
        putPair("成交额", new Pair<Byte, Integer>((byte) 7, 10067));
        // Here 最高 and 最低 carry -1 as their integer, like the last six bond-only entries, whereas
        // the stock presenter gives these two titles positive integers.
        putPair("最高", new Pair<Byte, Integer>((byte) 22, -1));
        putPair("最低", new Pair<Byte, Integer>((byte) 23, -1));
        putPair("振幅", new Pair<Byte, Integer>((byte) 10, 10053));
        putPair("量比", new Pair<Byte, Integer>((byte) 13, 10054));
        putPair("换手", new Pair<Byte, Integer>((byte) 12, 10122));
        putPair("发行量", new Pair<Byte, Integer>((byte) 73, -1));
        putPair("非限售量", new Pair<Byte, Integer>((byte) 74, -1));
        putPair("票面股息率", new Pair<Byte, Integer>((byte) 75, -1));
        putPair("起息日", new Pair<Byte, Integer>((byte) 72, -1));
        putPair("转让状态", new Pair<Byte, Integer>((byte) 70, -1));
        putPair("回售标识", new Pair<Byte, Integer>((byte) 76, -1));
    }

    @Override
    protected Pair<Byte, Integer> getDefaultPair() {
        return new Pair<>((byte) 1, -1);
    }

    @Override
    protected String getDefaultKey() {
        return "涨跌幅";
    }
}
