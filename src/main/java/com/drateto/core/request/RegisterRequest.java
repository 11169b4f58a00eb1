/*
 * Sends the appkey, platform, sdk version and package name to the auth server with an empty token.
 * On a readable reply it stores the token, subscribes itself on the bus and hands the JSON to the
 * server-ip mode. The caller hears of success only through onRegistered, when a type-5 bus event
 * arrives. The instance unsubscribes on that event, or when the reply cannot be read.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.mitakebus.DratetoBus;
import com.drateto.core.mitakebus.EntryListBean;
import com.drateto.core.mitakebus.Subscribe;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.network.Network;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.RegisterResponse;

import org.json.JSONObject;

/**
 * Registers the appkey with the quote cloud (GET {auth}/service/register). A granted
 * registration answers {"token":..,"quote":{..}}: the token is kept and the server list goes to
 * the server-ip mode, which posts the outcome (EntryListBean type 5) to this class.
 */
public class RegisterRequest extends Request {
    /**
     * Kept so onRegistered, which runs later from the bus, can reach the caller; a second send
     * replaces it.
     */
    private IResponseCallback callback;

    public void send(final IResponseCallback callback) {
        this.callback = callback;
        String[][] headers = {{"Token", ""}, {"appkey", AppInfo.appKey}, {"platform", AppInfo.platform},
                {"sdkVersion", AppInfo.sdk_version}, {"packageName", AppInfo.packageName}};
        get(Network.getInstance().getAuthServerIP(), "/service/register", headers, new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    JSONObject o = new JSONObject(httpData.data);
                    AppInfo.token = o.getString("token");
                    // Subscribes before the server list is handed over, so the type-5 outcome has
                    // a receiver when it is posted.
                    DratetoBus.getInstance().register(RegisterRequest.this);
                    Network.getInstance().getServerIpMode().parseQuoteIps(o);
                } catch (Exception e) {
                    // A body that is not JSON or lacks "token", or a failure in parseQuoteIps,
                    // ends here with -5. Unregistering undoes any subscription made just before.
                    DratetoBus.getInstance().unregister(RegisterRequest.this);
                    notifyError(callback, -5, "注册返回数据错误");
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                notifyError(callback, errorInfo);
            }
        });
    }

    @Subscribe
    void onRegistered(EntryListBean bean) {
        // Events of other types are ignored and leave the subscription in place.
        if (bean.type != 5) return;
        DratetoBus.getInstance().unregister(this);
        if (bean.success) {
            // Uses the event's RegisterResponse when it carries one, otherwise a new one; sucess
            // is set to true in both cases.
            RegisterResponse r = bean.data instanceof RegisterResponse ? (RegisterResponse) bean.data : new RegisterResponse();
            r.sucess = true;
            if (callback != null) callback.callback(r);
        } else if (bean.errorInfo != null) {
            notifyError(callback, bean.errorInfo);
        } else {
            // A failure without ErrorInfo reports -1006 with the event data as text, which is
            // "null" when the data is null.
            notifyError(callback, -1006, String.valueOf(bean.data));
        }
    }
}
