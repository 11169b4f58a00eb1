package com.wellebex.common.utils.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stored settings replace older values and can be removed; a parameter set's version is "0" until one is stored. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {
    @Test
    public void valuesAndParamVersions() {
        PreferenceHelper db = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        db.addValue("account_his_list", "a", null);
        db.putValue("account_his_list", "b|a", null);
        assertEquals("b|a", db.getValue("account_his_list"));
        db.remove("account_his_list");
        assertNull(db.getValue("account_his_list"));

        assertEquals("0", db.getCode(3));
        db.insertRecord("version", 3, "", "", "", "12");
        assertEquals("12", db.getCode(3));
        assertEquals("0", db.getCode(4));
    }
}
