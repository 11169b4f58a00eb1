package com.wellebex.quote.shcloud.fetch;

import com.wellebex.quote.base.IQuoteResponse;

/**
 * A quote-cloud request for the codes set on it; subclasses send the request and convert the
 * reply.
 */
public abstract class QuoteTask<T> extends QuoteRequestTask<T> {
    public QuoteTask(IQuoteResponse listener) {
        super(listener);
    }
}
