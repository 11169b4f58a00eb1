/*
 * Shows a paged, one-row-by-three-column grid of market indices read from the "default_indexs"
 * local storage value, followed by one fixed item that opens the index pages or the edit screen.
 * Quotes are requested only for the codes on the current page (refreshQuotes), then kept current
 * by push updates (onReceivedPush). Both write into the shared indexItems list and hand it to the
 * adapter on the UI thread. Page events from PageGridLayoutManager set currentPage, and the
 * page-window arithmetic in collectCodeInfos, refreshQuotes and onReceivedPush depends on it.
 * onResume reloads the list and registers for push, and onStop unregisters.
 */
package com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.editableindex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.quote.market.sublist.model.MarketRouter;
import com.wellebex.quote.market.tabpages.model.PairTextModel;
import com.wellebex.quote.market.tabpages.model.QuoteRowModel;
import com.wellebex.quote.market.tabpages.tabwidget.WidgetInterface;
import com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.editableindex.activity.EditIndexActivity;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.widget.FixedIndexRecyclerView;
import com.wellebex.widget.pagescrollwithrecycleview.PageGridLayoutManager;
import com.wellebex.widget.pagescrollwithrecycleview.PageGridSnapHelper;
import com.wellebex.widget.pagescrollwithrecycleview.PageIndicatorView;
import com.wellebex.widget.radapter.OnItemClickListener;
import com.wellebex.widget.radapter.RAdapter;
import com.wellebex.widget.radapter.RAdapterDelegate;
import com.wellebex.widget.radapter.RViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EditableIndexWidget extends WidgetInterface implements OnQuotePushListener,PageGridLayoutManager.PageListener {

    private FixedIndexRecyclerView recyclerView;
    private PageIndicatorView indicatorView;
    private PageGridLayoutManager layoutManager;
    private RAdapter adapter;
    /**
     * Passed unchanged to every quote query; it stays empty here.
     */
    private int[] marketTypes = {};
    /**
     * Holds the enabled indices from storage plus one trailing placeholder. The view-holder
     * delegate counts on that placeholder being last.
     */
    private List<QuoteRowModel> indexItems = new ArrayList<>();
    /**
     * Reused buffer holding the current page's codes: collectCodeInfos clears and refills it, and
     * getCodeInfos returns the same list object.
     */
    private List<CodeInfo> codeInfos = new ArrayList<>();
    /**
     * Zero-based page index, written only by onPageSelect.
     */
    private int currentPage;
    private int pageCount;
    /**
     * Together with columnCount this gives 3 items per page. Both feed the layout manager and the
     * window arithmetic, so changing one without the other puts the quote window out of step with
     * the visible page.
     */
    private int rowCount = 1;
    private int columnCount = 3;
    RAdapterDelegate viewHolderDelegate = new RAdapterDelegate() {
        @Override
        public Class<? extends RViewHolder> getViewHolderClass(int index) {
            // The last position always gets FixedLayoutHolder. Because loadIndexItems always
            // appends a placeholder, an empty or blank stored value still leaves that one fixed
            // item.
            if (index == indexItems.size() - 1) {
                return FixedLayoutHolder.class;
            }
            return EditableIndexHolder.class;
        }
    };

    public EditableIndexWidget(Context context) {
        super(context);
        initViews();
        loadIndexItems();
    }

    private void initViews() {

        recyclerView = (FixedIndexRecyclerView) findViewById(R.id.recycler_view);
        indicatorView = (PageIndicatorView) findViewById(R.id.pageIndicatorView);
        indicatorView.setOnDrawableRes(R.mipmap.widget_on);
        indicatorView.setOffDrawableRes(R.mipmap.widget_off);
        indicatorView.setIndicatorWidth(CommonUtils.dpToPx(8.0F));
        indicatorView.setIndicatorHeight(CommonUtils.dpToPx(2.0F));

        layoutManager = new PageGridLayoutManager(rowCount, columnCount, 1);
        layoutManager.setAllowContinuousScroll(false);
        // Registers this widget for onPageSizeChanged and onPageSelect, which keep pageCount,
        // currentPage and the indicator current.
        layoutManager.setPageListener(this);
        recyclerView.setLayoutManager(layoutManager);
        new PageGridSnapHelper().attachToRecyclerView(recyclerView);

        adapter = new RAdapter<>(getContext(), indexItems, viewHolderDelegate);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Object obj = view.getTag();
                // the fixed last item tags its clicked view; plain index items have no tag
                if (obj != null && (!CommonUtils.isBlank((CharSequence) obj.toString()) || indexItems.get(position) == null)) {
                    if ("index_fixed_left".equals(obj.toString())) {
                        MarketRouter.openIndexPages();
                    } else if ("index_fixed_right".equals(obj.toString())) {
                        getContext().startActivity(new Intent(getContext(), EditIndexActivity.class));
                    }
                } else {
                    // Before opening a detail page, the full list of configured indices is stored
                    // in ConfigManager2. Entries without a codeInfo are skipped, and the trailing
                    // item is one of these cases.
                    ArrayList<Stock> stocks = new ArrayList<>();
                    for (QuoteRowModel model : indexItems) {
                        if (model.codeInfo != null) {
                            stocks.add(new Stock(model.codeInfo));
                        }
                    }
                    ConfigManager2.getInstance().setStockList(stocks);

                    // The Stock passed under "stock_key" carries the clicked item's code, code
                    // type, name and previous close.
                    Intent the_intent = new Intent();
                    Stock stock = new Stock();
                    CodeInfo the_code_info = indexItems.get(position).codeInfo;
                    stock.setCode(the_code_info.getCode());
                    stock.setCodeType(the_code_info.getCodeType());
                    stock.setStockName(indexItems.get(position).stockName);
                    stock.setPrevClosePrice(indexItems.get(position).prevClosePrice);
                    the_intent.putExtra("stock_key", stock);
                    ActivityNavigator.startPageWithIntent(getContext(), "", the_intent);
                }
            }
        });
    }

    /**
     * Rebuilds indexItems in place rather than replacing it, because the adapter was created
     * around this same list object.
     */
    private void loadIndexItems() {
        indexItems.clear();
        String value = ConfigManager2.getInstance().getLocalStorage().getValue("default_indexs");
        if (!CommonUtils.isBlank((CharSequence) value)) {
            // Entries are comma-separated, and each is split on "-". Field 0 is the code type,
            // parsed with 0 as the fallback given to ParseUtils.parseInt, and field 1 is the code.
            // An entry is kept only when field 3 is "1": "a-b-c-1" is added and "a-b-c-0" is
            // skipped.
            String[] array = value.split(",");
            for (int i = 0; i < array.length; i++) {
                // entry format: codeType-code-...-enabledFlag
                String[] array1 = array[i].split("-");
                if ("1".equals(array1[3])) {
                    CodeInfo codeInfo = new CodeInfo(array1[1], ParseUtils.parseInt(array1[0], 0));
                    indexItems.add(new QuoteRowModel(codeInfo));
                }
            }
        }

        // Added last so the delegate renders it with FixedLayoutHolder. Its detail pair supplies
        // that holder's two label texts, both empty here.
        QuoteRowModel model = new QuoteRowModel();
        PairTextModel detail = new PairTextModel();
        detail.setFirst("");
        detail.setSecond("");
        model.setDetail(detail);
        indexItems.add(model);

        // The constructor runs initViews before this method, so the adapter normally exists.
        // setData lets it redraw after the in-place rebuild.
        if (adapter != null) {
            adapter.setData(indexItems);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quote_hushen_index_editable_widget;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored list is read again on every resume, so changes to "default_indexs" show up
        // once the widget resumes.
        loadIndexItems();
        refreshQuotes();
        AutoPushUtil.registerAutoPush(this);
    }

    private void refreshQuotes() {
        collectCodeInfos();
        QuoteRequests.queryQuoteFields(codeInfos, marketTypes, new IQuoteResponse<List<Realtime>>() {
            @Override
            public void onResponse(QuoteResult<List<Realtime>> response) {
                List<Realtime> realtimes = response.getData();
                // An error code, a null list or an empty list leaves the items untouched and skips
                // the redraw.
                if (response.getErrorNo() != 0 || realtimes == null || realtimes.size() == 0) {
                    return;
                }
                // Same page window as collectCodeInfos. Only rows inside that window are updated
                // from this response.
                int currentDataPosition = (currentPage + 1) * rowCount * columnCount;
                int temp = currentDataPosition - rowCount * columnCount;
                if (currentDataPosition > indexItems.size()) {
                    currentDataPosition = indexItems.size();
                }
                for (int i = temp; i < currentDataPosition; i++) {
                    if (indexItems.get(i).codeInfo == null) {
                        continue;
                    }
                    // List.indexOf calls codeInfo.equals on each Realtime, so a match depends on
                    // CodeInfo's equals recognising a Realtime. A result of -1 leaves the row as
                    // it was.
                    int position = realtimes.indexOf(indexItems.get(i).codeInfo);
                    if (position != -1) {
                        Realtime realtime = realtimes.get(position);
                        indexItems.get(i).updateFromRealtime(realtime);
                    }
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setData(indexItems);
                    }
                });
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        AutoPushUtil.unRegisterAutoPush(this);
    }

    @Override
    public List<? extends CodeInfo> getCodeInfos() {
        collectCodeInfos();
        return codeInfos;
    }

    // collects the code infos of the items on the current page
    private void collectCodeInfos() {
        codeInfos.clear();
        // Window for page p is [p*3, (p+1)*3), with the end clamped to the list size. With four
        // indices plus the fixed item (5 items), page 1 covers positions 3 and 4, and position 4
        // has no codeInfo if it is the placeholder.
        int currentDataPosition = (currentPage + 1) * rowCount * columnCount;
        int temp = currentDataPosition - rowCount * columnCount;
        if (currentDataPosition > indexItems.size()) {
            currentDataPosition = indexItems.size();
        }
        for (int i = temp; i < currentDataPosition; i++) {
            if (indexItems.get(i).codeInfo == null) {
                continue;
            }
            codeInfos.add(indexItems.get(i).codeInfo);
        }
    }

    /**
     * Only onReceivedPush takes this monitor. refreshQuotes and loadIndexItems change indexItems
     * without it.
     */
    private byte[] lock = new byte[0];

    @Override
    public void onReceivedPush(List<QuotePushDataModel> pushDatas) {
        synchronized (lock) {
            int currentDataPosition = (currentPage + 1) * rowCount * columnCount;
            int temp = currentDataPosition - rowCount * columnCount;
            if (currentDataPosition > indexItems.size()) {
                currentDataPosition = indexItems.size();
            }
            for (int i = temp; i < currentDataPosition; i++) {
                QuoteRowModel wrapper = indexItems.get(i);
                if (indexItems.get(i).codeInfo == null)
                    continue;
                // Matching works as in refreshQuotes: codeInfo.equals is tried against each push
                // entry.
                int position = pushDatas.indexOf(indexItems.get(i).codeInfo);
                if (position != -1) {
                    // A push changes only the price, through applyNewPrice. Other fields keep
                    // their last values from the query.
                    wrapper.applyNewPrice(pushDatas.get(position).getNewPrice());
                }
            }
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.setData(indexItems);
                }
            });
        }
    }

    @Override
    public void skinChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageSizeChanged(final int pageSize) {
        pageCount = pageSize;
        // The indicator update is posted to run on a later UI pass. A single page hides the
        // indicator, and more pages rebuild it with pageSize dots.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (indicatorView == null) {
                    return;
                }
                if (pageSize == 1) {
                    indicatorView.setVisibility(GONE);
                } else {
                    indicatorView.setVisibility(VISIBLE);
                    indicatorView.initIndicator(pageSize);
                }
            }
        });
    }

    @Override
    public void onPageSelect(int pageIndex) {
        // currentPage is set before the indicator null check, so the page window moves even when
        // there is no indicator. The new page's quotes are then requested and push registration is
        // renewed.
        currentPage = pageIndex;
        if (indicatorView == null) {
            return;
        }
        indicatorView.setSelectedPage(pageIndex);
        refreshQuotes();
        AutoPushUtil.registerAutoPush(this);
    }

}
