/*
 * Shows one page of stocks for the RankListModel passed in the arguments: a short list with price,
 * change and a watching focus value, plus a footer row that opens InnHighLowActivity. The
 * presenter is created through markInvisible, and both loadData and refreshData ask it to fetch
 * for the page model. The presenter pushes results back through setData, which updates the adapter
 * on the main thread. markVisible re-applies skin drawables and the footer colour after a skin
 * change. Tapping a row stores every listed stock in ConfigManager2 and opens a page for the
 * tapped one.
 */
package com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.Innhighlow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.common.base.BaseListAdapter;
import com.wellebex.common.base.BaseMVPFragment;
import com.wellebex.common.base.BasePresenter;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.market.tabpages.model.InnHighLowModel;
import com.wellebex.quote.market.tabpages.model.RankListModel;
import com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.Innhighlow.detail.InnHighLowActivity;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;

public class InnHighLowFragment extends BaseMVPFragment {

    private ListView listView;
    private TextView footerText;
    private View dividerView;

    private InnHighLowListAdapter listAdapter;

    /**
     * Last list passed to setData. Row clicks index into it, so it is set at once while the
     * adapter update waits for the main thread.
     */
    private ArrayList<InnHighLowModel> dataList;

    /**
     * Bound to the main looper, so setData may be called from any thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected BasePresenter createPresenter() {
        return markInvisible();
    }

    public static InnHighLowFragment newInstance(RankListModel listModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("page_model", listModel);
        InnHighLowFragment innHighLowFragment = new InnHighLowFragment();
        innHighLowFragment.setArguments(bundle);
        return innHighLowFragment;
    }

    @Override
    protected void attachPresenter(View view) {
        // Views are built before the base class attaches, because loadData returns early while
        // listView is still null.
        initViews(view);
        super.attachPresenter(view);
    }

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.list);
        listView.setFocusable(false);
        listView.setFocusableInTouchMode(false);
        listView.setDivider(SkinManager.getDrawable("marketListViewDividerBg"));
        listView.setDividerHeight(CommonUtils.dpToPx(0.5f));
        listAdapter = new InnHighLowListAdapter(getContext());
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps do nothing until the first setData. With no header view, position indexes
                // dataList directly. Every row's CodeInfo becomes a Stock in the shared list, and
                // the tapped row's Stock goes into the intent under stock_key.
                if (dataList != null) {
                    InnHighLowModel clickModel = dataList.get(position);
                    ArrayList<Stock> stocks = new ArrayList<>();
                    for (int i = 0; i < dataList.size(); i++) {
                        InnHighLowModel innHighLowModel = dataList.get(i);
                        Stock stock = new Stock(innHighLowModel.getCodeInfo());
                        stocks.add(stock);
                    }
                    ConfigManager2.getInstance().setStockList(stocks);
                    Intent intent = new Intent();
                    intent.putExtra("stock_key", new Stock(clickModel.getCodeInfo()));
                    ActivityNavigator.startPageWithIntent(view.getContext(), "", intent);
                }
            }
        });

        //为listView添加footerView
        // a list's footer takes the list's layout params (it has no margins: the footer's padding keeps the 15dp sides)
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(40));
        // Footer is 40dp high with 15dp horizontal padding: a 0.5dp divider at index 0, then the
        // text filling the rest at index 1.
        LinearLayout footerLayout = new LinearLayout(getContext());
        footerLayout.setPadding(CommonUtils.dpToPx(15), 0, CommonUtils.dpToPx(15), 0);
        footerLayout.setOrientation(LinearLayout.VERTICAL);
        footerLayout.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(0.5f));
        dividerView = new View(getContext());
        dividerView.setLayoutParams(dividerParams);
        dividerView.setBackground(SkinManager.getDrawable("marketListViewDividerBg"));
        footerLayout.addView(dividerView, 0);

        footerText = new TextView(getContext());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        footerText.setLayoutParams(textParams);
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextSize(14);
        footerText.setText("");
        // The night skin gets the night colour and any other skin gets the day colour; markVisible
        // repeats this choice.
        if ((SkinManager.getInstance().getCurrentSkin()).equals("night")) {
            footerText.setTextColor(getContext().getResources().getColor(R.color.skin_tc_333333_cacaca_night));
        } else {
            footerText.setTextColor(getContext().getResources().getColor(R.color.skin_tc_333333_cacaca_day));
        }
        footerLayout.addView(footerText, 1);
        // Added as not selectable, so the footer doesn't act as a list item; its own click
        // listener below handles taps.
        listView.addFooterView(footerLayout, null, false);
        footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RankListModel listModel = (RankListModel) getArguments().getSerializable("page_model");
                // A watching focus type of "1" opens the detail page at index 0. Any other value,
                // including null, opens it at index 1.
                boolean isOpenInInn = !"1".equals(listModel.getWatchingFocusType());
                Intent intent = new Intent(getActivity(), InnHighLowActivity.class);
                intent.putExtra("index", isOpenInInn ? 1 : 0);
                getActivity().startActivity(intent);
            }
        });

    }

    protected InnHighLowPresenter markInvisible() {
        return new InnHighLowPresenter();
    }

    @Override
    protected void loadData() {
        // Skips until the views exist and a presenter is attached.
        if (listView == null || getPresenter() == null) {
            return;
        }
        RankListModel listModel = (RankListModel) getArguments().getSerializable("page_model");
        ((InnHighLowPresenter) getPresenter()).loadData(listModel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.inn_high_low_fragment;
    }

    public void setData(final ArrayList<InnHighLowModel> data) {
        this.dataList = data;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listAdapter != null) {
                    listAdapter.setItems(data);
                    listAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * A blank value shows "--" and leaves the text colour as it was; any other value sets both
     * text and colour.
     */
    private void setTextOrDash(TextView view, String value, int color) {
        if (view != null) {
            if (CommonUtils.isBlank(value)) {
                view.setText("--");
            } else {
                view.setText(value);
                view.setTextColor(color);
            }
        }
    }

