/*
 * Builds an UpDownCount from an up/down response's single item by parsing the rising, falling and
 * unchanged counts. The list path returns null.
 */
package com.wellebex.quote.shcloud.convert;

import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.model.UpDownCount;
import com.drateto.core.bean.UpdownsItem;
import com.drateto.core.response.UpdownsResponse;

import java.util.List;

public class UpDownCountConverter extends ResponseConverter {

    @Override
    protected List convertAllItems(Object item) {
        return toUpDownCountList((UpdownsResponse) item);
    }

    @Override
    protected Object convertItem(Object item) {
        return toUpDownCount((UpdownsResponse) item);
    }

    protected UpDownCount toUpDownCount(UpdownsResponse data) {
        int upCount = 0;
        int flatCount = 0;
        int downCount = 0;

        UpdownsItem item = data.mUpdownsItem;
        // A missing item gives 0 for all three counts, and each unparsable count falls back to 0
        // on its own.
        if (item != null) {
            upCount = ParseUtils.parseInt(item.upCount, 0);
            downCount = ParseUtils.parseInt(item.downCount, 0);
            flatCount = ParseUtils.parseInt(item.sameCount, 0);
        }
        // The constructor takes up, down, flat, which is not the order the locals are declared in.
        return new UpDownCount(upCount, downCount, flatCount);
    }

    protected List<UpDownCount> toUpDownCountList(UpdownsResponse response) {
        return null;
    }
}
