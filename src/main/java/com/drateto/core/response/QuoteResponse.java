/*
 * Quote answer: QuoteItem rows, order-quantity lists (combined, buy and sell) and broker lists for
 * the buy and sell sides, each in its own field.
 */
package com.drateto.core.response;

import com.drateto.core.BrokerInfoItem;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;

import java.util.ArrayList;

public class QuoteResponse extends Response {
    public ArrayList<QuoteItem> quoteItems;
    public ArrayList<OrderQuantityItem> OrderQuantityList;
    public ArrayList<OrderQuantityItem> OrderQuantityBuyList;
    public ArrayList<OrderQuantityItem> OrderQuantitySellList;
    public ArrayList<BrokerInfoItem> BrokerInfoListBuy;
    public ArrayList<BrokerInfoItem> BrokerInfoListSell;
}
