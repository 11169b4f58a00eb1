/*
 * Binds fund product rows for a ListView from a map keyed by row position, so the keys must run
 * 0..size-1 for getItem and getView to find each item. Each row shows the item's checkbox state,
 * name, code, rate to three decimals and a purchase-limit notice. The quotation image is always
 * hidden. Binding the last position calls UpdateItemView.onRefreshDataView.
 */
package com.wellebex.cash.xinqianbao.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.cash.R;
import com.wellebex.common.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.Map;

public class NewProductReplaceAdapter extends BaseAdapter {
	// 上下文
	private Context context;
	// 加载布局用的
	private LayoutInflater inflater;
	// 产品列表
	private Map<Integer, ListItemBase> listItems;
	// 刷新回调
	private UpdateItemView updateListener;
	// 缓存对象
	private ProductViewHolder viewHolder;

	public NewProductReplaceAdapter(Context context,
			Map<Integer, ListItemBase> items, UpdateItemView upd) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.listItems = items;
		this.updateListener = upd;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// New rows are inflated once and their views cached in the tag; recycled rows reuse that
		// holder, and the viewHolder field is only meaningful during the current call.
		if (v == null) {
			viewHolder = new ProductViewHolder();
			v = inflater.inflate(R.layout.new_wallet_product_item, null);
			viewHolder.checkBox = (CheckBox) v.findViewById(R.id.new_item_cb);
			viewHolder.nameText = (TextView) v.findViewById(R.id.new_name);
			viewHolder.codeText = (TextView) v.findViewById(R.id.new_code);
			viewHolder.rateText = (TextView) v
					.findViewById(R.id.new_interest_rate);
			viewHolder.quotationImage = (ImageView) v
					.findViewById(R.id.new_quotation);
			viewHolder.tisiText = (TextView) v.findViewById(R.id.new_tisi_tv);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ProductViewHolder) v.getTag();
		}
		// Hidden on every bind, new or recycled, so a reused view never shows it.
		viewHolder.quotationImage.setVisibility(View.GONE);
		ListItemBase item = listItems.get(position);
		// 是否选中
		viewHolder.checkBox.setChecked(item.isNewItemCb());
		// 名称
		viewHolder.nameText.setText(item.getNewProdName());
		// 编码
		viewHolder.codeText.setText(item.getNewProdCode());
		// 利率
		viewHolder.rateText.setText(item.getNewInterestRate() + "%");
		String text = "";
		// Formats to three decimals, e.g. 2.5 becomes "2.500%"; if formatting throws, the text
		// falls back to "0.000".
		DecimalFormat df = new DecimalFormat("0.000");
		try {
			text = df.format(item.getNewInterestRate());
		} catch (Exception e) {
			e.printStackTrace();
			text = "0.000";
		}
		viewHolder.rateText.setText(text + "%");
		// 温馨提示
		String timeText = "首次最低+元起购，追加最低=元起购，单帐户每日限额-元";
		// Placeholders are filled with String.replace: "-" gets getMaxQuota, "+" gets getMinsize
		// and "=" gets getMachPace, and any blank value becomes "0".
		if (CommonUtils.isBlank(item.getMaxQuota())) {
			timeText = timeText.replace("-", "0");
		} else {
			timeText = timeText.replace("-", item.getMaxQuota());
		}
		if (CommonUtils.isBlank(item.getMinsize())) {
			timeText = timeText.replace("+", "0");
		} else {
			timeText = timeText.replace("+", item.getMinsize());
		}
		if (CommonUtils.isBlank(item.getMachPace())) {
			timeText = timeText.replace("=", "0");
		} else {
			timeText = timeText.replace("=", item.getMachPace());
		}
		viewHolder.tisiText.setText(timeText);
		// Fires whenever the last row is bound, which can happen more than once as the list
		// rebinds.
		if (position == listItems.size() - 1) {
			updateListener.onRefreshDataView();
		}
		return v;
	}

	class ProductViewHolder {
		CheckBox checkBox;
		TextView nameText;
		TextView codeText;
		TextView rateText;
		TextView tisiText;
		ImageView quotationImage;
	}

	/**
	 * Implemented by the owner to react after the final row has been bound.
	 */
	public static interface UpdateItemView {
		public abstract void onRefreshDataView();
	}
}
