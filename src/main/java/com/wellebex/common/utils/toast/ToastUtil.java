/*
 * Shows toasts from any thread by posting the work to a Handler on the main looper. showToast
 * takes its context from ConfigManager2, while most other helpers read a fixed string resource
 * through CommonApplication and show it as a short toast. The last toast created is kept in
 * currentToast so cancelToast can dismiss it.
 */
package com.wellebex.common.utils.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.wellebex.common.R;
import com.wellebex.common.application.CommonApplication;
import com.wellebex.common.config.ConfigManager2;

public class ToastUtil {

	/**
	 * Written only on the main thread inside the posted runnable, and read by cancelToast on
	 * whatever thread calls it. Only the latest toast is kept, so earlier ones cannot be
	 * cancelled.
	 */
	private static Toast currentToast;
	/**
	 * Bound to the main looper when the class loads, so it works even when first used from a
	 * background thread.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void showToast(final String msg, final boolean isLong) {
		// Posts even when already on the main thread, so the toast appears after the current work
		// there. A cancelToast call right after showToast on the main thread runs before the new
		// toast exists and cancels the previous one.
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				// The context is read when the runnable runs, not when showToast is called.
				currentToast = Toast.makeText(ConfigManager2.getInstance().getContext(),
						msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
				currentToast.show();
			}

		});
	}

	public static void showShortToast(final String msg) {
		showToast(msg, false);
	}

	/**
	 * The string is looked up at once on the calling thread. An unknown id throws
	 * Resources.NotFoundException before anything is posted.
	 */
	public static void showToastById(final int strId) {
		showShortToast(ConfigManager2.getInstance().getContext().getString(strId));
	}

	public static void cancelToast() {
		// currentToast is null until the first posted toast has been made, so an early call does
		// nothing.
		if (null != currentToast) {
			currentToast.cancel();
		}
	}

	/**
	 * Same as showShortToast.
	 */
	public static void showMessage(String msg) {
		showShortToast(msg);
	}

	/**
	 * This helper and those below read strings through CommonApplication's resources, not the
	 * ConfigManager2 context, and show them as short toasts.
	 */
	public static void showPwdNotNull() {
		showShortToast(CommonApplication.getApplication().getResources().getString(R.string.common_pwd_not_null));
	}

	public static void showPwdFormatError() {
		showShortToast(CommonApplication.getApplication().getResources().getString(R.string.common_pwd_format));
	}

	public static void showPhoneExists() {
		showShortToast(CommonApplication.getApplication().getResources().getString(R.string.common_pnum_exist));
	}

	public static void showTelNotExist() {
		showShortToast(CommonApplication.getApplication().getResources().getString(R.string.common_tel_not_exist));
	}

	public static void showTelOrPwdError() {
		showShortToast(CommonApplication.getApplication().getResources().getString(R.string.common_tel_or_pwd_err));
	}
	public static void showInputError() {
		showShortToast(CommonApplication.getApplication().getResources().getString(R.string.common_input_err));
	}
		
	public static void showTelNotNull() {
		showShortToast(CommonApplication.getApplication().getResources().getString(R.string.common_tel_not_null));
	}
	
	public static void showVerifyCodeNotNull() {
		showShortToast(CommonApplication.getApplication().getResources().getString(R.string.common_yz_not_null));
	}
	
	public static void showTelInputError() {
		showShortToast(CommonApplication.getApplication().getResources().getString(R.string.common_tel_input_err));
	}

	public static void showPwdsNotSame() {
		showShortToast(CommonApplication.getApplication().getResources().getString(R.string.common_pwds_not_same));
	}

	public static void showOpSuccess() {
		showShortToast(CommonApplication.getApplication().getResources().getString(R.string.common_op_sus));
	}

	public static void showOpFail() {
		showShortToast(CommonApplication.getApplication().getResources().getString(R.string.common_op_fail));
	}

	public static void showConnectFail() {
		showShortToast(CommonApplication.getApplication().getResources().getString(R.string.common_con_fail));
	}
	
	public static void showNotReadUpContent() {
		showShortToast(CommonApplication.getApplication().getResources().getString(R.string.common_not_read_upcontent));
	}
	
	public static void showProtocolNotChecked() {
		showShortToast(CommonApplication.getApplication().getResources().getString(R.string.common_protocol_not_checked));
	}

	public static void showServerReceive(){
		showShortToast(CommonApplication.getApplication().getResources().getString(R.string.common_receive_server));
	}
}
