/*
 * Turns the current session's sorted holder table into spinner adapters, "prefix-account" display
 * names and per-type account lists. The table has two index-aligned rows: row 0 holds account
 * types and row 1 holds account numbers. addCompletedNotification queues a callback and, when no
 * request is in flight, sends the holder, business and client queries the session still lacks
 * through TradeRequests. The shared networkCallback parses each reply into the session by function
 * ID, runs the queued callbacks when the reply carries data, and then drops them. The static
 * requesting flag and callback list link those two paths, so a callback must be registered before
 * the reply it waits for arrives. The class also keeps a "|"-separated login history in
 * preferences and wraps per-session agreement and risk flags.
 */
package com.wellebex.winner.trade.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.wellebex.armo.sdk.common.busi.request2.AgreementStatusQueryRequest;
import com.wellebex.armo.sdk.common.busi.request2.SecurityVerifyRequest;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.funds.FuturesSeatInfo;
import com.wellebex.armo.sdk.common.busi.option.AssetPropQuery;
import com.wellebex.armo.sdk.common.busi.option.OptionSeatInfo;
import com.wellebex.armo.sdk.common.busi.request3.ClientInfoQuery;
import com.wellebex.armo.sdk.common.busi.request3.ShareholderQueryRequest;
import com.wellebex.armo.sdk.common.busi.trade.general.SeatAccountQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.storage.PreferenceHelper;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.factory.TradeRequests;

import java.util.ArrayList;
import java.util.Map;

/**
 * 封装交易账户相关操作
 */
public final class TradeAccountUtils {
	/**
	 * Set while a query sent by addCompletedNotification or requestAccountInfo awaits its reply.
	 * Both networkCallback paths reset it so a later call can send again, and
	 * addCompletedNotification also resets it at its end when it sends no client query.
	 */
	private static boolean requesting = false;
	/**
	 * Callbacks waiting for the next reply. The list is created lazily, copied before notifying,
	 * and set back to null by clearNotifications after each reply or error.
	 */
	private static ArrayList<ICompletedNotification> completedNotifications;

	/**
	 * Builds one "prefix-number" entry per holder at the same index as in the holder table, so a
	 * spinner position maps straight back to value[1][position]. Returns null when the session has
	 * no holders or cannot be read. For example, type "1" with number "A123" becomes
	 * getAccountPrefix("1") + "-A123".
	 */
	public static ArrayAdapter<CharSequence> createSpinnerAdapter(Context context) {
		CharSequence[][] value = getAccountData();
		if (value == null || value[0].length == 0)
			return null;
		int count = value[0].length;
		CharSequence[] display = new CharSequence[count];
		// The loop runs downward but writes to the same index, so display order still matches
		// table order.
		for (int i = count - 1; i >= 0; i--) {
			display[i] = AccountUtils.getAccountPrefix(value[0][i]) + "-"
					+ value[1][i];
		}
		ArrayAdapter<CharSequence> account_adapter = new ArrayAdapter<CharSequence>(context,
				R.layout.spinner_item_mktbuy, display);
		account_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		return account_adapter;
	}
	/**
	 * Same result as createSpinnerAdapter, but rows are inflated with new_spinner_item_mktbuy.
	 */
	public static ArrayAdapter<CharSequence> createNewSpinnerAdapter(Context context) {
		CharSequence[][] value = getAccountData();
		if (value == null || value[0].length == 0)
			return null;

		int count = value[0].length;
		CharSequence[] display = new CharSequence[count];

		for (int i = count - 1; i >= 0; i--) {
			display[i] = AccountUtils.getAccountPrefix(value[0][i]) + "-"
					+ value[1][i];
		}
		ArrayAdapter<CharSequence> account_adapter = new ArrayAdapter<CharSequence>(context,
				R.layout.new_spinner_item_mktbuy, display);
		account_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		return account_adapter;
	}

