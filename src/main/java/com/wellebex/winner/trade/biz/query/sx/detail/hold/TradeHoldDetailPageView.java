/*
 * Holding-detail screen: a LinearLayout that inflates its layout once, shows the summary figures
 * and a scrolling list of deals, and forwards navigation and list clicks to its presenter. The
 * presenter pushes data in through showHoldView and showDealView. The view answers isAlive from
 * its window-attachment state and, on detach, asks the presenter to drop queued handler messages.
 * The list adapter shares the view's own list instance, so each update copies the new rows into
 * that list and notifies the adapter.
 */
package com.wellebex.winner.trade.biz.query.sx.detail.hold;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.widget.autofittext.AutofitTextView;
import com.wellebex.widget.nestedscrollview.HsNestedScrollView;
import com.wellebex.widget.nestedscrollview.MaxHeightRecyclerView;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.query.sx.detail.model.HoldDetailItem;
import com.wellebex.winner.trade.biz.query.sx.detail.model.HoldSummary;
import com.wellebex.winner.trade.utils.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 持仓详情
 */

public class TradeHoldDetailPageView extends LinearLayout implements TradeHoldDetailPageContract.View {

    private MaxHeightRecyclerView holdRecyclerView;

    private AutofitTextView totalProfitLoss;
    private AutofitTextView totalProfitLossPercent;

    private AutofitTextView marketValue;
    private AutofitTextView cost;
    private AutofitTextView currentAmount;
    private AutofitTextView holdAmount;
    private AutofitTextView usableAmount;

    private LinearLayout emptyView;

    /**
     * This is the same instance the adapter holds. It is refilled in place rather than replaced,
     * so the adapter sees each change.
     */
    private List<HoldDetailItem> dealList = new ArrayList<>();
    private DealAdapter dealAdapter;
    TradeHoldDetailPageContract.Presenter presenter;

    /**
     * Tracks window attachment; the presenter checks it through isAlive before it touches the
     * screen.
     */
    boolean attached = false;

    public TradeHoldDetailPageView(Context context) {
        this(context, null);
    }

    public TradeHoldDetailPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    public void setPresenter(TradeHoldDetailPageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Pending presenter responses are discarded here, so the presenter must be set before the
        // view detaches.
        presenter.removeHandler();
    }

    @Override
    public boolean isAlive() {
        return attached;
    }


    protected void initViews() {
        inflate(getContext(), R.layout.sx_hold_detail_page_view, this);
        HsNestedScrollView scrollView = (HsNestedScrollView) findViewById(R.id.scrollView);
        holdRecyclerView = (MaxHeightRecyclerView) findViewById(R.id.hold_detail_recycler_view);
        scrollView.setNestedScrollListener(new HsNestedScrollView.NestedScrollListener() {
            @Override
            public void setNestedChildHeight(int parentHeight) {
                // Caps the list at the scroll parent's height less 41dp, recomputed whenever the
                // parent reports its height.
                holdRecyclerView.setMaxHeight(parentHeight - CommonUtils.dpToPx(41.0F));
            }
        });
        totalProfitLoss = (AutofitTextView) findViewById(R.id.total_profit_loss);
        totalProfitLossPercent = (AutofitTextView) findViewById(R.id.total_profit_loss_precent);

        marketValue = (AutofitTextView) findViewById(R.id.market_value);
        cost = (AutofitTextView) findViewById(R.id.cost);
        currentAmount = (AutofitTextView) findViewById(R.id.current_amount);
        holdAmount = (AutofitTextView) findViewById(R.id.hold_amount);
        usableAmount = (AutofitTextView) findViewById(R.id.usable_amount);

        holdRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        dealAdapter = new DealAdapter(getContext(), dealList);
        holdRecyclerView.setAdapter(dealAdapter);
        holdRecyclerView.setFocusable(false);

        emptyView = (LinearLayout) findViewById(R.id.empty);
    }

    private String formatDate(String date) {
        // Turns the first eight characters into a dash-separated form, inserting dashes after the
        // fourth and sixth characters; any extra characters are dropped. Null, empty or shorter
        // input gives an empty string, which callers then show as --.
        if (!TextUtils.isEmpty(date) && date.length() >= 8) {
            StringBuffer sb = new StringBuffer();
            return sb.append(date.substring(0, 4)).append("-").append(date.substring(4, 6)).append("-")
                    .append(date.substring(6, 8)).toString();
        }
        return "";
    }


