/*
 * Drives a custom in-app keyboard for an EditText. The constructor calls setup, which loads the
 * layout XML into a Keyboard and stores the HSKeyBoardView; attachTo then binds the EditText,
 * suppresses the system soft keyboard and installs the layout and key handler on the view. Key
 * presses arrive in the anonymous OnKeyboardActionListener, which edits the bound text, switches
 * between numeric, stock-code and letter layouts, toggles case, or reports special keys,
 * visibility and confirm presses to the KeyBoardActionListener. Text edits go through notifyInput
 * first, so the host can veto a new value by returning true. The clickable flag is mirrored into
 * the view to dim the confirm-type keys.
 */
package com.wellebex.quote.widget.keyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.wellebex.winner.quote.hs_quote_widget.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * 键盘管理类
 *
 */
public class HSKeyboard {
    /**
     * Every call site checks for a null listener first, so implementing these callbacks is
     * optional.
     */
    public interface KeyBoardActionListener {
        /**
         * 软键盘显示或隐藏回掉
         * @param visible true为显示，false为隐藏
         */
        void onKeyboardVisibleChange(boolean visible);

        /**
         * 功能键监听
         * @param keyCode 功能键码
         */
        void onSpecialKeyClick(int keyCode);

        /**
         * Receives the full text a delete or insert would produce; returning true cancels the
         * update and leaves the EditText unchanged.
         */
        boolean onInputTextListener(String text);

        /**
         * Called for the done, -81 and -8 keys with the current clickable flag.
         */
        void onOkClick(boolean clicked);
        
        /**
         * Called at the start of every onKey, before the key itself is handled.
         */
        void correctKeyboard();
    }

    /**
     * 上下文环境引用
     */
    private Context context;

    /**
     * 是否生效
     */
    public boolean active;

    /**
     * 绑定键盘输入的编辑框
     */
    EditText edittext;

    /**
     * 键盘布局
     */
    Keyboard keyboard;

    /**
     * 键盘布局id
     */
    int xmlResId;

    /**
     * When true, applyKeyboard randomizes the digit keys through shuffleKeys; the public
     * constructor passes false.
     */
    boolean shuffle;

    /**
     * 设置输入字符时候，选择的listener
     */
    public KeyBoardActionListener actionListener = null;

    /**
     * 键盘View
     */
    HSKeyBoardView keyBoardView;

    /**
     * 是否大写
     */
    private boolean shifted = false;

    private boolean keyFlag = false;
    /**
     * Chooses the layout the -201 key switches to: the stock-code layout when true and the trade
     * number layout otherwise.
     */
    private boolean stockCodeMode = false;

