/*
 * Connects the app's session state to TKOpenPluginManager. Login and logout events are pushed to
 * the plugin manager, and each page method looks up a URL in the server config by key and starts
 * the plugin on it. Session-bound pages first call changeSession, which either confirms a usable
 * ClientSession or navigates away and returns false. Only on true do they read the session again
 * and pass login_id, mobilecode and pwd_value. The other pages skip the session check, trim the
 * configured URL and start it with no parameters when it is not blank.
 */
package com.wellebex.jalvirex;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.jalvirex.mobile.account.base.TKOpenPluginManager;

import java.util.HashMap;
import java.util.Map;

@Keep
public class JalvirexAction implements IJalvirexAction{

	@Override
	public void notifyLogout() {

		TKOpenPluginManager.logout();
	}

	@Override
	public void notifyLoginSuccess() {

		// A non-special session is written back to the session manager unchanged. A special one is
		// left alone here and has its credentials handed to the plugin below instead.
		ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		if (session != null && !session.isSpecialAccount()) {
			ConfigManager2.getInstance().getSessionManager().setCurrentSession(session);
		}

		// The session is re-read after the write-back so the branch below sees what the manager
		// now holds. With no session, neither branch runs and the plugin gets no login info.
		session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		if (session != null && session.isSpecialAccount()) {
			Map<String, String> loginInfo = new HashMap<String, String>();
			loginInfo.put("login_id", session.getFundAccount());
			loginInfo.put("mobilecode", ConfigManager2.getInstance().getLocalStorage().getMobile());
			loginInfo.put("pwd_value", session.getPassword());
			TKOpenPluginManager.setupLoginInfo(loginInfo);
		}
	}

	/**
	 * 启动 open SDK
	 */
	@Override
	public void startOpenSdk(Context context) {

		// There is no session check here: the plugin starts on the jalvirex_open URL with an empty
		// parameter map.
		HashMap<String, String> params = new HashMap<String, String>();
		TKOpenPluginManager.start(context, ConfigManager2.getInstance().getServerConfig().getUrl("jalvirex_open"), params);
	}

	/**
	 * 掌上营业厅
	 */
	@Override
	public void startPalmHall(Context context) {

		// On true, changeSession has just seen a non-null current session, which is re-read here
		// to fill login_id, mobilecode and pwd_value. On false it has already navigated, so
		// nothing starts.
		if (changeSession(context)) {
			ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();

			HashMap<String, String> params = new HashMap<String, String>();
			String target = ConfigManager2.getInstance().getServerConfig().getUrl("jalvirex_palm_hall");
			params.put("login_id", session.getFundAccount());
			params.put("mobilecode", ConfigManager2.getInstance().getLocalStorage().getMobile());
			params.put("pwd_value", session.getPassword());
			TKOpenPluginManager.start(context, target, params);
		}
	}

	/**
	 * 确保有可用的会话，否则跳转到登录页面
	 */
	public boolean changeSession(Context context){

		// Every navigation in this method reuses this intent, so tradeType 1 is always attached.
		// next_activity_id is added only on the active-user path.
		Intent intent=new Intent();
		intent.putExtra("tradeType", 1);

		// This check comes first: an active user is always sent away with next_activity_id set,
		// and the method returns false whatever session exists.
		if (ConfigManager2.getInstance().getLocalStorage().isUserActive()) {
			intent.putExtra("next_activity_id", "1-21-1");

			if (ConfigManager2.getInstance().getPreferences().getInt("user_active_mode") == 1) {
				ActivityNavigator.startPageWithIntent(context, "", intent);
			} else {
				ActivityNavigator.startPageWithIntent(context, "", intent);
			}
			return false;
		}

		ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();

		// With no session at all, the method navigates and returns false, so callers build no
		// parameters.
		if (session == null) {
			ActivityNavigator.startPageWithIntent(context, "", intent);
			return false;
		}

		// Special accounts pass straight through without being written back to the manager.
		if (session.isSpecialAccount()) {
			return true;
		}

		// Example: the user is not active and a session is present but not special. The session is
		// re-read, set back as current, and the method returns true, so the caller goes on to
		// start the plugin.
		session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		if (session != null) {
			ConfigManager2.getInstance().getSessionManager().setCurrentSession(session);
			return true;
		}
		ActivityNavigator.startPageWithIntent(context, "", intent);

		return false;
	}

