// Stand-in for the national-cipher (GM) link's native helper configuration: a section/key/value store.
package com.wellebex.hst2sdk;

import java.util.HashMap;
import java.util.Map;

public class T2SDKConfig {
    private final Map<String, String> values = new HashMap<String, String>();

    public void setString(String section, String key, String value) {
        values.put(section + "." + key, value);
    }

    public void setInt(String section, String key, int value) {
        setString(section, key, String.valueOf(value));
    }
}
