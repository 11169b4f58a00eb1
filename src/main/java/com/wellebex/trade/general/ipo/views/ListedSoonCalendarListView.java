/*
 * Shows a tab list of new share issues built from two paged queries, one for shares on
 * subscription today and one for shares not yet issued. initViews inflates the layout, attaches
 * the adapter and sends both requests. Each answer reaches the shared listener and then
 * handleResponse, which parses it on the activity's UI thread into display rows and a parallel
 * list of raw JSON rows. Today's entries are placed at the front of the list whatever order the
 * two answers arrive in, and they also feed a purchase-item list read through getIpoPurchaseItems.
 * setActivity must be called before the answers arrive, or they are dropped.
 */
package com.wellebex.trade.general.ipo.views;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.model.IPOPurchaseItem;
import com.wellebex.common.network.center.HttpManager;
import com.wellebex.common.network.center.HttpNetworkListener;
import com.wellebex.common.network.center.HttpResponse2;
import com.wellebex.common.network.center.PagedResponse;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.storage.UserPrefs;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo.activity.IPONewStockActivity;
import com.wellebex.trade.general.ipo.fragment.IPOCalendarFragment;
import com.wellebex.trade.general.ipo.model.RecordList;
import com.wellebex.trade.general.ipo_v2.calendar.stock.IPOCalendarStockDetailActivity;
import com.wellebex.winner.trade.constants.FragmentTags;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * widget 即将上市 Tab
 */
public class ListedSoonCalendarListView extends TabPage {

    private ListView mListView;
    private IPONewStockActivity activity;
    private ImageView mNothingImage;
    private TextView mNoWordText;
    private ListedSoonAdapter adapter;
    /**
     * Ids returned by HttpManager for the two requests; handleResponse compares each response id
     * with them to decide how that response's rows are merged.
     */
    private int purchaseRequestId, notIssuedRequestId;
    private final String marketCodeA = "83";
    private final String marketCodeB = "90";
    private Handler handler;
    private Context context;
    /**
     * Display rows for the adapter. stockJsonList holds the raw JSON of the same entries at the
     * same indexes, so a row position can be used to look up that row's prod_code.
     */
    private ArrayList<RecordList> stockItems;
    private ArrayList<JSONObject> stockJsonList;
    private IPOCalendarFragment calendarFragment;
    private List<IPOPurchaseItem> ipoPurchaseItems;

    public ListedSoonCalendarListView(Context context) {
        super(context);
        handler = new Handler();
        ipoPurchaseItems = new ArrayList<>();
        this.context = context;
    }

    public ListedSoonCalendarListView(Context context, IPOCalendarFragment fragment) {
        super(context);
        handler = new Handler();
        ipoPurchaseItems = new ArrayList<>();
        this.context = context;
        this.calendarFragment = fragment;
    }

    /**
     * Runs the first load as soon as the views exist. The adapter is attached before requestData,
     * so it is in place before either response can arrive.
     */
    @Override
    protected void initViews() {
        inflate(getContext(), R.layout.calendar_listview, this);
        mListView = (ListView) findViewById(R.id.calendar_list);
        mNothingImage = (ImageView) findViewById(R.id.nothing_image);
        mNoWordText = (TextView) findViewById(R.id.no_word);
        initAdapter();
        requestData();
    }

