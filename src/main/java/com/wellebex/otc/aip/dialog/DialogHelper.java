/*
 * Static helpers that show messages and confirmations through CustomDialog, plus a centred custom
 * toast. showMessage, showConfirm and showConfirmWithButtons all end in showCustomDialog with
 * fixed button texts. showMessageWithButton goes through showDialog, whose single button only
 * dismisses. When the context is an embedded child activity, builders are created on its root
 * activity.
 */
package com.wellebex.otc.aip.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.otc.R;

public class DialogHelper {
	
	/**
	 * Walks up the parent activities until it reaches one that is not embedded, so a child inside
	 * a child returns the outermost activity.
	 */
	private static Activity findRootActivity(Activity child) {
		if (child.isChild()) {
			return findRootActivity(child.getParent());
		} else {
			return child;
		}
	}

	private static CustomDialog.Builder createBuilder(Context context) {
		if(context instanceof Activity){
			context=findRootActivity((Activity)context);
		}
		return new CustomDialog.Builder(context);
	}

	public static void showToast(Context context,String message)
	{
		// context must be an Activity, or this cast throws ClassCastException. The toast layout is
		// inflated against the activity's llToast view.
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		View toastLayout = inflater.inflate(R.layout.custom_toast,
				(ViewGroup) ((Activity)context).findViewById(R.id.llToast));
		TextView tvToast = (TextView) toastLayout.findViewById(R.id.tvTextToast);
		tvToast.setText(message);
		Toast toast = new Toast(context.getApplicationContext());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastLayout);
		toast.show();
	}
	
	/**
	 * 显示信息提示框，按钮默认为“我知道了”
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param listener
	 */
	public static void showMessage(Context context, String title,
			String message, DialogInterface.OnClickListener listener) {
		// A null listener is replaced with one that only dismisses, since the dialog cannot be
		// closed any other way.
		if (listener == null) {
			listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
		}
		// Null negative text and listener leave just the single 我知道了 button.
		showConfirmWithButtons(context, title, message, "我知道了", null, listener, null);
	}

	/**
	 * 显示信息提示框
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param buttonText
	 *            显示按钮的标题，
	 */
	public static void showMessageWithButton(Context context, String title,
			String message, String buttonText) {
		// -1 fails the iconResID > 0 check, so no icon is shown.
		showDialog(context, title, message, -1,buttonText);
	}

	public static void showConfirm(Context context, String title,
			String message, DialogInterface.OnClickListener positiveListener,DialogInterface.OnClickListener negativeListener) {
		
		// A null negativeListener drops the 取消 button, giving a one-button confirm.
		showConfirmWithButtons(context, 
				title, message, "确定", "取消",
				positiveListener,negativeListener);
	}

	public static void showConfirmWithButtons(Context context, String title,
			String message, String positiveText, String negativeText,
			DialogInterface.OnClickListener positiveListener,DialogInterface.OnClickListener negativeListener) {
		
		showCustomDialog(context, title, message, -1, positiveText, negativeText,
				positiveListener,negativeListener);
	}

	public static void showDialog(Context context,String title, String message,
			int iconResID,String positiveButtonTitle) {
		final CustomDialog.Builder builder = createBuilder(context);
		if (builder != null) {
			builder.setMessage(message);

			// A null or empty title leaves the builder's title null, which hides the title view.
			if (title != null && !title.equals("")) {
				builder.setTitle(title);
			}
			if (iconResID > 0)
				builder.setIcon(iconResID);

			builder.setPositiveButton(positiveButtonTitle,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}


	public static void showCustomDialog(Context context, String title, 
			String message, int iconResID,String positiveButtonTitle,
			String negativeButtonTitle,DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		
		
		final CustomDialog.Builder builder = createBuilder(context);
		if (builder != null) {
			builder.setMessage(message);

			if (title != null && !title.equals("")) {
				builder.setTitle(title);
			}
			if (iconResID > 0)
				builder.setIcon(iconResID);

			// The positive button always gets text. A null positiveListener leaves it visible but
			// inert.
			builder.setPositiveButton(positiveButtonTitle,positiveListener);
		
			// 没有取消监听时不显示取消按钮
			if (negativeListener != null) {
				builder.setNegativeButton(negativeButtonTitle, negativeListener);
			}
			builder.create().show();
		}
	}
}
