/*
 * Requests the more-prices table for a futures code. sendCff accepts only non-empty codes that
 * ExchangeUtil marks as futures. It builds the market, command and version through
 * FuturesHttpParameterUtil for the "/trd2" API. The reply is parsed with MorePriceParser using the
 * caller's param.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.MorePriceParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.util.ExchangeUtil;

/**
 * 更多成交价
 */
class MorePriceFuturesRequest extends Request {

    public void sendCff(final String code, final String param, final IResponseCallback callback){

        if(!TextUtils.isEmpty(code) && ExchangeUtil.futuresCode(code)) {

            IRequestInfoCallback action = new IRequestInfoCallback() {

                @Override
                public void callback(final HttpData data) {

                    // With no callback, the reply is dropped without being parsed.
                    if(callback != null) {

                        MorePriceParser parser = new MorePriceParser();
                        callback.callback(parser.parseMorePrice(code, data.data, param));
                    }

                }

                @Override
                public void exception(ErrorInfo errorInfo) {

                    callbackException(callback, errorInfo);
                }
            };

            // The API and code are set on the util first; the getters below then read the market,
            // command and version from it.
            FuturesHttpParameterUtil util = new FuturesHttpParameterUtil();
            util.setApi("/trd2")
                    .setCode(code);

            this.get(util.getMarket(),
                    util.getApi(),
                    util.getCommand(),
                    action,
                    util.getVersion());

        }else{

            // Empty or non-futures codes get -4, and only when a callback exists.
            if(callback != null) {
                callbackError(callback, -4, "参数有误");
            }

        }

    }
}