    private void initAdapter() {
        adapter = new ListedSoonAdapter(getContext());
        adapter.setItemBtnClickListener(new ListedSoonAdapter.onItemBtnClickListener() {
            @Override
            public void onItem(int index) {
                Intent intent = new Intent();
                try {
                    intent.setClass(getContext(), IPOCalendarStockDetailActivity.class);
                    // The clicked index is the adapter row, which matches stockJsonList because
                    // both lists receive each entry at the same position. Any failure, such as a
                    // missing key or an index out of range, is logged and no screen opens.
                    intent.putExtra("apply_code", stockJsonList.get(index).getString("prod_code"));
                    UserPrefs.putSetting(getContext(), FragmentTags.fragmentTag, 1);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    LogUtils2.error("HSEXCEPTION", e.getMessage());
                }
            }

            @Override
            public void onItemBtn() {
                // Moves the host activity's pager back to its first page. Nothing happens when no
                // activity has been set or the activity has no pager.
                if (null != activity && null != activity.getViewPager()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.getViewPager().setCurrentItem(0);
                        }
                    });
                }
            }
        });
        mListView.setAdapter(adapter);
    }

    private void requestData() {
        // Clearing both lists lets handleResponse start new ones, so a reload begins from empty
        // display and JSON rows.
        stockItems = null;
        stockJsonList = null;
        PagedResponse response = new PagedResponse("info/v2/query/new_share/purchase_today");
        // Each query asks for a page of up to 200 entries, and only that single page is read.
        response.setPageCount("200");
        purchaseRequestId = HttpManager.getInstance().send(response, networkListener);
        PagedResponse response1 = new PagedResponse("info/v2/query/new_share/not_issued");
        response1.setPageCount("200");
        notIssuedRequestId = HttpManager.getInstance().send(response1, networkListener);
    }

    private HttpNetworkListener networkListener = new HttpNetworkListener() {
        @Override
        public void onHttpResponse(HttpResponse2 response) {
            PagedResponse pagedResponse = new PagedResponse(response);
            handleResponse(pagedResponse);
        }

        @Override
        public void onError(Exception e) {

        }
    };

    /**
     * Synchronized so the two responses cannot each create the lists if they arrive on different
     * threads. The parsing itself runs later in a posted UI runnable, and those runnables run one
     * at a time on the main thread.
     */
    private synchronized void handleResponse(PagedResponse response) {
        if (null == stockItems) {
            stockItems = new ArrayList<>();
        }
        if (null == stockJsonList) {
            stockJsonList = new ArrayList<>();
        }
        // The lists are created before this check, so a response dropped here still leaves them
        // non-null.
        if (null == activity || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = response.getJson();
                try {
                    // Expects data to be an array whose first object holds the entries under its
                    // first key, whatever that key is called. Any other shape throws, and the
                    // whole response is logged and skipped.
                    JSONObject jsonObject1 = jsonObject.getJSONArray("data").getJSONObject(0);
                    JSONArray jsonArray = jsonObject1.getJSONArray(jsonObject1.names().getString(0));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject stockItem = jsonArray.getJSONObject(i);
                        String stockCode = stockItem.getString("prod_code");
                        String stockName = stockItem.getString("prod_name");
                        // keep the placeholder when the value cannot be formatted
                        String stockPrice = "- -";
                        try {
                            stockPrice = AccountUtils.formatDecimal(stockItem.getString("issue_price"), 2);
                        } catch (Exception e) {
                        }
                        // The worth value goes through the same two-decimal formatting, with the
                        // same placeholder kept on failure.
                        String orderDate = "- -";
                        try {
                            orderDate = AccountUtils.formatDecimal(stockItem.getString("worth_value"), 2);
                        } catch (Exception e) {
                        }
                        // Keeps the first ten characters of the prospectus date. A shorter or
                        // missing value throws and ends parsing of the rest of this response.
                        String uploadDate = stockItem.getString("prospectus_date").substring(0, 10);
                        String marketA = stockItem.getString("secu_market");
                        String marketName = "";
                        if (marketCodeA.equals(marketA)) {
                            marketName = "";
                        } else if (marketCodeB.equals(marketA)) {
                            marketName = "";
                        }
                        RecordList item = new RecordList(stockName, stockCode, marketName, stockPrice, uploadDate, orderDate);
                        // Today's entries are inserted at index i, so a batch of n takes positions
                        // 0 to n-1 and pushes any not-issued rows already present behind it. For
                        // example, 3 not-issued rows followed by 2 today rows give today, today,
                        // then the 3 others. Only the last today entry is flagged as last.
                        if (purchaseRequestId == response.getResponseId()) {
                            if (i == jsonArray.length() - 1) {
                                item.setLast(true);
                            }
                            stockItems.add(i, item);
                            stockJsonList.add(i, stockItem);
                            IPOPurchaseItem purchaseItem = new IPOPurchaseItem();
                            purchaseItem.setStockName(stockName);
                            purchaseItem.setStockCode(stockCode);
                            purchaseItem.setPurchasePrice(stockPrice);
                            purchaseItem.setMaxPurchaseAmount(stockItem.getString("allot_max"));
                            purchaseItem.setMaketType(AccountUtils.getMarketType(stockItem.getString("secu_market")));
                            ipoPurchaseItems.add(purchaseItem);
                        } else if (notIssuedRequestId == response.getResponseId()) {
                            stockItems.add(item);
                            stockJsonList.add(stockItem);
                        }
                    }
                    // After the first of the two answers the empty view may show; it is hidden
                    // again once the second answer brings rows. The adapter is only updated when
                    // there are rows.
                    if (stockItems.size() == 0) {
                        mNothingImage.setVisibility(View.VISIBLE);
                        mNoWordText.setVisibility(View.VISIBLE);
                    } else {
                        mNothingImage.setVisibility(View.GONE);
                        mNoWordText.setVisibility(View.GONE);
                        adapter.setItems(stockItems);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    LogUtils2.error("HSEXCEPTION", e.getMessage());
                }
            }
        });
    }

    /**
     * The activity is used for posting to the UI thread, for the finishing check and for the pager
     * switch.
     */
    public void setActivity(IPONewStockActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the live list, which is filled only from the today response.
     */
    public List<IPOPurchaseItem> getIpoPurchaseItems() {
        return ipoPurchaseItems;
    }
}
