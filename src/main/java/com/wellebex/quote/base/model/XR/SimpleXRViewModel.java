/*
 * Holds the converted ex-rights and ex-dividend replies as a list of XRDataModel, one per code,
 * and finds the entry for a CodeInfo by linear search. The item type value given to the
 * constructor is stored only so that getType can return it.
 */
package com.wellebex.quote.base.model.XR;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.quote.base.model.ViewModel;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 除权除息viewModel
 */
public class SimpleXRViewModel<T extends AbstractXRItem> extends ViewModel {
	/**
	 * 转换后的应答数据
	 */
	private ArrayList<XRDataModel<T>> xrListData;
	
	private T type;
	
	public ArrayList<XRDataModel<T>> getXrListData() {
		return xrListData;
	}
	public void setXrListData(ArrayList<XRDataModel<T>> xrListData) {
		this.xrListData = xrListData;
	}

	public SimpleXRViewModel(T type) {
		super();
		this.type = type;
	}

	/**
	 * setXrListData must be called before this, because the list is not created in the
	 * constructor.
	 */
	public int getSize() {
		return xrListData.size();
	}

	/**
	 * 获取除权除息列表时判断codeinfo,如果包含则返回该数据模型
	 * @param code
	 * @return 返回对应的除权除息数据，如果不存在则返回null
	 */
	public XRDataModel<T> getAnsXRData(CodeInfo code) {
		if (xrListData == null || code == null) {
			return null;
		}

		Iterator<XRDataModel<T>> iterator = xrListData.iterator();
		while (iterator.hasNext()) {
			XRDataModel<T> model = iterator.next();
			// Matches with CodeInfo.equals and returns the first matching entry. Entries with a
			// null code are skipped.
			if (model.code != null && model.code.equals(code)) {
				return model;
			}
		}
		return null;
	}

	/**
	 * 返回类型
	 */
	public T getType() {
		return type;
	}
}
