/*
 * Turns string function ids such as "1-21-4" into screen launches for the trade module.
 * openTradeActivity compares the current session with what the id needs. It then switches session
 * through switchTradeType, sends the user to a login page with the target in "next_activity_id",
 * or hands on to openActivity, which ends in startActivityById. That method rewrites ids, adds
 * extras and starts the page through ActivityNavigator. Some routes wait for a network reply or a
 * callback and route again afterwards. The current session in ConfigManager2's session manager is
 * read and changed throughout, and a static BizDataPacket slot carries data to the opened screen.
 */
package com.wellebex.winner.trade.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.WinnerMessageCodes;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.xsd.TouGuActionHolder;
import com.wellebex.winner.trade.biz.query.HsTradeGeneralQueryActivity;
import com.wellebex.winner.trade.inter.CashRegisterChecker;
import com.wellebex.winner.trade.inter.ITCallBack;

import java.util.Arrays;
import java.util.List;

public class ActivityRouter {
	/**
	 * Single shared slot for the packet a caller hands to the next screen; it is null until set,
	 * and each openActivityWithSender or setSender call replaces the previous packet.
	 */
	private static BizDataPacket currentSender;

	/**
	 * Routes without the parameter check, so a non-query page can still be started for a result
	 * through the "callbackCode" extra.
	 */
	public static void openActivity(Context context, String activityId, Intent extraInfo) {
		startActivityById(context, activityId, extraInfo, false);
	}

	/**
	 * Routes with the parameter check: non-query pages go through startPageWithRequest with
	 * request code 1, and any "callbackCode" extra is not used.
	 */
	public static void openActivityChecked(Context context, String activityId, Intent extraInfo) {
		startActivityById(context, activityId, extraInfo, true);
	}

