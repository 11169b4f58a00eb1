/*
 * Draws a TextView's laid-out text itself so that lines fill the full content width, and can box a
 * leading span of the first line in a rounded outline label. onDraw computes the content width,
 * then drawAlignedText walks the framework layout line by line. For each line it draws the label
 * and chooses between plain drawing and drawJustifiedLine. drawJustifiedLine offsets past the
 * label and hands off to mine, which spreads the spare width between words or characters. The
 * label span, colors, radius and sizes come from setters and are read on every draw.
 */
package com.wellebex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.wellebex.widget.util.ViewUtils;

import java.util.regex.Pattern;

/**
 * @desc: 自定义TextView支持两端对齐
 */
public class AlignTextView extends TextView {

    private boolean textJustify = true;//是否支持两端对齐

    private Context context;

    /**
     * Width available for text, set in onDraw from the measured width minus horizontal padding;
     * mine uses it as the target width of each justified line.
     */
    private int contentWidth;

    private float leftTextSize;
    private float rightTextSize;
    /**
     * Character range [start, end) of the text drawn as the label on the first line; both default
     * to 0, which gives an empty label.
     */
    private int start = 0;
    private int end = 0;
    /**
     * Label box width: the label text measured at the left size, plus radius on each side.
     */
    private int labelWidth;
    private int radius =2;
    private int bgColor = 0xff6896fc;
    private int textColor = 0xff6896fc;
    /**
     * Taken from the leftLabel attribute; when true, the first line gets the outlined label and
     * its remaining text is shifted right by the box width.
     */
    private boolean leftLabel ;

    public AlignTextView(Context context) {
        this(context, null);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.AlignTextView);

        textJustify = attr.getBoolean(R.styleable.AlignTextView_textJustify, true);
        leftLabel = attr.getBoolean(R.styleable.AlignTextView_leftLabel,false);
        attr.recycle();