	/**
	 * 生成指定类型账号排在最前的Adapter
	 */
	public static ArrayAdapter<CharSequence> createSelectedFirstSpinnerAdapter(Context context,
			String selectedType) {
		CharSequence[][] value = getAccountData();

		if (value == null || value[0].length == 0)
			return null;
		int count = value[0].length;
		ArrayList<CharSequence> display = new ArrayList<CharSequence>();
		ArrayList<String> prees = new ArrayList<String>();
		// This is a stable two-bucket partition: matching types keep their relative order at the
		// front and the rest follow in table order. For example, types [2,1,2] with selectedType
		// "2" give entries 0, 2, 1. Positions then no longer match the holder table, so callers
		// map back by text through removeAccountPrefix rather than by index.
		for (int i = 0; i < count; i++) {
			// String.valueOf turns the CharSequence type into a String, so equals compares
			// contents. selectedType must not be null.
			if (selectedType.equals(String.valueOf(value[0][i]))) {
				display.add(AccountUtils.getAccountPrefix(value[0][i]) + "-"
						+ value[1][i]);
			} else {
				prees.add(AccountUtils.getAccountPrefix(value[0][i]) + "-"
						+ value[1][i]);
			}
		}
		display.addAll(prees);
		ArrayAdapter<CharSequence> account_adapter = new ArrayAdapter<CharSequence>(context,
				R.layout.new_spinner_item_mktbuy, display);
		account_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		return account_adapter;
	}

