/*
 * Button row that, after the superclass colouring, sets defaultColor from getColorByType with type
 * 0.
 */
package com.wellebex.winner.trade.views.item;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;

public class SixInfoButtonViewBsName extends SixTradeButtonView {

    public SixInfoButtonViewBsName(Context context) {
        super(context);
    }

    @Override
    protected void setColor(ColumnIndexBusiness dataSet) {
        super.setColor(dataSet);
        defaultColor = getColorByType(dataSet, 0);
    }

}
