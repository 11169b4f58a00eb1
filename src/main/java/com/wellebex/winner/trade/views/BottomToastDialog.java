/*
 * Message dialog that closes itself. show starts a three-second countdown whose onFinish calls
 * dismiss, and dismiss cancels the countdown, so a manual close stops the timer. The message is
 * only written into the layout's text view when it is not blank; otherwise the layout's own text
 * stays.
 */
package com.wellebex.winner.trade.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.widget.TextView;

import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.utils.AccountUtils;

/**
 * 对话框从底部弹出的消息提示
 *
 */

public class BottomToastDialog extends Dialog {
	private Context context;
	private String message;
	private TextView messageView;
	private CountDownTimer timer;

	public BottomToastDialog(Context context, String message) {
		super(context, R.style.share_WinnerDialog);
		this.context = context;
		this.message = message;
		initTimer();
	}

	private void initTimer() {
		// 3000 ms in total with 1000 ms ticks; the ticks do nothing, and only onFinish acts.
		timer = new CountDownTimer(3000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {

			}
			
			@Override
			public void onFinish() {
				dismiss();
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bottom_toast_dialog);

		messageView = (TextView) findViewById(R.id.toast_msg);
		if (!AccountUtils.isBlankText(message))
			messageView.setText(message);
	}

	@Override
	public void show() {
		super.show();
		timer.start();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Runs on every dismiss, including the one triggered by onFinish.
		timer.cancel();
	}
}
