// Stand-in for the thinkive framework ModuleManager (not served): modules by name, and message delivery to them.
package com.android.thinkive.framework.module;

import java.util.concurrent.ConcurrentHashMap;

public class ModuleManager {
    private static final ModuleManager INSTANCE = new ModuleManager();
    private final ConcurrentHashMap<String, Object> modules = new ConcurrentHashMap<>();

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    /** A web module is registered under its web view name, any other under its class name. */
    public void registerModule(IModule module) {
        registerModule(module instanceof IWebModule ? ((IWebModule) module).returnWebViewName() : module.getClass().getName(), module);
    }

    public void registerModule(String name, Object module) {
        if (name != null && module != null) modules.put(name, module);
    }

    public void unRegisterModule(String name) {
        if (name != null) modules.remove(name);
    }

    public Object getModule(String name) {
        return name == null ? null : modules.get(name);
    }

    public void sendModuleMessage(ModuleMessage message) {
        Object m = getModule(message.getToModule());
        if (m instanceof IModule) ((IModule) m).onModuleMessage(message);
    }
}
