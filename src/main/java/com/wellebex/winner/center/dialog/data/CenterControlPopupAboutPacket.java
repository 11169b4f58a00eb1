/*
 * Chooses which popup activity of one type to show and keeps its display state in the cloud config
 * cache. requestUpdate loads the cached model to get its timestamp and queries the server for this
 * type. It merges the reply into the cache, then passes the result of selectActivity to the view
 * callback. selectActivity re-reads the cache and picks the first item that is inside its date and
 * time window and meets its frequency rule. recordShown stamps today's date on that item and
 * writes the model back; the synchronized methods share model, list and current item under this
 * instance's lock.
 */
package com.wellebex.winner.center.dialog.data;

import android.text.TextUtils;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.winner.center.CenterHomeDataUtil;
import com.wellebex.winner.center.dialog.data.CenterControlPopupAboutModel.ActivityBean;
import com.wellebex.winner.center.dialog.data.CenterControlPopupAboutModel.ActivityBean.ActivityListBean;
import com.wellebex.winner.center.dialog.utils.GsonHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class CenterControlPopupAboutPacket {

    /**
     * The output of both formats is read with Integer.valueOf in isInDateRange and isFrequencyDue,
     * so it must be purely numeric.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "");
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat(
            "");
    /**
     * Static, so every instance shares it; it switches isDisplayable between frequencies 1–3 and
     * 4–6.
     */
    public static boolean isFirstRound = true;

    private String activityType;
    private String cacheKey;
    /**
     * Sent with each request; it is "-1" when nothing usable is cached.
     */
    private String lastTimestamp;
    private UpdateViewCallback updateCallback;
    private CenterControlPopupAboutModel model;
    private List<ActivityListBean> activityList;
    /**
     * The item last returned by selectActivity; recordShown stamps it.
     */
    private ActivityListBean currentActivity;
    /**
     * Once markDismissed sets this, any item inside its date and time window is displayable,
     * whatever its frequency or round.
     */
    private boolean dismissed = false;

    public CenterControlPopupAboutPacket(String type) {
        activityType = type;
        // Only types "1", "11", "13" and "14" get a cache key; any other type leaves cacheKey
        // null.
        if (activityType.equals("1")) {
            cacheKey = "activity_1_cache";
        } else if (activityType.equals("11")) {
            cacheKey = "activity_11_cache";
        } else if (activityType.equals("13")) {
            cacheKey = "activity_13_cache";
        } else if (activityType.equals("14")) {
            cacheKey = "activity_14_cache";
        }
    }

    public static void clearCache() {
        // Storing an empty string makes loadFromCache return empty, so the next refresh resets
        // model, list and timestamp.
        ConfigManager2.getInstance().getCloudManager()
                .put("activity_1_cache", (Object) "");
        ConfigManager2.getInstance().getCloudManager()
                .put("activity_11_cache", (Object) "");
        ConfigManager2.getInstance().getCloudManager()
                .put("activity_13_cache", (Object) "");
        ConfigManager2.getInstance().getCloudManager()
                .put("activity_14_cache", (Object) "");
    }

    private synchronized void refreshFromCache() {
        try {
            String cached = loadFromCache(cacheKey);
            if (!TextUtils.isEmpty(cached)) {
                // Only the first ActivityBean is used; its list becomes the set of candidates.
                model = GsonHelper.getInstance().fromJson(cached,
                        CenterControlPopupAboutModel.class);
                ActivityBean activityBean = model.getActivity().get(0);
                activityList = activityBean.getActivity_list();
                lastTimestamp = model.getTs();
            } else {
                model = null;
                activityList = null;
                lastTimestamp = "-1";
            }
        } catch (Exception ignored) {
            // Any parse failure, including a model with no ActivityBean, is handled the same way
            // as an empty cache.
            LogUtils2.error("HSEXCEPTION", ignored.getMessage());
            model = null;
            activityList = null;
            lastTimestamp = "-1";
        }
    }

    public void requestUpdate(UpdateViewCallback callback) {
        updateCallback = callback;
        // Refreshed first so the lastTimestamp that is sent matches the cache.
        refreshFromCache();
        Map<String, String> params = new HashMap<>();
        params.put("activity_types", activityType);
        params.put("", lastTimestamp);
        CenterHomeDataUtil.queryAdActivity(params, new ErrorHandlingCallback() {
            @Override
            public void onResponse(
                    Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    String body = response.body().string();
                    parseResponse(body);
                    if (updateCallback != null) {
                        // selectActivity re-reads the cache that parseResponse has just written,
                        // so the pick is made from the merged server list.
                        updateCallback.updateView(selectActivity());
                    }
                }
                // Reached on every response, successful or not, after any view update.
                super.onResponse(call, response);
            }
        });
    }

    private synchronized void parseResponse(
            String body) {
        try {
            CenterControlPopupAboutModel newModel = GsonHelper.getInstance()
                    .fromJson(body, CenterControlPopupAboutModel.class);
            if (newModel == null) {
                return;
            }
            // Reloads the cached list so its last-shown dates can be carried over to the new
            // items.
            refreshFromCache();
            if (newModel.isFlag()) {
                List<ActivityListBean> newList = newModel.getActivity().get(0).getActivity_list();
                if (newList != null && activityList != null) {
                    // Items are matched by serial_no, and a server item with no cached match keeps
                    // its own last_show_date. Example: if cached item "A" was shown on day 10, the
                    // new "A" keeps day 10, so frequency 2 or 5 will not show it again that day.
                    for (ActivityListBean serverItem : newList) {
                        for (ActivityListBean localItem : activityList) {
                            if (serverItem.getSerial_no().equals(localItem.getSerial_no())) {
                                serverItem.setLast_show_date(localItem.getLast_show_date());
                            }
                        }
                    }
                }
                model = newModel;
                saveToCache(GsonHelper.getInstance().toJson(model), cacheKey);
            } else if (!lastTimestamp.equals(newModel.getTs())) {
                // Without the flag the list is not replaced: only a changed timestamp is kept in
                // memory, and the current model is written back to the cache.
                lastTimestamp = newModel.getTs();
                saveToCache(GsonHelper.getInstance().toJson(model), cacheKey);
            }
        } catch (Exception ignored) {
            LogUtils2.error("HSEXCEPTION", ignored.getMessage());
        }
    }

    public synchronized void recordShown() {
        // The stamp is saved only because currentActivity is an element of the model from the last
        // refresh; a refresh between selectActivity and this call replaces the model, and the
        // stamp is not written.
        if (currentActivity != null) {
            currentActivity.setLast_show_date(getTodayDate());
            saveToCache(GsonHelper.getInstance().toJson(model), cacheKey);
        }
    }

    public synchronized ActivityListBean selectActivity() {
        refreshFromCache();
        ActivityListBean result = null;
        // Items are checked in list order and the first displayable one wins; null means none
        // qualifies.
        if (activityList != null && activityList.size() > 0) {
            for (int i = 0; i < activityList.size(); i++) {
                if (isDisplayable(activityList.get(i))) {
                    result = activityList.get(i);
                    break;
                }
            }
        }
        currentActivity = result;
        return currentActivity;
    }

    private String getTodayDate() {
        return dateFormat.format(new Date());
    }

    private void saveToCache(String data, String key) {
        ConfigManager2.getInstance().getCloudManager().put(key, (Object) data);
    }

    private String loadFromCache(String key) {
        // A missing key gives an empty string, which refreshFromCache treats as no cache.
        if (ConfigManager2.getInstance().getCloudManager()
                .get(key) != null) {
            return ConfigManager2.getInstance().getCloudManager()
                    .get(key).toString();
        }
        return "";
    }

    // 频率 1~3 仅在首轮生效，4~6 仅在非首轮生效
    private boolean isDisplayable(ActivityListBean bean) {
        // Items outside their window are rejected first. Frequencies 1 and 4 always show, 2 and 5
        // show only when isFrequencyDue holds, and 3 and 6 show only if the item was never shown;
        // any other value gives false.
        if (!isInDateRange(bean)) {
            return false;
        }
        String frequency = bean.getDelivery_frequency();
        String lastShownDate = bean.getLast_show_date();
        // && binds tighter than ||, so this is dismissed || (frequency "1" && first round).
        if (dismissed || frequency.equals("1") && isFirstRound) {
            return true;
        }
        if (frequency.equals("2") && isFirstRound) {
            return isFrequencyDue(lastShownDate);
        }
        if (frequency.equals("3") && isFirstRound) {
            return CommonUtils.isEmpty(lastShownDate);
        }
        if (frequency.equals("4") && !isFirstRound) {
            return true;
        }
        if (frequency.equals("5") && !isFirstRound) {
            return isFrequencyDue(lastShownDate);
        }
        if (frequency.equals("6") && !isFirstRound) {
            return CommonUtils.isEmpty(lastShownDate);
        }
        return false;
    }

    private int compareValues(int current, int threshold) {
        // Gives -1, 0 or 1 when current is below, equal to or above threshold.
        return current < threshold ? -1 : current == threshold ? 0 : 1;
    }

    private boolean isInDateRange(ActivityListBean activityListBean) {
        try {
            Date now = new Date();
            // Date and time are checked separately: the item shows only on days from start_date to
            // end_date inclusive, and on those days only from start_time to end_time inclusive.
            // Example: with start_time 9 and end_time 17, current 12 compares as 1 and -1 and
            // passes, while 18 fails.
            int todayDate = Integer.valueOf(dateFormat.format(now));
            int currentTime = Integer.valueOf(timeFormat.format(now));
            int endDateComparison = compareValues(todayDate,
                    activityListBean.getEnd_date());
            int startDateComparison = compareValues(todayDate,
                    activityListBean.getStart_date());
            int endTimeComparison = compareValues(currentTime,
                    activityListBean.getEnd_time());
            int startTimeComparison = compareValues(currentTime,
                    activityListBean.getStart_time());
            return endDateComparison <= 0 && startDateComparison >= 0
                    && endTimeComparison <= 0 && startTimeComparison >= 0;
        } catch (Exception e) {
            // Any parse failure hides the item.
            LogUtils2.error("HSEXCEPTION", e.getMessage());
            return false;
        }
    }

    private boolean isFrequencyDue(String lastShownDate) {
        // Due when the item was never shown, or when today's value is greater than the stored one:
        // last 10 and today 11 is due, but last 11 and today 11 is not.
        return CommonUtils.isEmpty(lastShownDate) || Integer.valueOf(getTodayDate())
                .intValue() > Integer.valueOf(lastShownDate).intValue();
    }

    public void markDismissed() {
        // Nothing in this class resets it once set.
        dismissed = true;
    }

    public interface UpdateViewCallback {

        /**
         * Receives the chosen item, or null when none qualifies.
         */
        void updateView(ActivityListBean activityListBean);
    }
}
