package com.wellebex.quote.widget.tab;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.winner.skin_module.SkinManager;

/**
 * One page of a TabViewPager. Views are built on the first show (createView -> init -> initContent, initView,
 * initViews) unless the page built them itself. The lifecycle names of the pages chain into each
 * other: onShow -> onPageShow -> onPageResume -> onResume, onHide -> onPageHidden -> onPagePause ->
 * onPause, onClose -> onPageClose -> onRelease -> releaseListener.
 */
public abstract class TabPage extends LinearLayout {
    protected TabViewPagerController controller;
    protected Activity activity;
    /** Keyboard of the page's entry fields; editTextManager is the same keyboard as the register of those fields. */
    protected INewSoftKeyboard softKeyboard = new SoftKeyboardManager(getContext());
    protected INewSoftKeyboard editTextManager = softKeyboard;
    /** A dialog the page opened; pages dismiss it when they show again. */
    protected Dialog dialog;
    private Bundle bundle = new Bundle();
    private boolean created;
    private boolean showing;

    public TabPage(Context context) {
        super(context);
        setOrientation(VERTICAL);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    public TabPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    public TabPage(Context context, TabViewPagerController controller) {
        this(context);
        this.controller = controller;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void setActivity(Activity activity) {
        attach(activity);
    }

    public void bindActivity(Activity activity) {
        attach(activity);
    }

    public void attachActivity(Activity activity) {
        attach(activity);
    }

    public void init(Activity activity) {
        attach(activity);
    }

    public Activity getActivity() {
        return activity;
    }

    public TabViewPagerController getController() {
        return controller;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public boolean isShowing() {
        return showing;
    }

    /** Opens a page id through ActivityNavigator, args as the intent's extras. */
    protected void openPage(String pageId, Bundle args) {
        Intent intent = new Intent();
        if (args != null) intent.putExtras(args);
        ActivityNavigator.startPageWithIntent(getContext(), pageId, intent);
    }

    /** Builds the views once; a page that already has children built them itself. It takes the current skin. */
    public void ensureCreated() {
        if (!created) {
            created = true;
            if (getChildCount() == 0) {
                createView();
            }
            initData();
            SkinManager.getInstance().refreshView(this);
            onSkinChanged();
        }
    }

    /** Whether the views are built; a skin change passes over a page not built yet (it takes the skin when built). */
    public boolean isCreated() {
        return created;
    }

    /** Data hook run once before the first show; false when the page has nothing to load. */
    protected boolean initData() {
        return true;
    }

    public void createView() {
        init();
    }

    protected void init() {
        initContent();
        initView();
        initViews();
    }

    /** Inflates the page's content (market tab pages override it). */
    protected void initContent() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    /** Called by the adapter when the tab becomes visible. */
    protected void onShow() {
        ensureCreated();
        showing = true;
        onPageShow();
    }

    protected void onPageShow() {
        onPageResume();
    }

    protected void onPageResume() {
        onResume();
    }

    protected void onResume() {
    }

    protected void onHide() {
        showing = false;
        onPageHidden();
    }

    protected void onPageHidden() {
        onPagePause();
    }

    protected void onPagePause() {
        onPause();
    }

    protected void onPause() {
    }

    /** Called when the host closes; returns whether the page let go of its listeners. */
    protected boolean onClose() {
        if (showing) {
            onHide();
        }
        return onPageClose();
    }

    protected boolean onPageClose() {
        return onRelease();
    }

    protected boolean onRelease() {
        return releaseListener();
    }

    protected boolean releaseListener() {
        return true;
    }

    /** Loads the page's data; pages with data override it. */
    protected void loadData() {
    }

    /** Reloads the data of a shown page. */
    public void refresh() {
        if (showing) {
            onPageShow();
        }
    }

    /** Submits the page's form (entrust pages override it; a page without a form has nothing to send). */
    public void submit() {
    }

    /** Re-applies the theme colours; pages with coloured views override it. */
    public void onSkinChanged() {
    }

    /** The host switched to this page's tab. */
    public void onTabSwitch() {
        onShow();
    }

    public void show() {
        onShow();
    }

    public void hide() {
        if (showing) {
            onHide();
        }
    }

    public boolean close() {
        return onClose();
    }
}
