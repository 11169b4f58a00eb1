/*
 * List page that adds an "操作" header cell and routes each row's option tap through a confirmation
 * step. Subclasses supply the adapter through sendQuery and act in onOptionSelected. confirmOption
 * builds a message from the row's filled second-row columns. It calls onOptionSelected at once
 * when that message is empty, and otherwise only after "确定" in a two-button dialog.
 */
package com.wellebex.winner.trade.tradepage;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.adapter.InfoListAdapter;
import com.wellebex.winner.trade.adapter.TradeOptionAdapter;
import com.wellebex.winner.trade.utils.DialogHelper;

/**
 * 带“操作”列的列表界面。
 * 
 */
public abstract class AbstractTradeOptionActivity extends WinnerTradeTablePage {

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();

		// 添加一个“操作”标题项
		int width = getResources().getDimensionPixelSize(R.dimen.trade_withdraw_button_width);

		LinearLayout layoutTitle = (LinearLayout) findViewById(R.id.trade_list_titles);
		TextView view = new TextView(this);
		view.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
		view.setText("操作");
		view.setGravity(Gravity.CENTER);
		view.setTextColor(getResources().getColor(R.color.product_store_text_blue));
		// Added after the superclass initialization, so it follows whatever children the title
		// layout holds by then.
		layoutTitle.addView(view);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected final InfoListAdapter createAdapter() {
		// Final so that every adapter gets optionListener attached, whatever sendQuery returns;
		// sendQuery must not return null.
		TradeOptionAdapter adapter = sendQuery();
		adapter.setOptionListener(optionListener);
		return adapter;
	}

	/**
	 * 创建列表Adapter，子类可重载
	 * 
	 * @return Adapter对象，不能为空
	 */
	protected TradeOptionAdapter sendQuery() {
		TradeOptionAdapter adapter = new TradeOptionAdapter(this);
		adapter.setColorType(0);
		return adapter;
	}

	/**
	 * Turns an option tap on a row index into the confirmation flow.
	 */
	private TradeOptionAdapter.OnTradeOptionListener optionListener = new TradeOptionAdapter.OnTradeOptionListener() {

		@Override
		public void onOption(int index) {
			showDetailAt(index);
		}
	};

	private void showDetailAt(int index) {
		// The secondary index passed along is always 0 on this path.
		confirmOption(index, 0);
	}

	protected final void confirmOption(final int row, final int row2) {
		String message = buildOptionText(row, row2);
		// A null or empty message, such as one from a row with no filled second-row columns, skips
		// the dialog.
		if (TextUtils.isEmpty(message)) {
			onOptionSelected(row, row2);
		} else {
			// The dialog title is the page's custom title. "取消" only dismisses; "确定" dismisses and
			// then runs onOptionSelected with the same indexes.
			DialogHelper.showSelectDialogTwoButtons(this, getCustomeTitle().toString(), message,
					"取消", new CommonSelectDialog.OnDialogClickListener() {

						@Override
						public void onClickListener(CommonSelectDialog dialog) {
							dialog.dismiss();
						}
					}, "确定", new CommonSelectDialog.OnDialogClickListener() {

						@Override
						public void onClickListener(CommonSelectDialog dialog) {
							dialog.dismiss();
							onOptionSelected(row, row2);
						}
					});
		}
	}

	protected String buildOptionText(int row, int row2) {
		// Assumes every adapter item is a ColumnIndexBusiness; row2 is not used here.
		ColumnIndexBusiness business = (ColumnIndexBusiness) getAdapter().getItem(row);
		int[] cols = business.getFilledRow2Columns();
		if (cols == null || cols.length == 0)
			return null;
		StringBuffer sbuf = new StringBuffer();
		for (int i : cols) {
			// Each column becomes one "label:value" line ending in CRLF, so two filled columns
			// give a two-line message.
			sbuf.append(business.getSecondRowValue(i)).append(":").append(business.getValueAt(i)).append("\r\n");
		}
		return sbuf.toString();
	}

	/**
	 * 用户选中某个操作后调用
	 * 
	 * @param row
	 * @param row2
	 */
	protected void onOptionSelected(int row, int row2) {

	}

}
