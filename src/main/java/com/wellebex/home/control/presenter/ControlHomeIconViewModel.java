/*
 * Loads the home screen's icon grid from the server's icon column query, falls back to a bundled
 * asset, and publishes the resulting list through iconData. refresh starts requestIcons, and its
 * callback passes the response to parseIconGroups. That method caches the groups under the column
 * icon name and saves the response timestamp, which the next request sends back as ts. When the
 * cloud manager holds a user selection under my_choice_home_icon, that selection is reconciled
 * with the new server groups and shown instead of the default group. getIcons builds the same kind
 * of list synchronously from caches or the asset, and every list it returns or posts ends with a
 * "more" item whose image depends on columnCount.
 */
package com.wellebex.home.control.presenter;

import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.home.base.HomeApplication;
import com.wellebex.home.control.data.ControlHomeIconData;
import com.wellebex.home.control.data.ControlHomeIconGroupData;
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
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ControlHomeIconViewModel extends HsViewModel {

    /**
     * Receives the final icon list from the network callback; a value is posted only when parsing
     * yields at least one group.
     */
    private final HsLiveData<ArrayList<CenterControlData>> iconData = new HsLiveData<>();

    /**
     * Read once when the class loads and sent as the template parameter, so later changes to the
     * preference do not reach this class.
     */
    private static final String appType = ConfigManager2.getInstance().getPreferences()
            .getString("app_type");

    public ControlHomeIconViewModel(@NonNull Application application) {
        super(application);
    }

    public HsLiveData<ArrayList<CenterControlData>> getIconData() {
        return iconData;
    }

    public void refresh() {
        requestIcons();
    }

    /**
     * The ts parameter carries the timestamp saved by the last successful parse. handleControlFlag
     * then judges the response, and when it returns false the callback stops without touching
     * iconData.
     */
    private void requestIcons() {
        Map<String, String> params = new HashMap<>();
        params.put("template", appType);
        params.put("ts", CenterHomeDataUtil.loadControlFlag(ControlDataUtils.getColumnIconName()));
        params.put("client_version", HomeApplication.appKey);
        params.put("client_type", "android");
        params.put("channel_name", CenterHomeDataUtil.getChannelName());
        params.put("colu_category", "1");
        params.put("colu_type", "1");
        HttpClient2.getWithQuery(UrlHelper.buildUcUrl("/ad/column/icon/query"), params, new ErrorHandlingCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    if (!TextUtils.isEmpty(responseBody)) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            if (!CenterHomeDataUtil.handleControlFlag(jsonObject, ControlDataUtils.getColumnIconName())) {
                                return;
                            }
                            // local is false here, so a usable response saves its timestamp and an
                            // empty column falls back to the bundled asset.
                            ArrayList<ControlHomeIconData> iconGroups = parseIconGroups(jsonObject, false);
                            if (iconGroups != null && iconGroups.size() > 0) {
                                CenterControlData moreData;
                                Object myChoiceIcon = ConfigManager2.getInstance().getCloudManager().get("my_choice_home_icon");
                                // Without a saved user selection, the default group gets the more
                                // item and its list is posted; createDefaultGroup supplies the
                                // group when findDefaultIcon finds none.
                                if(myChoiceIcon == null){
                                    //还没有我的应用数据，不合并
                                    ControlHomeIconData defaultPageData = ControlDataUtils.findDefaultIcon(iconGroups);
                                    if(defaultPageData == null){
                                        defaultPageData = createDefaultGroup();
                                    }

                                    moreData = createMoreItem();
                                    defaultPageData.getmIconList().add(moreData);
                                    ArrayList<CenterControlData> dataList = defaultPageData.getmIconList();
                                    iconData.postValue(dataList);
                                }else{
                                    ControlHomeIconData myChoiceData = (ControlHomeIconData) myChoiceIcon;
                                    ArrayList<CenterControlData> myList = myChoiceData.getmIconList();
                                    // The saved icons are matched only against the groups this
                                    // call returns.
                                    ArrayList<ControlHomeIconData> mList = ControlDataUtils.removeDefaultIcon(iconGroups);

                                    if(myList != null && mList != null){
                                        // Each saved icon is matched by serial number against the
                                        // icons of the groups. On the first match its fields are
                                        // refreshed from the server copy. An icon with no match is
                                        // removed, and i is stepped back so the element that
                                        // shifts into slot i is not skipped. Example: saved [A, B,
                                        // C] where B is gone: at i=1 B is removed and i becomes 0,
                                        // then the loop reads C at index 1.
                                        for(int i=0;i<myList.size();i++){
                                            CenterControlData centerControlData = myList.get(i);
                                            boolean hasRemove = true;
                                            for(ControlHomeIconData iconDataM : mList){
                                                // Stops scanning further groups once the saved icon
                                                // has been found.
                                                if(!hasRemove){
                                                    break;
                                                }
                                                ArrayList<CenterControlData> listM = iconDataM.getmIconList();
                                                for(CenterControlData centerControlDataM:listM){
                                                    if(centerControlData.getSerialNo().equals(centerControlDataM.getSerialNo())){
                                                        centerControlData.copy(centerControlDataM);
                                                        hasRemove = false;
                                                        break;
                                                    }
                                                }
                                            }
                                            if(hasRemove){
                                                myList.remove(i);
                                                i--;
                                            }

                                        }
                                    }
                                    // Writes the reconciled selection back before the more item is
                                    // appended below.
                                    ConfigManager2.getInstance().getCloudManager().put("my_choice_home_icon", myChoiceData);
                                    // A null list is replaced so the more item can still be posted
                                    // on its own.
                                    if(myList == null){
                                        myList = new ArrayList<CenterControlData>();
                                    }
                                    moreData = createMoreItem();
                                    myList.add(moreData);
                                    iconData.postValue(myList);
                                }
                            }
                        } catch (JSONException e) {

                        }
                    }
                }
                super.onResponse(call, response);
            }
        });
    }

    //解析总的icon group
    private ArrayList<ControlHomeIconData> parseIconGroups(JSONObject jsonObject, boolean local) {
        ArrayList<ControlHomeIconData> controlHomeIconDataList = new ArrayList<>();
        try {
            String timeStamp = jsonObject.getString("ts");
            //组列表
            JSONArray iconColumn = JSONUtils.optJSONArray(jsonObject.getJSONObject("column"), "items");
            if (iconColumn != null && iconColumn.length() > 0) {
                //遍历组
                for (int i = 0; i < iconColumn.length(); i++) {
                    JSONObject iconGroup = JSONUtils.getJSONObjectAt(iconColumn, i);
                    if (iconGroup != null) {
                        ControlHomeIconGroupData controlHomeIconGroupData = new ControlHomeIconGroupData();
                        //返回数据中的组名称
                        String groupName = JSONUtils.optString(iconGroup, "group_name");
                        //组ID
                        String serialNo = JSONUtils.optString(iconGroup, "serial_no");
                        //是否是系统默认组
                        String groupDefault = JSONUtils.optString(iconGroup, "is_default");
                        controlHomeIconGroupData.setGroupName(groupName);
                        controlHomeIconGroupData.setSerialNo(serialNo);
                        controlHomeIconGroupData.setIsDefault(groupDefault);
                        ControlHomeIconData controlHomeIconData = new ControlHomeIconData(controlHomeIconGroupData);
                        ArrayList<CenterControlData> controlDataList = parseIcons(iconGroup);
                        // Groups whose items are missing, empty or all unparseable are dropped
                        // here.
                        if (controlDataList != null && controlDataList.size() > 0) {
                            controlHomeIconData.setmIconList(controlDataList);
                            controlHomeIconDataList.add(controlHomeIconData);
                        }
                    }
                }
                if (controlHomeIconDataList.size() > 0) {
                    boolean hasDefault = false;
                    for (int i = 0; i < controlHomeIconDataList.size(); i++) {
                        if ("1".equals(controlHomeIconDataList.get(i).getmGroupData().getIsDefault())) {
                            hasDefault = true;
                            break;
                        }
                    }
                    // When no group is marked default, the group from createDefaultGroup is
                    // inserted at index 0.
                    if (!hasDefault) {
                        controlHomeIconDataList.add(0, createDefaultGroup());
                    } else {
                        // Moves each default group to the front and keeps the others in order, so
                        // with several defaults the last one ends up first. Example: [A, B*, C,
                        // D*] becomes [B*, A], then [B*, A, C], then [D*, B*, A, C].
                        ArrayList<ControlHomeIconData> newList = new ArrayList<>();
                        for (int i = 0; i < controlHomeIconDataList.size(); i++) {
                            if ("1".equals(controlHomeIconDataList.get(i).getmGroupData().getIsDefault())) {
                                newList.add(0, controlHomeIconDataList.get(i));
                            } else {
                                newList.add(controlHomeIconDataList.get(i));
                            }
                        }
                        controlHomeIconDataList = newList;
                    }
                    //本地数据不保存时间戳
                    if (!local) {
                        CenterHomeDataUtil.saveControlFlag(timeStamp, ControlDataUtils.getColumnIconName());
                    }
                    // getIcons reads this cached list when no user selection exists.
                    ConfigManager2.getInstance().getCloudManager().put(ControlDataUtils.getColumnIconName(), controlHomeIconDataList);
                    return controlHomeIconDataList;
                }
            } else {
                // An empty or absent items array from the server still records the timestamp, and
                // then the bundled asset is parsed instead. If items was present but every group
                // was dropped, the empty list is returned with no fallback.
                if (!local) {
                    CenterHomeDataUtil.saveControlFlag(timeStamp, ControlDataUtils.getColumnIconName());
                    controlHomeIconDataList = loadLocalIcons();
                }
            }
        } catch (JSONException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
        return controlHomeIconDataList;
    }

    //解析icon
    private ArrayList<CenterControlData> parseIcons(JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            if (jsonArray.length() > 0) {
                ArrayList<CenterControlData> icons = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject iconItem = jsonArray.getJSONObject(i);
                    CenterControlData iconData = ControlDataUtils.parseCenterControlData(iconItem);
                    if (iconData != null) {
                        icons.add(iconData);
                    }
                }
                return icons;
            }
        } catch (JSONException e) {
        }
        return null;
    }

    //拼出一组默认组
    private ControlHomeIconData createDefaultGroup() {
        ControlHomeIconGroupData controlHomeIconGroupData = new ControlHomeIconGroupData();
        controlHomeIconGroupData.setGroupName("我的应用");
        controlHomeIconGroupData.setSerialNo("100");
        controlHomeIconGroupData.setIsDefault("1");
        controlHomeIconGroupData.setOrderNum(1);
        ControlHomeIconData controlHomeIconData = new ControlHomeIconData(controlHomeIconGroupData);
        return controlHomeIconData;
    }

    //默认组结尾布局加上更多组
    private CenterControlData createMoreItem(){
        CenterControlData iconData = new CenterControlData();
        iconData.setEvt("更多");
        iconData.setTag("more");
        if(columnCount == 8){
            if (CommonUtils.isConfigValueEmptyF()) {
            	iconData.setImg("res:icon_more_zyzq");
            } else {
            	iconData.setImg("res:icon_more");
			}
        }else{
            iconData.setImg("res:icon_more_ten");
        }
        iconData.setText("更多");
        return iconData;
    }

    /**
     * Reads the control/home_icon asset line by line, dropping line breaks, and parses it with
     * local set, so no timestamp is saved and no second fallback occurs. Any failure is logged and
     * yields an empty list.
     */
    private ArrayList<ControlHomeIconData> loadLocalIcons() {
        try {
            InputStream inputStream = getApplication().getAssets().open("control/home_icon");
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
            return parseIconGroups(new JSONObject(stringBuilder.toString()), true);
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * Returns the icon list synchronously. It prefers the saved user selection, then the cached
     * server groups, then the bundled asset, and each path appends a more item to the list held by
     * the chosen group object before returning that same list.
     */
    public ArrayList<CenterControlData> getIcons() {

        Object myChoiceIcon = ConfigManager2.getInstance().getCloudManager().get("my_choice_home_icon");

        CenterControlData moreData;
        if(myChoiceIcon != null){
            ControlHomeIconData pageData = (ControlHomeIconData) myChoiceIcon;
            if(pageData.getmIconList() == null){
                pageData.setmIconList(new ArrayList<CenterControlData>());
            }
            moreData = createMoreItem();
            pageData.getmIconList().add(moreData);
            return pageData.getmIconList();
        }
        //取出缓存的数据
        Object controlData = ConfigManager2.getInstance().getCloudManager().get(ControlDataUtils.getColumnIconName());
        if (controlData != null) {
            ControlHomeIconData defaultPageData = ControlDataUtils.findDefaultIcon((ArrayList) controlData);// 默认第一页数据
            if (defaultPageData == null) {
                defaultPageData = createDefaultGroup();
            }
            if (defaultPageData.getmIconList() == null) {
                defaultPageData.setmIconList(new ArrayList<CenterControlData>());
            }
            moreData = createMoreItem();
            defaultPageData.getmIconList().add(moreData);
            return defaultPageData.getmIconList();
        } else {
            ControlHomeIconData defaultPageData = ControlDataUtils.findDefaultIcon(loadLocalIcons());// 默认第一页数据
            if (defaultPageData == null) {
                defaultPageData = createDefaultGroup();
            }
            moreData = createMoreItem();
            defaultPageData.getmIconList().add(moreData);
            return defaultPageData.getmIconList();
        }
    }

    /**
     * Icons per row, 8 unless setColumnCount changes it; only createMoreItem reads it.
     */
    private int columnCount = 8;

    public void setColumnCount(int count){
        columnCount = count;
    }

}
