/*
 * Shows one stock's intraday fund flow as a ring chart above a bar chart. refresh posts a request
 * carrying an access token and the stock code taken from the view's tag. The reply has any BOM
 * stripped, is read into four [in, out] pairs, and is turned into two four-value arrays: summed
 * gross inflows and outflows for the ring, and per-type net flows for the bars. updateDataState
 * then stores a NORMAL or ABNORMAL flag on the ring and asks for redraws. The stock field persists
 * across refreshes and holds the last Stock tag seen.
 */
package com.wellebex.quote.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.utils.OpenAPIRequestHelper;
import com.wellebex.winner.skin_module.SkinManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 日内资金流
 */
public class FundFlowCircularView extends LinearLayout {

    private CircularView circularView;

    private HistogramView histogramView;

    private long timeoutMillis = 2000;

    /**
     * Column names looked up in the response's "fields" list. Their order sets the order of the
     * [in, out] pairs that collectFlowLists returns.
     */
    private static String[] flowTypes = { "little", "medium", "large", "super" };

    private boolean pending = false;

    /**
     * Set by requestFundFlow from the view tag and kept when a later tag is not a Stock.
     * collectFlowLists rejects replies whose code differs from this stock's.
     */
    private Stock stock;

    public FundFlowCircularView(Context context) {
        super(context);
        initViews(context);
    }

    public FundFlowCircularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        this.setGravity(Gravity.CENTER);

        circularView = new CircularView(context);
        circularView.setBackgroundColor(Color.WHITE);
        // The four labels and colors line up by position with the four values later passed to
        // setValues, which is parseFundFlow's first array.
        circularView.setIndicatorStrings(new String[] { "散户流入", "主力流入", "主力流出", "散户流出" });
        circularView.setIndicatorColor(new int[] { 0xffff8b3d, 0xfff15a4a, 0xff0db789, 0xff64c95f });
        circularView.setDottedCircularColor(0xffd6d6d9);
        this.addView(circularView);

        histogramView = new HistogramView(context);
        histogramView.setBackgroundColor(Color.WHITE);
        histogramView.setTitle("资金净流入额 (万元)");
        // Matched by position to parseFundFlow's second array in updateHistogramView.
        histogramView.setIndicatorStrings(new String[] { "净超大单", "净大单", "净中单", "净小单" });
        this.addView(histogramView);