	/**
	 * 根据业务代码进行跳转
	 */
	private static void startActivityById(final Context context, String id, Intent intent, final boolean shouldCheckParam) {
		// With no current server address nothing is opened and the caller gets no signal.
		if (NetworkClient.getCurrentNetAddr() == null) {
			return;
		}

		// 尚未查询过时，先查询现金账户的开通状态再跳转
		if (!CommonUtils.isConfigValueEmptyG() && "1-21-17-7".equals(id) && !intent.getBooleanExtra("Query", false)) {
			// checkCashRegistration sets "Query" to true before its request, so when the reply
			// routes "1-21-17-7" again this branch is skipped rather than sending another query.
			checkCashRegistration(intent, context);
			return;
		}

		if (!CommonUtils.isBlank(id)) {
			// Symbolic "WinnerMessage_" ids are replaced by the real id for the current session's
			// account type, which needs a current session.
			if (id.startsWith("WinnerMessage_")) {
				id =
						WinnerMessageCodes.getWinnerMessageCode(ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType(), id);
			}
		}

		// 个股对账单
		if (id.equals("1-21-4-16-2")) {
			if (intent == null) {
				intent = new Intent();
			}
			String clientId = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getClientId();
			// The plain text is "<client id>:<current time in ms>:TP_ANDROID". It is encrypted and
			// appended to the configured "stock_bill_url", and the page always opens as "1-825",
			// not under the requested id.
			String tmp = clientId + ":" + Long.toString(System.currentTimeMillis()) + ":TP_ANDROID";
			String encryStr = null;
			try {
				encryStr = CommonUtils.encryptParam(tmp, "CHANGE_ME_KEY_16");
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent.putExtra("url", ConfigManager2.getInstance().getServerConfig().getUrl("stock_bill_url") + encryStr);
			ActivityNavigator.startPageWithIntent(context, "1-825", intent);
			return;
		}

		// -1 means the id is not one of the query tabs below.
		int tabPos = -1;
		if (intent == null) {
			intent = new Intent();
		}
		// 查询的标签页
		if (id.equals("1-21-4-1") || id.equals("1-21-9-1-1")) {
			tabPos = 0;
		} else if (id.equals("1-21-4-2") || id.equals("1-21-9-1-2")) {
			tabPos = 1;
		} else if (id.equals("1-21-4-5") || id.equals("1-21-9-1-5")) {
			tabPos = 2;
		} else if (id.equals("general_stock_query")) {
			tabPos = 4;
		} else if (id.equals("general_stock_other")) {
			tabPos = 5;
		} else if (id.equals("1-21-4-6") && intent.getIntExtra("index", -2) != -2 || (id.equals("1-21-9-1-7") && intent.getIntExtra("index", -2) != -2)) {
			tabPos = 3;
		}

		if (CommonUtils.isConfigValueEmptyG()) {
			// Only under isConfigValueEmptyG do these ids get a "query_flag" extra; the id itself
			// is kept.
			if (id.equals("1-21-5-7")) {
				intent.putExtra("query_flag", "today_type");
			} else if (id.equals("1-21-5-17")) {
				intent.putExtra("query_flag", "open_type");
			} else if (id.equals("1-21-5-18")) {
				intent.putExtra("query_flag", "fen_type");
			}
		}

		// Every tab id collapses onto the "1-21-4" page with the tab in "index" and the caller's
		// "title" dropped, e.g. "1-21-9-1-2" opens "1-21-4" with index 1.
		if (tabPos != -1) {
			intent.putExtra("index", tabPos);
			intent.removeExtra("title");

			id = "1-21-4";
		}

		// 切换到特殊账户，并带上其账号信息
		if (id.equals("1-21-74")) {
			String tk_account = "";
			String tk_password = "";
			ClientSession currentClientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
			if (currentClientSession != null && !currentClientSession.isSpecialAccount()) { // 当前账户不是特殊账户
				// Each special session found is made current in turn, so with several the last one
				// in the list ends up current, and the change stays after routing.
				for (int i = 0; i < ConfigManager2.getInstance().getSessionManager().getSessions().size(); i++) {
					ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getSessions().get(i);
					if (clientSession.isSpecialAccount()) {
						ConfigManager2.getInstance().getSessionManager().setCurrentSession(clientSession);
					}
				}
			}
			// Read again because the loop above may have replaced the current session.
			ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
			String targetUrl = TouGuActionHolder.getInstance().getAddressConfigValue("URL");
			// A target url given by the caller is kept; the configured "URL" only fills a blank
			// one.
			if (CommonUtils.isBlank(intent.getStringExtra(TouGuActionHolder.getInstance().getKeyOfTargetUrl()))) {
				intent.putExtra(TouGuActionHolder.getInstance().getKeyOfTargetUrl(), targetUrl);
			}
			intent.putExtra(TouGuActionHolder.getInstance().getKeyOfFlag(), true);
			intent.putExtra(TouGuActionHolder.getInstance().getKeyOfDisableWebviewCache(), true);

			// Without any special session the account and password extras are sent as empty
			// strings.
			if (clientSession != null && clientSession.isSpecialAccount()) { // 当前账户是特殊账户
				tk_account = clientSession.getFundAccount();
				tk_password = clientSession.getPassword();
			}
			intent.putExtra("tk_account", tk_account);
			intent.putExtra("tk_password", tk_password);
		}

		// 先检查现金账户登记状态，再决定打开的界面
		if (id.equals("1-21-73-1")) {
			intent.putExtra("activity_id", id);
			intent.putExtra("title", ConfigManager2.getInstance().getTradeSysConfig().getEnabledCaption(id));
			final Intent targetIntent = intent;
			// Nothing opens until CashRegisterChecker calls back. isCashRegistered is read at that
			// moment, giving "1-21-73-2" when registered and "1-21-73-1" otherwise, while the
			// "activity_id" extra keeps "1-21-73-1" in both cases.
			CashRegisterChecker.checkCashRegister(new ITCallBack() {
				@Override
				public void callback() {
					String activity_id;
					if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().isCashRegistered()) {
						activity_id = "1-21-73-2";
					} else {
						activity_id = "1-21-73-1";
					}
					ActivityNavigator.startPageWithIntent(context, activity_id, targetIntent);
				}
			});
			return;
		}


		// 银证转账
		if (id.equals("1-21-6")) {
			// tradeType is only added when there is a current session.
			if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() !=null){
				intent.putExtra("tradeType",ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType());
			}
			intent.putExtra("function_id", "1-21-6");
			intent.putExtra("title_name", "银证转账");
			// Bank transfer is served by page "1-21-63"; the original id travels in "function_id".
			id = "1-21-63";
		}

