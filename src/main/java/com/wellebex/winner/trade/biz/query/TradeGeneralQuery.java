/*
 * Builds the request packet for a configured trade query, turns reply packets into list rows plus
 * a header, and pages through results in a pull-to-refresh list. The config-key constructor reads
 * the config item once, through parseFunctionNo. That call fills dateJug, needRefresh, params and
 * subFunctionNo and yields the function number used by getPacket. For paging, bindListView must
 * run first, and startPagination stores the callback and fires the first request; each reply goes
 * to handleReply, which trims the extra row and redraws. Pull-up saves the current page and asks
 * for the next page; pull-down restores saved pages from memory. The handlers share currentPacket,
 * positionStr, pageStack and hasNextPage, and parsing shares title and bsNameCell.
 */
package com.wellebex.winner.trade.biz.query;

import android.text.TextUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.query.view.CellStyle;
import com.wellebex.winner.trade.biz.query.view.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;
import com.wellebex.winner.trade.biz.query.view.TitleListView;
import com.wellebex.winner.trade.biz.query.view.TitleListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 通用交易查询，支持分页
 */
public class TradeGeneralQuery implements TradeQueryBusiness {

	/**
	 * Invoked once by startPagination and again on each pull-up while a next page exists; the
	 * implementer sends the request, and fillRequestParams can supply its paging fields.
	 */
	public interface PaginationCallback {
		void sendPaginationPage();
	}

	// 查询参数
	private String style;
	private TitleColumns title;
	private boolean dateJug;
	private boolean needRefresh;
	private String params;
	private String subFunctionNo;
	private CellStyle entrustAmountCell;
	private CellStyle bsNameCell;

	/**
	 * Zero-length array used only as the monitor for the two refresh handlers.
	 */
	private byte[] lock = new byte[0];
	/**
	 * Pages left behind by pull-up, most recent on top; created in bindListView, so that call must
	 * come before any pull.
	 */
	private Stack<ColumnIndexBusiness> pageStack;
	/**
	 * position_str read from the last row of the current page; fillRequestParams sends an empty
	 * string while it is still null.
	 */
	private String positionStr;
	/**
	 * Requests ask for one row more than this, so a full extra row signals another page.
	 */
	private short pageSize = 20;
	private boolean hasNextPage;
	/**
	 * Latest reply or restored page; addCell also reads its withdraw_flag for function 10453.
	 */
	private ColumnIndexBusiness currentPacket;
	private int functionNo;
	private TitleListView listView;
	private PaginationCallback paginationCallback;
	// 配置项的key
	private String configKey;

	public TradeGeneralQuery() {
	}

	/**
	 * The key must name an item in the trade config item map, because parseFunctionNo reads that
	 * item's fields directly.
	 */
	public TradeGeneralQuery(String configKey) {
		this.configKey = configKey;
		this.functionNo = parseFunctionNo(ConfigManager2.getInstance()
				.getTradeSysConfig().getItemMap().get(configKey));
	}

	@Override
	public BizDataPacket getPacket() {
		// Without a config key the packet is always the fixed pair 103/401, whether or not a
		// session exists.
		if (TextUtils.isEmpty(configKey)) {
			return new ColumnIndexBusiness(103, 401);
		}
		// Zero means the config action had no numeric head; null then tells the caller there is
		// nothing to send.
		if (functionNo == 0
				|| ConfigManager2.getInstance().getSessionManager().getCurrentSession() == null) {
			return null;
		}
		// The order-way code depends on the session's account type: type 1 gives 5003 only for
		// function 10454, type 3 gives 112, type 4 gives 18, and any other type keeps 103; e.g.
		// type 3 with function 10454 gives (112, 10454).
		int orderWay = 103;
		int support = ConfigManager2.getInstance().getSessionManager().getCurrentSession()
				.getAccountTypeValue().getType();
		switch (support) {
		case 1:
			if (this.functionNo == 10454) {
				orderWay = 5003;
			}
			break;
		case 3:
			orderWay = 112;
			break;
		case 4:
			orderWay = 18;
			break;
		}
		return new ColumnIndexBusiness(orderWay, functionNo);
	}

