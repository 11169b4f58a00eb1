/*
 * Shows the pledgeable stocks for one repurchase product, lets the user type an amount on each
 * row, and returns their total to the calling page. On init it reads the intent's srp_kind_days,
 * srp_kind and srp_kind_code extras and sends a query with them. The reply is stored locally and
 * in RepurchaseNormalEntrustPage.tradeQuery before an editable adapter is bound. Typed amounts
 * live in the static RepurchaseNormalEntrustPage.editValues map, keyed by row index, which the
 * adapter both reads and replaces. The OK button sums the amounts against the queried rows, then
 * finishes with result code 0 and a "total" extra.
 */
package com.wellebex.trade.other.stockrepurchase;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.margin.repo.ExchangeTypeRequest2;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.stockrepurchase.item.RzEditAdapter;
import com.wellebex.trade.other.stockrepurchase.item.TradeEditAdapter;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.tradepage.WinnerTradeTablePage;
import com.wellebex.winner.trade.views.TradeDetailDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 股票质押式报价回购添加委托页面。
 */
public class RepurchaseNormalAddActivity extends WinnerTradeTablePage {

	/**查询信息*/
	protected int queryFunctionId;

	/**合约对象*/
	protected TradeEditAdapter adapter2;
	/**合约列表*/
	protected ListView listView3;
	/**滚动框*/
	protected  ScrollView scrollView;
	protected TradeDetailDialog detailDialog2;

	/**
	 * Running sum of entered amounts. It is recomputed from editValues at init and on
	 * confirmation, and the edit listener adds to it.
	 */
	protected double totalAmount;

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		titleViews = new TextView[3];
		titleViews[0] = (TextView) findViewById(R.id.trade_list_title1);
		titleViews[1] = (TextView) findViewById(R.id.trade_list_title2);
		titleViews[2] = (TextView) findViewById(R.id.trade_list_title3);
		listView3 = (ListView) findViewById(R.id.chooseList);
		listView3.setOnItemClickListener(itemClickListener);

