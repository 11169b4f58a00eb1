/*
 * Shows every field of one convertible bond on a detail screen. The record comes from one of two
 * places. A BondInfo passed under BOND_INFO is shown at once. Otherwise an "apply_code" extra
 * makes it download the applying list and show the entry with that subscription code. The network
 * path parses on the OkHttp callback thread and hands the found record back through runOnUiThread,
 * because showBond writes to views.
 */
package com.wellebex.trade.general.ipo_v2.calendar.bond;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo_v2.calendar.IPOCalendarList;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IPOCalendarBondDetailActivity extends AbstractBaseActivity {
    /**
     * Intent extra key for a serialized BondInfo. Both list views use it when a row is tapped.
     */
    public static final String BOND_INFO = "bond_info";

    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        // Inflates into the base activity's main layout and caches every field view. showBond
        // writes to all of them, so they must be assigned before it runs.
        View.inflate(context, R.layout.activity_xin_ipobond_detail, getMainLayout());
        nameView = (TextView) findViewById(R.id.tv_name);
        codeView = (TextView) findViewById(R.id.tv_code);
        applyNameView = (TextView) findViewById(R.id.tv_applyname);
        applyCodeView = (TextView) findViewById(R.id.tv_applycode);
        applyMinView = (TextView) findViewById(R.id.tv_applymin);
        applyMaxView = (TextView) findViewById(R.id.tv_applymax);
        totalIssuedView = (TextView) findViewById(R.id.tv_totallssued);
        successRateView = (TextView) findViewById(R.id.tv_successrate);
        applyDateView = (TextView) findViewById(R.id.tv_applydate);
        listDateView = (TextView) findViewById(R.id.tv_listdate);
        lockDateView = (TextView) findViewById(R.id.tv_lockdate);
        marketTypeView = (TextView) findViewById(R.id.tv_markettype);
        beginDateView = (TextView) findViewById(R.id.tv_begindate);
        endDateView = (TextView) findViewById(R.id.tv_enddate);
        issuePriceView = (TextView) findViewById(R.id.tv_issueprice);
        descView = (TextView) findViewById(R.id.tv_desc);
    }

    @Override
    protected void onWellebexInitPage() {
        // A passed record wins over an apply code. If neither extra is present, or the code is
        // empty, nothing is requested and the layout stays as inflated.
        if (getIntent().hasExtra(BOND_INFO)) {
            BondInfo info = (BondInfo) getIntent().getSerializableExtra(BOND_INFO);
            showBond(info);
        } else if (getIntent().hasExtra("apply_code")) {
        	queryApplyCode = getIntent().getStringExtra("apply_code");
        	if(!TextUtils.isEmpty(queryApplyCode)) {
                requestDetail();
            }
        }
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "申购详情";
    }

    private void showBond(BondInfo info) {
        // A null record comes from a missing extra value or from a code not found in the
        // downloaded list. The screen is then left unfilled.
        if(info == null){
            return;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());


        nameView.setText(info.getName());

        codeView.setText(info.getCode());

        applyNameView.setText(info.getApplyName());

        applyCodeView.setText(info.getApplyCode());

        // The int minimum and maximum are formatted with %s followed by the unit suffix.
        applyMinView.setText(String.format("%s张", info.getApplyMin()));

        applyMaxView.setText(String.format("%s张", info.getApplyMax()));

        long totalIssued = info.getTotalIssued();
        // Integer division drops the remainder above ten thousand. For example, 125000 shows as 12
        // of the larger unit, while 9999 is shown in plain units.
        if(totalIssued<10000){
            totalIssuedView.setText(String.format(Locale.getDefault(), "%d张", totalIssued));
        }else{
            totalIssuedView.setText(String.format(Locale.getDefault(), "%d万张", totalIssued / 10000));
        }

        // Zero or a negative rate is shown as "--" rather than as a number.
        if(info.getSuccessRate()>0) {
            successRateView.setText(String.format(Locale.getDefault(), "%.4f", info.getSuccessRate()));
        }else{
            successRateView.setText("--");
        }
        // A date field that is absent from the JSON stays 0 and so formats as the epoch day in the
        // device time zone.
        applyDateView.setText(dateFormat.format(new Date(info.getApplyDate())));

        listDateView.setText(dateFormat.format(new Date(info.getListDate())));

        lockDateView.setText(info.getLockDate());

        if(info.getMarketType()==1){
            marketTypeView.setText("上海");
        }else if(info.getMarketType()==2){
            marketTypeView.setText("深圳") ;
        } else {
            marketTypeView.setText("");
        }

        beginDateView.setText(dateFormat.format(new Date(info.getBeginDate())));

        endDateView.setText(dateFormat.format(new Date(info.getEndDate())));

        // Three decimals here, against two in the list rows.
        issuePriceView.setText(String.format(Locale.getDefault(), "%.3f", info.getIssuePrice()));

        descView.setText(info.getDesc());
    }

    TextView nameView;
    TextView codeView;
    TextView applyNameView;
    TextView applyCodeView;
    TextView applyMinView;
    TextView applyMaxView;
    TextView totalIssuedView;
    TextView successRateView;
    TextView applyDateView;
    TextView listDateView;
    TextView lockDateView;
    TextView marketTypeView;
    TextView beginDateView;
    TextView endDateView;
    TextView issuePriceView;
    TextView descView;

    /**
     * Set from the "apply_code" extra before requestDetail runs. findByApplyCode compares against
     * it.
     */
    private String queryApplyCode;

    private void requestDetail() {

        Map<String, String> params = new HashMap<>(1);
        String token = ConfigManager2.getInstance().getCloudManager().getString2("cloud_server_token", null);
        if(!TextUtils.isEmpty(token)) {
            params.put("access_token", token);
        }

        // Fetches the same applying list as the first tab, so a code is found only if it appears
        // in that list. There is no detail endpoint keyed by code.
        HttpClient2.getWithQuery(IPOCalendarList.newBondQuoteUrl + "/tzyjindex/dataInput/convertibleBonds/applyingList", params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
                // OkHttp calls back off the main thread, so the toast is posted to the UI thread.
                IPOCalendarBondDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShortToast("网络请求失败，请稍后重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(response.body().string());
                        parseResponse(json);
                    } catch (JSONException e) {
                        LogUtils2.error("HSEXCEPTION", e.getMessage());
                    }
                }
                response.close();
            }
        });
    }

    /**
     * 解析响应数据
     */
    private void parseResponse(JSONObject json) throws JSONException {
        // A non-"0" error_no shows the server's error_info and skips the lookup.
        if (!"0".equals(json.getString("error_no"))) {
            ToastUtil.showShortToast(json.getString("error_info"));
            return;
        }

        JSONArray data = json.getJSONArray("data");
        LogUtils2.debug("iponew", data.toString());

        List<BondInfo> lists = new Gson().fromJson(data.toString(), new TypeToken<List<BondInfo>>() {}.getType());
        final BondInfo bondInfo = findByApplyCode(lists);
        // The lookup result, even null, is passed to the UI thread because showBond touches views.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBond(bondInfo);
            }
        });
    }

    /**
     * Returns the first bond whose apply code equals the query, or null when none matches. The
     * query string is the receiver, so a bond with a null code just fails to match.
     */
    private BondInfo findByApplyCode(List<BondInfo> lists) {
        for (BondInfo item : lists) {
            if (queryApplyCode.equals(item.getApplyCode())) {
                return item;
            }

        }
        return null;
    }
}
