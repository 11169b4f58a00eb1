/*
 * Shows offer records in a paged vertical list. The presenter pushes pages through showList, which
 * posts each page to the main thread and appends it to StockListAdapter. Scrolling downward to the
 * last row asks the presenter for the next page. onResume calls presenter.start and onPause
 * empties the adapter, so rows delivered after a resume land in an empty list. Tapping a row opens
 * a stock page for that row's base code.
 */
package com.wellebex.quote.activity.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteBourse;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.AgmtDetailData;
import com.wellebex.quote.base.model.AgmtDetailDataStock;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AgmtInfoListFragment extends AbstractBaseFragment implements AgmtInfoListContract.OfferInfoListView {

    private RecyclerView recyclerView;
    private View emptyView;
    private TextView noDataText;

    @Override
    public void setPresenter(AgmtInfoListContract.OfferInfoListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Assigned through setPresenter and used in onResume and the scroll listener, so it must be
     * set before the fragment resumes or those calls throw NullPointerException.
     */
    AgmtInfoListContract.OfferInfoListPresenter presenter;

    private StockListAdapter stockAdapter;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.empty_view);
        noDataText = (TextView)view.findViewById(R.id.no_data_tv);
        noDataText.setText("暂无要约信息");
        return view;
    }

    @Override
    protected void initContent() {
        // A null item animator is caught and logged so the layout manager, scroll listener and
        // adapter are still set up.
        try {
            ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);//执行刷新的时候加闪烁修复
        } catch (NullPointerException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            // Holds the direction of the latest scroll delta: true only when the last onScrolled
            // had dy > 0, so an upward or zero move clears it.
            boolean scrolledDown = false;
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // State 0 is RecyclerView.SCROLL_STATE_IDLE. A page is requested only once
                // scrolling stops with the last row fully visible after a downward move. With 20
                // rows, the last fully visible position must be 19, which is 20 - 1. Bouncing
                // upward at the end requests nothing.
                if (newState == 0 && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1 && scrolledDown) {
                    presenter.loadNextPage();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    scrolledDown = true;
                } else {
                    scrolledDown = false;
                }
            }
        });
        stockAdapter = new StockListAdapter();
        recyclerView.setAdapter(stockAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Emptying the rows here means whatever arrives after the next onResume is not appended
        // behind the old rows.
        stockAdapter.clearStocks();
    }

    class StockListAdapter extends RecyclerView.Adapter {
        private List<AgmtDetailDataStock> stocks;

        StockListAdapter() {
            stocks = new ArrayList<>();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((TransferViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }


        /**
         * The old size is taken before adding so the insert notification covers exactly the new
         * rows: 10 existing plus 5 new notifies positions 10 to 14. The argument must not be null
         * or addAll throws. Visibility follows the combined size, so an empty page after earlier
         * rows keeps the list shown.
         */
        public void appendStocks(List<AgmtDetailDataStock> stocks) {
            int start = this.stocks.size();
            this.stocks.addAll(stocks);
            if (this.stocks.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                notifyItemRangeInserted(start, stocks.size());
            }else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Removes every row with one notification and sends none when already empty. Visibility is
         * left as is, so the empty view appears only after a later append finds no rows.
         */
        public void clearStocks() {
            int size = stocks.size();
            if (size > 0) {
                stocks.clear();
                notifyItemRangeRemoved(0, size);

            }
        }

        @NonNull
        public TransferViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_transfer, parent, false);
            SkinManager.getInstance().refreshView(view);
            return new TransferViewHolder(view);
        }

        public void bindViewHolder(@NonNull TransferViewHolder holder, int position) {
            AgmtDetailDataStock stock = stocks.get(position);
            holder.stockNameView.setText(stock.getBaseName());
            holder.stockCodeView.setText(stock.getBaseCode());
            QuoteBourse market = QuoteManager.getQuoteBourse(new QuoteMarket(stock.getBaseCodeType()));
            // Raw prices are divided by the market's price unit. An unknown market or a zero unit
            // falls back to 1000, which also avoids dividing by zero, so a raw 12500 shows as
            // 12.5.
            float unit = market != null ? market.getPriceUnit() : 0f;
            if (unit == 0f) {
                unit = 1000f;   //默认1000
            }
            AgmtDetailData data = stock.getAgmtDetailData();
            holder.stockStatusView.setVisibility(View.VISIBLE);
            // Only durations 0 and 1 set the status text; any other value keeps the text from the
            // row this recycled holder showed before.
            if (data.getAgmtDuration() == 0){
                holder.stockStatusView.setText("");
            }else if (data.getAgmtDuration() == 1){
                holder.stockStatusView.setText("*可以接受所有要约申报");
            }
            // Rows 0 to 3 and row 6 are written only for types 0 and 1, so for other types a
            // recycled holder keeps its earlier values there; rows 4 and 5 are always rewritten.
            if (data.getType() == 0) {
                holder.setKeyValue(holder.keyValueRows[0],"",data.getName());
                holder.setKeyValue(holder.keyValueRows[1],"",data.getCode());
                float price = data.getPrice() / unit;
                holder.setKeyValue(holder.keyValueRows[2],"",String.format(Locale.getDefault(), "", price));
                // The equity is multiplied by 100 as a long before formatting, so 1234 becomes
                // 123400.
                String cgbl = StockFormatter.formatLongAmount(data.getShareEquity() * 100L);
                holder.setKeyValue(holder.keyValueRows[3],"",String.format("", cgbl));
                holder.setKeyValue(holder.keyValueRows[6],"","");
            } else if (data.getType() == 1) {
                holder.setKeyValue(holder.keyValueRows[0],"",data.getName());
                holder.setKeyValue(holder.keyValueRows[1],"",data.getCode());
                float price = data.getPrice() / unit;
                holder.setKeyValue(holder.keyValueRows[2],"",String.format(Locale.getDefault(), "", price));
                String cgbl = StockFormatter.formatLongAmount(data.getShareEquity() * 100L);
                holder.setKeyValue(holder.keyValueRows[3],"",String.format("", cgbl));
                holder.setKeyValue(holder.keyValueRows[6],"","");
            }
            holder.setKeyValue(holder.keyValueRows[4],"",String.valueOf(data.getStartDate()));
            holder.setKeyValue(holder.keyValueRows[5],"",String.valueOf(data.getEndDate()));
            // Built on every bind and captured by a new click listener, so a recycled holder
            // always opens the stock it currently shows.
            Stock stockModel = new Stock(new CodeInfo(stock.getBaseCode(), stock.getBaseCodeType()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Clears the stock list held by ConfigManager2, then opens the page with the
                    // stock model under the key stock_key.
                    ConfigManager2.getInstance().setStockList(null);
                    Intent intent = new Intent();
                    intent.putExtra("stock_key", stockModel);
                    ActivityNavigator.startPageWithIntent(AgmtInfoListFragment.this.getContext(), "", intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return stocks == null ? 0 : stocks.size();
        }
    }

    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void showList(final List<AgmtDetailDataStock> stockList) {
        // Posting through the main-looper handler lets showList be called from any thread. Adapter
        // changes and their notifications then run on the main thread in the order pages were
        // posted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                stockAdapter.appendStocks(stockList);
            }
        });
    }
}
