/*
 * Shows the sixty-day similar K-line comparison for one stock: its own chart, a current similar
 * match and a historical similar match. initView reads the stock code from the launching
 * activity's intent, binds the views and attaches click listeners to the two match charts.
 * onResume requests the data with the period "60" while baseKLines is still empty.
 * SixtyDaySimCallback then writes the results into this fragment's package-private fields and
 * views, which SixtyDaySimClickListener and SixtyDayItemClickListener read.
 */
package com.syteria.fragment;

import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syteria.R;
import com.syteria.base.BaseFragment;
import com.syteria.bean.SimilarKlineBean;
import com.syteria.factory.DataFactory;
import com.syteria.utils.PrefsUtils;
import com.syteria.views.SimilarKLineSixView;

import java.util.List;

public class SixtyDaySimFrg extends BaseFragment {

    /**
     * Taken from the intent in initView and used by every request made from onResume.
     */
    private String stockCode;
    TextView baseNameView, baseCycleView, simSimilarView, simNameView, simCycleView, hisCycleView, hisNameView,
            hisSimilarView, simTitleView, hisTitleView, noKlineView;
    SimilarKLineSixView baseChart, simChart, hisChart;
    List<SimilarKlineBean.ResultBean.BaseBean.KLineBean> baseKLines;
    String baseName, baseCode, simName, simCode, hisName, hisCode;
    /**
     * Starts as "1" and is passed unchanged to all three chart setData calls; nothing shown here
     * reassigns it.
     */
    String chartType = "1";
    String simInmyself, hisInmyself, baseInmyself;
    LinearLayout noDataLayout, dataLayout;

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_sixtysim_list;
    }

    @Override
    protected void initView() {
        Log.e("TAG", "SixtyDaySimFrg  initViews");
        // The intent extra key depends on the "isactorfrg" preference, which defaults to true
        // here: "code" when true, "stockcode" when false.
        if (PrefsUtils.getBoolean2("isactorfrg", true)) {
            stockCode = getActivity().getIntent().getStringExtra("code");
        } else {
            stockCode = getActivity().getIntent().getStringExtra("stockcode");
        }
        baseNameView = (TextView) rootView.findViewById(R.id.tv_name);
        baseCycleView = (TextView) rootView.findViewById(R.id.tv_time_cycle);
        baseChart = (SimilarKLineSixView) rootView.findViewById(R.id.similarKLineView);
        simSimilarView = (TextView) rootView.findViewById(R.id.tv_similar);
        simNameView = (TextView) rootView.findViewById(R.id.tv_name_now);
        simCycleView = (TextView) rootView.findViewById(R.id.tv_time_cycle_now);
        hisCycleView = (TextView) rootView.findViewById(R.id.tv_time_cycle_history);
        simChart = (SimilarKLineSixView) rootView.findViewById(R.id.similarKLineView_now);
        hisNameView = (TextView) rootView.findViewById(R.id.tv_name_history);
        hisSimilarView = (TextView) rootView.findViewById(R.id.tv_similar_history);
        simTitleView = (TextView) rootView.findViewById(R.id.tv_title_now);
        hisTitleView = (TextView) rootView.findViewById(R.id.tv_title_his);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
        dataLayout = (LinearLayout) rootView.findViewById(R.id.ll_data);
        noKlineView = (TextView) rootView.findViewById(R.id.tv_no_kline);
        hisChart = (SimilarKLineSixView) rootView.findViewById(R.id.similarKLineView_history);

        initTitleBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG", "SixtyDaySimFrg  onResume");
        // baseKLines is only set by the callback, so a failed or still-pending request leads to
        // another request on the next resume, while a loaded page is not fetched again.
        if(baseKLines==null||baseKLines.size()<=0){
            loadSimilarKline(stockCode, "60", true);
        }
    }

    private void initTitleBar() {
        // Only the current-match and historical charts get click listeners; the base chart has
        // none.
        simChart.setOnViewListener(new SixtyDaySimClickListener(this));
        hisChart.setOnViewListener(new SixtyDayItemClickListener(this));
    }

    private void loadSimilarKline(String stockCode, String days, boolean flag) {
        // A new SixtyDaySimCallback is built for each request, and the flag is passed to
        // DataFactory exactly as given; onResume always passes true.
        DataFactory.getInstance().getSimilarKline(stockCode, getActivity(), days, flag, new SixtyDaySimCallback(this));
    }
}
