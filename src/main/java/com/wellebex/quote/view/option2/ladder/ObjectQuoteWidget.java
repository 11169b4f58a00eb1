/*
 * Shows a quote panel for the underlying of an option ladder: name, latest price, change amount
 * and ratio, best bid and ask, volume and open interest, plus a forward icon. setCodeInfo must run
 * first, because it creates the Stock that setStockNameText and setContent write into and that
 * onClick hands to the listener, and setContent also uses the stored CodeInfo to pick the price
 * format. setContent fills the views from raw numbers and colours them by the move against the
 * previous close. showNoData resets every text view to the no-data string in the skin's normal
 * colour.
 */
package com.wellebex.quote.view.option2.ladder;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.StockMarkerLabels;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.QuoteAlgorithm;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.winner.skin_module.SkinManager;

import java.text.DecimalFormat;

/**
 * 期权梯形标的报价的组件
 */

public class ObjectQuoteWidget extends LinearLayout implements View.OnClickListener {

    private TextView stockNameView;
    private TextView newPriceView;
    private TextView upDownRatioView;
    private TextView upDownValueView;
    private TextView buyPriceView;
    private TextView sellPriceView;
    private TextView dealAmountView; // 成交量
    private TextView holdAmountView; // 持仓量
    private ImageView forwardButton;
    /**
     * Set only by setCodeInfo; setContent passes it to the quote tool to get the DecimalFormat, so
     * it must be set before that call.
     */
    private CodeInfo codeInfo;
    /**
     * Stays null until setCodeInfo runs, so setStockNameText and setContent need that call first;
     * each setCodeInfo replaces it, dropping any name or prices set earlier.
     */
    private Stock stock;
    private ObjectWidgetClickListener clickListener;

    public ObjectQuoteWidget(Context context) {
        super(context);
        initViews(context);
    }

