/*
 * Turns given keywords inside a text into coloured, clickable spans on a TextView and reports each
 * tap by the keyword's index in the array.
 */
package com.wellebex.cash.htzqxjb.activity.htzq;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class ClickTextUtil {

	private TextView textView;
	private String[] keywords;
	private String text;
	private TextClickListener clickListener;
	private int textColor;

	public ClickTextUtil(TextView textView, String text, String[] keywords,
			int textColor, TextClickListener clickListener) {
		this.textView = textView;
		this.text = text;
		this.keywords = keywords;
		this.textColor = textColor;
		this.clickListener = clickListener;
	}

	/**
	 * Each keyword is matched at its first occurrence only. For example, keywords {"terms",
	 * "rules"} in "Read terms and rules" give spans 5–10 and 15–20, reported as positions 0 and 1.
	 * LinkMovementMethod is set so that the spans receive taps.
	 */
	public void applyClickSpans() {
		this.textView.setText(text);
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);
		int start, end;
		for (int i = 0; i < keywords.length; i++) {
			ClickableKeywordSpan clickableKeywordSpan = new ClickableKeywordSpan(
					i);
			start = text.indexOf(keywords[i]);
			end = start + keywords[i].length();
			spanBuilder
					.setSpan(clickableKeywordSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(spanBuilder);
	}

	public class ClickableKeywordSpan extends ClickableSpan {
		private int position;
		
		public ClickableKeywordSpan(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			clickListener.onClick(view, position);
		}
		
		@Override
		public void updateDrawState(TextPaint paint) {
			// Only the colour is set, so the underline that ClickableSpan draws by default is not
			// applied.
			paint.setColor(textColor);
		}
	}

	public static interface TextClickListener {
		void onClick(View view, int position);
	}
}
