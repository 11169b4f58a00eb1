/*
 * Lists the asynchronous queries behind the option search screen: exercise dates for an
 * underlying, underlying securities ranked by the given ratio and sort settings, and a conditional
 * option search. Each query delivers its rows through its own callback interface. Every callback
 * has only a success method, so an implementation must report failures some other way.
 */
package com.wellebex.quote.view.option2.search;

import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.model.Stock;
import com.wellebex.quote.view.option.OptionDate;

import java.util.List;

public interface OptionSearchDataSource {
	/**
	 * 行权日列表查询
	 * @param callback 回调
	 */
	void requestOptionDate(String stockCode, OptionDateCallback callback);

	/**
	 * 查询标的证券
	 *
	 * @param callback 回调
	 */
	void requestOptionObject(QuoteMarket market, short maxYTPriceRatio, short minYTPriceRatio, int dispatchType, byte isFall,
	                         OptionObjectCallback callback);

	/**
	 * 条件查询，所有的参数都是可选的，但是参数必须都传进去，暂时没有的参数传-1或null
	 *
	 * @param callback 回调
	 */
	void requestOptionSearch(int saleDay, String stockCode, String optionCode, String callType, String marketType,
	                         OptionSearchCallback callback);

	/**
	 * Receives the parsed date list. An implementation may call it with an empty list.
	 */
	interface OptionDateCallback {
		/**
		 * 获取行权日列表成功
		 */
		void onDateSuccess(List<OptionDate> data);
	}

	/**
	 * Receives the underlying securities converted to Stock objects.
	 */
	interface OptionObjectCallback {
		/**
		 * 获取标的证券列表成功
		 */
		void onObjectSuccess(List<Stock> data);
	}

	/**
	 * Receives the option contracts that match the query.
	 */
	interface OptionSearchCallback {
		/**
		 * 查询成功
		 */
		void onSearchSuccess(List<Stock> data);
	}
}