    public ObjectQuoteWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Called by both constructors: inflates the layout into this LinearLayout, then caches the
     * views and wires only the forward icon to this click listener.
     */
    private void initViews(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.option_object_layout, this);
        forwardButton = (ImageView) findViewById(R.id.iv_forward_object_detail);
        forwardButton.setOnClickListener(this);
        stockNameView = (TextView) findViewById(R.id.tv_stock_name);
        newPriceView = (TextView) findViewById(R.id.tv_stock_new_price);
        upDownValueView = (TextView) findViewById(R.id.tv_up_down_value);
        upDownRatioView = (TextView) findViewById(R.id.tv_up_down_ratio);
        buyPriceView = (TextView) findViewById(R.id.tv_stock_buy_price);
        sellPriceView = (TextView) findViewById(R.id.tv_stock_sell_price);
        dealAmountView = (TextView) findViewById(R.id.tv_stock_deal_amount);
        holdAmountView = (TextView) findViewById(R.id.tv_stock_hold_amount);
    }

    /**
     * The fresh Stock starts from the code alone, so the name and prices must be set again after
     * the code changes.
     */
    public void setCodeInfo(CodeInfo codeInfo) {
        this.codeInfo = codeInfo;
        stock = new Stock(codeInfo);
    }

    /**
     * 获取codeInfo
     *
     * @return codeInfo
     */
    public CodeInfo getCodeInfo() {
        return codeInfo;
    }

    /**
     * 设置点击事件监听
     *
     * @param listener 点击事件监听
     */
    public void setClickListener(ObjectWidgetClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Forwards only when a listener is set and setCodeInfo has created a Stock; the Stock
        // carries whatever name and prices were last set.
        if (v.getId() == R.id.iv_forward_object_detail && clickListener != null && stock != null) {
            clickListener.onForwardDetailClick(stock);
        }
    }

    public void setStockNameText(String name) {
        stock.setStockName(name);
        stockNameView.setText(String.format("", name));
    }

    /**
     * 设置标的的数据源
     *
     * @param newPrice     标的最新价
     * @param closePrice   标的前收盘
     * @param buyPrice     标的的买1的委托价格
     * @param sellPrice    标的的卖1的委托价格
     * @param dealAmount   成交量
     * @param hoidAmount   持仓量
     */
    public void setContent(float newPrice, float closePrice, float buyPrice, float sellPrice, long dealAmount, float hoidAmount) {
        DecimalFormat format = QuoteManager.getTool().getDecimalFormat(
                codeInfo);
        // One colour, from newPrice against closePrice, is shared by the price, ratio and change
        // views so they always agree.
        int color = StockMarkerLabels.getChangeColorRes(
                newPrice, closePrice);

        stock.setNewPrice(newPrice);
        // A new price at or near zero is shown as the no-data string instead of 0.
        if (CommonUtils.isNearZero(newPrice)) {
            newPriceView.setText(R.string.no_data);
        } else {
            newPriceView.setText(format.format(newPrice));
        }
        newPriceView.setTextColor(color);
        stock.setPrevClosePrice(closePrice);
        upDownRatioView.setText(QuoteAlgorithm.getZhangdiefu(newPrice,
                closePrice, true));
        upDownRatioView.setTextColor(color);
        StringBuilder sb = new StringBuilder();
        // The change needs both prices. For example, new 10.50 and close 10.20 give 0.30, shown as
        // +0.30. A fall keeps the minus sign from the formatter, and an unchanged price shows zero
        // without a plus.
        if (CommonUtils.isNearZero(newPrice) || CommonUtils.isNearZero(closePrice)) {
            sb.append(getResources().getString(R.string.no_data));
        } else {
            float ud = newPrice - closePrice;
            if (ud > 0) {
                sb.append("+");
                sb.append(format.format(ud));
            } else {
                sb.append(format.format(ud));
            }
        }
        upDownValueView.setText(sb.toString());
        upDownValueView.setTextColor(color);

        // Bid and ask are hidden when the new or previous price is missing, even if the bid itself
        // is non-zero; their colours still come from comparing each with the previous close.
        if (CommonUtils.isNearZero(newPrice) || CommonUtils.isNearZero(closePrice)) {
            buyPriceView.setText(R.string.no_data);
        } else {
            buyPriceView.setText(format.format(buyPrice));
        }
        buyPriceView.setTextColor(ThemeColors.getTrendColor(buyPrice, closePrice));

        if (CommonUtils.isNearZero(newPrice) || CommonUtils.isNearZero(closePrice)) {
            sellPriceView.setText(R.string.no_data);
        } else {
            sellPriceView.setText(format.format(sellPrice));
        }
        sellPriceView.setTextColor(ThemeColors.getTrendColor(sellPrice, closePrice));

        // Volume and open interest are always written, even when prices are missing; each is
        // turned into a string and formatted with 2 as the precision argument.
        dealAmountView.setText(CommonUtils.formatNumber(String.valueOf(dealAmount), 2));
        holdAmountView.setText(CommonUtils.formatNumber(String.valueOf(hoidAmount), 2));
    }

    /**
     * Package-private reset for when no quote is available: it changes only the views and leaves
     * codeInfo and the Stock untouched.
     */
    void showNoData() {
        String noDataStr = getResources().getString(R.string.no_data);
        int normalColor = SkinManager.getColor("marketListViewColorNormal");

        stockNameView.setText(String.format("", noDataStr));

        newPriceView.setText(noDataStr);
        newPriceView.setTextColor(normalColor);
        upDownRatioView.setText(noDataStr);
        upDownRatioView.setTextColor(normalColor);
        upDownValueView.setText(noDataStr);
        upDownValueView.setTextColor(normalColor);

        buyPriceView.setText(noDataStr);
        buyPriceView.setTextColor(normalColor);
        sellPriceView.setText(noDataStr);
        sellPriceView.setTextColor(normalColor);

        dealAmountView.setText(noDataStr);
        holdAmountView.setText(noDataStr);
    }

    /** 对外提供的点击标的图标的回调方法 */
    interface ObjectWidgetClickListener {

        /**
         * 点击imagebutton的回调
         *
         * @param stock stock
         */
        void onForwardDetailClick(Stock stock);
    }
}
