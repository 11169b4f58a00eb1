/*
 * Handles messages addressed to "main_module" and acts by action name. It shows or hides the
 * bottom menu, refreshes the tab skin, passes share or payment results to the routed view with id
 * "1-50", or opens a Uri through PageUriHandler. Messages for other modules and unknown actions
 * are ignored.
 */
package com.wellebex.main.event;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.wellebex.common.event.EventMessage;
import com.wellebex.common.event.ModuleEventInterface;
import com.wellebex.common.router.ViewRouter;
import com.wellebex.common.utils.ActivityStack;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.main.R;
import com.wellebex.main.bottommenu.BottomNavigator;
import com.wellebex.main.link.PageUriHandler;

public class MainModuleEventHandler implements ModuleEventInterface{

	@Override
	public void handMessage(Object message) {
		EventMessage m = (EventMessage) message;
		if ("main_module".equals(m.getModuleName())) {
			if ("display_bottom_menu".equals(m.getAction()) || "hide_bottom_menu".equals(m.getAction())) {
				// The data must be the Activity whose layout contains main_down_layout; if that
				// view is absent, nothing changes.
				Activity activity = (Activity)m.getData();
				if (activity.findViewById(R.id.main_down_layout) != null) {
					int visibility = "hide_bottom_menu".equals(m.getAction()) ? View.GONE : View.VISIBLE;
					activity.findViewById(R.id.main_down_layout).setVisibility(visibility);
				}
			} else if ("skin_changed".equals(m.getAction())) {
				BottomNavigator.getInstance().refreshSkin();
			}else if ("wx_share_success".equals(m.getAction())) {
                int callbackCode = (Integer) m.getData();
                // Only positive codes trigger a refresh: 3 calls loadUrlRefresh(3), while 0 or a
                // negative code does nothing.
                if (callbackCode > 0) {
                    if(ViewRouter.getInstance().getCurrentView().getId().equals("1-50")){
                        ViewRouter.getInstance().getCurrentView().loadUrlRefresh(callbackCode);
                    }
                }
            } else if ("wx_pay_finish".equals(m.getAction())){
			    Bundle bundle = (Bundle)m.getData();
			    // A missing "callcallback" becomes -1 and a missing "errCode" becomes 0, as
			    // Bundle.getInt defaults it; both codes and the "result" text go to the
			    // three-argument refresh.
			    int callbackcode = bundle.getInt("callcallback", -1);
			    int errCode = bundle.getInt("errCode");
			    String errMsg = bundle.getString("result");
                if (ViewRouter.getInstance().getCurrentView().getId().equals("1-50")) {
                    ViewRouter.getInstance().getCurrentView().loadUrlRefresh(callbackcode, errCode, errMsg);
                }
            } else if ("h5_open_app".equals(m.getAction())) {
				Uri uri = (Uri) m.getData();
				try {
					// The top activity is taken at handling time; PageUriHandler's constructor
					// does the opening, and any exception is only logged.
					new PageUriHandler(ActivityStack.getInstance().getTopActivity(), uri);
				} catch (Exception e) {
					LogUtils2.logError("HSEXCEPTION", e.getMessage());
				}
			}
		}
	}

	@Override
	public String getModuleName() {
		return "main_module";
	}

}
