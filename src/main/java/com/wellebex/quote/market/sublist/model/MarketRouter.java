/*
 * Turns a selected market group into navigation. openMarket matches the group's name against fixed
 * identifiers: a few groups go to a web page built from a server-configured URL template, and the
 * rest go to screen-opening helpers. Most helpers fill an Android Bundle with title_type,
 * request_type, market_name and related keys. They hand it to ViewRouter, usually under
 * RouteTable.route21_31_1, so one list screen serves many request types. There are no fields, so
 * nothing is kept between calls, and each call builds a fresh Bundle.
 */
package com.wellebex.quote.market.sublist.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.MarketGroup;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.router.RouteTable;
import com.wellebex.common.router.ViewRouter;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.winner.center.dialog.utils.GsonHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MarketRouter {

	/**
	 * Returns without navigating when the group is null or its name is blank, since every branch
	 * keys on the name. Names are compared exactly. A name that matches no branch falls through to
	 * ViewRouter with the name itself as the route, carrying market_name and market_type.
	 */
	public static void openMarket(Context context, MarketGroup group) {
		if (group == null || CommonUtils.isBlank(group.getName())) {
			return;
		}
		// The configured URL is a template whose {path} placeholder each web branch replaces. For
		// example, group 1-13-2-3 puts stockIndex?region=XSGE in place of {path}, and
		// encodeStartPage encodes the result before GmuManager opens it.
		String value = ConfigManager2.getInstance().getServerConfig().getUrl("gmu_static_quote");
		if (group.getName().equals("1-15")) {
			value = value.replace("{path}", "foreignExchange");
			GmuManager.getInstance().openGmu(context, CommonUtils.encodeStartPage(value), null, (Bundle) null);
		} else if (group.getName().equals("1-35-1")) {
			value = value.replace("{path}", "shareOption");
			GmuManager.getInstance().openGmu(context, CommonUtils.encodeStartPage(value), null, (Bundle) null);
		} else if (group.getName().equals("1-13-2-1")) {
			value = value.replace("{path}", "futures?activeTab=0");
			GmuManager.getInstance().openGmu(context, CommonUtils.encodeStartPage(value), null, (Bundle) null);
		} else if (group.getName().equals("1-13-2-2")) {
			value = value.replace("{path}", "futures?activeTab=1");
			GmuManager.getInstance().openGmu(context, CommonUtils.encodeStartPage(value), null, (Bundle) null);
		} else if (group.getName().equals("1-13-2-3")) {
			value = value.replace("{path}", "stockIndex?region=XSGE");
			GmuManager.getInstance().openGmu(context, CommonUtils.encodeStartPage(value), null, (Bundle) null);
		} else if (group.getName().equals("1-13-2-4")) {
			value = value.replace("{path}", "stockIndex?region=XZCE");
			GmuManager.getInstance().openGmu(context, CommonUtils.encodeStartPage(value), null, (Bundle) null);
		} else if (group.getName().equals("1-13-2-5")) {
			value = value.replace("{path}", "stockIndex?region=XDCE");
			GmuManager.getInstance().openGmu(context, CommonUtils.encodeStartPage(value), null, (Bundle) null);
		} else if (group.getName().equals("1-38")) {
			value = value.replace("{path}", "stocksHK");
			GmuManager.getInstance().openGmu(context, CommonUtils.encodeStartPage(value), null, (Bundle) null);
		} else {
			String id = group.getName();
			// Built for every native group but read only by the final fallback branch, because the
			// other branches build their own Bundles.
			Bundle mExploreBundle = new Bundle();
			mExploreBundle.putString("market_name", group.getCode());
			mExploreBundle.putSerializable("market_type", group.getQuoteMarket());
			// These three ids share the plain list with sequence -1 and updown 1.
			if (id.equals(RouteTable.route9) || id.equals("1-48") || id.equals(RouteTable.route21_31_1)) {
				openDefaultMarket(group.getQuoteMarket(), group.getCode());
			} else if (id.equals("1-48-1")) {
				openRankedMarket(group.getQuoteMarket(), group.getCode());
			} else if (id.equals(RouteTable.route8)) {
				openIndexPages();
			} else if (id.equals(RouteTable.route10)) {
				openMarketQuery(group.getQuoteMarket(), group.getCode());
			} else if (id.equals(RouteTable.route36)) {
				openStockBoard(true);
			} else if (id.equals(RouteTable.route68)) {
				openStockBoard(false);
			} else if (id.equals("1-13")) {
				openMarketTitled(group.getQuoteMarket(), group.getCode());
			} else if (id.equals("1-27")) {
				openMarketSorted(group.getQuoteMarket(), group.getCode());
			} else if (id.equals("1-35")) {
				openOptionMarket(group.getQuoteMarket(), group.getCode());
			} else if (id.equals(RouteTable.menuRoute3)) {
				// The menu routes pass the group's code as title, a fixed marker and the group's
				// own market list. menuRoute5 alone uses openMarketPage (request_type 8), while
				// the other three use openMarketPageFrom (request_type 0).
				openMarketPageFrom(group.getCode(), 8796093022208L, group.getMarkets(), -1, (byte) 1, -1);
			} else if (id.equals(RouteTable.menuRoute5)) {
				openMarketPage(group.getCode(), 562949953421312L, group.getMarkets(), -1, (byte) 1, -1);
			} else if (id.equals(RouteTable.menuRoute4)) {
				openMarketPageFrom(group.getCode(), 281474976710656L, group.getMarkets(), -1, (byte) 1, -1);
			} else if (id.equals(RouteTable.menuRoute2)) {
				openMarketPageFrom(group.getCode(), 32768L, group.getMarkets(), -1, (byte) 1, -1);
			} else if (id.equals(RouteTable.menuRoute1)) {
				openMarketByType(group.getQuoteMarket(), group.getCode());
			} else if (id.equals("1-73-1") || id.equals("1-73-2")) {
				// Ids 1-73-1 and 1-73-2 start an Activity by id rather than a routed view, so they
				// carry an Intent instead of a Bundle.
				openNativeActivity(context, id, group.getCode());
			} else {
				ViewRouter.getInstance().navigateTo(id, mExploreBundle);
			}
		}

	}

	private static void openDefaultMarket(QuoteMarket marketType, String title) {
		openMarketList(marketType, title, -1, (byte) 1);
	}

	/**
	 * Request type 7 with a fixed sequence id of 10057 and no updown_type, unlike openMarketList.
	 */
	private static void openRankedMarket(QuoteMarket marketType, String title) {
		Bundle bundle = new Bundle();
		bundle.putInt("title_type", 0);
		bundle.putInt("request_type", 7);
		bundle.putString("market_name", title);
		bundle.putSerializable("market_type", marketType);
		int sequenceId = 10057;
		bundle.putInt("sequence_id", sequenceId);
		ViewRouter.getInstance().navigateTo(RouteTable.route21_31_1, bundle);
	}

	/**
	 * sequenceId and updown pass through unchanged, so the caller chooses the initial sort;
	 * openMarket's default branch uses -1 and 1.
	 */
	public static void openMarketList(QuoteMarket marketType, String title, int sequenceId, byte updown) {
		Bundle bundle = new Bundle();
		bundle.putInt("title_type", 0);
		bundle.putInt("request_type", 0);
		bundle.putString("market_name", title);
		bundle.putSerializable("market_type", marketType);
		bundle.putInt("sequence_id", sequenceId);
		bundle.putByte("updown_type", updown);
		ViewRouter.getInstance().navigateTo(RouteTable.route21_31_1, bundle);
	}

	public static void openMarketByType(QuoteMarket marketType, String title) {
		Bundle bundle = new Bundle();
		bundle.putInt("title_type", 0);
		bundle.putInt("request_type", 0);
		bundle.putString("market_name", title);
		bundle.putSerializable("market_type", marketType);
		bundle.putInt("sequence_id", -1);
		bundle.putByte("updown_type", (byte) 1);
		// request_type is written twice, and a Bundle keeps the last value put for a key, so the
		// screen receives 8, not 0.
		bundle.putInt("request_type", 8);
		ViewRouter.getInstance().navigateTo(RouteTable.route21_31_1, bundle);
	}

	/**
	 * Differs from openMarketPageFrom only in request_type (8 here, 0 there). The markets list
	 * becomes JSON through GsonHelper only when it is non-empty, so a null or empty list leaves
	 * the markets key absent. market_type is not set; the marker and market list describe the
	 * markets instead.
	 */
	public static void openMarketPage(String title, long marker, List<QuoteMarket> markets, int sequenceId, byte updown,
	        int marketTotalCount) {
		Bundle bundle = new Bundle();
		bundle.putInt("title_type", 0);
		bundle.putInt("request_type", 8);
		bundle.putString("market_name", title);
		bundle.putLong("marker", marker);
		if (markets != null && !markets.isEmpty()) {
			bundle.putString("markets", GsonHelper.getInstance().toJsonList(markets, QuoteMarket.class));
		}
		bundle.putInt("sequence_id", sequenceId);
		bundle.putByte("updown_type", updown);
		bundle.putInt("market_request_total_count", marketTotalCount);
		ViewRouter.getInstance().navigateTo(RouteTable.route21_31_1, bundle);
	}

	public static void openMarketPageFrom(String title, long marker, List<QuoteMarket> markets, int sequenceId,
	        byte updown, int marketTotalCount) {
		Bundle bundle = new Bundle();
		bundle.putInt("title_type", 0);
		bundle.putInt("request_type", 0);
		bundle.putString("market_name", title);
		bundle.putLong("marker", marker);
		if (markets != null && !markets.isEmpty()) {
			bundle.putString("markets", GsonHelper.getInstance().toJsonList(markets, QuoteMarket.class));
		}
		bundle.putInt("sequence_id", sequenceId);
		bundle.putByte("updown_type", updown);
		bundle.putInt("market_request_total_count", marketTotalCount);
		ViewRouter.getInstance().navigateTo(RouteTable.route21_31_1, bundle);
	}

	/**
	 * Uses title type 1 and an empty market name. The stock list comes from the comma-separated
	 * page_indexs preference, and entries for which parseCodeInfo returns null are dropped. For
	 * example, "a,b,c" with one unparseable entry yields two codes and a total count of 2. When
	 * nothing parses, request_stocks and the count are left out.
	 */
	public static void openIndexPages() {
		Bundle bundle = new Bundle();
		bundle.putInt("title_type", 1);
		bundle.putInt("request_type", 0);
		bundle.putString("market_name", "");
		ArrayList<CodeInfo> codes = new ArrayList<CodeInfo>();
		String mInitPageIndexStr = ConfigManager2.getInstance().getPreferences().getString("page_indexs");
		if (!CommonUtils.isBlank(mInitPageIndexStr)) {
			String[] indexData = mInitPageIndexStr.split(",");
			for (String code : indexData) {
				CodeInfo info = CommonUtils.parseCodeInfo(code);
				if (info != null) {
					codes.add(info);
				}
			}
		}
		if (codes.size() > 0) {
			bundle.putSerializable("request_stocks", codes);
			bundle.putInt("market_request_total_count", codes.size());
		}
		ViewRouter.getInstance().navigateTo(RouteTable.route21_31_1, bundle);
	}

	/**
	 * isIndustry picks one of two fixed setups. true gives main type 9728, QuoteMarket(9729) after
	 * OR-ing in 1, and marker 160; false gives 9984, QuoteMarket(9985) and marker 3145728. The
	 * single market is sent as JSON via toJson of a one-element list.
	 */
	public static void openStockBoard(boolean isIndustry) {
		String name = isIndustry ? "" : "";
		int mainType = isIndustry ? 9728 : 9984;
		QuoteMarket marketType = new QuoteMarket(mainType | 1);
		long marker = isIndustry ? 160L : 3145728L;

		Bundle bundle = new Bundle();
		bundle.putInt("title_type", 0);
		bundle.putInt("request_type", 1);
		bundle.putString("market_name", name);
		bundle.putSerializable("market_type", marketType);
		bundle.putLong("marker", marker);
		bundle.putString("markets", GsonHelper.getInstance().toJson(Arrays.asList(marketType)));
		ViewRouter.getInstance().navigateTo(RouteTable.route21_31_1, bundle);
	}

	/**
	 * Title type 2 with a fixed sequence id of 10058 and request type 0; no updown_type is set.
	 */
	public static void openMarketTitled(QuoteMarket marketType, String title) {
		Bundle bundle = new Bundle();
		bundle.putString("market_name", title);
		bundle.putSerializable("market_type", marketType);
		bundle.putInt("title_type", 2);
		bundle.putInt("request_type", 0);
		int sequenceId = 10058;
		bundle.putInt("sequence_id", sequenceId);
		ViewRouter.getInstance().navigateTo(RouteTable.route21_31_1, bundle);
	}

	private static void openMarketSorted(QuoteMarket marketType, String title) {
		Bundle bundle = new Bundle();
		bundle.putString("market_name", title);
		bundle.putSerializable("market_type", marketType);
		bundle.putInt("title_type", 0);
		bundle.putInt("request_type", 5);
		ViewRouter.getInstance().navigateTo(RouteTable.route21_31_1, bundle);
	}

	/**
	 * Routes to 1-35-1 with request type 6. openMarket sends a group named 1-35-1 to the web page
	 * instead, so this route is reached through group 1-35.
	 */
	private static void openOptionMarket(QuoteMarket marketType, String title) {
		Bundle bundle = new Bundle();
		bundle.putString("market_name", title);
		bundle.putSerializable("market_type", marketType);
		bundle.putInt("title_type", 0);
		bundle.putInt("request_type", 6);
		ViewRouter.getInstance().navigateTo("1-35-1", bundle);
	}

	/**
	 * Uses the fixed market type QuoteMarket(3840) and request type 4, and carries the CodeInfo as
	 * a Serializable under code_Info.
	 */
	public static void openStockDetail(CodeInfo info, String title) {
		Bundle bundle = new Bundle();
		bundle.putString("market_name", title);
		bundle.putSerializable("market_type", new QuoteMarket(3840));
		bundle.putInt("title_type", 0);
		bundle.putInt("request_type", 4);
		bundle.putSerializable("code_Info", info);
		ViewRouter.getInstance().navigateTo(RouteTable.route21_31_1, bundle);
	}

	/**
	 * Title and request type are both 3, and the Bundle goes to route10 rather than the shared
	 * list route.
	 */
	public static void openMarketQuery(QuoteMarket marketType, String title) {
		Bundle bundle = new Bundle();
		bundle.putString("market_name", title);
		bundle.putSerializable("market_type", marketType);
		bundle.putInt("title_type", 3);
		bundle.putInt("request_type", 3);
		ViewRouter.getInstance().navigateTo(RouteTable.route10, bundle);
	}

	/**
	 * Only the title is passed, as title_name, and the id doubles as the page key for
	 * ActivityNavigator.
	 */
	public static void openNativeActivity(Context context, String id, String title) {
		Intent intent = new Intent();
		intent.putExtra("title_name", title);
		ActivityNavigator.startPageWithIntent(context, id, intent);
	}
}
