/*
 * Single-button notice dialog shown full screen. The constructor stores the message and callback,
 * and onCreate puts the message in the layout's title view and wires the OK button. Clicking OK
 * dismisses the dialog before running the callback. show applies the same window animation and
 * full-size layout as the other dialogs here.
 */
package com.wellebex.winner.trade.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.wellebex.common.widget.toastdialog.ToastDialogCallBack;
import com.wellebex.winner.trade.R;

/*
弹出提示窗
 */
public class TipsToastDialog extends Dialog implements View.OnClickListener {
	private ToastDialogCallBack callback;
	public Context context;
	private String message;
	private TextView titleView,okButton;

	public TipsToastDialog(Context context, String message,ToastDialogCallBack callback) {
		super(context, R.style.share_WinnerDialog);
		this.context=context;
		this.message=message;
		this.callback=callback;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.tips_toast_dialog);

		titleView = (TextView) findViewById(R.id.toast_title);

		okButton=(TextView)findViewById(R.id.ok_btn);
		okButton.setOnClickListener(this);
		titleView.setText(message);
	}

	/**
	 * onCreate registers this listener only on the OK button.
	 */
	@Override
	public void onClick(View v) {
		// Dismiss comes first, so the callback runs with this dialog already closing.
		if(v.getId()== R.id.ok_btn){
			dismiss();
			if (callback != null)
				callback.onOkClick();
		}else if(v.getId()== R.id.cancel_btn){
			dismiss();
		}
	}

	@Override
	public void show() {
		super.show();
		Window dialogWindow=getWindow();
		dialogWindow.setWindowAnimations(R.style.share_showdialog);
		dialogWindow.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
