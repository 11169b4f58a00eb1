/*
 * Builds the trade home screen: a menu bar of tabs above a ViewPager whose pages are an equity
 * fragment and a margin fragment, each picked by configuration checks. init inflates the layout
 * and builds the pager and both fragments in initFragments before styling the menu bar. Choosing a
 * tab sets the pager's current item, and selecting a page checks the matching tab and refreshes
 * that page through its presenter. One account listener is shared by both fragments and shows the
 * masked account on a button. onResume refreshes the visible page and starts the "trade"
 * statistics page, which onPause ends.
 */
package com.wellebex.winner.trade.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.base.BaseView;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ProductType;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.widget.ScrollMenuBar;
import com.wellebex.common.widget.ScrollMenuOnCheckedListenner;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.home.adapter.FragmentPagerPagerAdapter;
import com.wellebex.winner.trade.home.childView.MarginFragment;
import com.wellebex.winner.trade.home.childView.TradeFragment;
import com.wellebex.winner.trade.home.childView.TradeHomePresenterImpl;
import com.wellebex.winner.trade.home.childView.TradeHomePresenterImpl2;
import com.wellebex.winner.trade.home.childView.ht.TradeFragmentForHt;
import com.wellebex.winner.trade.home.childView.sx.MarginFragmentForSx;
import com.wellebex.winner.trade.home.childView.sx.StockFragmentFoxSx;
import com.wellebex.winner.trade.utils.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

public class NewTradeHomeView extends BaseView {

    protected ViewPager viewPager;
    protected ScrollMenuBar scrollMenuBar;
    private MarginFragment marginFragment;
    private TradeFragment tradeFragment;

    /**
     * Presenters that wrap the two fragments; refreshPage calls them by identity of the selected
     * page, so they must be built after the fragments exist.
     */
    private TradeHomePresenterImpl marginFragmentRefresher;
    private TradeHomePresenterImpl2 tradeFragmentRefresher;
    private Button accountButton;

    public NewTradeHomeView(Context context, String title, Bundle ext) {
        super(context, title, ext);
        init();
    }

    @Override
    protected void init() {
        int layoutRes = R.layout.activity_trade_home_new;

        container = (LinearLayout) inflater.inflate(layoutRes, null);
        accountButton = (Button) container.findViewById(R.id.account_button);
        scrollMenuBar = (ScrollMenuBar) container.findViewById(R.id.top_bar);
        viewPager = (ViewPager) findViewById(R.id.viewpage);
        initFragments();

        // The same check that picks the Sx-style fragments also picks the compact stock menu bar;
        // otherwise the full bar with bold titles is used.
        if(CommonUtils.isConfigValueEmptyC()){
            initStockMenuBar();
        } else {
            initFullMenuBar();
        }
    }

