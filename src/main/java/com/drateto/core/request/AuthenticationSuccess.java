/*
 * Loads reference data after authentication: HK participant data into HKParticipantHolder, and
 * Shanghai index stocks into the static NetworkManager.mSHINDEXStock map. syncMarketData reads a
 * token-status flag from XmlModel. When the flag is set, it clears it and fetches both sets from
 * the network. Otherwise it restores each set from strings cached in XmlModel and fetches only
 * when a cache is empty. Index data fetched from the network is written back to XmlModel as the
 * raw body, so later syncs can use the cache. Every sync also sends an HKTCodesRequest.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.HKParticipantHolder;
import com.drateto.core.SearchResultItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.NetworkManager;
import com.drateto.core.parser.HKParticipantParser;
import com.drateto.core.parser.SearchParser;
import com.drateto.core.response.HKParticipantResponse;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.Response;
import com.drateto.core.response.SearchResponse;

import java.util.ArrayList;

class AuthenticationSuccess {
    private final String logTag = AuthenticationSuccess.class.getSimpleName();

    protected void syncMarketData() {
        // The flag is cleared before the requests start, so later syncs read the cache even if a
        // request fails. In that case the empty-cache checks fall back to the network.
        if (XmlModel.getInstance().getTokenStatus()) {
            XmlModel.getInstance().putTokenStatus(false);
            requestHkParticipant();
            requestIndexData();
        } else {
            loadHkParticipant();
            loadIndexData();
        }
        // Runs on both branches, with no callback.
        new HKTCodesRequest().send();
    }

    private void loadHkParticipant() {
        try {
            String hkParticipant = XmlModel.getInstance().getAllHkParticipant();
            if (TextUtils.isEmpty(hkParticipant)) {
                requestHkParticipant();
            } else {
                // Errors while parsing the cached string are caught and logged, and no network
                // fetch follows them.
                HKParticipantHolder.setParticipant(HKParticipantParser.parseHkParticipants(hkParticipant));
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }

    }

    private void loadIndexData() {
        try {
            String indexData = XmlModel.getInstance().getIndexData();
            if (TextUtils.isEmpty(indexData)) {
                requestIndexData();
            } else {
                // Cached index data is parsed only while the map is empty. Entries already in the
                // map are kept and nothing is re-parsed.
                if (NetworkManager.mSHINDEXStock.isEmpty()) {
                    // The (String[]) cast on null picks which parseSearchResults overload is
                    // called.
                    SearchResponse response = SearchParser.parseSearchResults(indexData, (String[]) null);
                    cacheIndexStocks(response.results);
                }
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }

    }

    private void requestHkParticipant() {
        HKParticipantRequest request = new HKParticipantRequest();
        request.send(new IResponseCallback() {
            @Override
            public void callback(Response response) {
                try {
                    // A response of another type fails the cast; the exception is caught and
                    // logged, and the holder is left unchanged.
                    HKParticipantResponse parChResponse = (HKParticipantResponse) response;
                    HKParticipantHolder.setParticipant(parChResponse);
                } catch (Exception e) {
                    L.printStackTrace(e);
                }

            }

            @Override
            public void exception(int code, String message) {
                L.i("getHkParticipant", "注册时获取经济席位失败---code：" + code + ";message:" + message);
            }
        });
    }

    private void requestIndexData() {
        SearchRequest request = new SearchRequest();
        // IndexIResponseCallback adds an httpData hook that receives the raw body. That body is
        // what loadIndexData later restores from.
        request.send(null, "SH1400", 0, true, new IndexIResponseCallback() {
            @Override
            public void callback(Response response) {
                SearchResponse searchResponse = (SearchResponse) response;
                cacheIndexStocks(searchResponse.results);
            }

            @Override
            public void exception(int code, String message) {
                L.i(logTag, "RegisterRequest: 注册时获取上海指数商品失败---code：" + code + ";message:" + message);
            }

            @Override
            public void httpData(String body) {
                // An empty body is not stored, so it never replaces an existing cached copy.
                if (!TextUtils.isEmpty(body)) {
                    XmlModel.getInstance().putIndexData(body);
                }
            }
        });
    }

    /**
     * A null list is ignored. Entries map stock ID to name, and a repeated ID overwrites the
     * earlier name.
     */
    private void cacheIndexStocks(ArrayList<SearchResultItem> results) {
        if (null == results) {
            return;
        }
        for (SearchResultItem item : results) {
            NetworkManager.mSHINDEXStock.put(item.getStockID(), item.getName());
        }
    }
}
