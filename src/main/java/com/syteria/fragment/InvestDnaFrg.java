/*
 * Shows the investment DNA chart for the stock code in the intent, with left and right arrows
 * stepping through a list of dates. Each step looks in preferences for that position's data under
 * "investdna"+index and "investdnanumber"+index. When both keys exist it deserializes the list
 * with Gson; otherwise it requests the data through DataFactory and InvestDnaCallback. showDna
 * pushes a list into InvestDnaView and sets the number text. onHiddenChanged retries the first
 * load while dates is empty, and onDestroy deletes the cached keys for every date position.
 */
package com.syteria.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syteria.R;
import com.syteria.base.BaseFragment;
import com.syteria.bean.InvestDnaBean;
import com.syteria.factory.DataFactory;
import com.syteria.utils.PrefsUtils;
import com.syteria.views.InvestDnaView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 投资基因
 */
public class InvestDnaFrg extends BaseFragment{
    ImageView leftArrow;

    ImageView rightArrow;

    private LinearLayout dnaLayout;

    TextView timeText;

    private TextView numberText;

    private InvestDnaView dnaView;

    private String stockCode;

    private String currentType = "1";

    /**
     * Holds a copy of the last list passed to showDna.
     */
    private List<InvestDnaBean.ResultBean.ResBean> resList = new ArrayList<>();

    /**
     * Position in dates that is currently shown; it starts at 0, the first load.
     */
    int index;

    List<InvestDnaBean.ResultBean.DateBean> dates;

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_invest_dna;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        Log.e("TAG","InvestDnaFrg  initViews");
        leftArrow = (ImageView) rootView.findViewById(R.id.iv_left);
        rightArrow = (ImageView) rootView.findViewById(R.id.iv_right);
        dnaLayout = (LinearLayout) rootView.findViewById(R.id.ll_invest_dna);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        numberText = (TextView) rootView.findViewById(R.id.tv_number);
        dnaView = (InvestDnaView) rootView.findViewById(R.id.investdnaview);
        //加载投资基因数据
        stockCode = getActivity().getIntent().getStringExtra("code");
        // The third argument, 0, is passed on to requestInvestDna and InvestDnaCallback for the
        // first load.
        loadData(stockCode, true, 0);
        initTitleBar();
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG","InvestDnaFrg  onResume");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("TAG","InvestDnaFrg  onHiddenChanged");
        if (hidden) {
            Log.e("TAG","不在最前端显示");
        } else {
            Log.e("TAG","在前端显示");
            // Reloads only while no dates are known, so showing the fragment again does not fetch
            // again once they are.
            if (dates == null || dates.size() <= 0)
                loadData(stockCode, true, 0);
        }
    }

    private void initTitleBar() {
        // Both arrows use this fragment as their listener, so their clicks arrive in onClick
        // below.
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_left) {
            // There is no null check on dates here: index starts at 0 and changes only in onClick,
            // so it can exceed 0 only after a right click, and that needs a non-empty dates.
            if (index > 0) {
                index--;
                leftArrow.setImageResource(R.mipmap.iv_left_click);
                rightArrow.setImageResource(R.mipmap.iv_right_click);
                timeText.setText(dates.get(index).getShow());
                String dna = PrefsUtils.getString4("investdna" + index, null);
                String number = PrefsUtils.getString4("investdnanumber" + index, null);
                // The cache key uses the position in dates, but the request uses the date's ori
                // value parsed as an int, which throws NumberFormatException if that value is not
                // a decimal integer.
                if (dna == null || number == null)
                    loadData(stockCode, true, Integer.parseInt(dates.get(index).getOri()));
                else
                    showDna(new Gson().fromJson(dna, new DnaLeftTypeToken(this).getType()), number);
                if (index == 0) {
                    leftArrow.setImageResource(R.mipmap.iv_left_no_click);
                }
            }
        } else if (i == R.id.iv_right) {
            if (dates != null && dates.size() > 0) {
                if (index < dates.size() - 1) {
                    index++;
                    rightArrow.setImageResource(R.mipmap.iv_right_click);
                    leftArrow.setImageResource(R.mipmap.iv_left_click);
                    timeText.setText(dates.get(index).getShow());
                    String dna = PrefsUtils.getString4("investdna" + index, null);
                    String number = PrefsUtils.getString4("investdnanumber" + index, null);
                    if (dna == null || number == null)
                        loadData(stockCode, true, Integer.parseInt(dates.get(index).getOri()));
                    else
                        showDna(new Gson().fromJson(dna, new DnaRightTypeToken(this).getType()), number);
                    // Example: with 3 dates and index 1, a right click makes index 2, which equals
                    // size - 1, so the right arrow switches to its no-click image.
                    if (index == dates.size() - 1) {
                        rightArrow.setImageResource(R.mipmap.iv_right_no_click);
                    }
                }
            }
        }
    }

    //加载投资基因数据
    private void loadData(String stockcode, boolean needCache, int index) {
        // Here index is the parameter, not the field, so for arrow clicks InvestDnaCallback
        // receives the parsed ori value rather than the position in dates.
        DataFactory.getInstance().requestInvestDna(stockcode, getActivity(), needCache, index, new InvestDnaCallback(this, index));
    }

    final void showDna(List<InvestDnaBean.ResultBean.ResBean> strings, String number) {
        resList.clear();
        resList.addAll(strings);
        numberText.setText(number);
        dnaView.setData(strings);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keys carry no stock code, so they are removed for positions 0 to dates.size() - 1;
        // nothing is removed if dates was never set.
        if (dates != null) {
            for (int i = 0; i < dates.size(); i++) {
                PrefsUtils.remove("investdna" + i);
                PrefsUtils.remove("investdnanumber" + i);
            }
        }
    }
}
