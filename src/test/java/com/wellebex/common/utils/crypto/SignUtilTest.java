package com.wellebex.common.utils.crypto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** The service-call signature: non-empty parameters but "sign", sorted by name, then the key, MD5 hex. */
public class SignUtilTest {
    @Test
    public void signsSortedNonEmptyParamsWithKey() {
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("c", "");
        params.put("sign", "old");
        assertEquals("c3ade36f19be6d39bae19ed4e8673071", SignUtil.sign(params, "K")); // md5("a=1&b=2K")
    }
}
