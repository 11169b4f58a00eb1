package com.wellebex.quote.base;

/**
 * Callback of a quote request; gets the result on success and on failure (errorNo != 0).
 */
public interface IQuoteResponse<T> {
    void onResponse(QuoteResult<T> result);
}