    /**
     * 確定按鈕和確定鍵是否可點 true 可點 false 不可點擊
     */
    private boolean clickable = false;
    /**
     * 按键事件的具体实现，包括各种特殊按键
     */
    private KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {

            if (actionListener != null) {
            	actionListener.correctKeyboard();// 按键时回调
            }

            Editable editable = edittext.getText();

            // replace selected substring
            int start = edittext.getSelectionStart();
            // The selection bounds can come back reversed, so the delete branch swaps them before
            // slicing.
            int end = edittext.getSelectionEnd();

            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // delete button: remove previous character

                if (editable != null && editable.length() > 0) {
                    if (start > end) {
                        int temp = start;
                        start = end;
                        end = temp;
                    }
                    // With a caret, one character before it is removed: "12345" with the caret at
                    // 3 becomes "1245" and the caret moves to 2. With a selection, the character
                    // before the selection goes as well: "12345" with 1..3 selected becomes "45".
                    // At position 0 nothing happens.
                    if (start > 0 && end >= 0) {
                        StringBuilder sb = new StringBuilder(edittext.getText().toString());

                        String newStr = sb.substring(0, start - 1) + sb.substring(end);
                        if (notifyInput(newStr)) {
                            return;
                        }
                        edittext.setText(newStr);
                        edittext.setSelection(start - 1);
                    }
                }
            } else if (primaryCode == -3) {
                // Visibility is read before hide(). hide itself reports false when the view was
                // visible, so the extra call here fires only when the view was already hidden, and
                // the host gets one such call either way.
                boolean wasVisible = keyBoardView.getVisibility() == View.VISIBLE;
                hide();
                if (actionListener != null) {
                    if (!wasVisible) {
                        actionListener.onKeyboardVisibleChange(false);
                    }
                    actionListener.onSpecialKeyClick(primaryCode);
                }
            } else if (primaryCode == Keyboard.KEYCODE_DONE || primaryCode == -81) {
                // Reports the confirm with the current clickable flag and then the key code; the
                // keyboard stays visible.
                if (actionListener != null) {
                    actionListener.onOkClick(clickable);
                    actionListener.onSpecialKeyClick(primaryCode);
                }
            } else if (primaryCode == -8) {
                // Tells the host the keyboard is hidden without changing the view's visibility
                // itself.
                if (actionListener != null) {
                    actionListener.onOkClick(clickable);
                    actionListener.onKeyboardVisibleChange(false);
                }
                // 清空
            } else if (primaryCode == 1402001) {
                // The field is cleared with setText directly, bypassing notifyInput, so the host
                // cannot veto clearing.
                if (edittext != null) {
                    edittext.setText("");
                }
                // 功能键
            } else if (primaryCode == 1402002 ||
                       primaryCode == 1402003 ||
                       primaryCode == 1402004 ||
                       primaryCode == 1402005) {
                if (actionListener != null) {
                    actionListener.onSpecialKeyClick(primaryCode);
                }
                // 00
            } else if (primaryCode == 1402006) {
                // "00" goes through insertText, so input-type filtering applies, but only its
                // first character is checked.
                insertText("00");
                // 大小写切换按键
            } else if (primaryCode == -20) {
                toggleShift();
                // 数字键盘切换回字母键盘
            } else if (primaryCode == -101) {
                // 改变键盘布局
                keyboard = new Keyboard(context, R.xml.keyboard_trade_eg);
                // 将键盘布局保存到键盘View中
                keyBoardView.setKeyboard(keyboard);
                keyBoardView.setIsNumOrEg(true);
                keyBoardView.invalidate();
                // Reset so the next toggleShift treats the freshly loaded letter layout as
                // unshifted.
                shifted = false;

                if (actionListener != null) {
                    actionListener.onSpecialKeyClick(-101);
                }
                // 字母键盘切换到数字键盘
            } else if (primaryCode == -201) {
                // The numeric layout is rebuilt from XML, so a shuffle done earlier by
                // applyKeyboard is not carried over.
                if (stockCodeMode) {
                    keyboard = new Keyboard(context, R.xml.keyboard_stock_code);
                } else {
                    keyboard = new Keyboard(context, R.xml.keyboard_trade_number);
                }

                keyBoardView.setKeyboard(keyboard);
                keyBoardView.setIsNumOrEg(false);
                keyBoardView.invalidate();

                if (actionListener != null) {
                    actionListener.onSpecialKeyClick(-201);
                }
            } else {
                // 将字符输入到编辑框中
                String input = Character.toString((char) primaryCode);
                // Any other code is taken as a character, e.g. 65 becomes "A". A letter key's code
                // must therefore match its label, which toggleShift keeps in step by adding or
                // subtracting 32.
                insertText(input);
            }
        }

        // Press, release, text and swipe callbacks are left empty and have no effect.
        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeUp() {
        }
    };

    /**
     * 构造函数 最基本的3个参数 1.context环境引用 2.建盘布局 3.键盘view的引用
     *
     * @param ctx      环境引用
     * @param layoutID 布局ID 建议是R.xml.XXX 的格式
     * @param keyboardview 键盘view的引用
     */
    public HSKeyboard(Context ctx, int layoutID, HSKeyBoardView keyboardview) {
        // Shuffling is off for keyboards built this way; calling setup again with true randomizes
        // the digits.
        setup(ctx, layoutID, false, keyboardview);
    }

    /**
     * 初始化键盘
     *
     * @param ctx          环境引用
     * @param layoutID     布局ID 建议是R.xml.XXX 的格式
     * @param randomizeNum 是否随机数字顺序
     * @param keyboardview 键盘view的引用
     */
    public void setup(Context ctx, int layoutID, boolean randomizeNum, HSKeyBoardView keyboardview) {
        this.context = ctx;
        this.xmlResId = layoutID;
        this.shuffle = randomizeNum;
        // The layout is parsed immediately; the view is only stored and stays unconfigured until
        // applyKeyboard runs.
        this.keyboard = new Keyboard(context, xmlResId);

        this.keyBoardView = keyboardview;

    }

    /**
     * 绑定键盘到editText框 同时会绑定按键事件和清除系统键盘功能
     *
     * @param editText 需要绑定的EditText
     */
    public void attachTo(EditText editText) {
        this.edittext = editText;
        // The dimmed or active state is pushed to the view before it is shown, and the visibility
        // change is reported before applyKeyboard actually makes the view visible.
        setClickable(clickable);
        hideSystemKeyboard(context, this.edittext);
        if (actionListener != null) {
            actionListener.onKeyboardVisibleChange(true);
        }
        applyKeyboard();
        active = true;
    }

    /**
     * 设置编辑框，编辑框为空时确定键不可点击
     *
     * @param editText 编辑框
     */
    public void detach(EditText editText) {
        // Rebinds the keyboard to editText and marks it active. Clickable is turned off for an
        // empty field and otherwise left as it was.
        this.edittext = editText;
        if (this.edittext.length() <= 0) {
            setClickable(false);
        }
        active = true;
    }
    /**
     * 重新初始化键盘
     */
    public void applyKeyboard() {
        // The layout is recreated only if none is loaded.
        if (keyboard == null) {
            keyboard = new Keyboard(context, xmlResId);
        }
        if (null == keyBoardView) {
            return;
        }

        // shuffleKeys edits the loaded Keyboard's keys in place, so each call reshuffles the same
        // key objects.
        if (shuffle) {
            shuffleKeys();
        } else {
            keyBoardView.setKeyboard(keyboard);
        }
        keyBoardView.setKeyboard(keyboard);
        keyBoardView.setEnabled(true);
        // 按键预览时的popup界面
        keyBoardView.setPreviewEnabled(false);

        keyBoardView.setVisibility(View.VISIBLE);
        // onKey receives presses only after this listener is installed, which attachTo does
        // through this method.
        keyBoardView.setOnKeyboardActionListener(keyActionListener);
    }

    /**
     * Returns true only when a listener exists and vetoes the text; without a listener every edit
     * goes through.
     */
    private boolean notifyInput(String text) {

        if (actionListener != null) {
            return actionListener.onInputTextListener(text);
        }
        return false;
    }

    /**
     * 设置系统键盘不显示
     *
     * @param ctx  环境引用
     * @param edit 系统键盘呼出的编辑框
     */
    public static void hideSystemKeyboard(Context ctx, EditText edit) {

        // On API 11 and above, the field keeps its input type and stops showing the system
        // keyboard on focus, through a reflective call to setShowSoftInputOnFocus. Any failure is
        // logged, and the hide below still runs. Older versions set TYPE_NULL instead.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(edit, false);
            } catch (SecurityException e) {
                com.wellebex.common.utils.log.LogUtils2.error("HSEXCEPTION", e.getMessage());
            } catch (NoSuchMethodException e) {
                com.wellebex.common.utils.log.LogUtils2.error("HSEXCEPTION", e.getMessage());
            } catch (Exception e) {
                com.wellebex.common.utils.log.LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
        } else {
            edit.setInputType(InputType.TYPE_NULL);
        }
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Also dismisses a system keyboard already open for this field's window.
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * 设置键盘事件监听器
     *
     * @param actionListerner 键盘事件监听器
     */
    public void setActionListener(KeyBoardActionListener actionListerner) {
        this.actionListener = actionListerner;
    }

    /**
     * 判断 是否是数字 true:是 false:不是
     *
     * @param arg
     * @return
     */
    private boolean isDigit(String arg) {
        String digital = "0123456789";
        // Tests whether arg is a substring of the digit string, so single digits pass and so do
        // consecutive runs such as "45", while "13" fails; the empty string is ruled out
        // separately.
        return digital.contains(arg) && !arg.equals("");
    }

    /**
     * 判断 是否是字母 true:是 false:不是
     *
     * @param arg
     * @return
     */
    private boolean isLetter(String arg) {
        String letter = "abcdefghijklmnopqrstuvwxyz";
        // Uses the same substring test on the lower-cased argument, so a label like "Q" passes and
        // 小写 fails.
        return letter.contains(arg.toLowerCase());
    }

    /**
     * 随机键盘
     */
    private void shuffleKeys() {
        // 数字基数
        int numBase = 48;
        // substitution start number
        int start = 0;
        // 替换的group键码遍历用
        List<Keyboard.Key> keys = keyboard.getKeys();
        // 存在的数字键码遍历用
        List<Keyboard.Key> numkeys = new ArrayList<Keyboard.Key>();
        // 先获取数字键的个数
        for (int i = start; i < keys.size(); i++) {
            // Digit keys are found by label, not by code, so only keys whose label passes isDigit
            // take part in the shuffle.
            if (keys.get(i).label != null) {
                if (isDigit(keys.get(i).label.toString())) {
                    numkeys.add(keys.get(i));
                }
            }
        }

        // 将数字键码值的个数保存下来
        int length = numkeys.size();
        // 替换用的数字group
        List<CodeMessage> replaceCodes = new ArrayList<CodeMessage>();
        // 原数字组
        LinkedList<CodeMessage> codes = new LinkedList<CodeMessage>();
        // 初始化替换group 和原始key（原键盘用）
        for (int i = 0; i < length; i++) {
            // The candidates pair ASCII code 48+i with label i; for ten digit keys, that means
            // codes 48..57 with labels "0".."9".
            codes.add(new CodeMessage(numBase + i, "" + i));
        }
        // 开始随机
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            // Each digit is drawn without replacement from the shrinking list, so it is used once.
            // With three keys, rand comes from 0..2, then 0..1, then 0.
            int rand = random.nextInt(length - i);
            replaceCodes.add(new CodeMessage(codes.get(rand).getCode(), codes.get(rand).getMessage()));
            codes.remove(rand);
        }
        // 开始更新
        for (int i = 0; i < numkeys.size(); i++) {
            // The label and the first code are rewritten together, so the digit shown matches the
            // character typed.
            numkeys.get(i).label = replaceCodes.get(i).getMessage();
            numkeys.get(i).codes[0] = replaceCodes.get(i).getCode();
        }
        keyBoardView.setKeyboard(keyboard);
    }

    /**
     * 显示软键盘
     */
    public void show() {
        // Visibility is reported only on a real change from hidden to shown, so repeated calls do
        // nothing.
        int visibility = keyBoardView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            if (actionListener != null) {
                actionListener.onKeyboardVisibleChange(true);
            }

            keyBoardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换大小写
     */
    private void toggleShift() {
        List<Keyboard.Key> keys = keyboard.getKeys();
        // The shift key gets 小写 when going back to lower case and 大写 otherwise, and HSKeyBoardView
        // reads that label to pick the shift image.
        if (shifted) {
            for (Keyboard.Key key : keys) {
                if (key.codes[0] == -20) {
                    key.icon = context.getResources().getDrawable(R.drawable.shift);
                    key.label = "小写";
                }
                if (key.label != null && isLetter(key.label.toString())) {
                    key.label = key.label.toString().toLowerCase();
                    key.codes[0] = key.codes[0] + 32;// 大写转小写，ASCII码值加32
                }
            }
        } else {
            for (Keyboard.Key key : keys) {
                if (key.codes[0] == -20) {
                    key.icon = context.getResources().getDrawable(R.drawable.shift_upper);
                    key.label = "大写";
                }
                if (key.label != null && isLetter(key.label.toString())) {
                    key.label = key.label.toString().toUpperCase();
                    key.codes[0] = key.codes[0] - 32;// 小写转大写，ASCII码值减32
                }
            }
        }
        // Flipped after the loop, so shifted describes the case the keys now show.
        shifted = !shifted;
        keyBoardView.invalidate();// 重新绘制keyboard
    }

    /**
     * 隐藏软键盘
     */
    public void hide() {
        // Mirrors show: the listener hears about a change only when the view goes from visible to
        // gone.
        int visibility = keyBoardView.getVisibility();
        if (visibility == View.VISIBLE) {
            if (actionListener != null) {
                actionListener.onKeyboardVisibleChange(false);
            }
            keyBoardView.setVisibility(View.GONE);
        }

    }

    /**
     * 设置數字鍵和確定鍵是否可以點擊
     *
     * @param flag
     */
    public void setClickable(boolean flag) {
        // Stored here for onOkClick and pushed into the view, which redraws at once with active or
        // dimmed confirm keys.
        this.clickable = flag;
        keyBoardView.setIsClickable(flag);
        keyBoardView.invalidate();
    }

    public void setNumOrEg(boolean isNumOrEg) {
        // Changes only the view's styling; the loaded layout is left as it is.
        keyBoardView.setIsNumOrEg(isNumOrEg);
        keyBoardView.invalidate();
    }

    public void setStockCodeMode(boolean stockCodeMode) {
        // Read only when the -201 key is pressed, so it affects the next switch to numbers, not
        // the current layout.
        this.stockCodeMode = stockCodeMode;
    }

    public void insertText(String text) {
        com.wellebex.common.utils.log.LogUtils2.log("input......");
        // The context must be an Activity. A focused EditText takes the text in preference to the
        // bound one, which is used only when focus is elsewhere.
        View focusCurrent = ((Activity) context).getCurrentFocus();
        EditText edit = null;

        // Nothing is inserted while no EditText is bound, even if another field has focus.
        if (this.edittext != null) {
            try {
                if (focusCurrent instanceof EditText) {
                    edit = (EditText) focusCurrent;

                } else {

                    edit = edittext;
                }
                int start = edit.getSelectionStart();
                int end = edit.getSelectionEnd();
                if (start > end) {
                    int temp = start;
                    start = end;
                    end = temp;
                }

                // Plain and password numeric fields accept text only when its first character is a
                // digit (ASCII 48–57).
                if (edit.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD) ||
                        edit.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                    char v = text.charAt(0);
                    if (v < 48 || v > 57) {
                        return;
                    }
                } else if (edit.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
                    // Decimal fields accept digits and at most one '.' (ASCII 46); with "12.5", a
                    // further dot is dropped.
                    char v = text.charAt(0);
                    if (v == 46) {
                        String currentText = edit.getText().toString();
                        if (currentText.contains(".")) {
                            return;
                        }
                    } else {
                        if (v < 48 || v > 57) {
                            return;
                        }
                    }
                }else if(edit.getInputType() == InputType.TYPE_CLASS_PHONE){
                    // Phone fields reject only the dot.
                    char v = text.charAt(0);
                    if (v == 46) {
                        return;
                    }
                }
                String result = edit.getText().toString();
                // The selection is replaced by text; "1234" with 1..3 selected and "9" gives
                // "194".
                result = result.substring(0, start) + text + result.substring(end);
                if (notifyInput(result)) {
                    return;
                }
                edit.setText(result);
                // The caret goes to the end of the text, not to just after the inserted
                // characters.
                edit.setSelection(edit.getText().toString().length());
            } catch (Exception e) {
                // Any exception thrown while computing or applying the new text is logged and
                // swallowed.
                com.wellebex.common.utils.log.LogUtils2.error("HSEXCEPTION", e.getMessage());
            }

        }
    }
}
