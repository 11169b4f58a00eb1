/*
 * Keeps one popup keyboard panel in step with an EditText and switches it among three input modes:
 * a stock-code keypad, a trade letter keypad (both built as HSKeyboard instances on the same
 * HSKeyBoardView) and the system input method. The constructor wires the tab labels and the
 * quick-insert labels, replays the saved tab through UserPrefs when the mode bar is enabled, then
 * queues a message whose handler calls show(). switchMode rebuilds or hides the custom keypad,
 * adds or removes the decor-view layout listener that watches the system input method, recolors
 * the tabs and saves the index. Once a container is set, the show paths and both layout listeners
 * feed keyboardHeight and visibleTop into updateContainerHeight, which resizes the container to
 * the space left above the panel.
 */
package com.wellebex.quote.widget.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.storage.UserPrefs;
import com.wellebex.common.utils.system.ScreenUtil;
import com.wellebex.winner.quote.hs_quote_widget.R;

import java.lang.reflect.Method;

/**
 * 管理股票代码键盘、交易英文键盘与系统中文输入法（123 / abc / cn）之间的切换。
 */
public class HSKeyboardCEManager extends Object implements View.OnClickListener {
    /**
     * Tab indices passed to switchMode and stored under keyIndexKey: 0 is the stock-code keypad, 1
     * the trade letter keypad, 2 the system input method.
     */
    private final int TAB_123 = 0;
    private final int TAB_ABC = 1;
    private final int TAB_CN = 2;
    private final String keyIndexKey = "keyindex";

    private View parentView;

    private Context context;
    private EditText editText;
    /**
     * When false the 123/abc/cn bar is hidden, the stock keypad is built directly at start and
     * saveKeyIndex writes nothing.
     */
    private boolean showOperateCn;
    private PopupWindow popupWindow;
    private HSKeyboard keyboard;

    private InputMethodManager inputMethodManager;
    // 状态栏的高度
    private int statusBarHeight = 0;
    /**
     * Tab restored from preferences in the constructor and replayed through switchMode there.
     */
    private int keyIndex = 0;
    /**
     * True while the system input method is the active mode; TAB_CN sets it and the other two tabs
     * clear it, and show() and setEditText branch on it.
     */
    private boolean keyboardVisible = false;
    /**
     * Clickable flag handed to each HSKeyboard built by the init methods or re-shown by show();
     * setClickable and setRandomized both write it.
     */
    private boolean randomized = false;
    /**
     * Set when the manager asks for the system input method or the decor listener sees it open;
     * showSystemKeyboard skips its request while this is true.
     */
    private boolean popupShown = false;
    /** 隐藏键盘的时候，自动dismiss掉popupwindow */
    private boolean dismissOnHide = true;
    private HSKeyBoardView keyBoardView;
    private LinearLayout stockCodeGroup;
    private TextView key123;
    private TextView keyAbc;
    private TextView keyCn;
    private RelativeLayout operateCnEg;

    private int screenHeight = 0;
    /**
     * Any message here runs show(); the constructor sends one, and the same handler also runs the
     * 100 ms delayed steps of switchMode.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            show();
        }
    };

    /**
     * Top of the container's global visible rect, refreshed by containerLayoutListener and
     * subtracted in updateContainerHeight.
     */
    private int visibleTop = 0;
    // 键盘的实际高度
    private int keyboardHeight = 0;
    private final Rect visibleRect = new Rect();
    private FrameLayout keyboardContainer;
    private LinearLayout.LayoutParams containerParams;
    public KeyBoardActionListener actionListener = null;

