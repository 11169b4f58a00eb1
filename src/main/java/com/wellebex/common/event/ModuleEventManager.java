/*
 * Subscribes once to the default EventBus and routes each EventMessage to the module registered
 * under its module name. Modules register through registerModule. handModuleMessage looks the name
 * up and either hands the message over or shows a toast when no module is registered, and then
 * stops further delivery.
 */
package com.wellebex.common.event;

import android.text.TextUtils;

import com.wellebex.common.R;
import com.wellebex.common.application.CommonApplication;
import com.wellebex.common.utils.toast.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * <功能描述>  通过ModuleEventManager全局注册管理各个模块，并进行消息分发。
 * 各模块也可以自己实现事件的收发机制，简单的方式是模块内的事件可收可发，模块间的消息通信，通过ModuleEventManager统一转接。
 * 可以在ModuleEventInterface中封装自己的方法，规范化各模块间事件广播，也可以自己在模块间接一层中间适配器。
 */

public class ModuleEventManager {

    private ModuleEventManager() {
        // Registration happens once, when the holder class first creates the instance during
        // getInstance.
        EventBus.getDefault().register(this);
    }

    public static ModuleEventManager getInstance() {
        return ModuleEventManager.InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final ModuleEventManager INSTANCE = new ModuleEventManager();
    }

    private HashMap<String, ModuleEventInterface> modules = new HashMap<>();

    public void registerModule(ModuleEventInterface module) {
        // A second module with the same name replaces the first.
        this.modules.put(module.getModuleName(), module);
    }

    /**
     * Priority 999 runs this before lower-priority subscribers, and POSTING mode runs it on the
     * posting thread, which EventBus requires for cancelEventDelivery.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 999)
    public void handModuleMessage(Object event) {
        if (event instanceof EventMessage) {
            EventMessage moduleEvent = (EventMessage) event;
            String moduleName = moduleEvent.getModuleName();
            if (!TextUtils.isEmpty(moduleName)) {
                if (modules.containsKey(moduleName)) {
                    ModuleEventInterface moduleEventItem = modules.get(moduleName);
                    moduleEventItem.handMessage(event);
                } else {
                    String msg = moduleName + CommonApplication.getApplication().getResources().getString(R.string.common_not_regist);
                    ToastUtil.showShortToast(msg);
                }
                // Messages without a module name are not cancelled and still reach the other
                // subscribers.
                EventBus.getDefault().cancelEventDelivery(event);
            }
        }
    }
}
