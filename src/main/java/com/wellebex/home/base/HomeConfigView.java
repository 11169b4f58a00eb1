/*
 * Builds the home page as a vertical stack of configurable widgets. init inflates the layout, adds
 * the head view and wires pull-to-refresh, scrolling and skin callbacks. It then picks a
 * comma-separated list of widget type numbers from preferences, filters it, creates each widget
 * through createWidget and calls OnCreate on each. Every widget shares messageHandler, which
 * dismisses the progress dialog and then either ends a refresh or passes network events to all
 * widgets. onResume, onPause and skinChanged fan out to the widgets; onResume also requests server
 * time and starts session statistics once.
 */
package com.wellebex.home.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.base.BaseView;
import com.wellebex.common.base.HomeHeadBaseView;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.inter.ControlBaseView;
import com.wellebex.common.inter.PullRefresh;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.storage.UserPrefs;
import com.wellebex.common.utils.system.SystemUtils;
import com.wellebex.home.R;
import com.wellebex.home.control.view.ProductInfoControlView;
import com.wellebex.home.util.RequestSender;
import com.wellebex.home.view.HomeHeadView;
import com.wellebex.home.view.HsPullToRefreshScrollView;
import com.wellebex.home.widget.ControlHome26BannerWidget;
import com.wellebex.home.widget.EarphoneNewsWidget;
import com.wellebex.home.widget.FinanceCardView;
import com.wellebex.home.widget.HomeFunctionWidget;
import com.wellebex.home.widget.HomeIconWidget;
import com.wellebex.home.widget.InvestBookCard;
import com.wellebex.home.widget.IntegrationCard;
import com.wellebex.home.widget.IpoCalendarWidget;
import com.wellebex.home.widget.IpoEntryWidget;
import com.wellebex.home.widget.ManageBalanceWidget;
import com.wellebex.home.widget.MarqueeWidget;
import com.wellebex.home.widget.MyStockWidget;
import com.wellebex.home.widget.NewsLiveWidget;
import com.wellebex.home.widget.QuickIconWidget;
import com.wellebex.home.widget.SpecialColumnWidget;
import com.wellebex.home.widget.StockDetailScrollview;
import com.wellebex.home.widget.TipInfoWidget;
import com.wellebex.home.widget.WebNewsWidget;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.widget.QuoteCardWidget;
import com.wellebex.quote.widget.guideview.GuideController;
import com.wellebex.quote.widget.guideview.GuidePage;
import com.wellebex.quote.widget.guideview.HSGuide;
import com.wellebex.quote.widget.guideview.HSGuideHighLight;
import com.wellebex.quote.widget.guideview.OnGuideChangedListener;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.winner.center.dialog.utils.HomeDialogHelper;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeConfigView extends BaseView {
    // 控件名称
    private static String widgetTypes = "1,2,3,4,5";
    // 容器
    private LinearLayout contentLayout;
    // 下拉刷新容器
    private HsPullToRefreshScrollView refreshScrollView;
    private LinearLayout floatingLayout; // 跑马灯容器
    /**
     * Widgets in creation order. Every lifecycle, skin, data and refresh fan-out iterates this
     * list, and showGuide reads its first entry.
     */
    private ArrayList<ControlBaseView> widgets = new ArrayList<ControlBaseView>();
    private HomeHeadView headView;
    // 是否已经开始了统计
    private boolean statisticsStarted = false;
    int viewType = 1;

    private FrameLayout scrollContentLayout;

    private GuideController guideView;

    private List<IQuoteResponse<Long>> serverTimeResponses = new ArrayList<IQuoteResponse<Long>>();
    /**
     * Passed to every widget as its callback handler and bound to the looper of the thread that
     * constructs this view.
     */
    @SuppressLint("HandlerLeak")
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message first dismisses the progress dialog. If context is not an
            // AbstractBaseActivity the cast throws, and the exception is only logged.
            try {
                ((AbstractBaseActivity) context).dismissProgressDialog();
            } catch (Exception e2) {
                LogUtils2.error(e2.getMessage());
            }
            // 下拉刷新结束
            if (msg.what == 825) {
                // Code 825 is sent by onRefresh 700 ms after a pull; it ends the refresh indicator
                // and is not forwarded to widgets.
                refreshScrollView.onRefreshComplete();
                return;
            }
            // Any other message must carry an INetworkEvent in obj, and it is passed to every
            // widget in list order, not only the widget that sent the request.
            final INetworkEvent event = (INetworkEvent) msg.obj;
            for (ControlBaseView controlBaseView : widgets) {
                controlBaseView.ReceiveData(event);
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public HomeConfigView(Context context, String pageId, Bundle bundle) {
        super(context, pageId, bundle);
        // init uses context and inflater from the superclass, so it runs only after super(...) has
        // set them.
        init();
    }

    private void startStatistics() {
        // The flag makes this run at most once per instance, so later onResume calls skip both the
        // statistics request and the session start.
        if (statisticsStarted) {
            return;
        }
        // 统计请求
        RequestSender.sendRequest(null, "");

        ConfigManager2.getInstance().getSessionManager().start();
        statisticsStarted = true;
    }

    @Override
    protected void init() {

        container = (FrameLayout) inflater.inflate(R.layout.home_activity, null);
        headView = new HomeHeadView(context);
        headView.setSkinChangedCallBack(new HomeHeadBaseView.OnSkinChangedCallBack() {
            @Override
            public void onSkinChanged() {
                // The cached skin is updated before skinChanged repaints the head, the widgets and
                // the container.
                mSkin = SkinManager.getInstance().getCurrentSkin();
                skinChanged();
            }
        });
        container.addView(headView);
        DtkConfig.getInstance().setContext(ConfigManager2.getInstance().getContext()); // 设置Context
        contentLayout = (LinearLayout) findViewById(R.id.linearLayout);
        refreshScrollView = (HsPullToRefreshScrollView) findViewById(R.id.scroll);
        refreshScrollView.setTag(R.id.skin_tag_id, headView.getActivityBgSkinTag());
        scrollContentLayout = (FrameLayout) findViewById(R.id.home_scroll_content_layout);
        // The head's float view is added to the scroll frame at 44 dp height and stacks over the
        // scroll content inside that FrameLayout.
        scrollContentLayout.addView(headView.getFloatView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(44.0F)));
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull reloads the widgets and then closes the indicator through message 825
                // after 700 ms, whether or not the reloads have finished.
                refreshWidgets();
                messageHandler.sendEmptyMessageDelayed(825, 700);
            }
        });
        refreshScrollView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ScrollView>() {

            @Override
            public void onPullEvent(PullToRefreshBase<ScrollView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // The head enters float mode while the user pulls and leaves it on reset; any
                // other state leaves the mode unchanged.
                if ("RESET".equals(state.name())) {
                    headView.setFloatMode(false);
                } else if ("PULL_TO_REFRESH".equals(state.name())) {
                    headView.setFloatMode(true);
                }
            }
        });
        refreshScrollView.setOnScrollChangedListener(new StockDetailScrollview.onScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // The current and previous vertical offsets drive the head's transparency while
                // the content scrolls.
                headView.updateScrollAlpha(t, oldt);
            }
        });
        floatingLayout = (LinearLayout) findViewById(R.id.pao);
        // Alpha 0 makes the marquee container fully transparent.
        floatingLayout.setBackgroundColor(Color.argb(0, 255, 0, 0));
        String currentTime = SystemUtils.formatTimestamp(System.currentTimeMillis());
        String currData = ConfigManager2.getInstance().getCurrentAccount();
        // If an account value is stored, it is parsed as milliseconds and formatted; otherwise the
        // current time is formatted. Either result is written back.
        if (currData != null) {
            currentTime = SystemUtils.formatTimestamp(Long.parseLong(currData));
        }

        ConfigManager2.getInstance().setCurrentAccount(currentTime);
        // 获取要添加的控件

        int type = ConfigManager2.getInstance().getPreferences().getInt("show_type_home");
        String home_model = ConfigManager2.getInstance().getPreferences().getString("home_model");

        // Only show type 2 changes the list. A non-blank home_model wins; otherwise the default is
        // 3,2,7,6, with 5 appended when the information flag is on and page 1-18 is configured.
        // widgetTypes is static, so for any other type the value left by an earlier instance,
        // initially 1,2,3,4,5, is used.
        if (type == 2) {

            boolean isShowInfo = ConfigManager2.getInstance().getPreferences().getBoolean("source_of_information");
            boolean sub_infi = ConfigManager2.getInstance().getAppInfo().getPageConfigs().containsKey("1-18");


            if (isShowInfo && sub_infi) {

                if (!CommonUtils.isBlank(home_model)) {
                    widgetTypes = home_model;
                } else {
                    widgetTypes = "3,2,7,6,5";

                }
            } else {
                if (!CommonUtils.isBlank(home_model)) {
                    widgetTypes = home_model;
                } else {
                    widgetTypes = "3,2,7,6";

                }
            }


        }
        // Example: with platform fetch type 2, "3,2,7,6,5" becomes 21,2,6,5.
        String[] types = filterPlatformTypes(widgetTypes.split(","));

        // 加载控件
        for (int i = 0; i < types.length; i++) {
            String type1 = types[i];
            if (!TextUtils.isEmpty(type1)) {
                // Entries are trimmed but must be integers. A non-numeric entry throws
                // NumberFormatException out of init.
                final int typeNo = parseWidgetType(type1.trim());
                ControlBaseView view = null;

                // Type 5 goes into the floating container, which becomes visible only once its
                // widget exists. Every other type goes to the content list, and types that yield
                // null are skipped.
                if (typeNo == 5 && floatingLayout != null) {
                    view = createWidget(floatingLayout, typeNo);
                    if (view != null) {
                        widgets.add(view);
                        floatingLayout.setVisibility(View.VISIBLE);

                    }
                } else {
                    view = createWidget(contentLayout, typeNo);
                    if (view != null) {
                        widgets.add(view);
                    }
                }
            }
        }

        // The bottom layout is inflated after all widgets, so it stays last in the content list.
        View.inflate(context, R.layout.home_config_bottom_layout, contentLayout);
        // 执行加载数据
        for (ControlBaseView controlBaseView : widgets) {
            // OnCreate runs only after every widget has been attached, in list order.
            controlBaseView.OnCreate();
        }

        SkinManager.getInstance().refreshView(container);
    }

    private String[] filterPlatformTypes(String[] oldTypes) {
        String[] types;
        types = oldTypes;
        // When isConfigValueEmptyC returns true, the input array is returned unchanged.
        if (CommonUtils.isConfigValueEmptyC()) {
            return types;
        }

        int type = ConfigManager2.getInstance().getPreferences().getInt("platform_data_fetch_type");
        // Fetch type 2 moves 21 to the front, removing an existing first occurrence before
        // re-adding it. It also drops the first occurrence of each of 3, 7 and 15.
        if (2 == type) {
            ArrayList<String> list = new ArrayList<String>(Arrays.asList(types));
            if (list.contains("21")) {
                list.remove("21");
            }
            // 21 is inserted even if it was absent, so IntegrationCard leads the page in this
            // mode.
            list.add(0, "21");
            if (list.contains("3")) {
                list.remove("3");
            }
            if (list.contains("7")) {
                list.remove("7");
            }
            if (list.contains("15")) {
                list.remove("15");
            }
            types = list.toArray(new String[list.size()]);
        }
        return types;
    }

    private int parseWidgetType(String type1) {
        int typeNo;
        // Integer.valueOf throws NumberFormatException on non-numeric text; the result is
        // auto-unboxed.
        typeNo = Integer.valueOf(type1);
        return typeNo;
    }

    @Override
    public void onPause() {
        super.onPause();
        for (ControlBaseView controlBaseView : widgets) {
            controlBaseView.OnPause();
        }
        // Ends the page-duration statistic for route 1-4 that onResume starts.
        HsStatisticManager.getInstance().onPageEnd(context, "1-4");
    }

    /**
     * 按类型创建首页控件并加入容器
     *
     * @param groupLayout 容器
     * @param type        控件类型
     * @return 控件，类型未知时为null
     */
    protected ControlBaseView createWidget(ViewGroup groupLayout, int type) {
        ControlBaseView view = null;
        // Each known type builds a widget from the activity and the shared handler, so context
        // must be an Activity or the cast throws. Types 1 and 4 from the default list have no case
        // and return null, as does any other unknown number.
        switch (type) {
            case 2: {
                view = new com.wellebex.quote.widget.ranking.StockRankWidget((Activity) context, messageHandler);
                break;
            }
            case 3: {
                view = new com.wellebex.quote.widget.market.MarketIndexWidget((Activity) context, messageHandler);
                break;
            }
            case 6: {
                view = new MyStockWidget((Activity) context, messageHandler);
                break;
            }
            case 7: {
                view = new HomeFunctionWidget((Activity) context, messageHandler);
                break;
            }
            case 15: {
                view = new QuoteCardWidget((Activity) context, messageHandler);
                break;
            }
            case 12: {
                view = new WebNewsWidget((Activity) context, messageHandler);
                break;
            }

            case 13: {
                view = new NewsLiveWidget((Activity) context, messageHandler);
                break;
            }
            case 18: {
                view = new IpoCalendarWidget((Activity) context, messageHandler);
                break;
            }
            case 14: {
                view = new ProductInfoControlView((Activity) context, messageHandler);
                break;
            }
            case 19: {
                view = new SpecialColumnWidget((Activity) context, messageHandler);
                break;
            }
            case 20: {
                view = new ManageBalanceWidget((Activity) context, messageHandler);
                break;
            }
            case 21: {
                view = new IntegrationCard((Activity) context, messageHandler);
                break;
            }

            case 11: {
                view = new IpoEntryWidget((Activity) context, messageHandler);
                break;
            }
            case 23: {
                view = new QuickIconWidget((Activity) context, messageHandler);
                break;
            }
            case 24: {
                view = new HomeIconWidget((Activity) context, messageHandler);
                break;
            }
            case 22: {
                view = new EarphoneNewsWidget((Activity) context, messageHandler);
                break;
            }

            case 25: {
                view = new TipInfoWidget((Activity) context, messageHandler);
                break;
            }
            case 5: {
                view = new MarqueeWidget((Activity) context, messageHandler);
                break;
            }
            case 26: {
                view = new ControlHome26BannerWidget((Activity) context, messageHandler);
                break;
            }
            case 27: {
                view = new FinanceCardView((Activity) context, messageHandler);
                break;
            }
            case 28: {
                view = new InvestBookCard((Activity) context, messageHandler);
                break;

            }
            default: {
                break;
            }

        }
        if (view != null) {
            // getView attaches the widget to groupLayout; callers add only non-null results to
            // widgets.
            view.getView(groupLayout);
        }
        return view;
    }

    @Override
    public void skinChanged() {
        // The head is refreshed first, then each widget, then the whole container tree.
        headView.refreshSkin();
        for (ControlBaseView controlBaseView : widgets) {
            controlBaseView.skinChanged();
        }

        SkinManager.getInstance().refreshView(container);
    }

    /**
     * 启动请求
     */
    @Override
    public void onResume() {
        super.onResume();

        // Server time is requested only when isConfigValueEmptyE is false; the reply arrives in
        // serverTimeCallback.
        if (!CommonUtils.isConfigValueEmptyE()) {
            RequestSender.sendQuoteTime2(serverTimeCallback);
        }
        if (headView != null) {
            // The head is refreshed on every resume, before statistics start and before the
            // widgets resume.
            headView.refresh();
        }
        // Statistics start on the first resume only.
        startStatistics();
        for (ControlBaseView controlBaseView : widgets) {

            controlBaseView.OnResume();
        }
        // Paired with onPageEnd in onPause for route 1-4.
        HsStatisticManager.getInstance().onPageStart(context, "1-4");
    }

    /**
     * 刷新widgets
     */
    private void refreshWidgets() {
        for (ControlBaseView widget : widgets) {
            // Widgets implementing PullRefresh handle the pull themselves; all others are reloaded
            // by calling OnResume again.
            if (widget instanceof PullRefresh) {
                ((PullRefresh) widget).onRefresh();
            }else {
                widget.OnResume();
            }
        }
    }

    private IQuoteResponse<Long> serverTimeCallback = new IQuoteResponse<Long>() {

 		@Override
		public void onResponse(QuoteResult<Long> result) {
			// A nonzero error number leaves the previously stored times untouched.
			if (result.getErrorNo() != 0) {
				return;
			}
			// The server returns seconds, so for example 1234 becomes 1234000 milliseconds.
			long curTime = result.getData() * 1000;
			UserPrefs.getInstance(getView().getContext()).putString("sp_macs_server_time", String.valueOf(curTime));

 			// The device's elapsed realtime is saved right after the server time, so the two
 			// readings are taken at nearly the same moment.
 			UserPrefs.getInstance(getView().getContext()).putString("sp_device_run_time", String.valueOf(SystemClock.elapsedRealtime()));
                // Records the local wall-clock time at which the reply was handled.
                HomeDialogHelper.serverTimeOffset = System.currentTimeMillis();
			for (ControlBaseView controlBaseView : widgets) {
				// Only ManageBalanceWidget instances receive the time, again in milliseconds.
				if(controlBaseView instanceof ManageBalanceWidget){
                    controlBaseView.onTimeResponse(result.getData() * 1000);
				}
			}

		}
    };

    /**
     * 设置headView 数值
     *
     * @param value
     */
    /** Sets the head title from a bottom tab (its text); a tab that is not a TextView is skipped. */
    public void setHeadTitle(View tab) {
        if (tab instanceof android.widget.TextView) {
            setHeadTitle(((android.widget.TextView) tab).getText().toString());
        }
    }

    public void setHeadTitle(String value) {
        if (headView != null) {
            // The string is handed to the head view through its message count setter.
            headView.setMessageCount(value);
        }
    }

    /**
     * 引导页(guideView)
     */
    public void showGuide(final View infoView) {
        // widgets.get(0) throws IndexOutOfBoundsException when no widget was created. The guide is
        // shown only when the first widget is a QuickIconWidget with a last item view and infoView
        // is non-null.
        if(widgets.get(0)==null){
            return;
        }
        if(!(widgets.get(0) instanceof QuickIconWidget)){
            return;
        }
        final View myView = ((QuickIconWidget)widgets.get(0)).getLastItemView();
        if(myView == null){
            return;
        }
        if(infoView == null){
            return;
        }
        // Posting to myView runs the setup on the UI thread after messages already queued, such as
        // a pending layout pass, so both anchor views have positions.
        myView.post(new Runnable() {
            @Override
            public void run() {


                // One page highlights both views as circles, with one layout anchored to each
                // view, a general layout and a next button. setEverywhereCancelable(false) stops
                // taps outside the highlights from dismissing it. Both listener callbacks do
                // nothing.
                guideView = HSGuide.with((Activity) context)
                        .setLabel("homeactivity")
                        .addGuidePage(GuidePage.newInstance().addHighLight(myView, HSGuideHighLight.Shape.CIRCLE)
                                .addHighLightWithPadding(infoView, HSGuideHighLight.Shape.CIRCLE, 1).
                                setLayoutResAt(R.layout.page_view_zx, HSGuideHighLight.anchorOf(myView), 20).
                                setLayoutResAt(R.layout.page_view_my, HSGuideHighLight.anchorOf(infoView), 21).
                                setLayoutRes(R.layout.page_view8, 6)
                                .setNextViewId(R.id.guide_next).setEverywhereCancelable(false)).
                                setOnGuideChangedListener(new OnGuideChangedListener() {

                                    @Override
                                    public void onShowed(GuideController controller) {
                                    }

                                    @Override
                                    public void onRemoved(GuideController controller) {

                                    }
                                }).show();

            }
        });


    }
}