    /**
     * parentView must hold the keyboard view, the three tab labels, the mode bar and a stock-code
     * group whose children are all TextViews; later calls cast context to Activity.
     */
    public HSKeyboardCEManager(Context context, PopupWindow popupWindow, View parentView, EditText editText, boolean showOperateCn) {
        this.context = context;
        this.editText = editText;
        this.showOperateCn = showOperateCn;
        this.popupWindow = popupWindow;
        this.parentView = parentView;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        final WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenHeight = manager.getDefaultDisplay().getHeight();

        //获取状态栏的高度
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looked up by name among the platform resources; if absent, statusBarHeight stays 0 and
        // the long-screen corrections add nothing.
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        // Done before show() can open the popup, so its window already carries the input-method
        // mode and soft-input flags.
        configurePopup();
        keyBoardView = (HSKeyBoardView) parentView.findViewById(R.id.keyboard_view);

        key123 = (TextView) parentView.findViewById(R.id.key_123);
        key123.setOnClickListener(this);
        keyAbc = (TextView) parentView.findViewById(R.id.key_abc);
        keyAbc.setOnClickListener(this);
        keyCn = (TextView) parentView.findViewById(R.id.key_cn);
        keyCn.setOnClickListener(this);
        operateCnEg = (RelativeLayout) parentView.findViewById(R.id.operate_cn_eg);
        if (showOperateCn) {
            operateCnEg.setVisibility(View.VISIBLE);
        } else {
            operateCnEg.setVisibility(View.GONE);
        }
        stockCodeGroup = (LinearLayout) parentView.findViewById(R.id.stock_code_group);
        // Each child is cast to TextView and inserts its own label text on tap; the label is
        // captured now, but the keyboard used is whichever one is current at tap time.
        for (int i = 0; i < stockCodeGroup.getChildCount(); i++) {
            TextView tv = (TextView) stockCodeGroup.getChildAt(i);
            final String label = tv.getText().toString();
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // keyboard stays null until one of the init methods has run.
                    if (keyboard != null) {
                        keyboard.insertText(label);
                    }

                }
            });

        }
        // keyboardVisible is still false here, so a saved tab 0 or 1 builds its keypad at once,
        // while a saved tab 2 registers the decor listener and queues the system input method.
        if (showOperateCn) {

            keyIndex = (Integer) UserPrefs.getSetting(context, keyIndexKey, 0);
            switchMode(keyIndex);
        } else {

            initStockKeyboard(keyBoardView);
        }
        // Queued rather than called, so show() runs on a later pass of the message loop, after the
        // code above has picked the mode.
        handler.sendEmptyMessage(0);
    }

    /**
     * Builds a new stock-code keypad, stores it as the current keyboard and attaches it to
     * editText; its listener forwards each event to actionListener first, then mirrors in-keypad
     * tab switches onto the bar and the saved index.
     */
    private void initStockKeyboard(HSKeyBoardView view) {
        keyboard = new HSKeyboard(context, R.xml.keyboard_stock_code, view);
        keyboard.setStockCodeMode(true);
        keyboard.setNumOrEg(false);
        keyboard.attachTo(editText);
        keyboard.setClickable(randomized);
        keyboard.setActionListener(new HSKeyboard.KeyBoardActionListener() {
            @Override
            public void onSpecialKeyClick(int keyCode) {
                if (actionListener != null) {
                    actionListener.onSpecialKeyClick(keyCode);
                }

                // 切换到 abc 键盘
                if (keyCode == -101) {
                    // This handler does not call switchMode, so no new HSKeyboard is built here;
                    // only the tab colors, the label row and the saved index change.
                    key123.setTextColor(Color.parseColor("#666666"));
                    keyAbc.setTextColor(Color.parseColor("#3E90FA"));
                    keyCn.setTextColor(Color.parseColor("#666666"));
                    stockCodeGroup.setVisibility(View.GONE);
                    saveKeyIndex(TAB_ABC);
                }

                // 切换到 123 键盘
                if (keyCode == -201) {
                    key123.setTextColor(Color.parseColor("#3E90FA"));
                    keyAbc.setTextColor(Color.parseColor("#666666"));
                    keyCn.setTextColor(Color.parseColor("#666666"));
                    stockCodeGroup.setVisibility(View.VISIBLE);
                    saveKeyIndex(TAB_123);
                }

                // This code closes the popup after the outer listener has already seen it.
                if (keyCode == -3) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            }

            @Override
            public void onOkClick(boolean trigger) {
                if (actionListener != null) {
                    actionListener.onOkClick(trigger);
                }
            }

            @Override
            public boolean onInputTextListener(String inputText) {
                // Falls back to false when no outer listener is set.
                boolean bool = false;
                if (actionListener != null) {
                    bool = actionListener.onInputTextListener(inputText);
                }
                return bool;
            }

            @Override
            public void onKeyboardVisibleChange(boolean visible) {
                if (actionListener != null) {
                    actionListener.onKeyboardVisibleChange(visible);
                }
            }

            @Override
            public void correctKeyboard() {
                if (actionListener != null) {
                    actionListener.correctKeyboard();
                }
            }
        });

    }

    /**
     * Same wiring as the stock keypad but built from the trade layout with the letter flag on.
     */
    private void initTradeKeyboard(HSKeyBoardView view) {
        keyboard = new HSKeyboard(context, R.xml.keyboard_trade_eg, view);
        keyboard.setStockCodeMode(true);
        keyboard.setNumOrEg(true);
        keyboard.setClickable(randomized);
        keyboard.attachTo(editText);
        keyboard.setActionListener(new HSKeyboard.KeyBoardActionListener() {
            @Override
            public void onSpecialKeyClick(int keyCode) {
                if (actionListener != null) {
                    actionListener.onSpecialKeyClick(keyCode);
                }
                // 切换到 abc 键盘
                if (keyCode == -101) {
                    key123.setTextColor(Color.parseColor("#666666"));
                    keyAbc.setTextColor(Color.parseColor("#3E90FA"));
                    keyCn.setTextColor(Color.parseColor("#666666"));
                    stockCodeGroup.setVisibility(View.GONE);
                    saveKeyIndex(TAB_ABC);
                }
                // 切换到 123 键盘
                if (keyCode == -201) {
                    key123.setTextColor(Color.parseColor("#3E90FA"));
                    keyAbc.setTextColor(Color.parseColor("#666666"));
                    keyCn.setTextColor(Color.parseColor("#666666"));
                    stockCodeGroup.setVisibility(View.VISIBLE);
                    saveKeyIndex(TAB_123);
                }
                // The trade keypad closes the popup on any of these three codes, after forwarding
                // them.
                if (keyCode == -4 || keyCode == -3 || keyCode == -81) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            }

            @Override
            public void onOkClick(boolean trigger) {
                if (actionListener != null) {
                    actionListener.onOkClick(trigger);
                }
            }

            @Override
            public boolean onInputTextListener(String inputText) {
                boolean bool = false;
                if (actionListener != null) {
                    bool = actionListener.onInputTextListener(inputText);
                }
                return bool;
            }

            @Override
            public void onKeyboardVisibleChange(boolean visible) {
                if (actionListener != null) {
                    actionListener.onKeyboardVisibleChange(visible);
                }
            }

            @Override
            public void correctKeyboard() {

            }
        });
    }

    /** Whether the keys of the current keyboard take clicks. */
    public void setClickable(boolean flag) {
        // Stored as well, so keypads built later by switchMode or re-shown by show() get the same
        // flag.
        this.randomized = flag;
        if (keyboard != null) {
            keyboard.setClickable(flag);
        }
    }

    /**
     * Same effect as setClickable: both write the flag every later keypad receives.
     */
    public void setRandomized(boolean randomized) {
        this.randomized = randomized;
        if (keyboard != null) {
            keyboard.setClickable(this.randomized);
        }
    }

    public void setActionListener(KeyBoardActionListener listener) {
        actionListener = listener;
    }

    private void configurePopup() {
        // Adjust-resize with state-visible lets the popup window resize for the system input
        // method and request it when focused; INPUT_METHOD_NEEDED makes the popup work with the
        // input method.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    /**
     * Closes the popup, removes the decor listener, hides the mode bar and the system input
     * method; context must be an Activity or the cast throws ClassCastException.
     */
    public void hideKeyboard() {
        if ((popupWindow != null) && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        Activity act = (Activity) context;
        act.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        if (operateCnEg != null && operateCnEg.getVisibility() == View.VISIBLE) {
            operateCnEg.setVisibility(View.GONE);
        }
        hideSystemKeyboard(context, editText);
    }

    /**
     * Stops editText from raising the system input method on focus, hides any open one and clears
     * popupShown. From API 11 this goes through reflection on setShowSoftInputOnFocus and any
     * exception is swallowed, leaving only the hide request; below 11 the input type is set to
     * none instead.
     */
    public void hideSystemKeyboard(Context mContext, EditText edittext) {
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            try {
                Class<EditText> cls = EditText.class;
                Method method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(edittext, false);
            }
            catch (Exception e) {
            }
        } else {
            edittext.setInputType(InputType.TYPE_NULL);
        }

        // 先隐藏键盘
        inputMethodManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
        // Cleared so the next showSystemKeyboard call sends its request again.
        popupShown = false;
    }

    private void showSystemKeyboard() {
        // Guarded so repeated calls from show() and the delayed TAB_CN step send one request until
        // the flag is cleared.
        if (!popupShown) {
            inputMethodManager.showSoftInput(editText, 0);
            popupShown = true;
        }
    }

    /** Listener for virtual keyboard events. */
    public interface KeyBoardActionListener {
        /** 外部按钮确认事件 */
        void onOkClick(boolean trigger);

        /** 当前键盘隐藏或显示状态改变 */
        void onKeyboardVisibleChange(boolean visible);

        /** 内部键盘的确认事件 */
        void onSpecialKeyClick(int keyCode);

        /** 内部键盘输入事件 */
        boolean onInputTextListener(String inputText);

        /**
         * Forwarded only by the stock keypad's listener.
         */
        void correctKeyboard();
    }

    @Override
    public void onClick(View v) {
        // Each tab label maps to one switchMode index; other ids do nothing.
        int id = v.getId();
        if (id == R.id.key_123) {
            switchMode(TAB_123);
        }
        if (id == R.id.key_abc) {
            switchMode(TAB_ABC);
        }
        if (id == R.id.key_cn) {
            switchMode(TAB_CN);
        }
    }

    /**
     * Leaving system mode for a keypad first removes the decor listener and hides the input
     * method, rebuilds the keypad 100 ms later and remeasures on a later post; from keypad mode
     * the rebuild is immediate. TAB_CN while already in system mode only saves the index, and an
     * unknown index is saved without any other change.
     */
    public void switchMode(int index) {
        switch (index) {
        case TAB_123:
            if (keyboardVisible) {
                Activity act = (Activity) context;
                act.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                // 交易键盘先隐藏
                operateCnEg.setVisibility(View.GONE);
                hideSystemKeyboard(context, editText);
                // Runs 100 ms later, so the hide request above has been sent and the flags below
                // are already reset when the keypad is built.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initStockKeyboard(keyBoardView);
                        stockCodeGroup.setVisibility(View.VISIBLE);
                        operateCnEg.setVisibility(View.VISIBLE);
                        parentView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Read from parentView after it has laid out with the new keypad,
                                // so the container shrinks by the panel's real height.
                                keyboardHeight = parentView.getHeight();
                                updateContainerHeight(1);
                            }
                        });
                    }
                }, 100);
            }
            else {
                initStockKeyboard(keyBoardView);
                stockCodeGroup.setVisibility(View.VISIBLE);
            }
            // Cleared so a later hide of the system input method dismisses the popup only while
            // popupShown is still true.
            dismissOnHide = false;
            keyboardVisible = false;
            key123.setTextColor(Color.parseColor("#3E90FA"));
            keyAbc.setTextColor(Color.parseColor("#666666"));
            keyCn.setTextColor(Color.parseColor("#666666"));
            break;
        case TAB_ABC:
            if (keyboardVisible) {
                Activity act = (Activity) context;
                act.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                // 交易键盘先隐藏
                operateCnEg.setVisibility(View.GONE);
                hideSystemKeyboard(context, editText);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initTradeKeyboard(keyBoardView);
                        operateCnEg.setVisibility(View.VISIBLE);
                        parentView.post(new Runnable() {
                            @Override
                            public void run() {
                                keyboardHeight = parentView.getHeight();
                                updateContainerHeight(1);
                            }
                        });
                    }
                }, 100);
            }
            else {
                initTradeKeyboard(keyBoardView);
            }
            dismissOnHide = false;
            keyboardVisible = false;
            stockCodeGroup.setVisibility(View.GONE);
            key123.setTextColor(Color.parseColor("#666666"));
            keyAbc.setTextColor(Color.parseColor("#3E90FA"));
            keyCn.setTextColor(Color.parseColor("#666666"));
            break;
        case TAB_CN:
            // Only acts when not already in system mode; the decor listener added here then places
            // the popup from the input method's measured height.
            if (!keyboardVisible) {
                Activity act = (Activity) context;
                act.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
                // 数字或代码 键盘先隐藏
                if (keyboard != null) {
                    keyboard.hide();
                    operateCnEg.setVisibility(View.GONE);
                }
                keyboardVisible = true;
                // Runs after the keypad hide above and after this method has saved the index;
                // popupShown may already suppress the request.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSystemKeyboard();
                        operateCnEg.setVisibility(View.VISIBLE);
                    }
                }, 100);
                stockCodeGroup.setVisibility(View.GONE);
                key123.setTextColor(Color.parseColor("#666666"));
                keyAbc.setTextColor(Color.parseColor("#666666"));
                keyCn.setTextColor(Color.parseColor("#3E90FA"));
            }
        }
        // Saved for every index, including unknown ones and a repeated TAB_CN.
        saveKeyIndex(index);
    }

    /**
     * Writes only when the mode bar is enabled; an existing entry is removed before the new int is
     * put.
     */
    public void saveKeyIndex(int index) {
        if (showOperateCn) {
            if (UserPrefs.containsSetting(context, keyIndexKey)) {
                UserPrefs.removeSetting(context, keyIndexKey);
            }
            UserPrefs.putSetting(context, keyIndexKey, index);
        }
    }

    /**
     * In system mode it hides the keypad and requests the input method; otherwise it hides the
     * input method and reattaches and shows the keypad with the current clickable flag. The popup
     * is opened at the bottom of parentView only if not already showing, and the container is
     * resized once the panel has a height.
     */
    public void show() {
        if (keyboardVisible) {
            if (keyboard != null) {
                keyboard.hide();
            }
            showSystemKeyboard();
        }
        else {
            hideSystemKeyboard(context, editText);
            if (keyboard != null) {
                keyboard.setClickable(randomized);
                keyboard.attachTo(editText);
                keyboard.show();
            }
        }
        if (popupWindow != null && !popupWindow.isShowing()) {
            // Animated here, whereas the decor listener reshows the popup with animation cleared.
            popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
            popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            parentView.post(new Runnable() {
                @Override
                public void run() {
                    keyboardHeight = parentView.getHeight();
                    updateContainerHeight(1);
                }
            });
        }
    }

    /** 键盘显示对容器的填充 */
    public void setKeyboardContainer(FrameLayout container) {
        // The container must use LinearLayout params; they are captured once as the template for
        // each resize, and containerLayoutListener tracks its top until updateContainerHeight
        // removes it.
        this.keyboardContainer = container;
        keyboardContainer.getViewTreeObserver().addOnGlobalLayoutListener(containerLayoutListener);
        containerParams = (LinearLayout.LayoutParams) keyboardContainer.getLayoutParams();
    }

    /**
     * Height is screen height minus keyboardHeight minus visibleTop, plus statusBarHeight on long
     * screens: screen 1920, keyboard 600, top 200 gives 1120. num 1 builds fresh params with that
     * height and the template's width; any other num reuses the template. Does nothing before
     * setKeyboardContainer.
     */
    private void updateContainerHeight(int num) {
        LinearLayout.LayoutParams containerLayoutParams = null;
        if (keyboardContainer != null) {
            final WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Read from the display again on each call; this local shadows the field.
            int screenHeight = manager.getDefaultDisplay().getHeight();
            int realContainerHeight = 0;
            if (ScreenUtil.isLongScreen()) {
                realContainerHeight = screenHeight - keyboardHeight - visibleTop + statusBarHeight;
            } else {
                realContainerHeight = screenHeight - keyboardHeight - visibleTop;
            }
            if (num == 1) {
                containerLayoutParams = new LinearLayout.LayoutParams(containerParams.width, realContainerHeight);
            } else {
                containerLayoutParams = containerParams;
            }
            // Margins are copied from the template in both branches.
            containerLayoutParams.setMargins(containerParams.leftMargin, containerParams.topMargin, containerParams.rightMargin, containerParams.bottomMargin);
        }
        if (containerLayoutParams != null && keyboardContainer != null) {
            keyboardContainer.setLayoutParams(containerLayoutParams);
            // After the first applied resize the container listener is gone, so visibleTop keeps
            // its last value from then on.
            keyboardContainer.getViewTreeObserver().removeOnGlobalLayoutListener(containerLayoutListener);
        }
    }

    // 键盘高度
    private int keyboardOffset = 0;
    /**
     * Registered on the decor view only in system mode. dif is how far the visible frame's bottom
     * sits above screenHeight, plus status bar on long screens; below a fifth of the screen the
     * input method counts as hidden. With screen 2000 the limit is 400: dif 300 counts as hidden,
     * dif 800 as shown.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Activity activity = (Activity) context;
            Rect r = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int dif = 0;
            if (ScreenUtil.isLongScreen()) {
                dif = screenHeight - r.bottom + statusBarHeight;
            } else {
                dif = screenHeight - r.bottom;
            }
            if (dif < screenHeight / 5) {
                // 键盘被隐藏
                if (dismissOnHide || popupShown) {
                    // 如果是切换键盘的时候，就不要dismiss popupwindow
                    popupWindow.dismiss();
                    // Reset so the next showSystemKeyboard call is not skipped.
                    popupShown = false;
                }
            }
            else {
                // Kept in a field so the posted runnable below reads the latest measured offset.
                keyboardOffset = dif;
                // 键盘显示的时候，手动处理popupwindow
                if (popupWindow != null) {
                    // 显示popupwindow之前，清除动画。
                    popupWindow.setAnimationStyle(0);
                    // Reshown on each layout where the input method counts as open, then resized
                    // once it has laid out.
                    popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                    parentView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Panel height taken as a fixed 40 dp in pixels plus the measured
                            // offset, e.g. 800 px plus 40 dp.
                            keyboardHeight = CommonUtils.dpToPx(40.0F) + keyboardOffset;
                            updateContainerHeight(1);
                        }
                    });
                }
                // Marks the input method as shown, so showSystemKeyboard will not request it again
                // until hideSystemKeyboard or a small-dif layout clears the flag.
                popupShown = true;
            }
        }
    };
    /**
     * Refreshes visibleTop on each layout of the container until updateContainerHeight removes it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener containerLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            keyboardContainer.getGlobalVisibleRect(visibleRect);
            visibleTop = visibleRect.top;
        }
    };

    /**
     * Retargets the manager to a new edit text. A closed popup restores the mode bar when enabled
     * and calls show(), which attaches the keypad to the new field; an open popup detaches the
     * keypad in system mode and attaches it otherwise.
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
        if (popupWindow != null) {
            if (!popupWindow.isShowing()) {
                if (showOperateCn && operateCnEg.getVisibility() == View.GONE) {
                    operateCnEg.setVisibility(View.VISIBLE);
                }
                show();
            }
            else {
                if (keyboard != null) {
                    if (keyboardVisible) {
                        keyboard.detach(editText);
                    }
                    else {
                        keyboard.attachTo(editText);
                    }
                }
            }
        }
    }
}
