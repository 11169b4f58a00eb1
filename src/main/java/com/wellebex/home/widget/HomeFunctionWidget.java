/*
 * Builds a paged grid of shortcut entries from the comma-separated preference "desktop_function",
 * where each entry has the form "id:name". getView cuts the entries into pages of up to eight,
 * builds one NineCaseGridView per page and fills it through FunctionGridAdapter with item views
 * that are already built; showPages then gives the pages to the ViewPager through ViewPagerAdapter
 * and sets up the dot indicator. createFunctionItem picks an icon and a Bundle of extras for each
 * id, stores the Bundle as the item view's tag and registers this widget as the click listener, so
 * a click delivers the view that carries those extras.
 */
package com.wellebex.home.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.router.RouteTable;
import com.wellebex.common.widget.NineCaseGridView;
import com.wellebex.common.widget.NoticeNum;
import com.wellebex.home.R;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class HomeFunctionWidget extends ShortcutEntryView {

    private HsViewPager viewPager;
    private NoticeNum dotIndicator;
    /**
     * The raw preference string, split on commas below; an empty string splits into one empty
     * entry, which the filter below skips, leaving one empty page.
     */
    private String functionConfig;
    private ViewPagerAdapter pagerAdapter;

    public HomeFunctionWidget(Activity activity, Handler handler) {
        super(activity, handler);
    }

    @Override
    public void getView(ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup mainView = (ViewGroup) inflater.inflate(R.layout.home_icon_view_layout, viewGroup);
        viewPager = (HsViewPager) mainView.findViewById(R.id.viewpage);
        dotIndicator = (NoticeNum) mainView.findViewById(R.id.dot);
        functionConfig = ConfigManager2.getInstance().getPreferences().getString("desktop_function");
        String[] shortcuts = functionConfig.split(",");
        int pageCount;
        // Ceiling division by eight: 17 entries give 2 + 1 = 3 pages and 16 entries give 2.
        if (shortcuts.length % 8 == 0) {
            pageCount = shortcuts.length / 8;
        } else {
            pageCount = shortcuts.length / 8 + 1;
        }
        List<View> pages = new ArrayList<>();
        String shortcutConfig;
        for (int page = 0; page < pageCount; page++) {
            ViewGroup view = (ViewGroup) inflater.inflate(R.layout.home_ninecase_layout, null);
            NineCaseGridView gridView = (NineCaseGridView) view.findViewById(R.id.ninecase);
            ArrayList<View> details = new ArrayList<>();
            // Page p covers indices 8p to 8p+7, for example 8 to 15 on page 1, and the last page
            // stops at the end of the array.
            for (int i = page * 8; i < (page + 1) * 8 && i < shortcuts.length; i++) {
                shortcutConfig = shortcuts[i];
                // Entries with no colon are skipped; "a:" also splits to one part and is skipped,
                // while "a:b:c" keeps only "a" and "b".
                if (shortcutConfig != null && shortcutConfig.length() > 0 && shortcutConfig.split(":").length >= 2) {
                    LinearLayout functionItem = createFunctionItem(shortcutConfig.split(":")[0], shortcutConfig.split(":")[1], page);
                    if (functionItem != null)
                        details.add(functionItem);
                }
            }
            // A page whose layout has no grid is dropped, so fewer pages than pageCount can reach
            // the pager.
            if (gridView != null) {
                gridView.setAdapter(new FunctionGridAdapter(activity, details));
                pages.add(view);
            }
        }
        showPages(pages);
    }

    private void showPages(List<View> pages) {
        // The first call creates and attaches the adapter; later calls swap its list and notify,
        // and because getItemPosition returns POSITION_NONE every page is then rebuilt.
        if (pagerAdapter == null) {
            pagerAdapter = new ViewPagerAdapter();
            pagerAdapter.setPages(pages);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setPages(pages);
            pagerAdapter.notifyDataSetChanged();
        }
        // With zero or one page the dots are hidden and no page-change listener is set.
        if (pages.size() <= 1) {
            dotIndicator.setVisibility(View.GONE);
        } else {
            dotIndicator.setRadioOffBack(R.drawable.common_gray_point);
            dotIndicator.setRadioOnBack(R.drawable.common_red_point);
            dotIndicator.setNum(pages.size());
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Keeps the selected dot in step with the page that was swiped to.
                    dotIndicator.select(position);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        }
    }

    /**
     * 创建一个功能入口view
     *
     * @param shortcutId
     * @param shortcutName
     */
    private LinearLayout createFunctionItem(String shortcutId, final String shortcutName, int page) {
        // The extras collect here; "jumpId" and "title_name" are added to every item at the end,
        // after any id-specific keys.
        Bundle bundle = new Bundle();
        int defaultIcon = R.drawable.common_home_default;
        // Ids are compared in order and the first match wins; any id not listed falls to the final
        // else and gets home_trade, not common_home_default.
        if (shortcutId.equals("1-7")) {
            defaultIcon = R.drawable.icon_mystocks;

        } else if (shortcutId.equals(RouteTable.FUNC_MARKET_ROOT)) {
            defaultIcon = R.drawable.icon_market;
            // Only an entry with this id and exactly this name gets the default icon plus "index"
            // 1 and "market_name".
            if (shortcutName.equals("沪港通")) {
                defaultIcon = R.drawable.common_home_default;
                bundle.putInt("index", 1);
                bundle.putString("market_name", shortcutName);
            }

        } else if (shortcutId.equals(RouteTable.FUNC_HOT_INDUSTRY)) {
            defaultIcon = R.drawable.common_home_default;
            bundle.putString("market_name", shortcutName);

        } else if (shortcutId.equals(RouteTable.FUNC_HOT_CONCEPT)) {
            defaultIcon = R.drawable.common_home_default;
            bundle.putString("market_name", shortcutName);

        } else if (shortcutId.equals("trade")) {
            defaultIcon = R.drawable.common_home_default;

        } else if (shortcutId.equals(RouteTable.FUNC_BLOCKSTOCK)) {
            // These ids get fixed numeric extras along with the name; the values are passed on
            // unchanged.
            bundle.putString("market_name", shortcutName);
            bundle.putInt("market_type", 42244);
            defaultIcon = R.drawable.home_blockstock;

        } else if (shortcutId.equals(RouteTable.FUNC_MARKET_SAOSAO_ID)) {
            bundle.putString("market_name", shortcutName);
            bundle.putByte("upDownType", (byte) 1);
            bundle.putInt("sequenceId", 10057);
            bundle.putInt("market_type", 4865);
            defaultIcon = R.drawable.common_home_default;

        } else if (shortcutId.equals("1-18")) {
            defaultIcon = R.drawable.common_home_default;

        } else if (shortcutId.equals("1-19")) {
            defaultIcon = R.drawable.common_home_default;

        } else if (shortcutId.equals(RouteTable.route8)) {
            defaultIcon = R.drawable.common_home_default;

        } else if (shortcutId.equals(RouteTable.route9)) {
            defaultIcon = R.drawable.common_home_default;

        } else if (shortcutId.equals("1-35")) {
            defaultIcon = R.drawable.common_home_default;

        } else if (shortcutId.equals("1-17")) {
            defaultIcon = R.drawable.common_home_default;

        } else if (shortcutId.equals("1-21-52")) {
            defaultIcon = R.drawable.common_home_default;

        } else if (shortcutId.equals("1-20")) {
            defaultIcon = R.drawable.common_home_default;

        } else if (shortcutId.equals("1-22")) {
            defaultIcon = R.drawable.common_home_default;

        } else if (shortcutId.equals("1-13")) {
            defaultIcon = R.drawable.common_home_default;

        } else if (shortcutId.equals("1-27")) {
            defaultIcon = R.drawable.common_home_default;

        } else if (shortcutId.equals("1-48")) {
            defaultIcon = R.drawable.common_home_default;

        } else if (shortcutId.equals("1-63")) {
            defaultIcon = R.drawable.common_home_default;

        } else if (shortcutId.equals("1-64")) {
            defaultIcon = R.drawable.icon_home_new_stock_calendar;

        } else if (shortcutId.equals("1-65")) {
            defaultIcon = R.drawable.common_home_default;

        } else if (shortcutId.equals("1-66")) {
            defaultIcon = R.drawable.common_home_default;

        } else if (shortcutId.equals("1-21-4-6")) {
            defaultIcon = R.drawable.icon_holding;

        } else if (shortcutId.equals("2-38")) {
            defaultIcon = R.drawable.common_home_default;

        } else if (shortcutId.equals("1-60")) {
            defaultIcon = R.drawable.common_home_default;

        } else if (shortcutId.equals("1-21-17-9")) {
            defaultIcon = R.drawable.common_home_default;

        } else if (shortcutId.equals("1-67")) {
            defaultIcon = R.drawable.common_home_default;

        } else if (shortcutId.equals("1-62")) {
            defaultIcon = R.drawable.common_home_default;

        } else if (shortcutId.equals("1-69")) {
            defaultIcon = R.drawable.common_home_default;

        } else if (shortcutId.equals("1-70")) {
            defaultIcon = R.drawable.common_home_default;

        } else if (shortcutId.equals("1-21-75")) {
            defaultIcon = R.drawable.common_home_k_xian;

        } else if (shortcutId.equals("1-21-79")) {
            defaultIcon = R.drawable.common_home_aggregate;

        } else if (shortcutId.equals("1-74")) {
            defaultIcon = R.drawable.daily_checking;

        } else if (shortcutId.equals("1-75")) {
            defaultIcon = R.drawable.economic_calendar;

        } else if (shortcutId.equals("1-76")) {
            defaultIcon = R.drawable.account_analyse;

        } else {
            defaultIcon = R.drawable.home_trade;
        }
        // Inflated without a parent, because the grid adapter places the view; the skin refresh
        // runs before the icon is set.
        LinearLayout vg1 = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.home_function_item, null);
        SkinManager.getInstance().refreshView(vg1);
        ImageView icon = (ImageView) vg1.findViewById(R.id.iv_icon_home);
        icon.setImageResource(defaultIcon);
        // Only these two ids get the extra tag or id; after the text's id is replaced,
        // R.id.tv_icon_home no longer finds it in that item.
        if (shortcutId.equals("1-21-79")) {
            icon.setTag(R.id.mengban_aggregate);
        }
        TextView text = (TextView) vg1.findViewById(R.id.tv_icon_home);
        if (shortcutId.equals("2-38")) {
            text.setId(R.id.mengban_shangcheng);

        }

        text.setText(shortcutName);

        bundle.putString("jumpId", shortcutId);
        bundle.putString("title_name", shortcutName);
        // The Bundle travels as the view's tag, so the click listener can read the extras from the
        // clicked view.
        vg1.setTag(bundle);
        vg1.setOnClickListener(this);
        return vg1;
    }


    /**
     * viewPager的paggerAdapter
     */
    private class ViewPagerAdapter extends PagerAdapter {

        /**
         * Holds the list it was given, without copying it; setPages replaces it and leaves
         * notifying to the caller.
         */
        List<View> pages;

        public void setPages(List<View> pages) {
            this.pages = pages;
        }

        /**
         * Range check used before every list access, false while no list is set.
         */
        private boolean hasPage(int position) {
            return pages != null && pages.size() > position;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Removes the page only when the position is still in the current list.
            if (hasPage(position))
                ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            // Reports 0 when there is no list or it is empty.
            if (hasPage(0))
                return pages.size();
            return 0;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewGroup) container).addView(pages.get(position));
            // The view is added before this check, so position must already be in range or the get
            // above throws.
            if (hasPage(position))
                return pages.get(position);
            return null;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are keyed by the views themselves, which instantiateItem returns.
            return arg0 == arg1;
        }

        public Parcelable saveState() {
            // No pager state is saved, and restoreState below ignores what it is given.
            return null;
        }

        public void startUpdate(View container) {
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, so notifyDataSetChanged makes the pager drop them all
            // and instantiate them again.
            return POSITION_NONE;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

    }


    /**
     * 功能入口网格数据填充的adapter
     *
     */
    protected class FunctionGridAdapter extends BaseAdapter {

        /**
         * Views built by createFunctionItem, returned as they are instead of inflating rows.
         */
        private ArrayList<View> items;
        private Context context;

        @Override
        public Object getItem(int position) {
            return getItemView(position);
        }

        public FunctionGridAdapter(Context context, ArrayList<View> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            if (items == null)
                return 0;
            return items.size();
        }

        public View getItemView(int position) {
            if (items == null) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored and the stored view is always returned, so nothing is
            // recycled; each page holds at most eight items.
            return getItemView(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

    }
}
