/*
 * Thirty-day counterpart of SixtyDaySimFrg, using SimilarKLineView charts and the request period
 * "30". initView reads the stock code from the launching activity's intent, binds the views and
 * attaches listeners to the current-match and historical charts. onResume sends a request while
 * baseKLines is empty, and the reply goes to a ThirtyDaySimResultCallback built on this fragment.
 * SimilarKlineFrg installs this fragment as its default child and keeps the instance for reuse
 * when tabs are switched.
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
import com.syteria.views.SimilarKLineView;

import java.util.List;

public class ThirtyDaySimFrg extends BaseFragment {

    /**
     * Read once in initView and used for each request from onResume.
     */
    private String stockCode;
    /**
     * These views and the fields below are package-private so the callback and chart listeners
     * built on this fragment can reach them directly.
     */
    TextView baseNameView, baseCycleView, simSimilarView, simNameView, simCycleView, hisCycleView, hisNameView,
            hisSimilarView, simTitleView, hisTitleView, noKlineView;
    SimilarKLineView baseChart, simChart, hisChart;
    List<SimilarKlineBean.ResultBean.BaseBean.KLineBean> baseKLines;
    String baseName, baseCode, simName, simCode, hisName, hisCode;
    /**
     * Unlike in SixtyDaySimFrg, chartType gets no initial value here and nothing shown assigns it.
     */
    String chartType;
    /**
     * Only the current-match and historical inmyself values are kept here; no base value is
     * declared, unlike the sixty-day fragment.
     */
    String simInmyself, hisInmyself;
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
        return R.layout.frg_thritysim_list;
    }

    @Override
    protected void initView() {
        Log.e("TAG", "ThirtyDaySimFrg  initViews");
        // The stock identifier comes from the "code" extra or the "stockcode" extra, depending on
        // the "isactorfrg" pref, which defaults to true here.
        if (PrefsUtils.getBoolean2("isactorfrg", true)) {
            stockCode = getActivity().getIntent().getStringExtra("code");
        } else {
            stockCode = getActivity().getIntent().getStringExtra("stockcode");
        }
        baseNameView = (TextView) rootView.findViewById(R.id.tv_name);
        baseCycleView = (TextView) rootView.findViewById(R.id.tv_time_cycle);
        baseChart = (SimilarKLineView) rootView.findViewById(R.id.similarKLineView);
        simSimilarView = (TextView) rootView.findViewById(R.id.tv_similar);
        simNameView = (TextView) rootView.findViewById(R.id.tv_name_now);
        simCycleView = (TextView) rootView.findViewById(R.id.tv_time_cycle_now);
        hisCycleView = (TextView) rootView.findViewById(R.id.tv_time_cycle_history);
        simChart = (SimilarKLineView) rootView.findViewById(R.id.similarKLineView_now);
        hisNameView = (TextView) rootView.findViewById(R.id.tv_name_history);
        hisSimilarView = (TextView) rootView.findViewById(R.id.tv_similar_history);
        simTitleView = (TextView) rootView.findViewById(R.id.tv_title_now);
        hisTitleView = (TextView) rootView.findViewById(R.id.tv_title_his);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
        dataLayout = (LinearLayout) rootView.findViewById(R.id.ll_data);
        noKlineView = (TextView) rootView.findViewById(R.id.tv_no_kline);
        hisChart = (SimilarKLineView) rootView.findViewById(R.id.similarKLineView_history);

        // Listeners are attached before any data has arrived, so the code and name fields they
        // read stay null until a reply sets them.
        initTitleBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG", "ThirtyDaySimFrg  onResume");
        // baseKLines is never set in this class, so whether a later resume sends another request
        // depends on the callback storing it; while it is empty, each resume requests again.
        if(baseKLines==null||baseKLines.size()<=0){
            loadSimilarKline(stockCode, "30", true);
        }
    }

    private void initTitleBar() {
        // The current-match chart gets ThirtyDaySimClickListener and the historical chart
        // ThirtyDayItemClickListener; the base chart has no listener.
        simChart.setOnViewListener(new ThirtyDaySimClickListener(this));
        hisChart.setOnViewListener(new ThirtyDayItemClickListener(this));
    }

    private void loadSimilarKline(String stockCode, String days, boolean flag) {
        // A new ThirtyDaySimResultCallback is created for each call, and the flag is passed to
        // DataFactory as given; onResume always passes true.
        DataFactory.getInstance().getSimilarKline(stockCode, getActivity(), days, flag,new ThirtyDaySimResultCallback(this));
    }
}