        applyGravity();
    }

    private void applyGravity() {
        // Justified drawing places the first baseline from the top padding, so the text is pinned
        // to the top instead of being centered vertically.
        if (textJustify) setGravity(Gravity.TOP);
    }

    /**
     * Only stores the flag; gravity is not reapplied and no redraw is requested here.
     */
    public void setTextJustify(boolean textJustify) {
        this.textJustify = textJustify;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With justification off, the stock TextView drawing is used unchanged.
        if (!textJustify) {
            super.onDraw(canvas);
            return;
        }

        contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        drawAlignedText(canvas);

    }

    private void drawAlignedText(Canvas canvas) {
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());

        textPaint.drawableState = getDrawableState();
        int oldColor = textPaint.getColor();
        float oldStrokeWidth = textPaint.getStrokeWidth();

        float textSize = textPaint.getTextSize();
        String text = getText().toString();
        // Baseline of the first line is approximated as top padding plus text size; it advances by
        // getLineHeight after each line.
        int textHeight = (int) (getPaddingTop() + getTextSize());

        Layout layout = getLayout();
        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            String line = text.substring(lineStart, lineEnd);

            // The paint size is switched three times: left size to measure the label, right size
            // to take ascent and descent for the box edges, then left size again to draw the label
            // text. For example, with radius 2 and a label measuring 30 px, labelWidth is 34.
            textPaint.setTextSize(ViewUtils.dpToPx(context,leftTextSize));
            String label  = text.substring(start,end);
            labelWidth =(int) ( textPaint.measureText(label, 0, label.length()) + radius*2);
            textPaint.setTextSize(ViewUtils.dpToPx(context,rightTextSize));

            // 标签框的上下边界按右侧文字大小计算
            float ascent = textPaint.ascent();
            float descent = textPaint.descent();
            textPaint.setTextSize(ViewUtils.dpToPx(context,leftTextSize));

            // The box runs from x 2.5 to labelWidth, and vertically from the right-size ascent to
            // descent around the baseline, inset by 1 dp at top and bottom.
            RectF rectF = new RectF(2.5f, textHeight  + ascent + ViewUtils.dpToPx(context,1.0f)
                    , labelWidth, textHeight  + descent -ViewUtils.dpToPx(context,1.0f));

            if(i==0&& leftLabel){
                //画标签
                textPaint.setColor(bgColor);
                textPaint.setStyle(Paint.Style.STROKE);
                textPaint.setStrokeWidth(ViewUtils.dpToPx(context,1.0f));
                textPaint.setAntiAlias(true);
                canvas.drawRoundRect(rectF, radius, radius, textPaint);

                // Drops the label's characters from the line; text indices work on the line string
                // here because the first line starts at 0.
                line = line.substring(end, lineEnd);
                textPaint.setColor(textColor);
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setStrokeWidth(oldStrokeWidth);
                // Label characters are drawn from the full text at x = radius, 1 dp above the line
                // baseline, in the label text color.
                canvas.drawText(text,start , end, radius,  textHeight -ViewUtils.dpToPx(context,1.0f) , textPaint);
            }

            // Restores the view's own text size and color before the rest of the line is drawn.
            textPaint.setTextSize(textSize);
            textPaint.setColor(oldColor);
            float width = 0;
            if(i==0&& leftLabel){
                width = StaticLayout.getDesiredWidth(text, lineStart,end, getPaint());
                float subWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                subWidth -= width;
                width = rectF.width() + subWidth;
            }else{
                width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            }


            // Only inner lines that don't end in a newline are justified; the last line and
            // newline-terminated lines are drawn as they are from the left.
            if (this.endsWithoutNewline(line)) {
                if (i == layout.getLineCount() - 1) {//最后一行
                    if(i==0&& leftLabel){
                        //显示标签后面的内容
                        canvas.drawText(line, getPaddingLeft()+  rectF.width(), textHeight, textPaint);
                    }else{
                        //不是标签
                        canvas.drawText(line, getPaddingLeft(), textHeight, textPaint);
                    }

                } else {    //不是最后一行

                    drawJustifiedLine(canvas, line, width, textHeight,i,rectF);

                }
            }else{
                //以换行符结尾的行
                if(i==0&& leftLabel){
                    //显示标签后面的内容
                    canvas.drawText(line, getPaddingLeft()+  rectF.width(), textHeight, textPaint);
                }else{
                    canvas.drawText(line, getPaddingLeft(), textHeight, textPaint);
                }
            }
            textHeight += getLineHeight();
        }
    }

    private void drawJustifiedLine(Canvas canvas, String line, float width, int textHeight,int num,RectF rectF) {
        float startX = getPaddingLeft();
        // The labelled first line starts after the box, so its justified text does not overlap the
        // label.
        if(num==0 && leftLabel){
            startX += rectF.width();
        }

        mine(canvas, line, width, textHeight, startX);
    }

    /**
     * Spreads contentWidth minus width across the line. A two-space indent is drawn first and
     * skipped. Lines containing a Latin letter are split on single spaces, and the extra gap goes
     * after each word. A lone word, or a word with a CJK character that is not the last word,
     * spreads the gap between its own characters. Lines with no Latin letter spread the gap evenly
     * after every character.
     */
    private void mine(Canvas canvas, String line, float width, int textHeight,float startX){
        String preFix = "  ";
        if (this.startsWithIndent(line)) {
            canvas.drawText(preFix, startX, textHeight, getPaint());
            startX += StaticLayout.getDesiredWidth(preFix, getPaint());
            line = line.substring(2);
        }
        if (containsLetters(line)){
            String[] strings = line.split(" ");
            // Example: contentWidth 300, width 240 and four words give 20 px after each word; with
            // a single word the whole 60 px gap is used instead.
            float space = (contentWidth - width) / (strings.length - 1);
            if (strings.length == 1){
                space = contentWidth - width;
            }
            for (int i = 0; i < strings.length; i ++){
                // Each word gets back the space that split removed, and its measured width
                // includes that space.
                String str = strings[i] + " ";
                if (strings.length == 1 || (containsChinese(str) && i < strings.length -1)){
                    // Inside such a word the gap is shared by its length minus one, so a 20 px gap
                    // over "ab " (3 characters) gives 10 px after each character.
                    float slen = str.length() > 1 ? space / (str.length() - 1):space;
                    char strs[] = str.toCharArray();
                    for (int j = 0; j < strs.length; j ++){
                        str = String.valueOf(strs[j]);
                        float swidth = StaticLayout.getDesiredWidth(str, getPaint());
                        canvas.drawText(str, startX, textHeight, getPaint());
                        startX += swidth + slen;
                    }
                }else {
                    float swidth = StaticLayout.getDesiredWidth(str, getPaint());
                    canvas.drawText(str, startX, textHeight, getPaint());
                    startX += swidth + space;
                }
            }
        }else {
            // Example: a 60 px gap over a 7-character line gives 10 px after each character,
            // including the last one, which only moves x past the line.
            float space = (contentWidth - width) / (line.length() - 1);
            char strs[] = line.toCharArray();
            for (int i = 0; i < strs.length; i ++){
                String str = String.valueOf(strs[i]);
                float swidth = StaticLayout.getDesiredWidth(str, getPaint());
                canvas.drawText(str, startX, textHeight, getPaint());
                startX += swidth + space;
            }
        }
    }

    private boolean startsWithIndent(String line) {
        // An indent needs two leading spaces and more than 3 characters in total, so short lines
        // are never treated as indented.
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }

    private boolean endsWithoutNewline(String line) {
        // Empty lines count as ending in a newline, so they take the plain drawing path.
        return line.length() == 0 ? false : line.charAt(line.length() - 1) != '\n';
    }

    /**
     * 是否包含字母
     * @param content
     * @return
     */
    private boolean containsLetters(String content){
        // matches() with .* on both sides is true when any ASCII letter appears anywhere; the
        // pattern is compiled again on each call.
        String regex =".*[a-zA-Z]+.*";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(content).matches();
    }
    /**
     * 是否包含中文
     * @param content
     * @return
     */
    private boolean containsChinese(String content){
        // True when any character from the CJK Unified Ideographs range U+4E00 to U+9FA5 appears.
        String regex =".*[\u4e00-\u9fa5]+.*";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(content).matches();
    }

    public void setStart(int start) {
        this.start = start;
    }


    public void setEnd(int end) {
        this.end = end;
    }

    /**
     * The radius is both the corner radius of the box and the horizontal padding added on each
     * side of the label width.
     */
    public void setmRadius(int mRadius) {
        this.radius = mRadius;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    @Override
    public void setTextColor(int textColor) {
        // Overrides TextView's setter: only the label text color is stored, and the superclass
        // color is not changed by this call.
        this.textColor = textColor;
    }

    /**
     * Left and right sizes are passed through ViewUtils.dpToPx before use in drawAlignedText.
     */
    public void setLeftTextSize(float leftTextSize) {
        this.leftTextSize = leftTextSize;
    }

    public void setRightTextSize(float rightTextSize) {
        this.rightTextSize = rightTextSize;
    }

}
