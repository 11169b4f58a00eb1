package com.wellebex.quote.view;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.RuntimeConfig;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.business.QuoteSettings;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.StockDataModel;
import com.wellebex.quote.base.model.TrendDataModel;
import com.wellebex.quote.base.model.XR.SimpleXRViewModel;
import com.wellebex.quote.base.model.XR.XRDataModel;
import com.wellebex.quote.base.model.XR.XRItem;
import com.wellebex.quote.base.model.kline.KlineViewModel;
import com.wellebex.quote.base.model.magicwave.MagicalWaveViewModel;
import com.wellebex.quote.detail.TrendDialog;
import com.wellebex.quote.inter.KlineHistroyListener;
import com.wellebex.quote.inter.RequestHisFenshiListener;
import com.wellebex.quote.widget.fiveprice.ColligateComponent;

import java.io.Serializable;
import java.util.List;

public class KlineView extends View implements RequestHisFenshiListener, ColligateComponent {
    /**
     * Created once and shared by all instances.
     */
    public final static Typeface boldTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
    private final static Typeface normalTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
    LongPressChecker refreshTask;
    private Stock stock;
    private EventType touchMode;
    int startIndex;
    public int cursorIndex;
    private int visibleCount;
    int pageCount;
    int barSpacing;
    private int textSize;
    private SimpleXRViewModel xrViewModel;
    private KlineViewModel viewModel;
    private KlineViewModel klineTrendModel;
    private SimpleXRViewModel xrHkViewModel;
    // 分时数据
    private TrendDialog trendDataManager;
    private PointF downPoint;
    private short keyState;
    private Handler msgHandler;
    private int leftOffset;
    private int currentPosition;
    private KlineHistroyListener histroyListener;
    private boolean drawLock;
    int scrollOffset;
    private boolean longPressDisabled;
    private KlineIndexChangeListener indexChangeListener;
    private MagicalWaveViewModel magicalWaveData;
    private boolean hasShowAmount; // 成交量 隐藏或显示
    private List<KlineIndex> indexes;
    private float chartLeft;

    private Handler handler;

    private boolean land; // 是否是横屏
    private boolean secondary;
    private boolean tempFTouch;
    private boolean hisFenshiWidgetVisible;
    private boolean crosshairMode;
    private KlineIndex currentIndex;
    private boolean historyPending;
    private IQuoteResponse<TrendDataModel> trendResponse;
    private int xAndKlineBarWidth;
    float lastDistance;

    private void postLongPress(int delay) {
        // One checker instance is created once and reused for every post.
        if (refreshTask == null) {
            refreshTask = new LongPressChecker();
        }
        // Waits the system long-press timeout before checking.
        postDelayed(refreshTask, ViewConfiguration.getLongPressTimeout());
    }

    private void switchIndex() {
        // 切换指标
        if (indexChangeListener != null) {
            indexChangeListener.onNextChange();
        }
        // Cycles to the next index, wrapping from the last entry to the first. The match is by
        // reference, so a currentIndex not in the list leaves the selection unchanged. The
        // listener is still notified first.
        int size = indexes.size();
        for (int i = 0; i < size; i++) {
            if (currentIndex == indexes.get(i)) {
                if (i == size - 1) {
                    currentIndex = indexes.get(0);
                } else {

                    currentIndex = indexes.get(i + 1);
                }
                // Volume is shown only while the volume index is the selected one.
                if (currentIndex.getValue() == KlineIndex.eVolume.getValue()) { // 成交量
                    setHasShowAmount(true);
                } else {
                    setHasShowAmount(false);
                }
                setZhiBiaoType(currentIndex);
                // The choice is saved by name so it can be restored later.
                ConfigManager2.getInstance().getLocalStorage().setValue("zhi_biao_selected_name", currentIndex.getName());

                break;
            }
        }
    }

    /**
     * move to older data */
    //向前移动，往旧的数据移动
    public void scrollBackward() {
        if (viewModel == null) {
            return;
        }
        // Scrolling is frozen while the crosshair is shown.
        if (crosshairMode) {
            return;
        }
        // At the first bar the window cannot move further back. Instead it either asks for older
        // history or moves the cursor left.
        if (startIndex > 0) {
            startIndex--;
        } else {
            startIndex = 0;
            if (histroyListener != null) {
                // The flag is cleared before the call, so repeated scrolls at the edge send only
                // one history request. The request carries the current bar count and the oldest
                // bar's date, or null when there are no bars.
                if (historyPending) {
                    historyPending = false;
                    String date = null;
                    List<StockDataModel> mStockDataList = viewModel.getmStockDataList();
                    if (mStockDataList != null && mStockDataList.size() > 0) {
                        date = String.valueOf(mStockDataList.get(0).getDate());
                    }
                    histroyListener.histroy(viewModel.getDataSize(), date);
                } else {
                    // The cursor stops at slot 1, the first visible bar.
                    if (cursorIndex > 1) {
                        cursorIndex--;
                    }
                }
            }
        }
        refresh();
        requestTrendHistory();

    }

