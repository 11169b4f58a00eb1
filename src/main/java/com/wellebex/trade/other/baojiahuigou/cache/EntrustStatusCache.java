/*
 * A process-wide cache of one StockInfoRequest result, filled whenever responseHandler receives a
 * message and also stored as the current session's response data. Each status getter first moves
 * the shared result's cursor to the row whose stock code matches the given id, then reads one flag
 * from that row. An empty flag, or no cached result, gives a fallback: "1" for the primary and
 * secondary flags, "0" for the tertiary flag.
 */
package com.wellebex.trade.other.baojiahuigou.cache;

import android.os.Message;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.h.transfer.StockInfoRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;

public class EntrustStatusCache {
	private static StockInfoRequest cachedResult;
	private static boolean loaded = false;
	private static final NetworkEventHandler responseHandler = new NetworkEventHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			// Each message replaces the whole cached result, so a later lookup sees only the
			// newest response.
			cachedResult = new StockInfoRequest(event.getMessageBody());
			ConfigManager2.getInstance().getSessionManager().getCurrentSession().setResponseData((BizDataPacket) cachedResult);
			loaded = true;
		}

		@Override
		public void errorResult() {
		}
	};

	public static String getPrimaryStatus(String contractId) {
		locateRecord(contractId);
		return cachedResult==null||TextUtils.isEmpty(cachedResult.getApptermDateFlag()) ? "1" : cachedResult.getApptermDateFlag();
	}

	public static String getSecondaryStatus(String contractId) {
		locateRecord(contractId);
		return cachedResult==null ||TextUtils.isEmpty(cachedResult.getBuyFlag())? "1" : cachedResult.getBuyFlag();
	}

	/**
	 * 将当前记录定位到代码匹配的那一条，方便取其他属性
	 */
	private static void locateRecord(String contractId) {
		// With no cached result or an empty id the cursor is left where it was, and the getters
		// read whatever row it points at.
		if (cachedResult == null || TextUtils.isEmpty(contractId))
			return;
		int count = cachedResult.getRowCount();
		for (int i = 0; i < count; i++) {
			cachedResult.setIndex(i);
			// The search stops at the first row whose stock code equals contractId.
			if (contractId.equals(cachedResult.getStockCode())) {
				return;
			}
		}
	}

	public static String getTertiaryStatus(String item) {
		locateRecord(item);
		return cachedResult==null||TextUtils.isEmpty(cachedResult.getEndDateFlag()) ? "0" : cachedResult.getEndDateFlag();
	}

}
