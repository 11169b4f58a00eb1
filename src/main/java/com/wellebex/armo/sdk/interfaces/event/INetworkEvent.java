/*
 * Declares the contract of a network event that carries one request and its outcome: routing
 * fields such as function, system and subsystem numbers, sender id, token and safety type; a
 * message body with its charset; result fields for return code, error number and error text; an
 * optional business packet or datasets; key/value trade data; and timeout, retry and priority
 * settings. NetworkManager.postEvent takes it, and NetworkCallback.onNetResponse receives the same
 * type.
 */
package com.wellebex.armo.sdk.interfaces.event;

import com.wellebex.armo.sdk.interfaces.business.IBizPacket;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDatasets;

import org.json.JSONException;
import org.json.JSONObject;

public interface INetworkEvent {
	public abstract int getSafeType();

	public abstract void setSafeType(int safetype);

	public abstract String getToken();

	public abstract void setToken(String token);

	public abstract int getSenderId();

	public abstract void setSenderId(int senderId);

	public abstract JSONObject toJSON() throws JSONException;

	public abstract int getFunctionId();

	public abstract void setFunctionId(int funcId);

	public abstract int getEventType();

	public abstract byte[] getMessageBody();

	public abstract void setMsgBody(byte[] msgBody);

	public abstract int getReturnCode();

	public abstract String getErrorNo();

	public abstract void setCharset(String enc);

	public abstract String getErrorInfo();

	public abstract int getEventId();

	public abstract void setSystemNo(int SystemNo);

	public abstract int getSystemNo();

	public abstract void setTradeMessage(String ss1);

	public abstract void setCustonSubFunctionNo(String ss1);

	public abstract String getStyle();

	public abstract int getSubSystemNo();

	public abstract void setSubSystemNo(int systemid);

	public abstract void setBizPacket(IBizPacket lmsgs);

	public abstract IBizPacket getBizPacket();

	public abstract int getEventTimeOut();

	/**
	 * The timeout is given in milliseconds, as the parameter name states, and getEventTimeOut
	 * reads it back.
	 */
	public abstract void setEventTimeOut(int milliSeconds);

	public abstract void setInfoSubscribe(String topic, String seq);

	public abstract void setQuoteSubscribe(String topic, String seq);

	public abstract void setResveredData(String msg, String ext_field);

	public abstract String getMsgBodyCharset();

	public abstract void setMsgBodyCharset(String charset);

	/**
	 * Adds one dataset, whereas setIDatasets and getIDatasets work on a whole IDatasets
	 * collection.
	 */
	public abstract void addDataset(IDataset dataset);

	public abstract String getMarkID();

	public abstract void setIDatasets(IDatasets datasets);

	public abstract IDatasets getIDatasets();

	public abstract void addTradeNvData(String key, String value);

	public abstract String getTradeNvValue(String key);

	/**
	 * The flag set here is what canRetrySend is meant to report before a failed event is sent
	 * again.
	 */
	public abstract void setCanRetrySend(boolean retrySend);

	public abstract boolean canRetrySend();

	public abstract void setPriority(int onLevel);
	
	public abstract void setCustomTradeQueryTag(boolean tag);
}
