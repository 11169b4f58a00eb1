/*
 * Builds an HkBreakerCas from the info part of an HK stock info response. It copies the reference,
 * lower and upper prices, maps the order imbalance direction, and copies the quantity and a parsed
 * timestamp. Only the single-item path yields a value; the list path returns null.
 */
package com.wellebex.quote.shcloud.convert;

import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.model.HkBreakerCas;
import com.drateto.core.HKOthersInfo;
import com.drateto.core.response.HKStockInfoResponse;

import java.util.List;

public class HkBreakerCasConverter extends ResponseConverter {

    @Override
    protected List convertAllItems(Object item) {
        return toBreakerCasList((HKStockInfoResponse) item);
    }

    @Override
    protected Object convertItem(Object item) {
        return toBreakerCas((HKStockInfoResponse) item);
    }

    /**
     * data.info is passed on without a check, and buildBreakerCas reads its fields directly, so it
     * must be non-null.
     */
    protected HkBreakerCas toBreakerCas(HKStockInfoResponse data) {
        return buildBreakerCas(data.info);
    }

    protected List<HkBreakerCas> toBreakerCasList(HKStockInfoResponse response) {
        return null;
    }

    private HkBreakerCas buildBreakerCas(HKOthersInfo info) {
        HkBreakerCas breakerCas = new HkBreakerCas();
        // Iep and iev are always "--" here and are never taken from the response.
        breakerCas.setIep("--");
        breakerCas.setIev("--");
        breakerCas.setCasRefPrice(info.casReffPrice);
        breakerCas.setCasLowerPrce(info.casLowerPrice);
        breakerCas.setCasUpperPrice(info.casUpperPrice);
        // Three direction codes map to the letters B, S and N. Any other non-null value is stored
        // as it stands, and null leaves the direction unset.
        if (info.casOrdImbDirection != null) {
            switch (info.casOrdImbDirection) {
                case "31":
                    breakerCas.setOrderDirection("B");
                    break;
                case "48":
                    breakerCas.setOrderDirection("S");
                    break;
                case "43":
                    breakerCas.setOrderDirection("N");
                    break;
                default:
                    breakerCas.setOrderDirection(info.casOrdImbDirection);
            }
        }

        breakerCas.setOrderQuantity(info.casOrdImbQty);
        // A missing or non-numeric timestamp becomes 0L.
        breakerCas.setTimeStamp(ParseUtils.parseLong(info.casDataTimestamp, 0L));
        return breakerCas;
    }
}
