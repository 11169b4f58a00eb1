/*
 * Base screen for placing trade orders: it loads the stock passed in the intent, requests realtime
 * quotes (plus a multi-level queue for special markets when the preference allows it), and fills
 * the price panel from replies and pushes. A submission goes through showConfirmDialog, which
 * stores the packet in request, and is then sent either directly or after a CDR or new-stock
 * permission check whose callbacks send that stored packet. Replies come back through
 * networkHandler: a successful reply with queryFunctionId shows the order result, listFunctionId
 * fills the title list, and other ids go to handleOtherEvent. The ok button's enabled state is the
 * shared guard against repeat submission: it is disabled when the dialog opens and re-enabled on
 * cancel, confirm, error or result. onWellebexInitPage must run before the rest, because initViews
 * assigns entrustView and okButton, and nothing null-checks them afterwards.
 */
package com.wellebex.winner.trade.base;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.EntrustQueue;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.quote.widget.fiveprice.FivePriceData;
import com.wellebex.quote.widget.fiveprice.FivePriceInfoView;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.cdr.cdrinterface.CdrSignInterface;
import com.wellebex.winner.trade.biz.cdr.help.CdrRiskPrincipleProcess;
import com.wellebex.winner.trade.biz.cdr.help.CdrUserHelper;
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
import com.wellebex.winner.trade.inter.HsEntrusViewAction;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.FivePriceConverter;
import com.wellebex.winner.trade.views.entrustview.HsTradeNormalEntrustView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :所有委托界面的基类
 */