	@Override
	public TitleColumns getTitle() {
		return title;
	}

	@Override
	public List<QueryItem> getItems(BizDataPacket packet) {
		// Always null; rows come only from the ColumnIndexBusiness and event overloads.
		return null;
	}

	@Override
	public List<QueryItem> getItems(ColumnIndexBusiness packet) {
		// Zero is only a placeholder, since parseItems takes the function id from the packet.
		return parseItems(packet, 0);
	}

	@Override
	public void setStyle(INetworkEvent event) {

		style = event.getStyle();
	}

	@Override
	public List<QueryItem> getItems(INetworkEvent event) {

		// Style is stored before parsing so the new header's column ids follow this event.
		style = event.getStyle();
		return parseItems(new ColumnIndexBusiness(event.getMessageBody()),
				event.getFunctionId());
	}

	/**
	 * Returns null for an error reply, a negative row count or no filled columns, and handleReply
	 * treats null as no data. Otherwise it rebuilds the header and makes one QueryItem per row.
	 */
	public List<QueryItem> parseItems(ColumnIndexBusiness packet,
			int functionId) {
		String errorNo = packet.getString("error_no");
		// The argument is overwritten here, so callers' value has no effect on the result.
		functionId = packet.getFunctionId();

		if (!TextUtils.isEmpty(errorNo) && !errorNo.equals("0")
				&& !errorNo.equals("")) {
			return null;
		}

		int rows = packet.getRowCount();
		if (rows < 0) {
			return null;
		}

		int[] columnNum = packet.getFilledRow2Columns();
		if (columnNum.length == 0) {
			return null;
		}

		Dataset set = packet.getDataset();
		String[] titleDatas;
		// Function 7431 keeps the first 6 columns and all others keep 8, but the array is still
		// sized by the column count, so a 10-column reply under 7431 leaves slots 6 to 9 null.
		int maxColumns = 0;
		if (functionId == 7431) {
			maxColumns = 6;
		} else {
			maxColumns = 8;
		}
		titleDatas = new String[columnNum.length];
		for (int i = 0; i < titleDatas.length; i++) {
			if (i >= maxColumns) {
				break;
			}
			titleDatas[i] = packet.getSecondRowValue(columnNum[i]);
		}
		// configKey为空串时使用固定的表头
        if ("".equals(configKey)) {
			titleDatas = new String[6];
			titleDatas[0] = "";
			titleDatas[1] = "";
			titleDatas[2] = "";
			titleDatas[3] = "";
			titleDatas[4] = "";
			titleDatas[5] = "";
		}

		// Rebuilt on every parse, so getTitle reflects the most recent packet.
		title = new TitleColumns(titleDatas);
		title.setColumnIds(style);
		List<QueryItem> items = new ArrayList<QueryItem>();
		// Rewinds the cursor, because the refresh handlers and handleReply leave it on the last
		// row through setIndex and deleteRow.
		packet.beforeFirst();
		if (packet.getRowCount() > 0) {
			while (packet.moveNext()) {
				QueryItem item = new QueryItem();
				// configKey为空串时按固定字段取值
				if ("".equals(configKey)) {
					String[] keys = { "fund_name", "fund_code", "date",
							"placeholder", "shares", "placeholder" };
					if (CommonUtils.isConfigValueEmptyG()) {
						String[] keysj8 = { "prod_name", "prod_code",
								"init_date", "placeholder", "occur_amount",
								"placeholder" };
						keys = keysj8;
					}
					item.setTitle(packet.getString("entrust_date"));
					for (String key : keys) {
						addCell(key, set.getString(key), item, functionId);
					}
				} else {
					// Applies the same 6/8 column cap as the header so row cells line up with
					// header columns.
					for (int i = 0; i < columnNum.length; i++) {
						int length = 0;
						if (functionId == 7431) {
							length = 6;
						} else {
							length = 8;
						}
						if (i >= length) {
							break;
						}
						// Row title source: exercise_date for 9123; when dateJug is set, init_date
						// for 28906 and 308, otherwise entrust_date with date_back as fallback.
						if (9123 == functionId) {// 功能号9123取行权日期作为标题
							item.setTitle(packet.getString("exercise_date"));
						}
						if (dateJug) {
							if (28906 == functionId || 308 == functionId) {
								item.setTitle(packet.getString("init_date"));
							} else {
								if (CommonUtils.isBlank(packet
										.getString("entrust_date"))) {
									item.setTitle(packet.getString("date_back"));
								} else {
									item.setTitle(packet
											.getString("entrust_date"));
								}
							}
						}
						// The column name, not the position, decides how addCell styles the
						// trimmed value.
						String text = packet.getValueAt(columnNum[i]).trim();
						String key = set.getColumnName(columnNum[i]);
						addCell(key, text, item, functionId);
					}
				}

				// 根据买卖方向设置交易类型的颜色
				String businessName = null;

				// Prefers the direction cell that addCell just created; otherwise falls back to
				// bs_name and then entrust_bs from the dataset.
				if (bsNameCell != null
						&& !CommonUtils.isBlank(bsNameCell.getText())) {
					businessName = bsNameCell.getText();
				} else {

					businessName = packet.getDataset().getString("bs_name");
					if (CommonUtils.isBlank(businessName)) {
						businessName = packet.getDataset().getString(
								"entrust_bs");
					}
				}

				// Recolours the direction cell, already added to the row, by substring matches on
				// the name: sell colour, buy colour, or main text colour.
				if (!TextUtils.isEmpty(businessName)) {
					if (businessName.contains("")
							|| businessName.contains("")) {	
						if (bsNameCell != null && !"".equals(bsNameCell.getText())) {
						bsNameCell.setTextColor(ConfigManager2.getInstance().getContext()
								.getResources().getColor(R.color.g6_entrust_sell ));
					}
					} else if (businessName.contains("")
							|| businessName.contains("")) {
						if (bsNameCell != null && !"".equals(bsNameCell.getText())) {
							bsNameCell.setTextColor(ConfigManager2
									.getInstance().getContext().getResources()
									.getColor(R.color.g5_entrust_buy));
						}
					} else {
						if (bsNameCell != null) {
							bsNameCell.setTextColor(ConfigManager2.getInstance()
									.getContext().getResources()
									.getColor(R.color.c3_text_main));
						}
					}
				}

				// Summary and remark come from business_flag and exchange_type of the current row.
				item.setSummary(packet.getString("business_flag"));
				item.setRemark(packet.getString("exchange_type"));
				if (CommonUtils.isConfigValueEmptyG()) {
					item.setRemark(packet.getString("exchange_type"));
				}
				items.add(item);
			}
		}
		return items;
	}

