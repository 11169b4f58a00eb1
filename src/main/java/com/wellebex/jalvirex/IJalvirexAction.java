/*
 * Contract for opening plugin pages and passing login and logout events to the plugin.
 * JalvirexAction implements it, and JalvirexActionManager forwards each call to that instance.
 */
package com.wellebex.jalvirex;

import android.content.Context;

public interface IJalvirexAction {

	void notifyLogout();
	void notifyLoginSuccess();
	void startOpenSdk(Context context);
	void startPalmHall(Context context);
	void openUserCenter(Context context);
	void updateIndex(Context context);
	void contractIndex(Context context);
	void fundOpenRiskInfo(Context context);
	void forwardForgetPassword(Context context);
	void openKcb(Context context);
	void openRiskWarning(Context context);
	void openFinishingStock(Context context);
}
