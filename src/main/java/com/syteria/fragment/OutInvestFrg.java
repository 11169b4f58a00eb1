/*
 * Lists the companies in which a stock holds the largest direct stakes for one reporting date.
 * Left and right arrows in the list header step between dates by moving dateIndex within dateList.
 * Each step shows the date's label and fills the list from a JSON string cached in preferences
 * under "outinvest" plus the index. When no string is stored, it sends a new request keyed by the
 * date's ori value. Requests go through DataFactory with a StockHolderCallback2 that carries the
 * index, lists reach the screen through updateHolderList, and onDestroy deletes the cached keys.
 */
package com.syteria.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syteria.R;
import com.syteria.adapter.HolderListAdapter;
import com.syteria.base.BaseFragment;
import com.syteria.bean.StockHolderBean;
import com.syteria.factory.DataFactory;
import com.syteria.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class OutInvestFrg extends BaseFragment {
    private ListView listView;
    ImageView ivLeft;
    TextView tvTime;
    ImageView ivRight;
    private TextView tvNumber;
    private TextView tvTitle;
    private HolderListAdapter holderAdapter;
    private String stockCode;
    /**
     * Position in dateList of the date on screen. The arrow handlers keep it between 0 and
     * dateList.size() - 1.
     */
    int dateIndex;
    List<StockHolderBean.ResultBean.DateBean> dateList;
    List<StockHolderBean.ResultBean.ResBean> holderList = new ArrayList<>();

    // Lets the response callback update the holder list.
    static void deliverHolderList(OutInvestFrg frg, List list) {
        frg.updateHolderList(list);
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_out_invest;
    }

    @Override
    protected void initView() {
        Log.e("TAG", "OutInvestFrg  initViews");

        // The "code" extra is both the request key and the header title.
        stockCode = getActivity().getIntent().getStringExtra("code");
        listView = (ListView) rootView.findViewById(R.id.lv_content);
        View viewHeader = View.inflate(getActivity(), R.layout.out_invest_header, null);
        ivLeft = (ImageView) viewHeader.findViewById(R.id.iv_left);
        tvTime = (TextView) viewHeader.findViewById(R.id.tv_time);
        ivRight = (ImageView) viewHeader.findViewById(R.id.iv_right);
        tvNumber = (TextView) viewHeader.findViewById(R.id.tv_number);
        tvTitle = (TextView) viewHeader.findViewById(R.id.tv_title);
        tvTitle.setText(stockCode);
        View viewFooter = View.inflate(getActivity(), R.layout.stock_holoder_footer, null);
        // The header and footer are added before any adapter is set, which ListView required on
        // older platform versions.
        listView.addHeaderView(viewHeader);
        listView.addFooterView(viewFooter);
        listView.setFocusable(false);


        // The first request uses index 0.
        requestHolders(stockCode, true, 0);


        initTitleBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG", "OutInvestFrg  onResume");

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        Log.e("TAG", "OutInvestFrg  onHiddenChanged");

        // Requests again only when the fragment becomes visible and no dates are held yet.
        if (!hidden) {
            if (dateList==null||dateList.size()<=0) {
                requestHolders(stockCode, true, 0);
            }
        }
    }

    private void initTitleBar() {
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);

        listView.setOnItemClickListener(new OutInvestItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {

                // Steps back one date only when not already at the first. For example, going from
                // index 1 to 0 re-enables the right arrow and disables the left one.
                if (dateIndex > 0) {
                    dateIndex = dateIndex - 1;
                    ivLeft.setImageResource(R.mipmap.iv_left_click);
                    ivRight.setImageResource(R.mipmap.iv_right_click);
                    tvTime.setText(dateList.get(dateIndex).getShow());

                    // A cache hit is parsed with Gson, with the type token supplying the element
                    // type. On a miss, a request is sent with the date's ori value, which must
                    // parse as an int or parseInt throws NumberFormatException.
                    String sdata2 = PrefsUtils.getString4("outinvest" + dateIndex, null);
                    if (sdata2 != null) {
                        Gson gson2 = new Gson();
                        List<StockHolderBean.ResultBean.ResBean> holderList = gson2.fromJson(sdata2, new StockHolderTypeToken(this).getType());
                        updateHolderList(holderList);
                    } else {

                        requestHolders(stockCode, true, Integer.parseInt(dateList.get(dateIndex).getOri()));
                    }

                    if (dateIndex == 0) {
                        ivLeft.setImageResource(R.mipmap.iv_left_no_click);
                    }
                }

        } else if (id == R.id.iv_right) {


                // Moving forward needs at least one date. With three dates, going from index 1 to
                // 2 reaches size - 1 and disables the right arrow.
                if (dateList != null && dateList.size() > 0) {

                    if (dateIndex < dateList.size() - 1) {
                        dateIndex = dateIndex + 1;
                        ivRight.setImageResource(R.mipmap.iv_right_click);
                        ivLeft.setImageResource(R.mipmap.iv_left_click);
                        tvTime.setText(dateList.get(dateIndex).getShow());

                        String sdata2 = PrefsUtils.getString4("outinvest" + dateIndex, null);
                        if (sdata2 != null) {
                            Gson gson2 = new Gson();
                            List<StockHolderBean.ResultBean.ResBean> holderList = gson2.fromJson(sdata2, new StockHolderTypeToken2(this).getType());
                            updateHolderList(holderList);
                        } else {

                            requestHolders(stockCode, true, Integer.parseInt(dateList.get(dateIndex).getOri()));
                        }


                        if (dateIndex == dateList.size() - 1) {
                            ivRight.setImageResource(R.mipmap.iv_right_no_click);
                        }
                    }
                }

        }

    }

    private void requestHolders(String code, boolean flag, final int index) {
        DataFactory.getInstance().fetchHolders(code, getActivity(), flag, index, new StockHolderCallback2(this,index));
    }


    void updateHolderList(List<StockHolderBean.ResultBean.ResBean> newHolderList) {
        // The field is refilled in place, while a new adapter is built over the list passed in and
        // set on every call.
        holderList.clear();
        holderList.addAll(newHolderList);

        // The count in the header text is the size of the new list, for example 10 for ten
        // entries.
        tvNumber.setText("直接参股比例最高的前" + newHolderList.size() + "家上市公司");
        holderAdapter = new HolderListAdapter(getActivity(), newHolderList);

        listView.setAdapter(holderAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the keys "outinvest0" through "outinvest" plus size - 1, which are the keys the
        // arrow handlers read.
        if (dateList!=null){
            for (int i = 0; i < dateList.size(); i++) {
                PrefsUtils.remove("outinvest"+i);
            }
        }

    }
}
