/*
 * Checks OpenAccountInfo's completeness answers for two kinds of client: fund account type "1"
 * with only a business licence set, and type "0" with eleven fields filled and then one of them
 * blanked.
 */
package com.wellebex.winner.trade.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Client data checked before a fund account is opened or signed: gaps stop it with a tip. */
public class OpenAccountInfoTest {

	@Test
	public void institutionWithGapsGetsTheInstitutionTip() {
		OpenAccountInfo info = new OpenAccountInfo();
		info.setFundAccountType("1");
		info.setBusinessLicence("91310000");
		assertTrue(info.needsInstitutionTip());
		// Only the type and the licence were set, so the legal representative's name (法人代表姓名) is
		// among the gaps listed.
		assertTrue(info.getIncompleteInfo().contains("法人代表姓名"));
		// Even with those gaps, getTipType gives an empty string for this institution.
		assertEquals("", info.getTipType());
	}

	@Test
	public void personNamesTheMissingFieldsOnly() {
		OpenAccountInfo info = new OpenAccountInfo();
		info.setFundAccountType("0");
		String[] v = {"degree", "110101", "dept", "addr", "addr2", "100000", "job", "self", "CHN", "self", "13800000000"};
		info.setDegreeCode(v[0]); info.setIdNo(v[1]); info.setIssuedDepart(v[2]); info.setIdAddress(v[3]);
		info.setAddress(v[4]); info.setZipcode(v[5]); info.setProfessionCode(v[6]); info.setControlPerson(v[7]);
		info.setNationality(v[8]); info.setBenefitPerson(v[9]); info.setMobileTelephone(v[10]);
		// With all eleven fields filled, no tip type is given.
		assertEquals("", info.getTipType());
		assertFalse(info.isOrgan());
		// A single space counts as missing: the prompt then names the zip code (邮编).
		info.setZipcode(" ");
		assertEquals("邮编", info.getPromptType());
	}
}
