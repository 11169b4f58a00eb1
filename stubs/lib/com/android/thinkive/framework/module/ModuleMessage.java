// Stand-in for the thinkive framework ModuleMessage (not served): a message from one module to another.
package com.android.thinkive.framework.module;

import org.json.JSONObject;

public class ModuleMessage {
    private final String from, to;
    private final int action;
    private final JSONObject param;

    public ModuleMessage(String from, String to, int action, JSONObject param) {
        this.from = from;
        this.to = to;
        this.action = action;
        this.param = param;
    }

    public String getFromModule() { return from; }

    public String getToModule() { return to; }

    public int getAction() { return action; }

    public JSONObject getParam() { return param; }
}
