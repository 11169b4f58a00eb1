/*
 * Configures the shared market-list presenter for a warrant listing. It supplies a column id
 * array, fifteen ordered section titles and a putPair table keyed by those titles. Which integers
 * the table holds depends on QuoteManager.isSHCloudExisted() at the moment initColumns runs, while
 * the byte for each title is the same in both branches. Unlike the other list presenters, the
 * title order puts 涨跌幅 before 涨跌值, and the default key is again 涨跌幅.
 */
package com.wellebex.quote.market.sublist.presenter;

import android.os.Bundle;
import android.support.v4.util.Pair;

import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.market.sublist.model.SubListRowBuilder;
import com.wellebex.quote.market.sublist.view.MarketList;

import java.util.Arrays;
import java.util.List;

public class WarrantListPresenter extends BaseMarketListPresenter {

    public WarrantListPresenter(MarketList marketList, Bundle arguments, SubListRowBuilder listBuilder) {
        super(marketList, arguments, listBuilder);
    }

    @Override
    protected int[] getColumnIds() {
        return new int[]{1, 49, 2, 77, 72, 52, 53, 62, 63, 50, 98, -42, -43, -44, -40, 117};
    }

    @Override
    public List<String> getSectionTitles() {
        return Arrays.asList("现价", "涨跌幅", "涨跌值", "溢价率", "行权价", "买价", "买量", "卖价", "卖量", "总量", "持仓量", "杠杆率", "内在价值", "时间价值", "到期日");
    }

    @Override
    protected void initColumns() {
        // When the flag is true, every title gets -1 as its integer; otherwise each title gets a
        // distinct positive integer. The flag is read on every call rather than cached, so the
        // mapping follows its value at that time.
        if (QuoteManager.isSHCloudExisted()) {
            putPair("现价", new Pair<Byte, Integer>((byte) 2, -1));
            putPair("涨跌幅", new Pair<Byte, Integer>((byte) 4, -1));
            putPair("涨跌值", new Pair<Byte, Integer>((byte) 3, -1));
            putPair("溢价率", new Pair<Byte, Integer>((byte) 83, -1));
            putPair("行权价", new Pair<Byte, Integer>((byte) 47, -1));
            putPair("买价", new Pair<Byte, Integer>((byte) 52, -1));
            putPair("买量", new Pair<Byte, Integer>((byte) 53, -1));
            putPair("卖价", new Pair<Byte, Integer>((byte) 62, -1));
            putPair("卖量", new Pair<Byte, Integer>((byte) 63, -1));
            putPair("总量", new Pair<Byte, Integer>((byte) 6, -1));
            putPair("持仓量", new Pair<Byte, Integer>((byte) 19, -1));
            putPair("杠杆率", new Pair<Byte, Integer>((byte) 84, -1));
            putPair("内在价值", new Pair<Byte, Integer>((byte) 85, -1));
            putPair("时间价值", new Pair<Byte, Integer>((byte) 86, -1));
            putPair("到期日", new Pair<Byte, Integer>((byte) 87, -1));
        } else {
            putPair("现价", new Pair<Byte, Integer>((byte) 2, 10049));
            putPair("涨跌幅", new Pair<Byte, Integer>((byte) 4, 10057));
            putPair("涨跌值", new Pair<Byte, Integer>((byte) 3, 10050));
            putPair("溢价率", new Pair<Byte, Integer>((byte) 83, 26023));
            putPair("行权价", new Pair<Byte, Integer>((byte) 47, 26003));
            putPair("买价", new Pair<Byte, Integer>((byte) 52, 26025));
            putPair("买量", new Pair<Byte, Integer>((byte) 53, 26026));
            putPair("卖价", new Pair<Byte, Integer>((byte) 62, 26027));
            putPair("卖量", new Pair<Byte, Integer>((byte) 63, 26028));
            putPair("总量", new Pair<Byte, Integer>((byte) 6, 26029));
            putPair("持仓量", new Pair<Byte, Integer>((byte) 19, 26024));
            putPair("杠杆率", new Pair<Byte, Integer>((byte) 84, 26030));
            putPair("内在价值", new Pair<Byte, Integer>((byte) 85, 26031));
            putPair("时间价值", new Pair<Byte, Integer>((byte) 86, 26032));
            putPair("到期日", new Pair<Byte, Integer>((byte) 87, 26002));
        }
    }

    @Override
    protected Pair<Byte, Integer> getDefaultPair() {
        // Returns a new pair on each call, holding byte 1, which none of the fifteen titled
        // entries uses, and -1.
        return new Pair<>((byte) 1, -1);
    }

    @Override
    protected String getDefaultKey() {
        return "涨跌幅";
    }
}
