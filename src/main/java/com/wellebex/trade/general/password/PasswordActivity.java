/*
 * Lets the user change one of several account passwords for the current trading session. On page
 * init, the account type is read from the current session and the spinner's password kinds are
 * built from menu configuration. Views and then the custom keyboard are set up next, in that
 * order, because each step uses what the one before it created. Submitting validates the three
 * fields, asks for confirmation, and sends the change through TradeRequests with resultHandler as
 * the callback. resultHandler picks a response parser from the account type and function id, and
 * on success may write the new trade password into the session and log in again.
 */
package com.wellebex.trade.general.password;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.busi.login.ErrorQueryRequest;
import com.wellebex.armo.sdk.common.busi.option.PasswordChangeRequest;
import com.wellebex.armo.sdk.common.busi.request3.ChangePasswordRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.network.LoginManager;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.trade.general.R;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.RadarView;

import java.util.ArrayList;

/**
 * @ClassName: PasswordActivity
 * @Description: 密码修改
 */
public class PasswordActivity extends AbstractTradeActivity {

	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	private Spinner pwdTypeSpinner;
	private ArrayList<String> typeNames;
	CharSequence[] typeItems = null;
	/**
	 * Account type of the current session, 1 when there is none; it chooses both which menu items
	 * feed the spinner and which parser reads the reply in resultHandler.
	 */
	private int passwordType = 1;
	/**
	 * Caption of the spinner entry that was submitted; it prefixes the success message and gates
	 * savePasswordToConfig, so it must be set before the request goes out.
	 */
	private CharSequence selectedTypeName = null;

	@Override
	protected void onSetContentView(Context context, ViewGroup parent) {
		View.inflate(context, R.layout.trade_password_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// Reset to 1 on each init so that a page reopened without a session does not keep an
		// earlier account type.
		passwordType = 1;

		if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null) {
			passwordType = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue()
					.getType();
		}

		// Order matters: initViews builds the spinner adapter from typeNames, and initKeyboard
		// registers the edit texts that initViews looks up, so swapping these calls would hand a
		// null list or null views along.
		initPasswordTypes();
		initViews();
		initKeyboard();
	}

	// 根据交易类型与菜单配置生成可修改的密码类型列表
	private void initPasswordTypes() {
		typeNames = new ArrayList<String>();
		// Type 3 checks its own menu ids, and the other types check 1-21-2, 1-21-12 and 1-21-16. A
		// disabled item simply leaves its entry out, so the list can end up empty.
		if (passwordType == 3) {
			if (ConfigManager2.getInstance().getTradeSysConfig().isItemEnabled("1-21-9-6-1"))
				typeNames.add("交易密码");
			if (ConfigManager2.getInstance().getTradeSysConfig().isItemEnabled("1-21-9-6-2"))
				typeNames.add("资金密码");
			if (ConfigManager2.getInstance().getTradeSysConfig().isItemEnabled("1-21-9-6-3"))
				typeNames.add("通讯密码");
		} else if (passwordType == 4) {
			// For type 4 outside home mode 1, the spinner shows the captions of the option-tab
			// items under 1-21-2 instead of fixed names. Such a caption only maps to a request
			// code, or to a session update, when it equals one of the fixed names checked later.
			if (ConfigManager2.getInstance().getLocalStorage().getValue("trade_home_mode").equals("1")) {
				if (ConfigManager2.getInstance().getTradeSysConfig().isItemEnabled("1-21-2")) {
					typeNames.add("交易密码");
				}
				if (ConfigManager2.getInstance().getTradeSysConfig().isItemEnabled("1-21-12")) {
					typeNames.add("资金密码");
				}
				if (ConfigManager2.getInstance().getTradeSysConfig().isItemEnabled("1-21-16")) {
					typeNames.add("通讯密码");
				}
			} else {
				for (TradeSysConfig.TradeSysConfigItem temp : ConfigManager2.getInstance().getTradeSysConfig()
						.getItemsInTab("option", "1-21-2", null)) {
					typeNames.add(temp.getCaption());
				}
			}
		} else {
			if (ConfigManager2.getInstance().getTradeSysConfig().isItemEnabled("1-21-2"))
				typeNames.add("交易密码");
			if (ConfigManager2.getInstance().getTradeSysConfig().isItemEnabled("1-21-12"))
				typeNames.add("资金密码");
			if (ConfigManager2.getInstance().getTradeSysConfig().isItemEnabled("1-21-16"))
				typeNames.add("通讯密码");
		}
	}

