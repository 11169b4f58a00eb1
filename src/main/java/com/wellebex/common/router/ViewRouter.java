/*
 * Swaps BaseView pages into one LinearLayout container by route id and keeps back stacks.
 * navigateTo looks the id up in RouteTable, reuses or reflectively builds the view, runs the
 * outgoing page's pause and pop hooks, attaches the new view and tells observers its id; goBack
 * pops the stack holding the current id and navigates to the new top. setContainer must be called
 * before the first navigation.
 */
package com.wellebex.common.router;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.wellebex.common.R;
import com.wellebex.common.base.BaseView;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.system.StorageUtil;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.Stack;

public class ViewRouter extends Observable {
    private static ViewRouter instance = new ViewRouter();
    private BaseView currentView;
    private Context context;
    private LinearLayout container;
    private Class<? extends BaseView> currentClass;
    /**
     * Keyed by a view class's simple name, so every route id mapped to the same class shares one
     * view instance.
     */
    private static Map<String, BaseView> viewCache = null;

    private Set<String> rootIds;//单例请求
    private Set<String> mainIds;//主容器请求
    private Set<String> extraIds;//扩展页请求
    private Stack<String> rootStack;//单例页面栈
    private Stack<String> mainStack;//主容器请求栈
    private Stack<String> extraStack;//扩展页请求栈

    private String lastId = null;


    static {
        if (StorageUtil.hasEnoughSpace()) {
            viewCache = new HashMap<String, BaseView>();
        } else {
            viewCache = new SoftReferenceMap<String, BaseView>();
        }
    }


    private ViewRouter() {
        rootIds = new HashSet<>();
        mainIds = new HashSet<>();
        extraIds = new HashSet<>();

        rootStack = new Stack<>();
        mainStack = new Stack<>();
        extraStack = new Stack<>();

        // Runs while the class loads, so the preferences must be ready before ViewRouter is first
        // used; a hidden 1-18 is not made a root page.
        if (!hasHiddenBottomMenu()){
            rootIds.add("1-18");
        }

        mainIds.add(RouteTable.route10);
        mainIds.add(RouteTable.route21_31_1);
        mainIds.add(RouteTable.route36);
        mainIds.add(RouteTable.route68);
        mainIds.add(RouteTable.route9);
        mainIds.add(RouteTable.route8);
        mainIds.add("1-27");
        mainIds.add("1-17");
        mainIds.add("1-48");
        mainIds.add("1-48-1");
        mainIds.add("1-14");
        mainIds.add("1-14-1");
        mainIds.add("1-35");
        mainIds.add("1-13-1");
        mainIds.add("1-13");
        mainIds.add("1-35-1");

        extraIds.add("1-21-4");
        extraIds.add("1-21-11");
    }


    public static ViewRouter getInstance() {
        return instance;
    }

    public Set<String> getRootIds() {
        return rootIds;
    }

    public Set<String> getMainIds() {
        return mainIds;
    }

    public Set<String> getExtraIds() {
        return extraIds;
    }

    public Context getContext() {
        return context;
    }


    public void setContainer(LinearLayout container) {
        this.container = container;
    }


    public Stack<String> getRootStack() {
        return rootStack;
    }

    public Stack<String> getMainStack() {
        return mainStack;
    }

    public Stack<String> getExtraStack() {
        return extraStack;
    }

    /**
     * 返回以前配置好的缓存View，不再每次都new一个新的
     */
    public BaseView getCachedView(String id) {
        // The id must already be registered in RouteTable; null comes back when no view of that
        // class is cached.
        RouteInfo info = RouteTable.getInstance().getRoutes().get(id);
        Class<? extends BaseView> tagerClass = info.getViewClass();
        if (tagerClass != null && viewCache.containsKey(tagerClass.getSimpleName())) {
            return viewCache.get(tagerClass.getSimpleName());
        } else {
            return null;
        }
    }

