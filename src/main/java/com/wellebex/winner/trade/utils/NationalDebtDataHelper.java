/*
 * Holds a fixed list of 18 DebtInfo entries, nine terms from 1 to 182 days under each of the
 * groups 4355 and 4611, and reports which one currently quotes the highest. subscribe builds the
 * list if needed, stores the listener and sends a quote request for the list over marketTypes;
 * refreshPrices repeats that request once a listener is set. quoteResponse copies the name and
 * rounded price from each matching Realtime onto its DebtInfo, sorts the list in place with the
 * highest first, and passes the top entry's name and price to the listener.
 */
package com.wellebex.winner.trade.utils;

import com.wellebex.common.model.DebtInfo;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.winner.trade.factory.TradeRequests;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NationalDebtDataHelper {
	private static NationalDebtDataHelper instance;
	/**
	 * Only the most recent subscriber is kept.
	 */
	private NationalDebtListener listener;
	private ArrayList<DebtInfo> debtList;

	public static int[] marketTypes = { 2, 49 };

	private IQuoteResponse<List<Realtime>> quoteResponse = new IQuoteResponse<List<Realtime>>() {
		@Override
		public void onResponse(QuoteResult<List<Realtime>> result) {
			// Error results are dropped without notifying the listener.
			if (result.getErrorNo() != 0) {
				return;
			}
			if (debtList == null || debtList.size() == 0) {
				listener.debtPriceChange("");
				return;
			}
			List<Realtime> rtList = result.getData();
			Realtime rt = null;
			int index = -1;
			for (DebtInfo info : debtList) {
				// Matching uses rtList.indexOf with a DebtInfo, so it depends on how the Realtime
				// elements' equals treats one; unmatched entries keep their previous name and
				// price.
				index = rtList.indexOf(info);
				if (index == -1) {
					continue;
				}
				rt = rtList.get(index);
				info.setStockName(rt.getStockName());
				info.setPrice(roundPrice(rt.getNewPrice(), rt.getPrevClosePrice()));
			}
			try {
				PriceComparator com = new PriceComparator();
				// Sorts debtList itself, so getDebtList returns the reordered list after each
				// response.
				Collections.sort(debtList, com);
				DebtInfo bestInfo = debtList.get(0);
				listener.debtPriceChange(bestInfo.getStockName() + "  " + bestInfo.getPrice() + "%");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// 四舍五入保留三位小数，最新价为0时取昨收价
	public double roundPrice(float price, float match) {
		// A zero new price falls back to the previous close, for example new 0 and close 2.5
		// returns 2.5; if both are 0, the method returns 0.
		if (price == 0) {
			if (match == 0) {
				return 0;
			}
			BigDecimal b = new BigDecimal(match);
			return b.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
		} else {
			BigDecimal b = new BigDecimal(price);
			return b.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
		}
	}

	public interface NationalDebtListener {
		void debtPriceChange(String price);
	}

	private NationalDebtDataHelper() {

	}

	public static NationalDebtDataHelper getInstance() {
		if (instance == null) {
			instance = new NationalDebtDataHelper();
		}
		return instance;
	}

	/**
	 * Rebuilding creates new entries, which discards any prices stored from earlier responses.
	 */
	public void initDebtList() {
		debtList = new ArrayList<DebtInfo>();
		debtList.clear();

		DebtInfo di = new DebtInfo("1天期", 1, "204001", 4355);
		debtList.add(di);
		di = new DebtInfo("2天期", 2, "204002", 4355);
		debtList.add(di);
		di = new DebtInfo("3天期", 3, "204003", 4355);
		debtList.add(di);
		di = new DebtInfo("4天期", 4, "204004", 4355);
		debtList.add(di);
		di = new DebtInfo("7天期", 7, "204007", 4355);
		debtList.add(di);
		di = new DebtInfo("14天期", 14, "204014", 4355);
		debtList.add(di);
		di = new DebtInfo("28天期", 28, "204028", 4355);
		debtList.add(di);
		di = new DebtInfo("91天期", 91, "204091", 4355);
		debtList.add(di);
		di = new DebtInfo("182天期", 182, "204182", 4355);
		debtList.add(di);

		di = new DebtInfo("1天期", 1, "131810", 4611);
		debtList.add(di);
		di = new DebtInfo("2天期", 2, "131811", 4611);
		debtList.add(di);
		di = new DebtInfo("3天期", 3, "131800", 4611);
		debtList.add(di);
		di = new DebtInfo("4天期", 4, "131809", 4611);
		debtList.add(di);
		di = new DebtInfo("7天期", 7, "131801", 4611);
		debtList.add(di);
		di = new DebtInfo("14天期", 14, "131802", 4611);
		debtList.add(di);
		di = new DebtInfo("28天期", 28, "131803", 4611);
		debtList.add(di);
		di = new DebtInfo("91天期", 91, "131805", 4611);
		debtList.add(di);
		di = new DebtInfo("182天期", 182, "131806", 4611);
		debtList.add(di);
	}

	public ArrayList<DebtInfo> getDebtList() {
		return debtList;
	}

	/**
	 * Builds the list on first use and returns null when no entry has the code.
	 */
	public DebtInfo findDebtByCode(String code) {
		if (debtList == null) {
			initDebtList();
		}
		for (DebtInfo info : debtList) {
			if (info.getCode().equals(code)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Returns the term in days as a string, for example "7" for 131801, or an empty string when
	 * the code is unknown.
	 */
	public String getDebtDayByCode(String code) {
		if (debtList == null) {
			initDebtList();
		}
		for (DebtInfo info : debtList) {
			if (info.getCode().equals(code)) {
				return Integer.toString(info.getDay());
			}
		}
		return "";
	}

	public void subscribe(NationalDebtListener listener) {
		// A null or empty list is rebuilt before the quote request is sent.
		if (debtList == null || debtList.size() <= 0) {
			initDebtList();
		}
		this.listener = listener;
		TradeRequests.sendQuoteFields(debtList, marketTypes, quoteResponse);
	}

	public void refreshPrices() {
		// No request is sent until subscribe has set a listener.
		if (listener == null) {
			return;
		}
		TradeRequests.sendQuoteFields(debtList, marketTypes, quoteResponse);
	}

	/**
	 * A higher price sorts first; when obj1's price is lower or equal, compare returns 1.
	 */
	class PriceComparator implements Comparator {
		/**
		 * 按价格从高到低排序
		 */
		@Override
		public int compare(Object arg0, Object arg1) {
			DebtInfo obj1 = (DebtInfo) arg0;
			DebtInfo obj2 = (DebtInfo) arg1;
			if (obj1.getPrice() <= obj2.getPrice()) {
				return 1;
			}
			return -1;
		}

	}
}
