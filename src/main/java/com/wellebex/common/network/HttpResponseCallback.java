/*
 * Adapts an OkHttp callback into a single NetworkResult<T> handed to an HttpResponseListener.
 * Transport failures and non-2xx answers become results carrying an error number. Successful
 * bodies are unwrapped from their first data element and deserialized with the listener's declared
 * type argument. A null listener makes both paths do nothing.
 */
package com.wellebex.common.network;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.wellebex.common.utils.json.GsonUtil;
import com.wellebex.common.utils.json.adapter.ParameterizedTypeImpl;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HttpResponseCallback<T> implements Callback {
    private HttpResponseListener<T> listener;

    public HttpResponseCallback(HttpResponseListener<T> listener){
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if(listener != null){
            NetworkResult<T> res = new NetworkResult<>();
            // Transport failures are reported as error number -1 rather than an exception, so the
            // listener receives a result in either case.
            res.setErrorNo(-1);
            res.setErrorInfo("");
            listener.onResponse(res);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if(listener == null) {
            return;
        }
        NetworkResult<T> result = null;
        if(response.isSuccessful()){
            JsonParser parser = new JsonParser();
            // Expects a body shaped like {"data":[{...,"json":"..."}]} and keeps only the first
            // array element.
            JsonArray array = parser.parse(response.body().string()).getAsJsonObject().get("data").getAsJsonArray();
            JsonElement je = array.get(0);
            final String jsonStr = je.getAsJsonObject().get("json").getAsString();
            // The json member holds JSON as text. It is parsed and stored as data, so
            // {"errorNo":0,"json":"{\"a\":1}"} becomes {"errorNo":0,"data":{"a":1}} before
            // deserializing.
            if(jsonStr != null && jsonStr.length() > 0){
                je.getAsJsonObject().remove("json");
                je.getAsJsonObject().add("data", parser.parse(jsonStr));
            }

            // T is erased at run time, so the data type is read from the listener class's first
            // generic interface: a listener implementing HttpResponseListener<Quote> yields
            // NetworkResult<Quote>. Without a type argument, the TypeToken fallback leaves T
            // unresolved.
            Type interfaces = listener.getClass().getGenericInterfaces()[0];
            Type type;
            if (interfaces instanceof ParameterizedType) {
                Type dataType = ((ParameterizedType) interfaces).getActualTypeArguments()[0];
                type = new ParameterizedTypeImpl(NetworkResult.class, new Type[]{dataType});

            } else {
                type = new TypeToken<NetworkResult<T>>() {
                }.getType();
            }
            result = GsonUtil.getGson().fromJson(je, type);
        }else{
            String body = response.body().string();
            try {
                // Error bodies are read as a raw NetworkResult, so data is not typed on this path.
                result = GsonUtil.getGson().fromJson(body, NetworkResult.class);
            } catch (JsonParseException e) {
                result = null;
            }
            if(result == null){
                result = new NetworkResult<>();
            }
            // An errorNo of 0 means the body named none, so the HTTP status and raw body are used
            // instead. For example, a 404 with body {"errorInfo":"x"} yields errorNo 404 and
            // errorInfo equal to the whole body.
            if(result.getErrorNo() == 0){
                result.setErrorNo(response.code());
                result.setErrorInfo(body);
            }
        }

        listener.onResponse(result);
    }
}