	/**
	 * 用户中心
	 */
	@Override
	public void openUserCenter(Context context) {

		// Same session-checked launch as startPalmHall, on the jalvirex_user_center URL.
		if (changeSession(context)) {
			ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();

			HashMap<String, String> params = new HashMap<String, String>();
			String target = ConfigManager2.getInstance().getServerConfig().getUrl("jalvirex_user_center");
			params.put("login_id", session.getFundAccount());
			params.put("mobilecode", ConfigManager2.getInstance().getLocalStorage().getMobile());
			params.put("pwd_value", session.getPassword());
			TKOpenPluginManager.start(context, target, params);
		}
	}

	@Override
	public void updateIndex(Context context) {

		// Same session-checked launch, on the jalvirex_update_index URL.
		if (changeSession(context)) {
			ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();

			HashMap<String, String> params = new HashMap<String, String>();
			String target = ConfigManager2.getInstance().getServerConfig().getUrl("jalvirex_update_index");
			params.put("login_id", session.getFundAccount());
			params.put("mobilecode", ConfigManager2.getInstance().getLocalStorage().getMobile());
			params.put("pwd_value", session.getPassword());
			TKOpenPluginManager.start(context, target, params);
		}
	}

	@Override
	public void contractIndex(Context context) {

		if (changeSession(context)) {
			ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();

			HashMap<String, String> params = new HashMap<String, String>();
			String target = ConfigManager2.getInstance().getServerConfig().getUrl("jalvirex_contract_index");
			params.put("login_id", session.getFundAccount());
			params.put("mobilecode", ConfigManager2.getInstance().getLocalStorage().getMobile());
			params.put("pwd_value", session.getPassword());
			TKOpenPluginManager.start(context, target, params);
		}
	}

	/**
	 * 基金开户风险认证信息
	 */
	@Override
	public void fundOpenRiskInfo(Context context) {

		if (changeSession(context)) {
			ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();

			HashMap<String, String> params = new HashMap<String, String>();
			String target = ConfigManager2.getInstance().getServerConfig().getUrl("jalvirex_fund_open_risk_info");
			params.put("login_id", session.getFundAccount());
			params.put("mobilecode", ConfigManager2.getInstance().getLocalStorage().getMobile());
			params.put("pwd_value", session.getPassword());
			TKOpenPluginManager.start(context, target, params);
		}
	}

	/**
	 * 忘记密码
	 */
	@Override
	public void forwardForgetPassword(Context context) {

		// trim() is applied before the blank check, so a whitespace-only URL counts as not
		// configured and nothing starts. getUrl must return non-null here, or trim() throws. The
		// plugin gets null parameters and no session check is made.
		String target = ConfigManager2.getInstance().getServerConfig().getUrl("jalvirex_reset_password").trim();
		if (!CommonUtils.isBlank(target))
			TKOpenPluginManager.start(context, target, null);
	}

	/**
	 * 科创板
	 */
	@Override
	public void openKcb(Context context) {

		// Same blank-URL guard as forwardForgetPassword, for the jalvirex_open_kcb key.
		String target = ConfigManager2.getInstance().getServerConfig().getUrl("jalvirex_open_kcb").trim();
		if (!CommonUtils.isBlank(target))
			TKOpenPluginManager.start(context, target, null);
	}

	/**
	 * 风险揭示书
	 */
	@Override
	public void openRiskWarning(Context context) {

		String target = ConfigManager2.getInstance().getServerConfig().getUrl("jalvirex_risk_warning").trim();
		if (!CommonUtils.isBlank(target))
			TKOpenPluginManager.start(context, target, null);
	}

	/**
	 * 精选个股
	 */
	@Override
	public void openFinishingStock(Context context) {

		// Same blank-URL guard, for the jalvirex_finishing_stock key.
		String target = ConfigManager2.getInstance().getServerConfig().getUrl("jalvirex_finishing_stock").trim();
		if (!CommonUtils.isBlank(target))
			TKOpenPluginManager.start(context, target, null);
	}
}
