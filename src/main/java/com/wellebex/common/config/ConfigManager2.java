/*
 * Keeps one shared configuration hub that, once init is given a Context, builds and loads the
 * app's stores: preferences, runtime storage, account session, cloud cache, and the menu, market
 * table, service, mini-module, feature and trade-system configs. It hands these out through
 * getters and reload methods. Many methods read fields that only init fills, so they need init to
 * have run first. One Handler takes network events: it passes function 300 to the preference
 * store, saves the two site names asked for by requestMarketData into static fields by matching
 * request IDs, and keeps the last function-5006 event. Three step flags, checked by allStepsDone,
 * plus an autoStart flag track a startup sequence.
 */
package com.wellebex.common.config;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.wellebex.armo.sdk.common.busi.macs.MarkerListPacket;
import com.wellebex.armo.sdk.common.busi.macs.SiteNameQuery;
import com.wellebex.armo.sdk.common.busi.quote.SessionQuoteCache;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.utils.EventDispatcher;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.market.MarketTableLoader;
import com.wellebex.common.model.Category;
import com.wellebex.common.model.SequencedValue;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.SiteSelector;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.storage.PreferenceHelper;
import com.wellebex.common.utils.system.DeviceIdentifier;

import java.util.List;

public class ConfigManager2 {
    /**
     * Site names from the two requestMarketData replies, saved by the handler; each starts as ""
     * from the static block.
     */
    public static String serverInfoA;
    public static String serverInfoB;
    public static boolean enabled;

    /**
     * Built when the class loads. The constructor is public, so other instances can exist, but
     * getInstance always returns this one.
     */
    private static ConfigManager2 instance = new ConfigManager2();

    /**
     * Created lazily by ensureTradeSysConfig; reading the field directly before init gives null,
     * while getTradeSysConfig always creates and reloads it first.
     */
    public TradeSysConfig tradeSysConfig;

    public String getAppType() {
        return this.getPreferences().getString("app_type");
    }

    private FunctionConfig appInfoCache;
    private CloudManager cloudManager;
    private ConfigKeys preferenceStore;

    private QuoteMoreConfigLoader menuConfig;
    private MarketTableLoader accountConfig;
    private ServiceConfig serverConfig;
    private MiniModuleConfig miniModuleConfig;
    private FeatureConfig featureConfig;

    private RuntimeConfig localStorage;
    private Context context;
    private SequencedValue currentGroup;
    private AccountConfig sessionManager;
    private String currentAccount;

    private byte[] lock;
    private boolean initialized;
    /**
     * -1 means no reply is pending. Each ID is reset to -1 when its reply is matched, so a later
     * event with the same ID isn't taken as that reply.
     */
    private int requestIdA;
    private int requestIdB;

    /**
     * Set one by one through the markStep methods and cleared together by resetSteps.
     */
    private boolean stepOneDone;
    private boolean stepThreeDone;
    private boolean stepTwoDone;
    private boolean autoStart;

