package com.wellebex.JSAPI;

import java.util.HashMap;
import java.util.Map;

/** Messages of the JSAPI error codes the plugins report. */
public class JSErrors {

    public static final Map<String, String> ERROR_MAP = new HashMap<>();

    static {
        ERROR_MAP.put("400", "参数错误");
        ERROR_MAP.put("404", "未找到");
        ERROR_MAP.put("500", "内部错误");
    }
}
