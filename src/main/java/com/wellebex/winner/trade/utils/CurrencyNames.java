/*
 * Maps a currency code, numeric ("0", "1", "2") or ISO ("CNY", "USD", "HKD"), to its Chinese
 * display name, and returns any other value, including null, unchanged.
 */
package com.wellebex.winner.trade.utils;

/**
 * 币种名称 获取美元、港币、人民币
 */
public class CurrencyNames {

	public static String toCurrencyName(String currencyCode) {
		if (currencyCode != null) {
			if (currencyCode.equals("0") || currencyCode.equals("CNY")) {
				return "人民币";
			} else if (currencyCode.equals("1") || currencyCode.equals("USD")) {
				return "美元";
			} else if (currencyCode.equals("2") || currencyCode.equals("HKD")) {
				return "港币";
			}
		}

		return currencyCode;
	}

}
