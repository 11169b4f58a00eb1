/*
 * Limits and filters what the user types into an editable text field, attached as its TextWatcher.
 * beforeTextChanged saves a copy of the text, onTextChanged records where a pure insertion
 * happened, and afterTextChanged first trims the text to maxLength, then checks it against
 * inputType and restores the saved copy if any character fails. The size listener receives the
 * resulting text after each change that afterTextChanged handles.
 */
package com.wellebex.user.view.tvwatcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class TextLimitWatcher implements TextWatcher {
	/**
	 * 限制输入框字符长度
	 */
	private int maxLength;
	/**
	 * Set while afterTextChanged trims the text, so the nested watcher calls caused by clear and
	 * append return at once instead of saving or trimming again.
	 */
	private boolean updating;
	/**
	 * Start of the last insertion, or -1 when the last change removed or replaced characters; only
	 * an insertion makes afterTextChanged check the characters.
	 */
	private int changedPosition;
	/**
	 * 输入框类型：1 数字，2 字母，3 字母和数字，4 小数
	 */
	private int inputType;
	private TextSizeListener sizeListener;
	private CharSequence previousText;
	private View focusView;
	private TextCodeListener codeListener;

	/**
	 * A maxLength of -1 turns off trimming; an inputType other than 1 to 4 turns off character
	 * checks.
	 */
	public TextLimitWatcher(int inputType, int maxLength) {
		this.changedPosition = -1;
		this.maxLength = maxLength;
		this.inputType = inputType;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (updating) {
			return;
		}
		CharSequence textChange = null;
		// 超出规定长度加个回调
		if (maxLength != -1 && s.length() > maxLength) {
			// With maxLength 5 and text "abcdefg", the text becomes "abcde" and "f", the first
			// character past the limit, is passed to codeListener.
			CharSequence temp = s.subSequence(0, maxLength);
			textChange = s.subSequence(maxLength, maxLength + 1);
			updating = true;
			s.clear();
			s.append(temp);
			updating = false;
		}
		if (codeListener != null && textChange != null) {
			codeListener.onTextOther(textChange);
		}

		boolean rollback = false;
		if (changedPosition != -1) {
			switch (inputType) {
			case 1:
				// 只允许数字
				for (int i = 0; i < s.length(); i++) {
					char c = s.charAt(i);
					if (c < '0' || c > '9') {
						rollback = true;
						break;
					}
				}
				break;
			case 4:
				// 小数，不允许以 d 或 f 结尾
				if (s.length() > 0 && s.charAt(s.length() - 1) == 'd'
						|| s.charAt(s.length() - 1) == 'f') {
					rollback = true;
				} else {
					try {
						// Double.parseDouble accepts a trailing d or f suffix such as "1.5f", so
						// those endings are tested first; any other text it cannot parse, such as
						// "1.5a", is rolled back.
						Double.parseDouble(s.toString());
					} catch (NumberFormatException nfe) {
						rollback = true;
					}
				}
				break;
			case 2:
				// 只允许字母
				for (int i = 0; i < s.length(); i++) {
					char c = s.charAt(i);
					// True for any character outside both a-z and A-Z, so the first non-letter
					// triggers the rollback.
					if ((c >= '{' || c <= '`') && (c <= '@' || c >= '[')) {
						rollback = true;
						break;
					}
				}
				break;
			case 3:
				// 只允许字母和数字
				for (int i = 0; i < s.length(); i++) {
					char c = s.charAt(i);
					// True for any character that is neither a digit nor an ASCII letter.
					if ((c <= '/' || c >= ':') && (c >= '{' || c <= '`')
							&& (c <= '@' || c >= '[')) {
						rollback = true;
						break;
					}
				}
				break;
			default:
				break;
			}
			// Restores the whole text saved by beforeTextChanged, dropping the entire insertion
			// rather than only the bad character.
			if (rollback) {
				CharSequence temp = previousText;
				s.clear();
				s.append(temp);
			}
			changedPosition = -1;
		}

		if (sizeListener != null) {
			sizeListener.handler(s.toString());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		if (updating) {
			return;
		}
		previousText = s.subSequence(0, s.length());
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (before == 0) {
			if (s.length() == 0) {
				return;
			}
			changedPosition = start;

			// 监听回车跳转
			if (s.subSequence(start, start + 1).toString().getBytes()[0] == 10
					&& focusView != null) {
				focusView.requestFocus();
			}
		} else {
			changedPosition = -1;
		}
	}

	public void setSizeListener(TextSizeListener sizeListener) {
		this.sizeListener = sizeListener;
	}

}
