/*
 * Hosts two panels in one frame, the my-stock switcher and the market tab view, and lets the
 * header's radio buttons flip between them. The checked button resumes and shows its panel, pauses
 * and hides the other, and logs event 20000 or 20001. On each resume the header tab is chosen from
 * the bundle's page_title or market_title, falling back to whichever panel is visible. On resume
 * the view also registers with EventBus to receive eye and sort actions for the my-stock panel;
 * onPause unregisters and pauses both panels. Skin changes fan out to the header and both panels.
 */
package com.wellebex.quote.market;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.wellebex.common.base.BaseView;
import com.wellebex.common.base.HomeHeadBaseView;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.router.RouteTable;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.mystock.view.EmptyViewListener;
import com.wellebex.mystock.view.MyStockChangeInterface;
import com.wellebex.mystock.view.MyStockViewSwitcher;
import com.wellebex.quote.view.head.QuoteMyStockHeadView;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 行情--我的自选股
 */
public class QuoteMyStockView extends BaseView {

    /**
     * 公用头部
     */
    protected QuoteMyStockHeadView headView;

    /**
     * 自选派面
     */
    private MyStockViewSwitcher myStockPanel;

    /**
     * 行情页面
     */
    private QuoteFunctionGuideView guideView;

    /**
     * 页面索引
     */
    private HashMap<String, Integer> pageIndexes;

    public QuoteMyStockView(Context context, String viewId, Bundle bundle) {
        super(context, viewId, bundle);
        init();
    }

    @Override
    protected void init() {
        container = (LinearLayout) inflater.inflate(R.layout.quote_mystock_activity, null);
        FrameLayout contentLayout = (FrameLayout) container.findViewById(R.id.fl_content_page);

        // Holds only 自选 at 0 and 行情 at 1, the same numbers selectInitialTab passes to
        // headView.selectTab for the two panels.
        pageIndexes = new HashMap<String, Integer>();

        //自选股切换控件
        myStockPanel = new MyStockViewSwitcher(context, viewId, bundle);
        // Both panels sit in the same frame, and only their visibility decides which one shows.
        contentLayout.addView(myStockPanel.getView());
        pageIndexes.put("自选", 0);

        //行情切换控件
        guideView = new QuoteFunctionGuideView(context, viewId, bundle);
        contentLayout.addView(guideView.getView());
        pageIndexes.put("行情", 1);

        //添加头部
        initHead();

        // Runs after initHead has added the header at the top of container, so the header is
        // included.
        SkinManager.getInstance().applySkin(container);

        // These listeners call headView, which initHead has already created before either listener
        // can fire.
        myStockPanel.setEmptyViewListener(new EmptyViewListener() {
            @Override
            public void onEmptyViewClick() {
                headView.openSearch();
            }
        });
        // The header follows the panel: edit mode is on only for the hold view, and the sort
        // buttons take the panel's isAll flag.
        myStockPanel.setMyStockChangeInterface(new MyStockChangeInterface() {
            @Override
            public void changeToMystock() {
                headView.setEditMode(false);
            }

            @Override
            public void changeToHold() {
                headView.setEditMode(true);
            }

            @Override
            public void changeToSort(boolean isAll) {
                headView.setSortButtons(isAll);
            }
        });
    }

    /**
     * 初始头部
     */
    protected void initHead() {
        headView = new QuoteMyStockHeadView(context);
        headView.setRadioButtonCheckedCallBack(new QuoteMyStockHeadView.OnRadioButtonCheckedCallBack() {
            @Override
            public void onMyStockChecked() {
                // The my-stock panel is resumed with the current bundle before it is shown, and
                // the market view is paused, so only the visible panel keeps running.
                headView.showHeadLeft();
                myStockPanel.setBundle(bundle);
                myStockPanel.onResume();
                myStockPanel.getView().setVisibility(View.VISIBLE);

                guideView.onPause();
                guideView.getView().setVisibility(View.GONE);

                HsStatisticManager.getInstance().onEvent(headView.getContext(),
                        20000, null);
            }

            @Override
            public void onQuoteChecked() {
                headView.hideHeadLeft();

                myStockPanel.onPause();
                myStockPanel.getView().setVisibility(View.GONE);

                // The bundle is handed on so the market view's own onResume can open the page
                // named by page_title or market_title.
                guideView.setBundle(bundle);
                guideView.onResume();
                guideView.getView().setVisibility(View.VISIBLE);

                HsStatisticManager.getInstance().onEvent(headView.getContext(),
                        20001, null);
            }
        });

        headView.setSkinChangedCallBack(new HomeHeadBaseView.OnSkinChangedCallBack() {
            @Override
            public void onSkinChanged() {
                myStockPanel.skinChanged();
                guideView.skinChanged();
                // mSkin is recorded only after both panels have repainted.
                mSkin = SkinManager.getInstance().getCurrentSkin();
            }
        });

        // Index 0 places the header above the content frame.
        container.addView(headView, 0);
    }

    /**
     * 判断是否包含标题对应的页面
     */
    private boolean hasPage(String title) {
        if (CommonUtils.isBlank(title)) {
            return false;
        }
        return pageIndexes.containsKey(title);
    }

    /**
     * 选择初始化tab
     */
    private void selectInitialTab() {
        // Without a bundle showWhich stays empty, hasPage fails for it, and the choice falls to
        // panel visibility.
        String showWhich = "";
        if (bundle != null) {
            showWhich = bundle.getString("page_title");
            if (TextUtils.isEmpty(showWhich)) {
                showWhich = bundle.getString("market_title");
            }
        }

        // Order of choice: a top-level label (自选 or 行情), then any market page label, which opens
        // tab 1, e.g. market_title 港股 when that tab is configured, then the visible panel, and
        // with neither visible the my-stock tab.
        if (hasPage(showWhich)) {
            headView.selectTab(pageIndexes.get(showWhich));
        } else if (guideView.hasPage(showWhich)) {
            headView.selectTab(1);
        } else if (myStockPanel.getView().getVisibility() == View.VISIBLE) {
            headView.selectTab(0);
        } else if (guideView.getView().getVisibility() == View.VISIBLE) {
            headView.selectTab(1);
        } else {
            headView.selectTab(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        selectInitialTab();

        // The isRegistered check lets onResume run again without a second registration, which
        // EventBus rejects for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        HsStatisticManager.getInstance().onPageStart(context,
                RouteTable.route21_31);
    }

    /**
     * Receives every posted object; only EventMessage actions for the hold view's eye toggle and
     * sort cancel are handled, and anything else is ignored.
     */
    @Subscribe
    public void handlerEvnet(final Object o) {
        if (null == o) {
            return;
        }

        if (o instanceof EventMessage) {
            EventMessage eventMessage = (EventMessage) o;
            if ("mystock_hold_eye_open".equals(eventMessage.getAction())) {
                // An "eye open" action passes false to closeEyes, and "eye close" passes true.
                myStockPanel.closeEyes(false);
            } else if ("mystock_hold_eye_close".equals(eventMessage.getAction())) {
                myStockPanel.closeEyes(true);
            } else if ("mystock_sort_cancel".equals(eventMessage.getAction())) {
                myStockPanel.cancelSort();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistering here pairs with the registration in onResume, so no events reach the panel
        // while it is paused.
        EventBus.getDefault().unregister(this);
        myStockPanel.onPause();
        guideView.onPause();

        HsStatisticManager.getInstance().onPageEnd(context,
                RouteTable.route21_31);
    }

    @Override
    public void skinChanged() {
        headView.updateSkinIcon();
        myStockPanel.skinChanged();
        guideView.skinChanged();
    }
}
