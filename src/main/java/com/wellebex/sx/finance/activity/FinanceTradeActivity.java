/*
 * Shows the finance entrustments still in progress, built from two serialized query results passed
 * in the launching Intent under the extras for function ids 10452 and 10352. addRecords decodes
 * each result into FinanceRecord rows appended to one shared list. loadRecords then sorts that
 * list newest first by entrust date and time and hands it to the DealingAdapter behind the list
 * view. onWellebexInitPage sets up the adapter before loading, because loadRecords calls into it.
 */
package com.wellebex.sx.finance.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.wellebex.armo.sdk.common.busi.trade.fund.ItemListBean;
import com.wellebex.armo.sdk.common.busi.trade3.EntrustQuery;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.sx.finance.R;
import com.wellebex.sx.finance.adapter.DealingAdapter;
import com.wellebex.sx.finance.model.FinanceRecord;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FinanceTradeActivity extends AbstractTradeActivity {
	/**
	 * Filled by loadRecords and null until then, so the adapter built in applyFontScale gets its
	 * data only through the later setItems call.
	 */
	private List<FinanceRecord> records;
	private DealingAdapter adapter;
	private ListView listView;

	@Override
	protected void onSetContentView(Context context, ViewGroup layout) {
		View.inflate(context, R.layout.finance_trade_activity, mLayout.getContent());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// Must run before loadRecords, which calls setItems on the adapter created here.
		applyFontScale();
		loadRecords();
	}

	private void applyFontScale() {
		adapter = new DealingAdapter(this, records);
		listView = (ListView) findViewById(R.id.finance_trade_listview);
		listView.setAdapter(adapter);
	}

	private void loadRecords() {
		// A fresh list on each load, so running init again does not add to rows from an earlier
		// load.
		records = new ArrayList<FinanceRecord>();

		Intent intent = getIntent();
		// 10452 rows are appended first; Collections.sort is stable, so rows with equal sort keys
		// keep this order, 10452 before 10352.
		this.addRecords(10452, intent.getByteArrayExtra("data10452"));
		this.addRecords(10352, intent.getByteArrayExtra("data10352"));

		// 排序
		Collections.sort(records, new Comparator<FinanceRecord>() {

			@Override
			public int compare(FinanceRecord a, FinanceRecord b) {
				return compareDescending(a, b);
			}

			/**
			 * 按照委托日期时间降序排序
			 */
			public int compareDescending(FinanceRecord a, FinanceRecord b) {
				// The key is the date followed by the time, each left out when blank; a record
				// with both blank gets an empty key and so sorts after all others.
				String aTag = this.buildSortKey(a);
				String bTag = this.buildSortKey(b);
				// The arguments are swapped to give descending order. Comparison is by characters,
				// not by number: keys "9" and "10" put "9" first, so the fields need equal width
				// for the order to be chronological.
				return bTag.compareTo(aTag);
			}

			private String buildSortKey(FinanceRecord model) {
				String tag = "";
				if (!CommonUtils.isBlank(model.getValue18())) {
					tag += model.getValue18();
				}
				if (!CommonUtils.isBlank(model.getValue19())) {
					tag += model.getValue19();
				}
				return tag;
			}

		});
		adapter.setItems(records);
	}

	/**
	 * Decodes one serialized query chosen by function id and appends one FinanceRecord per row to
	 * records, which must already exist; an unknown id adds nothing. Rows are read only when the
	 * error number is "0" or the error info is blank. Reading starts at row index 2, so a result
	 * with fewer than three rows adds nothing.
	 */
	void addRecords(int funcId, byte[] data) {
		FinanceRecord m = null;
		switch (funcId) {
		case 10352: {
			ItemListBean query = new ItemListBean(data);
			if ("0".equals(query.getErrorNo())
					|| CommonUtils.isBlank(query.getErrorInfo())) {
				for (int i = 2; i < query.getRowCount(); i++) {
					query.setIndex(i);
					m = new FinanceRecord();
					m.setValue1(query.getProdName()); // 证券简称
					m.setValue2(query.getProdCode()); // 证券代码
					m.setValue18(query.getEntrustDate()); // 委托日期
					m.setValue19(query.getEntrustTime()); // 委托时间
					m.setValue20(query.getEntrustStatus()); // 委托状态
					m.setValue21(query.getEntrustBalance() + "元"); // 委托金额
					m.setValue14(query.getProdtaNo()); // 理财账户代码
					m.setValue13(query.getAllotNo()); // 配号
					m.setValue12(query.getWithdrawFlag()); // 是否可撤单
					m.setValue11(query.getString("business_name")); // 业务名称
					m.setNumber(2); // 将获取10352和10452中的数据放到相同队列，用以区分列表被选
					records.add(m);
				}
			}
			break;
		}
		case 10452: {
			EntrustQuery query = new EntrustQuery(data);
			if ("0".equals(query.getErrorNo())
					|| CommonUtils.isBlank(query.getErrorInfo())) {
				for (int i = 2; i < query.getRowCount(); i++) {
					query.setIndex(i);
					m = new FinanceRecord();
					m.setValue1(query.getProdName()); // 证券简称
					m.setValue2(query.getProdCode()); // 证券代码
					m.setValue18(query.getEntrustDate()); // 委托日期
					m.setValue19(query.getEntrustTime()); // 委托时间
					m.setValue20(query.getEntrustStatus()); // 委托状态

					// The amount text uses a positive balance with the yuan suffix, otherwise a
					// positive quantity with the share suffix, otherwise the raw balance. For
					// example, balance "0" and amount "100" give "100份". A thrown exception also
					// falls back to the raw balance.
					try {
						if (ParseUtils.parseDouble(query.getEntrustBalance(),
								0.0) > 0) {
							m.setValue21(query.getEntrustBalance() + "元"); // 委托金额
						} else if (ParseUtils.parseDouble(
								query.getEntrustAmount(), 0.0) > 0) {
							m.setValue21(query.getEntrustAmount() + "份"); // 委托数量
						} else {
							m.setValue21(query.getEntrustBalance());
						}
					} catch (Exception e) {
						m.setValue21(query.getEntrustBalance());
					}

					m.setValue14(query.getProdtaNo()); // 理财账户代码
					m.setValue13(query.getAllotNo()); // 配号
					m.setValue12(query.getWithdrawFlag()); // 是否可撤单
					m.setValue11(query.getString("business_name")); // 业务名称
					m.setNumber(0); // 将获取10352和10452中的数据放到相同队列，用以区分列表被选
					records.add(m);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "交易进行中";
	}
}
