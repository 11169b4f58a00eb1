/*
 * Carries the account and license material that LoginHelper reads when it builds the login
 * request. getCipherAlgorithm returns the field's initial value because nothing in this class
 * assigns it, and any name other than jcc, including this blowfish default, sends the license data
 * through BlowfishDecryptor.
 */
package com.wellebex.armo.sdk.common.config;

public class LicenseConfig {

	private int licenseVersion = 0;	// 许可版本类型
	private int licenseFlags = 0;	// 许可标志
	private String licenseId = null;// 许可证编号
	private String account = null;				  // 登录帐号
	private byte[] licenseData = null;
	private String licenseFile = null;            // 许可证文件
	private String cipherAlgorithm = "blowfish";
	
	public void setAccount(String account) {
		this.account = account;
	}
	
	/**
	 * 设置许可内容
	 * @param licenseData
	 */
	public void setLicenseData(byte[] licenseData) {
		this.licenseData = licenseData;
	}
	
	public byte[] getLicenseData() {
		return this.licenseData;
	}

	/**
	 * 获取许可加密算法
	 * @return String
	 */
	public String getCipherAlgorithm() {
		return this.cipherAlgorithm;
	}
	public String getAccount() {
		return this.account;
	}
}
