/*
 * Fetches a detailed quote for an exchange-listed security from "/giservice/quote" and hands the
 * parsed result to the caller. Both send overloads build the same success and error callbacks.
 * They differ only in how the code is put into the ExchangeHttpParameterUtil before execute sends
 * it.
 */
package com.drateto.core.request;

import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.quote.QuoteResponseParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.util.ExchangeHttpParameterUtil;

/**
 * 报价详细资讯国内、国外证券
 *
 */
class QuoteDetailExchangeRequest extends Request {

    /**
     * Identifies the security by a single exchange code through setCode.
     */
    public void send(String exchangeCode, IResponseCallback responseCallback) {
        IRequestInfoCallback requestInfoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                // With no callback the body is not parsed. Otherwise the parser also receives the
                // code suffix carried back in httpData.
                if (responseCallback != null) {
                    QuoteResponseParser quoteResponseParser = new QuoteResponseParser();
                    responseCallback.callback(quoteResponseParser.parseQuoteResponse(httpData.data, httpData.codeSuffix));
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                notifyError(responseCallback, errorInfo);
            }
        };

        ExchangeHttpParameterUtil parameterUtil = new ExchangeHttpParameterUtil();
        parameterUtil.setCode(exchangeCode).setApi("/giservice/quote");

        execute(parameterUtil, requestInfoCallback);
    }

    /**
     * market and api are both handed to setCodeSuffix, and the request path stays fixed at
     * "/giservice/quote".
     */
    public void send(String market, String api, IResponseCallback responseCallback) {
        IRequestInfoCallback requestInfoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                if (responseCallback != null) {
                    QuoteResponseParser quoteResponseParser = new QuoteResponseParser();
                    responseCallback.callback(quoteResponseParser.parseQuoteResponse(httpData.data, httpData.codeSuffix));
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                notifyError(responseCallback, errorInfo);
            }
        };

        ExchangeHttpParameterUtil parameterUtil = new ExchangeHttpParameterUtil();
        parameterUtil.setCodeSuffix(market, api).setApi("/giservice/quote");

        execute(parameterUtil, requestInfoCallback);
    }
}
