/*
 * Holds the bottom menu layout, built once in the singleton's constructor from the comma-separated
 * "bottom_menu_function" preference. Each tag maps to one of the shared MenuItems constants.
 * BottomNavigator reads the resulting list to create its buttons and to set the bar background.
 */
package com.wellebex.main.menuconfig;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.router.RouteTable;
import com.wellebex.common.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 底部菜单配置
 *
 */
public class MenuConfig {

    /**
     * Static and filled only in the constructor; it stays null when the preference is blank.
     */
    private static ArrayList<MenuItem2> menuItems;

    private static MenuConfig instance;

    public static MenuConfig getInstance() {
        if (instance == null) {
            instance = new MenuConfig();
        }
        return instance;
    }

    private MenuConfig() {
        String bottomMenu = ConfigManager2.getInstance().getPreferences().getString("bottom_menu_function");
        if (!CommonUtils.isBlank((CharSequence) bottomMenu)) {
            menuItems = new ArrayList<MenuItem2>();
            // Example: "1-4,1-7,1-21" gives home, watchlist and trade. An unknown tag adds a null
            // entry, which still counts toward the list size.
            for (String tag : bottomMenu.split(",")) {
                menuItems.add(toMenuItem(tag));
            }
        }
    }

    public ArrayList<MenuItem2> getMenuItems() {
        return menuItems;
    }

    /**
     * Tags are matched exactly with no trimming, so " 1-7" with a leading space maps to null.
     */
    private MenuItem2 toMenuItem(String tag) {
        if (tag.equals("1-4")) {
            return MenuItems.home;
        } else if (tag.equals("1-7")) {
            return MenuItems.watchlist;
        } else if (tag.equals(RouteTable.route21_31)) {
            return MenuItems.quote;
        } else if (tag.equals("1-21")) {
            return MenuItems.trade;
        } else if (tag.equals("1-18")) {
            return MenuItems.news;
        } else if (tag.equals("1-55")) {
            return MenuItems.userInfo;
        } else if (tag.equals("1-55-1")) {
            return MenuItems.userInfoSub;
        } else if (tag.equals("1-72")) {
            return MenuItems.stockPick;
        } else if (tag.equals("1-73")) {
            return MenuItems.stockInfo;
        } else if (tag.equals("1-50")) {
            return MenuItems.financing;
        } else if (tag.equals("1-50-1")) {
            return MenuItems.financingNormal;
        } else if (tag.equals("2-38-1")) {
            return MenuItems.wealthMall;
        } else if (tag.equals("1-87-1")) {
            return MenuItems.financingStore;
        }
        return null;
    }
}
