/*
 * Keeps the app's runtime settings in an in-memory map of SearchResult entries keyed by name, plus
 * a list of recently traded instruments and a watch list held as one comma-separated setting.
 * init() fills the map with defaults, then applies aliases from the bundled properties stream,
 * then overrides from the "runtime_config" SharedPreferences, then rebuilds the recent list from
 * the histroy_stocks setting. Reads go through getValue, which returns an entry's display text.
 * Writes go through setValue, which ignores unregistered keys and commits level-1 entries to the
 * preferences at once. Some login and activation checks read ConfigManager2's preferences and
 * local storage instead of this map.
 */
package com.wellebex.common.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.util.Log;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.SearchResult;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.storage.WinnerConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;

/**
 * 运行期配置类
 */
public class RuntimeConfig {
	
	/** 配置项集合 */
	private HashMap<String, SearchResult> configs = new HashMap<String, SearchResult>();

	/** 历史记录 */
	private ArrayList<String> recentStocks = new ArrayList<String>();
	
	/**
	 * 模式 0标准，1银安保，2数字证书模式
	 */
	private int mode = 0;

	/**
	 * Source of the SharedPreferences, resources and local IP used throughout; it must be set
	 * before init() because the ip default is computed from it.
	 */
	private Context context;

	/**
	 * Only the context is kept. The map stays empty until init() is called, so getValue returns
	 * null for every key before that.
	 */
	public RuntimeConfig(Context context, ConfigKeys keys) {
		this.context = context;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * 增加一只最近下单一品种
	 * 
	 */
	public void addRecentStock(Stock stock) {
		if (stock == null || stock.getCodeType() < 1) {
			return;
		}

		// 格式: 类型-代码-名称
		String match = stock.getCodeType() + "-" + stock.getCode() + "-";
		// The prefix "type-code-" leaves out the name, so an earlier entry for the same instrument
		// is dropped before the new one is appended. For example, code type 4352 and code 1A0001
		// give the prefix "4352-1A0001-".
		for (int i = 0; i < recentStocks.size(); i++) {
			String item = recentStocks.get(i);
			if (item.startsWith(match)) {
				recentStocks.remove(i);
				break;
			}
		}
		// The newest entry goes to the end of the list, so index 0 always holds the oldest one.
		String code = match + CommonUtils.getStockDisplayName(stock);
		recentStocks.add(code);

		// Caps the list at 20: the 21st add drops index 0. Nothing is persisted here; saveHistory
		// must be called to write the list into histroy_stocks.
		if (recentStocks.size() > 20) {
			recentStocks.remove(0);
		}
	}

	/**
	 * 移除某个已搜索过的代码
	 * 
	 */
	public void removeRecentStock(final CodeInfo codeInfo) {
		// Uses the same type-code prefix as addRecentStock, so the stored display name doesn't
		// matter. Only the first match is removed, and the change stays in memory until
		// saveHistory runs.
		String match = codeInfo.getCodeType() + "-" + codeInfo.getCode() + "-";
		for (int i = 0; i < recentStocks.size(); i++) {
			String item = recentStocks.get(i);
			if (item.startsWith(match)) {
				recentStocks.remove(i);
				break;
			}
		}
	}

	/**
	 * 
	 * 读取配置文件
	 */
	private void loadProperties() {
		// Properties.load(InputStream) reads the stream as ISO 8859-1. If opening or reading
		// fails, the error is logged and the set stays empty, so no aliases are applied.
		Properties properties = new Properties();

		InputStream is = null;
		try {
			is = WinnerConfig.openConfigStream(context);
			properties.load(is);
		} catch (Exception e) {
			
			LogUtils2.log("HSEXCEPTION", e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					
					LogUtils2.log("HSEXCEPTION", e.getMessage());
				}
			}
		}

		// Only keys already registered by initDefaults get an alias; any other key in the file is
		// ignored.
		Enumeration<Object> keys = properties.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			if (configs.containsKey(key)) {
				try {
					// Turning the ISO 8859-1 characters back into bytes and decoding them as UTF-8
					// recovers text, such as Chinese, that the file holds as UTF-8.
					String newValue = new String(properties.getProperty(key.toString().trim()).getBytes(
							"ISO8859-1"), "UTF-8");
					configs.get(key).setAlias(newValue.trim());
				} catch (UnsupportedEncodingException e) {
					
					LogUtils2.log("HSEXCEPTION", e.getMessage());
				}
			}
		}
	}

	/**
	 * （清除最近更换品种的记录）
	 */
	public void clearHistory() {
		// Returns early on an empty list, so no write to the preferences happens.
		if (recentStocks == null || recentStocks.size() == 0) {
			return;
		}
		// Clearing and then saving stores an empty string in histroy_stocks.
		recentStocks.clear();
		saveHistory();
	}

	/**
	 * 清空配置数据(包括Preference中读取的数据)
	 */
	public void clearAll() {
		// 1.重置全局数据
		SharedPreferences sp = context.getSharedPreferences("runtime_config", Context.MODE_PRIVATE);
		// Every registered entry loses its override, and then the whole runtime_config file is
		// wiped. The recent list in memory is left as it is.
		Set<String> keys = configs.keySet();
		for (String key : keys) {
			SearchResult sr = configs.get(key);
			sr.setOverride(null);
		}

		// 2.清空存储的数据
		Editor editor = sp.edit();
		// clear() plus commit() writes synchronously and removes every stored key, including keys
		// this map doesn't register.
		editor.clear();
		editor.commit();
		return;
	}

	/**
	 * Returns null both for an unregistered key and when the entry's display text is null.
	 */
	public String getValue(String key) {
		SearchResult sr = configs.get(key);
		if (sr == null) {
			return null;
		}
		return sr.getDisplayText();
	}

	/**
	 * 布尔值
	 * 
	 */
	public boolean getBoolean(String key) {
		SearchResult sr = configs.get(key);
		// Blank or missing values read as false. Anything else is true only when it equals "true"
		// ignoring case, as Boolean.parseBoolean decides.
		if (sr == null || CommonUtils.isBlank(sr.getDisplayText())) {
			return false;
		}

		return Boolean.parseBoolean(sr.getDisplayText().trim());
	}

	/**
	 * 整型值
	 * 
	 */
	public int getInt(String key) {
		int factor = 1;
		// trade_timeinterval is kept in seconds but returned in milliseconds: the default "60"
		// gives 60 * 1000 = 60000. Other keys are returned as parsed, with 0 passed to
		// ParseUtils.parseInt as the fallback. The key must be registered, because the entry is
		// used without a null check.
		if (key.equals("trade_timeinterval")) {
			final int FACTOR = 1000;
			factor = FACTOR;
		}
		return ParseUtils.parseInt(configs.get(key).getDisplayText().trim(), 0) * factor;
	}

	/**
	 * Returns the live list, not a copy, so callers that change it also change the history that
	 * saveHistory writes.
	 */
	public ArrayList<String> getHistory() {
		return recentStocks;
	}

	/**
	 * @return 手机的唯一标识码
	 */
	public String getImei() {
		return getValue("phone_imei");
	}

	/**
	 * @return 获取IP地址
	 */
	public String getIp() {
		return getValue("ip");
	}

	/**
	 * 返回我的账号,返回值是倒序的
	 * 
	 * @return String[] 我的账号列表
	 */
	public String[] getMyAccounts() {
		// An unset or empty my_accounts gives null rather than an empty array.
		String myAcconunt = getValue("my_accounts");
		if (myAcconunt == null || myAcconunt.length() == 0) {
			return null;
		}

		String[] s = myAcconunt.split(",");

		// 倒序处理
		int length = s.length;
		// The comma-separated order is reversed, so "a,b,c" comes back as ["c", "b", "a"].
		String[] copyS = new String[length];
		for (int i = 0; i < length; i++) {
			copyS[i] = s[length - i - 1];
		}
		return copyS;
	}

	/**
	 * 获取用户电话
	 * 
	 * @return
	 */
	public String getUserTelephone() {
		return getValue("user_telephone");
	}

	/**
	 * 是激活用户，激活：空或者true，未激活:false
	 * 
	 */
	public boolean isUserActive() {

		// Both branches need the perfect_user_info preference to be true. In mode 1 the result is
		// true only when local storage has no client_id. In any other mode it is true only when
		// is_registed in local storage is not "true", which includes the case where it is unset.
		int mode = ConfigManager2.getInstance().getPreferences().getInt("user_active_mode");

		if (mode == 1) {
			String clientId = ConfigManager2.getInstance().getLocalStorage().getValue("client_id");
			if (CommonUtils.isEmptyString(clientId)
					&& ConfigManager2.getInstance().getPreferences().getBoolean("perfect_user_info")) {
				return true;
			}

		} else {
			String registed = ConfigManager2.getInstance().getLocalStorage().getValue("is_registed");
			if (!("true").equals(registed)
					&& ConfigManager2.getInstance().getPreferences().getBoolean("perfect_user_info")) {
				return true;
			}

		}

		return false;
	}

	/**
	 * 初始化 首先读取properties文件 然后读取preference
	 */
	public void init() {
		// Order matters. The defaults register the keys that later steps look up, and preferences
		// are applied after the properties file. The history is read last because histroy_stocks
		// may have been overridden by the preferences.
		initDefaults();
		loadProperties();
		loadPreferences();
		loadHistory();
	}

	/**
	 * 初始化默认参数
	 */
	
	
	private void initDefaults() {

		// Each SearchResult label is the same string as its map key. savePreferences writes under
		// getLabel(), and loadPreferences reads back under the key, so the two must match.
		configs.put("splash_mian_page", new SearchResult("splash_mian_page", "1", 0, 1)); // 启动页加载两个界面,0表示加载在线广告,1表示加载本地视频
		configs.put("is_show_trans_ipo", new SearchResult("is_show_trans_ipo", "true", 0, 1)); 

		configs.put("zy_crm_member_id", new SearchResult("zy_crm_member_id", "", 0, 1));

		configs.put("key_ystk_new", new SearchResult("key_ystk_new", "true", 0, 1));
		configs.put("key_ystk", new SearchResult("key_ystk", "true", 0, 1));

		configs.put("open_id", new SearchResult("open_id", null, 0, 0));
		configs.put("sz_bound_open_close_time", new SearchResult("sz_bound_open_close_time", null, 0, 0)); // 深圳开收市阈值参数
		// Each default index is "codeType-code-name-flag", and a 1 or 0 in the last field is the
		// display switch. For example, "4352-1A0001-上证指数-1" is code type 4352, code 1A0001,
		// switched on.
		configs.put(
				"default_indexs",
				new SearchResult(
						"default_indexs",
						"4352-1A0001-上证指数-1,4608-2A01-深证成指-1,4608-399006-创业板指-1,4352-1B0300-沪深300-1,4608-399005-中小板指-1,4352-1B0016-上证50-0,4352-1B0905-中证500-0,4352-1B0010-上证180-0,4352-1B0009-上证380-0,4608-2C01-深证综指-0,4608-399004-深证100R-0,4352-1A0002-A股指数-0,4352-1A0003-B股指数-0,4352-1B0012-国债指数-0,4352-1B0011-基金指数-0",
						0, 1));
		configs.put("ss_bound_open_close_time", new SearchResult("ss_bound_open_close_time", null, 0, 0));		// 上海开收市阈值参数
		configs.put("ht_risk_readable", new SearchResult("ht_risk_readable", "false", 0, 1));
		configs.put("first_risk_time", new SearchResult("first_risk_time", "true", 0, 1));
		configs.put("trade_first_login", new SearchResult("trade_first_login", "true", 0, 1));
		configs.put("margin_first_login", new SearchResult("margin_first_login", "true", 0, 1));

		// Items are separated by commas, and the fields inside each item by '|'.
		configs.put("key_fenshi_average_line", new SearchResult("key_fenshi_average_line", "ma1|5|1,ma2|10|1,ma3|20|1,ma4|30|0,ma5|60|0", 0, 1));
		configs.put("key_fenshi_call_auction", new SearchResult("key_fenshi_call_auction", "0", 0, 1));
		configs.put("key_quote_trade", new SearchResult("key_quote_trade", "entrust_point|1,entrust_cost_price|1", 0, 1));
		configs.put("key_quote_zhibiao", new SearchResult("key_quote_zhibiao", "成交量|1,神奇电波|1,MACD|1,KDJ|1,RSI|1,VOL|1,BOLL|1,PSY|1,OBV|1," + "DMI|1,WR|1,ASI|1,DMA|1,BIAS|1,VR|1,CCI|1", 0, 1));
		
		
		configs.put("site_tcp_list", new SearchResult("site_tcp_list", null, 0, 1)); // ip
		configs.put("site_ssl_list", new SearchResult("site_ssl_list", null, 0, 1)); // ssl端口
		configs.put("site_tcp_push_list", new SearchResult("site_tcp_push_list", null, 0, 1)); // 推送
		configs.put("site_market", new SearchResult("site_market", null, 0, 1)); // 行情站点
		configs.put("site_trade", new SearchResult("site_trade", null, 0, 1)); // 交易站点
		configs.put("site_is_use_set", new SearchResult("site_is_use_set", "0", 0, 1)); // 选站模式
		
		configs.put("site_tcp_set", new SearchResult("site_tcp_set", null, 0, 1)); // 选站tcp
		configs.put("site_ssl_set", new SearchResult("site_ssl_set", null, 0, 1)); // 选站ssl	

		configs.put("first_time", new SearchResult("first_time", "true", 0, 1));
		configs.put("message_setting", new SearchResult("message_setting", "true", 0, 1));

		configs.put("home_protocol_file_md5", new SearchResult("home_protocol_file_md5", null, 0,
				1));
		configs.put("mystock_download_suc_flag", new SearchResult("mystock_download_suc_flag", "false", 0,
				1));
		// Watch-list entries are "codeType-code" joined by commas. isMyStock skips any entry that
		// doesn't split into exactly two parts on '-'.
		configs.put("my_stocks", new SearchResult("my_stocks", "4352-1A0001,4608-2A01", 0, 1));
		configs.put("mystock_change_jug", new SearchResult("mystock_change_jug", "false", 0, 1));
		configs.put("my_accounts", new SearchResult("my_accounts", null, 0, 1));
		configs.put("flow_history", new SearchResult("flow_history", "0", 0, 1));// 流量历史记录
		configs.put("flow_reset_time", new SearchResult("flow_reset_time", "无数据!", 0, 1));
		configs.put("user_telephone", new SearchResult("user_telephone", null, 0, 1));
		configs.put("client_id", new SearchResult("client_id", null, 0, 1));
		configs.put("access_token", new SearchResult("access_token", null, 0, 1));
		configs.put("last_login_time", new SearchResult("last_login_time", null, 0, 1));
		configs.put("user_cert", new SearchResult("user_cert", null, 0, 1));
		configs.put("is_registed", new SearchResult("is_registed", "true", 0, 1));
		configs.put("phone_imei", new SearchResult("phone_imei", "", 0, 1));
		configs.put("phone_imsi", new SearchResult("phone_imsi", "", 0, 1));
		// Computed once, at init, from the device's current address; this class doesn't refresh it
		// later.
		configs.put("ip", new SearchResult("ip", CommonUtils.getLocalIpAddress(context), 0, 1));
		// Holds the recent list joined by commas; saveHistory writes it and loadHistory reads it.
		configs.put("histroy_stocks", new SearchResult("histroy_stocks", "", 0, 1));
		configs.put("network_type", new SearchResult("network_type", "tcp", 0, 1));
		
		configs.put("site_current", new SearchResult("site_current", "", 0, 1));
		configs.put("site_type", new SearchResult("site_type", String.valueOf(1), 0, 1)); //当前默认站点
		configs.put("site_select_show", new SearchResult("site_select_show", "true", 0, 1));
		
		configs.put("my_sale_department", new SearchResult("my_sale_department", null, 0, 1));

		configs.put("kline_set_ma1", new SearchResult("kline_set_ma1", "5", 0, 1));
		configs.put("kline_set_ma2", new SearchResult("kline_set_ma2", "10", 0, 1));
		configs.put("kline_set_ma3", new SearchResult("kline_set_ma3", "30", 0, 1));
		configs.put("kline_index_macd1", new SearchResult("kline_index_macd1", "12", 0, 1));
		configs.put("kline_index_macd2", new SearchResult("kline_index_macd2", "26", 0, 1));
		configs.put("kline_index_macd3", new SearchResult("kline_index_macd3", "9", 0, 1));
		configs.put("kline_index_rsi1", new SearchResult("kline_index_rsi1", "6", 0, 1));
		configs.put("kline_index_rsi2", new SearchResult("kline_index_rsi2", "12", 0, 1));
		configs.put("kline_index_rsi3", new SearchResult("kline_index_rsi3", "24", 0, 1));
		configs.put("kline_index_wr1", new SearchResult("kline_index_wr1", "14", 0, 1));
		configs.put("kline_index_wr2", new SearchResult("kline_index_wr2", "28", 0, 1));
		configs.put("kline_index_kdj1", new SearchResult("kline_index_kdj1", "9", 0, 1));
		configs.put("kline_index_kdj2", new SearchResult("kline_index_kdj2", "3", 0, 1));
		configs.put("kline_index_kdj3", new SearchResult("kline_index_kdj3", "3", 0, 1));
		configs.put("kline_index_psy1", new SearchResult("kline_index_psy1", "12", 0, 1));
		configs.put("kline_index_psy2", new SearchResult("kline_index_psy2", "6", 0, 1));
		// 公告开关，所有品种的点阵
		configs.put("is_common_notice_switch_open", new SearchResult("is_common_notice_switch_open", "true", 0, 1));
		// 公告最新一天的时间，格式: yyyy/MM/dd
		configs.put("previous_notice_day", new SearchResult("previous_notice_day", null, 0, 1));
		// 存储指标的配置
		configs.put("key_home_notice_indexs", new SearchResult("key_home_notice_indexs", "", 0, 1));

		// 是否禁用消息推送服务。默认为false，不禁用
		configs.put("disable_message_service", new SearchResult("disable_message_service", "false", 0,
				1));

		configs.put("key_system_text_size", new SearchResult("key_system_text_size", "", 0, 1));
		configs.put("kline_index_bias1", new SearchResult("kline_index_bias1", "6", 0, 1));
		configs.put("kline_index_bias2", new SearchResult("kline_index_bias2", "12", 0, 1));
		configs.put("kline_index_bias3", new SearchResult("kline_index_bias3", "24", 0, 1));
		configs.put("kline_index_volhs1", new SearchResult("kline_index_volhs1", "5", 0, 1));
		configs.put("kline_index_volhs2", new SearchResult("kline_index_volhs2", "10", 0, 1));
		configs.put("kline_index_volhs3", new SearchResult("kline_index_volhs3", "20", 0, 1));
		configs.put("kline_index_boll1", new SearchResult("kline_index_boll1", "20", 0, 1));
		configs.put("kline_index_boll2", new SearchResult("kline_index_boll2", "2", 0, 1));
		configs.put("kline_index_dma1", new SearchResult("kline_index_dma1", "10", 0, 1));
		configs.put("kline_index_dma2", new SearchResult("kline_index_dma2", "50", 0, 1));
		configs.put("kline_index_dma3", new SearchResult("kline_index_dma3", "10", 0, 1));
		configs.put("kline_index_vr1", new SearchResult("kline_index_vr1", "26", 0, 1));
		configs.put("kline_index_dmi1", new SearchResult("kline_index_dmi1", "14", 0, 1));
		configs.put("kline_index_dmi2", new SearchResult("kline_index_dmi2", "6", 0, 1));
		configs.put("kline_index_cci1", new SearchResult("kline_index_cci1", "14", 0, 1));

		// 手机号码
		configs.put("messagecenter_bind_mobile",
				new SearchResult("messagecenter_bind_mobile", "", 0, 1));

		// 获取金额自动刷新时间，秒
		configs.put("trade_timeinterval", new SearchResult("trade_timeinterval", "60", 0, 1));

		configs.put("key_app_ad_active", new SearchResult("key_app_ad_active", null, 0, 1));
		configs.put("key_register_ad_active", new SearchResult("key_register_ad_active", null, 0, 1));
		// 行情K线图展开方式 (0是弹出，1是扩展)
		configs.put("key_kline_type", new SearchResult("key_kline_type", "0", 1, 1));

		configs.put("homeaffiche_ex_old", new SearchResult("homeaffiche_ex_old", null, 0, 1));
		// 是否与交易分离，同时是否获取上次开收市时间
		configs.put("is_slient_regist", new SearchResult("is_slient_regist", "1", 0, 1));
		configs.put("last_sacnner_time", new SearchResult("last_sacnner_time", null, 0, 1));
		// 可用资金
		configs.put("trade_available_amount", new SearchResult("trade_available_amount", null, 0,
				1));
		
		
		configs.put("user_info_web_reload", new SearchResult("user_info_web_reload", "", 0,
				1));

		configs.put("zhi_biao_selected_name", new SearchResult("zhi_biao_selected_name", "成交量", 0,
				1));
		
		configs.put("zhi_biao_hk_index_selected_name", new SearchResult("zhi_biao_hk_index_selected_name", null, 0,
				1));
		// 模式，普通(初始化时候算出来，基金，期货等)
		configs.put("trade_home_mode", new SearchResult("trade_home_mode", "0", 0, 0));

		// 上次请求新股新债的时间
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		// set(year, month, day) leaves the hour, minute, second and millisecond fields at the
		// current time. The stored count therefore depends on the time of day init runs, and in
		// GMT+8 it can be negative.
		c.set(1970, 0, 1);
		configs.put(
				"request_new_stock_macs_time",
				new SearchResult("request_new_stock_macs_time", String.valueOf(c.getTimeInMillis()), 0,
						0));

		// 默认不显示 0
		configs.put("financial_show_money", new SearchResult("financial_show_money", "0", 0, 1));

		// 行情自选，设置指数，设置显示序列以及开关
		configs.put(
				"default_indexs",
				new SearchResult(
						"default_indexs",
						"4352-1A0001-上证指数-1,4608-2A01-深证成指-1,4608-399006-创业板指-1,4352-1B0300-沪深300-1,4608-399005-中小板指-1,4352-1B0016-上证50-0,4352-1B0905-中证500-0,4352-1B0010-上证180-0,4352-1B0009-上证380-0,4608-2C01-深证综指-0,4608-399004-深证100R-0,4352-1A0002-A股指数-0,4352-1A0003-B股指数-0,4352-1B0012-国债指数-0,4352-1B0011-基金指数-0",
						0, 1));

		// 显示五档行情状态，0表示不显示，1表示显示
		configs.put("show_five_price_status",
				new SearchResult("show_five_price_status", "0", 0, 1));

		// 存放是否登录过crh标识: true:已经登录过; false:未登陆过
		configs.put("key_is_login_crh",
				new SearchResult("key_is_login_crh", "false", 0, 1));
		// 快捷ipo点击某一项以后是否显示popwindow，1表示显示，0表示隐藏，描述文案（点击选择收缩操作或以后不再提醒）
		configs.put("home_ipo_dialog_setting", new SearchResult("home_ipo_dialog_setting", "1", 0, 1));
	}

	/**
	 * 读取历史
	 * 
	 */
	public void loadHistory() {
		// Rebuilds the list from scratch, so calling it again discards adds that were not saved.
		// An empty or null value leaves the list empty, and the 20-entry cap is not applied here.
		String allStockCodes = getValue("histroy_stocks");
		recentStocks.clear();
		if (allStockCodes != null && !allStockCodes.equals("")) {
			String codes[] = allStockCodes.split(",");
			for (int i = 0, length = codes.length; i < length; i++) {
				String code = codes[i];
				recentStocks.add(code);
			}
		}
	}

	/**
	 * 从Preference中直接加载配置项
	 * 
	 */
	protected void loadPreferences() {

		// Only keys registered in configs are applied. A stored null is skipped, so that entry
		// keeps its default.
		SharedPreferences sp = context.getSharedPreferences("runtime_config", Context.MODE_PRIVATE);
		Map<String, ?> map = sp.getAll();
		for (String key : map.keySet()) {
			if (configs.containsKey(key)) {
				String value = sp.getString(key, null);
				if (value != null) {
					configs.get(key).setOverride(value);
				}
			}
		}
	}

	/**
	 * 保存preference数据
	 * 
	 */
	public void savePreferences() {

		SharedPreferences sp = context.getSharedPreferences("runtime_config", Context.MODE_PRIVATE);

		Collection<SearchResult> values = configs.values();
		Iterator<SearchResult> it = values.iterator();

		Editor editor = sp.edit();
		while (it.hasNext()) {
			SearchResult sr = it.next();

			// 保存LEVEL==1的数据项
			if (sr.getLevel() != 1) {
				continue;
			}

			// The override is written, not the display text. A null override goes through
			// putString(key, null), which SharedPreferences treats as removing the key.
			editor.putString(sr.getLabel(), sr.getOverride());
		}
		editor.commit();
	}

	/**
	 * 保存历史
	 */
	public void saveHistory() {
		StringBuffer codes = new StringBuffer();
		int size = recentStocks.size();
		for (int i = 0; i < size; i++) {
			codes.append(recentStocks.get(i)).append(",");
		}
		// Drops the trailing comma. With an empty list the buffer is empty and "" is stored.
		if (codes.length() > 1) {
			codes.deleteCharAt(codes.length() - 1);
		}

		// Goes through setValue, so the joined text is committed to the preferences at once if the
		// entry's level is 1.
		setValue("histroy_stocks", codes.toString());
	}

	public void setClientId(String clientId) {
		// These three setters write to ConfigManager2's local storage; the configs entries with
		// the same names are not touched by these calls.
		ConfigManager2.getInstance().getLocalStorage().setValue("client_id", clientId);
	}

	public void setOpenId(String openId) {
		ConfigManager2.getInstance().getLocalStorage().setValue("open_id", openId);
	}

	public void setAccessToken(String accessToken) {
		ConfigManager2.getInstance().getLocalStorage().setValue("access_token", accessToken);
	}

	/**
	 * 设置值
	 * 
	 */
	public void setValue(String key, String value) {
		if (key == null) {
			return;
		}

		// Keys not registered in configs are dropped silently; putString registers a key first.
		if (configs.containsKey(key)) {
			SearchResult sr = configs.get(key);
			sr.setOverride(value);
			// Only level-1 entries are committed to runtime_config, synchronously. Other entries
			// keep the new value in memory only.
			if (sr.getLevel() == 1) {
				Editor editor = context.getSharedPreferences("runtime_config", Context.MODE_PRIVATE).edit();
				editor.putString(key, value);
				editor.commit();
			}
		}
	}

	/**
	 * 获取用户设置的字号，默认的字号从手机配置中获取
	 * 
	 * @return 当期字号
	 */
	public float getTextSize() {
		// 如果没有更改过默认字号，则返回手机默认字号
		if ("".equals(getValue("key_system_text_size"))) {
			Resources res = context.getResources();
			// Read from the phone's current configuration, without changing the resources. The
			// value is a scaledDensity, as SettingSystemActivity's text size scale expects.
			// 返回手机的字号，系统应用默认字号，正常为1，放大版为1.28，缩小版0.85
			return res.getDisplayMetrics().scaledDensity;
		}
		// Any stored text must parse as a float, such as "1.28"; otherwise Float.parseFloat throws
		// NumberFormatException.
		String textSize = getValue("key_system_text_size");
		return Float.parseFloat(textSize);
	}

	/**
	 * 设置用户的更改后的字号
	 */
	public void setTextSize(String textSize) {
		// Storing "" makes getTextSize fall back to the system scale again.
		setValue("key_system_text_size", textSize);
	}

	/**
	 * 自选股数据
	 * 
	 */
	public String[] getMyStocks() {
		// Returns null only when the value is null. An empty string yields an array holding one
		// empty string, because "".split(",") gives [""].
		String stocks = getValue("my_stocks");
		if (stocks == null) {
			return null;
		}
		return stocks.split(",");
	}

	/**
	 * 自选股: 制作请求 CodeInfo 集合
	 * 
	 */
	public ArrayList<com.wellebex.armo.quote.CodeInfo> getMyStockInfos() {
		// Entries that CommonUtils.parseCodeInfo can't turn into a CodeInfo are skipped. The
		// common.model CodeInfo is copied into the armo.quote one by code and code type.
		String[] stocks = getMyStocks();
		Log.d("RuntimeConfig", "MyStocks==null : " + (stocks == null));
		ArrayList<com.wellebex.armo.quote.CodeInfo> codeInfos = new ArrayList<com.wellebex.armo.quote.CodeInfo>();
		for (String stock : stocks) {
			CodeInfo codeInfo = CommonUtils.parseCodeInfo(stock);
			if (codeInfo == null) {
				continue;
			}

			codeInfos.add(new com.wellebex.armo.quote.CodeInfo(codeInfo.getCode(), codeInfo.getCodeType()));
		}
		return codeInfos;
	}

	/**
	 * 是否为自选股
	 * 
	 */
	public boolean isMyStock(com.wellebex.armo.quote.CodeInfo codeInfo) {
		String myStocks = getValue("my_stocks");
		// An empty watch list means no match. The value must not be null here, since trim() is
		// called on it.
		if (myStocks.trim().length() <= 0) {
			return false;
		}

		String[] stocks = myStocks.split(",");

		// When show_all_hkcode is "0", type-8192 codes are matched by code alone, and the
		// code-type part of the entry is ignored.
		String flag = ConfigManager2.getInstance().getPreferences().getString("show_all_hkcode");
		for (String stock : stocks) {
			// 过滤格式不符的数据
			if (stock.split("-").length != 2) {
				continue;
			}
			String match = "";
			if (codeInfo != null) {
				// For example, code type 4352 and code 1A0001 give "4352-1A0001", which must equal
				// the whole entry in the normal case.
				match = codeInfo.getCodeType() + "-" + codeInfo.getCode();
			}

			if (CommonUtils.isType8192(codeInfo.getCodeType())
					&& "0".equals(flag)) {
				if (codeInfo.getCode().equals(stock.split("-")[1])) {
					return true;
				}
			} else {
				if (stock.equals(match)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 自选股：添加
	 * 
	 */
	public boolean addMyStock(com.wellebex.armo.quote.CodeInfo codeInfo) {
		if (codeInfo == null) {
			return false;
		}

		// 排重
		removeMyStock(codeInfo);
		
		// Removing first means that re-adding an existing stock moves it to the front instead of
		// listing it twice.
		String stocks = getValue("my_stocks");

		LogUtils2.log("add", "before--" + stocks);
		// New stocks are prepended, so the list is newest first. Adding 4352-1A0001 to "4608-2A01"
		// gives "4352-1A0001,4608-2A01". A value of length 0 or 1 is replaced outright.
		if (stocks.length() > 1) {
			// 去掉开头多余的逗号
			while (stocks.startsWith(",")) {
				stocks = stocks.substring(1);
			}
			stocks = codeInfo.getCodeType() + "-" + codeInfo.getCode() + "," + stocks;
		} else {
			stocks = codeInfo.getCodeType() + "-" + codeInfo.getCode();
		}
		
		LogUtils2.log("add", "after--" + stocks);

		setValue("my_stocks", stocks);
		// mystock_change_jug is set to "true" on every successful add and remove.
		setValue("mystock_change_jug", "true");
		return true;
	}

	/**
	 * 自选股：删除
	 * 
	 */
	public boolean removeMyStock(com.wellebex.armo.quote.CodeInfo codeInfo) {

		// 防错：判断是否存在
		if (!isMyStock(codeInfo)) {
			// Returns false without writing anything when isMyStock finds no match, so
			// mystock_change_jug is left alone.
			return false;
		}

		String stocks = getValue("my_stocks");
		String[] array = stocks.split(",");
		
		String match = "";
		if (codeInfo != null) {
			match = codeInfo.getCodeType() + "-" + codeInfo.getCode();
		}
		
		String flag = ConfigManager2.getInstance().getPreferences().getString("show_all_hkcode");
		boolean isJug = false;
		// The matching rule mirrors isMyStock. For type-8192 codes with show_all_hkcode "0", every
		// entry with the same code is dropped, whatever its type.
		if (CommonUtils.isType8192(codeInfo.getCodeType())
				&& "0".equals(flag)) {
			isJug = true;
		}
		StringBuilder sb = new StringBuilder();
		if (array.length > 0) {
			for (String item : array) {
				if (isJug) {
					if (!item.split("-")[1].equals(codeInfo.getCode())) {
						sb.append(item).append(",");
					}
				} else {
					if (!item.equals(match)) {
						sb.append(item).append(",");
					}
				}
			}
			// Strips the trailing comma. When every entry was removed, the builder is empty and ""
			// is stored.
			if (sb.toString().contains(",")) {
				sb = new StringBuilder(sb.substring(0, sb.length() - 1));
			}
		}

		setValue("my_stocks", sb.toString());
		setValue("mystock_change_jug", "true");

		return true;
	}

	/**
	 * 获取 imsi
	 */
	public String getPhoneImsi() {
		return getValue("phone_imsi");
	}

	// ----- key/value access by other names -----

	/** The value of the key, "" when unset. */
	public String getString(String key) {
		String v = getValue(key);
		return v == null ? "" : v;
	}

	/** Stores a value; a key not registered by the defaults is registered and kept in the preferences. */
	public void putString(String key, String value) {
		if (key == null) {
			return;
		}
		if (!configs.containsKey(key)) {
			// Registering first lets setValue, which ignores unknown keys, store the value. The
			// new entry's default is "".
			configs.put(key, new SearchResult(key, "", 0, 1));
		}
		setValue(key, value);
	}

	/** The user centre login: a client_id is stored. */
	public boolean isLoggedIn() {
		// A blank or missing client_id means not logged in. This reads the configs map, not
		// ConfigManager2's local storage.
		return !CommonUtils.isBlank(getValue("client_id"));
	}

	public String getMobile() { return getString("user_telephone"); }
	public String getCustomerNo() { return getString("client_id"); }
	public String getDiskSerialId() { return getString("phone_imei"); }

	/** The terminal information sent as op_station: MAC, internal IP and IMEI of the device. */
	public String getOpStation() {
		// Produces "MA:<mac>;IIP:<ip>;IMEI:<imei>", with "" in place of an unset ip or IMEI.
		return "MA:" + CommonUtils.getMacAddress() + ";IIP:" + getString("ip") + ";IMEI:" + getDiskSerialId();
	}

	public String getUserId() { return getString("client_id"); }
	/** The placeholder of user_telephone before the user gives a number: it has no default, so the unset value "". */
	public String getDefaultPhone() { return ""; }

	/** Trade home mode 1 (trade config version 2.0): account pages open through the trade login, then 1-21-1. */
	public boolean isNewTradeEntry() { return "1".equals(getString("trade_home_mode")); }
	/**
	 * trade_home_mode defaults to "0", so these return false until it is set to "1".
	 */
	public boolean isRedirectEnabled() { return isNewTradeEntry(); }
	public boolean needUnifiedLogin() { return isNewTradeEntry(); }
	/** The user login comes first (1-875 or 1-3 by user_active_mode, as isUserActive reads it) while the user is not activated. */
	public boolean shouldShowLoginGuide() { return isUserActive(); }

	/** The setting hide_mobile_number: the stored mobile number is not handed to web pages. */
	public boolean isMobileHidden() { return ConfigManager2.getInstance().getPreferences().getBoolean("hide_mobile_number"); }

	/**
	 * The ID comes from DeviceIdentifier and does not depend on the phone_imei setting.
	 */
	public String getDeviceUuid() { return com.wellebex.common.utils.system.DeviceIdentifier.getInstance(context).getDeviceId(); }

	/** The app's data cache (screen size and the like). */
	public CloudManager getStore() { return ConfigManager2.getInstance().getCloudManager(); }
	/**
	 * Goes through putString, so activity_start_count is registered on first use and stored as
	 * decimal text.
	 */
	public void setActivityStartCount(int count) { putString("activity_start_count", String.valueOf(count)); }
	/**
	 * Uses the same test as isLoggedIn: a non-blank client_id in configs.
	 */
	public boolean isDirectOpen() { return isLoggedIn(); }

}
