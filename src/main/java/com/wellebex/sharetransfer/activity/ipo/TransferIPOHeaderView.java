/*
 * A title bar with a sliding tab strip, a back button and a right-hand action button, whose clicks
 * go to an IPOHeaderAction. setTitle binds the tabs to a ViewPager. The action button reports the
 * selected tab when clicked, and setOnkeyTitle shows or hides it for a tab according to a stored
 * config flag.
 */
package com.wellebex.sharetransfer.activity.ipo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.widget.indicator.OnTabSelectListener;
import com.wellebex.widget.indicator.SlidingTabLayout;
import com.wellebex.widget.indicator.TabEntity;

import java.util.List;

/**
 * 新股申购，标题
 */
public class TransferIPOHeaderView extends FrameLayout implements View.OnClickListener{

    private SlidingTabLayout tabLayout;
    private TextView actionButton;
    /**
     * Null until setIPOHeaderAction is called, and clicks before that are ignored.
     */
    private IPOHeaderAction headerAction;

    public TransferIPOHeaderView(Context context) {
        super(context);
        init();
    }

    public TransferIPOHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.header_transfer_ipo, this);

        tabLayout = findViewById(R.id.tab_ipo_title);
        actionButton = findViewById(R.id.action_btn);
        findViewById(R.id.btn_ipo_back).setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ipo_back) {
            if (headerAction != null) {
                headerAction.onBackClick();
            }
        } else if (v.getId() == R.id.action_btn) {
            if (headerAction != null) {
                // The current tab index tells the receiver which tab's action was asked for.
                headerAction.onActionClick(tabLayout.getCurrentTab());
            }
        }
    }

    /**
     * header 操作
     */
    public void setIPOHeaderAction(IPOHeaderAction headerAction) {
        this.headerAction = headerAction;
    }

    /**
     * 设置申购标题
     */
    public void setTitle(List<TabEntity> titles, ViewPager viewPager, OnTabSelectListener listener) {
        // The tab titles are tied to the pager's pages, and the strip is made visible only here.
        tabLayout.setViewPager(viewPager, titles);
        // A null listener keeps whatever listener the strip already had.
        if (listener != null) {
            tabLayout.setOnTabSelectListener(listener);
        }
        tabLayout.setVisibility(VISIBLE);
    }

    /**
     * 设置右上角操作按钮文案
     *
     * @param text 文案
     */
    public void setActionBtnText(String text) {
        actionButton.setText(text);
    }

    /**
     * 按配置显示一键操作按钮文案，未开启时隐藏按钮
     */
    public void setOnkeyTitle(int pos, String buttonTitle){
        // Tab 0 reads the inquire flag and tab 1 the subscribe flag; only a stored 1 shows the
        // button with the given text, and any other position leaves the button untouched.
        if (pos == 0) {
            if (ConfigManager2.getInstance().getPreferences().getInt("is_show_sharetransfer_onekey_inquire") == 1) {
                actionButton.setText(buttonTitle);
                actionButton.setVisibility(View.VISIBLE);
            } else {
                // The button is shown again when a tab with the option on is selected.
                actionButton.setVisibility(View.GONE);
            }
        } else if (pos == 1) {
            if (ConfigManager2.getInstance().getPreferences().getInt("is_show_sharetransfer_onekey_subscribe") == 1) {
                actionButton.setText(buttonTitle);
                actionButton.setVisibility(View.VISIBLE);
            } else {
                actionButton.setVisibility(View.GONE);
            }
        }

    }


    public interface IPOHeaderAction {
        void onActionClick(int currentTab);

        void onBackClick();
    }
}
