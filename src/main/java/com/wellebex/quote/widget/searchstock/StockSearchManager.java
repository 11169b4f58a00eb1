/*
 * Helpers for the stock search screen. postSearchKeyword() queues keywords to a handler with a
 * short delay. loadHistoryQuotes() turns stored history codes into Stock objects and requests
 * quotes for them. searchStocks() and sendQuoteFields() pass through to the QuoteManager data
 * center. finishWithStock() opens the next page with the chosen stock and closes the search
 * activity.
 */
package com.wellebex.quote.widget.searchstock;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.Realtime;

import java.util.ArrayList;
import java.util.List;

public class StockSearchManager {
    private Handler searchHandler; // 搜索消息句柄
    private Handler resultHandler; // 搜索结果消息句柄
    private Context context;
    /**
     * Holds the Stock list from the latest loadHistoryQuotes() call, returned by getStocks().
     */
    private List<Stock> stocks = new ArrayList<Stock>();

    public StockSearchManager(Context context, Handler searchHandler, Handler resultHandler){
        this.context = context;
        this.searchHandler = searchHandler;
        this.resultHandler = resultHandler;
    }

    /**
     * Each call queues its own message with what -2, delivered after 300 ms; what happens to it is
     * up to the handler that receives it.
     */
    public void postSearchKeyword(String keyword) {
        Message message = Message.obtain();
        message.what = -2;
        message.obj = keyword;
        searchHandler.sendMessageDelayed(message, 300);
    }

    /**
     * 加载历史搜索
     */
    public void loadHistoryQuotes(IQuoteResponse<List<Realtime>> response) {
        // Cleared on every call, so getStocks() reflects only the latest history load.
        stocks.clear();
        //查询最近搜索股票数据 并请求报价
        ArrayList<String> codelist = ConfigManager2.getInstance().getLocalStorage().getHistory(); // 即时搜索记录
        List<CodeInfo> list=new ArrayList<CodeInfo>();
        // With null or empty history no quote request is sent and the response callback is never
        // invoked.
        if(codelist != null && codelist.size() > 0) {
            // Walks the stored history from its last entry to its first, so both lists come out in
            // reverse storage order.
            for(int i=codelist.size()-1;i>=0;i--) {
                String str = codelist.get(i);
                CodeInfo codeInfo = CommonUtils.parseCodeInfo(str);
                // Entries that fail to parse are skipped from both lists, keeping the CodeInfo
                // list and the Stock list the same length and order.
                if (codeInfo != null) {
                    list.add(codeInfo);
                    Stock s = new Stock(codeInfo);
                    stocks.add(s);
                }
            }

            // An empty field array is passed as the requested quote fields.
            sendQuoteFields(list, new int[]{},  response);

        }
    }

    public int sendQuoteFields(List<? extends CodeInfo> codes,int[] requestFields,IQuoteResponse<List<Realtime>> response){
        return QuoteManager.getDataCenter().sendQuoteField(codes,requestFields,response);
    }

    public int searchStocks(String keyword, IQuoteResponse<List<Stock>> response) {
        return QuoteManager.getDataCenter().searchStock(keyword, response);
    }

    public List<Stock> getStocks() {
        return stocks;
    }

    public void finishWithStock(Stock stock) {
        // A null stock only shows a toast; no page is opened and the activity stays open.
        if (stock == null) {
            Toast.makeText(context, "", Toast.LENGTH_LONG).show();
            return;
        }
        // The shared stock list in the config is reset before the next page opens.
        ConfigManager2.getInstance().setStockList((List) null);

        Intent intent = new Intent();
        intent.putExtra("stock_key", stock);
        // The add_search_his extra is set to true alongside the stock.
        intent.putExtra("add_search_his", true);
        // The context must be a SearchStockActivity, because the next line casts it to finish that
        // screen.
        ActivityNavigator.startPageWithIntent(context, "", intent);
        ((SearchStockActivity) context).finish();
    }

}
