// Stand-in for the thinkive framework IModule (not served): something that takes module messages.
package com.android.thinkive.framework.module;

public interface IModule {
    void onModuleMessage(ModuleMessage message);
}
