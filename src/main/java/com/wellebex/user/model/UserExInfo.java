/*
 * Flat holder of a client's contact and profile fields as public strings, each marked @Keep so the
 * names survive shrinking.
 */
package com.wellebex.user.model;

import android.support.annotation.Keep;

/**
 * 用户扩展信息, 包括邮箱，电话，地址等
 */
@Keep
public final class UserExInfo {

	@Keep
	public String client_id;

	@Keep
	public String address;

	@Keep
	public String email;

	@Keep
	public String home_tel;

	@Keep
	public String office_tel;

	@Keep
	public String mobile_tel;

	@Keep
    public String degree_code;

	@Keep
	public String profession_code;
	
	@Keep
	public String city_no;

}
