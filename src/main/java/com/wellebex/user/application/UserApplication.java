/*
 * One-time setup of the user module: loads the user page config and routes both menu ids to
 * UserInfoMainView.
 */
package com.wellebex.user.application;

import android.app.Application;

import com.wellebex.common.config.PageConfigLoader;
import com.wellebex.common.router.RouteTable;
import com.wellebex.hs_person.R;
import com.wellebex.user.view.UserInfoMainView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用户中心模块初始化，只执行一次：用户中心页面配置，底部菜单的"我的"(1-55、1-55-1)。
 */
public class UserApplication {

    private static AtomicInteger initCount = new AtomicInteger();

    public static void init(Application application) {
        // The first call raises initCount to 1, and every later call sees 1 and does nothing.
        if (initCount.get() < 1) {
            initCount.incrementAndGet();
            PageConfigLoader.getInstance(application).loadPages(R.raw.user_page_config);
            RouteTable.getInstance().register("1-55", "", UserInfoMainView.class);
            RouteTable.getInstance().register("1-55-1", "", UserInfoMainView.class);
        }
    }
}
