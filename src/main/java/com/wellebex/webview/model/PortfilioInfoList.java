/*
 * Script parameter holding a result code and a list of PortfilioInfoData entries, serialized
 * through JSParam's Gson methods.
 */
package com.wellebex.webview.model;

import java.util.ArrayList;

public class PortfilioInfoList extends JSParam {

	private int ret;
	
	private ArrayList<PortfilioInfoData> stockList;
	
	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public ArrayList<PortfilioInfoData> getStockList() {
		return stockList;
	}

	public void setStockList(ArrayList<PortfilioInfoData> stockList) {
		this.stockList = stockList;
	}
}
