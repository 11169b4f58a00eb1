/*
 * Base for the watch-list tables. It keeps the user's stocks in their original order, builds a
 * clickable header row from a saved column list, and produces a sorted copy of the rows on demand.
 * Header clicks drive a three-state sort that fills sortableStocks and unavailableStocks from
 * allStocks, and getDisplayList merges whichever lists the current state needs for the adapter.
 * Quote responses and pushes update entries in allStocks in place, then notify the adapter on the
 * UI thread. A preference-gated HTTP call attaches per-stock info tags that open in a popup, and
 * per-row popup menus trigger quick trades through EventBus, pin a stock to the top, or delete it.
 */
package com.wellebex.newmystock.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.common.config.AccountConfig;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.constants.UrlConstants;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.BusinessUrlUtil;
import com.wellebex.common.utils.business.MyStockManager;
import com.wellebex.common.utils.business.StockMarkerLabels;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.system.ScreenUtil;
import com.wellebex.hs_quote.R;
import com.wellebex.mystock.view.EmptyViewListener;
import com.wellebex.newmystock.model.InfoMimeEnum;
import com.wellebex.newmystock.model.InfoMimeModel;
import com.wellebex.newmystock.model.MyStockInfo;
import com.wellebex.newmystock.resource.WebDialogs;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.widget.radapter.OnItemClickListener;
import com.wellebex.widget.radapter.RAdapter;
import com.wellebex.widget.radapter.RAdapterDelegate;
import com.wellebex.widget.radapter.RViewHolder;
import com.wellebex.winner.skin_module.SkinManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows live in three lists: allStocks in original order, plus sortableStocks and
 * unavailableStocks, which are rebuilt from allStocks while a column sort is active. Code that
 * adds or removes a stock must update all three, as removeStock does. sortColumn is -1 until a
 * header is clicked, and selectedTitleIndex is -1 until a header is chosen. Subclasses supply the
 * views, data loading and quote requests through the abstract methods.
 */
public abstract class BaseStockListView {
    /**
     * 屏幕高度
     */
    private int screenHeight;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * These are click targets routed by HeaderClickListener: headerLayout switches the parent
     * page, and the other two go to onViewClick.
     */
    protected LinearLayout headerLayout;
    protected View bottomView;
    protected Button actionButton;
    /**
     * 表头容器
     */
    protected LinearLayout titleContainer;
    protected TextView titleView;
    /**
     * This is the header view last chosen for sorting; moveToTop redraws its sort icon when it
     * resets the order.
     */
    protected DragItemTitle selectedTitle;
    /**
     * Visible column titles in header order. A title's index is also the tag on its header view
     * and the value stored in sortColumn and selectedTitleIndex.
     */
    protected ArrayList<String> headTitles = new ArrayList<String>();
    /**
     * 当前选中的表头索引
     */
    protected int selectedTitleIndex = -1;
    /**
     * 标头每一个控件的的参数
     */
    protected LinearLayout.LayoutParams titleLayoutParams;
    /**
     * Gets a fresh copy from getDisplayList after every sort, pin or delete, followed by
     * notifyDataSetChanged.
     */
    protected MyStockAdapter stockAdapter;

    protected Context context;

    protected View rootView;

    protected DragToScrollItemListView stockListView;

    protected HeaderClickListener clickListener;

    /**
     * 排序结果（有效值部分）
     */
    protected final List<MyStockInfo> sortableStocks = new ArrayList<MyStockInfo>();
    /**
     * 排序时非有效值（--情况）的结果
     */
    protected final List<MyStockInfo> unavailableStocks = new ArrayList<MyStockInfo>();
    /**
     * 自选股全集
     */
    protected final List<MyStockInfo> allStocks = new ArrayList<MyStockInfo>();
    /**
     * 当前自选股的codeInfo的列表
     */
    protected ArrayList<CodeInfo> codeInfos = new ArrayList<CodeInfo>();

    protected EmptyViewListener emptyListener;

    protected NewMyStockView parentView;

    /**
     * 当前排序的列
     */
    protected int sortColumn = -1;
    /**
     * 三态排序，-1=降序，0=原始顺序，1=升序
     */
    protected int sortOrder = 0;
    protected boolean initialized = true;

    protected PopupWindow menuPopup;//弹出气泡层

    /**
     * Sent as the stock_code parameter by loadStockAnnouncements.
     */
    protected String stockCode;

    /**
     * Captured by showInfoMimeWindow so the popup's item click reads the same list the popup was
     * built from.
     */
    private List<MyStockInfo> currentList = null;//当前点击信息地雷对应的自选股集合
    protected PopupWindow infoMimePopup;//弹出信息地雷气泡层

    /**
     * The context must be an Activity, because initScreenMetrics casts it. createView and initView
     * are called from this superclass constructor, so subclass overrides run before the subclass's
     * own field initializers and constructor body. initScreenMetrics runs first, so the ViewDimens
     * values are already written when they run.
     */
    public BaseStockListView(Context context, NewMyStockView myStockView) {
        this.context = context;
        this.parentView = myStockView;
        initScreenMetrics();
        rootView = createView();
        initView();
    }