	// 根据key值加载
	private void addCell(String key, String text, QueryItem item,
			int functionId) {
		// -1 means no explicit colour, so the cell is added plain.
		int colorRes = -1;

		// Only the two income keys are parsed as numbers: positive gives the rise colour, negative
		// the fall colour, zero the main text colour. The ratio also gets "%" unless zero, so
		// "1.5" becomes "1.5%" in rise colour. Text that does not parse leaves colorRes at -1.
		if (!key.equals("income_balance") && !key.equals("income_balance_ratio")) {

		} else {
			try {
				double value = Double.valueOf(text);

				if (value > 0) {
					 colorRes = R.color.skin_g2_stock_rise;
				} else if (value < 0) {
					colorRes = R.color.skin_g4_stock_fall;
				} else {
					 colorRes = R.color.skin_c3_text_main;
				}
				if (key.equals("income_balance_ratio")) {
					if (value != 0) {
						text = text + "%";
					}
				}

			} catch (Exception e) {
			}
		}
		// Direction and amount cells are kept in fields so parseItems can recolour them later;
		// returning early also skips the colour and withdraw-icon steps below.
		if (key.equals("bs_name") || key.equals("entrust_bs")
				|| key.equals("entrust_bs_name")
				|| (key.equals("business_name") && !CommonUtils
						.isConfigValueEmptyE())) {
			bsNameCell = new CellStyle(text);
			item.addCell(bsNameCell);
			return;
		} else if (key.equals("entrust_amount")) {
			entrustAmountCell = new CellStyle(text);
			item.addCell(entrustAmountCell);
			return;
		} else if (key.equals("business_name")
				&& !CommonUtils.isConfigValueEmptyE()) {
					if (!CommonUtils.isBlank(text) && text.contains("")) {
						colorRes = R.color.g5_entrust_buy;
					} else if (!CommonUtils.isBlank(text) && text.contains("")) {
						colorRes = R.color.g6_entrust_sell;
					} else {
						colorRes = R.color.common_333333;
					}
			}

		if (colorRes == -1) {
			item.addCell(new CellStyle(text));
		} else {
			int color = ConfigManager2.getInstance().getContext()
					.getResources().getColor(colorRes);
			item.addCell(new CellStyle(text, color));
		}

		// Runs once per cell, so a matching row gets its icon and label set repeatedly. Function
		// 10453 needs currentPacket, which handleReply sets.
		if (functionId == 10452
				|| (functionId == 10453
				&& "1".equals(currentPacket.getString("withdraw_flag")) && !CommonUtils
				.isConfigValueEmptyH())) {
			item.setRightIcon(ConfigManager2.getInstance().getContext().getResources().getDrawable(R.drawable.otc_withdraw));
			item.setLabel("");
		}
	}

