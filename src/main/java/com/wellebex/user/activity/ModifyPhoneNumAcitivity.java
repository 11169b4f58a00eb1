/*
 * Runs the change-phone-number form with phone, verification code and password fields. When the
 * phone field reaches 11 trimmed characters, a check packet is sent, and networkHandler's reply
 * sets phoneTaken. That flag blocks both the code request and the submit. Requesting a code sends
 * a packet and starts a VerifyCodeTimer on the label. Replies are shown as ToastDialogs, and a
 * code-request error with a message resets the timer. Submit validates the inputs and PATCHes
 * them. On success it saves the new number locally, sets user_info_web_reload to "0", returns
 * RESULT_OK when a callbackCode extra exists, and exits. onDestroy cancels the timer.
 */
package com.wellebex.user.activity;

import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellebex.armo.sdk.common.busi.user.MobilePacket;
import com.wellebex.armo.sdk.common.busi.user.MobileVerifyPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.widget.toastdialog.ToastDialog;
import com.wellebex.common.widget.toastdialog.ToastDialogCallBack;
import com.wellebex.hs_person.R;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.user.model.Result;
import com.wellebex.user.utils.VerifyCodeTimer;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 修改手机号页
 */
public class ModifyPhoneNumAcitivity extends UserInfoAbstractActivity {
	/**
	 * 完成
	 */
	private Button finishButton;
	/**
	 * 手机号输入框
	 */
	private EditText phoneEdit;
	/**
	 * 验证码输入框
	 */
	private EditText verifyCodeEdit;
	/**
	 * 获取验证码按钮
	 */
	private TextView getVerifyCodeView;
	private EditText passwordEdit;
	/**
	 * This flag is true only after a check replies "1". Another reply or a network error for the
	 * check sets it false. Editing the number without reaching 11 characters leaves the last
	 * answer in place.
	 */
	private boolean phoneTaken;
	/**
	 * A new timer is created on each code request. The error path and onDestroy read this field,
	 * and it stays null until the first request.
	 */
	private VerifyCodeTimer countDownTimer;

	@Override
	protected void onSetContentView(Context context, ViewGroup mLayout) {
		View.inflate(context, R.layout.user_modify_phone_layout, getMainLayout());
	}

	@Override
	protected void initContent() {
		finishButton = (Button) findViewById(R.id.BT_finish);
		phoneEdit = (EditText) findViewById(R.id.ET_phone_num);
		verifyCodeEdit = (EditText) findViewById(R.id.ET_verify_num);
		getVerifyCodeView = (TextView) findViewById(R.id.TV_get_verify_num);
		passwordEdit = (EditText) findViewById(R.id.ET_password);

		mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager.NewSoftKeyboardWrapper(
				this);
		mSoftKeyBoardForEditTextBuilder.addEditText(passwordEdit, 5);
		mSoftKeyBoardForEditTextBuilder.addEditText(phoneEdit, 5);
		mSoftKeyBoardForEditTextBuilder.addEditText(verifyCodeEdit, 5);
	}

	@Override
	protected void createTitleView() {
		super.createTitleView();
		titleText
				.setText(getResources().getString(R.string.modify_phone_num));
		rightText.setVisibility(View.GONE);
	}

