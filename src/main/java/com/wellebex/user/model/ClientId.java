/*
 * Holds client id, access token and login time as public strings, kept through code shrinking by
 * @Keep.
 */
package com.wellebex.user.model;

import android.support.annotation.Keep;

/**
 * 客户号信息
 */
@Keep
public final class ClientId {

	/**
	 * 客户号
	 */
	@Keep
	public String client_id;

	/**
	 * 客户号的登录信息
	 */
	@Keep
	public String access_token;

	@Keep
	public String login_time;
}
