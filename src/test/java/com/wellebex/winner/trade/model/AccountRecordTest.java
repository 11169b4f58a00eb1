package com.wellebex.winner.trade.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The remembered login accounts: a saved key reads back, repeats are one record, junk is skipped. */
public class AccountRecordTest {

	@Test
	public void savedAccountReadsBackForItsTradeType() {
		String key = AccountRecord.buildKey(3, "Z", "0101", "1000123-A", "0");
		AccountRecord r = AccountRecord.parseRecord(key);
		assertEquals(3, r.getTradeType());
		assertEquals("Z", r.getCode());
		assertEquals("0101", r.getBranchNo());
		assertEquals("0", r.getAccountPrefix());
		assertEquals("1000123-A", r.getAccountName());
		assertTrue(r.equals(AccountRecord.parse(r.toString())));
		assertNull(AccountRecord.parse("x-1-2"));
		assertNull(AccountRecord.parse("1-Z-0101-0-"));
	}
}
