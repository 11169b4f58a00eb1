/*
 * Base for trade list screens whose rows are rendered by the SixTradeView subclass given as the
 * type argument. processResponse wraps raw response bytes in a ColumnIndexBusiness stored in
 * lastResponse. On the UI thread, displayResult then fills the header, renders the list and shows
 * a notice dialog when there are no rows. renderList builds a DataSetTableAdapter for the row
 * class, or falls back to the base class binding when that class cannot be resolved.
 */
package com.wellebex.winner.trade.base;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.adapter.DataSetTableAdapter;
import com.wellebex.winner.trade.inter.TradeInterface;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.item.SixTradeView;

import java.lang.reflect.ParameterizedType;
import java.util.Map;

public abstract class TradeListActivity<T extends SixTradeView> extends AbstractTradeListActivity implements
		TradeInterface {

	protected Map<Integer, String> operationTypeButtonNames;

	@Override
	protected void processResponse(byte[] result, int fid) {
		lastResponse = new ColumnIndexBusiness(result);
		lastResponse.setFunctionId(fid);
		// The Runnable reads lastResponse when it runs, so it displays whatever response the field
		// holds at that moment.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				displayResult(lastResponse);
			}
		});
	}

	/**
	 * 处理返回结果
	 */
	protected void displayResult(ColumnIndexBusiness response) {
		if (response == null) {
			return;
		}
		fillHeader(response);
		renderList(response);
		// Header and list are still rendered for an empty result before the no-record dialog is
		// shown.
		if (response.getRowCount() == 0) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogHelper.showMessageDialogWithTitle(TradeListActivity.this, "提示",
							getString(R.string.hs_trade_no_record));
				}
			});

		}
	}

	/**
	 * 获取数据模板
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	protected Class<T> getDataClass() {
		try {
			// Works only when the concrete class directly extends TradeListActivity with a type
			// argument. Otherwise the generic superclass is not a ParameterizedType, the cast
			// throws, and null is returned.
			return (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 列表渲染
	 */
	@SuppressWarnings("unchecked")
	protected void renderList(ColumnIndexBusiness response) {
		Class<T> clazz = getDataClass();
		if (clazz == null) {
			super.bindResponse(response);
		} else {
			DataSetTableAdapter<T> adapter = new DataSetTableAdapter<T>(this, getDataClass());
			adapter.setOperationTypeNames(operationTypeButtonNames);
			// A check listener takes precedence, giving checkable rows; otherwise rows are
			// clickable with the listener and button name from the base class.
			if (getCheckLinstener() != null) {
				adapter.setDataSetWithCheck(response, getCheckLinstener());
			} else {
				adapter.setDataSetWithClick(response, getListener(), getButtonName());
			}
			setListAdapter(adapter);
		}
	}

	protected Map<Integer, String> getOperationTypeNames() {
		return operationTypeButtonNames;
	}

	/**
	 * 设置button的名称
	 */
	public void setOperationTypeButtonName(Map<Integer, String> value) {
		this.operationTypeButtonNames = value;
	}

}
