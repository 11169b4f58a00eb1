/*
 * Hosts a two-tab switch that places either a thirty-day or a sixty-day similar K-line child
 * fragment into the R.id.fragment container. initView styles the tabs from the "colorbar"
 * preference colour, marks the fragment as initialized and calls initData. initData installs the
 * thirty-day child once the views exist and the inherited userVisible flag is set, and only if no
 * child has been created yet. A tab click restyles both tabs, giving the chosen one a filled
 * background with white text and the other an outline with theme-coloured text, then replaces the
 * container content with that tab's child.
 */
package com.syteria.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syteria.R;
import com.syteria.base.BaseFragment;
import com.syteria.utils.PrefsUtils;

/**
 * 说明：相似K线fragment
 */

public class SimilarKlineFrg extends BaseFragment {

    private TextView threeDayText, sixDayText;
    private LinearLayout threeDayLayout, sixDayLayout;
    private ThirtyDaySimFrg thirtyDayFrg;
    private SixtyDaySimFrg sixtyDayFrg;
    /**
     * Read once in initView and reused for every restyle, so it must be a string Color.parseColor
     * accepts; otherwise parseColor throws IllegalArgumentException.
     */
    private String colorTheme;
    /**
     * Becomes true only at the end of initView, so any earlier initData call returns before
     * touching views or child fragments.
     */
    private boolean initialized;

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void initData() {
        Log.e("TAG", "SimilarKlineFrg  lazyLoad");
        // initData can run before the views are bound or while the page is not shown, so both
        // conditions must hold before a child fragment is created.
        if (!initialized || !userVisible) {
            return;
        }
        // A non-null thirtyDayFrg means the container already holds a child, so later visibility
        // changes do not replace whatever tab the user chose.
        if (thirtyDayFrg == null) {
            initTitleBar();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_similar_kline;
    }

    @Override
    protected void initView() {
        Log.e("TAG", "SimilarKlineFrg  initViews");
        threeDayText = (TextView) rootView.findViewById(R.id.tv_three_day);
        sixDayText = (TextView) rootView.findViewById(R.id.tv_six_day);
        threeDayLayout = (LinearLayout) rootView.findViewById(R.id.ll_three_day);
        sixDayLayout = (LinearLayout) rootView.findViewById(R.id.ll_six_day);

        threeDayLayout.setOnClickListener(this);
        sixDayLayout.setOnClickListener(this);
        colorTheme = PrefsUtils.getString4("colorbar", "");
        applyFillBackground(threeDayLayout, colorTheme);
        threeDayText.setTextColor(Color.parseColor("#ffffff"));
        applyStrokeBackground(sixDayLayout, colorTheme);
        sixDayText.setTextColor(Color.parseColor(colorTheme));

        // The flag is set before calling initData so that, if the page is already visible, the
        // default thirty-day tab loads right away.
        initialized = true;
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG", "SimilarKlineFrg  onResume");
    }

    private void initTitleBar() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        thirtyDayFrg = new ThirtyDaySimFrg();
        ft.replace(R.id.fragment, thirtyDayFrg);
        // commitAllowingStateLoss lets the replace go through even after the host's state has been
        // saved; the change is then lost if that state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (id == R.id.ll_three_day) {
            applyFillBackground(threeDayLayout, colorTheme);
            threeDayText.setTextColor(Color.parseColor("#ffffff"));
            applyStrokeBackground(sixDayLayout, colorTheme);
            sixDayText.setTextColor(Color.parseColor(colorTheme));
            // Each child is created lazily on its first click and then kept in a field, so
            // switching back reuses the same instance instead of building a new one.
            if (thirtyDayFrg == null) {
                thirtyDayFrg = new ThirtyDaySimFrg();
            }
            ft.replace(R.id.fragment, thirtyDayFrg);
        } else if (id == R.id.ll_six_day) {
            applyFillBackground(sixDayLayout, colorTheme);
            sixDayText.setTextColor(Color.parseColor("#ffffff"));
            applyStrokeBackground(threeDayLayout, colorTheme);
            threeDayText.setTextColor(Color.parseColor(colorTheme));
            if (sixtyDayFrg == null) {
                sixtyDayFrg = new SixtyDaySimFrg();
            }
            ft.replace(R.id.fragment, sixtyDayFrg);
        }
        // This also runs for clicks on any other view, in which case the transaction holds no
        // operations.
        ft.commitAllowingStateLoss();
    }

    private void applyStrokeBackground(View view, String color) {
        // 1 dp is converted to pixels and used both as the stroke width and as the radius for all
        // four corners; the eight values are the x and y radius of each corner.
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        int strokeColor = Color.parseColor(color);
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setStroke(strokeWidth, strokeColor);
        float radius = strokeWidth;
        gd.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        view.setBackgroundDrawable(gd);
    }

    /**
     * Builds the same rounded shape as applyStrokeBackground, but filled with the colour instead
     * of outlined; here the 1 dp value only sets the corner radius.
     */
    private void applyFillBackground(View view, String color) {
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        int fillColor = Color.parseColor(color);
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        float radius = strokeWidth;
        gd.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        view.setBackgroundDrawable(gd);
    }
}
