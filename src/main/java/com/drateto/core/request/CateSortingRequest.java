/*
 * Sends category ranking requests built from a category code and a comma-separated paging and sort
 * parameter, handing some codes to the futures or exchange requesters instead. The main send
 * checks the input and picks the v3 or v4 endpoint; v4 is used when the parameter ends with "#",
 * which sendV4 appends. It then rewrites the parameter, appends the field key string and chooses a
 * permission before calling get. The reply is parsed with the same two field lists chosen for the
 * request, and an empty body yields a response whose list is null.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.CodeArrayUtils;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.FieldParser;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.CateSortingResponse;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.util.ExchangeUtil;

public class CateSortingRequest extends Request
{
    private final String logTag = CateSortingRequest.class.getSimpleName();

    /**
     * Sends without field lists by passing null for both to the main send.
     */
    public void send(String cateId, String sort, IResponseCallback callback) {
        send(cateId, sort, null, null, callback);
    }

    /**
     * Hands every argument to CateSortingFuturesRequest and passes null in its fifth position, so
     * this class does no checking of its own here.
     */
    @Deprecated
    public void sendCff(String cateId, String param, String sortType, String code, final IResponseCallback callback) {
        new CateSortingFuturesRequest().send(cateId, param, sortType, code, null, callback);
    }

    /**
     * Futures ranking with field names given as strings; the reply goes to an info callback
     * instead of a plain response callback.
     */
    public void sendFutures(String cateId, String param, String[] fields, IResponseInfoCallback callback) {
        new CateSortingFuturesRequest().send(cateId, param, fields, callback);
    }

    public void send(final String cateId, String param, final int[] filed_list, final int[] filed_list2, final IResponseCallback callback) {
        L.i("CateSortingRequest", "send= " + cateId + " " + param);
        // Errors are reported only through the callback, so a null callback returns silently.
        if (TextUtils.isEmpty(cateId) || callback == null) {
            if (callback != null)
                sendError(callback, -1, "分类代码不能为空");
            return;
        }
        // The lowercase copy is used later for the "hk" permission check and the "gb" key-string
        // check, while the other tests use the original case.
        String code = cateId.toLowerCase();
        String api = "/catesorting";
        String verSion = "v3";
        // 以BJ开头、bj结尾或GB开头的代码不带字段列表
        final int[] fieldList;
        final int[] fieldList2;
        // "bj".toUpperCase() is "BJ", so codes starting with BJ, ending with bj or starting with
        // GB send null field lists both to the key string and to the parser.
        if (cateId.startsWith("bj".toUpperCase()) || cateId.endsWith("bj") || cateId.startsWith("GB")) {
            fieldList = null;
            fieldList2 = null;
        } else {
            // Only these exact lowercase codes are renamed, for example "if" becomes "CFF_if", and
            // this request stops after delegating.
            if ("all".equals(cateId) || "if".equals(cateId) || "tf".equals(cateId)) {
                String newCode = "CFF_" + cateId;
                new CateSortingFuturesRequest().send(newCode, param, null, callback);
                return;
            } else if (ExchangeUtil.exchangeCode(cateId)) {
                new CatesortingExchangeRequest().send(cateId, param, callback);
                return;
            } else {
                if (ExchangeUtil.futuresCode(cateId)) {
                    new CateSortingFuturesRequest().send(cateId, param, null, callback);
                    return;
                }
            }
            fieldList = filed_list;
            fieldList2 = filed_list2;
        }
        //默认普通股票拼接字段参数请求

        // 如果param最后一位是#,是给v4接口的请求

        String[] cateIdParam = null;
        // replace removes every "#", not only the last one. Elements 0 and 1 arrive as first and
        // last record numbers and need at least four elements in total.
        if (param.endsWith("#")) {
            param = param.replace("#", "");
            verSion = "v4";
            cateIdParam = param.split(",");
            // 注意, cateIdParam中,第0个元素是起始页笔数， 第1个元素是结束页笔数，需要转成每页笔数
            if(cateIdParam.length < 4 || TextUtils.isEmpty(cateIdParam[0]) || TextUtils.isEmpty(cateIdParam[1])) {
                if (callback != null) {
                    sendError(callback, -4, "参数有误");
                }
                return;
            }
            // Example: "1,20,10,1#" becomes elements 1, 20, 10, 1, and element 1 becomes 20 - 1 +
            // 1 = 20, the number of records per page.
            cateIdParam[1] = (Integer.parseInt(cateIdParam[1]) - Integer.parseInt(cateIdParam[0])) + 1 + "";
            StringBuilder stringBuilder = new StringBuilder();
            int length = cateIdParam.length;
            // Rejoins the elements with commas and no trailing comma, giving "1,20,10,1" for the
            // example above.
            for(int i = 0; i < cateIdParam.length; i++) {
                String str = cateIdParam[i];
                if (i < length - 1) {
                    stringBuilder.append(str);
                    stringBuilder.append(",");
                } else {
                    stringBuilder.append(str);
                }
            }
            param = stringBuilder.toString();
        } else {
            // The v3 path is length-checked before the sort rewrite. Element 2 must exist, and when
            // it is "40" elements 3 and 4 must exist too.
            cateIdParam = param.split(",");
        }


        // Codes starting with BJ or ending with bj skip both the length check and the sort
        // rewrite. GB codes are still checked.
        boolean isNotBj = !cateId.startsWith("BJ") && !cateId.endsWith("bj");
        // Sort type 40 needs five elements because the rewrite below reads elements 3 and 4. For
        // example, "0,20,40,1" is rejected with -4.
        if (isNotBj && (cateIdParam.length < 3 || (cateIdParam[2].equals("40") && cateIdParam.length < 5))) {
            if (callback != null) {
                sendError(callback, -4, "参数有误");
            }
            return;
        }
        // 排序参数为40时改为53
        if (isNotBj && cateIdParam[2].equals("40")) {
            // Example: "0,20,40,1,5" becomes "0,20,53,1,5". Any elements after the fifth are
            // dropped.
            param = cateIdParam[0] + "," + cateIdParam[1] + ",53" + "," + cateIdParam[3] + "," + cateIdParam[4];
        }

        // Built from the lists chosen above, so codes starting with BJ or GB, or ending with bj,
        // use null lists here.
        String keyString = CodeArrayUtils.toKeyString(fieldList, fieldList2);

        // The response's total page and total count come from the "pages" and "totalcount" reply
        // headers, not from the body.
        IRequestInfoCallback infoCallback = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                // An empty or null body still calls back, with a fresh response whose list is
                // null.
                if (data.data != null && data.data.length() > 0) {
                    CateSortingResponse cateSortingResponse = FieldParser.parseCateSortingResponse(data.data, fieldList, fieldList2);
                    cateSortingResponse.totalPage = data.headers.get("pages");
                    cateSortingResponse.totalNumber = data.headers.get("totalcount");
                    callback.callback(cateSortingResponse);
                } else {
                    CateSortingResponse cateSortingResponse = new CateSortingResponse();
                    cateSortingResponse.list = null;
                    callback.callback(cateSortingResponse);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                sendError(callback, errorInfo);
            }
        };

        String permis = "";
        // Hong Kong codes, found by "hk" in any case or "HSI", need a per-code HK permission. An
        // empty result ends with error -8 before any request is sent.
        if (code.contains("hk") || cateId.contains("HSI")) {
            permis = MarketPermission.getInstance().getHkPermission(cateId);
            if (TextUtils.isEmpty(permis)) {
                if (callback != null) {
                    sendError(callback, -8, "抱歉,您无该股票类型权限");
                }
                return;
            }
        } else {
            permis = MarketPermission.getInstance().getDefaultPermission();
        }

        // The server symbol is the text after the first underscore, for example "X_Y" becomes "Y";
        // codes without one are sent unchanged.
        String routeCode = cateId;
        if (cateId.contains("_")) {
            routeCode = cateId.substring(cateId.indexOf("_") + 1, cateId.length());
        }

        L.i("CateSortingRequest", "send222= "+keyString);
        // The field keys are added as extra comma-separated elements after the paging and sort
        // values, except for codes starting with "gb" in any case.
        if (!TextUtils.isEmpty(keyString) && !code.startsWith("gb")) {
            param = param  + "," + keyString;
        }

        String[][] strArray;
        // An empty parameter leaves out the Param pair and sends only token, symbol and
        // permission.
        if (param.equalsIgnoreCase("")) {
            strArray = new String[][]{
                    {"Token", AppInfo.token},
                    {"Symbol", routeCode},
                    {"permis", permis}};
        } else {
            strArray = new String[][]{
                    {"Token", AppInfo.token},
                    {"Symbol", routeCode},
                    {"Param", param},
                    {"permis", permis}};
        }

        // The market host is derived from the chosen permission, and the version string is "v3" or
        // "v4" as decided above.
        L.i(logTag, "CateSortingRequest:send: [11111]= " + permis);

        get(MarketPermission.getInstance().getMarket(permis), api, strArray, infoCallback, verSion);

    }

    /**
     * The appended "#" is what selects the v4 branch and its record-range conversion in send.
     */
    public void sendV4(String cateId, String param, final int[] filed_list, final int[] filed_list2, final IResponseCallback callback) {
        send(cateId, param + "#", filed_list, filed_list2, callback);
    }
}