    /**
     * 初始化屏幕宽高
     */
    private void initScreenMetrics() {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // On API 14–16 the raw display size is read by reflection. If the reflective call fails,
        // the exception is swallowed and the getMetrics values stay.
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            try {
                screenWidth = (Integer) Display.class.getMethod(
                        "getRawWidth").invoke(display);
                screenHeight = (Integer) Display.class.getMethod(
                        "getRawHeight").invoke(display);
            } catch (Exception ignored) {
            }
        }
        // On API 17 and later, getRealSize gives the full display size. A failure again leaves the
        // earlier values in place.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(
                        display, realSize);
                screenWidth = realSize.x;
                screenHeight = realSize.y;
            } catch (Exception ignored) {
            }
        }
        // 判断屏幕大小
        double screenDiagonal = Math.sqrt(Math.pow(screenWidth
                / displayMetrics.xdpi, 2)
                + Math.pow(screenHeight / displayMetrics.ydpi, 2));
        // screenDiagonal is the size in inches, from pixels divided by dpi on each axis. For
        // example, 720x1280 at 320 dpi gives sqrt(2.25² + 4²) ≈ 4.59, which is under 4.7, so the
        // smaller widths, text sizes and heights are written. ViewDimens fields are static, so
        // these values reach every list that reads them.
        if (screenDiagonal < 4.7) {
            ViewDimens.fixedColumnWidth = 130;
            ViewDimens.titlePadding = 15;
            ViewDimens.titleTextSize = 14;
            ViewDimens.bodyTextSize = 16;
            ViewDimens.columnGap = 2;
            ViewDimens.dragColumnWidth = 0;

            ViewDimens.headerHeight = 15;
            ViewDimens.rowHeight = 18;
        }

        // Sets the width of each draggable column: the screen width minus the fixed column,
        // divided by columnGap, plus 1dp. For example, a 1080px screen at 3px per dp with
        // fixedColumnWidth 130 gives (1080 - 390) / 2 = 345, plus 3 = 348. This always overwrites
        // the 0 assigned in the small-screen branch.
        ViewDimens.dragColumnWidth = (CommonUtils.getScreenWidth()
                - CommonUtils.dpToPx(ViewDimens.fixedColumnWidth))
                / ViewDimens.columnGap;
        ViewDimens.dragColumnWidth += CommonUtils.dpToPx(1);
    }

    /**
     * Rebuilds the header from the mystock_head_list preference. A blank preference returns before
     * anything is cleared, so the previous titles and views stay. Each comma-separated entry is
     * split on '-' and kept only when its second part is "1". For example, "A-1,B-0,C-1" yields
     * titles A and C at indices 0 and 1.
     */
    protected void loadHeadTitles() {
        String headTitlesStr = ConfigManager2.getInstance().getPreferences().getString("mystock_head_list");
        if (CommonUtils.isBlank(headTitlesStr)) return;
        if (headTitles != null && headTitles.size() > 0) {
            headTitles.clear();
        }
        String[] titlesArr = headTitlesStr.split("\\,");
        for (int i = 0; i < titlesArr.length; i++) {
            String[] titleType = titlesArr[i].split("-");
            if ("1".equals(titleType[1])){
                headTitles.add(titleType[0]);
            }
        }
        // Old header views are removed and the scroll is reset, so the rebuilt row starts at the
        // first column.
        titleContainer.removeAllViews();
        titleContainer.scrollTo(0, 0);
        int size = headTitles.size();
        for (int i = 0; i < size; i++) {
            DragItemTitle title = new DragItemTitle(context, titleLayoutParams);
            title.setTitle(headTitles.get(i));
            // The tag carries the column index that sortByColumn, getSortState and
            // selectedTitleIndex all use.
            title.setTag(i);
            title.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int tag = (Integer) v.getTag();
                    // Choosing a different column first clears every header's sort icon, so only
                    // the newly selected header shows a direction.
                    if (selectedTitleIndex != tag) {
                        selectedTitleIndex = tag;
                        selectedTitle = (DragItemTitle) v;
                        //切换排序字段时重置所有表头的排序图标
                        if (titleContainer != null && titleContainer.getChildCount()>0) {
                            int childCount = titleContainer.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                DragItemTitle title = (DragItemTitle) titleContainer.getChildAt(i);
                                title.setSortImageView(0);
                            }
                        }
                    }
                    // The sort state is advanced before the icon reads it back through
                    // getSortState. The adapter then gets a new merged copy rather than the
                    // internal lists.
                    sortByColumn(tag);
                    ((DragItemTitle) v).setSortImageView(getSortState(tag));
                    stockAdapter.setStockInfos(getDisplayList());
                    stockAdapter.notifyDataSetChanged();
                }
            });
            titleContainer.addView(title);
        }
    }

    /**
     * 按字段进行排序
     *
     * @param index 列索引
     */
    private void sortByColumn(int index) {
        // A new column starts at descending and clears both sort lists, so applySortOrder sorts
        // from scratch. Clicking the same column again cycles descending, ascending, then
        // original. For example, three clicks on column 2 give -1, 1, 0, and a fourth gives -1
        // again. A negative index only resets the order to original.
        if (index >= 0) {
            synchronized (sortableStocks) {
                if (sortColumn != index) {
                    // 换了排序字段
                    sortColumn = index;
                    sortOrder = -1; // 每个字段首排降序
                    sortableStocks.clear();
                    unavailableStocks.clear();
                } else {
                    toggleSortOrder();
                }
                // The sort runs while the sortableStocks lock is held, together with the state
                // change above.
                applySortOrder();
            }
        } else {
            sortOrder = 0;
        }
    }

    /**
     * 切换排序方式
     */
    private void toggleSortOrder() {
        if (sortOrder == -1) {// 降序
            sortOrder = 1; // 升序
        } else if (sortOrder == 1) {// 升序
            sortOrder = 0; // 原始顺序
        } else if (sortOrder == 0) {// 原始顺序
            sortOrder = -1; // 降序
        } else {
            sortOrder = 0;
        }
    }

    /**
     * 排序
     */
    private void applySortOrder() {
        // Descending reuses the previous result when sortableStocks is not empty. In the cycle, -1
        // follows 0, which follows 1, so reversing the ascending list left from state 1 gives
        // descending without re-sorting. Rows updated since then are not re-read. An empty list,
        // as after a column change, is sorted ascending and then reversed. Ascending always
        // re-sorts. State 0 does nothing, because getDisplayList then reads allStocks directly.
        if (-1 == sortOrder) { // 降序
            if (sortableStocks.size() == 0) {
                sortByField();
                Collections.reverse(sortableStocks);
            } else {
                Collections.reverse(sortableStocks);
            }

        } else if (1 == sortOrder) { // 升序
            sortByField();
        }
    }

    /**
     * 具体的排序方法
     */
    private void sortByField() {
        // separateUnavailable first rebuilds sortableStocks from allStocks, so each sort starts
        // from the full current set minus placeholder rows.
        separateUnavailable();
        // Collections.sort is stable, so rows with equal values keep their allStocks order. Each
        // branch compares one getter of both rows as Float, chosen by the title at sortColumn. A
        // title matching no branch returns 0, which leaves the order unchanged.
        Collections.sort(sortableStocks, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                MyStockInfo a = (MyStockInfo) lhs;
                MyStockInfo b = (MyStockInfo) rhs;

                String title = headTitles.get(sortColumn);
                if ("".equals(title)) {
                    int resultInt = new Float(a.getNewPrice()).compareTo(new Float(b.getNewPrice()));
                    return resultInt;
                } else if ("".equals(title)) {
                    int resultInt = new Float(a.getRiseAmount()).compareTo(new Float(b.getRiseAmount()));
                    return resultInt;
                } else if ("".equals(title)) {
                    int resultInt = new Float(a.getRisePercent()).compareTo(Float.valueOf(b.getRisePercent()));
                    return resultInt;
                } else if ("".equals(title)) {
                    int resultInt = new Float(a.getShizhi()).compareTo(Float.valueOf(b.getShizhi()));
                    return resultInt;
                } else if ("".equals(title)) {
                    int resultInt = new Float(a.getRiseSpeed()).compareTo(Float.valueOf(b.getRiseSpeed()));
                    return resultInt;
                } else if ("".equals(title)) {
                    int resultInt = new Float(a.getPrevClosePrice()).compareTo(new Float(b.getPrevClosePrice()));
                    return resultInt;
                } else if ("".equals(title)) {
                    int resultInt = new Float(a.getTotalDealAmount()).compareTo(new Float(b.getTotalDealAmount()));
                    return resultInt;
                } else if ("".equals(title)) {
                    int resultInt = new Float(a.getTotalAmountOfMoney()).compareTo(new Float(b.getTotalAmountOfMoney()));
                    return resultInt;
                } else if ("".equals(title)) {
                    int resultInt = new Float(a.getMaxPrice()).compareTo(new Float(b.getMaxPrice()));
                    return resultInt;
                } else if ("".equals(title)) {
                    int resultInt = new Float(a.getMinPrice()).compareTo(new Float(b.getMinPrice()));
                    return resultInt;
                } else if ("".equals(title)) {
                    // These three branches drop the final character of the trimmed string before
                    // Float.parseFloat, so only the number before that character is compared.
                    String str = a.getAmplitude().trim();
                    float atof1 = Float.parseFloat(str.substring(0, str.length() - 1));
                    String str1 = b.getAmplitude().trim();
                    float atof2 = Float.parseFloat(str1.substring(0, str1.length() - 1));
                    return new Float(atof1).compareTo(new Float(atof2));
                } else if ("".equals(title)) {
                    String str = a.getChangeHand().trim();
                    float atof1 = Float.parseFloat(str.substring(0, str.length() - 1));
                    String str1 = b.getChangeHand().trim();
                    float atof2 = Float.parseFloat(str1.substring(0, str1.length() - 1));
                    return new Float(atof1).compareTo(new Float(atof2));
                } else if ("".equals(title)) {
                    String str = a.getVolumeRatio().trim();
                    float atof1 = Float.parseFloat(str.substring(0, str.length() - 1));
                    String str1 = b.getVolumeRatio().trim();
                    float atof2 = Float.parseFloat(str1.substring(0, str1.length() - 1));
                    return new Float(atof1).compareTo(new Float(atof2));
                }
                return 0;
            }
        });
    }

    /**
     * 将当前列无有效值的股票单独提出，不参与排序
     */
    private void separateUnavailable() {
        // Each row's value for the sorted column is read and split on ';'. A row moves to
        // unavailableStocks, in allStocks order, when its first segment is one of the listed
        // placeholders such as "--". All other rows stay in sortableStocks for sorting.
        sortableStocks.clear();
        sortableStocks.addAll(allStocks);
        unavailableStocks.clear();

        Iterator<MyStockInfo> iterator = sortableStocks.iterator();
        while (iterator.hasNext()) {
            MyStockInfo stock = iterator.next();
            String value = stock.getFieldValue(headTitles.get(sortColumn));
            String[] vals = value.split(";");
            if (vals != null && vals.length > 0
                    && (vals[0].equals("") || vals[0].equals("--") || vals[0].equals(""))){
                unavailableStocks.add(stock);
                // Rows are removed through the iterator, which is the way to delete from an
                // ArrayList while walking it.
                iterator.remove();
            }
        }
    }

    /**
     * 获取指定列的排序状态
     *
     * @param index 列索引
     * @return 该列的排序状态，非当前排序列返回0
     */
    public int getSortState(int index) {
        if (index == sortColumn) {
            return sortOrder;
        }
        return 0;
    }

    /**
     * 获取当前排序需要在table展示的列表
     *
     * @return 展示列表
     */
    public List<MyStockInfo> getDisplayList() {

        // Original order returns a copy of allStocks. A sorted state returns sortableStocks
        // followed by unavailableStocks, so placeholder rows sit at the bottom in both directions.
        // Callers always get a new list, and row positions from the adapter index into this merged
        // list.
        if (sortOrder == 0) {
            List<MyStockInfo> stocks = new ArrayList<MyStockInfo>();
            synchronized (codeInfos){
                stocks.addAll(allStocks);
                return stocks;
            }
        } else {
            List<MyStockInfo> stocks = new ArrayList<MyStockInfo>();
            stocks.addAll(sortableStocks);
            stocks.addAll(unavailableStocks);
            return stocks;
        }
    }

    /**
     * 获取rootview
     *
     * @return rootview
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * Header titles are reloaded before updateData2, so the subclass redraw sees the current
     * columns.
     */
    public void refresh() {
        loadHeadTitles();
        updateData2();
    }

    /**
     * 初始化view
     */
    public abstract void initView();

    /**
     * 创建view
     *
     * @return 创建的view
     */
    protected abstract View createView();

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 请求行情数据
     *
     * @return 行情回调
     */
    public abstract IQuoteResponse<List<Realtime>> requestRealtime();

    /**
     * 更新显示
     */
    protected abstract void updateData2();

    /**
     * These are empty hooks for subclasses; the base class does nothing on selection, visibility,
     * view clicks or start.
     */
    public void onSelectedChanged(boolean selected) {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    protected void onViewClick(View view) {
    }

    public void onStart() {
    }

    /**
     * Returns the live field rather than a copy, so callers that change it change this view's
     * state.
     */
    public List<CodeInfo> getCodeInfos(){
        return codeInfos;
    }

    /**
     * 更新皮肤
     */
    public void applySkin() {
        // The divider and the sort highlight are reapplied from the current skin, then the rows
        // are redrawn through the adapter.
        if (stockListView != null) {
            stockListView.setDivider(SkinManager
                    .getDrawable("marketListViewDividerBg"));
            stockListView.setDividerHeight(CommonUtils.dpToPx(0.5f));

            updateSortImages();
        }
        if (stockAdapter != null) {
            stockAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新选中表头的排序状态
     */
    public void updateSortImages() {
        // Only the selected header's colour is updated from sortOrder; other headers keep what
        // they had.
        int childCount = titleContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            DragItemTitle title = (DragItemTitle) titleContainer.getChildAt(i);
            if (selectedTitleIndex == i){
                title.updateTitleColor(sortOrder);
            }
        }
    }

    /**
     * One listener is shared by the header, the action button and the bottom view, and it
     * dispatches on which view was clicked. Any other view does nothing.
     */
    class HeaderClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (view == headerLayout) {
                parentView.switchPage();
            } else if (view == actionButton) {
                onViewClick(view);
            } else if (view == bottomView) {
                onViewClick(view);
            }
        }
    }

    /**
     * 行情数据返回时刷新自选股的行情信息
     *
     * @param codeInfos 行情数据
     */
    protected synchronized void updateRealtime(List<Realtime> codeInfos) {
        // The method lock serializes this with moveToTop and removeStock on the same object, and
        // the allStocks lock guards the row list. Index data goes to the parent first. Every
        // allStocks entry equal to a quote is updated, so duplicates all receive it. The adapter
        // is then notified through runOnUiThread, so the refresh happens on the UI thread whatever
        // thread delivered the quotes.
        synchronized (allStocks){
            if (parentView != null) {
                parentView.updateIndexData(codeInfos);
            }
            for (int i = 0; i < codeInfos.size(); i++) {
                Realtime codeInfo = codeInfos.get(i);
                if (allStocks.indexOf(codeInfo) != -1) {
                    for (int j = 0; j < allStocks.size(); j++) {
                        MyStockInfo myInfo = allStocks.get(j);
                        if (codeInfo.equals(myInfo)) {
                            myInfo.updateData(codeInfo);
                        }
                    }
                }
            }
        }
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stockAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 行情推送数据更新
     *
     * @param dataModels 推送数据
     */
    public void updatePushData(List<QuotePushDataModel> dataModels) {
        // Each pushed model updates the first allStocks entry it equals. If a model matches no
        // entry, the method returns at once, skipping the remaining models and the adapter
        // refresh.
        MyStockInfo dragItem = null;
        for (QuotePushDataModel data : dataModels) {
            if (allStocks != null) {
                int position = allStocks.indexOf(data);
                if (position == -1)
                    return;
                dragItem = allStocks.get(position);
                dragItem.updateData(data);
            }
        }
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stockAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Pinning resets the sort to original order, so the display becomes allStocks with this row
     * first, and the selected header's icon is redrawn for state 0. When sortableStocks is
     * non-empty, the row also moves to the front of unavailableStocks, although those lists are
     * not shown in state 0. For AllStockListView, MyStockManager.removeMyStockAt is called with
     * the display position.
     */
    public synchronized void moveToTop(int position, MyStockInfo codeInfo) {
        sortOrder = 0;
        if (selectedTitle != null) {
            selectedTitle.setSortImageView(getSortState(selectedTitleIndex));
        }
        if (unavailableStocks.size() > 0) {
            unavailableStocks.remove(codeInfo);
        }
        if (sortableStocks.size() > 0) {
            sortableStocks.remove(codeInfo);
            unavailableStocks.add(0, codeInfo);
        }
        synchronized (allStocks){
            if (allStocks.size() > 0) {
                allStocks.remove(codeInfo);
                allStocks.add(0, codeInfo);
            }
        }
        if (this instanceof AllStockListView) {
            MyStockManager.removeMyStockAt(position);
        }
    }

    /**
     * A null row, or a row without a CodeInfo, is ignored. The stock leaves all three row lists
     * and codeInfos, then MyStockManager.removeMyStock gets its CodeInfo. The adapter is not
     * refreshed here, so callers must pass a new display list, as the delete menu does.
     */
    public synchronized void removeStock(MyStockInfo codeInfo) {
        if (codeInfo != null&&codeInfo.getCodeInfo()!=null) {
            if (sortableStocks.size() > 0) {
                sortableStocks.remove(codeInfo);
            }
            if (unavailableStocks.size() > 0) {
                unavailableStocks.remove(codeInfo);
            }
            synchronized (allStocks){
                if (allStocks.size() > 0) {
                    allStocks.remove(codeInfo);
                }
            }
            codeInfos.remove(codeInfo.getCodeInfo());
            MyStockManager.removeMyStock(codeInfo.getCodeInfo());
        }
    }

    public void setEmptyViewListener(EmptyViewListener listener){
        this.emptyListener = listener;
    }

    /**
     * 获取个股信息地雷
     */
    protected void loadStockAnnouncements(){
        // Does nothing unless the is_support_info_tips preference is true.
        boolean is_support_info_tips =
                ConfigManager2.getInstance().getPreferences().getBoolean("is_support_info_tips");//是否支持个股信息地雷特性
        if(!is_support_info_tips){
            return;
        }
        String access_token = ConfigManager2.getInstance().getCloudManager().getValue("isee_token");
        if(!CommonUtils.isBlank(access_token) || !CommonUtils.isBlank(stockCode)){
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("access_token",access_token);
            params.put("",ConfigManager2.getInstance().getPreferences().getString("isee_app_chnl"));
            params.put("stock_code", stockCode);

            // The endpoint is the server URL configured under UrlConstants.iseeServer with
            // /get_stock_announcement appended. The response is handled in a callback, so the
            // adapter refresh is posted back with runOnUiThread.
            String pathUrl = ConfigManager2.getInstance().getServerConfig().getUrl(UrlConstants.iseeServer);
            pathUrl = pathUrl +"/get_stock_announcement";

            HttpClient2.post2(pathUrl, params, new Callback() {
                // Network failures are ignored, and rows keep any tags they already had.
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only a successful HTTP response whose JSON error_no is 200 changes any row.
                    // A JSONException or any other error_no leaves the rows as they were. The body
                    // is read once, through string().
                    if (response.isSuccessful()) {
                        // 处理返回的数据
                        try {
                            if(response.body()!=null){
                                JSONObject table_json = new JSONObject(response.body().string());
                                int error_no = table_json.getInt("error_no");
                                if(error_no == 200){
                                    JSONObject objectData = table_json.getJSONObject("data");
                                    JSONArray stock_announcement_list = objectData.getJSONArray("stock_announcement_list");

                                    // Each array entry describes one stock. Up to six tag
                                    // categories are built from it, each added only when
                                    // isNullOrNullText is false for every field its condition
                                    // checks. All tags from one entry share its date.
                                    for(int i=0;i<stock_announcement_list.length();i++) {//逐条解析个股信息
                                        JSONObject object = stock_announcement_list.getJSONObject(i);

                                        List<InfoMimeModel> infoMimeModels = new ArrayList<>();

                                        String date = object.optString("date");
                                        String dz_premium_rate = object.optString("dz_premium_rate");//溢价率
                                        String dz_turnover_ratio = object.optString("dz_turnover_ratio");//换手率
                                        String dz_trade_num = object.optString("dz_trade_num");//交易数量
                                        String dz_deal_turnover = object.optString("dz_deal_turnover");//成交额

                                        if(CommonUtils.isNullOrNullText(dz_premium_rate) || CommonUtils.isNullOrNullText(dz_turnover_ratio)
                                                || CommonUtils.isNullOrNullText(dz_trade_num) || CommonUtils.isNullOrNullText(dz_deal_turnover)){

                                        }else {
                                            InfoMimeModel decorateInfo = new InfoMimeModel();
                                            decorateInfo.setMimeName("");
                                            decorateInfo.setType(InfoMimeEnum.DZ);
                                            decorateInfo.setTextColor(R.color._6896FC);

                                            decorateInfo.setDate(date);
                                            // Ratio fields are multiplied by 100 before
                                            // formatPercent, so 0.125 becomes 12.5 before
                                            // formatting. Text that will not parse falls back to
                                            // the 0.0 default given to ParseUtils.parseDouble.
                                            decorateInfo.setDzPremiumRate(StockFormatter.formatPercent(ParseUtils.parseDouble(dz_premium_rate, 0.00d)*100));//溢价率
                                            decorateInfo.setDzTurnoverRatio(StockFormatter.formatPercent(ParseUtils.parseDouble(dz_turnover_ratio, 0.00d)*100));//换手率
                                            decorateInfo.setDzTradeNum(dz_trade_num);//交易数量
                                            // Amount fields go to formatAmount without scaling.
                                            decorateInfo.setDzDealTurnover(StockFormatter.formatAmount(ParseUtils.parseDouble(dz_deal_turnover,0.00d)));//成交额

                                            infoMimeModels.add(decorateInfo);
                                        }
                                        String lh_organization_status = object.optString("lh_organization_status");//机构状态
                                        String lh_reason = object.optString("lh_reason");//原因
                                        if(CommonUtils.isNullOrNullText(lh_organization_status) || CommonUtils.isNullOrNullText(lh_reason)){

                                        }else {
                                            InfoMimeModel lhbInfo = new InfoMimeModel();
                                            lhbInfo.setMimeName("");
                                            lhbInfo.setType(InfoMimeEnum.LH);
                                            lhbInfo.setTextColor(R.color._FC6868);

                                            lhbInfo.setDate(date);
                                            lhbInfo.setLhOrganizationStatus(lh_organization_status);//机构状态
                                            lhbInfo.setLhReason(lh_reason);//原因

                                            infoMimeModels.add(lhbInfo);
                                        }
                                        String jj_limit_value = object.optString("jj_limit_value");//限售市值
                                        String jj_premium_ratio = object.optString("jj_premium_ratio");//溢价率
                                        String jj_famc_ratio = object.optString("jj_famc_ratio");//公募基金占比
                                        if(CommonUtils.isNullOrNullText(jj_limit_value) || CommonUtils.isNullOrNullText(jj_premium_ratio)
                                                || CommonUtils.isNullOrNullText(jj_famc_ratio)){

                                        }else {
                                            InfoMimeModel fundApparatusInfo = new InfoMimeModel();

                                            fundApparatusInfo.setMimeName("");
                                            fundApparatusInfo.setType(InfoMimeEnum.JJ);
                                            fundApparatusInfo.setTextColor(R.color._FF7B52);

                                            fundApparatusInfo.setDate(date);
                                            fundApparatusInfo.setJjLimitValue(StockFormatter.formatAmount(ParseUtils.parseDouble(jj_limit_value,0.00d)));//限售市值
                                            fundApparatusInfo.setJjPremiumRatio(StockFormatter.formatPercent(ParseUtils.parseDouble(jj_premium_ratio, 0.00d)*100));//溢价率
                                            fundApparatusInfo.setJjFamcRatio(StockFormatter.formatPercent(ParseUtils.parseDouble(jj_famc_ratio, 0.00d)*100));//公募基金占比

                                            infoMimeModels.add(fundApparatusInfo);
                                        }
                                        String zy_pledge_ratio = object.optString("zy_pledge_ratio");//质押比例
                                        String zy_pct_of_pledger = object.optString("");
                                        String zy_pct_of_total_shares = object.optString("zy_pct_of_total_shares");//占公司总股本比例
                                        if(CommonUtils.isNullOrNullText(zy_pledge_ratio) || CommonUtils.isNullOrNullText(zy_pct_of_pledger)
                                                || CommonUtils.isNullOrNullText(zy_pct_of_total_shares)){

                                        }else {
                                            InfoMimeModel pledgeInfo = new InfoMimeModel();

                                            pledgeInfo.setMimeName("");
                                            pledgeInfo.setType(InfoMimeEnum.GQZY);
                                            pledgeInfo.setTextColor(R.color._8377FF);

                                            pledgeInfo.setDate(date);
                                            pledgeInfo.setZyPledgeRatio(StockFormatter.formatPercent(ParseUtils.parseDouble(zy_pledge_ratio, 0.00d)*100));//质押比例
                                            pledgeInfo.setZyPctOfPledger(StockFormatter.formatPercent(ParseUtils.parseDouble(zy_pct_of_pledger, 0.00d)*100));//占出质人总股比例
                                            pledgeInfo.setZyPctOfTotalShares(StockFormatter.formatPercent(ParseUtils.parseDouble(zy_pct_of_total_shares, 0.00d)*100));//占公司总股本比例

                                            infoMimeModels.add(pledgeInfo);
                                        }
                                        String zj_hold_change_rate= object.optString("zj_hold_change_rate");//持仓比例变动幅度
                                        String zj_deal_price = object.optString("zj_deal_price");//成交均价
                                        if(CommonUtils.isNullOrNullText(zj_hold_change_rate) || CommonUtils.isNullOrNullText(zj_deal_price)){

                                        }else {
                                            InfoMimeModel fundOutInfo = new InfoMimeModel();

                                            fundOutInfo.setMimeName("");
                                            fundOutInfo.setType(InfoMimeEnum.ZJC);
                                            fundOutInfo.setTextColor(R.color._DD68FC);

                                            fundOutInfo.setDate(date);
                                            fundOutInfo.setZjHoldChangeRate(StockFormatter.formatPercent(ParseUtils.parseDouble(zj_hold_change_rate, 0.00d)*100));//持仓比例变动幅度
                                            fundOutInfo.setZjDealPrice(zj_deal_price);//成交均价

                                            infoMimeModels.add(fundOutInfo);
                                        }
                                        String yj_quarter = object.optString("yj_quarter");//季度
                                        String yj_forcast_type = object.optString("yj_forcast_type");//预告类型
                                        String yj_e_profit_ceiling = object.optString("yj_e_profit_ceiling");//预计利润上限
                                        String yj_e_profit_floor = object.optString("yj_e_profit_floor");//预计利润下限
                                        String yj_e_growth_rate_floor = object.optString("yj_e_growth_rate_floor");//增长率下限
                                        String yj_e_growth_rate_ceiling = object.optString("yj_e_growth_rate_ceiling");//增长率上限
                                        String yj_pe_ceiling = object.optString("yj_pe_ceiling");//pe上限
                                        String yj_pe_floor = object.optString("");
                                        if(CommonUtils.isNullOrNullText(yj_quarter) || CommonUtils.isNullOrNullText(yj_forcast_type)
                                                || CommonUtils.isNullOrNullText(yj_e_profit_ceiling) || CommonUtils.isNullOrNullText(yj_e_profit_floor)
                                                || CommonUtils.isNullOrNullText(yj_e_growth_rate_floor) || CommonUtils.isNullOrNullText(yj_e_growth_rate_ceiling)){

                                        }else {
                                            InfoMimeModel foreCastInfo = new InfoMimeModel();

                                            foreCastInfo.setMimeName("");
                                            foreCastInfo.setType(InfoMimeEnum.YJYG);
                                            foreCastInfo.setTextColor(R.color._68B7FC);

                                            foreCastInfo.setDate(date);
                                            foreCastInfo.setYjQuarter(yj_quarter);//季度
                                            foreCastInfo.setYjForcastType(getForecastTypeName(yj_forcast_type));//预告类型
                                            foreCastInfo.setYjEProfitCeiling(StockFormatter.formatAmount(ParseUtils.parseDouble(yj_e_profit_ceiling, 0.00d)));//预计利润上限
                                            foreCastInfo.setYjEProfitFloor(StockFormatter.formatAmount(ParseUtils.parseDouble(yj_e_profit_floor, 0.00d)));//预计利润下限
                                            foreCastInfo.setYjEGrowthRateFloor(StockFormatter.formatAmount(ParseUtils.parseDouble(yj_e_growth_rate_floor,0.00d)*100));//增长率下限
                                            foreCastInfo.setYjEGrowthRateCeiling(StockFormatter.formatPercent(ParseUtils.parseDouble(yj_e_growth_rate_ceiling,0.00d)*100));//增长率上限
                                            foreCastInfo.setYjPeCeiling(yj_pe_ceiling);//pe上限
                                            foreCastInfo.setYjPeFloor(yj_pe_floor);//pe下限

                                            infoMimeModels.add(foreCastInfo);
                                        }
                                        // The tags attach to the first allStocks row whose code
                                        // equals the entry's stock_code, replacing that row's
                                        // previous list. An entry with no matching row is dropped.
                                        // This local stockCode shadows the field of the same name.
                                        String stockCode = object.optString("stock_code");
                                        for(int k = 0;k<allStocks.size();k++){
                                            MyStockInfo myStockInfo = allStocks.get(k);
                                            if(stockCode.equals(myStockInfo.getCode())){
                                                myStockInfo.setInfoMimeModels(infoMimeModels);
                                                break;
                                            }
                                        }
                                    }

                                    // 第一只带信息地雷的股票首次展示提示
                                    int position = -1;
                                    // Only the first row that has any tags is flagged to show the
                                    // tip. Rows flagged by earlier responses keep their flag,
                                    // because nothing here sets it back to false.
                                    for(int i=0;i<allStocks.size();i++) {
                                        List<InfoMimeModel> list = allStocks.get(i).getInfoMimeModels();
                                        if(list!=null&&list.size()>0){
                                            position = i;
                                            break;
                                        }
                                    }
                                    if(position!=-1){
                                        allStocks.get(position).setTipsFirstShow(true);
                                    }
                                    ((Activity)context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            stockAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }

                            }
                        } catch (JSONException e1) {

                        }
                    }
                }
            });
        }
    }

    /**
     * Maps forecast-type codes 1–10 and 18–22 to display labels by exact string match. Blank and
     * unlisted codes take the final default return.
     */
    private String getForecastTypeName(String forcastType){
        if(CommonUtils.isBlank(forcastType)){
            return "";
        }else if("1".equals(forcastType)){
            return "";
        }else if("2".equals(forcastType)){
            return "";
        }else if("3".equals(forcastType)){
            return "";
        }else if("4".equals(forcastType)){
            return "";
        }else if("5".equals(forcastType)){
            return "";
        }else if("6".equals(forcastType)){
            return "";
        }else if("7".equals(forcastType)){
            return "";
        }else if("8".equals(forcastType)){
            return "";
        }else if("9".equals(forcastType)){
            return "";
        }else if("10".equals(forcastType)){
            return "";
        }else if("18".equals(forcastType)){
            return "";
        }else if("19".equals(forcastType)){
            return "";
        }else if("20".equals(forcastType)){
            return "";
        }else if("21".equals(forcastType)){
            return "";
        }else if("22".equals(forcastType)){
            return "";
        }
        return "";
    }

    /**
     * position indexes getDisplayList, so it must come from the adapter's current order. Rows
     * missing a name or code open nothing. A copy of allStocks, in original order, is stored in
     * ConfigManager2 before the page opens with the row under stock_key.
     */
    protected void openStockDetail(int position) {
        Stock stock = getDisplayList().get(position);
        if (stock == null || CommonUtils.isBlank(stock.getStockName()) ||
                CommonUtils.isBlank(stock.getCode())){
            return;
        }
        ArrayList<Stock> list = new ArrayList<>();
        list.addAll(allStocks);
        ConfigManager2.getInstance().setStockList(list);
        Intent stockIntent = new Intent();
        stockIntent.putExtra("stock_key", stock);
        ActivityNavigator.startPageWithIntent(context, "", stockIntent);

    }

    /**
     * Builds a focusable 235x40dp popup for the row at position. Row 0 uses the pop_down
     * background and opens just below the row; other rows open above it. For example, for a 150px
     * row at 3px per dp, the y offset is -(150 + 120) + 27 = -243, so the 120px popup ends 27px
     * (9dp) below the row's top edge.
     */
    protected void showStockMenu(View v, final int position){
        View view = LayoutInflater.from(context).inflate(R.layout.new_stock_list_window_view,null);
        menuPopup = new PopupWindow(view, CommonUtils.dpToPx(235), CommonUtils.dpToPx(40), true);
        LinearLayout pop_container = (LinearLayout) view.findViewById(R.id.pop_container);
        if(position==0){
            pop_container.setBackgroundResource(R.drawable.pop_down);
        }else {
            pop_container.setBackgroundResource(R.drawable.pop_up);
        }
        TextView tv_stock_buy = (TextView)view.findViewById(R.id.tv_stock_buy);
        TextView tv_stock_sell = (TextView)view.findViewById(R.id.tv_stock_sell);
        TextView tv_stock_top = (TextView)view.findViewById(R.id.tv_stock_top);
        TextView tv_stock_del = (TextView)view.findViewById(R.id.tv_stock_del);
        menuPopup.setContentView(view);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setFocusable(true);
        // PopupWindow needs a non-null background drawable for outside touches to dismiss it on
        // older Android versions.
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        // With a null anchor, the popup is built and its listeners are bound, but it is never
        // shown.
        if(v!=null){

            if(position==0){
                menuPopup.showAsDropDown(v, CommonUtils.getScreenWidth()/4, -CommonUtils.dpToPx(9));
            }else {
                menuPopup.showAsDropDown(v, CommonUtils.getScreenWidth()/4, -(v.getHeight() + CommonUtils.dpToPx(40))+CommonUtils.dpToPx(9));
            }
        }
        MyStockInfo drageItem = getDisplayList().get(position);
        Stock stock2 = new Stock();
        stock2.setCodeInfo(drageItem.getCodeInfo());
        // Index codes hide buy, sell and their separators. Special fund codes hide only sell and
        // relabel buy.
        if(CommonUtils.isIndexCode(drageItem.getCodeType())){
            view.findViewById(R.id.line0).setVisibility(View.GONE);
            view.findViewById(R.id.line1).setVisibility(View.GONE);
            tv_stock_buy.setVisibility(View.GONE);
            tv_stock_sell.setVisibility(View.GONE);
        }else if(CommonUtils.isSpecialFundCode(stock2)){
            tv_stock_sell.setVisibility(View.GONE);
            view.findViewById(R.id.line1).setVisibility(View.GONE);
            tv_stock_buy.setText("");
        }

        // Rows in HoldStockListView cannot be deleted from this menu.
        if(this instanceof HoldStockListView){
            view.findViewById(R.id.line1).setVisibility(View.GONE);
            tv_stock_del.setVisibility(View.GONE);
        }

        // Buy and sell dismiss the menu, re-read the row from getDisplayList at click time, and
        // pass it to quickTrade with the buy flag.
        tv_stock_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                Intent stockIntent = new Intent();
                stockIntent.putExtra("tradeType", 1);
                Stock stock = getDisplayList().get(position);
                quickTrade(stock, true);
            }
        });

        tv_stock_sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                Intent stockIntent = new Intent();
                stockIntent.putExtra("tradeType", 1);
                Stock stock = getDisplayList().get(position);
                quickTrade(stock, false);
            }
        });

        // Delete asks for confirmation first. The row is looked up again by position only when OK
        // is pressed, then it is removed and the adapter is reloaded.
        tv_stock_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog mDialog = new AlertDialog.Builder(context).create();
                View dialogView = WebDialogs.createDialogView(context,mDialog,
                        R.layout.common_alert_dialog_default,
                        context.getString(R.string.hs_mstock_is_delete_this_stock),null,false);
                View btnOk = dialogView.findViewById(R.id.btn_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyStockInfo drageItem = getDisplayList().get(position);
                        removeStock(drageItem);
                        stockAdapter.setStockInfos(getDisplayList());
                        stockAdapter.notifyDataSetChanged();
                        mDialog.dismiss();
                    }
                });
                menuPopup.dismiss();
            }
        });

        // moveToTop switches to original order, so the adapter reload shows the pinned row first.
        tv_stock_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                MyStockInfo drageItem = getDisplayList().get(position);
                moveToTop(position, drageItem);
                stockAdapter.setStockInfos(getDisplayList());
                stockAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Chooses the account and trade type, writes the default trade type preference, and hands off
     * to postTradeEvent. With no current session, the first stored session becomes current. No
     * session at all, a special account or a bond code goes straight to a normal trade with
     * preference 1.
     */
    public void quickTrade(Stock stock,boolean isBuy){
        AccountConfig sessionManager = ConfigManager2.getInstance().getSessionManager();
        ClientSession session = sessionManager.getCurrentSession();
        if(session == null) {
            if(sessionManager.getSessions().size()>0){
                session = sessionManager.getSessions().get(0);
                sessionManager.setCurrentSession(session);
            }
        }
        HashMap<String,String> params = null;
        if(session!=null&&!session.isSpecialAccount() &&!CommonUtils.isBondCode(stock)){
            // A margin session sets preference 3 and posts a non-normal trade. Stocks whose
            // special marker passes isMarkerFlagD add rong=true to the params.
            if(session.isMargin()){
                if (StockMarkerLabels.isMarkerFlagD(stock.getSpecialMarker())){
                    params = new HashMap<>();
                    params.put("rong","true");
                }
                ConfigManager2.getInstance().getPreferences().putString("hs_setting_default_trade_type",String.valueOf(3));
                postTradeEvent(stock,false,isBuy,params);
            }else{
                // For a non-margin session with only one session stored, the trade is normal and
                // no preference is written. Otherwise the other sessions are scanned, skipping the
                // current one by reference.
                List<ClientSession> list = ConfigManager2.getInstance().getSessionManager().getSessions();
                if(list.size()==1){
                    postTradeEvent(stock,true,isBuy,null);
                }else{
                    // j ends as the index of the last margin session seen, or -1. A special
                    // account found first wins immediately: it becomes current with preference 1
                    // and a normal trade.
                    int j=-1;
                    for (int i = 0; i < list.size(); i++) {
                        if(session==list.get(i)){
                            continue;
                        }
                        if(list.get(i).isSpecialAccount()){
                            ConfigManager2.getInstance().getPreferences().putString("hs_setting_default_trade_type",String.valueOf(1));
                            ConfigManager2.getInstance().getSessionManager().setCurrentSession(list.get(i));
                            postTradeEvent(stock,true,isBuy,null);
                            return;
                        }
                        if(list.get(i).isMargin()){
                            j=i;
                        }
                    }
                    // Failing a special account, a margin session found in the scan becomes
                    // current, with preference 3 and rong when flagged. With neither found, a
                    // non-normal trade is posted without params.
                    if (j!=-1){
                        if (StockMarkerLabels.isMarkerFlagD(stock.getSpecialMarker())){
                            params = new HashMap<>();
                            params.put("rong","true");
                        }
                        ConfigManager2.getInstance().getPreferences().putString("hs_setting_default_trade_type",String.valueOf(3));
                        ConfigManager2.getInstance().getSessionManager().setCurrentSession(list.get(j));
                        postTradeEvent(stock,false,isBuy,params);
                    }else{
                        postTradeEvent(stock,false,isBuy,null);
                    }

                }
            }
        }else{
            ConfigManager2.getInstance().getPreferences().putString("hs_setting_default_trade_type",String.valueOf(1));
            postTradeEvent(stock,true,isBuy,null);
        }
    }

    /**
     * Wraps the stock, buy flag and params in an Intent on an EventMessage for trade_module /
     * quick_forward_trade, and posts it on the default EventBus. isNormal maps to tradeType 3,
     * otherwise 1. params may be null.
     */
    private void postTradeEvent(Stock stock, boolean isNormal, boolean isBuy, HashMap<String,String> params) {
        EventMessage event = new EventMessage("trade_module","quick_forward_trade");
        Intent intent = new Intent();
        intent.putExtra("stock", stock);
        intent.putExtra("tradeType",isNormal ? 3 : 1);
        intent.putExtra("is_buy",isBuy);
        intent.putExtra("params",params);
        event.setData(intent);
        EventBus.getDefault().post(event);
    }

    /**
     * 点击信息地雷
     * @param mimeView 被点击的控件
     * @param position 行索引
     */
    protected void onInfoMimeClicked(View mimeView, final int position){
        // In original order, position indexes allStocks; in a sorted state, it indexes
        // sortableStocks. Rows with no tags do nothing. Otherwise the tip icon is updated for the
        // guide before the popup opens.
        List<InfoMimeModel> infoMimeModels;
        if(sortOrder == 0) {//原始排序
            if (allStocks == null) {
                return;
            }
            MyStockInfo drageItem = allStocks.get(position);
            infoMimeModels = drageItem.getInfoMimeModels();
        }else {
            if (sortableStocks == null) {
                return;
            }
            MyStockInfo drageItem = sortableStocks.get(position);
            infoMimeModels = drageItem.getInfoMimeModels();
        }

        if(infoMimeModels==null||infoMimeModels.size()<=0){
            return;
        }

        updateTipsIcon(position, true);

        showInfoMimeWindow(mimeView, position);
    }

    /**
     * Uses the adapter's row view at the same position, and stops if that view or its tip icon is
     * missing.
     */
    private void updateTipsIcon(int position, boolean isShowGuide){
        DragItem dragItem = stockAdapter.getDragItems().get(position);
        if(dragItem==null){
            return;
        }
        ImageView iv_newstock_show_view = dragItem.getNewstockShowTips();
        if(iv_newstock_show_view==null){
            return;
        }

        // The guide image replaces the icon only when three things hold: the row is flagged for
        // first show, the is_show_infotips_guide preference is on, and isShowGuide is true. Every
        // other case writes "false" to that preference and hides the icon. Closing the popup calls
        // this with false, so the icon always disappears then.
        if(allStocks.get(position).isTipsFirstShow() && ConfigManager2.getInstance().getPreferences().getBoolean("is_show_infotips_guide") && isShowGuide){
            iv_newstock_show_view.setImageDrawable(context.getResources().getDrawable(R.drawable.newstock_show_tips_dimiss));
        }else {
            ConfigManager2.getInstance().getPreferences().putString("is_show_infotips_guide", "false");
            iv_newstock_show_view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Lists the row's tags in a RecyclerView inside a full-width popup placed below or above
     * mimeView.
     */
    private void showInfoMimeWindow(View mimeView, final int position){
        View infoMimeWindowView = LayoutInflater.from(context).inflate(R.layout.new_info_mime_window_view, null);
        SkinManager.getInstance().refreshView(infoMimeWindowView);
        RecyclerView infoMineList = (RecyclerView) infoMimeWindowView.findViewById(R.id.info_mime_list);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        infoMineList.setLayoutManager(linearLayoutManager);

        // currentList is chosen the same way as in onInfoMimeClicked and kept in the field so the
        // item clicks use it.
        if(sortOrder == 0) {//原始排序
            currentList = allStocks;
        }else {
            currentList = sortableStocks;
        }
        if(currentList==null||currentList.size()==0){
            return;
        }

        // The adapter is given the row's own tag list, and each item is bound by
        // InfoMimeViewHolder.
        RAdapter infoMimeListAdapter = new RAdapter<>(context, currentList.get(position).getInfoMimeModels(), new RAdapterDelegate() {
            @Override
            public Class<? extends RViewHolder> getViewHolderClass(int viewType) {
                return InfoMimeViewHolder.class;
            }
        });

        infoMimeListAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int itemPosition) {
                if(currentList==null){
                    return;
                }

                // The popup is closed before any navigation, including the tag types that then
                // return without opening anything.
                if(infoMimePopup!=null){
                    if(infoMimePopup.isShowing()){
                        infoMimePopup.dismiss();
                    }
                }
                MyStockInfo stockInfo = currentList.get(position);
                InfoMimeModel model = stockInfo.getInfoMimeModels().get(itemPosition);
                Intent intent = new Intent();
                String url = "";
                // DZ, LH and GQZY tags open a web page whose URL comes from
                // BusinessUrlUtil.replaceStockCode for this row, titled with the tag name. JJ, ZJC
                // and YJYG only close the popup.
                if(model.getType()== InfoMimeEnum.DZ) {
                    url = BusinessUrlUtil.replaceStockCode("", stockInfo);
                }else if(model.getType()==InfoMimeEnum.LH) {
                    url = BusinessUrlUtil.replaceStockCode("", stockInfo);
                }else if(model.getType()==InfoMimeEnum.JJ) {
                    return;
                }else if(model.getType()==InfoMimeEnum.GQZY){
                    url = BusinessUrlUtil.replaceStockCode("", stockInfo);
                }else if(model.getType()==InfoMimeEnum.ZJC){
                    return;
                }else if(model.getType()==InfoMimeEnum.YJYG){
                    return;
                }
                intent.putExtra("url",url);
                intent.putExtra("no_title",false);
                intent.putExtra("title_name",model.getMimeName());
                intent.putExtra("isShowCollectionTitle",false);
                ActivityNavigator.startPageWithIntent(context, "", intent);
            }
        });

        infoMineList.setAdapter(infoMimeListAdapter);

        infoMimePopup = new PopupWindow(infoMimeWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        infoMimePopup.setContentView(infoMimeWindowView);
        infoMimePopup.setOutsideTouchable(true);
        infoMimePopup.setFocusable(true);
        infoMimePopup.setBackgroundDrawable(null);
        LinearLayout mime_container = (LinearLayout)infoMimeWindowView.findViewById(R.id.mime_container);

        // measure(0, 0) measures with an unspecified size, which gives the content height before
        // the popup is shown.
        infoMimeWindowView.measure(0, 0);
        int popupHeight ;
        // One tag gives the measured height plus 20dp. For several tags, the item height is the
        // first list item's measured height plus 10dp, and the popup height is (measured -
        // item*(n-1)) * n + 20dp. For example, measured 400px, item 150px and n = 2 at 3px per dp
        // give (400 - 150) * 2 + 60 = 560px.
        if(currentList.get(position).getInfoMimeModels().size() == 1){
            popupHeight = infoMimeWindowView.getMeasuredHeight()+ CommonUtils.dpToPx(10) * 2;
        }else {
            // 按单条信息高度估算多条信息时弹窗的高度
            View itemView = linearLayoutManager.findViewByPosition(0);
            int itemHeight = itemView.getMeasuredHeight() + CommonUtils.dpToPx(10);
            popupHeight = (infoMimeWindowView.getMeasuredHeight() - (itemHeight * (currentList.get(position).getInfoMimeModels().size()-1))) * currentList.get(position).getInfoMimeModels().size() + CommonUtils.dpToPx(10) * 2;
        }
        infoMimePopup.setHeight(popupHeight);

        int[] location = new int[2] ;
        mimeView.getLocationInWindow(location);
        int popupWindow_y = location[1];//此控件在窗口中的纵坐标
        if(mimeView!=null){
            // The free space below the anchor is the screen height minus the anchor's bottom minus
            // 44dp. For example, a 1920px screen, anchor top 1500px, anchor 60px, at 3px per dp
            // gives 1920 - 1560 - 132 = 228. Since 228 + 27 = 255 is not above a 300px popup, it
            // opens above.
            int freeSpace = ScreenUtil.getScreenHeight(context) - (popupWindow_y + mimeView.getMeasuredHeight()) - CommonUtils.dpToPx(44);
            // The pop_up backgrounds go with the popup placed below the anchor, and pop_down with
            // it placed above. Each comes in a day or night variant picked from the current skin
            // name.
            if (freeSpace + CommonUtils.dpToPx(9) > popupHeight) {//下方空间足够时向下弹出
                if(SkinManager.getInstance().getCurrentSkin().equals("night")) {
                    mime_container.setBackgroundResource(R.drawable.info_mime_pop_up_night);
                }else {
                    mime_container.setBackgroundResource(R.drawable.info_mime_pop_up_day);
                }
                infoMimePopup.showAsDropDown(mimeView, CommonUtils.dpToPx(15), -CommonUtils.dpToPx(9));
            }else {
                if(SkinManager.getInstance().getCurrentSkin().equals("night")) {
                    mime_container.setBackgroundResource(R.drawable.info_mime_pop_down_night);
                }else {
                    mime_container.setBackgroundResource(R.drawable.info_mime_pop_down_day);
                }
                // Opening above, the y offset moves the popup up by its own height plus the anchor
                // height, then 9dp down. The popup's bottom therefore overlaps the anchor's top by
                // 9dp.
                infoMimePopup.showAsDropDown(mimeView, CommonUtils.dpToPx(15), -(infoMimePopup.getHeight() + mimeView.getMeasuredHeight()) + CommonUtils.dpToPx(9));
            }
        }

        // Dismissal by any route hides this row's tip icon through updateTipsIcon(position,
        // false).
        infoMimePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                updateTipsIcon(position, false);
            }
        });
    }
}