		// 保存功能id
		intent.putExtra("activity_id", id);

		final String activityId = id;
		// A null or non-Activity context ends routing here with nothing started.
		if (context != null && context instanceof Activity) {
			// 判断是不是查询类界面
			if (ConfigManager2.getInstance().getTradeSysConfig().isQueryFunction(activityId)) {
				// With isConfigValueEmptyC, query pages go through openQueryActivity. Otherwise
				// "1-21-4-52" and "1-21-4-53" always, and "1-21-4-51" only with
				// isConfigValueEmptyE, go through startPageWithRequest with code -1. All others
				// open HsTradeGeneralQueryActivity.
				if (CommonUtils.isConfigValueEmptyC()) {
					openQueryActivity(context, activityId, intent);
				} else if ((CommonUtils.isConfigValueEmptyE() && "1-21-4-51".equals(activityId)) || "1-21-4-52".equals(activityId)
						|| "1-21-4-53".equals(activityId)) {
					ActivityNavigator.startPageWithRequest(context, activityId, intent, -1);
				} else {
					ActivityNavigator.startPageInternal(context, activityId, HsTradeGeneralQueryActivity.class, intent, -1);
				}
			} else {
				// 检查界面跳转参数
				if (shouldCheckParam) {
					ActivityNavigator.startPageWithRequest(context, activityId, intent, 1);
				} else {
					// 对于startActivityForResult的情况
					int requestCode = intent.getIntExtra("callbackCode", -1);
					if (requestCode != -1) {
						((Activity) context).startActivityForResult(intent, requestCode);
					} else {
						ActivityNavigator.startPageWithIntent(context, activityId, intent);
					}
				}
			}
		}
	}

	/**
	 * Routes the id with no extras.
	 */
	public static void openActivityById(Context context, String id) {
		openActivity(context, id, null);
	}

	public static void openTradeActivity(Context context, String activityId, Intent extraInfo) {
		// 检查输入参数
		if (context == null) {
			// A null context is only logged; nothing opens.
			LogUtils2.log("fromcontext is null,to activityId" + activityId);
			return;
		}

		// 检查登录状态
		ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		if (extraInfo == null) {
			extraInfo = new Intent();
		}
		// Id "1-21-65" skips every login and account-type check.
		if (activityId != null && activityId.equals("1-21-65")) {
			openActivity(context, activityId, extraInfo);
			return;
		}
		boolean isHomeNewStock = extraInfo.getBooleanExtra("isHomeNewStock", false);
		// 没登录
		if (clientSession == null || (isHomeNewStock && clientSession.getAccountTypeValue().getType() != 1)
				|| (extraInfo.hasExtra("tradeType") && clientSession.getAccountTypeValue().getType() != extraInfo.getIntExtra("tradeType", 1))) {
			// Reached when there is no session, when a home new-stock entry meets a session whose
			// type is not 1, or when the caller's "tradeType" differs from the session's type,
			// e.g. tradeType 3 on a type-1 session. With the login guide, a null target becomes
			// "1-21-1", and user_active_mode 1 picks page "1-875", otherwise "1-3". Without the
			// guide, "1-21-1" opens directly.
			if (ConfigManager2.getInstance().getLocalStorage().shouldShowLoginGuide()) {
				extraInfo.putExtra("next_activity_id", (activityId == null) ? "1-21-1" : activityId);
				int userActiveModel = ConfigManager2.getInstance().getPreferences().getInt("user_active_mode");
				if (userActiveModel == 1) {
					openActivity(context, "1-875", extraInfo);
				} else {
					openActivity(context, "1-3", extraInfo);
				}

			} else {
				extraInfo.putExtra("next_activity_id", activityId);
				openActivity(context, "1-21-1", extraInfo);
			}
			return;
		}

		// 需要先进入中间页面，目标功能id随参数传递
		if (clientSession.needsPreEntryPage()) {
			// With no target, a default is chosen by account kind in the order special, credit,
			// margin, option, else "1-21-4", and it reaches page "5-1" as "activity_id".
			if (activityId == null) {
				if (clientSession.isSpecialAccount())
					activityId = "1-21-4";
				else if (clientSession.isCredit())
					activityId = "2-6";
				else if (clientSession.isMargin())
					activityId = "1-21-9";
				else if (clientSession.isOption())
					activityId = "1-21-24";
				else
					activityId = "1-21-4";
			}
			extraInfo.putExtra("activity_id", activityId);
			openActivity(context, "5-1", extraInfo);
			return;
		}

		// 已登录，通过功能id选择账户类型
		if (activityId != null && !activityId.equals("")) {

			// 账户的状态
			boolean result = false;

			// Branches are tried in order and the first match decides the account type passed to
			// switchTradeType: 1 for ordinary ids, 2 for "2-8-3", 3 for margin ids and 4 for
			// option ids. A true result routes again below; false means a login page has already
			// been opened.
			if ((isActivityPrefix(activityId, "1-21-5") || isActivityPrefix(activityId, "1-21-11"))
					&& !clientSession.isSpecialAccount()) {
				result = switchTradeType(context, 1, 1, activityId, extraInfo);
			}
			// 新股申购
			else if ((isActivityPrefix(activityId, "1-21-4-1")
					|| isActivityPrefix(activityId, "1-21-4-2"))
					|| (isHomeNewStock && clientSession.getAccountTypeValue().getType() !=extraInfo.getIntExtra("tradeType", -1))) {
				// A home new-stock entry switches to the caller's "tradeType", or 1 when it is
				// absent.
				int tradeType = extraInfo.getIntExtra("tradeType", 1);
				result = switchTradeType(context, tradeType, tradeType, activityId, extraInfo);
			}
			// 期权交易
			else if (activityId.startsWith("1-21-24") && (!clientSession.isOption())) {
				result = switchTradeType(context, 4, 4, activityId, extraInfo);
			} else if ((extraInfo.getIntExtra("tradeType", -1) == 4) && (!clientSession.isOption())) {// 传过来的是期权
				result = switchTradeType(context, 4, 4, activityId, extraInfo);
			}
			else if (activityId.equals("1-21-39") && !clientSession.isSpecialAccount()) {
				result = switchTradeType(context, 1, 1, activityId, extraInfo);
			}
			else if (activityId.equals("1-21-58") && !clientSession.isSpecialAccount()) {
				result = switchTradeType(context, 1, 1, activityId, extraInfo);
			}
			else if (activityId.startsWith("1-21-30") && !clientSession.isSpecialAccount()) {
				result = switchTradeType(context, 1, 1, activityId, extraInfo);
			}
			// 两融交易
			else if (activityId.startsWith("2-8-3") && !clientSession.isCredit()) {
				result = switchTradeType(context, 2, 2, activityId, extraInfo);
			} else if (activityId.startsWith("1-21-9") && !clientSession.isMargin()) {
				result = switchTradeType(context, 3, 3, activityId, extraInfo);
			} else if (CommonUtils.isConfigValueEmptyE() && activityId.startsWith("1-21-21-3") && !clientSession.isSpecialAccount()) {
				result = switchTradeType(context, 1, 1, activityId, extraInfo);
			}
			// 两融交易
			else if (CommonUtils.isConfigValueEmptyE() && activityId.equals("1-6") && !clientSession.isMargin()) {
				result = switchTradeType(context, 3, 3, activityId, extraInfo);
			}
			else if (CommonUtils.isConfigValueEmptyG() && activityId.startsWith("1-21-4-5") && !clientSession.isSpecialAccount()) {
				if (activityId.startsWith("1-6") && !clientSession.isMargin()) {
					result = switchTradeType(context, 3, 3, activityId, extraInfo);
				} else {
					// No switch is made; result true sends the id through the reopen step below.
					result = true;
				}
			}
			else if (activityId.startsWith("1-21-4-5") && !clientSession.isSpecialAccount())
				result = switchTradeType(context, 3, 3, activityId, extraInfo);
			// 两融其他界面
			else if (activityId.startsWith("1-6") && !clientSession.isMargin() && !activityId.equals("1-62")) {
				result = switchTradeType(context, 3, 3, activityId, extraInfo);
			}
			// 其他交易
			else {
				// 当是两融帐号的时候需要切换功能id
				if (clientSession.isMargin()) {
					// Ordinary new-stock ids are mapped to their margin counterparts before
					// opening.
					if (activityId.equals("1-21-4-1")) {
						activityId = "1-21-9-1-1";
					} else if (activityId.equals("1-21-4-2")) {
						activityId = "1-21-9-1-2";
					}
				}

				// Page "1-21-5-5" keeps the caller's title; every other id takes the configured
				// caption.
				if (!activityId.equals("1-21-5-5")) {
					extraInfo.putExtra("title", ConfigManager2.getInstance().getTradeSysConfig().getEnabledCaption(activityId));
				}
				extraInfo.putExtra("fromActivity", activityId);
				openActivity(context, activityId, extraInfo);
			}

			// 切换账号后，重新拼装参数、功能id、打开界面
			if (result) {
				// 当是两融帐号的时候需要切换功能id
				if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().isMargin()) {
					// Checked on the session that is current after the switch, which may now be a
					// margin one.
					if (activityId.equals("1-21-4-1")) {
						activityId = "1-21-9-1-1";
					} else if (activityId.equals("1-21-4-2")) {
						activityId = "1-21-9-1-2";
					}
				}
				// On this path the title is always replaced by the configured caption.
				extraInfo.putExtra("title", ConfigManager2.getInstance().getTradeSysConfig().getEnabledCaption(activityId));
				openActivity(context, activityId, extraInfo);
			}
		} else {
			String activityID;
			// An empty id opens the home page of the current account kind, chosen in the same
			// order as the pre-entry default above.
			if (clientSession.isSpecialAccount())
				activityID = "1-21-4";
			else if (clientSession.isCredit())
				activityID = "2-6";
			else if (clientSession.isMargin())
				activityID = "1-21-9";
			else if (clientSession.isOption())
				activityID = "1-21-24";
			else
				activityID = "1-21-4";

			openActivity(context, activityID, extraInfo);
		}
	}

	private static boolean isActivityPrefix(String activityId, String prefix) {
		// Matches the id itself or a child id: "1-21-5" matches "1-21-5-7" but not "1-21-50".
		return activityId.equals(prefix) || (activityId.startsWith(prefix + "-"));
	}

	public static BizDataPacket getSenderWithTimeout(int i) {
		if (currentSender == null) {
			return null;
		}
		// The index is written onto the shared packet itself, so later readers see it too; -1
		// leaves the index unchanged.
		if (i != -1) {
			currentSender.setIndex(i);
		}

		return currentSender;
	}

	public static void openActivityWithSender(Context context, BizDataPacket sender, Intent extraInfo, String activityId) {
		// Stored before routing so the opened screen can fetch it with getSender; the caller's
		// title is replaced, and extraInfo must not be null.
		currentSender = sender;
		extraInfo.putExtra("title", ConfigManager2.getInstance().getTradeSysConfig().getEnabledCaption(activityId));
		openActivity(context, activityId, extraInfo);
	}

	/**
	 * 行情页的快速交易
	 * 
	 * @param isBuy
	 *            true 买入，false 卖出
	 * @param isMarket
	 *            true 市价输入，false 限价输入
	 * @param price
	 *            传入价格
	 */
	public static void openStockTrade(Context context, Stock stock, Intent intent, boolean isBuy, boolean isMarket, double price) {
		if (intent == null) {
			intent = new Intent();
		}

		// 买入卖出控制
		intent.putExtra("index", isBuy == true ? 0 : 1);
		// 跳转设置key
		intent.putExtra("stock_key", stock);
		// 买卖标记
		intent.putExtra("trade_is_buy_key", isBuy);

		// 价格控制
		if (1e-05 < price) {
			// 不大于0时不使用传入价格
			intent.putExtra("stock_price_key", price);
		}

		// 市价控制
		intent.putExtra("trade_is_market_key", isMarket);

		// With default trade type preference "3", a "rong" or "ignore_rong" extra of "true" sends
		// buy to "1-21-9-2-1" and sell to "1-21-9-3-1". Otherwise "1-21-4" opens with "index" 0
		// for buy and 1 for sell.
		if (ConfigManager2.getInstance().getPreferences().getString("hs_setting_default_trade_type").equals(String.valueOf(3))) {
			String isRong = intent.getStringExtra("rong");
			String ignoreRong = intent.getStringExtra("ignore_rong");
			if ((ignoreRong != null && ignoreRong.equals("true")) || (isRong != null && isRong.equals("true"))) {
				if (isBuy) {
					openTradeActivity(context, "1-21-9-2-1", intent);
				} else {
					openTradeActivity(context, "1-21-9-3-1", intent);
				}
			} else {
				if (isBuy) {
					openTradeActivity(context, "1-21-4", intent);
				} else {
					intent.putExtra("index", 1);
					openTradeActivity(context, "1-21-4", intent);
				}
			}
		} else {
			// Other preferences always open "1-21-4", and buy or sell is selected by the "index"
			// set above.
			openTradeActivity(context, "1-21-4", intent);
		}
	}

	/**
	 * 在多账户中切换某个账户
	 * 
	 * @param context
	 * @param fromTradeType
	 *            从哪种类型的账户
	 * @param destTradeType
	 *            需要切换到的账户
	 * @param activityId
	 *            功能ID
	 * @param extraInfo
	 *            功能ID对应的功能将要使用的参数
	 */
	private static boolean switchTradeType(Context context, int fromTradeType, int destTradeType, String activityId, Intent extraInfo) {
		boolean result = false;
		// Already on the wanted type: the session is not changed and the caller reopens the page.
		if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType() == destTradeType) {
			return true;
		}

		// 切换账号
		List<ClientSession> clientSessionlist = ConfigManager2.getInstance().getSessionManager().getSessions();
		// The first session whose type equals fromTradeType becomes current; every caller in this
		// class passes the same value for both types.
		for (int i = 0; i < clientSessionlist.size(); i++) {
			ClientSession clientSession = clientSessionlist.get(i);
			if (clientSession.getAccountTypeValue().getType() == fromTradeType) {
				result = true;
				ConfigManager2.getInstance().getSessionManager().setCurrentSession(clientSession);
				break;
			}
		}

		// 切换失败，即需要去用户登录
		if (!result) {
			// No session of that type is logged in. Both keys carry the destination type, the
			// login page gets the target as "next_activity_id", and returning false stops the
			// caller from opening the page itself.
			extraInfo.putExtra("login_trade_type", String.valueOf(destTradeType));
			// the login page logs in the type it reads under tradeType (the caller's own type is still there)
			extraInfo.putExtra("tradeType", destTradeType);
			extraInfo.putExtra("next_activity_id", activityId);
			openActivity(context, "1-21-1", extraInfo);

		}
		return result;
	}

	/**
	 * 检查注册状态
	 * 
	 * @param extraInfo
	 * @param context
	 */
	private static void checkCashRegistration(final Intent extraInfo, final Context context) {
		extraInfo.putExtra("Query", true);
		// Sends function 10481 and routes once the reply or an error arrives. The session is
		// captured when the handler is built, and if it is null no page opens at all.
		RequestHelper.sendRequest(new TradeBusiness(103, 10481), new NetworkEventHandler() {
			ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();

			@Override
			public void hsHandleMessage(Message msg) {
				if (session == null) {
					return;
				}

				INetworkEvent networkEvent = (INetworkEvent) msg.obj;

				byte[] buffer = networkEvent.getMessageBody();

				// Replies for other function ids are ignored.
				if (networkEvent.getFunctionId() == 10481) {

					boolean statusResult = false;

					if (CommonUtils.isConfigValueEmptyE()) {

						TradeBusiness market = new TradeBusiness(buffer);

						String prodcashacct_status = market.getString("prodcashacct_status");

						String prodcash_balance = market.getString("prodcash_balance");

						// Under isConfigValueEmptyE the account counts as registered only when the
						// status is "0", the product code equals the cash fund code and the
						// balance does not start with "9000000000". This branch does not update
						// "cash_isreg".
						if (!("0".equals(prodcashacct_status) && HtzqFundYieldHelp.getInstance().getCashFundCode().equals(market.getString("prod_code")))) {
							// 未开通
							statusResult = false;
						} else {
							if (!prodcash_balance.startsWith("9000000000")) {
								// 已开户
								statusResult = true;
							} else {
								// 未开户
								statusResult = false;
							}
						}
					} else {

						TradeBusiness market = new TradeBusiness(buffer);

						String prodcashacct_status = market.getString("prodcashacct_status");

						// Otherwise status "0" alone means registered, and the result is cached in
						// the session as "cash_isreg".
						statusResult = "0".equals(prodcashacct_status);

						session.getInfo().put("cash_isreg", String.valueOf(statusResult));
					}
					// Registered opens "1-21-17-17"; not registered routes "1-21-17-7" again,
					// which now passes the check because "Query" is set.
					openActivity(context, statusResult ? "1-21-17-17" : "1-21-17-7", extraInfo);
				}
			}

			@Override
			protected void netWorkError(INetworkEvent networkEvent) {
				// Network errors take the same path as an error reply.
				errorResult();
			}

			@Override
			public void errorResult() {

				if (session == null) {
					return;
				}
				// Any failure is recorded as not registered and opens the registration page.
				session.getInfo().put("cash_isreg", "false");
				openActivity(context, "1-21-17-7", extraInfo);
			}
		});
	}

	/**
	 * 打开查询类界面
	 * 
	 * @param context
	 * @param functionId
	 * @param extraInfo
	 */
	private static void openQueryActivity(Context context, String functionId, Intent extraInfo) {
		// 直接按功能id打开的查询界面
		List<String> normalList = Arrays.asList(new String[] { "1-21-4-9", "1-21-4-10", "1-21-4-11", "1-21-4-12",
				"1-21-4-51", "1-21-4-8", "1-21-4-16", "1-21-9-1-8", "1-21-9-1-9", "1-21-9-1-10", "1-21-9-1-11",
				"1-21-9-5-16" });
		// All three search extras force the generic query screen whatever the id; otherwise only
		// ids in normalList open their own page.
		if (extraInfo.hasExtra("search_fuction_name") && extraInfo.hasExtra("search_id") && extraInfo.hasExtra("search_code")) {
			ActivityNavigator.startPageInternal(context, functionId, HsTradeGeneralQueryActivity.class, extraInfo, -1);
		} else {
			if (normalList.contains(functionId)) {
				ActivityNavigator.startPageWithIntent(context, functionId, extraInfo);
			} else {
				ActivityNavigator.startPageInternal(context, functionId, HsTradeGeneralQueryActivity.class, extraInfo, -1);
			}
		}
	}

	public static BizDataPacket getSender() {
		return currentSender;
	}

	public static void setSender(BizDataPacket sender) {
		currentSender = sender;
	}


	// Names the screens call for the routes above.

	public static void startPage(Context context, String activityId, Intent intent) {
		// These names only forward: startPage and forward skip the parameter check, the three web
		// names use it, and the function names go through the login and account checks.
		openActivity(context, activityId, intent);
	}

	public static void forward(Context context, String activityId, Intent intent) {
		openActivity(context, activityId, intent);
	}

	/** A web page (its url in the intent) opened under a page id, with the parameter check. */
	public static void forwardToWeb(Context context, String activityId, Intent intent) {
		openActivityChecked(context, activityId, intent);
	}

	public static void startWebPage(Context context, String activityId, Intent intent) {
		openActivityChecked(context, activityId, intent);
	}

	public static void openWebPage(Context context, String activityId, Intent intent) {
		openActivityChecked(context, activityId, intent);
	}

	/** A trade function: asks for the trade login first when there is no session. */
	public static void forwardToFunction(Context context, String activityId, Intent intent) {
		openTradeActivity(context, activityId, intent);
	}

	public static void startFunction(Context context, String activityId, Intent intent) {
		openTradeActivity(context, activityId, intent);
	}

	public static void openPage(Context context, String activityId, Intent intent) {
		openTradeActivity(context, activityId, intent);
	}

	public static void openDetail(Context context, BizDataPacket sender, Intent intent, String activityId) {
		// Argument order follows openActivityWithSender, with the id last.
		openActivityWithSender(context, sender, intent, activityId);
	}
}
