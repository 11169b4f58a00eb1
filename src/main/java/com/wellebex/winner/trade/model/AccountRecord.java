/*
 * Builds and parses the five-field key of a remembered account. parse splits into at most five
 * parts, so the account keeps any further dashes. toString rebuilds the key, and equals and
 * hashCode compare that rebuilt key.
 */
package com.wellebex.winner.trade.model;

/**
 * A remembered login account, stored in pref "winner_trade_acfcount" as comma-separated keys
 * "tradeType-accountType-branchNo-accountPrefix-account".
 */
public class AccountRecord {
	private static final String SEP = "-";
	private final int tradeType;
	private final String code;
	private final String branchNo;
	private final String accountPrefix;
	private final String accountName;

	private AccountRecord(int tradeType, String code, String branchNo, String accountPrefix, String accountName) {
		this.tradeType = tradeType;
		this.code = code;
		this.branchNo = branchNo;
		this.accountPrefix = accountPrefix;
		this.accountName = accountName;
	}

	/**
	 * The argument order differs from the key order, where the prefix comes before the account.
	 * For example, buildKey(1, "0", "12", "3456", "A") gives "1-0-12-A-3456".
	 */
	public static String buildKey(int tradeType, String accountType, String branchNo, String account,
			String accountPrefix) {
		return tradeType + SEP + nz(accountType) + SEP + nz(branchNo) + SEP + nz(accountPrefix) + SEP + nz(account);
	}

	/** Null when the text is not a key built by buildKey. */
	public static AccountRecord parse(String key) {
		if (key == null) {
			return null;
		}
		// The text is trimmed first. The limit of 5 means "1-0-12-A-34-56" parses with the account
		// "34-56".
		String[] p = key.trim().split(SEP, 5);
		// The first four fields may be empty, but an empty account makes the key invalid.
		if (p.length < 5 || p[4].length() == 0) {
			return null;
		}
		// A trade type that is not an int, such as "x-0-12-A-3456", gives null.
		try {
			return new AccountRecord(Integer.parseInt(p[0]), p[1], p[2], p[3], p[4]);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static AccountRecord parseRecord(String key) {
		return parse(key);
	}

	private static String nz(String s) {
		// Commas are removed because the stored list is comma-separated. A null becomes an empty
		// field.
		return s == null ? "" : s.replace(",", "");
	}

	public int getTradeType() {
		return tradeType;
	}

	public String getCode() {
		return code;
	}

	public String getBranchNo() {
		return branchNo;
	}

	public String getAccountPrefix() {
		return accountPrefix;
	}

	public String getAccountName() {
		return accountName;
	}

	@Override
	public String toString() {
		// Passes the fields back in buildKey's argument order, so parse(r.toString()) gives the
		// same fields.
		return buildKey(tradeType, code, branchNo, accountName, accountPrefix);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof AccountRecord && toString().equals(o.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}
}
