/*
 * Base for page components that trade pages create by reflection; each keeps its hosting page and
 * exposes it as the page, as the Context and as the Handler source.
 */
package com.wellebex.winner.trade.tradepage;

import android.content.Context;
import android.os.Handler;
import android.view.View;

/**
 * 页面处理组件基类，用于创建组合模式页面处理类
 * 
 */
public abstract class BaseTradeComponent {

	private AbstractTradePage page;

	/**
	 * 构造函数
	 */
	protected BaseTradeComponent(AbstractTradePage page) {
		// The pages build components with getConstructor, which finds only public constructors, so
		// subclasses must declare a public constructor taking AbstractTradePage.
		this.page = page;
	}

	/**
	 * 获取页面类
	 * 
	 * @return 页面类
	 */
	protected AbstractTradePage getPage() {
		return page;
	}

	/**
	 * 获取上下文环境
	 * 
	 * @return 上下文
	 */
	protected Context getContext() {
		return page;
	}

	/**
	 * 获取Handler
	 * 
	 * @return Handler
	 */
	protected Handler getHandler() {
		return page.getHandler();
	}

	/**
	 * 用于创建下单页面组件
	 */
	public View onCreateEntrustViews() {
		return null;
	}

}
