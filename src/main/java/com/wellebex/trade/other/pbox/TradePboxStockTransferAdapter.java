/*
 * Shows one transfer row per QueryItem, with eight text cells, an amount field and a confirm bar
 * that appears only on the selected row. items, amounts and selected are parallel. setItems
 * resizes both arrays to the item count, so it has to run whenever the list changes, before rows
 * are drawn. Tapping a row clears all typed amounts and toggles its selection. Pressing confirm
 * checks that row's amount and passes it, with the item, to the listener.
 */
package com.wellebex.trade.other.pbox;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.biz.query.view.CellStyle;
import com.wellebex.winner.trade.biz.query.view.QueryItem;

import java.util.List;

/**
 * 
 * 股份调拨列表适配器
 * 
 */
public class TradePboxStockTransferAdapter extends BaseAdapter {

	private Context context;
	private List<QueryItem> items;
	/**
	 * Typed amount for each row, kept here because row views are recycled and lose their text.
	 */
	private String[] amounts;
	/**
	 * selectItem leaves at most one entry true.
	 */
	private boolean[] selected;
	private TradePboxStockTransferListener listener;

	/**
	 * 设置调拨事件监听
	 */
	public void setListener(TradePboxStockTransferListener listener) {
		this.listener = listener;
	}

	/**
	 * 注入上下文参数
	 */
	public TradePboxStockTransferAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 设置列表数据
	 */
	public void setItems(List<QueryItem> items) {
		this.items = items;
		// A null list gives empty arrays, matching getCount of 0.
		selected = new boolean[items == null ? 0 : items.size()];
		amounts = new String[items == null ? 0 : items.size()];
		clearAmounts();
	}

	/**
	 * 清空调拨数量
	 */
	private void clearAmounts() {
		for (int i = 0; i < amounts.length; i++) {
			amounts[i] = "";
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	/**
	 * 获取列表某个位置项目
	 */
	public QueryItem getItemAt(int position) {
		if (items != null && position < items.size()) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.trade_pbox_stock_transfer_list_item, null);
		}
		setCellText((TextView) view.findViewById(R.id.item1), items.get(position).getCell0());
		setCellText((TextView) view.findViewById(R.id.item2), items.get(position).getCell1());
		setCellText((TextView) view.findViewById(R.id.item3), items.get(position).getCell2());
		setCellText((TextView) view.findViewById(R.id.item4), items.get(position).getCell3());
		setCellText((TextView) view.findViewById(R.id.item5), items.get(position).getCell4());
		setCellText((TextView) view.findViewById(R.id.item6), items.get(position).getCell5());
		setCellText((TextView) view.findViewById(R.id.item7), items.get(position).getCell6());
		setCellText((TextView) view.findViewById(R.id.item8), items.get(position).getCell7());
		// The row and its confirm button share one listener, told apart by view id; the row's tag
		// is its position.
		view.setOnClickListener(clickListener);
		view.setTag(position);
		view.findViewById(R.id.comfrim_btn).setOnClickListener(clickListener);
		ClearditText amountEditText = (ClearditText) view.findViewById(R.id.amount_et);
		amountEditText.clearFocus();
		if (selected[position]) {
			view.setBackgroundResource(R.drawable.trade_select_btn_red_bg);
			amountEditText.requestFocus();
		} else {
			view.setBackgroundResource(R.color.common_ffffff);
		}
		// A recycled view still carries the watcher bound to an earlier position, so it is removed
		// first; otherwise typing would write into another row's slot.
		amountEditText.clearWatchers();
		amountEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				amounts[position] = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Restores this row's saved amount, and the new watcher stores the same text back, then
		// puts the cursor at its end.
		amountEditText.setText(amounts[position]);
		if (!TextUtils.isEmpty(amounts[position])) {
			amountEditText.setSelection(amounts[position].length());
		}
		// The confirm handler reads this tag to find the item for the row.
		amountEditText.setTag(position);
		view.findViewById(R.id.menubar_layout).setVisibility(selected[position] ? View.VISIBLE : View.GONE);
		return view;
	}

	/**
	 * 选中某行
	 */
	private void selectItem(int position) {
		for (int i = 0; i < selected.length; i++) {
			// Toggles one row and clears the rest, e.g. [F,T,F] tapped at 1 gives [F,F,F], tapped
			// at 2 gives [F,F,T].
			selected[i] = i == position && !selected[i];
		}
		notifyDataSetChanged();
	}

	/**
	 * 校验输入数量是否合法
	 */
	private boolean checkAmount(EditText editText) {
		// Empty input and text that Integer.valueOf rejects each show their own toast, e.g. "100"
		// passes but "1.5" fails.
		if (TextUtils.isEmpty(editText.getText())) {
			ToastUtil.showShortToast(context.getString(R.string.hs_tother_input_adjust_num));
			return false;
		} else {
			try {
				Integer.valueOf(editText.getText().toString());
			} catch (Exception e) {
				ToastUtil.showShortToast(context.getString(R.string.hs_tother_input_true_adjust_num));
				return false;
			}
		}
		return true;
	}

	/**
	 * 设置列表某一项TextView属性
	 */
	private void setCellText(TextView textView, CellStyle style) {
		textView.setText(style.getText());
		// A color of -1 leaves the TextView's current color unchanged.
		if (style.getTextColor() != -1) {
			textView.setTextColor(style.getTextColor());
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.comfrim_btn) {
				// The confirm button and the amount field share a parent, so the field is found
				// through it.
				EditText editText = (EditText) ((View) view.getParent()).findViewById(R.id.amount_et);
				if (checkAmount(editText)) {
					if (listener != null) {
						listener.submitClick(editText.getText().toString(), items.get((Integer) editText.getTag()));
					}
				}
			} else {
				if (listener != null) {
					listener.itemClick((Integer) view.getTag());
				}
				// Amounts are cleared before the selection changes, so tapping any row discards
				// every typed amount.
				clearAmounts();
				selectItem((Integer) view.getTag());
			}
		}
	};

}
