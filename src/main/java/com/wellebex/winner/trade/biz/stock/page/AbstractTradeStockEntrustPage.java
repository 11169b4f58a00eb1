/*
 * Base page for placing a stock order: it ties an entrust input view, a five-level price panel, a
 * holdings list and a submit button to a chain of confirmation, permission, delisting and
 * risk-warning checks that ends in sending the order request. A security arrives from the page
 * bundle, a holdings row or the entrust view; onStockLoaded then requests a realtime snapshot,
 * whose reply fills price limits, quoted prices and the price panel and registers for quote
 * pushes. Submission runs from the subclass's submitOrder through submitWithConfirm and its dialog
 * into submitEntrust, which either sends at once or opens more dialogs first. Every reply reaches
 * networkHandler, which routes it by function id to handleEntrustResult, handleQueryResult or
 * handleOtherEvent. The submit button's enabled state is the shared guard against resubmission: it
 * is disabled while a submission is pending and is re-enabled on most dialog exits and replies.
 */
package com.wellebex.winner.trade.biz.stock.page;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.wellebex.armo.quote.codes.CodeTypeMasks;
import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request2.BatchSubmitRequest;
import com.wellebex.armo.sdk.common.busi.request3.LoginRequest;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.request3.BatchResultRequest;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrder;
import com.wellebex.armo.sdk.common.busi.trade.stock.StockRiskWarningSignPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.EntrustQueue;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.quote.widget.fiveprice.FivePriceData;
import com.wellebex.quote.widget.fiveprice.FivePriceInfoView;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogAdapter;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.widget.util.ViewUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessFactory;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessSerevice;
import com.wellebex.winner.trade.biz.newstock.base.NewStockPermissionChecker;
import com.wellebex.winner.trade.biz.newstock.base.Operation;
import com.wellebex.winner.trade.biz.query.TradeQueryBusiness;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleListView;
import com.wellebex.winner.trade.biz.query.view.TitleListViewAdapter;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.FivePriceConverter;
import com.wellebex.winner.trade.utils.QuantityAdjuster;
import com.wellebex.winner.trade.utils.TradeAccountUtils;
import com.wellebex.winner.trade.views.entrustview.HsTradeNormalEntrustView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 股票委托页面基类
 */
