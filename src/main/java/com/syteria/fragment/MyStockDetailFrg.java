/*
 * Shows one stock's candle data with day, week and month tabs, and a pull-to-refresh list of
 * grouped stock info. initView finds the views, styles the tabs from the stored theme colour and
 * strips the market prefix from the stock code. It then sets isInited and calls initData, which
 * sends the first daily request. Each request goes through requestKline to DataFactory with a
 * StockDetailInfoCallback, and results come back through deliverStackList into updateStackList.
 * The tab clicks, refresh and load-more handlers all share klineType and pageIndex, so each
 * request matches the selected tab and page.
 */
package com.syteria.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.syteria.R;
import com.syteria.adapter.StockGroupAdapter;
import com.syteria.base.BaseFragment;
import com.syteria.bean.KlineBean;
import com.syteria.bean.Stack;
import com.syteria.factory.DataFactory;
import com.syteria.utils.DateUtils2;
import com.syteria.utils.PrefsUtils;
import com.syteria.utils.ScreenUtils;
import com.syteria.views.ReviewsHorizontalScrollView;
import com.syteria.views.StockInfoView;
import com.syteria.views.StockView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyStockDetailFrg extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    ReviewsHorizontalScrollView reviewsScrollView;
    StockView stockView;
    private  String themeColor;
    private TextView tvDay;
    private TextView tvWeek;
    private TextView tvMonth;
    BGARefreshLayout refreshLayout;
    private boolean isInited;
    ExpandableListView stockInfoListView;
    TextView tvAlmTitle;
    TextView tvAlmRate;
    StockInfoView stockInfoView;

    String startPeriod;
    String endPeriod;
    private StockGroupAdapter stackAdapter;
    private String startDate;
    private String endDate;
     List<KlineBean> klineList;
     View noMoreDataView;
     String stockCode = "";
     /**
      * Selected candle period: 1 is day, 2 is week and 3 is month. The refresh and load-more
      * handlers send no request for any other value.
      */
     int klineType = 1;
    /**
     * Page sent with each request. It is reset to 1 on a tab change or refresh and raised by one
     * on each load-more.
     */
    private int pageIndex = 1;
    boolean isLoadingMore = false;
     /**
      * The adapter holds this same list object, so it is only cleared and refilled, never
      * reassigned.
      */
     List<Stack> stackList = new ArrayList<>();
     List<KlineBean> klineCache = new ArrayList<>();
     /**
      * Width of one candle slot: the screen width less 30dp, split into 20. It is computed in
      * initView.
      */
     int itemWidth = 0;
    private TextView tvKType;

    // Lets the response callback update the stack list.
    static void deliverStackList(MyStockDetailFrg frg, List list, boolean isLoadingMore) {
        frg.updateStackList(list, isLoadingMore);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }



    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void initData() {
        // Both flags must be set. initView sets isInited just before it calls this, so a call made
        // before the views exist returns at once.
        if (!isInited || !userVisible) {
            return;
        }

        // Loads only when klineList is null or empty. The tab listeners are attached in this
        // branch as well.
        if (klineList == null || klineList.size() <= 0) {
            // The range runs from a fixed start time to now, both in seconds. For example, 12,345
            // ms from currentTimeMillis gives "12" after the integer division.
            startDate = String.valueOf(DateUtils2.parseDateTimeToSeconds("2005-01-0100:00:00"));
            endDate = String.valueOf(System.currentTimeMillis() / 1000);
            // Requests page 1 of daily data and replaces the list. autoShow is true here, unlike
            // the tab and refresh requests.
            requestKline("1", stockCode, "day", startDate, endDate, false,true);

            tvDay.setOnClickListener(this);
            tvWeek.setOnClickListener(this);
            tvMonth.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The tapped tab gets a solid theme-colour fill with white text, and the other two get a
        // theme-colour border and text. The period is then stored, the page reset and page 1
        // requested as a replacement.
        if (id == R.id.tv_day) {
                setFillStyle(tvDay, themeColor);
                tvDay.setTextColor(Color.parseColor("#ffffff"));
                setBorderStyle(tvWeek, themeColor);
                tvWeek.setTextColor(Color.parseColor(themeColor));
                setBorderStyle(tvMonth, themeColor);
                tvMonth.setTextColor(Color.parseColor(themeColor));
                klineType=1;
                pageIndex=1;
                requestKline(String.valueOf(pageIndex), stockCode, "day", startDate, endDate, false,false);
                tvKType.setText("日K");
        } else if (id == R.id.tv_week) {
                setFillStyle(tvWeek, themeColor);
                tvWeek.setTextColor(Color.parseColor("#ffffff"));
                setBorderStyle(tvDay, themeColor);
                tvDay.setTextColor(Color.parseColor(themeColor));
                setBorderStyle(tvMonth, themeColor);
                tvMonth.setTextColor(Color.parseColor(themeColor));
                klineType=2;

                pageIndex=1;
                requestKline(String.valueOf(pageIndex), stockCode, "week", startDate, endDate, false,false);
                tvKType.setText("周K");
        } else if (id == R.id.tv_month) {
                setFillStyle(tvMonth, themeColor);
                tvMonth.setTextColor(Color.parseColor("#ffffff"));
                setBorderStyle(tvDay, themeColor);
                tvDay.setTextColor(Color.parseColor(themeColor));
                setBorderStyle(tvWeek, themeColor);
                tvWeek.setTextColor(Color.parseColor(themeColor));
                klineType=3;

                pageIndex=1;
                requestKline(String.valueOf(pageIndex), stockCode, "month", startDate, endDate, false,false);
                tvKType.setText("月K");
        }

    }

    /**
     * Each call builds its own callback holding this fragment and both flags, so each answer is
     * handled with the flags of the request that sent it.
     */
    private void requestKline(String page,String stockcode, String period,String start,String end, final boolean isLoadingMore, final boolean autoShow) {
        DataFactory.getInstance().fetchKline(true, getActivity(), page, period, stockcode, start,end , new StockDetailInfoCallback(this,autoShow,isLoadingMore));
    }



    void updateStackList(List<Stack> newStackList, boolean isLoadingMore) {
        // A first page replaces the entries; a later page is appended after them.
        if (!isLoadingMore){
            stackList.clear();
            stackList.addAll(newStackList);
        }else {
            stackList.addAll(newStackList);
        }

        // The adapter is created once over stackList. Later calls only notify it, which works
        // because stackList is changed in place.
        if (stackAdapter == null) {
            stackAdapter = new StockGroupAdapter(getActivity(), stackList);
            stockInfoListView.setAdapter(stackAdapter);
        } else {
            stackAdapter.notifyDataSetChanged();
        }

    }

    final void requestKlineByCode(String type, final String code, final String period,  int pageIndex) {
        // The period, page index and type are kept in the callback together with this fragment.
        DataFactory.getInstance().fetchKlineByCode(true, getActivity(), type, code,period , new CombinedStockCallback(this,period,pageIndex,type));
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Local bounds are used here, so the startDate and endDate fields keep the values initData
        // gave them. The end time is recomputed as now.
        String startDate2 = String.valueOf(DateUtils2.parseDateTimeToSeconds("2005-01-0100:00:00"));
        String endDate2 = String.valueOf(new Date().getTime() / 1000);
        pageIndex = 1;
        if (this.klineType==1){
            requestKline(String.valueOf(1), stockCode, "day", startDate2, endDate2, false,false);
        }else if (this.klineType==2){
            requestKline(String.valueOf(1), stockCode, "week", startDate2, endDate2, false,false);
        }else if (this.klineType==3){
            requestKline(String.valueOf(1), stockCode, "month", startDate2, endDate2, false,false);
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is raised before the request, so the first load-more asks for page 2.
        pageIndex = pageIndex + 1;
        //逻辑和上面那个一样
        String startDate2 = String.valueOf(DateUtils2.parseDateTimeToSeconds("2005-01-0100:00:00"));
        String endDate2 = String.valueOf(System.currentTimeMillis() / 1000);
        if (klineType==1){
            // isLoadingMore is true, so updateStackList appends this page instead of replacing the
            // list.
            requestKline(String.valueOf(pageIndex), stockCode, "day", startDate2, endDate2, true,false);
        }else if (klineType==2){
            requestKline(String.valueOf(pageIndex), stockCode, "week", startDate2, endDate2, true,false);
        }else if (klineType==3){
            requestKline(String.valueOf(pageIndex), stockCode, "month", startDate2, endDate2, true,false);
        }
        // Returns true to the refresh layout whatever the period.
        return true;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.frg_my_stock_detail;
    }

    @Override
    protected void initView() {
        tvKType= (TextView) rootView.findViewById(R.id.tv_k_type);
        tvAlmTitle = (TextView) rootView.findViewById(R.id.tv_alm_title);
        tvAlmRate = (TextView) rootView.findViewById(R.id.tv_alm_rate);

        stockInfoView = (StockInfoView) rootView.findViewById(R.id.stockinfoview);
        reviewsScrollView = (ReviewsHorizontalScrollView) rootView.findViewById(R.id.myScrollView);

        stockView = (StockView) rootView.findViewById(R.id.stock_line);
        tvDay = (TextView)rootView.findViewById(R.id.tv_day);
        tvWeek = (TextView)rootView.findViewById(R.id.tv_week);
        tvMonth = (TextView)rootView.findViewById(R.id.tv_month);
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.mRefreshLayout);
        stockInfoListView = (ExpandableListView) rootView.findViewById(R.id.exlistview_stock_info);

        // The stored value must be a colour string that Color.parseColor accepts, such as
        // "#3F51B5". It is parsed right below and again on every tab click, and parseColor throws
        // IllegalArgumentException on anything else.
        themeColor = PrefsUtils.getString4("colorbar",  "");

        // The day tab starts selected, matching the default klineType of 1.
        setFillStyle(tvDay, themeColor);
        tvDay.setTextColor(Color.parseColor("#ffffff"));
        setBorderStyle(tvWeek, themeColor);
        tvWeek.setTextColor(Color.parseColor(themeColor));
        setBorderStyle(tvMonth, themeColor);
        tvMonth.setTextColor(Color.parseColor(themeColor));

        // The intent must carry a "stockcode" extra. A leading "SZ" or "SH" is dropped, so
        // "SZ000001" becomes "000001".
        this.stockCode = getActivity().getIntent().getStringExtra("stockcode");
        if (stockCode.startsWith("SZ")||stockCode.startsWith("SH")){
            stockCode=stockCode.substring(2,stockCode.length());
        }

        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(getActivity(), true));

        noMoreDataView = View.inflate(getActivity(), R.layout.listview_no_more_data, null);
        // For example, a 1080px screen with 30dp mapped to 90px gives (1080 - 90) / 20 = 49,
        // because integer division drops the .5.
        itemWidth = (ScreenUtils.getScreenWidth(getActivity()) - ScreenUtils.dip2px(getActivity(), 30.0F)) / 20;

        reviewsScrollView.setOnTouchListener(new KLineTouchListener(this));
        stockInfoListView.setOnGroupClickListener(new StackGroupClickListener(this));
        stockInfoListView.setOnGroupExpandListener(new GroupExpandListener(this));

        // Set before initData so that its guard passes on this first call.
        isInited = true;

        initData();
    }

    private void setBorderStyle(View tv, String strColor) {
        // One dip is converted to pixels and truncated to int: 2 px at density 2.0, 1 px at
        // density 1.5. The result serves as both stroke width and corner radius.
        int borderWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
                        .getDisplayMetrics());
        int borderColor = Color.parseColor(strColor);// 边框颜色

        GradientDrawable gd = new GradientDrawable();// 创建drawable
        gd.setStroke(borderWidth, borderColor);
        // The eight values are the x and y radii of the four corners in turn, so every corner gets
        // the same small rounding.
        gd.setCornerRadii(new float[]{borderWidth, borderWidth, borderWidth, borderWidth, borderWidth, borderWidth, borderWidth, borderWidth});
        tv.setBackgroundDrawable(gd);
    }

    /**
     * Builds the same shape as setBorderStyle but with a solid fill instead of a stroke, which
     * marks the selected tab.
     */
    private void setFillStyle(View tv, String strColor) {
        int borderWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
                        .getDisplayMetrics());
        int fillColor = Color.parseColor(strColor);// 填充颜色

        GradientDrawable gd = new GradientDrawable();// 创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadii(new float[]{borderWidth, borderWidth, borderWidth, borderWidth, borderWidth, borderWidth, borderWidth, borderWidth});
        tv.setBackgroundDrawable(gd);
    }
}
