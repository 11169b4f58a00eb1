/*
 * Runs one-time setup of the plugin framework for an Application. It also registers a delegate
 * through which the plugin asks the app to start login or reports extra actions.
 */
package com.wellebex.jalvirex;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.ActivityNavigator;
import com.jalvirex.mobile.account.base.TKAbstractOpenDelegate;
import com.jalvirex.mobile.account.base.TKOpenPluginManager;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class JalvirexBootstrap {

	private static AtomicInteger initCount = new AtomicInteger();

	public static void init(Application application) {
		// The counter lets only the first call initialize. Later calls see a value of 1 or more
		// and return without re-registering the delegate.
		if (initCount.get() < 1) {
			initCount.incrementAndGet();
			//初始化方法
			ThinkiveInitializer.getInstance().initialze(application);

			// 此处设置委托回调
			TKOpenPluginManager.setDelegate(new TKAbstractOpenDelegate() {
				@Override
				public void onStartLogin(Context context, JSONObject data) {
					// A login request is acted on only when the local user is active; otherwise
					// the callback does nothing.
					if (ConfigManager2.getInstance().getLocalStorage().isUserActive()) {
						if (ConfigManager2.getInstance().getPreferences().getInt("user_active_mode") == 1) {
							ActivityNavigator.startPageWithIntent(context, "", null);
						} else {
							ActivityNavigator.startPageWithIntent(context, "", null);
						}
					}

				}

				@Override
				protected void onExtAction(Context context, String action, JSONObject data) {
					// Extra actions are only logged, as the action name joined to the JSON data.
					Log.e("jalvirex", "" + action + "--" + data);
				}
			});
		}
	}
}
