/*
 * Shows treasury reverse-repo debts split across two tabs, filling each row with a per-day count
 * fetched from the server and with yields computed from quote prices. Loading builds codeInfos for
 * every debt and sorts debts by code type into shDebts (tab 0) and szDebts (tab 1); the adapter
 * always points at one of these shared lists. The initial load and each tab switch send request
 * 308 for the current list. Its reply, through handler and handleEarningsResponse, stores earning
 * days and then triggers a quote request whose result fills the yields and refreshes the adapter.
 * While resumed, quote pushes update the current tab's yields in place, and tapping a row opens a
 * trade screen for that debt.
 */
package com.wellebex.trade.general.bond;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.macs.MacsPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.DebtInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.base.TradeHtmlActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.NationalDebtDataHelper;
import com.wellebex.winner.trade.views.indicator.OnTabChangeListener;
import com.wellebex.winner.trade.views.indicator.TabPageIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NationalDebtListActivity extends AbstractTradeActivity implements OnQuotePushListener {

	/**
	 * Picks between two bundled help pages depending on a configuration flag; onHeaderClick loads
	 * the chosen page in an HTML screen.
	 */
	public static final String HELPURL = CommonUtils.isConfigValueEmptyC() ? "file:///android_asset/national_debt_help/pages/index.html"
			: "file:///android_asset/TreasuryBondCashHelp/index.html";// 说明内容

	/**
	 * Caches one row's text views; it is created once per inflated row in createViewHolder and
	 * kept as the view's tag, so recycled rows skip findViewById.
	 */
	class DebtViewHolder {
		/**
		 * 债券名称
		 */
		TextView nameView;
		/**
		 * 债券代码
		 */
		TextView codeView;
		/**
		 * 逆回购收益率
		 */
		TextView nhReturnView;
		/**
		 * 委回购收益率
		 */
		TextView whReturnView;
		/**
		 * 收益(天收益)
		 */
		TextView earningsView;

	}

	// 请求的行情字段
	private static int[] quoteFieldIds = { 2, 49 };
	/**
	 * Holds a code entry for every loaded debt of any code type, in list order; it is sent in full
	 * with each quote request and returned by getCodeInfos.
	 */
	private List<CodeInfo> codeInfos = new ArrayList<CodeInfo>();
	// 存放沪深的各个品种数据
	private List<DebtInfo> szDebts = new ArrayList<DebtInfo>();
	/**
	 * shDebts gets code type 4355 and backs tab 0, while szDebts above gets 4611 and backs tab 1;
	 * the adapter holds these same list objects, so edits to them show after notifyDataSetChanged.
	 */
	private List<DebtInfo> shDebts = new ArrayList<DebtInfo>();
	// 逆回购品种列表的adapter
	private DebtAdapter adapter;

	/**
	 * Only 0 or 1; it selects which list the requests, responses, pushes and row clicks use.
	 */
	private int currentTab = 0;

	// 收益
	private TextView earningsView;

	@Override
	protected void onSetContentView(Context inflater, ViewGroup group) {
		View.inflate(inflater, R.layout.activity_nationaldebtlist, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		loadDebtData();
		initViews();
	}

	private void loadDebtData() {
		// 加载数据
		NationalDebtDataHelper.getInstance().initDebtList();
		List<DebtInfo> debts = NationalDebtDataHelper.getInstance().getDebtList();
		// Debts whose code type is neither 4611 nor 4355 still get a quote code but appear on no
		// tab.
		for (DebtInfo debt : debts) {
			// 用在实时行情
			codeInfos.add(new CodeInfo(debt.getCode(), debt.getCodeType()));
			// 分别放入两个列表
			if (4611 == debt.getCodeType()) {
				szDebts.add(debt);
			} else if (4355 == debt.getCodeType()) {
				shDebts.add(debt);
			}
		}

		// Sends the request for the current tab, which is tab 0 on first load.
		showCurrentList();
	}

	private void showCurrentList() {
		// 把对应的天数收益返回请求发出去
		if (currentTab == 0) {
			requestDayNumbers(shDebts);
		} else {
			requestDayNumbers(szDebts);
		}
	}

	/**
	 * 根据某个品种列表，请求它的每个品种收益等
	 */
	private void requestDayNumbers(List<DebtInfo> debts) {
		// Builds request 308 asking for one value per debt. marketType comes from the first debt
		// only, which works because each list holds a single code type. addDayNumber lists every
		// debt's day in list order, e.g. days 1, 2 and 7 give "1,2,7". An empty list sends no
		// marketType and an empty addDayNumber.
		MacsPacket mp = new MacsPacket(308);
		if (debts.size() > 0) {
			mp.insertString("marketType", Integer.toString(debts.get(0).getCodeType()));
		}
		
		mp.insertString("baseDate", "");				// 基础日期
		
		StringBuffer days = new StringBuffer();
		for(DebtInfo shDebt : debts){
			days.append(shDebt.getDay()+",");
		}
		
		// 如果未尾是','则删除
		if (days.length() > 0 && days.charAt(days.length() - 1) == ',') {
			days.deleteCharAt(days.length() - 1);
		}
		
		mp.insertString("addDayNumber", days.toString());
		// The reply arrives in handler under function id 308.
		TradeRequests.sendMacsPacket(mp, handler);
	}

	/**
	 * Tab 0 maps to shDebts and the 10万 earnings header, tab 1 to szDebts and the 1千 header. The
	 * adapter shows the new list at once with its old values, then a fresh 308 request refreshes
	 * the days and yields.
	 */
	private OnTabChangeListener tabChangeListener = new OnTabChangeListener() {

		@Override
		public void onPageSelected(int curTab) {
			switch (curTab) {
			case 0:
				currentTab = 0;
				earningsView.setText("10万收益(元)");
				adapter.setDebts(shDebts);
				adapter.notifyDataSetChanged();
				requestDayNumbers(shDebts); // 请求
				break;
			case 1:
				currentTab = 1;
				earningsView.setText("1千收益(元)");
				adapter.setDebts(szDebts);
				adapter.notifyDataSetChanged();
				requestDayNumbers(szDebts); // 请求
				break;

			default:
				break;
			}

		}
	};
	/**
	 * Only network events with function id 308 are acted on; other messages are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.obj instanceof INetworkEvent) {

				INetworkEvent event = (INetworkEvent) msg.obj;
				switch (event.getFunctionId()) {
				case 308:// 系统日期返回处理
					handleEarningsResponse(event);
					break;
				}
			}
		}
	};

	private void initViews() {
		TabPageIndicator tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		earningsView = (TextView) findViewById(R.id.tv_earnings);
		String[] tabText = new String[2];
		tabText[0] = "沪市(10万起)";
		tabText[1] = "深市(1千起)";
		// 两个页面
		tabIndicator.setSomeParam(tabChangeListener, null, null, tabText, tabText.length, this);
		adapter = new DebtAdapter(this, shDebts);

		// 品种列表
		ListView debtsListView = (ListView) findViewById(R.id.lv_nationaldebt_debt);

		// With this flag set, a footer row is added, so the list has one more position than the
		// adapter; the click handler skips that position.
		if (CommonUtils.isConfigValueEmptyG()) {
			View footerView = LayoutInflater.from(this).inflate(R.layout.listview_nationaldebtlist_footer, null);
			debtsListView = (ListView) findViewById(R.id.lv_nationaldebt_debt);
			debtsListView.addFooterView(footerView);
		}
		debtsListView.setAdapter(adapter);
		debtsListView.setOnItemClickListener(new ListView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Positions at or beyond the adapter count belong to the footer, which has no
				// debt.
				if (arg2 >= adapter.getCount()) {
					return;
				}
				Stock stock = new Stock();

				if (currentTab == 0) {

					stock.setCodeInfo(shDebts.get(arg2));
					stock.setStockName(shDebts.get(arg2).getStockName());

				} else {

					stock.setCodeInfo(szDebts.get(arg2));
					stock.setStockName(szDebts.get(arg2).getStockName());

				}

				Intent intent = new Intent(NationalDebtListActivity.this, NationalDebtActivity.class);
				intent.putExtra("stock_key", stock);
				intent.putExtra("tradeType", 1);

				// Passes the tapped debt's code, name and day label to the trade screen, opened
				// through ActivityRouter with a fixed key rather than startActivity.
				intent.putExtra("daysname", (currentTab == 0 ? shDebts : szDebts).get(arg2).getDaysName());
				ActivityRouter.openTradeActivity(NationalDebtListActivity.this, "1-21-65-1", intent);

			}

		});
	}

	@Override
	protected void createTitleView() {
		super.createTitleView();
		// Adds one header button tagged "head_text"; onHeaderClick matches that tag to open the
		// help page.
		HeaderTypeName explain = new HeaderTypeName("head_text", getResources().getString(R.string.explain));
		mHeaderView.setButtons(1, explain);
	}

	@Override
	public void onHeaderClick(String tag) {
		super.onHeaderClick(tag);
		if ("head_text".equals(tag)) {
			Intent intent = new Intent(this, TradeHtmlActivity.class);
			intent.putExtra("url", HELPURL);
			intent.putExtra("title_name", "说明");
			startActivity(intent);
		}
	}

	private void handleEarningsResponse(INetworkEvent event) {
		// Reads the reply row by row. Row 0's marketType decides which list the reply belongs to,
		// and row i is matched to that list's debt i by position, so rows must come back in
		// request order. A row counts only when its addDayNumber equals that debt's day.
		// Otherwise, or when shijiZhankuanDateNumber is not an integer, earning days become -1,
		// the sentinel shown as "--". A marketType matching neither list changes nothing but still
		// triggers the quote request.
		MacsPacket mp = new MacsPacket(event.getMessageBody());
		mp.setIndex(0);
		String type = mp.getString("marketType");
		
		// 上海
		if (type != null && type.equals(Integer.toString(4355))) {
			for (int i = 0; i < shDebts.size(); i++) {
				mp.setIndex(i);
				String dayNumber = mp.getString("addDayNumber");
				String dayEarnings = mp.getString("shijiZhankuanDateNumber");
				
				// 返回成功
				if (dayNumber != null && !dayNumber.equals("-") && Integer.parseInt(dayNumber) == shDebts.get(i).getDay()) {
					try {
						shDebts.get(i).setEarningDays(Integer.parseInt(dayEarnings));
					} catch (Exception e) {
						// 表示dayEarnings无法转int
						shDebts.get(i).setEarningDays(-1);
					}
				} else { // 返回失败
					shDebts.get(i).setEarningDays(-1);
				}
			}
		} else if (type != null && type.equals(Integer.toString(4611))) {
			for (int i = 0; i < szDebts.size(); i++) {
				mp.setIndex(i);
				String dayNumber = mp.getString("addDayNumber");
				String dayEarnings = mp.getString("shijiZhankuanDateNumber");
				
				// 返回成功
				if (dayNumber != null && !dayNumber.equals("-") && Integer.parseInt(dayNumber) == szDebts.get(i).getDay()) {
					try {
						szDebts.get(i).setEarningDays(Integer.parseInt(dayEarnings));
					} catch (Exception e) {
						// 表示dayEarnings无法转int
						szDebts.get(i).setEarningDays(-1);
					}
				} else { // 返回失败
					szDebts.get(i).setEarningDays(-1);
				}
			}
		}
		
		// 请求实时行情值
		// 并展示列表
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Requests quote fields for codeInfos, which covers both tabs, but the callback
				// updates only the list of the tab that is current when the callback runs.
				TradeRequests.sendQuoteFields(codeInfos, quoteFieldIds, new IQuoteResponse<List<Realtime>>() {

					@Override
					public void onResponse(QuoteResult<List<Realtime>> queryResult) {
						// On a nonzero error number, the list keeps its new earning days and old
						// yields and is not redrawn.
						if (queryResult.getErrorNo() != 0) {
							return;
						}
						final List<Realtime> realtimes = queryResult.getData();

						List<DebtInfo> debts = null;
						if (currentTab == 0) {
							debts = shDebts;

						} else {
							debts = szDebts;
						}
						for (int i = 0; i < debts.size(); i++) {
							DebtInfo debt = debts.get(i);
							// Matching uses indexOf, so it depends on a quote element's equals
							// accepting a DebtInfo; unmatched debts keep their earlier values.
							int realtimeIndex = realtimes.indexOf(debt);
							if (realtimeIndex != -1) {
								// 找到行情信息，并显示
								Realtime realtime = realtimes.get(realtimeIndex);

								// 委回购收益率 = 面值(上海：100000,深圳：1000)* 逆回购(或当前价(因为当前价肯定是逆回购价))/100/365*实际占款天数

								// 品种名称
								debt.setStockName(realtime.getStockName());
								
								// 逆回购率
								debt.setNhReturn(formatNhReturn(realtime.getNewPrice(), realtime.getPrevClosePrice()));
								// 委回购率
								String whReturnRate = "";

								// 上海
								if (debt.getCodeType() == 4355) {
									// Without a known day count (-1) the rate stays empty, and the
									// row shows it as "--".
									if (debt.getEarningDays() != -1) {
										whReturnRate = formatWhReturn(100000f, realtime.getNewPrice(), realtime.getPrevClosePrice(), debt.getEarningDays());
									}
								} else { // 深圳
									if (debt.getEarningDays() != -1) {
										whReturnRate = formatWhReturn(1000f, realtime.getNewPrice(), realtime.getPrevClosePrice(), debt.getEarningDays());
									}
								}

								debt.setWhReturn(whReturnRate);

							}
						}

						// 显示国债天数收益
						NationalDebtListActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Adapter notifications must run on the UI thread, so the redraw
								// is posted there.
								if (currentTab == 0) {
									adapter.setDebts(shDebts);
									adapter.notifyDataSetChanged();
								} else {
									adapter.setDebts(szDebts);
									adapter.notifyDataSetChanged();
								}
							}
						});
					}
				});

			}
		});

	}

	/**
	 * Formats the new price as a percentage with three decimals. It falls back to the previous
	 * close when the price is 0 and returns "--" when both are 0; e.g. (0, 2.5f) gives "2.500%".
	 */
	private String formatNhReturn(float nhReturn, float zhReturn) {
		DecimalFormat df = new DecimalFormat("#0.000");
		// 有逆回购值就显示逆回购，没有则显示昨收值
		// 逆回购
		if (nhReturn == 0) { // 逆回购为0
			if (zhReturn == 0) { // 昨收
				return "--";
			} else {
				// 昨收不为空
				return df.format(zhReturn) + "%";
			}

		} else {
			return df.format(nhReturn) + "%"; // 逆回购
		}
	}

	/**
	 * Computes mianzhi × rate / 100 / 365 × days. It uses the previous close when the rate is 0
	 * and returns "--" when both are 0. Example: 100000f, 2.5 and 1 day give 2500/365 = "6.849";
	 * with 1000f the result is "0.068".
	 */
	private String formatWhReturn(float mianzhi, float nhReturn, float zhReturn, int days) {
		DecimalFormat df = new DecimalFormat("0.000");
		if (nhReturn == 0) {
			if (zhReturn == 0) {
				nhReturn = 0;
			} else {
				nhReturn = zhReturn;
			}
		}

		if (nhReturn == 0) {
			return "--";
		}

		return df.format(mianzhi * nhReturn / 100 / 365 * days);
	}

	/**
	 * Shows whichever list object it was last given, without copying it, so edits to shDebts or
	 * szDebts appear once notifyDataSetChanged runs.
	 */
	private class DebtAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<DebtInfo> debts;

		public DebtAdapter(Context context, List<DebtInfo> debts) {
			this.inflater = LayoutInflater.from(context);
			this.debts = debts;
		}

		public void setDebts(List<DebtInfo> debts) {
			this.debts = debts;
		}

		@Override
		public int getCount() {
			return debts.size();
		}

		@Override
		public Object getItem(int position) {
			return debts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			DebtViewHolder holder;
			DebtInfo debt = debts.get(position);
			// Inflates a new row only when none is recycled; otherwise it reuses the holder stored
			// in the view's tag.
			if (convertView == null) {
				holder = new DebtViewHolder();
				v = createViewHolder(holder);
			} else {
			    v = convertView;
				holder = (DebtViewHolder) v.getTag();
			}
			bindViewHolder(debt, holder);

			return v;
		}

		private View createViewHolder(DebtViewHolder holder) {
			View v;
			v = inflater.inflate(R.layout.list_item_nationaldebt_child, null);
			holder.nameView = (TextView) v.findViewById(R.id.name);
			holder.codeView = (TextView) v.findViewById(R.id.code);
			holder.nhReturnView = (TextView) v.findViewById(R.id.nh_return);
			holder.whReturnView = (TextView) v.findViewById(R.id.wh_return);
			holder.earningsView = (TextView) v.findViewById(R.id.earnings);
			v.setTag(holder);
			return v;
		}

		private void bindViewHolder(DebtInfo debt, DebtViewHolder holder) {
			holder.nameView.setText(debt.getDaysName());
			holder.codeView.setText(debt.getCode());
			// Blank yields and a day count of -1 display "--"; a valid count is shown with the 天
			// suffix.
			holder.nhReturnView.setText(CommonUtils.isBlank(debt.getNhReturn()) ? "--" : debt.getNhReturn());
			holder.whReturnView.setText(CommonUtils.isBlank(debt.getWhReturn()) ? "--" : debt.getWhReturn());
			holder.earningsView.setText(debt.getEarningDays() == -1 ? "--" : Integer.toString(debt.getEarningDays()) + "天");

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pushes are received only between onResume and onPause.
		AutoPushUtil.registerAutoPush(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AutoPushUtil.unRegisterAutoPush(this);
	}

	/**
	 * Updates only the current tab's list. Pushes carry just the new price, so 0 is passed as the
	 * previous close. A price of 0 then shows "--" for both yields instead of falling back.
	 */
	@Override
	public void onReceivedPush(final List<QuotePushDataModel> models) {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (currentTab == 0) { // 更新上海逆回购数据
					for (int i = 0; i < shDebts.size(); i++) {
						DebtInfo debt = shDebts.get(i);
						int realtimeIndex = models.indexOf(debt);
						if (realtimeIndex != -1) {

							QuotePushDataModel realtime = models.get(realtimeIndex);
							// 只有当前价，所以传0进去即成
							debt.setNhReturn(formatNhReturn(realtime.getNewPrice(), 0));

							// 更新委回购(只能更新前价作为逆回购)
							String whReturnRate = "";
							if (debt.getEarningDays() != -1) {
								whReturnRate = formatWhReturn(100000f, realtime.getNewPrice(), 0, debt.getEarningDays());
							}
							debt.setWhReturn(whReturnRate);											
						}

					}
					// 更新上海列表
					adapter.setDebts(shDebts);
					adapter.notifyDataSetChanged();
				} else { //深圳数据
					for (int i = 0; i < szDebts.size(); i++) {
						DebtInfo debt = szDebts.get(i);
						int realtimeIndex = models.indexOf(debt);
						if (realtimeIndex != -1) {

							QuotePushDataModel realtime = models.get(realtimeIndex);
							// 只有当前价，所以传0进去即成
							debt.setNhReturn(formatNhReturn(realtime.getNewPrice(), 0));
							
							// 更新委回购(只能更新前价作为逆回购)
							String whReturnRate = "";
							if (debt.getEarningDays() != -1) {
								whReturnRate = formatWhReturn(1000f, realtime.getNewPrice(), 0, debt.getEarningDays());
							}
							debt.setWhReturn(whReturnRate);										}

					}
					// 更新深圳列表
					adapter.setDebts(szDebts);
					adapter.notifyDataSetChanged();
				}

			}
		});

	}
	
	
	@Override
	public List<CodeInfo> getCodeInfos() {
		// Returns the live list built in loadDebtData, covering debts of both tabs.
		return codeInfos;
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "国债逆回购";
	}
}
