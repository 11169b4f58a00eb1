/*
 * Fetches level-2 tick detail for a non-futures code from "/tick_l2" when the info level is "2",
 * parsing the reply with L2TickParser.parseL2TickV2 into an L2TickDetailResponseV2. The checks run
 * in order: an empty id gives -4, a futures code gives -1005, then the info level decides. Level
 * "1" gets 9999 and any other level gets no callback. The permission resolved for the code picks
 * the market and is sent as a header with the token, code and caller's param.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.L2TickParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.L2TickDetailResponseV2;
import com.drateto.core.util.ExchangeUtil;

/**
 * L2明细
 */
public class L2TickDetailRequestV2 extends Request
{
    /**
     * 取得 L2 明细资料
     * @param id 代码
     * @param param 参数
     * @param count 目标条数
     * @param callback 回调
     */
    public void send(final String id, final String param, final String count, final IResponseCallback callback)
    {
        if (TextUtils.isEmpty(id))
        {
            notifyError(callback, -4, "参数有误");
            return;
        }

        // Futures codes are rejected before the info level is read, so they never reach the
        // permission lookup or the network.
        if (ExchangeUtil.futuresCode(id)) {
            if (callback != null) {
                notifyError(callback, -1005, "该接口不支持期货请求");
            }
            return;
        }

        if (AppInfo.getInfoLevel().equals("2"))
        {
            IRequestInfoCallback callback1 = new IRequestInfoCallback()
            {
                @Override
                public void callback(HttpData data)
                {
                    // 根据 id 解析 TickL2Response
                    String temp = id.toLowerCase().trim();
                    // The lowercased suffix after the dot selects how rows are parsed: "600000.SH"
                    // gives "sh", and an id without a dot passes the whole id.
                    String type = temp.substring(temp.indexOf(".") + 1);  // .后面的部分为股票归属
                    L2TickDetailResponseV2 res = L2TickParser.parseL2TickV2(data.data, type, count);

                    if (data.headers != null)
                    {
                        // When the reply has headers, its "params" header is copied onto the
                        // response as headerParams.
                        res.headerParams = data.headers.get("params");
                    }

                    callback.callback(res);
                }

                @Override
                public void exception(ErrorInfo error)
                {
                    notifyError(callback, error);
                }
            };

            String permission;
            try
            {
                // A null permission stops with -8, and an exception from the lookup stops with -4;
                // neither sends a request.
                permission = MarketPermission.getInstance().getPermission(id);
                if (permission == null)
                {
                    if (callback != null)
                    {
                        notifyError(callback, -8, "抱歉,您无该股票类型权限");
                    }
                    return;
                }
            }
            catch (Exception e)
            {
                L.printStackTrace(e);
                notifyError(callback, -4, "参数有误");
                return;
            }

            // The market comes from MarketPermission's mapping of this permission, and the request
            // carries the inherited verSion value as its version.
            String market = MarketPermission.getInstance().getMarket(permission);
            String downLocation = "/tick_l2";
            String[][] params = {{"Token", AppInfo.token}, {"Symbol", id}, {"Param", param}, {"permis", permission}};
            get(market, downLocation, params, callback1, verSion);
        }
        else if (AppInfo.getInfoLevel().equals("1"))
        {
            notifyError(callback, 9999, "No Permission");
        }
    }
}
