/*
 * Helpers for the center home screen. They clear and read cached home data and per-section control
 * flags in the cloud config store. They sort image URL strings by prefix or suffix and load them
 * into ImageViews through Glide. They also send the ad-activity query and turn JSON items into
 * CenterControlData. Control flags are stored under the section key plus the
 * "control_home_data_falg_tag" prefix, so saveControlFlag, loadControlFlag and the clearing list
 * must all use the same section keys.
 */
package com.wellebex.winner.center;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.glide.GlideCropTransformation;
import com.wellebex.common.glide.GlideRequestManagers;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.winner.center.dialog.data.CenterControlPopupAboutPacket;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;

public class CenterHomeDataUtil {
    /**
     * Clears CenterControlPopupAboutPacket's own cache first. Then writes null over each of eight
     * cached home sections and over each section's prefixed control-flag twin. A new section needs
     * both keys added here, or its data survives the clear.
     */
    public static void clearHomeCache() {
        CenterControlPopupAboutPacket.clearCache();
        ConfigManager2.getInstance().getCloudManager().put("mystock_product_info", null);
        ConfigManager2.getInstance().getCloudManager().put("control_home_data_falg_tagmystock_product_info", null);
        ConfigManager2.getInstance().getCloudManager().put("home_product_info", null);
        ConfigManager2.getInstance().getCloudManager().put("control_home_data_falg_taghome_product_info", null);
        ConfigManager2.getInstance().getCloudManager().put("home_integration", null);
        ConfigManager2.getInstance().getCloudManager().put("control_home_data_falg_taghome_integration", null);
        ConfigManager2.getInstance().getCloudManager().put("home_column_icon", null);
        ConfigManager2.getInstance().getCloudManager().put("control_home_data_falg_taghome_column_icon", null);
        ConfigManager2.getInstance().getCloudManager().put("home_banner", null);
        ConfigManager2.getInstance().getCloudManager().put("control_home_data_falg_taghome_banner", null);
        ConfigManager2.getInstance().getCloudManager().put("home_head_icon_23", null);
        ConfigManager2.getInstance().getCloudManager().put("control_home_data_falg_taghome_head_icon_23", null);
        ConfigManager2.getInstance().getCloudManager().put("home_tip_icon_25", null);
        ConfigManager2.getInstance().getCloudManager().put("control_home_data_falg_taghome_tip_icon_25", null);
        ConfigManager2.getInstance().getCloudManager().put("home_invest_28", null);
        ConfigManager2.getInstance().getCloudManager().put("control_home_data_falg_taghome_invest_28", null);
    }

    /**
     * Returns the object's "flag" boolean, which is false when absent. Only when it is false is a
     * string read from the object and, if non-empty, saved as the control flag for key. A true
     * flag leaves any stored value unchanged.
     */
    public static boolean handleControlFlag(JSONObject jsonData, String key) {
        boolean flag = JSONUtils.optBoolean(jsonData, "flag", false);
        if (!flag) {
            String data = JSONUtils.optString(jsonData, "");
            if (!TextUtils.isEmpty(data)) {
                saveControlFlag(data, key);
            }
        }
        return flag;
    }

    public static void saveControlFlag(String data, String key) {
        // The prefix must match loadControlFlag and clearHomeCache; for example, key home_banner
        // is stored as control_home_data_falg_taghome_banner.
        key = "control_home_data_falg_tag" + key;
        ConfigManager2.getInstance().getCloudManager().put(key, data);
    }

    public static String loadControlFlag(String key) {
        key = "control_home_data_falg_tag" + key;
        // Returns "-1" when nothing is stored for the key.
        return ConfigManager2.getInstance().getCloudManager().getString2(key, "-1");
    }

    /**
     * Accepts http(s), file and res: strings; anything else, including null or empty, is not
     * treated as an image.
     */
    public static boolean isImageUrl(String url) {
        return isHttpUrl(url) || isFileUrl(url) || isResUrl(url);
    }