	/**
	 * Replies are dispatched by function id. These are the ids of the two packet types sent below.
	 */
	NetworkEventHandler networkHandler = new NetworkEventHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			switch (event.getFunctionId()) {
			case 710001: {	// 请求验证码
				final MobileVerifyPacket packet = new MobileVerifyPacket(
						event.getMessageBody());
				// The dialog is shown in a Runnable posted to this handler rather than directly
				// inside the dispatch.
				post(new Runnable() {
					@Override
					public void run() {
						String msg = packet.getResult();
						// A blank result or "0" is replaced with the success text. Any other
						// result string is shown as it is, still on the success background.
						if (CommonUtils.isBlank(msg) || packet.getResult().equals("0")) {
							msg = "验证码发送成功";
						}
						new ToastDialog(ModifyPhoneNumAcitivity.this, msg,
								R.drawable.success_bg, toastCallback).show();
					}
				});
				break;
			}
			case 710002: {	// 校验手机号
				MobilePacket mobilePacket = new MobilePacket(event.getMessageBody());
				// Only the result "1" marks the number as taken and warns the user.
				if (mobilePacket.getResult().equals("1")) {
					phoneTaken = true;
					ToastUtil.showShortToast(ModifyPhoneNumAcitivity.this.getString(R.string.hs_pers_tel_exist));
				} else {
					phoneTaken = false;
				}
				break;
			}
			default:
				break;
			}
		}

		@Override
		protected void netWorkError(INetworkEvent event) {
			switch (event.getFunctionId()) {
			case 710001: {
				final String errorMessage = event.getErrorInfo();
				// A blank error message skips both the dialog and the timer reset; errorResult
				// still runs.
				if (!CommonUtils.isBlank(errorMessage)) {
					post(new Runnable() {
						@Override
						public void run() {
							new ToastDialog(ModifyPhoneNumAcitivity.this,
									errorMessage, R.drawable.fail_bg,
									toastCallback).show();
						}
					});
					if (null != countDownTimer) {
						countDownTimer.cancelAndReset();
					}
				}
				errorResult();
				break;
			}
			case 710002: {
				// A failed check clears the flag, so a network error does not block the code
				// request or the submit.
				phoneTaken = false;
				break;
			}
			default:
				break;
			}
		};

		@Override
		public void errorResult() {}
	};

	/**
	 * All three callbacks are empty; the dialogs are only given this object as an argument.
	 */
	ToastDialogCallBack toastCallback = new ToastDialogCallBack() {
		@Override
		public void onOkClick() {
		}

		@Override
		public void onCancelClick() {
		}

		@Override
		public void onDismiss() {
		}
	};

	@Override
	protected void onInitData() {
		// This exit-only listener is replaced by the later setOnClickListener call, because a view
		// holds a single click listener.
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				exit();
			}
		});
		phoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) { }
			@Override
			public void beforeTextChanged(CharSequence c, int tag, int arg2, int arg3) { }
			@Override
			public void afterTextChanged(Editable arg0) {
				String myPhoneNumber = arg0.toString().trim();
				// A check is sent on every edit that leaves exactly 11 trimmed characters. For
				// example, deleting and retyping the last digit sends a second check.
				if (myPhoneNumber.length() == 11) {
					MobilePacket mobilePacket = new MobilePacket();
					mobilePacket.setMobileTel(myPhoneNumber);
					NetworkClient.sendBizPacket(mobilePacket, networkHandler);
				}
			}
		});
		getVerifyCodeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag reflects the last reply received; if the check reply has not arrived
				// yet, the request goes ahead.
				if (phoneTaken) {
					ToastUtil.showPhoneExists();
					return;
				}
				final String myPhoneNumber = CommonUtils.getTrimmedText(phoneEdit);
				if (CommonUtils.isBlank(myPhoneNumber) || (myPhoneNumber.length() != 11)) {
					ToastUtil.showTelInputError();
					return;
				} else {
					MobileVerifyPacket mPacket = new MobileVerifyPacket();
					mPacket.setMobileTel(myPhoneNumber);
					mPacket.setBusinessType("2"); // 固定值
					NetworkClient.sendBizPacket(mPacket,
							networkHandler);

					// The packet is sent first. The timer is then built and started in a Runnable
					// posted to networkHandler, and it is given the label view and the handler.
					networkHandler.post(new Runnable() {
						@Override
						public void run() {
							countDownTimer = new VerifyCodeTimer(
									getVerifyCodeView, networkHandler);
							countDownTimer.start();
						}
					});
				}
			}
		});

		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (phoneTaken) {
					ToastUtil.showPhoneExists();
					return;
				}
				final String myPhoneNumber = CommonUtils.getTrimmedText(phoneEdit);
				final String myVerifyNumber = CommonUtils.getTrimmedText(verifyCodeEdit);
				final String password = CommonUtils.getTrimmedText(passwordEdit);
				if (CommonUtils.isBlank(password)) {
					ToastUtil.showMessage(getString(R.string.hs_pers_pwd_null));
					return;
				}
				if (CommonUtils.isBlank(myPhoneNumber)) {
					ToastUtil.showMessage(getString(R.string.hs_pers_tel_not_null));
					return;
				}
				if (CommonUtils.isBlank(myVerifyNumber)) {
					ToastUtil.showMessage(getString(R.string.hs_pers_yanzhengma_not_null));
					return;
				}
				// The blank cases already returned above, so only the length can fail here. For
				// example, a 10-digit number shows the generic input error.
				if (CommonUtils.isBlank(myPhoneNumber)
						|| CommonUtils.isBlank(myVerifyNumber)
						|| (myPhoneNumber.length() != 11)) {
					ToastUtil.showInputError();
				} else {
					// Only the password format is checked; the code is sent as typed.
					if (CommonUtils.isValidInput(password)) {
						HashMap<String, String> params = new HashMap<String, String>() {
							{
								put("client_id", ConfigManager2.getInstance()
										.getLocalStorage()
										.getString("client_id"));
								put("mobile_tel", myPhoneNumber);
								put("password", password);
								put("auth_check_code", myVerifyNumber);
							}
						};
						HttpClient2.patch(
								UrlHelper.buildUcUrl("/client/mobile/modify"), params,
								new ErrorHandlingCallback() {
									@Override
									public void onResponse(Call call, Response response) throws IOException {
										if (response.isSuccessful()) {
											String result = response.body().string();
											// A result of "0" updates the saved number and the
											// reload flag before the success toast; any other
											// result leaves local storage unchanged.
											if ("0".equals(new Gson().fromJson(result, Result.class).result)) {
												// 成功修改手机号码
												// 更新本地保存的手机号码
												ConfigManager2
														.getInstance()
														.getLocalStorage()
														.putString("user_telephone",
																myPhoneNumber);
												ConfigManager2
														.getInstance()
														.getLocalStorage()
														.putString("user_info_web_reload", "0");
												ToastUtil.showOpSuccess();
												// RESULT_OK is returned only when the caller passed
												// a callbackCode extra, and the same intent is sent
												// back.
												if (getIntent().hasExtra("callbackCode")) {
													setResult(RESULT_OK, getIntent());
												}
												exit();
											} else {
												ToastUtil.showOpFail();
											}
										}
										super.onResponse(call, response);
									}
								});
					} else {
						ToastUtil.showPwdFormatError();
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Any running countdown is cancelled before teardown. The field is null if no code was
		// ever requested.
		if (null != countDownTimer) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
}