    /**
     * move to newer data */
    public void scrollForward() {
        if (viewModel == null) {
            return;
        }
        if (crosshairMode) {
            return;
        }
        // The window advances while bars remain past its right edge. After that, a visible cursor
        // (nonzero) walks right until it reaches the last bar.
        if (viewModel != null && (startIndex + visibleCount) < viewModel.getDataSize()) {
            startIndex++;
        } else if (cursorIndex != 0 && viewModel != null && (startIndex + cursorIndex) < viewModel.getDataSize()) {
            cursorIndex++;
        }

        refresh();
        requestTrendHistory();
    }

    private int xToIndex(float x) {
        // Converts a touch x to a 1-based bar slot, since each bar takes barSpacing plus one
        // pixel. For example, chartLeft 10, barSpacing 4 and x 32 give 22 / 5 + 1 = 5.4, truncated
        // to slot 5.
        return (int) ((x - chartLeft) / (1 + barSpacing) + 1);
    }

    public void setZhiBiaoType(KlineIndex zhiBiaoType) {
        currentIndex = zhiBiaoType;
        refresh();
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Pure horizontal trackball motion maps to left or right and redraws. Pure vertical motion
        // maps to up or down. Diagonal motion goes to the default handling.
        if (y == 0) {
            if (x > 0) {
                moveByKey(KeyEvent.KEYCODE_DPAD_RIGHT);
            } else if (x < 0) {
                moveByKey(KeyEvent.KEYCODE_DPAD_LEFT);
            }
            invalidate();
            return true;
        } else if (x == 0) {
            if (y < 0) {
                moveByKey(KeyEvent.KEYCODE_DPAD_UP);
            } else if (y > 0) {
                moveByKey(KeyEvent.KEYCODE_DPAD_DOWN);
            }
            return true;
        }
        return super.onTrackballEvent(event);
    }

    public boolean hasExtraOffset() {
        // cursorIndex 0 means no cursor is shown.
        return cursorIndex != 0;
    }

