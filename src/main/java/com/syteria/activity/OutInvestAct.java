/*
 * Hosts OutInvestFrg. initView uses the "code" extra as the page title, marks a new fragment as
 * visible to the user and adds it to the host frame in a committed transaction.
 */
package com.syteria.activity;

import com.syteria.R;
import com.syteria.base.YQBaseActivity;
import com.syteria.fragment.OutInvestFrg;

/**
 * Outside investments of a holder (extra "code" is the holder's name).
 */
public class OutInvestAct extends YQBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_syteria_fragment_host;
    }

    @Override
    protected void initView() {
        showTitleBar();
        setTitle(getIntent().getStringExtra("code"));
        OutInvestFrg fragment = new OutInvestFrg();
        fragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_syteria_host, fragment).commit();
    }
}
