/*
 * Shows an intraday trend chart for one index chosen from a list, with a header of price figures,
 * a vertical strip of tabs (one per IndexItem) and counts of rising, flat and falling stocks.
 * setDatas stores the list and rebuilds the tabs. A tab click stores its position under a config
 * key, tells the listener, and calls selectIndex, which on the UI thread rebinds the tabs and
 * header, resets the chart to the chosen stock and requests its trend. currentIndex is shared by
 * every refresh path and indexes dataList, so dataList must be set before any selection, push or
 * chart click. setAutoData passes live pushes to the chart and refreshes the texts.
 */
package com.wellebex.quote.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.TrendDataModel;
import com.wellebex.quote.widget.index.IndexItem;
import com.wellebex.quote.widget.trend.FenshiView;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.List;

/**
 * 指数分时图
 */
public class IndexFenshiChartView extends LinearLayout {
    // 名称、价格、涨跌值、百分比
    private TextView nameView, priceView, valueView, percentView;
    // 下部涨、平、跌个数
    private TextView upNumberView, balanceNumberView, downNumberView;

    /**
     * Set up once in initView, then cleared and given a new stock on each selection.
     */
    private FenshiView fenshiView;

    // 当前默认选中项
    private int currentIndex = 0;
    /**
     * Items behind both the tabs and the header; tab positions and currentIndex index into it.
     */
    private List<IndexItem> dataList;

    /**
     * May be null; every call through it is guarded.
     */
    private OnIndexTrendViewAction actionListener;

    public IndexFenshiChartView(Context context) {
        super(context);
        initView();
    }

    public IndexFenshiChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IndexFenshiChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 底部指数Tab的选择事件
     */
    private interface OnCodeSelectListener {
        /**
         * Called by a tab Holder with the position it was built for.
         */
        void OnCodeSelected(int position);
    }

    /**
     * itemView, itemNameView and itemPercentView are written by each Holder constructor, so they
     * hold only the views of the most recently constructed Holder.
     */
    private LinearLayout tabLayout;
    private View itemView;
    private TextView itemNameView;
    private TextView itemPercentView;
    private LinearLayout indexContainer;
    private LinearLayout riseDownContainer;

    /**
     * Called by all three constructors; inflates the layout into this view and caches the child
     * views used by the refresh methods.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.common_index_fenshi_chart_view, this);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundResource(android.R.color.transparent);


        indexContainer = (LinearLayout) findViewById(R.id.index_fenshi_container);
        riseDownContainer = (LinearLayout) findViewById(R.id.rise_down_container);


        nameView = findViewById(R.id.zhi_shu_name);
        priceView = findViewById(R.id.zhi_shu_price);
        valueView = findViewById(R.id.zhi_shu_value);
        percentView = findViewById(R.id.zhi_shu_percent);
        findViewById(R.id.zhi_shu_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null)
                    actionListener.onCloseClick(view);
            }
        });

        fenshiView = findViewById(R.id.fenshi_view);
        fenshiView.setShowSkin(true);
        fenshiView.setShowPreClosePriceLine(true);   // 显示昨收线
        // A Handler built with no arguments binds to the constructing thread's Looper, normally
        // the UI thread.
        fenshiView.setMsgHandler(new Handler());
        fenshiView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the selected item, so dataList must already be set when the chart is
                // clicked.
                Stock stock = new Stock(dataList.get(currentIndex).stock);
                if (actionListener != null)
                    actionListener.forwardIndexDetail(stock);
            }
        });

        tabLayout = findViewById(R.id.index_tab_layout);

        upNumberView = findViewById(R.id.up_number);
        balanceNumberView = findViewById(R.id.balance_number);
        downNumberView = findViewById(R.id.down_number);
    }


    public void setOnIndexTrendViewAction(OnIndexTrendViewAction action) {
        actionListener = action;
    }

    /**
     * 初始化数据
     */
    public void setDatas(List<IndexItem> datas) {
        // Keeps the list itself, so later changes to its items appear on the next header or tab
        // refresh; no tab is selected here and currentIndex keeps its value.
        dataList = datas;
        buildTabs();
    }