    public void markVisible() {
        // Does nothing before initViews has run. Otherwise it refreshes the divider, the rows and
        // the footer for the current skin.
        if (this.listView != null) {
            listView.setDivider(SkinManager.getDrawable("marketListViewDividerBg"));
            listView.setDividerHeight(CommonUtils.dpToPx(0.5f));
            listAdapter.notifyDataSetChanged();
            dividerView.setBackground(SkinManager.getDrawable("marketListViewDividerBg"));
            if ((SkinManager.getInstance().getCurrentSkin()).equals("night")) {
                footerText.setTextColor(getContext().getResources().getColor(R.color.skin_tc_333333_cacaca_night));
            } else {
                footerText.setTextColor(getContext().getResources().getColor(R.color.skin_tc_333333_cacaca_day));
            }
        }
    }

    public void refreshData() {
        ((InnHighLowPresenter) getPresenter()).loadData((RankListModel) getArguments().getSerializable("page_model"));
    }

    private class InnHighLowListAdapter extends BaseListAdapter {

        public InnHighLowListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // TODO: 优化adapter
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.inn_high_low_list_item, parent, false);
            }
            InnHighLowModel model = (InnHighLowModel) getItem(position);

            // Views are looked up on every call, for new and reused rows alike.
            TextView stockName = (TextView) convertView.findViewById(R.id.market_stock_name);
            TextView stockCode = (TextView) convertView.findViewById(R.id.market_stock_code);
            TextView stockPrice = (TextView) convertView.findViewById(R.id.stock_price);
            TextView stockChangePct = (TextView) convertView.findViewById(R.id.price_change_rate);
            TextView watchValue = (TextView) convertView.findViewById(R.id.watch_value_tv);
            setTextOrDash(stockName, model.getStockName(), SkinManager.getColor("marketListViewStockNameColor"));
            setTextOrDash(stockCode, model.getStockCode(), SkinManager.getColor("marketListViewStockCodeColor"));
            // Price and change use the model's own colour, which the presenter sets from the new
            // price against the previous close; the other fields use skin colours.
            setTextOrDash(stockPrice, model.getLastPrice(), model.getColor());
            setTextOrDash(stockChangePct, model.getChangePct(), model.getColor());
            setTextOrDash(watchValue, model.getWatchingFocus(), SkinManager.getColor("marketListViewStockNameColor"));

            return convertView;
        }
    }

}
