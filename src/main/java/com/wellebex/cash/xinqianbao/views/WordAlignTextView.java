/*
 * Draws a TextView's text by hand so that each full wrapped line is stretched to the view's
 * measured width by adding an equal gap between its characters. onDraw takes the line breaks from
 * the platform Layout and walks the lines top to bottom. The last line, and any line that ends in
 * a newline, is drawn left-aligned as it is. Every other line goes to drawJustifiedLine. That
 * method reads drawY and viewWidth, which onDraw sets, so it only works when called from inside
 * onDraw's loop.
 */
package com.wellebex.cash.xinqianbao.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class WordAlignTextView extends TextView { // For textview to align the justify text
    private int viewWidth;
    private int viewHeight;
    private TextPaint textPaint;
    /**
     * Baseline y of the line being drawn. It is reset to 0 at the start of each onDraw and moved
     * down by one line height after each line.
     */
    private int drawY = 0;

    public WordAlignTextView(Context context) {
        super(context);
        initPaint();
    }

    public WordAlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public WordAlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        // Uses the TextView's own paint, so text size and typeface match the ones the Layout used
        // when it measured and broke the lines.
        textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawY = 0;
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();
        // The first baseline is placed one text size below the top, which roughly clears the
        // ascent of the first line.
        drawY += getTextSize();

        String text = getText().toString();
        float lineWidth; //该行需要绘制的宽度
        Layout layout = getLayout();
        int lineCount = layout.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            String lineStr = text.substring(start, end);
            // A line ending in '\n' closes a paragraph, so it is not stretched. An empty line also
            // lands in the else branch and draws nothing.
            if (isNotTrailingNewline(lineStr)) {//如果不是换行符
                if (i == lineCount - 1) { //如果到了最好一行，居左显示
                    canvas.drawText(lineStr, 0, drawY, textPaint);
                } else { //满行显示
                    //计算该行的宽度
                    lineWidth = StaticLayout.getDesiredWidth(text, start, end, textPaint);
                    if (i == -1) {
                        return;
                    }
                    // lineWidth is the natural width of the whole line, including any leading
                    // two-space indent. drawJustifiedLine spreads the remaining slack (viewWidth -
                    // lineWidth) across the gaps.
                    drawJustifiedLine(canvas, lineStr, lineWidth);
                }
            } else {//如果是换行符，直接居左绘制
                canvas.drawText(lineStr, 0, drawY, textPaint);
            }
            // The baseline advances by the TextView's line height, so line spacing follows
            // getLineHeight rather than the Layout's own line tops.
            drawY += getLineHeight();  //每一行的高度
        }
    }

    /**
     * 绘制已成型的文字段
     *
     * @param canvas    画布
     * @param lineStr   待绘制的行文字
     * @param lineWidth 改行绘制文字的完毕的宽度
     */
    private void drawJustifiedLine(Canvas canvas, String lineStr, float lineWidth) {
        float offsetX = 0;
        boolean indent = hasIndent(lineStr);
        // The indent is drawn first and offsetX is moved past it, so the stretched characters
        // start after the two spaces and the indent is not widened.
        if (indent) {//如果首行空两格，需要便宜两个空格的位置
            String twoSpace = "  ";
            canvas.drawText(twoSpace, offsetX, drawY, textPaint);
            offsetX += StaticLayout.getDesiredWidth(twoSpace, textPaint);
            lineStr = lineStr.substring(2);
        }

        //绘制每一个汉字之间间距
        float space = (viewWidth - lineWidth) / (lineStr.length() - 1);
        // Each character is drawn on its own at offsetX, then offsetX moves by that character's
        // width plus the gap. For example, with viewWidth 300, lineWidth 270 and 11 characters,
        // the gap is 30 / 10 = 3 px, so the last character ends at about x = 300.
        for (int i = 0; i < lineStr.length(); i++) {
            String sub = String.valueOf(lineStr.charAt(i));
            float xWidth = StaticLayout.getDesiredWidth(sub, textPaint);
            canvas.drawText(sub, offsetX, drawY, textPaint);
            offsetX += xWidth + space;
        }
    }

    /**
     * 判断绘制的文字首行是否空两格
     */
    private boolean hasIndent(String line) {
        // Needs more than three characters, so the substring(2) in drawJustifiedLine leaves at
        // least two characters.
        return line.length() > 3
                && line.charAt(0) == ' '
                && line.charAt(1) == ' ';
    }

    /**
     * 判断改行是否不是换行符
     */
    private boolean isNotTrailingNewline(String line) {
        // An empty substring returns false, so onDraw treats it like a newline line and draws it
        // left-aligned.
        if (line.length() == 0) {
            return false;
        }
        return line.charAt(line.length() - 1) != '\n';
    }

}
