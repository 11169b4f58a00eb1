/*
 * Loads the home screen's activity icons keyed by activity type and publishes them as a
 * ControlHomeIconStore through integrationData. requestActivities asks for types 2, 21 and 4 and
 * sends the timestamp saved by the last merge. Its callback runs parseActivities, which fills
 * types the response left empty from the bundled control/home_integration asset, saves the new
 * timestamp and caches the map under the integration icon name. getActivities reads that cache
 * synchronously, or parses the asset and caches it the same way when no cached map is found.
 */
package com.wellebex.home.control.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.home.control.data.ControlHomeIconStore;
import com.wellebex.home.control.utils.ControlDataUtils;
import com.wellebex.home.mvvm.HsLiveData;
import com.wellebex.home.mvvm.HsViewModel;
import com.wellebex.winner.center.CenterControlData;
import com.wellebex.winner.center.CenterHomeDataUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ControlHomeIntegrationViewModel extends HsViewModel {

    /**
     * Set only from the network callback, and only when the parsed map has at least one type.
     */
    private final HsLiveData<ControlHomeIconStore> integrationData = new HsLiveData<>();

    private static final String appType = ConfigManager2.getInstance().getPreferences()
            .getString("app_type");

    public HsLiveData<ControlHomeIconStore> getIntegrationData() {
        return integrationData;
    }


    public ControlHomeIntegrationViewModel(Application application) {
        super(application);
    }

    /**
     * needMerge decides whether the parsed asset also overwrites the cached map and saved
     * timestamp; parseActivities passes false to borrow lists without those side effects. Any
     * failure is logged and yields an empty map.
     */
    private HashMap<String, List<CenterControlData>> loadLocalActivities(boolean needMerge) {
        try {
            InputStream inputStream = getApplication().getAssets().open("control/home_integration");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();
            return parseActivities(new JSONObject(stringBuilder.toString()), true, needMerge);
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
        return new HashMap<>();
    }

    /**
     * The cached object is cast to the map type that parseActivities stores; with no cache, the
     * asset is parsed with merging on, which caches it and saves its timestamp.
     */
    public HashMap<String, List<CenterControlData>> getActivities() {
        Object controlData = ConfigManager2.getInstance().getCloudManager().get(ControlDataUtils.getIntegrationIconName());
        if (controlData != null) {
            return (HashMap<String, List<CenterControlData>>) controlData;
        } else {
            return loadLocalActivities(true);
        }
    }

    /**
     * local marks asset data, which must not fall back to the asset again; merge controls saving
     * the timestamp and caching the map.
     */
    private HashMap<String, List<CenterControlData>> parseActivities(JSONObject jsonObject, boolean local, boolean merge) {
        HashMap<String, List<CenterControlData>> hashMap = new HashMap<>();
        try {
            String timeStamp = jsonObject.getString("ts");
            JSONArray activities = JSONUtils.optJSONArray(jsonObject, "activity");
            // A present but empty activity array returns at once, so neither the timestamp nor the
            // cache is updated. A missing array instead reaches the merge step and caches an empty
            // map.
            if (activities != null && activities.length() <= 0) {
                return hashMap;
            }
            if (activities != null) {
                HashMap<String, List<CenterControlData>> localActivities = null;
                for (int i = 0; i < activities.length(); i++) {
                    JSONObject activity = activities.getJSONObject(i);
                    String activityType = JSONUtils.optString(activity, "activity_type");
                    List<CenterControlData> activeList = parseActivityList(activity);// 活动列表
                    if (activeList != null && activeList.size() > 0) {
                        hashMap.put(activityType, activeList);
                    } else if (!local) {
                        if (localActivities == null) {
                            localActivities = loadLocalActivities(false);
                        }
                        // 远程无当前类型的活动，采用本地数据
                        List<CenterControlData> activityList = findActivityList(localActivities, activityType);
                        if (activityList != null && activityList.size() > 0) {
                            hashMap.put(activityType, activityList);
                        }
                    }
                }
            }
            if (merge) {
                CenterHomeDataUtil.saveControlFlag(timeStamp, ControlDataUtils.getIntegrationIconName());
                ConfigManager2.getInstance().getCloudManager().put(ControlDataUtils.getIntegrationIconName(), hashMap);//缓存数据
            }
        } catch (JSONException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
        return hashMap;
    }

    /**
     * Passing null checks the cached map instead; either way the result is true only when type 4
     * maps to a non-empty list.
     */
    public boolean hasTypeFourActivities(HashMap<String, List<CenterControlData>> activities) {
        if (activities == null) {
            Object controlData = ConfigManager2.getInstance().getCloudManager().get(ControlDataUtils.getIntegrationIconName());
            if (controlData != null) {
                HashMap<String, List<CenterControlData>> currentActivities = (HashMap<String, List<CenterControlData>>) controlData;
                return !(currentActivities.get("4") == null || currentActivities.get("4").size() <= 0);
            }
            return false;
        }
        return !(activities.get("4") == null || activities.get("4").size() <= 0);
    }

    /**
     * Returns null for an absent type; an exception, such as one from a null map, yields an empty
     * list instead.
     */
    private List<CenterControlData> findActivityList(HashMap<String, List<CenterControlData>> activities, String type) {
        List<CenterControlData> activeList = null;
        try {
            if (activities.containsKey(type)) {
                activeList = activities.get(type);
            }
        } catch (Exception e) {
            activeList = new ArrayList<>();
        }
        return activeList;
    }

    public void requestActivities() {
        Map<String, String> params = new HashMap<>();
        params.put("template", appType);
        params.put("ts", CenterHomeDataUtil.loadControlFlag(ControlDataUtils.getIntegrationIconName()));
        params.put("activity_types", getActivityTypes());
        CenterHomeDataUtil.queryAdActivity(params, new ErrorHandlingCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    if (!TextUtils.isEmpty(responseBody)) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            // A false result stops here and leaves integrationData unchanged.
                            if (!CenterHomeDataUtil.handleControlFlag(jsonObject, ControlDataUtils.getIntegrationIconName())) {
                                return;
                            }
                            HashMap<String, List<CenterControlData>> activities = parseActivities(jsonObject, false, true);
                            if (activities != null && activities.size() > 0) {
                                ControlHomeIconStore store = new ControlHomeIconStore();
                                store.setGroupIconMap(activities);
                                // parseActivities has just cached this map with merge on, so
                                // reading the cache here reflects the new response.
                                store.setChanged(hasTypeFourActivities(null));
                                integrationData.postValue(store);
                            }
                        } catch (Exception e) {
                            LogUtils2.error("HSEXCEPTION", e.getMessage());
                        }
                    }
                }
                super.onResponse(call, response);
            }
        });
    }

    /**
     * Returns null when activity_list is missing or empty; entries that parseControlData rejects
     * are skipped.
     */
    private List<CenterControlData> parseActivityList(JSONObject jsonObject) {
        try {
            JSONArray activeListJson = jsonObject.getJSONArray("activity_list");
            if (activeListJson.length() > 0) {
                List<CenterControlData> activityData = new ArrayList<>();
                for (int j = 0; j < activeListJson.length(); j++) {
                    CenterControlData ccd = CenterHomeDataUtil.parseControlData(activeListJson.getJSONObject(j));
                    if (ccd != null) {
                        activityData.add(ccd);
                    }
                }
                return activityData;
            }
        } catch (JSONException e) {}
        return null;
    }

    /**
     * Produces the comma-separated list "2,21,4" sent as activity_types.
     */
    private String getActivityTypes() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("2").append(",").append("21").append(",").append("4");
        return stringBuilder.toString();
    }
}
