/*
 * Builds and runs a share flow. It reads per-channel configuration through GmuManager, creates one
 * share widget per enabled channel by reflection, and shows the widgets in a sheet dialog. It then
 * hands the content to the chosen widget, or to an activity started by reflection. setShareContent
 * must run before showShareSheet, because it stores the content and fills shareWidgets and
 * gmuConfigs, which the sheet and the click handler read by position and by widget name.
 * shareViaChannel skips the sheet: it builds the maps itself when they are still null, creates a
 * fresh widget for the named channel, and reports each failure once through the stored callback,
 * which it then clears. All state sits in one process-wide instance, so content, the callback and
 * values filled in from configuration carry over between calls.
 */
package com.wellebex.share.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.HybridCore;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.plugin.ClassManager;
import com.wellebex.share.ShareDialog;
import com.wellebex.share.ShareFileUtils;
import com.wellebex.share.constant.ShareChannels;
import com.wellebex.share.dialog.ShareSheetDialog;
import com.wellebex.share.utils.AppInstallUtils;
import com.wellebex.share.utils.ShareToast;
import com.wellebex.share.widget.CopyUrlShareWidget;
import com.wellebex.share.widget.IShareCallBack;
import com.wellebex.share.widget.IShareWidget;
import com.wellebex.share.widget.MoreShareWidget;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holder of the current share session. Each setShareContent call overwrites its fields.
 * shareAt and buildWidgets can also fill a missing title, content, url or thumbnail from channel
 * configuration, and those values stay in the fields for later shares.
 */
public class ShareManager {
    private static final String TAG = "a";
    /**
     * Created lazily in getInstance and never reset, so the instance and every field below live
     * for the rest of the process.
     */
    private static ShareManager sInstance;

    /**
     * Each showShareSheet call creates a new sheet. The reference is kept so dismissShareSheet can
     * close it from the item click listener.
     */
    private ShareSheetDialog shareSheet;
    /**
     * Widgets in the order buildWidgets added them. A widget's index here is both the item id in
     * the sheet and the position later passed to shareAt, so the list must not be rebuilt between
     * showing the sheet and a click.
     */
    private ArrayList<IShareWidget> shareWidgets;
    private HashMap<String, GmuConfig> gmuConfigs;
    /**
     * Passed to every later share. shareViaChannel sets it to null after reporting a failure, so a
     * callback hears a failure from that method only once unless it is set again.
     */
    private IShareCallBack shareCallBack;
    private Context context;
    private String title;
    private String url;
    private String content;
    /**
     * Starts as webpage. Missing title, content and url are filled from configuration input params
     * only for webpage shares.
     */
    private String shareType = "webpage";
    /**
     * When null or recycled, this may be replaced by an asset icon named by the image input param.
     */
    private Bitmap thumbnail;
    /**
     * Created only by shareViaChannel for a file-type share through the system channel.
     */
    private ShareDialog shareDialog;

    /**
     * synchronized so two threads calling at the same time cannot each create an instance. Every
     * later call returns the same object.
     */
    public synchronized static ShareManager getInstance() {
        if (sInstance == null) {
            sInstance = new ShareManager();
        }
        return sInstance;
    }

    /**
     * 必须先调用此方法传入分享所需的内容，既分享的主要内容。
     *
     * @param context
     * @param title     标题，没有设为null
     * @param url       URL，没有设为null
     * @param content   内容，没有设为null
     * @param thumbnail 缩略图，没有设为null
     * @param type      分享类型
     */
    public void setShareContent(Context context, String title, String url, String content, Bitmap thumbnail,
                                String type) {
        // Each call replaces the whole session. Old values are overwritten even when the new ones
        // are null, so an earlier title does not leak into a share that passes null.
        this.context = context;
        this.title = title;
        this.url = url;
        this.content = content;
        this.thumbnail = thumbnail;
        // Empty or null type falls back to webpage. For example, type "" gives shareType webpage,
        // which turns on the config-based fill of title, content and url.
        if (!TextUtils.isEmpty(type))
            this.shareType = type;
        else
            this.shareType = "webpage";
        // The widgets must be built before initWidgets, which reads both shareWidgets and
        // gmuConfigs. Rebuilding on every call also picks up install-state and config changes
        // since the last share.
        buildWidgets();
        initWidgets();
    }

