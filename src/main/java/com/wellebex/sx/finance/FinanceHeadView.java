/*
 * Header strip for the finance page: it lays out its own child views and, when the search button
 * is tapped, opens a GMU page whose URL is read from the server configuration.
 */
package com.wellebex.sx.finance;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.wellebex.common.base.HomeHeadBaseView;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.gmubase.manager.GmuManager;

public class FinanceHeadView extends HomeHeadBaseView implements View.OnClickListener{
    public FinanceHeadView(Context context) {
        super(context);
    }

    public FinanceHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FinanceHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void createContent() {
        setOrientation(VERTICAL);
        // Passing this as the root attaches the inflated layout to this view, so the returned view
        // is this header and the lookup below finds the button inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.finance_head_view,this);
        view.findViewById(R.id.search_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the search button is given this listener, and a click from any other view id does
        // nothing.
        if(view.getId() == R.id.search_button){
            String url = ConfigManager2.getInstance().getServerConfig().getUrl("");
            GmuManager.getInstance().openGmu(context,url,null, (Bundle) null);
        }
    }
}