	private void initKeyboard(){
		ScrollView scrollView = findViewById(R.id.sv);
		mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
		// All three password fields use the custom keyboard with the same argument, 5, and the
		// scroll view is handed to the same manager.
		mSoftKeyBoardForEditTextBuilder.addEditText(oldPwdEdit, 5);
		mSoftKeyBoardForEditTextBuilder.addEditText(newPwdEdit, 5);
		mSoftKeyBoardForEditTextBuilder.addEditText(confirmPwdEdit, 5);
		mSoftKeyBoardForEditTextBuilder.setScrollView(scrollView);
	}

	private void initViews() {
		oldPwdEdit = (EditText) findViewById(R.id.oldpwd);
		newPwdEdit = (EditText) findViewById(R.id.newpwd);
		confirmPwdEdit = (EditText) findViewById(R.id.checkpwd);
		
		pwdTypeSpinner = (Spinner) findViewById(R.id.pwdTypeSpinner);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, typeNames.toArray(new String[typeNames.size()]));
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		pwdTypeSpinner.setAdapter(dataAdapter);
		// Preselects the entry matching the menu item that opened the page. For example, opening
		// via 1-21-12 selects 资金密码 if it is in the list; if the name is missing or the id matches
		// neither pair, the spinner stays on position 0.
		if (getActivityId().equals("1-21-2") || getActivityId().equals("1-21-9-6-1")) {
			for (int i = 0; i < typeNames.size(); i++) {
				if (typeNames.get(i).equals("交易密码")) {
					pwdTypeSpinner.setSelection(i);
					break;
				}
			}
		} else if (getActivityId().equals("1-21-12") || getActivityId().equals("1-21-9-6-2")) {
			for (int i = 0; i < typeNames.size(); i++) {
				if (typeNames.get(i).equals("资金密码")) {
					pwdTypeSpinner.setSelection(i);
					break;
				}
			}
		}

		((Button) findViewById(R.id.reset)).setOnClickListener(new RadarView.onTitleClickListener() {

			@Override
			public void onClick(View v) {
				oldPwdEdit.setText("");
				newPwdEdit.setText("");
				confirmPwdEdit.setText("");
			}
		});

		((Button) findViewById(R.id.submit_ok_button))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The three texts are captured as finals here, so the request sent later
						// from the confirm dialog uses these values even if the fields are edited
						// while the dialog is open.
						final String old = oldPwdEdit
								.getText().toString();
						final String newp = newPwdEdit
								.getText().toString();
						final String confirm = confirmPwdEdit
								.getText().toString();

						// Checks run in this order and stop at the first failure: old empty, new
						// empty, confirm empty, new differs from confirm, new equals old. Only the
						// last two clear all three fields.
						if (TextUtils.isEmpty(old)) {
							ToastUtil.showShortToast(getString(R.string.hs_tg_input_old_pwd));
							return;
						} else if (TextUtils.isEmpty(newp)) {
							ToastUtil.showShortToast(getString(R.string.hs_tg_input_new_pwd));
							return;
						} else if (TextUtils.isEmpty(confirm)) {
							ToastUtil.showShortToast(getString(R.string.hs_tg_input_confirm_pwd));
							return;
						} else if (!newp.equals(confirm)) {
							ToastUtil.showShortToast(getString(R.string.hs_tg_pwd_diff));
							oldPwdEdit.setText("");
							newPwdEdit.setText("");
							confirmPwdEdit.setText("");
							return;
						} else if (newp.equals(old)) {
							ToastUtil.showShortToast(getString(R.string.hs_tg_new_old_pwd_same));
							oldPwdEdit.setText("");
							newPwdEdit.setText("");
							confirmPwdEdit.setText("");
							return;
						}
						
