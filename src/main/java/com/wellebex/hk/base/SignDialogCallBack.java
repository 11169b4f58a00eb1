package com.wellebex.hk.base;

/** The HK Connect risk agreement dialog's buttons. */
public interface SignDialogCallBack {
	void submit();

	void cancle();
}
