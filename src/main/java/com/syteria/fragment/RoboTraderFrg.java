/*
 * Shows the robo-trader view for one stock: a list of reasons and a chart comparing two gain
 * series, with the latest gain of each written above it. initView finds the views, strips the
 * market prefix from the stock code, sets isInited and calls initData. initData requests reasons
 * for the "all" period through FinanceDataFactory with a TraderDetailCallback. Results reach
 * updateReasonList and updateLineStocks through the static deliver methods.
 */
package com.syteria.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syteria.R;
import com.syteria.adapter.TraderReasonAdapter;
import com.syteria.base.BaseFragment;
import com.syteria.bean.TeaderResult;
import com.syteria.factory.FinanceDataFactory;
import com.syteria.utils.NumberUtils;
import com.syteria.views.TraderLineStockView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RoboTraderFrg extends BaseFragment {
    ListView reasonListView;

    private TraderReasonAdapter reasonAdapter;
    View noDataView;

    List<TeaderResult.Reasion> reasonList;

    List<TeaderResult.LineStockBean> lineStockList;

    private TraderLineStockView traderLineView;
    private TextView tvMyPro;
    private TextView tvOtherPro;

    private boolean isInited;

    private String stockCode;

    private List<TeaderResult.Reasion> cacheReasons = new ArrayList<>();

    // Lets the response callback update the gain lines.
    static void deliverLineStocks(RoboTraderFrg frg, List list, List list1) {
        frg.updateLineStocks(list, list1);
    }

    // Lets the response callback update the reason list.
    static void deliverReasonList(RoboTraderFrg frg, List list) {
        frg.updateReasonList(list);
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void initData() {
        // Waits until initView has run and the fragment is visible. The request is sent only while
        // lineStockList is null or empty.
        if (!isInited || !userVisible) {
            return;
        }

        if (lineStockList == null ||lineStockList.size()<=0){
            requestReasons(stockCode, "all");
        }
    }



    @Override
    protected int getLayoutId() {
        return R.layout.frg_robot_trader;
    }

    @Override
    protected void initView() {
        tvMyPro = (TextView) rootView.findViewById(R.id.tv_my_pro);
        tvOtherPro = (TextView) rootView.findViewById(R.id.tv_other_pro);

        traderLineView = (TraderLineStockView) rootView.findViewById(R.id.historreaView);

        reasonListView = (ListView) rootView.findViewById(R.id.lv_trader_content);



        // The intent must hold a "stockcode" extra, and a leading "SZ" or "SH" is removed, so
        // "SH600000" becomes "600000".
        stockCode = getActivity().getIntent().getStringExtra("stockcode");
        if (stockCode.startsWith("SZ")||stockCode.startsWith("SH")){
            stockCode=stockCode.substring(2);
        }

        noDataView = View.inflate(getActivity(),R.layout.reasion_no_data,null);

        isInited = true;

        initData();
    }

    private void requestReasons(String code, final String timeType) {
        FinanceDataFactory.getInstance().fetchReasons(true, getActivity(), code, timeType, new TraderDetailCallback(this));
    }


    void updateReasonList(List<TeaderResult.Reasion> newReasons) {
        cacheReasons.clear();
        cacheReasons.addAll(newReasons);
        // The adapter is made once over cacheReasons. Because that list is refilled in place,
        // later calls only need notifyDataSetChanged.
        if (reasonAdapter == null) {
            reasonAdapter = new TraderReasonAdapter(getActivity(), cacheReasons);
            reasonListView.setAdapter(reasonAdapter);
        } else {
            reasonAdapter.notifyDataSetChanged();
        }
    }

    void updateLineStocks(List<TeaderResult.LineStockBean> mline300Stocks, List<TeaderResult.LineStockBean> mlineStocks) {

        // The pattern gives two decimals with at least one integer digit, so 0.5 becomes "0.50".
        DecimalFormat format = new DecimalFormat("##0.00");
        float netGain0 = 0.0f;
        if (mlineStocks.size() > 0) {
            // The last entry's gain is the figure shown, and it must be a numeric string for
            // parseFloat.
            netGain0 = Float.parseFloat(mlineStocks.get(mlineStocks.size() - 1).getGain());

            String netGinStr = "0.0";
            // Gains above 1000 are divided by 10000 and given the "万" suffix, so 25000 shows as
            // "2.50万". Smaller gains, including any negative one, keep their full value, so 500
            // becomes "500.00".
            String tempGainstr = netGain0 > 1000 ? ((NumberUtils.formatOrDefault(format.format(netGain0 / 10000), Float.valueOf(0))) + "万") : NumberUtils.formatOrDefault(format.format(netGain0), "--");
            // A leading minus marks a loss, shown in green with no sign added. Anything else,
            // including a string starting with "--", is shown in red with a "+" prefix, as in
            // "+500.00".
            if (tempGainstr.startsWith("-") && !tempGainstr.contains("--")) {
                tvMyPro.setTextColor(Color.parseColor("#10c39b"));
                netGinStr = tempGainstr;
                tvMyPro.setText(netGinStr);
            } else {
                tvMyPro.setTextColor(Color.parseColor("#F03A53"));
                netGinStr = "+" + tempGainstr;
                tvMyPro.setText(netGinStr);
            }

        } else {

            // An empty series shows "0.00" and leaves the text colour unchanged.
            tvMyPro.setText("0.00");

        }

        if (mline300Stocks.size() > 0) {
            // The second series uses the same format and colour rule but is never scaled, so 1500
            // shows as "+1500.00".
            float hs300GainFloat = Float.parseFloat(mline300Stocks.get(mline300Stocks.size() - 1).getGain());
            String hs300Gain = NumberUtils.formatOrDefault(format.format(hs300GainFloat), "--");
            if (hs300Gain.startsWith("-") && !hs300Gain.contains("--")) {
                tvOtherPro.setTextColor(Color.parseColor("#10c39b"));
                tvOtherPro.setText(hs300Gain);
            } else {
                tvOtherPro.setTextColor(Color.parseColor("#F03A53"));
                tvOtherPro.setText("+" + hs300Gain);
            }

        }else {

            tvOtherPro.setText("0.00");
        }

        // The chart period is set to "all", matching the timeType that initData sends, before both
        // series are passed to the chart.
        traderLineView.setYear("all");
        traderLineView.setLineList(mlineStocks);
        traderLineView.setLine300List(mline300Stocks);
    }

}
