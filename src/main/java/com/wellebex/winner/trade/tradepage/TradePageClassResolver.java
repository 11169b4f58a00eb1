/*
 * Loads a trade component class by its full name, yielding null when the name is empty or loading
 * fails.
 */
package com.wellebex.winner.trade.tradepage;

import android.text.TextUtils;

/**
 * 交易模块页面Class对象解析器
 */
public class TradePageClassResolver {

	/**
	 * 根据类全名加载对应的页面基类对象
	 * @param name 类全名
	 * @return 对应的页面基类对象，如果找不到，则返回null
	 */
	@SuppressWarnings("unchecked")
	public static Class<? extends BaseTradeComponent> loadPageClass(String name) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		
		try {
			Class<?> forName = Class.forName(name);
			// The cast is unchecked, so callers test the class against their own interface.
			return (Class<? extends BaseTradeComponent>) forName;
		} catch (Exception e) {
		}
		
		return null;
	}
}
