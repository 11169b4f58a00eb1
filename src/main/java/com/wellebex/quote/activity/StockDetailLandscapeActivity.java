/*
 * Runs a full-screen landscape quote screen for one stock that shows an intraday trend, a five-day
 * trend or a K-line chart, picked from a row of period tabs. onCreate reads the stock and starting
 * period from the intent, and initViews must run first because changeCodeView uses the top bar,
 * tab row, brush box and watchlist label it finds. changeCodeView rebuilds the tabs for the stock,
 * picks a valid period and requests a snapshot; that response then triggers option-underlying or
 * Hong Kong queue requests. Chart and detail views report gestures back through messageHandler,
 * and live pushes update the same views. Leaving the screen hands the stock and period back with
 * setResult.
 */
package com.wellebex.quote.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.macs.MarkerListPacket;
import com.wellebex.armo.sdk.common.busi.macs.model.ResultHolder;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.EntrustQueue;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.model.StockHeaderKlineModel;
import com.wellebex.common.utils.ClickUtils;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.KlineDataManager;
import com.wellebex.common.utils.business.MyStockManager;
import com.wellebex.common.utils.business.QuoteSettings;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.common.utils.system.ScreenUtil;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteComboData;
import com.wellebex.quote.base.QuoteComboResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.OptionStock;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.model.StockVirtualAuction;
import com.wellebex.quote.base.model.TrendDataModel;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.utils.QuotePushConverter;
import com.wellebex.quote.utils.QuoteTimeUtils;
import com.wellebex.quote.view.BaseTouchDrawer;
import com.wellebex.quote.view.FenshiOverlapListener;
import com.wellebex.quote.view.KlineIndexChangeListener;
import com.wellebex.quote.view.KlineView;
import com.wellebex.quote.view.KlineViewMain;
import com.wellebex.quote.view.QuoteObjectStockView;
import com.wellebex.quote.view.QuotePositionView;
import com.wellebex.quote.view.StockDetailView;
import com.wellebex.quote.view.StrokeDrawer;
import com.wellebex.quote.widget.trend.FenshiMainView;
import com.wellebex.quote.widget.trend.FenshiView;
import com.wellebex.widget.indicator.OnTabSelectListener;
import com.wellebex.widget.indicator.SlidingTabLayout;
import com.wellebex.widget.indicator.TabEntity;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 横屏行情页面：包括分时、五日分时、K线 及附图页面
 */
public class StockDetailLandscapeActivity extends Activity implements OnQuotePushListener {
	/**
	 * 行情周期栏目
	 */
	private SlidingTabLayout tabLayout;
	/** 分钟周期弹出窗 */
	private PopupWindow morePopupWindow;
	/**
	 * 当前股票
	 */
	private Stock currentStock;
	/**
	 * 期权标的Stock
	 */
	private Stock optionUnderlyingStock;
	/** 加自选按钮 */
	private TextView myStockView;
	/** 是否自选 为了显示判断按钮状态用 */
	private boolean isMyStock;
	/**
	 * 当前显示内容的周期
	 */
	private short periodType = 0;

	// 主界面父布局
	private LinearLayout leftMainLayout;
	// 明细父布局
	private LinearLayout rightContentLayout;
	/**
	 * 明细页面
	 */
	private QuotePositionView stockDetailPanel;
	// 画线
	private boolean isBrushOn = false;
	/**
	 * Toggles isBrushOn for drawing on the K-line; selectPeriod hides it for periods 0 and 1, and
	 * changeCodeView unchecks it on every stock change.
	 */
	private CheckBox brushCheckBox;
	/**
	 * Created once in applyPaintType and attached to the first KlineView passed there; later calls
	 * reuse it.
	 */
	private BaseTouchDrawer paintDrawer;
	/**
	 * Only LineShape exists, so applyPaintType always builds a StrokeDrawer.
	 */
	private PaintShape paintShape = PaintShape.LineShape;// 笔刷类型
	/** 分时主界面 **/
	private FenshiMainView fenshiMainView;
	/** 分时行情主界面 */
	private FenshiView fenshiView;
	/** Kline附图界面 * */
	private LinearLayout zhiBiaoLayout;
	/**
	 * Scrolled by scrollKlineIndex and onNextChange so the checked indicator button stays visible.
	 */
	private ScrollView zhiBiaoScrollView;
	/** Kline附图被选择的标题 **/
	private List<RadioButton> indexButtons = new ArrayList<RadioButton>();

	/**
	 * Parent of every indexButtons entry; its child count bounds the scroll offset in
	 * scrollKlineIndex.
	 */
	private RadioGroup zhiBiaoRadioGroup;

	/**
	 * Built lazily by the first showKlineView call and null until then, which is why push and
	 * snapshot handlers null-check it.
	 */
	private KlineViewMain klineViewMain;// k线主界面
	private KlineView klineView;
	/**
	 * These three are found in initZhiBiaoView, which must run before showKlineView restores the
	 * saved adjustment mode on them.
	 */
	private RadioButton qianFuQuanButton;
	private RadioButton noFuQuanButton;
	private RadioButton houFuQuanButton;
	// 顶部行情栏
	private QuoteObjectStockView topView;
	// 分钟周期组合的条目
	private TabEntity colligateTab;
	// 周期tab条目
	private List<TabEntity> tabItems;
	/**
	 * Filled lazily by isMinutePeriod with the five minute-period ids used by the popup.
	 */
	private Set<Short> periodSet;

	/**
	 * Set from the snapshot timestamp; requestTrendData applies it again once trend data arrives,
	 * so the order of the two responses does not matter.
	 */
	private Date quoteDate;

