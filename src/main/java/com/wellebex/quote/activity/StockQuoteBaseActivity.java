/*
 * Serves as the parent of the stock quote pages: it replaces the standard header with its own
 * title bar, keeps the current stock and the intent it came from, and routes title taps and
 * horizontal swipes. onWellebexInitPage reads the stock from the "stock_key" extra, records it as
 * recent when asked, and builds the list of tab page codes; createTitleView then needs that
 * intent. The left and right buttons step through the global stock list and hand the choice to
 * subclasses, while swipes, once a subclass installs a detector, open the neighbouring tab page
 * with the same stock and finish this one. onStart enforces that each start follows initialization
 * or a restart.
 */
package com.wellebex.quote.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.FunctionConfig;
import com.wellebex.common.constants.TradeConstants;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.business.StockMarkerLabels;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ClickUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.view.SpecialMarkerView;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class StockQuoteBaseActivity extends AbstractBaseActivity {
    public static final String tag = "AbstractStockActivity";
    protected TextView titleText;
    protected View titleSectionA;
    protected View titleSectionB;
    protected View titleSectionC;
    protected LinearLayout titleDownLayout;
    protected TextView titleDownPrice;
    protected TextView timeText;
    protected TextView statusText;
    protected RelativeLayout screenLayout;
    protected ImageButton leftButton;
    protected ImageButton rightButton;
    protected ImageButton searchButton;
    protected ImageButton volumeButton;
    protected Stock stock;
    protected GestureDetector gestureDetector;
    /**
     * Set by onWellebexInitPage and onRestart and cleared by onStart, which throws if it is false.
     */
    private boolean pageInitialized;
    /**
     * The intent the page reads from; onNewIntent replaces it, and onWellebexInitPage falls back
     * to getIntent only while it is null.
     */
    private Intent intent;
    private ImageButton backButton;
    /**
     * Ordered tab page codes that swipes wrap around; rebuilt by setStock and empty until a stock
     * is set.
     */
    private List<String> tabCodes = new ArrayList<String>();
    /**
     * Static, so a switch made on any page also blocks swipes on the page it opens for the next
     * 500 ms.
     */
    private static long lastSwitchTime = 0;
    private PopupWindow specialMarkerPopup;
    private SpecialMarkerView specialMarkerView;
    private PopupWindow qoTipPopup;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.left_back_button) {
                StockQuoteBaseActivity.this.finish();
            } else if (viewId == R.id.search_button) {
                StockQuoteBaseActivity.this.handleSearchStock();
            } else if (viewId == R.id.left_button) {
                // Only the stock-stepping buttons are throttled: a tap for which
                // isFastClick(viewId, 300L) returns true is dropped.
                if (ClickUtils.isFastClick(viewId, 300L))
                    return;
                StockQuoteBaseActivity.this.showPreviousStock();
            } else if (viewId == R.id.right_button) {
                if (ClickUtils.isFastClick(viewId, 300L))
                    return;
                StockQuoteBaseActivity.this.showNextStock();
            } else if (viewId == R.id.title) {
                StockQuoteBaseActivity.this.showTitleQoTip();
            } else if (viewId == R.id.LL_title_down) {
                StockQuoteBaseActivity.this.showSpecialMarker();
            }
        }
    };

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        //触发切换的最小水平滑动距离
        private float swipeThreshold = 30;
        /**
         * 竖直方向滑动距离的阈值
         */
        private float minVertical = 10;

        /**
         * 水平与竖直滑动距离之差的阈值
         */
        private float maxDiagonal = 120;

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // Checks run in order: swipe support, the 500 ms gap since the last switch, then
            // direction. distanceX and distanceY are the movement since the previous scroll event,
            // old position minus new, so a positive distanceX means the finger moved left.
            if (!isSwipeEnabled())
                return false;
            if (System.currentTimeMillis() - lastSwitchTime < 500) {
                return false;
            }
            // Y轴移动，X位移更小
            if (Math.abs(distanceX) < Math.abs(distanceY)) {
                return false;
            }
            //防止Y轴过度滑动
            if (Math.abs(distanceY) > minVertical
                    && Math.abs(Math.abs(distanceX) - Math.abs(distanceY)) < maxDiagonal) {
                // A step with more than 10 px of vertical travel is rejected unless horizontal
                // travel beats it by at least 120; x 40 with y 15 is rejected, while x 40 with y 5
                // goes on to the threshold checks.
                return false;
            } else if (distanceX > swipeThreshold) {
                // More than 30 px of leftward travel in one step opens the previous tab, provided
                // this page is in the tab list.
                if (getPreviousTab() != null) {
                    // In landscape the swipe is refused when the tab after this one is "1-6-1";
                    // with all three tabs shown that happens on "1-6-3".
                    if (getNextTab() != null && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                        if (getNextTab().equals("1-6-1")) {
                            return false;
                        }
                    }

                    System.err.println("right " + distanceX + " y: " + distanceY);
                    startLeftActivity();
                    // Recorded after the switch so the 500 ms gap starts now.
                    lastSwitchTime = System.currentTimeMillis();
                    return true;
                }
            } else if (distanceX < -swipeThreshold) {
                // More than 30 px rightward opens the next tab; in landscape it is refused when
                // the previous tab is "1-6-1", which with all three tabs shown happens on "1-6-2".
                if (getNextTab() != null) {
                    if (getPreviousTab() != null && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                        if (getPreviousTab().equals("1-6-1")) {
                            return false;
                        }
                    }

                    System.err.println("left " + distanceX + " y: " + distanceY);

                    startRightActivity();
                    lastSwitchTime = System.currentTimeMillis();
                    return true;
                }
            } else {
                return false;
            }
            // Reached when this page is not one of the tab codes, so neither neighbour exists.
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return super.onFling(e1, e1, velocityX, velocityY);
        }
    };


    @Override
    protected void onSetContentView(Context cxt, ViewGroup vg) {

    }

    @Override
    protected void onWellebexInitPage() {
        // An intent stored by onNewIntent takes precedence over the launch intent.
        if (intent == null)
            intent = this.getIntent();

        // Assigned directly, so a missing extra leaves stock null even though setStock ignores
        // null.
        stock = (Stock) intent.getSerializableExtra("stock_key");
        pageInitialized = true;
        setStock(stock);
    }

    /**
     * 实现的界面是否支持滑动切换
     *
     * @return true 支持滑动、false 不支持
     */
    protected abstract boolean isSwipeEnabled();

    /**
     * Subclasses may return another title layout; createTitleView expects it to contain every id
     * it looks up.
     */
    protected int getTitleLayoutId() {
        return R.layout.abstract_stock_winner_title;
    }

    @Override
    protected void createTitleView() {
        // The standard header is cleared and hidden, and the custom title bar is inserted at the
        // top of the main layout.
        getHeader().removeAllViews();
        getHeader().setVisibility(View.GONE);
        getBaseLayout().getfillEmptyPostionView().setVisibility(View.GONE);
        View rootView = this.getLayoutInflater().inflate(getTitleLayoutId(),
                null);
        getMainLayout().addView(rootView, 0);
        screenLayout = rootView.findViewById(R.id.screen);
        titleText = rootView.findViewById(R.id.title_text);
        titleSectionA = rootView.findViewById(R.id.title_a);
        titleSectionB = rootView.findViewById(R.id.title_b);
        titleSectionC = rootView.findViewById(R.id.title_c);

        statusText = rootView.findViewById(R.id.TV_status);
        timeText = rootView.findViewById(R.id.TV_time);
        titleDownLayout = rootView.findViewById(R.id.LL_title_down);
        titleDownPrice = rootView.findViewById(R.id.title_down_price);

        backButton = (ImageButton) rootView.findViewById(R.id.left_back_button);
        backButton.setOnClickListener(clickListener);

        searchButton = (ImageButton) rootView.findViewById(R.id.search_button);
        searchButton.setOnClickListener(clickListener);

        volumeButton = (ImageButton) rootView.findViewById(R.id.guxiaoliang);
        screenLayout = (RelativeLayout) rootView.findViewById(R.id.screen);
        // The "gszq" app type gets a different title background.
        if ("gszq".equals(ConfigManager2.getInstance().getPreferences().getString("app_type"))) {
            screenLayout.setBackgroundResource(R.drawable.stock_item_bgd1);
        }

        titleDownLayout.setOnClickListener(clickListener);

        leftButton = (ImageButton) rootView.findViewById(R.id.left_button);
        rightButton = (ImageButton) rootView.findViewById(R.id.right_button);

        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);

        View m_title = rootView.findViewById(R.id.title);
        m_title.setOnClickListener(clickListener);

        // Requires onWellebexInitPage to have set intent. With the base refreshTitle, this text is
        // kept only while stock is null.
        String newTitle = intent.getStringExtra("title");
        if (newTitle != null) {
            titleText.setText(newTitle);
        } else {
            titleText.setText(getCustomeTitle());
        }
        this.setImmersive(rootView);

        this.refreshTitle();
    }

    protected void refreshTitle() {
        // Posted with runOnUiThread, which runs it at once on the UI thread and queues it from any
        // other thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<Stock> iList = ConfigManager2.getInstance()
                        .getGlobalConfig().getStockList();
                // The stepping buttons appear only when the global stock list holds at least two
                // entries.
                if (iList != null && iList.size() > 1) {
                    leftButton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.VISIBLE);
                } else {
                    leftButton.setVisibility(View.GONE);
                    rightButton.setVisibility(View.GONE);
                }

                if (stock != null) {
                    // A stock with code 000001 gets its display name followed by (000001);
                    // getTitleSuffix is only reached here with a non-null stock.
                    titleText.setText(String.format("%s%s", CommonUtils.getStockDisplayName(stock), getTitleSuffix()));
                    StockMarkerLabels.applyMarkerIcons(stock, titleSectionA, titleSectionB, titleSectionC);
                }
            }
        });
    }

    protected String getTitleSuffix() {
        // Subclasses may override; this version dereferences stock, so callers need it non-null.
        return "(" + stock.getCode() + ")";
    }

    public void showSpecialMarker() {
        // View and popup are created on first use and reused; only the skin refresh, the stock and
        // the height are applied each time.
        if (specialMarkerView == null)
            specialMarkerView = new SpecialMarkerView(this);
        SkinManager.getInstance().refreshView(specialMarkerView);

        if (specialMarkerPopup == null) {
            specialMarkerPopup = new PopupWindow(specialMarkerView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Full-screen popup over a translucent dark background, focusable and
            // outside-touchable so touches can close it.
            specialMarkerPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
            specialMarkerPopup.setFocusable(true);
            specialMarkerPopup.setOutsideTouchable(true);
            specialMarkerPopup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch dismisses the popup; returning false lets that touch still be
                    // handled normally.
                    if (specialMarkerPopup != null)
                        specialMarkerPopup.dismiss();
                    return false;
                }
            });
        }
        specialMarkerView.setStcok(stock);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 适配7.0
            Rect rect = new Rect();
            screenLayout.getGlobalVisibleRect(rect);
            int visibleHeight = screenLayout.getResources().getDisplayMetrics().heightPixels;
            // Height becomes display height minus the bottom of the title area: 1920 px minus a
            // bottom at 210 px gives 1710 px, the space below the title.
            int emptyHeight = visibleHeight - rect.bottom;
            specialMarkerPopup.setHeight(emptyHeight);
        }
        // Exactly API level 24 places the popup at the window position just under the title area;
        // other levels anchor it below screenLayout as a drop-down.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] location = new int[2];
            screenLayout.getLocationInWindow(location);
            specialMarkerPopup.showAtLocation(screenLayout, Gravity.NO_GRAVITY, 0, location[1] + screenLayout.getHeight());
        } else {
            specialMarkerPopup.showAsDropDown(screenLayout);
        }
    }

    protected void setStock(Stock stock) {
        if (stock != null) {
            // Only a non-null stock is adopted; the "add_search_his" extra decides whether it is
            // also saved as a recent stock.
            if (intent.getBooleanExtra("add_search_his", false))
                ConfigManager2.getInstance().getLocalStorage()
                        .addRecentStock(stock);

            this.stock = stock;

            this.initTabCodes();
        }
    }

    private void initTabCodes() {
        // Every branch adds the same three codes in the same order; a null stock leaves the list
        // empty, so getPreviousTab and getNextTab return null and swipes do nothing.
        tabCodes.clear();

        if (stock != null) {
            if (CommonUtils.isIndexCode(stock.getCodeType())) {
                tabCodes.add("1-6-1");
                tabCodes.add("1-6-2");
                tabCodes.add("1-6-3");
            } else if (QuoteManager.getTool().isFuture(stock) && ConfigManager2.getInstance().getAppInfo().isFutureTabEnabled()) {
                tabCodes.add("1-6-1");
                tabCodes.add("1-6-2");
                tabCodes.add("1-6-3");
            } else {
                tabCodes.add("1-6-1");
                tabCodes.add("1-6-2");
                tabCodes.add("1-6-3");
            }
        }
    }

    private void showPreviousStock() {
        final List<Stock> stockList = ConfigManager2.getInstance().getGlobalConfig().getStockList();
        if (stockList != null) {
            // Starts at 0, so a stock missing from the list is treated as the first entry.
            int currentIndex = 0;

            if (stock != null) {

                for (int i = 0; i < stockList.size(); i++) {
                    if (stockList.get(i).equals(stock)) {
                        currentIndex = i;
                        break;
                    }
                }
            }

            // Adding size before subtracting keeps the index non-negative: from 0 in a list of 5
            // the previous is 4.
            int index = (currentIndex + stockList.size() - 1) % stockList.size();
            onPrevStockSelected(stockList.get(index));
        }
    }

    private void showNextStock() {
        final List<Stock> stockList = ConfigManager2.getInstance().getGlobalConfig().getStockList();
        int currentIndex = 0;
        if (stockList != null && stock != null) {
            for (int i = 0; i < stockList.size(); i++) {
                if (stockList.get(i).equals(stock)) {
                    currentIndex = i;
                    break;
                }
            }
        }

        if (stockList != null) {
            // Wraps to the start: from 2 in a list of 3 the next is 0; a current stock not found
            // counts as index 0 and steps to 1.
            int index = (currentIndex + 1) % stockList.size();
            onNextStockSelected(stockList.get(index));
        }
    }

    protected abstract void onPrevStockSelected(Stock foucsStock);

    protected abstract void onNextStockSelected(Stock foucsStock);

    private String getPreviousTab() {

        // getActivityId must match one of the tab codes; otherwise null, meaning this page takes
        // no part in tab swipes.
        int tabPosition = tabCodes.indexOf(getActivityId());
        if (tabPosition == -1)
            return null;

        FunctionConfig appInfo = ConfigManager2.getInstance().getAppInfo();
        String tabCode;
        do {
            // Steps back with wrap-around, skipping hidden tabs: in "1-6-1","1-6-2","1-6-3" the
            // previous of "1-6-1" is "1-6-3". If every other tab is hidden the loop ends on the
            // current one.
            tabPosition = (tabPosition + tabCodes.size() - 1) % tabCodes.size();
            tabCode = tabCodes.get(tabPosition);
        } while (appInfo.isTabHidden(tabCode));

        return tabCode;
    }

    private String getNextTab() {
        int tabPosition = tabCodes.indexOf(getActivityId());
        if (tabPosition == -1)
            return null;

        FunctionConfig appInfo = ConfigManager2.getInstance().getAppInfo();
        String tabCode;
        do {
            // Steps forward with wrap-around, skipping tabs the app config hides: from "1-6-1"
            // with "1-6-2" hidden the result is "1-6-3".
            tabPosition = (tabPosition + tabCodes.size() + 1) % tabCodes.size();
            tabCode = tabCodes.get(tabPosition);
        } while (appInfo.isTabHidden(tabCode));

        return tabCode;
    }

    /** Swipe to the tab page on the left: it opens with the same stock and this page closes. */
    private void startLeftActivity() {
        startTabActivity(getPreviousTab());
    }

    private void startRightActivity() {
        startTabActivity(getNextTab());
    }

    private void startTabActivity(String tabCode) {
        Intent tabIntent = new Intent();
        // Only the stock is carried over; finish removes this page so tab swipes replace pages
        // instead of stacking them.
        tabIntent.putExtra("stock_key", stock);
        ActivityNavigator.startPageWithIntent(this, tabCode, tabIntent);
        finish();
    }

    protected void registerGestureChangeActivity() {
        // Subclasses call this to turn swipes on; without a detector dispatchTouchEvent skips
        // gesture handling.
        gestureDetector = new GestureDetector(this, gestureListener);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event first, but its result is ignored, so normal dispatch to the
        // views always runs.
        if (TradeConstants.sdkSupported && gestureDetector != null)
            gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stored first so later reads, including onWellebexInitPage, use the new intent; the
        // posted event carries the stock held before it.
        this.intent = intent;

        EventMessage eventMessage = new EventMessage("trade_module", "quick_trade_close");
        eventMessage.setData(stock);
        EventBus.getDefault().post(eventMessage);
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart comes before onStart when a stopped page returns, which satisfies the check
        // there.
        pageInitialized = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every onStart must follow onWellebexInitPage or onRestart. The flag is then cleared, so
        // the next start requires it again.
        if (!pageInitialized) {
            throw new RuntimeException(
                    "must call super.onHundunCreate() or super.onNewIntent()");
        }
        pageInitialized = false;
    }

    private void showTitleQoTip() {
        // The tip is offered only while label slot C is showing.
        if (titleSectionC.getVisibility() == View.VISIBLE) {
            //标签位显示出来时，才需要提示
            //创建泡泡视图
            View view = LayoutInflater.from(this).inflate(R.layout.stock_winner_title_q_o_tip, null);
            LinearLayout QLayout = view.findViewById(R.id.title_q);
            LinearLayout OLayout = view.findViewById(R.id.title_o);
            String labelText = (String) titleSectionC.getTag();
            // The slot's tag picks the text: "Q" or "O" shows just that explanation, anything else
            // shows both.
            if ("Q".equals(labelText)) {
                QLayout.setVisibility(View.VISIBLE);
                OLayout.setVisibility(View.GONE);
            } else if ("O".equals(labelText)) {
                OLayout.setVisibility(View.VISIBLE);
                QLayout.setVisibility(View.GONE);
            } else {
                QLayout.setVisibility(View.VISIBLE);
                OLayout.setVisibility(View.VISIBLE);
            }
            //构建显示Popupwindown
            qoTipPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A new popup is built on each tap; an outside touch dismisses it and consumes that
            // touch.
            qoTipPopup.setOutsideTouchable(true);
            qoTipPopup.setFocusable(true);
            qoTipPopup.setBackgroundDrawable(new ColorDrawable(0));
            qoTipPopup.setTouchInterceptor(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        qoTipPopup.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            //水平居中显示在标题栏下方
            int popLeft = (getResources().getDisplayMetrics().widthPixels - CommonUtils.dpToPx(250f)) / 2;
            // The left offset centres a 250 dp tip: at 1080 px wide and 3 px per dp, (1080 - 750)
            // / 2 = 165 px; it sits 5 dp below the title area.
            qoTipPopup.showAsDropDown(screenLayout, popLeft, CommonUtils.dpToPx(5f));
        }
    }

}
