/*
 * Fetches the watching-focus stock list for a page model from the server, then asks the quote data
 * centre for live fields of those stocks and hands the merged rows to the fragment. loadData posts
 * the request through OkHttp. On a successful response with error_no 200, it rebuilds models from
 * the returned list, gives each row a CodeInfo and calls requestQuotes. requestQuotes overwrites
 * each row's last price, change percent and colour from the matching realtime record, then calls
 * setData on the view. The models field is shared by the two callbacks and replaced on every
 * loadData call.
 */
package com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.Innhighlow;

import com.wellebex.common.base.BasePresenter;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.constants.UrlConstants;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteAlgorithm;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.market.tabpages.model.InnHighLowModel;
import com.wellebex.quote.market.tabpages.model.RankListModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InnHighLowPresenter extends BasePresenter<InnHighLowFragment> {

    /**
     * Quote field ids requested for every code in requestQuotes.
     */
    public static int[] QUOTE_FIELDS = new int[]{1, 49, 2};
    private ArrayList<InnHighLowModel> models;

    /**
     * 加载网络数据
     */
    public void loadData(RankListModel listModel) {
        // Replaced on each call; the response handler below clears and refills whichever list this
        // field holds when the response arrives.
        models = new ArrayList<>();
        final String token = (String) ConfigManager2.getInstance().getCloudManager().get("isee_token");
        HashMap params = new HashMap<>();
        params.put("access_token", token);
        params.put("", ConfigManager2.getInstance().getPreferences().getString("isee_app_chnl"));
        // watching_focus_value is sent only when it is non-blank; page_size asks for five rows.
        params.put("watching_focus_type", listModel.getWatchingFocusType());
        if (!CommonUtils.isBlank(listModel.getWatchingFocusValue())) {
            params.put("watching_focus_value", listModel.getWatchingFocusValue());
        }
        params.put("page_size", "5");
        HttpClient2.post2(ConfigManager2.getInstance().getServerConfig().getUrl(UrlConstants.iseeServer) + "/get_stock_watchingfocus", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {

                    JSONObject jsonObject = null;
                    try {
                        if (response.body() != null) {
                            jsonObject = new JSONObject(response.body().string());
                            // Only error_no 200 counts as success. Any other code, a non-2xx HTTP
                            // status or a null body leaves models empty and sends no quote
                            // request.
                            if (jsonObject.getInt("error_no") == 200) {
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                JSONArray array = dataObj.getJSONArray("stock_watching_focusinfo_list");

                                if (models == null) {
                                    models = new ArrayList<InnHighLowModel>();
                                } else {
                                    models.clear();
                                }
                                ArrayList<CodeInfo> codeInfos = new ArrayList<>();
                                // optString turns a missing field into an empty string. The market
                                // id comes from findHexCode on the market type and sub-type joined
                                // by a dot. That id and the stock code form the CodeInfo used both
                                // for the quote request and for the row.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    InnHighLowModel innHighLowModel = new InnHighLowModel();
                                    String stockCode = obj.optString("stock_code");
                                    String stockName = obj.optString("stock_name");
                                    String price = obj.optString("price");
                                    String changePct = obj.optString("change_pct");
                                    String lastPrice = obj.optString("last_price");
                                    String watchFoucs = obj.optString("watching_focus");
                                    String marketType = obj.optString("market_type");
                                    String subMarketType = obj.optString("sub_market_type");
                                    innHighLowModel.setStockCode(stockCode);
                                    innHighLowModel.setStockName(stockName);
                                    innHighLowModel.setPrice(price);
                                    innHighLowModel.setChangePct(changePct);
                                    innHighLowModel.setLastPrice(lastPrice);
                                    innHighLowModel.setWatchingFocus(watchFoucs);
                                    int marketId = ConfigManager2.getInstance().getAccountConfig().findHexCode(marketType + "." + subMarketType);
                                    CodeInfo codeInfo = new CodeInfo(stockCode, marketId);
                                    codeInfos.add(codeInfo);
                                    innHighLowModel.setCodeInfo(codeInfo);
                                    models.add(innHighLowModel);
                                }
                                // Reached only after every row has parsed; a JSONException partway
                                // through stops the loop, and the rows parsed so far never reach
                                // the view.
                                requestQuotes(codeInfos);
                            }
                        }
                    } catch (JSONException e) {

                    }
                }
            }
        });
    }

    private void requestQuotes(ArrayList<CodeInfo> codeInfos) {
        QuoteManager.getDataCenter().sendQuoteField(codeInfos, QUOTE_FIELDS, new IQuoteResponse<List<Realtime>>() {

            @Override
            public void onResponse(QuoteResult<List<Realtime>> result) {
                // Any non-zero error leaves the view unchanged.
                if (result.getErrorNo() != 0) {
                    return;
                }
                List<Realtime> realtimeList = result.getData();
                for (int i = 0; i < models.size(); i++) {
                    InnHighLowModel model = models.get(i);
                    CodeInfo codeInfo = model.getCodeInfo();
                    if (codeInfo == null) {
                        continue;
                    }
                    // indexOf matches by equals against the CodeInfo. Rows with no code, or with
                    // no matching record, keep the price and change text the server sent.
                    int realtimeIndex = realtimeList.indexOf(codeInfo);
                    if (realtimeIndex == -1) {
                        continue;
                    }
                    Realtime data = realtimeList.get(realtimeIndex);
                    float newPrice = data.getNewPrice();
                    float prevPrice = data.getPrevClosePrice();
                    // The price is formatted with the decimal format for that code; the change
                    // percent and the colour both come from the new price against the previous
                    // close.
                    model.setLastPrice(QuoteManager.getTool().getDecimalFormat(codeInfo).format(newPrice));
                    model.setChangePct(QuoteAlgorithm.getZhangdiefu(newPrice, prevPrice, true));
                    model.setColor(newPrice, prevPrice);
                }
                // The whole list is passed, including rows that got no realtime data.
                getView().setData(models);
            }
        });
    }
}
