/*
 * Renders one tappable row that compares a stock with its paired listing. bind copies the
 * AHStock's code, type and prices into a new Stock, stores that Stock as the root view's tag, and
 * fills the label, premium, price and change fields from it. A tap reads the tag back and, when
 * the hosting context is a StockDetailActivity, asks it to switch to that stock. getView reapplies
 * the current skin before returning the same root each time, and a tap before any bind finds no
 * tag and does nothing.
 */
package com.wellebex.quote.view.colligatehead;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.StockMarkerLabels;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.activity.StockDetailActivity;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.AHStock;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.List;

public class AHComparisonView extends BaseColligateView<AHStock> {

    private View rootView;
    private TextView labelView;
    private TextView premiumRateView;
    private TextView newPriceView;
    private TextView upDownView;
    private TextView upDownPercentView;

    public AHComparisonView(Context context) {
        initViews(context);
    }

    private void initViews(Context context) {
        rootView = View.inflate(context, R.layout.head_ah_comparison_layout, null);
        // This keyed skin tag is what SkinManager.refreshView in getView reads to recolour the
        // background; it is separate from the plain tag that bind later uses for the Stock.
        rootView.setTag(R.id.skin_tag_id, "skin:skin_c8_d8:background");

        labelView = (TextView) rootView.findViewById(R.id.tv_lable);
        premiumRateView = (TextView) rootView.findViewById(R.id.tv_premium_rate);
        newPriceView = (TextView) rootView.findViewById(R.id.tv_new_price);
        upDownView = (TextView) rootView.findViewById(R.id.tv_up_down);
        upDownPercentView = (TextView) rootView.findViewById(R.id.tv_up_down_percent);

        //点击事件
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is the Stock built by the last bind, so it is null until bind has run
                // once.
                Stock stock = (Stock) v.getTag();
                if (stock == null) {
                    return;
                }

                // The stock list in ConfigManager2 is cleared before switching; the cast makes the
                // call resolve to the List overload.
                ConfigManager2.getInstance().setStockList((List) null);

                //切换到详情
                if (context instanceof StockDetailActivity) {
                    StockDetailActivity activity = (StockDetailActivity) context;
                    activity.changeCode(stock);
                }
            }
        });
    }

    @Override
    public View getView() {
        SkinManager.getInstance().refreshView(rootView);
        return rootView;
    }

    public void bind(AHStock data) {
        if (data == null) {
            return;
        }
        // A null AHStock returns early, so the previous binding, texts and tag stay on screen.
        this.data = data;

        // The AHStock values go into a Stock so that the shared formatters (getNewPriceStr,
        // getUpDownStr, getAnyPersent) and the click handler all work on one object.
        Stock stock = new Stock();
        stock.setCode(this.data.getCode());
        stock.setCodeType(this.data.getCodeType());
        stock.setPrevClosePrice(this.data.getPrevClosePrice());
        stock.setNewPrice(this.data.getNewPrice());
        rootView.setTag(stock);
        //标签类型
        String ableString = CommonUtils.isBondCode(stock) ? "" : "";
        labelView.setText(ableString);

        //溢价率
        double premiumRate = this.data.getPremiumRate();
        // The premium rate is a fraction scaled by 100 before formatting, so 0.125 is formatted as
        // 12.5 and gets a leading "+"; zero gets no prefix, and a negative value carries only
        // whatever sign the format gives it.
        premiumRateView.setText((premiumRate > 0 ? "+" : "") + String.format("", premiumRate * 100));

        //最新价||涨跌幅
        if (CommonUtils.isNearZero(stock.getNewPrice())) {
            if (CommonUtils.isNearZero(stock.getPrevClosePrice())) {
                newPriceView.setText(R.string.no_data);
            } else {
                newPriceView.setText(QuoteManager.getTool().getDecimalFormat(stock).format(stock.getPrevClosePrice()));
            }

            upDownView.setText(R.string.no_data);
            upDownPercentView.setText(R.string.no_data);
        } else {
            newPriceView.setText(stock.getNewPriceStr());

            // Only a positive change gets the explicit "+"; the percent cell reuses the same sign
            // test, so the two cells agree.
            float upDown = stock.getUpDown();
            upDownView.setText((upDown > 0 ? "+" : "") + stock.getUpDownStr());
            upDownPercentView.setText((upDown > 0 ? "+" : "") + stock.getAnyPersent());
        }

        //颜色处理
        int color = StockMarkerLabels.getChangeColorRes(stock.getNewPrice(), stock.getPrevClosePrice());
        newPriceView.setTextColor(color);
        upDownView.setTextColor(color);
        upDownPercentView.setTextColor(color);
    }
}