	/**
	 * Besides returning the number, this stores dateJug, needRefresh, params and subFunctionNo
	 * from the item. Splitting the action on "-" makes "10454-2" give 10454, while a null action
	 * or a non-numeric head gives 0.
	 */
	private int parseFunctionNo(TradeSysConfig.TradeSysConfigItem item) {
		dateJug = item.isDatejug();
		needRefresh = item.isNeedRefresh();
		String action = item.getAction();
		params = item.getParams();
		subFunctionNo = item.getSubFunctionNo();
		if (action == null) {
			return 0;
		}
		String funcNo[] = action.split("-");
		int type = 0;
		try {
			type = Integer.valueOf(funcNo[0]);
		} catch (Exception e) {
			type = 0;
		}
		return type;
	}

	public boolean isDateJug() {
		return dateJug;
	}

	public boolean isNeedRefresh() {
		return needRefresh;
	}

	// 将查询参数解析为map
	public Map<String, String> getParams() {
		// Null or empty params give null rather than an empty map.
		if (params == null || "".equals(params))
			return null;
		Map<String, String> map = new HashMap<String, String>();
		String keyVal[] = params.split(";");// 参数以;分隔符
		for (int i = 0; i < keyVal.length; i++) {
			// 格式如：key=value的形式
			int pos = keyVal[i].indexOf('=');
			int len = keyVal[i].length();
			// The split uses the first "=", and pos must be above zero, so entries without "=" or
			// with an empty key are dropped: "a=1;b=x=y;=z;c" gives {a=1, b=x=y}.
			if (pos > 0) {
				map.put(keyVal[i].substring(0, pos),
						keyVal[i].substring(pos + 1, len));// 放入map里面
			}
		}
		return map;
	}

	// 子功能号
	public String getSubFunctionNo() {
		return subFunctionNo;
	}

	public ColumnIndexBusiness getCurrentPacket() {
		return currentPacket;
	}

	public void bindListView(TitleListView view,
			OnItemMenuClickListener listener) {
		listView = view;
		// A fresh stack discards any earlier paging history.
		pageStack = new Stack<ColumnIndexBusiness>();
		if (view != null) {
			view.setRefreshListener(refreshListener);
			if (listener != null) {
				view.setOnItemMenuClickListener(listener);
			}
		}
	}

	public void startPagination(PaginationCallback callback) {
		// The callback must be non-null; the first page is requested at once, and the same
		// callback serves every later pull-up.
		paginationCallback = callback;
		paginationCallback.sendPaginationPage();
	}

	public void fillRequestParams(BizDataPacket packet) {
		// With pageSize 20 this asks for 21 rows; position_str is empty until a pull-up sets a
		// cursor.
		packet.insertString("request_num", String.valueOf(pageSize + 1));
		if (positionStr != null) {
			packet.insertString("position_str", positionStr);
		} else {
			packet.insertString("position_str", "");
		}
	}

