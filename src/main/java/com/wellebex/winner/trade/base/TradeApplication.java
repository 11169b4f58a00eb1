/*
 * Sets up the trade module once per process. init stores the Application, loads the trade page
 * configuration, and registers the "trade" route to NewTradeHomeView. It then registers
 * TradeEventHandler with the module event manager and compacts the saved account history. Only
 * after all of these steps does it set the flag that makes later calls return at once.
 */
package com.wellebex.winner.trade.base;

import android.app.Application;
import android.content.Context;

import com.wellebex.common.application.ApplicationInterface;
import com.wellebex.common.config.PageConfigLoader;
import com.wellebex.common.event.ModuleEventManager;
import com.wellebex.common.router.RouteTable;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.storage.PreferenceHelper;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.forward.TradeEventHandler;
import com.wellebex.winner.trade.home.NewTradeHomeView;
import com.wellebex.winner.trade.model.AccountRecord;

import java.util.ArrayList;
import java.util.List;

public class TradeApplication implements ApplicationInterface {

	/**
	 * Set only at the end of init, so a call that throws partway leaves it false and a later call
	 * runs every step again.
	 */
	private static volatile boolean initialized = false;

	private static Application application;

	public static void init(Application application) {
		if(initialized) {
			return;
		}
		TradeApplication.application = application;

		PageConfigLoader pageConfigLoader = PageConfigLoader.getInstance(application);

		pageConfigLoader.loadPages(R.raw.trade_page_config);

		regist("trade", "交易", NewTradeHomeView.class);

		ModuleEventManager.getInstance().registerModule(new TradeEventHandler());

		import57AccountData(application);

		initialized = true;
	}

	/**
	 * 去除已保存帐户记录中的重复项并重新保存.
	 */
	private static void import57AccountData(Context application) {
		String accountHistory = PreferenceHelper.getInstance(application).getValue("winner_trade_acfcount");

		if (CommonUtils.isBlank(accountHistory)) {
			return;
		}

		// The stored history is a comma-separated list of serialized account records.
		String[] items = accountHistory.split(",");

		List<AccountRecord> accountList = new ArrayList<AccountRecord>();
		for (String item : items) {
			AccountRecord ar;
			// Entries that AccountRecord.parse cannot read return null and are dropped from the
			// rewritten history.
			if ((ar = AccountRecord.parse(item)) == null) {
				continue;
			}

			// Duplicates are judged by AccountRecord equality, and the first occurrence keeps its
			// place in the order.
			if (!accountList.contains(ar)) {
				accountList.add(ar);
			}
		}

		StringBuilder sb = new StringBuilder();
		for (AccountRecord ar : accountList) {
			sb.append(ar.toString()).append(",");
		}
		// Removes the trailing comma left by the loop; records "A" and "B" give "A,B," and then
		// "A,B". If no record survived, an empty string is written back.
		String updatedAccs = sb.toString().endsWith(",") ? sb.substring(0, sb.lastIndexOf(",")) : sb.toString();

		PreferenceHelper.getInstance(application).putValue("winner_trade_acfcount", updatedAccs, "");
	}

	private static void regist(String name, String caption, Class clazz) {

		RouteTable.getInstance().register(name, caption, clazz);
	}

	public static Application getApplication() {
		return application;
	}

}
