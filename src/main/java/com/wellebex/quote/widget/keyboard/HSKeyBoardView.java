/*
 * Draws an Android KeyboardView by hand, replacing the stock key rendering because super.onDraw is
 * never called. onDraw walks the current Keyboard's keys and, for each key, paints a background
 * drawable chosen from the key's first code, its label and two flags, then paints the label or
 * icon on top. The numOrEg flag picks between two styling schemes, one for the numeric/trade
 * layouts and one for the letter layout, and clickable switches confirm-type keys between their
 * active and dimmed images. Both flags are set from outside, by HSKeyboard, and take effect on the
 * next redraw. drawKeyBackground stores a vertical pressOffset that drawKeyLabel then reuses, so
 * each key's background must be drawn before its label.
 */
package com.wellebex.quote.widget.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.quote.hs_quote_widget.R;

import java.util.List;

public class HSKeyBoardView extends KeyboardView {

    /**
     * Kept so drawKeyBackground can load drawables; both constructors set it.
     */
    private Context context;

    private Keyboard keyboard;

    /**
     * While false, the confirm, next, buy and order keys, the sell key and the red -8 key use
     * their dimmed images; it starts false, so those keys start dimmed.
     */
    private boolean clickable = false;
    /**
     * False selects the numeric/trade styling branch in onDraw and true selects the letter-layout
     * branch; HSKeyboard flips it whenever it swaps layouts.
     */
    private boolean numOrEg = false;
    /**
     * Added to the vertical position of every background, icon and label; no method of this class
     * changes it, so it stays 0 here.
     */
    private int yOffset = 0;
    /**
     * Written by drawKeyBackground for the key being drawn and read back by drawKeyLabel, so it
     * carries state from one call to the next.
     */
    private int pressOffset = 0;

    public HSKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HSKeyBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public void onDraw(Canvas canvas) {

       // Re-read on every draw, so a layout swapped in through setKeyboard is picked up by the
       // next invalidate.
       keyboard = getKeyboard();
        List<Keyboard.Key> keys = null;
        if (keyboard != null) {
            keys = keyboard.getKeys();
        }

        if (keys != null) {
            for (Keyboard.Key key : keys){
                if(!numOrEg){
                    // 绘制background背景
                    if (key.codes[0] == -4 || key.codes[0] == -81) {
                        // -4 is Keyboard.KEYCODE_DONE. Confirm-type keys start from the plain
                        // confirm image; confirm, next, buy and order labels switch to the dimmed
                        // image while clickable is false, and sell has its own pair. For example,
                        // a -4 key labelled 卖出 with clickable false gets
                        // bg_keyboard_maichu_uninputed.
                        int drawable = R.drawable.bg_keyboardview_yes;
                        drawable = R.drawable.bg_keyboardview_yes;
                        if(key.label.equals("确定") || key.label.equals("下一项")
                                 || key.label.equals("买入") || key.label.equals("下单"))
                        {
                            drawable = clickable ? R.drawable.bg_keyboardview_yes : R.drawable.bg_keyboardview_yes_uninputed;
                        }
                        if(key.label.equals("卖出"))
                        {
                            drawable = clickable ? R.drawable.bg_keyboardview_maichu : R.drawable.bg_keyboard_maichu_uninputed;
                        }
                        drawKeyBackground(drawable, canvas, key);
                        drawKeyLabel(canvas, key);
                    } else if (key.codes[0] == -81) {
                        int drawable = R.drawable.bg_keyboardview_yes;
                        drawKeyBackground(drawable, canvas, key);
                        drawKeyLabel(canvas, key);
                    } else if(key.codes[0] == 1402001 ||
                            key.codes[0] == 1402002 ||
                            key.codes[0] == 1402003 ||
                            key.codes[0] == 1402004 ||
                            key.codes[0] == 1402005 ||
                            key.codes[0] == 1402006){
                        // The clear, 00 and four special function keys handled in HSKeyboard.onKey
                        // get the same plain background as ordinary keys.
                        int drawable = R.drawable.bg_keyboardview;

                        drawKeyBackground(drawable, canvas, key);
                        drawKeyLabel(canvas, key);

                    } else{
                        int drawable = R.drawable.bg_keyboardview;
                        drawKeyBackground(drawable, canvas, key);
                        drawKeyLabel(canvas, key);
                    }
                }else{
                    // The shift key's image follows the label that toggleShift writes: 小写
                    // (lowercase) selects the lower-case shift image, and any other label selects
                    // the upper-case one.
                    if (key.codes[0] == -20) {
                        int drawable;
                        if (key.label.equals("小写")) {
                            drawable = R.drawable.bg_keyboard_qwer_shift_l;
                        } else {
                            drawable = R.drawable.bg_keyboard_qwer_shift_u;
                        }
                        drawKeyBackground(drawable, canvas, key);
                    } else if (key.codes[0] == Keyboard.KEYCODE_DELETE || key.codes[0] == -201) {
                        int drawable = R.drawable.keyboard_qwer_grey;
                        drawKeyBackground(drawable, canvas, key);
                    }else if (key.codes[0] == -8) {
                        // The red -8 key is dimmed while clickable is false, the same way the
                        // confirm keys are in the numeric scheme.
                        int drawable = R.drawable.keyboard_qwer_red;
                        drawable = clickable ? R.drawable.keyboard_qwer_red : R.drawable.keyboard_qwer_red_uninputed;
                        drawKeyBackground(drawable, canvas, key);
                    } else {
                        int drawable = R.drawable.keyboard_qwer_white;
                        drawKeyBackground(drawable, canvas, key);
                    }
                    // In every letter-layout case the label is drawn after the background, so
                    // icons and text sit on top.
                    drawKeyLabel(canvas, key);
                }
            }
        }

    }

