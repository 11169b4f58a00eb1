/*
 * Shows a horizontally scrolling strip of index quotes, three per screen width, for the codes in
 * the comma-separated "transfer_indexs" preference. onStart rebuilds the IndexItem list and
 * requests realtime quotes for every code. realtimeResponse and onReceivedPush write prices into
 * the items, and refreshViews copies them into the item views on the UI thread. Touch handling
 * snaps the scroll to a whole page and moves the page dots, then waits for scrolling to settle
 * before requesting or redrawing the visible three codes. indexItems and codeInfos are shared
 * across these paths and guarded by lock, and setupViews must have built itemViews before
 * refreshViews can show anything.
 */
package com.wellebex.quote.market.shareTransfer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteAlgorithm;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.widget.index.IndexItem;
import com.wellebex.winner.skin_module.SkinManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 转让指数view
 */
public class ShareTransferZhiShuQutoView extends LinearLayout implements OnQuotePushListener {

    private HorizontalScrollView scrollView;
    private ViewGroup itemView;
    /**
     * One entry per parsable code, in the same order as allCodeInfos, so index i in both lists
     * refers to the same index.
     */
    private List<IndexItem> indexItems = new ArrayList<IndexItem>();
    /**
     * Page indicator dots; left empty when three or fewer codes fit on one screen.
     */
    private List<View> pointViews;
    /**
     * Index of the page whose dot is selected.
     */
    private byte currentPage;
    private Context context;
    /**
     * Created lazily in setupViews, one view per code in the preference, in preference order.
     */
    private List<ViewGroup> itemViews = null;
    private String[] indexCodes;
    /**
     * Zero-length array used only as the monitor for synchronized blocks.
     */
    private byte[] lock = new byte[0];
    /**
     * Empty field mask passed with every quote query.
     */
    private int[] pushMask = {};
    /**
     * Codes of the up to three items currently in view; returned by getCodeInfos and read by
     * onReceivedPush.
     */
    private List<CodeInfo> codeInfos;
    /**
     * Every code that parsed, in preference order; the click handler pairs it by index with
     * indexItems.
     */
    private List<CodeInfo> allCodeInfos;

    /**
     * initLists runs in each constructor so the lists and gesture detector exist before setupViews
     * or onStart.
     */
    public ShareTransferZhiShuQutoView(Context context) {
        super(context);
        this.context = context;
        initLists();
    }

    public ShareTransferZhiShuQutoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLists();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupViews() {
        int view_layout = R.layout.home_index_full_layout;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the layout and returns this view itself, which is why the
        // cast to LinearLayout holds.
        LinearLayout ll = (LinearLayout) inflater.inflate(view_layout, this);
        LinearLayout viewFlipper = (LinearLayout) ll
                .findViewById(R.id.home_index_vf);

        pointViews = new ArrayList<View>();

        View point1 = ll.findViewById(R.id.view1);
        pointViews.add(point1);

        pointViews.add(ll.findViewById(R.id.view2));
        point1.setSelected(true);
        currentPage = 0;

        if (codeInfos == null) {
            initLists();
        }

        // Dots follow the page count: 7 codes need three pages and keep view3; 5 codes need two,
        // so view3 is hidden; 3 or fewer fit on one screen, so all dots go.
        indexCodes = ConfigManager2.getInstance().getPreferences().getString("transfer_indexs").split(",");
        if (indexCodes.length > 6) {
            pointViews.add(ll.findViewById(R.id.view3));
        } else if (indexCodes.length <= 3) {
            pointViews.clear();
            ll.findViewById(R.id.pointViews).setVisibility(GONE);
        } else
            ll.findViewById(R.id.view3).setVisibility(GONE);
        for (int i = 0; i < indexCodes.length; i++) {
            // 实例化view
            itemView = (LinearLayout) inflater.inflate(
                    R.layout.home_index_item_without_fenshi, null);
            // 设置点击事件处理
            itemView.setOnClickListener(itemClickListener);
            itemView.setFocusableInTouchMode(false);
            // Each item is a third of the screen width, so a page of three items equals one screen
            // width of scrolling.
            LayoutParams layoutParams = new LayoutParams(
                    CommonUtils.getScreenWidth() / 3, LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
            viewFlipper.addView(itemView);

            if (itemViews == null) {
                itemViews = new ArrayList<ViewGroup>();
            }
            itemViews.add(itemView);
        }

        SkinManager.getInstance().refreshView(ll);
        scrollView = (HorizontalScrollView) ll.findViewById(R.id.home_index_hs);
        scrollView.setOnTouchListener(new OnTouchListener() {

            // 等待滚动停止后，请求当前可见的三个指数
            private Runnable scrollCheck = new Runnable() {

                @Override
                public void run() {
                    // Settles only when two checks 100 ms apart read the same offset; until then
                    // the offset is stored and another check is scheduled.
                    synchronized (lock) {
                        int i = scrollView.getScrollX();
                        if (i == lastScrollX) {

                            if (indexCodes == null)
                                return;
                            List<Integer> indexes = new ArrayList<Integer>();
                            // Aligned case, e.g. width 1080 and scrollX 720: 720 % 360 is 0,
                            // startIndex is 2, so indexes 2, 3 and 4 are taken, stopping early at
                            // the end of indexCodes.
                            if (i % (CommonUtils.getScreenWidth() / 3) == 0) {
                                int startIndex = i
                                        / (CommonUtils.getScreenWidth() / 3);
                                codeInfos.clear();
                                for (int j = 0; j < 3; j++) {
                                    if (startIndex < indexCodes.length) {
                                        codeInfos.add(CommonUtils
                                                .parseCodeInfo(indexCodes[startIndex]));
                                        indexes.add(startIndex++);
                                    }
                                }
                            } else {
                                // Unaligned case, e.g. scrollX 500: 500 / 360.0 is about 1.39, and
                                // truncation gives indexes 1, 2 and 3, so the partly visible first
                                // item is included.
                                double startIndex = (double) i
                                        / (CommonUtils.getScreenWidth() / 3.0);
                                codeInfos.clear();
                                for (int j = 0; j < 3; j++) {
                                    if (((int) startIndex) < indexCodes.length) {
                                        codeInfos
                                                .add(CommonUtils
                                                        .parseCodeInfo(indexCodes[(int) startIndex]));
                                        indexes.add((int) startIndex++);
                                    }
                                }
                            }

                            // A request goes out only if a visible item has never received data;
                            // otherwise cached values are redrawn. The request gets a copy, so
                            // later clears of codeInfos don't touch it.
                            if (containsUnloaded(indexes.toArray(new
                                    Integer[0]))) {
                                QuoteRequests.queryQuoteFields(
                                        new ArrayList<CodeInfo>(codeInfos),
                                        pushMask, realtimeResponse);
                            } else {
                                refreshViews();
                            }
                            // Registers again so pushes follow the new set of visible codes.
                            AutoPushUtil.registerAutoPush(ShareTransferZhiShuQutoView.this);

                        } else {
                            lastScrollX = i;
                            scheduleScrollCheck();
                        }
                    }
                }
            };

            // Offset read by the previous check; touch-up also sets it to the snap target.
            int lastScrollX;

            private void scheduleScrollCheck() {
                // new Handler binds to the calling thread's looper; touch events and the
                // rescheduled checks both run on the UI thread.
                new Handler().postDelayed(scrollCheck, 100);
            }

            // True if any given index points at an item not yet loaded.
            private boolean containsUnloaded(Integer[] indexes) {
                for (int i : indexes) {
                    if (needsRefresh(indexItems.get(i))) return true;
                }
                return false;
            }

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // On finger lift, a strong fling moves one page and anything else snaps to the
                // nearest page.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    int currentLocation = currentPage;
                    boolean hasFling = gestureDetector.onTouchEvent(event);
                    if (hasFling) {
                        // Positive velocity means a swipe to the right, so the previous page is
                        // shown; both directions are clamped to the dot range.
                        if (flingVelocity > 0) {
                            currentLocation = currentPage - 1;
                            if (currentLocation < 0) {
                                currentLocation = 0;
                            }
                        } else if (flingVelocity < 0) {
                            currentLocation = currentPage + 1;
                            if (currentLocation >= pointViews.size()) {
                                currentLocation = currentLocation - 1;
                            }
                        }
                    } else {
                        // 滚动条的位置
                        int hScrollVal = scrollView.getScrollX();
                        // 滑动的距离超过屏幕的1/2,逢中为靠
                        int mid = CommonUtils.getScreenWidth() / 2;
                        // Rounds to the nearest page: width 1080 and scrollX 700 give (700 + 540)
                        // / 1080 = 1.
                        currentLocation = (hScrollVal + mid)
                                / CommonUtils.getScreenWidth();
                    }

                    // 滑到currentLocation为下标的页面
                    lastScrollX = CommonUtils.getScreenWidth() * currentLocation;
                    // lastScrollX holds the target, so the scheduled check settles only once the
                    // smooth scroll has stopped moving.
                    scrollView.smoothScrollTo(lastScrollX, scrollView.getScrollY());

                    // 切换圆点
                    if (currentPage >= 0 && currentPage < pointViews.size()) {
                        View view = pointViews.get(currentPage);
                        view.setSelected(false);
                    }
                    if (currentLocation >= 0
                            && currentLocation < pointViews.size()) {
                        View view = pointViews.get(currentLocation);
                        view.setSelected(true);
                    }

                    if (pointViews.size() > 0) {
                        View view1 = pointViews.get(currentPage);
                        view1.setSelected(false);
                        view1 = pointViews.get(currentLocation);
                        view1.setSelected(true);
                    }

                    // Page numbers are stored narrowed to byte.
                    currentPage = (byte) currentLocation;
                    scheduleScrollCheck();
                    return true;
                }

                // Passing other events to the detector lets it track velocity for the fling check
                // on ACTION_UP. Its false result for down and move leaves normal scrolling to the
                // scroll view.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * An item needs a request until a realtime response has marked it loaded.
     */
    private boolean needsRefresh(IndexItem indexItem) {
        return !indexItem.loaded;
    }

    /**
     * Posts to the UI thread through the context, which must be an Activity. Item i is drawn into
     * itemViews entry i.
     */
    public void refreshViews() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < indexItems.size(); i++) {
                    try {
                        ViewGroup viewGroup = itemViews.get(i);
                        IndexItem indexItem = indexItems.get(i);
                        // A missing view ends the whole pass, not just this item.
                        if (viewGroup == null)
                            return;

                        // The tag holds the code the click handler matches against.
                        viewGroup.setTag(indexItems.get(i).code);
                        TextView nameTv = (TextView) viewGroup
                                .findViewById(R.id.TV_home_index_name);
                        TextView numTv = (TextView) viewGroup
                                .findViewById(R.id.TV_home_index_price);
                        TextView updownTv = (TextView) viewGroup
                                .findViewById(R.id.TV_home_index_updown);
                        TextView precentTv = (TextView) viewGroup
                                .findViewById(R.id.TV_home_index_updownprecent);
                        nameTv.setText(indexItem.name);
                        numTv.setText(indexItem.priceText);
                        numTv.setTextColor(indexItem.trendColor);
                        String precentStr = indexItem.percentText;
                        String beCemt = indexItem.changeText;
                        // Layouts without a separate percent view show change and percent together
                        // in one text view.
                        if (precentTv != null) {
                            precentTv.setText(precentStr);
                            precentTv.setTextColor(indexItem.trendColor);
                            updownTv.setText(beCemt);
                            updownTv.setTextColor(indexItem.trendColor);
                        } else {
                            updownTv.setText(beCemt + "    " + precentStr);
                            updownTv.setTextColor(indexItem.trendColor);
                        }

                    } catch (Exception e) {
                        LogUtils2.error("HSEXCEPTION", e.getMessage());
                    }

                }
            }
        });
    }

    /**
     * Opens the detail page for the tapped index and stores the whole strip as the stock list.
     */
    OnClickListener itemClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Views get a tag only after refreshViews has drawn them, so taps before the first
            // draw do nothing.
            if (v.getTag() == null) {
                return;
            }

            synchronized (lock) {
                String tag = v.getTag().toString();
                Stock stock = new Stock();
                ConfigManager2 configManager2 = ConfigManager2.getInstance();
                List<Stock> stockList = new ArrayList<Stock>();
                // Iterates a copy of allCodeInfos and reads the indexItems entry at the same index
                // for names and prices.
                List<CodeInfo> tmp = new ArrayList<CodeInfo>(allCodeInfos);
                for (int i = 0; i < tmp.size(); i++) {
                    CodeInfo codeInfo = tmp.get(i);

                    Stock addStock = new Stock();
                    addStock.setCodeInfo(codeInfo);
                    addStock.setStockName(indexItems.get(i).name);
                    stockList.add(addStock);

                    if (codeInfo.getCode().equals(tag)) {
                        stock.setCodeInfo(codeInfo);
                        try {
                            // "--" placeholders are skipped, and parse failures are swallowed, so
                            // the new price stays unset.
                            if (indexItems.get(i).priceText != null
                                    && !indexItems.get(i).priceText.equals("--"))
                                stock.setNewPrice(Float.parseFloat(indexItems.get(i).priceText));
                        } catch (Exception e) {
                        }
                        stock.setStockName(indexItems.get(i).name);
                        stock.setAnyPersent(indexItems.get(i).percentText);
                        stock.setPrevClosePrice(indexItems.get(i).prevClosePrice);
                        Intent intent = new Intent();
                        intent.putExtra("stock_key", stock);
                        // Only the entry whose code equals the tag starts a page, carrying the
                        // stock under "stock_key".
                        ActivityNavigator.startPageWithIntent(context, "", intent);
                    }
                }
                // The full list is stored even when no code matched the tag.
                configManager2.setStockList(stockList);
            }
        }
    };


    private int defaultTextColor = 0xff666666;
    private int upTextColor = 0xff0fbf7b;
    private int downTextColor = 0xffe61624;

    /**
     * Handles quote query results for any code in the strip.
     */
    private IQuoteResponse<List<Realtime>> realtimeResponse = new IQuoteResponse<List<Realtime>>() {
        @Override
        public void onResponse(QuoteResult<List<Realtime>> qrList) {
            // A non-zero error number shows its message, and every item keeps its previous values.
            if (qrList.getErrorNo() != 0) {
                ToastUtil.showShortToast(qrList.getErrorInfo());
                return;
            }
            List<Realtime> realtimes = qrList.getData();

            synchronized (lock) {
                for (int i = 0; i < realtimes.size(); i++) {
                    Realtime realtime = realtimes.get(i);
                    for (int j = 0; j < indexItems.size(); j++) {
                        // Matches by code; every item with that code is updated.
                        if (indexItems.get(j).code.equals(realtime.getCode())) {

                            indexItems.get(j).name = realtime.getStockName();
                            indexItems.get(j).prevClosePrice = realtime
                                    .getPrevClosePrice();

                            float trendColor = realtime.getNewPrice();
                            indexItems.get(j).loaded = true;
                            // Once loaded, an item is no longer requested by the scroll check.
                            indexItems.get(j).colorKey = 394758;

                            indexItems.get(j).trendColor = ThemeColors.getTrendColor(trendColor, realtime.getPrevClosePrice());

                            DecimalFormat df = QuoteManager.getTool()
                                    .getDecimalFormat(realtime);
                            // A new price of exactly 0 shows the previous close instead: 0 with
                            // previous close 1234.5 displays 1234.5 formatted.
                            if (realtime.getNewPrice() == 0.0f)
                                indexItems.get(j).priceText = df.format(realtime.getPrevClosePrice());
                            else
                                indexItems.get(j).priceText = df.format(realtime.getNewPrice());

                            // Change and percent are derived from new price against previous
                            // close; percentText is passed true for its third argument.
                            indexItems.get(j).changeText = QuoteAlgorithm.getZhangdie(realtime, realtime.getNewPrice(), realtime.getPrevClosePrice());

                            indexItems.get(j).percentText = QuoteAlgorithm.getZhangdiefu(realtime.getNewPrice(), realtime.getPrevClosePrice(), true);
                        }
                    }
                }

                // One redraw after all results are applied.
                refreshViews();
            }
        }
    };

    /**
     * Reloads codes and requests all quotes, then registers for pushes; onStop undoes the
     * registration.
     */
    public void onStart() {
        reloadCodes();

        afterLoad();
        AutoPushUtil.registerAutoPush(this);
    }

    private void afterLoad() {

    }

    /**
     * Rebuilds indexItems and allCodeInfos from the preference, picks the visible codes and
     * queries every code.
     */
    private void reloadCodes() {
        indexCodes = ConfigManager2.getInstance().getPreferences().getString("transfer_indexs").split(",");

        indexItems.clear();
        allCodeInfos.clear();
        for (int i = 0; i < indexCodes.length; i++) {
            CodeInfo codeInfo1 = CommonUtils.parseCodeInfo(indexCodes[i]);
            // Codes that fail to parse are left out of both lists, keeping them index-aligned.
            if (codeInfo1 != null) {
                IndexItem item1 = new IndexItem(codeInfo1);
                resetItem(item1);
                // Set after resetItem, which writes "--" into code.
                item1.code = codeInfo1.getCode();
                indexItems.add(item1);
                allCodeInfos.add(CommonUtils.parseCodeInfo(indexCodes[i]));
            }
        }

        int scrollPos = 0;
        if (scrollView != null)
            scrollPos = scrollView.getScrollX();
        synchronized (lock) {
            // Integer division comes first, giving page times three: scrollX 1500 with width 1080
            // gives 1 * 3 = 3.
            int startIndex = scrollPos / CommonUtils.getScreenWidth() * 3;
            codeInfos.clear();
            for (int j = 0; j < 3; j++) {
                if (startIndex < allCodeInfos.size()) {
                    codeInfos.add(allCodeInfos.get(startIndex));
                    startIndex++;
                }
            }

            // Queries every code, not just the visible ones, so all items load at once.
            QuoteRequests.queryQuoteFields(allCodeInfos, pushMask, realtimeResponse);
        }
    }

    private GestureDetector gestureDetector;
    /**
     * X velocity of the last fling above the threshold; read only when onTouchEvent reports a
     * fling.
     */
    private float flingVelocity;

    /**
     * Only onFling does anything; every other callback returns false or is empty.
     */
    private class GestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent arg0) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent arg0) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
                                float arg3) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            // The threshold is 200 dp converted to pixels and compared with pixels per second;
            // slower flings count as a plain release.
            int dpValue = CommonUtils.dpToPx(200.0F);
            if (Math.abs(velocityX) > dpValue) {
                flingVelocity = velocityX;
                return true;
            } else
                return false;
        }
    }

    /**
     * Fresh lists plus a gesture detector bound to this view's listener.
     */
    private void initLists() {
        allCodeInfos = new ArrayList<CodeInfo>();
        codeInfos = new ArrayList<CodeInfo>();

        indexItems = new ArrayList<IndexItem>();
        gestureDetector = new GestureDetector(context, new GestureListener());
    }


    /**
     * Placeholder values; loaded false makes the scroll check request the item.
     */
    private void resetItem(IndexItem indexItem) {

        String code = "--";
        String name = "--";
        int colorKey = 394758;
        int trendColor = -6579300;
        String priceText = "";
        String changeText = "--";
        String percentText = "--";

        indexItem.code = code;
        indexItem.name = name;
        indexItem.colorKey = colorKey;
        indexItem.trendColor = trendColor;
        indexItem.priceText = priceText;
        indexItem.changeText = changeText;
        indexItem.percentText = percentText;
        indexItem.loaded = false;
    }


    public void onStop() {
        AutoPushUtil.unRegisterAutoPush(this);
    }

    /**
     * Returns the live list rather than a copy.
     */
    @Override
    public List<CodeInfo> getCodeInfos() {
        return codeInfos;
    }

    /**
     * Updates prices for the visible codes from a push batch.
     */
    @Override
    public void onReceivedPush(List<QuotePushDataModel> list) {
        synchronized (lock) {
            // Works on a copy so the loop is unaffected by changes to codeInfos.
            List<CodeInfo> cis = new ArrayList<CodeInfo>(codeInfos);
            for (int index = 0; index < cis.size(); index++) {
                CodeInfo codeInfo = cis.get(index);
                // ArrayList.indexOf calls the CodeInfo's equals against each push model to find a
                // match.
                int idx = list.indexOf(codeInfo);
                if (idx != -1) {
                    QuotePushDataModel dataModel = list.get(idx);
                    float last_dif = dataModel.getNewPrice();
                    for (int i = 0; i < indexItems.size(); i++) {
                        if (indexItems.get(i).code.equals(codeInfo.getCode())) {
                            // Color, change and percent use prevClosePrice stored by the last
                            // realtime response.
                            indexItems.get(i).trendColor = ThemeColors.getTrendColor(last_dif, indexItems.get(i).prevClosePrice);
                            indexItems.get(i).priceText = (QuoteManager.getTool()
                                    .getDecimalFormat(codeInfo)).format(last_dif);
                            indexItems.get(i).changeText = QuoteAlgorithm.getZhangdie(dataModel,
                                    last_dif, indexItems.get(i).prevClosePrice, true); 
                            indexItems.get(i).percentText = QuoteAlgorithm.getZhangdiefu(
                                    last_dif,
                                    indexItems.get(i).prevClosePrice,
                                    true); 
                        }
                    }

                    // Redraws once per matched code.
                    refreshViews();
                }
            }
        }
    }

}
