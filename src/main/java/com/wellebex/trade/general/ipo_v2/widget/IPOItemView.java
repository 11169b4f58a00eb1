/*
 * Wraps one inflated row view that shows an IPO entry: the constructor inflates the subclass's
 * layout and calls initViews, and bind fills in the name, code, exchange marker, price and
 * available amount from an IPOBean. Subclasses supply the layout and may extend initViews and
 * bind. Tapping the enter image passes the bean from the latest bind call to the list action.
 */
package com.wellebex.trade.general.ipo_v2.widget;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo_v2.IPOBean;

import java.util.Locale;

public abstract class IPOItemView {

    protected View itemView;
    private TextView nameView;
    private TextView codeView;
    private TextView priceView;
    private TextView amountView;
    protected IPOBean bean;

    private IPONewList.IPONewListAction listAction;


    /**
     * getLayoutId and initViews run here, before any subclass constructor body or field
     * initializer. A subclass field assigned in initViews must therefore have no explicit
     * initializer, or Java resets it afterwards.
     */
    public IPOItemView(Context context, IPONewList.IPONewListAction listAction) {
        this.listAction = listAction;
        itemView = View.inflate(context, getLayoutId(), null);
        initViews();
    }

    protected void initViews() {
        nameView = (TextView) itemView.findViewById(R.id.tv_ipo_name);
        codeView = (TextView) itemView.findViewById(R.id.tv_ipo_code);
        priceView = (TextView) itemView.findViewById(R.id.tv_ipo_price);
        amountView = (TextView) itemView.findViewById(R.id.tv_ipo_amount);
        itemView.findViewById(R.id.image_ipo_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null action makes taps do nothing; before the first bind the bean passed is
                // null.
                if (listAction != null)
                    listAction.onItemClicked(bean);
            }
        });
    }

    public View getView() {
        return itemView;
    }

    public IPOBean getBean() {
        return bean;
    }


    public void bind(IPOBean bean) {
        this.bean = bean;
        // Tagging the view with this wrapper lets code that holds only the View reach this object
        // and its bean.
        this.itemView.setTag(this);

        nameView.setText(bean.getStockName());
        codeView.setText(bean.getStockCode());

        // Only exchange types "1" and "2" pick a marker; any other value leaves whatever drawable
        // the code view already had.
        StockMarketDrawable.StockMarket stockMarket = null;
        if (bean.isBond()) {
            if ("1".equals(bean.getExchangeType())) {
                stockMarket = StockMarketDrawable.StockMarket.BOND_SH;
            } else if ("2".equals(bean.getExchangeType())) {
                stockMarket = StockMarketDrawable.StockMarket.BOND_SZ;
            }
        } else {
            if ("1".equals(bean.getExchangeType())) {
                stockMarket = StockMarketDrawable.StockMarket.SH_A;
            } else if ("2".equals(bean.getExchangeType())) {
                stockMarket = StockMarketDrawable.StockMarket.SZ_A;
            }
        }
        if (stockMarket != null) {
            StockMarketDrawable marketDrawable = new StockMarketDrawable(stockMarket);
            codeView.setCompoundDrawablesWithIntrinsicBounds(null,
                    null, marketDrawable, null);
        }

        // A last price of 12.5 yields 12.50 in red followed by 元; the decimal separator follows
        // the default locale.
        String price = String.format(Locale.getDefault(), "<font color=\"#F24957\">%.2f</font>元", bean.getLastPrice());
        priceView.setText(Html.fromHtml(price));

        long amount = this.bean.getEnableAmount();
        String amountStr;
        if (this.bean.isBond()) {
            // Bonds whose store unit is above 1 are counted in 手 and other bonds in 张; non-bonds
            // always use 股.
            if (bean.getStoreUnit() > 1) {
                amountStr = String.format(Locale.getDefault(), "<font color=\"#EE990E\">%d</font>手", amount);
            } else
                amountStr = String.format(Locale.getDefault(), "<font color=\"#EE990E\">%d</font>张", amount);
        } else {
            amountStr = String.format(Locale.getDefault(), "<font color=\"#EE990E\">%d</font>股", amount);
        }
        amountView.setText(Html.fromHtml(amountStr));
    }

    protected abstract int getLayoutId();

}
