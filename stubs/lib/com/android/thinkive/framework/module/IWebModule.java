// Stand-in for the thinkive framework IWebModule (not served): a module shown in a web view, named by its web view.
package com.android.thinkive.framework.module;

import com.android.thinkive.framework.message.AppMessage;

public interface IWebModule extends IModule {
    String returnWebViewName();

    void sendMessageByWebModule(AppMessage appMessage);

    /** A message from H5; the returned string is the reply (null for none). */
    String onMessageReceive(AppMessage appMessage);
}
