/*
 * Fixed menu entries shared by every menu list MenuConfig builds. Each is built from a title
 * string, an icon selector, the id BottomNavigator uses as the button tag and route target, and
 * the shared color selector. Since MenuConfig returns these same objects, a repeated tag in the
 * preference yields the same object twice.
 */
package com.wellebex.main.menuconfig;

import com.wellebex.common.router.RouteTable;
import com.wellebex.main.R;

public class MenuItems {

    /**
     * Its id comes from RouteTable.route21_31, which BottomNavigator routes through the main stack
     * and highlights for main-stack pages.
     */
    public static final MenuItem2 quote = new MenuItem2(R.string.mt_Quote, R.drawable.menu_selector_hangqing, RouteTable.route21_31,
            R.drawable.menu_color_selector);

    public static final MenuItem2 stockPick = new MenuItem2(R.string.mt_Stock_Pick, R.drawable.menu_selector_ht_xuangu,
            "1-72", R.drawable.menu_color_selector);

    public static final MenuItem2 stockInfo = new MenuItem2(R.string.mt_Stock_Info, R.drawable.menu_selector_ht_zixun, "1-73",
            R.drawable.menu_color_selector);

    /**
     * The id "trade" matches the extra-stack branches in BottomNavigator, although MenuConfig
     * selects this item with the tag "1-21".
     */
    public static final MenuItem2 trade = new MenuItem2(R.string.mt_JiaoYi, R.drawable.menu_selector_jiaoyi, "trade",
            R.drawable.menu_color_selector);

    public static final MenuItem2 home = new MenuItem2(R.string.mt_ShouYe, R.drawable.menu_selector_shouye, "1-4",
            R.drawable.menu_color_selector);

    public static final MenuItem2 watchlist = new MenuItem2(R.string.mt_ZiXuan, R.drawable.menu_selector_zixuan, "1-7",
            R.drawable.menu_color_selector);

    public static final MenuItem2 userInfo = new MenuItem2(R.string.mt_user_info, R.drawable.menu_selector_user_info, "1-55",
            R.drawable.menu_color_selector);

    /**
     * Its id "1-18" is the one containsNewsTab looks for when choosing whether the 1-4 tab takes
     * over news highlighting.
     */
    public static final MenuItem2 news = new MenuItem2(R.string.mt_ZiXun, R.drawable.menu_selector_zixun, "1-18",
            R.drawable.menu_color_selector);

    /**
     * financing, financingNormal and financingStore share one title but carry different ids;
     * financingStore also reuses this icon.
     */
    public static final MenuItem2 financing = new MenuItem2(R.string.mt_Financing, R.drawable.menu_selector_store, "1-50",
            R.drawable.menu_color_selector);

    public static final MenuItem2 financingNormal = new MenuItem2(R.string.mt_Financing, R.drawable.menu_selector_store_normal, "1-50-1",
            R.drawable.menu_color_selector);

    public static final MenuItem2 wealthMall = new MenuItem2(R.string.mt_LiChai, R.drawable.menu_selector_licai_shangcheng, "2-38-1",
            R.drawable.menu_color_selector);

    public static final MenuItem2 financingStore = new MenuItem2(R.string.mt_Financing, R.drawable.menu_selector_store, "1-87-1",
            R.drawable.menu_color_selector);

    /**
     * Same title and icon as userInfo; only the id "1-55-1" differs, and it is one of the ids that
     * updateBackground restyles for.
     */
    public static final MenuItem2 userInfoSub = new MenuItem2(R.string.mt_user_info, R.drawable.menu_selector_user_info, "1-55-1",
            R.drawable.menu_color_selector);
}