    public void onSeekTrend(final short nTradeDay, int direct) {

        if (direct == -1) {
            moveByKey(KeyEvent.KEYCODE_DPAD_LEFT);
        } else if (direct == 1) {
            moveByKey(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        // cursorIndex is 1-based within the visible window, so the absolute bar is startIndex +
        // cursorIndex - 1. For example, start 40 and cursor 3 select bar 42.
        viewModel.setIndex(startIndex + cursorIndex - 1);
        long date = viewModel.getDate();
        // Only values above 100000000 are rewritten: the low four digits are dropped and 19900000
        // is added. For example, 251231500 gives 25123 + 19900000 = 19925123. Smaller values are
        // used unchanged.
        if (date > 100000000)
            date = 19900000 + date / 10000;
        long date2 = trendDataManager.getDate2();

        // The same day is already loaded, so no request is sent again.
        if (date2 == date) return;
        // The date is stored before the request goes out, so the response is matched to this day.
        trendDataManager.setDate(date);
        QuoteManager.getDataCenter().sendTrendHistory(stock, (int) date, trendResponse);

    }

    @Override
    public void clearData() {
    }

    public void setHistroyTrendData(TrendDataModel packet) {
        if (trendDataManager != null) {
            trendDataManager.setTrendData(packet);
        }
    }

    public void setDrawLock(boolean drawLock) {
        this.drawLock = drawLock;
    }

    /**
     * 设置除权除息数据
     */
    public void setXRData(SimpleXRViewModel simpleXR) {
        List<XRDataModel> listData = simpleXR.getXrListData();
        // Data is kept only when its first entry has at least one item. Otherwise the previous
        // value stays.
        if (listData != null && listData.size() > 0) {
            if (listData.get(0).xrItemList != null) {
                if (listData.get(0).xrItemList.size() > 0) {
                    this.xrViewModel = simpleXR;
                }
            }
        }
    }

    public void setMagicalWaveData(MagicalWaveViewModel magicalWave) {
        this.magicalWaveData = magicalWave;
    }

    public void clearXRData() {
        xrViewModel = null;
        xrHkViewModel = null;
    }

    public boolean hasXRData() {
        return xrViewModel != null;
    }

    public void clearMagicalWaveData() {
        this.magicalWaveData = null;
    }

    /**
     * 设置港股的除权信息，为了跟A股的除权逻辑分开
     */
    public void setXRHKData(SimpleXRViewModel quoteRequestSimpleXR2) {
        xrHkViewModel = quoteRequestSimpleXR2;
    }

    /**
     * 是否存在港股除权信息
     */
    public boolean hasXRHKData() {
        return xrHkViewModel != null;
    }

    /**
     * mode 0 cancels adjustment, 1 adjusts forward, 2 adjusts backward, and 3 fixes at barWidth.
     * A-share data takes precedence whenever it has entries.
     */
    public void restoreXR(int mode, int barWidth) {
        if (xrViewModel == null && xrHkViewModel == null) {
            refresh();
            return;
        }
        if (xrViewModel != null && xrViewModel.getSize() > 0) {
            //A股
            switch (mode) {
                case 0:
                    viewModel.cancelRestoreXR();
                    break;
                case 1:
                    // When range day-kline data exists, it and keyState are passed to the
                    // adjustment as well.
                    if (klineTrendModel != null && klineTrendModel.getDataSize() > 0) {
                        viewModel.fowardRestoreXR(xrViewModel, klineTrendModel, keyState);
                    } else {
                        viewModel.fowardRestoreXR(xrViewModel);
                    }
                    break;
                case 2:
                    if (klineTrendModel != null && klineTrendModel.getDataSize() > 0) {
                        viewModel.backwardRestoreXR(xrViewModel, klineTrendModel, keyState);
                    } else {
                        viewModel.backwardRestoreXR(xrViewModel);
                    }
                    break;
                case 3:
                    viewModel.fixedRestoreXR(xrViewModel, barWidth);
                    break;
                default:
                    break;

            }
        } else {
            //港股
            switch (mode) {
                case 0:
                    viewModel.cancelRestoreXR();
                    break;
                // 向前复权
                case 1:
                    viewModel.fowardRestoreXRHK(xrHkViewModel);
                    break;
                // 向后复权
                case 2:
                    viewModel.backwardRestoreXRHK(xrHkViewModel);
                    break;
                // 定权
                case 3:
                    viewModel.fixedRestoreXRHK(xrHkViewModel, barWidth);
                    break;
                default:
                    break;

            }
        }
        refresh();
    }

    public void loadIndexParams() {
        RuntimeConfig ref_config = ConfigManager2.getInstance().getLocalStorage();

        int[] ints = QuoteSettings.getInstance().getVisiblePeriods();
        // MA periods are replaced only when the list is non-empty. All other parameters are always
        // reloaded from local storage.
        if (ints.length > 0) {
            // The parameters are static, so they apply to every KlineViewModel.
            KlineViewModel.setParam_MA(ints);
        }
        KlineViewModel.setParam_MACD(new int[]{ref_config.getInt("kline_index_macd1"), ref_config.getInt("kline_index_macd2"), ref_config.getInt("kline_index_macd3")});
        KlineViewModel.setParam_RSI(new int[]{ref_config.getInt("kline_index_rsi1"), ref_config.getInt("kline_index_rsi2"), ref_config.getInt("kline_index_rsi3")});
        KlineViewModel.setParam_WR(new int[]{ref_config.getInt("kline_index_wr1"), ref_config.getInt("kline_index_wr2")});
        KlineViewModel.setParam_KDJ(new int[]{ref_config.getInt("kline_index_kdj1"), ref_config.getInt("kline_index_kdj2"), ref_config.getInt("kline_index_kdj3")});
        KlineViewModel.setParam_PSY(new int[]{ref_config.getInt("kline_index_psy1"), ref_config.getInt("kline_index_psy2")});
        KlineViewModel.setParam_BIAS(new int[]{ref_config.getInt("kline_index_bias1"), ref_config.getInt("kline_index_bias2"), ref_config.getInt("kline_index_bias3")});
        KlineViewModel.setParam_VOLHS(new int[]{ref_config.getInt("kline_index_volhs1"), ref_config.getInt("kline_index_volhs2")});
        KlineViewModel.setParam_BOLL(new int[]{ref_config.getInt("kline_index_boll1"), ref_config.getInt("kline_index_boll2")});

        KlineViewModel.setParam_DMA(new int[]{ref_config.getInt("kline_index_dma1"), ref_config.getInt("kline_index_dma2"), ref_config.getInt("kline_index_dma3")});
        KlineViewModel.setParam_VR(new int[]{ref_config.getInt("kline_index_vr1")});
        KlineViewModel.setParam_DMI(new int[]{ref_config.getInt("kline_index_dmi1"), ref_config.getInt("kline_index_dmi2")});
        KlineViewModel.setParam_CCI(new int[]{ref_config.getInt("kline_index_cci1")});

        // Recomputes the loaded data with the new parameters.
        if (viewModel != null) {
            viewModel.initData();
        }
    }

    // 横屏时预留纵坐标价格文字的宽度
    private void updateLeftOffset() {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setTypeface(normalTypeface);
        if (land) {
            // Landscape reserves room for a price label as wide as "999.99" plus 7 px. Portrait
            // reserves none.
            leftOffset = (int) paint.measureText("999.99") + 7;
        } else {
            leftOffset = 0;
        }
    }

    // 文字超过四个字符时按比例缩小字号
    private int getFitTextSize(String text, String otherText) {
        int size = this.textSize;
        int baseLength = "9999".length();
        int textLength = text.length();
        // Both strings share one size, so the longer one decides it.
        float maxLength = text.length() < otherText.length() ? otherText.length() : textLength;
        // Text up to four characters keeps the base size. Longer text scales by 4 / length of the
        // longer string. For example, size 20 with six characters gives 80 / 6.0 = 13.
        return maxLength / baseLength > 1.0F ? (int) (this.textSize * baseLength / maxLength) : size;
    }

    public long getCurrentDate() {
        // Uses the same 1-based cursor conversion as onSeekTrend.
        return viewModel.getDate(startIndex + cursorIndex - 1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Asked on every event so a scrolling parent cannot take over horizontal drags. The view
        // must be attached, or getParent() is null.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    public void setHasShowAmount(boolean hasShowAmount) {
        this.hasShowAmount = hasShowAmount;
        refresh();
    }

    public void setTempFTouch(boolean tempFTouch) {
        this.tempFTouch = tempFTouch;
    }

    public void setHisFenshWidgetVisible(boolean visible) {
        hisFenshiWidgetVisible = visible;
    }

    public void setLand(boolean land) {
        this.land = land;
    }

    public void setMsgHandler(Handler msgHandler) {
        this.msgHandler = msgHandler;
    }

    public SimpleXRViewModel getQuoteSimpleXR() {
        return xrViewModel;
    }

    public KlineViewModel getKlineViewModel() {
        return viewModel;
    }

    public KlineViewModel getQuoteRangDayKLinePacket() {
        return klineTrendModel;
    }

    public void setQuoteRangDayKLinePacket(KlineViewModel klineTrendModel) {
        this.klineTrendModel = klineTrendModel;
    }

    // 逐字符测量宽度并向上取整后累加
    public static float getTextWidth(Paint paint, String text) {
        float width = 0.0F;
        if (text != null && !"".equals(text)) {
            int length = text.length();
            float[] widths = new float[length];
            paint.getTextWidths(text, widths);
            for (int i = 0; i < length; i++) {
                // Each glyph width is rounded up before summing. The total is never below the sum
                // of the raw widths, and null or empty text gives 0.
                width = (float) (width + Math.ceil(widths[i]));
            }
        }
        return width;
    }

    public void setXAndklineBarWidth(int width) {
        xAndKlineBarWidth = width;
    }

    public void setSecondary(boolean secondary) {
        this.secondary = secondary;
    }

    @Override
    public void addNeedRequestField(Stock stock, List<Byte> list) {
    }

    @Override
    public void setRealTimeData(Stock stock, Bundle bundle) {
    }

    @Override
    public void setReceiveAutoData(boolean receive) {
    }

    public interface CursorShowListener {
        void onCusorShow(boolean isShow);
    }

    private enum EventType {
        NONE, // none状态
        DRAG, // 拖拽缩放状态
        FOCUS_MOVE,
        ZOOM
    }

    public enum PaintType {
        NORMAL, SHAPE
    }

    class LongPressChecker implements Runnable {

        @Override
        public void run() {

            System.out.println("CheckForLongPress:" + isPressed() + " , Mode: " + touchMode.toString());

            // Focus mode starts only if the view is still pressed and no drag or zoom began.
            // downPoint must already be set.
            if (isPressed() && (EventType.NONE == touchMode)) {
                // not move happen!
                touchMode = EventType.FOCUS_MOVE;
                moveFocusTo(downPoint.x);
            }

        }
    }

    private final class LongPressRunnable implements Runnable {

        @Override
        public void run() {
            // When disabled, the view is neither marked pressed nor checked for a long press.
            if (longPressDisabled) {
                return;
            }
            setPressed(true);
            postLongPress(800);
        }

    }

    class QData implements Serializable {

        /**
         * A fixed id keeps serialized instances readable across builds.
         */
        private static final long serialVersionUID = 4311366155491232511L;
        XRItem item;
        Rect rect = new Rect();
        Rect showRect = new Rect();
        int xrTime;

        public Rect getRect() {
            return rect;
        }

        public Rect getShowRect() {
            return showRect;
        }

        public int getXrTime() {
            return xrTime;
        }

        public void setXrTime(int xrTime) {
            this.xrTime = xrTime;
        }

        public XRItem getItem() {
            return item;
        }

        public void setItem(XRItem item) {
            this.item = item;
        }
    }
}
