/*
 * Draws intraday trade ticks on a canvas in one to three columns, each row showing a time, a price
 * and a volume. setType picks the layout; setStock must come before setTickData, which reads the
 * stock's previous close. setTickData fills the list from a batch of ticks and infers each tick's
 * buy or sell colour. It then either paginates the whole list (updateItems) or keeps only the
 * newest rows that fit (trimItems). While the window is visible, pushes arrive through
 * onReceivedPush and setAutoData, which turns each rise in cumulative volume into a new tick. In
 * type 2, vertical swipes page through data using the pageMarks stack and the OnPageMovedListener
 * callbacks.
 */
package com.wellebex.quote.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.model.TradeTime;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.QuoteLimitTick;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 成交明细的自定义view。
 */
public class TurnChengjiaomingxiView extends View implements
		OnQuotePushListener {
	/**
	 * Packed ARGB colour ints, picked per tick by the buy/sell inference in setAutoData and
	 * setTickData and by pickColor.
	 */
	private static final int COLOR_RED = -898729;
	private static final int COLOR_GREEN = -16275622;

	private final int baseSize = 16;
	/**
	 * Pixels taken off each side of a column before its width is divided by textWidthDivisor.
	 */
	private final int spacing = 5;
	/**
	 * Held in dp; initView sets it from a dimension and onDraw converts it back with dpToPx.
	 */
	private float textSize = 14.0F;
	/**
	 * 文字高度
	 */
	private int fontHeight;
	/**
	 * 字符宽度
	 */
	private float numberWidth;
	/**
	 * 行高
	 */
	private int itemHeight;

	private Context context;

	private Stock stock;
	private List<com.wellebex.quote.model.TradeTime> items;

	/**
	 * 显示的条数
	 */
	private int counts = 50;

	/**
	 * Stack of page sizes pushed by updateItems, each counting real ticks only, without time
	 * header rows; pageDown reports the top entry and pageUp reports the one beneath it.
	 */
	private List<Short> pageMarks;
	/**
	 * True when the last updateItems had more entries than fit; swiping up only calls pageDown
	 * while this is set.
	 */
	private boolean hasOverflow;
	/**
	 * Allows one page move per updateItems call, so a long swipe triggers a single page change
	 * until new data is laid out.
	 */
	private boolean pageChanged;

	private GestureDetector gestureDetector;

	private byte type = 0;// 分时明细为1 滚动成交为2 大盘明细为3
	/**
	 * 列数
	 */
	private int columnsPerRow;
	/**
	 * Number of text slots per column; setType sets it to 3 or 2.
	 */
	private int textWidthDivisor;

	private Bitmap horizontalLineSource;
	private Bitmap horizontalLineBitmap;
	private Bitmap verticalLineSource;
	private Bitmap verticalLineBitmap;

	/**
	 * Cumulative volume seen at the previous push (plus the ATP total where that applies); 0 means
	 * no push has been seen yet.
	 */
	private long lastVolume;
	private long lastAtpTotal;
	/**
	 * The previous trade's price and the ask at that time; together they infer whether the next
	 * trade was a buy or a sell.
	 */
	private float prevPrice;
	private float sellPrice;
	private float prevClosePrice;

	private List<com.wellebex.common.model.TradeTime> tradeTimeList;

	private OnPageMovedListener pageMovedListener;

	public interface OnPageMovedListener {
		void down(short itemCounts);

		void up(short itemCounts);
	}

	/**
	 * Index of the first item drawn; only updateItems sets it, to 0.
	 */
	private int scrollOffset;
	/**
	 * 每手股
	 */
	protected int hand;

	public TurnChengjiaomingxiView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public TurnChengjiaomingxiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * Only type 2 forwards touches to this gesture detector, and onDown records the Y position
	 * that swipe distances are measured from.
	 */
	private void initView() {
		setClickable(true);
		setFocusable(true);
		setFocusableInTouchMode(false);
		gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
			private float lastY;

			public boolean onDown(MotionEvent e) {// 记录基准y坐标
				lastY = e.getY();
				return false;
			}

			public boolean onScroll(MotionEvent e1, MotionEvent e2,
									float distanceX, float distanceY) {
				float curY = e2.getY();
				// Each 50 px of drag counts as one step, and lastY moves to the new point. For
				// example, from lastY 200 a drag to 260 is a downward step that calls pageUp, and
				// a drag to 140 is an upward step that calls pageDown.
				if (curY - lastY > 50) {
					lastY = curY;
					// pageUp also requires at least two marks, so with 0 or 1 marks nothing is
					// reported.
					if (pageMarks.size() != 1 && pageChanged) {
						pageUp();
						pageChanged = false;
					}
				} else if (curY - lastY < -50) {
					lastY = curY;
					if (pageChanged && hasOverflow) {
						pageDown();
						pageChanged = false;
					}
				}
				return false;
			}

			public void onLongPress(MotionEvent e) {
			}

			public boolean onFling(MotionEvent eventX1, MotionEvent eventY1, float velocityX, float velocityY) {
				return false;
			}

			public void onShowPress(MotionEvent e) {
			}

			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}


		});
		pageMarks = new ArrayList<Short>();
		items = new ArrayList<com.wellebex.quote.model.TradeTime>();
		textSize = CommonUtils.pxToDp(CommonUtils.getDimensionPx(R.dimen.common_textsize_16));
		this.fontHeight = context.getResources().getDimensionPixelSize(R.dimen.mingxi_text_size);
		// Rows are the font height plus 10 px; onDraw centres text with (itemHeight - fontHeight)
		// / 2, using a fontHeight reread by readDimens.
		itemHeight = fontHeight + 10;
	}

	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		// super.onTouchEvent still runs for every type, so click handling is kept.
		if (type == 2) {
			gestureDetector.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	private void pageDown() {
		if (pageMovedListener == null || pageMarks.size() <= 0) {
			return;
		}
		// The top mark is the number of ticks on the page now shown.
		pageMovedListener.down(pageMarks.get(pageMarks.size() - 1));
	}

	public void setOnPageMovedListener(OnPageMovedListener listener) {
		this.pageMovedListener = listener;
	}

	private void pageUp() {
		if (pageMovedListener == null || pageMarks.size() <= 1) {
			return;
		}
		// Reports the size of the previous page, then pops both it and the current mark; the next
		// updateItems pushes the returned page's mark again.
		pageMovedListener.up(pageMarks.get(pageMarks.size() - 2));
		pageMarks.remove(pageMarks.size() - 1);
		pageMarks.remove(pageMarks.size() - 1);
	}

	public void setCounts(int counts) {
		// Overwritten by the next trimItems or updateItems, which derive it from the view height.
		this.counts = counts;
	}

	public int getCounts() {
		return counts;
	}

	public int getItemHeight() {
		return itemHeight;
	}

	public void setTextSize(int sp) {
		// Stored as given; onDraw converts it with dpToPx.
		this.textSize = sp;
	}

	/**
	 * Converts shares to lots and truncates, e.g. 12345 shares with hand 100 gives "123" before
	 * formatting; hand must be non-zero or the long division throws ArithmeticException.
	 */
	protected String formatVolume(long volume) {
		String value = String.valueOf((int) (volume / hand));
		return CommonUtils.formatNumber(value, 2);
	}

	/**
	 * 接受PUSH数据
	 */
	private void setAutoData(QuotePushDataModel quote) {
		// Ignores null pushes and any that do not equal the current stock; for type 2 only the
		// price is updated and no row is added.
		if (quote == null || !quote.equals(stock)) {
			return;
		}
		stock.setNewPrice(quote.getNewPrice());
		stock.setAnyPersent(null);
		if (type == 2) {
			return;
		}
		long volume = quote.getVolume();
		// For these codes with ATP flag 1, the ATP total is added so that growth in either count
		// is noticed.
		if(CommonUtils.isCode4358Info(stock) && quote.getAtpFlag() == 1){
			volume += quote.getAtpTotal();
		}
		// The first push only seeds lastVolume, which makes the next check return unless the push
		// reports zero cumulative volume with a positive current volume.
		if (lastVolume == 0) {
			lastVolume = volume;
		}

		if (lastVolume == volume && !(quote.getVolume() == 0 && quote.getCurrentVolume() > 0)) {
			return;
		}

		if (hand == 0) {
			hand = quote.getHand();
		}

		if (CommonUtils.isBondCode(stock)) {
			hand = 1;
		}
		long addedVol = quote.getCurrentVolume();
		if(CommonUtils.isCode4358Info(stock) && quote.getAtpFlag() == 1){
			// ATP ticks come from the change in the ATP total, e.g. 1000 then 1500 gives 500; a
			// repeated total or the first one seen returns early, before lastVolume is updated.
			if(lastAtpTotal == quote.getAtpTotal()){
				return;
			}
			if(lastAtpTotal == 0){
				lastAtpTotal = quote.getAtpTotal();
				return;
			}
			addedVol = quote.getAtpTotal() - lastAtpTotal;
		}
		// A row is added only for at least one whole lot, e.g. 50 shares at hand 100 adds nothing,
		// though prevPrice and sellPrice are still updated below.
		if (addedVol / hand > 0) {
			int time = quote.getTime();
			if (quote.getTime() == 0)
				time = minuteToTimeIndex(quote.getMinute());
			String volString = formatVolume(addedVol);

			int priceColor;
			// Inference order: with no known ask the tick is green; with an ask but no previous
			// price it is red; at or above the old ask it is red; at or below the previous price
			// it is green; otherwise pickColor compares the price with the current ask. For
			// example, with a previous price of 10.00 and an old ask of 10.02, a trade at 10.02 is
			// red, one at 9.99 is green, and one at 10.01 with a current ask of 10.03 is green.
			if (sellPrice != 0) {
				if (prevPrice == 0) {
					priceColor = COLOR_RED;
				} else {
					if (quote.getNewPrice() >= sellPrice) {
						priceColor = COLOR_RED;
					} else {
						if (quote.getNewPrice() <= prevPrice) {
							priceColor = COLOR_GREEN;
						} else {
							priceColor = pickColor(quote.getNewPrice(), quote.getSellPrice());
						}
					}
				}
			} else {
				priceColor = COLOR_GREEN;
			}
			// The text colour follows the price against the previous close, independent of the
			// buy/sell colour.
			int textColor = ThemeColors.getTrendColor(quote.getNewPrice(), prevClosePrice);
			String decimalStr = QuoteManager.getTool().getDecimalFormat(stock).format(quote.getNewPrice());
			items.add(new com.wellebex.quote.model.TradeTime(time, decimalStr, volString, priceColor,
					textColor));
		}

		// The reference state moves only when shares traded; the ask comes from the first sell
		// level of the quote's queue.
		if (addedVol > 0) {
			prevPrice = quote.getNewPrice();
			sellPrice = quote.getQueue().getSellPrice1();
		}
		if(CommonUtils.isCode4358Info(stock) && quote.getAtpFlag() == 1){
			lastVolume = quote.getVolume() + quote.getAtpTotal();
			lastAtpTotal = quote.getAtpTotal();
		}else{
			lastVolume = quote.getVolume();
		}
		// Keeps only the newest rows that fit; post queues invalidate on the UI thread, so the
		// redraw is requested correctly even when the push arrives on another thread.
		trimItems();
		post(new Runnable() {
			@Override
			public void run() {
				invalidate();
			}
		});
	}

	/**
	 * A price below the ask counts as a sell (green); at or above the ask it counts as a buy
	 * (red).
	 */
	private int pickColor(float arg0, float arg1) {
		return arg0 < arg1 ? COLOR_GREEN : COLOR_RED;
	}

	/**
	 * 成交明细的数据设置
	 */
	public void setTickData(List<QuoteLimitTick> list, CodeInfo codeInfo, boolean isFenshiActivity, int handPerUnit) {
		// Null input leaves the current rows untouched; stock must already be set, since its
		// previous close is read next.
		if (list == null || codeInfo == null) {
			return;
		}
		items.clear();
		prevClosePrice = stock.getPrevClosePrice();
		// Loads the trading sessions that minuteToTimeIndex needs for ticks without a time.
		updateTradeTimes(stock);
		boolean firstItem = true;

		// When the batch is smaller than counts, the first tick is coloured against its own ask;
		// otherwise every tick uses the previous-tick inference.
		if (list.size() >= counts) {
			firstItem = false;
		}
		for (QuoteLimitTick data : list) {
			// Skips ticks under one lot or without a positive price; handPerUnit must be non-zero.
			if (data.getVolume() / handPerUnit > 0 && data.getPrice() > 0) {
				int time = data.getTime();
				if (data.getTime() == 0)
					time = minuteToTimeIndex(data.getMinutes());
				String volumeStringString = CommonUtils.formatNumber(String.valueOf((int) (data.getVolume() / handPerUnit)), 2);
				int color;
				// An explicit "B" or "S" flag overrides inference; any other non-empty flag gets
				// the skin's neutral list colour.
				if(TextUtils.isEmpty(data.getBs())){
					if (firstItem) {
						color = pickColor(data.getPrice(), data.getSellPrice());
					} else {
						if (sellPrice == 0) {
							color = COLOR_GREEN;
						} else {
							if (prevPrice == 0) {
								color = COLOR_RED;
							} else {
								if (data.getPrice() >= sellPrice) {
									color = COLOR_RED;
								} else {
									if (data.getPrice() <= prevPrice) {
										color = COLOR_GREEN;
									} else {
										color = pickColor(data.getPrice(), data.getSellPrice());
									}
								}
							}
						}
					}
				}else{
					if("B".equals(data.getBs())){
						color = COLOR_RED;
					}else if("S".equals(data.getBs())){
						color = COLOR_GREEN;
					}else{
						color = SkinManager.getColor("marketListViewColorNormal");
					}
				}
				int textColor = ThemeColors.getTrendColor(data.getPrice(), prevClosePrice);
				String decimalStr = QuoteManager.getTool().getDecimalFormat(stock).format(data.getPrice());
				items.add(new com.wellebex.quote.model.TradeTime(time, decimalStr, volumeStringString, color, textColor));
			}
			// The reference state moves for every tick with volume, including ticks skipped above
			// for being under a lot; here prevPrice takes the tick's buy price.
			if (data.getVolume() > 0) {
				prevPrice = data.getBuyPrice();
				sellPrice = data.getSellPrice();
			}
			firstItem = false;
		}

		// The time-sharing screen keeps the whole list and paginates it; elsewhere only the newest
		// rows that fit are kept.
		if (isFenshiActivity) {
			updateItems(items.size());
		} else {
			trimItems();
		}
	}

	private void updateItems(int totalCount) {
		scrollOffset = 0;
		int height = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
		// Capacity is whole rows times columns, e.g. height 600, itemHeight 40 and 3 columns give
		// 15 × 3 = 45; before layout the height is 0, so the capacity is 0.
		this.counts = (height / this.itemHeight) * columnsPerRow;

		int sellAddCount = 0;
		List<com.wellebex.quote.model.TradeTime> temp = new ArrayList<com.wellebex.quote.model.TradeTime>();
		// For type 2, a copy of the first tick at each new time, marked enabled, is inserted
		// before it as a header; ticks timed A, A, B become header, tick, tick, header, tick.
		// Headers that start within the first counts slots are tallied in sellAddCount.
		if (type == 2) {
			String lastTime = null;
			int counter = 0;
			for (int index = 0; index < items.size(); index++) {
				com.wellebex.quote.model.TradeTime data = items.get(index);
				if (!items.get(index).getTimeText().equals(lastTime)) {
					com.wellebex.quote.model.TradeTime timeData = new com.wellebex.quote.model.TradeTime(data);
					timeData.setEnabled(true);
					if (counter < this.counts) {
						sellAddCount++;
					}
					temp.add(counter++, timeData);
					temp.add(counter++, data);
				} else {
					temp.add(counter++, data);
				}
				lastTime = data.getTimeText();
			}
			items = temp;
		}

		// The mark counts real ticks on the first page, e.g. capacity 45 with 4 headers among the
		// first 45 entries gives 41.
		if (items.size() > this.counts) {
			pageMarks.add((short) (this.counts - sellAddCount));
			hasOverflow = true;
		} else {
			pageMarks.add((short) (items.size() - sellAddCount));
			hasOverflow = false;
		}
		pageChanged = true;
	}

	/**
	 * Removes from the front, so the newest counts rows at the end remain, e.g. 50 items with
	 * capacity 45 drop the 5 oldest; a list that already fits is unchanged.
	 */
	private void trimItems() {
		int height = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
		this.counts = (height / this.itemHeight) * columnsPerRow;
		int overflow = items.size() - this.counts;
		for (int index = 0; index < overflow; index++) {
			items.remove(0);
		}
	}

	/**
	 * When the quote layer has no sessions, two default sessions are used, 570–690 and 780–900, in
	 * the units of getOpenTime and getCloseTime.
	 */
	private void updateTradeTimes(Stock stock) {
		this.stock = stock;
		if (this.stock == null || stock == null)
			return;
		com.wellebex.common.model.TradeTime[] list = QuoteManager.getTradeTimes(this.stock);
		if (list == null || list.length == 0) {
			list = new com.wellebex.common.model.TradeTime[2];

			list[0] = new com.wellebex.common.model.TradeTime();
			list[0].setOpenTime(570);
			list[0].setCloseTime(690);
			list[1] = new com.wellebex.common.model.TradeTime();
			list[1].setOpenTime(780);
			list[1].setCloseTime(900);
		}
		tradeTimeList = Arrays.asList(list);
	}

	/**
	 * 计算minute对应的时间点数
	 */
	private int minuteToTimeIndex(int minute) {
		// The 1-based minute is walked through the sessions, subtracting each session's length
		// until the offset falls inside one. With the default sessions, minute 1 gives 570, and
		// minute 150 gives offset 149, which passes the 120-long first session and gives 780 + 29
		// = 809.
		int timeIndex = 0;
		int m = minute - 1;
		// Minute 0 of a stock returns 565, five below the default first open; an offset beyond
		// every session returns 0.
		if (-1 == m && QuoteManager.getTool().isStock(stock))
			return 565;

		if (tradeTimeList == null)
			return timeIndex;

		for (int index = 0; index < tradeTimeList.size(); index++) {
			TradeTime nextTime = tradeTimeList.get(index);
			int time = nextTime.getCloseTime() - nextTime.getOpenTime();
			if ((nextTime.getOpenTime() + m) < nextTime.getCloseTime()) {
				timeIndex += nextTime.getOpenTime() + m;
				break;
			}
			m -= time;
		}
		// Wraps the result into 0..1439.
		if (timeIndex < 0)
			timeIndex += 1440;
		return timeIndex % 1440;
	}

	/**
	 * Registers for pushes on every call, even with a null stock.
	 */
	public void setStock(Stock stock) {
		this.stock = stock;
		Stock currentStock = this.stock;
		AutoPushUtil.registerAutoPush(this);
		if (currentStock == null) {
			return;
		}
	}

	/**
	 * Pushes are received only while the window is visible and stop when it is hidden.
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.VISIBLE) {
			AutoPushUtil.registerAutoPush(this);
		} else {
			AutoPushUtil.unRegisterAutoPush(this);
		}
	}

	/**
	 * Slots fill column by column. With counts 45 and 3 columns, counterb is 15, so slots 0–14 go
	 * in the first column and 15–29 in the second; k is the row offset within the current column.
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (items == null || items.size() == 0)
			return;
		int width = this.getWidth();
		int contentWidth = width - this.getPaddingLeft() - this.getPaddingRight();
		int x = 0 + this.getPaddingLeft();
		int y = 0 + this.getPaddingTop();

		width = contentWidth / columnsPerRow;
		// readDimens rereads fontHeight and numberWidth, and numberWidth is recomputed a few lines
		// later.
		readDimens();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(CommonUtils.dpToPx(textSize));
		paint.setColor(ThemeColors.colorCharcoal);
		paint.setStyle(Paint.Style.FILL); // 设置填满
		paint.setStrokeWidth(0);
		paint.setAntiAlias(false);

		paint.setAntiAlias(true);
		int padding = (itemHeight - fontHeight) / 2;

		int counterb = this.counts / columnsPerRow;
		// Integer arithmetic, e.g. a column 360 px wide with divisor 3 gives (360 - 10) / 3 = 116.
		numberWidth = (width - spacing * 2) / textWidthDivisor;
		int m = counterb;
		int k = 0;
		for (int i = 0; i < this.counts; i++) {
			if (i >= m) {
				x = x + width;
				m = m + counterb;
				k = 0;
			}
			paint.setTextAlign(Align.LEFT);
			if ((i + scrollOffset) >= items.size()) {
				break;
			}
			com.wellebex.quote.model.TradeTime tradeTime = items.get(i
					+ scrollOffset);
			// Type 1 puts the time at the left and starts the price one slot later, or at its
			// width + 3 when wider. The volume is right-aligned 40 px before 2.2 slots; when the
			// price overran its slot, the volume is shortened with "..." to the room left.
			if (type == 1) {
				paint.setColor(ThemeColors.getColor(R.color.share_676769));
				paint.setTextAlign(Align.LEFT);

				int w1 = x + 0;// 文字起始位置
				float pre = paint.measureText(tradeTime.getTimeText());
				float pre_num = numberWidth;
				if (pre > numberWidth) {
					pre_num = pre + 3;
				}
				canvas.drawText(tradeTime.getTimeText(), w1, y + k
						+ itemHeight - padding, paint);
				paint.setColor(tradeTime.getEndIndex());
				paint.setTextAlign(Align.LEFT);
				w1 = w1 + (int) pre_num;
				pre = paint.measureText(tradeTime.getLabel());
				pre_num = numberWidth;
				if (pre > numberWidth) {
					pre_num = pre + 3;
				}
				canvas.drawText(tradeTime.getLabel(), w1, y + k
						+ itemHeight - padding, paint);
				w1 = w1 + (int) (numberWidth * 2.2);
				String value = tradeTime.getDescription();
				if (pre_num > numberWidth) {
					float pre_ex = pre_num - numberWidth;
					pre = paint.measureText(value);
					if (pre > numberWidth - pre_ex) {
						float float_numberWidth = pre / value.length();
						// Characters kept equal the room left minus the ellipsis width, divided by
						// the average character width, and never fewer than 0.
						value = value.substring(0, Math.max(0, (int)((numberWidth - pre_ex - paint.measureText("...")) / float_numberWidth))) + "...";
					}
				}
				paint.setColor(tradeTime.getStartIndex());
				paint.setTextAlign(Align.RIGHT);
				canvas.drawText(value, w1 - 40, y + k
						+ itemHeight - padding, paint);
				k = k + itemHeight;
			} else if (type == 2) {
				// Type 2 headers (enabled items) show the time centred in the column; ordinary
				// rows draw the label 20 px in and right-align the description 40 px before two
				// slots.
				if (tradeTime.isEnabled()) {
					paint.setColor(getResources().getColor(R.color.common_indexbar_marqueen_bg));
					paint.setTextAlign(Align.LEFT);
					paint.setColor(ThemeColors.getColor(R.color.share_676769));
					paint.setTextAlign(Align.CENTER);
					canvas.drawText(tradeTime.getTimeText(), width / 2 + x, y
							+ k + itemHeight - padding, paint);
					k = k + itemHeight;
				} else {
					int w1 = x + 0;// 文字起始位置
					paint.setColor(tradeTime.getEndIndex());
					paint.setTextAlign(Align.LEFT);
					canvas.drawText(tradeTime.getLabel(), w1 + 20, y + k
							+ itemHeight - padding, paint);
					w1 = w1 + (int) numberWidth * 2;
					paint.setColor(tradeTime.getStartIndex());
					paint.setTextAlign(Align.RIGHT);
					canvas.drawText(tradeTime.getDescription(), w1
							- 40, y + k + itemHeight - padding,
							paint);
					k = k + itemHeight;
				}
			}
		}
	}

	/**
	 * 绘制线条(横线)
	 *
	 * @return bitmap
	 */
	private Bitmap getLineHorizontalBitmap() {
		// Recycles the previous source before decoding again, then scales the line to the content
		// width.
		if (horizontalLineSource != null) {
			horizontalLineSource.recycle();
		}
		horizontalLineSource = BitmapFactory.decodeResource(this.getResources(), R.drawable.hangqing_line);
		horizontalLineBitmap = Bitmap.createScaledBitmap(horizontalLineSource,
				this.getWidth() - this.getPaddingLeft() - this.getPaddingRight(), horizontalLineSource.getHeight(), true);
		return horizontalLineBitmap;
	}

	/**
	 * 绘制线条(竖线)
	 *
	 * @return bitmap
	 */
	private Bitmap getLineVerticalBitmap() {
		// Scaled to the height of one full column of rows, itemHeight × (counts / columnsPerRow).
		if (verticalLineBitmap != null) {
			verticalLineBitmap.recycle();
		}
		if (verticalLineSource != null) {
			verticalLineSource.recycle();
		}
		verticalLineSource = BitmapFactory.decodeResource(this.getResources(), R.drawable.hangqing_line1);
		verticalLineBitmap = Bitmap.createScaledBitmap(verticalLineSource,
				verticalLineSource.getWidth(), itemHeight
						* (counts / columnsPerRow), true);
		return verticalLineBitmap;
	}

	private void readDimens() {
		// Reads the pixel sizes of the drawing dimensions; onDraw calls it on every draw.
		numberWidth = context.getResources().getDimensionPixelSize(R.dimen.common_fenshidata_numwidth);
		fontHeight = context.getResources().getDimensionPixelSize(R.dimen.fenshidata_fontheight);
	}

	public void setType(byte type) {
		// Type 1 uses 2 columns and 3 slots, type 2 uses 3 columns and 2 slots, and type 3 is
		// stored as type 1 with one column; any other value leaves the column count as it was,
		// which is 0 on a new view.
		this.type = type;
		if (type == 1) {
			this.columnsPerRow = 2;
			textWidthDivisor = 3;
		} else if (type == 2) {
			this.columnsPerRow = 3;
			textWidthDivisor = 2;
		} else if (type == 3) {
			this.type = 1;
			this.columnsPerRow = 1;
			textWidthDivisor = 3;
		}

	}

	public void clearItems() {
		// Only the rows are cleared; the page marks and reference prices stay.
		if (items != null) {
			items.clear();
			invalidate();
		}
	}

	/** Drops the shown ticks before a new query. */
	public void reset() {
		clearItems();
	}

	/**
	 * Returns a one-element list holding the stock, or null when no stock is set.
	 */
	@Override
	public List<CodeInfo> getCodeInfos() {
		if (stock != null) {
			List<CodeInfo> stocks = new ArrayList<CodeInfo>();
			stocks.add(stock);
			return stocks;
		}
		return null;
	}

	public void setHand(int hand) {
		// Overrides the lot size for pushes; setAutoData replaces it only when it is 0, or with 1
		// for bonds.
		this.hand = hand;
	}

	/**
	 * Matches the stock with indexOf, so only the first equal entry in a batch is applied.
	 */
	@Override
	public void onReceivedPush(List<QuotePushDataModel> datas) {
		int index = datas.indexOf(stock);
		if (index == -1)
			return;
		setAutoData(datas.get(index));
	}

}
