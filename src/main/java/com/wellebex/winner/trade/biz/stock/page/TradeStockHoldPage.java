/*
 * Shows the current account's holdings and per-currency fund balances, and turns a tap on a
 * holding's row menu into a trade, detail or cost-edit action. refreshHoldData sends the hold
 * query, and every reply comes back through networkHandler on the UI thread. A hold reply fills
 * the list, rebuilds columnBusiness and its totals, then sends a fund balance query. That reply
 * builds one QuoteInfo per currency for the money flipper. columnBusiness is shared by the menu
 * actions, so they read whichever row handleMenuAction last selected from the latest hold reply.
 */
package com.wellebex.winner.trade.biz.stock.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.query.TradeQueryBusiness;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.NormalTitleListView;
import com.wellebex.winner.trade.biz.query.view.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleListViewAdapter;
import com.wellebex.winner.trade.biz.stock.ModifyCostPriceActivity;
import com.wellebex.winner.trade.biz.stock.holdmoney.HoldMoneyAdapter;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.QuoteInfo;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.CurrencyNames;
import com.wellebex.winner.trade.views.PointFlipper;
import com.wellebex.winner.trade.views.StopAutoScrollView;
import com.wellebex.winner.trade.views.TradeDetailDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TradeStockHoldPage extends TabPage {

	/**
	 * One entry per currency code, created or updated by the fund balance reply and handed to
	 * moneyAdapter. Cleared in onPageResume.
	 */
	private List<QuoteInfo> holdList = new ArrayList<QuoteInfo>(3);
	/**
	 * One Stock object is reused for every lookup; each exchange-stock reply replaces its CodeInfo
	 * before openStockTrade runs.
	 */
	private Stock holdStock = new Stock();
	private ArrayList<CodeInfo> codeInfos = new ArrayList<CodeInfo>();
	protected List<MenuItem2> menuItems;

	protected PointFlipper moneyFlipper;

	protected HoldMoneyAdapter moneyAdapter;
	private NormalTitleListView titleListView;
	private TitleListViewAdapter titleListAdapter;
	protected TradeQueryBusiness queryBusiness;

	protected TradeDetailDialog detailDialog;
	/**
	 * Cursor over the latest hold reply. handleMenuAction moves it to the tapped row, and the
	 * detail, cost and stock-query paths then read that row.
	 */
	protected ColumnIndexBusiness columnBusiness;

	/**
	 * Set by queryStockInfo from the tapped row, then read by filterByExchangeType when the lookup
	 * reply arrives.
	 */
	String exchangeType;

	protected Context context;
	/**
	 * Reset and re-summed from market_value on every hold reply that has rows.
	 */
	private double totalValue = 0;// 总金额
	private double stockProfit;// 股票盈亏
	/**
	 * Reset at the start of each hold reply, then copied into every currency's prevClose by the
	 * fund balance reply.
	 */
	private double incomeSum = 0;// 累计买卖盈亏
	/**
	 * These three values stay 0 until the reply with function id 2000 arrives, so balances
	 * processed earlier get zero profit from profitByCurrency.
	 */
	private double profitValue0;
	private double profitValue1;
	private double profitValue2;
	private TypeName typeName;
	private List<Double> values;
	private boolean profitNeeded = false;
	private HashSet<Integer> requestedIds = new HashSet<Integer>();

	/**
	 * Single callback for every request on this page. Work is moved onto the UI thread by casting
	 * context to Activity, which only the constructor taking a controller assigns.
	 */
	protected NetworkEventHandler networkHandler = new NetworkEventHandler() {
		@Override
		public void errorResult() {
		}

		@Override
		public void hsHandleMessage(Message msg) {
			final INetworkEvent event = (INetworkEvent) msg.obj;
			LogUtils2.debug("jdoe_eventId:" + event.getFunctionId());
			((Activity) (context)).runOnUiThread(new Runnable() {
				public void run() {
					// Hold reply, under either function id: refresh the table, recompute the
					// totals, then chain the fund balance query.
					if (403 == event.getFunctionId()
							|| 7766 == event.getFunctionId()) {
						incomeSum = 0;
						showItems(event);
						columnBusiness = new ColumnIndexBusiness(event
								.getMessageBody());
						Dataset next = columnBusiness.getDataset();
						// next is the dataset behind the cursor, so it must be rewound before the
						// loop; each moveNext then positions next on the row read below.
						columnBusiness.beforeFirst();

						if (columnBusiness.getRowCount() > 0) {
							totalValue = 0;
							while (columnBusiness.moveNext()) {
								String stock_type = next.getString(
										"stock_type");
								// Rows with stock_type "3" are left out of both market value and
								// income.
								if (stock_type != null
										&& stock_type
												.equals("3")) {
									continue;
								}
								totalValue += next.getDouble("market_value");
								// A null income_balance is read as "0" before it is parsed.
								String tempIncomeSum = java.util.Objects.toString(next.getString(
										"income_balance"), "0");
								if (tempIncomeSum.contains("")
										&& !tempIncomeSum.contains("")
										&& !tempIncomeSum.contains("")) {
									String income = tempIncomeSum.replace("",
											"");
									incomeSum += Double.parseDouble(income)
											* 10000;
								} else if (tempIncomeSum.contains("")) {
									String income = tempIncomeSum.replace("",
											"");
									incomeSum += Double.parseDouble(income)
											* 1000000;
								} else if (tempIncomeSum.contains("")) {
									String income = tempIncomeSum.replace("",
											"");
									incomeSum += Double.parseDouble(income)
											* 10000000;
								} else if (tempIncomeSum.contains("")) {
									String income = tempIncomeSum.replace("",
											"");
									incomeSum += Double.parseDouble(income)
											* 100000000;
								} else {
									incomeSum += Double.parseDouble(tempIncomeSum);
								}

							}
						}

						// The special-account check runs first, so a session that is both special
						// and margin uses 103. A session that is neither uses 0.
						int subSystemNo = 0;
						ClientSession session = ConfigManager2.getInstance()
								.getSessionManager().getCurrentSession();
						if (session.isSpecialAccount()) {
							subSystemNo = 103;
						} else if (session.isMargin()) {
							subSystemNo = 112;
						}

						FundBalanceQuery request = new FundBalanceQuery();
						request.setSubSystemNo(subSystemNo);
						// Sending this after the totals are computed means the balance reply sees
						// this hold reply's totalValue, incomeSum and columnBusiness.
						TradeRequests.queryFundBalance(request, networkHandler);
					} else if (405 == event.getFunctionId()) {
						// Fund balance reply: one row per currency, each merged into holdList.
						FundBalanceQuery balance = new FundBalanceQuery(event
								.getMessageBody());
						balance.beforeFirst();
						while (balance.moveNext()) {
							try {
								String currency = balance.getMoneyType();
								QuoteInfo quoteInfo = null;
								// Linear search by currency code, so a repeated reply updates the
								// existing QuoteInfo instead of adding a duplicate.
								for (QuoteInfo qInfo : holdList) {
									if (qInfo.getCode().equals(currency)) {
										quoteInfo = qInfo;
										break;
									}
								}
								if (quoteInfo == null) {
									quoteInfo = new QuoteInfo(currency);
									quoteInfo.setType(typeName);
									holdList.add(quoteInfo);
								}
								// Picks one of the three profit values by this currency's name;
								// any other currency gets 0.
								stockProfit = profitByCurrency(currency);
								quoteInfo.setOpen(stockProfit);
								quoteInfo.setLastPrice(ParseUtils.parseDouble(
										balance.getFetchBalance(), 0.0));
								quoteInfo.setVolume(ParseUtils.parseDouble(
										balance.getEnableBalance(), 0.0));

								quoteInfo.setHigh(ParseUtils.parseDouble(
										balance.getAssetBalance(), 0.0));
								// A config flag decides whether the low slot holds the current
								// balance or the fund balance. Unparseable fields become 0.0.
								if (CommonUtils.isConfigValueEmptyH()) {
									quoteInfo.setLow(ParseUtils.parseDouble(
											balance.getCurrentBalance(), 0.0));
								} else {
									quoteInfo.setLow(ParseUtils.parseDouble(
											balance.getFundBalance(), 0.0));
								}
								quoteInfo.setClose(ParseUtils.parseDouble(
										balance.getMarketValue(), 0.0));
								// 累计买卖盈利
								quoteInfo.setPrevClose(incomeSum);

								/** equal with the number of hold details **/
								quoteInfo.setCount(columnBusiness.getRowCount());
								if (true == profitNeeded) {
									// 今日盈亏
									if (ConfigManager2.getInstance()
											.getPreferences()
											.getBoolean("today_profit_loss_value_visibility")) {
										totalValue = stockProfit;
									}
									quoteInfo.setOpen(totalValue);
								}

							} catch (Exception e) {
								// An exception in one currency row is logged, and the loop
								// continues with the next row.
								LogUtils2.debug("HSEXCEPTION", "handlemessage:" + e);
							}
						}
						// moneyAdapter exists only when the layout contains the flipper view.
						if (moneyAdapter != null) {
							moneyAdapter.setItems(holdList);
							moneyAdapter.notifyDataSetChanged();
						}
					} else if (217 == event.getFunctionId()) {
						((AbstractTradeActivity) context).dismissProgressDialog();
						// Reply to the sendMacs lookup made in queryStockInfo; it also hides the
						// progress dialog that was shown for actionType 3.
						ExchangeStockQuery exq = new ExchangeStockQuery(event
								.getMessageBody());
						// Filtering happens before the count check, so a code that only exists on
						// another exchange shows the "no such code" toast.
						filterByExchangeType(exq);
						if (exq.getRowCount() == 0) {
							ToastUtil.showShortToast(context
									.getString(R.string.hs_trade_no_this_code));
							return;
						} else if (exq.getRowCount() >= 1) {
							if (exq.getRowCount() > 0) {
								// After filtering, only the first remaining row is used.
								exq.setIndex(0);
								CodeInfo codeInfo = new CodeInfo(exq
										.getString("stock_code"), (int) exq
										.getStockTypeValue());

								holdStock.setCodeInfo(codeInfo);
								// Posting defers navigation to a later message on networkHandler.
								// removeCallbacksAndMessages in onPagePause or onPageClose drops
								// it if the page leaves first.
								networkHandler.post(new Runnable() {
									public void run() {
										openStockTrade(holdStock);
									}
								});
							}
						}
					} else if (2000 == event.getFunctionId()) {
						// Function id 2000 is the same number given when building the request in
						// onPageResume; its three profit fields are stored for later balance
						// replies.
						ColumnIndexBusiness cb = new ColumnIndexBusiness(event
								.getMessageBody());
						profitValue0 = ParseUtils.parseDouble(
								cb.getString("profit-0"), 0);
						profitValue1 = ParseUtils.parseDouble(
								cb.getString("profit-1"), 0);
						profitValue2 = ParseUtils.parseDouble(
								cb.getString("profit-2"), 0);
					}
				}
			});
		}
	};

	public TradeStockHoldPage(Context context) {
		super(context);
	}

	public TradeStockHoldPage(Context context,
			TabViewPagerController controller) {
		super(context, controller);
		this.context = context;
	}

	/**
	 * The tapped column is stored in menuType first, because openStockTrade reads it later when
	 * the lookup reply arrives.
	 */
	private OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {

		@Override
		public void onItem(int position) {
		}

		@Override
		public void onItemMenu(TitleListViewAdapter adapter, MenuItem2 menu,
				int row, int column) {
			menuType = column;
			handleMenuAction(row, column);
		}
	};

	protected void inflateView() {
		inflate(this.getContext(), R.layout.trade_hold_tabpage, this);
	}

	/**
	 * 初始化标签组件
	 */
	@Override
	protected void initView() {
		values = new ArrayList<Double>();

		// Holds the query business that turns hold replies into table rows and titles in
		// showItems.
		queryBusiness = TradeBusinessFactory.createQueryBusiness("");

		inflateView();
		moneyFlipper = (PointFlipper) findViewById(R.id.trade_hold_money);
		if (null != moneyFlipper) {
			moneyAdapter = new HoldMoneyAdapter(this.getContext());
			moneyFlipper.setAdapter(moneyAdapter);
		}
		titleListView = (NormalTitleListView) findViewById(R.id.trade_titlelist);
		if (CommonUtils.isConfigValueEmptyE()) {
			titleListView.setNoDataText("");
		}
		titleListAdapter = new TitleListViewAdapter(getContext());

        titleListAdapter.setFunctionId(403);
		titleListView.setAdapter(titleListAdapter);
		titleListView.setOnItemMenuClickListener(menuClickListener);

		StopAutoScrollView scrollView2 = (StopAutoScrollView) findViewById(R.id.trade_hold_scrollview);
	}

	@Override
	public void refresh() {
		refreshHoldData();
	}

	@Override
	protected boolean initData() {
		// Returns false without a session, and no menu items are built.
		if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() == null) {
			return false;
		}
		menuItems = new ArrayList<MenuItem2>();
		int resId = 0;
		if (CommonUtils.isConfigValueEmptyC()) {
			resId = R.color.common_ffffff;
		} else {
			resId = R.color.common_666666;
		}
		menuItems.add(new MenuItem2("",
				getResources().getColor(resId), null));
		menuItems.add(new MenuItem2("",
				getResources().getColor(resId), null));
		menuItems.add(new MenuItem2("",
				getResources().getColor(resId), null));
		menuItems.add(new MenuItem2("",
				getResources().getColor(resId), null));
		// The fifth item supplies column 4, which handleMenuAction treats as modify cost; without
		// it that action cannot be tapped.
		if (hasExtraColumn()) {
			menuItems.add(new MenuItem2("",
					getResources().getColor(resId), null));
		}

		return true;
	}

	@Override
	protected void onPageResume() {

		// Clears the per-currency entries so currencies absent from the new reply do not linger.
		holdList.clear();
		requestedIds.clear();
		profitNeeded = false;
		refreshHoldData();
		// 今日盈亏
		if (ConfigManager2.getInstance().getPreferences()
				.getBoolean("today_profit_loss_value_visibility")) {
			// Sent only when the today-profit preference is on; otherwise the profit values keep
			// what they last held.
			boolean cached = true;
			ColumnIndexBusiness reqBiz = new ColumnIndexBusiness(2017,
					2000);
			ClientSession sessionBiz = ConfigManager2.getInstance()
					.getSessionManager().getCurrentSession();
			// Account type 3 sends trade_type "1"; every other type sends "0".
			if (sessionBiz.getAccountTypeValue().getType() == 3) {
				reqBiz.insertString("trade_type", "1");
			} else {
				reqBiz.insertString("trade_type", "0");
			}
			TradeRequests.sendRequest(reqBiz, networkHandler, cached);
		}
	}

	@Override
	protected void onPagePause() {
		super.onPagePause();
		// Drops queued replies and posted runnables on this handler, including a pending
		// openStockTrade, so they do not act on a paused page.
		networkHandler.removeCallbacksAndMessages(null);
		requestedIds.clear();
	}

	@Override
	protected boolean onPageClose() {
		networkHandler.removeCallbacksAndMessages(null);
		return super.onPageClose();

	}

	/**
	 * Does nothing without a session; the margin flag is passed through to the hold query.
	 */
	protected void refreshHoldData() {
		ClientSession sessionBiz = ConfigManager2.getInstance()
				.getSessionManager().getCurrentSession();
		if (sessionBiz != null) {
			TradeRequests.queryHold(networkHandler, null,
					sessionBiz.isMargin());
		}
	}

	/**
	 * Removes rows whose exchange type differs from exchangeType. Null input or at most one row is
	 * left untouched, so a single match is kept even when its exchange differs.
	 */
	protected void filterByExchangeType(ExchangeStockQuery exq) {
		if (exq == null || exq.getDatasetRaw() == null || exq.getRowCount() <= 1) {
			return;
		}

		// Walking backwards keeps the unvisited indexes valid after deleteRow. Example: rows of
		// types 1, 2, 1 with exchangeType 2 delete index 2, then index 0, leaving one row.
		for (int i = exq.getRowCount() - 1; i >= 0; i--) {

			exq.setIndex(i);
			// A blank exchangeType keeps every row.
			if (CommonUtils.isBlank(exchangeType)) {
				continue;
			}
			if (!exq.getExchangeType().equals(exchangeType)) {
				exq.deleteRow(i);
			}
		}
	}

	/**
	 * Maps a currency code through CurrencyNames to one of the three stored profit values, or 0
	 * when no name matches.
	 */
	private double profitByCurrency(String currency) {
		String name = CurrencyNames.toCurrencyName(currency);
		if (name.equals("")) {
			return profitValue0;
		} else if (name.equals("")) {
			return profitValue1;
		} else if (name.equals("")) {
			return profitValue2;
		} else {
			return 0;
		}
	}

	protected void showItems(INetworkEvent event) {
		List<QueryItem> tempItems = queryBusiness.getItems(event);
		// A null item list shows a network toast and leaves the previous table in place.
		if (null == tempItems) {
			Toast.makeText(context,
					getContext().getString(R.string.hs_trade_net_not_good),
					Toast.LENGTH_LONG).show();
			return;
		}
		for (QueryItem item : tempItems) {
			// Each row gets the shared menu list, so every row offers the same columns.
			item.setItems(menuItems);
		}

		titleListAdapter.setRows(tempItems);
		titleListAdapter.setTitleData(queryBusiness.getTitle());
		titleListView.fillTitles(titleListAdapter);
		// Non-empty lists get a height sized to their row count; an empty list falls back to
		// wrap-content.
		if(tempItems != null && tempItems.size() > 0){
			AccountUtils.adjustListViewHeight(titleListView.getListView(), tempItems.size());
		}else{
			titleListView.getListView().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		titleListAdapter.notifyDataSetChanged();

	}

	/**
	 * 按所选菜单打开对应的交易页面
	 */
	private boolean openStockTrade(Stock stock) {
		// jump stays false, so the tab-change path at the end returns false.
		boolean jump = false;
		Bundle bundle = new Bundle();
		bundle.putSerializable("stock_key", stock);
		String menuId = "";
		// Masking keeps the high byte of the code type. For example, 7180 & 0xff00 gives 7168, so
		// 7180 takes this branch unless menuType is 3.
		if (7168 == (stock.getCodeType() & 0xff00)
                && menuType != 3) {
			if (ConfigManager2.getInstance().getTradeSysConfig()
					.getFunctionItem("1-21-30") == null) {
				ToastUtil.showToastById(R.string.hs_trade_this_unsupport_guzhuan_trade);
				return true;
			} else {
				Intent intent = new Intent();
                // Code type 7180 needs an extra function item check before its trade screen opens.
                if (stock.getCodeType() == 7180) {
                    if (ConfigManager2.getInstance().getTradeSysConfig()
							.getFunctionItem("") == null) {
                        ToastUtil.showToastById(R.string.hs_trade_this_unsupport_pre_stock_trade);
						return true;
					}
					// The intent carries holdStock, which is the same object as stock for the only
					// caller in this class.
					intent.putExtra("stock_key", holdStock);
					if (menuType == 0) {
                        ActivityRouter.openTradeActivity(getContext(), "", intent);
					} else if (menuType == 1) {
                        ActivityRouter.openTradeActivity(getContext(), "", intent);
					}
				} else {
					intent.putExtra("stock_key", holdStock);
					if (menuType == 0) {
						if (stock.getCode().startsWith("42")
								|| stock.getCode().startsWith("40")) {
							ActivityRouter.openTradeActivity(getContext(),
                                    "", intent);
						} else {
                            ActivityRouter.openTradeActivity(getContext(), "", intent);
						}
					} else if (menuType == 1) {
						if (stock.getCode().startsWith("42")
								|| stock.getCode().startsWith("40")) {
							ActivityRouter.openTradeActivity(getContext(),
                                    "", intent);
						} else {
							ActivityRouter.openTradeActivity(getContext(),
                                    "",
									intent);
						}
					}
				}
				// Every path through this branch returns true once a screen has opened or a toast
				// has been shown.
				return true;
			}
		} else if (menuType == 3) {
			// Menu column 3 clears the shared stock list and opens a page with the held stock,
			// returning false.
			ConfigManager2.getInstance().setStockList(
					(List) null);
			Intent intent = new Intent();
			intent.putExtra("stock_key", holdStock);
			ActivityNavigator.startPageWithIntent(context, "", intent);
			return false;
		}
		// Only columns 0 and 1 map to a menu id; any other value changes tab with an empty id.
		switch (menuType) {
		case 0:
            menuId = "1-21-4-1";
			break;
		case 1:
            menuId = "1-21-4-2";
			break;
		}
		// The bundle under stock_key hands the looked-up stock to the target tab.
		getController().onTabChange(menuId, bundle);
		return jump;
	}

	protected void handleMenuAction(int position, int menuAction) {
		// Column 2 opens the detail dialog and column 4 opens cost editing, both without a network
		// call; any other column is stored in actionType and triggers a stock lookup.
		boolean showDialog = false;
		boolean modifyCost = false;
		int tempActionType = 0;
		// 把当前信息存起来,备用
		columnBusiness.setIndex(position);
		// 详细筹码
		if (menuAction == 2) {
			showDialog = true;
			// 修改成本
		} else if (menuAction == 4) {
			modifyCost = true;
		} else {
			tempActionType = menuAction;
		}

		if (showDialog) {
			showDetailDialog(position);
			return;
		}
		if (modifyCost) {
			openModifyCost();
			return;
		}

		// actionType is updated only on the lookup path, so the detail and cost actions leave the
		// previous value in place.
		actionType = tempActionType;
		// 查询证券信息
		queryStockInfo();
	}

	/**
	 * 显示详细筹码对话框
	 */
	protected void showDetailDialog(int row) {
		// The dialog is created once and reused, reloaded with the selected row each time.
		if (null == detailDialog) {
			detailDialog = new TradeDetailDialog(getContext());
		}
		final ColumnIndexBusiness business = columnBusiness;
		detailDialog.loadDetail(business, row);

		String hold_to_histroy = ConfigManager2.getInstance()
				.getPreferences()
				.getString("trade_hold_to_histroy_deal");
		// Only when this preference is "1" does the dialog get an intent to search history for the
		// row's stock code.
		if (hold_to_histroy.equals("1")) {
			Intent intent = new Intent();
			intent.putExtra("search_fuction_name",
					"\u5386\u53f2\u6210\u4ea4\u660e\u7ec6");
			intent.putExtra("search_id",
                    "");
			intent.putExtra("search_code",
					columnBusiness.getString("stock_code"));

			detailDialog.setSearchIntent(intent);
		}

		detailDialog.show();
	}

	/**
	 * 成本修改
	 */
	private void openModifyCost() {
		// Every value comes from the row that handleMenuAction selected on columnBusiness.
		String cbxx_name = columnBusiness.getString("stock_name");
		String cbxx_id = columnBusiness.getString("stock_code");
		String cbxx_exight = columnBusiness.getString("exchange_type");
		String cbxx_price = columnBusiness.getString("cost_price");
		String cbxx_account = columnBusiness.getString("stock_account");
		Intent intent = new Intent();
		intent.putExtra("stock_name", cbxx_name);
		intent.putExtra("stock_code", cbxx_id);
		intent.putExtra("exchange_type", cbxx_exight);
		intent.putExtra("cost_price", cbxx_price);
		intent.putExtra("stock_account", cbxx_account);
		intent.setClass(context, ModifyCostPriceActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Menu column that started the current stock lookup; 3 shows a progress dialog in
	 * queryStockInfo.
	 */
	protected int actionType = 0;

	/**
	 * Column of the last menu tap, set before handleMenuAction runs; openStockTrade chooses its
	 * route from it.
	 */
	protected int menuType = 0;

	/**
	 * 根据当前所选holdPosition和codとexchangeType合成一支股票，查询出此股票
	 */
	protected void queryStockInfo() {
		// The dialog shown here is dismissed by the exchange-stock reply handler.
		if (3 == actionType) {
			((AbstractTradeActivity) context).showProgressDialog();
		}
		// exchangeType is captured before sending, so the reply is filtered to the tapped row's
		// exchange.
		exchangeType = columnBusiness.getString("exchange_type");
		TradeRequests.sendMacs(networkHandler, 0,
				columnBusiness.getString("stock_code"));
	}

	/**
	 * Returning true adds the fifth menu column in initData; subclasses can override it to drop
	 * that column.
	 */
	protected boolean hasExtraColumn() {
		return true;
	}

}
