/*
 * Hosts MyStockDetailFrg in a frame. initView shows the title bar titled with the "stockname"
 * extra, marks a new fragment as visible to the user and adds it to the host layout in one
 * committed transaction.
 */
package com.syteria.activity;

import com.syteria.R;
import com.syteria.base.YQBaseActivity;
import com.syteria.fragment.MyStockDetailFrg;

/**
 * A stock's operation points over its K-line (extras "stockcode", "stockname", "inmyself").
 */
public class MyStockDetailAct extends YQBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_syteria_fragment_host;
    }

    @Override
    protected void initView() {
        showTitleBar();
        setTitle(getIntent().getStringExtra("stockname"));
        MyStockDetailFrg fragment = new MyStockDetailFrg();
        fragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_syteria_host, fragment).commit();
    }
}