	/**
	 * 生成只包含指定类型账号的Adapter
	 */
	public static ArrayAdapter<CharSequence> createFilteredSpinnerAdapter(Context context,
			String selectedType) {
		CharSequence[][] value = getAccountData();

		if (value == null || value[0].length == 0)
			return null;
		int count = value[0].length;
		ArrayList<CharSequence> display = new ArrayList<CharSequence>();
		// Keeps only rows of selectedType. When holders exist but none match, the result is an
		// empty adapter, not null.
		for (int i = 0; i < count; i++) {
			if (selectedType.equals(String.valueOf(value[0][i]))) {
				display.add(AccountUtils.getAccountPrefix(value[0][i]) + "-"
						+ value[1][i]);
			} 
		}
		ArrayAdapter<CharSequence> account_adapter = new ArrayAdapter<CharSequence>(context,
				R.layout.new_spinner_item_mktbuy, display);
		account_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		return account_adapter;
	}
	/**
	 * 生成指定类型账号排在最前的Adapter
	 */
	public static ArrayAdapter<CharSequence> createLegacySelectedFirstSpinnerAdapter(
			Context context, String selectedType) {
		// Same ordering as createSelectedFirstSpinnerAdapter, but with spinner_item_mktbuy rows.
		CharSequence[][] value = getAccountData();

		if (value == null || value[0].length == 0)
			return null;
		int count = value[0].length;
		ArrayList<CharSequence> display = new ArrayList<CharSequence>();
		ArrayList<String> prees = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			if (selectedType.equals(String.valueOf(value[0][i]))) {
				display.add(AccountUtils.getAccountPrefix(value[0][i]) + "-"
						+ value[1][i]);
			} else {
				prees.add(AccountUtils.getAccountPrefix(value[0][i]) + "-"
						+ value[1][i]);
			}
		}
		display.addAll(prees);
		ArrayAdapter<CharSequence> account_adapter = new ArrayAdapter<CharSequence>(context,
				R.layout.spinner_item_mktbuy, display);
		account_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		return account_adapter;
	}

	/**
	 * Any exception while reaching the session is logged and turned into null, for example the
	 * NullPointerException thrown when there is no current session. Every caller here treats null
	 * as "no accounts".
	 */
	public static CharSequence[][] getAccountData() {
		try {
			ClientSession sessionModel = ConfigManager2.getInstance().getSessionManager()
					.getCurrentSession();
			CharSequence[][] stockArray = sessionModel.getSortedHolders();

			return stockArray;
		} catch (Exception e) {
			LogUtils2.log("HSEXCEPTION", e.getMessage());
		}
		return null;
	}

	/**
	 * 从accountID得到资金帐户的显示名称
	 */
	public static String getAccountDisplayName(String accountID) {
		// Empty or unknown IDs come back unchanged. The first holder whose number matches decides
		// the prefix, so a number listed under two types gets the first type's prefix.
		if (CommonUtils.isEmpty(accountID))
			return accountID;

		CharSequence[][] value = getAccountData();
		if (value == null || value[0].length == 0)
			return accountID;

		int count = value[0].length;
		for (int i = 0; i < count; i++) {
			// String.equals matches a CharSequence argument only when it is a String with the same
			// content.
			if (accountID.equals(value[1][i])) {
				accountID = AccountUtils.getAccountPrefix(value[0][i]) + "-"
						+ value[1][i];
				return accountID;
			}
		}
		return accountID;
	}

	/**
	 * 去掉账户显示名称中“-”之前的前缀
	 */
	public static String removeAccountPrefix(String original) {
		if (CommonUtils.isEmpty(original)) {
			return original;
		}

		// Cuts at the first "-" only, so "SH-A-1" yields "A-1". A leading "-" (index 0) or no "-"
		// leaves the text as it is.
		int index = original.indexOf("-");
		if (index > 0) {
			return original.substring(index + 1);
		} else {
			return original;
		}
	}

	/**
	 * 返回指定类别的账号列表
	 * @param type 账户类别
	 */
	public static ArrayList<String> getValuesForKey(String type) {
		// Returns, in table order, the numbers of rows whose type equals type. The list is empty
		// when type is empty or the holders cannot be read.
		ArrayList<String> val = new ArrayList<String>();
		if (CommonUtils.isEmpty(type)) {
			return val;
		}
		ArrayList<String> pre = new ArrayList<String>();
		CharSequence[][] tmpAry = getAccountData();
		if (tmpAry != null && tmpAry.length > 0) {
			for (int i = 0; i < tmpAry[0].length; i++) {
				if (type.equals(String.valueOf(tmpAry[0][i]))) {
					val.add(String.valueOf(tmpAry[1][i]));
				} else {
					pre.add(String.valueOf(tmpAry[1][i]));
				}
			}
		}
		return val;
	}
	
	/**
	 * 返回指定类别的账号列表
	 * @param type 账户类别
	 */
	public static ArrayList<String> getMatchingValues(String type) {
		// Gives the same result as getValuesForKey; all of the list aliases further down route
		// here.
		ArrayList<String> val = new ArrayList<String>();
		if (CommonUtils.isEmpty(type)) {
			return val;
		}
		CharSequence[][] tmpAry = getAccountData();
		if (tmpAry != null && tmpAry.length > 0) {
			for (int i = 0; i < tmpAry[0].length; i++) {
				if (type.equals(String.valueOf(tmpAry[0][i]))) {
					val.add(String.valueOf(tmpAry[1][i]));
				}
			}
		}
		return val;
	}

	/**
	 * 判断当前账户类别的index位置
	 */
	public static int indexOfAccount(String current) {
		// Matches against the type row, not the account number, and returns the first matching
		// index in table order, or -1. For example, types [1,2,2] with current "2" give 1.
		if (CommonUtils.isEmpty(current)) {
			return -1;
		}

		CharSequence[][] value = getAccountData();
		if (value != null && value.length > 0) {
			for (int i = 0; i < value[0].length; i++) {
				if (current.equals(String.valueOf(value[0][i]))) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * One handler serves every query sent from this class. It clears requesting first so that any
	 * reply, even one with an error code, frees the next request; it then dispatches on function
	 * ID and account type.
	 */
	private static NetworkEventHandler networkCallback = new NetworkEventHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			requesting = false;
			INetworkEvent result = (INetworkEvent)msg.obj;
			// A non-zero return code shows the server's error text and skips parsing and
			// callbacks, but the queue is still cleared below.
			if(result.getReturnCode() != 0) {
				ToastUtil.showShortToast(result.getErrorInfo());
			} else {
				byte[] data = result.getMessageBody();
				if(data != null) {
					int funcID = result.getFunctionId();
					// Read once per reply. The 415 branches use it to pick a parser, because the
					// same function ID is parsed one way for type 1 and another for type 3.
					int accountType = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType();
					// For 407 the session kind picks the parser, checked in the order special,
					// margin, credit. A session of none of these kinds stores nothing.
					if(funcID == 407) {
						if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().isSpecialAccount()) {
							ShareholderQueryRequest aHolderResponse = new ShareholderQueryRequest(data);
							ConfigManager2.getInstance().getSessionManager().getCurrentSession().loadHoldersFromRightsQuery(aHolderResponse);
						} else if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().isMargin()) {
							AgreementStatusQueryRequest margin = new AgreementStatusQueryRequest(data);
							ConfigManager2.getInstance().getSessionManager().getCurrentSession().loadHoldersFromAgreementQuery(margin);
						} else if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().isCredit()) {
							FuturesSeatInfo bHolderResponse = new FuturesSeatInfo(data);
							ConfigManager2.getInstance().getSessionManager().getCurrentSession().loadFuturesHolders(bHolderResponse);
						}
					} else if(funcID == 1500) {
						FuturesSeatInfo bHolderResponse = new FuturesSeatInfo(data);
						ConfigManager2.getInstance().getSessionManager().getCurrentSession().loadFuturesHolders(bHolderResponse);
					} else if(funcID == 13016) {
						SeatAccountQuery oHolderResponse =new SeatAccountQuery(data);
						ConfigManager2.getInstance().getSessionManager().getCurrentSession().loadHoldersFromSeatAccounts(oHolderResponse);
					}else if(1 == accountType && funcID == 415) {
						ClientInfoQuery clientInfoQuery = new ClientInfoQuery(data);
						ConfigManager2.getInstance().getSessionManager().getCurrentSession().setClientInfo(clientInfoQuery);
					} else if (1 == accountType && funcID == 272) {
						TradeBusiness tb = new TradeBusiness(data);
						ConfigManager2.getInstance().getSessionManager().getCurrentSession().setBizInfo(tb);
					} else if(3 == accountType && funcID == 415) {
						SecurityVerifyRequest sv = new SecurityVerifyRequest(data);
						ConfigManager2.getInstance().getSessionManager().getCurrentSession().setSecurityVerify(sv);
					}else if(28511 == funcID) {
						OptionSeatInfo iOptionInfo = new OptionSeatInfo(data);
						ConfigManager2.getInstance().getSessionManager().getCurrentSession().loadOptionHolders(iOptionInfo);
					}else if(602 == funcID){//资产属性查询
						AssetPropQuery request = new AssetPropQuery(data);
						// beforeFirst rewinds the result set so moveNext visits every row. Rows
						// whose main flag is not "1" are skipped, and a later main row of the same
						// asset property overwrites the earlier fund account.
						request.beforeFirst();
						while(request.moveNext()){
							if(!request.getMainFlag().equals("1")){
								continue;
							}

							String assetProp = request.getAssetProp();
							if(assetProp.equals("0")){//资产属性：0-普通，B-期权
								getAccountModel().putInfo("fund_account_comm", request.getFundAccount());
							}else if(assetProp.equals("B")){
								getAccountModel().putInfo("fund_account_opt", request.getFundAccount());
							}
						}
					}
					// Runs only after a successful reply with a body, so callbacks see the session
					// already updated by the branch above.
					notifyCompleted();
				}
			}
			
			// Every reply drops all queued callbacks, so each registration is called at most once,
			// after the first reply of whatever kind. If that reply failed or had no body, the
			// callbacks are dropped without being called.
			clearNotifications();
		}

		@Override
		public void errorResult() {
			// Transport failure: frees the next request and drops the queued callbacks without
			// calling them.
			requesting = false;
			clearNotifications();
		}
	};

	/**
	 * Queues the callback; null is allowed and only triggers the queries. Unless a request is in
	 * flight, it then sends whatever the session lacks. For type 4 that is option seat and asset
	 * property queries; other types call queryHolderAccounts. Type 1 also gets the 272 business
	 * query when the config value is empty, and types 3 and 1 get a client or investor data query.
	 */
	public static void addCompletedNotification(ICompletedNotification notification) {
		if (notification != null) {
			if (completedNotifications == null)
				completedNotifications = new ArrayList<ICompletedNotification>();
			completedNotifications.add(notification);
		}

		// While a request is pending, the new callback just waits for that reply, which runs and
		// then clears it.
		if (requesting)
			return;

		ClientSession sessionModel;
		int accountType;
		// If the session cannot be read, the callback stays queued but nothing is sent.
		try {
			sessionModel = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
			accountType = sessionModel.getAccountTypeValue().getType();
		} catch (Exception e) {
			LogUtils2.log("HSEXCEPTION", e.getMessage());
			return;
		}
		// Only a null holder list triggers a query; an empty but non-null list counts as loaded.
		if(sessionModel.getHolderAccounts()==null){
			requesting = true;
			if (accountType == 4) {
				TradeRequests.sendRequest(new OptionSeatInfo(),
						networkCallback);
				TradeRequests.sendRequest(new AssetPropQuery(),
						networkCallback);
			} else {
				TradeRequests.queryHolderAccounts(
						networkCallback, accountType);
			}
		}
		// This query goes out even when no holder query is needed, and it does not set requesting
		// itself.
		if (CommonUtils.isConfigValueEmptyD() && accountType == 1) {
			TradeRequests.sendRequest(new TradeBusiness(272), networkCallback);
		}
		// Only the client and investor query paths return with requesting still set. Reaching the
		// last line resets it, including after a holder query was sent above.
		if(sessionModel.getClientData()==null){
			requesting = true;
			if (accountType == 3) {
				TradeRequests.queryClientData((Handler) networkCallback);
				return;
			}
			if (accountType == 1) {
				TradeRequests.queryInvestorData((Handler) networkCallback);
				return;
			}
		}
		requesting = false;
	}
	/**
	 * Sends a new holder query whatever the session already holds, but registers no callback and
	 * does nothing while another request is pending.
	 */
	public static void requestAccountInfo(){
		if (requesting)
			return;

		int accountType = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType();
		requesting = true;
		TradeRequests.queryHolderAccounts(networkCallback, accountType);
	}

	/**
	 * Removes one entry from a "|"-separated list by trying "|x" first, then "x|", then a bare
	 * "x". replace drops every occurrence of the form it picks. For example, "a|b|c" minus "b"
	 * gives "a|c", and minus "a" gives "b|c". A null or empty list is returned as it is.
	 */
	private static String removeFromList(String list, String removing) {
		if (!CommonUtils.isEmpty(list)) {
			if (list.contains("|" + removing))
				list = list.replace("|" + removing, "");
			else if (list.contains(removing + "|"))
				list = list.replace(removing + "|", "");
			else if (list.contains(removing))
				list = list.replace(removing, "");
		}
		return list;
	}

	/**
	 * On logon the current account moves to the front of the history, or is added if new; for
	 * example, "b|a" with login "a" becomes "a|b". On logoff it is removed, and the key is deleted
	 * once the list is empty. Each write runs in its own transaction on the helper's database,
	 * with a null timestamp.
	 */
	public static void updateAccountHistory(PreferenceHelper helper, String currentAccount, boolean logOn) {
		String fund_account_his_list = helper.getValue("account_his_list");
		
		SQLiteDatabase db = helper.getDatabase();
		if (logOn) {
			if (fund_account_his_list == null) {
				db.beginTransaction();
				String timeStamp = null;
				helper.addValue("account_his_list", currentAccount, timeStamp);
				db.setTransactionSuccessful();
				db.endTransaction();
			} else {
				String newFundAccountList = currentAccount + "|"
						+ removeFromList(fund_account_his_list, currentAccount);
				db.beginTransaction();
				String timeStamp = null;
				helper.putValue("account_his_list", newFundAccountList, timeStamp);
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		} else {
			String newfund_account_his_list = removeFromList(
					fund_account_his_list, currentAccount);
			if (CommonUtils.isEmpty(newfund_account_his_list)) {
				db.beginTransaction();
				helper.remove("account_his_list");
				db.setTransactionSuccessful();
				db.endTransaction();
			}else{
				db.beginTransaction();
				// The old row is removed before putValue writes the shorter list, and both steps
				// sit in one transaction.
				helper.remove("account_his_list");
				String timeStamp = null;
				helper.putValue("account_his_list", newfund_account_his_list, timeStamp);
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		}
	}

	private static void notifyCompleted() {
		if (completedNotifications != null && completedNotifications.size() > 0) {
			// Iterating a shallow copy lets a callback register another notification without a
			// ConcurrentModificationException in this loop.
			final ArrayList<ICompletedNotification> clone = (ArrayList<ICompletedNotification>) completedNotifications
					.clone();
			for (ICompletedNotification item : clone) {
				item.onCompleted();
			}
		}
	}

	private static void clearNotifications() {
		if (completedNotifications != null)
			completedNotifications.clear();
		// Leaving the field null makes the next addCompletedNotification start a new list.
		completedNotifications = null;
	}

	/**
	 * Called from networkCallback after a successful reply has updated the session.
	 */
	public static interface ICompletedNotification {
		void onCompleted();
	}

	/**
	 * Throws when there is no current session, unlike the helpers guarded by hasAccountModel.
	 */
	public static boolean isAccountTypeThree() {
		return ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType() == 3;
	}
	
	public static boolean isAccountTypeOne() {
		return ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType() == 1;
	}

	/**
	 * Returns null instead of throwing when any link of the ConfigManager2 to session chain is
	 * missing.
	 */
	private static ClientSession getAccountModel() {
		if (hasAccountModel()) {
			return ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		}
		return null;
	}

	/**
	 * Returns false for flag values "1", "2" and "4". Any other value, a missing flag, or no
	 * session or info map counts as valid.
	 */
	public static boolean isCorpValid() {
		ClientSession model = getAccountModel();
		if (model != null && model.getInfo() != null) {
			if ("1".equals(model.getInfo().get("corp_valid_flag"))
					|| "2".equals(model.getInfo().get("corp_valid_flag"))
					|| "4".equals(model.getInfo().get("corp_valid_flag")))
				return false;
			else
				return true;
		} else {
			return true;
		}
	}

	private static boolean hasAccountModel() {
		return ConfigManager2.getInstance() != null
				&& ConfigManager2.getInstance().getSessionManager() != null
				&& ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null;
	}

	/**
	 * Same chain check as hasAccountModel, but it also requires the session's info map.
	 */
	private static boolean hasAccountExtras() {
		return ConfigManager2.getInstance() != null
				&& ConfigManager2.getInstance().getSessionManager() != null
				&& ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null
				&& ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo() != null;
	}

	/**
	 * Both "Y" and "I" count as enabled; without a session, or for any other value, the result is
	 * false. The records live on the session, so they last only as long as it does.
	 */
	public static boolean isAccountFlagEnabled(String type, String exchangeID) {
		if(!hasAccountModel())
			return false;
		String value = getAccountModel().findDelistRecord(type,exchangeID);
		return "Y".equals(value) || "I".equals(value) ? true:false;
	}

	public static boolean isAccountOptionEnabled(String type, String period) {
		if(!hasAccountModel())
			return false;
		String value = getAccountModel().findRiskRecord(type, period);
		return "Y".equals(value) || "I".equals(value) ? true:false;
	}

	/**
	 * Writes "Y", which isAccountFlagEnabled then reports as true. Without a session nothing is
	 * stored.
	 */
	public static void enableAccountFlag(String type, String exchangeID) {
		if(hasAccountModel())
			getAccountModel().putDelistRecord(type,exchangeID, "Y");
	}

	/**
	 * Same as enableAccountFlag, but the "Y" goes into the risk record that isAccountOptionEnabled
	 * reads.
	 */
	public static void enableAccountOption(String type, String period) {
		if(hasAccountModel())
			getAccountModel().putRiskRecord(type,period, "Y");
	}

	/**
	 * Null when there is no session or no info map, so callers must check it.
	 */
	public static Map<String,String> getAccountExtras(){
		if(hasAccountExtras())
			return ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo();
		return null;
	}
	
	/**
	 * The last login as shown after a login: yyyyMMdd date and HHmmss time of the answer as
	 * "yyyy-MM-dd HH:mm:ss"; a part that does not parse is shown as given.
	 */
	public static String formatLoginDate(String loginDate, String loginTime) {
		// A null date becomes "" before formatting.
		String date = AccountUtils.formatDate(loginDate == null ? "" : loginDate, "yyyy-MM-dd");
		if (CommonUtils.isEmpty(loginTime)) {
			return date;
		}
		// Short times are padded with leading zeros to six digits: for "93005",
		// "000000".substring(5) adds one "0" to give "093005", shown as "09:30:05". Longer times
		// pass through unchanged.
		String time = loginTime.length() < 6 ? "000000".substring(loginTime.length()) + loginTime : loginTime;
		return date + " " + AccountUtils.reformatDate(time, "HHmmss", "HH:mm:ss");
	}

	/** The name shown for a client: the client name of the login answer, else its account name. */
	public static String resolveClientName(String clientName, String accountName) {
		return CommonUtils.isEmpty(clientName) ? accountName : clientName;
	}

	/**
	 * 生成账号与日期的组合键，以“/”分隔；任一部分为空时只返回另一部分
	 */
	public static String buildAccountKey(String accID, String requestDate) {
		// The date part is whatever CommonUtils.formatDate returns, so an empty formatted date
		// also falls back to accID alone. For example, "A1" with no date gives "A1", and both
		// empty give "".
		String subDate = CommonUtils.isEmpty(requestDate) ? "" : CommonUtils
				.formatDate(requestDate);
        if(!CommonUtils.isEmpty(accID) && !CommonUtils.isEmpty(subDate)) {
        	return accID + "/" + subDate;
        } else if(!CommonUtils.isEmpty(accID)){
        	return accID;
		} else if(!CommonUtils.isEmpty(subDate)) {
			return subDate;
		}
		return "";
	}

	// ---------------------------------------------------------------------------------------
	// Names the screens call for the helpers above.
	// ---------------------------------------------------------------------------------------

	/** The account number out of a "market-account" text. */
	public static String getAccount(String text) {
		return removeAccountPrefix(text);
	}

	public static String formatAccount(String accountID) {
		return getAccountDisplayName(accountID);
	}

	/**
	 * Without a type this returns the table-ordered adapter; the overload with a type below
	 * returns the selected-first ordering, where positions no longer index the holder table.
	 */
	public static ArrayAdapter<CharSequence> getAccountAdapter(Context context) {
		return createSpinnerAdapter(context);
	}

	public static ArrayAdapter<CharSequence> getStockAccountAdapter(Context context) {
		return createNewSpinnerAdapter(context);
	}

	public static ArrayAdapter<CharSequence> getAccountAdapter(Context context, String selectedType) {
		return createSelectedFirstSpinnerAdapter(context, selectedType);
	}

	/**
	 * Returns only the accounts of selectedType, possibly as an empty adapter.
	 */
	public static ArrayAdapter<CharSequence> getExchangeAccountAdapter(Context context, String selectedType) {
		return createFilteredSpinnerAdapter(context, selectedType);
	}

	/** The shareholder accounts of one exchange type. */
	public static ArrayList<String> getAccountList(String exchangeType) {
		// This alias and the three that follow return the same getMatchingValues result.
		return getMatchingValues(exchangeType);
	}

	public static ArrayList<String> getAccountsByExchange(String exchangeType) {
		return getMatchingValues(exchangeType);
	}

	public static ArrayList<String> getAccountsByExchangeType(String exchangeType) {
		return getMatchingValues(exchangeType);
	}

	public static ArrayList<String> getStockAccounts(String exchangeType) {
		return getMatchingValues(exchangeType);
	}

	/**
	 * The three entry points that follow all register a callback and trigger the same missing-data
	 * queries. refreshAccounts sends no new holder query when holders are already loaded.
	 */
	public static void registerCompletedNotification(ICompletedNotification notification) {
		addCompletedNotification(notification);
	}

	public static void requestAccounts(ICompletedNotification notification) {
		addCompletedNotification(notification);
	}

	public static void refreshAccounts(ICompletedNotification notification) {
		addCompletedNotification(notification);
	}

	/** Trade-authority (delist) agreement already signed for this account in this session. */
	public static boolean isDelistSigned(String exchangeType, String stockAccount) {
		// exchangeType and stockAccount fill the type and exchangeID slots of the delist record.
		return isAccountFlagEnabled(exchangeType, stockAccount);
	}

	public static void saveCheckedAccount(String exchangeType, String stockAccount) {
		enableAccountFlag(exchangeType, stockAccount);
	}

	/** Risk warning confirmed for this account in this session. */
	public static boolean isRiskWarningSigned(String exchangeType, String stockAccount) {
		// stockAccount is passed as the period argument of the risk record.
		return isAccountOptionEnabled(exchangeType, stockAccount);
	}

	public static void saveConfirmedAccount(String exchangeType, String stockAccount) {
		enableAccountOption(exchangeType, stockAccount);
	}

	/** Special accounts query their agreement status before an order. */
	public static boolean isSpecialSignMode() {
		// Uses the null-safe session lookup, so it is false rather than throwing when there is no
		// session.
		ClientSession model = getAccountModel();
		return model != null && model.isSpecialAccount();
	}

	/**
	 * Tests for type 3, the same test that getCurrentAccount and getCurrentTradeType use below.
	 */
	public static boolean isMarginAccount() {
		return isAccountTypeThree();
	}

	/**
	 * Tests for type 1 and throws when there is no current session.
	 */
	public static boolean isNormalAccount() {
		return isAccountTypeOne();
	}

	/**
	 * Same result as isCorpValid, including true when the session or its info map is missing.
	 */
	public static boolean isRiskAssessmentValid() {
		return isCorpValid();
	}

	/** True for a credit (type 3) account: queries then go to sub-system 112. */
	public static boolean getCurrentAccount() {
		return isAccountTypeThree();
	}

	/**
	 * Same result as getCurrentAccount.
	 */
	public static boolean getCurrentTradeType() {
		return isAccountTypeThree();
	}

	/**
	 * Returns the session's info map, or null when there is no session or map.
	 */
	public static Map<String, String> getTradeUserInfo() {
		return getAccountExtras();
	}
}
