/*
 * Merges up to three separate asynchronous quote answers into one combined result for the
 * subclass's onResponse. Callers first call init with the number of answers expected, then pass
 * getListener1/2/3 to the separate requests. Each listener stores its data in the shared
 * QuoteComboData, or records an error, then counts down the latch. Once the count reaches zero the
 * combined QuoteResult is delivered. The latch is only counted, never awaited, so no thread blocks
 * on it.
 */
package com.wellebex.quote.base;

import java.util.concurrent.CountDownLatch;

public abstract class QuoteComboResponse<T, K, V> implements IQuoteResponse<QuoteComboData<T, K, V>> {
    /**
     * Created only in init, so init must run before any listener fires.
     */
    private CountDownLatch latch;
    /**
     * init replaces this with a fresh result holding an empty QuoteComboData, so data from an
     * earlier round is not carried over.
     */
    private QuoteResult<QuoteComboData<T, K, V>> dataResult = new QuoteResult<>();
    private IQuoteResponse<T> listener1 = new IQuoteResponse<T>() {
        @Override
        public void onResponse(QuoteResult<T> result) {
            if (result.getErrorNo() == 0)
                dataResult.getData().setData1(result.getData());
            else if (dataResult.getErrorNo() == 0) {
                dataResult.setErrorNo(result.getErrorNo());
                dataResult.setErrorInfo(result.getErrorInfo());
            }
            // The count given to init must match the listeners actually used: with init(2) and
            // listeners 1 and 2, the second answer brings the count to 0 and triggers delivery,
            // while init(3) with only two listeners never delivers.
            latch.countDown();
            responseWithChecked();
        }
    };

    public void init(int count) {
        latch = new CountDownLatch(count);
        dataResult = new QuoteResult<>();
        dataResult.setData(new QuoteComboData<T, K, V>());
    }

    private IQuoteResponse<K> listener2 = new IQuoteResponse<K>() {
        @Override
        public void onResponse(QuoteResult<K> result) {
            if (result.getErrorNo() == 0)
                dataResult.getData().setData2(result.getData());
            else if (dataResult.getErrorNo() == 0) {
                dataResult.setErrorNo(result.getErrorNo());
                dataResult.setErrorInfo(result.getErrorInfo());
            }
            latch.countDown();
            responseWithChecked();
        }
    };
    private IQuoteResponse<V> listener3 = new IQuoteResponse<V>() {
        @Override
        public void onResponse(QuoteResult<V> result) {
            if (result.getErrorNo() == 0)
                dataResult.getData().setData3(result.getData());
            else if (dataResult.getErrorNo() == 0) {
                dataResult.setErrorNo(result.getErrorNo());
                dataResult.setErrorInfo(result.getErrorInfo());
            }
            latch.countDown();
            responseWithChecked();
        }
    };

    public IQuoteResponse<T> getListener1() {
        return listener1;
    }

    public IQuoteResponse<K> getListener2() {
        return listener2;
    }

    public IQuoteResponse<V> getListener3() {
        return listener3;
    }

    private void responseWithChecked() {
        if (latch.getCount() == 0) {
            onResponse(dataResult);
        }
    }

    /**
     * Number of answers still outstanding.
     */
    protected int getCount() {
        return (int) latch.getCount();
    }
}
