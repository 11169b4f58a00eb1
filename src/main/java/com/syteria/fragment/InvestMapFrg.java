/*
 * Hosts two tabs, a shareholder view and a relation map, each backed by a child fragment in the
 * same R.id.fragment container and swapped with show and hide. The selected tab is filled with a
 * theme color read from preferences and has white text; the other is an outline in that color with
 * colored text. StockHolderFrg is added lazily once the fragment is prepared and userVisible. The
 * first tab click adds whichever child is still missing before switching.
 */
package com.syteria.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syteria.R;
import com.syteria.base.BaseFragment;
import com.syteria.utils.PrefsUtils;

/**
 * desc   : 投资图谱
 */
public class InvestMapFrg extends BaseFragment {
    private TextView holderTab;

    private TextView releTab;

    private LinearLayout holderLayout;

    private LinearLayout releLayout;

    private StockHolderFrg holderFragment;
    private ReleMapFrg releFragment;

    /**
     * Color string from the "colorbar" preference; it must be a format Color.parseColor accepts,
     * such as "#RRGGBB", or the parse calls throw IllegalArgumentException.
     */
    private String themeColor;

    private boolean prepared;

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_invest_map;
    }

    @Override
    protected void initData() {
        Log.e("TAG","InvestMapFrg  lazyLoad");
        if (prepared && userVisible) {
            // holderFragment stays null until the first add, so repeated visibility checks do not
            // add a second StockHolderFrg.
            if(holderFragment == null){
                initTitleBar();
            }
        }
    }

    @Override
    protected void initView() {
        Log.e("TAG","InvestMapFrg  initViews");
        holderTab = (TextView) rootView.findViewById(R.id.tv_stock_holder);
        releTab = (TextView) rootView.findViewById(R.id.tv_rele_map);
        holderLayout = (LinearLayout) rootView.findViewById(R.id.ll_stock_holder);
        releLayout = (LinearLayout) rootView.findViewById(R.id.ll_rele_map);

        themeColor = PrefsUtils.getString4("colorbar", "");

        holderLayout.setBackgroundColor(Color.parseColor(themeColor));
        holderTab.setTextColor(Color.parseColor("#ffffff"));
        // This starting style shows the shareholder tab as selected, matching the child that
        // initTitleBar adds first.
        applyStrokeColor(releLayout, themeColor);
        releTab.setTextColor(Color.parseColor(themeColor));
        holderLayout.setOnClickListener(this);
        releLayout.setOnClickListener(this);
        prepared = true;
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG","InvestMapFrg  onResume");
    }

    private void initTitleBar() {
        FragmentManager fm = getChildFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        this.holderFragment = new StockHolderFrg();
        transaction.add(R.id.fragment, this.holderFragment);

        // commitAllowingStateLoss lets the commit go through even after the host state has been
        // saved, at the cost that the change may be lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onClick(View v) {
        FragmentManager fm = getChildFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        super.onClick(v);
        int i = v.getId();
        // These null checks add any missing child to the same transaction, so after the first
        // click both children exist and show/hide always gets two non-null fragments.
        if (this.holderFragment == null) {
            this.holderFragment = new StockHolderFrg();
            transaction.add(R.id.fragment, this.holderFragment);
        }
        if (this.releFragment == null) {
            this.releFragment = new ReleMapFrg();
            transaction.add(R.id.fragment, this.releFragment);
        }
        if (i == R.id.ll_stock_holder) {
            holderLayout.setBackgroundColor(Color.parseColor(themeColor));
            holderTab.setTextColor(Color.parseColor("#ffffff"));
            applyStrokeColor(releLayout, themeColor);
            releTab.setTextColor(Color.parseColor(themeColor));
            // Both children share one container, so hiding the other one is what keeps only one of
            // them visible.
            transaction.show(this.holderFragment).hide(this.releFragment);
        } else if (i == R.id.ll_rele_map) {
            releLayout.setBackgroundColor(Color.parseColor(themeColor));
            releTab.setTextColor(Color.parseColor("#ffffff"));
            applyStrokeColor(holderLayout, themeColor);
            holderTab.setTextColor(Color.parseColor(themeColor));
            transaction.show(this.releFragment).hide(this.holderFragment);
        }

        transaction.commitAllowingStateLoss();
    }

    private void applyStrokeColor(View view, String colorStr) {
        int color = Color.parseColor(colorStr); //颜色
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(2, color);
        // The new drawable replaces the whole background, so a tab that setBackgroundColor had
        // filled becomes a 2-pixel outline with no fill.
        view.setBackgroundDrawable(drawable);
    }
}
