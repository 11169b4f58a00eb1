/*
 * Supplies the control-center activity list for one activity type, from cache, from a bundled
 * asset file or from the server. loadActivities prefers the list cached under cacheKey and
 * otherwise parses the asset. fetchFromNetwork sends the stored control flag; when
 * CenterHomeDataUtil accepts the reply, it parses it and posts the list to the
 * ControlViewInterface. parseActivities caches each non-empty list it finds with its control flag,
 * and setCacheKey, setAssetName and setActivityType must run before any load or fetch, since all
 * three values are read there.
 */
package com.wellebex.winner.center.loader;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.winner.center.CenterControlData;
import com.wellebex.winner.center.CenterHomeDataUtil;
import com.wellebex.winner.center.CenterNavigator;
import com.wellebex.winner.center.inter.ControlViewInterface;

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

public class ActivityLoader {

	/**
	 * Read once, when the class loads, and sent as the template parameter.
	 */
	private static final String appType = ConfigManager2.getInstance()
			.getPreferences().getString("app_type");
	/**
	 * new Handler() binds to the Looper of the thread that builds the loader, so view updates from
	 * fetchFromNetwork run on that thread.
	 */
	public Handler messageHandler = new Handler();
	private String activityType;
	private String cacheKey;
	private String assetName;
	private ControlViewInterface controlView;
	private Context context;

	public ActivityLoader(ControlViewInterface viewInterface) {
		controlView = viewInterface;
		context = viewInterface.getControlContext();
	}

	public void setCacheKey(String key) {
		cacheKey = key;
	}

	public void setAssetName(String name) {
		assetName = name;
	}

	public void setActivityType(String type) {
		activityType = type;
	}

	public List<CenterControlData> loadFromAssets() {
		try {
			InputStream inputStream = context.getAssets().open(assetName);
			InputStreamReader reader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(reader);
			StringBuilder sb = new StringBuilder();

			String line;
			// readLine drops line breaks, which the JSON parse does not need.
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
			}
			bufferedReader.close();

			reader.close();
			inputStream.close();

			JSONObject json = new JSONObject(sb.toString());
			return parseActivities(json, true);
		} catch (Exception ex) {
			// Any failure, such as a missing asset, gives an empty list; a parse that finds no
			// matching list can still return null.
			LogUtils2.error("HSEXCEPTION", ex.getMessage());
		}
		return new ArrayList<CenterControlData>();
	}

	public void applyActivity(CenterControlData data) {
		CenterNavigator.openCenterData(data, context);
	}

	public List<CenterControlData> loadActivities() {
		Object cached = ConfigManager2.getInstance().getCloudManager()
				.get(cacheKey);
		if (cached != null) {
			// The cached object is cast to the list type that parseActivities stores under this
			// key.
			return (List<CenterControlData>) cached;
		}
		return loadFromAssets();
	}

	public void fetchFromNetwork() {
		Map<String, String> params = new HashMap<>();
		params.put("template", appType);
		params.put("", CenterHomeDataUtil.loadControlFlag(cacheKey));
		params.put("activity_types", activityType);
		CenterHomeDataUtil.queryAdActivity(params, new ErrorHandlingCallback() {
			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				if (response.isSuccessful()) {
					String body = response.body().string();
					if (!TextUtils.isEmpty(body)) {
						// Any exception while parsing or posting is swallowed, and the view is
						// left unchanged.
						try {
							final JSONObject json = new JSONObject(body);
							// A false result returns from onResponse at once, so super.onResponse
							// is skipped too.
							if (!CenterHomeDataUtil.handleControlFlag(json,
									cacheKey)) {
								return;
							}

							final List<CenterControlData> activities = parseActivities(
									json, false);
							// Posted so the view is updated on the handler's thread rather than
							// the network callback's.
							messageHandler.post(new Runnable() {
								@Override
								public void run() {
									controlView.update(activities);
								}
							});
						} catch (Exception ignored) {
						}
					}
				}
				super.onResponse(call, response);
			}
		});
	}

	private List<CenterControlData> parseActivities(JSONObject json, boolean fromAssets) {
		List<CenterControlData> result = null;
		try {
			String controlFlag = json.getString("");
			JSONArray activityArray = json.getJSONArray("activity");
			if (activityArray.length() <= 0) {
				return result;
			}

			// Only the first entry whose activity_type matches is used.
			for (int i = 0; i < activityArray.length(); i++) {
				JSONObject activity = activityArray.getJSONObject(i);
				String typeStr = activity.getString("activity_type");
				if (activityType.equals(typeStr)) {
					result = parseActivityList(activity);
					// A non-empty list is cached with its control flag. An empty network list
					// falls back to the asset, but an empty asset list is returned as it is, which
					// stops the fallback from recursing.
					if (result != null && result.size() > 0) {
						ConfigManager2.getInstance().getCloudManager()
								.put(cacheKey, result);
						CenterHomeDataUtil.saveControlFlag(controlFlag,
								cacheKey);
					} else if (!fromAssets) {
						return loadFromAssets();
					}
					return result;
				}
			}
			// If no entry matches the type, the result is null.
			return result;
		} catch (JSONException ex) {
			LogUtils2.error("HSEXCEPTION", ex.getMessage());
		}
		return result;
	}

	private List<CenterControlData> parseActivityList(JSONObject json) {
		try {
			JSONArray list = json.getJSONArray("activity_list");
			// An empty or missing activity_list gives null; entries that parseActivity returns as
			// null are skipped.
			if (list.length() > 0) {
				List<CenterControlData> dataList = new ArrayList<>();
				for (int i = 0; i < list.length(); i++) {
					JSONObject item = list.getJSONObject(i);
					CenterControlData data = parseActivity(item);
					if (data != null) {
						dataList.add(data);
					}
				}
				return dataList;
			}
		} catch (JSONException ex) {
			LogUtils2.logTag("HSEXCEPTION");
		}
		return null;
	}

	public CenterControlData parseActivity(JSONObject json) {
		return CenterHomeDataUtil.parseControlData(json);
	}
}
