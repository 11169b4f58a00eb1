package com.wellebex.winner.f10.activity;

import android.app.Application;

public class F10Application extends Application {

	private static F10Application instance;

	public static F10Application getInstance() {
		if (instance == null) {
			instance = new F10Application();
		}
		return instance;
	}

	public String getXmlString(int id) {
		return instance.getApplicationContext().getResources().getString(id);
	}
}
