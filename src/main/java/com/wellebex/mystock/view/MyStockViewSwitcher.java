/*
 * Picks one of two watch-list views once, at construction, from the "is_mystock_module"
 * preference, and forwards every HTMyStockDelgate call to it. The class is loaded and built by
 * reflection through its (Context, String, Bundle) constructor. A reflection failure is only
 * printed, which leaves delegate null so later forwarded calls throw NullPointerException; a
 * preference other than 0 or 1 leaves viewCls null and makes the constructor itself throw.
 */
package com.wellebex.mystock.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.wellebex.common.config.ConfigManager2;

import java.lang.reflect.InvocationTargetException;

/**
 * 自选股界面代理类
 */

public class MyStockViewSwitcher implements HTMyStockDelgate{

    /** 代理类 */
    private HTMyStockDelgate delegate;

    /**
     * 构造器
     *
     * @param context 容器
     * @param activityId Activity的ID
     * @param args 传参extra
     */
    public MyStockViewSwitcher(Context context, String activityId, Bundle args){
	// The chosen class needs a public constructor taking Context, String and Bundle and must
	// implement HTMyStockDelgate, or the cast throws an uncaught ClassCastException.
	try {
	    Class<?> viewCls = null;
	    int isMyStockModule = ConfigManager2.getInstance().getPreferences()
		    .getInt("is_mystock_module");
	    // 0: 旧版自选股，1: 新版自选股
	    if (isMyStockModule == 0) {
		viewCls = Class.forName("com.wellebex.mystock.view.MyStockView");
	    } else if (isMyStockModule == 1) {
		viewCls = Class.forName("com.wellebex.newmystock.view.NewMyStockView");
	    }
	    Class<?>[] parameterTypes = new Class<?>[] { Context.class, String.class, Bundle.class };
	    Object[] initargs = new Object[] { context, activityId, args };
	    delegate = (HTMyStockDelgate) viewCls.getConstructor(parameterTypes).newInstance(initargs);
	} catch (ClassNotFoundException e) {
	    e.printStackTrace();
	} catch (IllegalAccessException e) {
	    e.printStackTrace();
	} catch (InstantiationException e) {
	    e.printStackTrace();
	} catch (NoSuchMethodException e) {
	    e.printStackTrace();
	} catch (InvocationTargetException e) {
	    e.printStackTrace();
	}
    }


    @Override
    public View getView() {
	// All interface methods here forward unchanged to the delegate chosen in the constructor.
	return delegate.getView();
    }

    @Override
    public void onResume() {
	delegate.onResume();
    }

    @Override
    public void onPause() {
	delegate.onPause();
    }

    @Override
    public void skinChanged() {
	delegate.skinChanged();
    }

    @Override
    public void closeEyes(boolean isEyeClose) {
	delegate.closeEyes(isEyeClose);
    }

    @Override
    public boolean cancelSort() {
	return delegate.cancelSort();
    }

    @Override
    public void setBundle(Bundle bundle) {
	delegate.setBundle(bundle);
    }

    @Override
    public void setMyStockChangeInterface(MyStockChangeInterface myStockChangeInterface) {
	delegate.setMyStockChangeInterface(myStockChangeInterface);
    }

    @Override
    public void setEmptyViewListener(EmptyViewListener emptyViewListener) {
	delegate.setEmptyViewListener(emptyViewListener);
    }
}
