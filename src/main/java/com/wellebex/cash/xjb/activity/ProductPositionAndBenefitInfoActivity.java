/*
 * Lists money-fund positions and earnings. Init sets functionId 10486 and sends a
 * ColumnIndexBusiness request filtered by ofund_type "m". renderList either hands the reply to
 * bindResponse when there is no data class, or drops rows not tied to a bound cash account (only
 * when isConfigValueEmptyG is true) and binds the rest to a DataSetTableAdapter.
 */
package com.wellebex.cash.xjb.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.cash.R;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.adapter.DataSetTableAdapter;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.views.item.SixInfoViewIncome;

/**
 * @title 货币基金收益查询
 * @description 查询持仓信息(银证资金)
 */

public class ProductPositionAndBenefitInfoActivity extends TradeListActivity<SixInfoViewIncome> {


	@Override
	protected void onSetContentView(Context context, ViewGroup viewGroup) {
		View.inflate(context, R.layout.trade_list_six_info_activity,
				getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		functionId = 10486;
		requestPositionInfo();
	}

	private void requestPositionInfo() {
		showProgressDialog();
		ColumnIndexBusiness request = new ColumnIndexBusiness(103, 10486);
		request.insertString("ofund_type", "m");
		TradeRequests.sendDecorated(request, networkHandler, true);
	}

	/**
	 * 银证资金过滤
	 */
	public String[] filterCash() {
		return AccountUtils.getCashAccounts(true);
	}

	@Override
	protected void renderList(ColumnIndexBusiness dataSet) {
		// 动态数据
		if (getDataClass() == null) {
			super.bindResponse(dataSet);
		} else {
			if (CommonUtils.isConfigValueEmptyG()) {
				String[] bindCashAccounts = filterCash();
				if (bindCashAccounts != null) {
					for (int i = 0; i < dataSet.getRowCount(); i++) {
						dataSet.setIndex(i);
						// A row is kept if the bound list is empty, or if its code is blank or
						// equals any bound account. The code is fund_code for activity "1-21-17-2"
						// and prod_code otherwise. Example: bound {A, B} and a prod_code of C
						// means the row is deleted.
						boolean matched = bindCashAccounts.length == 0;
						for (int j = 0; j < bindCashAccounts.length; j++) {
							String accountType = getActivityId().equals("1-21-17-2") ? dataSet
									.getString("fund_code") : dataSet
									.getString("prod_code");
							if (CommonUtils.isBlank(accountType) || accountType.equals(bindCashAccounts[j])) {
								matched = true;

							}
						}
						if (!matched) {
							// Stepping i back makes the loop check index i again, which after
							// deleteRow holds the row that followed, so no row is skipped.
							dataSet.deleteRow(i);
							i--;
						}
					}
				}
			}
			DataSetTableAdapter dataSetAdapter = new DataSetTableAdapter(this, getDataClass());
			dataSetAdapter.setOperationTypeNames(operationTypeButtonNames);
			// A check listener takes precedence, and the click listener with its button name is
			// used only when there is none.
			if (getCheckLinstener() != null) {
				dataSetAdapter.setDataSetWithCheck(dataSet, getCheckLinstener());
			} else {
				dataSetAdapter.setDataSetWithClick(dataSet, getListener(), getButtonName());
			}
			setListAdapter(dataSetAdapter);
		}
	}
}
