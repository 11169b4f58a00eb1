/*
 * Requests quotes for a comma-separated list of futures codes in a single /list/self call,
 * selecting every field named in QuoteFuturesParser.keysQuote. Each code is converted and the
 * converted codes are joined with underscores, and the market suffix taken from the last code is
 * appended once. The callback parses the payload against the parsed code list and always delivers
 * a response, which is null if parsing failed. Lists of more than 50 codes are rejected with error
 * 444 before anything is sent.
 */
package com.drateto.core.request;

import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.QuoteFuturesParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.DateUtility;

class QuoteFuturesRequest extends Request {

    public void send(final String codeList, final IResponseCallback callback) {
        final FuturesHttpParameterUtil httpUtility = new FuturesHttpParameterUtil();

        StringBuilder params = new StringBuilder();
        // Every key is followed by a comma; the trailing comma is cut off when the select string
        // is built, which assumes at least one key.
        for (String key : QuoteFuturesParser.keysQuote) {
            params.append(key);
            params.append(",");
        }

        String market = "";
        String reqCodes = codeList;
        String[] codeArray = reqCodes.split(",");

        StringBuilder tempCodes = new StringBuilder();
        for (int i = 0; i < codeArray.length; i++) {
            // The market is overwritten on each pass, so only the last code's suffix is appended.
            // For example, two codes ending in ".X" become "c1_c2.X", where c1 and c2 are the
            // converted codes.
            market = codeArray[i].substring(codeArray[i].lastIndexOf(".") + 1);
            tempCodes.append(DateUtility.convertCode(codeArray[i]));
            if (i != (codeArray.length - 1)) {
                tempCodes.append("_");
            }
        }
        tempCodes.append("." + market);

        String temp = params.toString();
        String command = temp.substring(0, temp.length() - 1);
        httpUtility.setApi("/list/self").setCode(tempCodes.toString()).setSelect(command);

        IRequestInfoCallback infoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                QuoteResponse response = null;
                // A parse exception is only logged; finally still calls notifyResponse, with a
                // null response in that case.
                try {
                    QuoteFuturesParser parser = new QuoteFuturesParser();
                    response = parser.parserQuote(httpData.data, DateUtility.parseCodeList(codeList));
                } catch (Exception e) {
                    L.printStackTrace(e);
                } finally {
                    notifyResponse(callback, response);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                notifyErrorInfo(callback, errorInfo);
            }
        };

        String api = httpUtility.getApi();

        // The limit is checked after the parameters are built but before get. Exactly 50 codes is
        // allowed, and the error carries the market and api for logging.
        if (codeArray.length > 50) {
            ErrorInfo errorInfo = new ErrorInfo(444, "超过自选股个数上限");
            errorInfo.setMarket(market);
            errorInfo.setQuery(api);
            notifyErrorInfo(callback, errorInfo);
            return;
        }

        get(httpUtility.getMarket(), api, httpUtility.getCommand(), infoCallback, httpUtility.getVersion());

    }
}
