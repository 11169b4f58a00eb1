/*
 * Variant of the new-share calendar with two pages, unlisted and listed shares, reusing the
 * parent's views, listView and purchaseItems. initContent builds a ListedSoonCalendarListView and
 * a FutureCalendarListView and calls loadCalendarData. loadCalendarData sends the same request as
 * the parent but to this class's own handler. That handler ignores replies once the fragment has
 * no activity and otherwise applies the rows on the activity's UI thread. onDestroy clears the
 * parent's handler through super, then this one.
 */
package com.wellebex.trade.general.ipo.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.IPOPurchaseItem;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.storage.UserPrefs;
import com.wellebex.quote.widget.tab.TabPageAdapter;
import com.wellebex.trade.general.ipo.activity.IPONewStockActivity;
import com.wellebex.trade.general.ipo.views.FutureCalendarListView;
import com.wellebex.trade.general.ipo.views.ListedSoonCalendarListView;
import com.wellebex.winner.trade.constants.FragmentTags;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新股日历（未上市/已上市两个分页）
 */
@SuppressLint("ValidFragment")
public class IPOCalendarHTFragment extends IPOCalendarFragment {

    public IPOCalendarHTFragment() {
    }

    public IPOCalendarHTFragment(Context context) {
        super(context);
    }

    private ListedSoonCalendarListView listedSoonListView;

    @Override
    protected void initContent() {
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
        // Two labels are set, and two pages are added below, one per tab.
        tabItems.add("未上市");
        tabItems.add("已上市");
        tabView.setTabItems(tabItems);
        //未上市新股

        listedSoonListView = new ListedSoonCalendarListView(context, this);
        listedSoonListView.getIpoPurchaseItems();
        FutureCalendarListView future = new FutureCalendarListView(context, this);
        views.add(listedSoonListView);
        views.add(future);
        // The host activity must be an IPONewStockActivity; any other host makes this cast throw
        // ClassCastException.
        listedSoonListView.setActivity((IPONewStockActivity) getActivity());
        loadCalendarData();

        pagerAdapter = new TabPageAdapter(views);
        // A limit of 3 is more than the two pages, so both stay created.
        tabPager.setOffscreenPageLimit(3);
        tabPager.setAdapter(pagerAdapter);
        tabPager.setHTTabView(tabView);
    }

    /**
     * 装载申购数据
     */
    @Override
    public void loadCalendarData() {
        // Same selection as the parent: 112 only for a current session with account type 3,
        // otherwise 103.
        int iEntrustWay = 103;
        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null && ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType() != 1) {
            if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType() == 3) {
                iEntrustWay = 112;
            }
        }
        ColumnIndexBusiness packet = new ColumnIndexBusiness(iEntrustWay, 107);
        packet.insertString("position_str", "");
        // Sent to this class's handler, so the parent's private handler never receives this reply.
        TradeRequests.sendCallWithFlag(packet, handler, true);
    }

    /**
     * A separate handler, because the parent's field is private; it receives the replies to this
     * class's loadCalendarData.
     */
    private Handler handler = new NetworkEventHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            // resultSet is replaced before the activity check, so a late reply still overwrites it
            // even though nothing is shown.
            resultSet = new ColumnIndexBusiness(event.getMessageBody());
            // Replies that arrive after the fragment is detached are ignored.
            android.app.Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // The parent posts its update to its handler; here the update runs through the
            // activity's runOnUiThread instead.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Rows are appended only when the reply has any; listView receives the result
                    // set either way.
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
        }
    };

    /**
     * 配置申购详情
     *
     * @param packet ColumnIndexBusiness 查询到的配置详情
     */
    @Override
    public void fillPurchaseItems(ColumnIndexBusiness packet) {
        // Appends one IPOPurchaseItem per row, using "--" as the price when formatting last_price
        // throws; purchaseItems is not cleared first.
        for (int i = 0; i < packet.getRowCount(); i++) {
            packet.setIndex(i);
            IPOPurchaseItem item = new IPOPurchaseItem();
            item.setStockName(packet.getString("stock_name"));
            item.setStockCode(packet.getString("stock_code"));
            String stockPrice = packet.getString("last_price");
            String zxj = "--";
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy has already cleared the parent's handler and stored the flag; this line
        // clears the subclass handler, and the line below writes the flag a second time.
        handler.removeCallbacksAndMessages(null);
        //退出初始化fragment标志,默认为普通I，O
        UserPrefs.putSetting(context, FragmentTags.fragmentTag, 0);
    }
}
