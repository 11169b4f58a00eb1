/*
 * Shows an options chain as three vertically linked lists: call quotes on the left (buyRecycler),
 * strike prices in the middle (priceRecycler) and put quotes on the right (sellRecycler), each
 * with one row per strike taken from the current LadderQuoteData. The call and put columns sit in
 * two horizontal scroll views that mirror each other, so dragging one side reveals matching
 * columns on the other. Scrolling any list vertically scrolls the other two by the same amount.
 * Callers hand in data through setOptionChain, updateItem or refreshAdapters.
 * updateAtTheMoneyStrike picks the strike nearest the underlying price, and the row backgrounds
 * are coloured from it. setTitles should run before the first layout so the title rows match the
 * cell order.
 */
package com.wellebex.quote.view.option2.ladder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.StockMarkerLabels;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.QuoteAlgorithm;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.view.option2.LadderItem;
import com.wellebex.quote.view.option2.OptionQuote;
import com.wellebex.widget.HSHorizontalScrollView;
import com.wellebex.winner.skin_module.SkinManager;

import java.text.DecimalFormat;

/**
 * 合约行情列表
 */

public class LadderQuoteWidget extends LinearLayout {
    /**
     * Title rows for the two quote sides; setTitles fills the put side in the given order and the
     * call side in reverse, matching how the adapters place their cells.
     */
    private LinearLayout buyTitleLayout;
    private LinearLayout sellTitleLayout;

    /**
     * Horizontal scroll container of the call side; its offset is mirrored onto sellScroll and
     * back.
     */
    private HSHorizontalScrollView buyScroll;
    private RecyclerView buyRecycler;

    private HSHorizontalScrollView sellScroll;
    private RecyclerView sellRecycler;

    /**
     * Middle column of strike prices; it has no horizontal scroll and only follows vertical
     * scrolling.
     */
    private RecyclerView priceRecycler;
    /**
     * Data shared by all three adapters; its items list decides row order and the call and put
     * maps supply each row's quote. It stays null until setOptionChain or clear runs, and the
     * adapters report zero rows until then.
     */
    private LadderQuoteData optionChain;
    private String[] titles;

    /**
     * True until the first layout in which the call scroll view has a width, when the call side is
     * scrolled to its right end once.
     */
    private boolean initialScrollPending = true;

    /**
     * Underlying price used in the last at-the-money calculation; while the latest price equals
     * it, updateAtTheMoneyStrike skips the search.
     */
    private float lastUnderlyingPrice = 0.0f; //标的现价
    /**
     * Strike closest to the underlying price; 0 means not yet known, and every quote row then gets
     * the at-the-money background.
     */
    private float atTheMoneyStrike = 0.0f;

    /**
     * A fifth of the screen width; every title, quote cell and strike cell is this wide. With a
     * 1000 px screen each column is 200 px.
     */
    private int columnWidth;

    /**
     * Optional receiver for row taps; when it is null, taps do nothing.
     */
    private OnTQuotationItemClickListener itemClickListener;

    public LadderQuoteWidget(Context context) {
        super(context);
        initView(context);

    }

    public LadderQuoteWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the layout, looks up the three lists and two scroll views, and wires the scroll
     * listeners before the adapters are attached. Both constructors call it, so any view added to
     * the layout must be looked up here.
     */
    void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(context, R.layout.ladder_quotation_widget, this);
        //一个单元的宽度,5个单元格显示在屏幕中
        columnWidth = CommonUtils.getScreenWidth() / 5;

