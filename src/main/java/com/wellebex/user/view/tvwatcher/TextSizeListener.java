package com.wellebex.user.view.tvwatcher;

public interface TextSizeListener {
	/**
	 * 
	 * @param text 不超过规定长度的字符串
	 */
	public void handler(CharSequence text);
}
