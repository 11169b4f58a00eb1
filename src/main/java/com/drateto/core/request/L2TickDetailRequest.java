/*
 * Fetches level-2 tick detail for one code from "/tick_l2" when the app's info level is "2". It
 * resolves the permission for the code and sends the token, code, caller's param and permission as
 * headers. The reply is parsed by L2TickParser using the code's suffix and the requested count.
 * Level "1" gets error 9999, and any other level returns without calling the callback.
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
import com.drateto.core.response.L2TickResponse;

/**
 * L2明细
 */
@Deprecated
public class L2TickDetailRequest extends Request
{
    /**
     * 取得 L2 明细资料
     *
     * @param id id
     * @param param 参数
     * @param count count
     * @param callback 回调
     */
    @Deprecated
    public void send(final String id, String param, final String count, final IResponseCallback callback)
    {
        // An empty id is reported as -4 before the info level is checked.
        if (TextUtils.isEmpty(id))
        {
            notifyError(callback, -4, "参数有误");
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
                    String type = temp.substring(temp.indexOf(".") + 1);  // .后面的部分为股票归属
                    L2TickResponse res = L2TickParser.parseL2Tick(data.data, type, count);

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
                // either way no request is sent.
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

            // The market queried is the one MarketPermission maps from this permission, and the
            // version sent is the inherited verSion value.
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
