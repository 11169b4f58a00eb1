/*
 * Holds a stock_code, a k_type string and a list of KlineBean entries on top of what AhQuote
 * carries; fields are public and also have accessors, so either way reads the same values.
 */
package com.syteria.bean;

import com.syteria.base.AhQuote;

import java.util.List;

public class CombindtstockResult extends AhQuote {

	public String k_type;
	public String stock_code;
	public List<KlineBean> result;

	public String getK_type() {
		return k_type;
	}

	public void setK_type(String k_type) {
		this.k_type = k_type;
	}

	public String getStock_code() {
		return stock_code;
	}

	public void setStock_code(String stock_code) {
		this.stock_code = stock_code;
	}

	public List<KlineBean> getResult() {
		return result;
	}

	public void setResult(List<KlineBean> result) {
		this.result = result;
	}
}
