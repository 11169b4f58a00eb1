/*
 * Hosts the new-issue calendar in one of two layouts, chosen by calendarType: a ViewPager whose
 * adapter serves a stock page and, optionally, a bond page, or a container in which web fragments
 * for the same two pages are stacked and toggled with hide/show. onSetContentView inflates the
 * layout, onWellebexInitPage builds the pages for the intent's tradeType, and createTitleView adds
 * a header that shows either a plain title or two tabs when bonds are enabled. Both layouts share
 * firstFragment and bondFragment, and the tab handling depends on them having been set by the page
 * setup.
 */
package com.wellebex.trade.general.ipo_v2.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo_v2.IPOHeaderView;
import com.wellebex.trade.general.ipo_v2.calendar.bond.IPOCalendarBondFragment;
import com.wellebex.trade.general.ipo_v2.calendar.offline.IPOCalendarWebFragment;
import com.wellebex.trade.general.ipo_v2.calendar.stock.IPOCalendarStockFragment;
import com.wellebex.widget.indicator.OnTabSelectListener;
import com.wellebex.widget.indicator.TabEntity;
import com.wellebex.winner.trade.base.TradeHtmlActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class IPOCalendarActivity extends AbstractBaseActivity {


    /**
     * Set only in the "0" layout; in the web layout it stays null because the pages live in a
     * container.
     */
    private ViewPager viewPager;
    /**
     * Comes from the "tradeType" intent extra and defaults to 1; 3 selects the margin variant of
     * the web pages, and any other value selects the stock variant.
     */
    private int tradeType;

    /**
     * In both layouts this is page 0 and bondFragment is page 1; bondFragment is created only when
     * bondEnabled and stays null otherwise.
     */
    private AbstractBaseFragment firstFragment;
    private AbstractBaseFragment bondFragment;

    /**
     * Evaluated once per activity instance; it decides whether a bond page is built and whether
     * the header shows tabs or a single title.
     */
    private boolean bondEnabled = ConfigManager2
            .getInstance()
            .getTradeSysConfig()
            .isItemEnabled("1-21-52-5");

    /**
     * "0" selects the native ViewPager layout. Any other value, including null, selects the web
     * layout. onSetContentView and onWellebexInitPage branch on the same check, so the two must
     * stay in step.
     */
    private String calendarType = ConfigManager2.getInstance().getPreferences().getString("ipo_calendar_type");
    @Override
    protected void onSetContentView(Context mContext, ViewGroup root) {

        if("0".equals(calendarType)){
            View.inflate(mContext, R.layout.activity_ipo_calendar, getMainLayout());
            viewPager = (ViewPager) findViewById(R.id.viewpager_ipo_calendar);
        }else{
            View.inflate(mContext, R.layout.activity_ipo_calendar_offline, getMainLayout());

        }
    }

    @Override
    protected void onWellebexInitPage() {
        setCached(true);

        // Read before either setup method because both pass it on: the stock fragment gets it as
        // an argument, and the web pages get it as the trade_type query value.
        tradeType = getIntent().getIntExtra("tradeType", 1);

        if("0".equals(calendarType)){
            setupStockPages();
        }else{
            // UTF-8 is a charset that every Java platform must support, so this catch exists only
            // for the checked exception and just logs.
            try {
                setupWebPages();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The pager adapter takes its page count from bondFragment, so bondFragment must be assigned,
     * or left null, before setAdapter runs.
     */
    private void setupStockPages() {
        firstFragment = new IPOCalendarStockFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tradeType", tradeType);
        firstFragment.setArguments(bundle);
        if (bondEnabled)
            bondFragment = new IPOCalendarBondFragment();

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return firstFragment;
                } else if (position == 1) {
                    return bondFragment;
                }
                return null;
            }

            @Override
            public int getCount() {
                // One page without bonds, two with bonds; the pager requests only positions below
                // this count, so position 1 is never asked for when the count is 1.
                return bondFragment == null ? 1 : 2;
            }
        });
    }

    /**
     * Unlike the pager, this adds every page to one container up front and keeps the pages not in
     * view hidden, so switching tabs does not recreate them.
     */
    private void setupWebPages() throws UnsupportedEncodingException {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        String tradeTypeValue = "";

        // Example: tradeType 3 gives trade_type=margin, while 1 or any other value gives
        // trade_type=stock.
        if(tradeType == 3){
            tradeTypeValue = "margin";
        }else{
            tradeTypeValue = "stock";
        }

        firstFragment = new IPOCalendarWebFragment();
        // The inner page address, including its "#/?trade_type=" part, is URL-encoded, turning for
        // example '=' into %3D and '#' into %23, so it stays a single startPage value and does not
        // split the outer query.
        String stockUrl = String.format("gmu://web?startPage=%s",
                URLEncoder.encode(String.format("xgrl.vhost.light.com/index.html#/?trade_type=%s",tradeTypeValue),"UTF-8"));
        Bundle firstBundle = new Bundle();
        firstBundle.putString("url",stockUrl);
        firstFragment.setArguments(firstBundle);
        transaction.add(R.id.container_ipo_calendar,firstFragment);
        // Added after the first fragment to the same container and hidden at once, so only the
        // stock page is visible after the commit.
        if(bondEnabled){
            bondFragment = new IPOCalendarWebFragment();
            String bondUrl = String.format("gmu://web?startPage=%s",
                    URLEncoder.encode(String.format("xzrl.vhost.light.com/index.html#/?trade_type=%s",tradeTypeValue),"UTF-8"));
            Bundle bondBundle = new Bundle();
            bondBundle.putString("url",bondUrl);
            bondFragment.setArguments(bondBundle);
            transaction.add(R.id.container_ipo_calendar, bondFragment);
            transaction.hide(bondFragment);
        }
        transaction.show(firstFragment);
        transaction.commit();
    }

    @Override
    protected void createTitleView() {
        preCreateTitleView();
        IPOHeaderView headerView = new IPOHeaderView(IPOCalendarActivity.this);
        headerView.setBackgroundColor(getResources().getColor(R.color.g1_brand_color));
        // Index 0 places the header before every other child of the main layout.
        getMainLayout().addView(headerView, 0);
        setImmersive(headerView);
        headerView.setIPOHeaderAction(new IPOHeaderView.IPOHeaderAction() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onHelpClick() {
                Intent intent = new Intent(IPOCalendarActivity.this, TradeHtmlActivity.class);
                intent.putExtra("title_name", "打新说明");
                // Opens the bundled help page in TradeHtmlActivity, passing the title and the page
                // through the title_name and url extras.
                intent.putExtra("url", "file:///android_asset/new_ipo_help/index.html?page=0");
                getActivity().startActivity(intent);
            }
        });

        // Without bonds there is only one page, so a plain title takes the place of the tab strip.
        if (!bondEnabled) {
            headerView.setTitle(getCustomeTitle());
        } else {
            List<TabEntity> tabEntities = new ArrayList<>();
            tabEntities.add(new TabEntity(0, "新股"));
            tabEntities.add(new TabEntity(1, "新债"));
            if("0".equals(calendarType)){
                // In the pager layout the tabs are given the ViewPager found in onSetContentView
                // instead of a listener.
                headerView.setTitle(tabEntities, viewPager, null);
            }else{
                // The web layout has no pager, so this listener switches pages by hiding one
                // stacked fragment and showing the other; both fragments exist because this branch
                // runs only when bondEnabled.
                headerView.setTitle(tabEntities, new OnTabSelectListener() {
                    @Override
                    public void onTabSelect(int position, View v) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        if(position == 0){
                            transaction.hide(bondFragment);
                            transaction.show(firstFragment);
                        }else{
                            transaction.hide(firstFragment);
                            transaction.show(bondFragment);
                        }
                        transaction.commit();
                    }

                    @Override
                    public void onTabReselect(int i, View view) {

                    }
                });
            }

        }
    }

    @Override
    protected CharSequence getCustomeTitle() {
        // Used only when bonds are disabled; a missing or empty title_name extra falls back to the
        // default calendar title.
        String title = getIntent().getStringExtra("title_name");
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        else {
            return "新股日历";
        }
    }

    /**
     * This override and the next three only delegate to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void finish() {
        super.finish();
    }
}