    // 绘制按键背景
    private void drawKeyBackground(int drawableId, Canvas canvas, Keyboard.Key key) {
        Drawable npd = context.getResources().getDrawable(
                drawableId);
        int[] drawableState = key.getCurrentDrawableState();
        // Keys whose first code is 0 keep the drawable's default state; all other keys take the
        // key's current drawable state, so state-list images show the pressed look.
        if (key.codes[0] != 0) {
            npd.setState(drawableState);
        }
        // -81键的背景向下偏移五分之一键高
        if(key.codes[0] == -81){
            // Worked example: for a -81 key 100 px tall, the background and the label drawn next
            // both move down 20 px. Integer division rounds down, so a key 99 px tall moves 19 px.
            pressOffset = key.height/5;
        }else{
            pressOffset = 0;
        }
        // The bounds cover the key rectangle and are shifted only vertically. For example, a key
        // at x=10, y=50, 80×60 with no offsets gets (10,50)-(90,110).
        npd.setBounds(key.x, key.y + yOffset + pressOffset, key.x + key.width, key.y + yOffset + pressOffset
                + key.height);
        npd.draw(canvas);
    }

    // 绘制按键上的label
    private void drawKeyLabel(Canvas canvas, Keyboard.Key key) {
        Rect bounds = new Rect();
        // A new Paint is built for every key; its default text colour is dark grey.
        Paint keyPaint = new Paint();
        keyPaint.setTextAlign(Paint.Align.CENTER);
        keyPaint.setAntiAlias(true);
        keyPaint.setColor(0xFF333333);

        // Keys without a label, and the shift key labelled 小写/大写, show their icon instead of text.
        if (key.label == null || key.label.toString().equals("小写")
                || key.label.toString().equals("大写")) {
            if (key.icon != null) {

                // Centres the icon at its intrinsic size, without pressOffset. For example, an
                // 80×60 key at (0,0) with a 40×40 icon gets bounds (20,10)-(60,50).
                key.icon.setBounds(key.x + (key.width - key.icon.getIntrinsicWidth()) / 2,
                        key.y + (key.height - key.icon.getIntrinsicHeight()) / 2 + yOffset, key.x
                                + (key.width - key.icon.getIntrinsicWidth()) / 2
                                + key.icon.getIntrinsicWidth(), key.y
                                + (key.height - key.icon.getIntrinsicHeight()) / 2
                                + key.icon.getIntrinsicHeight() + yOffset);
                key.icon.draw(canvas);
            }
        } else {
            // 根据不同的键显示不同的label的颜色
            // 确定:白色，清空:灰色
            if (key.label.toString().equals("确定") || key.label.toString().equals("清空") ||
                    key.label.toString().equals("买入") || key.label.toString().equals("卖出") ||
                    key.label.toString().equals("下一项") ||
                    key.label.toString().equals("ABC") || key.label.toString().equals("123") ||
                    key.label.toString().equals("空格") || key.label.toString().equals("下单")) {
                // Action labels (confirm, clear, buy, sell, next, ABC, 123, space, order) use
                // 18dp. Only confirm, buy, sell, next and order turn white; the others keep dark
                // grey.
                keyPaint.setTextSize(CommonUtils.dpToPx(18));
                if (key.label.toString().equals("确定") ||
                        key.label.toString().equals("买入") ||
                        key.label.toString().equals("卖出") ||
                        key.label.toString().equals("下一项") || key.label.toString().equals("下单")) {
                    keyPaint.setColor(0xFFFFFFFF);
                }
            }
            // 全仓，1/2仓，1/3仓，1/4仓，字体小些
            else if (key.label.toString().equals("全仓") || key.label.toString().equals("1/2仓") ||
                    key.label.toString().equals("1/3仓") || key.label.toString().equals("1/4仓")) {
                keyPaint.setTextSize(CommonUtils.dpToPx(15));
            }else if(key.label.toString().equals(".")){
                // The dot uses 40dp so the small glyph stays visible; all remaining labels fall
                // through to 25dp.
                keyPaint.setTextSize(CommonUtils.dpToPx(40));
            }else {
                keyPaint.setTextSize(CommonUtils.dpToPx(25));
            }
            // 确定为粗体
            if(key.label.toString().equals("确定") || key.label.toString().equals(".")){
                keyPaint.setTypeface(Typeface.DEFAULT_BOLD);
            }else{
                keyPaint.setTypeface(Typeface.DEFAULT);
            }
            // The glyph bounds are measured for every label but only used by the dot case below.
            keyPaint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), bounds);
            Paint.FontMetrics fontMetrics = keyPaint.getFontMetrics();

