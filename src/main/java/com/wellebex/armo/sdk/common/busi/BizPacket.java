/*
 * Holds the header of a business packet, namely system, subsystem and function numbers plus an
 * error text, together with its raw bytes. Here pack returns the stored bytes unchanged and unpack
 * just stores them and reports success. BizDataPacket overrides both to work on a dataset instead.
 */
package com.wellebex.armo.sdk.common.busi;

import com.wellebex.armo.sdk.interfaces.business.IBizPacket;

import java.util.Map;

public class BizPacket implements IBizPacket {

	private String errorInfo;
	/**
	 * The numbers default to 0 until set, since the byte-array constructor leaves them untouched.
	 */
	private int systemNo = 0;
	private int subSystemNo = 0;
	private int functionId = 0;
	private Map<String, String> nvMap = null;
	private byte rawContent[];

	public BizPacket() {
	}

	protected BizPacket(int subSystemNo, int funcId) {
		this.subSystemNo = subSystemNo;
		this.functionId = funcId;
	}
	
	public BizPacket(byte[] content) {
		this.rawContent = content;
	}
	

	public void setSystemNo(int systemNo) {
		this.systemNo = systemNo;
	}
	
	
	@Override
	public String getErrorInfo() {
		return this.errorInfo;
	}

	@Override
	public int getFunctionId() {
		return this.functionId;
	}

	@Override
	public Map<String, String> getNVMap() {
		return this.nvMap;
	}

	@Override
	public byte[] getRawContent() {
		return this.rawContent;
	}

	@Override
	public int getSubSystemNo() {
		return subSystemNo;
	}

	@Override
	public int getSystemNo() {
		return this.systemNo;
	}

	@Override
	public byte[] pack() {
		return this.rawContent;
	}

	@Override
	public void setErrorInfo(String info) {
		this.errorInfo = info;
	}

	@Override
	public void setFunctionId(int functionId) {
		this.functionId = functionId;
	}

	@Override
	public void setSubSystemNo(int subSystem) {
		this.subSystemNo = subSystem;
	}

	@Override
	public boolean unpack(byte[] content) {
		this.rawContent = content;
		return true;
	}

}
