/*
 * Builds the change-password form. initContent finds the three password fields and registers each
 * with the soft-keyboard wrapper, and onInitData attaches the submit handler. On submit, the
 * trimmed inputs are checked in this order: each field non-blank, then the new and old passwords
 * pass CommonUtils.isValidInput, then the new password equals the confirmation. The first failing
 * check shows a toast and stops. Valid input is sent as a PATCH together with the client id from
 * local storage. A parsed result of "0" shows success and closes the page, and any other parsed
 * result shows a failure toast.
 */
package com.wellebex.user.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.hs_person.R;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.user.model.Result;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 修改密码页面
 */
public class ModifyPasswordAcitivity extends UserInfoAbstractActivity {
	/**
	 * 完成
	 */
	private Button finishButton;
	/**
	 * 原密码输入框
	 */
	private EditText oldPasswordEdit;
	/**
	 * 新密码输入框
	 */
	private EditText newPasswordEdit;
	/**
	 * 确认密码框
	 */
	private EditText confirmPasswordEdit;

	@Override
	protected void onSetContentView(Context context, ViewGroup mLayout) {
		// The layout is inflated into getMainLayout(), not into the group parameter, which this
		// method does not use.
		View.inflate(context, R.layout.user_modify_password_layout, getMainLayout());
	}

	@Override
	protected void initContent() {
		finishButton = (Button) findViewById(R.id.BT_finish);
		oldPasswordEdit = (EditText) findViewById(R.id.ET_old_password);
		newPasswordEdit = (EditText) findViewById(R.id.ET_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.ET_again_password);

		mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager.NewSoftKeyboardWrapper(
				this);
		mSoftKeyBoardForEditTextBuilder.addEditText(oldPasswordEdit, 5);
		mSoftKeyBoardForEditTextBuilder.addEditText(newPasswordEdit, 5);
		mSoftKeyBoardForEditTextBuilder.addEditText(confirmPasswordEdit, 5);
	}

	@Override
	protected void createTitleView() {
		super.createTitleView();
		titleText.setText(getResources().getString(
				R.string.modify_password));
		// The title bar's right-side text is hidden on this page.
		rightText.setVisibility(View.GONE);
	}

	@Override
	protected void onInitData() {
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final String oldPassword = CommonUtils.getTrimmedText(oldPasswordEdit);
				final String password = CommonUtils.getTrimmedText(newPasswordEdit);
				final String againPassword = CommonUtils.getTrimmedText(confirmPasswordEdit);
				if (CommonUtils.isBlank(oldPassword)) {
					ToastUtil.showMessage(getString(R.string.hs_pers_old_pwd_not_null));
					return;
				}
				if (CommonUtils.isBlank(password)) {
					ToastUtil.showMessage(getString(R.string.hs_pers_new_pwd_not_null));
					return;
				}
				if (CommonUtils.isBlank(againPassword)) {
					ToastUtil.showMessage(getString(R.string.hs_pers_confirm_pwd_not_null));
					return;
				}

				// Format is checked only for the new and old passwords. The confirmation needs no
				// separate format check, because it must then equal the new password exactly.
				if (CommonUtils.isValidInput(password) && CommonUtils.isValidInput(oldPassword)) {
					if (!password.equals(againPassword)) {
						ToastUtil.showPwdsNotSame();
						return;
					}
					// The map is an anonymous HashMap subclass filled in an instance initializer.
					// It reads the three inputs from the enclosing method, which is why those
					// locals are final.
					HashMap<String, String> params = new HashMap<String, String>() {
						{
							put("old_password", oldPassword);
							put("new_password", password);
							put("confirm_password", againPassword);
							put("client_id", ConfigManager2.getInstance()
									.getLocalStorage()
									.getString("client_id"));
						}
					};
					HttpClient2.patch(
							UrlHelper.buildUcUrl("/client/pwd/modify"), params,
							new ErrorHandlingCallback() {
								@Override
								public void onResponse(Call call,
										Response response)
										throws IOException {
									// A non-successful status skips body parsing and goes straight
									// to super.onResponse. For example, a body {"result":"0"}
									// shows success and closes the page.
									if (response.isSuccessful()) {
										String result = response.body()
												.string();
										if ("0".equals(new Gson().fromJson(
												result, Result.class).result)) {
											ToastUtil.showOpSuccess();
											exit();
										} else {
											ToastUtil.showOpFail();
										}
									}
									// This runs for every response, after any success or failure
									// toast above.
									super.onResponse(call, response);
								}
							});
				} else {
					ToastUtil.showPwdFormatError();
				}
			}
		});
	}
}
