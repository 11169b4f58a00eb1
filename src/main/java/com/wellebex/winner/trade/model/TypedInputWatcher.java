/*
 * Validates an editable text field on every change, not only insertions. First it truncates to
 * maxLength and reports the first cut character. Then it checks the whole text against inputType.
 * When the check fails it deletes the last character. That delete triggers afterTextChanged again,
 * so characters keep coming off the end until the text passes, and the innermost passing call
 * notifies the size listener.
 */
package com.wellebex.winner.trade.model;

import android.text.Editable;
import android.text.TextWatcher;

import com.wellebex.winner.trade.inter.TextCodeListener;
import com.wellebex.winner.trade.inter.TextSizeListener;

/**
 * 即时输入校验，超长截断
 */
public class TypedInputWatcher implements TextWatcher {

	/** 文本最大长度 */
	private int maxLength;

	/** 输入类型 */
	private int inputType;
	
	private TextSizeListener sizeListener;
	
	private TextCodeListener codeListener;

	/**
	 * Set only around the truncating rewrite; the deletion on failed validation deliberately
	 * leaves it false.
	 */
	private boolean suppressChange = false;
	/**
	 * @param inputType
	 *            输入类型：1 数字，2 字母，3 数字或字母，4 数值
	 * @param maxLength
	 *            文字最大长度
	 */
	public TypedInputWatcher(int inputType, int maxLength) {
		this.maxLength = maxLength;
		this.inputType = inputType;
	}
	
	public TypedInputWatcher(int inputType) {
		// Integer.MAX_VALUE means the length check never trips in practice.
		this.maxLength = Integer.MAX_VALUE;
		this.inputType = inputType;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (suppressChange)
			return;
		CharSequence overflow = null;
		if (maxLength != -1 && s.length() > maxLength) {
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

		// Runs after deletions too, because this class has no insertion tracking.
		boolean needResume = false;
		switch (inputType) {
		case 1: // 数字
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
			if (s.length() == 0)
				break;
			// Example: "12d" is rejected even though Double.parseDouble would accept it.
			if (s.charAt(s.length() - 1) == 'd'
					|| s.charAt(s.length() - 1) == 'f') {
				needResume = true;
				break;
			}
			try {
				Double.parseDouble(s.toString());
			} catch (NumberFormatException e) {
				needResume = true;
			}
			break;
		}
		if (needResume) {
			// Removes the last character, which is not always the one typed. In digit mode, "a"
			// inserted before "12" gives "a12", then "a1", then "a", then "", with each delete
			// re-entering this method.
			s.delete(s.length() - 1,s.length());
			// Skips the size listener; the nested call caused by the delete reports the final
			// text.
			return;
		}
		
		if (sizeListener != null) {
			sizeListener.handler(s.toString());
		}
	}

	/**
	 * No-op; all work happens in afterTextChanged.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void setSizeListener(TextSizeListener sizeListener) {
		this.sizeListener = sizeListener;
	}

	/**
	 * Takes effect on the next edit, and existing text is not cut until then; -1 disables the
	 * limit.
	 */
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

}
