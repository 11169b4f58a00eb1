/*
 * Fetches tick detail for a code and chooses between two back ends. Codes that
 * ExchangeUtil.futuresCode accepts go to /trd1 with begin and end computed from the option string,
 * and TickParser2 parses the reply. All other codes go to /tick with the raw option, the token and
 * a permission string, and L2TickParser parses the reply. Bad input is reported through
 * callbackError with -4, a missing permission with -8, and network failures through
 * callbackException.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.L2TickParser;
import com.drateto.core.parser.TickParser2;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.QuoteDetailResponse;
import com.drateto.core.util.ExchangeUtil;
import com.drateto.core.util.FormatUtility;


/**
 * 获取详细信息服务（分时，tick等）
 */
@Deprecated
public class DetailRequest extends Request {

    private void sendFuturesRequest(final String code, final String option, final String source,
                                    final IResponseCallback callback) {
        if (TextUtils.isEmpty(code) || !ExchangeUtil.futuresCode(code)) {
            if (callback != null) {
                callbackError(callback, -4, "参数有误");
            }
            return;
        }

        IRequestInfoCallback ircb = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                if (callback != null) {
                    TickParser2 parser = new TickParser2();
                    callback.callback(parser.parseQuoteDetail(code, httpData.data, null, source));
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                DetailRequest.this.callbackException(callback, errorInfo);
            }
        };

        FuturesHttpParameterUtil util = new FuturesHttpParameterUtil();
        util.setApi("/trd1").setCode(code);

        // The option has the form first,count,mode, and an empty option leaves begin and end
        // unset. A first part of 0 with fewer than three parts gets -1 appended, so 0,10 becomes
        // 0,10,-1, while a lone 0 still ends with two parts and is rejected. Any part count other
        // than three gives -4.
        if (!TextUtils.isEmpty(option)) {
            String[] op = option.split(",");

            if ("0".equals(op[0]) && op.length < 3)
                op = (option + ",-1").split(",");

            if (op.length != 3) {
                if (callback != null)
                    callbackError(callback, -4, "参数有误");
                return;
            }

            // Mode -1 means the latest ticks and requires a first part of 0: 0,10,-1 gives begin
            // -11 and end -1.
            if ("-1".equals(op[2])) {
                if (!"0".equals(op[0])) {
                    if (callback != null)
                        callbackError(callback, -4, "参数有误");
                    return;
                }

                // Any exception while parsing a number here is logged and reported as a -4
                // parameter error.
                try {
                    int into_num = FormatUtility.formatStringToInt(op[1]);

                    util.setBegin("-" + (into_num + 1));
                    util.setEnd("-1");
                } catch (Exception ex) {
                    L.printStackTrace(ex);

                    if (callback != null)
                        callbackError(callback, -4, "参数有误");
                    return;
                }
            } else if ("0".equals(op[2])) {
                //绝对位置 开始位置 数量
                try {
                    int pageAbsoluteTickStartPosition = FormatUtility.formatStringToInt(op[0]);

                    if (pageAbsoluteTickStartPosition < 0) {
                        if (callback != null) {
                            callbackError(callback, -4, "参数有误");
                        }
                        return;
                    }

                    // For example, 100,20,0 gives begin 100 and end 120.
                    int pageAbsoluteTickEndPosition = pageAbsoluteTickStartPosition + FormatUtility.formatStringToInt(op[1]);

                    util.setBegin("" + pageAbsoluteTickStartPosition);
                    util.setEnd("" + pageAbsoluteTickEndPosition);
                } catch (Exception ex) {
                    L.printStackTrace(ex);

                    if (callback != null)
                        callbackError(callback, -4, "参数有误");
                    return;
                }
            } else {
                try {
                    // Any other mode counts backwards from start: 50,20,1 gives begin 30 and end
                    // 50, while 10,20,1 clamps begin to 0, giving 0 to 10.
                    int start = FormatUtility.formatStringToInt(op[0]);

                    if (start < 0) {
                        if (callback != null)
                            callbackError(callback, -4, "参数有误");
                        return;
                    }

                    int offset = FormatUtility.formatStringToInt(op[1]);

                    int begin = start - offset;

                    if (begin < 0)
                        begin = 0;

                    util.setBegin("" + begin);
                    util.setEnd("" + start);
                } catch (Exception ex) {
                    L.printStackTrace(ex);

                    if (callback != null)
                        callbackError(callback, -4, "参数有误");
                    return;
                }
            }
        }

        get(util.getMarket(), util.getApi(), util.getCommand(), ircb, "v1");
    }


    /**
     * 获取详细信息服务（分时，tick等）
     *
     * @param option   参数 表示获取tick信息的范围 0，10，-1 表示最新的10条
     */
    public void send(final String code, final String option, final String source, final IResponseCallback callback) {
        if (TextUtils.isEmpty(code)) {
            if (callback != null)
                callbackError(callback, -4, "参数有误");
            return;
        }

        // Futures codes skip the permission lookup and use the futures back end.
        if (ExchangeUtil.futuresCode(code)) {
            sendFuturesRequest(code, option, source, callback);
            return;
        }

        IRequestInfoCallback ircb = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                // The parser gets the lowercased, trimmed code with everything up to and including
                // the first dot removed; a code without a dot is passed whole.
                String sym = code.toLowerCase().trim();
                String symbol = sym.substring(sym.indexOf(".") + 1);
                QuoteDetailResponse response = L2TickParser.parse(httpData.data, symbol, source);

                // When headers are present, the params header is copied onto the response.
                if (httpData.headers != null)
                    response.headerParams = httpData.headers.get("params");

                if (callback != null)
                    callback.callback(response);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                DetailRequest.this.callbackException(callback, errorInfo);
            }
        };

        String permis = "";

        // A null permission means no access and ends with -8; an exception from the lookup is
        // logged and ends with -4.
        try {
            permis = MarketPermission.getInstance().getPermission(code);

            if (permis == null) {
                if (callback != null)
                    callbackError(callback, -8, "抱歉,您无该股票类型权限");

                return;
            }
        }
        catch(Exception ex) {
            L.printStackTrace(ex);
            callbackError(callback, -4, "参数有误");
            return;
        }

        // The option goes out unchanged as Param; range conversion happens only on the futures
        // path.
        String[][] param = {{"Token", AppInfo.token}, {"Symbol", code}, {"Param", option}, {"permis", permis}};
        get(MarketPermission.getInstance().getMarket(permis), "/tick", param, ircb, verSion);
    }

    /**
     * @deprecated use send(final String code, final String option, final String source, final IResponseCallback callback)
     */
    @Deprecated
    public void send(final String code, final String option, final String extPrmt, final String source, final IResponseCallback listener) {
        // Codes ending in .cff go straight to the futures path, which still answers -4 if
        // futuresCode does not accept them.
        if (!TextUtils.isEmpty(code) && code.endsWith(".cff"))
            sendFuturesRequest(code, option, source, listener);
        else
            send(code, option, source, listener);
    }
}
