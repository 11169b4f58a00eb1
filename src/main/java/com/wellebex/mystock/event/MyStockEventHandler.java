/*
 * Exposes watch-list operations to other modules through EventCallManager. register binds one
 * shared instance to three event names, and call answers each name with a small JSON object. The
 * existence and add events take a CodeInfo from the codeinfo parameter and return {"boolean":
 * result}. The code-string event returns {"string": codes}. Any other name returns null.
 */
package com.wellebex.mystock.event;

import com.wellebex.common.event.EventCallManager;
import com.wellebex.common.event.EventCallInterface;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.utils.business.MyStockManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自选股事件处理类。处理自选股查询、添加等操作
 */
public class MyStockEventHandler implements EventCallInterface {

    public static void register() {
        MyStockEventHandler myStockEventHandler = new MyStockEventHandler();
        EventCallManager.getInstance().registerEvent("hs_mystock_exist", myStockEventHandler);
        EventCallManager.getInstance().registerEvent("hs_mystock_add", myStockEventHandler);
        EventCallManager.getInstance().registerEvent("hs_mystock_string", myStockEventHandler);
    }

    @Override
    public JSONObject call(String eventName, Map<String, Object> paramMap) {

        if (eventName.equals("hs_mystock_exist")) {
            // paramMap must map codeinfo to a CodeInfo; a value of another type throws
            // ClassCastException in the cast.
            boolean exists = MyStockManager.hasMyStock(((CodeInfo) paramMap.get("codeinfo")));
            return toBooleanJson(exists);
        } else if (eventName.equals("hs_mystock_add")) {
            boolean success = MyStockManager.addMyStock((CodeInfo) paramMap.get("codeinfo"));
            return toBooleanJson(success);
        } else if (eventName.equals("hs_mystock_string")) {
            return toStringJson(MyStockManager.getMyStockCodes());
        }

        return null;
    }

    private JSONObject toBooleanJson(boolean flag) {
        try {
            // put throws JSONException only for a null name, which the constant key rules out; if
            // it threw anyway, the caller would receive null.
            return (new JSONObject()).put("boolean", flag);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private JSONObject toStringJson(String stockinfo) {
        try {
            // Wraps the stored code string from MyStockManager under the key string.
            return (new JSONObject()).put("string", stockinfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
