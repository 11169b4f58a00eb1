/*
 * Lock-screen dialog asking for the session password: onCreate builds the view from layoutId,
 * wires a PwdEditText whose finished entry is compared with the session password, and reports
 * through InputDialogListener. With no session it calls onError and stops before the name, logout
 * button and keypad are set up. The keypad grid shows keyAdapter, and TradeTimer is reset once
 * setup completes.
 */
package com.wellebex.winner.trade.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.common.model.ClientSession;
import com.wellebex.common.utils.TradeTimer;
import com.wellebex.widget.pwdedittext.PwdEditText;
import com.wellebex.winner.trade.R;

import java.util.ArrayList;
import java.util.List;

public class LockDialog extends Dialog {

	int layoutId;
	Context context;
	BaseAdapter keyAdapter;
	private InputDialogListener listener;
	public int pwdLength;

	public static boolean locked = false;
	private PwdEditText pwdEditText;
	private TextView tipsLabel;
	private List<Integer> keyValues;
	private Button logoutButton;
	
	private ClientSession userInfo;

	private TextView usernameLabel;

	private GridView keyGridView;
	private TextView clientIdLabel;

	public interface InputDialogListener {

		void onOK(String pwd);

		void onBackPress();

		void onLogOut();

		void onError();
	}

	/**
	 * Back goes only to the listener; super is not called, so the back key alone does not cancel
	 * the dialog.
	 */
	@Override
	public void onBackPressed() {

		if (listener != null) {
			listener.onBackPress();
		}
	}

	protected LockDialog() {
		super(null);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		tipsLabel = (TextView) findViewById(R.id.lock_tips);

		pwdEditText = (PwdEditText) findViewById(R.id.pwdEt);
		pwdEditText.initStyle(R.drawable.edit_num_bg, 18, 6, 1,
				R.color.common_cccccc, R.color.common_999999,
				16);
		configurePwdInput(pwdEditText);
		pwdEditText.setOnTextFinishListener(new PwdEditText.OnTextFinishListener() {

			@Override
			public void onFinish(String str) {
				// With no session a finished entry only shows a failure toast.
				if (userInfo == null) {
					Toast.makeText(context, R.string.hs_trade_session_fail,
							Toast.LENGTH_LONG).show();
					return;
				}
				// A match hands the text to onOK; a mismatch shows a red error tip and clears the
				// field for another try.
				if (userInfo.getPassword().equals(str)) {
					if (listener != null) {
						listener.onOK(str);
					}
				} else {

					tipsLabel.setText("您输入的密码错误");
					tipsLabel.setTextColor(context.getResources().getColor(
							R.color.common_f24957));
					pwdEditText.clear();
				}
			}
		});

		clientIdLabel = (TextView) findViewById(R.id.client_id);
		// Without a session, the logout button gets no listener and the grid gets no adapter.
		if (userInfo == null) {
			if (listener != null) {
				listener.onError();
			}
			return;
		} else {
			if (userInfo != null && userInfo.getClientId() != null)
				clientIdLabel.setText(userInfo.getClientId());
		}

		usernameLabel = (TextView) findViewById(R.id.username);

		if (userInfo != null && userInfo.getClientName() != null)
			usernameLabel.setText(userInfo.getClientName() + ":");
		logoutButton = (Button) findViewById(R.id.logout_btn);
		logoutButton.setOnClickListener(logoutListener);
		pwdLength = pwdEditText.getPwdlength();

		keyValues = new ArrayList<Integer>();
		for (int i = 1; i < 10; i++) {
			keyValues.add(i);
		}

		keyValues.add(10);
		keyValues.add(0);
		keyValues.add(R.drawable.icon_delete);
		keyGridView = (GridView) findViewById(R.id.key_gv_pass);

		keyGridView.setAdapter(keyAdapter);
		TradeTimer.getInstance().reset();
	}

	/**
	 * The dialog's context must be an Activity, since it is cast to one to hide the soft keyboard
	 * on its window.
	 */
	public void configurePwdInput(PwdEditText etPwdInput) {
		((Activity) context)
				.getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		etPwdInput.getEditText().setFocusableInTouchMode(true);
	}

	private View.OnClickListener logoutListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onLogOut();
			}
		}
	};
}
