/*
 * Shows the detail screen for one security. The Stock comes from the launching intent and is bound
 * to a header view, a detail view, a bottom menu and a lower tab view chosen by security type. A
 * server config switch picks one of two quote request paths. Each response writes into the shared
 * `stock` object and then updates the views. While the screen is resumed, pushed quotes keep the
 * views current, and a scheduled executor moves the displayed quote clock forward once a minute.
 * Every switch to another security goes through changeCode or bindStock, which stop push and
 * timer, rebind the views, reload the quote and restart both.
 */
package com.wellebex.quote.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.macs.MarkerListPacket;
import com.wellebex.armo.sdk.common.busi.macs.model.ResultHolder;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.net.NetworkCallback;
import com.wellebex.common.base.IJsapiUtilCompatible;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.ServiceConfig;
import com.wellebex.common.constants.UrlConstants;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.EntrustQueue;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.business.MyStockManager;
import com.wellebex.common.utils.business.StockMarkerLabels;
import com.wellebex.common.utils.crash.NamedThreadFactory;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.winner.trade.utils.NationalDebtDataHelper;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteComboData;
import com.wellebex.quote.base.QuoteComboResponse;
import com.wellebex.quote.base.QuoteData;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.base.model.OptionStock;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.model.StockComprehensive;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.utils.QuotePushConverter;
import com.wellebex.quote.view.ColligateHeadView;
import com.wellebex.quote.view.IBottomMenuView;
import com.wellebex.quote.view.StockDetailView;
import com.wellebex.quote.view.down.DownFund;
import com.wellebex.quote.view.down.DownHK;
import com.wellebex.quote.view.down.DownIndex;
import com.wellebex.quote.view.down.DownIndexWebView;
import com.wellebex.quote.view.down.DownStock;
import com.wellebex.quote.view.down.DownTransferIndex;
import com.wellebex.quote.view.down.IStockDetailDownView;
import com.wellebex.quote.view.down.OptionInformationTabView;
import com.wellebex.quote.widget.StockDetailScrollview;
import com.wellebex.quote.widget.guideview.GuideBuilder;
import com.wellebex.quote.widget.guideview.GuideController;
import com.wellebex.quote.widget.guideview.GuidePage;
import com.wellebex.quote.widget.guideview.HSGuideHighLight;
import com.wellebex.quote.widget.guideview.OnGuideChangedListener;
import com.wellebex.winner.skin_module.SkinManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StockDetailActivity extends StockQuoteBaseActivity implements IJsapiUtilCompatible, OnQuotePushListener {

	/**
	 * Created by ensureTimer and handed to the down view and the head view; startQuoteTimer also
	 * schedules on it. shutdownTimer stops it on pause and on code change, so ensureTimer must
	 * build a new one before anything can be scheduled again.
	 */
	private ScheduledExecutorService timer;
	private Intent intent;
	/**
	 * Stays null until loadOptionStock gets an answer. Once set, getCodeInfos and onReceivedPush
	 * also cover this stock.
	 */
	private Stock underlyingStock;// 期权的标的

	private StockDetailScrollview scrollView;
	private ColligateHeadView headView;
	private StockDetailView detailView;

	protected FrameLayout downLayout;
	private IStockDetailDownView downView;
	private IBottomMenuView bottomMenu;

	private GuideController guideView;

	/**
	 * Displayed quote clock. startQuoteTimer sets it on the calling thread, the executor task
	 * advances it on its own thread, and showQuoteTime formats it.
	 */
	private Date quoteTime;

	/**
	 * Aligns the clock to whole minutes. Example: a quote at 10:15:42 gives secNeedAdd = 18 and
	 * quoteTime 10:15:00. The first tick, 18 s later, shows 10:16:00, and each later tick adds
	 * another 60 s.
	 */
	private void startQuoteTimer(Date date) {
		quoteTime = date;
		showQuoteTime();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(quoteTime);
		// Seconds left until the next full minute. At second 0 this is 60, so the first tick comes
		// a full minute later.
		int secNeedAdd = 60 - calendar.get(Calendar.SECOND);
		calendar.set(Calendar.SECOND, 0);
		quoteTime = calendar.getTime();
		// When the executor is already shut down, for example because a response arrives after
		// onPause, no tick is scheduled and only the first display is shown.
		if (!timer.isShutdown()) {
			// The task runs on an executor thread, which is why showQuoteTime posts its text
			// change to the UI thread.
			timer.scheduleAtFixedRate(new Runnable() {

				@Override
				public void run() {
					LogUtils2.debug("", Thread.currentThread().getName() + "" + quoteTime.toString());
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(quoteTime);
					calendar.add(Calendar.SECOND, 60);
					quoteTime = calendar.getTime();
					detailView.setQuoteTime(quoteTime);
					showQuoteTime();
				}
			}, secNeedAdd, 60, TimeUnit.SECONDS);
		}
	}

	/**
	 * Formats in the GMT+8 zone whatever the device zone is. Callers include the executor thread,
	 * so the text is set through runOnUiThread.
	 */
	private void showQuoteTime() {
		final SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.getDefault());
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		final String text = dateFormat.format(quoteTime);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				timeText.setText(text);
			}
		});
	}

	/**
	 * A non-empty status is wrapped in parentheses. An empty one is passed on unchanged, so the
	 * status view still becomes visible with no text. A null hint throws at length().
	 */
	private void showFormattedHint(String hint) {
		if (hint.length() > 0) {
			hint = "(" + hint + ")";
		}
		showHintText(hint);
	}

	/**
	 * Always makes the status view visible; nothing in this class hides it again.
	 */
	private void showHintText(final String text) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				statusText.setVisibility(View.VISIBLE);
				statusText.setText(text);
			}
		});
	}

	/**
	 * Runs on the main thread and reacts only to the "quick_click_tab" action. Its data must be a
	 * Boolean, or the cast fails.
	 */
	@Subscribe(threadMode =ThreadMode.MAIN)
	public void refreshMyStock(EventMessage message) {
		if ("quick_click_tab".equals(message.getAction())) {
			detailView.onQuickClickTab((Boolean) message.getData());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EventBus throws when the same subscriber registers twice, so registration is guarded.
		// The matching unregister is in onDestroy.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		setupListeners();
		if (intent == null) {
			// Uses the intent field if it is already set, otherwise the intent that launched the
			// activity.
			intent = getIntent();
		}
		// A missing extra yields null, which bindStock ignores and leaves the previous stock in
		// place.
		Stock stock = (Stock) intent.getSerializableExtra("stock_key");
		bindStock(stock);
		showGuide();
		setCached(true);
	}

	/**
	 * Builds the two-page guide only when CommonUtils.shouldShowGuide allows it and no guide
	 * exists yet. The guideView check keeps repeated calls from stacking guides.
	 */
	private void showGuide() {
		if (stock == null) {
			return;
		}
		if (CommonUtils.shouldShowGuide(stock, false) && guideView == null) {
			GuidePage guideView1 = GuidePage.newInstance();
			guideView1.addHighLight(detailView.getSettingBtn(), HSGuideHighLight.Shape.CIRCLE)//
					.addLayout(R.layout.page_view4, HSGuideHighLight.of(detailView.getSettingBtn()))//
					.addLayout(R.layout.page_view1, HSGuideHighLight.of(findViewById(R.id.mystock_layout)));//
			// The second layout of page one depends on whether the stock is already in the user's
			// own list.
			if (MyStockManager.hasMyStock(stock)) {
				guideView1.addLayout(R.layout.page_view2_existmystock, HSGuideHighLight.of(findViewById(R.id.mystock_layout)), 5);
			} else {
				guideView1.addLayout(R.layout.page_view2, HSGuideHighLight.of(findViewById(R.id.mystock_layout)), 5);
			}
			guideView1.addLayout(R.layout.page_view3, 6)//
					.setNextId(R.id.guide_next).setCancelable(false);//

			GuidePage guideView2 = GuidePage.newInstance()//
					.addHighLight(findViewById(R.id.bottom_menu_more), HSGuideHighLight.Shape.CIRCLE)//
					.addHighLight(findViewById(R.id.bottom_menu_buy), HSGuideHighLight.Shape.ROUND_RECTANGLE, 0)//
					.addLayout(R.layout.page_view6, HSGuideHighLight.of(findViewById(R.id.bottom_menu_more)), 7)//
					.addLayout(R.layout.page_view7, HSGuideHighLight.of(findViewById(R.id.bottom_menu_buy)).setOffset(0), 2)//
					.addLayout(R.layout.page_view5, 6).setNextId(R.id.guide_next).setCancelable(false);//

			// onShowed recolors the highlighted own-list area as soon as the guide appears;
			// onRemoved does nothing.
			guideView = GuideBuilder.with(this)//
					.setLabel("stockdetailactivity").addGuidePage(guideView1).addGuidePage(guideView2).setOnGuideChangedListener(new OnGuideChangedListener() {
								@Override
								public void onShowed(GuideController guideView) {
									updateGuideBackground();
								}

								@Override
								public void onRemoved(GuideController guideView) {

								}
							}).show();
		}
	}

	/**
	 * Picks the background of the guide's own-list area by comparing new price with previous
	 * close. Only a strictly higher price chooses the first drawable; an equal or lower price
	 * chooses the second. It also runs on every header price change, so it returns early when no
	 * guide layout exists.
	 */
	private void updateGuideBackground() {
		if (guideView != null && guideView.getGuideLayout() != null) {
			if (guideView.getGuideLayout().findViewById(R.id.guide_mystock_layout) != null) {
				if (Float.compare(stock.getNewPrice(), stock.getPrevClosePrice()) > 0) {
					guideView.getGuideLayout().findViewById(R.id.guide_mystock_layout)//
							.setBackgroundResource(R.drawable.bg_corner100_left_f24957);
				} else {
					guideView.getGuideLayout().findViewById(R.id.guide_mystock_layout)//
							.setBackgroundResource(R.drawable.bg_corner100_left_02ae65);
				}
			}
		}
	}

	@Override
	protected void onSetContentView(Context context, ViewGroup viewGroup) {
		super.onSetContentView(context, viewGroup);
		View.inflate(context, R.layout.quote_stockdetail_activity, mLayout.getContent());
		headView = (ColligateHeadView) findViewById(R.id.quote_colligate_head_view);
		detailView = (StockDetailView) findViewById(R.id.stock_detail_view);
		downLayout = (FrameLayout) findViewById(R.id.stock_detail_down_layout);
		bottomMenu = (IBottomMenuView) findViewById(R.id.bottomMenuView);
		bottomMenu.setRootView(mLayout.getContent());
		String splash_mian_page = ConfigManager2.getInstance().getLocalStorage().getString("splash_mian_page");
		// The bottom menu is hidden unless the stored "splash_mian_page" value is exactly "0".
		if (!splash_mian_page.equals("0")) {
			findViewById(R.id.bottomMenuView).setVisibility(View.GONE);
		}
		// Paired with the unregister in onDestroy.
		SkinManager.getInstance().register(this);
	}

	/**
	 * A null stock is ignored. Otherwise the shared stock is replaced and passed to the three
	 * views. The old lower view is destroyed before initTabs builds a new one for the new security
	 * type, so only one lower view is ever live.
	 */
	protected void bindStock(Stock stock) {
		if (stock == null)
			return;
		this.stock = stock;
		headView.setStock(this.stock);
		detailView.setStock(this.stock);
		bottomMenu.setStock(this.stock);
		if (downView != null) {
			downView.destroy();
		}
		downView = initTabs();
	}

	/**
	 * Builds a four-thread scheduled executor only when none exists or the last one was shut down.
	 * Rejected tasks are logged instead of thrown. The current executor is handed to the down and
	 * head views on every call, so after a rebuild, and after bindStock has replaced the down
	 * view, both use the live one.
	 */
	private void ensureTimer() {
		if (timer == null || timer.isShutdown()) {
			timer = new ScheduledThreadPoolExecutor(4, new NamedThreadFactory("StockDetail"), new RejectedExecutionHandler() {

				@Override
				public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
					LogUtils2.error("Stock Detail RejectedExecution");
				}
			});
		}
		if (downView != null) {
			downView.setTimer(timer);
		}
		if (headView != null) {
			headView.setTimer(timer);
		}
	}

	/**
	 * shutdownNow drops pending ticks, including the quote clock, and interrupts running tasks.
	 * The dead instance stays in the field until ensureTimer replaces it.
	 */
	private void shutdownTimer() {
		if (timer != null) {
			timer.shutdownNow();
		}
	}

	private void setupListeners() {
		// Keeps the title price and the guide coloring in step with every price change the header
		// reports.
		headView.setPriceChangedListener(new ColligateHeadView.PriceChangedListener() {
			@Override
			public void changed(Stock stock, String newPrice) {
				titleDownPrice.setText(newPrice);
				updateGuideBackground();
			}
		});
		detailView.setColligateHeadView(headView);
		detailView.setBreakevenAnalysisListener(new StockDetailView.OnBreakevenAnalysisListener() {

			@Override
			public void onCheckedChanged(boolean isChecked) {
				// When checked, the detail view wraps its content and the lower tabs are hidden.
				// When unchecked, it gets a fixed 395 dp height with side and bottom padding, and
				// the tabs are shown again. Both states keep a 10 dp bottom margin.
				if (isChecked) {
					LinearLayout.LayoutParams detailViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					detailViewParams.setMargins(0, 0, 0, CommonUtils.dpToPx(10f));
					detailView.setLayoutParams(detailViewParams);
					detailView.setPadding(0, 0, 0, 0);
					downLayout.setVisibility(View.GONE);
				} else {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(395f));
					params.setMargins(0, 0, 0, CommonUtils.dpToPx(10f));
					detailView.setLayoutParams(params);
					detailView.setPadding(CommonUtils.dpToPx(5), 0, CommonUtils.dpToPx(5), CommonUtils.dpToPx(12));
					downLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		scrollView = (StockDetailScrollview) findViewById(R.id.Sl_detail);
		// fsBtTouchListener scrolls to 60 dp and installs a touch listener that returns true,
		// consuming every touch so the scroll view cannot be dragged. cancelForbiddenScroll
		// installs one that returns false, so touches reach the scroll view again.
		detailView.setTempFsTouchListener(new StockDetailView.OnTempFsTouchListener() {
			@Override
			public void fsBtTouchListener() {
				scrollView.scrollTo(0, CommonUtils.dpToPx(60f));
				scrollView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
			}

			@Override
			public void cancelForbiddenScroll() {
				scrollView.scrollTo(0, -CommonUtils.dpToPx(60f));
				scrollView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});
			}
		});
		scrollView.setScrollChangedListener(new StockDetailScrollview.onScrollChangedListener() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// 滚动超过头部后，标题栏改为显示价格
				int detailHeight = CommonUtils.dpToPx(57);
				// t is the vertical scroll offset in pixels. The comparison is strict, so at
				// exactly 57 dp the title layout is still shown.
				if (t > detailHeight) {
					titleDownLayout.setVisibility(View.GONE);
					titleDownPrice.setVisibility(View.VISIBLE);
				} else {
					titleDownLayout.setVisibility(View.VISIBLE);
					titleDownPrice.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Tests the security categories in this order and uses the first match: transfer index, index
	 * market or code (web view or native), the 8192 type, the 7168 type or no-detail stock, fund,
	 * stock option, excluded stock, plain stock. Several branches leave temp null, which means no
	 * lower view is shown and downView becomes null.
	 */
	protected IStockDetailDownView initTabs() {
		// Removes the previous lower view's widgets before a new one is added.
		downLayout.removeAllViews();
		IStockDetailDownView temp = null;
		if (QuoteData.get().isTransferIndex(stock)) {
			temp = new DownTransferIndex(stock);
		} else if (CommonUtils.isIndexMarket(stock.getCodeType()) || CommonUtils.isIndexCode(stock.getCodeType())) {
			if (CommonUtils.isWebIndex(stock)) {
				temp = new DownIndexWebView(stock);
			} else {
				HashSet<String> tophash = new HashSet<String>(4);
				tophash.add("");
				tophash.add("");
				tophash.add("");
				tophash.add("");
				String stockCode = stock.getCode();
				// A native index view is created only for codes in tophash; other index codes get
				// no lower view.
				if (tophash.contains(stockCode)) {
					temp = new DownIndex(stock);
				}
			}
		} else if (CommonUtils.isType8192(stock.getCodeType())) {
			temp = new DownHK(stock);
		} else if (CommonUtils.isType7168(stock.getCodeType()) || CommonUtils.isNoDetailStock(stock)) {
			temp = null;
		} else if (CommonUtils.isFund((CodeInfo) stock)) {
			temp = new DownFund(stock);
		} else if (QuoteManager.getTool().isStockOption(stock)) {
			temp = new OptionInformationTabView(stock);
		} else if (CommonUtils.isExcludedStock((CodeInfo) stock)) {
		} else if (CommonUtils.isStock(stock.getCodeType())) {
			temp = new DownStock(stock);
		}
		addDownView(temp);
		return temp;
	}

	/**
	 * Does nothing for null. Otherwise the view is added at full width, and init() runs after it
	 * is attached.
	 */
	protected void addDownView(IStockDetailDownView downView) {
		if (downView != null) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			downLayout.addView(downView.getView(this), layoutParams);
			downView.init();
		}
	}

	/**
	 * Push and timer for the old stock are stopped before rebinding, so no old tick or push
	 * reaches the new bindings. After the reload, push registers again for the new stock, the
	 * executor is rebuilt and given to the new down view, and the trade module is told to close
	 * quick trade for the new stock.
	 */
	public void changeCode(Stock stock) {
		shutdownTimer();
		AutoPushUtil.unRegisterAutoPush(this);
		bindStock(stock);
		if (ConfigManager2.getInstance().getServerConfig().isShown("service_mg_quote")) {
			loadComprehensiveQuote();
		} else {
			loadComboQuote();
		}
		AutoPushUtil.registerAutoPush(this);
		ensureTimer();
		EventMessage message = new EventMessage("trade_module", "quick_trade_close");
		message.setData(this.stock);
		EventBus.getDefault().post(message);
		refreshTitle();
	}

	/**
	 * Reloads the quote every time the page becomes visible, with the same request switch
	 * changeCode uses, then restarts push and timer that onPause stopped.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (ConfigManager2.getInstance().getServerConfig().isShown("service_mg_quote")) {
			loadComprehensiveQuote();
		} else {
			loadComboQuote();
		}
		AutoPushUtil.registerAutoPush(this);
		ensureTimer();
		detailView.onResume();
	}

	/**
	 * Undoes onResume. Clearing the handler drops queued network replies, such as the 307 bond
	 * reply, so they are not applied while paused.
	 */
	@Override
	protected void onPause() {
		AutoPushUtil.unRegisterAutoPush(this);
		shutdownTimer();
		detailView.onPause();
		handler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	/**
	 * One request returns field data, realtime quote, timestamp and related block. A non-zero
	 * error number drops the whole response.
	 */
	private void loadComprehensiveQuote() {
		QuoteRequests.queryComprehensive(stock, new IQuoteResponse<StockComprehensive>() {
			@Override
			public void onResponse(QuoteResult<StockComprehensive> result) {
				if (result.getErrorNo() != 0) {
					return;
				}
				StockComprehensive data = result.getData();

				// field字段
				applyRealtimeFirst(data);

				// 基本（盘口）信息
				applyRealtimeQuote(data);

				// 跟新时间
				handleQuoteTimestamp(data.getTimeStamp() * 1000L);

				// 刷新板块信息
				final String relBlockName = data.getRelBlockName();
				String relBlockRise = "";
				float relRiseRange = data.getRelRiseRange();
				if (!CommonUtils.isEmpty(relBlockName)) {
					// The rise range is a fraction and is shown as a percentage. For example,
					// 0.0123 becomes "+" followed by formatDecimal(1.23). No sign is added here
					// when the value is not positive.
					relBlockRise = (CommonUtils.isPositive(relRiseRange) ? "+" : "") + StockFormatter.formatDecimal(relRiseRange * 100);
					final String finalRise = relBlockRise;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							headView.setHangYeBlock(relBlockName, finalRise);
						}
					});
				}

				// 更新港股五档数据
				if ((ConfigManager2.getInstance().getPreferences().getBoolean("is_support_hk_multi_level"))//
						&& CommonUtils.isHKMultiLevel(stock.getCodeType())) {//
					loadHkFivePrice();
				}

				refreshExtraData();
			}
		});
	}

	/**
	 * Merged request whose three results are field data, realtime quote and timestamp. Each part
	 * is applied only when present, and the whole response is skipped when there is no data.
	 */
	private void loadComboQuote() {
		QuoteRequests.queryFieldRealtimeTimestampMerge(stock, buildFieldIds((CodeInfo) stock), new QuoteComboResponse<Realtime, Realtime, Long>() {
			@Override
			public void onResponse(QuoteResult<QuoteComboData<Realtime, Realtime, Long>> result) {
				QuoteComboData<Realtime, Realtime, Long> data = result.getData();
				if (data == null) {
					return;
				}
				// field字段
				Realtime realtime = data.getData1();
				if (realtime != null) {
					applyRealtimeFirst(realtime);
				}
				// 基本（盘口）信息
				Realtime quote = data.getData2();
				if (quote != null) {
					applyRealtimeQuote(quote);
				}
				// 跟新时间
				if (data.getData3() != null) {
					// Unboxes the Long seconds value and converts it to milliseconds.
					long timestamp = (long) data.getData3() * 1000;
					handleQuoteTimestamp(timestamp);
				}

				// The industry block lookup runs only for securities that pass every one of these
				// exclusions: index, futures, option, fund, no-detail, without block or industry,
				// the 7168 type and marker type J.
				if (!CommonUtils.isIndexCode(stock.getCodeType())//
						&& !CommonUtils.isFutures(stock.getCodeType())//
						&& !CommonUtils.isOption(stock.getCodeType())//
						&& !CommonUtils.isFund((CodeInfo) stock)//
						&& !CommonUtils.isNoDetailStock(stock)//
						&& !CommonUtils.isWithoutBlock(stock)//
						&& !CommonUtils.isWithoutIndustry(stock)//
						&& !CommonUtils.isType7168(stock.getCodeType())//
						&& !StockMarkerLabels.isMarkerTypeJ(stock.getSpecialMarker())//
				) {
					loadMarketDetail();
				}

				// 更新港股五档数据
				if ((ConfigManager2.getInstance().getPreferences().getBoolean("is_support_hk_multi_level"))//
						&& CommonUtils.isHKMultiLevel(stock.getCodeType())) {
					loadHkFivePrice();
				}

				refreshExtraData();
			}
		});
	}

	/**
	 * Copies field data onto the shared stock before any view reads it. The title is refreshed
	 * afterwards because the name may have changed.
	 */
	private void applyRealtimeFirst(Realtime realtime) {
		if (realtime == null) {
			return;
		}

		stock.setSubType(realtime.getSubType());
		stock.setStopFlag(realtime.getStopFlag());
		// Any non-zero stop flag shows the status view.
		if (stock.getStopFlag() != 0) {
			showHintText("");
		}
		stock.setStockName(realtime.getStockName());
		stock.setStockNameLong(realtime.getCodeNameLong());
		stock.setHand(realtime.getHand());
		stock.setSpecialMarker(realtime.getSpecialMarker());
		// 期权和期货用昨结价
		if (QuoteManager.getTool().isStockOption(stock) || CommonUtils.isFutures(stock.getCodeType())) {
			// For options and futures only the previous settlement price is set here. The previous
			// close is left as it was, and the header coloring reads that previous close.
			stock.setPrevSettlementPrice(realtime.getPrevSettlementPrice());
		} else {
			stock.setPrevClosePrice(realtime.getPrevClosePrice());
		}
		if (CommonUtils.isType7168(stock.getCodeType())) {
			stock.setM_layerNamme(realtime.getLayerName());
		}

		refreshTitle();

		headView.setFieldData(stock, realtime);
		detailView.setQuoteFieldPacket(realtime);
		if (CommonUtils.isOption(stock.getCodeType())) {
			//期权处理
			downView.setFieldData(realtime);
			if (realtime.getOptionInfo() != null) {
				bottomMenu.setOptionUnderlyingCode(realtime.getOptionInfo().getOptionSecurityCode());
			}
		}
	}

	/**
	 * Updates the price fields on the shared stock. anyPersent is reset to null here and again in
	 * onReceivedPush whenever a new price arrives. The trade status is then shown as a hint.
	 */
	private void applyRealtimeQuote(Realtime quote) {
		if (quote == null) {
			return;
		}
		stock.setSubType(quote.getSubType());
		stock.setNewPrice(quote.getNewPrice());
		stock.setPrevSettlementPrice(quote.getPrevSettlementPrice());
		stock.setHand(quote.getHand());
		stock.setAnyPersent(null);
		stock.setOpenPrice(quote.getOpenPrice());
		headView.setRealTimeData(stock, quote);

		detailView.setQuoteRealTimePacket(quote);
		showFormattedHint(quote.getTradeStatus());
		if (CommonUtils.isOption(stock.getCodeType())) {
			//期权处理
			downView.setRealTimeData(quote);
		}
	}

	/**
	 * A timestamp of zero or less is ignored entirely, so the quote clock does not start.
	 * Otherwise the date goes to the views, the minute clock starts, and for bond repos (when the
	 * preference is "1") a 104/307 business packet is sent whose reply arrives in handler.
	 */
	private void handleQuoteTimestamp(long timestamp) {
		if (timestamp <= 0) {
			return;
		}
		final Date date = new Date(timestamp);
		detailView.setQuoteTime(date);
		headView.setQuoteDate(date);
		if (CommonUtils.isOption(stock.getCodeType())) {
			// 期权
			((OptionInformationTabView) downView).setQuoteDate(date);
		}
		startQuoteTimer(date);
		final SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.getDefault());
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		if ("1".equals(ConfigManager2.getInstance().getPreferences()//
				.getString("is_show_bond_pledge_repo"))//
				&& CommonUtils.isBondRepo(stock)) {
			BizDataPacket packet = new BizDataPacket(104, 307);
			packet.insertString("marketType", String.valueOf(stock.getCodeType()));
			packet.insertString("baseDate", dateFormat.format(date));
			packet.insertString("addDayNumber", NationalDebtDataHelper.getInstance().getDebtDayByCode(stock.getCode()));
			NetworkClient.sendBizPacket(packet, handler);
		}
	}

	/**
	 * Called at the end of both load paths. It starts the option underlying lookup, and for marker
	 * type J securities it subscribes netListener to quotes for this code.
	 */
	private void refreshExtraData() {
		loadOptionStock();
		if (StockMarkerLabels.isMarkerTypeJ(stock.getSpecialMarker())) {
			NetworkClient.subscribeQuote(netListener, QuoteManager.getTool().codeInfoToStr(stock), handler);
		}
	}

	private void loadMarketDetail() {
		// Asks for up to 200 related entries and uses only the first with code type 42244. Its
		// rise is formatted the same way as in loadComprehensiveQuote.
		QuoteRequests.querySortRelate((short) 0, (short) 200, -1, (byte) 0, new int[] {}, stock, new IQuoteResponse<List<MarketDetailStockInfo>>() {

			@Override
			public void onResponse(QuoteResult<List<MarketDetailStockInfo>> result) {
				if (result.getErrorNo() != 0) {
					return;
				}
				List<MarketDetailStockInfo> data = result.getData();
				if (data == null || data.size() == 0) {
					return;
				}
				MarketDetailStockInfo blockStock = null;
				for (int i = 0; i < data.size(); i++) {
					if (data.get(i).getCodeType() == 42244) {
						blockStock = data.get(i);
						break;
					}
				}
				if (blockStock != null) {
					final String blockName = blockStock.getBlockName();
					float blockRiseRange = blockStock.getBlockRiseRange();
					String flag = CommonUtils.isPositive(blockRiseRange) ? "+" : "";
					final String blockRise = flag + StockFormatter.formatDecimal(blockRiseRange * 100);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							headView.setHangYeBlock(blockName, blockRise);
						}
					});
				}
			}
		});
	}

	private void loadOptionStock() {
		// Only stock options have an underlying. Once it is built, registerAutoPush runs again so
		// that pushes also cover the underlying, which getCodeInfos now returns.
		if (QuoteManager.getTool().isStockOption(stock)) {
			QuoteRequests.queryOptionStock(stock.getCode(), new IQuoteResponse<OptionStock>() {
				@Override
				public void onResponse(QuoteResult<OptionStock> result) {
					if (result.getErrorNo() != 0) {
						return;
					}
					OptionStock data = result.getData();
					// 期权的标的
					underlyingStock = new Stock(new CodeInfo(data.getCode(), data.getCodeType()));
					underlyingStock.setStockName(data.getStockName());
					underlyingStock.setPrevClosePrice(data.getPrevClosePrice());
					underlyingStock.setNewPrice(data.getNewPrice());
					AutoPushUtil.registerAutoPush(StockDetailActivity.this);
					headView.setOptionUnderlyingStock(underlyingStock);
					detailView.setOptionUnderlyingStock(underlyingStock);
					((OptionInformationTabView) downView).setOptionContractId(data.getContractId());
					((OptionInformationTabView) downView).updateOptionUnderlyingNewPrice(underlyingStock.getNewPrice());
				}
			});
		}
	}

	// 组装需要请求的行情字段
	private int[] buildFieldIds(CodeInfo stock) {
		// The base ids are always requested, in this order. The conditional ids below are appended
		// without removing duplicates: -48 can appear twice, and the HK2SH branch repeats 8 and
		// 41.
		List<Integer> fieldIds = new ArrayList<Integer>();
		fieldIds.add(2);
		fieldIds.add(72);
		fieldIds.add(3);
		fieldIds.add(4);
		fieldIds.add(5);
		fieldIds.add(8);
		fieldIds.add(41);
		fieldIds.add(1);
		fieldIds.add(77);
		fieldIds.add(-9);
		fieldIds.add(-35);
		fieldIds.add(49);
		fieldIds.add(-32772);
		fieldIds.add(-32773);
		fieldIds.add(-32774);
		fieldIds.add(-32781);
		fieldIds.add(-32769);
		fieldIds.add(-32770);
		fieldIds.add(-32782);
		fieldIds.add(-32783);
		fieldIds.add(-32792);
		fieldIds.add(-32778);
		fieldIds.add(-32779);
		fieldIds.add(-32780);
		fieldIds.add(-32799);
		fieldIds.add(-32801);
		fieldIds.add(-32795);
		fieldIds.add(-32796);
		fieldIds.add(-32797);
		fieldIds.add(-32798);
		fieldIds.add(-32789);
		fieldIds.add(-32788);
		fieldIds.add(-32793);
		fieldIds.add(-32790);
		fieldIds.add(-32800);

		if (CommonUtils.hasNetValue(stock)
				&& CommonUtils.isShowNetValue()) {
			fieldIds.add(-48);
		}

		if (CommonUtils.isNetValueType(stock.getCodeType())) {
			fieldIds.add(-48);
		}
		if (!CommonUtils.isIndexCode(stock.getCodeType())) {
			fieldIds.add(118);
		}

		if (CommonUtils.isFutures(stock.getCodeType())) {
			fieldIds.add(82);
			fieldIds.add(83);
		}

		// Exactly one of these two ids is added, depending on isStockB.
		if (QuoteManager.getTool().isStockB(stock)) {
			fieldIds.add(12);
		} else {
			fieldIds.add(14);
		}

		// The branches are exclusive: option ids, HK2SH ids, or the default pair.
		if (CommonUtils.isOption(stock.getCodeType())) {
			//期权相关字段
			fieldIds.add(117);
			fieldIds.add(78);
		} else if (QuoteManager.getTool().isHK2SH(stock)) {
			fieldIds.add(6);
			fieldIds.add(8);
			fieldIds.add(120);
			fieldIds.add(40);
			fieldIds.add(31);
			fieldIds.add(41);
			fieldIds.add(17);
			fieldIds.add(121);
			fieldIds.add(44);
			fieldIds.add(42);
			fieldIds.add(18);
		} else {
			fieldIds.add(40);
			fieldIds.add(7);
		}
		Map<String, ResultHolder> markers = MarkerListPacket.getMarkers();
		// -18 is added only for the 7168 type, and only when the marker table is loaded and
		// non-empty.
		if (CommonUtils.isType7168(stock.getCodeType()) && markers != null && markers.size() > 0) {
			fieldIds.add(-18);
		}

		// Unboxes into the int array that the merged request takes.
		int[] array = new int[fieldIds.size()];
		for (int i = 0; i < fieldIds.size(); i++) {
			array[i] = fieldIds.get(i);
		}
		return array;
	}

	/**
	 * Receives the marker J quote subscription; it only prints the function id.
	 */
	private final NetworkCallback netListener = new NetworkCallback() {

		@Override
		public void onNetResponse(INetworkEvent event) {
			System.out.println("" + event.getFunctionId());
		}
	};

	/**
	 * Only hsHandleMessage acts; both error callbacks are empty. onPause and onDestroy clear its
	 * queue.
	 */
	private Handler handler = new NetworkEventHandler() {
		@Override
		public void errorResult() {

		}

		@Override
		public void error(final INetworkEvent obj) {

		}

		@Override
		public void hsHandleMessage(Message msg) {
			if (msg.obj == null) {
				return;
			}
			if (msg.obj instanceof INetworkEvent) {
				INetworkEvent obj = (INetworkEvent) msg.obj;
				// 307 is the reply to the bond packet sent in handleQuoteTimestamp. A missing or
				// unparsable day count becomes 0 and is shown as "0".
				if (obj.getFunctionId() == 307) {
					BizDataPacket bizDataPacket = new BizDataPacket(obj.getMessageBody());
					// 占款天数
					int num = ParseUtils.parseInt(bizDataPacket.getString("shijiZhankuanDateNumber"), 0);
					headView.setBondZhanKuanDays(stock, String.valueOf(num));
				}
			}
		}
	};

	/**
	 * Returns the scroll view to the top, then switches to the stock carried by the new intent.
	 * Neither getIntent nor the intent field is updated here.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		scrollView.scrollTo(0, 0);
		Stock stock = (Stock) intent.getSerializableExtra("stock_key");
		changeCode(stock);
		this.setStock(stock);
	}

	/**
	 * Previous and next selection both go through the same teardown, rebind and reload as a new
	 * intent.
	 */
	@Override
	protected void onPrevStockSelected(Stock stock) {
		changeCode(stock);
	}

	@Override
	protected void onNextStockSelected(Stock stock) {
		changeCode(stock);
	}

	@Override
	public List<CodeInfo> getCodeInfos() {
		ArrayList<CodeInfo> arrayList = new ArrayList<CodeInfo>();
		arrayList.add(stock);
		if (underlyingStock != null) {
			arrayList.add(underlyingStock);
		}
		return arrayList;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void finish() {
		//结束交易模块的快速交易
		EventMessage message = new EventMessage("trade_module", "quick_trade_close");
		EventBus.getDefault().post(message);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		super.finish();
	}

	private void loadHkFivePrice() {
		QuoteRequests.queryHKMultiLevel(stock, new IQuoteResponse<EntrustQueue>() {
			@Override
			public void onResponse(QuoteResult<EntrustQueue> result) {
				if (result.getErrorNo() != 0) {
					return;
				}
				// The entrust queue is converted into five price levels using the stock's lot
				// size.
				detailView.setHKFivePrice(QuotePushConverter.createFivePrice(result.getData(), stock.getHand()));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			if (data != null) {
				// 获取横屏的stock信息，更新
				Stock stock = (Stock) data.getSerializableExtra("stock_key");
				bindStock(stock);
				short period = data.getShortExtra("stock_detail_landscape_type",//
						(short) -1);
				// 更新周期
				this.detailView.selectPeriod(period);
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			this.bottomMenu.quickTradeForward();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected int getTitleLayoutId() {
		return R.layout.stock_detail_title;
	}

	@Override
	protected void createTitleView() {
		super.createTitleView();

		headView.setTitleWidget(screenLayout);
		final String intelligentChatKey = UrlConstants.INTELLIGENT_CHAT_KEY;
		// When both the chat switch and the service URL switch are on, the second block replaces
		// the first block's icon and click listener on the same button.
		if (ConfigManager2.getInstance().getServerConfig().isShown(intelligentChatKey)) {
			volumeButton.setVisibility(View.VISIBLE);
			volumeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("url", ConfigManager2.getInstance().getServerConfig().getUrl(intelligentChatKey));
					intent.putExtra("title_name", "");
					ActivityNavigator.startPageWithIntent(getActivity(), "", intent);
				}
			});
		}
		if (CommonUtils.isServiceUrlSupported() && ConfigManager2.getInstance().getServerConfig().isShown("service_url")) {
			volumeButton.setVisibility(View.VISIBLE);
			volumeButton.setImageResource(R.drawable.service_url_iv);
			volumeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ActivityNavigator.startPage(getActivity(), "");
				}
			});
		}

		// 智能客服
		if (ConfigManager2.getInstance().getPreferences().getBoolean("is_show_ths_smart_customerservice")) {
			ImageButton imagebutton = (ImageButton) screenLayout.findViewById(R.id.sx_znkf_btn);
			imagebutton.setVisibility(View.VISIBLE);
			imagebutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventMessage message = new EventMessage("message_sx_module", "forward_znkf");
					message.setData(StockDetailActivity.this);
					EventBus.getDefault().post(message);
				}
			});
		}

		// The title background color comes from new price against previous close, as read at the
		// moment the title is created.
		screenLayout.setBackgroundColor(StockMarkerLabels.getChangeColorRes(stock.getNewPrice(), stock.getPrevClosePrice()));
	}

	@Override
	protected boolean isSwipeEnabled() {
		return false;
	}

	/**
	 * Only the web index view is destroyed here; other lower views are destroyed only when
	 * bindStock replaces them.
	 */
	@Override
	protected void onDestroy() {
		if (downView instanceof DownIndexWebView) {
			downView.destroy();
		}
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		handler.removeCallbacksAndMessages(null);
		detailView.onDestroy();
		bottomMenu.onDestroy();
		SkinManager.getInstance().unregister(this);
	}

	@Override
	public void onReceivedPush(List<QuotePushDataModel> receivedData) {
		if (stock != null) {
			int index = receivedData.indexOf(stock);
			if (index != -1) {
				QuotePushDataModel indexData = receivedData.get(index);
				if (indexData.getExtra() == 1) {// hk break vcm
					// A VCM timestamp of 0 clears the breaker display; any other value shows it.
					if (indexData.getVcmTimeStamp() == 0) {
						headView.clearBreakerData();
					} else {
						headView.setVCMAutoData(QuotePushConverter.toHkBreakerVcm(indexData));
					}
				} else if (indexData.getExtra() == 2) {// hk break cas
					boolean flag = false;
					// Only a positive CAS timestamp shows CAS data; 0 or a negative value clears
					// the breaker display.
					if (indexData.getCasTimeStamp() > 0) {
						flag = true;
					}
					if (!flag) {
						headView.clearBreakerData();
					} else {
						headView.setCASAutoData(QuotePushConverter.toHkBreakerCas(indexData));
					}

				} else if (indexData.getExtra() == 4) {// hk five price

					detailView.setHKFivePrice(QuotePushConverter.toFivePriceModel(indexData));

				} else {

					if (indexData.getExtra() == 5//
							&& StockMarkerLabels.isMarkerTypeJ(stock.getSpecialMarker())) {
						// Scales the raw value down by 10000, so 12345 becomes 1.2345.
						float value = indexData.getStockExtRes2() / (float) 10000.0;
						headView.setUKAutoData(value);
					}

					showFormattedHint(indexData.getTradeStatus());
					stock.setNewPrice(indexData.getNewPrice());//
					stock.setAnyPersent(null);
					headView.setAutoData(indexData);
					detailView.setAutoData(indexData);

					if (CommonUtils.isOption(stock.getCodeType())) {
						//期权处理
						downView.setRealTimeData(indexData);
					}
				}
			}
		}

		// Pushes for the option's underlying update the header and the breakeven line with the
		// underlying's new price.
		if (underlyingStock != null) {
			int index = receivedData.indexOf(underlyingStock);
			if (index != -1) {
				QuotePushDataModel indexData = receivedData.get(index);
				headView.setAutoData(indexData);
				detailView.updateBreakeven(indexData.getNewPrice());

				if (CommonUtils.isOption(stock.getCodeType())) {
					//期权处理
					((OptionInformationTabView) downView).updateOptionUnderlyingNewPrice(indexData.getNewPrice());
				}
			}
		}
	}

	@Override
	public void setMiniAppHeight(final int height) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(downView instanceof DownIndexWebView){
					((DownIndexWebView) downView).setWebHeight(height);
				}
			}
		});
	}
}
