/*
 * Binds a list of money-account rows, one per currency, where each QuoteInfo item carries account
 * figures in its price fields. High fills the asset balance, close the market value and prevClose
 * the total profit or loss. Volume fills the enable-balance field, open today's profit or loss,
 * low the fund balance and lastPrice the fetchable funds. getView writes these into the row,
 * colors profit fields by sign through colorForValue and labels the currency through
 * setMoneyTypeLabel. One click listener serves every row: the tip icon opens a lazily built dialog
 * and the transfer button routes to another page.
 */
package com.wellebex.winner.trade.biz.stock.holdmoney;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.wellebex.common.base.BaseListAdapter;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.model.QuoteInfo;
import com.wellebex.winner.trade.utils.ActivityRouter;

public class HoldMoneyAdapter extends BaseListAdapter {
    /**
     * Used for the tip dialog, resource strings and page routing, while inflation and colors use
     * the base class's context field.
     */
    private Context mContext;
    /**
     * Built on the first tip click and reused after that, so its layout is inflated at most once
     * per adapter.
     */
    private Dialog tipDialog;

    public HoldMoneyAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Shared by every row and dispatches only on the clicked view's id, so it acts the same
     * whichever row was tapped. Other ids are ignored.
     */
    protected View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tip_logo) {
                showTipDialog();
            } else if (id == R.id.yinzheng_btn) {
                // Opens route 1-21-63 with three extras: the current session's trade type,
                // function id 1-21-6 and the title text.
                Intent intent = new Intent();
                intent.putExtra("tradeType",
                        ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue()
                                .getTradeType());
                intent.putExtra("function_id", "1-21-6");
                intent.putExtra("title_name", "银证转账");
                ActivityRouter.openActivity(mContext, "1-21-63", intent);

            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the layout it was first inflated with, because the layout choice
        // only runs for new rows. Every field below is set again on each call, so text, colors and
        // fixed sizes from an earlier row, such as a foreign-currency row, do not carry over.
        if (convertView == null) {
            if (CommonUtils.isConfigValueEmptyE())
                convertView = LayoutInflater.from(this.context).inflate(R.layout.trade_hold_money_item_forht, null);
            else
                convertView = LayoutInflater.from(this.context).inflate(R.layout.trade_hold_money_item, null);
        }

        QuoteInfo quoteInfo = (QuoteInfo) getItem(position);

        // 币种
        TextView textView = (TextView) convertView.findViewById(R.id.account_type);
        setMoneyTypeLabel(textView, quoteInfo.getCode());

        // 银证转账
        textView = (TextView) convertView.findViewById(R.id.yinzheng_btn);
        textView.setOnClickListener(itemClickListener);

        TextView assetBalanceTV = (TextView) convertView.findViewById(R.id.hold_value_asset_balance);
        // All six figures follow the same steps. The text comes from StockFormatter with two
        // decimals, then the size in sp comes from estimateTextWidth given 16, 12 and that text.
        String assetBalanceTV_Text = StockFormatter.formatFixed2(quoteInfo.getHigh());
        assetBalanceTV.setText(assetBalanceTV_Text);
        // The size comes from CommonUtils based on the formatted text, so it must be computed
        // after the text is built.
        assetBalanceTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, CommonUtils.estimateTextWidth(16, 12, assetBalanceTV_Text));

        TextView marketTV = (TextView) convertView.findViewById(R.id.hold_value_market);
        String marketTVText = StockFormatter.formatFixed2(quoteInfo.getClose());
        marketTV.setText(marketTVText);
        marketTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, CommonUtils.estimateTextWidth(16, 12, marketTVText));

        TextView totalProfitLSSTV = (TextView) convertView.findViewById(R.id.hold_value_total_profit_loss);
        String totalProfitLSSTVText = StockFormatter.formatFixed2(quoteInfo.getPrevClose());
        totalProfitLSSTV.setText(totalProfitLSSTVText);
        // Colored by the sign of the raw value rather than the formatted text. The
        // foreign-currency block below may replace this text, color and size.
        totalProfitLSSTV.setTextColor(colorForValue(quoteInfo.getPrevClose()));
        totalProfitLSSTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, CommonUtils.estimateTextWidth(16, 12, totalProfitLSSTVText));

        TextView holdVolumeTV = (TextView) convertView.findViewById(R.id.hold_value_enable_balance);
        String holdVolumeTVText = StockFormatter.formatFixed2(quoteInfo.getVolume());
        holdVolumeTV.setText(holdVolumeTVText);
        holdVolumeTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, CommonUtils.estimateTextWidth(16, 12, holdVolumeTVText));

        // The preference picks which of the two rows is visible: true shows the profit-loss row
        // and hides the fund-balance row, false does the reverse. All fields are still filled
        // either way.
        if (ConfigManager2.getInstance().getPreferences().getBoolean("today_profit_loss_value_visibility")) // 总盈亏
        {
            convertView.findViewById(R.id.profit_loss_row).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.fund_balance_row).setVisibility(View.GONE);
        } else // 资金余额
        {
            convertView.findViewById(R.id.profit_loss_row).setVisibility(View.GONE);
            convertView.findViewById(R.id.fund_balance_row).setVisibility(View.VISIBLE);
        }

        TextView tip_logo = (TextView) convertView.findViewById(R.id.tip_logo);
        tip_logo.setOnClickListener(itemClickListener);

        // 今日盈亏
        TextView profitLossTV = (TextView) convertView.findViewById(R.id.hold_value_profit_loss);
        String profitLossTVText = null;
        // When open equals this exact constant, the field shows -- in the zero color instead of a
        // number. Any other value, including 0, is formatted and colored by its sign.
        if (quoteInfo.getOpen() != 3.4028234663852886E+038D) {
            profitLossTVText = StockFormatter.formatFixed2(quoteInfo.getOpen());
            profitLossTV.setTextColor(colorForValue(quoteInfo.getOpen()));
        } else {
            profitLossTVText = "--";
            profitLossTV.setTextColor(colorForValue(0));
        }
        profitLossTV.setText(profitLossTVText);
        profitLossTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, CommonUtils.estimateTextWidth(16, 12, profitLossTVText));

        // 资金余额
        TextView fundBalanceTV = (TextView) convertView.findViewById(R.id.hold_value_fund_balance);
        String fundBalanceTVText = StockFormatter.formatFixed2(quoteInfo.getLow());
        fundBalanceTV.setText(fundBalanceTVText);
        fundBalanceTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, CommonUtils.estimateTextWidth(16, 12, fundBalanceTVText));

        // 可取资金
        TextView fetchBalanceTV = (TextView) convertView.findViewById(R.id.hold_value_fetch_balance);
        String fetchBalanceTVText = StockFormatter.formatFixed2(quoteInfo.getLastPrice());
        fetchBalanceTV.setText(fetchBalanceTVText);
        fetchBalanceTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, CommonUtils.estimateTextWidth(16, 12, fetchBalanceTVText));

        String moneyType = quoteInfo.getCode();
        // Runs after the profit fields are filled so it can overwrite them. USD and HKD accounts,
        // matched by code 1 or 2 or by name, show the no_data string in the zero color at a fixed
        // 16sp for both total and today's profit or loss. CNY rows keep their numbers.
        if (moneyType.equals("1") || moneyType.equals("USD") || moneyType.equals("2") || moneyType.equals("HKD")) {
            totalProfitLSSTV.setText(mContext.getResources().getString(R.string.no_data));
            totalProfitLSSTV.setTextColor(colorForValue(0));
            totalProfitLSSTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);

            profitLossTV.setText(mContext.getResources().getString(R.string.no_data));
            profitLossTV.setTextColor(colorForValue(0));
            profitLossTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        }

        return convertView;
    }

    private void showTipDialog() {
        // Inflated and configured only once, and later calls just show the same dialog. It closes
        // through the close button, a tap outside or the back key.
        if (tipDialog == null) {
            View removedView = LayoutInflater.from(mContext).inflate(R.layout.tip_layout, null);
            Button closeBtn = (Button) removedView.findViewById(R.id.tip_close_btn);
            tipDialog = new Dialog(mContext, R.style.widget_FullScreenDialog);
            tipDialog.setCanceledOnTouchOutside(true);
            tipDialog.setCancelable(true);
            ViewGroup.LayoutParams linearLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            closeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (tipDialog.isShowing()) {
                        tipDialog.dismiss();
                    }
                }
            });
            tipDialog.addContentView(removedView, linearLayoutParams);
        }
        tipDialog.show();
    }

    /**
     * Maps the sign to a color resource: above 0 gives common_f24957, below 0 gives common_07a75a,
     * and exactly 0 gives common_333333. For example, -12.5 gives common_07a75a.
     */
    protected int colorForValue(double value) {
        int colorId = R.color.common_333333;
        if (value > 0)
            colorId = R.color.common_f24957;
        else if (value < 0)
            colorId = R.color.common_07a75a;
        return context.getResources().getColor(colorId);
    }

    /**
     * Accepts both the numeric code and the name for each currency: 0 or CNY, 1 or USD, 2 or HKD.
     * Any other code shows -- with no icon.
     */
    protected void setMoneyTypeLabel(TextView textView, String moneyType) {
        String text = "--";
        Drawable drawable = null;
        // 人民币
        if (moneyType.equals("0") || moneyType.equals("CNY")) {
            text = "人民币账户 CNY";
            drawable = context.getResources().getDrawable(R.drawable.money_type_cn);
            // 美元
        } else if (moneyType.equals("1") || moneyType.equals("USD")) {
            text = "美元账户 USD";
            drawable = context.getResources().getDrawable(R.drawable.money_type_us);
            // 港币
        } else if (moneyType.equals("2") || moneyType.equals("HKD")) {
            text = "港币账户 HKD";
            drawable = context.getResources().getDrawable(R.drawable.money_type_hk);
        }
        textView.setText(text);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
        // minimum size first. A null drawable removes any icon left on a recycled row.
        if (drawable != null)
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }
}
