/*
 * A compound view holding a begin date and an end date, each shown in a text view whose
 * surrounding row opens a date picker when tapped. initView inflates the layout through the
 * overridable inflateLayout, wires the two click targets and fills in default dates. A date chosen
 * in the picker goes through updateDate, which keeps the new text only if validateAndNotify
 * accepts the range. Acceptance also reports the range to the registered OnDateSearchListener, so
 * picking a date starts a search at once.
 */
package com.wellebex.winner.trade.biz.query;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.constants.TimeMessages;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.views.AbstractView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TradeDateSearchView extends AbstractView {

	public interface OnDateSearchListener {
		void onDateSearch(String start, String end, int id);
	}

	public TradeDateSearchView(Context context) {
		super(context);
	}

	public TradeDateSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 日期选择控件
	 */
	protected TextView beginDateView, endDateView;
	protected OnDateSearchListener dateSearchListener;
	
	/**
	 * Both ids are the clickable rows around the text views; any other id is ignored.
	 */
	private View.OnClickListener dateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.begin_date) {
				showDatePicker(beginDateView);
			} else if(v.getId() == R.id.end_date) {
				showDatePicker(endDateView);
			}
		}
	};

	protected void inflateLayout() {
		inflate(getContext(), R.layout.trade_date_search_view, this);
	}
	
	@Override
	protected void initView() {
		inflateLayout();
		beginDateView = (TextView) findViewById(R.id.begin_date_textview);
		endDateView = (TextView) findViewById(R.id.end_date_textview);
		findViewById(R.id.begin_date).setOnClickListener(dateClickListener);
		findViewById(R.id.end_date).setOnClickListener(dateClickListener);

		long time = System.currentTimeMillis();
		// 时间类型为"0"时默认为昨天
		String timeType = ConfigManager2.getInstance().getPreferences().getString("trade_history_query_time_type");
		// Only the exact config value "0" moves the default end date back by one day of
		// milliseconds. Any other value, or none, keeps today.
		if (timeType != null && timeType.equals("0")) {
			time -= 24 * 60 * 60 * 1000;
		}
		Date yestoday = new Date(time);
		Calendar cal = Calendar.getInstance();
		cal.setTime(yestoday);
		endDateView.setText(AccountUtils.formatDate(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)));
		// 默认一周
		cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 7);
		// Setting the day to seven less than before relies on Calendar's lenient roll-over. An end
		// date on the 3rd of a month gives day -4, which resolves to seven days earlier in the
		// previous month.
		beginDateView.setText(AccountUtils.formatDate(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)));
	}
	
	/**
	 * 设置起止日期
	 * 
	 * @param beginDate
	 * @param endDate
	 */
	public void setBeginEndDate(String beginDate, String endDate) {
		// Sets the texts without validating them and without notifying the listener.
		endDateView.setText(endDate);
		beginDateView.setText(beginDate);
	}
	
	/**
	 * 验证有效性
	 */
	protected boolean validateAndNotify() {
		// Both texts must parse as yyyy-MM-dd, and the end may not be earlier than the begin; an
		// equal pair passes. A parse failure or a reversed range returns false without calling the
		// listener. On success the listener gets the raw texts and id -1.
		String beginDate = beginDateView.getText().toString();
		String endDate = endDateView.getText().toString();
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date cal1 = sdf.parse(beginDate);
			Date cal2 = sdf.parse(endDate);
			if (cal2.getTime() < cal1.getTime())
				return false;
		} catch (ParseException e) {
			LogUtils2.error("HSEXCEPTION", e.getMessage());
			return false;
		}
		if (dateSearchListener != null)
			dateSearchListener.onDateSearch(beginDate, endDate, -1);
		return true;
	}
	
	/**
	 * Runs the same check as a date change, so a valid range also notifies the listener.
	 */
	public boolean search(){
		return validateAndNotify();
	}

	/**
	 * 显示日期选择控件
	 */
	private void showDatePicker(final TextView textView) {
		int mYear = 0;
		int mMonth = 0;
		int mDay = 0;
		if (textView != null) {
			String date = textView.getText().toString();
			// Only 10-character text is read, by position, as yyyy-MM-dd. The year is stored last,
			// so any parse failure leaves mYear at 0 and the current date is used below.
			if (date.length() == 10)
				try {
					int year = Integer.parseInt(date.substring(0, 4));
					// Calendar and the picker count months from 0, hence the minus one.
					mMonth = Integer.parseInt(date.substring(5, 7)) - 1;
					mDay = Integer.parseInt(date.substring(8));
					mYear = year;
				} catch (Exception e) {
					// 解析失败时使用当前日期
					mDay = 0;
				}
		}
		if (mYear == 0) {
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
		}
		final DatePickerDialog dpd = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
			// The flag makes the listener act on every other call. The first call applies the date
			// and sets the flag; the next call is skipped and clears it.
			boolean handled = false;

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				if (handled) {
					handled = false;
					return;
				}
				handled = true;
				updateDate(textView, year, monthOfYear, dayOfMonth);
			}
		}, mYear, mMonth, mDay);
		dpd.show();
	}

	protected void updateDate(final TextView textView, int year, int monthOfYear, int dayOfMonth) {
		// The old text is kept so a rejected pick can be put back after the toast.
		String tmp = textView.getText().toString();
		textView.setText(AccountUtils.formatDate(year, monthOfYear, dayOfMonth));
		if (!validateAndNotify()) {
			ToastUtil.showShortToast(TimeMessages.timeRangeError);
			textView.setText(tmp);
		}
	}

	public void setOnDateSearchListener(OnDateSearchListener listener) {
		// Registers the same click listener that initView does, then stores the listener that
		// validateAndNotify calls.
		findViewById(R.id.begin_date).setOnClickListener(dateClickListener);
		findViewById(R.id.end_date).setOnClickListener(dateClickListener);
		this.dateSearchListener = listener;
	}
	
	public String getBeginDate(){
		return beginDateView.getText().toString();
	}
	
	public String getEndDate(){
		return endDateView.getText().toString();
	}
}
