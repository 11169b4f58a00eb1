/*
 * Turns a price-query network reply into a list of IPO items that can be subscribed, and opens the
 * new-stock trade page. messageHandler receives network events and passes only function 107 on to
 * handleStockMessage. That method builds the items, stores them in the cloud cache under
 * "new_stock_items", then filters them by the "new_stock_type" preference. openNewStockPage picks
 * the trade route from the trade-system config and does not depend on the handler.
 */
package com.wellebex.winner.center.dialog.newstock;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.stock.query.LastPriceQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.IPOPurchaseItem;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.system.SystemUtils;
import com.wellebex.winner.newstock.NewStockHitDialog;

import java.util.ArrayList;

public class NewStockHandler {

    NewStockHitDialog hitDialog;

    Handler messageHandler = new NetworkEventHandler() {

        @Override
        public void hsHandleMessage(Message message) {
            // message.obj is cast to INetworkEvent without a check, so every message sent here
            // must carry one.
            INetworkEvent networkEvent = (INetworkEvent) message.obj;
            // Other function ids are ignored.
            if (networkEvent.getFunctionId() == 107) {
                LastPriceQuery query = new LastPriceQuery(
                        networkEvent.getMessageBody());
                handleStockMessage(query);
            }
        }

        @Override
        public void errorResult() {
        }
    };

    public NewStockHandler(NewStockHitDialog dialog) {
        hitDialog = dialog;
    }

    private void handleStockMessage(LastPriceQuery query) {
        ArrayList<IPOPurchaseItem> list = new ArrayList<IPOPurchaseItem>();
        // setIndex moves the query to row i, so the getString calls that follow read that row.
        for (int i = 0; i < query.getRowCount(); i++) {
            query.setIndex(i);
            IPOPurchaseItem item = new IPOPurchaseItem();
            String stockName = query.getString("stock_name");
            String stockCode = query.getString("stock_code");
            // Rows that lack a name or a code are skipped entirely.
            if (!TextUtils.isEmpty(stockName) && !TextUtils.isEmpty(stockCode)) {
                item.setStockName(stockName);
                item.setStockCode(stockCode);
                // Stays "--" if formatting the last price to two decimals throws.
                String price = "--";
                String lastPrice = query.getString("last_price");
                try {
                    price = SystemUtils.formatDecimal(lastPrice, 2);
                } catch (Exception e) {
                }
                item.setMaxPurchaseAmount(query.getString("high_amount"));
                item.setPurchasePrice(price);
                item.setMaketType(query.getString("exchange_type"));
                list.add(item);
            }
        }
        // 将新股列表保存到缓存中
        ConfigManager2.getInstance().getCloudManager()
                .put("new_stock_items", list);
        filterByStockType(list);
    }

    private void filterByStockType(ArrayList<IPOPurchaseItem> list) {
        // "1" removes bonds, "2" removes everything that is not a bond, and any other value keeps
        // the whole list.
        boolean isTypeOne = "1".equals(ConfigManager2.getInstance()
                .getPreferences().getString("new_stock_type"));
        int i;
        if (isTypeOne) {
            // 过滤新债
            for (i = 0; i < list.size(); i++) {
                if (list.get(i).isBond()) {
                    list.remove(i);
                    // Removing shifts the next element into slot i, so i steps back to check it.
                    // Example with type "1" and [bond, bond, stock]: slot 0 is removed twice,
                    // leaving [stock], which is kept.
                    i--;
                }
            }
        } else if ("2".equals(ConfigManager2.getInstance().getPreferences()
                .getString("new_stock_type"))) {
            // 过滤新股
            for (i = 0; i < list.size(); i++) {
                if (!list.get(i).isBond()) {
                    list.remove(i);
                    i--;
                }
            }
        }
        int length = list.size();
        String hintStr = "";
        hintStr += length + "只新股可申购";
        ArrayList<IPOPurchaseItem> arrayList = new ArrayList<>();
        for (i = 0; i < length; i++) {
            arrayList.add(list.get(i));
        }
    }

    public void openNewStockPage(Context context) {
        Intent newStockIntent = new Intent();
        newStockIntent.putExtra("tradeType", 1);
        newStockIntent.putExtra("title_name", "");
        // When the display value is "tab", the page opens under "1-21-52", with pageDataType 0 if
        // "is_show_new_stock_type" is set and 1 otherwise; any other value forwards without
        // pageDataType.
        String config = ConfigManager2.getInstance().getTradeSysConfig().getFunctionOrItem("general", "1-21-52").getDisplay();
        if (TextUtils.equals(config, "tab")) {
            if (ConfigManager2.getInstance().getPreferences().getBoolean("is_show_new_stock_type")) {
                newStockIntent.putExtra("pageDataType", 0);
            } else {
                newStockIntent.putExtra("pageDataType", 1);
            }
            ActivityNavigator.forwardTrade(context, "1-21-52",
                    newStockIntent);
        } else {
            ActivityNavigator.forwardTrade(context, "", newStockIntent);
        }

    }
}
