/*
 * Shows the not-logged-in prompt for one variant. Tapping anywhere on the layout, or on its login
 * button, opens the login activity "1-21-1".
 */
package com.wellebex.winner.trade.home.childView.sx;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.home.childView.NotLoginFragment;
import com.wellebex.winner.trade.utils.ActivityRouter;

public class NotLoginViewForSx extends NotLoginFragment implements View.OnClickListener {


    public NotLoginViewForSx(Context context) {
        super(context);
    }

    public NotLoginViewForSx(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context) {
        inflate(context, R.layout.sx_fragment_not_login, this);
        findViewById(R.id.sx_not_login_layout).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sx_not_login_layout || v.getId() == R.id.login_btn) {
            Intent loginIntent = new Intent();
            // Passes on the inherited tradeType so the login screen knows which trade type started
            // it. is_only_login is always true from here.
            loginIntent.putExtra("tradeType",tradeType);
            loginIntent.putExtra("is_only_login",true);
            ActivityRouter.openTradeActivity(getContext(), "1-21-1" , loginIntent);
        }
    }
}
