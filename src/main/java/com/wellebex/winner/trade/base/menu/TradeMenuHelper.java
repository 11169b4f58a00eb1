/*
 * Reads the trade system configuration once, from the shared config manager, when the helper is
 * built, and returns menu entries grouped as lists of lists. getSubMenus hands back the
 * configuration's tab groups as they are, while getMenuGroups wraps the items of one tab in a
 * single group.
 */
package com.wellebex.winner.trade.base.menu;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.config.TradeSysConfig.TradeSysConfigItem;

import java.util.ArrayList;
import java.util.List;

public class TradeMenuHelper {

    private ListColumnItemFragment fragment;
    private TradeSysConfig tradeConfig;

    public TradeMenuHelper(ListColumnItemFragment fragment) {
        this.fragment = fragment;
        tradeConfig = ConfigManager2.getInstance().getTradeSysConfig();
    }

    public List<List<TradeSysConfigItem>> getSubMenus(String groupKey, String tabKey) {
        return tradeConfig.getTabItemGroups(groupKey, tabKey);
    }

    public List<List<TradeSysConfigItem>> getMenuGroups(String groupKey, String tabKey) {
        List<List<TradeSysConfigItem>> list = new ArrayList<List<TradeSysConfigItem>>();

        // The outer list always holds exactly one inner list, whatever the tab contains.
        list.add(tradeConfig.getItemsInTab(groupKey, tabKey, null));

        return list;
    }
}