    @Override
    public void showDealView(List<HoldDetailItem> dealList, ColumnIndexBusiness dealHistory, ColumnIndexBusiness
            recentDeals) {
        // A null list leaves the screen as it is, while an empty one shows the empty view.
        if (dealList != null) {
            if (dealList.size() > 0) {
                emptyView.setVisibility(GONE);
            } else {
                emptyView.setVisibility(VISIBLE);
            }
            this.dealList.clear();
            this.dealList.addAll(dealList);
            dealAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showHoldView(HoldSummary summary) {
        if (summary != null) {
            totalProfitLoss.setText(valueOrDash(summary.getIncomeBalance()));
            // The color is chosen from the displayed text, so it must be set after the text.
            setProfitColor(totalProfitLoss, totalProfitLoss.getText().toString());

            String percent = valueOrDash(summary.getIncomeBalanceRatio());
            // The percent sign is added only to a real value, so a missing ratio shows as --
            // alone.
            if (!"--".equals(percent)) {
                percent = percent + "%";
            }
            totalProfitLossPercent.setText(percent);
            setProfitColor(totalProfitLossPercent, totalProfitLossPercent.getText().toString());

            marketValue.setText(valueOrDash(summary.getMarketValue()));
            cost.setText(valueOrDash(summary.getCostPrice()));
            currentAmount.setText(valueOrDash(summary.getCurrentAmount()));
            holdAmount.setText(valueOrDash(summary.getHoldAmount()));
            usableAmount.setText(valueOrDash(summary.getEnableAmount()));
        }
    }

    @Override
    public void forwardEntrustPage(String activityId, Intent intent) {
        // A null intent is replaced so that the router always receives one.
        if (null == intent) {
            intent = new Intent();
        }
        ActivityRouter.openTradeActivity(getContext(), activityId, intent);
    }

    @Override
    public void forwardDetail(String activityId, Intent data) {
        ActivityRouter.openTradeActivity(getContext(), activityId, data);
    }

    @Override
    public void forwardQuote(Stock stock) {
        // Clears the stored stock list before opening the quote page with the chosen stock.
        ConfigManager2.getInstance().setStockList((List) null);
        Intent intent = new Intent();
        intent.putExtra("stock_key", stock);
        ActivityNavigator.startPageWithIntent(getContext(), "", intent);
    }

    private String valueOrDash(String value) {
        // Null and empty strings both show as --.
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return "--";
    }

    private void setProfitColor(TextView textView, String value) {
        int profitColor = Color.parseColor("");
        if (value.contains("-")) {
            profitColor = Color.parseColor("");
        }
        // This check comes after the minus test because -- also contains a minus sign, so this
        // case must override it.
        if ("--".equals(value)) {
            profitColor = Color.parseColor("");
        }
        textView.setTextColor(profitColor);
    }


    private class DealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Context context;
        List<HoldDetailItem> dealList;

        DealAdapter(Context context, List<HoldDetailItem> dealList) {
            this.context = context;
            this.dealList = dealList;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return dealList == null ? 0 : dealList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sx_trade_hold_detail_rv_item,
                    parent, false);
            return new DealViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final DealViewHolder viewHolder = (DealViewHolder) holder;

            final HoldDetailItem item = dealList.get(position);
            // A row whose item is null is left unbound.
            if (viewHolder == null || item == null) {
                return;
            }

            viewHolder.nameView.setText(valueOrDash(item.getName()));
            // The item's code field carries the date, which is formatted here for display.
            viewHolder.entrustDateView.setText(valueOrDash(formatDate(item.getCode())));
            viewHolder.priceView.setText(valueOrDash(item.getPrice()));
            viewHolder.amountView.setText(valueOrDash(item.getAmount()));
            viewHolder.turnoverView.setText(valueOrDash(item.getExchangeType()));
            viewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is read at click time, so it stays correct if rows
                    // shift after binding. The item's position tag tells the presenter which
                    // response the row came from.
                    presenter.forwardDetail(item.getPosition(), viewHolder.getAdapterPosition());
                }
            });
        }

    }

    /**
     * Caches the row's five text views, found once for each inflated row.
     */
    class DealViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView entrustDateView;
        AutofitTextView priceView;
        AutofitTextView amountView;
        AutofitTextView turnoverView;

        public DealViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            entrustDateView = (TextView) itemView.findViewById(R.id.entrust_date);
            priceView = (AutofitTextView) itemView.findViewById(R.id.price);
            amountView = (AutofitTextView) itemView.findViewById(R.id.amount);
            turnoverView = (AutofitTextView) itemView.findViewById(R.id.turnover);
        }
    }

}
