// Stand-in for the thinkive framework AppMessage (not served): a numbered message with a JSON body, to or from H5.
package com.android.thinkive.framework.message;

import org.json.JSONException;
import org.json.JSONObject;

public class AppMessage {
    private final String moduleName;
    private final int msgId;
    private final JSONObject content;

    public AppMessage(int msgId, JSONObject content) {
        this(null, msgId, content);
    }

    public AppMessage(String moduleName, int msgId, JSONObject content) {
        this.moduleName = moduleName;
        this.msgId = msgId;
        this.content = content == null ? new JSONObject() : content;
    }

    public String getModuleName() { return moduleName; }

    public int getMsgId() { return msgId; }

    public JSONObject getContent() { return content; }

    /** {"funcNo": id, "moduleName": name, "params": content} as the bridge carries it. */
    public String toJson() {
        try {
            return new JSONObject().put("funcNo", msgId).putOpt("moduleName", moduleName).put("params", content).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public static AppMessage fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        return new AppMessage(o.optString("moduleName", null), o.getInt("funcNo"), o.optJSONObject("params"));
    }
}