    /**
     * 创建底部指数Tab
     */
    public void buildTabs() {
        // Clearing first keeps repeated calls from stacking duplicate tabs.
        tabLayout.removeAllViews();
        OnCodeSelectListener listener = new OnCodeSelectListener() {
            @Override
            public void OnCodeSelected(int position) {
                selectIndex(position);
                ConfigManager2.getInstance().getCloudManager().put("stock_detail_bottom_select_index", position);
                if (actionListener != null) {
                    actionListener.onCodeLinkage(position);
                }
            }
        };

        // Template size of 40 dp square; each tab gets its own params with a 5 dp top margin
        // except the first, so three items get margins of 0, 5 and 5 dp.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(CommonUtils.dpToPx(40f), CommonUtils.dpToPx(40f));

        for (int i = 0; i < dataList.size(); i++) {
            // holder.getView() must be called before the next Holder is built, because it returns
            // the shared outer itemView.
            Holder holder = new Holder(getContext());
            holder.setPosition(i);
            holder.setListener(listener);
            LinearLayout.LayoutParams itemParams = new LayoutParams(layoutParams.width, layoutParams.height);
            itemParams.topMargin = i == 0 ? 0 : CommonUtils.dpToPx(5f);
            tabLayout.addView(holder.getView(), itemParams);
        }

    }

    /**
     * Wraps one tab view. The Context constructor inflates a new tab and wires its click to the
     * stored listener and position; the View constructor wraps an existing child only to rebind
     * its texts and colours.
     */
    private class Holder {
        private int position;
        private OnCodeSelectListener listener;

