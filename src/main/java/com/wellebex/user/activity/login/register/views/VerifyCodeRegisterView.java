/*
 * Registration by verification code. The get-code button sends a certificate request with action 1
 * that carries the phone, device IDs and recommender text. The activate button sends the entered
 * code as the password of RegisterView's action 2 request. Responses to function 210 are handled
 * first by RegisterView and then checked again here, where a success with no certificate means the
 * code was sent and is announced in a dialog. The get-code button is enabled only at exactly 11
 * characters and while the static codeSent flag is false.
 */
package com.wellebex.user.activity.login.register.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.macs.ClientCertificate;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.CountdownThread;
import com.wellebex.common.utils.crypto.TripleDesCipher;
import com.wellebex.hs_person.R;

public class VerifyCodeRegisterView extends RegisterView {

	private Button		getVerifyButton;
	private EditText	verifyEdit;
	/**
	 * Static, so every instance shares it and it outlives any one view. It is set only when a
	 * countdown starts.
	 */
	public static boolean	 codeSent;

	public VerifyCodeRegisterView(Context context) {
		super(context);
		// Runs after the superclass constructor; it syncs the get-code button with the initial
		// phone text.
		initView();
	}

	public VerifyCodeRegisterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/* 获取验证码按钮事件监听 */
	private OnClickListener	getVerifyClickListener	= new OnClickListener() {

														@Override
														public void onClick(View v) {
															int id = v.getId();
															if (id == R.id.register_get_verify) {
																requestVerifyCode();
															}

														}
													};

	private void initView() {
		getVerifyButton = (Button) findViewById(R.id.register_get_verify);
		getVerifyButton.setOnClickListener(getVerifyClickListener);
		verifyEdit = (EditText) findViewById(R.id.register_verify);
		onPhoneTextChanged(getRegistPhone());
	}

	@Override
	protected void handleNetworkEvent(INetworkEvent event) {
		// The superclass runs first and shows the null-body toast, the error alert, or stores a
		// certificate; this override only adds the empty-certificate case.
		super.handleNetworkEvent(event);

		if (event.getFunctionId() == 210) {
			final ClientCertificate cert = new ClientCertificate(event.getMessageBody());
			// Error already shown by the superclass alert.
			if (cert.getErrorNo() != 0) {
				return;
			}

			if (TextUtils.isEmpty(cert.getCertificate())) {
				// The context is cast to an Activity so the dialog is built on its UI thread; this
				// view must therefore sit in an Activity.
				showError(getContext().getString(R.string.hs_pers_yzm_send_sus));
				((Activity) getContext()).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						final AlertDialog dlg = new AlertDialog.Builder(getContext()).create();
						View txtView = View.inflate(getContext(), R.layout.alert_dialog_sms, null);
						TextView txt_title = (TextView) txtView.findViewById(R.id.tv_title);
						txt_title.setText("登录提示");
						txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.font_smallest));
						((TextView) txtView.findViewById(R.id.tv_content))
								.setText("已经发送登录申请,请等待包含验证码的短信。如未收到短信,请再次发送登录申请。");
						txtView.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
						txtView.findViewById(R.id.btn_only_ok).setVisibility(View.VISIBLE);
						txtView.findViewById(R.id.btn_only_ok).setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dlg.dismiss();

							}
						});
						dlg.show();
						dlg.setContentView(txtView);
					}
				});

			}
		}

	}

	@Override
	protected String getRegistHelpInfo() {
		return config.getString("reg_help");
	}

	/**
	 * 请求验证码
	 */
	private void requestVerifyCode() {
		String phone = getRegistPhone();
		if (TextUtils.isEmpty(phone) || phone.length() < 11) {
			showError(getContext().getString(R.string.hs_pers_tel_err));
			return;
		}
		String protectTimeStr = ConfigManager2.getInstance().getPreferences().getString("reg_protect_time");

		if (!CommonUtils.isBlank(protectTimeStr)
				&& CommonUtils.isIntegerString(protectTimeStr)
				&& !protectTimeStr.equals("0")) {
			// The countdown and codeSent are set only for a valid nonzero protect time; otherwise
			// the button stays enabled and the flag is unchanged.
			startCountdown(getVerifyButton, Integer.parseInt(protectTimeStr), true);
			codeSent = true;
		}
		/** 发送请求信息 */
		ClientCertificate cert = new ClientCertificate();
		cert.setActionIn(1L);
		String fullName = ConfigManager2.getInstance().getPreferences().getString("platfrom_full_name");
		cert.setClientVersion(TextUtils.isEmpty(fullName) ? "Aph" : fullName);
		cert.setVersion("7.0.0.1");

		TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
		final String imei = tm.getDeviceId();
		final String imsi = tm.getSubscriberId();

		cert.setImei(imei);
		cert.setImsi(imsi);

		// The recommender text goes out as content in this code request too.
		if (recommendEdit != null) {
			cert.setContent(recommendEdit.getText().toString());
		}

		// Same encryption switch as sendRegisterRequest.
		if ("1".equals(ConfigManager2.getInstance().getPreferences().getString("encrypt_for_tel"))) {
			cert.setMobileTel(TripleDesCipher.INSTANCE.encryptString(phone));
			NetworkClient.sendBizPacketWithReserved(cert, handler, "wt", "true");
		} else {
			cert.setMobileTel(phone);
			NetworkClient.sendBizPacket(cert, handler);
		}
	}

	@Override
	protected void submitRegister() {
		String phone = getRegistPhone();
		if (TextUtils.isEmpty(phone) || phone.length() < 11) {
			showError(getContext().getString(R.string.hs_pers_tel_err));
			return;
		}
		// The code becomes the password of the action 2 request, which also sets the customer to
		// "0".
		String inputRandom = verifyEdit.getText().toString();
		if (TextUtils.isEmpty(inputRandom)) {
			showError(getContext().getString(R.string.hs_pers_input_yzm));
			return;
		}
		showProgress();

		sendRegisterRequest(inputRandom);
		sendRecommendRequest();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.register_verify;
	}

	@Override
	protected void onPhoneTextChanged(String newStr) {
		// Example: 11 characters with codeSent false enables the button, and 10 characters
		// disables it whatever the flag is.
		if (newStr.length() == 11) {
			if (!codeSent)
				getVerifyButton.setEnabled(true);
		} else {
			getVerifyButton.setEnabled(false);
		}
	}

	public static void startCountdown(View button, int count, boolean isCircle) {
		CountdownThread countdownThread = new CountdownThread(button, count, isCircle);
		countdownThread.start();
	}

	@Override
	public void bindKeyboard(INewSoftKeyboard newSoftKeyboard) {
		super.bindKeyboard(newSoftKeyboard);
		// Adds the code field to the same keyboard as the phone fields.
		newSoftKeyboard.addEditText(verifyEdit, 5);
	}

}
