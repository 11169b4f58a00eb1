/*
 * Translates a comma-separated paging and sort parameter into a query string for exchange category
 * ranking and sends it to /giservice/cateranking through an IndexedFieldList. Sort codes from 300
 * upward select a field name from one of two tables, and the reply's total record count is turned
 * into a page count using the page size worked out here.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.quote.QuoteResponseParser;
import com.drateto.core.response.CateSortingResponse;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.IndexedFieldList;

class CatesortingExchangeRequest extends Request {

    /**
     * @param cateId 分类代码
     * @param param  页码, 每页显示笔数
     */
    public void send(String cateId, String param, final IResponseCallback callback) {
        // The parameter must hold at least four elements, with non-empty page or range values in
        // elements 0 and 1.
        if (TextUtils.isEmpty(param)) {
            if (callback != null)
                sendError(callback, -4, "参数有误");
            return;
        }
        // Element 2 is the sort code and element 3 the direction.
        final String[] cateIdParam = param.split(",");
        if (cateIdParam.length < 4 || TextUtils.isEmpty(cateIdParam[0]) || TextUtils.isEmpty(cateIdParam[1])) {
            if (callback != null)
                sendError(callback, -4, "参数有误");
            return;
        }
        final IndexedFieldList indexedFieldList = new IndexedFieldList();
        String[] orderbyList;
        // pageSize 是页大小
        String pageSizeStr = null;
        try {
            String startIndex;
            String[] sortingList = null;
            String lastParam = cateIdParam[cateIdParam.length - 1];
            // A trailing "#" means elements 0 and 1 are first and last record numbers. For
            // example, "1,20,301,1#" gives start 1 and count 20 - 1 + 1 = 20.
            if (lastParam.endsWith("#")) {
                cateIdParam[cateIdParam.length - 1] = lastParam.replace("#", "");
                startIndex = cateIdParam[0];
                pageSizeStr = Integer.parseInt(cateIdParam[1]) - Integer.parseInt(cateIdParam[0]) + 1 + "";
                sortingList = cateIdParam;
            } else {
                // Otherwise elements 0 and 1 are page index and page size. For example,
                // "2,20,301,0" gives start 2 * 20 + 1 = 41 and count 20.
                startIndex = FormatUtility.formatStringToInt(cateIdParam[0]) * FormatUtility.formatStringToInt(cateIdParam[1]) + 1 + "";
                pageSizeStr = cateIdParam[1];
                sortingList = cateIdParam;
            }
            String[] orderbyList_stcok = {"ZuiXinJia", "ZuiDiJia", "ZhangDie", "ZhangFu", "ChengJiaoE", "ZhongWenJianCheng", "ChengJiaoLiang", "ZuoShou", "ZuiGaoJia"};
            String[] orderbyList_czce_dce = {"ZuiXinJia", "ZuiDiJia", "JieSuanZhangDie", "JieSuanZhangFu", "ChengJiaoE", "ZhongWenJianCheng", "ChengJiaoLiang", "ZuoShou", "ZuiGaoJia"};
            // Codes starting with CZCE or DCE sort on settlement-based change fields in positions
            // 2 and 3; all other codes use the plain change fields.
            if (cateId.startsWith("czce".toUpperCase()) || cateId.startsWith("dce".toUpperCase())) {
                orderbyList = orderbyList_czce_dce;
            } else {
                orderbyList = orderbyList_stcok;
            }
            // 排序字段编号从300开始
            int sortType = FormatUtility.formatStringToInt(sortingList[2]) - 300;
            StringBuilder sortingBuilder = new StringBuilder();
            // Codes below 300 or above 308 add no orderby term, so the query carries only
            // direction and range.
            if (sortType >= 0 && sortType < orderbyList.length) {
                sortingBuilder.append("orderby=").append(orderbyList[sortType]).append("&");
            }
            // Only "1" means descending; any other value sends desc=false.
            if ("1".equals(sortingList[3])) {
                sortingBuilder.append("desc=true");
            } else {
                sortingBuilder.append("desc=false");
            }
            sortingBuilder.append("&");
            // The finished query looks like "orderby=ZhangFu&desc=true&start=41&count=20".
            sortingBuilder.append("start=").append(startIndex).append("&");
            sortingBuilder.append("count=").append(pageSizeStr);

            indexedFieldList.setQuery(sortingBuilder.toString());
        } catch (Exception e) {
            L.printStackTrace(e);
            if (callback != null) {
                sendError(callback, -4, "参数有误");
                return;
            }
        }
        // Captured by the reply handler so the page count uses the same page size as the request.
        final int pageSize = FormatUtility.formatStringToInt(pageSizeStr);

        IRequestInfoCallback caller = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData data) {
                if (callback != null) {
                    QuoteResponseParser quoteParser = new QuoteResponseParser();
                    CateSortingResponse cateSortingResponse = quoteParser.parseCateSortingResponse(data.data, data.codeSuffix);
                    if (pageSize != 0) {
                        int totalNumber;
                        totalNumber = FormatUtility.formatStringToInt(cateSortingResponse.totalNumber);
                        // Ceiling division: 41 records at 20 per page give (41 - 1) / 20 + 1 = 3
                        // pages, and 0 records give "0". A page size of 0 keeps whatever total
                        // page the parser set.
                        cateSortingResponse.totalPage = totalNumber == 0 ? "0" : (totalNumber - 1) / pageSize + 1 + "";
                    }
                    callback.callback(cateSortingResponse);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                sendError(callback, errorInfo);
            }
        };

        // The category and fixed API path are set last, after the query, and the whole list is
        // handed to sendRequest.
        indexedFieldList.setCategory(cateId).setApi("/giservice/cateranking");
        sendRequest(indexedFieldList, caller);
    }


}
