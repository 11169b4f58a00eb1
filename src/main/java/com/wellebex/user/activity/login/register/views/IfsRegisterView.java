/*
 * Registers a phone number through a series of server requests driven by the responses. The verify
 * button sends a notice request, optionally starting a countdown on itself, and the register
 * button checks phone, code and password before sending a code request. handleNetworkEvent reacts
 * by response function id: one answer leads to a telephone request, another to a password-reset
 * request carrying the typed password, and another stores the phone, password and registered flag
 * locally and reports success. submitRegister and sendRegisterRequest form a separate path that
 * sends an EntrustRequest with the password and no verify code.
 */
package com.wellebex.user.activity.login.register.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wellebex.armo.sdk.common.busi.account.EntrustRequest;
import com.wellebex.armo.sdk.common.busi.account.MobileCodeRequest;
import com.wellebex.armo.sdk.common.busi.account.MobileNoticeRequest;
import com.wellebex.armo.sdk.common.busi.account.MobileTelRequest;
import com.wellebex.armo.sdk.common.busi.account.PasswordResetRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.CountdownThread;
import com.wellebex.hs_person.R;

public class IfsRegisterView extends RegisterView{
	
	private EditText verifyCodeEdit;
	private EditText passwordEdit;
	private Button getVerifyButton;
	public IfsRegisterView(Context context) {
		super(context);
		initView();
	}
	
	public IfsRegisterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	protected void initView(){
		// The layout from getLayoutId must contain these ids; recommend_row and activation are
		// hidden for this mode.
		getVerifyButton = (Button) findViewById(R.id.register_get_verify);
		getVerifyButton.setOnClickListener(clickListener);
		findViewById(R.id.btn_register).setOnClickListener(clickListener);
		verifyCodeEdit = (EditText) findViewById(R.id.register_verify);
		passwordEdit = (EditText) findViewById(R.id.register_password);
		// Sets the verify button state for whatever phone text is already present, since no text
		// change has fired yet.
		onPhoneTextChanged(getRegistPhone());
		findViewById(R.id.recommend_row).setVisibility(GONE);
		findViewById(R.id.activation).setVisibility(GONE);
	}
	
