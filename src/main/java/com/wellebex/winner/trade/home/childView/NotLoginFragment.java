/*
 * Logged-out placeholder built as a FrameLayout that inflates its layout into itself. Both of its
 * buttons open route 1-21-1 with is_only_login set. tradeType, set by the host after construction,
 * is sent from the main login button and also decides in refreshLoginButton whether the second
 * button is shown. It also tracks whether it is attached to a window.
 */
package com.wellebex.winner.trade.home.childView;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.PboxConfig;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.utils.ActivityRouter;

public class NotLoginFragment extends FrameLayout implements View.OnClickListener {

    private LinearLayout mainLayout;

    private Button loginButton;

    protected int tradeType;

    public NotLoginFragment(Context context) {
        super(context);
        initView(context);
    }

    public NotLoginFragment(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(Context context) {
        // Inflating with this as root adds the layout's children directly, so the findViewById
        // calls below find them.
        inflate(context, R.layout.fragment_not_login, this);

        findViewById(R.id.login_btn).setOnClickListener(this);
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        loginButton = (Button) findViewById(R.id.pbox_login_btn);
        loginButton.setOnClickListener(this);

        // Background is recoloured only when this config check returns true.
        if (CommonUtils.isConfigValueEmptyF()) {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.common_FA4747));
        }
    }

    /**
     * Defaults to 0 until set; the main login click sends whatever value is stored at click time.
     */
    public void setCurTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public void refreshLoginButton() {
        if (loginButton != null) {
            // The second button is shown only when the PboxConfig value is non-empty and tradeType
            // is not 3; its visibility changes only when this method is called.
            if (!TextUtils.isEmpty(PboxConfig.getUserParamLimit()) && tradeType != 3) {
                loginButton.setVisibility(VISIBLE);
            } else {
                loginButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Intent intent = new Intent();
        // The second button always sends trade type 6, the main button sends the stored tradeType,
        // and any other id sends no trade type.
        if (id == R.id.pbox_login_btn) {
            intent.putExtra("tradeType", 6);
        } else if (id == R.id.login_btn) {
            intent.putExtra("tradeType", tradeType);
        }
        intent.putExtra("is_only_login", true);
        ActivityRouter.openTradeActivity(getContext(), "1-21-1", intent);
    }

    /**
     * True between onAttachedToWindow and onDetachedFromWindow.
     */
    private boolean attached = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }
}
