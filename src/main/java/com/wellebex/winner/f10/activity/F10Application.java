/*
 * Keeps one lazily built instance whose base context comes from ConfigManager2; getXmlString reads
 * through that static instance, so getInstance must run first.
 */
package com.wellebex.winner.f10.activity;

import android.app.Application;

import com.wellebex.common.config.ConfigManager2;

public class F10Application extends Application {

	private static F10Application instance;

	public static F10Application getInstance() {
		if (instance == null) {
			instance = new F10Application();
			instance.attachBaseContext(ConfigManager2.getInstance().getContext());
		}
		return instance;
	}

	public String getXmlString(int id) {
		return instance.getApplicationContext().getResources().getString(id);
	}
}
