/*
 * Builds an HkBreakerVcm from the info part of an HK stock info response. Reference, lower and
 * upper prices are copied as given, and the start, end and data timestamps are parsed to longs.
 * Only the single-item path yields a value; the list path returns null.
 */
package com.wellebex.quote.shcloud.convert;

import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.model.HkBreakerVcm;
import com.drateto.core.HKOthersInfo;
import com.drateto.core.response.HKStockInfoResponse;

import java.util.List;

public class HkBreakerVcmConverter extends ResponseConverter {

    @Override
    protected List convertAllItems(Object item) {
        return toBreakerVcmList((HKStockInfoResponse) item);
    }

    @Override
    protected Object convertItem(Object item) {
        return toBreakerVcm((HKStockInfoResponse) item);
    }

    /**
     * info is handed on without a null check, and buildBreakerVcm reads its fields directly.
     */
    protected HkBreakerVcm toBreakerVcm(HKStockInfoResponse data) {
        return buildBreakerVcm(data.info);
    }

    protected List<HkBreakerVcm> toBreakerVcmList(HKStockInfoResponse response) {
        return null;
    }

    private HkBreakerVcm buildBreakerVcm(HKOthersInfo info) {
        HkBreakerVcm breakerVcm = new HkBreakerVcm();
        breakerVcm.setVcmRefPrice(info.vcmReffPrice);
        breakerVcm.setVcmLowerPrice(info.vcmLowerPrice);
        breakerVcm.setVcmUpperPrice(info.vcmUpperPrice);
        // Each of the three time strings becomes 0L when it is missing or not a number, instead of
        // throwing.
        breakerVcm.setVcmStartTime(ParseUtils.parseLong(info.vcmStartTime, 0L));
        breakerVcm.setVcmEndTime(ParseUtils.parseLong(info.vcmEndTime, 0L));
        breakerVcm.setTimeStamp(ParseUtils.parseLong(info.vcmDataTimestamp, 0L));
        return breakerVcm;
    }
}
