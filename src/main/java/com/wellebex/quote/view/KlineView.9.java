package com.wellebex.quote.view;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.RuntimeConfig;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ColorPalettePackage.ThemeColors;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.quote.base.model.StockDataModel;
import com.wellebex.quote.base.model.kline.KlineViewModel;
import com.wellebex.quote.inter.KlineHistroyListener;
import com.wellebex.quote.inter.RequestHisFenshiListener;
import com.wellebex.quote.widget.fiveprice.ColligateComponent;
import java.util.ArrayList;
import java.util.List;

public class KlineView extends View implements RequestHisFenshiListener,ColligateComponent{



	public static final Typeface boldTypeface = Typeface
			.create(Typeface.DEFAULT, Typeface.BOLD);  
	//是否是横屏
	private boolean isLandscape;
	/** 绘制类型*/
	private PaintType paintType;
	private BaseTouchDrawer shapeDrawer;

	/** 回调接口*/
	

	private StockDetailView.OnTempFsTouchListener fsTouchListener;
	private KlineHistroyListener historyListener;
	private CursorShowListener cursorListener;
	/** 是否还可以请求更早的历史数据*/
	private boolean historyPending;
	/** 当前显示的指标*/
	private List<KlineIndex> indexes;


	/** 手势处理*/
	private boolean longPressDisabled;

	private PointF downPoint;	

	private Handler handler;


	private Handler handler2;
	private static enum EventType {NONE,DRAG,FOCUS_MOVE,ZOOM};
	private EventType touchMode;
	private LongPressRunnable longPressTask;
	private PopupWindow popup;  
	private HistoryFenshiPopup dateView;

	private boolean isZooming;

	private boolean isDragging;
	/**
	 * Runs after the tap timeout. It does nothing once longPressDisabled has been set by a
	 * release.
	 */
	private final class LongPressRunnable implements Runnable {

		@Override
		public void run() {	

			if (longPressDisabled) {
				return;
			}
			setPressed(true);
			postLongPress(800);
		}
	};


	/** 鼠标指针 这个是索引条指针，即小十字架*/
	public int cursorIndex;
	/* cursorIndex取值：
	* 0:取消cursor
	* 1:cursor在最左边的数据
	* visibleCount:cursor在最右的数据*/


	int currentPosition;
	int focusPosition;
	private float chartLeft;//视图左边的位置
	private float chartWidth;
	private int headerHeight;
	private int mainHeight;
	private int amountSpaceHeight;
	private int bottomHeight;
	private short keyState;
	private int visibleCount;
	float lastTouchY;
	float lastTouchX;
	private int dragEdge;
	private int scrollPosition;
	private int endIndex;
	private RectF dateRect;
	int barSpacing;
	private KlineViewModel viewModel;
	int startIndex;

	/**
	 * 文字高度
	 */
	private int textHeight;
	/** 索引区域:标识文字的位置，true:左边  false:右边*/
	private boolean labelOnLeft;
	/** 夜间模式*/
	private boolean nightMode;

	private float charWidth;


	private int getBackgroundColor() {
		return ThemeColors.colorHighlight;
	}
	private void refresh() {
		postInvalidate();
	}



