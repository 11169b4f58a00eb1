/*
 * Contract for the network steps the splash screen runs before it moves on.
 */
package com.wellebex.winner.splash.business;

public interface ISplashBusiness {
	/**
	 * 初始化行情SDK
	 */
	void initQuote();

	/**
	 * 启动程序项更新
	 */
	void requestParamUpdate();


	/**
	 * 客户凭证校验
	 */
	void checkClientCert();

	// 查询pbox账户类型
	void requestPboxAccountType();
}
