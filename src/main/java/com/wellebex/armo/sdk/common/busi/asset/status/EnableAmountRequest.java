/*
 * Wraps a query for an available amount under function id 819206. The byte-array constructor
 * parses a received packet and then sets that function id. The no-argument constructor builds an
 * outgoing request and stores a version value. Getters read one named field each from the
 * inherited dataset and fall back to "" or "1.1.0". setVersion adds the column, and a first row if
 * the dataset has none, before writing.
 */
package com.wellebex.armo.sdk.common.busi.asset.status;

import com.wellebex.armo.sdk.common.busi.asset.AssetRequest;

/**
 * 可用数量查询请求数据包
 */
public class EnableAmountRequest extends AssetRequest {

	/**
	 * 构造方法，接收平台传递的数据后调用
	 * 
	 * @param data
	 */
	public EnableAmountRequest(byte[] data) {
		super(data);
		setFunctionId(819206);
	}
	/**
	 * 返回可用数量，没有时返回空串
	 */
	public String getEnableAmount() {
		if(dataset == null) {
            return "";
        }
		// A null and an empty enable_amount both end in "", so callers never get null from this
		// getter.
		String s = dataset.getString("enable_amount");
        return (s == null || s.length() <= 0) ? "" : dataset.getString("enable_amount");
	}
	/**
	 *  设置版本号
	 * 
	 * @param version
	 */
	public void setVersion(String version) {
		if (dataset != null) {
			dataset.addColumn("version");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("version", version);
		}
	}
	/**
	 * 获取版本号，没有时返回默认的"1.1.0"
	 */
	public String getVersion() {
        if (dataset == null) {
            return "1.1.0";
        }
        String s = dataset.getString("version");
        return (s == null || s.length() <= 0) ? "1.1.0" : dataset.getString("version");
	}

	/**
	 * 构造方法，本数据包发送请求时调用
	 */
	public EnableAmountRequest() {
		super(819206);
		// On a new request getVersion falls back to "1.1.0" when no version is stored, so this
		// line writes that default into the packet as a real field. It does nothing if the parent
		// left dataset null.
		this.setVersion(this.getVersion());
	}

}
