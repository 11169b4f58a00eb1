/*
 * Shows the holder list of one stock for a chosen reporting date, with left and right arrows in
 * the list header to step between dates. initView binds the list with its header and footer, then
 * requests the first page with date 0 so that StockHolderCallback fills dates and dateIndex. Each
 * page is cached in preferences under "stockholder" plus its index. Arrow clicks use that cached
 * JSON when it exists and otherwise request the data for that date. onDestroy removes one cache
 * entry for each date index.
 */
package com.syteria.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syteria.R;
import com.syteria.adapter.HolderListAdapter;
import com.syteria.base.BaseFragment;
import com.syteria.bean.StockHolderBean;
import com.syteria.factory.DataFactory;
import com.syteria.utils.PrefsUtils;
import com.syteria.views.ReviewsListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：持仓fragment
 */
public class StockHolderFrg extends BaseFragment {

    ReviewsListView holderListView;
    ImageView leftArrow, rightArrow;
    TextView dateText;
    private String stockCode;
    private HolderListAdapter holderAdapter;
    /**
     * Holds the rows currently shown, so StockHolderItemClickListener can map a tapped list
     * position to a holder.
     */
    List<StockHolderBean.ResultBean.ResBean> holders = new ArrayList<>();
    /**
     * Filled by the first response in reversed order; dateIndex indexes into it and starts at its
     * last entry.
     */
    List<StockHolderBean.ResultBean.DateBean> dates;
    int dateIndex;

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_stock_holder;
    }

    @Override
    protected void initView() {
        Log.e("TAG", "StockHolderFrg  initViews");
        if (PrefsUtils.getBoolean2("isactorfrg", true)) {
            stockCode = getActivity().getIntent().getStringExtra("code");
        } else {
            stockCode = getActivity().getIntent().getStringExtra("stockcode");
        }
        holderListView = (ReviewsListView) rootView.findViewById(R.id.lv_content);
        View headerView = View.inflate(getActivity(), R.layout.stock_holoder_header, null);
        leftArrow = (ImageView) headerView.findViewById(R.id.iv_left);
        dateText = (TextView) headerView.findViewById(R.id.tv_time);
        rightArrow = (ImageView) headerView.findViewById(R.id.iv_right);
        View footerView = View.inflate(getActivity(), R.layout.stock_holoder_footer, null);
        holderListView.addHeaderView(headerView);
        holderListView.addFooterView(footerView);
        holderListView.setFocusable(false);

        // Date 0 asks for the first page; only that reply fills dates, so arrow clicks have no
        // effect until it arrives.
        loadHolders(stockCode, true, 0);

        initTitleBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG", "StockHolderFrg  onResume");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("TAG", "StockHolderFrg  onHiddenChanged");
        // When the fragment becomes visible, the first load is repeated only while no date list
        // has been received, for example after the first request failed.
        if (!hidden) {
            if(dates==null||dates.size()<=0){
                loadHolders(stockCode, true, 0);
            }
        }
    }

    private void initTitleBar() {
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        holderListView.setOnItemClickListener(new StockHolderItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            // Index 0 is the left end. Stepping left enables both arrows, then disables the left
            // one again if the index has reached 0; for example, going from 1 to 0 leaves only the
            // right arrow active.
            if (dateIndex > 0) {
                dateIndex--;
                leftArrow.setImageResource(R.mipmap.iv_left_click);
                rightArrow.setImageResource(R.mipmap.iv_right_click);
                dateText.setText(dates.get(dateIndex).getShow());

                // A cache hit shows the holders without a network call. A miss requests that date
                // using its ori value, which must parse as an int, and the reply is cached for the
                // next visit.
                String holderJson = PrefsUtils.getString4("stockholder" + dateIndex, null);
                if (holderJson != null) {
                    Gson g = new Gson();
                    // Gson needs a Type that carries the list's element type to rebuild ResBean
                    // objects; PrevHolderListType provides it here, and NextHolderListType does
                    // the same for the right arrow.
                    List<StockHolderBean.ResultBean.ResBean> res = g.fromJson(holderJson, new PrevHolderListType(this).getType());
                    showHolders(res);
                } else {
                    int date = Integer.parseInt(dates.get(dateIndex).getOri());
                    loadHolders(stockCode, true, date);
                }
                if (dateIndex == 0) {
                    leftArrow.setImageResource(R.mipmap.iv_left_no_click);
                }
            }
        } else if (id == R.id.iv_right) {
            // The right arrow also needs the date list, because its upper bound is dates.size() -
            // 1.
            if (dates != null && dates.size() > 0) {
                if (dateIndex < dates.size() - 1) {
                    dateIndex++;
                    rightArrow.setImageResource(R.mipmap.iv_right_click);
                    leftArrow.setImageResource(R.mipmap.iv_left_click);
                    dateText.setText(dates.get(dateIndex).getShow());

                    String holderJson = PrefsUtils.getString4("stockholder" + dateIndex, null);
                    if (holderJson != null) {
                        Gson g = new Gson();
                        List<StockHolderBean.ResultBean.ResBean> res = g.fromJson(holderJson, new NextHolderListType(this).getType());
                        showHolders(res);
                    } else {
                        int date = Integer.parseInt(dates.get(dateIndex).getOri());
                        loadHolders(stockCode, true, date);
                    }
                    // Reaching the last index, the newest selection the first load started on,
                    // disables the right arrow.
                    if (dateIndex == dates.size() - 1) {
                        rightArrow.setImageResource(R.mipmap.iv_right_no_click);
                    }
                }
            }
        }
    }

    private void loadHolders(String stockCode, boolean linked, int date) {
        // The date is also given to the callback, which uses it to tell the first load (0) from a
        // page load and to discard replies for a date the user has already left.
        DataFactory.getInstance().getStockHolder(stockCode, getActivity(), linked, date, new StockHolderCallback(this, date));
    }

    void showHolders(List<StockHolderBean.ResultBean.ResBean> res) {
        // holders is refilled for the item click listener, and a new HolderListAdapter is built on
        // res for each page shown.
        holders.clear();
        holders.addAll(res);
        holderAdapter = new HolderListAdapter(getActivity(), res);
        holderListView.setAdapter(holderAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("TAG", "走了吗");
        // Removes keys for indices 0 to size - 1, which covers every key the callback can write,
        // since dateIndex always stays in that range.
        if (dates != null) {
            for (int i = 0; i < dates.size(); i++) {
                PrefsUtils.remove("stockholder" + i);
            }
        }
    }
}
