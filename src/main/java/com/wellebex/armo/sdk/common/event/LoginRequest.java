package com.wellebex.armo.sdk.common.event;

import com.wellebex.armo.sdk.interfaces.business.IBizPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDatasets;
import com.wellebex.armo.t2sdk.interfaces.share.event.IEvent;
import com.wellebex.armo.t2sdk.interfaces.share.event.IPack;
import com.wellebex.armo.t2sdk.core.share.pack.PackFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The concrete T2 event that EventFactory makes for every request and answer (the name is
 * historical). On the wire it is a list of "tag=value\0" attributes in UTF-8; the message body
 * follows the body attribute, whose value is the body length:
 * 3 packet type (2 request, 3 answer), 5 function id, 11 event id (0 = push), 6 trade route info,
 * 1 system no, 2 sub-system no, 7 return code, 8 error no, 9 error info, 10 body length, 12 token,
 * 13 reserved data, 14 custom sub-function no, 15 trade message, 16 body charset, 17 style,
 * 18 safe type, 19 custom trade query (a query screen's request: its answer carries the two caption rows), 20 info subscription, 21 quote subscription, 22 trade name/value data;
 * 30, 31, 57, 73, 75 are the connection login tags set by LoginHelper.
 */
public class LoginRequest implements INetworkEvent, IEvent {
	private static final AtomicInteger SEQUENCE = new AtomicInteger(0);
	private static final char SEP = '\u0001', PAIR = '\u0002';

	private final Map<String, String> attributes = new LinkedHashMap<String, String>();
	private final Map<String, String> reserved = new LinkedHashMap<String, String>();
	private final Map<String, String> tradeNv = new LinkedHashMap<String, String>();
	private String charset = "UTF-8";
	private byte[] msgBody;
	private IBizPacket bizPacket;
	private IDatasets datasets;
	private IPack pack;
	private int senderId;
	private int timeout;
	private int priority;
	private boolean canRetrySend = true;
	private boolean customTradeQuery;

	public LoginRequest() {
		setIntegerAttributeValue("3", 2);
		setIntegerAttributeValue("11", SEQUENCE.incrementAndGet() & 0x7FFFFFFF);
	}

	public void setStringAttributeValue(String tag, String value) {
		if (value == null) attributes.remove(tag);
		else attributes.put(tag, value);
	}

	public String getStringAttributeValue(String tag) {
		return attributes.get(tag);
	}

	public void setIntegerAttributeValue(String tag, int value) {
		attributes.put(tag, String.valueOf(value));
	}

	public void setLongAttributeValue(String tag, long value) {
		attributes.put(tag, String.valueOf(value));
	}

	private int intAttribute(String tag) {
		try {
			String v = attributes.get(tag);
			return v == null ? 0 : Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setEventType(int eventType) { setIntegerAttributeValue("3", eventType); }
	public int getEventType() { return intAttribute("3"); }
	public void changeToresponse() { setEventType(3); }
	public int getEventId() { return intAttribute("11"); }
	public int getFunctionId() { return intAttribute("5"); }
	public void setFunctionId(int funcId) { setIntegerAttributeValue("5", funcId); }
	public int getSystemNo() { return intAttribute("1"); }
	public void setSystemNo(int systemNo) { setIntegerAttributeValue("1", systemNo); }
	public int getSubSystemNo() { return intAttribute("2"); }
	public void setSubSystemNo(int systemid) { setIntegerAttributeValue("2", systemid); }
	public int getReturnCode() { return intAttribute("7"); }
	public void setReturnCode(int returnCode) { setIntegerAttributeValue("7", returnCode); }

	/** "0" when the answer names no error. */
	public String getErrorNo() {
		String no = attributes.get("8");
		return no == null ? "0" : no;
	}

	public String getErrorInfo() { return attributes.get("9"); }

	public void setErrorCode(String errorNo, String errorInfo) {
		setStringAttributeValue("8", errorNo);
		setStringAttributeValue("9", errorInfo);
	}

	public String getToken() { return attributes.get("12"); }
	public void setToken(String token) { setStringAttributeValue("12", token); }
	public int getSafeType() { return intAttribute("18"); }
	public void setSafeType(int safetype) { setIntegerAttributeValue("18", safetype); }
	public String getStyle() { return attributes.get("17"); }
	public void setTradeMessage(String msg) { setStringAttributeValue("15", msg); }
	public void setCustonSubFunctionNo(String no) { setStringAttributeValue("14", no); }
	public void setInfoSubscribe(String topic, String seq) { setStringAttributeValue("20", topic + SEP + seq); }
	public void setQuoteSubscribe(String topic, String seq) { setStringAttributeValue("21", topic + SEP + seq); }
	public String getMsgBodyCharset() { return attributes.get("16"); }
	public void setMsgBodyCharset(String bodyCharset) { setStringAttributeValue("16", bodyCharset); }

	public void setResveredData(String key, String value) {
		reserved.put(key, value);
		setStringAttributeValue("13", join(reserved));
	}

	/** The server's markid, sent back in its reserved data. */
	public String getMarkID() { return split(attributes.get("13")).get("markid"); }

	public void addTradeNvData(String key, String value) {
		tradeNv.put(key, value);
		setStringAttributeValue("22", join(tradeNv));
	}

	public String getTradeNvValue(String key) { return split(attributes.get("22")).get(key); }

	public int getSenderId() { return senderId; }
	public void setSenderId(int senderId) { this.senderId = senderId; }
	public int getEventTimeOut() { return timeout; }
	public void setEventTimeOut(int milliSeconds) { this.timeout = milliSeconds; }
	public void setCanRetrySend(boolean retrySend) { this.canRetrySend = retrySend; }
	public boolean canRetrySend() { return canRetrySend; }
	public void setPriority(int onLevel) { this.priority = onLevel; }
	public void setCustomTradeQueryTag(boolean tag) { this.customTradeQuery = tag; setStringAttributeValue("19", tag ? "1" : null); }
	public void setCharset(String enc) { if (enc != null) this.charset = enc; }

	/** The packet's function and sub-system numbers route the event; its bytes become the body. */
	public void setBizPacket(IBizPacket packet) {
		this.bizPacket = packet;
		if (packet != null) {
			setFunctionId(packet.getFunctionId());
			setSubSystemNo(packet.getSubSystemNo());
			if (packet.getSystemNo() != 0) setSystemNo(packet.getSystemNo());
		}
	}

	public IBizPacket getBizPacket() { return bizPacket; }

	public void setMsgBody(byte[] body) { this.msgBody = body; }

	public byte[] getMessageBody() {
		if (msgBody != null) return msgBody;
		if (bizPacket != null) return bizPacket.pack();
		return pack == null ? null : pack.Pack();
	}

	public void addDataset(IDataset dataset) {
		if (pack == null) pack = PackFactory.createPack(2, "UTF8");
		pack.addDataset(dataset);
	}

	public void setIDatasets(IDatasets datasets) {
		this.datasets = datasets;
		for (int i = 0; datasets != null && i < datasets.getDatasetCount(); i++) addDataset(datasets.getDataset(i));
	}

	public IDatasets getIDatasets() { return datasets; }

	public byte[] pack() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] body = getMessageBody();
		for (Map.Entry<String, String> a : attributes.entrySet()) {
			if (!"10".equals(a.getKey())) write(out, a.getKey(), a.getValue());
		}
		if (body != null) {
			write(out, "10", String.valueOf(body.length));
			out.write(body);
		}
		return out.toByteArray();
	}

	private void write(ByteArrayOutputStream out, String tag, String value) throws Exception {
		out.write((tag + "=" + value).getBytes(charset));
		out.write(0);
	}

	public void unpack(byte[] data, int offset) throws Exception {
		int pos = offset;
		while (pos < data.length) {
			int end = pos;
			while (end < data.length && data[end] != 0) end++;
			String item = new String(data, pos, end - pos, charset);
			pos = end + 1;
			int eq = item.indexOf('=');
			if (eq <= 0) throw new IllegalArgumentException("bad event attribute: " + item);
			String tag = item.substring(0, eq), value = item.substring(eq + 1);
			if ("10".equals(tag)) {
				int len = Integer.parseInt(value);
				if (len < 0 || pos + len > data.length) throw new IllegalArgumentException("bad event body length");
				msgBody = new byte[len];
				System.arraycopy(data, pos, msgBody, 0, len);
				pos += len;
			} else {
				attributes.put(tag, value);
			}
		}
	}

	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		for (Map.Entry<String, String> a : attributes.entrySet()) json.put(a.getKey(), a.getValue());
		return json;
	}

	private static String join(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : map.entrySet()) {
			if (sb.length() > 0) sb.append(PAIR);
			sb.append(e.getKey()).append(SEP).append(e.getValue());
		}
		return sb.toString();
	}

	private static Map<String, String> split(String text) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (text == null || text.length() == 0) return map;
		for (String pair : text.split(String.valueOf(PAIR))) {
			int i = pair.indexOf(SEP);
			if (i > 0) map.put(pair.substring(0, i), pair.substring(i + 1));
		}
		return map;
	}
}
