/*
 * Builds a tabbed panel whose set of tabs depends on the stock. setupTabs picks tab types 1, 2 and
 * 3, creates the child view for each, and on selection moves that view into the container; for
 * types 2 and 3 it also requests fresh data. Query responses and outside pushes come in through
 * the public setters, which forward the data to the child views together with the held stock.
 * Every branch adds type 2, so the detail layout always exists. The type 1 and type 3 views exist
 * only for some stocks, which is why their setters check for null.
 */
package com.wellebex.quote.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.QuoteDevidePrice;
import com.wellebex.quote.base.model.QuoteLimitTick;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.widget.fiveprice.FivePriceData;
import com.wellebex.quote.widget.fiveprice.FivePriceInfoView;
import com.wellebex.widget.indicator.OnTabSelectListener;
import com.wellebex.widget.indicator.SlidingTabLayout;
import com.wellebex.widget.indicator.TabEntity;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuotePositionView {
    private View rootView;
    private FrameLayout tabContainer;
    private SlidingTabLayout tabLayout;
    private Stock stock;
    private Handler msgHandler;
    private FivePriceInfoView fivePriceView;
    private ChengjiaomingxiLayout tradeDetailLayout;
    private QuoteDevidePriceLayout devidePriceLayout;
    private List<TabEntity> tabItems;

    /**
     * stock and msgHandler are stored before setupTabs because the tab builders hand both of them
     * to the child layouts.
     */
    public QuotePositionView(Context context, Stock stock, Handler msgHandler) {
        this.stock = stock;
        this.msgHandler = msgHandler;
        rootView = View.inflate(context, R.layout.view_holder_position, null);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        tabContainer = rootView.findViewById(R.id.tab_view);
        setupTabs();
    }


    public View getView() {
        return rootView;
    }


    private void setupTabs() {
        tabItems = new ArrayList<>();
        // Read only for codes where isSpecialMarket holds, where it decides whether type 1 is
        // offered next to type 2.
        boolean isSupportHKLevel2 = ConfigManager2.getInstance().getPreferences().getBoolean("is_support_hk_multi_level");
        // The first matching branch wins. An isSpecialMarket code gets types 1 and 2 or only 2; an
        // isBondCode stock gets only 2; a stock for which isTradableOrDefault (called with true)
        // holds gets 1, 2 and 3; anything else gets 1 and 2.
        if (CommonUtils.isSpecialMarket(stock.getCodeType())) {
            if (isSupportHKLevel2) {
                tabItems.add(new TabEntity(1, "\u4e94\u6863"));
                tabItems.add(new TabEntity(2, "\u660e\u7ec6"));
            } else {
                tabItems.add(new TabEntity(2, "\u660e\u7ec6"));
            }

        } else if (CommonUtils.isBondCode(stock)) {
            tabItems.add(new TabEntity(2, "\u660e\u7ec6"));
        } else if (CommonUtils.isTradableOrDefault(stock, true)) {
            tabItems.add(new TabEntity(1, "\u4e94\u6863"));
            tabItems.add(new TabEntity(2, "\u660e\u7ec6"));
            tabItems.add(new TabEntity(3, "\u5206\u4ef7"));
        } else {
            tabItems.add(new TabEntity(1, "\u4e94\u6863"));
            tabItems.add(new TabEntity(2, "\u660e\u7ec6"));
        }
        // 添加tab
        for (TabEntity item : tabItems) {
            // Each listed type builds its view here, once, so later tab switches reuse the same
            // instances.
            switch (item.getTabType()) {
            case 1:
                addFivePriceTab();
                break;
            case 2:
                addTradeDetailTab();
                break;
            case 3:
                addDevidePriceTab();
                break;
            default:
                break;
            }
        }

        tabLayout.setView(tabItems);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position, View tabView) {
                // The container holds one tab view at a time. It is emptied first, and below each
                // view is also removed from any other parent, because a view that already has a
                // parent cannot be added again.
                tabContainer.removeAllViews();
                TabEntity tabEntity = tabItems.get(position);

                switch (tabEntity.getTabType()) {
                case 1: {
                    // 五档
                    if (fivePriceView.getParent() != null) {
                        ViewGroup group = (ViewGroup) fivePriceView.getParent();
                        group.removeView(fivePriceView);
                    }
                    tabContainer.addView(fivePriceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    break;
                }
                // Types 2 and 3 send a fresh request on every selection; the reply reaches the
                // view through setTickData or setDevidePriceData.
                case 2: {
                    // 明细
                    requestLimitTicks();
                    if (tradeDetailLayout.getParent() != null) {
                        ViewGroup group = (ViewGroup) tradeDetailLayout.getParent();
                        group.removeView(tradeDetailLayout);
                    }
                    tabContainer.addView(tradeDetailLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    break;
                }
                case 3: {
                    // 分价
                    requestDevidePrices();
                    if (devidePriceLayout.getParent() != null) {
                        ViewGroup group = (ViewGroup) devidePriceLayout.getParent();
                        group.removeView(devidePriceLayout);
                    }
                    tabContainer.addView(devidePriceLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    break;
                }
                default:
                    break;
                }
            }

            @Override
            public void onTabReselect(int position, View tabView) {
            }
        });

        // Only the exact skin name night selects the d-series colours; every other skin uses the
        // c-series.
        if ("night".equals(SkinManager.getInstance().getCurrentSkin())) {
            tabLayout.setTextUnselectColor(ThemeColors.getColor(R.color.skin_d4_text_sub));
            tabLayout.setTextSelectColor(ThemeColors.getColor(R.color.skin_d3_text_main));
            tabLayout.setIndicatorColor(ThemeColors.getColor(R.color.skin_d8_background_block));
        } else {
            tabLayout.setTextUnselectColor(ThemeColors.getColor(R.color.skin_c4_text_sub));
            tabLayout.setTextSelectColor(ThemeColors.getColor(R.color.skin_c3_text_main));
            tabLayout.setIndicatorColor(ThemeColors.getColor(R.color.skin_c8_background_block));
        }
        // Runs after the tab views and the select listener exist, so choosing the first tab can
        // fill the container.
        tabLayout.selectTab(0);
        SkinManager.getInstance().refreshView(rootView);
    }


    private void addFivePriceTab() {
        fivePriceView = new FivePriceInfoView(rootView.getContext());
        fivePriceView.setPriceSelectedListener(new FivePriceInfoView.OnPriceSelected() {
            @Override
            public void onSelected(String price, int number) {
                // A tapped price is posted on the default EventBus as a quick_set_price message
                // for trade_module; the number argument is not passed on.
                EventMessage event = new EventMessage("trade_module", "quick_set_price");
                event.setData((Object) price);
                EventBus.getDefault().post(event);
            }
        });
        SkinManager.getInstance().refreshView(fivePriceView);
    }


    private void addTradeDetailTab() {
        tradeDetailLayout = new ChengjiaomingxiLayout(rootView.getContext());
        tradeDetailLayout.setStock(stock);
        tradeDetailLayout.setMsgHandler(msgHandler);
        SkinManager.getInstance().refreshView(tradeDetailLayout);
    }


    private void addDevidePriceTab() {
        devidePriceLayout = new QuoteDevidePriceLayout(rootView.getContext());
        devidePriceLayout.setStock(stock);
        devidePriceLayout.setMsgHandler(msgHandler);
        SkinManager.getInstance().refreshView(devidePriceLayout);
    }


    /**
     * The argument goes to selectTab as a position in tabItems, not as a tab type. For an
     * isBondCode stock, for example, the type 2 tab is at position 0.
     */
    public void setCurrentTab(int tabId) {
        tabLayout.selectTab(tabId);
    }

    public void switchTab(int tabId) {
        setCurrentTab(tabId);
    }


    /**
     * 明细查询
     */
    private void requestLimitTicks() {
        if (stock == null) {
            return;
        }
        // On a nonzero error number the response is dropped and the ticks already shown stay as
        // they are.
        QuoteRequests.queryTick(stock, 21, new IQuoteResponse<List<QuoteLimitTick>>() {
            @Override
            public void onResponse(QuoteResult<List<QuoteLimitTick>> response) {
                if (response.getErrorNo() != 0) {
                    return;
                }
                setTickData(response.getData());
            }
        });
    }


    /**
     * 查询分价表
     */
    private void requestDevidePrices() {
        if (stock == null) {
            return;
        }
        // Errors are handled as in the tick request. The data go to setDevidePriceData, which does
        // nothing when no type 3 tab was built.
        QuoteRequests.queryDevidePrice(stock, 0, 200, 2, new IQuoteResponse<List<QuoteDevidePrice>>() {
            @Override
            public void onResponse(QuoteResult<List<QuoteDevidePrice>> response) {
                if (response.getErrorNo() != 0) {
                    return;
                }
                setDevidePriceData(response.getData());
            }
        });
    }


    // ------------------------ SET DATA ----------------------------

    /**
     * 设置五档数据
     */
    public void setFivePriceData(FivePriceData priceData) {
        // Null when the stock got no type 1 tab, for example when isBondCode holds, so five-price
        // data pushed then are ignored.
        if (fivePriceView == null) {
            return;
        }
        fivePriceView.setDataModel(stock, priceData);
    }


    /** HK multi-level order queue (push extra 4). */
    public void setEntrustQueue(FivePriceData priceData) {
        // Passes the data unchanged to setFivePriceHkData.
        setFivePriceHkData(priceData);
    }

    /**
     * An alias of getView that returns the same root view.
     */
    public View getContentView() {
        return getView();
    }

    /**
     * 设置港股二级五档数据
     */
    public void setFivePriceHkData(FivePriceData priceData) {
        // Follows the same null rule as setFivePriceData, but the data go to the multi-level
        // packet setter instead of setDataModel.
        if (fivePriceView == null) {
            return;
        }
        fivePriceView.setHKMultilevelQuoteRtdAutoPacket(stock, priceData);
    }


    /**
     * 设置明细数据
     */
    public void setTickData(List<QuoteLimitTick> tickData) {
        // Has no null check; every tab set includes type 2, so the detail layout is built during
        // construction.
        tradeDetailLayout.setTickData(tickData, stock);
    }


    /**
     * 设置主推明细数据
     */
    public void setAutoData(QuotePushDataModel pushDataModel) {
        // Pushed detail updates go to the same layout as the queried ticks.
        tradeDetailLayout.setAutoData(pushDataModel);
    }


    /**
     * 设置分价表数据
     */
    public void setDevidePriceData(List<QuoteDevidePrice> datas) {
        // Only the tradable branch of setupTabs builds this layout, so for other stocks the data
        // are dropped.
        if (devidePriceLayout == null) {
            return;
        }
        devidePriceLayout.setDevidePriceData(datas, stock);
    }
}
