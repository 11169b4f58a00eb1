/*
 * Shows the trade-by-trade ticks of the current stock in two modes. The latest-ticks mode loads
 * ticks together with realtime fields that update the stock and the title. The time-query mode
 * loads ticks from a user-chosen start time and pages them by a row offset. The start time is
 * entered as HH:MM through a time picker. timeToPosition then turns it into a 1-based index across
 * the trading sessions, which are first shifted to display minutes with the bourse time zone and
 * split at midnight. Shared state is queryType, the row count set on tickView, the offset moved by
 * page gestures, and the cached session ranges; each request shows a progress dialog that its
 * response dismisses.
 */
package com.wellebex.quote.activity;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.wellebex.common.model.QuoteBourse;
import com.wellebex.common.model.Stock;
import com.wellebex.common.model.TradeTime;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.IQuoteToolkit;
import com.wellebex.quote.base.QuoteComboData;
import com.wellebex.quote.base.QuoteComboResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.QuoteLimitTick;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.utils.QuoteTimeUtils;
import com.wellebex.quote.view.TurnChengjiaomingxiView;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 成交明细页面
 */
public class TurnChengjiaomingxiActivity extends StockQuoteBaseActivity implements View.OnClickListener {
	
	public static final byte TYPE_RECENTDETAIL = 1;//最新成交明细 类型
	public static final byte TYPE_TIMEQUERY = 2;//成交明细精确查询 类型
	public static final byte TYPE_COLLIGATE = 3;//汇总 类型
	/**
	 * Selects which request getPreviousTab sends and the row multiplier in updateCounts; only
	 * TYPE_RECENTDETAIL and TYPE_TIMEQUERY are ever set here.
	 */
	private byte queryType;// 标签页类型
	private TurnChengjiaomingxiView tickView;// 列表控件
	
	private boolean timeZoneEnabled = true;
	/**
	 * These time zone fields are filled from the bourse by initTabs and again by buildTimeRanges,
	 * and read by toDisplayMinute.
	 */
	private boolean hasTimeZone = true;
	private int summerTimeFlag = 0;
	private int timeZoneOffset = 1;
	
	// 查询 左移或者右移
	private short offset = 0;// 平移距离
	// 起始查询时间
	private EditText startTimeEdit;
	/**
	 * Built on the first timeToPosition call and reused afterwards, so later changes to the time
	 * zone fields do not rebuild it.
	 */
	private TradeTimeRanges timeRanges;
	
	@SuppressLint("ClickableViewAccessibility")
	private void initTabs() {
		tickView = (TurnChengjiaomingxiView) findViewById(R.id.chengjiaogmingxi_view);
		startTimeEdit = (EditText) findViewById(R.id.ET_start_time);
		 
		LinearLayout searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		// Futures hide the search bar, so time queries cannot be started for them.
		if (CommonUtils.isFutureType(stock.getCodeType())) {
			searchLayout.setVisibility(View.GONE);
		} else {
			searchLayout.setVisibility(View.VISIBLE);
		}
		
		startTimeEdit.setOnClickListener(this);
		// TYPE_NULL keeps the soft keyboard from opening, so the field is only changed through the
		// time picker.
		startTimeEdit.setInputType(InputType.TYPE_NULL);
		QuoteBourse bt = QuoteManager.getQuoteBourse(stock);
		TradeTime[] arrr= QuoteManager.getTradeTimes(stock);
		int gmt=0;
		
		if (arrr != null && arrr.length > 0) {
			int timeZone = bt == null ? -1 : bt.getTimeZone();
            if (-1 != timeZone) {
                hasTimeZone = true;
                // The hundreds of the bourse value count as hours, e.g. 800 gives 480 minutes and
                // 530 gives 330.
                timeZoneOffset = timeZone / 100 * 60 + timeZone % 100;
                summerTimeFlag = bt.getSummerTimeFlag();
            } else {
                hasTimeZone = false;
            }
			// The default start time is the first session's open in display minutes, e.g. 570
			// shows "09:30"; with no sessions gmt stays 0 and the field shows "00:00".
			gmt = toDisplayMinute(arrr[0].getOpenTime());
		}
		
		startTimeEdit.setText(String.format("%02d:%02d",gmt/60, gmt%60));
		findViewById(R.id.BTN_trade_detail_query).setOnClickListener(this);
		findViewById(R.id.BTN_recent_trade_detail).setOnClickListener(this);
		
		// 注册手势事件
		registerGestureChangeActivity();

		// Touches on the list go to the gestureDetector prepared by registerGestureChangeActivity.
		tickView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		
		// Each page move shifts offset by the moved rows (down adds, up subtracts) and re-queries
		// from the same start time.
		tickView.setOnPageMovedListener(new TurnChengjiaomingxiView.OnPageMovedListener() {

			@Override
			public void down(short rows) {
				offset += rows;
				showTitleQoTip();
			}

			@Override
			public void up(short rows) {
				offset -= rows;
				showTitleQoTip();
			}

		});
		// Set before the first load so that onResume's getPreviousTab fetches the latest ticks.
		setQueryType(TYPE_RECENTDETAIL);
	}
	
