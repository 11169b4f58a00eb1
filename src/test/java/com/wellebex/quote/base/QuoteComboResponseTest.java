package com.wellebex.quote.base;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class QuoteComboResponseTest {

    private static <T> QuoteResult<T> result(int errorNo, T data) {
        QuoteResult<T> r = new QuoteResult<T>();
        r.setErrorNo(errorNo);
        r.setData(data);
        return r;
    }

    @Test
    public void deliversOnceAllPartsArrivedAndKeepsFirstError() {
        final QuoteResult<?>[] delivered = new QuoteResult<?>[1];
        final int[] calls = {0};
        QuoteComboResponse<String, Integer, Object> combo = new QuoteComboResponse<String, Integer, Object>() {
            @Override
            public void onResponse(QuoteResult<QuoteComboData<String, Integer, Object>> result) {
                delivered[0] = result;
                calls[0]++;
            }
        };
        combo.init(2);
        combo.getListener1().onResponse(result(0, "600000"));
        assertNull(delivered[0]);
        combo.getListener2().onResponse(result(-1001, (Integer) null));
        assertEquals(1, calls[0]);
        QuoteComboData<?, ?, ?> data = (QuoteComboData<?, ?, ?>) delivered[0].getData();
        assertEquals("600000", data.getData1());
        assertEquals(-1001, delivered[0].getErrorNo());
    }
}