            // 点字符做微调，显示更对齐
            if(key.label.toString().equals(".")){
                // The dot's baseline sits half its glyph height below the key's centre. For
                // example, key.y=0, height 60 and a dot glyph 8 px tall put the baseline at 34.
                canvas.drawText(key.label.toString(), key.x + (key.width / 2), key.y + (key.height / 2) +
                        bounds.height() / 2 + yOffset + pressOffset, keyPaint);
            }else{
                // Subtracting (descent+ascent)/2 from the centre puts the text's vertical middle
                // on the key's middle, because ascent is negative. For example, ascent -30,
                // descent 8 and a centre of 30 give a baseline of 41.
                canvas.drawText(key.label.toString(), key.x + (key.width / 2), key.y + (key.height / 2)
                        - (fontMetrics.descent + fontMetrics.ascent) / 2 + yOffset + pressOffset, keyPaint);

            }

        }
    }

    /**
     * 设置数字键盘键是否可以点击 前提：状态图是否设置正确
     *
     * @param clickable
     */
    public void setIsClickable(boolean clickable) {
        // Only stored; it shows on the next draw, and HSKeyboard.setClickable invalidates right
        // after calling this.
        this.clickable = clickable;
    }

    public void setIsNumOrEg(boolean isNumOrEg) {
        // Like setIsClickable, this changes nothing until the view is redrawn.
        this.numOrEg = isNumOrEg;
    }

}
