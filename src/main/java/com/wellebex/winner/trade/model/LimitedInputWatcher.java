/*
 * Enforces a maximum length and a character type on an editable text field, and rolls back any
 * insertion that breaks the type rule. The three TextWatcher callbacks run in order for each edit.
 * beforeTextChanged snapshots the old text into lastText, onTextChanged sets cursorPos only for
 * pure insertions, and afterTextChanged truncates, validates, and restores lastText when
 * validation fails. suppressChange makes the nested afterTextChanged calls caused by its own
 * rewrites return at once.
 */
package com.wellebex.winner.trade.model;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.wellebex.winner.trade.inter.TextCodeListener;
import com.wellebex.winner.trade.inter.TextSizeListener;

/**
 * 即时输入校验，超长截断
 */
public class LimitedInputWatcher implements TextWatcher {

	/** 文本最大长度 */
	private int maxLength;

	/** 输入类型 */
	private int inputType;

	/** 上一次输入 */
	private CharSequence lastText;

	/** 光标位置 */
	private int cursorPos = -1;

	/**
	 * Gets focus when the first inserted character is a line break; nothing happens while this is
	 * null.
	 */
	private View focusView;
	
	/**
	 * Given the final text at the end of each afterTextChanged pass that is not suppressed.
	 */
	private TextSizeListener sizeListener;
	
	/**
	 * Given the one character cut off at index maxLength when the text is truncated.
	 */
	private TextCodeListener codeListener;

	/**
	 * True only while this watcher rewrites the Editable itself.
	 */
	private boolean suppressChange = false;
	/**
	 * @param inputType
	 *            输入类型：1 数字，2 字母，3 数字或字母，4 数值
	 * @param maxLength
	 *            文字最大长度
	 */
	public LimitedInputWatcher(int inputType, int maxLength) {
		// A value of -1 turns truncation off.
		this.maxLength = maxLength;
		this.inputType = inputType;
	}
	
	public void setCodeListener(TextCodeListener codeListener) {
		this.codeListener = codeListener;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (suppressChange)
			return;
		CharSequence overflow = null;
		if (maxLength != -1 && s.length() > maxLength) {
			// Example: maxLength 6 and a paste of "12345678" keeps "123456" and reports "7"; the
			// "8" is dropped without being reported. The clear and append also pass through
			// beforeTextChanged and onTextChanged, which overwrite lastText and cursorPos.
			overflow = s.subSequence(maxLength, maxLength + 1);
			CharSequence text = s.subSequence(0, maxLength);
			suppressChange = true;
			s.clear();
			s.append(text);
			suppressChange = false;
		}
		
		if (codeListener != null && overflow != null) {
			codeListener.onTextOther(overflow);
		}

		// Set only after an insertion, so deletions and replacements skip the type check.
		if (cursorPos != -1) {
			boolean needResume = false;
			// Any inputType other than 1 to 4 leaves needResume false, so the text is accepted.
			switch (inputType) {
			case 1: // 数字
				// Checks the whole text, not just the inserted characters; empty text passes.
				for (int i = 0; i < s.length(); i++) {
					char tmp = s.charAt(i);
					if (!(tmp >= '0' && tmp <= '9')) {
						needResume = true;
						break;
					}
				}
				break;
			case 2: // 字母
				for (int i = 0; i < s.length(); i++) {
					char tmp = s.charAt(i);
					if (!((tmp >= 'a' && tmp <= 'z') || (tmp >= 'A' && tmp <= 'Z'))) {
						needResume = true;
						break;
					}
				}
				break;
			case 3: // 数字或字母
				for (int i = 0; i < s.length(); i++) {
					char tmp = s.charAt(i);
					if (!((tmp >= '0' && tmp <= '9') || (tmp >= 'a' && tmp <= 'z') || (tmp >= 'A' && tmp <= 'Z'))) {
						needResume = true;
						break;
					}
				}
				break;
			case 4: // 数值
				// Double.parseDouble 接受 d/f 后缀，此类结尾视为非法
				if ((s.length() > 0 && s.charAt(s.length() - 1) == 'd')
						|| s.charAt(s.length() - 1) == 'f') {
					needResume = true;
					break;
				}
				// Partial numbers such as "-" or "1.2.3" throw and are rolled back, while "1." and
				// "-2.5" parse.
				try {
					Double.parseDouble(s.toString());
				} catch (NumberFormatException e) {
					needResume = true;
				}
				break;
			}
			// Example: in digit mode, "12" plus a typed "a" gives "12a", which fails, so the text
			// goes back to "12".
			if (needResume) {
				CharSequence restore = lastText;
				suppressChange = true;
				s.clear();
				s.append(restore);
				suppressChange = false;
			}
			// Cleared so that the next change is validated only if it is also an insertion.
			cursorPos = -1;
		}
		
		if (sizeListener != null) {
			sizeListener.handler(s.toString());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Snapshot that afterTextChanged restores when an insertion fails validation.
		lastText = s.subSequence(0, s.length());
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A before value of 0 means characters were only added, with none replaced.
		if (before == 0) {
			if (s.length() == 0)
				return;
			cursorPos = start;
			// Only the first byte of the inserted character's default-charset encoding is compared
			// with '\n'.
			byte b = s.subSequence(start, start + 1).toString().getBytes()[0];
			if (b == '\n' && focusView != null) {
				focusView.requestFocus();
			}
		} else {
			// Deletion or replacement, so afterTextChanged will not validate it.
			cursorPos = -1;
		}
	}

	public void setSizeListener(TextSizeListener sizeListener) {
		this.sizeListener = sizeListener;
	}

}
