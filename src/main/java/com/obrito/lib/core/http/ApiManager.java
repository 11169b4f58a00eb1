/*
 * getApi returns a dynamic proxy. Each call of a @POST method walks its parameter annotations,
 * gathers the URL and form fields, adds the common parameters and returns an unsent Call. Sending
 * happens later through Call.request, which uses this singleton's shared client.
 */
package com.obrito.lib.core.http;

import com.obrito.lib.core.http.annotation.Host;
import com.obrito.lib.core.http.annotation.POST;
import com.obrito.lib.core.http.annotation.Param;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds API objects from interfaces: each @POST method returns a Call posting its @Param
 * arguments, plus the common parameters, to the URL given by its @Host argument.
 */
public class ApiManager {
    private static final ApiManager INSTANCE = new ApiManager();
    /**
     * One client with a 15 s connect timeout and a 30 s read timeout, shared by every Call.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private ICommonParamProvider commonParamProvider;

    public interface ICommonParamProvider {
        List<Parameter> getCommonParamList();
    }

    public static ApiManager ready() {
        return INSTANCE;
    }

    public void setCommonParamProvider(ICommonParamProvider provider) {
        commonParamProvider = provider;
    }

    OkHttpClient client() {
        return client;
    }

    @SuppressWarnings("unchecked")
    public <T> T getApi(Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    // equals, hashCode and toString run on the handler object rather than becoming
                    // requests.
                    return method.invoke(this, args);
                }
                if (method.getAnnotation(POST.class) == null) {
                    // Any other method without @POST fails when it is called, not when the proxy
                    // is made.
                    throw new UnsupportedOperationException(method.getName() + " is not a @POST method");
                }
                String host = null;
                List<Parameter> params = new ArrayList<>();
                Annotation[][] annotations = method.getParameterAnnotations();
                for (int i = 0; i < annotations.length; i++) {
                    for (Annotation a : annotations[i]) {
                        if (a instanceof Host) {
                            // A null @Host argument becomes the text "null", which Call later
                            // reports as "bad url: null"; if several parameters carry @Host, the
                            // last one wins.
                            host = String.valueOf(args[i]);
                        } else if (a instanceof Param) {
                            // Arguments are turned into text with String.valueOf, e.g. 5 becomes
                            // "5"; a null argument keeps a null value, and Call leaves such fields
                            // out of the form.
                            params.add(new Parameter(((Param) a).value(), args[i] == null ? null : String.valueOf(args[i])));
                        }
                    }
                }
                if (commonParamProvider != null && commonParamProvider.getCommonParamList() != null) {
                    // Common parameters are read afresh on every call and follow the method's own,
                    // so a key that appears in both is sent twice.
                    params.addAll(commonParamProvider.getCommonParamList());
                }
                // The return type must be generic, e.g. Call<UserInfo>; its first type argument
                // becomes the type Gson parses the answer into.
                Type body = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
                return new Call<Object>(host, params, body);
            }
        });
    }
}