        buyTitleLayout = (LinearLayout) findViewById(R.id.buy_title_layout);
        buyScroll = (HSHorizontalScrollView) findViewById(R.id.buy_scroll);
        buyRecycler = (RecyclerView) findViewById(R.id.buy_recycler);
        buyRecycler.setLayoutManager(new LinearLayoutManager(context));
        ((DefaultItemAnimator) buyRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        priceRecycler = (RecyclerView) findViewById(R.id.price_recycler);
        priceRecycler.setLayoutManager(new LinearLayoutManager(context));

        sellTitleLayout = (LinearLayout) findViewById(R.id.sell_title_layout);
        sellScroll = (HSHorizontalScrollView) findViewById(R.id.sell_scroll);
        sellRecycler = (RecyclerView) findViewById(R.id.sell_recycler);
        sellRecycler.setLayoutManager(new LinearLayoutManager(context));
        ((DefaultItemAnimator) sellRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        // Mirrors horizontal scrolling: the other side is scrolled to content width minus this
        // offset minus two columns, which treats each side's visible window as two columns wide.
        // With 200 px columns and 1600 px of content, a call offset of 1200 (its right end) puts
        // the put side at 1600 - 1200 - 400 = 0, its left end.
        HSHorizontalScrollView.HSOnScrollChangeListener hsOnScrollChangeListener = new HSHorizontalScrollView.HSOnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Views are matched by id, so the two scroll views need distinct ids in the
                // layout.
                if ((v.getId() == buyScroll.getId())) {
                    sellScroll.scrollTo((sellScroll.getChildAt(0).getWidth() - scrollX) - (columnWidth * 2), scrollY);
                } else if ((v.getId() == sellScroll.getId())) {
                    buyScroll.scrollTo((buyScroll.getChildAt(0).getWidth() - scrollX) - (columnWidth * 2), scrollY);
                }
            }
        };

