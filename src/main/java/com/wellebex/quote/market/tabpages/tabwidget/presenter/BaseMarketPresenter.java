/*
 * Runs one overview sub-list. A subclass's loadData sends a request that answers on
 * responseCallback. When the error number is 0, the callback turns the data into SubListRow items
 * through the subclass's convertItems and passes them to the MarketOverviewList. Any other error
 * number goes to onLoadFailed, which does nothing. stockFieldTypes names the cells requested for
 * each row, and openStockDetail reads cells 2 and 5 back from the tapped row. Before opening a
 * stock page, openStockDetail stores every listed row as a Stock in ConfigManager2.
 */
package com.wellebex.quote.market.tabpages.tabwidget.presenter;

import android.content.Intent;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.market.sublist.model.SubListRow;
import com.wellebex.quote.market.tabpages.tabwidget.MarketOverviewList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 单个子列表的Presenter, 负责发起请求、格式化数据
 */

public abstract class BaseMarketPresenter {
    /**
     * Holds the id of the last request a subclass sent; each loadData call replaces it.
     */
    protected int requestId;
    protected MarketOverviewList overviewList;
    protected IQuoteResponse<List<MarketDetailStockInfo>> responseCallback = new IQuoteResponse<List<MarketDetailStockInfo>>() {
        @Override
        public void onResponse(QuoteResult<List<MarketDetailStockInfo>> response) {

            if (response.getErrorNo() == 0) {
                List<SubListRow> convertItems = convertItems(response.getData());
                updateList(convertItems);
            } else {
                onLoadFailed();
            }
        }
    };
    protected String title;
    protected BaseMarketPresenter(String title, MarketOverviewList overviewList) {
        this.title = title;
        this.overviewList = overviewList;

    }

    public String getTitle() {
        return title;
    }

    /**
     * 发起请求，请求数据
     */
    public abstract void loadData();

    public void onPageHidden() {
    }

    /**
     * 请求失败
     */
    private void onLoadFailed() {
    }

    /**
     * 对原始数据进行格式化，转换成SubListRow类型的数据
     * @param responseItems 原始请求数据
     * @return SubListRow类型的数据
     */
    protected abstract List<SubListRow> convertItems(List<MarketDetailStockInfo> responseItems);

    /**
     * Synchronized on the presenter, so replies arriving on different threads hand their rows to
     * the list one at a time.
     */
    private synchronized void updateList(List<SubListRow> items) {
        overviewList.setData(items);
    }

    public abstract void onHeaderClick();

    // 列表请求的字段类型；2 为最新价，5 为昨收价
    public List<Byte> stockFieldTypes = new ArrayList<Byte>() {
        {
            // This is the instance initializer of an anonymous ArrayList subclass. The order 0, 1,
            // 2, 4, 5 is the order passed to the row builder. Types 2 and 5 must stay in the list,
            // or openStockDetail finds no price cells.
            add((byte) 0);
            add((byte) 1);
            add((byte) 2);
            add((byte) 4);
            add((byte) 5);
        }
    };


    /**
     * Returns the live list rather than a copy, so a caller's edits change the cells that every
     * later conversion asks for.
     */
    public List<Byte> getStockFieldTypes() {
        return stockFieldTypes;
    }


    /**
     * 打开行情页面
     * @param selectedRow 点击的行
     */
    public void openStockDetail(SubListRow selectedRow, List<SubListRow> data) {

        // Without code info no Stock can be built, so the tap is ignored and ConfigManager2 keeps
        // its previous list.
        if(null == selectedRow || null == selectedRow.getCodeInfo()) {
            return;
        }
        ConfigManager2.getInstance().setStockList(toStockList(data));

        Intent intent = new Intent();
        Stock stock = new Stock(selectedRow.getCodeInfo());
        stock.setStockName(selectedRow.getBlockName());

        // A missing cell leaves that price unset on the Stock; a present cell is parsed with 0.0F
        // passed as the fallback.
        if(null != selectedRow.getCell((byte) 2)) {
            stock.setNewPrice(ParseUtils.parseFloat(selectedRow.getCell((byte) 2).getValue(), 0.0F));
        }

        if (null != selectedRow.getCell((byte) 5)) {
            stock.setPrevClosePrice(ParseUtils.parseFloat(selectedRow.getCell((byte) 5).getValue(), 0.0F));
        }

        intent.putExtra("stock_key", stock);
        ActivityNavigator.startPageWithIntent(overviewList.getContext(), "", intent);

    }

    private List<Stock> toStockList(List<SubListRow> data) {
        // Null or empty data gives Collections.emptyList, which is immutable. Otherwise the result
        // holds one Stock per row, in row order.
        if(null == data || data.isEmpty()) {
            return Collections.emptyList();
        }

        List<Stock> result = new ArrayList<>();
        for (SubListRow item: data) {
            result.add(new Stock(item.getCodeInfo()));
        }

        return result;
    }
}
