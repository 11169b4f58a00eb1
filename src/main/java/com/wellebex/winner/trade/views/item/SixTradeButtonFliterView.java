/*
 * Shows the cancel button only for rows whose value under the chosen key is not found in a
 * separate filter packet. Until setFilterPacket is called, the packet is null and every row shows
 * the button.
 */
package com.wellebex.winner.trade.views.item;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;

public class SixTradeButtonFliterView extends SixTradeButtonView {

    public SixTradeButtonFliterView(final Context context){
        super(context);
    }

    private String filterKey = "";
    @Override
    protected boolean shouldShow(BizDataPacket cb) {
        return !hasFilterValue(cb.getString(filterKey));
    }
    //过滤数据包中是否已有该值
    private boolean hasFilterValue(String value) {
        // Empty values never match. The scan restarts the filter packet's cursor and leaves it at
        // the match or past the end.
        if (!TextUtils.isEmpty(value) && filterPacket != null) {
            filterPacket.beforeFirst();
            while (filterPacket.moveNext()) {
                String itemValue = filterPacket.getString(filterKey);
                if (itemValue != null && itemValue.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }
    private BizDataPacket filterPacket;
    /**
     * Takes effect only for rows bound after this call.
     */
    public void setFilterPacket(BizDataPacket filterPacket, String filterKey) {
        this.filterPacket = filterPacket;
        this.filterKey = filterKey;
    }
}
