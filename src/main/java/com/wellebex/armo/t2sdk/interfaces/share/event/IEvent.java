package com.wellebex.armo.t2sdk.interfaces.share.event;

/**
 * A T2 event as it travels: a list of numbered attributes ("tag=value\0") and a message body,
 * packed to bytes and unpacked from them.
 */
public interface IEvent {
	public byte[] pack() throws Exception;

	/** Reads the event from data, starting at offset, to the end of data. */
	public void unpack(byte[] data, int offset) throws Exception;

	public void setEventType(int eventType);

	/** Turns a request into its answer (packet type 3). */
	public void changeToresponse();

	public void setReturnCode(int returnCode);

	public void setErrorCode(String errorNo, String errorInfo);

	public void setIntegerAttributeValue(String tag, int value);

	public void setLongAttributeValue(String tag, long value);

	public void setStringAttributeValue(String tag, String value);

	public String getStringAttributeValue(String tag);
}
