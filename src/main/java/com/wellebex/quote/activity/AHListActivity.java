/*
 * Shows a sortable list of up to 200 AH rows that refreshes on a timer, plus a one-time tip
 * bubble. onSetContentView builds four header titles (the first cannot be sorted), the list with
 * its adapter, and the bubble. onResume reads the refresh interval and calls getNextTab.
 * getNextTab schedules refreshRunnable, which calls getNextTab again, and then sends a sort query
 * for the current column and direction. responseCallback turns the result into rows through
 * showFields, gives them to the adapter and posts a redraw. onPause clears the handler, which
 * stops the loop, and a header click restarts it at once.
 */
package com.wellebex.quote.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.common.base.BaseListAdapter;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.market.sublist.model.CellValue;
import com.wellebex.quote.market.sublist.model.SubListRow;
import com.wellebex.quote.market.sublist.model.SubListRowBuilder;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * AH股列表。
 */
public class AHListActivity extends StockQuoteBaseActivity {

    /**
     * Pairs a header title with the market and field id sent in the sort query; a fieldId of -1
     * marks a column that cannot be sorted.
     */
    private class ColumnInfo{
        String name;
        int fieldId;
        QuoteMarket market;
        ColumnInfo(String name,QuoteMarket market,int fieldId){
            this.name = name;
            this.fieldId = fieldId;
            this.market = market;
        }
    }

    /**
     * Caches the seven text views of one inflated row, so a recycled row view skips findViewById.
     */
    private class RowHolder{
        TextView stockCode;
        TextView stockName;
        TextView newPriceH;
        TextView newPriceA;
        TextView upDownH;
        TextView upDownA;
        TextView premium;
    }

    /**
     * columns and titleViews are parallel: index i of each describes the same header, and
     * currentIndex indexes both.
     */
    private List<ColumnInfo> columns;
    private List<TextView> titleViews;

    private ListView listView;
    private AHListAdapter adapter;

    /**
     * Column the query sorts on; initTabs sets it to 3, and a header click changes it.
     */
    private int currentIndex;
    // 升序0，降序1，默认2
    private byte sortDirection;
    // 升序0，降序1，默认2
    private final int ORDER_UP = 0;
    private final int ORDER_DOWN = 1;
    private final int ORDER_DEFAULT = 2;
    /**
     * Delay in milliseconds between refreshes, reread in onResume; with 0 the runnable is reposted
     * with no delay.
     */
    private int refreshInterval;