    private void initFragments() {
        List<AbstractBaseFragment> fragments = new ArrayList<>();

        // Check C is tested before E, so when both hold the StockFragmentFoxSx variant wins; the
        // margin fragment depends only on C.
        if (CommonUtils.isConfigValueEmptyC()) {
            tradeFragment = StockFragmentFoxSx.newInstance4();
        } else if(CommonUtils.isConfigValueEmptyE()) {
            tradeFragment = TradeFragmentForHt.newInstance2();
        } else {
            tradeFragment = TradeFragment.newInstance();
        }

        if(CommonUtils.isConfigValueEmptyC()){
            marginFragment = MarginFragmentForSx.newInstance3();
        } else {
            marginFragment = MarginFragment.newInstance();
        }

        // Pages follow the order of the enabled product types, and each fragment is added at most
        // once, so [margin, equity, margin] gives pages [margin, trade]; a type that is neither
        // equity nor margin adds no page.
        List<ProductType> types = ConfigManager2.getInstance().getSessionManager().isEnabled();
        for (ProductType t : types) {
            if (t.isEquity() && !fragments.contains(tradeFragment)) {
                fragments.add(tradeFragment);
            } else if (t.isMargin() && !fragments.contains(marginFragment)) {
                fragments.add(marginFragment);
            }
        }

        // The context must be an AbstractBaseActivity, otherwise this cast throws
        // ClassCastException.
        FragmentManager fm = ((AbstractBaseActivity) context).getSupportFragmentManager();

        FragmentPagerPagerAdapter adapter = new FragmentPagerPagerAdapter(fm, fragments);

        viewPager.setAdapter(adapter);

        // Whichever fragment reports last decides the button state; a blank account hides the
        // button and clears its text, and a non-blank one shows the masked value and sets a new
        // click listener each time.
        OnAccountChangeListener accountChangeListener = new OnAccountChangeListener() {
            @Override
            public void onAccountChange(String account) {
                if (CommonUtils.isBlank(account)) {
                    accountButton.setVisibility(View.GONE);
                    accountButton.setText(CommonUtils.maskString(""));
                } else {
                    accountButton.setText(CommonUtils.maskString(account));
                    accountButton.setVisibility(View.VISIBLE);
                    accountButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityRouter.openActivityById(context, "1-21-10");
                        }
                    });

                }
            }
        };

        tradeFragment.setOnAccountChangeListener(accountChangeListener);
        marginFragment.setAccountChangeListener(accountChangeListener);

        this.tradeFragmentRefresher = new TradeHomePresenterImpl2(tradeFragment);
        this.marginFragmentRefresher = new TradeHomePresenterImpl(marginFragment);

        // The page at the selected position decides which fragment is refreshed.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab in step with swipes, since the tab listener only moves the pager
                // and not the reverse.
                scrollMenuBar.setChecked(position);
                refreshPage(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void refreshPage(int position) {
        // Returns silently when there is no adapter or the position is out of range, so an empty
        // page list (getCount 0) never refreshes anything.
        FragmentPagerPagerAdapter adapter = (FragmentPagerPagerAdapter) viewPager.getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        Object page = adapter.getItem(position);
        // Pages are compared by reference to the fields, so a page that is neither fragment
        // triggers no refresh.
        if (page == tradeFragment) {
            tradeFragmentRefresher.refresh();
        } else if (page == marginFragment) {
            marginFragmentRefresher.refresh();
        }
    }

    protected void initFullMenuBar() {
        scrollMenuBar.setVisibility(View.VISIBLE);
        scrollMenuBar.setFocColor(R.color.common_white_list_bg);
        scrollMenuBar.setMenubarLayoutBackground(R.color.common_transparent);
        scrollMenuBar.setDefColor(R.color.common_white_list_bg);

        // checkedId is used directly as the page index, so tab order must match the page order
        // built in initFragments.
        scrollMenuBar.setCheckedListener(new ScrollMenuOnCheckedListenner() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                scrollMenuBar.boldSelectedTitle(checkedId);
                viewPager.setCurrentItem(checkedId);
            }
        });

        scrollMenuBar.setText(getTabTitles().toArray(new String[]{}));
        scrollMenuBar.specifyBackground();
    }


    /**
     * Compact styling: the outer group gets 4dp padding and each tab 8dp horizontal and 1dp
     * vertical padding, with 15dp text converted to pixels and passed as COMPLEX_UNIT_PX.
     */
    protected void initStockMenuBar() {
        scrollMenuBar.setVisibility(View.VISIBLE);
        scrollMenuBar.setFocColor(R.color.common_white_list_bg);
        scrollMenuBar.setDefColor(R.color.common_white_list_bg);
        scrollMenuBar.setMenubarLayoutBackground(R.color.common_transparent);
        scrollMenuBar.setText(getTabTitles().toArray(new String[]{}));
        scrollMenuBar.specifyBackground();

        RadioGroup radioGroup = (RadioGroup) scrollMenuBar.getChildAt(0).findViewById(R.id.radioGroup);
        scrollMenuBar.getChildAt(0).findViewById(R.id.index_layout).setVisibility(View.GONE);

        radioGroup.setBackgroundResource(R.drawable.sx_new_stock_title_bg);
        radioGroup.setGravity(Gravity.CENTER);
        radioGroup.setPadding(CommonUtils.dpToPx(4.0F), CommonUtils.dpToPx(4.0F), CommonUtils.dpToPx(4.0F), CommonUtils.dpToPx(4.0F));
        // Styles whatever radio buttons the group holds after setText has filled the titles.
        for(int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            radioButton.setPadding(CommonUtils.dpToPx(8.0F), CommonUtils.dpToPx(1.0F), CommonUtils.dpToPx(8.0F), CommonUtils.dpToPx(1.0F));
            radioButton.setBackgroundResource(R.drawable.sx_new_stock_title_tab_selector);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dpToPx(15.0F));
            radioButton.setGravity(Gravity.CENTER_VERTICAL);
        }

        scrollMenuBar.setCheckedListener(new ScrollMenuOnCheckedListenner() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                viewPager.setCurrentItem(checkedId);
            }
        });
    }

    /**
     * Titles come from the enabled product types with duplicates removed in first-seen order, e.g.
     * [equity, equity, margin] gives two titles; an empty list gives no titles.
     */
    protected ArrayList<String> getTabTitles() {
        ArrayList<ProductType> types = null;
        if (ConfigManager2.getInstance().getSessionManager().isEnabled().size() > 0) {
            types = new ArrayList<ProductType>();
            for (int i = 0; i < ConfigManager2.getInstance().getSessionManager().isEnabled().size(); i++) {
                ProductType type = ConfigManager2.getInstance().getSessionManager().isEnabled().get(i);
                if (!types.contains(type)) {
                    types.add(type);
                }
            }
        }

        ArrayList<String> titles = new ArrayList<String>();
        if (types != null && types.size() > 0) {
            for (int i = 0; i < types.size(); i++) {
                String temp = types.get(i).getName();
                // These two product names get no tab, while initFragments does not filter them.
                if ("股票期权".equals(temp) || "PBOX交易".equals(temp)) {
                    continue;
                }
                titles.add(types.get(i).getName());
            }
        }
        return titles;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only the visible page, using the same page lookup as onPageSelected.
        refreshPage(viewPager.getCurrentItem());
        // Paired with onPageEnd in onPause under the same "trade" key.
        HsStatisticManager.getInstance().onPageStart(context, "trade");
    }

    @Override
    public void onPause() {
        super.onPause();
        HsStatisticManager.getInstance().onPageEnd(context, "trade");
    }

    public void selectTab(int index) {
        // Indices of 2 or more are ignored, so only the first two tabs can be selected from
        // outside.
        if(index >= 2) {
            return;
        }
        scrollMenuBar.setChecked(index);
    }
}
