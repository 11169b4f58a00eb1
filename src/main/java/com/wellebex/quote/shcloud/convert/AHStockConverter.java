/*
 * Builds a single AHStock from an AHQuoteResponse. The code is split on dots into code and type
 * code, the sub type is set to "1001", and the code is translated before prices and a premium rate
 * are parsed. Only the single-item path yields a value; the list path returns null.
 */
package com.wellebex.quote.shcloud.convert;

import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.model.AHStock;
import com.wellebex.quote.shcloud.CodeInfoTranslation;
import com.drateto.core.response.AHQuoteResponse;

import java.util.List;

public class AHStockConverter extends ResponseConverter {

    @Override
    protected List convertAllItems(Object item) {
        return toStockList((AHQuoteResponse) item);
    }

    @Override
    protected Object convertItem(Object item) {
        return toStock((AHQuoteResponse) item);
    }

    protected AHStock toStock(AHQuoteResponse response) {
        return buildStock(response);
    }

    protected List<AHStock> toStockList(AHQuoteResponse response) {
        return null;
    }

    private AHStock buildStock(AHQuoteResponse item) {
        AHStock stock = new AHStock();
        // A null or empty code returns a blank AHStock: no sub type, no translation and no prices.
        if (item.code == null || item.code.isEmpty()) {
            return stock;
        }
        String[] split = item.code.split("\\.");
        // A code without a dot is kept whole as the code, and the type code stays unset before
        // translation.
        if (split.length > 1) {
            stock.setCode(split[0]);
            stock.setTypeCode(split[1]);
        } else {
            stock.setCode(item.code);
        }
        stock.setSubType("1001");
        CodeInfoTranslation.translateFrom(stock);
        stock.setPrevClosePrice(ParseUtils.parseFloat(item.preClosePrice, 0f));
        stock.setNewPrice(ParseUtils.parseFloat(item.lastPrice, 0f));
        // The premium is divided by 100 and negated: "12.5" becomes -0.125, and an unparsable
        // value gives 0.
        stock.setPremiumRate(ParseUtils.parseFloat(item.premium, 0f) / 100 * (-1.0f));
        return stock;
    }
}
