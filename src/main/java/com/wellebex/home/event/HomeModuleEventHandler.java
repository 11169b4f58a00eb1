/*
 * Handles module events addressed to "home_module". An unread-message count is pushed into the
 * cached home view registered under "1-4" when that view exists, and an over_install action clears
 * the cached home configuration. Messages for other modules are ignored.
 */
package com.wellebex.home.event;

import com.wellebex.common.event.EventMessage;
import com.wellebex.common.event.ModuleEventInterface;
import com.wellebex.common.router.ViewRouter;
import com.wellebex.home.base.HomeConfigView;
import com.wellebex.winner.center.CenterHomeDataUtil;

public class HomeModuleEventHandler implements ModuleEventInterface {
	
	@Override
	public void handMessage(Object arg) {
		// arg must be an EventMessage; any other type fails this cast.
		EventMessage message = (EventMessage) arg;
		
		if("home_module".equals(message.getModuleName())){
			// 消息数量
			if("unread_msg_count".equals(message.getAction())){
				HomeConfigView view = (HomeConfigView) ViewRouter.getInstance().getCachedView("1-4");
				if (view != null) {
					String unreadCount = (String) message.getData();
					view.setHeadTitle(unreadCount);
				}
				
			}

			if("over_install".equals(message.getAction())){
				// 升级以后  首页app配置信息缓存置空
				CenterHomeDataUtil.clearHomeCache();
			}
		}
	}

	@Override
	public String getModuleName() {
		return "home_module";
	}
}
