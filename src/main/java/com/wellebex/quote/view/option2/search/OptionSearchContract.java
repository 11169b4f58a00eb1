/*
 * Declares the two sides of the option search screen. The view asks the presenter for searches and
 * for my-stock checks and additions. The presenter pushes picker lists and search results back to
 * the view.
 */
package com.wellebex.quote.view.option2.search;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.quote.view.option.OptionDate;

import java.util.List;

public interface OptionSearchContract {

	/**
	 * The view calls these methods. requestOptionSearch takes its five filters by position.
	 */
	interface Presenter {
		void init();

		/**
		 * 条件查询，所有的参数都是可选的，但是参数必须都传进去，暂时没有的参数传-1或null
		 */
		void requestOptionSearch(int saleDay, String stockCode, String optionCode, String callType, String marketType);

		/**
		 * 添加自选
		 */
		boolean addMyStock(CodeInfo codeInfo);

		/**
		 * @param codeInfo
		 * @return 是否已经存在我的自选股
		 */
		boolean isExistMyStock(CodeInfo codeInfo);
	}

	/**
	 * The presenter drives these methods. The fragment implementation posts each list update
	 * through its handler, so the data may be supplied from any thread.
	 */
	interface View {
		void setPresenter(Presenter presenter);

		void setBoursePickerViewData(List<String> data);

		void setObjectPickerViewData(List<Stock> data);

		void setDatePickerViewData(List<OptionDate> data);

		void showSearchResultList(List<Stock> data);

		void forwardStockDetail(Stock stock);
	}
}
