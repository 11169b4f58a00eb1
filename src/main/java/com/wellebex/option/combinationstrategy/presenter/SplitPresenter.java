/*
 * Gives the split page its own sendRequest; everything else comes from CombinationPresenter.
 */
package com.wellebex.option.combinationstrategy.presenter;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.network.RequestHelper;

public class SplitPresenter extends CombinationPresenter {

    public SplitPresenter(String exchangeType) {
        super(exchangeType);
    }

    @Override
    public int sendRequest(boolean show) {
        ColumnIndexBusiness packet = new ColumnIndexBusiness(18, 9160);
        packet.insertString("asset_prop", "B");
        packet.insertString("exchange_type", exchangeType);
        return RequestHelper.sendRequestWithOptions(packet, callback, show);
    }
}
