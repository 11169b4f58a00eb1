/*
 * Shows the margin debt summary from the 705 reply to a fund info query sent with "01". When a
 * config check is true and other_debit holds the placeholder text, it sends a compact debts query
 * instead of showing the list. onDataReceived then sums balance, interest and fare over every
 * compact row, writes the sum into other_debit of the stored summary and builds the list. So
 * responseData must be set by processResponse before onDataReceived runs.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.AbstractTradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DetailListBuilder;

import java.math.BigDecimal;

/**
 * 融资融券负债查询.
 */
public class CreditDebtActivity extends AbstractTradeListActivity {

	public static final String TAG = "CreditDebtActivity";
	/**
	 * Kept between processResponse and onDataReceived so the compact sum can be written into the
	 * earlier summary.
	 */
	private ColumnIndexBusiness responseData;

	@Override
	protected void onSetContentView(Context context, ViewGroup mianlayout) {
		View.inflate(context, R.layout.winner_detail_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		functionId = 705;
		groupKey = "1-21-9-5-6";
	}

	@Override
	protected boolean requestData() {
		TradeRequests.queryFundInfo(0, networkHandler, "01");
		return true;
	}

	@Override
	protected void processResponse(byte[] response, int functionId) {
		responseData = new ColumnIndexBusiness(response);
		responseData.setFunctionId(functionId);
		if (responseData == null) {
			return;
		}

		if (responseData.getDataset() == null) {
			// 解析出错
		} else {
			int count = responseData.getRowCount();
			if (count <= 0) {
				// 无数据
				setListAdapter((ListAdapter) null);
				ToastUtil.showShortToast(emptyMessage);
			} else {
				String other_debit = responseData.getString("other_debit");
				// the placeholder text means the other debts must be summed from the compacts
				if (CommonUtils.isConfigValueEmptyN()
						&& TextUtils.equals(other_debit, "\u5176\u5b83\u8d1f\u503a")) {
					// The list is not built here; it is built in onDataReceived after the compact
					// rows arrive.
					TradeRequests.queryCompactDebts(networkHandler);
				} else {
					responseData.setIndex(1);
					// 生成列表
					ListAdapter adapter = DetailListBuilder
							.buildDetailAdapter(getApplicationContext(),
									responseData);
					setListAdapter(adapter);
				}
			}

		}
	}
	

	/**
	 * Adds the three amounts of each row with BigDecimal; e.g. rows (100, 2.5, 0.3) and (50, 1, 0)
	 * give 153.8, stored as plain text without exponent notation.
	 */
	@Override
	protected void onDataReceived(byte[] data, int functionId) {
		ColumnIndexBusiness localResponse = new ColumnIndexBusiness(data);
		localResponse.setFunctionId(functionId);
		BigDecimal sum = BigDecimal.ZERO;
		for (int i = 0; i < localResponse.getRowCount(); i++) {
			localResponse.setIndex(i);
			String user = localResponse.getString("real_compact_balance");
			String password = localResponse.getString("real_compact_interest");
			String nickname = localResponse.getString("real_compact_fare");

			sum = sum.add(parseAmount(user))
					.add(parseAmount(password))
					.add(parseAmount(nickname));
		}
		// Row 1 of the stored summary gets the computed other_debit before the adapter is rebuilt.
		responseData.setIndex(1);
		responseData.insertString("other_debit", sum.toPlainString());

		// 生成列表
		ListAdapter adapter = DetailListBuilder
				.buildDetailAdapter(getApplicationContext(), responseData);
		setListAdapter(adapter);

	}

	/**
	 * Null, empty or non-numeric text counts as zero so one bad cell cannot break the sum;
	 * surrounding spaces are trimmed, so " 12.50 " gives 12.50.
	 */
	private static BigDecimal parseAmount(String value) {
		if (TextUtils.isEmpty(value)) {
			return BigDecimal.ZERO;
		}
		try {
			return new BigDecimal(value.trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}
}