		Button okButton = (Button) findViewById(R.id.ok_btn);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initQueryViews();
			}
		});

		scrollView = (ScrollView) findViewById(R.id.sv);
		String editStr;
		// Pre-sums amounts carried over from an earlier visit. Blank rows are skipped, and the
		// first non-numeric value stops the sum so later rows are ignored. Prices are not applied
		// because the rows have not been queried yet.
		if (RepurchaseNormalEntrustPage.editValues != null) {
			Iterator<Map.Entry<Integer, String>> iter = RepurchaseNormalEntrustPage.editValues.entrySet().iterator();
			totalAmount = 0;
			while (iter.hasNext()) {
				Map.Entry<Integer, String> entry = iter.next();
				int key = entry.getKey();
				editStr = entry.getValue();
				if (CommonUtils.isBlank(editStr))
					continue;
				if (!CommonUtils.isFloatString(editStr)) {
					break;
				} else {
					if (!CommonUtils.isBlank(editStr) && Double.parseDouble(editStr) > 0)
						totalAmount += Double.parseDouble(editStr);
				}
			}
		}

		// Starts the row query; the table fills later, in handleNetworkEvent.
		getTableModel();
	}

	@Override
	protected void onSetContentView(Context context, ViewGroup mainLayout) {
		View.inflate(context, R.layout.repurchase_add_entrust_activity, getMainLayout());
	}

	protected void initQueryViews() {
		// Without a query result there are no rows to price, so the page closes without setting a
		// result.
		if (dataSet == null) {
			finish();
			return;
		}
		String editStr;
		if (RepurchaseNormalEntrustPage.editValues != null) {
			Iterator<Map.Entry<Integer, String>> iter = RepurchaseNormalEntrustPage.editValues.entrySet().iterator();
			totalAmount = 0;
			while (iter.hasNext()) {
				Map.Entry<Integer, String> entry = iter.next();
				int key = entry.getKey();
				editStr = entry.getValue();
				if (CommonUtils.isBlank(editStr))
					continue;
				// A non-numeric entry shows a format toast and leaves the page open with no result
				// set.
				if (!CommonUtils.isFloatString(editStr)) {
					ToastUtil.showShortToast(getString(R.string.hs_tother_input_format_err));
					return;
				} else {
					dataSet.setIndex(key);
					String lastPrice = dataSet.getString("last_price");
					// Rows with a price add quantity times price, so 100 at price 5.2 adds 520.
					// Rows with an empty price add the raw value, so 100 adds 100. Zero or
					// negative entries add nothing, and so does any entry on a row whose price is
					// zero or below.
					if (lastPrice.length() > 0) {
						if (!CommonUtils.isBlank(editStr) && Double.parseDouble(editStr) > 0 && (Double.parseDouble(dataSet.getString("last_price")) > 0))
							totalAmount += Double.parseDouble(editStr)
									* Double.parseDouble(dataSet.getString("last_price"));
					} else {
						if (!CommonUtils.isBlank(editStr) && Double.parseDouble(editStr) > 0)
							totalAmount += Double.parseDouble(editStr);

					}
				}
			}
		}
		// The total goes back as text; the entrust page parses it and formats it to two decimals.
		Intent intent = new Intent();
		intent.putExtra("total", String.valueOf(totalAmount));
		setResult(0, intent);
		finish();
	}

	private String kindDays;
	private String kind;
	private String kindCode;
	protected void getTableModel() {
		if (getIntent() != null) {
			kindDays = getIntent().getStringExtra("srp_kind_days");
			kind = getIntent().getStringExtra("srp_kind");
			kindCode = getIntent().getStringExtra("srp_kind_code");
		}
		// Reply events are matched against this id in handleNetworkEvent.
		queryFunctionId = 28537;
		showProgressDialog();
		ExchangeTypeRequest2 queryPacket = new ExchangeTypeRequest2();
		queryPacket.insertString("srp_kind_days", kindDays);
		queryPacket.insertString("srp_kind", kind);
		queryPacket.insertString("srp_kind_code", kindCode);
		TradeRequests.sendDecorated(queryPacket, messageHandler, true);

	}

	@Override
	protected void handleNetworkEvent(INetworkEvent event) {
		if (event.getFunctionId() == queryFunctionId) {
			// Parses the reply body into the row set used by the adapter, the detail dialog and
			// initQueryViews.
			dataSet = new ColumnIndexBusiness(event.getMessageBody());
			fillTable(dataSet);
		} else {
			dispatchOtherEvent(event);
		}
	}

	@Override
	protected void fillTable(ColumnIndexBusiness result) {
		this.dataSet = result;
		// Published statically so the entrust page can read stock code, name and exchange type by
		// the same row indexes that editValues uses.
		RepurchaseNormalEntrustPage.tradeQuery = result;
		if (dataSet != null) {
			String[] titles = sendQuery();
			titleViews[0].setText(titles[0]);
			titleViews[1].setText(titles[1]);
			titleViews[2].setText(titles[2]);
			bindList();
		}
	}

	/**
	 * Returns the three column titles, matching the three slots in titleViews.
	 */
	protected String[] sendQuery() {
		return new String[]{"名称","可融资金额/质押数","申请金额"};
	}

	protected void bindList() {
		createAdapter2();
		// Restores earlier entries into the edit fields; when editValues is null, the adapter
		// keeps its own map.
		if (RepurchaseNormalEntrustPage.editValues != null)
			adapter2.setTextMap(RepurchaseNormalEntrustPage.editValues);
		adapter2.setScrollView(scrollView);
		adapter2.setItemClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detailDialog2 == null) {
					detailDialog2 = new TradeDetailDialog(RepurchaseNormalAddActivity.this);
				}
				if (CommonUtils.isBlank(getCustomeTitle()))
					detailDialog2.setTitle(R.string.trade_query_detail_title);
				else
					detailDialog2.setTitleText(getCustomeTitle() + "详情");
				// The tapped item's tag carries its row index in dataSet.
				detailDialog2.loadDetail(dataSet, (Integer) v.getTag());
				detailDialog2.show();
			}
		});
		listView3.setAdapter(adapter2);

		adapter2.setEditAdapterChangedListener(new TradeEditAdapter.onEditAdapterChanged() {
			@Override
			public void onTextChange(HashMap<Integer, String> map) {
				// The adapter's map becomes the shared editValues, so the entrust page later works
				// on whatever is typed here. Positive values are added onto the current
				// totalAmount, but the total that is returned comes from initQueryViews, which
				// resets and recomputes it.
				RepurchaseNormalEntrustPage.editValues = map;
				if (RepurchaseNormalEntrustPage.editValues == null)
					return;
				for (Map.Entry<Integer, String> entry : map.entrySet()) {
					entry.getKey();
					String editStr = entry.getValue();
					if (CommonUtils.isBlank(editStr))
						continue;
					if (!CommonUtils.isFloatString(editStr)) {
						return;
					} else {
						if (Double.parseDouble(editStr) > 0)
							totalAmount += Double.parseDouble(editStr);
					}
				}
			}
		});

		adapter2.setSixColumns(dataSet, null);
		adapter2.notifyDataSetChanged();
	}

	protected void createAdapter2() {
		// Builds a fresh RzEditAdapter from kind, kindCode and the intent extras, so getTableModel
		// must already have run.
		adapter2 = new RzEditAdapter(this);
		((RzEditAdapter) adapter2).setEntrustWay(kind);
		if (getIntent() != null) {
			((RzEditAdapter) adapter2).setAccountType(getIntent().getStringExtra("exchange_type"));
			((RzEditAdapter) adapter2).setBizType(getIntent().getStringExtra("entrust_date"));
			((RzEditAdapter) adapter2).setMarketCode(getIntent().getStringExtra("dateback"));
			((RzEditAdapter) adapter2).setPriceType(getIntent().getStringExtra("funderno"));
			((RzEditAdapter) adapter2).setPriceMode(kindCode);
		}
	}

	@Override
	public void onHeaderClick(String name) {
		// Going back clears the shared entries, so they are not carried into the next visit or
		// passed to the entrust page.
		if (name.equals("head_btn_back")) {
			exit();
			RepurchaseNormalEntrustPage.editValues = null;
		} else
			super.onHeaderClick(name);
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "选择可质押股票";
	}

	@Override
	protected void refreshData() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the soft keyboard the adapter may have opened for its edit fields.
		if (adapter2 != null)
			adapter2.dismissKeyBoard();
	}
}
