/*
 * EditText that hides its own text and draws a PIN-style box in its place: the text is transparent
 * with size 0, and onDraw paints a rounded frame split into passwordLength cells with one dot per
 * typed character. A length filter caps input at passwordLength. onTextChanged stores the length,
 * tells the listener whether the box is full, and redraws.
 */
package com.wellebex.cash.htzqxjb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import com.wellebex.cash.R;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;

/**
 * Description：新钱包 自定义数字密码输入框
 */

public class PasswordInputView extends EditText {
    /**
     * 密码位数
     **/
    private int passwordLength = 6;
    /**
     * 边框颜色
     **/
    private Paint borderPaint;
    /**
     * 输入圆点颜色
     **/
    private Paint dotPaint;
    /**
     * 边框宽度
     **/
    private float strokeWidth = CommonUtils.dpToPxFloat(1);

    /**
     * Frame rectangle reused across draws; onDraw resets its edges each time.
     */
    private RectF borderRect;
    /**
     * Number of typed characters, set by onTextChanged and read by onDraw to decide how many dots
     * to draw.
     */
    private int inputLength;

    private OnFinishListener finishListener;

    public PasswordInputView(Context context) {
        super(context);
        initPaints();
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the passwordLength attribute and keeps the default of 6 when it is absent; the
        // array is recycled after use, as the API requires.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PasswordInputView);
        try {
            passwordLength = typedArray.getInt(R.styleable.PasswordInputView_passwordLength, passwordLength);
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
        typedArray.recycle();

        // Runs after the attribute is read so the length filter uses the styled length.
        initPaints();
    }

    private void initPaints() {
        //文字颜色透明
        setTextColor(getResources().getColor(R.color.common_transparent));
        //文字大小设置为0
        setTextSize(0);
        //设置最大长度
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
        //边框区画笔
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(getResources().getColor(R.color.common_dedede));
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderRect = new RectF();
        //输入了的圆点
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(getResources().getColor(R.color.common_4a4a4a));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The white fill drawn next covers whatever the base EditText painted.
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        //边框渲染区域
        borderRect.left = strokeWidth;
        borderRect.top = strokeWidth;
        borderRect.right = width - strokeWidth;
        borderRect.bottom = height - strokeWidth;

        //画背景和圆角边框
        canvas.drawColor(getResources().getColor(R.color.common_ffffff));
        canvas.drawRoundRect(borderRect, CommonUtils.dpToPxFloat(6), CommonUtils.dpToPxFloat(6), borderPaint);
        //画分割线
        for (int i = 1; i < this.passwordLength; i++) {
            // Integer arithmetic runs before the float conversion: a width of 600 with 6 cells
            // puts lines at 100, 200, 300, 400 and 500.
            float partitionTemp = width * i / passwordLength;
            canvas.drawLine(partitionTemp, strokeWidth, partitionTemp, height - strokeWidth, borderPaint);
        }

        //绘制圆点
        float divider = width / this.passwordLength;
        float cy = height / 2;
        float radius = CommonUtils.dpToPx(5);
        // Dots are centred in their cells: with 100 pixel cells, dot i sits at 50 + 100 * i.
        for (int i = 0; i < inputLength; i++) {
            // 圆心x坐标=某个分隔线x坐标加上左右分隔线的x坐标后除以2
            float cx = (i + 0.5f) * divider;
            canvas.drawCircle(cx, cy, radius, dotPaint);
        }

    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Reports on every change: true only when the count equals passwordLength, and false for
        // anything shorter, such as after a delete.
        inputLength = text.length();
        //通知是否已输满
        if (inputLength == passwordLength) {
            notifyPasswordFinished(true);
        } else {
            notifyPasswordFinished(false);
        }
        this.invalidate();
    }

    /**
     * 输入完成状态通知
     */
    private void notifyPasswordFinished(boolean isFinished) {
        // With no listener set, the notification is dropped.
        if (finishListener != null) {
            finishListener.setOnPasswordFinished(isFinished);
        }
    }

    public OnFinishListener getOnFinishListener() {
        return finishListener;
    }

    /**
     * 输入完成状态监听
     */
    public interface OnFinishListener {
        void setOnPasswordFinished(boolean isFinished);
    }

    public void setOnFinishListener(OnFinishListener onFinishChange) {
        this.finishListener = onFinishChange;
    }


    public int getPasswordLength() {
        return passwordLength;
    }

    public void setPasswordLength(int length) {
        this.passwordLength = length;
        // Replaces the whole filter array, so any other input filters on this view are removed;
        // postInvalidate can be called from a thread other than the UI thread.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
        postInvalidate();
    }

}