@SuppressLint("ViewConstructor")
public abstract class AbstractTradeStockEntrustPage extends TabPage implements
        OnQuotePushListener {
	/**
	 * Kept for string lookups and for building dialogs outside the view hierarchy.
	 */
	protected Context context;
	
	/**
	 * Source of truth for code, price, amount, account and exchange type; most reads during
	 * submission come from here.
	 */
	protected HsTradeNormalEntrustView entrustView;
	protected FivePriceInfoView fivePriceView;

	/**
	 * Current security, or null when none is loaded; clearStock sets it back to null, and the
	 * quote callbacks return early while it is null.
	 */
	protected Stock stock;
	/**
	 * Price passed in the bundle, held until the next onStockLoaded applies it once and resets it
	 * to null.
	 */
	private String presetPrice;
	private String age;

	/**
	 * When true, onPriceChanged recomputes the maximum amount from any valid typed price, even
	 * while the price editor is hidden.
	 */
	protected boolean priceAutoMode = true;
	
	protected boolean pendingSubmit = false;

	/**
	 * Built in initViews; its continue callback runs onContinueEntrust and its cancel callback
	 * does nothing.
	 */
	protected StockEligPrincipleProcessSerevice eligProcessService;
	
	//委托方向
	protected String tradeDirection = "委托买入";
	//数量单位公用工具
	protected QuantityAdjuster tradeAmountKbUtils;
	
	//委托价格上下限
	private float lowerLimit;
	/**
	 * Filled from the realtime snapshot; while either value is still 0, getPriceCheckMessage skips
	 * the range check.
	 */
	private float upperLimit;

	//委托、持仓查询功能号
	protected int entrustFunctionId = 302;
	/**
	 * Replies carrying entrustFunctionId go to handleEntrustResult and those carrying
	 * stockHoldFuncId go to handleQueryResult; subclasses can change either id to redirect that
	 * routing.
	 */
	protected int stockHoldFuncId = 403;

	//业务请求
	protected BizDataPacket request;

	//委托方向
	protected String entrustBsType = "1";

	/**
	 * A tap on a holdings row loads that position into the entrust view through onItemSelected;
	 * per-row menu actions are ignored.
	 */
	private OnItemMenuClickListener itemMenuClickListener = new OnItemMenuClickListener() {
		@Override
		public void onItemMenu(TitleListViewAdapter adapter, MenuItem2 menu, int itemId,
                               int position) {
		}

		@Override
		public void onItem(int position) {
			onItemSelected(position);
		}
	};
	/**
	 * Only the page's own OK button triggers a submission, and the soft keyboard is closed first
	 * so it is not left open over the confirmation dialog.
	 */
	private View.OnClickListener okClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.trade_ok_btn) {
				if (entrustBsType.equals("1")) {
				}
				if (softKeyboard != null) {
					if (softKeyboard.isShowing()) {
						softKeyboard.dismiss();
					}
				}
				submitOrder();
			}
		}
	};
	/**
	 * Relays entrust view events to overridable page hooks, so subclasses react by overriding
	 * those methods rather than replacing this listener.
	 */
	private HsTradeNormalEntrustView.IStatusChanged statusChangedListener = new HsTradeNormalEntrustView.IStatusChanged() {
		@Override
		public void OnStockAccountChanged(String account) {
			AbstractTradeStockEntrustPage.this.onStockAccountChanged(account);
		}

		@Override
        public void OnPriceChanged(String price) {
			AbstractTradeStockEntrustPage.this.onPriceChanged(price);
		}

		@Override
        public void OnCodeInfoLoaded(Stock stock) {
			AbstractTradeStockEntrustPage.this.onStockLoaded(stock);
		}

		@Override
		public void OnClearCodeBtnClicked() {
		}

		@Override
		public void OnCodeChanged() {
			// Editing the code drops the loaded stock and resets the price panel but passes false,
			// so the view's other input is not fully cleared.
			clearStock(false);
		}

		@Override
		public void OnEntrustPropChanged(String prop) {
			AbstractTradeStockEntrustPage.this.onEntrustPropChanged(prop);
		}
	};
	private TitleListView titleListView;
	private TitleListViewAdapter titleListAdapter;

	protected ColumnIndexBusiness holdInfo;
	private Button submitButton;
	private TradeQueryBusiness queryBusiness;

	/**
	 * Receives the multi-level order queue that subscribeQuote requests for special markets;
	 * replies with a non-zero error number are dropped and the panel keeps its previous data.
	 */
	private IQuoteResponse<EntrustQueue>entrustQueueResponse = new IQuoteResponse<EntrustQueue>() {
		@Override
		public void onResponse(QuoteResult<EntrustQueue> quoteResult) {
			if (quoteResult.getErrorNo() != 0) {
				return;
			}
			if (fivePriceView != null) {
				fivePriceView.setDataModel(stock, FivePriceConverter.fromEntrustQueue(quoteResult.getData(), stock.getHand()));
			}

		}
	};

	/**
	 * Single callback for every request this page sends, so every reply and error passes through
	 * hsHandleMessage.
	 */
	protected NetworkEventHandler networkHandler = new NetworkEventHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			// A message with no event object is handled as a failed request, which only restores
			// the submit button.
			final INetworkEvent networkEvent = (INetworkEvent) msg.obj;
			if (networkEvent == null) {
				errorResult();
				return;
			}
			if (networkEvent.getReturnCode() != 0) {
				netWorkError(networkEvent);
			} else {
				// An order reply re-enables the button before the result dialog opens; any other
				// reply is posted back to the handler, so dispatchEvent runs on a later turn of
				// the handler's queue.
				if (networkEvent.getFunctionId() == entrustFunctionId) {
					//委托完成
					setEntrustEnable(true);
					handleEntrustResult(networkEvent);
				} else {
					networkHandler.post(new Runnable() {
						@Override
						public void run() {
							dispatchEvent(networkEvent);
						}
					});
				}
			}
		}

		/**
		 * 处理请求错误
		 */
		@Override
		public void errorResult() {
			// Posts only when the button is currently disabled; because the read is immediate and
			// the write is posted, an enable already queued but not yet run can lead to a second
			// enable post.
			if (!getEntrustEnable()) {
				networkHandler.post(new Runnable() {
					@Override
					public void run() {
						setEntrustEnable(true);
					}
				});
			}
		}

		@Override
		protected void netWorkError(INetworkEvent netWorkEvent) {

			BizDataPacket bizDataPacket = new BizDataPacket(netWorkEvent.getMessageBody());

			String errorInfo = bizDataPacket.getErrorInfo();
			String errorNo = netWorkEvent.getErrorNo();
			// Function id 7766 shows a short toast and 819206 shows nothing; otherwise 701 shows
			// the unsupported-stock message, 704 opens a result dialog whose retry resends the
			// saved request, and any other id shows the error text in a tip dialog. Every case
			// ends in errorResult.
			if (netWorkEvent.getFunctionId() == 7766) {
				ToastUtil.showShortToast(netWorkEvent.getErrorInfo());
			} else if (819206 != netWorkEvent.getFunctionId()) {
				if (netWorkEvent.getFunctionId() == 302 && netWorkEvent.getSubSystemNo() != 103) {
					netWorkEvent.getSubSystemNo();
				}
				if (netWorkEvent.getFunctionId() == 701) {
					//查询退市个股
					showErrorToast(context.getString(R.string.hs_trade_no_stock_unsupport_trade));
				} else if (netWorkEvent.getFunctionId() == 704) {
					DialogHelper.showEntrustResultDialog(getContext(), false, netWorkEvent.getErrorInfo(), "取消", new EntrustResultDialog.OnResultClickListener() {
						@Override
						public void OnClick(Dialog dialog) {
							dialog.dismiss();
						}
					}, "重新提交", new EntrustResultDialog.OnResultClickListener() {
						@Override
						public void OnClick(Dialog dialog) {
							submitEntrust(request);
							dialog.dismiss();
						}
					});

				} else {
					showErrorToast(netWorkEvent.getErrorInfo());
				}
			}
			errorResult();
		}
	};
	private NewStockPermissionChecker newStockHelper;
	protected String stockPlate;
	protected String delistDate;
	protected String residualDays;
	protected String warningInfo;
	/**
	 * Handles the realtime snapshot: it registers for pushes, stores the lot size, previous close
	 * and limits, passes formatted quoted prices to the subclass, and fills the price panel.
	 */
	private IQuoteResponse<Realtime>realtimeResponse = new IQuoteResponse<Realtime>() {
		@Override
		public void onResponse(QuoteResult<Realtime> quoteResult) {
			if (quoteResult.getErrorNo() != 0 || stock == null) {
				return;
			}
			final Realtime realtime = quoteResult.getData();
			// Push registration happens here, after a valid snapshot, as well as in onPageResume.
			AutoPushUtil.registerAutoPush(AbstractTradeStockEntrustPage.this);
			int hand = realtime.getHand();
			// The lot size is stored even when it is 0, but only a non-zero size becomes the
			// divisor; for example a lot of 100 makes the view accept 100, 200 and so on.
			stock.setHand(hand);
			//设置最小交易数量，保证交易数量为 int.
			if (hand != 0) {
				//设置最小交易数量，交易数量只能为最小交易数量的整数倍
				entrustView.setDividedMod(hand, entrustBsType);
			}
			//设置昨收
			stock.setPrevClosePrice(realtime.getPrevClosePrice());
			// Raw float limits feed the range check in getPriceCheckMessage, while the view gets
			// them formatted to the security's price precision.
			setPriceLimits(realtime.getUpperLimit(), realtime.getLowerLimit());
			entrustView.setPriceUpLow(StockFormatter.formatByCode(realtime, realtime.getUpperLimit()), StockFormatter.formatByCode(realtime, realtime.getLowerLimit()));
			setQuotePrices(AccountUtils.formatPrice(stock, realtime.getQueue().getBuyPrice1()),
					AccountUtils.formatPrice(stock, realtime.getQueue().getSellPrice1()),
					AccountUtils.formatPrice(stock, realtime.getNewPrice()),
					AccountUtils.formatPrice(stock, realtime.getOpenPrice()),
					AccountUtils.formatPrice(stock, stock.getPrevClosePrice()));

			boolean supportHkMultiLevel = ConfigManager2.getInstance().getPreferences().getBoolean("is_support_hk_multi_level");
			// When the market is special and multi-level quotes are enabled, the panel is filled
			// from entrustQueueResponse and pushes instead of from this snapshot.
			if ((!CommonUtils.isSpecialMarket(stock.getCodeType()) || !supportHkMultiLevel) && fivePriceView != null) {
				final FivePriceData fivePriceData = FivePriceConverter.fromPushData(realtime);
				fivePriceView.setDataModel(stock,fivePriceData);

			}
		}

	};

	/**
	 * The permission checker reads code, name, exchange and account from entrustView, which exists
	 * only after initViews, so the checker must not run before the page is initialised; its submit
	 * path re-enables the button and sends the saved request.
	 */
	public AbstractTradeStockEntrustPage(Context context, TabViewPagerController pageManager) {
		super(context, pageManager);
		this.context = context;
		newStockHelper = new NewStockPermissionChecker(context, new Operation() {
			@Override
			public void submit() {
				setEntrustEnable(true);
				submitEntrust(request);
			}

			@Override
			public void cancelSubmit() {
				setEntrustEnable(true);
			}

			@Override
			public String getCode() {
				return entrustView.getCode();
			}

			@Override
			public String getStockName() {
				return entrustView.getStockName();
			}

			@Override
			public String getExchangeType() {
				return entrustView.getExchangeType();
			}

			@Override
			public String getAccount() {
				return entrustView.getStockAccount();
			}
		});
	}

	/**
	 * Subclasses may swap the layout, but it must still hold the entrust view and OK button ids
	 * that initViews looks up.
	 */
	protected void inflateView() {
		inflate(getContext(), R.layout.trade_stock_buystock_page, this);
	}

	/**
	 * 初始化页面
	 */
	@Override
    protected void initViews() {
		queryBusiness = TradeBusinessFactory.createQueryBusiness("");
		eligProcessService = StockEligPrincipleProcessFactory.create(context, new ContinueEntruest() {
			@Override
			public void goEntruest() {
				onContinueEntrust();
			}

			@Override
			public void cancleElig() {

			}
		});
		inflateView();
		entrustView = (HsTradeNormalEntrustView) findViewById(R.id.tradenormalentrustview);
		tradeAmountKbUtils =  entrustView.getmTradeAmountKbUtils();
		entrustView.setStatusChangedListener(statusChangedListener);
		entrustView.setKeyBoard(softKeyboard);
		// The scroll view is optional; when it is present, the keyboard is given it so it can
		// scroll the focused field into view.
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		if(sv!=null){
			softKeyboard.setScrollView(sv);
		}
		setupKeyboardListener();
		fivePriceView = (FivePriceInfoView) findViewById(R.id.fiveprice_view);
		if (fivePriceView != null) {
			fivePriceView.setPriceSelectedListener(new FivePriceInfoView.OnPriceSelected() {
				@Override
				public void onSelected(String price, int position) {
					// Price taps are ignored until a stock is loaded, and labels that do not parse
					// as numbers never reach the price field.
					if (stock == null) {

					} else {

						try {
							Double.parseDouble(price);
							entrustView.setPrice(price);
						} catch (Exception ignored) {

						}
					}
				}
			});

		}
		submitButton = (Button) findViewById(R.id.trade_ok_btn);
		submitButton.setOnClickListener(okClickListener);

		loadStockFromBundle();
		titleListView = (TitleListView) findViewById(R.id.trade_titlelist);
		titleListAdapter = new TitleListViewAdapter(getContext());

		if (titleListView != null) {
			titleListView.setAdapter(titleListAdapter);
			titleListView.setOnItemMenuClickListener(itemMenuClickListener);
		}
	}

	/**
	 * Wires the custom keyboard: four special key codes fill a proportion of the available
	 * quantity, and its OK key submits the order.
	 */
	private void setupKeyboardListener() {
		if (softKeyboard == null) {
			return;
		}

		softKeyboard.setActionListener(new INewSoftKeyboard.KeyBoardActionListener() {
			private long lastClickTime = 0L;

			@Override
			public boolean onInputTextListener(String text) {
				return false;
			}

			@Override
			public void onKeyboardVisibleChange(boolean isVisiable) {

			}

			@Override
			public void onSpecialKeyClick(int arg) {
				// 键盘上的按比例填充数量键
				switch (arg) {
					// Keys 1402002 to 1402005 map to calculateQuantity arguments 1 to 4; any other
					// key code does nothing.
					case 1402002:
						tradeAmountKbUtils.calculateQuantity(1);
						break;
					case 1402003:
						tradeAmountKbUtils.calculateQuantity(2);
						break;
					case 1402004:
						tradeAmountKbUtils.calculateQuantity(3);
						break;
					case 1402005:
						tradeAmountKbUtils.calculateQuantity(4);
						break;
					default:
						break;
				}
			}

			@Override
			public void onTouchListener(View v, MotionEvent event) {

			}

			@Override
			public void onOkClick(boolean enable) {

				// A disabled OK key is ignored. Clicks are also throttled: with clicks at 0 ms,
				// 600 ms and 1200 ms, the second is dropped because only 600 ms has passed, and
				// the third is accepted; the first click always passes because lastClickTime
				// starts at 0.
				if (enable) {
					long currentClickTime = Calendar.getInstance().getTimeInMillis();
					if (currentClickTime - lastClickTime > 1000) {
						lastClickTime = currentClickTime;
						submitOrder();
					}
				}
			}
		});
	}

	/**
	 * Every resume reloads holdings, consumes any new bundle values and registers for pushes
	 * again; onPagePause undoes the registration.
	 */
	@Override
    protected void onPageResume() {
		super.onPageResume();
		refreshAccountInfo();
		loadStockFromBundle();
		AutoPushUtil.registerAutoPush(this);
	}


	/**
	 * Each bundle key is removed once read, so a later resume does not apply the same stock or
	 * price again. A missing price reads as 0.0 and becomes null, while 10.5 becomes "10.5". A
	 * passed Stock takes precedence over a bare code.
	 */
	private void loadStockFromBundle() {
		Bundle bundle = getBundle();
		float price = (float) bundle.getDouble("stock_price_key");
		presetPrice = price > 0.00001 ? "" + price : null;
		bundle.remove("stock_price_key");
		if (bundle.containsKey("stock_key")) {
			stock = (Stock) bundle.get("stock_key");
			bundle.remove("stock_key");
			if (stock != null) {
				entrustView.setCodeType("" + stock.getCodeType());
				entrustView.setCode(stock.getCode());
			}
		} else if (bundle.containsKey("stock_code")) {
			String code = bundle.getString("stock_code");
			bundle.remove("stock_code");
			entrustView.setCode(code);
		}
	}

	@Override
    protected void onPagePause() {
		super.onPagePause();
		AutoPushUtil.unRegisterAutoPush(this);
	}

	/**
	 * Lets a subclass set the buy/sell type that other methods compare against "1".
	 */
	protected void setEntrustBsType(String entrustBsType) {
		if (!TextUtils.isEmpty(this.entrustBsType)) {
			this.entrustBsType = entrustBsType;
		}
	}

	/**
	 * Moves the holdings cursor to the tapped row and reads code, account and exchange from it;
	 * the view is fully cleared first so no input from the previous security remains.
	 */
	protected void onItemSelected(int clickRow) {
		holdInfo.setIndex(clickRow);
		String stockCode = holdInfo.getString("stock_code");
		String stockAccount = holdInfo.getString("stock_account");
		entrustView.doClearData(true);
		entrustView.setCode(stockCode);
		entrustView.setPassStockAccount(stockAccount);
		entrustView.setPassExchangeType(holdInfo.getString("exchange_type"));
	}

	/**
	 * The preset price is applied whether or not a stock was found, and then discarded.
	 */
	protected void onStockLoaded(Stock stock) {
		this.stock = stock;
		if (!CommonUtils.isBlank(presetPrice)) {
			entrustView.setPrice(presetPrice);
			presetPrice = null;
		}
		if (stock != null) {
			subscribeQuote();
		} else {
			clearStock(false);
		}
	}

	/**
	 * There are three cases. A loaded stock with the price editor hidden or disabled recomputes
	 * with the fixed argument "1". A blank price on a buy clears the available amount. Otherwise
	 * the typed price is used when it is valid: "abc" and "0" both return early, while "12.3"
	 * calls calcMaxAmount("12.3").
	 */
	protected void onPriceChanged(String price) {
		if (stock != null && !CommonUtils.isCode4358Info(stock) && (!entrustView.isPriceEditorShown() || !entrustView.getPriceEditorEnabled())) {
			calcMaxAmount("1");
		} else if (CommonUtils.isBlank(price) && "1".equals(entrustBsType)) {
			//买入且价格为空时清空可委数量
			entrustView.setEnableAmount("");
		} else if (priceAutoMode || entrustView.isPriceEditorShown()) {
			float f = 0;
			try {
				f = Float.parseFloat(price);
			} catch (Exception ignored) {
				return;
			}

			if (0.00001 > f) {
				return;
			}
			calcMaxAmount(price);
		}
	}

	/**
	 * Default confirmation path with the standard title.
	 */
	protected void confirmSubmit(BizDataPacket request) {
		submitWithConfirm(request, "交易确认");
	}

	/**
	 * 弹出提交确认对话框
	 */
	protected void submitWithConfirm(final BizDataPacket request, final String title) {
		setEntrustEnable(false);

		ArrayList<ListDialogItem> msgWarp = getSubmitConfirmMsg();
		if (msgWarp == null) {
			msgWarp = new ArrayList<>();
		}
		// The dialog width is 0.747 of the screen width and -2 is passed as the size's other
		// argument.
		final float buttonsHeightList = CommonUtils.getScreenWidth() * 0.747F;
		if (!CommonUtils.isBlank(tradeDirection)) {
			msgWarp.add(new ListDialogItem("买卖方向", tradeDirection));
		}
		String side = "";
		if (stock != null && CommonUtils.isType4096(stock.getCodeType())) {
			side = getPriceCheckMessage(entrustView.getPrice());
		}
		showConfirmDialog(request, getContext(), msgWarp, title, side, -2, buttonsHeightList);
	}

	protected ArrayList<ListDialogItem> getSubmitConfirmMsg() {
		return entrustView.getSubmitConfirmMsg();
	}

	/**
	 * The cancel button only re-enables submission. The confirm button runs once per dialog
	 * because of its clicked flag, stores the request for later retries, and then goes either to
	 * the new-stock permission check or straight to submitEntrust.
	 */
	private void showConfirmDialog(final BizDataPacket request, final Context context, final ArrayList<ListDialogItem> msgwarp, String s, String side, float v, float buttonsHeightList) {
		String title = TextUtils.isEmpty(s) ? "交易确认" : s;
		new ListDialog.ListDialogBuilder(context)
				.setSize(buttonsHeightList, v)
				.setTitle(title)
				.setHeaderView((LinearLayout) null)
				.setListView(ViewUtils.createListView(getContext()))
				.setAdapter(new ListDialogAdapter(context, msgwarp))
				.setNegativeText("取消")
				.setPositiveText("确认")
				.setClickListeners(new OnDialogClickListener() {
					@Override
					public void onClickListener(ListDialog dialog) {
						setEntrustEnable(true);
						dialog.dismiss();
					}
				}, new OnDialogClickListener() {
					private boolean clicked = false;

					@Override
					public void onClickListener(ListDialog dialog) {
						if (clicked) {
							return;
						}
						clicked = true;
						setEntrustEnable(true);
						AbstractTradeStockEntrustPage.this.request = request;
						dialog.dismiss();
						softKeyboard.dismiss();
						setEntrustEnable(true);
						if (isNewStockMode()) {
							ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
							newStockHelper.check(entrustView.getStockType(), session);
						} else {
							submitEntrust(request);
						}
					}
				}).setTipText(side)
				.create().show();
	}

	/**
	 * Stores the request so that later retry and permission dialogs can resend it. The checks run
	 * in this order: an elderly user with plate "Z" is blocked first; then, when feature "1-27" is
	 * supported, plate "Z" shows either a notice or a blocking message depending on
	 * trade_enable_delist, and plate "S" opens the risk-warning flow; all other cases send at
	 * once.
	 */
	protected void submitEntrust(BizDataPacket request) {
		this.request = request;
		if (CommonUtils.isConfigValueEmptyL() && isElderly(age) && "Z".equals(stockPlate)) {
			showOldAgeDelistWarning();
		} else if (ConfigManager2.getInstance().getAppInfo().isSupported("1-27") && "Z".equals(stockPlate)) {
			if (ConfigManager2.getInstance().getPreferences().getBoolean("trade_enable_delist")) {
				showDelistNotice();
			} else {
				showDelistInfoDialog();
			}
		} else if (ConfigManager2.getInstance().getAppInfo().isSupported("1-27") && "S".equals(stockPlate)) {
			showRiskWarningDialog();
		} else {
			TradeRequests.sendDefault(request, networkHandler);
		}
	}

	/**
	 * 判断用户是否老年(70岁及以上)
	 */
	public boolean isElderly(String age) {
		if (TextUtils.isEmpty(age)) {
			return false;
		}
		try {
			return Integer.parseInt(age) >= 70;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 老年客户风险警告
	 */
	protected void showOldAgeDelistWarning() {
		String OLD_WARNNING = ConfigManager2.getInstance().getPreferences().getString("old-age-delist-warning");
		DialogHelper.showMessageWithButton(context, "温馨提示", OLD_WARNNING, "确定", new CommonSelectDialog.OnDialogClickListener() {
			@Override
			public void onClickListener(CommonSelectDialog dialog) {
				dialog.dismiss();
				setEntrustEnable(true);
			}
		});
	}

	/**
	 * A price outside the limits is checked first, and only when both limits are known and the
	 * price editor is shown and enabled; only if no such message results is the amount checked.
	 * Unparsable amounts count as 0, so an amount of 500 against an available 300, or against a
	 * blank available amount, returns the quantity message.
	 */
	protected String getPriceCheckMessage(String price) {
		String message = "";
		if (lowerLimit != 0 && upperLimit != 0 && (entrustView.isPriceEditorShown() && entrustView.getPriceEditorEnabled())) {
			float priceF = Float.valueOf(price);
			if (priceF > upperLimit) {
				message = getContext().getString(R.string.hs_trade_commend_price_more_close_price);
			} else if (priceF < lowerLimit) {
				message = getContext().getString(R.string.hs_trade_commend_price_less_close_price);
			}
		}
		if (!CommonUtils.isBlank(message)) {
			return message;
		}
		//委托数量大于可委数量
		int amount = ParseUtils.parseInt(entrustView.getAmount(), 0);
		int enableAmount = ParseUtils.parseInt(entrustView.getEnableAmount(), 0);
		if (amount > enableAmount) {
			message = getContext().getString(R.string.hs_trade_num_err_trade_not_sus);
		}
		return message;
	}

	/**
	 * Builds the confirmation text from the view's message, with the direction label and value
	 * appended when a direction is set.
	 */
	protected String getSubmitConfirmMessage() {
		String message = entrustView.getSubmitConfirmMessage();
		if (!CommonUtils.isBlank(tradeDirection)){
			message += context.getString(
					R.string.hs_trade_trade_direction)+tradeDirection;
		}
		return message;
	}

	//持仓查询结果填充列表，其余请求交给子类处理
	private boolean dispatchEvent(INetworkEvent networkEvent) {
		LogUtils2.debug("请求fid:" + networkEvent.getFunctionId(), "mStockHoldFuncId:" + stockHoldFuncId);
		if (networkEvent.getFunctionId() == stockHoldFuncId) {
			handleQueryResult(networkEvent);
			return false;
		} else {
			return handleOtherEvent(networkEvent);
		}
	}

	/**
	 * A blank or "0" status counts as accepted: the stock and input are cleared before the dialog,
	 * and the message is the reply's info text, followed by the order number when one is present.
	 * Any other status shows a failure dialog whose retry resends the saved request.
	 */
	protected void handleEntrustResult(INetworkEvent networkEvent) {
		EntrustOrder entrustOrder = new EntrustOrder(networkEvent.getMessageBody());
		String statusStr = entrustOrder.getEntrustStatus();
		String errorInfo = entrustOrder.getErrorInfo();

		if (CommonUtils.isBlank(statusStr) || "0".equals(statusStr)) {
			clearStock(true);
			statusStr = errorInfo;
			if (!CommonUtils.isBlank(getEntrustNum(networkEvent))){
				statusStr = errorInfo + " " + context.getString(R.string.hs_trade_commend_num) +getEntrustNum(networkEvent);
			}
			final String msg = statusStr;
			DialogHelper.showEntrustResultDialog(getContext(), true, msg, "查看委托", new EntrustResultDialog.OnResultClickListener() {
				@Override
				public void OnClick(Dialog dialog) {
					dialog.dismiss();
					onEntrustDone();
					refreshAccountInfo();
					ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
					// The order-list screen id defaults to the normal view, is switched for margin
					// sessions, and is set explicitly for special accounts.
					String viewId = "1-21-4-9";
					if (session.isMargin()) {
						viewId = "1-21-9-1-8";
					} else if (session.isSpecialAccount()) {
						viewId = "1-21-4-9";
					}
					ActivityRouter.openTradeActivity(getContext(), viewId, null);

				}
			}, "确定", new EntrustResultDialog.OnResultClickListener() {
				@Override
				public void OnClick(Dialog dialog) {
					dialog.dismiss();
					onEntrustDone();
					refreshAccountInfo();
				}
			});

		} else {
			if (!CommonUtils.isBlank(errorInfo)) {
				DialogHelper.showEntrustResultDialog(getContext(), false, errorInfo, "取消", new EntrustResultDialog.OnResultClickListener() {
					@Override
					public void OnClick(Dialog dialog) {
						dialog.dismiss();
					}
				}, "重新提交", new EntrustResultDialog.OnResultClickListener() {
					@Override
					public void OnClick(Dialog dialog) {
						submitEntrust(request);
						dialog.dismiss();
					}
				});

			} else {
				DialogHelper.showEntrustResultDialog(getContext(), false, context.getString(R.string.hs_trade_commend_fail), "取消", new EntrustResultDialog.OnResultClickListener() {
					@Override
					public void OnClick(Dialog dialog) {
						dialog.dismiss();
					}
				}, "重新提交", new EntrustResultDialog.OnResultClickListener() {
					@Override
					public void OnClick(Dialog dialog) {
						submitEntrust(request);
						dialog.dismiss();
					}
				});
			}
		}
	}

	/**
	 * Hook for replies that are neither order nor holdings replies; subclasses return their own
	 * result.
	 */
	protected boolean handleOtherEvent(INetworkEvent networkEvent) {
		return false;
	}

	/**
	 * Runs after either button of the success dialog, before holdings are refreshed.
	 */
	public void onEntrustDone() {
	}

	protected void onContinueEntrust() {
	}

	/**
	 * Special accounts use function id 103 and margin sessions use 112, both built with 415; other
	 * sessions leave funcId at 0 and request at null.
	 */
	public void sendPermissionQuery() {
		int funcId = 0;
		BizDataPacket request = null;
		ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		if (session.isSpecialAccount()) {
			funcId = 103;
			request = new BizDataPacket(funcId, 415);
		} else if (session.isMargin()) {
			funcId = 112;
			request = new BizDataPacket(funcId, 415);
		}
		TradeRequests.sendDefault(request, networkHandler);

	}

	/**
	 * Returning true sends confirmed orders through the new-stock permission checker instead of
	 * directly to submitEntrust.
	 */
	protected boolean isNewStockMode() {
		return false;
	}

	protected void onStockAccountChanged(String account) {
	}

	protected void onEntrustPropChanged(String prop) {
	}

	protected abstract void calcMaxAmount(String price);

	/**
	 * Rows and titles come from the query business. The holdings cursor used by onItemSelected is
	 * rebuilt from the same reply only when the list view exists.
	 */
	protected void handleQueryResult(INetworkEvent networkEvent) {
		List<QueryItem> datas = queryBusiness.getItems(networkEvent);
		titleListAdapter.setRows(datas);
		titleListAdapter.setTitleData(queryBusiness.getTitle());
		if (titleListView != null) {
			titleListView.fillTitles(titleListAdapter);
			titleListAdapter.notifyDataSetChanged();
			holdInfo = new ColumnIndexBusiness(networkEvent.getMessageBody());
		}
	}

	protected abstract void setQuotePrices(String buyPrice, String sellPrice, String newPrice, String openPrice, String lastClosePrice);

	/**
	 * 设置涨跌停价格
	 */
	protected void setPriceLimits(float upperLimit, float lowerLimit) {
		AbstractTradeStockEntrustPage.this.upperLimit = upperLimit;
		AbstractTradeStockEntrustPage.this.lowerLimit = lowerLimit;
	}

	protected abstract void submitOrder();

	/**
	 * Without a current session no holdings query is sent; the position reply returns through
	 * networkHandler to handleQueryResult.
	 */
	protected void refreshAccountInfo() {
		ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		if (session != null) {
			TradeRequests.sendPositionQuery(networkHandler, null, session.isMargin());
		}
	}

	/**
	 * 订阅5档行情
	 */
	private void subscribeQuote() {
		if (stock == null) {
			return;
		}
		boolean supportHkMultiLevel = ConfigManager2.getInstance().getPreferences().getBoolean("is_support_hk_multi_level");
		//是否港股多档行情
		if (CommonUtils.isSpecialMarket(stock.getCodeType()) && supportHkMultiLevel) {
			TradeRequests.sendHkMultiLevel(stock, entrustQueueResponse);
		}

		TradeRequests.sendRealtimeMerge(stock, realtimeResponse);
	}

	/**
	 * Parses the reply body again on each call, so handleEntrustResult decodes it once more for
	 * every call it makes here.
	 */
	protected String getEntrustNum(INetworkEvent networkEvent) {
		EntrustOrder entrustOrder = new EntrustOrder(networkEvent.getMessageBody());
		return entrustOrder.getEntrustNo();
	}

	/**
	 * The price panel is reset only when a stock was actually loaded, but the view is always
	 * cleared, fully when clearData is true.
	 */
	protected void clearStock(boolean clearData) {
		if (stock != null) {
			stock = null;
			if (fivePriceView != null) {
				fivePriceView.resetPrices();
			}
		}
		entrustView.doClearData(clearData);
	}

	/**
	 * 显示网络错误框
	 */
	private void showErrorToast(final String message) {
		if (message == null) {
			return;
		}

		post(new Runnable() {
			@Override
			public void run() {
				DialogHelper.showTipDialog(getContext(), message);
			}
		});
	}

	/**
	 * Reads the button directly, without waiting for any pending setEntrustEnable post.
	 */
	private boolean getEntrustEnable() {
		return submitButton.isEnabled();
	}

	/**
	 * Posted rather than applied at once, so the button state changes only after the current
	 * callback returns.
	 */
	protected void setEntrustEnable(final boolean enable) {
		networkHandler.post(new Runnable() {
			@Override
			public void run() {
				submitButton.setEnabled(enable);
			}
		});
	}

	/**
	 * Direction 0 selects the buy background and any other value selects the sell background; the
	 * same direction sets the amount keyboard type.
	 */
	protected final void setSubmitButton(int direction, String text) {
		int bgId = (direction == 0) ? R.drawable.t_trade_submit_buy_selector_bg : R.drawable.t_trade_submit_sell_selector_bg;
		submitButton.setBackgroundResource(bgId);
		submitButton.setText(text);
		submitButton.setTextColor(getResources().getColor(R.color.common_white));
		entrustView.setAmountKeyBoardType(direction);
	}

	/**
	 * A one-element list holding the current stock, which is null when none is loaded.
	 */
	@Override
	public List<? extends CodeInfo> getCodeInfos() {
		return Arrays.asList(new Stock[]{stock});
	}

	/**
	 * Empty replies leave the earlier values in place; plate, delisting date, days and warning
	 * feed submitEntrust and the notice dialogs.
	 */
	protected void loadStockStatus(BizDataPacket response) {
		if (response == null || response.getRowCount() <= 0) {
			return;
		}
		stockPlate = response.getString("stock_plate");
		delistDate = response.getString("delist_date");
		residualDays = response.getString("residual_days");
		warningInfo = response.getString("warning_info");
	}

	/**
	 * 退市通知页面
	 */
	private void showDelistNotice() {
		DialogHelper.showSelectDialogTwoButtons(context, "退市股票通知", getWarnningInfo(), "取消", new CommonSelectDialog.OnDialogClickListener() {
			@Override
			public void onClickListener(CommonSelectDialog mSelectDialog) {
				mSelectDialog.dismiss();
				setEntrustEnable(true);
			}
		}, "确定", new CommonSelectDialog.OnDialogClickListener() {
			boolean done;

			@Override
			public void onClickListener(CommonSelectDialog mSelectDialog) {
				if (done) {
					return;
				}
				done = true;
				mSelectDialog.dismiss();
				if (CommonUtils.isConfigValueEmptyG()) {
					ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
					String branchNoStr = session.getHolderRights().get(entrustView.getExchangeType() + "_" + entrustView.getStockAccount());

					if (!branchNoStr.contains("d")) {
						setEntrustEnable(true);
						DialogHelper.showTipDialog(context, context.getString(R.string.hs_trade_no_exit_trade_permission));
						return;
					}
					sendDelistRequest();
				} else {
					checkTradeAuthority();
				}
			}
		});
	}

	/**
	 * Sends the saved request; subclasses may override it to add steps before the delisted-stock
	 * order goes out.
	 */
	protected void sendDelistRequest() {
		TradeRequests.sendDefault(request, networkHandler);
	}

	/**
	 * 交易权限签署
	 */
	private void checkTradeAuthority() {
		if (TradeAccountUtils.isDelistSigned(entrustView.getExchangeType(), entrustView.getStockAccount())) {
			TradeRequests.sendDefault(request, networkHandler);
		} else {
			String warningInfo = ConfigManager2.getInstance().getPreferences().getString("trade_forbidden_sign");
			if (CommonUtils.isBlank(warningInfo)) {
				int shMainMarket = CodeTypeMasks.maskHighByte(stock.getCodeType());
				String message = "";
				if (shMainMarket == 4352) {
					//上海Z权限终止信息
					message = ConfigManager2.getInstance().getPreferences().getString("special_block_sh_z");
				} else if (shMainMarket == 4608) {
					//深圳Z权限终止信息
					message = ConfigManager2.getInstance().getPreferences().getString("special_block_sz_z");
				}
				showRiskAgreementDialog(message);
			} else {
				setEntrustEnable(true);
				DialogHelper.showTitledMessage(context, "协议签署提示", warningInfo, (CommonSelectDialog.OnDialogClickListener) null);
			}
		}
	}

	/**
	 * The dialog cannot be dismissed by back or outside taps. Text starting with "http" is loaded
	 * as a page in a WebView that also opens followed links in place; any other text is shown as
	 * the message. Confirm runs querySignStatus at most once.
	 */
	private void showRiskAgreementDialog(String message) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("风险协议签署").setCancelable(false)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						setEntrustEnable(true);
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					boolean done;

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (done) {
							return;
						}
						done = true;
						dialog.dismiss();
						querySignStatus();
					}
				}).create();
		if (message.startsWith("http")) {
			WebView webView = new WebView(context);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return false;
				}
			});
			webView.loadUrl(message);
			dialog.setView(webView);
		} else {
			dialog.setMessage(message);
		}
		dialog.show();
	}

	/**
	 * 显示退市排期消息
	 */
	private void showDelistInfoDialog() {
		String stockCode = stock.getCode();
		String stockName = entrustView.getStockName();
		String delistDate = this.delistDate;
		String message = "股票代码：" + stockCode + "\n" + "股票名称：" + stockName + "\n" + "最后交易日：" + delistDate + "\n" + "不允许进行委托！";
		DialogHelper.showTitledMessage(context, "退市股票通知", message, new CommonSelectDialog.OnDialogClickListener() {
			@Override
			public void onClickListener(CommonSelectDialog mSelectDialog) {
				setEntrustEnable(true);
				mSelectDialog.dismiss();
			}
		});

	}

	/**
	 * Notice text for delisted stocks, ending with the warning from loadStockStatus.
	 */
	private String getWarnningInfo() {
		String message = "股票代码：" + stock.getCode() + "\n"
				+ "股票名称：" + entrustView.getStockName() + "\n"
				+ "最后交易日：" + delistDate + "\n"
				+ warningInfo;
		return message;
	}


	/**
	 * 显示S权限的风险警示,然后在确认按钮中查询是否允许风险警示股票
	 */
	private void showRiskWarningDialog() {
		String stockCode = stock.getCode();
		String stockName = entrustView.getStockName();
		String warningInfo = this.warningInfo;
		String message = "股票代码：" + stockCode + "\n" + "股票名称：" + stockName + "\n" + warningInfo;
		DialogHelper.showSelectDialogTwoButtons(context, "风险警示股票通知", message, "取消", new CommonSelectDialog.OnDialogClickListener() {
			@Override
			public void onClickListener(CommonSelectDialog mSelectDialog) {
				setEntrustEnable(true);
				mSelectDialog.dismiss();
			}
		}, "确定", new CommonSelectDialog.OnDialogClickListener() {
			boolean done;

			@Override
			public void onClickListener(CommonSelectDialog mSelectDialog) {
				if (done) {
					return;
				}
				done = true;
				mSelectDialog.dismiss();
				checkRiskWarningSign();
			}
		});
	}

	/**
	 * 查询协议状态
	 */
	private void querySignStatus() {
		if (TradeAccountUtils.isSpecialSignMode()) {
			LoginRequest coroRequest = new LoginRequest();
			coroRequest.setBatchInfo(entrustView.getExchangeType() + "," + entrustView.getStockAccount());
			TradeRequests.sendDefault(coroRequest, networkHandler);
		} else {
			BatchResultRequest batchResultRequest = new BatchResultRequest();
			batchResultRequest.setBatchInfo(entrustView.getExchangeType() + "," + entrustView.getStockAccount());
			TradeRequests.sendDefault(batchResultRequest, networkHandler);
		}
	}

	/**
	 * 检查方案是否允许股票
	 */
	private void checkRiskWarningSign() {
		if (TradeAccountUtils.isRiskWarningSigned(entrustView.getExchangeType(), entrustView.getStockAccount())) {
			TradeRequests.sendDefault(request, networkHandler);
		} else {
			String warningInfo = ConfigManager2.getInstance().getPreferences().getString("trade_forbidden_sign");
			if (CommonUtils.isBlank(warningInfo)) {
				int shSub = CodeTypeMasks.maskHighByte(stock.getCodeType());
				String message = "";
				if (shSub == 4352) {
					//上海S权限终止信息
					message = ConfigManager2.getInstance().getPreferences().getString("special_block_sh_s");
				} else if (shSub == 4608) {
					//深圳S权限终止信息
					message = ConfigManager2.getInstance().getPreferences().getString("special_block_sz_s");
				}
				showRiskWarningAgreement(message);
			} else {
				setEntrustEnable(true);
				DialogHelper.showTitledMessage(context, "协议签署提示", warningInfo, (CommonSelectDialog.OnDialogClickListener) null);
			}
		}
	}

	/**
	 * Same layout rules as showRiskAgreementDialog; confirm signs the risk-warning agreement at
	 * most once.
	 */
	private void showRiskWarningAgreement(String message) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("风险警示协议签署").setCancelable(false)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						setEntrustEnable(true);
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					boolean done;

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (done) {
							return;
						}
						done = true;
						dialog.dismiss();
						signRiskWarningAgreement();
					}
				}).create();
		if (message.startsWith("http")) {
			WebView webView = new WebView(context);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return false;
				}
			});
			webView.loadUrl(message);
			dialog.setView(webView);
		} else {
			dialog.setMessage(message);
		}
		dialog.show();
	}

	/**
	 * 签署风险警示方案
	 */
	private void signRiskWarningAgreement() {
		if (TradeAccountUtils.isSpecialSignMode()) {
			BatchSubmitRequest request = new BatchSubmitRequest();
			request.setBatchInfo(entrustView.getExchangeType() + "," + entrustView.getStockAccount());
			TradeRequests.sendDefault(request, networkHandler);
		} else {
			StockRiskWarningSignPacket paramRequest = new StockRiskWarningSignPacket();
			paramRequest.setBatchInfo(entrustView.getExchangeType() + "," + entrustView.getStockAccount());
			TradeRequests.sendDefault(paramRequest, networkHandler);
		}
	}

	/**
	 * The matching model is found by indexOf, which compares the current stock against each model
	 * with the stock's equals; pushes for other codes are ignored.
	 */
	@Override
	public void onReceivedPush(List<QuotePushDataModel> models) {
		if (stock == null) {
			return;
		}
		int index = models.indexOf(stock);
		if (index == -1) {
			return;
		}

		final QuotePushDataModel pushData = models.get(index);

		networkHandler.post(new Runnable() {
			@Override
			public void run() {
				if (stock == null) {   // cleared (an order accepted) after the push was posted
					return;
				}
				// Extra value 4 carries multi-level queue data for the panel. Other pushes update
				// the latest price, reset the stored percentage to null, and refill the panel
				// under the same market condition as the realtime reply.
				if (pushData.getExtra() == 4) {
					if (fivePriceView != null) {
						fivePriceView.setHKMultilevelQuoteRtdAutoPacket(stock, FivePriceConverter.fromPushData(pushData));
					}
				} else {
					stock.setNewPrice(pushData.getNewPrice());
					stock.setAnyPersent(null);
					boolean supportHkMultiLevel = ConfigManager2.getInstance().getPreferences().getBoolean("is_support_hk_multi_level");
					if ((!CommonUtils.isSpecialMarket(stock.getCodeType()) || !supportHkMultiLevel) && fivePriceView != null) {
						fivePriceView.setDataModel(stock, FivePriceConverter.fromPushData(pushData));
					}
				}
			}
		});
	}
}
