/*
 * Fetches selected real-time quote fields for one security from a cloud HTTP endpoint and returns
 * them as doubles in the caller's field order. The access token is kept in the cloud config store
 * under cloud_server_token. requestRealQuote reads that token, and when it is blank it first calls
 * fetchAccessToken, which stores a new token and then calls back so the request can run again.
 * Each request posts the product code, the comma-joined field list and the token to a URL built
 * from the configured base address.
 */
package com.wellebex.quote.utils;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.center.CloudServerInitPacket;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class OpenAPIRequestHelper {

    public static void requestRealQuote(final CodeInfo codeInfo, final String[] fields, final RealQuoteCallback callback){
        // If the code, fields or callback is null, nothing happens and no callback method is
        // called.
        if (codeInfo != null && fields != null && callback != null){
            // When the token is blank, fetch one and then re-enter this method; the retry fetches
            // again if the stored token is still blank.
            if (CommonUtils.isBlank(getAccessToken())){
                fetchAccessToken(new AccessTokenCallback() {
                    @Override
                    public void onSuccess(String token) {
                        requestRealQuote(codeInfo,fields,callback);
                    }
                });
                return;
            }

            final String stockCode = CommonUtils.getCodeSuffix(codeInfo);
            Map<String,String> params = new HashMap<>();
            params.put("en_prod_code",stockCode);
            // The requested names go out comma-joined, so {"a","b"} is sent as "a,b".
            params.put("fields", ParseUtils.join(",",fields));
            params.put("access_token",getAccessToken());

            HttpClient2.post2(buildCloudUrl("/quote/v1/real"), params, new ErrorHandlingCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    callback.onFailed(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        try {
                            JSONObject snapshot = new JSONObject(response.body().string())
                                    .getJSONObject("data").getJSONObject("snapshot");
                            // The snapshot holds a names array under "fields" and one values array
                            // per product code; a response without this code calls neither
                            // onSuccess nor onFailed.
                            if (snapshot.has(stockCode)) {
                                JSONArray fieldsJsonArray = snapshot.getJSONArray("fields");
                                JSONArray valuesJsonArray = snapshot.getJSONArray(stockCode);

                                // Each requested name is matched to its position in the response,
                                // with both arrays scanned from the end. After a match, the next
                                // search starts at that position and only moves lower, so
                                // requested names must come in the same relative order as in the
                                // response. Example: request [a,b], response fields [a,x,b],
                                // values [1,2,3]: b matches at index 2 and gives 3.0, then a is
                                // searched from index 2 down, matches at 0 and gives 1.0, so the
                                // result is [1.0,3.0]. Names that never match stay null.
                                int fieldsLength = fields.length;
                                int fieldIndex = fieldsJsonArray.length() - 1;
                                Double[] fieldsValue = new Double[fieldsLength];
                                for (int i = fieldsLength - 1; i >= 0; i--) {
                                    for (int j = fieldIndex; j >= 0; j--) {
                                        if (fields[i].equals(fieldsJsonArray.getString(j))) {
                                            fieldsValue[i] = valuesJsonArray.getDouble(j);
                                            fieldIndex = j;
                                            break;
                                        }
                                    }
                                }
                                callback.onSuccess(fieldsValue);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFailed(call,e);
                        }
                    }else{
                        // A 401 only refreshes the stored token; this request then gets neither
                        // onSuccess nor onFailed.
                        if (response.code() == 401){
                            fetchAccessToken(null);
                        } else {
                            callback.onFailed(call, new IOException("Unexpected HTTP status " + response.code()));
                        }
                    }
                    super.onResponse(call, response);
                }
            });
        }
    }

    public interface RealQuoteCallback{
        void onSuccess(Double[] fieldsValue);
        void onFailed(Call call,Exception e);
    }

    /**
     * The path is appended unchanged to the configured base URL, so it must carry its own leading
     * slash.
     */
    public static String buildCloudUrl(String path){
        return ConfigManager2.getInstance().getPreferences().getString("cloud_server_url") + path;
    }

    public static String getAccessToken(){
        return ConfigManager2.getInstance().getCloudManager().getString2("cloud_server_token",(String)null);
    }

    public static void fetchAccessToken(final AccessTokenCallback callback){
        CloudServerInitPacket cloudServerInitPacket = new CloudServerInitPacket();
        cloudServerInitPacket.setCloudServerListener(new CloudServerInitPacket.CloudServerListener(){
            @Override
            public void onResponse(String token) {
                // The token is stored before the callback runs, so the re-entered requestRealQuote
                // reads it through getAccessToken.
                ConfigManager2.getInstance().getCloudManager().put("cloud_server_token",(Object) token);
                if (callback != null){
                    callback.onSuccess(token);
                }
            }
        });
        cloudServerInitPacket.send();
    }

    public interface AccessTokenCallback{
        void onSuccess(String token);
    }

}
