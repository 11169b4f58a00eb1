/*
 * Reads and writes chart display settings as delimited strings: average lines, trade-quote
 * switches, indicator switches and default indexes in local storage, and the adjustment and rise
 * types through the cloud manager. Each list is stored as comma-separated entries whose fields are
 * split on '|', or on '-' for default indexes. Every save rebuilds the whole string and strips the
 * final comma. Getters parse the stored string on each call; an entry with too few fields or a
 * non-numeric period makes them throw.
 */
package com.wellebex.common.utils.business;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map.Entry;

/**
 * 行情设置信息
 *
 */
public class QuoteSettings 
{
	
	/**
	 * 均价线对象
	 *
	 */
	public class AverageLine
	{
		/**
		 * 日期周期
		 */
		public int period;
		
		/**
		 * 自定义名称
		 */
		public String name;
		
		/**
		 * 是否显示
		 */
		public boolean visible;
	}

	/**
	 * Shared instance returned by getInstance; the class holds no state of its own, so separate
	 * instances behave the same.
	 */
	private static QuoteSettings instance = new QuoteSettings();
	
	public QuoteSettings()
	{
		
	}
	
	public static QuoteSettings getInstance()
	{
		return instance;
	}
	
	/**
	 * 获取所有日期周期均线
	 */
	public LinkedHashMap<String, AverageLine> getAverageLines() {
		
		// Entries keep their stored order; a repeated name overwrites the earlier value but keeps
		// its first position. For example, "MA5|5|1,MA10|10|0" gives MA5 (period 5, visible), then
		// MA10 (period 10, hidden).
		LinkedHashMap<String, AverageLine> list = new LinkedHashMap<String, AverageLine>();
    	String str = ConfigManager2.getInstance().getLocalStorage().getString("key_fenshi_average_line");
    	if(!CommonUtils.isBlank(str)) {
    		String[] tmp = str.split(",");
    		for(int i = 0; i < tmp.length; i ++) {
    			AverageLine al = new AverageLine();
        		al.name = tmp[i].split("\\|")[0];
        		al.period = Integer.valueOf(tmp[i].split("\\|")[1]);
        		// Visible only when the third field is exactly "1".
        		al.visible = (tmp[i].split("\\|")[2].equals("1")) ? true : false;
        		list.put(al.name, al);
    		}
    	}
		return list;
	}
	
	/**
	 * 获取显示的日期周期均线
	 */
	public int[] getVisiblePeriods() {
		
		String str = ConfigManager2.getInstance().getLocalStorage().getString("key_fenshi_average_line");
		ArrayList<Integer> list = new ArrayList<Integer>();
    	if(!CommonUtils.isBlank(str)) {
    		String[] tmp = str.split(",");
    		for(int i = 0; i < tmp.length; i ++) {
        		if(tmp[i].split("\\|")[2].equals("1")) {
        			list.add(Integer.valueOf(tmp[i].split("\\|")[1]));
        		}
    		}
    	}
    	// Empty or blank storage gives a zero-length array, never null.
    	int[] ret = new int[list.size()];
    	if(list.size() > 0) {
    		for(int i = 0; i < list.size(); i ++) {
    			ret[i] = list.get(i);
    		}
    	}
		return ret;
	}
	
