/*
 * Shows a stock's announcements as a paged list that grows on demand. setCodeInfo stores the stock
 * and requests page 1. Each page request sends the stock code, exchange type, a descending order
 * on publish time and a limit of pageSize. Responses are parsed off the UI thread, and the results
 * are posted back to be appended to infoList, which the adapter also displays. Tapping a row opens
 * PDFViewActivity with that row's data and the stock.
 */
package com.wellebex.winner.f10.view.notice;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.wellebex.common.model.StockLite;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.winner.f10.R;
import com.wellebex.winner.f10.adapter.InfoListAdapter;
import com.wellebex.winner.f10.activity.PDFViewActivity;
import com.wellebex.winner.f10.http.HttpUtil;
import com.wellebex.winner.f10.model.AnnouncementRequest;
import com.wellebex.winner.f10.data.InfoServiceData;
import com.wellebex.winner.f10.view.append.AppendListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 公告公示和公告信披
 */
public class F10StockNoticeAppendView extends LinearLayout {

    private StockLite stock;
    private AppendListView listView;
    private InfoListAdapter adapter;
    private ArrayList<InfoServiceData> infoList;

    /**
     * Sets both the request limit and the page arithmetic in requestPage and onAppend, so changing
     * it changes both.
     */
    private final int pageSize = 20;

    public F10StockNoticeAppendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public F10StockNoticeAppendView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        listView = new AppendListView(getContext());
        listView.setCacheColorHint(getResources().getColor(android.R.color.transparent));
        listView.setDivider(getResources().getDrawable(R.color.common_divider_line_color));
        listView.setDividerHeight(1);
        listView.setSelector(R.color.common_transparent);
        listView.setAppendListViewListener(new AppendListView.AppendListViewListener() {
            @Override
            public void onAppend(int currpage) {

                // Converts the loaded row count into the next page number. For example, with 20
                // rows loaded, 20 / 20 + 1 gives page 2. Integer division means a partial last
                // page maps back to the page already fetched.
                requestPage(currpage / pageSize + 1);
            }
        });

        listView.setOnItemClickListener(itemClickListener);
        listView.setBackgroundColor(getResources().getColor(R.color.common_ffffff));
        adapter = new InfoListAdapter(getContext());
        listView.setAdapter(adapter);

        addView(listView);

        if (infoList != null) {
            return;
        }
    }

    /**
     * Must run before any paging, because requestPage reads stock without a null check.
     */
    public void setCodeInfo(StockLite stock) {
        this.stock = stock;
        requestPage(1);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Indexes infoList by the list position, so the adapter rows must stay in the same
            // order as infoList.
            InfoServiceData info = infoList.get(position);
            Intent intent = new Intent(getContext(), PDFViewActivity.class);
            intent.putExtra("info", info);
            intent.putExtra("codeinfo", stock);
            getContext().startActivity(intent);
        }
    };

    private void requestPage(int i) {

        AnnouncementRequest announcementRequest = new AnnouncementRequest();
        announcementRequest.setStockCode(stock.getCode());
        announcementRequest.setExchangeType(QuoteManager.getTool().getExchangeType(stock));
        // Sends page times pageSize as the page value. Page 1 sends "20" and page 2 sends "40".
        announcementRequest.setPageNo(String.valueOf((i) * pageSize));
        announcementRequest.setOrderColumn("PUBL_DATETIME");
        announcementRequest.setLimit(String.valueOf(pageSize));
        announcementRequest.setOrderDir("DESC");

        HttpUtil.enqueueRequest(announcementRequest, new ErrorHandlingCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    AnnouncementRequest request = new AnnouncementRequest(response.body());

                    handleResponse(request);
                }
                // The base callback runs whether or not the response succeeded.
                super.onResponse(call, response);
            }
        });
    }

    private void handleResponse(AnnouncementRequest request) {
        // The list is created lazily here on the callback thread. Appending it and updating the
        // adapter are posted to the view's thread, so the adapter only sees changes there.
        if (infoList == null) {
            infoList = new ArrayList<>();
        }
        final List<InfoServiceData> list = parseItems(request.getItems());
        post(new Runnable() {
            @Override
            public void run() {
                infoList.addAll(list);
                adapter.setItems(infoList);
                // An empty page marks the end of the list. Any other page lets the list ask for
                // more.
                if (list.size() == 0) {
                    listView.showNoMore();
                } else {
                    listView.completeAppend();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private List<InfoServiceData> parseItems(AnnouncementRequest.AnnouncementItem[] items) {
        List<InfoServiceData> list = new ArrayList<>();
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                InfoServiceData data = new InfoServiceData(items[i].getTitle());

                data.setTime(items[i].getPublDatetime());
                data.setFileName(items[i].getSaveFileName());
                data.setFilePath(items[i].getFilePath());

                list.add(data);
            }
        }

        return list;
    }
}
