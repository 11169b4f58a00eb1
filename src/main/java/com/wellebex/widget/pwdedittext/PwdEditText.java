package com.wellebex.widget.pwdedittext;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Password field of fixed length shown as a row of boxes with a dot per typed digit. When the
 * last digit is typed the OnTextFinishListener gets the password.
 */
public class PwdEditText extends RelativeLayout {

    public interface OnTextFinishListener {
        void onFinish(String str);
    }

    private final EditText editText;
    private final LinearLayout boxes;
    private int pwdLength = 6;
    private OnTextFinishListener onTextFinishListener;

    public PwdEditText(Context context) {
        this(context, null);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.setCursorVisible(false);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackgroundColor(Color.TRANSPARENT);
        boxes = new LinearLayout(context);
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDots(s.length());
                if (s.length() == pwdLength && onTextFinishListener != null) {
                    onTextFinishListener.onFinish(s.toString());
                }
            }
        });
        initStyle(0, 0, pwdLength, 1f, 0, 0, 16);
    }

    /**
     * @param bgResId      background of each box (0: none)
     * @param spacing      gap between boxes, dp
     * @param pwdLength    number of digits
     * @param lineWidth    width of the box outline, dp (drawn by the background)
     * @param lineColorRes colour of an empty box's text
     * @param dotColorRes  colour of the dots
     * @param dotSize      size of the dots, sp
     */
    public void initStyle(int bgResId, int spacing, int pwdLength, float lineWidth, int lineColorRes,
                          int dotColorRes, int dotSize) {
        this.pwdLength = pwdLength;
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdLength)});
        boxes.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < pwdLength; i++) {
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, dotSize);
            if (dotColorRes != 0) {
                box.setTextColor(getResources().getColor(dotColorRes));
            }
            if (bgResId != 0) {
                box.setBackgroundResource(bgResId);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            if (i > 0) {
                params.leftMargin = (int) (spacing * density);
            }
            boxes.addView(box, params);
        }
        showDots(editText.length());
    }

    private void showDots(int count) {
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((TextView) boxes.getChildAt(i)).setText(i < count ? "\u25CF" : "");
        }
    }

    public int getPwdlength() {
        return pwdLength;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        this.onTextFinishListener = listener;
    }

    /** Puts in the digits typed on an outside keypad. */
    public void setText(String text) {
        editText.setText(text);
    }

    public void clearText() {
        editText.setText("");
    }

    public void clear() {
        clearText();
    }
}
