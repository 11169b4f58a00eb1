/*
 * Shows the details of one convertible bond in a set of bound text views. The data arrives in one
 * of two ways. If a serialized IpoBondJsondata is passed under the "json" extra, it is displayed
 * directly. Otherwise an "apply_code" extra triggers a request for the applying list, and
 * parseResponse picks the entry whose applyCode matches. showBondDetail fills the views on the UI
 * thread and builds an IPOPurchaseItem from the same entity.
 */
package com.wellebex.trade.general.ipo.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.model.IPOPurchaseItem;
import com.wellebex.common.network.NetworkManager2;
import com.wellebex.common.network.center.HttpNetworkListener;
import com.wellebex.common.network.center.HttpResponse2;
import com.wellebex.common.network.center.JsonResponse;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo.model.IpoBondJsondata;

import java.io.Serializable;

public class XinIPOBondDetailActivity extends AbstractBaseActivity {


    /**
     * Intent extra key under which a serialized IpoBondJsondata is passed.
     */
    public static final String JSON = "json";
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.tv_applyname)
    TextView tv_applyname;
    @BindView(R.id.tv_applycode)
    TextView tv_applycode;
    @BindView(R.id.tv_applymin)
    TextView tv_applymin;
    @BindView(R.id.tv_applymax)
    TextView tv_applymax;
    @BindView(R.id.tv_totallssued)
    TextView tv_totallssued;
    @BindView(R.id.tv_successrate)
    TextView tv_successrate;
    @BindView(R.id.tv_applydate)
    TextView tv_applydate;
    @BindView(R.id.tv_listdate)
    TextView tv_listdate;
    @BindView(R.id.tv_lockdate)
    TextView tv_lockdate;
    @BindView(R.id.tv_markettype)
    TextView tv_markettype;
    @BindView(R.id.tv_begindate)
    TextView tv_begindate;
    @BindView(R.id.tv_enddate)
    TextView tv_enddate;
    @BindView(R.id.tv_issueprice)
    TextView tv_issueprice;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    /**
     * Stays null until showBondDetail runs for a non-null entity.
     */
    private IPOPurchaseItem purchaseItem;
    /**
     * Set only on the fallback path; parseResponse matches list entries against it.
     */
    private String applyCode;

    @Override
    protected void onWellebexInitPage() {
        // Binding must come first, because loadIntentData can reach showBondDetail, which writes
        // to the bound fields.
        ButterKnife.bind(this);
        loadIntentData();
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup containerView) {
        View.inflate(context, R.layout.activity_xin_ipobond_detail, getMainLayout());
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "";
    }

    private void loadIntentData() {
        Serializable json = getIntent().getSerializableExtra(JSON);
        IpoBondJsondata ipoBondJsondata;
        // instanceof is also false for a missing extra, so that case falls through to apply_code.
        // If apply_code is missing or empty, nothing is requested and the views stay unfilled.
        if (json instanceof IpoBondJsondata) {
            ipoBondJsondata = (IpoBondJsondata) json;
            showBondDetail(ipoBondJsondata);
        } else {
            applyCode = getIntent().getStringExtra("apply_code");
            if (!TextUtils.isEmpty(applyCode)){
                requestBondList();
            }
        }

    }

    private void showBondDetail(final IpoBondJsondata ipoBondJsondata) {
        // Posting to the UI thread lets this be called from the network callback; on the UI thread
        // runOnUiThread runs it at once. A null entity returns without touching any view.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                IpoBondJsondata entity = ipoBondJsondata;
                if (entity == null) {
                    return;
                }
                tv_name.setText(entity.getName());
                tv_code.setText(entity.getCode());
                tv_applyname.setText(entity.getApplyname());
                tv_applycode.setText(entity.getApplycode());
                tv_applymin.setText(entity.getApplymin());
                tv_applymax.setText(entity.getApplymax());
                tv_totallssued.setText(entity.getTotallssued());
                tv_successrate.setText(entity.getSuccessrate());
                tv_applydate.setText(entity.getApplydate());
                tv_listdate.setText(entity.getListdate());
                tv_lockdate.setText(entity.getLockdate());
                tv_markettype.setText(entity.getMarketTypeName());
                tv_begindate.setText(entity.getBegindate());
                tv_enddate.setText(entity.getEnddate());
                tv_issueprice.setText(entity.getIssueprice());
                tv_desc.setText(entity.getDesc());

                // The purchase item takes the apply code as its stock code, the issue price as its
                // purchase price and the total issued as its maximum amount.
                purchaseItem = new IPOPurchaseItem();
                purchaseItem.setStockName(entity.getName());
                purchaseItem.setStockCode(entity.getApplycode());
                purchaseItem.setPurchasePrice(entity.getIssueprice());
                purchaseItem.setMaxPurchaseAmount(entity.getTotallssued());
                purchaseItem.setMaketType(entity.getMarkettype());
            }
        });
    }

    private void requestBondList() {
        // The request carries no apply code. The whole applying list is fetched and filtered here
        // in parseResponse.
        JsonResponse request = new JsonResponse("tzyjindex/dataInput/convertibleBonds/applyingList");
        NetworkManager2.getInstance().request(request, networkListener);
    }

    private HttpNetworkListener networkListener = new HttpNetworkListener() {
        @Override
        public void onHttpResponse(HttpResponse2 response) {
            // JSON errors are logged and shown as a toast. onError is empty, so a network failure
            // leaves the views unfilled.
            try {
                parseResponse(response);
            } catch (JSONException e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
                ToastUtil.showShortToast("");
            }
        }

        @Override
        public void onError(Exception error) {

        }

    };

    private void parseResponse(HttpResponse2 response) throws JSONException {
        JsonResponse jsonResponse = new JsonResponse(response);
        JSONObject jsonObject = jsonResponse.getJson();
        JSONArray array = jsonObject.getJSONArray("data");
        // A null or empty data array returns without showing anything.
        if (array == null || array.length() <= 0) {
            return;
        }
        IpoBondJsondata data;
        int length = array.length();
        // The first matching entry wins and the loop stops. For example, with codes A and B and
        // applyCode B, the second entry is shown. With no match, nothing is shown.
        for(int i = 0; i < length; i++){
            JSONObject jsonData = array.getJSONObject(i);
            String applyCode = jsonData.getString("applyCode");
            // The local applyCode shadows the field, hence this.applyCode. The field is non-empty
            // here, because a request is sent only when it is.
            if (this.applyCode.equals(applyCode)) {
                data = IpoBondJsondata.createIpoBondJsondata(jsonData);
                showBondDetail(data);
                break;
            }
        }
    }

}
