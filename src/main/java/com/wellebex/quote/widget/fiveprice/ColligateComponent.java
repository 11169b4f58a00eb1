package com.wellebex.quote.widget.fiveprice;

import android.os.Bundle;

import com.wellebex.common.model.Stock;

import java.util.List;

/**
 * A part of the stock detail screen fed with the same stock and real-time quote fields.
 */
public interface ColligateComponent {
    void setStock(Stock stock);

    /** Adds the quote field ids this part needs to the request list. */
    void addNeedRequestField(Stock stock, List<Byte> requestFields);

    void setRealTimeData(Stock stock, Bundle data);

    void setReceiveAutoData(boolean receive);

    void clearData();
}
