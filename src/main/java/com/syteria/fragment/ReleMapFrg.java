/*
 * Shows a stock's relation list for one reporting date, with left and right arrows in the list
 * header to move between dates. The arrows change dateIndex within dateList and show that date's
 * label. They then load the date's list from a JSON string saved in preferences under "relemap"
 * plus the index, or, if nothing is saved, from a new request keyed by the date's ori value.
 * requestRelMap sends requests through DataFactory with a RelMapCallback holding the index, and
 * updateRelMapList puts each result on screen. onDestroy removes the saved keys.
 */
package com.syteria.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syteria.R;
import com.syteria.adapter.RelMapAdapter;
import com.syteria.base.BaseFragment;
import com.syteria.bean.RelMapBean;
import com.syteria.factory.DataFactory;
import com.syteria.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class ReleMapFrg extends BaseFragment {
    private ListView listView;
    ImageView ivLeft;
    TextView tvTime;
    ImageView ivRight;
    /**
     * Index of the current date in dateList. The arrow handlers keep it from 0 to dateList.size()
     * - 1.
     */
    int dateIndex;
    private String stockCode;
    List<RelMapBean.ResultBean.DateBean> dateList;
    private RelMapAdapter relMapAdapter;
    private List<RelMapBean.ResultBean.ResBean> relList=new ArrayList<>();

    // Lets the response callback update the relation list.
    static void deliverRelMapList(ReleMapFrg frg, List list) {
        frg.updateRelMapList(list);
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
        return R.layout.frg_rele_map;
    }

    @Override
    protected void initView() {
        Log.e("TAG", "ReleMapFrg  initViews");

        // The preference defaults to true, which reads the "code" extra. Otherwise the "stockcode"
        // extra is used as the request key.
        if (PrefsUtils.getBoolean2("isactorfrg",true)){
            stockCode = getActivity().getIntent().getStringExtra("code");
        }else {
            stockCode = getActivity().getIntent().getStringExtra("stockcode");
        }


        listView = (ListView) rootView.findViewById(R.id.lv_content);
        View viewHeader = View.inflate(getActivity(), R.layout.rele_map_header, null);

        ivLeft = (ImageView) viewHeader.findViewById(R.id.iv_left);

        tvTime = (TextView) viewHeader.findViewById(R.id.tv_time);
        ivRight = (ImageView) viewHeader.findViewById(R.id.iv_right);

        View viewFooter = View.inflate(getActivity(), R.layout.stock_holoder_footer, null);
        // Both extra views are attached before an adapter is set, as older ListView versions
        // required.
        listView.addHeaderView(viewHeader);
        listView.addFooterView(viewFooter);
        listView.setFocusable(false);

        // Starts at index 0.
        requestRelMap(stockCode, true, 0);

        initTitleBar();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        Log.e("TAG", "ReleMapFrg  onHiddenChanged");

        // Sends a new request on becoming visible only while dateList is still null or empty.
        if (!hidden) {
            if (dateList==null||dateList.size()<=0){
                requestRelMap(stockCode, true, 0);
            }
        }
    }

    private void initTitleBar() {
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {

                // Goes back only from an index above 0. Both arrows first get their clickable
                // images, and landing on 0 swaps in the disabled left-arrow image.
                if (dateIndex > 0) {
                    dateIndex = dateIndex - 1;
                    ivLeft.setImageResource(R.mipmap.iv_left_click);
                    ivRight.setImageResource(R.mipmap.iv_right_click);
                    tvTime.setText(dateList.get(dateIndex).getShow());

                    // A saved string is decoded with Gson using the type from RelMapTypeToken.
                    // Without one, the date's ori value must be an integer string for parseInt.
                    String sdata2 = PrefsUtils.getString4("relemap" + dateIndex, null);
                    if (sdata2 != null) {
                        Gson gson2 = new Gson();
                        List<RelMapBean.ResultBean.ResBean> relList = gson2.fromJson(sdata2, new RelMapTypeToken(this).getType());
                        updateRelMapList(relList);
                    } else {

                        requestRelMap(stockCode, true, Integer.parseInt(dateList.get(dateIndex).getOri()));
                    }

                    if (dateIndex == 0) {
                        ivLeft.setImageResource(R.mipmap.iv_left_no_click);
                    }
                }

        } else if (id == R.id.iv_right) {


                // Guards against a missing or empty date list before stepping forward. With two
                // dates, index 0 moves to 1, which equals size - 1, so the right arrow shows as
                // disabled.
                if (dateList != null && dateList.size() > 0) {

                    if (dateIndex < dateList.size() - 1) {
                        dateIndex = dateIndex + 1;
                        ivRight.setImageResource(R.mipmap.iv_right_click);
                        ivLeft.setImageResource(R.mipmap.iv_left_click);
                        tvTime.setText(dateList.get(dateIndex).getShow());

                        String sdata2 = PrefsUtils.getString4("relemap" + dateIndex, null);
                        if (sdata2 != null) {
                            Gson gson2 = new Gson();
                            List<RelMapBean.ResultBean.ResBean> relList = gson2.fromJson(sdata2, new RelMapTypeToken2(this).getType());
                            updateRelMapList(relList);
                        } else {

                            requestRelMap(stockCode, true, Integer.parseInt(dateList.get(dateIndex).getOri()));
                        }


                        if (dateIndex == dateList.size() - 1) {
                            ivRight.setImageResource(R.mipmap.iv_right_no_click);
                        }
                    }
                }

        }

    }

    /**
     * The index is both sent with the request and kept in the callback alongside this fragment.
     */
    private void requestRelMap(String code, boolean flag, final int index) {
        DataFactory.getInstance().fetchRelMap(code, getActivity(), flag, index, new RelMapCallback(this,index));
    }


    void updateRelMapList(List<RelMapBean.ResultBean.ResBean> newRelList) {
        // relList is refilled in place, but each call builds a new adapter on newRelList and sets
        // it in place of the old one.
        relList.clear();
        relList.addAll(newRelList);

        relMapAdapter = new RelMapAdapter(getActivity(), newRelList);

        listView.setAdapter(relMapAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (dateList!=null){
            // Clears every "relemap" key from 0 to dateList.size() - 1.
            for (int i = 0; i < dateList.size(); i++) {
                PrefsUtils.remove("relemap"+i);
            }
        }


    }
}