public abstract class EntrustActivity extends AbstractTradeActivity implements
		OnQuotePushListener {
	/** 股票对象 */
	protected Stock stock;

	/** 委托界面 */
	protected HsEntrusViewAction entrustView;

	/** 五档报价，三档报价 */
	protected FivePriceInfoView fivePriceView;

	/** 是否输入价格 */
	protected boolean priceInputAllowed = true;

	/** 是否自动提交 */
	protected boolean autoSubmit = false;

	/** 股票的涨跌停价 */
	protected float upperLimit;

	/**
	 * Set only by setPriceLimits from a realtime quote reply, so it stays 0 until the first
	 * successful quote arrives.
	 */
	protected float lowerLimit;

	/**
	 * May be null when the layout has no such view; the adapter is created only when the view
	 * exists, so later code checks the adapter for null.
	 */
	private TitleListView titleListView;
	private TitleListViewAdapter titleListAdapter;

	/**
	 * Holds the body of the latest list reply and is replaced in handleQueryResult;
	 * onMenuItemSelected reads a row from it by position.
	 */
	private ColumnIndexBusiness queryPacket;// 查询发送的包

	/**
	 * Its enabled state doubles as the in-progress flag read by errorResult.
	 */
	private Button okButton;// 确定按钮

	/** 确认对话框中用户需要二次确认的消息 */
	protected String confirmMessage = "";

	/**
	 * Created in onWellebexInitPage with an empty argument; turns list replies into table rows and
	 * titles.
	 */
	private TradeQueryBusiness tradeQueryBusiness;

	/** 委托请求的功能号，回包为此功能号时显示委托结果 */
	protected int queryFunctionId = 302;
	/**
	 * Replies carrying this id are routed to handleQueryResult; subclasses can change both ids.
	 */
	protected int listFunctionId = 403;

	/**
	 * Its continue callback sends the packet stored in request, not a packet of its own.
	 */
	private CdrSignInterface cdrSignInterface;

	/**
	 * Set by showConfirmDialog, and later sent by the CDR and new-stock callbacks, so those
	 * callbacks depend on the dialog having run first.
	 */
	private BizDataPacket request;

	/**
	 * A new helper is built on each confirm in the empty-activity-id branch; its callbacks either
	 * send the dialog's packet or re-enable the button.
	 */
	private CdrUserHelper cdrUserHelper;

	/**
	 * A null event counts as an error; a return code of 0 with queryFunctionId (302 by default)
	 * re-enables the button and shows the result; other successful ids go to dispatchEvent; a
	 * non-zero code goes to netWorkError.
	 */
	protected NetworkEventHandler networkHandler = new NetworkEventHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			if (event == null) {
				errorResult();
				return;
			}

			if (event.getReturnCode() == 0) {
				if (event.getFunctionId() == queryFunctionId) {
					setOkButtonEnabled(true);
					showEntrustResult(event);
				} else {
					dispatchEvent(event);
				}
			} else {
				netWorkError(event);
			}
		}

		@Override
		public void errorResult() {
			// Hides the progress dialog shown by sendRequest and re-enables the button only if it
			// is disabled.
			dismissProgressDialog();

			if (!isOkButtonEnabled()) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setOkButtonEnabled(true);
					}
				});
			}

		}

		@Override
		protected void netWorkError(INetworkEvent event) {
			new BizDataPacket(event.getMessageBody()).getErrorInfo();
			event.getErrorNo();

			// Shows the event's error text in a tip dialog, then resets progress and button
			// through errorResult.
			DialogHelper.showTipDialog(EntrustActivity.this, event.getErrorInfo());

			errorResult();
		}
	};

	/**
	 * 新股申购权限判断
	 */
	private NewStockPermissionChecker newStockHelper;

	@Override
	public void onResume() {
		super.onResume();
		// refreshData is empty here; subclasses override it to reload their queries each time the
		// screen returns.
		refreshData();
	}

	public void activityToViewRequest() {
		// Public entry point for the same refresh that onResume triggers.
		refreshData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Push is registered again in onWellebexInitPage and on every successful realtime reply,
		// so after a pause pushes resume only once one of those runs again.
		AutoPushUtil.unRegisterAutoPush(this);
	}

	/**
	 * Description :获取bs类型
	 * 
	 * @return String
	 */
	public String getEntrustBsType() {
		// Defaults to "1" until changed.
		return entrustBsType;
	}

	/**
	 * Description :设置bs类型
	 * 
	 * @param entrustBsType
	 *            String
	 */
	protected void setEntrustBsType(String entrustBsType) {
		if (!TextUtils.isEmpty(this.entrustBsType))
			this.entrustBsType = entrustBsType;
	}

	/** 委托的信息类型<买，卖> */
	private String entrustBsType = "1";

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// Created before any reply can arrive, because handleQueryResult uses it.
		tradeQueryBusiness = TradeBusinessFactory.createQueryBusiness("");

		// Must come before the intent handling below, which writes to entrustView.
		initViews();

		Intent bundle = getIntent();

		if ((bundle.getExtras()) != null) {
			// The price extra is read as a double and narrowed to float; a missing key gives 0.0,
			// and anything at or below 0.00001 clears the preset. Example: 12.5 becomes
			// presetPrice "12.5".
			float priceTmp = (float) bundle.getExtras().getDouble("stock_price_key");
			if (priceTmp > 0.00001) {
				// Applied once in updateStock, after the view reports the code info as loaded, and
				// then cleared.
				presetPrice = priceTmp + "";
			} else {
				presetPrice = null;
			}
		}
		// May be null, in which case the view gets no code and the user types one in.
		stock = (Stock) bundle.getSerializableExtra("stock_key");

		if (stock != null) {
			// The numeric code type is passed to the view as a string.
			entrustView.setCodeType("" + stock.getCodeType());
			entrustView.setCode(stock.getCode());
		}
		
		AutoPushUtil.registerAutoPush(EntrustActivity.this);
		// When the CDR risk process lets the order continue, the stored request is sent.
		cdrSignInterface = new CdrRiskPrincipleProcess(EntrustActivity.this,
				new CdrRiskPrincipleProcess.CdrContinueEntruest() {

					@Override
					public void cdrGoEntruest() {
						sendRequest(request);
					}
				});

		// submit re-enables the button and sends the stored request, while cancelSubmit only
		// re-enables it; the getters read the view's current fields at the time of the check.
		newStockHelper = new NewStockPermissionChecker(this, new Operation() {
			@Override
			public void submit() {
				setOkButtonEnabled(true);
				sendRequest(request);
			}

			@Override
			public void cancelSubmit() {
				setOkButtonEnabled(true);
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
	 * Description :更新Stock对象和界面信息
	 * 
	 * @param stock
	 */
	private void updateStock(Stock stock) {
		// Called when the view has loaded code info; the preset price is applied before quotes are
		// requested and is cleared so it is used once.
		this.stock = stock;

		if (!CommonUtils.isBlank(presetPrice)) {
			entrustView.setPrice(presetPrice);
			presetPrice = null;
		}

		if (stock != null) {
			subscribeQuote();
		} else {
			// A null stock clears the input but keeps the table.
			clearInput(false);
		}
	}

	/**
	 * Description :请求行情
	 */
	private void subscribeQuote() {
		if (stock == null)
			return;
		// The preference is read fresh on each call, not cached.
		boolean isSupportHkMultilevel = ConfigManager2.getInstance().getPreferences()
				.getBoolean("is_support_hk_multi_level");
		// 判断是否为港股，如果支持港股实时十档，就订阅十档
		if (CommonUtils.isSpecialMarket(stock.getCodeType())
				&& isSupportHkMultilevel) {
			// Only special-market codes with the preference on also request the multi-level queue,
			// whose reply fills the price panel; the realtime request below is always sent.
			TradeRequests.sendHkMultiLevel(stock, entrustQueueResponse);
		}
		TradeRequests.sendRealtimeMerge(stock, realtimeResponse);
	}

	private IQuoteResponse<Realtime> realtimeResponse = new IQuoteResponse<Realtime>() {
		@Override
		public void onResponse(QuoteResult<Realtime> result) {
			// A non-zero error number is dropped silently, leaving the limits and price panel
			// unchanged.
			if (result.getErrorNo() != 0) {
				return;
			}
			AutoPushUtil.registerAutoPush(EntrustActivity.this);

			Realtime data = result.getData();
			// A lot size of 0 leaves the view's unit unchanged; exchange type "9" always gets
			// 1000, and others use the quote's value, e.g. 100 gives setDividedMod(100, "1").
			int multiplier = data.getHand();
			if (multiplier != 0) {
				// 设置交易单位
				if (entrustView.getExchangeType() != null && entrustView.getExchangeType().equals("9")) {
					entrustView.setDividedMod(1000, "1");
				} else {
					entrustView.setDividedMod(multiplier, "1");
				}
			}
			// Stored on the stock before resolvePrice uses it for the previous-close argument
			// below.
			stock.setPrevClosePrice(data.getPrevClosePrice());

			setPriceLimits(data.getUpperLimit(), data.getLowerLimit());

			// Each price is resolved against the stock and handed to the hook, which does nothing
			// in this class.
			onPriceDataUpdated(AccountUtils.resolvePrice(stock, data.getQueue().getBuyPrice1()), AccountUtils.resolvePrice(stock, data.getQueue().getSellPrice1()),
					AccountUtils.resolvePrice(stock, data.getNewPrice()), AccountUtils.resolvePrice(stock, data.getOpenPrice()), AccountUtils.resolvePrice(stock, stock.getPrevClosePrice()));

			// 判断是否为港股，如果支持港股实时十档，就不必设置五档的值，防止覆盖
			boolean isSupportHkMultilevel = ConfigManager2.getInstance().getPreferences()
					.getBoolean("is_support_hk_multi_level");

			// The panel is filled from realtime data only when the multi-level feed is not in use,
			// so this reply cannot overwrite the deeper queue; e.g. a special market with the flag
			// on skips this block.
			if ((!CommonUtils.isSpecialMarket(stock.getCodeType()))
					|| (!isSupportHkMultilevel)) {
				if (fivePriceView != null) {
					FivePriceData fivePriceData = FivePriceConverter
							.fromPushData(data);
					fivePriceView.setDataModel(stock, fivePriceData);
				}
			}
		}
	};

	/**
	 * Description :设置按钮文字内容和样式
	 * 
	 * @param flag
	 *            int 0：买入 1：卖出
	 * @param text
	 *            String
	 */
	protected final void updateOkButton(int flag, String text) {
		// Any flag other than 0 gets the sell style, so both 1 and 2 show as sell.
		int drawableId = R.drawable.btn_buy;

		if (flag == 0) { // 买入
			drawableId = R.drawable.btn_buy;
		} else {
			drawableId = R.drawable.btn_sell;
		}

		okButton.setBackgroundResource(drawableId);
		okButton.setText(text);
		okButton.setTextColor(getResources().getColor(R.color.common_white));
	}

	/**
	 * @功能 判断是否设置为可用
	 * @return true or false
	 */
	protected boolean isOkButtonEnabled() {
		// Reads the button directly rather than through the UI queue, so a pending
		// setOkButtonEnabled post may not be reflected yet.
		return okButton.isEnabled();
	}

	/**
	 * @功能 设置是否可用
	 * @param enabled
	 *            true or false
	 */
	protected void setOkButtonEnabled(final boolean enabled) {
		// Posted because network callbacks call this off the UI thread; on the UI thread
		// runOnUiThread runs the change at once.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				okButton.setEnabled(enabled);
			}
		});
	}

	/**
	 * 功能:价格变化
	 * 
	 * @param price
	 *            void
	 */
	protected void onPriceChanged(String price) {
		if (entrustView.isPriceEditorShown() && entrustView.getPriceEditorEnabled()) { //只有可以输入价格时才修改价格，不然切到市价的时候，这个会修改价格
			// A blank price clears the displayed available amount instead of calling the hook.
			if (CommonUtils.isBlank(price)) {
				entrustView.setEnableAmount("");
			} else {
				if (priceInputAllowed  ||entrustView.isPriceEditorShown()) {
					try {
						// Prices below 1E-5 or text that does not parse return without calling the
						// hook; e.g. "0" and "abc" are ignored, while "10.2" reaches
						// onPriceApplied.
						if (1E-5 > Float.parseFloat(price)) {
							return;
						}
					} catch (Exception e) {
						return;
					}
					onPriceApplied(price);
				}
			}
		} else {
			onPriceApplied("1"); //不能输入价格时（如市价），传个1 去界面计算
		}
	}

	/**
	 * 初始化各控件
	 */
	protected void initViews() {
		// entrustView and okButton are used without null checks afterwards, so the layout must
		// contain both ids; fivePriceView and titleListView are optional.
		entrustView = (HsEntrusViewAction) findViewById(R.id.tradenormalentrustview);
		entrustView.setStatusChangedListener(statusListener);
		mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
		entrustView.setKeyBoard(mSoftKeyBoardForEditTextBuilder);

		fivePriceView = (FivePriceInfoView) findViewById(R.id.fiveprice_view); // 5档报价
		titleListView = (TitleListView) findViewById(R.id.trade_titlelist); // 证券账号

		if (titleListView != null) {
			titleListAdapter = new TitleListViewAdapter(this);
			titleListView.setAdapter(titleListAdapter);
			titleListView.setOnItemMenuClickListener(itemMenuListener);
		}

		if (fivePriceView != null) {
			fivePriceView
					.setPriceSelectedListener(new FivePriceInfoView.OnPriceSelected() {

						@Override
						public void onSelected(String price, int type) {
							// A tapped price is copied into the order only when a stock is loaded
							// and the text parses as a number; a parse failure is ignored.
							if (stock != null) {
								try {
									Double.parseDouble(price);
									entrustView.setPrice(price);
								} catch (Exception ce) {
								}
							}
						}
					});
		}

		okButton = (Button) findViewById(R.id.trade_ok_btn); // 确认按钮
		okButton.setOnClickListener(okClickListener);
	}

	/**
	 * 重置输入内容
	 */
	public void reset() {
		// Clears the stock, price panel, view fields and table.
		clearInput(true);
	}

	/**
	 * @功能 点击树形和 定投的列表，获群依赖的views
	 * @param position
	 *            void
	 */
	private void onMenuItemSelected(int position) {
		// Moves the reply cursor to the clicked row, then clears the view, including its table,
		// before copying that row's code and account into it.
		queryPacket.setIndex(position);
		String stockCode = queryPacket.getString("stock_code");
		String stockAccount = queryPacket.getString("stock_account");
		entrustView.doClearData(true);
		entrustView.setCode(stockCode);
		entrustView.setPassStockAccount(stockAccount);
	}

	protected ArrayList<ListDialogItem> getConfirmMsgList() {
		// The confirmation message is added as one extra row with an empty title, directly into
		// the list returned by the view.
		ArrayList<ListDialogItem> datas = entrustView.getSubmitConfirmMsg();
		if (!CommonUtils.isBlank(confirmMessage)) {
			datas.add(new ListDialogItem("", confirmMessage));
		}
		return datas;
	}

	protected void sendRequest(BizDataPacket dataPacket) {
		// The progress dialog shown here is dismissed by showEntrustResult or errorResult.
		showProgressDialog();
		LogUtils2.logInfo("" + dataPacket.getFunctionId(), "");
		TradeRequests.sendDefault(dataPacket, networkHandler);
	}

	/**
	 * 功能:弹出确认对话框
	 * 
	 * @param dataPacket
	 *            void
	 */
	protected void showConfirmDialog(final BizDataPacket dataPacket) {
		// The packet is stored before the dialog opens because the later permission callbacks send
		// request, not this parameter.
		request = dataPacket;
		// 提交按钮设置为不可用状态
		setOkButtonEnabled(false);

		// 部分品种确认框中显示格式化后的价格
		String price_s = "";
		// Only codes passing the 4096 type check get a formatted price line, and the base
		// formatPrice returns an empty string.
		if (stock != null && CommonUtils.isType4096(stock.getCodeType())) {
			price_s = formatPrice(entrustView.getPrice());
		}

		OnDialogClickListener cancelListener = new OnDialogClickListener() {
			@Override
			public void onClickListener(ListDialog view) {
				setOkButtonEnabled(true);
				view.dismiss();
			}
		};

		OnDialogClickListener confirmListener = new OnDialogClickListener() {
			// One flag per dialog, so repeated taps on confirm are handled only once.
			private boolean mClicked = false;
			@Override
			public void onClickListener(ListDialog view) {
				if (mClicked) {
					return;
				}
				mClicked = true;

				view.dismiss();
				// The button is re-enabled right away; the progress dialog from sendRequest covers
				// the wait for the reply.
				setOkButtonEnabled(true);

				// This branch hands the view's account, exchange type, code and name to a new
				// CdrUserHelper, whose callbacks send this dialog's packet or re-enable the
				// button.
				if ("".equals(getActivityId()) || "".equals(getActivityId())) {
					String stockAccount = entrustView.getStockAccount();
					String exchangeType = entrustView.getExchangeType();
					String code = entrustView.getCode();
					String stockName = entrustView.getStockName();
					cdrUserHelper = new CdrUserHelper(EntrustActivity.this,
							null, stockAccount, exchangeType, code, stockName,
							"true", new CdrUserHelper.ContinueEntruest() {
								@Override
								public void goToEntrust() {
									sendRequest(dataPacket);

								}

								@Override
								public void setBtnEnableTrue() {
									setOkButtonEnabled(true);
								}

							});

				} else {
					// Otherwise the overridable check chooses between a new-stock permission
					// check, using the stock type and current session, and a direct send.
					boolean applyFontScale = applyFontScale();
					if (applyFontScale) {
						ClientSession currentSession = ConfigManager2
								.getInstance().getSessionManager()
								.getCurrentSession();
						newStockHelper
								.handleOrder(
										entrustView.getStockType(),
										currentSession);
					} else {
						sendRequest(dataPacket);
					}
				}
			}
		};

		// The dialog gets a title, both listeners, the rows from getConfirmMsgList and the
		// formatted price.
		DialogHelper.showListDialog(getResources().getString(
				R.string.tradeconfirm_dialog_title), cancelListener,confirmListener,
				this, getConfirmMsgList(),price_s)
				.create().show();
	}

	/** 功能:验证用户输入的数据 */
	protected boolean validateInput() {
		// Validation is delegated entirely to the view.
		return entrustView.validate();
	}

	/**
	 * 清除输入
	 * 
	 * @param doClearTable
	 */
	protected void clearInput(boolean doClearTable) {
		// The stock is cleared and the panel reset only when a stock was loaded; the view is
		// always cleared, with the table too when doClearTable is true.
		if (stock != null) {
			stock = null;
			if (fivePriceView != null) {
				fivePriceView.resetPrices();
			}
		}
		entrustView.doClearData(doClearTable);
	}

	protected void setPriceLimits(float upperLimit, float lowerLimit) {
		this.upperLimit = upperLimit;
		this.lowerLimit = lowerLimit;
	}

	/**
	 * 处理查询树形和定投回来的数据
	 * 
	 * @param event
	 */
	private void handleQueryResult(final INetworkEvent event) {
		ColumnIndexBusiness packet = new ColumnIndexBusiness(
				event.getMessageBody());

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Rows are built on the UI thread; without an adapter it returns before
				// queryPacket is replaced.
				List<QueryItem> datas = tradeQueryBusiness.getItems(event);
				if (titleListAdapter == null)
					return;

				titleListAdapter.setRows(datas);
				titleListAdapter.setTitleData(tradeQueryBusiness.getTitle());
				titleListView.fillTitles(titleListAdapter);
				titleListAdapter.notifyDataSetChanged();

				// queryPacket is replaced only after the adapter shows the new rows, so clicked
				// positions match this reply.
				queryPacket = new ColumnIndexBusiness(event.getMessageBody());
			}
		});
	}

	/**
	 * 功能：响应网络回包
	 * 
	 * @param event
	 *            void
	 */
	protected boolean dispatchEvent(INetworkEvent event) {
		// List replies fill the table and id 105 goes to handlePushEvent, both returning false;
		// any other id returns whatever handleOtherEvent returns.
		if (event.getFunctionId() == listFunctionId) {
			handleQueryResult(event);
		} else if (event.getFunctionId() == 105) {
			handlePushEvent(event);
		} else {
			return handleOtherEvent(event);
		}
		return false;
	}

	protected void showMessage(String message) {
		// A null message shows nothing.
		if (message == null)
			return;

		DialogHelper.showMessage(this, message);
	}

	protected String getEntrustNo(INetworkEvent event) {
		// Reads the entrust_no field by parsing the reply body again on each call.
		TradeBusiness bizData = new TradeBusiness(event.getMessageBody());
		return bizData.getString("entrust_no");
	}

	/**
	 * @功能 显示委托是否成功
	 */
	protected void showEntrustResult(INetworkEvent event) {
		dismissProgressDialog();
		String entrustNo = "";
		final TradeBusiness bizPacket = new TradeBusiness(event.getMessageBody());
		String errorInfo;
		// A blank error number or "0" counts as success, which clears input and table first; e.g.
		// "-1" takes the toast branch.
		if (CommonUtils.isBlank(bizPacket.getErrorNo()) || "0".equals(bizPacket.getErrorNo())) { // 委托成功
			clearInput(true);
			// The dialog text is the order-id label plus the number, and stays empty when no
			// number came back.
			if (!CommonUtils.isBlank(getEntrustNo(event))) { // 显示委托单号
				entrustNo = getString(R.string.hs_trade_commend_id)
						+ getEntrustNo(event);
			}
			/** 委托成功，提示界面显示 */
			CommonSelectDialog.OnDialogClickListener listener = new CommonSelectDialog.OnDialogClickListener() {
				@Override
				public void onClickListener(CommonSelectDialog view) {
					// Tapping the dialog runs the success hook, then the refresh hook, then
					// dismisses it.
					onEntrustSuccess();
					refreshData();
					view.dismiss();
				}
			};
			DialogHelper.showMessageWithListener(this, entrustNo, listener);

		} else {
			// 委托失败，进行Toast提示
			if (!CommonUtils.isBlank(bizPacket.getErrorInfo())) { // 显示后台返回的信息
				// A failure toast joins the fail label with the server's error text, or with a
				// generic fallback string when that text is blank.
				errorInfo = bizPacket.getErrorInfo();
				if (errorInfo == null) {
					errorInfo = "";
				}

				ToastUtil.showShortToast(getString(R.string.hs_trade_commend_fail) + errorInfo);
			} else {
				String errorUnknownInfo = getString(R.string.hs_trade_commend_fail_2);
				if (errorUnknownInfo == null) {
					errorUnknownInfo = "";
				}
				ToastUtil.showShortToast(getString(R.string.hs_trade_commend_fail) + errorUnknownInfo);
			}
		}
	}

	/**
	 * 委托成功
	 */
	public void onEntrustSuccess(){}
	
	/**点击确定按钮*/
	protected void onOkClicked() {}

	/**处理其他功能号*/
	protected boolean handleOtherEvent(INetworkEvent event) {
		// The default reports every other id as unhandled.
		return false;
	}

	/**当报价更新*/
	protected void onPriceDataUpdated(String buy1, String sell1, String newPrice, String openPrice, String prevClosePrice) {
	}

	/**刷新查询和持仓*/
	protected void refreshData() {
	}

	/**当股票账号改变*/
	protected void onStockAccountChanged(String newAccount) {
	}

	/**根据需求更新界面状态*/
	protected void onEntrustPropChanged(String entrustProp) {
	}

	/**更新价格*/
	protected void onPriceApplied(String price) {
	}

	/**
	 * 确认委托时是否先进行新股申购权限判断，默认 false，可重写
	 */
	protected boolean applyFontScale() {
		// With the default false, a confirmed order is sent directly without the new-stock check.
		return false;
	}

	@Override
	public List<CodeInfo> getCodeInfos() {
		// Returns a list with the loaded stock, or an empty list when none is loaded.
		ArrayList<CodeInfo> infos = new ArrayList<>();
		if (stock != null) {
			infos.add(stock);
		}
		return infos;
	}

	@Override
	public CharSequence getCustomeTitle() {
		// Uses the caption configured for this activity id and falls back to the parent title when
		// none is set.
		String title = ConfigManager2.getInstance().getTradeSysConfig().getEnabledCaption(getActivityId());
		if (title != null) {
			return title;
		}
		return super.getCustomeTitle();
	}
	
	/**
	 * 交易主动发起委托进行二次校验通过后执行; 
	 */
	public void submitOk(){}

	/**
	 * Forwards view events to the hooks: loaded code info updates the stock, a changed code clears
	 * input but keeps the table, and the clear-code button does nothing here.
	 */
	private HsTradeNormalEntrustView.IStatusChanged statusListener = new HsTradeNormalEntrustView.IStatusChanged() {

		@Override
		public void OnEntrustPropChanged(String entrustProp) {
			EntrustActivity.this.onEntrustPropChanged(entrustProp);
		}

		@Override
		public void OnStockAccountChanged(String newAccount) {
			EntrustActivity.this.onStockAccountChanged(newAccount);
		}

		@Override
		public void OnPriceChanged(String newPrice) {
			EntrustActivity.this.onPriceChanged(newPrice);
		}

		@Override
		public void OnCodeInfoLoaded(Stock stock) {
			updateStock(stock);
		}

		@Override
		public void OnCodeChanged() {
			clearInput(false);
		}

		@Override
		public void OnClearCodeBtnClicked() {
		};
	};

	protected String formatPrice(String price) {
		// The base returns an empty string; subclasses supply the formatting.
		return "";
	}

	/**
	 * Filled from the intent and used once by updateStock.
	 */
	private String presetPrice;

	private View.OnClickListener okClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the ok button's id is handled, and it calls the subclass hook.
			switch (v.getId()) {
			case R.id.trade_ok_btn:
				onOkClicked();
				break;
			}
		}
	};

	private IQuoteResponse<EntrustQueue> entrustQueueResponse = new IQuoteResponse<EntrustQueue>() {

		@Override
		public void onResponse(QuoteResult<EntrustQueue> result) {
			if (result.getErrorNo() != 0) {
				return;
			}

			if (fivePriceView != null) {
				// The queue is converted using the loaded stock's lot size.
				FivePriceData fivePriceData = FivePriceConverter.fromEntrustQueue(result.getData(), stock.getHand());
				fivePriceView.setDataModel(stock, fivePriceData);
			}
		}
	};

	/**
	 * Description : 列表项点击监听
	 */
	private OnItemMenuClickListener itemMenuListener = new OnItemMenuClickListener() {
		@Override
		public void onItemMenu(TitleListViewAdapter adapter, MenuItem2 item, int position, int subposition) {
		}

		@Override
		public void onItem(int index) {
			onMenuItemSelected(index);
		}
	};

	@Override
	public void onReceivedPush(List<QuotePushDataModel> dataList) {
		if (stock == null) {
			return;
		}

		// The entry is found with indexOf, which compares each push entry with the stock through
		// equals; pushes for other codes are dropped.
		int index = dataList.indexOf(stock);

		if (index == -1) {
			return;
		}

		final QuotePushDataModel pushData = dataList.get(index);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Extra 4 updates the multi-level queue; any other push updates the new price,
				// clears the percent value and refreshes the panel unless the multi-level feed is
				// in use.
				if (pushData.getExtra() == 4) {
					// 港股实时十档数据刷新
					fivePriceView.setHKMultilevelQuoteRtdAutoPacket(stock, FivePriceConverter.fromPushData(pushData));
				} else {
					stock.setNewPrice(pushData.getNewPrice());
					stock.setAnyPersent(null);
					
					boolean isSupportHkMultilevel = ConfigManager2.getInstance().getPreferences()
							.getBoolean("is_support_hk_multi_level");
					
					if ((!CommonUtils.isSpecialMarket(stock.getCodeType()))
							|| (!isSupportHkMultilevel)) {
						if (fivePriceView != null) {
							FivePriceData fivePriceData = FivePriceConverter.fromPushData(pushData);
							fivePriceView.setDataModel(stock, fivePriceData);
						}
					}
				}
			}
		});
	}

	/**
	 * Replies with function id 105 end here and do nothing in this class.
	 */
	private void handlePushEvent(INetworkEvent event) {

	}
}
