/*
 * A FrameLayout, not a Fragment, that fills a block of text views with formatted numbers from a
 * QuoteInfo. It inflates one of two layouts depending on config check F, binds the views, and
 * setData writes each value and picks colors by sign. attached follows window attachment so
 * callers can check isAttached before updating. Clicks on the transfer button open a function
 * screen carrying curTradeType, and clicks on the risk test view open one of three screens
 * depending on config M and the session's flag, so setCurTradeType should be called before the
 * view is shown.
 */
package com.wellebex.winner.trade.home.childView;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.model.QuoteInfo;
import com.wellebex.winner.trade.utils.ActivityRouter;

/**
 * 登录成功后显示的View。
 */
public class LoginSuccFragment extends FrameLayout implements View.OnClickListener {

    protected TextView totalAsset;
    protected Button transferButton;
    protected TextView floatBreak;
    TextView riskTestView;
    protected boolean attached;
    protected int curTradeType;
    TextView floatBreakRise;
    protected TextView totalMarket;
    protected TextView enableMoney;
    protected TextView fetchMoney;

    private RelativeLayout contentLayout;
    private FrameLayout mainLayout;

    private TextView constTotalAsset;
    private TextView constTotalMarket;
    private TextView constEnableMoney;
    private TextView constFetchMoney;
    private View dividerLine;

    public LoginSuccFragment(Context context) {
        super(context);
        initView(context);
    }

    public LoginSuccFragment(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setCurTradeType(int curTradeType) {
        this.curTradeType = curTradeType;
    }

    /**
     * Either layout must contain the transfer button and the text views setData writes without a
     * null check; riskTestView, floatBreakRise and totalAsset may be missing.
     */
    protected void initView(Context context) {
        if (CommonUtils.isConfigValueEmptyF()) {
            inflate(context, R.layout.fragment_login_succ_zyzq, this);
        } else {
            inflate(context, R.layout.fragment_login_succ, this);
        }
        bindViews();
    }

    protected void bindViews() {
        totalAsset = (TextView) findViewById(R.id.tv_total_asset);
        transferButton = (Button) findViewById(R.id.btn_transfer);
        floatBreak = (TextView) findViewById(R.id.tv_float_break);
        floatBreakRise = (TextView) findViewById(R.id.tv_float_break_rise);
        totalMarket = (TextView) findViewById(R.id.tv_total_market);
        enableMoney = (TextView) findViewById(R.id.tv_enable_money);
        fetchMoney = (TextView) findViewById(R.id.tv_fetch_money);
        riskTestView = (TextView) findViewById(R.id.tv_risk_test);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        mainLayout = (FrameLayout) findViewById(R.id.main_layout);

        constTotalAsset = (TextView) findViewById(R.id.tv_const_total_asset);
        constTotalMarket = (TextView) findViewById(R.id.tv_const_total_market);
        constEnableMoney = (TextView) findViewById(R.id.tv_const_enable_money);
        constFetchMoney = (TextView) findViewById(R.id.tv_const_fetch_money);

        dividerLine = findViewById(R.id.divider_line);

        // The transfer button is not null-checked, so both layouts must contain it.
        transferButton.setOnClickListener(this);
        if (riskTestView != null) riskTestView.setOnClickListener(this);
    }

    public boolean isAttached() {
        return attached;
    }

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

    /**
     * data must not be null; high goes to totalAsset, prevClose to floatBreak, close to
     * totalMarket, volume to enableMoney and lastPrice to fetchMoney.
     */
    public void setData(QuoteInfo data) {
        if (totalAsset != null) {
            String lastPrice = StockFormatter.formatDecimal2(data.getHigh());
            totalAsset.setText(lastPrice);
        }

        String backSum = StockFormatter.formatDecimal2(data.getPrevClose());
        floatBreak.setText(backSum);
        // The color follows the sign of prevClose; under config F it is not applied and the
        // layout's own color stays.
        int textColor = getChangeColor(data.getPrevClose());

        if (!CommonUtils.isConfigValueEmptyF()) {
            floatBreak.setTextColor(textColor);
        }

        if (floatBreakRise != null) {
            // A high of zero or less shows "--" instead of dividing; otherwise prevClose 5 with
            // high 200 gives 5 * 100 / 200 = 2.5 for formatPercent.
            if(data.getHigh() <= 0) {
                floatBreakRise.setText("--");
            } else {
                String backRate = StockFormatter.formatPercent(data.getPrevClose() * 100 / data.getHigh());
                floatBreakRise.setText(backRate);
            }

            if (!CommonUtils.isConfigValueEmptyF()) {
                floatBreakRise.setTextColor(textColor);
            }
        }

        String profitSum = StockFormatter.formatDecimal2(data.getClose());
        totalMarket.setText(profitSum);
        String cost = StockFormatter.formatDecimal2(data.getVolume());
        enableMoney.setText(cost);

        String profitRate = StockFormatter.formatDecimal2(data.getLastPrice());
        fetchMoney.setText(profitRate);
        if (riskTestView != null) {
            // A null session also hides the view.
            ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
            // 如果不是特殊账户,那么不显示这个button
            if(session == null) {
                riskTestView.setVisibility(GONE);
            } else {
                if(session.isSpecialAccount()) {
                    riskTestView.setVisibility(VISIBLE);
                } else {
                    riskTestView.setVisibility(GONE);
                }
            }
        }

        // Applied after the session check, so config N hides the view even for special accounts.
        if(CommonUtils.isConfigValueEmptyN() && riskTestView != null) {
            riskTestView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取盈亏数值的字体颜色
     */
    protected int getChangeColor(double number) {
        // Zero keeps the main text color; e.g. 3.1 gives the up color and -1.2 the down color.
        int color = R.color.main_textcolor;
        if (number > 0) {
            color = R.color.common_stock_up_color;
        } else if (number < 0) {
            color = R.color.stock_down_color;
        }
        return getResources().getColor(color);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_transfer) {
            Intent intent = new Intent();
            // Passes the trade type, the function id and that function's configured caption to the
            // screen opened through the router.
            intent.putExtra("tradeType", curTradeType);
            intent.putExtra("function_id", "1-21-6");
            intent.putExtra("title_name", ConfigManager2.getInstance().getTradeSysConfig().getFunctionCaption("1-21-6"));
            ActivityRouter.openActivity(getContext(), "1-21-63", intent);
        } else if (id == R.id.tv_risk_test) {
            // Under config M the screen opens with a URL from preferences and a fixed title;
            // otherwise the session's corp valid flag chooses the route, blank, "0" or "3" giving
            // "1-21-4-27-2" and any other value, e.g. "1", giving "1-21-4-27-1".
            if (CommonUtils.isConfigValueEmptyM()) {
                Intent intent = new Intent();
                intent.putExtra("key_url", ConfigManager2.getInstance().getPreferences().getString("hxzq_wangting_url"));
                intent.putExtra("activity_title_key", "示例掌厅");
                ActivityRouter.openActivityChecked(getContext(), "1-826", intent);
            } else {
                ClientSession sessionPrevious = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
                String currentStatus = sessionPrevious.getCorpValidFlagValue();
                if (CommonUtils.isBlank(currentStatus) || "0".equals(currentStatus) || "3".equals(currentStatus)) {
                    ActivityRouter.openTradeActivity(getContext(), "1-21-4-27-2", new Intent());
                } else {
                    ActivityRouter.openTradeActivity(getContext(), "1-21-4-27-1", new Intent());
                }
            }
        }
    }
}
