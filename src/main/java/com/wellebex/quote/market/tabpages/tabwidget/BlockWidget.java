/*
 * Shows a titled grid of block rows for one market, fetched by a sorted block query on resume and
 * on each timer tick. Tapping the title flips the sort direction, updates the arrow icon and sends
 * a new request at once; the more icon opens the market query page. Responses are turned into
 * SubListRow objects on the callback thread and then posted to the view, where the adapter swaps
 * them in. One sortTypes list is shared by the row builder and the adapter, so each cell lookup
 * finds the field the builder stored.
 */
package com.wellebex.quote.market.tabpages.tabwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.common.base.BaseListAdapter;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.market.sublist.model.CellValue;
import com.wellebex.quote.market.sublist.model.MarketRouter;
import com.wellebex.quote.market.sublist.model.SubListRow;
import com.wellebex.quote.market.sublist.model.SubListRowBuilder;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.widget.CommonLabelTitleView1;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * description：板块控件
 */

public class BlockWidget extends WidgetInterface{
    private TextView titleView;

    /**
     * true sends sort byte 1 and shows the down-order icon; it starts true, so the first request
     * uses direction 1.
     */
    private boolean ascending = true;

    private String blockName;

    private BlockItemAdapter adapter;

    /**
     * Shared by every grid cell; getView stores the cell's SubListRow as its tag, so a tap opens
     * the detail page for the row that cell shows.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            SubListRow rowData = (SubListRow) v.getTag();
            MarketRouter.openStockDetail(rowData.getCodeInfo(),rowData.getBlockName());
        }
    };

    private int[] fieldIds = new int[]{};

    /**
     * Three field codes read by position: index 0 fills the name column, 1 the colored percent
     * column and 2 the rise/fall column. The adapter calls get(0) to get(2), so the list needs at
     * least three entries.
     */
    private List<Byte> sortTypes = new ArrayList<Byte>(){
        {
            add((byte) 36);
            add((byte) 35);
            add((byte) 41);
        }
    };

    private QuoteMarket market;

    /**
     * Records the id returned by the most recent block query.
     */
    private volatile int requestId = -1;

    public BlockWidget(Context context,String blockName,QuoteMarket market){
        super(context);
        this.blockName = blockName;
        this.market = market;
        // Runs after the fields are set, because the title text and the more-button route read
        // blockName and market.
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.block_layout;
    }

    private void initViews(){
        CommonLabelTitleView1 titleView1 = (CommonLabelTitleView1) findViewById(R.id.title_layout);
        titleView = titleView1.getTitleTv();
        ImageView moreIv = titleView1.getLoadMoreIv();

        titleView.setText(blockName);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleOrder();
            }
        });

        moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketRouter.openMarketQuery(market,blockName);
            }
        });



        adapter = new BlockItemAdapter(mContext);
        adapter.setSortTypes(sortTypes);
        GridView gridView = (GridView) findViewById(R.id.grid_view);
        gridView.setFocusable(false);
        gridView.setFocusableInTouchMode(false);
        gridView.setAdapter(adapter);

        // Shows the arrow for the initial ascending state before any tap.
        updateOrderIcon();
    }
    /**
     * synchronized keeps the flip, the icon change and the request together. Each tap reverses the
     * direction; for example true becomes false, and the next query sends sort byte 0.
     */
    private synchronized void toggleOrder(){
        ascending = !ascending;
        updateOrderIcon();
        requestData();
    }
    private void updateOrderIcon(){
        String resName = ascending ? "marketListDownOrderIcon" : "marketListUpOrderIcon";
        int resId = SkinManager.getResourceId(resName);
        // Puts the icon on the right of the title and clears the other three compound drawables.
        titleView.setCompoundDrawablesWithIntrinsicBounds(0,0,resId,0);
    }

    @Override
    public void skinChanged(){
        // Icon resource ids depend on the current skin, so they are looked up again; the adapter
        // refresh reruns refreshView on every visible cell.
        updateOrderIcon();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        requestData();
    }

    @Override
    public void timerTask() {
        requestData();
    }

    private void requestData(){
        ArrayList<CodeInfo> codes = new ArrayList<>();
        // The code list holds a single entry: an empty code paired with this widget's market.
        codes.add(new CodeInfo("",market));
        byte sortDir = ascending ? (byte)1 : (byte)0;
        requestId = QuoteRequests.querySortBlock(market,(short) 0, (short) 0x6,10057,sortDir,fieldIds,codes, new IQuoteResponse<List<MarketDetailStockInfo>>() {
            @Override
            public void onResponse(QuoteResult<List<MarketDetailStockInfo>> result) {
                // Errors, null data and empty lists leave the current grid untouched, so a failed
                // refresh keeps the last rows on screen.
                if (result.getErrorNo() != 0 || result.getData() == null || result.getData().size() == 0)
                    return;
                // Rows are built on the callback thread; only the adapter swap is posted through
                // View.post to the UI thread.
                final List<SubListRow> rows = new SubListRowBuilder().buildRows(result.getData(),sortTypes);
                post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setItems(rows);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });

    }

    /**
     * Binds SubListRow items into block_layout_item cells; setSortTypes must be called before the
     * grid draws, because getView indexes sortTypes.
     */
    private class BlockItemAdapter extends BaseListAdapter{

        private List<Byte> sortTypes;

        public BlockItemAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a cell only when the grid has no recycled view to pass in.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.block_layout_item,parent,false);
            }
            SubListRow itemData = (SubListRow) getItem(position);
            // A null item leaves a recycled cell as it was, including its old tag and texts.
            if(itemData != null){
                TextView stockName = (TextView) convertView.findViewById(R.id.block_name);
                TextView price = (TextView) convertView.findViewById(R.id.block_precent);
                TextView updown = (TextView) convertView.findViewById(R.id.rise_fall_name);


                bindColumn(stockName,itemData.getCell(sortTypes.get(0)),false);
                bindColumn(price,itemData.getCell(sortTypes.get(1)),true);
                bindColumn(updown,itemData.getCell(sortTypes.get(2)),false);

                // The tag and listener are set on every bind, so a recycled cell always opens the
                // row it currently shows.
                convertView.setTag(itemData);
                convertView.setOnClickListener(itemClickListener);

                SkinManager.getInstance().refreshView(convertView);
            }

            return convertView;
        }

        public void setSortTypes(List<Byte> sortTypes){
            this.sortTypes = sortTypes;
        }

        /**
         * Only the percent column takes the cell's color; the other columns keep the text color
         * from the layout and skin.
         */
        private void bindColumn(TextView textView, CellValue cellValue,boolean needColor){
            textView.setText(cellValue.getText());
            if(needColor){
                textView.setTextColor(cellValue.getColor());
            }
        }
    }


}
