/*
 * Hosts the my-stock screen: an index bar at the top, a grid of shortcut items built from a
 * preference string, and a content area that shows one of two stock list pages at a time. The
 * constructor runs init, which inflates the layout, wires the index views and the shortcut grid,
 * then adds the first page. onResume restores the selected index, refreshes the current page and
 * re-registers for quote push; onPause deactivates the page and unregisters. Realtime snapshots
 * and push batches update indexItems, the index bar text and the current page, and UI work is
 * moved onto the main thread.
 */
package com.wellebex.newmystock.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.base.BaseView;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.mystock.view.EmptyViewListener;
import com.wellebex.mystock.view.HTMyStockDelgate;
import com.wellebex.mystock.view.MyStockChangeInterface;
import com.wellebex.newmystock.model.MimeFieldHolder;
import com.wellebex.newmystock.request.QuoteRequests;
import com.wellebex.newmystock.resource.WebDialogs;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.quote.view.IndexFenshiChartView;
import com.wellebex.quote.widget.index.IndexItem;
import com.wellebex.widget.radapter.OnItemClickListener;
import com.wellebex.widget.radapter.RAdapter;
import com.wellebex.widget.radapter.RAdapterDelegate;
import com.wellebex.widget.radapter.RViewHolder;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * As HTMyStockDelgate it answers the host's page-level calls, and as OnQuotePushListener it
 * receives push batches for the codes it reports.
 */
