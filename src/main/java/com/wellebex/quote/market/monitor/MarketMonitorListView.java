/*
 * Shows a full-screen list of market monitor records and keeps it current with quote pushes.
 * startMonitoring requests 200 records, reverses their order, hands them to the adapter, and only
 * after that registers for pushes; each pushed record of the matching type is then inserted at the
 * top. All adapter changes are posted to this view's queue, so they run on the UI thread in the
 * order queued. stopMonitoring drops the push registration.
 */
package com.wellebex.quote.market.monitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellebex.common.constants.TradeConstants;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.MarketMonitorData;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.utils.QuotePushConverter;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MarketMonitorListView extends LinearLayout implements OnQuotePushListener {
    /**
     * Assigned by createAdapter while the constructor runs.
     */
    protected MarketMonitorAdapter adapter;

    public MarketMonitorListView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.common_normal_list_view_layout, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final ListView listView = (ListView) findViewById(R.id.list);
        listView.setDivider(SkinManager.getDrawable("marketListViewDividerBg"));
        listView.setDividerHeight(CommonUtils.dpToPx(0.5f));
        // The empty view appears whenever the adapter has no items.
        listView.setEmptyView(findViewById(R.id.empty));
        createAdapter();
        listView.setAdapter(adapter);
        SkinManager.getInstance().refreshView(this);
    }

    /**
     * Called from the constructor through initView, so an override runs before the subclass's own
     * field initializers. It must assign adapter before setAdapter is reached.
     */
    protected void createAdapter() {
        adapter = new MarketMonitorAdapter(getContext());
    }


    public void startMonitoring() {
        loadData();
    }

    public void stopMonitoring() {
        unregisterPush();
    }

    private void loadData() {
        // On failure this returns before registerPush, so no pushed records arrive until a later
        // load succeeds.
        QuoteRequests.queryMarketMonitor(0, 200, new IQuoteResponse<List<MarketMonitorData>>() {
            @Override
            public void onResponse(QuoteResult<List<MarketMonitorData>> response) {
                if (response.getErrorNo() != 0) {
                    return;
                }
                List<MarketMonitorData> data = response.getData();
                Collections.reverse(data);
                updateList(data);
                // Push registration comes after updateList has been posted, so any prepend is
                // queued behind the loaded list and lands on top of it instead of being
                // overwritten.
                registerPush();
            }
        });
    }

    @Override
    public void onReceivedPush(List<QuotePushDataModel> pushDataModels) {
        for (QuotePushDataModel pushDataModel : pushDataModels) {
            // Same filter as the flipper widget: only extra 3 is converted.
            if (pushDataModel.getExtra() == 3) {
                MarketMonitorData data = QuotePushConverter.toMarketMonitorData(pushDataModel);
                prependItem(data);
            }
        }
    }

    private void updateList(final List<MarketMonitorData> items) {

        post(new Runnable() {
            @Override
            public void run() {
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void prependItem(final MarketMonitorData item) {
        post(new Runnable() {
            @Override
            public void run() {
                List<MarketMonitorData> list = (List<MarketMonitorData>) adapter.getItems();
                // If no list has been set yet, a new one is started so the pushed record still
                // shows.
                if (list == null) {
                    list = new ArrayList<>();
                }
                // Inserted at index 0 so the newest record is the top row; nothing here trims the
                // list.
                list.add(0, item);
                adapter.setItems(list);
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public List<CodeInfo> getCodeInfos() {
        return Collections.singletonList(TradeConstants.defaultCodeInfo);
    }

    private void registerPush() {
        AutoPushUtil.registerAutoPush(this);
    }

    private void unregisterPush() {
        AutoPushUtil.unRegisterAutoPush(this);
        // Same teardown as the flipper widget's onStop: unregister, then subscribeMarket(302,
        // null).
        RequestHelper.subscribeMarket(302, null);
    }
}