    /**
     * Last event seen with function ID 5006; only the handler writes it.
     */
    INetworkEvent marketCountEvent;

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, and the
     * singleton is built at class load, so the thread that first touches this class must have a
     * Looper.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj == null) {
                return;
            }
            if (msg.obj instanceof INetworkEvent) {
                INetworkEvent event = (INetworkEvent) msg.obj;
                // This check is a separate if, not part of the chain below. The decoded cache is
                // only logged, and the raw event is kept in marketCountEvent.
                if (event.getFunctionId() == 5006) {
                    marketCountEvent = event;
                    /**
                     * 初始化 市场数量
                     */
                    SessionQuoteCache marketSessionQuoteCache = new SessionQuoteCache(event.getMessageBody());
                    LogUtils2.debug("初始化 市场数量", marketSessionQuoteCache.getEntryList() != null ? marketSessionQuoteCache.getEntryList().size() + "" : "null");
                }
                if (event.getFunctionId() == 300) {
                    ConfigManager2.this.preferenceStore.handleEvent(event);
                } else if (232 == event.getFunctionId()) {
                    SiteNameQuery query = new SiteNameQuery(event.getMessageBody());
                    String value = query.getSiteName();
                    // The event ID decides which static field gets the name; a reply whose ID
                    // matches neither pending request is dropped.
                    if (event.getEventId() == ConfigManager2.this.requestIdA) {
                        ConfigManager2.this.requestIdA = -1;
                        ConfigManager2.serverInfoA = value;
                    } else if (event.getEventId() == ConfigManager2.this.requestIdB) {
                        ConfigManager2.this.requestIdB = -1;
                        ConfigManager2.serverInfoB = value;
                    }
                } else if (event.getFunctionId() == 654) {
                    new MarkerListPacket(event.getMessageBody());
                }
            }
        }
    };

    static {
        // Both names start empty so that requestMarketData sends its requests on the first call
        // and its equals("") checks never meet null.
        ConfigManager2.serverInfoA = "";
        ConfigManager2.serverInfoB = "";
        ConfigManager2.enabled = true;
    }

    /**
     * Only sets defaults; no store exists until init runs, so getters return null before that.
     */
    public ConfigManager2() {
        this.localStorage = null;
        this.lock = new byte[0];
        this.initialized = false;
        this.requestIdA = -1;
        this.requestIdB = -1;
        this.stepOneDone = false;
        this.stepThreeDone = false;
        this.stepTwoDone = false;
        this.autoStart = true;
    }

    public static ConfigManager2 getInstance() {
        return ConfigManager2.instance;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Order matters: the preference store is built first because RuntimeConfig and AccountConfig
     * take it. It is loaded before localStorage.init and before setupDtk reads timeouts from it.
     * localStorage must exist before migrateLegacyLogin writes into it.
     */
    public void init(Context context) {
        this.context = context;
        this.preferenceStore = new ConfigKeys(context);
        this.appInfoCache = new FunctionConfig(context);
        this.localStorage = new RuntimeConfig(context, this.preferenceStore);
        this.sessionManager = new AccountConfig(this.preferenceStore);

        this.appInfoCache.init();
        this.preferenceStore.load();
        this.localStorage.init();
        this.cloudManager = new CloudManager(context);
        this.cloudManager.load();
        this.menuConfig = new QuoteMoreConfigLoader(context);
        this.accountConfig = new MarketTableLoader(context);
        this.serverConfig = new ServiceConfig(context);
        this.miniModuleConfig = new MiniModuleConfig(context);
        this.featureConfig = new FeatureConfig(context);

        this.setupDtk();
        this.ensureTradeSysConfig();
        this.migrateLegacyLogin();
        this.enableDtkDebug();
    }

    public CloudManager getCloudManager() {
        return this.cloudManager;
    }

    public SequencedValue getCurrentGroup() {
        return this.currentGroup;
    }

    public void setCurrentGroup(SequencedValue group) {
        this.currentGroup = group;
    }

    /**
     * Writes to the GlobalConfig singleton, not to this object.
     */
    public void setStockList(List<Stock> list) {
        GlobalConfig.getInstance().stockList = list;
    }

    public GlobalConfig getGlobalConfig() {
        return GlobalConfig.getInstance();
    }

    public QuoteMoreConfigLoader getMenuConfig() {
        return this.menuConfig;
    }

    public MarketTableLoader getAccountConfig() {
        return this.accountConfig;
    }

    public ServiceConfig getServerConfig() {
        return this.serverConfig;
    }

    public MiniModuleConfig getMiniModuleConfig() {
        return this.miniModuleConfig;
    }

    public FeatureConfig getFeatureConfig() {
        return this.featureConfig;
    }

    /**
     * Copies two integer preferences into the connection layer as connect timeout and reconnect
     * interval, sets fixed client type and version, and turns on auto-reconnect. Each call reads
     * the preferences again, so prepareConnection picks up changed values. It needs context and
     * preferenceStore, so it must not run before init.
     */
    private void setupDtk() {
        DtkConfig.getInstance().setContext(this.context);
        DtkConfig.getInstance().setConnectTimeout(this.preferenceStore.getInt("network_timeout"));
        DtkConfig.getInstance().setReconnectInterval(this.preferenceStore.getInt("key_event_timeout"));
        if (CommonUtils.isConfigValueEmptyC()) {
            DtkConfig.getInstance().setDefaultTimeout(new boolean[]{true});
        }

        DtkConfig.getInstance().setClientType("Aph");
        DtkConfig.getInstance().setClientVersion("7.0.0.1");
        DtkConfig.getInstance().setAutoReconnect(true);
        this.loadDisplayMetrics();

        DeviceIdentifier.getInstance(this.context);
    }

    /** Applies the connection settings (timeouts, client type) to the connection layer again before a connect. */
    public void prepareConnection() {
        this.setupDtk();
    }

    public void requestMarketData() {
        // If either name is still empty, both requests go out again. For example, with serverInfoA
        // "x" and serverInfoB "", both are sent and the new reply overwrites A as well.
        if (ConfigManager2.serverInfoA.equals("") || ConfigManager2.serverInfoB.equals("")) {
            this.requestIdA = RequestHelper.sendDefaultRequest(this.messageHandler, true);
            this.requestIdB = RequestHelper.sendDefaultRequest(this.messageHandler, false);
        }
    }

    public RuntimeConfig getLocalStorage() {
        return this.localStorage;
    }

    public ConfigKeys getPreferences() {
        return this.preferenceStore;
    }

    public AccountConfig getSessionManager() {
        return this.sessionManager;
    }

    /** The setting of that name ("" when unset). */
    public String getConfig(String key) {
        // Also returns "" before init, when the store doesn't exist yet.
        return this.preferenceStore == null ? "" : this.preferenceStore.getString(key);
    }

    public String getSystemConfigValue(String key) {
        return getConfig(key);
    }

    public void setConfig(String key, String value) {
        // Before init the value is dropped without any error.
        if (this.preferenceStore != null) {
            this.preferenceStore.putString(key, value);
        }
    }

    public FunctionConfig getAppInfo() {
        return this.appInfoCache;
    }

    /**
     * Each call reloads the trade-system config from its source, not just the first one.
     */
    public TradeSysConfig getTradeSysConfig() {
        this.ensureTradeSysConfig();
        return this.tradeSysConfig;
    }

    /**
     * Creates the object once but calls load on every call, including the call from init.
     */
    public void ensureTradeSysConfig() {
        if (this.tradeSysConfig == null) {
            this.tradeSysConfig = new TradeSysConfig(this.context);
        }

        this.tradeSysConfig.load();
    }

    /**
     * Builds the config if it is absent; otherwise reloads the existing object in place, so
     * callers holding the old reference see the new values.
     */
    public void reloadServerConfig() {
        if (this.serverConfig == null) {
            this.serverConfig = new ServiceConfig(this.context);
        } else {
            this.serverConfig.load();
        }
    }

    /**
     * MiniModuleConfig's constructor calls loadConfig itself, so both branches load the config
     * exactly once.
     */
    public void reloadMiniModule() {
        if (this.miniModuleConfig == null) {
            this.miniModuleConfig = new MiniModuleConfig(this.context);
        } else {
            this.miniModuleConfig.loadConfig();
        }
    }

    public void reloadFeature() {
        if (this.featureConfig == null) {
            this.featureConfig = new FeatureConfig(this.context);
        } else {
            this.featureConfig.load();
        }
    }

    public void reloadAccountConfig() {
        if (this.accountConfig == null) {
            this.accountConfig = new MarketTableLoader(this.context);
        } else {
            this.accountConfig.reload();
        }
    }

    /**
     * With a menu present, it reloads it and scans the tabs. The first tab named "1-48" sends a
     * heartbeat through the handler, registers the handler for notices, and ends the scan. Without
     * such a tab nothing more happens. When the menu is null, it is only built, with no scan.
     */
    public void reloadMenu() {
        if (this.menuConfig != null) {
            this.menuConfig.load();
            for (Category category : this.menuConfig.getTabs()) {
                if ("1-48".equals(category.getName())) {
                    RequestHelper.sendHeartbeat(this.messageHandler);
                    NetworkClient.setNoticeListener(this.messageHandler);
                    return;
                }
            }
            return;
        }
        this.menuConfig = new QuoteMoreConfigLoader(this.context);
    }

    public void markStepOneDone() {
        this.stepOneDone = true;
    }

    public void markStepTwoDone() {
        this.stepTwoDone = true;
    }

    public void markStepThreeDone() {
        this.stepThreeDone = true;
    }

    public void setAutoStart(final boolean done) {
        this.autoStart = done;
    }

    /**
     * Clears all three step flags and also sets autoStart back to its default of true.
     */
    public void resetSteps() {
        this.stepThreeDone = false;
        this.stepTwoDone = false;
        this.stepOneDone = false;
        this.autoStart = true;
    }

    /**
     * autoStart plays no part here.
     */
    public boolean allStepsDone() {
        return this.stepOneDone && this.stepTwoDone && this.stepThreeDone;
    }

    /**
     * Writes runtime history and preferences, the preference store and the cloud cache to storage;
     * all four come from init, so calling this earlier throws.
     */
    public void refreshUserData() {
        this.localStorage.saveHistory();
        this.localStorage.savePreferences();
        this.preferenceStore.save();
        this.cloudManager.persistCache();
    }

    /**
     * Logs the session out first. With save true, it records the current site, adds this session's
     * network flux to the stored total, marks first_time false and writes all stores. For example,
     * a stored flow_history of 1000 plus a flux of 250 stores "1250". The event dispatcher is shut
     * down in both cases.
     */
    public void finishLogin(final boolean save) {
        this.sessionManager.logout();
        if (save) {
            SiteSelector.getInstance().saveCurrentSite();
            final long flowHistory = this.localStorage.getInt("flow_history") + NetworkClient.getFlux();
            this.localStorage.setValue("flow_history", String.valueOf(flowHistory));
            this.localStorage.setValue("first_time", "false");
            this.refreshUserData();
        }
        EventDispatcher.getInstance().shutdown();
    }

    /**
     * Moves the old op_station and VC-CERT values into local storage as user_telephone and
     * user_cert, then removes the old keys. It only acts when both are non-empty, so a lone value
     * stays where it is, and a second run finds nothing to move. It writes through getInstance(),
     * so it reaches the singleton's storage, which is this object only when init was called on the
     * singleton.
     */
    private void migrateLegacyLogin() {
        final PreferenceHelper pref = PreferenceHelper.getInstance(this.context);
        final String op = pref.getValue("op_station");
        final String cert = pref.getValue("VC-CERT");
        if (!TextUtils.isEmpty(op) && !TextUtils.isEmpty(cert)) {
            getInstance().getLocalStorage().setValue("user_telephone", op);
            pref.remove("op_station");
            getInstance().getLocalStorage().setValue("user_cert", cert);
            pref.remove("VC-CERT");
        }
    }

    /**
     * Only ever turns SSL on in the connection config, when the stored boolean
     * dtk_log_packet_debug is true; it never turns it off.
     */
    private void enableDtkDebug() {
        if (this.getPreferences().getBoolean("dtk_log_packet_debug")) {
            DtkConfig.getInstance().setSslEnabled(true);
        }
    }

    private void loadDisplayMetrics() {
        final DisplayMetrics dm = new DisplayMetrics();
        final WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
    }

    /**
     * 设置当前账号
     */
    public String setCurrentAccount(final String currentAccount) {
        this.currentAccount = currentAccount;
        return this.currentAccount;
    }

    /**
     * Null until setCurrentAccount is called; nothing else in this class assigns it.
     */
    public String getCurrentAccount() {

        return this.currentAccount;
    }
}