    public static boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("http");
    }

    public static boolean isFileUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("file");
    }

    /**
     * Checks only the ending, so it can match together with the http, file or res: tests; each
     * caller's test order decides which branch wins.
     */
    public static boolean isGifUrl(String url) {
        return !TextUtils.isEmpty(url) && url.endsWith("gif");
    }

    public static boolean isResUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("res:");
    }

    /**
     * Strips an optional res: prefix, so res:home_icon and home_icon both look up drawable
     * home_icon in the app package. The default drawable is returned only for a null or empty url;
     * for an unknown name getIdentifier yields 0.
     */
    public static int getResourceId(Context context, String url) {
        //注意url形如res:资源名
        int defaultValue = com.wellebex.common.R.drawable.common_home_default;
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("res:")) {
                url = url.substring("res:".length(), url.length());
            }
            ApplicationInfo appInfo = context.getApplicationInfo();
            defaultValue = context.getResources().getIdentifier(url, "drawable", appInfo.packageName);
        }
        return defaultValue;
    }

    public static String getChannelName() {
        // Empty string when CommonUtils reports the config value empty.
        if (CommonUtils.isConfigValueEmptyJ()) {
            return "";
        }
        return ConfigManager2.getInstance().getAppType();
    }

    /**
     * Adds channel_name, client_version and client_type to the given map, overwriting any caller
     * values for those keys and changing the caller's own map. A null map is replaced by a new
     * one, and the GET result reaches callback.
     */
    public static void queryAdActivity(Map<String, String> map, Callback callback) {
        if (null == map)
            map = new HashMap<>();
        map.put("channel_name", getChannelName());
        map.put("client_version", "7.0.0.1");
        map.put("client_type", "android");
        HttpClient2.getWithQuery(UrlHelper.buildUcUrl("/ad/activity/query"), map, callback);
    }

    /**
     * Loads with a bottom-anchored crop to width by height, DATA disk caching and defaultId as the
     * error image. A url that fails every image test loads nothing, so the view keeps its old
     * content. Exceptions are logged, not thrown.
     */
    public static void loadCroppedImage(String url, ImageView view, Context context,
                                        int defaultId, int width, int height) {
        try {
            RequestOptions options = new RequestOptions();
            options.error(defaultId)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(new GlideCropTransformation(width, height, GlideCropTransformation.CropType.BOTTOM));
            if (isImageUrl(url)) {
                // Gif is tested first here, so an http or file URL ending in gif is decoded as an
                // animated gif.
                if (isGifUrl(url)) {
                    GlideRequestManagers.with(context).asGif().load(url).apply(options).into(view);
                } else if (isHttpUrl(url)) {
                    GlideRequestManagers.with(context).load(url).apply(options).into(view);
                } else if (isFileUrl(url)) {
                    GlideRequestManagers.with(context).load(url).apply(options).into(view);
                } else if (isResUrl(url)) {
                    // Reassigning defaultId does not change the error image, because options
                    // already took the original value.
                    defaultId = getResourceId(context, url);
                    GlideRequestManagers.with(context).load(defaultId).apply(options).into(view);
                }
            }
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
    }

    /**
     * Unlike loadCroppedImage, defaultImageResId is a placeholder while loading, and a non-image
     * url loads that resource itself rather than leaving the view as it was.
     */
    public static void loadImage(String url, ImageView view, Context context, int defaultImageResId) {
        try {
            if (isImageUrl(url)) {
                // Http is tested before gif, so an http URL ending in gif loads as a plain image;
                // only non-http URLs ending in gif reach the asGif branch.
                if (isHttpUrl(url)) {
                    GlideRequestManagers.with(context).load(url).placeholder(defaultImageResId).diskCacheStrategy(DiskCacheStrategy.DATA).into(view);
                } else if (isGifUrl(url)) {
                    GlideRequestManagers.with(context).asGif().load(url).placeholder(defaultImageResId).diskCacheStrategy(DiskCacheStrategy.DATA).into(view);
                } else if (isFileUrl(url)) {
                    GlideRequestManagers.with(context).load(url).placeholder(defaultImageResId).diskCacheStrategy(DiskCacheStrategy.DATA).into(view);
                } else if (isResUrl(url)) {
                    int resId = CenterHomeDataUtil.getResourceId(context, url);
                    GlideRequestManagers.with(context).load(resId).placeholder(defaultImageResId).diskCacheStrategy(DiskCacheStrategy.DATA).into(view);
                }
            } else {
                GlideRequestManagers.with(context).load(defaultImageResId).diskCacheStrategy(DiskCacheStrategy.DATA).into(view);
            }
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
    }

    /**
     * Copies image_path, title and serial_no directly and takes the jump URL and text from nested
     * objects. activity_name becomes the intent extra control_web_title only when non-empty.
     * Returns null if any step throws.
     */
    public static CenterControlData parseControlData(JSONObject jsonObject) {
        CenterControlData data = new CenterControlData();
        try {
            data.setImg(JSONUtils.optString(jsonObject, "image_path"));
            data.setEvt(getJumpUrl(jsonObject));
            data.setText(getContent(jsonObject));
            data.setTitle(JSONUtils.optString(jsonObject, "title"));
            if (!TextUtils.isEmpty(JSONUtils.optString(jsonObject, "activity_name"))) {
                data.addIntent("control_web_title", JSONUtils.optString(jsonObject, "activity_name"));
            }
            data.setId(JSONUtils.optString(jsonObject, "serial_no"));
            return data;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Reads client_jump_url from the nested jump_address_android object. A null input, a missing
     * nested object or any exception (which is logged) gives an empty string.
     */
    public static String getJumpUrl(JSONObject jsonObj) {
        try {
            if (jsonObj != null && jsonObj.getJSONObject("jump_address_android") != null) {
                return jsonObj.getJSONObject("jump_address_android").getString("client_jump_url");
            }
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
        return "";
    }

    /**
     * Same pattern as getJumpUrl, reading content from the nested content_form object.
     */
    public static String getContent(JSONObject jsonObj) {
        try {
            if (jsonObj != null && jsonObj.getJSONObject("content_form") != null) {
                return jsonObj.getJSONObject("content_form").getString("content");
            }
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
        return "";
    }
}
