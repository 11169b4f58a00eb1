/*
 * Makes chosen substrings of a TextView's text clickable and colored. Each tap is reported to the
 * listener with the substring's index in the spans array. Build the object with the view, text,
 * substrings, color and listener, then call applySpans to install them.
 */
package com.wellebex.winner.center.dialog.view;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class ClickTextUtil {

    private TextView textView;
    private String text;
    private String[] spans;
    private int textColor;

    private TextClickListener listener;

    public ClickTextUtil(TextView textView, String text, String[] spans, int textColor,
            TextClickListener listener) {
        this.textView = textView;
        this.text = text;
        this.spans = spans;
        this.textColor = textColor;
        this.listener = listener;
    }

    public void applySpans() {
        textView.setText(text);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        for (int i = 0; i < spans.length; i++) {
            // indexOf finds only the first occurrence, so a repeated substring is clickable only
            // at its first place. For example, "Read terms" with span "terms" covers indexes 5 to
            // 10.
            int spanStart = text.indexOf(spans[i]);
            int spanEnd = spanStart + spans[i].length();
            spannableStringBuilder.setSpan(new ClickSpan(i), spanStart, spanEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod is what routes touches to ClickableSpan.onClick; without it taps are
        // ignored.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableStringBuilder);
    }

    public interface TextClickListener {

        /**
         * 点击回调接口
         *
         * @param v        view
         * @param position spans数组下标
         */
        void onClick(View v, int position);
    }

    /**
     * A non-static inner class, so it reads the outer listener and textColor directly.
     */
    public class ClickSpan extends ClickableSpan {

        private int position;

        public ClickSpan(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(v, position);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the color is applied and super is not called, so the default link underline is
            // not drawn.
            ds.setColor(textColor);
        }
    }
}
