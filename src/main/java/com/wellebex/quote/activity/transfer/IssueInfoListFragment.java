/*
 * Shows a paged, vertically scrolling list of issue detail records that a presenter supplies
 * through setPresenter. initContent sets up the RecyclerView and adds a scroll listener that asks
 * the presenter for the next page when a downward scroll settles on the last fully visible row. It
 * then installs the adapter and calls presenter.start(), so setPresenter must have run before
 * content is initialised. Each page arrives through showList, is posted to the main looper and is
 * appended by the adapter. bindItem fills eight key/value rows differently for record type 0 and
 * type 1, and a tap opens a stock page for the record's base code.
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
import com.wellebex.common.utils.log.LogUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.IssueDetailData;
import com.wellebex.quote.base.model.IssueDetailDataStock;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IssueInfoListFragment extends AbstractBaseFragment implements IssueInfoListContract.IssueInfoListView {

    /**
     * Assigned when the presenter's constructor calls setPresenter; initContent and the scroll
     * listener dereference it, so it must be set first.
     */
    IssueInfoListContract.IssueInfoListPresenter presenter;

    private RecyclerView recyclerView;
    private View emptyView;
    private IssueInfoAdapter adapter;
    private TextView noDataView;

    /**
     * Bound to the main looper, so showList can be called from a response thread while the adapter
     * is still changed on the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void setPresenter(IssueInfoListContract.IssueInfoListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.empty_view);
        noDataView = (TextView) view.findViewById(R.id.no_data_tv);
        return view;
    }

    @Override
    protected void initContent() {
        // A null item animator makes this call throw NullPointerException, which is logged so
        // setup continues; turning off change animations keeps rebound rows from cross-fading.
        try{
            ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }catch (NullPointerException e){
            LogUtils.log("HSEXCEPTION",e.getMessage());
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Holds the direction of the most recent onScrolled callback; the idle check reads it
            // to tell a scroll toward the end from one back toward the top.
            boolean scrolledDown = false;
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
                // The cast relies on the LinearLayoutManager installed just above.
                int lastVisibleItemPosition = ((LinearLayoutManager)mLayoutManager).findLastCompletelyVisibleItemPosition();
                int itemCount=mLayoutManager.getItemCount();
                // Fires only when scrolling has stopped, the final row is fully visible and the
                // last movement was downward; for example, with 20 items and position 19 fully
                // shown, 19 == 20-1 triggers a load. Repeated triggers are dropped by the
                // presenter while a request is pending or after the last page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == itemCount-1 &&scrolledDown) {
                    presenter.loadNextPage();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Overwritten on every callback, so a small upward movement just before stopping
                // clears the flag and no page is loaded.
                if(dy > 0){
                    scrolledDown = true;
                }else{
                    scrolledDown = false;
                }
            }
        });
        adapter = new IssueInfoAdapter();
        recyclerView.setAdapter(adapter);
        // Runs last so that the adapter exists before the first page can be delivered.
        presenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void showList(final List<IssueDetailDataStock> list) {
        // The list is appended on the main thread; the list object itself is handed over, not
        // copied, before the post runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                adapter.addItems(list);
            }
        });
    }

    @Override
    public void showNoData(String message) {
        // The view is null before onCreateContentView; the message appears only when addItems
        // reveals the empty view that holds it.
        if(noDataView != null){
            noDataView.setText(message);
        }
    }

    /**
     * Items accumulate across pages and are never removed, so each page is appended after the rows
     * already shown.
     */
    class IssueInfoAdapter extends RecyclerView.Adapter {
        private List<IssueDetailDataStock> items;

        IssueInfoAdapter() {
            items = new ArrayList<>();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((TransferViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public void addItems(List<IssueDetailDataStock> itemList) {
            // Recording the old size gives the insert position; with 20 rows present and 20 new
            // ones, rows 20 to 39 are reported as inserted.
            int start = items.size();
            items.addAll(itemList);
            // The else branch runs only when both the existing rows and the new page are empty,
            // swapping the list for the empty view.
            if(items.size()>0){
                notifyItemRangeInserted(start,itemList.size());
            }else{
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @NonNull
        public TransferViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_transfer, parent, false);
            SkinManager.getInstance().applySkin(view);
            return new TransferViewHolder(view);
        }

        /**
         * Prices are raw values divided by the bourse price unit; for example, 12500 with a unit
         * of 1000 shows as 12.5. Quantities are multiplied by 100L, so the product is a long; for
         * example, 5 becomes 500 before formatting.
         */
        public void bindItem(@NonNull TransferViewHolder holder, int position) {
            final IssueDetailDataStock issueDetailDataStock = items.get(position);
            float unit = 0;
            QuoteBourse bourse = QuoteManager.getQuoteBourse(new QuoteMarket(issueDetailDataStock.getBaseCodeType()));
            if (bourse != null) {
                unit = bourse.getPriceUnit();
            }
            // Covers both a missing bourse and a zero unit, so the divisions below never divide by
            // zero.
            if (unit == 0) {
                unit = 1000;
            }
            float fDownPrice;
            float fUpPrice;
            holder.stockNameView.setText(issueDetailDataStock.getBaseName());
            holder.stockCodeView.setText(issueDetailDataStock.getBaseCode());
            IssueDetailData issueDetailData = issueDetailDataStock.getIssueDetailData();
            //简称
            holder.setKeyValue(holder.keyValueRows[0],"", issueDetailData.getSzName());
            //代码
            holder.setKeyValue(holder.keyValueRows[1],"", issueDetailData.getSzCode());
            //询价
            if(issueDetailData.getType() == 0){
                //价格下限
                fDownPrice = issueDetailData.getInquiryDownPrice() / unit;
                // Type 0 fills rows 2 to 7 with the lower and upper inquiry prices, the minimum
                // and maximum quantities, and the start and end dates.
                holder.setKeyValue(holder.keyValueRows[2],"", String.format(Locale.getDefault(), "", fDownPrice));
                //价格上限
                fUpPrice = issueDetailData.getInquiryUpPrice() / unit;
                holder.setKeyValue(holder.keyValueRows[3],"", String.format(Locale.getDefault(), "", fUpPrice));
                //最小申报数量
                String downNum = StockFormatter.formatNumber(issueDetailData.getInquiryMinNum()*100L);
                holder.setKeyValue(holder.keyValueRows[4],"最小申报数量", String.format(Locale.getDefault(),"", downNum));
                //最大申报数量
                String upNum = StockFormatter.formatNumber(issueDetailData.getInquiryMaxNum()*100L);
                holder.setKeyValue(holder.keyValueRows[5],"最大申购数量", String.format(Locale.getDefault(),"", upNum));
                //开始日期
                holder.setKeyValue(holder.keyValueRows[6],"", String.valueOf(issueDetailData.getStartDate()));
                //结束日期
                holder.setKeyValue(holder.keyValueRows[7],"", String.valueOf(issueDetailData.getEndDate()));
            }else if(issueDetailData.getType() == 1){
                // Type 1 reads the issue lower price and the issue price with the same unit;
                // records of any other type leave rows 2 to 7 as the recycled holder last had
                // them.
                fDownPrice = issueDetailData.getIssueDownPrice() / unit;
                fUpPrice = issueDetailData.getIssuePrice() / unit;
                // Equal raw values divided by the same unit compare equal, so a single-price issue
                // hides row 3 and shows one price. The two quantities go to rows 5 and 7 here, and
                // to rows 7 and 5 in the other branch.
                if(fDownPrice == fUpPrice){
                    holder.setKeyValue(holder.keyValueRows[2],"", String.format(Locale.getDefault(), "", fDownPrice));
                    // A hidden row becomes visible again the next time setKeyValue writes to it,
                    // for example when this holder is rebound to a type 0 record.
                    holder.keyValueRows[3].setVisibility(View.GONE);
                    String downNum = StockFormatter.formatNumber(issueDetailData.getInquiryQuantity()*100L);
                    holder.setKeyValue(holder.keyValueRows[5],"", String.format(Locale.getDefault(),"", downNum));
                    String upNum = StockFormatter.formatNumber(issueDetailData.getPurchaseMaxNum()*100L);
                    holder.setKeyValue(holder.keyValueRows[7],"最大申购数量", String.format(Locale.getDefault(),"", upNum));
                }else {
                    holder.setKeyValue(holder.keyValueRows[2],"", String.format(Locale.getDefault(), "", fDownPrice));
                    holder.setKeyValue(holder.keyValueRows[3],"", String.format(Locale.getDefault(), "", fUpPrice));
                    String downNum = StockFormatter.formatNumber(issueDetailData.getInquiryQuantity()*100L);
                    holder.setKeyValue(holder.keyValueRows[7],"", String.format(Locale.getDefault(),"", downNum));
                    String upNum = StockFormatter.formatNumber(issueDetailData.getPurchaseMaxNum()*100L);
                    holder.setKeyValue(holder.keyValueRows[5],"最大申购数量", String.format(Locale.getDefault(),"", upNum));
                }
                //最小申报数量
                String downNum = StockFormatter.formatNumber(issueDetailData.getPurchaseMinNum()*100L);
                holder.setKeyValue(holder.keyValueRows[4],"最小申报数量", String.format(Locale.getDefault(),"", downNum));
                //发行日
                holder.setKeyValue(holder.keyValueRows[6],"", String.valueOf(issueDetailData.getIssueDate()));
            }

            // Built once per bind and captured by the listener, so a tap opens the stock of the
            // record bound at that moment.
            final Stock stockInfo = new Stock(new CodeInfo(issueDetailDataStock.getBaseCode(), issueDetailDataStock.getBaseCodeType()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The config stock list is cleared before the page opens, and the stock
                    // reaches the page under the "stock_key" extra.
                    ConfigManager2.getInstance().setStockList(null);
                    Intent intent = new Intent();
                    intent.putExtra("stock_key", stockInfo);
                    ActivityNavigator.startPageWithIntent(getContext(), "", intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

}