    //根据id锁定具体view，进行跳转
    public boolean navigateTo(String id,Bundle bundle) {
        RouteInfo info = RouteTable.getInstance().getRoutes().get(id);
        if(info == null){
            return false;
        }
        currentClass = info.getViewClass();
        String targetClass = currentClass.toString();
        LogUtils2.debug(String.class, "目标类是" + targetClass);
        BaseView home = null;

        if (viewCache.containsKey(currentClass.getSimpleName())) {
            home = viewCache.get(currentClass.getSimpleName());
            if (home != null && bundle != null) {
                home.setBundle(bundle);
            }
        }
        if (home == null) {
            try {
                LogUtils2.debug(currentClass, currentClass + "before construct");
                // The view class needs a public constructor taking exactly (Context, String,
                // Bundle); otherwise getConstructor throws, the error is logged and navigateTo
                // returns false. The route id and bundle go to the new view.
                Class[] argn = new Class[3];
                argn[0] = Context.class;
                argn[1] = String.class;
                argn[2] = Bundle.class;
                Constructor<? extends BaseView> localConstructor = currentClass.getConstructor(argn);
                LogUtils2.debug(currentClass, currentClass + "home has started");
                Object[] argv = new Object[3];
                argv[0] = container.getContext();
                argv[1] = id;
                argv[2] = bundle;
                home = localConstructor.newInstance(argv);
                LogUtils2.debug(currentClass, "home has created");
                // Cached only after construction succeeds, so a failed build is tried again on the
                // next navigation.
                viewCache.put(currentClass.getSimpleName(), home);
            } catch (NullPointerException e) {
                LogUtils2.error("view construct has error");
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            } catch (Exception e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
        }
        if (home == null) {
            return false;
        }
        // lastId is set by goBack, so onPop runs on the page being left only for a back
        // navigation; clearing it keeps the next forward move from popping.
        if (currentView != null) {
            currentView.onPause();
            if(!TextUtils.isEmpty(lastId)){
                currentView.onPop();
                lastId = null;
            }
        }
        container.removeAllViews();
        View homeView = home.getView();

        if (currentView != null) {
            home.onResume();
        }
        currentView = home;

        notifyViewChanged(home.getId());
        // A cached view may still sit in an old parent, and Android throws when a view with a
        // parent is added again.
        if (home.getView().getParent() != null) {
            ViewParent parent = home.getView().getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeAllViews();
            }
        }
        container.addView(homeView);
        // navigateTo itself pushes only onto mainStack, and only for ids in mainIds.
        if (mainIds.contains(id)) {
            pushRoute(getInstance().getMainStack(),id,RouteTable.route21_31);
        }
        return true;
    }


    //能否返回
    public boolean canGoBack(){
        // True only when some stack holds more than one entry and the current page is none of the
        // listed ids; a page must already be showing.
        return !(mainStack.size() <= 1 && extraStack.size() <= 1 && rootStack.size() <= 1)
          && !"1-7".equals(getInstance().getCurrentView().getId())
          && !"1-4".equals(getInstance().getCurrentView().getId())
          && !RouteTable.route21_31.equals(getInstance().getCurrentView().getId())
          && !"1-55".equals(getInstance().getCurrentView().getId()) ;
    }

    //回退
    public  void goBack(){
        if(mainStack.isEmpty() && extraStack.isEmpty() && rootStack.isEmpty()){
            try {
                throw new Exception(getContext().getResources().getString(R.string.common_no_return));
            } catch (Exception e) {
                LogUtils2.error("HSEXCEPTION",e.getMessage());
            }
        }
        // lastId marks a back navigation. Example: mainStack [1-21-31, 1-10, 1-36] with 1-36
        // showing pops to 1-10, and navigateTo finds 1-10 already on top so does not push it
        // again. An id in no set leaves targetId null, which matches no route, so navigateTo
        // returns false at once.
        String id = getInstance().getCurrentView().getId();
        lastId = id;
        String targetId = null;
        if(mainIds.contains(id)){
            targetId = popAndPeek(mainStack);
        } else if(extraIds.contains(id)){
            targetId = popAndPeek(extraStack);
        }else if(rootIds.contains(id)){
            targetId = popAndPeek(rootStack);
        }
        getInstance().navigateTo(targetId,null);
    }

    //读取栈的下一个
    public String popAndPeek(Stack stack){
        // The stack needs at least two entries: after the pop, peek on an empty stack throws
        // EmptyStackException.
        stack.pop();
        String target= String.valueOf(stack.peek());
        return target;
    }

    private void notifyViewChanged(String id) {
        // Observable sends nothing unless the changed flag is set first.
        this.setChanged();
        this.notifyObservers(id);
    }

    public BaseView getCurrentView() {
        return currentView;
    }

    public boolean hasCachedView(String id) {
        // The key is matched directly against the cache, whose keys are view class simple names; a
        // collected soft entry also counts as absent.
        if (!viewCache.containsKey(id)) {
            return false;
        } else {
            BaseView home = viewCache.get(id);
            if (home == null) {
                return false;
            } else {
                return true;
            }
        }
    }


    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    private void pushRoute(Stack<String> routeStack,String id,String backTop){
        // Example: an empty stack is seeded with backTop, the market root, and then gets 1-10,
        // giving [1-21-31, 1-10], so the first back lands on the market root; navigating to 1-10
        // again leaves it unchanged.
        if(routeStack.isEmpty()){
            routeStack.push(backTop);
        }
        //防止相邻路由重复
        if(!routeStack.peek().equals(id)){
            routeStack.push(id);
        }
    }

    private boolean hasHiddenBottomMenu(){
        String hideKey = "bottom_menu_function";
        String customerHide = ConfigManager2.getInstance().getPreferences().getString(hideKey);
        if(customerHide.contains("1-18")){
            return true;
        }
        return false;
    }

}
