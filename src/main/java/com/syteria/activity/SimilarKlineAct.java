/*
 * Hosts SimilarKlineFrg in a plain frame, with the stock's name as the title.
 */
package com.syteria.activity;

import com.syteria.R;
import com.syteria.base.YQBaseActivity;
import com.syteria.fragment.SimilarKlineFrg;

/**
 * Similar K-lines of a stock (extras "code", "name"): thirty and sixty day matches.
 */
public class SimilarKlineAct extends YQBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_syteria_fragment_host;
    }

    @Override
    protected void initView() {
        showTitleBar();
        setTitle(getIntent().getStringExtra("name"));
        SimilarKlineFrg fragment = new SimilarKlineFrg();
        // The fragment is added directly, not through a pager, so nothing else sets its visible
        // hint. It is marked visible by hand here.
        fragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_syteria_host, fragment).commit();
    }
}