						// 提示是否更改密码
						DialogHelper.showSelectDialogTwoButtons(PasswordActivity.this,"提示",
								getString(R.string.hs_tg_is_update_pwd),"取消",new CommonSelectDialog.OnDialogClickListener() {
									@Override
									public void onClickListener(CommonSelectDialog dialog) {
										dialog.dismiss();
									}
								}
						,"确认",new CommonSelectDialog.OnDialogClickListener() {
									@Override
									public void onClickListener(CommonSelectDialog dialog) {
										// The custom keyboard is dismissed together with the
										// dialog before the request is built.
										dialog.dismiss();
                                        mSoftKeyBoardForEditTextBuilder.dismiss();
										// Request code: 通讯密码 gives 3, 交易密码 gives 2, and anything
										// else, including 资金密码 or a configured caption, keeps 1.
										// With no selected view the method returns before the
										// progress dialog is shown, so nothing is sent.
										String strType = "1";
										if (pwdTypeSpinner.getSelectedView() == null)
											return;
										String typeName = ((TextView) pwdTypeSpinner
												.getSelectedView()).getText().toString();
										if (typeName.equals("通讯密码"))
											strType = "3";
										else if (typeName.equals("交易密码"))
											strType = "2";

										// Stored before sending because the response handler reads
										// it for the success message and for savePasswordToConfig.
										selectedTypeName = typeName;
										showProgressDialog();
										// Arguments are confirm, old, new, account type and
										// request code, in that order; the reply comes back
										// through resultHandler.
										TradeRequests.sendSwitchB(confirm,
												old, newp, passwordType,
												strType, resultHandler);
									}
								});
					}
				});
	}

	/**
	 * Receives the reply to the change request and moves all handling onto the UI thread, since it
	 * touches views, toasts and dialogs.
	 */
	private Handler resultHandler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A message without a network event is dropped before the progress dialog is
					// dismissed, so that dialog stays up in this case.
					if (null == msg.obj || !(msg.obj instanceof INetworkEvent)) {
						return;
					}
					dismissProgressDialog();
					INetworkEvent event = (INetworkEvent) msg.obj;
					// Any nonzero return code clears the fields and shows the event's error text,
					// whatever the account type.
					if (event.getReturnCode() != 0) {
						oldPwdEdit.setText("");
						newPwdEdit.setText("");
						confirmPwdEdit.setText("");
						Toast.makeText(PasswordActivity.this, event.getErrorInfo(),
								Toast.LENGTH_LONG).show();
						return;
					}
					int functionId = event.getFunctionId();
					byte[] data = event.getMessageBody();
					// Each branch pairs an account type with a function id and a parser: (1,201),
					// (1,28018), (2,28018), (3,201) and (4,201). Any other pairing, or a null body
					// or dataset, ends with no message once the progress dialog has closed. Inside
					// each parser an error number of "0" means success, and any other value shows
					// the parser's error text without clearing the fields.
					if (passwordType == 1
							&& functionId == 201) {
						if (data != null) {
							ChangePasswordRequest res = new ChangePasswordRequest(data);
							if (res.getDatasetRaw() != null) {

								if (res.getErrorNo().equals("0")) {
									// Only the first spinner entry, when it is the trade password,
									// is written back to the session and followed by a new login.
									// Changing any other entry leaves the stored session password alone.
									if (pwdTypeSpinner.getSelectedItemPosition() == 0) {
										//修改的是当前登录的账号密码
										savePasswordToConfig();
									}
									
									// 密码修改成功！
									String message = selectedTypeName + getString(R.string.hs_tg_update_sus);
									DialogHelper.showMessageWithButton(PasswordActivity.this,"密码修改",
											message,"关闭", new CommonSelectDialog.OnDialogClickListener() {
												@Override
												public void onClickListener(CommonSelectDialog dialog) {
													dialog.dismiss();
												}
											});
									// Fields are cleared only after savePasswordToConfig, which
									// reads the new password from newPwdEdit; clearing them first
									// would store an empty password in the session.
									oldPwdEdit.setText("");
									newPwdEdit.setText("");
									confirmPwdEdit.setText("");
								} else {
									Toast.makeText(PasswordActivity.this,
											res.getErrorInfo(), Toast.LENGTH_LONG)
											.show();
								}
							}

						}
					} else if (passwordType == 1
							&& functionId == 28018) {
						if(data != null){
							ErrorQueryRequest res = new ErrorQueryRequest(data);
							if (res.getDatasetRaw() != null) {
								if(res.getErrorNo().equals("0")){
									if (pwdTypeSpinner.getSelectedItemPosition() == 0) {
										savePasswordToConfig();
									}
									String message = selectedTypeName + getString(R.string.hs_tg_update_sus);
									DialogHelper.showMessageWithButton(PasswordActivity.this,"密码修改",
											message,"关闭", new CommonSelectDialog.OnDialogClickListener() {
												@Override
												public void onClickListener(CommonSelectDialog dialog) {
													dialog.dismiss();
												}
											});
									oldPwdEdit.setText("");
									newPwdEdit.setText("");
									confirmPwdEdit.setText("");
								}else{
									Toast.makeText(PasswordActivity.this,res.getErrorInfo(),Toast.LENGTH_LONG).show();
								}
							}
							
						}
					} else if (passwordType == 2
							&& functionId == 28018) {
						if (data != null) {
							com.wellebex.armo.sdk.common.busi.funds.ChangePasswordRequest res = new com.wellebex.armo.sdk.common.busi.funds.ChangePasswordRequest(
									data);

							if (res.getDatasetRaw() != null) {

								if (res.getErrorNo().equals("0")) {
									// Type 2 differs from the other branches only in its message,
									// which asks for a new login, and in its 是 button, which opens
									// menu item 1-21-1 before closing the dialog.
									if (pwdTypeSpinner.getSelectedItemPosition() == 0) {
										savePasswordToConfig();
									}
									// 密码修改成功！ 请使用新密码重新登录
									String msg = selectedTypeName + getString(R.string.hs_tg_update_sus_login);
									
									DialogHelper.showMessageWithButton(PasswordActivity.this,"密码修改",
											msg,"是", new CommonSelectDialog.OnDialogClickListener() {
												@Override
												public void onClickListener(CommonSelectDialog dialog) {
													ActivityRouter.openActivityById(PasswordActivity.this, "1-21-1");
													dialog.dismiss();
												}
											});
									oldPwdEdit.setText("");
									newPwdEdit.setText("");
									confirmPwdEdit.setText("");
								} else {
									Toast.makeText(PasswordActivity.this,
											res.getErrorInfo(), Toast.LENGTH_LONG)
											.show();
								}
							}

						}
					} else if (passwordType == 3
							&& functionId == 201) {
						if (data != null) {
							com.wellebex.armo.sdk.common.busi.request2.PasswordChangeRequest res = new com.wellebex.armo.sdk.common.busi.request2.PasswordChangeRequest(
									data);

							if (res.getDatasetRaw() != null) {

								if (res.getErrorNo().equals("0")) {
									if (pwdTypeSpinner.getSelectedItemPosition() == 0) {
										savePasswordToConfig();
									}
									// 密码修改成功！
									String message = selectedTypeName + getString(R.string.hs_tg_update_sus);
									DialogHelper.showMessageWithButton(PasswordActivity.this,"密码修改",
											message,"关闭", new CommonSelectDialog.OnDialogClickListener() {
												@Override
												public void onClickListener(CommonSelectDialog dialog) {
													dialog.dismiss();
												}
											});
									oldPwdEdit.setText("");
									newPwdEdit.setText("");
									confirmPwdEdit.setText("");
								} else {
									Toast.makeText(PasswordActivity.this,
											res.getErrorInfo(), Toast.LENGTH_LONG)
											.show();
								}
							}

						}
					} else if (passwordType == 4 && functionId == 201) {
						if (data != null) {
							PasswordChangeRequest res = new PasswordChangeRequest(
									data);
							if (res.getDatasetRaw() != null) {

								if (res.getErrorNo().equals("0")) {
									if (pwdTypeSpinner.getSelectedItemPosition() == 0) {
										savePasswordToConfig();
									}
									// 密码修改成功！
									String message = selectedTypeName + getString(R.string.hs_tg_update_sus);
									DialogHelper.showMessageWithButton(PasswordActivity.this,"密码修改",
											message,"关闭", new CommonSelectDialog.OnDialogClickListener() {
												@Override
												public void onClickListener(CommonSelectDialog dialog) {
													dialog.dismiss();
												}
											});
									oldPwdEdit.setText("");
									newPwdEdit.setText("");
									confirmPwdEdit.setText("");
								} else {
									Toast.makeText(PasswordActivity.this,
											res.getErrorInfo(), Toast.LENGTH_LONG)
											.show();
								}
							}

						}
					}
				}
			});

		}
	};

	/**
	 * 将新密码保存到当前会话并重新登录
	 */
	private void savePasswordToConfig(){
		// Returns unless the submitted entry is 交易密码; callers also require spinner position 0, so
		// both must hold before the session is touched.
		if (!"交易密码".equals(selectedTypeName)) {
			return;
		}
		// The new password is read from the field, not from the values captured at submit time, so
		// this must run before the success branch clears the fields.
		String newPwd = newPwdEdit.getText().toString();
        ConfigManager2.getInstance().getSessionManager().getCurrentSession().setPassword(newPwd);
        // A new LoginManager logs in again with the password just stored in the current session.
        new LoginManager().loginWithPassword();
	}
	
	@Override
	public CharSequence getCustomeTitle() {
		// The page title comes from a string resource rather than from the selected password type.
		return getResources().getString(R.string.menu_mima);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Every configuration change is passed up with its keyboard field forced to QWERTY,
		// overwriting whatever the system reported.
		newConfig.keyboard = Configuration.KEYBOARD_QWERTY;
		super.onConfigurationChanged(newConfig);
	}
	
	
}
