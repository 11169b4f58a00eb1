/*
 * Shows a header with back and help buttons and either a plain title or a sliding tab strip.
 * Button clicks are forwarded to an IPOHeaderAction registered through setIPOHeaderAction. The
 * setTitle overloads fill in the text or the tabs and make that view visible.
 */
package com.wellebex.trade.general.ipo_v2;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellebex.trade.general.R;
import com.wellebex.widget.indicator.OnTabSelectListener;
import com.wellebex.widget.indicator.SlidingTabLayout;
import com.wellebex.widget.indicator.TabEntity;

import java.util.List;

/**
 * 申购主页面的头部布局
 * 包含 返回按钮-Title-帮助按钮
 */
public class IPOHeaderView extends FrameLayout implements View.OnClickListener {

    private SlidingTabLayout tabLayout;
    private TextView titleView;

    public IPOHeaderView(Context context) {
        super(context);
        initViews();
    }

    public IPOHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Both constructors call this, so the back, help, title and tab views exist before any setter
     * is used.
     */
    private void initViews() {
        inflate(getContext(), R.layout.header_ipo, this);
        tabLayout = findViewById(R.id.tab_ipo_title);
        titleView = findViewById(R.id.tv_ipo_title);
        findViewById(R.id.btn_ipo_back).setOnClickListener(this);
        findViewById(R.id.btn_ipo_help).setOnClickListener(this);
    }

    public interface IPOHeaderAction{
        void onBackClick();
        void onHelpClick();
    }

    private IPOHeaderAction headerAction;

    /**
     * Clicks made before an action is registered are ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_ipo_back) {
            if (headerAction != null) {
                headerAction.onBackClick();
            }
        } else if (view.getId() == R.id.btn_ipo_help) {
            if (headerAction != null) {
                headerAction.onHelpClick();
            }
        }
    }

    public void setIPOHeaderAction(IPOHeaderAction action) {
        headerAction = action;
    }

    /**
     * Shows the text title; nothing here hides the tab strip.
     */
    public void setTitle(CharSequence sequence){
        titleView.setText(sequence);
        titleView.setVisibility(VISIBLE);
    }
    /**
     * Fills the tabs without a pager; with a null listener, no listener is registered.
     */
    public void setTitle(List<TabEntity> strings, OnTabSelectListener listener){
        tabLayout.setView(strings);
        if(listener!=null) {
            tabLayout.setOnTabSelectListener(listener);
        }
        tabLayout.setVisibility(VISIBLE);
    }
    /**
     * Same as the overload above, except the tabs are attached to the given ViewPager through
     * setViewPager.
     */
    public void setTitle(List<TabEntity> strings, ViewPager viewPager, OnTabSelectListener listener){
        tabLayout.setViewPager(viewPager, strings);
        if(listener!=null) {
            tabLayout.setOnTabSelectListener(listener);
        }
        tabLayout.setVisibility(VISIBLE);
    }

}