	/** 点击复权方式 */
	CompoundButton.OnCheckedChangeListener fuQuanListener = new CompoundButton.OnCheckedChangeListener() {

		// Drives the adjustment-mode buttons: each checked button maps to a mode (qianfuquan 1,
		// nofuquan 0, houfuquan 2), re-requests the K-line range and stores the same digit as a
		// string, which showKlineView reads back.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				if (buttonView.getId() == R.id.qianfuquan) {
					klineViewMain.applyRangeRequest(1, 0);
					QuoteSettings.getInstance().saveFuquanType("1");
				} else if (buttonView.getId() == R.id.nofuquan) {
					klineViewMain.applyRangeRequest(0, 0);
					QuoteSettings.getInstance().saveFuquanType("0");
				} else if (buttonView.getId() == R.id.houfuquan) {
					klineViewMain.applyRangeRequest(2, 0);
					QuoteSettings.getInstance().saveFuquanType("2");
				}
			}
			// Runs for unchecked buttons too, so the newly checked one grows to 13 and bold while
			// the previous one drops back to 11 and normal weight.
			RadioButton b = (RadioButton) buttonView;
			if (b.isChecked()) {
				b.setTextSize(13);
				TextPaint tp = b.getPaint();
				tp.setFakeBoldText(true);
			} else {
				b.setTextSize(11);
				TextPaint tp = b.getPaint();
				tp.setFakeBoldText(false);
			}
		}
	};
	/** 是否跳过指标切换 */
	private boolean skipIndexCheck = false;
	/** 切换K线附图 */
	CompoundButton.OnCheckedChangeListener indexCheckListener = new CompoundButton.OnCheckedChangeListener() {

		// Switches the K-line sub-chart when an indicator button becomes checked, passing the id
		// that addIndexButton assigned from the button text.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				// skipIndexCheck is true only when onNextChange checks the next button itself;
				// that change came from the chart, so selectIndicator is not called and the name
				// is not saved.
				if (!skipIndexCheck) {
					klineViewMain.selectIndicator(buttonView.getId());
					// 选择指标后保存本地方便下次选择
					ConfigManager2.getInstance().getLocalStorage()
							.setValue("zhi_biao_selected_name", buttonView.getText().toString());
				}
				// Cleared on the checked callback so the next user tap is handled normally again.
				skipIndexCheck = false;
			}
			String skin = SkinManager.getInstance().getCurrentSkin();
			RadioButton b = (RadioButton) buttonView;
			if (b.isChecked()) {
				b.setTextSize(13);
				TextPaint tp = b.getPaint();
				tp.setFakeBoldText(true);
			} else {
				b.setTextSize(11);
				TextPaint tp = b.getPaint();
				tp.setFakeBoldText(false);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout must be inflated and initViews run before changeCodeView
		// touches topView, tabLayout, brushCheckBox and myStockView.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window.setNavigationBarColor exists only from API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.setNavigationBarColor(Color.BLACK);
		}
		setContentView(R.layout.stock_detail_landscape_activity);
		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		initViews();
		// Read before changeCodeView because its performClick uses periodType; a missing extra
		// starts on period 0.
		periodType = getIntent().getShortExtra("stock_detail_landscape_type", (short) 0);
		// The intent must carry a Stock under stock_key, since changeCodeView reads its code type
		// straight away.
		Stock stock =(Stock) getIntent().getSerializableExtra("stock_key");
		changeCodeView(stock);
		// 事件注册
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onResume() {
		// Re-selects the current period and re-requests the snapshot each time the screen returns;
		// on first start this repeats the requests changeCodeView has just made.
		super.onResume();
		refreshData();
		AutoPushUtil.registerAutoPush(this);
		// 事件注册
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	// 移除自动推送
	@Override
	protected void onPause() {
		// Push and EventBus delivery stop while the screen is hidden and are restored in onResume.
		super.onPause();
		AutoPushUtil.unRegisterAutoPush(this);
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onDestroy() {
		// The trend view exists only if an intraday or five-day period was ever shown, so its
		// timers are stopped only then.
		super.onDestroy();
		if (fenshiView != null) {
			fenshiView.stopTimers();
		}
		EventBus.getDefault().unregister(this);
		SkinManager.getInstance().unregisterActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result must be set before the default back handling finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnResult();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The result code is periodType itself, repeated as an extra with the stock; leaving on the
	 * five-day tab, for example, gives result code 1.
	 */
	private void returnResult() {
		Intent intent = new Intent();
		intent.putExtra("stock_key", currentStock);
		intent.putExtra("stock_detail_landscape_type", periodType);
		setResult(periodType, intent);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		topView = (QuoteObjectStockView) findViewById(R.id.top_view_layout);
		// Wires the top bar: a code change swaps the stock and a close returns the result before
		// finishing.
		topView.setOnQuoteObjectStockViewAction(new QuoteObjectStockView.OnQuoteObjectStockViewAction() {
			@Override
			public void onCodeChange(Stock stock) {
				// Push is unregistered before currentStock changes because getCodeInfos reports
				// currentStock; it is registered again once the new stock is in place.
				AutoPushUtil.unRegisterAutoPush(StockDetailLandscapeActivity.this);
				changeCodeView(stock);
				refreshData();
				AutoPushUtil.registerAutoPush(StockDetailLandscapeActivity.this);

			}

			@Override
			public void onCloseClick() {
				returnResult();
				finish();
			}
		});
		leftMainLayout = (LinearLayout) findViewById(R.id.left_main_view_layout);
		rightContentLayout = (LinearLayout) findViewById(R.id.right_content_layout);
		// 画线
		brushCheckBox = (CheckBox) topView.findViewById(R.id.brush_iv);
		// Unchecking clears shapes drawn so far; applyPaintType returns at once if no K-line has
		// been shown yet.
		brushCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isBrushOn = isChecked;
				if (!isBrushOn && klineView != null) {
					klineView.refreshShape();
				}
				applyPaintType(klineView);
			}
		});

		// 创建周期tab
		tabLayout = (SlidingTabLayout) findViewById(R.id.tab);
		// Routes tab taps: id 2 is the shared minute tab and opens the period popup, and every
		// other tab id is itself a period id passed to selectPeriod.
		tabLayout.setOnTabSelectListener(new OnTabSelectListener() {

			@Override
			public void onTabSelect(int position, View v) {
				if (tabItems.get(position).getTabId() == 2) {
					showPeriodPopup(v);
				} else {
					selectPeriod((short) tabItems.get(position).getTabId());
				}
			}

			@Override
			public void onTabReselect(int position, View v) {
			}
		});
		// Unselected tab text uses a separate sub-text colour for the night skin.
		if ("night".equals(SkinManager.getInstance().getCurrentSkin())) {
			tabLayout.setTextUnselectColor(ThemeColors.getColor(R.color.skin_d4_text_sub));
		} else {
			tabLayout.setTextUnselectColor(ThemeColors.getColor(R.color.skin_c4_text_sub));
		}

		myStockView = (TextView) findViewById(R.id.my_stock);
		myStockView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks on the same view within 500 ms are dropped, so a double tap cannot add
				// and then remove at once.
				if (ClickUtils.isFastClick(v.getId(), 500L)) {
					return;
				}
				if (isMyStock) {
					// 删除自选
					if (MyStockManager.removeMyStock(currentStock)) {
						ToastUtil.showShortToast(
								CommonUtils.getStockDisplayName(currentStock) + "");
					} else {
						ToastUtil.showShortToast(
								CommonUtils.getStockDisplayName(currentStock) + "");
					}
				} else {
					// 添加自选
					if (MyStockManager.addMyStock(currentStock)) {
						ToastUtil.showShortToast(
								CommonUtils.getStockDisplayName(currentStock) + "");
					} else {
						ToastUtil.showShortToast(
								CommonUtils.getStockDisplayName(currentStock) + "");
					}
				}
				// The label is re-read from MyStockManager rather than flipped, so a failed add or
				// remove leaves it matching the stored watchlist.
				isMyStock = MyStockManager.hasMyStock(currentStock);
				myStockView.setText(isMyStock ? R.string.del_my_stock : R.string.add_my_stock);
			}
		});
		// Paired with unregisterActivity in onDestroy.
		SkinManager.getInstance().registerActivity(StockDetailLandscapeActivity.this);

	}

	/**
	 * 由于关注代码切换所导致的行情界面的变化
	 */
	public void changeCodeView(Stock stock) {
		// Unchecking fires the brush listener, which clears isBrushOn and drawn shapes before the
		// new stock loads.
		brushCheckBox.setChecked(false);
		// 清除除权信息
		if (klineViewMain != null && klineViewMain.getKlineView() != null) {
			klineViewMain.getKlineView().clearXRData();
		}
		// 先把上一只股票的期权标的置空
		optionUnderlyingStock = null;
		this.currentStock = stock;
		topView.setStock(currentStock);
		// 初始化周期tab
		tabItems = new ArrayList<TabEntity>();
		// 分时
		tabItems.add(new TabEntity(0, ""));
		// 五日分时
		if (QuoteTimeUtils.isFiveDayShown(currentStock)) {
			tabItems.add(new TabEntity(1, ""));
		}
		// K线周期
		tabItems.add(new TabEntity(16, ""));
		tabItems.add(new TabEntity(128, ""));
		tabItems.add(new TabEntity(144, ""));
		// 分钟
		colligateTab = new TabEntity(2, "");
		colligateTab.setTabMode(2);
		colligateTab.setIconRes(SkinManager.getInstance().isOtherSkin("night") ? R.drawable.skin_icon_12_arrow_up_night : R.drawable.skin_icon_12_arrow_up_day);
		tabItems.add(colligateTab);
		tabLayout.setView(tabItems);
		isMyStock = MyStockManager.hasMyStock(currentStock);
		myStockView.setText(isMyStock ? R.string.del_my_stock : R.string.add_my_stock);

		// Index codes get no detail panel, and showTrendOrKline relies on this by laying out the
		// panel only for non-index codes.
		if (!CommonUtils.isIndexCode(currentStock.getCodeType())) {
			createDetailPanel();
		}

		// 初始化kline上的附图区
		if (zhiBiaoLayout == null) {
			initZhiBiaoView();
		}

		// Must precede performClick: a period that this stock's tabs do not offer, such as 1 when
		// five-day is hidden, falls back to the first tab id, 0.
		validatePeriodType();
		performClick(periodType);
		requestRealtimeQuote();
		AutoPushUtil.registerAutoPush(this);
	}

	@Override
	public List<? extends CodeInfo> getCodeInfos() {
		// Push subscription covers just the current stock.
		return Arrays.asList(currentStock);
	}

	@Override
	public void onReceivedPush(final List<QuotePushDataModel> dataModels) {
		// indexOf matches a push model by currentStock.equals, so a batch without this stock is
		// ignored.
		int index = dataModels.indexOf(currentStock);
		if (index == -1) {
			return;
		}
		QuotePushDataModel model = dataModels.get(index);
		// Extra value 4 carries an order queue and goes only to the detail panel, built with the
		// stock's hand size; other pushes refresh the top bar, K-line and detail panel.
		if (model.getExtra() == 4) {
			if (stockDetailPanel != null) {
				stockDetailPanel.setEntrustQueue(QuotePushConverter
						.createFivePrice(model.getQueue(), currentStock.getHand()));
			}
		} else {
			if (currentStock == null || !currentStock.equals(model)) {// 是否是当前的股票
				return;
			}

			if (topView != null) {
				topView.setAutoData(model);
			}

			// kline主面板+指标面板
			if (klineViewMain != null) {
				klineViewMain.setQuoteRealTimePacket(model);
			}

			if (stockDetailPanel != null) {
				stockDetailPanel.setFivePriceData(QuotePushConverter.toFivePriceModel(model));
				stockDetailPanel.setAutoData(model);
			}
		}
	}

	/**
	 * 完成关注代码切换数据更新
	 */
	private void refreshData() {
		performClick(periodType);
		requestRealtimeQuote();
	}

	/**
	 * 查询实时行情
	 */
	private void requestRealtimeQuote() {
		// One combined request returns base info, the live quote and a timestamp in seconds for
		// the fields from buildFieldIds.
		QuoteRequests.queryFieldRealtimeTimestampMerge(currentStock, buildFieldIds(currentStock),
				new QuoteComboResponse<Realtime, Realtime, Long>() {
					@Override
					public void onResponse(QuoteResult<QuoteComboData<Realtime, Realtime, Long>> result) {
						// Called before the error check, so option-underlying and Hong Kong queue
						// requests go out even when the snapshot fails.
						requestExtraQuote();
						if (result.getErrorNo() != 0) {
							return;
						}
						QuoteComboData<Realtime, Realtime, Long> comboData = result.getData();
						//基本信息
						Realtime dataModel1 = comboData.getData1();
						// Base info is applied first so fields such as hand size and previous
						// close are on the stock before the live quote is shown.
						updateStockFromRealtime(dataModel1);
						//实时行情
						Realtime realtime = comboData.getData2();
						applyRealtimeQuote(realtime);
						//行情时间
						long quoteTimestamp = comboData.getData3() * 1000;
						setQuoteDate(quoteTimestamp);
					}
				});
	}

	/**
	 * The date is kept in a field so requestTrendData can apply it when trend data arrives later.
	 */
	private void setQuoteDate(long timestamp) {
		quoteDate = new Date(timestamp);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (fenshiView != null) {
					fenshiView.setQuoteDate(quoteDate);
				}
			}
		});
	}

	/**
	 * 实时快照里面的数据填充到当前stock
	 *
	 * @param dataModel1 实时快照
	 */
	private void updateStockFromRealtime(Realtime dataModel1) {
		currentStock.setStopFlag(dataModel1.getStopFlag());
		currentStock.setStockName(dataModel1.getStockName());
		currentStock.setSpecialMarker(dataModel1.getSpecialMarker());
		// Options and futures store the previous settlement price; all other types store the
		// previous close.
		if (CommonUtils.isOption(currentStock.getCodeType())
				|| CommonUtils.isFutures(currentStock.getCodeType())) {
			currentStock.setPrevSettlementPrice(dataModel1.getPrevSettlementPrice());
		} else {
			currentStock.setPrevClosePrice(dataModel1.getPrevClosePrice());
		}
		if (CommonUtils.hasLayerName(currentStock.getCodeType())) {
			currentStock.setM_layerNamme(dataModel1.getLayerName());
		}
		// The hand size set here is what createFivePrice uses to build the order queue.
		currentStock.setHand(dataModel1.getHand());
		if (klineViewMain != null) {
			klineViewMain.setQuoteFieldsPacket(dataModel1);
		}
		// The trend view is refreshed only while the intraday period 0 is shown.
		if (periodType == 0 && fenshiView != null) {
			fenshiView.refresh();
		}
	}

	/**
	 * Builds the snapshot field ids for the code type: eight base ids, one chosen by isStockB,
	 * then one for options, eleven for the Hong Kong connect case or two otherwise. A plain
	 * non-option, non-connect stock gets 11 ids, an option 10 and a connect stock 20.
	 */
	private int[] buildFieldIds(CodeInfo codeInfo) {
		List<Integer> fields = new ArrayList<>();
		fields.add(2);
		fields.add(3);
		fields.add(4);
		fields.add(5);
		fields.add(8);
		fields.add(41);
		fields.add(1);
		fields.add(77);
		if (QuoteManager.getTool().isStockB(codeInfo)) {
			fields.add(12);
		} else {
			fields.add(14);
		}
		if (CommonUtils.isOption(codeInfo.getCodeType())) {
			fields.add(117);
		} else {
			if (QuoteManager.getTool().isHK2SH(codeInfo)) {// 如果是港股通，多加几个field
				fields.add(6);
				fields.add(8);
				fields.add(120);
				fields.add(40);
				fields.add(31);
				fields.add(41);
				fields.add(17);
				fields.add(121);
				fields.add(44);
				fields.add(42);
				fields.add(18);
			} else {
				fields.add(40);
				fields.add(7);
			}
		}

		Map<String, ResultHolder> mIndicatorCache = MarkerListPacket.getMarkers();
		// The extra id is requested only when the code type has a layer name and the marker cache
		// holds entries.
		if (CommonUtils.hasLayerName(codeInfo.getCodeType())
				&& mIndicatorCache != null
				&& mIndicatorCache.size() > 0) {
			// 有标记数据时额外请求该字段
			fields.add(-18);
		}

		// Unboxed by hand because the request takes an int array.
		int[] fieldIds = new int[fields.size()];
		for (int i = 0; i < fields.size(); i++) {
			fieldIds[i] = fields.get(i);
		}
		return fieldIds;
	}

	private void applyRealtimeQuote(final Realtime realtime) {
		currentStock.setNewPrice(realtime.getNewPrice());
		currentStock.setAnyPersent(null);
		// View updates are posted to the UI thread; the stock fields above are set directly in the
		// callback.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (klineViewMain != null) {
					klineViewMain.setQuoteRealTimePacket(realtime);
				}
				if (stockDetailPanel != null) {
					stockDetailPanel.setFivePriceData(QuotePushConverter.toFivePriceModel(realtime));
				}
			}
		});
	}

	/**
	 * Follows the snapshot: options fetch their underlying, and type-8192 codes fetch a
	 * multi-level queue only when the preference flag allows it.
	 */
	private void requestExtraQuote() {
		if (CommonUtils.isOption(currentStock.getCodeType())) {
			// 请求stock所对应的期权标的的数据
			QuoteRequests.queryOptionStock(currentStock.getCode(), new IQuoteResponse<OptionStock>() {
				@Override
				public void onResponse(QuoteResult<OptionStock> result) {
					if (result.getErrorNo() != 0) {
						return;
					}
					OptionStock optionStock = result.getData();
					//构建一个新的Stock对象
					optionUnderlyingStock = new Stock();
					optionUnderlyingStock.setCode(optionStock.getCode());
					optionUnderlyingStock.setCodeType(optionStock.getCodeType());
					optionUnderlyingStock.setStockName(optionStock.getStockName());
					optionUnderlyingStock.setPrevClosePrice(optionStock.getPrevClosePrice());
					optionUnderlyingStock.setNewPrice(optionStock.getNewPrice());
					if (fenshiMainView != null) {
						fenshiMainView.setOptionUnderlyingStock(optionUnderlyingStock);
					}
				}
			});
		} else if (CommonUtils.isType8192(currentStock.getCodeType())) {//港股
			if (ConfigManager2.getInstance().getPreferences().getBoolean("is_support_hk_multi_level")) {
				QuoteRequests.queryHKMultiLevel(currentStock, new IQuoteResponse<EntrustQueue>() {
					@Override
					public void onResponse(QuoteResult<EntrustQueue> result) {
						if (result.getErrorNo() != 0) {
							return;
						}
						EntrustQueue queue = result.getData();
						stockDetailPanel.setEntrustQueue(QuotePushConverter
								.createFivePrice(queue, currentStock.getHand()));
					}
				});
			}
		}
	}

	/**
	 * 验证当前周期是否有效
	 */
	private void validatePeriodType() {
		// Minute periods live under the shared tab id 2, not as tab ids, so they are accepted
		// without a lookup; 48, for example, passes unchanged.
		if (isMinutePeriod(periodType)) {
			return;
		}

		boolean isValidPeriodType = false;
		for (TabEntity item : tabItems) {
			if (periodType == item.getTabId()) {
				isValidPeriodType = true;
				break;
			}
		}

		if (!isValidPeriodType) {
			periodType = (short) tabItems.get(0).getTabId();
		}
	}

	/**
	 * 由外部模拟点击条目
	 * 
	 * @param itemId
	 *            周期ID
	 */
	public void performClick(short itemId) {
		// For a minute period the shared tab is retitled and highlighted and selectPeriod is
		// called directly, because no tab has that id; other periods are left to
		// tabLayout.selectTabById.
		if (isMinutePeriod(itemId)) {
			colligateTab.setTitle(getPeriodName(itemId));
			tabLayout.setCurrentTab(tabItems.indexOf(colligateTab));
			selectPeriod(itemId);
		} else {
			tabLayout.selectTabById(itemId);
		}
	}

	/**
	 * Shows the minute-period popup above the tab row; the tab row stays disabled until onDismiss
	 * re-enables it.
	 */
	private void showPeriodPopup(View vParent) {
		tabLayout.setEnabled(false);

		// The popup is built once and reused, with its width taken from the anchor tab on the
		// first show.
		if (morePopupWindow == null) {
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.colligate_more_pop_window, null);
			contentView.setBackgroundResource(R.drawable.skin_up_box_day);

			contentView.setTag(R.id.skin_tag_id,"skin:skin_up_box:background");
			SkinManager.getInstance().refreshView(contentView);

			TextView tvOne = (TextView) contentView.findViewById(R.id.colligate_1_minu);
			// Each entry's tag holds its period id, which the shared click listener reads back.
			tvOne.setTag((short) 192);
			TextView tvFive = (TextView) contentView.findViewById(R.id.colligate_5_minu);
			tvFive.setTag((short) 48);
			TextView tvFifteen = (TextView) contentView.findViewById(R.id.colligate_15_minu);
			tvFifteen.setTag((short) 64);
			TextView tvThirty = (TextView) contentView.findViewById(R.id.colligate_30_minu);
			tvThirty.setTag((short) 80);
			TextView tvSixty = (TextView) contentView.findViewById(R.id.colligate_60_minu);
			tvSixty.setTag((short) 96);
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The shared tab takes the chosen period's name, is highlighted, the period is
					// loaded and the popup closes.
					colligateTab.setTitle(getPeriodName((Short) v.getTag()));
					tabLayout.setCurrentTab(tabItems.indexOf(colligateTab));
					selectPeriod((Short) v.getTag());
					morePopupWindow.dismiss();
				}
			};

			tvOne.setOnClickListener(listener);
			tvFive.setOnClickListener(listener);
			tvFifteen.setOnClickListener(listener);
			tvThirty.setOnClickListener(listener);
			tvSixty.setOnClickListener(listener);
			morePopupWindow = new PopupWindow(contentView, vParent.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background drawable is set so touches outside the popup dismiss it.
			morePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
			morePopupWindow.setOutsideTouchable(true);
			morePopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
			morePopupWindow.update();
			morePopupWindow.setTouchable(true);
			morePopupWindow.setFocusable(true);

			morePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// Tapping the minute tab moved the highlight; if no minute period ended up
					// selected, the tab matching periodType is highlighted again.
					if (!isMinutePeriod(periodType)) {//若点开再关闭，则选中原先的k线
						for (int i = 0; i < tabItems.size(); i++) {
							if (tabItems.get(i).getTabId() == periodType) {
								tabLayout.setCurrentTab(i);
								break;
							}
						}
					}
					tabLayout.setEnabled(true);
				}
			});
		}
		//防止横屏弹出框被刘海遮挡
		float offsetX = CommonUtils.dpToPx(135.0F);
		if (ScreenUtil.hasNotch(this)) {
			offsetX += ScreenUtil.getNotchHeight(this);
		}

		morePopupWindow.showAtLocation(vParent, Gravity.END | Gravity.BOTTOM, (int) offsetX, CommonUtils.dpToPx(36.0F));
	}

	/**
	 * Maps the five minute-period ids to their resource names, for example 48 to Period5Minute.
	 */
	private String getPeriodName(int period) {
		switch (period) {
		case 192:
			return getResources().getString(R.string.Period1Minute);
		case 48:
			return getResources().getString(R.string.Period5Minute);
		case 64:
			return getResources().getString(R.string.Period15Minute);
		case 80:
			return getResources().getString(R.string.Period30Minute);
		case 96:
			return getResources().getString(R.string.Period60Minute);

		}
		return "";
	}

	private boolean isMinutePeriod(short itemId) {
		if (periodSet == null) {
			periodSet = new HashSet<Short>();
			periodSet.add((short) 192);
			periodSet.add((short) 48);
			periodSet.add((short) 64);
			periodSet.add((short) 80);
			periodSet.add((short) 96);
		}
		return periodSet.contains(itemId);
	}

	/**
	 * periodType is set first so later callbacks see the new period; both containers are cleared
	 * and the K-line cursor, drawn shapes and trend state are reset before the new view is added.
	 */
	private void selectPeriod(short itemId) {
		periodType = itemId;

		leftMainLayout.removeAllViews();
		rightContentLayout.removeAllViews();
		if (klineView != null) {
			klineView.resetCursor();
			klineView.refreshShape();// 换周期清空画线
		}
		if (fenshiMainView != null) {
			fenshiMainView.reset();
		}

		// All K-line periods, including the five minute ones, share the K-line view; 1 is five-day
		// and 0 is intraday.
		switch (itemId) {
		case 16:
		case 128:
		case 144:
		case 192:
		case 48:
		case 64:
		case 80:
		case 96:
			// kline
			showKlineView(itemId);
			break;
		case 1:
			// 五日
			showTrendOrKline(true);
			break;
		case 0:
			// 分时
			showTrendOrKline(false);
			break;

		}

		// Drawing works only on the K-line, so the brush box is hidden for the two trend periods.
		if (itemId == 0 || itemId == 1) {
			this.brushCheckBox.setVisibility(View.GONE);
		} else {
			this.brushCheckBox.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Builds the trend view once, with landscape, skin, previous-close line, auction, buy/sell
	 * points, cost line and focus enabled; its gesture messages go to messageHandler.
	 */
	private void showTrendOrKline(final boolean isFive) {
		// 如果分时主界面为空,初始化它
		if (fenshiMainView == null) {
			fenshiMainView = new FenshiMainView(this);
			fenshiMainView.setOverlapListener(new FenshiOverlapListener(fenshiMainView));
			fenshiMainView.setShowSkin(true);
			fenshiMainView.setLand(true);
			fenshiView = fenshiMainView.getFenShiView();
			fenshiView.setLand(true); // 分时图设置为横屏
			fenshiView.setShowSkin(true);
			fenshiView.setShowPreClosePriceLine(true);
			fenshiView.setShowVirtualAuction(true);
			fenshiView.setShowBuySellPoint(true);
			fenshiView.setShowCostLine(true);
			fenshiView.setCanBeFocused(true);
			fenshiView.setMsgHandler(messageHandler);
		}

		// 分时切换到五日走势时
		fenshiMainView.setFive(isFive);

		fenshiMainView.setCurrentCodeInfo(currentStock);

		// Five-day fills the whole width with no detail panel; intraday adds the detail panel at
		// 135 dp for non-index codes.
		if (isFive) {
			// 分时的左边布局
			layoutPanels(fenshiMainView, null, null);

			// 五日详情图
			requestFiveDayTrend();
			KlineDataManager.getInstance().requestHistory(currentStock);
		} else {
			if (CommonUtils.isIndexCode(currentStock.getCodeType())) {
				layoutPanels(fenshiMainView, null, null);
			} else {
				layoutPanels(
						fenshiMainView,
						stockDetailPanel.getContentView(),
						new RelativeLayout.LayoutParams(CommonUtils.dpToPx(135.0F), ViewGroup.LayoutParams.MATCH_PARENT));
			}
			// 默认走势图数据
			if (CommonUtils.isOption(currentStock.getCodeType()) && optionUnderlyingStock != null) {
				fenshiMainView.setOptionUnderlyingStock(optionUnderlyingStock);
			}
			requestTrendData();
			StockDetailView.FenshiCompleteListener fsListener = new StockDetailView.FenshiCompleteListener(fenshiView);
			// Trades are requested with a listener tied to this trend view.
			KlineDataManager.getInstance().requestTrades(currentStock, fsListener);
		}

	}

	/**
	 * Makes a new detail panel for each non-index stock change, sharing messageHandler so its tab
	 * requests come back here.
	 */
	private void createDetailPanel() {
		stockDetailPanel = new QuotePositionView(this, currentStock, messageHandler);
		SkinManager.getInstance().refreshView(rightContentLayout);
	}

	/**
	 * 数据更新
	 */
	private void requestTrendData() {
		// Both callbacks post to the UI thread; the stored quoteDate is applied with the trend
		// data.
		if (currentStock == null) {
			return;
		}
		QuoteRequests.queryTrend(currentStock, new IQuoteResponse<TrendDataModel>() {
			@Override
			public void onResponse(QuoteResult<TrendDataModel> result) {
				if (result.getErrorNo() != 0) {
					return;
				}
				final TrendDataModel model = result.getData();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (fenshiView != null) {
							fenshiView.setTrendData(model);
							fenshiView.setQuoteDate(quoteDate);
							fenshiView.postInvalidate();
						}
					}
				});
			}
		});
		// 虚拟竞价
		if (CommonUtils.isAuctionCodeType(currentStock.getCodeType()) || CommonUtils.isAuctionStock(currentStock)
				|| CommonUtils.isSpecialAuctionStock(currentStock)) {
			QuoteRequests.queryTrendAuction(currentStock, new IQuoteResponse<List<StockVirtualAuction>>() {
				@Override
				public void onResponse(QuoteResult<List<StockVirtualAuction>> result) {
					if (result.getErrorNo() != 0) {
						return;
					}
					final List<StockVirtualAuction> auctionList = result.getData();
					if (fenshiView != null) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								fenshiView.setVirtualAuctionData(auctionList, currentStock);
							}
						});
					}
				}
			});
		}
	}

	/**
	 * 五日分时
	 */
	private void requestFiveDayTrend() {
		if (currentStock == null) {
			return;
		}
		QuoteRequests.queryTrendMulti(currentStock, 0, 5, new IQuoteResponse<TrendDataModel>() {
			@Override
			public void onResponse(final QuoteResult<TrendDataModel> result) {
				if (result.getErrorNo() != 0) {
					return;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						TrendDataModel five = result.getData();
						if (fenshiView != null) {
							// The stock is set on the trend view before the five-day data so it is
							// drawn against the current stock.
							fenshiView.setStock(currentStock);
							fenshiView.setTrendData(five);
							fenshiView.postInvalidate();
						}
					}
				});
			}
		});
	}

	/**
	 * Builds the K-line once and then, for every K-line period, restores the saved indicator and
	 * sets stock and period before requesting points and laying out.
	 */
	private void showKlineView(final short period) {
		// 如果kline主界面为空,初始化它
		if (klineViewMain == null) {
			// k线图
			klineViewMain = new KlineViewMain(this);
			klineViewMain.setLand(true);
			klineViewMain.updateIndicatorState();
			klineView = klineViewMain.getKlineView();
			klineView.setKlineIndexChangeListener(new KlineIndexChangeListener() {
				@Override
				public void onNextChange() {
					// 选中下一个附图，最后一个之后回到第一个
					for (int i = 0; i < indexButtons.size(); i++) {
						RadioButton button = indexButtons.get(i);
						if (button.isChecked()) {
							button.setChecked(false);
							// Set between uncheck and check so the check is treated as coming from
							// the chart.
							skipIndexCheck = true;
							if (i == indexButtons.size() - 1) {
								indexButtons.get(0).setChecked(true);
								zhiBiaoScrollView.scrollTo(0, 0);
							} else {
								indexButtons.get(i + 1).setChecked(true);
								scrollKlineIndex(i + 1);
							}
							break;
						}
					}
				}
			});
			klineView.setMsgHandler(messageHandler);
			applyPaintType(klineView);

			// Runs after the adjustment listener is attached, so checking the saved button also
			// re-requests the range through fuQuanListener.
			String fuQuanType = QuoteSettings.getInstance().getFuquanType();
			if ("0".equals(fuQuanType)) {
				noFuQuanButton.setChecked(true);
			} else if ("1".equals(fuQuanType)) {
				qianFuQuanButton.setChecked(true);
			} else if ("2".equals(fuQuanType)) {
				houFuQuanButton.setChecked(true);
			}
		}

		// Matches by button text; setChecked fires indexCheckListener only if the state actually
		// changes.
		String selectedIndex = ConfigManager2.getInstance().getLocalStorage().getValue("zhi_biao_selected_name");
		// 副图选中之前选过的
		for (int i = 0; i < indexButtons.size(); i++) {
			RadioButton button = indexButtons.get(i);
			if (button.getText().equals(selectedIndex)) {
				button.setChecked(true);
				scrollKlineIndex(i);
			}
		}
		// Stock is set before period so the period request targets the current stock.
		klineViewMain.setCurStock(currentStock);
		klineViewMain.setPeriod(period);

		refreshStockCache(currentStock);

		layoutPanels(klineViewMain, zhiBiaoLayout, null);
	}

	/**
	 * 请求K线点数，三秒后再请求一次
	 */
	private void refreshStockCache(final Stock code) {
		// Points are requested now and again after 3000 ms; the delayed request uses the stock
		// captured here, even if the stock has changed since.
		KlineDataManager.getInstance().requestKlinePoints(code);

		messageHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 请求历史K线点数 延时三秒
				KlineDataManager.getInstance().requestKlinePoints(code);
			}
		}, 3 * 1000);
	}

	/**
	 * 初始化K线附图区域
	 */
	public void initZhiBiaoView() {
		// Builds the indicator and adjustment panel that showKlineView places on the right of the
		// K-line.
		zhiBiaoLayout = (LinearLayout) View.inflate(this, R.layout.kline_zhibiao_layout, null);
		zhiBiaoScrollView = (ScrollView) zhiBiaoLayout.findViewById(R.id.kline_index_sv);
		zhiBiaoRadioGroup = (RadioGroup) zhiBiaoLayout.findViewById(R.id.kline_index_layout);
		zhiBiaoScrollView.setSmoothScrollingEnabled(true);

		View fuquanLayout = zhiBiaoLayout.findViewById(R.id.fuquan_layout);
		qianFuQuanButton = (RadioButton) zhiBiaoLayout.findViewById(R.id.qianfuquan);
		noFuQuanButton = (RadioButton) zhiBiaoLayout.findViewById(R.id.nofuquan);
		houFuQuanButton = (RadioButton) zhiBiaoLayout.findViewById(R.id.houfuquan);
		// 部分品种不显示复权按钮
		if (CommonUtils.isIndexCode(currentStock.getCodeType())
				|| CommonUtils.isNoFuquanType(currentStock.getCodeType())
				|| CommonUtils.isOption(currentStock.getCodeType())
				|| CommonUtils.isFutures(currentStock.getCodeType())) {
			fuquanLayout.setVisibility(View.GONE);
		} else {
			fuquanLayout.setVisibility(View.VISIBLE);
		}
		qianFuQuanButton.setOnCheckedChangeListener(fuQuanListener);
		noFuQuanButton.setOnCheckedChangeListener(fuQuanListener);
		houFuQuanButton.setOnCheckedChangeListener(fuQuanListener);

		// One button per visible indicator, in stored order; scrollKlineIndex is only called with
		// indexes from these buttons.
		ArrayList<String> visibleZhibiao = QuoteSettings.getInstance().getVisibleZhibiao();
		if (visibleZhibiao != null && visibleZhibiao.size() > 0) {
			for (int i = 0; i < visibleZhibiao.size(); i++) {
				addIndexButton(visibleZhibiao.get(i));
			}
		}
		SkinManager.getInstance().refreshView(zhiBiaoLayout);
	}

	/**
	 * The id chosen from the text is what indexCheckListener passes to selectIndicator, for
	 * example MACD to R.id.macd.
	 */
	private void addIndexButton(String text) {
		RadioButton button = new RadioButton(this);

		if (text.equals("MACD")) {
			button.setId(R.id.macd);
		} else if (text.equals("")) {
			button.setId(R.id.volume);
		} else if (text.equals("")) {
			button.setId(R.id.kdj);
		} else if (text.equals("")) {
			button.setId(R.id.rsi);
		} else if (text.equals("")) {
			button.setId(R.id.vol);
		} else if (text.equals("BOLL")) {
			button.setId(R.id.boll);
		} else if (text.equals("")) {
			button.setId(R.id.psy);
		} else if (text.equals("")) {
			button.setId(R.id.obv);
		} else if (text.equals("")) {
			button.setId(R.id.dmi);
		} else if (text.equals("")) {
			button.setId(R.id.wr);
		} else if (text.equals("")) {
			button.setId(R.id.asi);
		} else if (text.equals("")) {
			button.setId(R.id.dma);
		} else if (text.equals("BIAS")) {
			button.setId(R.id.bias);
		} else if (text.equals("")) {
			button.setId(R.id.vr);
		} else if (text.equals("")) {
			button.setId(R.id.cci);
		} else if (text.equals("")) {
			button.setId(R.id.amawave);
		}

		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				CommonUtils.dpToPx(19.0F));
		button.setLayoutParams(param);
		button.setOnCheckedChangeListener(indexCheckListener);
		// Skin tag in the same skin:name:attribute form as the popup background; initZhiBiaoView
		// then calls SkinManager.refreshView on the layout.
		button.setTag("skin:skin_kline_index_check_color:textColor");
		button.setText(text);
		// A transparent button drawable hides the radio circle so only the text shows.
		button.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
		button.setBackground(null);
		button.setTextSize(11);
		button.setGravity(Gravity.CENTER);

		indexButtons.add(button);
		zhiBiaoRadioGroup.addView(button);
	}

	/**
	 * 滚动到指定的附图条目
	 *
	 * @param index 附图条目位置
	 */
	public void scrollKlineIndex(final int index) {
		// Posted 100 ms later so the buttons have been measured; a zero height means no layout yet
		// and nothing scrolls.
		Runnable action = new Runnable() {
			@Override
			public void run() {
				// 每个item的高度
				int childHeight = indexButtons.get(0).getMeasuredHeight();

				if (childHeight == 0) {
					return;
				}
				int totalHeight = zhiBiaoScrollView.getMeasuredHeight();
				// 当前滚动条的位置
				int currentScrollY = zhiBiaoScrollView.getScrollY();
				float actualY = childHeight * index;
				// 可容纳条目的数量
				int itemNumberInScreen = totalHeight / childHeight;

				// The offset is capped so the last button sits at the bottom. With 50 px rows, a
				// 200 px view holds 4; with 10 buttons index 8 would be 400 px, capped to (10 - 4)
				// * 50 = 300 px.
				if (actualY > (zhiBiaoRadioGroup.getChildCount() - itemNumberInScreen) * childHeight) {
					actualY = (zhiBiaoRadioGroup.getChildCount() - itemNumberInScreen) * childHeight;
				}

				zhiBiaoScrollView.scrollTo(0, Float.valueOf(actualY).intValue());
			}
		};
		messageHandler.postDelayed(action, 100);
	}

	/**
	 * 横屏主图画线功能
	 *
	 * @param target K线图
	 */
	private void applyPaintType(KlineView target) {
		// Brush on puts the chart in shape mode; off returns it to normal mode and redraws it.
		if (target == null) {
			return;
		}

		if (paintDrawer == null) {
			paintDrawer = paintShape == PaintShape.LineShape ? new StrokeDrawer(target) : null;
			target.setShapeDrawer(paintDrawer);
		}

		if (isBrushOn) {
			target.setPaintType(KlineView.PaintType.SHAPE);
		} else {
			target.setPaintType(KlineView.PaintType.NORMAL);
			target.invalidate();
		}
	}

	/**
	 * 更新topview
	 */

	private void updateHeaderKline(Bundle b) {
		// Builds header data from message 9997's bundle; prevClosePrice fills both the previous
		// settlement and previous price.
		StockHeaderKlineModel stockHeaderKlineModel = new StockHeaderKlineModel();
		stockHeaderKlineModel.setNewPrice(b.getFloat("newPrice"));
		stockHeaderKlineModel.setPrevSettlementPrice(b.getFloat("prevClosePrice"));
		stockHeaderKlineModel.setPrevPrice(b.getFloat("prevClosePrice"));
		stockHeaderKlineModel.setOpenPrice(b.getFloat("openPrice"));
		stockHeaderKlineModel.setMaxDealPrice(b.getFloat("maxPrice"));
		stockHeaderKlineModel.setMinDealPrice(b.getFloat("minPrice"));
		stockHeaderKlineModel.setTotalDealAmount(b.getLong("amount"));
		stockHeaderKlineModel.setTotalAmountOfMoneyStr(b.getString("money"));
		stockHeaderKlineModel.setDataType(1);
		// 科创版盘口金额和成交量
		stockHeaderKlineModel.setKcbPanMoney(b.getString(""));
		stockHeaderKlineModel.setKcbPanVolume(b.getString(""));
		topView.setKlineHeaderData(stockHeaderKlineModel, true, false);
	}

	// 切换主面板和 右边明细面板
	private void layoutPanels(View kline, View extra, RelativeLayout.LayoutParams params) {
		leftMainLayout.removeAllViews();
		if (kline.getParent() != null) {
			((ViewGroup) kline.getParent()).removeAllViews();
		}
		leftMainLayout.addView(kline, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		rightContentLayout.removeAllViews();
		// With no extra view the right container is hidden, so the main chart takes the freed
		// width.
		if (extra == null) {
			rightContentLayout.setVisibility(View.GONE);
		} else {
			if (extra.getParent() != null) {
				((ViewGroup) extra.getParent()).removeAllViews();
			}
			if (params != null) {
				rightContentLayout.addView(extra, params);
			} else {
				rightContentLayout.addView(extra);
			}
			rightContentLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Created on the main thread, so it uses the main looper; it handles messages from the trend,
	 * K-line and detail views and runs the delayed scroll and point requests.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 988:
			case 9998:
				topView.onVisible();
				break;
			case 987:
				Bundle b = msg.getData();
				// The overlap price defaults to -1 when the bundle lacks it.
				fenshiMainView.setTitlOverlapPriceAndAveragePrice(
						b.getFloat("fenshi_overlap_price", -1),
						b.getString("fenshi_average_price"),
						b.getFloat("prevClosePrice"));
				boolean isDay = b.getBoolean("is_day");
				topView.setKlineHeaderData((StockHeaderKlineModel) msg.getData().getSerializable(StockHeaderKlineModel.TAG), false, isDay);
				break;
			// 分时手势事件
			case 990:
				b = msg.getData();
				fenshiMainView.setTitlOverlapPriceAndAveragePrice(
						b.getFloat("fenshi_overlap_price", -1),
						b.getString("fenshi_average_price"),
						b.getFloat("prevClosePrice"));
				topView.onVisible();
				break;
			case 9997:
				// 更新topView
				updateHeaderKline(msg.getData());
				break;
			case 798:
				// Tradable stocks, or the default when that cannot be told, open detail tab 3;
				// others open tab 1.
				if (CommonUtils.isTradableOrDefault(currentStock, true)) {
					stockDetailPanel.switchTab(3);
				} else {
					stockDetailPanel.switchTab(1);
				}
				break;
			case 799:
				stockDetailPanel.switchTab(1);
				break;
			}
		}
	};

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshMyStock(EventMessage event) {
		// Runs for the same event as changeTickTab; this one switches to tab 2 whatever the event
		// data holds.
		if ("quick_click_tab".equals(event.getAction())) {
			if (stockDetailPanel != null) {
				stockDetailPanel.switchTab(2);
			}
		}
	}

	/**
	 * tab切换监听
	 * @param event 事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void changeTickTab(EventMessage event) {
		if ("quick_click_tab".equals(event.getAction())) {
			// The event data must be a Boolean; only false switches the detail panel to tab 2.
			if (!(Boolean) event.getData()) {
				if (stockDetailPanel != null) {
					stockDetailPanel.switchTab(2);
				}
			}
		}
	}

	/**
	 * Selects the drawer that applyPaintType builds.
	 */
	public enum PaintShape {
		LineShape
	}
}
