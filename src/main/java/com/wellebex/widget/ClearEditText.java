/*
 * An auto-complete text field that shows a clear icon as its right compound drawable while it has
 * focus and holds text. When a touch is released over that icon, it empties itself. It listens to
 * its own focus and text changes to toggle the icon, and forwards both events to an optional
 * MyOnFocusChangeListener.
 */
package com.wellebex.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.wellebex.widget.util.ViewUtils;

/**
 * @Description 带删除功能EditText
 */
public class ClearEditText extends AutoCompleteTextView implements TextWatcher, View.OnFocusChangeListener {

    /**
     * 删除按钮的引用
     */
    private Drawable clearDrawable;
    /**
     * Optional external listener; when it is null, focus and text events are not forwarded.
     */
    private MyOnFocusChangeListener focusChangeListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setMyOnFocusChangeListener(MyOnFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    private void init() {
        // 获取EditText的DrawableRight,即删除图标
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.widget_clear_input_img);
        }
        // Bounds must be set because setCompoundDrawables draws with the drawable's own bounds,
        // not its intrinsic size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // 默认不显示
        setClearIconVisible(false);
        // 设置焦点改变监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only checked while the icon is shown, since a hidden icon leaves the right drawable
            // null.
            if (getCompoundDrawables()[2] != null) {
                // 判断抬起位置是否落在右侧删除图标区域内
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight() - ViewUtils.dpToPx(getContext(), 3.0f))
                        && event.getX() < (getWidth() - Math.max(0, ViewUtils.dpToPx(getContext(), 3.0f) - getPaddingRight()));
                if (touchable) {
                    this.setText("");
                }
            }
        }
        // The event still goes to the superclass after clearing, so normal cursor handling
        // continues.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
            // Gaining focus also moves the cursor to the end of the text.
            setSelection(getText().length());
        } else {
            setClearIconVisible(false);
        }
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(view, hasFocus);
        }
    }

    /**
     * 设置删除图标的显示与隐藏
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // Left, top and bottom drawables are kept; only the right slot is swapped.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set while the field is unfocused does not show the icon.
        if (hasFocus()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (focusChangeListener != null) {
            focusChangeListener.afterTextChanged(s);
        }
    }


    public interface MyOnFocusChangeListener {
        void onFocusChange(View v, boolean hasFocus);

        void afterTextChanged(Editable s);
    }

}