public class NewMyStockView extends BaseView implements HTMyStockDelgate, OnQuotePushListener {
    /**
     * Cells of the top grid, filled once by initHeadItems from the "selfstock_head_model"
     * preference.
     */
    private List<MimeFieldHolder> headItems=new ArrayList<>();
    /**
     * Config entries past the third when there are more than four; they appear in the popup opened
     * by the synthetic "100" item.
     */
    private List<MimeFieldHolder> moreItems=new ArrayList<>();
    private TextView indexNameView;
    private TextView indexPriceView,indexUpDownView,indexPercentView;
    protected BaseStockListView currentPage;
    private MyStockChangeInterface mListener;
    /**
     * Pages in switch order: index 0 is AllStockListView and index 1 is HoldStockListView.
     * pageIndex points into this list.
     */
    private ArrayList<BaseStockListView> pages;
    private FrameLayout contentLayout;
    private int pageIndex;
    /**
     * The last combined list of page codes and index codes sent for a realtime snapshot. It is
     * null until updateCodeInfos stores one.
     */
    private List<CodeInfo> codeInfos;
    private PopupWindow indexPopup,morePopup;
    private RelativeLayout indexLayout;
    protected IndexFenshiChartView indexChart;
    /**
     * Three fixed index entries. selectedIndex chooses which one the index bar shows, so it must
     * stay within 0 to 2.
     */
    private List<IndexItem> indexItems;
    private int selectedIndex;
    private RecyclerView headRecyclerView,moreRecyclerView;
    private RAdapter headAdapter;
    /**
     * Bound to the main looper so refreshIndexText can be called from any thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    public NewMyStockView(Context context, String viewTag, Bundle params) {
        super(context, viewTag, params);
        init();
    }

    @Override
    protected void init() {
        // initPages runs after the container's skin refresh, which is why it refreshes the page
        // root itself before adding it.
        container = (ViewGroup) inflater.inflate(R.layout.quote_new_my_stock_main, null);
        contentLayout = (FrameLayout) findViewById(R.id.fl_content_page);
        initIndexViews();
        initHeadRecycler();
        SkinManager.getInstance().refreshView(container);
        initPages();
    }

    /**
     * Builds the grid adapter over headItems, with every cell bound by MystockHeadViewHolder. It
     * rereads the same preference as initHeadItems to pick the column count.
     */
    private void initHeadRecycler() {
        headRecyclerView= (RecyclerView) findViewById(R.id.rv);
        initHeadItems();
        headAdapter=new RAdapter<>(context, headItems, new RAdapterDelegate() {
            @Override
            public Class<? extends RViewHolder> getViewHolderClass(int position) {
                return MystockHeadViewHolder.class;
            }
        });
        String str=ConfigManager2.getInstance().getPreferences().getString("selfstock_head_model");
        // With a blank preference, no layout manager, adapter or click listener is set, so the
        // grid stays empty.
        if(CommonUtils.isBlank(str)){
            return;
        }
        String[] modelStrs=str.split("\\,");
        // Fewer than four entries give 3 columns, and four or more give 4. With six entries the
        // grid holds three entries plus the "more" item, so it still fills four cells.
        int span=4;
        if(modelStrs.length<4){
            span=3;
        }
        GridLayoutManager layoutManager=new GridLayoutManager(context, span);
        GridLayoutManager gridLayoutManager=layoutManager;
        if (modelStrs.length < 4){
            gridLayoutManager = new GridLayoutManager(context, 3);
        }
        headRecyclerView.setLayoutManager(gridLayoutManager);
        headRecyclerView.setAdapter(headAdapter);
        // Clicks resolve the holder from headItems by position and go through the same dispatcher
        // the popup uses.
        headAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MimeFieldHolder holder=headItems.get(position);
                handleItemAction(view,position,holder);
            }
        });
    }

    /**
     * Dispatches on the item's title code. Codes "2", "3" and "4" open a web page built from info
     * URL slots 0, 1 and 2, with the title bar shown. "100" is the synthetic item and opens the
     * more menu. "1", "5" and any other code do nothing. Head cells and popup rows share this
     * method, so an item behaves the same in either place.
     */
    public void handleItemAction(View view,int position,MimeFieldHolder holder){
        if ("1".equals(holder.getTitle())) {
        } else if ("2".equals(holder.getTitle())) {
            Intent intent1 = new Intent();
            intent1.putExtra("url", WebDialogs.buildStockPageUrl(context, ConfigManager2.getInstance().getPreferences().getInfoUrl(0)));
            intent1.putExtra("no_title",false);
            intent1.putExtra("title_name", "");
            intent1.putExtra("isShowCollectionTitle", true);
            ActivityNavigator.startPageWithIntent(context,"",intent1);
        }else if("3".equals(holder.getTitle())){
            Intent intent1 = new Intent();
            intent1.putExtra("url",WebDialogs.buildStockPageUrl(context,ConfigManager2.getInstance().getPreferences().getInfoUrl(1)));
            intent1.putExtra("no_title",false);
            intent1.putExtra("title_name", "");
            intent1.putExtra("isShowCollectionTitle", true);
            ActivityNavigator.startPageWithIntent(context,"",intent1);
        }else if("4".equals(holder.getTitle())){
            Intent intent1 = new Intent();
            intent1.putExtra("url",WebDialogs.buildStockPageUrl(context,ConfigManager2.getInstance().getPreferences().getInfoUrl(2)));
            intent1.putExtra("no_title",false);
            intent1.putExtra("title_name", "");
            intent1.putExtra("isShowCollectionTitle", true);
            ActivityNavigator.startPageWithIntent(context,"",intent1);
        }else if ("5".equals(holder.getTitle())) {
        } else if ("100".equals(holder.getTitle())) {
            showMoreMenu(view);
        }
    }
    /**
     * Builds a new popup on every call, with a vertical list over moreItems whose clicks also go
     * through handleItemAction. The morePopup field is replaced each time.
     */
    private void showMoreMenu(View v){
        View moreView=LayoutInflater.from(context).inflate(R.layout.new_my_stock_more_layout,null,false);
        SkinManager.getInstance().refreshView(moreView);
        moreRecyclerView= (RecyclerView) moreView.findViewById(R.id.more_rv);
        moreRecyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        RAdapter recyclerView=new RAdapter<MimeFieldHolder>(context,moreItems,new RAdapterDelegate() {
            @Override
            public Class<? extends RViewHolder> getViewHolderClass(int position) {
                return MyStockMoreViewHolder.class;
            }
        });
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MimeFieldHolder holder=moreItems.get(position);
                handleItemAction(view,position,holder);
            }
        });
        moreRecyclerView.setAdapter(recyclerView);
        morePopup=new PopupWindow(moreView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set alongside outside touch, so tapping outside the popup
        // closes it.
        morePopup.setBackgroundDrawable(new ColorDrawable());
        morePopup.setOutsideTouchable(true);
        moreView.measure(0,0);
        // The anchor is the clicked cell's title text view, because both holders map icon_btn to
        // the label, so the menu drops below that label.
        View anchor=v.findViewById(R.id.icon_btn);
        PopupWindowCompat.showAsDropDown(morePopup,anchor, 0, 0, Gravity.CENTER);
    }
    /**
     * Splits the preference on commas, then splits each entry on "-" into title (action code),
     * remark (icon name) and content (label). For example, "2-ic_a-Info" gives title "2", remark
     * "ic_a" and content "Info". Every entry needs at least three parts, or configs[2] throws.
     * Items are appended without clearing the lists, so this method relies on being run once.
     */
    public void initHeadItems(){
        String str=ConfigManager2.getInstance().getPreferences().getString("selfstock_head_model");
        if(CommonUtils.isBlank(str)){
            return;
        }
        String[] modelStrs=str.split("\\,");
        // Up to four entries all fit in the grid, so no "more" item is added.
        if(modelStrs.length<=4){
            for(int i=0;i<modelStrs.length;i++){
                String[] configs=modelStrs[i].split("-");
                MimeFieldHolder holder=new MimeFieldHolder();
                holder.setContent(configs[2]);
                holder.setRemark(configs[1]);
                holder.setTitle(configs[0]);
                headItems.add(holder);
            }

        }else{
            // With five or more entries, indices 0 to 2 stay in the grid and the rest move to
            // moreItems. Six entries give 3 grid cells, 3 popup rows and the "more" cell.
            for(int i=0;i<modelStrs.length;i++){
                String[] configs=modelStrs[i].split("-");
                MimeFieldHolder holder=new MimeFieldHolder();
                holder.setContent(configs[2]);
                holder.setRemark(configs[1]);
                holder.setTitle(configs[0]);
                if(i<=2){
                    headItems.add(holder);
                }else{
                    moreItems.add(holder);
                }
            }
            // The synthetic cell uses code "100", which handleItemAction maps to the popup, and
            // "my_stock_more" as its icon name.
            MimeFieldHolder item=new MimeFieldHolder();
            item.setRemark("my_stock_more");
            item.setLevel(R.drawable.my_stock_more);
            item.setTitle("100");
            item.setContent("");
            headItems.add(item);
        }
    }

    private void initIndexViews() {
        indexLayout = (RelativeLayout) findViewById(R.id.rl_my_stock_index);
        indexNameView = (TextView) findViewById(R.id.tv_my_stock_index_name);
        indexPriceView = (TextView) findViewById(R.id.tv_my_stock_index_price);
        indexUpDownView = (TextView) findViewById(R.id.tv_my_stock_index_updown);
        indexPercentView = (TextView) findViewById(R.id.tv_my_stock_index_updownprecent);

        indexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIndexPopup();
            }
        });

        // The order of these entries defines the positions used by selectedIndex,
        // getIndexCodeInfos and onReceivedPush.
        indexItems = new ArrayList<>(3);
        indexItems.add(new IndexItem(new CodeInfo("", 4352)));
        indexItems.add(new IndexItem(new CodeInfo("", 4608)));
        indexItems.add(new IndexItem(new CodeInfo("", 4608)));
    }

    /**
     * Creates the chart and popup on the first call only and reuses them afterwards. Every show
     * reselects the current index and dims the window to half opacity, and the dismiss listener
     * restores full opacity.
     */
    private void showIndexPopup() {
        if (indexPopup == null) {
            indexChart = new IndexFenshiChartView(context);
            indexChart.setDatas(indexItems);
            indexChart.findViewById(R.id.zhi_shu_close).setVisibility(View.GONE);
            indexChart.findViewById(R.id.top_shadow).setVisibility(View.GONE);
            // onCodeLinkage keeps the bar in step with the chart's selection. forwardIndexDetail
            // closes the popup, clears the stored stock list and opens the detail page for the
            // chosen stock.
            indexChart.setOnIndexTrendViewAction(new IndexFenshiChartView.OnIndexTrendViewAction() {
                @Override
                public void onCodeLinkage(int index) {
                    selectedIndex = index;
                    refreshIndexText();
                }

                @Override
                public void onCloseClick(View v) {

                }

                @Override
                public void forwardIndexDetail(Stock stock) {
                    indexPopup.dismiss();
                    ConfigManager2.getInstance().setStockList(null);

                    Intent intent = new Intent();
                    intent.putExtra("stock_key", stock);
                    ActivityNavigator.startPageWithIntent(context,"",intent);
                }
            });
            SkinManager.getInstance().refreshView(indexChart);

            indexPopup = new PopupWindow(indexChart, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            indexPopup.setBackgroundDrawable(new ColorDrawable());
            indexPopup.setClippingEnabled(false);
            // Focusable plus a background and outside touch means taps outside and the back key
            // close the popup, which also triggers the alpha restore.
            indexPopup.setFocusable(true);
            indexPopup.setOutsideTouchable(true);
            indexPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1.0f);
                }
            });
        }

        // The chart is reused across shows, so the current index has to be pushed into it each
        // time.
        indexChart.selectIndex(selectedIndex);

        setWindowAlpha(0.5f);
        int[] pos = new int[2];
        indexLayout.getLocationOnScreen(pos);
        indexLayout.measure(0,0);
        int indexHeight= indexLayout.getMeasuredHeight();
        // Shifting up by the bar's measured height puts the popup's top at the bar's top, covering
        // it. A bar 120px tall gives a y offset of -120. Clipping is disabled so the popup may
        // extend past the window edge.
        indexPopup.showAsDropDown(indexLayout, 0, -indexHeight);
    }

    /**
     * Casts context to Activity, so this view must be created with an Activity context. The alpha
     * applies to the whole window, with FLAG_DIM_BEHIND added.
     */
    private void setWindowAlpha(float alpha) {
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(params);
    }

    /**
     * Creates both pages up front but attaches only the first one's root. switchPage swaps the
     * roots later.
     */
    private void initPages() {

        pages = new ArrayList<>();
        currentPage = new AllStockListView(context, this);
        pages.add(currentPage);
        pages.add(new HoldStockListView(context, this));
        View pageRootView = currentPage.getRootView();

        SkinManager.getInstance().refreshView(pageRootView);
        contentLayout.addView(pageRootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the saved index choice, defaulting to 0, before refreshData so the bar text
        // uses it.
        selectedIndex = ConfigManager2.getInstance().getCloudManager().getInt("stock_detail_bottom_select_index", 0);
        refreshData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page is deactivated before push is unregistered.
        setPageActive(false);
        AutoPushUtil.unRegisterAutoPush(this);
    }

    /**
     * The page reloads first, then the push registration and snapshot request follow its current
     * codes.
     */
    public void refreshData() {

        currentPage.refresh();

        refreshAndRegisterPush();
    }

    /** A list page reloaded its stocks: the push follows the new codes. */
    public void notifyDataChanged() {
        refreshAndRegisterPush();
    }

    /**
     * Rebuilds codeInfos and requests a snapshot, then drops and re-adds this listener with
     * AutoPushUtil, so push follows the latest code list.
     */
    public void refreshAndRegisterPush() {
        updateCodeInfos();

        // push data
        AutoPushUtil.unRegisterAutoPush(this);
        AutoPushUtil.registerAutoPush(this);
    }

    /**
     * Forwards the hide flag only to the page currently shown.
     */
    @Override
    public void closeEyes(boolean isHide) {
        currentPage.onSelectedChanged(isHide);
    }
    /**
     * Cycles pageIndex through the pages and wraps to 0, so with two pages it goes 0, 1, 0.
     */
    public void switchPage() {
        pageIndex++;
        if (pageIndex >= pages.size()) {
            pageIndex = 0;
        }

        // onStart is called on the outgoing page before currentPage is reassigned.
        currentPage.onStart();

        currentPage = pages.get(pageIndex);
        contentLayout.removeAllViews();
        View rv = currentPage.getRootView();

        SkinManager.getInstance().refreshView(rv);
        contentLayout.addView(rv);

        refreshData();
        if (mListener != null){
            // Even indices report the my-stock page and odd ones the holdings page, matching the
            // order in initPages.
            if (pageIndex%2 == 0){
                mListener.changeToMystock();
            }else {
                mListener.changeToHold();
            }
        }
    }
    /**
     * Finds each index code in realtimes with indexOf, which relies on equals matching a Realtime
     * to a CodeInfo. It then updates that item's quote and its rise, fall and flat counts, and
     * finally refreshes the bar text.
     */
    public void updateIndexData(List<Realtime> realtimes) {
        for (int i = 0; i < indexItems.size(); i++) {
            if (indexItems.get(i).codeInfo != null) {
                int indexInData = realtimes.indexOf(indexItems.get(i).codeInfo);
                if (indexInData != -1) {
                    QuotePushDataModel realtime = realtimes.get(indexInData);
                    indexItems.get(i).updateQuote(realtime);

                    int riseNum = realtime.getRiseCount();
                    int fallNum = realtime.getFallCount();
                    // Flat count = totalStockCount2 minus rise minus fall. If that is negative,
                    // totalStockCount is used instead. For example, total2 = 0, rise = 800 and
                    // fall = 600 give -1400; with total = 2000 the fallback gives 600.
                    int leftNum = realtime.getTotalStockCount2()
                            - realtime.getRiseCount() - realtime.getFallCount();
                    if (leftNum < 0) {
                        leftNum = realtime.getTotalStockCount()
                                - realtime.getRiseCount() - realtime.getFallCount();
                    }
                    indexItems.get(i).setStockCounts(riseNum, fallNum, leftNum);

                }
            }
        }
        refreshIndexText();
    }
    /**
     * Posts to the main handler so callers on any thread can use it. The item is read when the
     * Runnable runs, so it shows the latest selectedIndex.
     */
    private void refreshIndexText() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final IndexItem item = indexItems.get(selectedIndex);
                indexNameView.setText(item.name);
                indexPriceView.setText(item.price);
                indexPriceView.setTextColor(item.color);
                indexUpDownView.setText(item.upDown);
                indexUpDownView.setTextColor(item.color);
                indexPercentView.setText(item.upDownPercent);
                indexPercentView.setTextColor(item.color);
            }
        });

    }
    /**
     * Keeps the order of indexItems, so a position in this list is the same position in
     * indexItems, as onReceivedPush relies on.
     */
    public List<CodeInfo> getIndexCodeInfos() {
        List<CodeInfo> temp = new ArrayList<>();
        for (final IndexItem indexItem : indexItems) {
            temp.add(indexItem.codeInfo);
        }
        return temp;
    }
    /**
     * Page codes come first, then the three index codes, and the combined list is stored before
     * one snapshot request is sent for all of them. The current page supplies the response
     * handler.
     */
    private void updateCodeInfos() {
        List<CodeInfo> temp = new ArrayList<>();
        temp.addAll(currentPage.getCodeInfos());
        temp.addAll(getIndexCodeInfos());
        if (temp.size() == 0) {
            return;
        }
        codeInfos = temp;

        // 更新列表和指数
        QuoteRequests.requestRealtimeQuotes(temp, currentPage.requestRealtime());
    }
    @Override
    public void setMyStockChangeInterface(MyStockChangeInterface l) {
        mListener = l;
    }
    /**
     * Applies the listener to every page, so it stays in effect after switchPage.
     */
    @Override
    public void setEmptyViewListener(EmptyViewListener l) {
        if (pages != null) {
            for (int i = 0; i < pages.size(); i++) {
                if (pages.get(i) != null) {
                    pages.get(i).setEmptyViewListener(l);
                }
            }
        }
    }

    @Override
    public boolean cancelSort() {
        return false;
    }

    /**
     * Null until updateCodeInfos has stored a list. Without the Shanghai cloud, it returns a
     * filtered copy instead of the stored list itself.
     */
    @Override
    public List<? extends CodeInfo> getCodeInfos() {
        if (codeInfos != null) {
            if (QuoteManager.isSHCloudExisted()) {
                return codeInfos;
            }
            // 没有上海市场，股债联动，需要去掉债券代码
            List<CodeInfo> temp = new ArrayList<CodeInfo>();
            for (CodeInfo codeInfo : codeInfos) {
                if (!CommonUtils.isBondCode(codeInfo)) {
                    temp.add(codeInfo);
                }
            }
            return temp;
        }
        return null;
    }

    public List<CodeInfo> getExtraCodeInfos() {
        return null;
    }

    @Override
    protected boolean isBaseViewChild() {
        return true;
    }

    /**
     * Runs on the UI thread through the Activity context. Index codes update their price and
     * counts with the same flat-count fallback as updateIndexData. The chart gets the batch only
     * while it is visible, and the current page receives the whole batch.
     */
    @Override
    public void onReceivedPush(final List<QuotePushDataModel> models) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for(QuotePushDataModel model:models){
                    if (!CommonUtils.isConfigValueEmptyE()) {
                        // A position found here is valid for indexItems because getIndexCodeInfos
                        // keeps the same order.
                        final int indexInData = getIndexCodeInfos().indexOf(model);
                        if (indexInData != -1) {
                            indexItems.get(indexInData).setNewPrice(model.getNewPrice());

                            int riseNum = model.getRiseCount();
                            int fallNum = model.getFallCount();
                            int leftNum = model.getTotalStockCount2()
                                    - model.getRiseCount() - model.getFallCount();
                            if (leftNum < 0) {
                                leftNum = model.getTotalStockCount()
                                        - model.getRiseCount() - model.getFallCount();
                            }
                            indexItems.get(indexInData).setStockCounts(riseNum, fallNum, leftNum);
                            refreshIndexText();
                        }
                    }
                }
                if (indexChart != null && indexChart.getVisibility() == View.VISIBLE) {
                    indexChart.setAutoData(models);
                }
                currentPage.updatePushData(models);
            }
        });
    }

    /**
     * Rebinding the grid makes each head holder run refresh again, which reloads its icon with or
     * without the night suffix.
     */
    @Override
    public void skinChanged() {
        if (indexChart != null) {
            indexChart.applySkin();
        }
        if (currentPage != null) {
            currentPage.applySkin();
        }
        if(headAdapter!=null){
            headAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 外界通知View是否被显示
     */
    public void setPageActive(boolean active) {
        currentPage.onVisibilityChanged(active);
    }
}
