/*
 * LinearLayout that paints its background with a BubbleDrawable built from layout attributes.
 * initAttributes reads the bubble settings once at construction. Whenever the size changes,
 * updateBubble builds a new drawable for the area inside the padding and sets it as the
 * background, and setUpBubbleDrawable repeats that on request.
 */
package com.wellebex.quote.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.wellebex.hs_quote.R;

public class BubbleLinearLayout extends LinearLayout {
    private BubbleDrawable background;
    //宽
    private float arrowWidth;
    //角度
    private float angle;
    //高
    private float arrowHeight;
    //箭头位置
    private float arrowPosition;
    //填充颜色
    private int bubbleColor;
    //位置
    private BubbleDrawable.ArrowLocation arrowLocation;
    //箭头右对齐
    private boolean arrowRightFixed;
    //箭头居中对齐
    private boolean arrowCenter;

    /**
     * Without attributes the fields keep their Java defaults: zero sizes and color, false flags
     * and a null arrowLocation.
     */
    public BubbleLinearLayout(Context context) {
        super(context);
        initAttributes(null);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        //读取气泡属性
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.BubbleView);
        // getDimension returns pixels, and the builder defaults are used as pixel values when an
        // attribute is absent.
        arrowWidth = array.getDimension(R.styleable.BubbleView_arrowWidth, BubbleDrawable.Builder.arrowWidth);
        arrowHeight = array.getDimension(R.styleable.BubbleView_arrowHeight, BubbleDrawable.Builder.arrowHeightDefault);
        angle = array.getDimension(R.styleable.BubbleView_angle, BubbleDrawable.Builder.angleDefault);
        arrowPosition = array.getDimension(R.styleable.BubbleView_arrowPosition, BubbleDrawable.Builder.arrowPositionDefault);
        bubbleColor = array.getColor(R.styleable.BubbleView_bubbleColor, BubbleDrawable.Builder.bubbleColorDefault);
        // A missing attribute reads as 0, which maps to LEFT, as does any unknown value.
        arrowLocation = BubbleDrawable.ArrowLocation.mapIntToValue(array.getInt(R.styleable.BubbleView_arrowLocation, 0));
        arrowRightFixed = array.getBoolean(R.styleable.BubbleView_arrowRightFixed, false);
        arrowCenter = array.getBoolean(R.styleable.BubbleView_arrowCenter, false);
        // Recycled right after reading; the TypedArray must not be used after this.
        array.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height skips the rebuild and keeps the current background.
        if (w <= 0 || h <= 0) {
            return;
        }
        updateBubble(w, h);
    }

    /**
     * Inverted bounds, as when padding exceeds the size, leave the previous drawable in place;
     * updateBubble then sets that drawable, or null if none was built.
     */
    private void createBubble(int left, int right, int top, int bottom) {
        if (right < left || bottom < top) {
            return;
        }

        RectF rect = new RectF(left, top, right, bottom);
        background = new BubbleDrawable.Builder()
                .setRect(rect)
                .setArrowLocation(arrowLocation)
                .setBubbleType(BubbleDrawable.BubbleType.COLOR)
                .setAngle(angle)
                .setArrowHeight(arrowHeight)
                .setArrowWidth(arrowWidth)
                .setArrowPosition(arrowPosition)
                .setBubbleColor(bubbleColor)
                .setArrowRightFixed(arrowRightFixed)
                .setArrowCenter(arrowCenter)
                .build();
    }

    private void updateBubble(int w, int h) {
        int left = getPaddingLeft();
        // Right and bottom are measured from the full size, so with width 300 and padding 10 on
        // each side the bubble spans x 10 to 290.
        int right = w - getPaddingRight();
        int top = getPaddingTop();
        int bottom = h - getPaddingBottom();
        createBubble(left, right, top, bottom);
        setBackgroundDrawable(background);
    }

    public void setUpBubbleDrawable() {
        setBackgroundDrawable(null);
        // 按当前宽高重新生成气泡背景
        post(new Runnable() {
            @Override
            public void run() {
                updateBubble(getWidth(), getHeight());
            }
        });
    }

}
