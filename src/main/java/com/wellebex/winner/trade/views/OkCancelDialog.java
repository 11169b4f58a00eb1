/*
 * Two-button confirmation dialog shown full screen with the share_showdialog animation. The
 * constructors only store texts and callbacks. onCreate inflates the layout, fills the title, the
 * button texts and the optional second title, and routes both button clicks to onClick. onClick
 * calls the matching callback and then always dismisses. The first constructor sets no cancel
 * callback and no second title, so its cancel button only closes the dialog and the second title
 * line is hidden.
 */
package com.wellebex.winner.trade.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.wellebex.common.utils.StringUtil;
import com.wellebex.common.widget.toastdialog.ToastDialogCallBack;
import com.wellebex.winner.trade.R;

public class OkCancelDialog extends Dialog implements View.OnClickListener {
	/**
	 * Either callback may be null; onClick checks before calling.
	 */
	private ToastDialogCallBack okCallback, cancelCallback;
	private Context context;
	private String title, title2, okText, cancelText;
	private TextView title2View;
	/*
	第一个弹出层效果
	 */
	public OkCancelDialog(Context context, String title, String okText, String cancelText,
			ToastDialogCallBack okCallback) {
		super(context, R.style.share_WinnerDialog);

		this.context = context;
		this.title = title;
		this.okText = okText;
		this.cancelText = cancelText;
		this.okCallback = okCallback;
	}


	/*
第二个弹出层效果
 */
	public OkCancelDialog(Context context, String title, String title2, String okText,ToastDialogCallBack okCallback,String cancelText,ToastDialogCallBack cancelCallback) {
		// Passing an empty title2 here hides the second title, just as the first constructor does.
		super(context, R.style.share_WinnerDialog);

		this.context = context;
		this.title = title;
		this.okText = okText;
		this.cancelText = cancelText;
		this.okCallback = okCallback;
		this.title2=title2;
		this.cancelCallback=cancelCallback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.ok_and_cancel_dialog);

		TextView titleView = (TextView) findViewById(R.id.toast_title);
		title2View=(TextView) findViewById(R.id.toast_title_2);
		TextView okBtn = (TextView) findViewById(R.id.ok_btn);
		TextView cancelBtn = (TextView) findViewById(R.id.cancel_btn);
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);

		titleView.setText(title);
		okBtn.setText(okText);
		cancelBtn.setText(cancelText);
		// With no second title, the view is set to GONE rather than left blank, so it takes no
		// space in the layout.
		if (StringUtil.isEmpty(title2)){
			title2View.setVisibility(View.GONE);
		}else{
			title2View.setText(title2);
		}
	}

	@Override
	public void onClick(View v) {
		// Each callback runs before dismiss, while the dialog is still showing; a click on either
		// button closes the dialog even when its callback is null.
		if (v.getId() == R.id.ok_btn) {
			if (okCallback != null)
				okCallback.onOkClick();
		} else if (v.getId() == R.id.cancel_btn) {
			if (cancelCallback != null)
				cancelCallback.onCancelClick();
		}
		dismiss();
	}

	@Override
	public void show() {
		super.show();
		// The window is adjusted after super.show(), and the MATCH_PARENT layout makes the dialog
		// cover the whole screen.
		Window dialogWindow=getWindow();
		dialogWindow.setWindowAnimations(R.style.share_showdialog);
		dialogWindow.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
