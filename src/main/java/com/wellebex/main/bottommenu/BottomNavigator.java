/*
 * Builds and drives the bottom tab bar as a process-wide singleton. setup must run first, because
 * it stores the activity, its RadioGroup and divider, adds one button per configured menu item and
 * clicks the first one. A click goes through tabClickListener to switchTab, which picks the target
 * from per-tab history stacks held by ViewRouter and navigates there. When notified as an Observer
 * with a view id, update restyles the bar, marks the matching button selected and, through
 * recordTab, pushes that id onto the matching stack, which feeds later calls to switchTab.
 */
package com.wellebex.main.bottommenu;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellebex.common.base.BaseView;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.router.RouteTable;
import com.wellebex.common.router.ViewRouter;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.main.R;
import com.wellebex.main.menuconfig.MenuConfig;
import com.wellebex.main.menuconfig.MenuItem2;
import com.wellebex.winner.skin_module.SkinManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 底部菜单，处理点击事件，展示和选中
 */
public class BottomNavigator implements Observer {

    /**
     * Set by setup. update, refreshSkin and getLastTab all read it, so they need setup to have
     * run.
     */
    private RadioGroup tabGroup;
    private View divider;
    private Activity activity;

    private static BottomNavigator instance;

    private BottomNavigator() {
    }

    public static BottomNavigator getInstance() {
        if (instance == null) {
            instance = new BottomNavigator();
        }
        return instance;
    }

