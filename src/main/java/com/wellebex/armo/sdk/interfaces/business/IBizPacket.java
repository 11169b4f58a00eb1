package com.wellebex.armo.sdk.interfaces.business;

import java.util.Map;

/**
 * A business packet: routing ids (system, sub-system, function) and a body that packs to bytes.
 */
public interface IBizPacket {
	public String getErrorInfo();

	public void setErrorInfo(String info);

	public int getFunctionId();

	public void setFunctionId(int functionId);

	public int getSubSystemNo();

	public void setSubSystemNo(int subSystem);

	public int getSystemNo();

	public Map<String, String> getNVMap();

	public byte[] getRawContent();

	public byte[] pack();

	public boolean unpack(byte[] content);
}
