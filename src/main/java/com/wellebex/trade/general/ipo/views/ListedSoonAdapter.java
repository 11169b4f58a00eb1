/*
 * Binds a date-grouped list of upcoming listings, where each row shows a market-prefixed code, the
 * name, a red price, a value and an optional action button. A row with the same date as the row
 * before hides its date header, so grouping holds only when the list arrives ordered by date.
 * Today's date is read once from the stored server time, with the device clock as fallback, and a
 * first row dated today gets a red "今天" marker. Row taps and button taps go to an optional
 * onItemBtnClickListener.
 */
package com.wellebex.trade.general.ipo.views;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.storage.UserPrefs;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo.model.RecordList;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ListedSoonAdapter extends BaseAdapter {
	private List<RecordList> items;
	private Context context;

	private onItemBtnClickListener itemClickListener;
	private String todayString;


	/**
	 * todayString is computed once here in yyyy-MM-dd, the same form the item dates are compared
	 * in, and it is not refreshed later.
	 */
	public ListedSoonAdapter(Context context) {
		this.context = context;
		String timeStr = UserPrefs.getInstance(context).getString("sp_macs_server_time",
				String.valueOf(System.currentTimeMillis()));
		Date date = new Date(Long.valueOf(timeStr));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		todayString = sdf.format(date);
	}

	public void setItems(List<RecordList> items) {
		this.items = items;
	}

	public void setItemBtnClickListener(onItemBtnClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end, or a null list, gives null instead of throwing.
		return items != null && items.size() > position ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listed_soon_list_item, null);
			holder = new ViewHolder();
			holder.codeText = (TextView) convertView.findViewById(R.id.listed_soon_item_code);
			holder.nameText = (TextView) convertView.findViewById(R.id.listed_soon_item_name);
			holder.priceText = (TextView) convertView.findViewById(R.id.listed_soon_item_price);
			holder.timeText = (TextView) convertView.findViewById(R.id.listed_soon_item_time);
			holder.valueText = (TextView) convertView.findViewById(R.id.listed_soon_item_value);
			holder.actionButton = (Button) convertView.findViewById(R.id.listed_soon_item_btn);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.listed_soon_item_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The header defaults to the date plus a weekday suffix; when row 0 is dated today, the
		// bare date followed by the red marker replaces it.
		String date = items.get(position).getDate();
		holder.timeText.setText(formatWithWeekday(date));


		//对时间添加特殊处理，改变字体颜色大小
		if (position == 0) {
			// The first row always shows its header, which restores visibility that a recycled
			// view may have hidden.
			holder.timeText.setVisibility(View.VISIBLE);
			if (date.equals(todayString)) {
				SpannableString ss = new SpannableString("\t今天");
				ss.setSpan(new ForegroundColorSpan(Color.parseColor("#f24957")), 0, ss.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				holder.timeText.setText(date);
				holder.timeText.append(ss);

			}
		} else if (position > 0) {
			String categoryTmp = items.get(position - 1).getDate();
			// Headers appear only where the date changes: dates A, A, B show headers on rows 0 and
			// 2.
			if (categoryTmp.equals(date)) {
				holder.timeText.setVisibility(View.GONE);
			} else {
				holder.timeText.setVisibility(View.VISIBLE);
			}
		}

		holder.nameText.setText(items.get(position).getName());
		// Market and code are joined with no separator.
		String codeTmp = items.get(position).getMarket() + items.get(position).getCode();
		holder.codeText.setText(codeTmp);
		holder.valueText.setText(String.valueOf(items.get(position).getValue()));

		SpannableString ss0 = new SpannableString(items.get(position).getPrice());
		ss0.setSpan(new ForegroundColorSpan(Color.parseColor("#f24957")), 0, ss0.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		holder.priceText.setText(ss0);
		holder.priceText.append("\t元");

		// When the config check reports empty, the button is hidden on every row whatever the
		// item's flag says.
		if (CommonUtils.isConfigValueEmptyE()) {
			holder.actionButton.setVisibility(View.GONE);
		} else {
			holder.actionButton.setVisibility(items.get(position).isButtonShown() ? View.VISIBLE : View.GONE);
		}

		// Listeners are replaced on every bind and capture the final position, so a recycled view
		// reports its current row; the button callback carries no position.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItem(position);
				}
			}
		});

		holder.actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemBtn();
				}
			}
		});

		return convertView;
	}

	/**
	 * Appends a tab and the weekday only for Monday to Friday. Saturday, Sunday and unparseable
	 * strings come back unchanged, because the exception is swallowed.
	 */
	private String formatWithWeekday(String dateStr) {
		String newDateStr = dateStr;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			Date date = sdf.parse(dateStr);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			switch (c.get(Calendar.DAY_OF_WEEK)) {
				case Calendar.MONDAY:
					newDateStr = dateStr + "\t周一";
					break;
				case Calendar.TUESDAY:
					newDateStr = dateStr + "\t周二";
					break;
				case Calendar.WEDNESDAY:
					newDateStr = dateStr + "\t周三";
					break;
				case Calendar.THURSDAY:
					newDateStr = dateStr + "\t周四";
					break;
				case Calendar.FRIDAY:
					newDateStr = dateStr + "\t周五";
					break;
			}
		} catch (Exception e) {

		}
		return newDateStr;
	}

	public interface onItemBtnClickListener {
		void onItem(int position);

		void onItemBtn();
	}

	/**
	 * Keeps the row's child views in the convertView tag, so findViewById runs only when a row is
	 * first inflated.
	 */
	class ViewHolder {
		TextView codeText;
		TextView nameText;
		TextView priceText;
		TextView timeText;
		TextView valueText;
		Button actionButton;
		RelativeLayout itemLayout;
	}
}
