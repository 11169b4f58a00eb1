package com.wellebex.user.view.tvwatcher;

public interface TextCodeListener {
	/**
	 * 
	 * @param error 过滤掉的字符
	 */
	public void onTextOther(CharSequence error);
}
