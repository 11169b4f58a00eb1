/*
 * A header view for the trade home that inflates its title layout into itself and binds the title
 * area and the top menu bar. When config check F holds, both get the same background color
 * resource, so the header and menu bar read as one block.
 */
package com.wellebex.winner.trade.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.wellebex.common.base.HomeHeadBaseView;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.widget.ScrollMenuBar;
import com.wellebex.winner.trade.R;

public class TradeHomeHeadView extends HomeHeadBaseView {

    private RelativeLayout titleLayout;
    private ScrollMenuBar topBar;

    public TradeHomeHeadView(Context context) {
        super(context);
    }

    public TradeHomeHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TradeHomeHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void createContent() {
        inflate(getContext(), R.layout.trade_home_title_layout, this);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        topBar = (ScrollMenuBar) findViewById(R.id.top_bar);
        // Both views must get the color together, otherwise the menu bar would stand out from the
        // title area.
        if(CommonUtils.isConfigValueEmptyF()) {
            titleLayout.setBackgroundColor(getResources().getColor(R.color.common_FA4747));
            topBar.setBackgroundColor(getResources().getColor(R.color.common_FA4747));
        }
    }
}
