/*
 * Drives an in-app keyboard shown in a PopupWindow for a set of registered EditTexts, in place of
 * the system keyboard. addEditText installs touch and text listeners on each field, and a touch
 * ends in selectEditText, which focuses the field, records it as currentEntry and calls
 * refreshKeyboard. refreshKeyboard reuses the current keyboard when the type is unchanged;
 * otherwise showKeyboardForType inflates new popup content, either an HSKeyboard built from a key
 * XML or an HSKeyboardCEManager for types 6 and 7. Showing is routed through showHandler, which
 * measures the popup and shrinks the registered scroll view; the popup's dismiss listener restores
 * it. Key callbacks are passed on to actionListener and then move focus to the next field or
 * dismiss, depending on the type and functionKeyType. The Context passed in must be an Activity,
 * because it is cast to one for focus lookup, the window and the finishing check.
 */
package com.wellebex.quote.widget.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.Keyboard;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;

import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.system.ScreenUtil;
import com.wellebex.widget.util.ViewUtils;
import com.wellebex.winner.quote.hs_quote_widget.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class SoftKeyboardManager implements INewSoftKeyboard {


    /* 0 数字 1 密码 2 下一步 5 股票交易的下一步 3 买入 4 卖出 6、7 中英文 8 下单 */
    private int keyboardType = 0;
    /**
     * Starts at -1, which no keyboard type uses, so the first refreshKeyboard always falls through
     * to showKeyboardForType and builds the popup content.
     */
    private int lastKeyboardType = -1;

    /**
     * Built only for the key-XML types (every type except 6 and 7); it is left in place when the
     * manager switches to a CE keyboard, so updateKeyboardState checks the type before using it.
     */
    private HSKeyboard keyboard;

    /**
     * Used only while keyboardType is 6 or 7; showKeyboardForType replaces it whenever one of
     * those types is chosen.
     */
    private HSKeyboardCEManager ceKeyboard;

    private Context context;

    /**
     * Compared against the last position in editEntries by focusNextEditText to decide whether
     * there is a next field.
     */
    private int currentIndex = 0;

    private ArrayList<InputFieldInfo> editEntries;

    /**
     * Top edge of the scroll view in screen coordinates, kept current by layoutListener and
     * subtracted in resizeScrollView.
     */
    private int screenTop = 0;

    /**
     * Popup height in pixels, measured after the popup is laid out and reset to 0 when it is
     * dismissed.
     */
    private int keyboardHeight = 0;

    private FrameLayout scrollView;

    /**
     * The scroll view's own layout params captured in setScrollView; resizeScrollView copies their
     * width and margins when shrinking and puts them back when restoring.
     */
    private LinearLayout.LayoutParams scrollLayoutParams;

    private InputFieldInfo currentEntry;

    private HSKeyBoardView keyboardView;

    private PopupWindow popupWindow;

    private View contentView;

    /**
     * Reused by layoutListener on each layout pass so that no new Rect is allocated.
     */
    private final Rect visibleRect = new Rect();

    private EditText currentEditText;

    public static int KEY_TYPE_NEXT = 0;

    /**
     * 最后一个input时的type切换
     */
    public static int KEY_TYPE_DISMISS = 1;

    /**
     * Whether the OK key of the buy/sell keyboards (types 3 and 4) may be pressed; it is pushed to
     * the keyboard by updateKeyboardState and setTradeIsClickable.
     */
    private boolean tradeClickable = false;

    /**
     * 在中英键盘和在当前页面最后一个Intput时才有意义。0,KEY_TYPE_NEXT,
     * 1,KEY_TYPE_DISMISS
     */
    private int functionKeyType = KEY_TYPE_DISMISS;

    /**
     * Showing is deferred through a message, so the popup opens on a later pass of this handler's
     * looper, after focus and content changes made by the caller. Every show path ends here: it
     * refreshes the OK key state, attaches the keyboard to the current field and shows the popup
     * if it is not already up.
     */
    private Handler showHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            updateKeyboardState();
            if (keyboard != null) {
                keyboard.attachTo(currentEditText);
                keyboard.applyKeyboard();
            }
            try {

                // The Activity check avoids showing a window over an Activity that is finishing;
                // any exception from showAtLocation is logged and the keyboard simply stays
                // hidden.
                if (popupWindow != null && !popupWindow.isShowing()
                        && !((Activity) context).isFinishing()) {
                    popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0,
                            0);
                    // The popup has WRAP_CONTENT height, so its real height is known only after
                    // layout; the posted runnable reads it and then shrinks the scroll view above
                    // it.
                    contentView.post(new Runnable() {

                        @Override
                        public void run() {
                            keyboardHeight = contentView.getHeight();
                            resizeScrollView(1);
                        }
                    });

                }
            } catch (Exception e) {
                LogUtils2.log("HSEXCEPTION", e.getMessage());
            }

        }

    };

    /**
     * External listener that receives every key event from both keyboard kinds; null means the
     * events are handled only internally.
     */
    private KeyBoardActionListener actionListener = null;

    /**
     * Records the scroll view's visible top on each layout pass; resizeScrollView removes it after
     * applying new params, so screenTop keeps its last value from then on.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            scrollView.getGlobalVisibleRect(visibleRect);
            screenTop = visibleRect.top;
        }
    };

    /**
     * No views are built here; the popup and keyboard are created lazily the first time a field is
     * selected.
     */
    public SoftKeyboardManager(Context context) {
        this.context = context;
        editEntries = new ArrayList<>();
    }

    @Override
    public void addEditText(EditText edit, int softKeyMode) {
        // Listeners are installed before the entry is added, so a touch on a field that was never
        // registered still reaches findEntry, which then returns null and the keyboard is not
        // shown.
        setupEditText(edit);
        // The third argument is the list size before the add, so entries receive 0, 1, 2 and so on
        // in the order they are registered.
        InputFieldInfo ifi = new InputFieldInfo(edit, softKeyMode,
                (editEntries.size()));
        editEntries.add(ifi);
    }

    @Override
    public void removeEditText(EditText edit) {
        for (InputFieldInfo entry : editEntries) {
            if (edit == entry.getEditText()) {
                // The break right after remove is what prevents a ConcurrentModificationException
                // from the enhanced for loop; only the first matching entry is removed.
                editEntries.remove(entry);
                break;
            }
        }
    }

    /**
     * Requires currentEntry to be set, which selectEditText does before calling refresh. The value
     * from the entry's getIndex is taken as the keyboard type.
     */
    private void refreshKeyboard() {
        currentEditText = currentEntry.getEditText();
        keyboardType = currentEntry.getIndex();
        hideSystemKeyboard(currentEditText);

        // 键盘类型不变的情况下不需要重新初始化键盘
        if (keyboardType == lastKeyboardType) {
            // For CE types the manager is only retargeted to the new field; no show message is
            // sent, since the CE manager was already shown when it was built.
            if (lastKeyboardType == 6 || lastKeyboardType == 7) {
                if (ceKeyboard != null) {
                    ceKeyboard.setEditText(currentEditText);
                }
            } else {
                if (popupWindow != null && keyboard != null) {
                    keyboard.attachTo(currentEditText);
                }
                showHandler.sendEmptyMessage(0);
            }
        } else {
            showKeyboardForType();
        }
    }

    /**
     * Dismissing first closes whatever keyboard was showing, so the old content and the CE
     * keyboard are hidden before the content is replaced. The popup window itself is created once
     * and then reused, and only its content view changes between types.
     */
    private void showKeyboardForType() {
        dismiss();
        lastKeyboardType = keyboardType;
        if (popupWindow == null) {
            createPopupWindow();
        }
        if (keyboardType == 6 || keyboardType == 7) {
            contentView = LayoutInflater.from(context).inflate(
                    R.layout.keyboard_cn_eg_exchange, null);
            popupWindow.setContentView(contentView);
            // Type 6 and type 7 differ only in the boolean passed to HSKeyboardCEManager, and
            // later in how bindCeListener handles OK.
            if (keyboardType == 6) {
                ceKeyboard = new HSKeyboardCEManager(context, popupWindow,
                        contentView, currentEditText, false);
            } else {
                ceKeyboard = new HSKeyboardCEManager(context, popupWindow,
                        contentView, currentEditText, true);
            }

            // Without a scroll view the CE manager receives no container; it is still shown.
            if (scrollView != null) {
                ceKeyboard.setKeyboardContainer(scrollView);
            }
            bindCeListener();
            ceKeyboard.show();
        } else {
            contentView = LayoutInflater.from(context).inflate(
                    R.layout.layout_keyboardview, null);
            popupWindow.setContentView(contentView);
            initKeyboard();
            if (popupWindow != null) {
                showHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * The popup is not focusable, so focus and touches stay on the EditText underneath and the
     * field keeps its cursor while keys are pressed.
     */
    private void createPopupWindow() {
        popupWindow = new PopupWindow(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(false);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(false);
        // Every dismissal, from any path, ends here: the height is zeroed and resizeScrollView(0)
        // puts back the scroll view's original layout params.
        popupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                keyboardHeight = 0;
                resizeScrollView(0);
            }
        });
    }

    /**
     * Does nothing if ceKeyboard is null; it is called right after a new CE manager is created, so
     * the new one gets the listener.
     */
    private void bindCeListener() {
        if (ceKeyboard != null) {
            ceKeyboard.setActionListener(new HSKeyboardCEManager.KeyBoardActionListener() {
                @Override
                public void onOkClick(boolean isClickNextBtn) {
                    switch (keyboardType) {
                        case 6:
                            // Type 6 handles OK without telling actionListener; type 7 notifies it
                            // first and then moves on in the same way.
                            if (functionKeyType == KEY_TYPE_NEXT) {
                                focusNextEditText();
                            } else {
                                dismiss();
                            }
                            break;
                        case 7:
                            if (actionListener != null) {
                                actionListener.onOkClick(isClickNextBtn);
                            }
                            if (functionKeyType == KEY_TYPE_NEXT) {
                                focusNextEditText();
                            } else {
                                dismiss();
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onKeyboardVisibleChange(boolean isShow) {
                    if (actionListener != null) {
                        actionListener.onKeyboardVisibleChange(isShow);
                    }
                }

                @Override
                public void onSpecialKeyClick(int primaryCode) {
                    if (actionListener != null) {
                        actionListener.onSpecialKeyClick(primaryCode);
                    }
                    // The cancel key closes the popup after the external listener has seen it, and
                    // the dismiss listener then restores the scroll view.
                    if (primaryCode == Keyboard.KEYCODE_CANCEL
                            && popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }

                @Override
                public boolean onInputTextListener(String message) {
                    boolean result = false;
                    if (actionListener != null) {
                        result = actionListener.onInputTextListener(message);
                    }
                    // After text is passed on, the keyboard is resynced to whichever view now has
                    // focus; selectEditText ignores a view that is not a registered entry.
                    View view=((Activity) context).getCurrentFocus();
                    selectEditText((EditText)view);
                    return result;
                }

                @Override
                public void correctKeyboard() {
                    correctCurrentFocus();
                }
            });
        }
    }

    /**
     * Hides both kinds of keyboard because either one may be showing; it is safe to call when
     * nothing has been created yet.
     */
    @Override
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        if (ceKeyboard != null) {
            ceKeyboard.hideKeyboard();
        }
    }

    private void initKeyboard() {
        keyboardView = (HSKeyBoardView) contentView
                .findViewById(R.id.keyboard_view);
        // The number layout is the default, so types 6, 7 and any value without a case here fall
        // back to it.
        int keyboardXmlType = R.xml.keyboard_number;
        switch (keyboardType) {
            case 0:
                keyboardXmlType = R.xml.keyboard_number;
                break;
            case 1:
                keyboardXmlType = R.xml.keyboard_password;
                break;
            case 2:
                keyboardXmlType = R.xml.keyboard_next;
                break;
            case 3:
                keyboardXmlType = R.xml.keyboard_mairu;
                break;
            case 4:
                keyboardXmlType = R.xml.keyboard_maichu;
                break;
            case 5:
                keyboardXmlType = R.xml.keyboard_trade_number;
                break;
            case 8:
                keyboardXmlType = R.xml.keyboard_xiadan;
                break;
        }
        keyboard = new HSKeyboard(context, keyboardXmlType,
                keyboardView);
        keyboard.setActionListener(new HSKeyboard.KeyBoardActionListener() {
            @Override
            public void onOkClick(boolean isClickNextBtn) {
                // OK behaviour by type: 0 and 5 move to the next field or dismiss depending on
                // functionKeyType; 2 moves on only when isClickNextBtn is true; 3, 4 and 8 notify
                // actionListener and dismiss only when isClickNextBtn is true. Type 1 and other
                // values do nothing.
                switch (keyboardType) {
                    case 0:
                        if (functionKeyType == KEY_TYPE_NEXT) {
                            focusNextEditText();
                        } else {
                            dismiss();
                        }
                        break;
                    case 2:
                        if (isClickNextBtn) {
                            focusNextEditText();
                        }

                        break;
                    case 3:
                        if (actionListener != null) {
                            actionListener.onOkClick(isClickNextBtn);
                        }
                        if (isClickNextBtn) {
                            dismiss();
                        }
                        break;
                    case 4:
                        if (actionListener != null) {
                            actionListener.onOkClick(isClickNextBtn);
                        }
                        if (isClickNextBtn) {
                            dismiss();
                        }
                        break;
                    case 5:
                        if (functionKeyType == KEY_TYPE_NEXT) {
                            focusNextEditText();
                        } else {
                            dismiss();
                        }
                        break;
                    case 8:
                        if (actionListener != null) {
                            actionListener.onOkClick(isClickNextBtn);
                        }
                        if (isClickNextBtn) {
                            dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onKeyboardVisibleChange(boolean isShow) {
                if (actionListener != null) {
                    actionListener.onKeyboardVisibleChange(isShow);
                }

            }

            @Override
            public void onSpecialKeyClick(int primaryCode) {
                if (actionListener != null) {
                    actionListener.onSpecialKeyClick(primaryCode);
                }

                if (primaryCode == Keyboard.KEYCODE_CANCEL
                        && popupWindow != null) {
                    popupWindow.dismiss();
                }

            }

            @Override
            public boolean onInputTextListener(String message) {
                boolean result = false;
                if (actionListener != null) {
                    result = actionListener.onInputTextListener(message);
                }

                return result;
            }

            // Invoked by the keyboard to realign itself when the focused field has changed without
            // passing through selectEditText.
            @Override
            public void correctKeyboard() {
                correctCurrentFocus();
            }
        });
    }

    /**
     * Has no logic of its own; it only calls refreshKeyboard.
     */
    private void refresh() {
        refreshKeyboard();
    }

    /**
     * The scroll view's layout params must be LinearLayout.LayoutParams, which means its parent
     * must be a LinearLayout, or the cast throws. The layout listener starts tracking its top
     * position from this call on.
     */
    @Override
    public void setScrollView(FrameLayout scrollView) {
        this.scrollView = scrollView;
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                layoutListener);
        scrollLayoutParams = (LinearLayout.LayoutParams) scrollView
                .getLayoutParams();
    }

    @Override
    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                layoutListener);
        scrollLayoutParams = (LinearLayout.LayoutParams) scrollView
                .getLayoutParams();
    }

    @Override
    public void setActionListener(KeyBoardActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * mode 1 shrinks the scroll view to the space above the keyboard; any other value puts back
     * the saved params. Example: display height 1920, keyboard 600, screenTop 300 gives 1920 - 600
     * - 300 = 1020. In full screen with a 60 px status bar it gives 1920 - 600 - (300 - 60) =
     * 1080, because screenTop then already includes the bar.
     */
    private void resizeScrollView(int mode) {
        LinearLayout.LayoutParams scrollParams = null;
        if (scrollView != null) {
            Display display = ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int height = display.getHeight();
            int result = 0;
            // The status bar height is read from the system dimen resource; if the resource is not
            // found it stays 0 and the full-screen formula equals the normal one.
            int resourceId = context
                    .getResources()
                    .getIdentifier("status_bar_height", "dimen",
                            "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
            int toHeight=0;
            if(ScreenUtil.isFullScreen((Activity) context)){
                toHeight=height - keyboardHeight
                        - (screenTop - result);
            }else{
                toHeight=height - keyboardHeight
                        - screenTop;
            }
            // Only mode 1 builds new params, keeping the original width and margins and replacing
            // the height with toHeight.
            if (mode == 1) {

                scrollParams = new LinearLayout.LayoutParams(
                        scrollLayoutParams.width, toHeight);
            } else {
                scrollParams = scrollLayoutParams;
            }
            scrollParams.setMargins(scrollLayoutParams.leftMargin,
                    scrollLayoutParams.topMargin,
                    scrollLayoutParams.rightMargin,
                    scrollLayoutParams.bottomMargin);
        }

        if (scrollParams != null && scrollView != null
                && scrollParams != null) {

            scrollView.setLayoutParams(scrollParams);
            scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(
                    layoutListener);
        }

    }

    /**
     * Stops text selection and the long-press menu, so the only way into a field is a tap, which
     * the touch listener below turns into showing the custom keyboard.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupEditText(final EditText edit) {
        edit.setLongClickable(false);
        edit.setTextIsSelectable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Each callback method returns false, so the insertion handle's paste menu never opens
            // on API 23 and above.
            edit.setCustomInsertionActionModeCallback(new EmptyActionModeCallback());
        }
        // Set custom listeners
        edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP is consumed; returning true stops the default handling that would
                // otherwise place the cursor or request the system keyboard, and other actions
                // pass through.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    InputFieldInfo entry = findEntry(edit);
                    EditText editText = edit;
                    if (entry != null) {
                        int mode = entry.getIndex();
                        // Index 2 of the compound drawables is the right-hand drawable. A tap
                        // inside its area clears the text instead of opening the keyboard.
                        // Example: width 400, total right padding 60, 3 dp = 9 px and right
                        // padding 12 give the range 400 - 60 - 9 = 331 up to 400 - max(0, 9 - 12)
                        // = 400.
                        if (editText.getCompoundDrawables()[2] != null) {
                            if (event.getX() > editText.getWidth()
                                    - editText.getTotalPaddingRight()
                                    - ViewUtils.dpToPx(context, 3.0F)
                                    && event.getX() < ((editText.getWidth() - Math
                                    .max(0, ViewUtils
                                            .dpToPx(context, 3.0F)
                                            - editText.getPaddingRight())))) {
                                editText.setText("");
                            } else {
                                showKeyboard(edit);
                            }
                        } else {
                            showKeyboard(edit);
                        }
                        if (editText != null) {
                            // Moves the cursor to the end after each tap, since touch-based cursor
                            // placement was blocked by returning true.
                            if (editText.length() > 0) {
                                int position = editText.length();
                                editText.setSelection(position);
                            }
                        }

                    }
                    if (actionListener != null) {
                        actionListener.onTouchListener(v, event);
                    }
                    return true;
                }
                return false;

            }
        });
        edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1,
                                      int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            // Recomputes whether the OK key is enabled after each edit; for example, the type 2
            // keyboard enables it only while the field is not empty.
            @Override
            public void afterTextChanged(Editable arg0) {
                updateKeyboardState();

            }
        });
    }

    private InputFieldInfo findEntry(EditText et) {
        for (InputFieldInfo entry : editEntries) {
            if (et == entry.getEditText()) {
                return entry;
            }
        }

        return null;
    }

    /**
     * If the current position is the last entry, the keyboard closes. Otherwise it walks
     * focusSearch downward from the focused view to the first enabled EditText and selects it, and
     * it dismisses when none is found. If no view has focus, nothing happens.
     */
    private void focusNextEditText() {
        if (currentIndex == editEntries.size() - 1) {
            dismiss();
        } else {
            View focusView = ((Activity) context).getCurrentFocus();
            if (focusView != null) {// 查找所有focus
                View view = focusView.focusSearch(View.FOCUS_DOWN);
                while (view != null) {
                    if (view.isEnabled() && view instanceof EditText) {
                        // selectEditText acts only on registered fields, so an enabled EditText
                        // that was never added ends the search without moving the keyboard.
                        selectEditText((EditText) view);
                        break;
                    }
                    view = view.focusSearch(View.FOCUS_DOWN);
                }
                if (view == null) {
                    dismiss();
                }
            }
        }
    }

    @Override
    public void clearEdits() {
        if (editEntries != null) {
            editEntries.clear();
        }
    }

    @Override
    public void showKeyboard(EditText edit) {
        selectEditText(edit);
    }

    /**
     * Stops the system keyboard from appearing for this field and for the whole window. On API 21
     * and above the public setter is used; on older versions the setter is looked up by
     * reflection.
     */
    public void hideSystemKeyboard(EditText edittext) {
        ((Activity) context).getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            edittext.setShowSoftInputOnFocus(false);
        } else {
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod(
                        "setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(edittext, false);
            } catch (NoSuchMethodException e) {
                // If the method is missing, TYPE_NULL is used as a fallback so that the field
                // still does not request the system keyboard.
                edittext.setInputType(InputType.TYPE_NULL);

                LogUtils2.log("HSEXCEPTION", e.getMessage());
            } catch (IllegalAccessException e) {
                LogUtils2.log("HSEXCEPTION", e.getMessage());
            } catch (IllegalArgumentException e) {
                LogUtils2.log("HSEXCEPTION", e.getMessage());
            } catch (InvocationTargetException e) {

                LogUtils2.log("HSEXCEPTION", e.getMessage());
            }
        }
    }

    /**
     * Types 6 and 7 are always clickable. Types 3 and 4 follow tradeClickable, type 2 depends on
     * the current field being non-empty, and all other types are clickable.
     */
    private void updateKeyboardState() {
        if (keyboardType == 6 || keyboardType == 7) {
            if (ceKeyboard != null) {
                ceKeyboard.setClickable(true);
            }
        } else {
            if (keyboard != null) {
                if (keyboardType == 4 || keyboardType == 3) {

                    keyboard.setClickable(tradeClickable);
                } else if (keyboardType == 2) {
                    if (currentEditText.length() > 0) {
                        keyboard.setClickable(true);
                    } else {
                        keyboard.setClickable(false);
                    }
                } else {
                    keyboard.setClickable(true);
                }
            }
        }
    }

    /**
     * Linear lookup by reference. Focus is requested before currentEntry is set and the keyboard
     * refreshed, so the Activity's current focus already matches when callbacks such as
     * focusNextEditText run. An unregistered view changes nothing.
     */
    private void selectEditText(EditText view) {
        for (InputFieldInfo entry : editEntries) {
            if (view == entry.getEditText()) {
                entry.getEditText().requestFocus();
                currentEntry = entry;
                refresh();
                updateKeyboardState();
                break;
            }
        }
    }

    /**
     * 纠正当前的键盘，使其与当前焦点一致。
     */
    private void correctCurrentFocus() {
        // Needs currentEntry to be set, so it should only run after a field has been selected.
        View focusView = ((Activity) context).getCurrentFocus();
        if (focusView instanceof EditText
                && focusView != currentEntry.getEditText()) {
            selectEditText((EditText) focusView);
        }
    }

    @Override
    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    /**
     * Only retargets the key-XML keyboard to another field without changing currentEntry or focus;
     * it has no effect before that keyboard exists.
     */
    @Override
    public void attach(EditText etInputStock) {
        if (keyboard != null) {
            keyboard.attachTo(etInputStock);
        }
    }

    @Override
    public void setTradeIsClickable(boolean isclickable) {
        // An unchanged value returns early. Otherwise the new value is stored and pushed to the
        // keyboard at once, but only when a buy/sell keyboard (type 3 or 4) is active.
        if (isclickable == tradeClickable) {
            return;
        }
        this.tradeClickable = isclickable;
        if (keyboardType == 3 || keyboardType == 4) {
            keyboard.setClickable(isclickable);
        }
    }

    /**
     * @param functionKeyType KEY_TYPE_NEXT:功能键为下一项, KEY_TYPE_DISMISS：功能键为收起
     */
    @Override
    public void setFunctionKeyType(int functionKeyType) {
        this.functionKeyType = functionKeyType;
    }

    /**
     * Returning false from onCreateActionMode stops the action mode from starting, so the other
     * callbacks are not reached in practice.
     */
    private class EmptyActionModeCallback implements ActionMode.Callback {
        private final String editTextName = EditText.class.getSimpleName();

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }

    /**
     * Each INewSoftKeyboard method shown here forwards to a SoftKeyboardManager it creates itself;
     * getDelegate exposes that instance for calls outside the interface.
     */
    public static class NewSoftKeyboardWrapper implements INewSoftKeyboard {

        private SoftKeyboardManager delegate;

        public NewSoftKeyboardWrapper(Context context) {
            delegate = new SoftKeyboardManager(context);
        }

        @Override
        public void addEditText(EditText view, int keyBoardType) {
            delegate.addEditText(view, keyBoardType);
        }

        @Override
        public void removeEditText(EditText edit) {
            delegate.removeEditText(edit);
        }

        @Override
        public void setScrollView(FrameLayout scrollView) {
            delegate.setScrollView(scrollView);
        }

        @Override
        public void setScrollView(ScrollView scrollView) {
            delegate.setScrollView(scrollView);
        }

        @Override
        public void setActionListener(KeyBoardActionListener actionListener) {
            delegate.setActionListener(actionListener);
        }

        @Override
        public void clearEdits() {
            delegate.clearEdits();
        }

        @Override
        public void showKeyboard(EditText currentEdit) {
            delegate.showKeyboard(currentEdit);
        }

        @Override
        public void setTradeIsClickable(boolean isCanSubmit) {
            delegate.setTradeIsClickable(isCanSubmit);
        }

        @Override
        public void attach(EditText etInputStock) {
            delegate.attach(etInputStock);
        }

        @Override
        public void setFunctionKeyType(int functionKeyType) {
            delegate.setFunctionKeyType(functionKeyType);
        }

        @Override
        public void dismiss() {
            delegate.dismiss();
        }

        @Override
        public boolean isShowing() {
            return delegate.isShowing();
        }

        public SoftKeyboardManager getDelegate() {
            return delegate;
        }
    }
}