        // Keeps the three lists vertically aligned by passing each dx and dy to the other two
        // lists.
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a list the user is moving (not idle) forwards its scroll. The lists moved
                // here by scrollBy stay idle, so their own onScrolled calls do not send the offset
                // back again.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    for (RecyclerView rv : new RecyclerView[]{buyRecycler, priceRecycler, sellRecycler}) {
                        // Again, the lists are told apart by id, so each list needs its own id.
                        if (rv.getId() != recyclerView.getId()) {
                            rv.scrollBy(dx, dy);
                        }
                    }
                }
            }
        };

        // The one listener is shared by all three lists, so a drag on any of them moves the other
        // two.
        buyRecycler.addOnScrollListener(onScrollListener);
        priceRecycler.addOnScrollListener(onScrollListener);
        sellRecycler.addOnScrollListener(onScrollListener);

        buyScroll.setOnScrollChangeListener(hsOnScrollChangeListener);
        sellScroll.setOnScrollChangeListener(hsOnScrollChangeListener);

        // Each adapter reads the shared optionChain field when it binds, so swapping the data
        // object needs only a notify and no new adapter.
        SellAdapter sellAdapter = new SellAdapter();
        sellRecycler.setAdapter(sellAdapter);

        BuyAdapter buyAdapter = new BuyAdapter();
        buyRecycler.setAdapter(buyAdapter);

        StrikeAdapter strikeAdapter = new StrikeAdapter();
        priceRecycler.setAdapter(strikeAdapter);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        //需要等待界面可见时，才能滚动到购买栏最右侧
        if (initialScrollPending) {
            // Before the view has been measured the width is 0 and the scroll would land in the
            // wrong place, so the attempt is repeated on each layout until the width is known. On
            // the call side the columns nearest the strike column are at the right end of the row.
            if (buyScroll.getWidth() > 0) {
                // Scrolling to content width minus visible width shows the right edge of the call
                // row.
                buyScroll.scrollTo(buyScroll.getChildAt(0).getWidth() - buyScroll.getWidth(), 0);
                initialScrollPending = false;
            }
        }
    }

    public void setOnItemClickListener(OnTQuotationItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    /**
     * 刷新数据
     */
    public void refreshAdapters() {
        // Redraws every row from the current optionChain without recomputing the at-the-money
        // strike. Use it after the held data has changed in place.
        sellRecycler.getAdapter().notifyDataSetChanged();
        buyRecycler.getAdapter().notifyDataSetChanged();
        priceRecycler.getAdapter().notifyDataSetChanged();
    }

    /**
     * Replaces the whole chain; optionChain must not be null, because updateAtTheMoneyStrike reads
     * its items straight away.
     */
    public void setOptionChain(LadderQuoteData optionChain) {
        this.optionChain = optionChain;
        // The at-the-money strike has to be updated before the lists are notified, because the row
        // backgrounds read it while binding.
        updateAtTheMoneyStrike();

        sellRecycler.getAdapter().notifyDataSetChanged();
        buyRecycler.getAdapter().notifyDataSetChanged();
        priceRecycler.getAdapter().notifyDataSetChanged();

    }

    /**
     * 单项更新
     */

    public void updateItem(LadderQuoteData optionChain, char optionType, int index) {
        // optionType picks what changed: 'C' redraws one call row, 'P' redraws one put row, and
        // any other value is treated as an underlying price change. index is a row position in the
        // items list.
        this.optionChain = optionChain;
        if (optionType == 'C') {
            buyRecycler.getAdapter().notifyItemChanged(index);
        } else if (optionType == 'P') {
            sellRecycler.getAdapter().notifyItemChanged(index);
        } else {
            // A new underlying price can move the at-the-money strike, which changes the
            // backgrounds of every quote row, so both quote lists are redrawn only when the strike
            // actually moved. The strike column is left alone because its background never
            // changes.
            if (updateAtTheMoneyStrike()) {
                buyRecycler.getAdapter().notifyDataSetChanged();
                sellRecycler.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * 清除数据
     */
    public void clear() {
        // An empty data object keeps the adapters working; with its items missing or empty they
        // report zero rows.
        this.optionChain = new LadderQuoteData();
        atTheMoneyStrike = 0.0f;
        // Setting this back to 0 makes the next chain go through the nearest-strike search again,
        // even if its price equals the old one.
        lastUnderlyingPrice = 0.0f;

        sellRecycler.getAdapter().notifyDataSetChanged();
        buyRecycler.getAdapter().notifyDataSetChanged();
        priceRecycler.getAdapter().notifyDataSetChanged();

    }

    /**
     * Makes one TextView per title for each side, all one column wide so the titles line up with
     * the cells below them.
     */
    public void setTitles(String[] titles) {
        this.titles = titles;
        //标题宽度与单元格一致
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(columnWidth, ViewGroup.LayoutParams.MATCH_PARENT);

        for (String title : titles) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(title);
            textView.setTextSize(12);
            textView.setTag(R.id.skin_tag_id, "skin:skin_tc_999999_5e616c:textColor");
            sellTitleLayout.addView(textView, layoutParams);
        }

        //需要反向添加
        for (int i = titles.length - 1; i >= 0; i--) {
            // The call side is filled from the last title to the first because its cells run in
            // reverse: the latest price sits in cell 7, next to the strike column.
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(titles[i]);
            textView.setTextSize(12);
            textView.setTag(R.id.skin_tag_id, "skin:skin_tc_999999_5e616c:textColor");
            buyTitleLayout.addView(textView, layoutParams);
        }

        // 应用皮肤
        SkinManager.getInstance().refreshView(buyTitleLayout);
        // Applies the skin tag set on each title view, so the text colour follows the current
        // theme.
        SkinManager.getInstance().refreshView(sellTitleLayout);
    }

    /**
     * 找到最接近现价的行权价格用来区分虚值和实值，同时标记平值
     * 并更新颜色
     * return true代表颜色有变化
     */
    private boolean updateAtTheMoneyStrike() {
        // With no strikes there is nothing to mark, and the current strike stays as it is.
        if (optionChain.getItems() == null || optionChain.getItems().size() <= 0) {
            return false;
        }

        // A zero underlying price is treated as no quote yet, and the previous strike is kept.
        if (Math.abs(optionChain.getLatestPrice() - 0.0f) < 1e-6) {
            return false;
        }

        // 标的物现价没有变化，也不更新
        if (Math.abs(optionChain.getLatestPrice() - lastUnderlyingPrice) < 1e-6) {
            return false;
        }
        // The price is recorded before the search, so a repeat call with the same price returns
        // false at once.
        lastUnderlyingPrice = optionChain.getLatestPrice();
        float result;

        // With a single strike, that strike is at the money whatever the price.
        if (optionChain.getItems().size() == 1) {
            result = optionChain.getItems().get(0).getStrikePrice();
        } else {
            // Walks the strikes in list order and stops at the first one that is further from the
            // price than the best so far. This gives the nearest strike when items are sorted by
            // strike. Example: strikes 2.5, 2.6, 2.7, 2.8 and price 2.64 give distances 0.14,
            // 0.04, 0.06, so the walk stops at 2.7 and returns 2.6.
            float sub = optionChain.getLatestPrice();
            float closestStrikePrice = optionChain.getItems().get(0).getStrikePrice();
            float diff = Math.abs(closestStrikePrice - sub);
            for (int i = 1; i < optionChain.getItems().size(); i++) {
                LadderItem item = optionChain.getItems().get(i);
                float diff2 = Math.abs(item.getStrikePrice() - sub);
                // Using <= lets a later strike replace an equally distant earlier one.
                if (diff2 <= diff) {
                    diff = diff2;
                    closestStrikePrice = item.getStrikePrice();
                } else {
                    // Once the distance grows, later strikes in a sorted list can only be further
                    // away, so the loop stops early.
                    break;
                }
            }
            result = closestStrikePrice;
        }

        // Returns true only when the strike moved by more than 1e-6, and callers use that to
        // decide whether to redraw whole lists.
        if (Math.abs(result - atTheMoneyStrike) > 1e-6) {
            atTheMoneyStrike = result;
            return true;
        }
        return false;
    }

    /**
     * Binds call quotes. The cells run from amount in cell 0 to latest price in cell 7, so the
     * most watched values sit next to the strike column.
     */
    class BuyAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((OptionInfoViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup group, int viewType) {
            return createHolder(group, viewType);
        }

        @NonNull
        public OptionInfoViewHolder createHolder(@NonNull ViewGroup group, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.ladder_quotation_widget_item_view_holder,
                    group, false);
            OptionInfoViewHolder viewHolder = new OptionInfoViewHolder(view);
            return viewHolder;
        }

        public void bindHolder(OptionInfoViewHolder holder, int position) {
            // Rows are positioned by the shared items list, but getItemCount uses the call map
            // size, so the two must hold the same number of entries.
            LadderItem ladderItem = optionChain.getItems().get(position);
            // The call map is keyed by each strike item's toString; every item needs a matching
            // entry, or quote is null and the calls below fail.
            OptionQuote quote = optionChain.getCallMap().get(ladderItem.toString());

            //格式化工具
            DecimalFormat df = QuoteManager.getTool().getDecimalFormat(quote.getCodeInfo());

            //各个单元格颜色
            int color = StockMarkerLabels.getChangeColorRes(quote.getLatestPrice(), quote.getPreSettle());
            // 最新价

            if (CommonUtils.isNearZero(quote.getLatestPrice())) {
                // A latest price near zero counts as no trade and shows the no-data text.
                holder.priceCells[7].setText(R.string.no_data);
            } else {
                holder.priceCells[7].setText(df.format(quote.getLatestPrice()));
            }
            // Latest price, change and change percent share one colour, from comparing the latest
            // price with the previous settlement.
            holder.priceCells[7].setTextColor(color);
            // 涨跌
            if (CommonUtils.isNearZero(quote.getLatestPrice()) || CommonUtils.isNearZero(quote.getPreSettle())) {
                holder.priceCells[6].setText(R.string.no_data);
            } else {
                // Only a positive change gets a '+' prefix; a negative one already has its minus
                // sign from the formatter, and zero prints unsigned.
                if (quote.getLatestPrice() - quote.getPreSettle() > 0) {
                    String str = "+" + df.format(quote.getLatestPrice() - quote.getPreSettle());
                    holder.priceCells[6].setText(str);

                } else {
                    holder.priceCells[6].setText(df.format(quote.getLatestPrice() - quote.getPreSettle()));
                }

            }
            holder.priceCells[6].setTextColor(color);

            //涨跌幅
            if (CommonUtils.isNearZero(quote.getLatestPrice()) || CommonUtils.isNearZero(quote.getPreSettle())) {
                holder.priceCells[5].setText(R.string.no_data);
            } else {
                String zhangdiefu = QuoteAlgorithm.getZhangdiefu(quote.getLatestPrice(), quote.getPreSettle(), true);
                holder.priceCells[5].setText(zhangdiefu);
            }
            holder.priceCells[5].setTextColor(color);
            //最高
            if (CommonUtils.isNearZero(quote.getHighPrice()) || CommonUtils.isNearZero(quote.getPreSettle())) {
                holder.priceCells[4].setText(R.string.no_data);
            } else {
                holder.priceCells[4].setText(df.format(quote.getHighPrice()));
            }
            // High and low are each coloured against the previous settlement on their own, so a
            // day's high can have a different colour from the latest price.
            holder.priceCells[4].setTextColor(StockMarkerLabels.getChangeColorRes(quote.getHighPrice(), quote.getPreSettle()));

            //成交量
            if (quote.getVolume() <= 0) {
                // Volume, position and amount show no-data when they are zero or less, and they
                // use the neutral skin colour.
                holder.priceCells[3].setText(R.string.no_data);
            } else {
                holder.priceCells[3].setText(String.valueOf(quote.getVolume()));
            }


            holder.priceCells[3].setTextColor(SkinManager.getColor("marketListViewColorNormal"));

            // 最低
            if (CommonUtils.isNearZero(quote.getLowPrice()) || CommonUtils.isNearZero(quote.getPreSettle())) {
                holder.priceCells[2].setText(R.string.no_data);
            } else {
                holder.priceCells[2].setText(df.format(quote.getLowPrice()));
            }
            holder.priceCells[2].setTextColor(StockMarkerLabels.getChangeColorRes(quote.getLowPrice(), quote.getPreSettle()));

            // 持仓
            if (quote.getPosition() <= 0) {
                holder.priceCells[1].setText(R.string.no_data);
            } else {
                holder.priceCells[1].setText(String.valueOf(quote.getPosition()));
            }

            holder.priceCells[1].setTextColor(SkinManager.getColor("marketListViewColorNormal"));

            if (quote.getAmount() <= 0) {
                holder.priceCells[0].setText(R.string.no_data);
            } else {
                // Amount is formatted with two as the digit argument to CommonUtils.formatNumber,
                // unlike volume and position, which print as plain integers.
                holder.priceCells[0].setText(CommonUtils.formatNumber(String.valueOf(quote.getAmount()), 2));
            }
            holder.priceCells[0].setTextColor(SkinManager.getColor("marketListViewColorNormal"));

            //item点击事件
            holder.itemView.setOnClickListener(new OnClickListener() {
                // The listener is set again on every bind, so a recycled row always reports the
                // quote it currently shows. The Stock passed on carries the contract code, name,
                // latest price and previous settlement.
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        Stock stock = new Stock(quote.getCodeInfo());
                        stock.setStockName(quote.getName());
                        stock.setNewPrice(quote.getLatestPrice());
                        stock.setPrevSettlementPrice(quote.getPreSettle());

                        itemClickListener.OnItemClick(stock);
                    }
                }
            });

            //背景色
            if (atTheMoneyStrike > 0.0f) {
                // For calls, the row whose strike matches the at-the-money strike within 1e-6 gets
                // the at-the-money background, strikes above it are out of the money, and strikes
                // below are in the money.
                if (Math.abs(atTheMoneyStrike - ladderItem.getStrikePrice()) < 1e-6) {
                    holder.itemView.setBackgroundResource(SkinManager.getResourceId("atTheMoneyOptionBg"));
                } else if (ladderItem.getStrikePrice() - atTheMoneyStrike > 0.0f) {
                    holder.itemView.setBackgroundResource(SkinManager.getResourceId("outOfMoneyOptionBg"));
                } else {
                    holder.itemView.setBackgroundResource(SkinManager.getResourceId("inTheMoneyOptionBg"));
                }
            } else { //数据请求回来前都设置为平值
                // Until a strike has been computed, every row uses the at-the-money background.
                holder.itemView.setBackgroundResource(SkinManager.getResourceId("atTheMoneyOptionBg"));
            }

        }

        @Override
        public int getItemCount() {
            // Row count comes from the call map and is zero while there is no chain.
            return optionChain != null && optionChain.getCallMap() != null ? optionChain.getCallMap().size() :
                    0;
        }
    }

    /**
     * Binds put quotes with the same rules as BuyAdapter, but the cells run in forward order
     * (latest price in cell 0) and the money sides are swapped.
     */
    class SellAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindHolder((OptionInfoViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup group, int viewType) {
            return createHolder(group, viewType);
        }

        @NonNull
        public OptionInfoViewHolder createHolder(@NonNull ViewGroup group, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.ladder_quotation_widget_item_view_holder,
                    group, false);
            OptionInfoViewHolder viewHolder = new OptionInfoViewHolder(view);
            return viewHolder;
        }

        public void bindHolder(@NonNull OptionInfoViewHolder holder, int position) {
            // As on the call side, the put map must have an entry keyed by each item's toString,
            // and the map size must match the items list.
            LadderItem ladderItem = optionChain.getItems().get(position);
            OptionQuote quote = optionChain.getPutMap().get(ladderItem.toString());
            //格式化工具
            DecimalFormat df = QuoteManager.getTool().getDecimalFormat(quote.getCodeInfo());

            //各个单元格颜色
            int color = StockMarkerLabels.getChangeColorRes(quote.getLatestPrice(), quote.getPreSettle());
            // 最新价

            if (CommonUtils.isNearZero(quote.getLatestPrice())) {
                // Cell 0 holds the latest price here, so on the put side it sits next to the
                // strike column.
                holder.priceCells[0].setText(R.string.no_data);
            } else {
                holder.priceCells[0].setText(df.format(quote.getLatestPrice()));
            }
            holder.priceCells[0].setTextColor(color);
            // 涨跌
            if (CommonUtils.isNearZero(quote.getLatestPrice()) || CommonUtils.isNearZero(quote.getPreSettle())) {
                holder.priceCells[1].setText(R.string.no_data);
            } else {
                if (quote.getLatestPrice() - quote.getPreSettle() > 0) {
                    String str = "+" + df.format(quote.getLatestPrice() - quote.getPreSettle());
                    holder.priceCells[1].setText(str);

                } else {
                    holder.priceCells[1].setText(df.format(quote.getLatestPrice() - quote.getPreSettle()));
                }

            }
            holder.priceCells[1].setTextColor(color);

            //涨跌幅
            if (CommonUtils.isNearZero(quote.getLatestPrice()) || CommonUtils.isNearZero(quote.getPreSettle())) {
                holder.priceCells[2].setText(R.string.no_data);
            } else {
                String zhangdiefu = QuoteAlgorithm.getZhangdiefu(quote.getLatestPrice(), quote.getPreSettle(), true);
                holder.priceCells[2].setText(zhangdiefu);
            }
            holder.priceCells[2].setTextColor(color);
            //最高
            if (CommonUtils.isNearZero(quote.getHighPrice()) || CommonUtils.isNearZero(quote.getPreSettle())) {
                holder.priceCells[3].setText(R.string.no_data);
            } else {
                holder.priceCells[3].setText(df.format(quote.getHighPrice()));
            }
            holder.priceCells[3].setTextColor(StockMarkerLabels.getChangeColorRes(quote.getHighPrice(), quote.getPreSettle()));

            //成交量
            if (quote.getVolume() <= 0) {
                holder.priceCells[4].setText(R.string.no_data);
            } else {
                holder.priceCells[4].setText(String.valueOf(quote.getVolume()));
            }

            holder.priceCells[4].setTextColor(SkinManager.getColor("marketListViewColorNormal"));

            // 最低
            if (CommonUtils.isNearZero(quote.getLowPrice()) || CommonUtils.isNearZero(quote.getPreSettle())) {
                holder.priceCells[5].setText(R.string.no_data);
            } else {
                holder.priceCells[5].setText(df.format(quote.getLowPrice()));
            }
            holder.priceCells[5].setTextColor(StockMarkerLabels.getChangeColorRes(quote.getLowPrice(), quote.getPreSettle()));

            // 持仓
            if (quote.getPosition() <= 0) {
                holder.priceCells[6].setText(R.string.no_data);
            } else {
                holder.priceCells[6].setText(String.valueOf(quote.getPosition()));
            }

            holder.priceCells[6].setTextColor(SkinManager.getColor("marketListViewColorNormal"));

            if (quote.getAmount() <= 0) {
                holder.priceCells[7].setText(R.string.no_data);
            } else {
                holder.priceCells[7].setText(CommonUtils.formatNumber(String.valueOf(quote.getAmount()), 2));
            }
            holder.priceCells[7].setTextColor(SkinManager.getColor("marketListViewColorNormal"));

            //item点击事件
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        Stock stock = new Stock(quote.getCodeInfo());
                        stock.setStockName(quote.getName());
                        stock.setNewPrice(quote.getLatestPrice());
                        stock.setPrevSettlementPrice(quote.getPreSettle());

                        itemClickListener.OnItemClick(stock);
                    }
                }
            });

            //背景色
            if (atTheMoneyStrike > 0.0f) {
                if (Math.abs(atTheMoneyStrike - ladderItem.getStrikePrice()) < 1e-6) {
                    holder.itemView.setBackgroundResource(SkinManager.getResourceId("atTheMoneyOptionBg"));
                } else if (ladderItem.getStrikePrice() - atTheMoneyStrike < 0.0f) {
                    // For puts a strike below the at-the-money strike is out of the money and one
                    // above is in the money, the opposite of the call side.
                    holder.itemView.setBackgroundResource(SkinManager.getResourceId("outOfMoneyOptionBg"));
                } else {
                    holder.itemView.setBackgroundResource(SkinManager.getResourceId("inTheMoneyOptionBg"));
                }
            } else { //数据请求回来前都设置为平值
                holder.itemView.setBackgroundResource(SkinManager.getResourceId("atTheMoneyOptionBg"));
            }


        }

        @Override
        public int getItemCount() {
            // Row count comes from the put map size.
            return optionChain != null && optionChain.getPutMap() != null ? optionChain.getPutMap().size() : 0;
        }
    }

    /**
     * 行权价格适配器
     */
    class StrikeAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            bindHolder((TextViewHolder) viewHolder, i);

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        @NonNull
        public TextViewHolder createHolder(@NonNull ViewGroup viewGroup, int i) {
            TextView textView = new TextView(getContext());
            // Strike cells are one column wide, so the middle column matches the width the
            // mirroring formula allows for it.
            textView.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Sets a minimum height of 44 dp for each strike cell.
            textView.setMinHeight(CommonUtils.dpToPx(44.0F));
            textView.setGravity(Gravity.CENTER);

            TextViewHolder textViewHolder = new TextViewHolder(textView);
            return textViewHolder;
        }

        public void bindHolder(@NonNull TextViewHolder holder, int position) {
            holder.textView.setText(optionChain.getItems().get(position).toString());
            holder.textView.setTextColor(SkinManager.getColor("marketListViewColorNormal"));

            // The strike column always uses the at-the-money background and ignores
            // atTheMoneyStrike, so it never needs a redraw when the strike moves.
            holder.textView.setBackgroundResource(SkinManager.getResourceId("atTheMoneyOptionBg"));
        }

        @Override
        public int getItemCount() {
            // Only this adapter counts rows from the items list itself.
            return optionChain != null && optionChain.getItems() != null ? optionChain.getItems().size() : 0;
        }
    }

    /**
     * Holds a bare TextView created in code as the whole row of the strike column.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }
    }


    /**
     * Holds the eight quote cells of one call or put row; the adapters decide which value goes
     * into which cell.
     */
    class OptionInfoViewHolder extends RecyclerView.ViewHolder {
        /**
         * Cell slots are filled from the layout ids tv_option_info_0 to tv_option_info_7; the
         * adapters write values by these indexes.
         */
        TextView[] priceCells = new TextView[8];
        View itemView;


        public OptionInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;

            priceCells[0] = this.itemView.findViewById(R.id.tv_option_info_0);
            priceCells[1] = this.itemView.findViewById(R.id.tv_option_info_1);
            priceCells[2] = this.itemView.findViewById(R.id.tv_option_info_2);
            priceCells[3] = this.itemView.findViewById(R.id.tv_option_info_3);
            priceCells[4] = this.itemView.findViewById(R.id.tv_option_info_4);
            priceCells[5] = this.itemView.findViewById(R.id.tv_option_info_5);
            priceCells[6] = this.itemView.findViewById(R.id.tv_option_info_6);
            priceCells[7] = this.itemView.findViewById(R.id.tv_option_info_7);

            // One shared layout object makes every cell one column wide, so a row spans eight
            // columns and lines up with the title row above.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(columnWidth, ViewGroup
                    .LayoutParams.MATCH_PARENT);
            for (TextView textView : priceCells) {
                textView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Callback for a tapped quote row; it receives a Stock built from the quote bound to that row.
     */
    interface OnTQuotationItemClickListener {
        void OnItemClick(Stock stock);
    }

}