    /**
     * Reads the item list from MenuConfig, so whatever that list holds at this point decides the
     * buttons.
     */
    public void setup(Activity activity) {
        this.activity = activity;
        this.tabGroup = (RadioGroup) activity.findViewById(R.id.main_down_layout);
        this.divider = activity.findViewById(R.id.divider);
        
        ArrayList<MenuItem2> menuItems = MenuConfig.getInstance().getMenuItems();
        for (int i = 0; i < menuItems.size(); i++) {
            MenuItem2 menuItem = menuItems.get(i);
            if (menuItem == null) {
                continue;
            }
            RadioButton button = new RadioButton(activity);
            // Width divides by the full list size, null entries included; for example, four
            // entries on a 1080 px screen give each button 270 px.
            button.setWidth(CommonUtils.getScreenWidth() / menuItems.size());
            button.setPadding(0, 0, 0, 0);
            button.setGravity(Gravity.CENTER);
            button.setButtonDrawable(R.color.common_transparent);
            button.setBackgroundColor(activity.getResources().getColor(R.color.common_transparent));
            button.setText(activity.getResources().getString(menuItem.getTitleResId()));
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dpToPx(12.0F));
            button.setCompoundDrawablesWithIntrinsicBounds(0, menuItem.getIconResId(), 0, 0);
            // The item id becomes the tag that the click handler, update and containsNewsTab
            // compare against route ids.
            button.setTag(menuItem.getId());
            button.setOnClickListener(tabClickListener);
            // 从xml加载文字颜色选择器
            try {
                // On a parse failure the error is only logged and the button keeps the default
                // text colors.
                button.setTextColor(ColorStateList.createFromXml(activity.getResources(),
                        activity.getResources().getXml(R.drawable.menu_color_selector)));
            } catch (Resources.NotFoundException e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            } catch (XmlPullParserException e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            } catch (IOException e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
            tabGroup.addView(button);
        }
        //点击第一个tab
        selectFirstTab();
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the id that setup stored from the menu item.
            String tag = v.getTag().toString();
            // Clicks are ignored until ViewRouter reports a current view, because switchTab reads
            // its id at once.
            if (ViewRouter.getInstance().getCurrentView() == null) {
                return;
            }
            // 要switch到的viewId和当前显示viewId相同时直接返回
            if (tag.equals(ViewRouter.getInstance().getCurrentView().getId())) {
                return;
            }
            switchTab(tag);
        }
    };

    /**
     * Turns the tapped tab's id into the real target. For the quote, trade and 1-4 tabs the target
     * is the top of that tab's stack, so the tab reopens where it was left. If the current view is
     * already in that stack, the stack is reset to the tab's home id, so tapping the active tab
     * goes back to its home page.
     */
    private void switchTab(String tag) {
        // Taken before any stack change so that the contains checks below see the id of the page
        // being left.
        String lastId = ViewRouter.getInstance().getCurrentView().getId();
        SkinManager.getInstance().refreshView(tabGroup);
        SkinManager.getInstance().refreshView(divider);
        // For 1-53 with no current session, the user is sent to 1-21-1 with 1-53 as
        // next_activity_id, and no navigation to 1-53 happens here.
        if (tag != null && tag.equals("1-53")) {
            // 未获取到用户信息时先跳转到1-21-1，并带上目标页
            if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() == null) {
                Intent intent = new Intent();
                intent.putExtra("next_activity_id", "1-53");
                ActivityNavigator.startPageWithIntent(activity, "1-21-1", intent);
                return;
            }
        } else if (tag.equals(RouteTable.route21_31)) {
            // tag为行情的情况下
            Stack<String> stack = ViewRouter.getInstance().getMainStack();
            if (!stack.isEmpty()) {
                tag = stack.peek();
                // Looks up the view class registered for the stacked id, so the cache check below
                // uses its simple class name.
                Class<? extends BaseView> viewClasss = RouteTable.getInstance().getRoutes().get(tag).getViewClass();
                boolean has = ViewRouter.getInstance().hasCachedView(viewClasss.getSimpleName());
                // 如果view还没有打开过，则切换到行情首页
                if (!has) {
                    tag = RouteTable.route21_31;
                    // 弹出栈顶
                    stack.pop();
                    ViewRouter.getInstance().setLastId(lastId);
                }
            }
            // 如果当前页面在行情栈中，则回到行情首页
            if (stack.contains(lastId)) {
                tag = RouteTable.route21_31;
                ViewRouter.getInstance().setLastId(lastId);
                stack.clear();
                stack.push(tag);
            }
        } else if (tag.equals("trade")) {
            // tag是trade，处理tag
            Stack<String> marketStack = ViewRouter.getInstance().getExtraStack();
            if (!marketStack.isEmpty()) {
                tag = marketStack.peek();
            }
            // 如果当前页面在交易栈中，则回到交易首页
            if (marketStack.contains(lastId)) {
                tag = "trade";
                marketStack.clear();
                ViewRouter.getInstance().setLastId(lastId);
                marketStack.push(tag);
            }
        } else if (tag.equals("1-4")) {
            // tag为1-4的情况下
            Stack<String> rootStack = ViewRouter.getInstance().getRootStack();
            if (!rootStack.isEmpty()) {
                tag = rootStack.peek();
            }
            // 如果当前页面在该栈中，则回到1-4
            if (rootStack.contains(lastId)) {
                tag = "1-4";
                rootStack.clear();
                ViewRouter.getInstance().setLastId(lastId);
                rootStack.push(tag);
            }

        }
        // 跳转到目标页面
        ViewRouter.getInstance().navigateTo(tag, null);
    }

    /**
     * performClick goes through tabClickListener, so the first tab is opened by the normal click
     * path, including its null current view check.
     */
    public void selectFirstTab() {
        ((RadioButton) tabGroup.getChildAt(0)).performClick();
    }

    /**
     * data is the id of the view now shown. Every button is cleared and then re-selected by the
     * rules below, and after that the id is recorded on its tab's stack.
     */
    @Override
    public void update(Observable observable, Object data) {
        // 设置底栏背景色
        updateBackground(data.toString());
        // 设置底栏选中状态
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            RadioButton button = (RadioButton) tabGroup.getChildAt(i);
            button.setSelected(false);
            String tag = (String) button.getTag();
            // An empty tag ends the whole update, so the buttons after it stay unselected and
            // recordTab is skipped.
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            if (tag.equals(RouteTable.route21_31)) {
                // 当前view在行情栈列表，或者当前view是行情首页，则选中
                if (ViewRouter.getInstance().getMainIds().contains(data) || data.equals(RouteTable.route21_31)) {
                    button.setSelected(true);
                }
            } else if (tag.equals("trade")) {
                // 当前view在交易栈列表，或者当前view是交易首页，则选中
                if (ViewRouter.getInstance().getExtraIds().contains(data) || data.equals("trade")) {
                    button.setSelected(true);
                }
            } else if (tag.equals(data)) {
                // 当前view的tag和data相等
                button.setSelected(true);
            } else if (tag.equals("1-4") && data.equals("1-18")) {
                // tag是1-4并且data是1-18，如果没有资讯tab，则选中
                if (!containsNewsTab()) {
                    button.setSelected(true);
                }
            } else if ("1-7-1".equals(data)) {
                // data是1-7-1时选中tag为1-7的tab
                if (tag.equals("1-7")) {
                    button.setSelected(true);
                }
            }
        }

        recordTab(data);
    }

    /**
     * 记录点击的tab id
     * @param data
     */
    private void recordTab(Object data) {
        if (ViewRouter.getInstance().getMainIds().contains(data)) {
            pushIfChanged(ViewRouter.getInstance().getMainStack(), (String) data, RouteTable.route21_31);
        } else if (ViewRouter.getInstance().getExtraIds().contains(data)) {
            pushIfChanged(ViewRouter.getInstance().getExtraStack(), (String) data, "trade");
        } else if (ViewRouter.getInstance().getRootIds().contains(data)) {
            pushIfChanged(ViewRouter.getInstance().getRootStack(), (String) data, "1-4");
        }
    }

    /**
     * 栈为空时先压入默认id，栈顶不是当前id时压入当前id
     * @param stack
     * @param data
     * @param defaultId
     */
    private void pushIfChanged(Stack<String> stack, String data, String defaultId) {
        if (stack.isEmpty()) {
            stack.push(defaultId);
        }
        if (!stack.peek().equals(data)) {
            stack.push(data);
        }
    }

    /**
     * Scans the button tags for the news id "1-18"; getTag is cast to String, so each child needs
     * a String tag.
     */
    private boolean containsNewsTab() {
        boolean contain = false;
        for (int j = 0; j < tabGroup.getChildCount(); j++) {
            View view = tabGroup.getChildAt(j);
            String tag = (String) view.getTag();
            if (tag.equals("1-18")) {
                contain = true;
                break;
            }
        }
        return contain;
    }

    /**
     * 设置底栏背景色
     * @param data
     */
    public void updateBackground(String data) {
        if (data == null) {
            return;
        }
        ArrayList<MenuItem2> menuItems = MenuConfig.getInstance().getMenuItems();
        for (MenuItem2 menuItem : menuItems) {
            if (menuItem != null && menuItem.getId().equals(data)) {
                if ("1-55".equals(data) || "1-55-1".equals(data) || "trade".equals(data)
                        || "1-50".equals(data) || "1-18".equals(data) || "1-87-1".equals(data)
                        || "1-72".equals(data) || "1-50-1".equals(data)) {
                    tabGroup.setBackgroundResource(R.color.skin_c8_d8);
                    divider.setBackgroundResource(R.color.skin_c2_d2);
                }
                break;
            }
        }
    }

    /**
     * Applies the current skin to the divider and bar, then re-applies the id-based background for
     * the current view on top of it.
     */
    public void refreshSkin() {
        SkinManager.getInstance().refreshView(divider);
        SkinManager.getInstance().refreshView(tabGroup);
        updateBackground(ViewRouter.getInstance().getCurrentView().getId());
    }

    /**
     * Returns the right-most button, or null before any button exists.
     */
    public View getLastTab() {
        if (tabGroup.getChildCount() == 0) {
            return null;
        }
        View view = tabGroup.getChildAt(tabGroup.getChildCount() - 1);
        return view;
    }
}