    /**
     * Fills shareWidgets and gmuConfigs from configuration. The first pass uses five per-channel
     * configs. Only when none of the four social ones exists does it fall back to one combined
     * share config. A channel's config is registered in gmuConfigs as soon as it exists. Its
     * widget is added only when its app key is non-empty and, with judgeAppIsInstalled true, the
     * target app is installed. Construction failures are printed and skipped, so a channel can
     * have a config entry without a widget.
     */
    private void buildWidgets() {
        // New collections on each call, so widgets and configs from an earlier session never
        // remain.
        shareWidgets = new ArrayList<IShareWidget>();
        gmuConfigs = new HashMap<String, GmuConfig>();

        // Each parse may return null, and a null config skips that channel entirely in the first
        // pass.
        GmuConfig configQQ = GmuManager.getInstance().parseGmuConfig("gmu://socialqq");
        GmuConfig configWeixin = GmuManager.getInstance().parseGmuConfig("gmu://socialwechat");
        GmuConfig configWB = GmuManager.getInstance().parseGmuConfig("gmu://socialweibo");
        GmuConfig configDingding = GmuManager.getInstance().parseGmuConfig("gmu://socialdingtalk");
        GmuConfig configSystem = GmuManager.getInstance().parseGmuConfig("gmu://socialsystem");

        if (configQQ != null) {
            JSONObject qqConfig = configQQ.getConfig();
            JSONObject inputParams = configQQ.getInputParams();
            // Registered before the app-key check, so shareAt and shareViaChannel find this config
            // even when no widget is added for it.
            gmuConfigs.put("QQ", configQQ);
            // Unlike the later channels, this branch accepts a null config JSON. An empty or
            // missing qq_appId adds no widget but keeps the registered config.
            if (qqConfig != null && qqConfig.has("qq_appId") && qqConfig.optString("qq_appId").length() > 0) {
                if (qqConfig.has("judgeAppIsInstalled") && qqConfig.optBoolean("judgeAppIsInstalled")) {//通过qqConfig.judgeAppIsInstalled 若为true，则判断目标平台是否安装。
                    if (AppInstallUtils.isQqInstalled(context)) {
                        // The widget class is loaded by name through ClassManager and built with
                        // its (String name, int channel) constructor. The name string becomes the
                        // gmuConfigs key used by initWidgets. Any reflection failure, such as a
                        // missing class or constructor, is printed and leaves the widget out.
                        Class<?> clazz = ClassManager.getClass("com.wellebex.sharegmu.widget.QQShareWidget");
                        try {
                            Constructor<?> con = clazz.getConstructor(String.class, int.class);
                            IShareWidget qqShareWidget = (IShareWidget) con.newInstance("QQ",
                                    ShareChannels.QQ);
                            shareWidgets.add(qqShareWidget);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Without the install check the widget is added whether or not the target app
                    // is present.
                    Class<?> clazz = ClassManager.getClass("com.wellebex.sharegmu.widget.QQShareWidget");
                    try {
                        Constructor<?> con = clazz.getConstructor(String.class, int.class);
                        IShareWidget qqShareWidget = (IShareWidget) con.newInstance("QQ",
                                ShareChannels.QQ);
                        shareWidgets.add(qqShareWidget);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        // A null config skips both the 微信 and the 朋友圈 widgets.
        if (configWeixin != null) {
            JSONObject weixinConfig = configWeixin.getConfig();
            // Registered under 微信 whenever the config exists, even when wechat_appKey is empty or
            // session sharing is switched off below.
            gmuConfigs.put("微信", configWeixin);
            // Session sharing (微信) and timeline sharing (朋友圈) both need a non-empty wechat_appKey,
            // but each can be switched off on its own.
            if (weixinConfig.has("wechat_appKey") && weixinConfig.optString("wechat_appKey").length() > 0) {
                // Only a value that reads as the text false disables session sharing. optString
                // turns a boolean false into "false", so both forms count. A missing key or
                // another value such as "no" keeps the widget.
                if (!weixinConfig.has("shareWeixinSession") || !weixinConfig.optString("shareWeixinSession").equals
                        ("false")) {
                    if (weixinConfig.has("judgeAppIsInstalled") && weixinConfig.optBoolean("judgeAppIsInstalled")) {//通过weixinConfig.judgeAppIsInstalled 若为true，则判断目标平台是否安装。
                        // Both the 微信 and 朋友圈 widgets rely on this same install check, so a
                        // missing app removes both when the flag is set.
                        if (AppInstallUtils.isWeixinInstalled(context)) {
                            Class<?> clazz = ClassManager.getClass("com.wellebex.sharegmu.widget.WeiXinShareWidget");
                            try {
                                Constructor<?> con = clazz.getConstructor(String.class, int.class);
                                IShareWidget weixinShareWidget = (IShareWidget) con.newInstance("微信",
                                        ShareChannels.WEIXIN);
                                shareWidgets.add(weixinShareWidget);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Class<?> clazz = ClassManager.getClass("com.wellebex.sharegmu.widget.WeiXinShareWidget");
                        try {
                            Constructor<?> con = clazz.getConstructor(String.class, int.class);
                            IShareWidget weixinShareWidget = (IShareWidget) con.newInstance("微信",
                                    ShareChannels.WEIXIN);
                            shareWidgets.add(weixinShareWidget);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                }


                // Same rule as shareWeixinSession, applied to the timeline widget.
                if (!weixinConfig.has("shareWeixinFriend") || !weixinConfig.optString("shareWeixinFriend").equals
                        ("false")) {
                    // The same config object is registered under a second key, and only when
                    // timeline sharing is enabled. That keeps initWidgets able to find a config
                    // for the 朋友圈 widget name.
                    gmuConfigs.put("朋友圈", configWeixin);
                    if (weixinConfig.has("judgeAppIsInstalled") && weixinConfig.optBoolean("judgeAppIsInstalled")) {//通过weixinConfig.judgeAppIsInstalled 若为true，则判断目标平台是否安装。
                        if (AppInstallUtils.isWeixinInstalled(context)) {
                            Class<?> clazz = ClassManager.getClass("com.wellebex.sharegmu.widget.FriendsCircleShareWidget");
                            try {
                                Constructor<?> con = clazz.getConstructor(String.class, int.class);
                                IShareWidget friendsCircleShareWidget = (IShareWidget) con.newInstance("朋友圈",
                                        ShareChannels.FRIENDS_CIRCLE);
                                shareWidgets.add(friendsCircleShareWidget);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Class<?> clazz = ClassManager.getClass("com.wellebex.sharegmu.widget.FriendsCircleShareWidget");
                        try {
                            Constructor<?> con = clazz.getConstructor(String.class, int.class);
                            IShareWidget friendsCircleShareWidget = (IShareWidget) con.newInstance("朋友圈",
                                    ShareChannels.FRIENDS_CIRCLE);
                            shareWidgets.add(friendsCircleShareWidget);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }

        if (configWB != null) {
            JSONObject wbConfig = configWB.getConfig();
            // Registered before the key check, as for the other social channels.
            gmuConfigs.put("微博", configWB);
            // 微博 needs a non-empty weibo_appKey and otherwise follows the QQ pattern, except that
            // the config JSON is assumed non-null.
            if (wbConfig.has("weibo_appKey") && wbConfig.optString("weibo_appKey").length() > 0) {
                // The comment on this line gives the install rule. The install check here uses the
                // weibo-specific AppInstallUtils method.
                if (wbConfig.has("judgeAppIsInstalled") && wbConfig.optBoolean("judgeAppIsInstalled")) {//通过wbConfig.judgeAppIsInstalled 若为true，则判断目标平台是否安装。
                    if (AppInstallUtils.isWeiboInstalled(context)) {
                        Class<?> clazz = ClassManager.getClass("com.wellebex.sharegmu.widget.SinaWeiboShareWidget");
                        try {
                            Constructor<?> con = clazz.getConstructor(String.class, int.class);
                            IShareWidget sinaWeiboShareWidget = (IShareWidget) con.newInstance("微博",
                                    ShareChannels.WEIBO);
                            shareWidgets.add(sinaWeiboShareWidget);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Class<?> clazz = ClassManager.getClass("com.wellebex.sharegmu.widget.SinaWeiboShareWidget");
                    try {
                        Constructor<?> con = clazz.getConstructor(String.class, int.class);
                        IShareWidget sinaWeiboShareWidget = (IShareWidget) con.newInstance("微博",
                                ShareChannels.WEIBO);
                        shareWidgets.add(sinaWeiboShareWidget);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        }


        if (configDingding != null) {
            JSONObject dingdingConfig = configDingding.getConfig();
            // Registered before the key check, so shareViaChannel can still resolve the dingtalk
            // channel.
            gmuConfigs.put("钉钉", configDingding);
            // 钉钉 needs a non-empty dingtalk_appKey.
            if (dingdingConfig.has("dingtalk_appKey") && dingdingConfig.optString("dingtalk_appKey").length() > 0) {
                // Same install rule as the other channels, using isDingdingInstalled.
                if (dingdingConfig.has("judgeAppIsInstalled") && dingdingConfig.optBoolean("judgeAppIsInstalled")) {
                    if (AppInstallUtils.isDingdingInstalled(context)) {
                        Class<?> clazz = ClassManager.getClass("com.wellebex.sharegmu.widget.DingDingShareWidget");
                        try {
                            Constructor<?> con = clazz.getConstructor(String.class, int.class);
                            IShareWidget dingdingShareWidget = (IShareWidget) con.newInstance("钉钉",
                                    ShareChannels.DINGDING);
                            shareWidgets.add(dingdingShareWidget);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    Class<?> clazz = ClassManager.getClass("com.wellebex.sharegmu.widget.DingDingShareWidget");
                    try {
                        Constructor<?> con = clazz.getConstructor(String.class, int.class);
                        IShareWidget dingdingShareWidget = (IShareWidget) con.newInstance("钉钉",
                                ShareChannels.DINGDING);
                        shareWidgets.add(dingdingShareWidget);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }


        // One system config backs both the copy and the 更多 entries. It is registered under both
        // keys even when neither widget is shown.
        if (configSystem != null) {
            JSONObject systemConfig = configSystem.getConfig();
            gmuConfigs.put("复制", configSystem);
            gmuConfigs.put("更多", configSystem);
            // showCopyUrl must be present and true. The default false applies only when the key is
            // absent.
            if (systemConfig.has("showCopyUrl") && systemConfig.optBoolean("showCopyUrl", false)) {
                shareWidgets.add(new CopyUrlShareWidget("复制", ShareChannels.COPY_URL));
            }
            // If disableSystemShare exists but cannot be read as a boolean, optBoolean returns its
            // default true, which also hides the 更多 widget. For example, {"disableSystemShare":
            // false} shows it, and {"disableSystemShare": "x"} hides it.
            if (!systemConfig.has("disableSystemShare") || !systemConfig.optBoolean("disableSystemShare", true)) {//通过systemConfig.disableSystemShare为true，则不显示更多图标
                shareWidgets.add(new MoreShareWidget("更多", ShareChannels.MORE));
            }

        }


        // Fallback used only when none of the four social channel configs exists. configSystem is
        // not part of this test, so a system config alone still leads here, and its copy and 更多
        // entries are then not added again below.
        if (configQQ == null && configWeixin == null && configWB == null && configDingding == null) {
            // Continues only when the combined share config exists. Its config and input params
            // are read from separate parses of the same name.
            if (GmuManager.getInstance().parseGmuConfig("share", null, null) != null) {
                JSONObject config = GmuManager.getInstance().parseGmuConfig("share", null, null).getConfig();
                JSONObject inputParams = GmuManager.getInstance().parseGmuConfig("share", null, null).getInputParams();

                // Null input params or config become empty objects, so the has() checks below
                // simply fail instead of throwing.
                if (inputParams == null) {
                    inputParams = new JSONObject();
                }
                if (config == null) {
                    config = new JSONObject();
                }


                // getBoolean throws JSONException when a present value is not a boolean or the
                // text true/false. The catch at the end then skips every later step of the
                // fallback, and widgets added before the throw stay in the list.
                try {
                    if (config.has("wechat_appKey") && config.getString("wechat_appKey").length() > 0) {
                        // Each channel gets its own minimal GmuConfig holding only its app key.
                        // initWidgets can then find a config under the widget's name and pass that
                        // key to the widget.
                        JSONObject wechatConfig = new JSONObject();
                        wechatConfig.put("wechat_appKey", config.optString("wechat_appKey"));
                        GmuConfig configWechat = new GmuConfig(wechatConfig);
                        // Both 微信 and 朋友圈 are registered once the key exists, even if one of them
                        // is switched off by the flags below.
                        gmuConfigs.put("微信", configWechat);
                        JSONObject friendCircleConfig = new JSONObject();
                        friendCircleConfig.put("wechat_appKey", config.optString("wechat_appKey"));
                        GmuConfig configFriendCircle = new GmuConfig(friendCircleConfig);
                        gmuConfigs.put("朋友圈", configFriendCircle);
                        // Same switches as the per-channel path: only the text false turns session
                        // or timeline sharing off.
                        if (!config.has("shareWeixinSession") || !config.getString("shareWeixinSession").equals("false")) {
                            if (config.has("judgeAppIsInstalled") && config.getBoolean("judgeAppIsInstalled")) {
                                if (AppInstallUtils.isWeixinInstalled(context)) {
                                    Class<?> clazz = ClassManager.getClass("com.wellebex.sharegmu.widget.WeiXinShareWidget");
                                    try {
                                        Constructor<?> con = clazz.getConstructor(String.class, int.class);
                                        IShareWidget weixinShareWidget = (IShareWidget) con.newInstance("微信",
                                                ShareChannels.WEIXIN);
                                        shareWidgets.add(weixinShareWidget);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            } else {
                                Class<?> clazz = ClassManager.getClass("com.wellebex.sharegmu.widget.WeiXinShareWidget");
                                try {
                                    Constructor<?> con = clazz.getConstructor(String.class, int.class);
                                    IShareWidget weixinShareWidget = (IShareWidget) con.newInstance("微信",
                                            ShareChannels.WEIXIN);
                                    shareWidgets.add(weixinShareWidget);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                        }
                        if (!config.has("shareWeixinFriend") || !config.getString("shareWeixinFriend").equals("false")) {

                            if (config.has("judgeAppIsInstalled") && config.getBoolean("judgeAppIsInstalled")) {
                                if (AppInstallUtils.isWeixinInstalled(context)) {
                                    Class<?> clazz = ClassManager.getClass("com.wellebex.sharegmu.widget.FriendsCircleShareWidget");
                                    try {
                                        Constructor<?> con = clazz.getConstructor(String.class, int.class);
                                        IShareWidget friendsCircleShareWidget = (IShareWidget) con.newInstance("朋友圈",
                                                ShareChannels.FRIENDS_CIRCLE);
                                        shareWidgets.add(friendsCircleShareWidget);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            } else {
                                Class<?> clazz = ClassManager.getClass("com.wellebex.sharegmu.widget.FriendsCircleShareWidget");
                                try {
                                    Constructor<?> con = clazz.getConstructor(String.class, int.class);
                                    IShareWidget friendsCircleShareWidget = (IShareWidget) con.newInstance("朋友圈",
                                            ShareChannels.FRIENDS_CIRCLE);
                                    shareWidgets.add(friendsCircleShareWidget);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // The fallback order differs from the first pass: 微信, 朋友圈, QQ, 微博, 钉钉, then
                    // copy and 更多. The sheet shows the widgets in this order.
                    if (config.has("qq_appId") && config.getString("qq_appId").length() > 0) {
                        JSONObject qqConfig = new JSONObject();
                        qqConfig.put("qq_appId", config.optString("qq_appId"));
                        GmuConfig configQQ1 = new GmuConfig(qqConfig);
                        // Registered before the install check, so shareViaChannel can resolve qq
                        // even when the widget is skipped.
                        gmuConfigs.put("QQ", configQQ1);

                        if (config.has("judgeAppIsInstalled") && config.getBoolean("judgeAppIsInstalled")) {
                            if (AppInstallUtils.isQqInstalled(context)) {
                                Class<?> clazz = ClassManager.getClass("com.wellebex.sharegmu.widget.QQShareWidget");
                                try {
                                    Constructor<?> con = clazz.getConstructor(String.class, int.class);
                                    IShareWidget qqShareWidget = (IShareWidget) con.newInstance("QQ",
                                            ShareChannels.QQ);
                                    shareWidgets.add(qqShareWidget);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Class<?> clazz = ClassManager.getClass("com.wellebex.sharegmu.widget.QQShareWidget");
                            try {
                                Constructor<?> con = clazz.getConstructor(String.class, int.class);
                                IShareWidget qqShareWidget = (IShareWidget) con.newInstance("QQ",
                                        ShareChannels.QQ);
                                shareWidgets.add(qqShareWidget);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Same structure as the QQ block, with weibo_appKey and the weibo install
                    // check.
                    if (config.has("weibo_appKey") && config.getString("weibo_appKey").length() > 0) {
                        JSONObject wbConfig = new JSONObject();
                        wbConfig.put("weibo_appKey", config.optString("weibo_appKey"));
                        GmuConfig configWB1 = new GmuConfig(wbConfig);
                        gmuConfigs.put("微博", configWB1);

                        if (config.has("judgeAppIsInstalled") && config.getBoolean("judgeAppIsInstalled")) {
                            if (AppInstallUtils.isWeiboInstalled(context)) {
                                Class<?> clazz = ClassManager.getClass("com.wellebex.sharegmu.widget.SinaWeiboShareWidget");
                                try {
                                    Constructor<?> con = clazz.getConstructor(String.class, int.class);
                                    IShareWidget sinaWeiboShareWidget = (IShareWidget) con.newInstance("微博",
                                            ShareChannels.WEIBO);
                                    shareWidgets.add(sinaWeiboShareWidget);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Class<?> clazz = ClassManager.getClass("com.wellebex.sharegmu.widget.SinaWeiboShareWidget");
                            try {
                                Constructor<?> con = clazz.getConstructor(String.class, int.class);
                                IShareWidget sinaWeiboShareWidget = (IShareWidget) con.newInstance("微博",
                                        ShareChannels.WEIBO);
                                shareWidgets.add(sinaWeiboShareWidget);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Same structure as the QQ block, with dingtalk_appKey and the dingding
                    // install check.
                    if (config.has("dingtalk_appKey") && config.getString("dingtalk_appKey").length() > 0) {
                        JSONObject dintgdingConfig = new JSONObject();
                        dintgdingConfig.put("dingtalk_appKey", config.optString("dingtalk_appKey"));
                        GmuConfig configDingDing = new GmuConfig(dintgdingConfig);
                        gmuConfigs.put("钉钉", configDingDing);
                        if (config.has("judgeAppIsInstalled") && config.getBoolean("judgeAppIsInstalled")) {
                            if (AppInstallUtils.isDingdingInstalled(context)) {
                                Class<?> clazz = ClassManager.getClass("com.wellebex.sharegmu.widget.DingDingShareWidget");
                                try {
                                    Constructor<?> con = clazz.getConstructor(String.class, int.class);
                                    IShareWidget dingdingShareWidget = (IShareWidget) con.newInstance("钉钉",
                                            ShareChannels.DINGDING);
                                    shareWidgets.add(dingdingShareWidget);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Class<?> clazz = ClassManager.getClass("com.wellebex.sharegmu.widget.DingDingShareWidget");
                            try {
                                Constructor<?> con = clazz.getConstructor(String.class, int.class);
                                IShareWidget dingdingShareWidget = (IShareWidget) con.newInstance("钉钉",
                                        ShareChannels.DINGDING);
                                shareWidgets.add(dingdingShareWidget);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Copy and 更多 come from the share config only when no system config exists,
                    // which avoids duplicate entries. Each registers the whole share config under
                    // its key.
                    if (configSystem == null && config.has("showCopyUrl") && config.getBoolean("showCopyUrl")) {
                        gmuConfigs.put("复制", new GmuConfig(config));
                        shareWidgets.add(new CopyUrlShareWidget("复制",
                                ShareChannels.COPY_URL));
                    }
                    // Here disableSystemShare must read as a boolean. A value like "yes" throws,
                    // skips the remaining fallback steps, and leaves 更多 without a widget.
                    if (configSystem == null && (!config.has("disableSystemShare") || !config.getBoolean("disableSystemShare"))) {
                        gmuConfigs.put("更多", new GmuConfig(config));
                        shareWidgets.add(new MoreShareWidget("更多",
                                ShareChannels.MORE));
                    }


                    // A field is filled only when shareType is webpage, the field is empty and the
                    // input param is non-empty, so values from the caller are never overwritten.
                    // For example, a null title with an input title of "Hi" gives title "Hi",
                    // while a caller title of "A" stays "A".
                    if (shareType.equals("webpage") && TextUtils.isEmpty(title)
                            && inputParams.has("title") && inputParams.getString("title").length() > 0) {
                        title = inputParams.getString("title");
                    }
                    if (shareType.equals("webpage") && TextUtils.isEmpty(content)
                            && inputParams.has("content") && inputParams.getString("content").length() > 0) {
                        content = inputParams.getString("content");
                    }
                    if (shareType.equals("webpage") && TextUtils.isEmpty(url)
                            && inputParams.has("url") && inputParams.getString("url").length() > 0) {
                        url = inputParams.getString("url");
                    }
                    if (TextUtils.isEmpty(shareType)
                            && inputParams.has("type") && inputParams.getString("type").length() > 0) {
                        shareType = inputParams.getString("type");
                    }
                    // A missing or recycled thumbnail is replaced by the asset icon named in
                    // image. A missing asset is printed and leaves the thumbnail as it was.
                    if ((thumbnail == null || thumbnail.isRecycled())
                            && inputParams.has("image") && inputParams.getString("image").length() > 0) {
                        try {
                            thumbnail = decodeAssetIcon(context, inputParams.getString("image"));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (JSONException e) {
                    // Any JSON failure above ends the fallback quietly. Widgets and configs
                    // already added stay, and no toast or callback is made.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 初始化分享按钮
     */
    private void initWidgets() {
        // Does nothing before the first build. Each widget receives the JSON of the config stored
        // under its own name. buildWidgets always registers a config under a name before adding a
        // widget with that name.
        if (shareWidgets == null)
            return;
        for (IShareWidget widget : shareWidgets) {
            widget.init(context, gmuConfigs.get(widget.getName()).getConfig());
        }
    }

    /**
     * Opens <prefix>/<name>.png from the app assets, where the prefix comes from
     * GmuUtils.constructAssetName("gmu/gmu_icon"). For example, the name logo yields
     * <prefix>/logo.png. Throws IOException when the asset does not exist. The stream is closed in
     * finally even if decoding throws. BitmapFactory.decodeStream returns null for data it cannot
     * decode, so the result may be null.
     */
    private Bitmap decodeAssetIcon(Context context, String name) throws IOException {
        InputStream in = context.getAssets().open(
                String.format(GmuUtils.constructAssetName("gmu/gmu_icon") + "/%s.png", name));
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * Does nothing until the widgets are built, and shows nothing when no channel qualified. A new
     * dialog is made on each call and replaces the reference to any earlier one.
     */
    public void showShareSheet() {
        if (shareWidgets == null)
            return;
        if (shareWidgets.size() > 0) {
            shareSheet = new ShareSheetDialog(context);
            shareSheet.setTitle("分享到");
            for (IShareWidget widget : shareWidgets) {
                // Each item carries its list index both as its id and as the listener's position,
                // which links a click back to shareWidgets.get(position).
                shareSheet.addItem(shareSheet.new SheetItem(widget.getName(), widget.getIcon(),
                        shareWidgets.indexOf(widget), new ItemClickListener(shareWidgets.indexOf(widget))));
            }
            shareSheet.show();
        }
    }

    /**
     * 默认的分享回调结果
     */
    public void setShareCallBack2(IShareCallBack callBack) {
        // The callback is kept for every later share until replaced. shareViaChannel clears it
        // after a failure, so callers should set it again before the next share.
        shareCallBack = callBack;
    }

    /**
     * Shares through the widget at the sheet position. Before dispatching, it fills a missing
     * title, content, url, type or thumbnail into the singleton fields from that channel's input
     * params. Those values stay for later shares until setShareContent replaces them.
     */
    private void shareAt(int position) {
        if (shareWidgets == null)
            return;
        // A position at or past the list size, such as 3 with three widgets, only shows the
        // failure toast. The callback is not called on this path.
        if (shareWidgets.size() <= position) {
            ShareToast.show(context, "分享失败");
            return;
        }
        if (gmuConfigs != null) {
            // The config is looked up by widget name. For 朋友圈 this is the same config as 微信 in the
            // first pass, so both channels draw on the same input params.
            GmuConfig configTemp = gmuConfigs.get(shareWidgets.get(position).getName());
            if (configTemp != null) {
                JSONObject inputParams = configTemp.getInputParams();
                if (inputParams != null) {
                    // Same fill rules as the fallback in buildWidgets, but optString never throws,
                    // so a bad value just yields an empty string and fills nothing.
                    if (shareType.equals("webpage") && TextUtils.isEmpty(title)
                            && inputParams.has("title") && inputParams.optString("title").length() > 0) {
                        title = inputParams.optString("title");
                    }
                    if (shareType.equals("webpage") && TextUtils.isEmpty(content)
                            && inputParams.has("content") && inputParams.optString("content").length() > 0) {
                        content = inputParams.optString("content");
                    }
                    if (shareType.equals("webpage") && TextUtils.isEmpty(url)
                            && inputParams.has("url") && inputParams.optString("url").length() > 0) {
                        url = inputParams.optString("url");
                    }
                    if (TextUtils.isEmpty(shareType)
                            && inputParams.has("type") && inputParams.optString("type").length() > 0) {
                        shareType = inputParams.optString("type");
                    }
                    // Done for every type, not only webpage. A failed asset load leaves the
                    // thumbnail unchanged.
                    if ((thumbnail == null || thumbnail.isRecycled())
                            && inputParams.has("image") && inputParams.optString("image").length() > 0) {
                        try {
                            thumbnail = decodeAssetIcon(context, inputParams.optString("image"));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }


                }
            }
        }

        // 微博 and QQ are started through a method actionStart(Context, String, String, String,
        // Bitmap, String, IShareCallBack, IShareWidget) on activity classes loaded by name. invoke
        // is given null as the receiver, which works only for a static method. Reflection failures
        // are printed, and no toast or callback follows.
        IShareWidget widget = shareWidgets.get(position);
        if (widget.getName() == "微博") {
            Class<?> clazz = ClassManager.getClass("com.wellebex.sharegmu.activity.WBShareActivity");
            try {
                Method method = clazz.getDeclaredMethod("actionStart", Context.class, String.class, String.class,
                        String.class, Bitmap.class, String.class, IShareCallBack.class, IShareWidget.class);
                method.invoke(null, context, title, url, content, thumbnail, shareType, shareCallBack,
                        widget);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (widget.getName() == "QQ") {
            Class<?> clazz = ClassManager.getClass("com.wellebex.sharegmu.activity.QQShareActivity");
            try {
                Method method = clazz.getDeclaredMethod("actionStart", Context.class, String.class, String.class,
                        String.class, Bitmap.class, String.class, IShareCallBack.class, IShareWidget.class);
                method.invoke(null, context, title, url, content, thumbnail, shareType, shareCallBack,
                        widget);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Other channels receive the content first, then the callback, then share(), so the
            // widget has everything before it starts.
            shareWidgets.get(position).setParams(context, title, url, content, thumbnail, shareType);
            shareWidgets.get(position).setShareCallBack(shareCallBack);
            shareWidgets.get(position).share();
        }
    }


    /**
     * 隐藏分享按钮
     */
    public void dismissShareSheet() {
        // Safe to call when no sheet was ever shown or it is already closed.
        if (shareSheet != null && shareSheet.isShowing()) {
            shareSheet.dismiss();
        }
    }

    /**
     * 分享点击事件实现类
     *
     */
    private class ItemClickListener implements View.OnClickListener {

        /**
         * Index into shareWidgets, fixed when the sheet is built.
         */
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Closes the sheet before sharing, so it is gone even if the share starts an activity
            // or fails.
            dismissShareSheet();
            shareAt(position);
        }
    }

    /**
     * 按渠道名直接执行分享，不弹出分享面板。
     */

    public void shareViaChannel(String channel, Context context, String title, String url, String content,
                                Bitmap thumbnail, String type) {
        // A null context or an empty channel ends with the internal-error toast and a single
        // shareFailed call, after which the callback is cleared.
        if (context == null || TextUtils.isEmpty(channel)) {
            ShareToast.show(context, "内部错误，分享失败");
            if (shareCallBack != null) {
                shareCallBack.shareFailed();
                shareCallBack = null;
            }
            return;
        }
        // When no widget list was ever built, this builds one with this context so gmuConfigs
        // exists. It stores no content and does not init the list widgets, because this method
        // makes its own widget. The stored context is then also used by a later showShareSheet.
        if (gmuConfigs == null) {
            this.context = context;
            buildWidgets();
        }

        // The type defaults to webpage before a config may override it.
        if (TextUtils.isEmpty(type))
            type = "webpage";

        // gmuConfigs is non-null after buildWidgets even when empty. An empty map sends every
        // channel to the unknown-channel branch.
        if (gmuConfigs != null) {
            try {
                IShareWidget widget = null;
                JSONObject widgetConfig = null;
                // Channel names map to gmuConfigs keys: dingtalk to 钉钉, weixin_timeline to 朋友圈, qq
                // to QQ, weibo to 微博, weixin to 微信, system to 更多. Only the presence of the config
                // entry is checked here, not the app key or the session and timeline switches that
                // buildWidgets applies.
                if (channel.equals("dingtalk")
                        && gmuConfigs.get("钉钉") != null) {

                    widgetConfig = gmuConfigs.get("钉钉").getConfig();
                    GmuConfig configTemp = gmuConfigs.get("钉钉");
                    JSONObject inputParams = configTemp.getInputParams();

                    if (inputParams != null) {
                        // Here a non-empty input type replaces the caller's type, while shareAt
                        // only fills an empty one. For example, a type argument of image with an
                        // input type of webpage gives webpage, which then turns on the fills
                        // below.
                        if (inputParams.has("type")) {
                            String types = inputParams.optString("type");
                            if (!TextUtils.isEmpty(types))
                                type = types;
                        }
                        // These fills change the method's own parameters, which shadow the fields,
                        // so nothing carries over to later calls.
                        if (type.equals("webpage") && TextUtils.isEmpty(title)
                                && inputParams.has("title")
                                && !TextUtils.isEmpty(inputParams
                                .optString("title"))) {
                            title = inputParams.optString("title");
                        }
                        if (type.equals("webpage") && TextUtils.isEmpty(content)
                                && inputParams.has("content")
                                && !TextUtils.isEmpty(inputParams
                                .optString("content"))) {
                            content = inputParams.optString("content");
                        }
                        if (type.equals("webpage") && TextUtils.isEmpty(url)
                                && inputParams.has("url")
                                && !TextUtils.isEmpty(inputParams
                                .optString("url"))) {
                            url = inputParams.optString("url");
                        }
                        // Unlike the text fills, the image fill does not depend on the type.
                        if (thumbnail == null || thumbnail.isRecycled()) {
                            try {
                                String img = inputParams.optString("image");
                                if (!TextUtils.isEmpty(img)) {// 从配置文件中读取文件作为分享图片
                                    thumbnail = decodeAssetIcon(context, img);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // With judgeAppIsInstalled true, a missing app ends the call with a toast and
                    // one failure callback. getBoolean throws for a value that is not a boolean,
                    // and the outer catch reports that as an internal error.
                    if (widgetConfig.has("judgeAppIsInstalled")
                            && widgetConfig.getBoolean("judgeAppIsInstalled")) {
                        if (AppInstallUtils.isDingdingInstalled(context)) {
                            // A new widget instance is created on every call rather than reusing
                            // the one in shareWidgets. If construction fails, widget stays null,
                            // widget.init below then throws, and the outer catch reports the
                            // failure.
                            Class<?> clazz = ClassManager
                                    .getClass("com.wellebex.sharegmu.widget.DingDingShareWidget");
                            try {
                                Constructor<?> con = clazz.getConstructor(
                                        String.class, int.class);
                                widget = (IShareWidget) con.newInstance("钉钉",
                                        ShareChannels.DINGDING);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {// 未安装，返回提示，结束
                            ShareToast.show(context, "应用未安装!");
                            if (shareCallBack != null) {
                                shareCallBack.shareFailed();
                                shareCallBack = null;
                            }
                            return;
                        }
                    } else {
                        Class<?> clazz = ClassManager
                                .getClass("com.wellebex.sharegmu.widget.DingDingShareWidget");
                        try {
                            Constructor<?> con = clazz.getConstructor(String.class,
                                    int.class);
                            widget = (IShareWidget) con.newInstance("钉钉",
                                    ShareChannels.DINGDING);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (channel
                        .equals("weixin_timeline")
                        && gmuConfigs.get("朋友圈") != null) {

                    // Same steps as the 钉钉 branch, using the 朋友圈 config, which in the first pass
                    // is the same object as the 微信 config.
                    widgetConfig = gmuConfigs.get("朋友圈").getConfig();
                    GmuConfig configTemp = gmuConfigs.get("朋友圈");
                    JSONObject inputParams = configTemp.getInputParams();

                    if (inputParams != null) {
                        if (inputParams.has("type")) {
                            String typet = inputParams.optString("type");
                            if (!TextUtils.isEmpty(typet))
                                type = typet;
                        }
                        if (type.equals("webpage") && TextUtils.isEmpty(title)
                                && inputParams.has("title")
                                && !TextUtils.isEmpty(inputParams
                                .optString("title"))) {
                            title = inputParams.optString("title");
                        }
                        if (type.equals("webpage") && TextUtils.isEmpty(content)
                                && inputParams.has("content")
                                && !TextUtils.isEmpty(inputParams
                                .optString("content"))) {
                            content = inputParams.optString("content");
                        }
                        if (type.equals("webpage") && TextUtils.isEmpty(url)
                                && inputParams.has("url")
                                && !TextUtils.isEmpty(inputParams
                                .optString("url"))) {
                            url = inputParams.optString("url");
                        }
                        if (thumbnail == null || thumbnail.isRecycled()) {
                            try {
                                String img = inputParams.optString("image");
                                if (!TextUtils.isEmpty(img)) {// 从配置文件中读取文件作为分享图片
                                    thumbnail = decodeAssetIcon(context, img);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (widgetConfig.has("judgeAppIsInstalled")
                            && widgetConfig.getBoolean("judgeAppIsInstalled")) {
                        // Timeline sharing uses the same install check as 微信.
                        if (AppInstallUtils.isWeixinInstalled(context)) {
                            Class<?> clazz = ClassManager
                                    .getClass("com.wellebex.sharegmu.widget.FriendsCircleShareWidget");
                            try {
                                Constructor<?> con = clazz.getConstructor(
                                        String.class, int.class);
                                widget = (IShareWidget) con.newInstance("朋友圈",
                                        ShareChannels.FRIENDS_CIRCLE);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ShareToast.show(context, "应用未安装!");
                            if (shareCallBack != null) {
                                shareCallBack.shareFailed();
                                shareCallBack = null;
                            }
                            return;
                        }
                    } else {
                        Class<?> clazz = ClassManager
                                .getClass("com.wellebex.sharegmu.widget.FriendsCircleShareWidget");
                        try {
                            Constructor<?> con = clazz.getConstructor(String.class,
                                    int.class);
                            widget = (IShareWidget) con.newInstance("朋友圈",
                                    ShareChannels.FRIENDS_CIRCLE);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (channel.equals("qq")
                        && gmuConfigs.get("QQ") != null) {

                    // Same steps as the 钉钉 branch, using the QQ config. The QQ widget is later
                    // dispatched to its activity rather than shared directly.
                    widgetConfig = gmuConfigs.get("QQ").getConfig();
                    GmuConfig configTemp = gmuConfigs.get("QQ");
                    JSONObject inputParams = configTemp.getInputParams();

                    if (inputParams != null) {
                        if (inputParams.has("type")) {
                            String typer = inputParams.optString("type");
                            if (!TextUtils.isEmpty(typer))
                                type = typer;
                        }

                        if (type.equals("webpage") && TextUtils.isEmpty(title)
                                && inputParams.has("title")
                                && !TextUtils.isEmpty(inputParams
                                .optString("title"))) {
                            title = inputParams.optString("title");
                        }
                        if (type.equals("webpage") && TextUtils.isEmpty(content)
                                && inputParams.has("content")
                                && !TextUtils.isEmpty(inputParams
                                .optString("content"))) {
                            content = inputParams.optString("content");
                        }
                        if (type.equals("webpage") && TextUtils.isEmpty(url)
                                && inputParams.has("url")
                                && !TextUtils.isEmpty(inputParams
                                .optString("url"))) {
                            url = inputParams.optString("url");
                        }
                        if (thumbnail == null || thumbnail.isRecycled()) {
                            try {
                                String img = inputParams.optString("image");
                                if (!TextUtils.isEmpty(img)) {// 从配置文件中读取文件作为分享图片
                                    thumbnail = decodeAssetIcon(context, img);

                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (widgetConfig.has("judgeAppIsInstalled")
                            && widgetConfig.getBoolean("judgeAppIsInstalled")) {
                        if (AppInstallUtils.isQqInstalled(context)) {
                            Class<?> clazz = ClassManager
                                    .getClass("com.wellebex.sharegmu.widget.QQShareWidget");
                            try {
                                Constructor<?> con = clazz.getConstructor(
                                        String.class, int.class);
                                widget = (IShareWidget) con.newInstance("QQ",
                                        ShareChannels.QQ);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ShareToast.show(context, "应用未安装!");
                            if (shareCallBack != null) {
                                shareCallBack.shareFailed();
                                shareCallBack = null;
                            }
                            return;
                        }
                    } else {
                        Class<?> clazz = ClassManager
                                .getClass("com.wellebex.sharegmu.widget.QQShareWidget");
                        try {
                            Constructor<?> con = clazz.getConstructor(String.class,
                                    int.class);
                            widget = (IShareWidget) con.newInstance("QQ",
                                    ShareChannels.QQ);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (channel.equals("weibo")
                        && gmuConfigs.get("微博") != null) {

                    // Same steps as the 钉钉 branch, using the 微博 config. The 微博 widget is later
                    // dispatched to its activity.
                    widgetConfig = gmuConfigs.get("微博").getConfig();
                    GmuConfig configTemp = gmuConfigs.get("微博");
                    JSONObject inputParams = configTemp.getInputParams();

                    if (inputParams != null) {
                        if (inputParams.has("type")) {
                            String typew = inputParams.optString("type");
                            if (!TextUtils.isEmpty(typew))
                                type = typew;
                        }

                        if (type.equals("webpage") && TextUtils.isEmpty(title)
                                && inputParams.has("title")
                                && !TextUtils.isEmpty(inputParams
                                .optString("title"))) {
                            title = inputParams.optString("title");
                        }
                        if (type.equals("webpage") && TextUtils.isEmpty(content)
                                && inputParams.has("content")
                                && !TextUtils.isEmpty(inputParams
                                .optString("content"))) {
                            content = inputParams.optString("content");
                        }
                        if (type.equals("webpage") && TextUtils.isEmpty(url)
                                && inputParams.has("url")
                                && !TextUtils.isEmpty(inputParams
                                .optString("url"))) {
                            url = inputParams.optString("url");
                        }
                        if (thumbnail == null || thumbnail.isRecycled()) {
                            try {
                                String img = inputParams.optString("image");
                                if (!TextUtils.isEmpty(img)) {// 从配置文件中读取文件作为分享图片
                                    thumbnail = decodeAssetIcon(context, img);

                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (widgetConfig.has("judgeAppIsInstalled")
                            && widgetConfig.getBoolean("judgeAppIsInstalled")) {
                        if (AppInstallUtils.isWeiboInstalled(context)) {
                            Class<?> clazz = ClassManager
                                    .getClass("com.wellebex.sharegmu.widget.SinaWeiboShareWidget");
                            try {
                                Constructor<?> con = clazz.getConstructor(
                                        String.class, int.class);
                                widget = (IShareWidget) con.newInstance("微博",
                                        ShareChannels.WEIBO);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ShareToast.show(context, "应用未安装!");
                            if (shareCallBack != null) {
                                shareCallBack.shareFailed();
                                shareCallBack = null;
                            }
                            return;
                        }
                    } else {
                        Class<?> clazz = ClassManager
                                .getClass("com.wellebex.sharegmu.widget.SinaWeiboShareWidget");
                        try {
                            Constructor<?> con = clazz.getConstructor(String.class,
                                    int.class);
                            widget = (IShareWidget) con.newInstance("微博",
                                    ShareChannels.WEIBO);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (channel.equals("weixin")
                        && gmuConfigs.get("微信") != null) {

                    // Same steps as the 钉钉 branch, using the 微信 config.
                    widgetConfig = gmuConfigs.get("微信").getConfig();
                    GmuConfig configTemp = gmuConfigs.get("微信");
                    JSONObject inputParams = configTemp.getInputParams();

                    if (inputParams != null) {
                        if (inputParams.has("type")) {
                            String typey = inputParams.optString("type");
                            if (!TextUtils.isEmpty(typey))
                                type = typey;
                        }
                        if (type.equals("webpage") && TextUtils.isEmpty(title)
                                && inputParams.has("title")
                                && !TextUtils.isEmpty(inputParams
                                .optString("title"))) {
                            title = inputParams.optString("title");
                        }
                        if (type.equals("webpage") && TextUtils.isEmpty(content)
                                && inputParams.has("content")
                                && !TextUtils.isEmpty(inputParams
                                .optString("content"))) {
                            content = inputParams.optString("content");
                        }
                        if (type.equals("webpage") && TextUtils.isEmpty(url)
                                && inputParams.has("url")
                                && !TextUtils.isEmpty(inputParams
                                .optString("url"))) {
                            url = inputParams.optString("url");
                        }
                        if (thumbnail == null || thumbnail.isRecycled()) {
                            try {
                                String img = inputParams.optString("image");
                                if (!TextUtils.isEmpty(img)) {// 从配置文件中读取文件作为分享图片
                                    thumbnail = decodeAssetIcon(context, img);

                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (widgetConfig.has("judgeAppIsInstalled")
                            && widgetConfig.getBoolean("judgeAppIsInstalled")) {
                        if (AppInstallUtils.isWeixinInstalled(context)) {
                            Class<?> clazz = ClassManager
                                    .getClass("com.wellebex.sharegmu.widget.WeiXinShareWidget");
                            try {
                                Constructor<?> con = clazz.getConstructor(
                                        String.class, int.class);
                                widget = (IShareWidget) con.newInstance("微信",
                                        ShareChannels.WEIXIN);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ShareToast.show(context, "应用未安装!");
                            if (shareCallBack != null) {
                                shareCallBack.shareFailed();
                                shareCallBack = null;
                            }
                            return;
                        }
                    } else {
                        Class<?> clazz = ClassManager
                                .getClass("com.wellebex.sharegmu.widget.WeiXinShareWidget");
                        try {
                            Constructor<?> con = clazz.getConstructor(String.class,
                                    int.class);
                            widget = (IShareWidget) con.newInstance("微信",
                                    ShareChannels.WEIXIN);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (channel.equals("system")
                        && gmuConfigs.get("更多") != null) {

                    // The 更多 config is the system config or, in the fallback, the whole share
                    // config.
                    widgetConfig = gmuConfigs.get("更多").getConfig();
                    GmuConfig configTemp = gmuConfigs.get("更多");
                    JSONObject inputParams = configTemp.getInputParams();

                    if (inputParams != null) {
                        if (inputParams.has("type")) {
                            String typem = inputParams.optString("type");
                            if (!TextUtils.isEmpty(typem))
                                type = typem;
                        }

                        if (type.equals("webpage") && TextUtils.isEmpty(title)
                                && inputParams.has("title")
                                && !TextUtils.isEmpty(inputParams
                                .optString("title"))) {
                            title = inputParams.optString("title");
                        }
                        if (type.equals("webpage") && TextUtils.isEmpty(content)
                                && inputParams.has("content")
                                && !TextUtils.isEmpty(inputParams
                                .optString("content"))) {
                            content = inputParams.optString("content");
                        }
                        if (type.equals("webpage") && TextUtils.isEmpty(url)
                                && inputParams.has("url")
                                && !TextUtils.isEmpty(inputParams
                                .optString("url"))) {
                            url = inputParams.optString("url");
                        }

                        if (thumbnail == null || thumbnail.isRecycled()) {
                            try {
                                String img = inputParams.optString("image");
                                if (!TextUtils.isEmpty(img)) {// 从配置文件中读取文件作为分享图片
                                    thumbnail = decodeAssetIcon(context, img);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // disableSystemShare set to true blocks both the file share and the 更多 widget,
                    // which is why the toast names both causes. A value that is not a boolean
                    // throws, and the outer catch reports it.
                    if (widgetConfig != null) {
                        if (widgetConfig.has("disableSystemShare")
                                && widgetConfig.getBoolean("disableSystemShare")) {
                            ShareToast.show(context, "打开系统分享有误，原因:配置了"
                                    + "disableSystemShare或使用分享文件");
                            if (shareCallBack != null) {
                                shareCallBack.shareFailed();
                                shareCallBack = null;
                            }
                            return;
                        }
                    }
                    // File shares go to a ShareDialog built for the current activity instead of a
                    // widget, and return without calling the callback.
                    if (type.equals("file")) {
                        if (TextUtils.isEmpty(url)) {
                            // An empty url is taken from the config's input url.
                            url = inputParams.optString("url");
                        }
                        // Only local paths are accepted. Any url beginning with http, which also
                        // covers https, ends with a toast and one failure callback.
                        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                            ShareToast.show(context, "打开系统分享有误，原因:"
                                    + "暂不支持远程地址的文件");
                            if (shareCallBack != null) {
                                shareCallBack.shareFailed();
                                shareCallBack = null;
                            }
                            return;
                        } else {
                            // The path is wrapped into a Uri by ShareFileUtils.getFileUri and
                            // shown with the title 分享到.
                            File file = new File(url);
                            shareDialog = new ShareDialog.ShareDialogBuilder(HybridCore
                                    .getInstance().getCurrentActivity()).setFileUri(ShareFileUtils.getFileUri(HybridCore
                                    .getInstance().getCurrentActivity(), file)).setTitle("分享到").build();
                            shareDialog.show();

                            return;
                        }
                    } else {
                        // Types other than file share through a new 更多 widget, which is then
                        // inited and shared like the others.
                        widget = new MoreShareWidget("更多",
                                ShareChannels.MORE);
                    }
                } else {
                    // An unknown channel, or a known one with no registered config, ends here with
                    // a toast and one failure callback.
                    ShareToast.show(context, "错误的分享渠道名");
                    if (shareCallBack != null) {
                        shareCallBack.shareFailed();
                        shareCallBack = null;
                    }
                    return;
                }
                // init receives the channel config JSON. The dispatch that follows matches
                // shareAt, but uses the local type, title, url, content and thumbnail.
                widget.init(context, widgetConfig);
                if (widget.getName() == "微博") {
                    Class<?> clazz = ClassManager.getClass("com.wellebex.sharegmu.activity.WBShareActivity");
                    try {
                        Method method = clazz.getDeclaredMethod("actionStart", Context.class, String.class, String.class,
                                String.class, Bitmap.class, String.class, IShareCallBack.class, IShareWidget.class);
                        method.invoke(null, context, title, url, content, thumbnail, type, shareCallBack,
                                widget);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (widget.getName() == "QQ") {
                    Class<?> clazz = ClassManager.getClass("com.wellebex.sharegmu.activity.QQShareActivity");
                    try {
                        Method method = clazz.getDeclaredMethod("actionStart", Context.class, String.class, String.class,
                                String.class, Bitmap.class, String.class, IShareCallBack.class, IShareWidget.class);
                        method.invoke(null, context, title, url, content, thumbnail, type, shareCallBack,
                                widget);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    widget.setParams(context, title, url, content, thumbnail, type);
                    widget.setShareCallBack(shareCallBack);
                    widget.share();
                }
            } catch (Exception e) {
                // Any exception from the branches above, including JSONException, reflection
                // errors and a null widget, ends with the internal-error toast and one failure
                // callback.
                e.printStackTrace();
                ShareToast.show(context, "内部错误，分享失败");
                if (shareCallBack != null) {
                    shareCallBack.shareFailed();
                    shareCallBack = null;
                }
            }

        }
    }
}