	@Override
	protected String getRegistHelpInfo() {
		return config.getString("reg_help");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.register_ifs;
	}

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.register_get_verify) {
				sendVerifyCode();
			} else if (id == R.id.btn_register) {
				submitRegister2();
			}
		}
	};

	/**
	 * ifs注册接口
	 */
	private void submitRegister2() {
		String phoneNumber = getRegistPhone();
		// A phone is rejected when empty or shorter than 11 characters; longer input passes this
		// check.
		if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length()<11) {
			showError(getContext().getString(R.string.hs_pers_tel_err));
            return;
        } else if (TextUtils.isEmpty(verifyCodeEdit.getText()
				.toString())) {
			showError(getContext()
					.getString(R.string.hs_pers_yanzhengma_not_null));
			return;
        } else if (TextUtils.isEmpty(passwordEdit.getText()
				.toString())) {
			showError(getContext()
					.getString(R.string.hs_pers_pwd_null));
			return;
        }
		showProgress();
		MobileCodeRequest codeRequest = new MobileCodeRequest();
		codeRequest.setMobileTel(phoneNumber);
		codeRequest.setMobileCode(verifyCodeEdit.getText().toString());
		NetworkClient.sendBizPacket(codeRequest, handler);
	}

	@Override
	protected void handleNetworkEvent(INetworkEvent event) {
		// The base class handles the event first; each case below then reacts by function id, and
		// ids not listed get no extra handling here.
		super.handleNetworkEvent(event);
		switch (event.getFunctionId()) {
		case 830005:
			CommonUtils.showMessageDialog(getContext(), getContext().getString(R.string.hs_pers_yzm_send_sus));
			break;
		case 830007:
			// Sends a request for the same phone, read again from the field at the time the
			// response arrives.
			MobileTelRequest telRequest = new MobileTelRequest();
				telRequest.setMobileTel(getRegistPhone());
				NetworkClient.sendBizPacket(telRequest, handler);
			break;
		case 830101:
			// Carries the typed password and the stored op station for this phone.
			PasswordResetRequest passwordResetRequest = new PasswordResetRequest();
			passwordResetRequest.setMobileTel(getRegistPhone());
			passwordResetRequest.setPassword(passwordEdit.getText().toString());
			passwordResetRequest
					.setOpStation(ConfigManager2.getInstance().getLocalStorage().getOpStation());
			NetworkClient.sendBizPacket(passwordResetRequest, handler);
			break;
		case 830102:
			CommonUtils.showMessageDialog(getContext(), getContext().getString(R.string.hs_pers_regist_sus));
			break;
		case 831000:
			// Stores the phone, the typed password under user_cert and the is_registed flag before
			// notifying the listener, so the values are in place when the activity closes.
			ConfigManager2.getInstance().getLocalStorage().putString("user_telephone", getRegistPhone());
			ConfigManager2.getInstance().getLocalStorage().putString("user_cert", passwordEdit.getText().toString());
			/** 标记已经注册 */
			ConfigManager2.getInstance().getLocalStorage().putString("is_registed", "true");
			showError(getContext().getString(R.string.hs_pers_login_sus));
			notifyRegisterSuccess();
			break;
		}
	}
	/**
	 * 计时器，倒计时
	 * */
	public static void startCountdown(View view, int time, boolean flag) {
		// Each call starts a new CountdownThread on the given view; time and flag are passed
		// through unchanged.
		CountdownThread mCountdown = new CountdownThread(view, time, flag);
		mCountdown.start();
	}
	
	/**
	 * 发送验证码，倒计时调用
	 * */
	private void sendVerifyCode() {
		String phoneNumber = getRegistPhone();
		if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length()<11) {
			showError(getContext().getString(R.string.hs_pers_tel_err));
            return;
        }
		// The countdown runs only when reg_protect_time is a non-blank integer string other than
		// "0", e.g. "60" starts a 60 countdown on the verify button while "" or "abc" skip it; the
		// notice request is sent either way.
		String protectSecond = ConfigManager2.getInstance()
				.getPreferences().getString("reg_protect_time");
		if (!CommonUtils.isBlank(protectSecond) && CommonUtils.isIntegerString(protectSecond) 
				&& !protectSecond.equals("0")) {
			startCountdown(getVerifyButton,
					Integer.parseInt(protectSecond), true);
		}
		showProgress();
		MobileNoticeRequest mobileNoticeRequest = new MobileNoticeRequest();
		mobileNoticeRequest.setMobileTel(phoneNumber);
		mobileNoticeRequest.setOpStation(ConfigManager2.getInstance().getLocalStorage().getOpStation());
		NetworkClient.sendBizPacket(mobileNoticeRequest, handler);
	}
	@Override
	protected void onPhoneTextChanged(String text) {
		// Only exactly 11 characters enable the button, whereas the submit checks accept 11 or
		// more.
		if (text.length() == 11) {
			getVerifyButton.setEnabled(true);
		} else {
			getVerifyButton.setEnabled(false);
		}
	}
	@Override
	protected void submitRegister() {
		// Unlike submitRegister2, this path checks phone and password only and asks for no verify
		// code.
		String phoneNumber = getRegistPhone();
		if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length()<11) {
			showError(getContext().getString(R.string.hs_pers_tel_err));
            return;
        } else if (TextUtils.isEmpty(passwordEdit.getText()
				.toString())) {
			showError(getContext()
					.getString(R.string.hs_pers_pwd_null));
			return;
        }
		showProgress();
		/** 发送注册请求 **/
		sendRegisterRequest("");
	}
	@Override
	protected void sendRegisterRequest(String codePattern) {
		// The request carries fixed content-type and password-type values plus the phone, the
		// typed password and the op station.
		EntrustRequest request = new EntrustRequest();
		request.setInputContent("b");
		request.setAccountContent(getRegistPhone());
		request.setContentType("0");
		request.setPassword(passwordEdit.getText().toString());
		request.setPasswordType("3");//密码类型
		request.setImageCode("666666");
		request.setOpStation(ConfigManager2.getInstance().getLocalStorage().getOpStation());
		NetworkClient.sendBizPacket(request, handler);
	}
	@Override
	public void bindKeyboard(INewSoftKeyboard mSoftKeyBoardForEditTextBuilder) {
		super.bindKeyboard(mSoftKeyBoardForEditTextBuilder);
		// Adds the password and code fields to the shared keyboard manager after the base class
		// binding.
		mSoftKeyBoardForEditTextBuilder.addEditText(passwordEdit,5);
		mSoftKeyBoardForEditTextBuilder.addEditText(verifyCodeEdit,5);
	}
	
}
