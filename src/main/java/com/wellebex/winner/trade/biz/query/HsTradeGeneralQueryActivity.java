/*
 * Shows one configurable trade query as a titled list and handles row actions on it.
 * onWellebexInitPage builds a query business from the activity id and fills its shared
 * requestPacket. onResume then either asks for the risk grade first or calls initListAndQuery,
 * which makes a fresh adapter and sends the query. responseHandler receives every reply: it
 * filters rows per activity or function id, fills the adapter and titles, and sets reachedEnd on a
 * short page. A row menu opens a cancel confirmation that sends a fund sign status request, and a
 * row tap opens a detail dialog that reads resultPacket, the last reply.
 */
package com.wellebex.winner.trade.biz.query;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.general.ClientInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleListView;
import com.wellebex.winner.trade.biz.query.view.TitleListViewAdapter;
import com.wellebex.winner.trade.constants.TimeMessages;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.RefreshAnimationUtils;
import com.wellebex.winner.trade.views.TradeDetailDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HsTradeGeneralQueryActivity extends AbstractTradeActivity implements View.OnClickListener {

	/**
	 * Built from the activity id by the factory; when it is a TradeGeneralQuery it also supplies
	 * the request params, the date-search flag, the custom-query flag and the sub function number.
	 */
	private TradeQueryBusiness queryBusiness;

	private TradeDateSearchView dateSearchView;

	private TitleListView titleListView;

	/**
	 * When the packet's function id equals this value, fillDateRange's caller adds market_flag
	 * "1".
	 */
	private final int marketFunctionId = 333;

	/**
	 * Written as sort_direction into the packet on every fillDateRange call.
	 */
	private final String sortDirection = "1";

	/**
	 * Looked up only when isConfigValueEmptyH holds, and otherwise stays null; onClick reads it
	 * for prodCode.
	 */
	private EditText stockCodeEdit;

	/**
	 * A reply that leaves the adapter with fewer rows than this sets reachedEnd.
	 */
	private static int pageSize = 20;

	/**
	 * Last reply body wrapped as a ColumnIndexBusiness; the row menu and detail dialog read from
	 * it, and some reply and detail paths delete rows from it with filters that parallel those
	 * applied to the shown list.
	 */
	private BizDataPacket resultPacket;

	/**
	 * Created on the first row tap and reused for later taps, so settings made on it carry over.
	 */
	private TradeDetailDialog detailDialog;

	/**
	 * Taken from isDateJug; when true, the date view is shown and initListAndQuery requires a
	 * valid range before querying.
	 */
	private boolean hasDateSearch;

	/**
	 * Taken from isNeedRefresh; when true, TradeGeneralQuery drives pagination, handles replies
	 * and holds the current packet.
	 */
	private boolean usesCustomQuery;

	/**
	 * Intent extra "query_flag"; under config G it picks the business_flag and sub function in
	 * sendQuery, and "fen_type" also filters replies.
	 */
	private String queryFlag;

	/**
	 * Intent extra "search_code", inserted into the packet as stock_code.
	 */
	private String searchCode;

	/**
	 * Copied from the stock code box on a query click and sent as prod_code for activity
	 * 1-21-21-1-2.
	 */
	private String prodCode;

	/**
	 * Sub function number; when non-null, sendQuery and resendQuery send with it through sendFull
	 * and skip refilling the dates.
	 */
	private String queryKey;

	/**
	 * Risk info from a 272 or 415 reply; when it is empty the activity finishes, and when it is
	 * "1" one reply branch keeps only matching rows.
	 */
	private CharSequence minRankFlag;

	/**
	 * 查询请求包
	 */
	private BizDataPacket requestPacket;

	/**
	 * listview的适配器
	 */
	private TitleListViewAdapter adapter;

	/**
	 * 当前日期
	 */
	private String today;

	/**
	 * 是否是首次加载
	 */
	private boolean firstLoad = true;

	/**
	 * Reset to 0 together with reachedEnd after a 7437 reply.
	 */
	private int statusCode = 0;
	
	// 是否已到当前查询的尾部
	private boolean reachedEnd = false;

	/**
	 * Inflates into getMainLayout() rather than the contentLayout argument.
	 */
	@Override
	protected void onSetContentView(Context context, ViewGroup contentLayout) {
		View.inflate(context, R.layout.trade_general_query_activity, getMainLayout());
	}

	/**
	 * Adds a refresh button to the header and makes it visible only for function 401 or 402; if
	 * requestPacket is still null when this runs, the visibility is left as set by setButtons.
	 */
	@Override
	protected void createTitleView() {
		super.createTitleView();
		mHeaderView
				.setButtons(1, new HeaderTypeName(
						"head_btn_refresh", null));
		if (requestPacket != null) {
			int functionId = requestPacket.getFunctionId();
			if (functionId == 401 || functionId == 402) {
				mHeaderView.setButtonVisibility("head_btn_refresh", View.VISIBLE);
			}
		}
	}

	/**
	 * The refresh button uses resendQuery, which keeps the current rows until the reply replaces
	 * them.
	 */
	@Override
	public void onHeaderClick(String id) {
		super.onHeaderClick(id);
		if ("head_btn_refresh".equals(id)) {
			RefreshAnimationUtils.startRefreshAnimation(mHeaderView
					.findViewWithTag("head_btn_refresh"));
			resendQuery();
		}
	}

	/**
	 * Copies the business's configured params into requestPacket and derives the dates. A
	 * start_date or begin_date key whose configured value is the literal "end_date" sets all three
	 * date keys to today in yyyyMMdd. Otherwise the begin date comes from the date view with
	 * dashes removed, so "yyyy-MM-dd" becomes eight digits. Any other key is copied as is. When
	 * both date cases write end_date, the map's iteration order decides which write wins.
	 */
	private void fillDateRange() {
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		today = formatter.format(date);
		Map<String, String> param = ((TradeGeneralQuery) queryBusiness).getParams();
		if (param != null) {
			for (Map.Entry<String, String> entry : param.entrySet()) {
				if (entry.getKey().equals("start_date") || entry.getKey().equals("begin_date")) {
					if (entry.getValue().equals("end_date")) {
						requestPacket.insertString("start_date", today);
						requestPacket.insertString("begin_date", today);
						requestPacket.insertString("end_date", today);
					} else {
						requestPacket.insertString("start_date", dateSearchView.getBeginDate().replace("-", ""));
						requestPacket.insertString("begin_date", dateSearchView.getBeginDate().replace("-", ""));
					}
					continue;
				}
				if (entry.getKey().equals("end_date")) {
					requestPacket.insertString("end_date", dateSearchView.getEndDate().replace("-", ""));
					continue;
				}
				requestPacket.insertString(entry.getKey(), entry.getValue());
			}
		}
		// Set even when the params map is null, so every refill carries the sort direction.
		requestPacket.insertString("sort_direction", sortDirection);
	}

	/**
	 * 清除干扰查询的字段
	 */
	private void clearQueryFields(BizDataPacket packet) {
		packet.insertString("serial_no", "");
		packet.insertString("prod_code", "");
		packet.insertString("query_type", "0");
	}

	/**
	 * Writes both begin_date and start_date because configured queries use either key. The first
	 * callback after initListAndQuery sets firstLoad only clears the flag; each later callback
	 * empties the list and sends the packet again.
	 */
	private TradeDateSearchView.OnDateSearchListener dateSearchListener = new TradeDateSearchView.OnDateSearchListener() {
		@Override
		public void onDateSearch(String beginDate, String endDate, int days) {
			if (requestPacket != null) {
				requestPacket.insertString("begin_date", beginDate.replace("-", ""));
				requestPacket.insertString("start_date", beginDate.replace("-", ""));
				requestPacket.insertString("end_date", endDate.replace("-", ""));
				if (HsTradeGeneralQueryActivity.this.firstLoad) {
					firstLoad = false;
				} else {
					if (adapter != null) {
						adapter.setRows(null);
						adapter.notifyDataSetChanged();
					}
					TradeRequests.sendDecorated(requestPacket, responseHandler, true);
				}
			}
		}
	};

	/**
	 * Runs the list init on every resume. Under the app-type check, with function 7413 and no rank
	 * known yet, it fetches the risk grade first, and the 272 reply calls initListAndQuery.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if ("hxzq".equals(ConfigManager2.getInstance().getAppType()) && requestPacket.getFunctionId() == 7413 
				&& TextUtils.isEmpty(minRankFlag)) {
			queryRiskGrade();
		}else{
			initListAndQuery();
		}
	}

	/**
	 * The factory result must provide a packet; without one the page shows a toast and finishes
	 * before any view is configured. The date view and list are wired before this check.
	 */
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// The top refresh row is shown only for activity 1-21-21-1-2, and the query and refresh
		// buttons are wired only under config H.
		if (CommonUtils.isConfigValueEmptyH()) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.top_refresh);
			if (getActivityId().equals("1-21-21-1-2")) {
				layout.setVisibility(View.VISIBLE);
			}
			stockCodeEdit = (EditText) findViewById(R.id.stock_code);
			Button queryButton = (Button) findViewById(R.id.query);
			Button refreshButton = (Button) findViewById(R.id.refresh);
			queryButton.setOnClickListener(this);
			refreshButton.setOnClickListener(this);
		}
		queryFlag = getIntent().getStringExtra("query_flag");
		searchCode = getIntent().getStringExtra("search_code");
		dateSearchView = (TradeDateSearchView) findViewById(R.id.date_search);
		titleListView = (TitleListView) findViewById(R.id.trade_titlelist);
		titleListView.setOnItemMenuClickListener(itemMenuListener);
		dateSearchView.setOnDateSearchListener(dateSearchListener);
		queryBusiness = TradeBusinessFactory.createQueryBusiness(getActivityId());
		requestPacket = queryBusiness.getPacket();
		if (requestPacket == null) {
			ToastUtil.showShortToast(getString(R.string.hs_trade_func_id_no_set_or_err));
			finish();
			return;
		}
		// Businesses that are not TradeGeneralQuery skip all of this, so their packet gets no
		// dates or extras and queryKey stays null.
		if (queryBusiness instanceof TradeGeneralQuery) {
			hasDateSearch = ((TradeGeneralQuery) queryBusiness).isDateJug();
			usesCustomQuery = ((TradeGeneralQuery) queryBusiness).isNeedRefresh();
			if (hasDateSearch) {
				// 显示查询框
				dateSearchView.setVisibility(View.VISIBLE);
				dateSearchView.setFocusable(true);
				dateSearchView.setFocusableInTouchMode(true);
				dateSearchView.requestFocus();
			} else {
				dateSearchView.setVisibility(View.GONE);
			}
			// Runs after dateSearchView is looked up, because fillDateRange reads its dates.
			fillDateRange();
			if (requestPacket.getFunctionId() == marketFunctionId) {
				requestPacket.insertString("market_flag", "1");
			}

			if (requestPacket.getFunctionId() == 402 && "1-21-4-31".equals(getActivityId())) {
				requestPacket.insertString("query_mode", "2");
			}

			String stockType = getIntent().getStringExtra("stock_type");
			// stock_type from the intent is passed on only for functions 414 and 406.
			if (stockType != null && (requestPacket.getFunctionId() == 414 || requestPacket.getFunctionId() == 406)) {
				requestPacket.insertString("stock_type", stockType);
			}

			if (searchCode != null) {
				requestPacket.insertString("stock_code", searchCode);
			}

			queryKey = ((TradeGeneralQuery) queryBusiness).getSubFunctionNo();
		}
		
		titleListView.setNoDataIvBackGround();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Drops queued replies and callbacks so nothing updates the list while paused; onResume
		// queries again anyway.
		responseHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * The reply is matched by function id 272 at the top of responseHandler, under config M.
	 */
	private void queryRiskGrade() {
		BizDataPacket packet = new BizDataPacket(103, 272);
		RequestHelper.sendRequest(packet, responseHandler);
	}

	/**
	 * Sends the shared packet, with branches checked in this order: config L clears the rows
	 * first, then queryKey, then a date refill with either custom pagination or, under config G,
	 * extras chosen by queryFlag. For example "open_type" adds business_flag "1" and sends with
	 * sub "01", and "fen_type" adds "29" with "02". Fields inserted here stay in requestPacket for
	 * later sends.
	 */
	private void sendQuery() {

		if (CommonUtils.isConfigValueEmptyL()) {
			adapter.setRows(null);
			adapter.notifyDataSetChanged();
			if (requestPacket.getFunctionId() == 7413)
				requestPacket.insertString("prodcode_kind", "1");
		}
		if (queryKey != null) {
			TradeRequests.sendFull(requestPacket, responseHandler, true, queryKey);
		} else {
			fillDateRange();
			// The custom business adds its own params before each paginated send.
			if (usesCustomQuery) {
				((TradeGeneralQuery) queryBusiness).fillRequestParams(requestPacket);
				TradeRequests.sendDecorated(requestPacket, responseHandler, true);
			} else {
				if (CommonUtils.isConfigValueEmptyG()) {
					// A blank or unrecognised queryFlag sends the packet unchanged.
					if (CommonUtils.isBlank(queryFlag)) {
						TradeRequests.sendDecorated(requestPacket, responseHandler, true);
					} else if (queryFlag.equals("open_type")) {
						requestPacket.insertString("business_flag", "1");
						TradeRequests.sendFull(requestPacket, responseHandler, true, "01");
					} else if (queryFlag.equals("fen_type")) {
						requestPacket.insertString("business_flag", "29");
						TradeRequests.sendFull(requestPacket, responseHandler, true, "02");
					} else if (queryFlag.equals("query_type")) {
						requestPacket.insertString("query_type", "1");
						TradeRequests.sendDecorated(requestPacket, responseHandler, true);
					} else {
						TradeRequests.sendDecorated(requestPacket, responseHandler, true);
					}
				} else {
					// Without config G, some activities under config H add one fixed field before
					// the send.
					if (CommonUtils.isConfigValueEmptyH()) {
						if (getActivityId().equals("1-21-5-7")) {
							requestPacket.insertString("action_in", "0");
						}
						if (getActivityId().equals("1-21-17-1")) {
							requestPacket.insertString("ofund_type", "m");
						}
						if (getActivityId().equals("1-21-21-1-2")) {
							requestPacket.insertString("prod_code", prodCode);
						}
					}
					TradeRequests.sendDecorated(requestPacket, responseHandler, true);
				}
			}
		}
	}

	/**
	 * Repeats the send without sendQuery's per-flag extras; fields inserted earlier still stay in
	 * the packet.
	 */
	private void resendQuery() {
		if (queryKey != null) {
			TradeRequests.sendFull(requestPacket, responseHandler, true, queryKey);
		} else {
			fillDateRange();
			TradeRequests.sendDecorated(requestPacket, responseHandler, true);
		}
	}

	/**
	 * A new adapter is made on each call, so earlier rows are discarded. With date search on, an
	 * invalid range shows a toast and sends nothing.
	 */
	private void initListAndQuery() {
		if (requestPacket.getFunctionId() == 10454) {
			clearQueryFields(requestPacket);
		}
		firstLoad = true;
		if (requestPacket != null) {
			adapter = new TitleListViewAdapter(this);
			adapter.setFunctionId(requestPacket.getFunctionId());
			titleListView.setAdapter(adapter);
			if (hasDateSearch) {
				if (!dateSearchView.search()) {
					ToastUtil.showShortToast(TimeMessages.timeRangeError);
					return;
				}
			}
			// In custom mode queryBusiness is replaced with the factory result for an empty id and
			// cast to TradeGeneralQuery; its pagination callback calls sendQuery once per page.
			if (usesCustomQuery) {
				queryBusiness = TradeBusinessFactory.createQueryBusiness("");
				((TradeGeneralQuery) queryBusiness).bindListView(titleListView, itemMenuListener);
				((TradeGeneralQuery) queryBusiness).startPagination(new TradeGeneralQuery.PaginationCallback() {
					@Override
					public void sendPaginationPage() {
						sendQuery();
					}
				});
			} else {
				sendQuery();
			}
		}
	}

	/**
	 * Positions the packet that backs the list at the chosen row, taken from the custom business
	 * or from resultPacket, before opening the cancel dialog, which reads fund fields from that
	 * row.
	 */
	private OnItemMenuClickListener itemMenuListener = new OnItemMenuClickListener() {
		@Override
		public void onItemMenu(TitleListViewAdapter listViewAdapter, MenuItem2 menu, final int index, int clickItem) {
			final ColumnIndexBusiness bizPacket;
			if (usesCustomQuery) {
				if (queryBusiness instanceof TradeGeneralQuery) {
					bizPacket = ((TradeGeneralQuery) queryBusiness).getCurrentPacket();
					bizPacket.setIndex(index);
				} else {
					bizPacket = null;
				}
			} else {
				bizPacket = (ColumnIndexBusiness) resultPacket;
				bizPacket.setIndex(index);
			}
			showEcontractCancelDialog(index, bizPacket);
		}

		// Sizes the reused dialog to 280 by 570 dp on each tap. In custom mode a null current
		// packet returns before the dialog is shown.
		@Override
		public void onItem(int position) {
			if (detailDialog == null) {
				detailDialog = new TradeDetailDialog(HsTradeGeneralQueryActivity.this);
			}

			WindowManager.LayoutParams p = detailDialog.getWindow().getAttributes();
			p.height = CommonUtils.dpToPx(570.0F);
			p.width = CommonUtils.dpToPx(280.0F);
			detailDialog.getWindow().setAttributes(p);

			detailDialog.setTitleText("详情");
			if (usesCustomQuery) {
				if (queryBusiness instanceof TradeGeneralQuery) {
					ColumnIndexBusiness par = ((TradeGeneralQuery) queryBusiness).getCurrentPacket();
					if (par == null) {
						return;
					}
					detailDialog.loadDetail(par, position);
				}
			} else {
				// Iterates from the last row down so deleting row i does not shift rows not yet
				// visited; the kept flag is "44143" under config C and otherwise "143", in line
				// with the reply handler's "143" list filter.
				if ("1-21-17-13".equals(getActivityId())) {
					for (int i = resultPacket.getRowCount() - 1; i >= 0; i--) {
						resultPacket.setIndex(i);
						if(CommonUtils.isConfigValueEmptyC()){
							if(!resultPacket.getString("business_flag").equals("44143")){
								resultPacket.deleteRow(i);
								resultPacket.beforeFirst();
							}
						}else{
							if(!"143".equals(resultPacket.getString("business_flag"))){
								resultPacket.deleteRow(i);
								resultPacket.beforeFirst();
							}
						}
					}
				}
				detailDialog.loadDetail((ColumnIndexBusiness) resultPacket, position);

				// When the preference is "1", the dialog gets an intent for the 1-21-30-15 search
				// with stock_code read from resultPacket's current row.
				if ("1-21-30-14".equals(getActivityId())) {
					if(ConfigManager2.getInstance().getPreferences().getString("trade_hold_to_histroy_deal").equals("1")){
						Intent intent = new Intent();
						intent.putExtra("title_name", "历史成交明细");
						intent.putExtra("search_fuction_name", "历史成交明细");
						intent.putExtra("search_id", "1-21-30-15");
						intent.putExtra("search_code", resultPacket.getString("stock_code"));
						detailDialog.setSearchIntent(intent);
					}
				}
			}

			// The close-position mode is set only for this activity; other activities keep
			// whatever mode the reused dialog last had.
			if (getActivityId()!=null && getActivityId().equals("1-21-24-2-3")) {
				if(ConfigManager2.getInstance().getPreferences().getString("option_hold_detail_pingcang").equals("1")){
					detailDialog.setPingCangMode(true);
				}else{
					detailDialog.setPingCangMode(false);
				}
			}
			detailDialog.show();
		}
	};

	/**
	 * Checks replies in a fixed order: a 272 reply under config M, then the error state, then
	 * functions 7437 and 415, then activity 1-21-9-8-3, then custom mode, and last the default
	 * list fill.
	 */
	private NetworkEventHandler responseHandler = new NetworkEventHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			final INetworkEvent event = (INetworkEvent) msg.obj;
			// This check comes before the error test, so the risk grade reply is handled whatever
			// its return code.
			if(event.getFunctionId() == 272 && CommonUtils.isConfigValueEmptyM()){
				BizDataPacket packet = new BizDataPacket(event.getMessageBody());
				minRankFlag = packet.getString("min_rank_flag");
				if (TextUtils.isEmpty(minRankFlag)) {
					ToastUtil.showToastById(R.string.hs_trade_user_risk_grade_check_fail);
					finish();
				} else {
					initListAndQuery();
				}
				return;
			}
			// A reply fails on a non-zero return code or an error number other than "0"; the error
			// image and toast are posted to the UI thread.
			if (event.getReturnCode() != 0 || !"0".equals(event.getErrorNo())) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						titleListView.setErrorIvBackGround();
						ToastUtil.showShortToast(event.getErrorInfo());
					}
				});
			} else if (event.getFunctionId() == 7437) {
				ToastUtil.showShortToast(getString(R.string.hs_trade_unsigned_sus));
				statusCode = 0;
				reachedEnd = false;
				/*
				 * 重新查询合同解约的合同
				 */
				resendQuery();
			} else if (event.getFunctionId() == 415) {
				ClientInfoQuery query = new ClientInfoQuery(event.getMessageBody());
				minRankFlag = query.getRiskInfo();
				if (TextUtils.isEmpty(minRankFlag)) {
					ToastUtil.showShortToast(getString(R.string.hs_trade_user_risk_grade_check_fail));
					finish();
				} else {
					resendQuery();
				}
			} else if (!CommonUtils.isBlank(getActivityId()) 
					&& "1-21-9-8-3".equals(getActivityId())) {
				applyQueryResult(event);
			} else if (usesCustomQuery) {
				// In custom mode TradeGeneralQuery parses and shows the reply itself.
				if (queryBusiness != null) {
					((TradeGeneralQuery) queryBusiness).handleReply(event);
				}
			} else {
				if (queryBusiness != null) {
					List<QueryItem> list = queryBusiness.getItems(event);
					// An empty reply still shows the titles, stops the pull-to-refresh and
					// switches to the no-data image.
					if (list == null || list.size() <= 0) {
						adapter.setRows(null);
						adapter.notifyDataSetChanged();
						titleListView.getPullToRefreshListView().onRefreshComplete();
						adapter.setTitleData(queryBusiness.getTitle());
						titleListView.fillTitles(adapter);
						titleListView.setNoDataIvBackGround();
						return;
					}
					List<QueryItem> newList = new ArrayList<QueryItem>();
					resultPacket = new ColumnIndexBusiness(event.getMessageBody());
					// For function 7410 under config G with "fen_type", only business_flag "29"
					// rows are kept in the packets, and only items whose summary is "29" are
					// shown.
					if (event.getFunctionId() == 7410 && CommonUtils.isConfigValueEmptyG()) {
						if(CommonUtils.isConfigValueEmptyG() && queryFlag != null && queryFlag.equals("fen_type")){
							for(int i = requestPacket.getRowCount() - 1 ; i >= 0 ; i--){
								requestPacket.setIndex(i);
								if(!requestPacket.getString("business_flag").equals("29")){
									requestPacket.deleteRow(i);
								}
							}
						}
						if(queryFlag != null && queryFlag.equals("fen_type")){
							for(int i = resultPacket.getRowCount() - 1 ; i >= 0 ; i--){
								resultPacket.setIndex(i);
								if(!resultPacket.getString("business_flag").equals("29")){
									resultPacket.deleteRow(i);
								}
							}
						}
						for (QueryItem item : list) {
							if (queryFlag != null && queryFlag.equals("fen_type")) {
								if (item.getSummary().equals("29")) {
									newList.add(item);
								}
							} else {
								newList.add(item);
							}
						}
						adapter.setRows(newList);
					} else if ("1-21-17-13".equals(getActivityId())) {
						for (QueryItem item : list) {
							if ("143".equals(item.getSummary())) {
								newList.add(item);
							}
						}
						adapter.setRows(newList);
					} else if ("hxzq".equals(ConfigManager2.getInstance().getAppType()) && event.getFunctionId() == 7413){
						// When the rank is "1", items whose fifth cell does not start with the
						// low-risk label are removed; i-- makes the loop re-check the element that
						// moves into slot i.
						for (int i = 0; i < list.size(); i++) {
							QueryItem queryItem = list.get(i);
							if ("1".equals(minRankFlag) && !queryItem.getCell5().getText().startsWith("低风险")) {
								list.remove(i); 
								i--;
							}
						}
						adapter.setRows(list); // 限制显示当前等级对应的 低风险 业务
					} else {
						// For these activities only rows with exchange_type (or item remark) "9"
						// or "A" are kept.
						if (getActivityId().equals("1-21-30-10")
								|| getActivityId().equals("1-21-30-11")
								|| getActivityId().equals("1-21-30-16")
								|| getActivityId().equals("1-21-30-17")
								|| getActivityId().equals("1-21-30-14")
								|| getActivityId().equals("1-21-30-15")
								|| getActivityId().equals("1-21-30-18")
								|| getActivityId().equals("1-21-30-19")
								|| getActivityId().equals("1-21-30-7")) {
							for (int i = resultPacket.getRowCount() - 1; i >= 0; i--) {
								resultPacket.setIndex(i);
								if (!resultPacket.getString("exchange_type").equals("9") && !resultPacket.getString("exchange_type").equals("A")) {
									resultPacket.deleteRow(i);
									resultPacket.beforeFirst();
								}
							}
							for (QueryItem item : list) {
								if (item.getRemark().equals("9") || item.getRemark().equals("A")) {
									newList.add(item);
								}
							}
							adapter.setRows(newList);
						} else
							adapter.setRows(list);
					}
					adapter.setTitleData(queryBusiness.getTitle());
					// Two title columns go in each list column, rounded up: 7 title columns give 4
					// and 6 give 3.
					if (queryBusiness.getTitle() != null) {
						if (queryBusiness.getTitle().getColumnCount() % 2 == 0) {
							adapter.setColumnCount(queryBusiness.getTitle().getColumnCount() / 2);
						} else {
							adapter.setColumnCount((queryBusiness.getTitle().getColumnCount() + 1) / 2);
						}
					}
					adapter.setFunctionId(event.getFunctionId());
					titleListView.setFunctionId(event.getFunctionId());
					titleListView.fillTitles(adapter);
					adapter.notifyDataSetChanged();
					// Fewer rows than pageSize means the last page was reached, for example 13
					// rows against 20.
					if (adapter.getCount() < pageSize) {
						reachedEnd = true;
					}
					titleListView.getPullToRefreshListView().onRefreshComplete();
				}
			}
		}

		@Override
		public void error(INetworkEvent event) {
			super.error(event);
		}

		@Override
		public void errorResult() {
		}
	};

	/**
	 * Both buttons are wired only under config H. Query stores the typed code as prodCode and
	 * clears the rows before sending; refresh sends with the current prodCode.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.query == id) {
			prodCode = stockCodeEdit.getText().toString();
			adapter.setRows(null);
			sendQuery();
		}
		if (R.id.refresh == id) {
			sendQuery();
		}
	}

	/**
	 * 显示撤销合同的对话框
	 */
	private void showEcontractCancelDialog(final int index, final ColumnIndexBusiness bizPacket) {
		String promptConfigValue = ConfigManager2.getInstance().getPreferences().getString("econtract_cancel_prompt");
		String dialogTitle = "解约协议";
		String dialogMsg;
		if (!CommonUtils.isBlank(promptConfigValue)) {
			dialogMsg = promptConfigValue;
		} else {
			dialogTitle = "合同解约";
			dialogMsg = getString(R.string.hs_trade_is_hetong_unsign);
		}
		DialogHelper.showSelectDialogTwoButtons(this, 
				dialogTitle, dialogMsg,
				"取消", new CommonSelectDialog.OnDialogClickListener() {
					@Override
					public void onClickListener(CommonSelectDialog dialog) {
						dialog.dismiss();
					}
				}, "确定", new CommonSelectDialog.OnDialogClickListener() {
					@Override
					public void onClickListener(CommonSelectDialog dialog) {
						TradeRequests.sendFundSignStatus(bizPacket.getString("fund_code"), 
								bizPacket.getString("fund_company"), "1", responseHandler);
						dialog.dismiss();
					}
				});
	}
	
	
	/**
	 * 按合同展期状态过滤后显示查询结果列表
	 */
	private void applyQueryResult(INetworkEvent event) {
		if(queryBusiness == null) 
			return;
		resultPacket = new ColumnIndexBusiness(event.getMessageBody());
		boolean result;
		for (int i = 0; i < resultPacket.getRowCount(); i++) {
			resultPacket.setIndex(i);
			String flag = resultPacket.getString("compact_postpone_status");
			if(!CommonUtils.isBlank(flag)
					&& !flag.equals("审批通过")
					&& !flag.equals("审批不通过")
					&& !flag.equals("已申请")){
				result = resultPacket.deleteRow(i);
				if (result) {
					i--;
				}
			}
		}
		queryBusiness.setStyle(event);
		List<QueryItem> rows = ((TradeGeneralQuery) queryBusiness)
				.parseItems((ColumnIndexBusiness) resultPacket, event.getFunctionId());
		adapter.setRows(rows);
		adapter.setTitleData(queryBusiness.getTitle());
		titleListView.fillTitles(adapter);
		adapter.notifyDataSetChanged();
		if (adapter.getCount() < pageSize) {
			reachedEnd = true;
		}
	}
	
}