	/**
	 * 保存日期周期均线设置
	 */
	public void saveAverageLines(LinkedHashMap<String, AverageLine> map) {
		
		StringBuilder sb = new StringBuilder("");
		Iterator<Entry<String, AverageLine>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, AverageLine> entry = it.next();
			AverageLine item = entry.getValue();
			sb.append(item.name + "|" + item.period + "|" + (item.visible ? "1" : "0") + ",");
		}
		String froItems = sb.toString();
		// The final comma is stripped only when something was appended; an empty map stores an
		// empty string.
		if(froItems.contains(",")) {
			froItems = froItems.substring(0, froItems.length() - 1);
		}
		ConfigManager2.getInstance().getLocalStorage().putString("key_fenshi_average_line", froItems);
	}

	/**
	 * 获取交易行情开关设置
	 */
	public HashMap<String, Boolean> getTradeQuoteSwitches() {
		
		HashMap<String, Boolean> map = new HashMap<String, Boolean>();
    	String str = ConfigManager2.getInstance().getLocalStorage().getString("key_quote_trade");
    	if(!CommonUtils.isBlank(str)) {
    		String[] tmp = str.split(",");
    		for(int i = 0; i < tmp.length; i ++) {
        		// A second field of "1" means on; any other value means off.
        		map.put(tmp[i].split("\\|")[0], tmp[i].split("\\|")[1].equals("1") ? true : false);
    		}
    	}
		return map;
	}
	
	/**
     * 保存交易行情开关设置
     */
    public void saveTradeQuoteSwitches(HashMap<String, Boolean> map) {
		
		StringBuilder sb = new StringBuilder("");
		Iterator<Entry<String, Boolean>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, Boolean> entry = it.next();
			sb.append(entry.getKey() + "|" + (entry.getValue() ? "1" : "0") + ",");
		}
		String froItems = sb.toString();
		if(froItems.contains(",")) {
			froItems = froItems.substring(0, froItems.length() - 1);
		}
		ConfigManager2.getInstance().getLocalStorage().putString("key_quote_trade", froItems);
	}
    
    /**
	 * 获取指标设置情况
	 */
	public HashMap<String, Boolean> getZhibiaoSwitches() {
		
		HashMap<String, Boolean> map = new HashMap<String, Boolean>();
    	String str = ConfigManager2.getInstance().getLocalStorage().getString("key_quote_zhibiao");
    	if(!CommonUtils.isBlank(str)) {
    		String[] tmp = str.split(",");
    		for(int i = 0; i < tmp.length; i ++) {
    			// Unless the is_show_magic_wave preference is true, the entry named "神奇电波" is
    			// skipped. getVisibleZhibiao and getAllZhibiao apply the same filter.
    			if(!ConfigManager2.getInstance().getPreferences().getBoolean("is_show_magic_wave")) {
    				if("神奇电波".equals(tmp[i].split("\\|")[0])) {continue;}
    			}
        		map.put(tmp[i].split("\\|")[0], tmp[i].split("\\|")[1].equals("1") ? true : false);
    		}
    	}
		return map;
	}
	
	/**
	 * 获取可见指标
	 */
	public ArrayList<String> getVisibleZhibiao() {
		
		ArrayList<String> list = new ArrayList<String>();
    	String str = ConfigManager2.getInstance().getLocalStorage().getString("key_quote_zhibiao");
    	if(!CommonUtils.isBlank(str)) {
    		String[] tmp = str.split(",");
    		for(int i = 0; i < tmp.length; i ++) {
    			if(!ConfigManager2.getInstance().getPreferences().getBoolean("is_show_magic_wave")) {
    				if("神奇电波".equals(tmp[i].split("\\|")[0])) {continue;}
    			}
    			if(tmp[i].split("\\|")[1].equals("1")) {
        			list.add(tmp[i].split("\\|")[0]);
    			}
    		}
    	}
		return list;
	}
	
	/**
	 * 获取所有指标
	 */
	public ArrayList<String> getAllZhibiao() {
		
		ArrayList<String> list = new ArrayList<String>();
    	String str = ConfigManager2.getInstance().getLocalStorage().getString("key_quote_zhibiao");
    	if(!CommonUtils.isBlank(str)) {
    		String[] tmp = str.split(",");
    		for(int i = 0; i < tmp.length; i ++) {
    			if(!ConfigManager2.getInstance().getPreferences().getBoolean("is_show_magic_wave")) {
    				if("神奇电波".equals(tmp[i].split("\\|")[0])) {continue;}
    			}
        		list.add(tmp[i].split("\\|")[0]);
    		}
    	}
		return list;
	}
	
	/**
	 * 保存指标设置
	 */
	public void saveZhibiao(ArrayList<String> zhibiaoKeys, HashMap<String, Boolean> zhibiaoVal) {
		
		StringBuilder sb = new StringBuilder("");
		if(zhibiaoKeys != null && zhibiaoKeys.size() > 0) {
			for(int i = 0; i < zhibiaoKeys.size(); i ++) {
				// Entries follow the order of zhibiaoKeys. Every key must have a value in
				// zhibiaoVal, because a missing one unboxes null and throws NullPointerException.
				sb.append(zhibiaoKeys.get(i) + "|" + (zhibiaoVal.get(zhibiaoKeys.get(i)) ? "1" : "0") + ",");
			}
		}
		String froItems = sb.toString();
		if(froItems.contains(",")) {
			froItems = froItems.substring(0, froItems.length() - 1);
		}
		ConfigManager2.getInstance().getLocalStorage().putString("key_quote_zhibiao", froItems);
	}
	
	/**
     * 集合竞价显示模式
     */
    public String getCallAuctionMode(){
    	return ConfigManager2.getInstance().getLocalStorage().getString("key_fenshi_call_auction");
    }
    
    /**
     * 保存集合竞价模式
     */
    public void saveCallAuctionMode(String mode){
    	ConfigManager2.getInstance().getLocalStorage().putString("key_fenshi_call_auction", mode);
    }
    
    /**
     * 复权类型
     */
    public String getFuquanType() {
    	// Defaults to "1" when nothing is stored.
    	return ConfigManager2.getInstance().getCloudManager().getString2("kline_fuquan_type", "1");
    }
    
	/**
	 * 保存复权类型
	 */
	public void saveFuquanType(String fuquanType)
	{
		ConfigManager2.getInstance().getCloudManager().put("kline_fuquan_type", fuquanType);
	}
	
    /**
     * 获取涨跌显示类型
     */
    public int getRiseType()
    {
    	// Defaults to 0; a stored non-numeric value makes Integer.valueOf throw
    	// NumberFormatException.
    	return Integer.valueOf(ConfigManager2.getInstance().getCloudManager().getString2("kline_rise_type", "0"));
    }
    
	/**
	 * 保存涨跌显示类型
	 */
	public void saveRiseType(int type)
	{
		ConfigManager2.getInstance().getCloudManager().put("kline_rise_type", type);
	}
	
	/**
	 * 获取默认指标名称列表
	 */
	public ArrayList<String> getDefaultIndexNames() {
		
		ArrayList<String> list = new ArrayList<String>();
		String str = ConfigManager2.getInstance().getLocalStorage().getString("default_indexs");
		if(!CommonUtils.isBlank(str)) {
			String[] tmp = str.split(",");
			for(int i = 0; i < tmp.length; i ++) {
				// Entries are dash-separated, with the name in the third field and the switch in
				// the fourth.
				list.add(tmp[i].split("-")[2]);
			}
		}
		return list;
	}
	
	/**
	 * 保存默认指标设置
	 */
	public void saveDefaultIndexes(ArrayList<String> defaultIndexs, HashMap<String, Boolean> defaultIndexsVal) {
		
		String str = ConfigManager2.getInstance().getLocalStorage().getString("default_indexs");
		StringBuilder sb = new StringBuilder("");
		// Rewrites only entries already stored whose name is in defaultIndexs, in that list's
		// order, keeping their first two fields and replacing the switch. Stored entries missing
		// from the list are dropped, and an empty list or blank storage writes an empty string.
		// For example, stored "a-b-KDJ-1" with [KDJ] and false gives "a-b-KDJ-0".
		if(defaultIndexs != null && defaultIndexs.size() > 0 && !CommonUtils.isBlank(str)) {
			String[] tmp = str.split(",");
			for(int i = 0; i < defaultIndexs.size(); i ++) {
				for(int j = 0; j < tmp.length; j ++) {
					if(defaultIndexs.get(i).equals(tmp[j].split("-")[2])) {
						sb.append(tmp[j].split("-")[0] + "-" + tmp[j].split("-")[1] + "-" + tmp[j].split("-")[2] + "-" + (defaultIndexsVal.get(defaultIndexs.get(i)) ? "1" : "0") + ",");
					}
				}
			}
		}
		String froItems = sb.toString();
		if(froItems.contains(",")) {
			froItems = froItems.substring(0, froItems.length() - 1);
		}
		ConfigManager2.getInstance().getLocalStorage().putString("default_indexs", froItems);
	}
	
	/**
	 * 获取默认指标开关状态
	 */
	public HashMap<String, Boolean> getDefaultIndexSwitches() {

		HashMap<String, Boolean> map = new HashMap<String, Boolean>();
		String str = ConfigManager2.getInstance().getLocalStorage().getString("default_indexs");
		if(!CommonUtils.isBlank(str)) {
			String[] tmp = str.split(",");
			for(int i = 0; i < tmp.length; i ++) {
				// A fourth field of "1" means on; any other value means off.
				map.put(tmp[i].split("-")[2], tmp[i].split("-")[3].equals("1") ? true : false);
			}
		}
		return map;
	}
}