	public void handleReply(INetworkEvent event) {
		byte[] data = event.getMessageBody();
		// Replaces the current page before the row count is checked.
		currentPacket = new ColumnIndexBusiness(data);
		// 返回的条数大于每页条数时表示有下一页
		if (currentPacket.getRowCount() > pageSize) {
			// 应答的记录数量多于请求的数量 说明还有下一页,就删除多余的一条
			currentPacket.deleteRow(currentPacket.getRowCount() - 1);
			// E.g. 21 rows: the last is deleted, 20 are shown and a next page is flagged; 20 rows
			// or fewer clear the flag.
			hasNextPage = true;
		} else {
			hasNextPage = false;
		}
		TitleListViewAdapter listadapter = new TitleListViewAdapter(ConfigManager2.getInstance()
				.getContext());
		// 生成行
		List<QueryItem> items = getItems(currentPacket);
		// Null means an error reply or no columns, and the list shows its no-data background.
		if (items == null) {
			listView.setNoDataIvBackGround();
			return;
		}
		listadapter.setRows(items);
		// 设置表头标题
		listadapter.setTitleData(getTitle());
		listView.setAdapter(listadapter);
		listadapter.notifyDataSetChanged();
		// Ends the refresh indicator that a pull-up started.
		listView.getPullToRefreshListView().onRefreshComplete();
		if (items.size() != 0) {
			int maxpage = pageStack.size();
		}
	}

	/**
	 * Pull-down steps back through saved pages without a network request; pull-up asks for the
	 * next page through paginationCallback.
	 */
	private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(
				final PullToRefreshBase<ListView> refreshView) {
			synchronized (lock) {
				// An empty stack means the first page is showing, so the handler shows a toast and
				// ends the refresh after 100 ms.
				if (pageStack.size() <= 0) {
					com.wellebex.common.utils.toast.ToastUtil
							.showShortToast(listView.getContext().getString(
									R.string.hs_trade_has_first_page));
					refreshView.postDelayed(new Runnable() {
						@Override
						public void run() {
							refreshView.onRefreshComplete();
						}
					}, 100);
					return;
				}
				// 弹出上一页
				currentPacket = pageStack.pop();
				currentPacket.setIndex(currentPacket.getRowCount() - 1);
				positionStr = currentPacket.getString("position_str");
				TitleListViewAdapter listadapter = new TitleListViewAdapter(ConfigManager2
						.getInstance().getContext());
				listadapter.setRows(getItems(currentPacket));
				// 设置表头标题
				listadapter.setTitleData(getTitle());
				listView.setAdapter(listadapter);

				// Shown page number is the stack depth plus one: after two pull-ups and one
				// pull-down the stack holds one page, so "2" is shown.
				int maxpage = pageStack.size() + 1;
				com.wellebex.common.utils.toast.ToastUtil
						.showShortToast(String.format(listView.getContext()
								.getString(R.string.hs_trade_which_page),
								maxpage));
			}
			// The refresh ends after the lock is released, posted with a 100 ms delay.
			refreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshView.onRefreshComplete();
				}
			}, 100);

		}

		@Override
		public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
			synchronized (lock) { 
				// The page is pushed before the request so pull-down can return to it; its last
				// row's position_str becomes the cursor for the next request.
				pageStack.push(currentPacket);
				if (currentPacket == null) {
					return;
				}
				currentPacket.setIndex(currentPacket.getRowCount() - 1);
				positionStr = currentPacket.getString("position_str");
				// Without a next page no request is sent; a toast shows and the refresh ends after
				// 500 ms.
				if (!hasNextPage) {
					com.wellebex.common.utils.toast.ToastUtil.showShortToast(listView
							.getContext().getString(R.string.hs_trade_cur_last_page));
					refreshView.postDelayed(new Runnable() {
						@Override
						public void run() {
							refreshView.onRefreshComplete();
						}
					}, 500);
					return;
				}
				// The reply comes back through handleReply, which ends the refresh indicator.
				paginationCallback.sendPaginationPage();
			}
		}
	};

}
