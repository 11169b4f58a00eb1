/*
 * Lists the futures sub-markets of one market group and opens the one the user taps. At
 * construction, init parses the "futures_market" preference into marketMap. On each onResume, the
 * group name is read from the bundle and that group's entry is expanded into item names and market
 * objects. The header is then titled and the adapter attached. The adapter and the click listener
 * index both arrays by the same position, so the arrays are always built together with the same
 * length.
 */
package com.wellebex.quote.view.futures;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.common.base.BaseView;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.market.sublist.model.MarketRouter;
import com.wellebex.quote.view.head.QuoteHeadView;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 行情列表-期货类别界面
 */
public class FuturesListView extends BaseView {

    private String[] itemNames;
    private QuoteMarket markets[];

    private ListView futuresList;
    private FuturesAdapter adapter;
    /**
     * Group name to that group's entry list, as parsed from the "futures_market" preference.
     */
    private Map<String, String> marketMap = new HashMap<String, String>();
    private String marketName;
    private Context hostContext;

    private QuoteHeadView headView;

    public FuturesListView(Context context, String contextId, Bundle data) {
        super(context, contextId, data);
        hostContext = context;


        init();

    }

    @Override
    public void init() {
        // container and inflater are inherited from BaseView.
        container = (LinearLayout) inflater.inflate(R.layout.futures_list_layout, null);

        headView = new QuoteHeadView(hostContext);
        // Added at index 0 so the header sits above the inflated list.
        container.addView(headView, 0);

        String info = ConfigManager2.getInstance().getPreferences().getString("futures_market");
        // Groups are separated by '#', and the name and entries by ':'. For example,
        // "K:Gold-5,Oil-7" maps K to "Gold-5,Oil-7". Anything after a second ':' in a group is
        // dropped.
        String[] items = info.split("#");
        for(int i = 0; i < items.length; ++i) {
            String[] value = items[i].split(":");
            marketMap.put(value[0], value[1]);
        }

        // Attached only in onResume, because getCount reads itemNames, which stays null until
        // loadMarkets runs.
        adapter = new FuturesAdapter();
        futuresList = (ListView) findViewById(R.id.futures_list);
        futuresList.setOnItemClickListener(itemClickListener);
    }

    class FuturesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemNames.length;
        }

        @Override
        public Object getItem(int position) {
            return itemNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a new row on every call without reusing convertView, then applies the skin
            // to that row.
            View view = LayoutInflater.from(hostContext).inflate(R.layout.futures_list_item, null);

            TextView disparityText = (TextView) view.findViewById(R.id.futures_name);
            disparityText.setText(itemNames[position]);
            SkinManager.getInstance().refreshView(view);

            return view;
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position indexes both arrays, which loadMarkets fills in the same order.
            MarketRouter.openMarketTitled(markets[position], itemNames[position]);
        }
    };

    private void loadMarkets(){

        // A missing name is replaced with an empty string before the map lookup.
        marketName = bundle.getString("market_name");

        if(marketName == null)
            marketName = "";

        String marketInfos = marketMap.get(marketName);
        // The group's entry must exist in marketMap. Entries are separated by ',' and each holds a
        // name and a market code joined by '-'. For example, "Gold-5,Oil-7" gives the names Gold
        // and Oil and the market codes 5 and 7.
        String[] nameAndMarket = marketInfos.split(",");

        markets = new QuoteMarket[nameAndMarket.length];
        itemNames = new String[nameAndMarket.length];
        for(int i = 0; i < nameAndMarket.length; ++i) {
            String[] values = nameAndMarket[i].split("-");
            itemNames[i] = values[0];
            // A code that parseInt cannot read uses the passed fallback of 0.
            markets[i] = new QuoteMarket(ParseUtils.parseInt(values[1], 0));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume before setting the adapter, so the list reflects the current
        // bundle and preference data.
        loadMarkets();
        headView.setTitle(marketName);
        futuresList.setAdapter(adapter);

        SkinManager.getInstance().refreshView(container);
    }

}