    /**
     * Created with the activity, so the runnables posted here run on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Each run calls getNextTab, which posts this same runnable again, so refreshing continues
     * until the callbacks are removed.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            getNextTab();
        }
    };

    @Override
    protected void onSetContentView(Context context, ViewGroup viewGroup) {
        // Inflates into mLayout's content area rather than into the viewGroup argument.
        View.inflate(context,R.layout.market_ahstock_list_layout,mLayout.getContent());
        // initTabs must run before onResume calls getNextTab, because that reads columns and
        // currentIndex; showNextStock creates the adapter before any response can arrive.
        initTabs();
        showNextStock();
        showPreviousStock();
        // Paired with unregisterActivity in onDestroy.
        SkinManager.getInstance().registerActivity(this);
    }

    private void initTabs(){
        LinearLayout layout = (LinearLayout) findViewById(R.id.market_detail_title);
        titleViews = new ArrayList<TextView>();
        titleViews.add((TextView) layout.findViewById(R.id.row1));
        titleViews.add((TextView) layout.findViewById(R.id.row2));
        titleViews.add((TextView) layout.findViewById(R.id.row3));
        titleViews.add((TextView) layout.findViewById(R.id.row4));
        columns = new ArrayList<ColumnInfo>(){{
            add(new ColumnInfo("",null,-1));
            add(new ColumnInfo("",new QuoteMarket(12033),10049));
            add(new ColumnInfo("",new QuoteMarket(12033),10050));
            add(new ColumnInfo("",new QuoteMarket(12032),12002));
        }};
        // count is 4, so titleViews must hold at least as many views as there are columns.
        int count = columns.size();
        for(int i = 0;i < count;i++){
            final TextView textView = titleViews.get(i);
            ColumnInfo info = columns.get(i);
            textView.setText(info.name);
            // The index is stored as a tag so the shared click logic can find which column was
            // tapped.
            textView.setTag(i);
            // A column with fieldId -1 gets no sort icon and no click listener, so it can never
            // become currentIndex.
            if(info.fieldId == -1){
                setTitleOrder(textView,-1);
            }else {
                setTitleOrder(textView, ORDER_DEFAULT);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a new column resets the old header to the default icon and sorts
                        // the new one descending; tapping the current column switches between
                        // ORDER_DOWN and ORDER_UP. Example: column 3 descending, tap 1 gives
                        // column 1 descending, tap 1 again gives ascending, and a third tap gives
                        // descending.
                        int index = (Integer) v.getTag();
                        if (currentIndex != index) {
                            setTitleOrder(titleViews.get(currentIndex), ORDER_DEFAULT);
                            currentIndex = index;
                            sortDirection = ORDER_DOWN;
                        } else if (sortDirection == ORDER_DOWN) {
                            sortDirection = ORDER_UP;
                        } else if (sortDirection == ORDER_UP) {
                            // 再次点击变成降序
                            sortDirection = ORDER_DOWN;
                        }
                        setTitleOrder(titleViews.get(currentIndex), sortDirection);
                        // Removes the pending refresh before getNextTab posts a new one, so only
                        // one refresh loop stays scheduled.
                        handler.removeCallbacks(refreshRunnable);
                        getNextTab();
                    }
                });
            }
        }
        // The initial sort is column 3, descending.
        currentIndex = 3;
        sortDirection = ORDER_DOWN;
        setTitleOrder(titleViews.get(currentIndex), sortDirection);
    }

    /**
     * Shows the tip bubble only while the cloud key is unset; closing it stores the key, so the
     * bubble stays hidden on later visits.
     */
    private void showPreviousStock(){
        final LinearLayout bubbleLayout = (LinearLayout) findViewById(R.id.bubble_layout);
        if (ConfigManager2.getInstance().getCloudManager().get("is_show_ahstocklist_tip") == null) {
            final ImageView bubbleClose = (ImageView) findViewById(R.id.bubble_close);
            // The empty listener makes the bubble clickable, so taps on it are consumed and do not
            // reach the views beneath.
            bubbleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            bubbleClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bubbleLayout.setVisibility(View.GONE);
                    ConfigManager2.getInstance().getCloudManager().put("is_show_ahstocklist_tip", (Object) "is_show_ahstocklist_tip");
                }
            });
            // Pivot x is the screen width minus 57dp and pivot y is 0, both in pixels. The set
            // scales from 0 to 1.2 over 100 ms, then from 1.2 to 1.0 over 150 ms, with the second
            // step starting at 100 ms.
            float animWidth = (float)CommonUtils.getScreenWidth() - (float)CommonUtils.dpToPx(57F);
            final AnimationSet aimSet = new AnimationSet(true);
            ScaleAnimation aim = new ScaleAnimation(0F, 1.2F,
                    0F, 1.2F, animWidth,0F);
            aim.setDuration(100L);
            aim.setInterpolator(new AccelerateDecelerateInterpolator());
            aimSet.addAnimation(aim);

            ScaleAnimation aim2 = new ScaleAnimation(1.2F, 1.0F,
                    1.2F, 1.0F, animWidth,0F);
            aim2.setDuration(150L);
            aim2.setStartOffset(100L);
            aim2.setInterpolator(new AccelerateDecelerateInterpolator());
            aimSet.addAnimation(aim2);
            bubbleLayout.setAnimation(aimSet);
            // The animation starts 500 ms after setup; onPause clears it if it has not fired yet.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    aimSet.start();
                }
            }, 500L);
        }else {
            bubbleLayout.setVisibility(View.GONE);
        }
    }

    private void showNextStock(){
        listView = (ListView) findViewById(R.id.listview);
        listView.setDivider(SkinManager.getDrawable("marketListViewDividerBg"));
        listView.setDividerHeight(CommonUtils.dpToPx(0.5F));
        // A cache color hint of 0 means a transparent list background.
        listView.setCacheColorHint(0);
        listView.setFocusable(false);
        listView.setFocusableInTouchMode(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A missing row, or a row without code info, opens nothing.
                SubListRow row = (SubListRow) adapter.getItem(position);
                if (row == null || row.getCodeInfo() == null) {
                    return;
                }
                // 设置翻页信息
                List<Stock> list = getStocksAround(position);
                // The neighbouring stocks are stored in ConfigManager2 before the detail page is
                // started.
                ConfigManager2.getInstance().setStockList(list);

                Intent intent = new Intent();
                // The stock is built from the row's code info and named with getBlockName.
                Stock stock = new Stock(row.getCodeInfo());
                stock.setStockName(row.getBlockName());
                intent.putExtra("stock_key", stock);
                ActivityNavigator.startPageWithIntent(view.getContext(), "", intent);
            }
        });
        adapter = new AHListAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * 获取当前选中个股的左右相关股票信息
     *
     * @return stocks around
     */
    private List<Stock> getStocksAround(int position) {
        // Collects a window of at most 20 rows around position. For position 9 or more it is
        // position-9 up to position+10, otherwise rows 0 to 19, and the end is clipped to the list
        // size. Example: position 15 of 30 rows gives rows 6 to 25; position 25 of 30 gives 16 to
        // 29.
        List<SubListRow> dataList = (List<SubListRow>) adapter.getItems();
        if (dataList == null || dataList.isEmpty()) {
            return Collections.emptyList();
        }
        List<Stock> list = new ArrayList<Stock>();
        int start, end;
        if (position >= 9) {
            start = position - 9;
            end = position + 11;
        } else {
            start = 0;
            end = 20;
        }
        if (end > dataList.size()) {
            end = dataList.size();
        }
        for (int i = start; i < end; i++) {
            SubListRow row = (SubListRow)adapter.getItem( i);
            Stock stock = new Stock(row.getCodeInfo());
            list.add(stock);
        }
        return list;
    }

    /**
     * Posts notifyDataSetChanged to the handler, so the list redraws on the UI thread after
     * setItems has stored new rows.
     */
    private void getPreviousTab(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Any order other than 0, 1 or 2 (initTabs passes -1) gets the title color and no icon.
     */
    private void setTitleOrder(TextView titleView, int order) {
        if (order == ORDER_UP) {
            titleView.setTextColor(SkinManager.getColor("marketListViewStockNameColor"));
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, SkinManager.getResourceId("marketListUpOrderIcon"), 0);
        } else if (order == ORDER_DOWN) {
            titleView.setTextColor(SkinManager.getColor("marketListViewStockNameColor"));
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, SkinManager.getResourceId("marketListDownOrderIcon"), 0);
        } else if (order == ORDER_DEFAULT) {
            titleView.setTextColor(SkinManager.getColor("marketListViewTitleColor"));
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, SkinManager.getResourceId("marketListDefaultOrderIcon"), 0);
        } else {
            titleView.setTextColor(SkinManager.getColor("marketListViewTitleColor"));
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a changed preference applies when the screen returns.
        refreshInterval = ConfigManager2.getInstance().getPreferences().getInt("refresh_time");
        getNextTab();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing every callback stops the refresh loop and any pending bubble animation;
        // onResume starts the loop again.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Previous and next stock selection do nothing on this screen.
     */
    @Override
    protected void onPrevStockSelected(Stock stock) {

    }

    @Override
    protected void onNextStockSelected(Stock stock) {

    }

    @Override
    protected void refreshTitle() {
        // Clears the title text, sets its size from the header dimension, and hides the title-down
        // layout and both side buttons.
        titleText.setText("");
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils
                .getDimensionPx(R.dimen.common_headview_title_size));
        titleDownLayout.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
    }


    /**
     * Field codes passed to the row builder; getView reads cells by positions 0 to 4 of this list,
     * so the order matters.
     */
    public List<Byte> showFields = new ArrayList<Byte>(){{
        add((byte)82);
        add((byte)81);
        add((byte)79);
        add((byte)80);
        add((byte)78);
    }};

    private IQuoteResponse<List<MarketDetailStockInfo>> responseCallback = new IQuoteResponse<List<MarketDetailStockInfo>>() {
        @Override
        public void onResponse(QuoteResult<List<MarketDetailStockInfo>> result) {
            // A non-zero error number leaves the current rows on screen untouched.
            if(result.getErrorNo()==0){
                SubListRowBuilder builder = new SubListRowBuilder();
                List<SubListRow> rows = builder.buildRows(result.getData(),showFields);
                adapter.setItems(rows);
                getPreviousTab();
            }
        }
    };

    private void getNextTab(){
        // The next refresh is scheduled before the query, so polling goes on even when a response
        // fails or never arrives.
        handler.postDelayed(refreshRunnable,refreshInterval);
        // Uses the selected column's market and field id, with sortDirection as the order byte.
        ColumnInfo info = columns.get(currentIndex);
        QuoteRequests.querySortAH(info.market,(short) 0, (short)200,info.fieldId,sortDirection,null,responseCallback);
    }

    /**
     * Binds the cells of each SubListRow into one list item that shows the H and A values side by
     * side.
     */
    private class AHListAdapter extends BaseListAdapter{
        public AHListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SubListRow row = (SubListRow) getItem(position);
            if(row == null){
                return null;
            }
            View view = null;
            RowHolder holder = null;
            // A new view is inflated and tagged with its holder only when there is no convertView;
            // otherwise the tagged holder is reused.
            if(convertView == null){
                holder = new RowHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.market_ahstock_list_item,null,false);
                holder.stockCode = (TextView) view.findViewById(R.id.stockcode_h);
                holder.stockName = (TextView) view.findViewById(R.id.stockname_a);
                holder.newPriceH = (TextView) view.findViewById(R.id.newprice_h);
                holder.newPriceA = (TextView) view.findViewById(R.id.newprice_a);
                holder.upDownH = (TextView) view.findViewById(R.id.updown_h);
                holder.upDownA = (TextView) view.findViewById(R.id.updown_a);
                holder.premium = (TextView) view.findViewById(R.id.premium);
                view.setTag(holder);
            }else{
                view = convertView;
                holder = (RowHolder) view.getTag();
            }
            // Code text comes from sub value 0 of the first field; the concatenation turns it into
            // a String.
            CellValue cellValue = row.getCell(showFields.get(0)).getSubValues()[0];
            holder.stockCode.setText(cellValue.getText() + "");
            holder.stockCode.setTextColor(cellValue.getColor());
            // The name view is filled from sub value 1 of the second field.
            cellValue = row.getCell(showFields.get(1)).getSubValues()[1];
            bindPrice(holder.stockName, cellValue);
            //新价
            cellValue = row.getCell(showFields.get(2)).getSubValues()[0];
            bindPrice(holder.newPriceA, cellValue);
            cellValue = row.getCell(showFields.get(2)).getSubValues()[1];
            bindPrice(holder.newPriceH, cellValue);
            //涨幅
            cellValue = row.getCell(showFields.get(3)).getSubValues()[0];
            bindPrice(holder.upDownA, cellValue);
            cellValue = row.getCell(showFields.get(3)).getSubValues()[1];
            bindPrice(holder.upDownH, cellValue);
            //溢价
            cellValue = row.getCell(showFields.get(4));
            bindPrice(holder.premium,cellValue);
            return view;
        }

        /**
         * A null value leaves the view as it was, so a recycled row keeps its earlier text for
         * that cell.
         */
        private void bindPrice(TextView textView,CellValue value){
            if(value != null) {
                textView.setText(value.getText());
                textView.setTextColor(value.getColor());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().unregisterActivity(this);
    }
}