	private boolean isLar;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Arrow keys are consumed here, and their key-ups in onKeyUp, so focus navigation does not
		// take them.
		if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN|| keyCode == KeyEvent.KEYCODE_DPAD_UP){
			moveByKey(keyCode);
			invalidate();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN|| keyCode == KeyEvent.KEYCODE_DPAD_UP){
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * 方向键处理：上下键缩放，左右键移动光标
	 */
	public void moveByKey(int keyCode) {
		if(viewModel == null){
			return;
		}
		isLar = true;

		if (crosshairMode || this.viewModel == null) {
			return;
		}
		int dataCount = viewModel.getDataSize();
		// Up widens bars by 2px up to 9dp. Once the limit is reached, startIndex is left
		// unchanged.
		if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {//加宽
			if(barSpacing < CommonUtils.dpToPx(9.0F)){
				barSpacing += 2;

			}
			if (barSpacing >= CommonUtils.dpToPx(9.0F)) {
				return;
			}
			if((getWidth() / (barSpacing + 1)) >= dataCount){
				startIndex = -1;
			}else{
				// visibleCount still holds the previous layout's count. Shifting by the difference
				// keeps the right edge in place. For example, width 600 with spacing 6 fits 85
				// bars; from 120 visible, startIndex moves by 35.
				int nmore = (visibleCount - getWidth()
						/ (barSpacing + 1));
				startIndex = startIndex + nmore;
			}

		} else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {//变窄

			if(barSpacing <= CommonUtils.dpToPx(1.0F))
			{
				barSpacing = CommonUtils.dpToPx(1.0F);
			}
			else
			{
				// Down narrows bars by 2px with a 1dp floor.
				barSpacing -= 2;
			}

			if (barSpacing < CommonUtils.dpToPx(1.0F)) {
				return;
			}
			if((getWidth() / (barSpacing + 1)) >= dataCount){
				startIndex = -1;
			}else{
				int nless = (getWidth()
						/ (barSpacing + 1) - visibleCount);

				if(nless <= startIndex){
					startIndex = startIndex - nless;
				}else{
					startIndex = -1;
				}

			}
		} else if (KeyEvent.KEYCODE_DPAD_LEFT ==  keyCode) {//光标左移
			if(this.viewModel == null)return;
			// cursorIndex 0 means no cursor, so the first Left press places it on the rightmost
			// drawn bar.
			if (cursorIndex == 0) {
				if (visibleCount > dataCount) {
					cursorIndex = dataCount;
				} else {
					cursorIndex = visibleCount;
				}
			} else if (cursorIndex ==1 ) {

				if(startIndex > 0){
					startIndex--; 
				}else if (historyPending) {
					historyPending = false;
					List<StockDataModel> list = viewModel.getmStockDataList();
					String date=null;
					if (list != null && list.size() > 0) {
						date = String.valueOf(list.get(0).getDate());
					}
					historyListener.histroy(dataCount, date);
				}

			} else {
				cursorIndex--;
			}


		}  else if (KeyEvent.KEYCODE_DPAD_RIGHT== keyCode ) {//光标右移
			if(this.viewModel == null)return;
			int value = startIndex;
			// With the cursor on the rightmost visible bar, Right scrolls while newer data exists.
			// Otherwise the cursor moves, but never past the last data item.
			if (cursorIndex==visibleCount) {
				if(startIndex + visibleCount < dataCount){
					startIndex ++;
				}
			}  else {
				if((value+cursorIndex) < dataCount){
					cursorIndex ++;
				}
			}
		}
		refresh();
	}
	public void resetCursor(){
		if(cursorIndex != 0){
			cursorIndex = 0;
		}
		if(cursorListener != null){
			cursorListener.onCusorShow(hasExtraOffset());
		}
		Message message = new Message();
		message .what =9998;
		if(handler2 != null){
			handler2.sendMessage(message);
		}
		if(popup != null)
			popup.dismiss();

	}
	public void dragSelectionEdge(int centerEdge, MotionEvent evt) {
		int x2 = (int) evt.getX();

		if (x2 >= chartLeft && x2 < chartLeft + this.chartWidth - 2) {
			// Maps x to a bar slot of width barSpacing + 1. For example, chartLeft 10, x 70 and
			// barSpacing 5 give slot 10. Touches outside the chart keep the previous
			// focusPosition.
			focusPosition = (int) ((x2 - chartLeft) / (barSpacing + 1));
		}
		if (focusPosition > visibleCount) {
			focusPosition = visibleCount;
		}
		// When fewer bars remain after startIndex than are visible, the focus is clamped to the
		// last real bar.
		if (focusPosition + startIndex > viewModel.getDataSize() && viewModel.getDataSize() > startIndex) {
			focusPosition = viewModel.getDataSize() - startIndex;
		}

		// Each edge stops before it would meet or cross the other, so at least one bar always
		// stays between scrollPosition and endIndex.
		if (dragEdge == 0) {
			if (focusPosition - 1 <= scrollPosition) {
				return;
			}
			this.endIndex = focusPosition;
		} else {
			if (focusPosition + 1 >= this.endIndex) {
				return;
			}
			this.scrollPosition = focusPosition;
		}
		refresh();
	}
	private boolean chooseSelectionEdge(MotionEvent evt) {
		// Each bar takes barSpacing + 1 pixels, and an edge is the centre of bar (index - 1). For
		// example, barSpacing 5 and endIndex 10 give 9*6 + 3 = 57.
		int endEdge = (this.endIndex - 1) * (barSpacing + 1) + (barSpacing + 1) / 2;
		int scrollEdge = (this.scrollPosition - 1) * (barSpacing + 1) + (barSpacing + 1) / 2;
		int x2 = (int) evt.getX();

		// A touch right of the midpoint between the two edges drags the end edge (dragEdge 0).
		// Otherwise it drags the scroll edge. This method always returns true.
		if ((endEdge + scrollEdge)/2 < x2 ) {
			dragEdge = 0;
		} else {
			dragEdge = 1;
		}
		return true;
	}
	private ArrayList<QData> qDataList;

	private boolean hitsQData(MotionEvent evt) {
		for (int i = 0; i < this.qDataList.size(); i++) {
			QData q = qDataList.get(i);
			if (q.getRect().contains((int) evt.getX(), (int) evt.getY())) {
				return true;
			}
		}
		return false;
	}
	private boolean crosshairMode;

	private boolean showMarkers;
	private boolean handleFsButtonTap(MotionEvent evt) {
		// Acts only for a trading stock, with detail shown, and only when the touch is inside
		// dateRect. Each hit builds a new popup.
		if (!isTradingStock() || dateRect == null || !showDetail || !dateRect.contains((int) evt.getX(), (int) evt.getY())) {
			return false;
		} else {
			if (fsTouchListener != null) {
				fsTouchListener.fsBtTouchListener();
			}
			dateView = new HistoryFenshiPopup(getContext(),
					showMarkers,mainHeight);
			dateView.setTouchListener(fsTouchListener);
			dateView.setRequestListener(this);
			dateView.setKlineView(this);
			dateView.getDateText().setText(formatTime(viewModel.getDate()));
			return true;
		}
	}


	private boolean isInBottomArea(MotionEvent evt) {
		// The bottom area lies below the header, main chart and amount space.
		return evt.getY() <= headerHeight + mainHeight + amountSpaceHeight? false : true;
	}

	private boolean isHisFsRequested;

	private void zoomByPinch(MotionEvent event) {

		if (viewModel == null) {
			return;
		}
		float distance = (float) Math.sqrt((event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1))+(event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1)));
		// The scale is relative to the finger distance recorded at ACTION_POINTER_DOWN. It is
		// applied to scrollOffset, the spacing at gesture start, so zoom does not build up across
		// move events. For example, spacing 4 and distance 200→300 give max 6.
		float scale = distance / barWidthFactor;

		System.out.println("scale=====" + scale);
		int max = (int) (scrollOffset *scale);
		int count = getWidth() / (max + 1);
		int dataCount = viewModel.getDataSize();
		// Fewer bars fitting means the bars got wider. startIndex moves forward by the difference
		// so the newest bars stay in view, and it is capped at 9dp spacing.
		if(count < visibleCount){//放大
			if (max >= CommonUtils.dpToPx(9.0F)) {
				return;
			}
			barSpacing = max;
			if(count < dataCount){
				int nmore = (visibleCount - count);
				startIndex = startIndex + nmore;
			}else{
				startIndex = -1;
			}
			invalidate();
		}else if(count > visibleCount){
			if (max < CommonUtils.dpToPx(1.0F)) {
				return;
			}
			barSpacing = max;
			if(count < dataCount){
				int nless = (count - visibleCount);

				if(nless <= startIndex){
					startIndex = startIndex - nless;
				}else{
					startIndex = -1;
				}

			}else{
				startIndex = -1;
			}
			invalidate();
		}
	}
	/**
	 * 在索引条状态下，使光标处于x坐标对应的位置
	 */
	private void moveFocusTo(float x) {
		// Snaps the cursor to the bar under x. Positions beyond the visible window, beyond the
		// data, or equal to the current cursor are ignored and cause no redraw.
		if(viewModel == null )return;
		if (x < 0 || this.getWidth() < x) {
			return;
		}
		int dataCount = getDrawCount();

		//index值不能大于visibleCount
		int index = this.xToIndex(x);
		if (dataCount < index) {
			index = dataCount;
		}

		if (index > visibleCount || cursorIndex == index || (viewModel != null && index > viewModel.getDataSize())) {
			return;
		}

		this.cursorIndex = index;

		invalidate();
	}

	private float dragStartX;
	int scrollOffset;
	private float barWidthFactor;
	private boolean showDetail;

	LongPressChecker refreshTask;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// In landscape shape mode, every touch goes to the shape drawer and the chart does not
		// react.
		if(paintType ==  PaintType.SHAPE && shapeDrawer != null && isLandscape){
			return shapeDrawer.onTouchEvent(event);
		}

		int fingerCount = event.getPointerCount();
		System.out.println("pointCount=====2======"+fingerCount);
		if(fingerCount == 1){

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// While a multi-finger gesture is running (isDragging), a new single-finger down
				// is ignored.
				if (!this.isDragging) {

					dismissPopup();
					if (crosshairMode && viewModel != null
							&& viewModel.getDataSize() >= 2 && chooseSelectionEdge(event)) {
						return true;
					}
					// Taps on a marker rect or on the history-trend date area return false and are
					// not consumed, so the tap is left to other handlers.
					if (hitsQData(event)) {
						return false;
					}
					if (handleFsButtonTap(event)) {
						return false;
					}
					longPressDisabled = false;
					downPoint.set(event.getX(), event.getY());
					lastTouchX = event.getX();
					lastTouchY = event.getY();
					touchMode = EventType.NONE;

					// Records the spacing at gesture start. zoomByPinch scales from this value.
					scrollOffset = barSpacing;
					if(longPressTask == null){
						longPressTask = new LongPressRunnable();
					}
					//点击超时后执行长按任务，抬起时取消
					postDelayed(longPressTask, ViewConfiguration.getTapTimeout());
				}
				break;
			case MotionEvent.ACTION_UP:
				longPressDisabled = true;
				handler.removeCallbacks(longPressTask);
				setPressed(false);
				//按下到抬起小于100毫秒视为点击
				if(event.getEventTime() - event.getDownTime() < 100){
					resetCursor();
					if(isInBottomArea(event)){
						if(!isZooming && !hasExtraOffset()){
							switchIndex();
							return false;
						}
					}
				}
				refresh();
				if (isHisFsRequested && keyState == 16) {
					requestTrendHistory();
				}
				break;

			case MotionEvent.ACTION_MOVE:
				if (!isDragging) {
					//纵向移动超过20dp时交给父视图处理
					if ((Math.abs(event.getY() - lastTouchY) > CommonUtils.dpToPxFloat(20.0F) )

							&& !hasExtraOffset() && !crosshairMode) {
						handler.removeCallbacks(longPressTask);
						getParent().requestDisallowInterceptTouchEvent(false);
						isZooming = true;
						return false;
					}else{
						isZooming = false;
					}
					//当前光标模式状态，在头部拖动（上下）拖动结束当前的可视区域，现在只判断Y是在头部范围内滑动

					if(crosshairMode){
						// In crosshair mode, only movement above the bottom areas drags a
						// selection edge. The event is never consumed.
						if(event.getY() < headerHeight + mainHeight){
							dragSelectionEdge((int) dragStartX, event);
							refresh();
						}
						return false;
					}
					float dx = Math.abs(event.getX() - downPoint.x);
					float dy = Math.abs(event.getY() - downPoint.y);
					if (this.touchMode == EventType.NONE) {
						// A 5px slop separates a drag from a press. Until it is exceeded, the
						// cursor is reset on every move.
						if (dx > 5 || dy > 5) {
							setPressed(false);
							touchMode = EventType.DRAG;
							resetCursor();
						} else {
							resetCursor();
							return true;
						}
					}

					if (touchMode == EventType.DRAG) {
						dragChart(event);
					} else if (touchMode == EventType.FOCUS_MOVE) {
						moveFocusTo(event.getX());
					} 
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				isZooming = false;
				break;

			}
		}else if(fingerCount >= 2){
			isDragging = true;
			setPressed(false);
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				dismissPopup();
				if(crosshairMode){
					if (chooseSelectionEdge(event)) {
						return true;
					}
				}
				if (hitsQData(event)) {
					return false;
				}
				if (handleFsButtonTap(event)) {
					return false;
				}
				if (isInBottomArea(event)){
					switchIndex();
					return false;
				}
				longPressDisabled = false;
				downPoint.set(event.getX(), event.getY());
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				touchMode = EventType.NONE;
				scrollOffset = barSpacing;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:  
				//多点触摸
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				scrollOffset = barSpacing;
				if(fingerCount == 2){
					resetCursor();
					// The starting distance between two fingers becomes the pinch reference. It is
					// recorded only when exactly two pointers are down.
					barWidthFactor = (float) Math.sqrt((event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1))+(event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1)));
					touchMode = EventType.ZOOM;
				}
				break;  
			case MotionEvent.ACTION_MOVE:
				// Diagonal movement over 20dp on both axes goes to View's default handling instead
				// of zooming.
				if (Math.abs(event.getY() - lastTouchY) > CommonUtils.dpToPxFloat(20.0F) && Math.abs(event.getX() - lastTouchX)>CommonUtils.dpToPxFloat(20.0F) && !hasExtraOffset() && !crosshairMode) {
					return super.onTouchEvent(event);
				}

				// Keeps the parent from stealing the pinch once zooming starts.
				getParent().requestDisallowInterceptTouchEvent(true);
				if (crosshairMode) {
					if (event.getY() < headerHeight + mainHeight) {
						dragSelectionEdge((int) dragStartX, event);
						refresh();
					}
					return false;
				}
				zoomByPinch(event);
				break;
			case MotionEvent.ACTION_POINTER_UP:  
				// Lifting a finger ends the multi-touch gesture, so single-finger input is
				// accepted again.
				isDragging = false;
				longPressDisabled = true;
				touchMode = EventType.NONE;
				setPressed(false);
				invalidate();
				break;  
			}
		}

		return true;

	}


	/**
	 * Converts the finger's travel since the last applied step into whole bars, truncated toward
	 * zero. For example, offsetX 25 with barSpacing 6 moves 4 bars. lastTouchX only advances when
	 * at least one bar is applied, so slow drags still add up to a shift.
	 */
	private void dragChart(MotionEvent event){
		if(viewModel == null) return;
		float offsetX = event.getX() - lastTouchX;

		// This local barSpacing hides the field and holds a bar count. Both branches of the
		// ternary do the same thing.
		int barSpacing = offsetX > 0 ? (int) (offsetX / this.barSpacing)
				: (int) (offsetX / this.barSpacing);
				// Dragging right while already at the oldest visible bar asks for older history.
				// historyPending is cleared before the call, so one drag fires only one request.
				if (startIndex == 0 && offsetX > 0 && historyListener != null && historyPending) {
					//证券的历史分时只能拉一次
					historyPending = false;

					List<StockDataModel> list = viewModel.getmStockDataList();
					String date=null;
					if (list != null && list.size() > 0) {
						date = String.valueOf(list.get(0).getDate());
					}
					historyListener.histroy(viewModel.getDataSize(), date);
				}

				
				// When all the data fits in the window, the chart stays pinned to the first bar
				// and does not scroll.
				if(viewModel != null &&  viewModel.getDataSize() <= visibleCount) {
					startIndex = 0;
					this.invalidate();
					return;
				}
				
				if (barSpacing > 0) {	//向右拖动
					if (startIndex == 0) {
						return;
					}
					if (barSpacing > startIndex) {	//拖动方向跨越界
						startIndex = 0;
					} else {
						startIndex = startIndex - barSpacing;
					}
					lastTouchX = event.getX();
					startIndex = Math.max(0, startIndex);
					invalidate();
				} else if (barSpacing < 0) {	//向左拖动
					// Dragging left moves the window toward newer data. It is clamped so the last
					// bar sits at the right edge and never leaves empty space.
					int index = startIndex - barSpacing;
					if (visibleCount + index  > viewModel.getDataSize()){
						startIndex = viewModel.getDataSize() - visibleCount;
					}else{
						startIndex = index;
					}
					lastTouchX = event.getX();
					startIndex = Math.max(0, startIndex);
					invalidate();
				}

	}
	/**
	 * SHAPE sends landscape touches to shapeDrawer. NORMAL uses the chart gestures.
	 */
	public static enum PaintType{
		NORMAL,
		SHAPE,
		
	}
	private void drawDmi(int x, int y, int width, int height, Canvas canvas, Paint paint){
		int currentIndex =getFocusIndex();
		int end = getEndIndex();
		viewModel.setIndex(currentIndex);
		paint.setColor(-12237499);
		paint.setTextAlign(Paint.Align.LEFT);
		int base = x;
		int top = y + bottomHeight + textHeight;
		RuntimeConfig localStorage = ConfigManager2.getInstance().getLocalStorage();
		// The DMI periods are read from local storage on every draw and are used only for the
		// label.
		int[] DMI_PARAMS = new int[]{
				localStorage.getInt("kline_index_dmi1"),
				localStorage.getInt("kline_index_dmi2"),
		};
		float maxValue = viewModel.getDmiData().getDMITopValue(startIndex,end);
		float minValue = viewModel.getDmiData().getDMIBottomValue(startIndex,end);
		if (nightMode) {
			paint.setColor(-12237499);
		} else {
			paint.setColor(-6710887);
		}
		if (labelOnLeft) {

			canvas.drawText(StockFormatter.formatFloat(maxValue, 2), base, y
					+ bottomHeight + textHeight, paint);
		} else {
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(StockFormatter.formatFloat(maxValue, 2),
					base - 2, y + bottomHeight + textHeight,
					paint);
		}
		if (labelOnLeft) {
			canvas.drawText(StockFormatter.formatFloat(minValue, 2), base, y
					+ height, paint);
		} else {
			canvas.drawText(StockFormatter.formatFloat(minValue, 2),
					base - 2, y + height, paint);
		}

		String indexname = "DMI" + "(" + DMI_PARAMS[0] + "," + DMI_PARAMS[1]+")";
		String valueablePart = StockFormatter.formatFloat(maxValue, 2);
		// Labels are placed in charWidth units after the accumulated string lengths, with one
		// character of gap between items.
		canvas.drawText(indexname, base + charWidth * valueablePart.length(),
				top, paint);
		int begin = indexname.length()+valueablePart.length();
		// PDI MDI ADX ADXR

        paint.setColor(ThemeColors.paletteCool[0]);
        String PDIText = "PDI " +StockFormatter.formatFloat(viewModel.getDmiData().getPDIData(currentIndex), 2);
        canvas.drawText(PDIText, base + charWidth * (begin+1)
                , top, paint);
        begin += PDIText.length()+1;

        paint.setColor(ThemeColors.paletteCool[1]);
        String MDIText = "MDI " +StockFormatter.formatFloat(viewModel.getDmiData().getMDIData(currentIndex), 2);
        canvas.drawText(MDIText, base + charWidth * (begin+1)
                , top, paint);
        begin += MDIText.length()+1;
        
        paint.setColor(ThemeColors.paletteCool[2]);
        String ADXText = "ADX " +StockFormatter.formatFloat(viewModel.getDmiData().getADXData(currentIndex), 2);
        canvas.drawText(ADXText, base + charWidth * (begin+1)
                , top, paint);
        begin += ADXText.length()+1;
        
        paint.setColor(ThemeColors.paletteCool[3]);
        String ADXRText = "ADXR " +StockFormatter.formatFloat(viewModel.getDmiData().getADXRData(currentIndex), 2);
        canvas.drawText(ADXRText, base + charWidth * (begin+1)
                , top, paint);
		float lastPDI = 0,lastMDI = 0, lastADX  = 0,lastADXR = 0;
		int _top = y + bottomHeight;
		int _bottom = y + height;
		float realDuan = maxValue-minValue;
		// Drawing stops at the end of the visible window or of the data, whichever comes first.
		// setIndex is left at the last drawn bar.
		for (int i = startIndex; (i < visibleCount + startIndex) && (i < viewModel
				.getDataSize()); i++) {
		    viewModel.setIndex(i);
			// Bar centre: a slot of barSpacing + 1 pixels plus half a slot. For example, spacing 5
			// and the third bar give base + 12 + 3.
			int value_x = base + (barSpacing + 1) * (i - startIndex) + (barSpacing + 1) / 2 ;

            float pdi = viewModel.getDmiData().getPDIData(i);
            float mdi = viewModel.getDmiData().getMDIData(i);
            float adx = viewModel.getDmiData().getADXData(i);
            float adxr = viewModel.getDmiData().getADXRData(i);
          
            // Maps a value linearly into the band. For example, top 100, bottom 200, max 40, min 0
            // and value 30 give y 125.
            int pdi_y = (int)(_top + (_bottom - _top)  * (maxValue - pdi ) / realDuan);
            int mdi_y = (int)(_top + (_bottom - _top)  * (maxValue - mdi ) / realDuan);
            int adx_y = (int)(_top + (_bottom - _top)  * (maxValue - adx ) / realDuan);
            int adxr_y = (int)(_top + (_bottom - _top)  * (maxValue - adxr ) / realDuan);

            // Each segment runs from the previous bar's centre to this one. The first visible bar
            // only seeds the previous values.
            if ( i!= startIndex) {
                int lastPdi_y = (int)(_top + (_bottom - _top)  * (maxValue - lastPDI ) / realDuan);
                int lastMdi_y = (int)(_top + (_bottom - _top)  * (maxValue - lastMDI ) / realDuan);
                int lastAdx_y = (int)(_top + (_bottom - _top)  * (maxValue - lastADX ) / realDuan);
                int lastAdxr_y = (int)(_top + (_bottom - _top)  * (maxValue - lastADXR ) / realDuan);

                //PDI曲线
                paint.setColor(ThemeColors.paletteCool[0]);
                canvas.drawLine(value_x - barSpacing - 1, lastPdi_y, value_x, pdi_y, paint);
                //MDI曲线
                paint.setColor(ThemeColors.paletteCool[1]);
                canvas.drawLine(value_x - barSpacing - 1, lastMdi_y, value_x,mdi_y, paint);
                //ADX曲线
                paint.setColor(ThemeColors.paletteCool[2]);
                canvas.drawLine(value_x - barSpacing - 1,lastAdx_y, value_x, adx_y, paint);
                //ADXR曲线
                 paint.setColor(ThemeColors.paletteCool[3]);
                canvas.drawLine(value_x - barSpacing - 1, lastAdxr_y, value_x, adxr_y,paint);
            }

            lastPDI = pdi;
            lastMDI= mdi;
            lastADX = adx;
            lastADXR = adxr;
            
		}
		
		
	}

	private void drawCci(int x, int y, int width, int height, Canvas canvas, Paint paint){
        int currentIndex =getFocusIndex();
        viewModel.setIndex(currentIndex);
        paint.setColor(-12237499);
        paint.setTextAlign(Paint.Align.LEFT);
        int base = x;
        int top = y + bottomHeight + textHeight;
       int[] CCI_PARAMS= new int[]{ConfigManager2.getInstance().getLocalStorage().getInt("kline_index_cci1")} ;
        int end = getEndIndex();
        float maxValue = viewModel.getCciData().getCCITopValue(startIndex,end);
        if (nightMode) {
            paint.setColor(-12237499);
        } else {
            paint.setColor(-6710887);
        }
        if (labelOnLeft) {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(StockFormatter.formatFloat(maxValue, 2), base, y
                    + bottomHeight + textHeight, paint);
        } else {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(StockFormatter.formatFloat(maxValue, 2),
                    base - 2, y + bottomHeight + textHeight,
                    paint);
        }
        
        float minValue  =  viewModel.getCciData().getCCIBottomValue(startIndex,end);
        if (labelOnLeft) {
            canvas.drawText(StockFormatter.formatFloat(minValue, 2), base, y
                   + height - 3, paint);
        } else {
            canvas.drawText(StockFormatter.formatFloat(minValue, 2),
                   base - 2, y + height - 3, paint);
        }
        String indexname = "CCI" + "(" + CCI_PARAMS[0] +")";
        String valueablePart = StockFormatter.formatFloat(maxValue, 2);
        canvas.drawText(indexname, base + charWidth * valueablePart.length(),
                top, paint);
        int begin = indexname.length()+valueablePart.length();
        // CCI 
        paint.setColor(ThemeColors.paletteCool[0]);
        String CCIText = "CCI " +StockFormatter.formatFloat(viewModel.getCciData().getCCIData(currentIndex), 2);
        canvas.drawText(CCIText, base + charWidth * begin
                , top, paint);
        
        
        float lastCCI = 0;
        int _top = y + bottomHeight;
        int _bottom = y + height;
        // Anti-aliasing stays off on the passed paint after this method returns.
        paint.setAntiAlias(false);
        
        float realDuan = maxValue-minValue;
        for (int i = startIndex; (i < visibleCount + startIndex) && (i < viewModel
                .getDataSize()); i++) {
            int value_x = base + (barSpacing + 1) * (i - startIndex) + (barSpacing + 1) / 2 ;
            viewModel.setIndex(i);
            float cci =  viewModel.getCciData().getCCIData(i);
            int cci_y = (int)(_top + (_bottom - _top)  * (maxValue - cci ) / realDuan);
            if ( i!= startIndex) {
                int lastCCI_y = (int)(_top + (_bottom - _top)  * (maxValue - lastCCI ) / realDuan);
       
                //CCI曲线
                paint.setColor(ThemeColors.paletteCool[0]);
                canvas.drawLine(value_x - barSpacing - 1, lastCCI_y, value_x, cci_y, paint);
            }
            lastCCI = cci;
            

        }
        
    
        
    }
}
