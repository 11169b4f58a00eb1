package com.wellebex.quote.market.sublist.model;

import com.wellebex.common.model.CodeInfo;

/**
 * Title:Data transfer object interfaces, used for QuoteListAdapter
 */
public interface DTO<T> {

	void add(T type, CellValue value);
	CellValue get(T type);
	/**
	 * updateItemsByCode matches incoming rows to existing ones with equals on this value, so it
	 * must be non-null.
	 */
	CodeInfo getCodeInfo();
}
