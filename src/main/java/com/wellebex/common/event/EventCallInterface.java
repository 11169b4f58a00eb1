package com.wellebex.common.event;

import java.util.Map;

import org.json.JSONObject;

/**
 * EventRequest reads the returned JSON under the keys "boolean" and "string".
 */
public interface EventCallInterface {

    /**
     * @param action 用于生成唯一action
     * @param args   执行参数
     */
    JSONObject call(String action, Map<String, Object> args);

}