	@Override
	public void onClick(View v) {
		// Both buttons set the mode and reload; the start time field opens the picker instead and
		// sends no query.
		int id = v.getId();
		// 最新成交明细
		if (id == R.id.BTN_recent_trade_detail) {
			setQueryType(TYPE_RECENTDETAIL);
			getPreviousTab();
		} else if (id == R.id.BTN_trade_detail_query) {
			setQueryType(TYPE_TIMEQUERY);
			getPreviousTab();
		} else if (id == R.id.ET_start_time) {
			showPreviousStock();
		} 
	}
	
	/**
	 * 弹出时间选择框
	 */
	private void showPreviousStock() {
		// The picker always opens at 09:30 in 24-hour mode, whatever the field currently shows.
		new TimePickerDialog(this, showNextStock(), 9, 30, true) {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialog instanceof TimePickerDialog) {
					TimePickerDialog dlg = (TimePickerDialog) dialog;
					// Done before super.onClick so that onTimeSet also receives a value still
					// being typed into the picker.
					dlg.getWindow().getDecorView().clearFocus();// 触发时间控件的失去焦点事件
				}
				super.onClick(dialog, which);
			}
		}.show();
	}
	
	private TimePickerDialog.OnTimeSetListener showNextStock() {
		return new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Zero-pads hour and minute, e.g. 9 and 5 give "09:05"; this only updates the
				// field, and the query waits for the query button.
				StringBuffer str = new StringBuffer();
				if(hourOfDay < 10) {
					str.append("0"+hourOfDay + ":");
				} else {
					str.append(hourOfDay + ":");
				}
				
				if(minute < 10){
					str.append("0" + minute);
				}else {
					str.append(minute);
				}
				startTimeEdit.setText(str.toString());
			}
		};
		
	}
	
	@Override
	protected boolean isSwipeEnabled() {
		return false;
	}
	
	@Override
	protected void onSetContentView(Context context, ViewGroup viewGroup) {
		super.onSetContentView(context, viewGroup);
		SkinManager.getInstance().registerActivity(this);
		View.inflate(context, R.layout.turn_quote_tick_activity, mLayout.getContent());
	}

	@Override
	protected void onInitPage() {
		super.onInitPage();
		initTabs();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads the current mode.
		getPreviousTab();
	}
	
	/**
	 * Latest mode asks for getCounts()+1 ticks plus realtime fields; time mode starts again from
	 * offset 0 and the typed start time.
	 */
	private void getPreviousTab() {
		showProgressDialog();
		// 最新成交明细
		if (queryType == TYPE_RECENTDETAIL) {
			QuoteRequests.queryFieldAndTick(stock, getNextTab(), tickView.getCounts() + 1, 
					new QuoteComboResponse<Realtime, List<QuoteLimitTick>, Object>() {
						@Override
						public void onResponse(QuoteResult<QuoteComboData<Realtime, List<QuoteLimitTick>, Object>> result) {
							dismissProgressDialog();
							if(result.getErrorNo() == 0 ){
								QuoteComboData<Realtime, List<QuoteLimitTick>, Object> results = result.getData();
								Realtime realtime = results.getData1();
								// The realtime fields (name, previous close, hand, and previous
								// settlement for futures only) are copied into the stock before
								// the ticks are drawn, so the title and the list use them.
								if (realtime != null) {
									stock.setStockName(realtime.getStockName());
									stock.setPrevClosePrice(realtime.getPrevClosePrice());
									if(CommonUtils.isFutureType(stock.getCodeType())){
										stock.setPrevSettlementPrice(realtime.getPrevSettlementPrice());
									}
									stock.setHand(realtime.getHand());
									tickView.setHand(realtime.getHand());
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											refreshTitle();
										}
									});
								}
								
								List<QuoteLimitTick> list = results.getData2();
								if( list != null ){
									showHistoryTicks(list , stock.getHand());
								}
							}else {
								ToastUtil.showShortToast(result.getErrorInfo());
							}
						}
					}
			);
		} else {
			offset = 0;
			showTitleQoTip();
		}
	}

	/**
	 * Asks for an extra field only for long-name markets; otherwise null leaves the field choice
	 * to QuoteRequests.
	 */
	private int[] getNextTab() {
		if (CommonUtils.isLongNameMarket(stock.getCodeType())) {
			return new int[] { -48 };
		}
		return null;
	}
	
	// 得到历史tick笔数据
	private void showTitleQoTip() {
		showProgressDialog();
		// Clears the ticks already shown before the new request.
		tickView.reset();
		
		QuoteRequests.queryTickOffset(stock, timeToPosition(startTimeEdit.getText().toString()),
						offset, tickView.getCounts() + 1, 
						new IQuoteResponse<List<QuoteLimitTick>>() {
							@Override
							public void onResponse(QuoteResult<List<QuoteLimitTick>> result) {
								dismissProgressDialog();
								if(result.getErrorNo() == 0){
									// Each tick's minutes are compared with the same position
									// value that timeToPosition sent with the request, and ticks
									// below it are dropped.
									int timeFromFilter = timeToPosition(startTimeEdit.getText().toString());
									List<QuoteLimitTick> list = filterTicks(result.getData(), timeFromFilter);
									IQuoteToolkit quoteUtil =QuoteManager.getTool();
									// The hand is chosen by type rather than from realtime data:
									// Hong Kong 1, index 1, bond 10, other stocks 100, and
									// anything else 0.
									int hand = 0;
									if (quoteUtil.isHK(stock)) {
										hand = 1;
									} else if (quoteUtil.isStock(stock)) {
										if (quoteUtil.isIndex(stock))
											hand = 1;
										else if(quoteUtil.isBond(stock)){
											hand = 10;
										} else{
											hand = 100;
										}
									}
									showTicks(list , hand);
								}else {
									ToastUtil.showShortToast(result.getErrorInfo());
								}
							}
						}
				);
	}
	
	/**
	 * Differs from showHistoryTicks only in passing true to setTickData; time-query results use
	 * this one.
	 */
	private void showTicks(List<QuoteLimitTick> list , int hand ) {
		tickView.setStock(stock);
		tickView.setTickData(list, stock, true , hand);
		tickView.postInvalidate();
	}

	
	// 只保留起始时间之后的tick数据
	private List<QuoteLimitTick> filterTicks(List<QuoteLimitTick> quoteLimitTicks, int timeFrom) {
		List<QuoteLimitTick> list = new ArrayList<QuoteLimitTick>();
		for (QuoteLimitTick quoteLimitTick : quoteLimitTicks) {
			if (quoteLimitTick.getMinutes() >= timeFrom) {
				list.add(quoteLimitTick);
			}
		}
		return list;
	}
	
	private void showHistoryTicks(List<QuoteLimitTick> list , int hand ) {
		tickView.setStock(stock);
		tickView.setTickData(list, stock, false , hand);
		tickView.postInvalidate();
	}
	

	private void setQueryType(byte type) {
		queryType = type;
		tickView.setType(type);
		updateCounts();
	}

	// 每页显示笔数
	private void updateCounts() {
		if (tickView == null) {
			return;
		}
		// Before layout the view height is 0, so the display height is used. E.g. height 1200 with
		// items 60 high gives 20 rows, so 40 in latest mode and 60 in time mode; any other type
		// gives 0.
		int height = tickView.getHeight();
		if (height == 0) {
			height = this.getWindowManager().getDefaultDisplay().getHeight();
		}
		// 根据标签页类型确定倍数
		int counts = 0;
		if (queryType == TYPE_RECENTDETAIL) {
			counts = 2;
		} else if (queryType == TYPE_TIMEQUERY) {
			counts = 3;
		}
		int d = counts * (height / tickView.getItemHeight());
		tickView.setCounts(d);
	}
	
	@Override
	protected void refreshTitle() {
		// Posted to the UI thread because it is called from request callbacks.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				titleText.setText(String.format("%s%s", CommonUtils.getStockDisplayName(stock),
						getTitleSuffix()));
				titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getDimensionPx(R.dimen.common_headview_title_size));
				titleDownLayout.setVisibility(View.GONE);
				
				leftButton.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);
				
				SkinManager.getInstance().refreshView(screenLayout);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the skin registration in onSetContentView.
		super.onDestroy();
		SkinManager.getInstance().unregisterActivity(this);
	}


	// 时间在数据中的位置
	private int timeToPosition(String time) {
		int realGmt = 0;
		String gmtArry[] = time.split(":");
		if (gmtArry.length != 2) {
			return realGmt;
		}
		int minute = CommonUtils.parseIntSafe(gmtArry[0]) * 60 + CommonUtils.parseIntSafe(gmtArry[1]);
		TradeTime[] arrr= QuoteManager.getTradeTimes(stock);
		if(arrr == null || arrr.length <= 0){
			return realGmt;
		}
		if (timeRanges == null) {
			timeRanges = buildTimeRanges(arrr);
		}
		int tzCnt = timeRanges.count;
		if (tzCnt <= 0) {
			return realGmt;
		}
		int realGmtLen = 0;
		// The total session length, 240 in the example.
		for (int k = 0; k < tzCnt; k++) {
			realGmtLen += (timeRanges.endMinutes[k].intValue() - timeRanges.startMinutes[k].intValue());
		}
		int realOffset = 0;
		for (int k = 0; k < tzCnt; k++) {
			int startMinute = timeRanges.startMinutes[k];
			int endMinute = timeRanges.endMinutes[k];
			if (minute >= startMinute && minute < endMinute) {
				return minute - startMinute + realOffset + 1;
			} else {
				realOffset += (endMinute - startMinute);
			}
		}
		if (minute < timeRanges.startMinutes[0]) {
			return realGmt;
		}
		// 找到第一个结束时间早于所选时间的时段，没有则为0
		int passedIndex = 0;
		for (int k = 0; k < tzCnt; k++) {
			int endMinute = timeRanges.endMinutes[k];
			if (minute > endMinute) {
				passedIndex = k;
				break;
			}
		}
		// With a single range, passedIndex is 0, so this returns here; the steps below read ranges
		// 0 and 1 and are reached only when there are at least two.
		if (passedIndex == tzCnt - 1) {
			return realGmtLen + 2;
		}
		
		int endMinute = timeRanges.endMinutes[0];
		int startMinute = timeRanges.startMinutes[0];
		int nextStartMinute = timeRanges.startMinutes[1];
		int nextEndMinute = timeRanges.endMinutes[1];
		
		// A time in the first gap maps to just after the first session, e.g. 12:00 (720) or 11:30
		// (690) gives 690-570+1 = 121.
		if (minute > startMinute && minute < nextStartMinute) {
			return endMinute - startMinute + 1;
		}
		// A time at or after the second session's end continues from it, e.g. 15:00 gives 241 and
		// 16:00 gives 960-780+120+1 = 301.
		if (minute >= nextEndMinute) {
			return minute - nextStartMinute + (endMinute - startMinute) + 1;
		}
		return realGmt;
	}
	
	private TradeTimeRanges buildTimeRanges(TradeTime[] arr) {
        // Reloads the time zone fields so toDisplayMinute converts the sessions with the bourse's
        // current values.
        QuoteBourse bourse = QuoteManager.getQuoteBourse(stock);
        int bt = bourse == null ? -1 : bourse.getTimeZone();
        if (-1 != bt) {
            hasTimeZone = true;
            timeZoneOffset = bt / 100 * 60 + bt % 100;
            summerTimeFlag = bourse.getSummerTimeFlag();
        } else {
            hasTimeZone = false;
        }

		// 跨零点的交易时段拆成两段
		int len = arr.length;
		List<Integer> leftArr = new ArrayList<Integer>();
		List<Integer> rightArr = new ArrayList<Integer>();
        for (int k = 0; k < len; k++) {
            TradeTime tradeTime = arr[k];
            int startMinute = toDisplayMinute(tradeTime.getOpenTime());
            int endMinute = toDisplayMinute(tradeTime.getCloseTime());
            // A session whose raw open is negative, or whose raw close passes 1440, is split into
            // [start,1440) and [0,end). The pieces stay in session order, so the after-midnight
            // part follows the before-midnight part.
            if (tradeTime.getOpenTime() < 0 && tradeTime.getCloseTime() > 0) {
                leftArr.add(startMinute);
                rightArr.add(1440);
                leftArr.add(0);
                rightArr.add(endMinute);
            } else if (tradeTime.getOpenTime() < 1440 && tradeTime.getCloseTime() > 1440) {
                leftArr.add(startMinute);
                rightArr.add(1440);
                leftArr.add(0);
                rightArr.add(endMinute);
            } else {
                leftArr.add(startMinute);
                rightArr.add(endMinute);
            }
        }
		return new TradeTimeRanges(leftArr, rightArr);
	}

	/*
	 * 左闭右开区间
	 */
	class TradeTimeRanges {
		/**
		 * Both lists are filled in pairs, so count also equals the number of end minutes.
		 */
		public TradeTimeRanges(List<Integer> minimum, List<Integer> maxinum) {
			startMinutes = minimum.toArray(new Integer[] {});
			endMinutes = maxinum.toArray(new Integer[] {});
			count = minimum.size();
		}

		private int count;
		Integer[] startMinutes;
		Integer[] endMinutes;
	}
	
    /**
     * With a bourse time zone, the offset and summer flag are applied through QuoteTimeUtils;
     * otherwise the minutes are only normalized. timeZoneEnabled is never changed here.
     */
    private int toDisplayMinute(int actualMinute) {
        if (timeZoneEnabled && hasTimeZone) {
            return QuoteTimeUtils.offsetMinutes(actualMinute, timeZoneOffset, summerTimeFlag);
        } else {
            return QuoteTimeUtils.normalizeMinutes(actualMinute);
        }
    }

	@Override
	protected void onPrevStockSelected(Stock stock) {
		
	}

	@Override
	protected void onNextStockSelected(Stock stock) {
		
	}

}
