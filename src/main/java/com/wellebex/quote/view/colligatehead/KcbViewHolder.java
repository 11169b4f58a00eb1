/*
 * Looks up nine header widgets by fixed ids in a root view and exposes them as public fields. It
 * has no binding logic, so callers set text and visibility on the fields directly.
 */
package com.wellebex.quote.view.colligatehead;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hs_quote.R;

public class KcbViewHolder {

    public TextView heightPriceView;//最高

    public TextView lowPriceView;//最低

    public TextView openPriceView;//今开

    public TextView exchangeView;

    public TextView delAmountView;//成交量

    public TextView delMoneyView;//成交额

    /**
     * Held apart from aptAmountView and aptMoneyView so callers can act on the whole container,
     * not only on the two text fields.
     */
    public LinearLayout aptLayout;

    public TextView aptAmountView;

    public TextView aptMoneyView;

    /**
     * Every lookup casts straight to TextView or LinearLayout, so the layout behind rootView must
     * define each id with that widget type.
     */
    public KcbViewHolder(View rootView) {
        heightPriceView = (TextView) rootView.findViewById(R.id.kcb_height_price);
        lowPriceView = (TextView) rootView.findViewById(R.id.kcb_low_price);
        openPriceView = (TextView) rootView.findViewById(R.id.kcb_open_price);
        exchangeView = (TextView) rootView.findViewById(R.id.kcb_exchange);
        delAmountView = (TextView) rootView.findViewById(R.id.kcb_del_amount);
        delMoneyView = (TextView) rootView.findViewById(R.id.kcb_del_money);
        aptLayout = (LinearLayout) rootView.findViewById(R.id.kcb_apt_layout);
        aptAmountView = (TextView) rootView.findViewById(R.id.kcb_apt_amount);
        aptMoneyView = (TextView) rootView.findViewById(R.id.kcb_apt_money);
    }



}
