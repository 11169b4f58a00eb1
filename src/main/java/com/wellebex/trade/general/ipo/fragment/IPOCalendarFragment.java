/*
 * Hosts the new-share calendar as a three-page tab pager and fetches the subscribable list through
 * a trade request. onCreateContentView inflates the layout and finds the list, tab bar and pager,
 * falling back to the host activity when no context was given. initContent builds the three
 * calendar list views, sets the tab labels and calls loadCalendarData. The reply reaches handler,
 * which wraps the message body in resultSet and posts work that appends rows to purchaseItems and
 * hands resultSet to listView. onDestroy drops the handler's queued work and resets the stored
 * fragment flag.
 */
package com.wellebex.trade.general.ipo.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.IPOPurchaseItem;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.storage.UserPrefs;
import com.wellebex.quote.widget.tab.HTTabView;
import com.wellebex.quote.widget.tab.HTTabViewPager;
import com.wellebex.quote.widget.tab.TabPageAdapter;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo.views.CompleteCalendarListView;
import com.wellebex.trade.general.ipo.views.FutureCalendarListView;
import com.wellebex.trade.general.ipo.views.IPOTodayCalendarListView;
import com.wellebex.winner.trade.constants.FragmentTags;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.views.TradeQueryListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通I,O类
 */
@SuppressLint("ValidFragment")
public class IPOCalendarFragment extends AbstractBaseFragment {
    protected HTTabViewPager tabPager;
    protected TradeQueryListView listView;
    protected TabPageAdapter pagerAdapter;
    protected HTTabView tabView;
    /**
     * 申购项列表
     */
    protected List<IPOPurchaseItem> purchaseItems = new ArrayList<IPOPurchaseItem>();
    private IPOTodayCalendarListView todayListView;
    /**
     * Body of the latest reply; hsHandleMessage assigns it and the posted Runnable reads it.
     */
    protected ColumnIndexBusiness resultSet;
    protected Context context;

    public IPOCalendarFragment() {
    }

    /**
     * A context passed here is kept in place of the host activity in onCreateContentView.
     */
    public IPOCalendarFragment(Context context) {
        this.context = context;
    }

    /**
     * 创建fragment view
     */
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-argument constructor leaves context null, and initContent passes this context to
        // every list view it builds.
        if (context == null) {
            context = getActivity();
        }
        View v = inflater.inflate(R.layout.ipo_calendar_fragment, container, false);
        listView = (TradeQueryListView) v.findViewById(R.id.new_stock_list);
        tabView = (HTTabView) v.findViewById(R.id.tab_view);
        tabPager = (HTTabViewPager) v.findViewById(R.id.tab_pager);
        return v;
    }

    /**
     * 初始化fragment内容
     */
    @Override
    protected void initContent() {

        // All three callbacks are empty, so page changes trigger no extra work here.
        tabPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        List<String> tabItems = new ArrayList<String>();
        List<View> views = new ArrayList<View>();
        tabItems.add("申购中");
        tabItems.add("即将发行");
        tabItems.add("已上市");
        // Three labels are set, and three views are added below, one per tab.
        tabView.setTabItems(tabItems);
        //当日可申购新股

        todayListView = new IPOTodayCalendarListView(context, this);
        todayListView.getIpoPurchaseItems();
        CompleteCalendarListView completeListView = new CompleteCalendarListView(context, this);
        FutureCalendarListView future = new FutureCalendarListView(context, this);
        views.add(todayListView);
        views.add(completeListView);
        views.add(future);
        todayListView.setActivity(getActivity());
        // The reply does not come back as a return value; it arrives later through handler.
        loadCalendarData();

        pagerAdapter = new TabPageAdapter(views);
        // With three pages, a limit of 3 keeps every created page alive instead of letting the
        // pager destroy off-screen ones.
        tabPager.setOffscreenPageLimit(3);
        tabPager.setAdapter(pagerAdapter);
        tabPager.setHTTabView(tabView);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 装载普通I,O数据
     */
    public void loadCalendarData() {
        // The value stays 103 when there is no current session or for any account type except 3;
        // only type 3 switches it to 112.
        int iEntrustWay = 103;
        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null && ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType() != 1) {
            if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType() == 3) {
                iEntrustWay = 112;
            }
        }
        ColumnIndexBusiness packet = new ColumnIndexBusiness(iEntrustWay, 107);
        packet.insertString("position_str", "");
        // handler receives the reply; hsHandleMessage then feeds fillPurchaseItems and listView.
        TradeRequests.sendCallWithFlag(packet, handler, true);
    }

    /**
     * 配置申购详情
     *
     * @param packet
     *            ColumnIndexBusiness 查询到的配置详情
     */
    public void fillPurchaseItems(ColumnIndexBusiness packet) {
        // setIndex moves the packet's row cursor, so each getString below reads row i.
        for (int i = 0; i < packet.getRowCount(); i++) {
            packet.setIndex(i);
            IPOPurchaseItem item = new IPOPurchaseItem();
            item.setStockName(packet.getString("stock_name"));
            item.setStockCode(packet.getString("stock_code"));
            String stockPrice = packet.getString("last_price");
            String zxj = "--";
            // last_price is formatted with a precision of 2; any exception while formatting leaves
            // the price as "--".
            try {
                zxj = AccountUtils.formatDecimal(stockPrice, 2);
            } catch (Exception e) {
            }
            item.setMaxPurchaseAmount(packet.getString("high_amount"));
            item.setPurchasePrice(zxj);
            item.setMaketType(packet.getString("exchange_type"));
            purchaseItems.add(item);

        }
    }


    /**
     * Receives replies to loadCalendarData and posts the UI work back onto this same handler, so
     * onDestroy can remove it.
     */
    private Handler handler = new NetworkEventHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            resultSet = new ColumnIndexBusiness(event.getMessageBody());
            post(new Runnable() {
                @Override
                public void run() {
                    // A reply with no rows skips fillPurchaseItems, but listView still receives
                    // that empty result set.
                    if (resultSet.getRowCount() > 0) {
                        fillPurchaseItems(resultSet);
                    }
                    if (listView != null) {
                        listView.setDataSet(resultSet);
                    }
                }
            });

        }

        @Override
        public void errorResult() {
            // 异常了不弹框展示
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued messages and posted Runnables so that none of them touches the views
        // after destroy.
        handler.removeCallbacksAndMessages(null);
        //退出初始化fragment标志,默认为普通I，O
        UserPrefs.putSetting(context, FragmentTags.fragmentTag, 0);
    }
}
