/*
 * Builds a home section with two rows of image tiles: products come from an ActivityLoader, and
 * recommendations come from a form POST. getView must run first, because it inflates the layout,
 * sets both container fields and shows the loader's stored activities. OnResume then asks the
 * loader to fetch from the network and requests recommendations; the parsed recommendations reach
 * the row through the loader's handler. Every tile carries its CenterControlData as a tag, and a
 * tap hands that data to the loader's applyActivity.
 */
package com.wellebex.home.control.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.inter.ControlBaseView;
import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.home.R;
import com.wellebex.winner.center.CenterControlData;
import com.wellebex.winner.center.CenterHomeDataUtil;
import com.wellebex.winner.center.loader.ActivityLoader;
import com.wellebex.winner.center.inter.ControlViewInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ProductInfoControlView extends ControlBaseView implements ControlViewInterface {

    private Context controlContext = null;

    private ActivityLoader dataManager;
    private LinearLayout productContainer;
    private LinearLayout iseeContainer;

    /**
     * One listener is shared by all tiles; it casts the clicked view's tag, so it must only be
     * attached to views tagged with a CenterControlData.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CenterControlData ccd = (CenterControlData) v.getTag();
            forward(ccd);
        }
    };

    @Override
    public void OnResume() {
        dataManager.fetchFromNetwork();
        requestIseeRecommend();
    }


    @Override
    public void OnPause() {

    }

    @Override
    public void OnCreate() {

    }

    /**
     * The loader receives this view and is given its cache key, asset name and activity type here,
     * before getView or OnResume use it.
     */
    public ProductInfoControlView(Activity context, Handler messageHandler) {
        super(context, messageHandler);
        controlContext = context;
        dataManager = new ActivityLoader(this);
        dataManager.setCacheKey("home_product_info");
        dataManager.setAssetName("control/home_model_14");
        dataManager.setActivityType("3");
    }


    @Override
    public View createControlDataView(CenterControlData data) {
        // Each tile is 140 by 60 dp with a 10 dp left margin and the image stretched to fill it;
        // the product placeholder drawable is passed as the fallback.
        ImageView iseeView = new ImageView(activity);
        LinearLayout.LayoutParams iseeLinearParams = new LinearLayout.LayoutParams(CommonUtils.dpToPx(140f),
                CommonUtils.dpToPx(60f));
        iseeLinearParams.setMargins(CommonUtils.dpToPx(10f), 0, 0, 0);
        iseeView.setLayoutParams(iseeLinearParams);
        iseeView.setScaleType(ImageView.ScaleType.FIT_XY);
        CenterHomeDataUtil
                .loadImage(data.getImg(), iseeView, controlContext, R.drawable.product_info_dafault);

        iseeView.setTag(data);
        iseeView.setOnClickListener(clickListener);
        return iseeView;
    }

    @Override
    public void update(List<CenterControlData> controlList) {
        // The row is cleared first, so repeated calls replace the tiles instead of appending; a
        // null or empty list leaves the row empty.
        productContainer.removeAllViews();
        if (controlList != null && controlList.size() > 0) {
            for (int i = 0; i < controlList.size(); i++) {
                CenterControlData ccd = controlList.get(i);
                productContainer.addView(createControlDataView(ccd));
            }
        }
    }

    @Override
    public void ReceiveData(INetworkEvent event) {

    }

    @Override
    public void forward(CenterControlData controlData) {
        dataManager.applyActivity(controlData);
    }

    @Override
    public Context getControlContext() {
        return controlContext;
    }

    @Override
    public void getView(ViewGroup container) {
        // With a non-null root, inflate attaches the layout to container and returns container, so
        // the lookups below search inside it.
        View v = LayoutInflater.from(activity).inflate(R.layout.control_product_information, container);
        productContainer = (LinearLayout) v.findViewById(R.id.ll_product_information);
        iseeContainer = (LinearLayout) v.findViewById(R.id.ll_product_information_isee);
        // The first product load happens here; update writes into productContainer, so calling it
        // before getView would fail on a null field.
        loadProducts();
    }


    public void showIseeList(List<CenterControlData> dataList) {
        iseeContainer.removeAllViews();
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                iseeContainer.addView(createControlDataView(dataList.get(i)));
            }
        }
    }

    private void loadProducts() {
        update(dataManager.loadActivities());
    }

    public void requestIseeRecommend() {
        String recommendAssemblyUrl = ConfigManager2.getInstance().getServerConfig()
                .getUrl("isee_recommend_assembly_url");

        // With no URL configured, no request is made and the recommendation row keeps whatever
        // tiles it had.
        if (CommonUtils.isBlank(recommendAssemblyUrl)) {
            return;
        }

        String mobileNo = ConfigManager2.getInstance().getLocalStorage().getString("user_telephone");
        // A missing stored phone number is sent as an empty mobile value rather than null.
        HttpClient2.postForm(recommendAssemblyUrl, "mobile", mobileNo == null ? "" : mobileNo,
                new ErrorHandlingCallback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A failed status, or any exception while parsing, leaves the
                        // recommendation row unchanged.
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                JSONArray assemblyList = jsonObject.getJSONObject("data").getJSONArray("assemblyList");
                                // An empty assemblyList posts nothing, so the existing tiles stay
                                // rather than being cleared.
                                if (assemblyList.length() > 0) {
                                    final List<CenterControlData> iseeList = new ArrayList<>();
                                    for (int i = 0; i < assemblyList.length(); i++) {
                                        JSONObject object = assemblyList.optJSONObject(i);
                                        iseeList.add(parseAssembly(object));
                                    }
                                    // The view change is posted to the handler's thread rather
                                    // than made in the network callback.
                                    dataManager.messageHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showIseeList(iseeList);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                            }
                        }
                        // The superclass callback runs for every response, after the body has been
                        // read for parsing.
                        super.onResponse(call, response);
                    }
                });
    }

    /**
     * Maps assembly_icon, assembly_url and assembly_name to img, evt and title; if reading throws,
     * null is returned instead.
     */
    private CenterControlData parseAssembly(JSONObject object) {
        CenterControlData data = new CenterControlData();
        try {

            data.setImg(JSONUtils.optString(object, "assembly_icon"));
            data.setEvt(JSONUtils.optString(object, "assembly_url"));
            data.setTitle(JSONUtils.optString(object, "assembly_name"));

        } catch (Exception e) {
            data = null;
        }
        return data;
    }
}
