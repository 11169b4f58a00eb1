/*
 * Makes keywords inside a TextView's text clickable and colored. highlightKeywords wraps each
 * found keyword in an IndexClickSpan holding that keyword's array index. A click on a span passes
 * that index to the TextClickListener.
 */
package com.wellebex.winner.center;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 点击字符的工具类
 */
public class ClickTextUtil {

    /**
     * target content
     */
    private String text;
    /**
     * keywords
     */
    private String[] keywords;
    /**
     * highlight
     */
    private int highlightColor;

    /**
     * target text view
     */
    private TextView textView;

    /**
     * click listener
     */
    private TextClickListener clickListener;

    public ClickTextUtil(TextView textView, String text, String[] key, int highlightColor, TextClickListener clickListener) {
        this.textView = textView;
        this.text = text;
        this.keywords = key;
        this.highlightColor = highlightColor;
        this.clickListener = clickListener;
    }

    /**
     * 执行高亮指定文字符， 并输出结果
     */
    public void highlightKeywords() {
        textView.setText(text);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        for (int i = 0; i < keywords.length; i++) {
            // Only the last occurrence is spanned. For text "read A and A" and keyword "A",
            // lastIndexOf returns 11, giving span 11 to 12. A keyword that is not found is
            // skipped, and its index i is not reused.
            int selectIndex = text.lastIndexOf(keywords[i]);
            if (selectIndex != -1) {
                int startIndex = selectIndex;
                int endIndex = selectIndex + keywords[i].length();
                ClickableSpan clickSpan = new IndexClickSpan(i);
                ssb.setSpan(clickSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(ssb);
    }

    /**
     * 按关键字序号回调的点击高亮span
     */
    public class IndexClickSpan extends ClickableSpan {

        /**
         * Position of the keyword in the array passed to the constructor, not its character
         * offset.
         */
        private int index;

        public IndexClickSpan(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View widget) {
            clickListener.onClick(widget, index);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Not calling the superclass here leaves out ClickableSpan's default link color and
            // underline, so only highlightColor applies.
            ds.setColor(highlightColor);
        }
    }

    public interface TextClickListener {

        /**
         * 单击监听
         *
         * @param widget
         * @param index
         */
        void onClick(View widget, int index);
    }
}