        // Marks both children's backgrounds for the skin system, and refreshView applies the
        // current skin right away.
        circularView.setTag(R.id.skin_tag_id,"skin:skin_c8_d8:background");
        histogramView.setTag(R.id.skin_tag_id,"skin:skin_c8_d8:background");
        SkinManager.getInstance().refreshView(this);
    }

    private void updateCircularView(double[] values) {
        if (circularView != null) {
            circularView.setValues(values);
        }
    }

    private void updateHistogramView(double[] values) {
        ArrayList<HistogramView.BarItem> items = new ArrayList<>();
        String[] histoIndStrs = histogramView.getIndicatorStrings();
        if (histoIndStrs == null) {
            histoIndStrs = new String[values.length];
        } else {
            // Arrays.copyOf pads the labels with null or cuts them to the value count, so each
            // value gets exactly one bar. The null entries become empty strings below.
            histoIndStrs = Arrays.copyOf(histoIndStrs, values.length);
        }
        for (String lab : histoIndStrs) {
            if (lab == null) {
                lab = "";
            }
            // items.size() acts as the running index into values. Values are divided by 10000 to
            // match the 万元 title, so 153000 becomes 15.3.
            items.add(new HistogramView.BarItem(lab, (float) (values[items.size()] / 10000)));
        }
        if (histogramView != null) {
            histogramView.setData(items);
        }
    }

    /**
     * Reads the pairs by position, as index 0 to 3 in flowTypes order, each holding [in, out]. Row
     * 0 is [in0+in1, in2+in3, out2+out3, out0+out1] and row 1 is [in3-out3, in2-out2, in1-out1,
     * in0-out0]. For example, the pairs (10,4), (20,5), (30,6) and (40,8) give [30, 70, 14, 9] and
     * [32, 24, 15, 6].
     */
    private double[][] parseFundFlow(JSONObject result) {
        ArrayList<ArrayList<Double>>  arrlistarrDouble= collectFlowLists(result, flowTypes, stock);
        if (arrlistarrDouble.size() == 4) {
            ArrayList<Double> superIn = arrlistarrDouble.get(0);
            ArrayList<Double> largeIn = arrlistarrDouble.get(1);
            ArrayList<Double> mediumIn = arrlistarrDouble.get(2);
            ArrayList<Double> littleIn = arrlistarrDouble.get(3);

            double superInDouble = superIn.get(0);
            double superOutDouble = superIn.get(1);
            double bigInDouble = largeIn.get(0);
            double bigOutDouble = largeIn.get(1);
            double middleInDouble = mediumIn.get(0);
            double middleOutDouble = mediumIn.get(1);
            double smallInDouble = littleIn.get(0);
            double smallOutDouble = littleIn.get(1);

            return new double[][] {
                    new double[] { superInDouble + bigInDouble, middleInDouble + smallInDouble,
                            middleOutDouble + smallOutDouble, superOutDouble + bigOutDouble },
                    new double[] { smallInDouble - smallOutDouble, middleInDouble - middleOutDouble,
                            bigInDouble - bigOutDouble, superInDouble - superOutDouble } };
        } else {
            // Fewer than four pairs, from a wrong code, a short pair or a parse error, yields zero
            // rows.
            return new double[0][];
        }
    }

    /**
     * Uses the "fields" array to find the column of each flow type, then reads those cells from
     * the single code entry in "fundflow". Each cell is itself JSON array text holding an [in,
     * out] pair. The result has up to four pairs in flowTypes order.
     */
    private ArrayList<ArrayList<Double>> collectFlowLists(JSONObject result, String[] flowTypes, Stock stock) {
        ArrayList<ArrayList<Double>> valueList = new ArrayList<>();
        try {
            JSONObject data = result.getJSONObject("data");
            JSONObject dataBody = data.getJSONObject("fundflow");
            JSONArray fields = dataBody.getJSONArray("fields");
            ArrayList<String> fieldList = new ArrayList<>();
            for (int i = 0; i < fields.length(); i++) {
                fieldList.add(fields.getString(i));
            }
            // names() includes "fields", which is skipped. Every other key is taken as a product
            // code whose array holds that code's row.
            JSONArray fundflows = dataBody.names();
            ArrayList<ArrayList<String>> wantedValueList = new ArrayList<>();
            for (int i = 0; i < fundflows.length(); i++) {
                ArrayList<String> wantedValueOfType = new ArrayList<>();
                String skey = fundflows.getString(i);
                if (skey.equals("fields")) {
                    continue;
                }
                JSONArray fields2 = dataBody.getJSONArray(skey);
                wantedValueOfType.add(skey);
                wantedValueOfType.add(fields2.getString(fieldList.indexOf(flowTypes[0])));
                wantedValueOfType.add(fields2.getString(fieldList.indexOf(flowTypes[1])));
                wantedValueOfType.add(fields2.getString(fieldList.indexOf(flowTypes[2])));
                wantedValueOfType.add(fields2.getString(fieldList.indexOf(flowTypes[3])));
                wantedValueList.add(wantedValueOfType);
            }
            // A reply is used only when it holds exactly one code. Otherwise the list stays empty.
            if (wantedValueList.size() == 1) {
                ArrayList<String> list = wantedValueList.get(0);
                if (list.size() != 5) {
                    return valueList;
                }
                String code = list.get(0);
                // When a stock is set, the code must equal its suffixed form, so a reply for a
                // different stock is dropped.
                if (stock != null && !CommonUtils.getCodeSuffix(stock).equals(code)) {
                    return valueList;
                }
                String littleIn = list.get(1);
                String mediumIn = list.get(2);
                String largeIn = list.get(3);
                String superIn = list.get(4);
                // A pair is added only when its array has two entries. A bad cell therefore
                // shortens the list, and parseFundFlow then returns no rows.
                if ((new JSONArray(littleIn)).length() == 2) {
                    JSONArray littleInArray = new JSONArray(littleIn);
                    double littleInDouble = littleInArray.getDouble(0);
                    double littleOutDouble = littleInArray.getDouble(1);
                    ArrayList<Double> littleDoubleList = new ArrayList<>();
                    littleDoubleList.add(littleInDouble);
                    littleDoubleList.add(littleOutDouble);
                    valueList.add(littleDoubleList);
                }
                if ((new JSONArray(mediumIn)).length() == 2) {
                    JSONArray mediumInArray = new JSONArray(mediumIn);
                    double mediumInDouble = mediumInArray.getDouble(0);
                    double mediumOutDouble = mediumInArray.getDouble(1);
                    ArrayList<Double> mediumDoubleList = new ArrayList<>();
                    mediumDoubleList.add(mediumInDouble);
                    mediumDoubleList.add(mediumOutDouble);
                    valueList.add(mediumDoubleList);
                }
                if ((new JSONArray(largeIn)).length() == 2) {
                    JSONArray bigInArray = new JSONArray(largeIn);
                    double bigInDouble = bigInArray.getDouble(0);
                    double bigOutDouble = bigInArray.getDouble(1);
                    ArrayList<Double> bigDoubleList = new ArrayList<>();
                    bigDoubleList.add(bigInDouble);
                    bigDoubleList.add(bigOutDouble);
                    valueList.add(bigDoubleList);
                }
                if ((new JSONArray(superIn)).length() == 2) {
                    JSONArray superInArray = new JSONArray(superIn);
                    double superInDouble = superInArray.getDouble(0);
                    double superOutDouble = superInArray.getDouble(1);
                    ArrayList<Double> superDouble = new ArrayList<>();
                    superDouble.add(superInDouble);
                    superDouble.add(superOutDouble);
                    valueList.add(superDouble);
                }
            }
        } catch (JSONException e) {
            // On a JSONException the error is logged and the pairs gathered so far are returned.
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
        return valueList;
    }

    public void refresh() {
          requestFundFlow();
    }

    /**
     * The stock comes from the view tag when that tag is a Stock. Otherwise the stock from the
     * previous call is reused.
     */
    private void requestFundFlow() {
        if (getTag() != null && getTag() instanceof Stock) {
            stock = (Stock) getTag();
        }
        String accessToken = OpenAPIRequestHelper.getAccessToken();
        final Map<String, String> params = new HashMap<>();
        // With no token, no request is sent. The state is set to -1 and a token fetch starts, so a
        // later refresh can succeed.
        if (!TextUtils.isEmpty(accessToken)) {
            params.put("access_token", accessToken);
            if (null != stock) {
                // With no stock known, en_prod_code is left out of the request.
                params.put("en_prod_code", CommonUtils.getCodeSuffix(stock));
            }
            params.put("get_type", "byorder");
            HttpClient2.post2(OpenAPIRequestHelper.buildCloudUrl("/quote/v1/fundflow"), params, new ErrorHandlingCallback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            String responseValue = response.body().string();
                            handleResponse(responseValue);
                        }
                    } else {
                        // A 401 means the token was refused, so a new one is fetched in addition
                        // to flagging the error.
                        if (response.code() == 401) {
                            updateDataState(-1);
                            OpenAPIRequestHelper.fetchAccessToken(null);
                        } else {
                            updateDataState(-1);
                        }
                    }
                    // The response is closed on every path through this callback, whether or not
                    // it succeeded.
                    response.close();
                }
            });
        } else {
            updateDataState(-1);
            OpenAPIRequestHelper.fetchAccessToken(null);
        }
    }


    private void handleResponse(String res) {
        // 去除bom标识
        if (res != null && res.startsWith("\uFEFF")) {
            res = res.substring(1);
        }
        try {
            JSONObject result = new JSONObject(res);
            // A nonzero error_no returns without changing any state, so the charts keep what they
            // already show.
            if (result.has("error_no") && Integer.parseInt(result.getString("error_no")) != 0) {
                return;
            }
            double[][] netFlow = parseFundFlow(result);
            // When parseFundFlow returns no rows, indexing netFlow[0] throws, and the catch below
            // reports state -1.
            if (netFlow[0] != null && netFlow[0].length != 0) {
                boolean isDataNormal = false;
                // A single nonzero gross flow is enough to count as data. All zeros give state 0.
                for (double val : netFlow[0]) {
                    if (val != 0) { // 0是异常
                        isDataNormal = true;
                    }
                }
                if (isDataNormal) {
                    updateCircularView(netFlow[0]); // 主力流向
                    updateHistogramView(netFlow[1]); // 资金净流入
                    updateDataState(1); // 正常
                } else {
                    updateDataState(0); // 全0值
                }
            } else {
                updateDataState(0); // 全0值
            }
        } catch (Exception e) {
            updateDataState(-1); // Exception
        }
    }

    /**
     *   -1:异常    1:正常   0:全0
     */
    protected void updateDataState(int dataState) {
        // Both -1 and 0 map to ABNORMAL. Only state 1 redraws the bar chart, whose setData does
        // not redraw on its own.
        if (dataState == -1) {
            // 数据异常
            setCircularFlag(CircularView.CircularDataFlag.ABNORMAL);
        } else if (dataState == 1) {
            // 正常
            setCircularFlag(CircularView.CircularDataFlag.NORMAL);
            if (histogramView != null) {
                histogramView.postInvalidate();
            }
        } else if (dataState == 0) {
            // 数据全0
            setCircularFlag(CircularView.CircularDataFlag.ABNORMAL);
        }
    }

    /**
     * The flag is stored as circularView's tag before the redraw request. postInvalidate may be
     * called from a non-UI thread, such as a network callback.
     */
    private void setCircularFlag(CircularView.CircularDataFlag flag) {
        if (circularView != null) {
            circularView.setTag(flag);
            circularView.postInvalidate();
        }
    }
}