        public Holder(Context context) {
            itemView = inflate(context, R.layout.common_index_with_fenshi_item, null);
            itemNameView = itemView.findViewById(R.id.index_name);
            itemPercentView = itemView.findViewById(R.id.index_percent);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.OnCodeSelected(position);
                }
            });
        }

        /**
         * Leaves position and listener unset; the click listener attached when the tab was built
         * stays on the view.
         */
        public Holder(View view) {
            itemView = view;
            itemNameView = view.findViewById(R.id.index_name);
            itemPercentView = view.findViewById(R.id.index_percent);
        }

        public View getView() {
            return itemView;
        }

        public void setPosition(int p) {
            position = p;
        }

        public void setListener(OnCodeSelectListener l) {
            listener = l;
        }

        /**
         * Checked tabs use the selected background with white name and percent text; unchecked
         * tabs take background and name colour from the current skin and the percent colour from
         * the item.
         */
        public void bindItem(IndexItem item, boolean bChecked) {
            String name = "";

            // Three specific codes map to one-character labels and any other code leaves the label
            // empty; updateHeader repeats the same mapping.
            if ("1A0001".equals(item.stock.getCode())) {
                name = "沪";
            } else if ("2A01".equals(item.stock.getCode())) {
                name = "深";
            } else if ("399006".equals(item.stock.getCode())) {
                name = "创";
            }
            itemNameView.setText(name);
            itemPercentView.setText(item.percentText);
            if (bChecked) {
                itemView.setBackgroundResource(R.drawable.skin_index_tab_background_selected);
                itemNameView.setTextColor(ThemeColors.getColor(R.color.common_ffffff));
                itemPercentView.setTextColor(ThemeColors.getColor(R.color.common_ffffff));

            } else {
                if (SkinManager.getInstance().isCurrentSkin("night")) {
                    itemNameView.setTextColor(ThemeColors.getColor(R.color.skin_d3_text_main));
                    itemView.setBackgroundResource(R.drawable.skin_index_tab_background_unselect_night);
                } else {
                    itemNameView.setTextColor(ThemeColors.getColor(R.color.skin_c3_text_main));
                    itemView.setBackgroundResource(R.drawable.skin_index_tab_background_unselect_day);
                }

                itemPercentView.setTextColor(item.textColor);
            }
        }
    }

    /**
     * 点击底部选中，这个index，必须边界控制
     */
    public void selectIndex(int index) {
        // Only the assignment runs at once and the rest is posted. The index must be within
        // dataList. Calling selectIndex(1) and then selectIndex(2) before the first runnable runs
        // makes both runnables read 2 and request item 2 twice.
        currentIndex = index;

        post(new Runnable() {
            @Override
            public void run() {
                //刷新底部Tab布局
                updateTabItems();

                //刷新头部布局
                updateHeader();

                Stock stock = new Stock(dataList.get(currentIndex).stock);
                // Gives the chart a reference for the pre-close line enabled in initView.
                stock.setPrevClosePrice(dataList.get(currentIndex).prevClosePrice);
                // Clearing before setting the new stock stops the previous stock's trend from
                // showing under the new header.
                fenshiView.clearAll();
                fenshiView.setStock(stock);

                //请求服务器数据
                requestTrend(stock);
            }
        });
    }

    private void updateTabItems() {
        // Child i is bound to dataList item i, so the tabs must have been built from the current
        // list.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            Holder holder = new Holder(tabLayout.getChildAt(i));
            holder.bindItem(dataList.get(i), i == currentIndex);
        }
    }

    /**
     * A non-zero errorNo drops the response with no callback; trend data is applied through post
     * so the chart is only touched on the UI thread.
     */
    private void requestTrend(Stock stock) {
        QuoteManager.getDataCenter().sendTrend(stock, new IQuoteResponse<TrendDataModel>() {
            @Override
            public void onResponse(QuoteResult<TrendDataModel> response) {
                if(response.getErrorNo() != 0) {
                    return;
                }

                final TrendDataModel trendData = response.getData();
                post(new Runnable() {
                    @Override
                    public void run() {
                        fenshiView.setTrendData(trendData);
                        fenshiView.refresh();
                    }
                });
            }
        });
    }

    public void setAutoData(List<QuotePushDataModel> datas) {
        // Looks up the selected item's stock in the pushed list; only a match (index not -1)
        // reaches the chart, and pushes for other indices are ignored here.
        int i = datas.indexOf(dataList.get(currentIndex).stock);
        if (i != -1) {
            QuotePushDataModel data = datas.get(i);
            fenshiView.setAutoData(data);
        }

        // Runs even without a match, so header and tabs still show any updated item fields.
        post(new Runnable() {
            @Override
            public void run() {
                updateHeader();
                updateTabItems();
            }
        });
    }

    private void updateHeader() {
        String name = "";
        String code = dataList.get(currentIndex).stock.getCode();

        if ("1A0001".equals(code)) {
            name = "沪";
        } else if ("2A01".equals(code)) {
            name = "深";
        } else if ("399006".equals(code)) {
            name = "创";
        }

        nameView.setText(name);
        priceView.setText(dataList.get(currentIndex).priceText);
        valueView.setText(dataList.get(currentIndex).valueText);
        percentView.setText(dataList.get(currentIndex).percentText);
        priceView.setTextColor(dataList.get(currentIndex).textColor);
        valueView.setTextColor(dataList.get(currentIndex).textColor);
        percentView.setTextColor(dataList.get(currentIndex).textColor);

        // Placeholders appear only when all three counts are zero or less (0, 0, 0 gives three
        // "--"); if any count is positive, all three numbers are shown, zeros included, e.g. 12,
        // 0, 3.
        if (dataList.get(currentIndex).upCount <=0 && dataList.get(currentIndex).downCount <=0 && dataList.get(currentIndex).balanceCount <=0) {
            upNumberView.setText("--");
            downNumberView.setText("--");
            balanceNumberView.setText("--");
        } else {
            upNumberView.setText(String.valueOf(dataList.get(currentIndex).upCount));
            downNumberView.setText(String.valueOf(dataList.get(currentIndex).downCount));
            balanceNumberView.setText(String.valueOf(dataList.get(currentIndex).balanceCount));
        }

    }

    /**
     * Rebinds the tabs first, then sets container backgrounds and the name colour for night or day
     * depending on whether the current skin name equals "night".
     */
    public void applySkin() {
        updateTabItems();
        if(SkinManager.getInstance().getCurrentSkin().equals("night")){
            if(indexContainer != null){
                indexContainer.setBackgroundResource(R.color.skin_c8_d8_night);
            }
            if(riseDownContainer != null){
                riseDownContainer.setBackgroundResource(R.color.skin_c10_d10_night);
            }

            if(nameView != null){
                nameView.setTextColor(getResources().getColor(R.color.skin_c3_d3_night));
            }

        }else {
            if(indexContainer != null){
                indexContainer.setBackgroundResource(R.color.skin_c8_d8_day);
            }
            if(riseDownContainer != null){
                riseDownContainer.setBackgroundResource(R.color.skin_c10_d10_day);
            }
            if(nameView != null){
                nameView.setTextColor(getResources().getColor(R.color.skin_c3_d3_day));
            }
        }

    }

    /**
     * Callbacks for the host: chart click opens the selected index, close button, and tab change
     * with the new position.
     */
    public interface OnIndexTrendViewAction {
        void forwardIndexDetail(Stock stock);

        void onCloseClick(View view);

        // 指数切换联动
        void onCodeLinkage(int selectIndex);
    }
}
