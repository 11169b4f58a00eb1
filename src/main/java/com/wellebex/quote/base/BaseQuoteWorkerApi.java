/*
 * Base for quote API implementations that counts failed responses. After init with a listener, the
 * genApiResponse wrappers send each result through apiResponse. That method counts down a latch of
 * 10 on every nonzero error number and calls the listener when the tenth failure arrives. Without
 * a listener, or before init, the original callback is returned unchanged and nothing is counted.
 * spare holds the fallback api for subclasses.
 */
package com.wellebex.quote.base;

import java.util.concurrent.CountDownLatch;

public abstract class BaseQuoteWorkerApi implements IQuoteApi {
    private QuoteInitData initData;
    private MainWorkerUnavailableListener listener;
    private CountDownLatch latch;

    /**
     * 初始化api实现
     *
     * @param spare    备份api
     * @param listener 备份api使用时的回调
     */
    public void init(IQuoteApi spare, MainWorkerUnavailableListener listener, QuoteInitData data) {
        this.spare = spare;
        this.listener = listener;
        this.initData = data;
        // Each call replaces the latch, so calling init again restarts the count at 10.
        latch = listener == null ? null : new CountDownLatch(10);
    }

    /**
     * 备份API
     */
    protected IQuoteApi spare;

    /**
     * 生成响应接口，用于监测出错次数
     *
     * @param quoteResponse 原始响应接口
     * @param <T>           QuoteResult数据类型
     */
    protected final <T> IQuoteResponse<T> genApiResponse(final IQuoteResponse<T> quoteResponse) {
        if (latch != null) {
            return new IQuoteResponse<T>() {
                @Override
                public void onResponse(QuoteResult<T> result) {
                    apiResponse(quoteResponse, result);
                }
            };
        } else {
            return quoteResponse;
        }
    }

    protected final <T, K, V> QuoteComboResponse<T, K, V> genApiResponse(final
                                                                         QuoteComboResponse<T,
                                                                                 K, V>
                                                                                 quoteResponse) {
        if (latch != null) {
            QuoteComboResponse<T, K, V> response = new QuoteComboResponse<T, K, V>() {
                @Override
                public void onResponse(QuoteResult<QuoteComboData<T, K, V>> result) {
                    apiResponse(quoteResponse, result);
                }
            };

            // The wrapper replaces the caller's combo response, so it is initialised with the same
            // count.
            response.init(quoteResponse.getCount());
            return response;
        } else {
            return quoteResponse;
        }
    }

    private void apiResponse(IQuoteResponse i, QuoteResult result) {
        // Because count must still be above zero, the listener fires once per latch. For example,
        // ten failed results take the count from 10 to 0 and the tenth calls onUnavailable, while
        // an eleventh failure is ignored. Results with error number 0 never restore the count.
        if (result.getErrorNo() != 0 && latch != null && latch.getCount() > 0) {
            latch.countDown();

            if (latch.getCount() == 0 && listener != null) {
                listener.onUnavailable();
            }
        }

        // The original callback always gets the result, after the counting.
        i.onResponse(result);
    }
}
