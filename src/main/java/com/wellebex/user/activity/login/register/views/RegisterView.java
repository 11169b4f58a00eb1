/*
 * Abstract registration form that reads a phone number and, when the reg_recommend preference is
 * true, a recommender number. On activation it checks the phone, sends a certificate request
 * through NetworkClient and may send a recommender-binding packet. Subclasses supply the layout
 * and help text and may replace the submit, response and phone-change steps. Both requests report
 * to the one shared handler, which hides progress, filters failures and passes the rest to
 * handleNetworkEvent to dispatch by function id. The optional OnRegisterListener receives the
 * progress and success callbacks.
 */
package com.wellebex.user.activity.login.register.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.macs.ClientCertificate;
import com.wellebex.armo.sdk.common.busi.user.SalesBindPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.config.ConfigKeys;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.crypto.TripleDesCipher;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.hs_person.R;
import com.wellebex.user.view.tvwatcher.TextLimitWatcher;
import com.wellebex.user.view.tvwatcher.TextSizeListener;

import org.greenrobot.eventbus.EventBus;

public abstract class RegisterView extends LinearLayout {

	/**
	 * Last number read from phoneEdit by submitRegister or getRegistPhone. sendRegisterRequest,
	 * sendRecommendRequest and handleLoginResponse use this copy, so it must be set before they
	 * run.
	 */
	private String					phone;
	protected EditText				phoneEdit;
	/**
	 * Stays null unless the reg_recommend preference is true; every use checks for null.
	 */
	protected EditText				recommendEdit;

	/**
	 * May be null; each callback helper then does nothing.
	 */
	private OnRegisterListener		listener;

	protected ConfigKeys			config;

	public RegisterView(Context context) {
		super(context);
		initView();
	}

	public RegisterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/* 初始化视图 */
	private void initView() {
		// Runs inside the superclass constructor, before subclass fields are set. getLayoutId and
		// getRegistHelpInfo are called from here, so overrides may use config but no subclass
		// state.
		config = ConfigManager2.getInstance().getPreferences();

		View view = inflate(getContext(), getLayoutId(), this);

		phoneEdit = (EditText) findViewById(R.id.register_phone);
		if (config.getBoolean("reg_recommend")) {
			view.findViewById(R.id.recommend_row).setVisibility(VISIBLE);
			recommendEdit = (EditText) view.findViewById(R.id.recommend_phone);
		}

		view.findViewById(R.id.activation).setOnClickListener(activateClickListener);

		TextView registInfoView = (TextView) findViewById(R.id.register_info);
		if (registInfoView != null) {
			registInfoView.setText(getRegistHelpInfo());
		}

		// Each size callback forwards the current text to onPhoneTextChanged, the hook subclasses
		// use to react to the phone length.
		TextLimitWatcher phoneLimitWatcher = new TextLimitWatcher(1, 11);
		phoneLimitWatcher.setSizeListener(new TextSizeListener() {

			@Override
			public void handler(CharSequence s) {
				onPhoneTextChanged(s.toString());
			}
		});
		phoneEdit.addTextChangedListener(phoneLimitWatcher);
	}

	/**
	 * 设置注册监听器
	 * @param listener
	 */
	public void setOnRegisterListener(OnRegisterListener listener) {
		this.listener = listener;
	}

	/**
	 * 显示错误
	 * @param error
	 */
	protected final void showError(String error) {
		ToastUtil.showShortToast(error);
	}

	/**
	 * 显示进度框
	 */
	protected final void showProgress() {
		if (listener != null)
			listener.showProgressDialog();
	}

	/**
	 * 隐藏进度框
	 */
	protected final void hideProgress() {
		if (listener != null) {
			listener.dismissProgressDialog();
		}
	}

	/**
	 * 通知注册成功
	 */
	protected final void notifyRegisterSuccess() {
		if (listener != null) {
			listener.registerSuccess();
		}
	}

	/**
	 * 绑定键盘
	 * @param newSoftKeyboard
	 */
	public void bindKeyboard(INewSoftKeyboard newSoftKeyboard) {
		newSoftKeyboard.addEditText(phoneEdit, 5);
		if (recommendEdit != null) {
			newSoftKeyboard.addEditText(recommendEdit, 5);
		}
	}

	private View.OnClickListener	activateClickListener	= new View.OnClickListener() {

																@Override
																public void onClick(View v) {
																	if (R.id.activation == v.getId()) {
																		submitRegister();
																	}
																}
															};

	/**
	 * Receives the responses to every request sent from this view and its subclasses, so replies
	 * are told apart only by function id.
	 */
	protected Handler				handler					= new NetworkEventHandler() {

																@Override
																public void hsHandleMessage(Message msg) {
																	INetworkEvent networkEvent = (INetworkEvent) msg.obj;
																	hideProgress();

																	// Treated as an error only when the return code is
																	// nonzero and the error number is also not "0". For
																	// example, return code -1 with error number "0"
																	// still reaches handleNetworkEvent.
																	if (networkEvent.getReturnCode() != 0 && !networkEvent.getErrorNo().equals("0")) {
																		showError(networkEvent.getErrorInfo());
																		return;
																	}
																	handleNetworkEvent(networkEvent);
																}

																@Override
																public void errorResult() {
																	hideProgress();
																}
															};

	/**
	 * 处理网络返回消息
	 * @param event 网络事件
	 */
	protected void handleNetworkEvent(INetworkEvent event) {

		// A missing body shows the no-return toast and is not dispatched.
		byte[] data = event.getMessageBody();

		// 对接收的错误包做处理
		if (data == null) {
			showError(getContext().getString(R.string.hs_pers_no_resturn));
			return;
		}

		// Function 210 is the certificate response. For 51206 (recommender binding) only a failure
		// is reported; a success is silent.
		switch (event.getFunctionId()) {
		case 210:
			handleLoginResponse(data);
			break;
		case 51206:
			SalesBindPacket recommend = new SalesBindPacket(data);
			if (recommend.getErrorNo() != 0) {
				showError(getContext().getString(R.string.hs_pers_recom_msg_fail));
			}
			break;
		}
	}

	/**
	 * 处理登录返回包
	 * @param data 消息内容
	 */
	protected void handleLoginResponse(byte[] data) {
		final ClientCertificate cert = new ClientCertificate(data);

		if (cert.getErrorNo() != 0) {
			// The alert is posted to the view's message queue so it is built on the UI thread, and
			// the method returns before any success step.
			post(new Runnable() {

				@Override
				public void run() {
					String msg = cert.getErrorInfo();
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
								.setIcon(android.R.drawable.ic_dialog_alert).setCancelable(true)
								.setTitle(R.string.common_dialog_title_waring_defalut).setMessage(msg);
						builder.setPositiveButton(android.R.string.ok, null);
						builder.create().show();
					}
			});
			return;
		}

		// An error number of 0 with an empty certificate does nothing here; VerifyCodeRegisterView
		// handles that case.
		if (!TextUtils.isEmpty(cert.getCertificate())) {
			// Order on success: store the phone, post hs_user_login, store the certificate and
			// is_registed flag, show the toast, then tell the listener.
			ConfigManager2.getInstance().getLocalStorage().setValue("user_telephone", phone);
			EventBus.getDefault().post(new EventMessage("hs_user_login"));
			ConfigManager2.getInstance().getLocalStorage().setValue("user_cert", cert.getCertificate());
			ConfigManager2.getInstance().getLocalStorage().setValue("is_registed", "true");
			try {
				showError(getContext().getString(R.string.hs_pers_active_sus));
			} catch (Exception e) {
				e.printStackTrace();
			}
			notifyRegisterSuccess();
			return;
		}
	}

	/**
	 * 获取注册手机号
	 * @return 注册手机号
	 */
	public final String getRegistPhone() {
		// Also refreshes the phone field as a side effect.
		phone = phoneEdit.getText().toString();
		return phone;
	}

	/**
	 * 提交注册信息
	 */
	protected void submitRegister() {
		phone = phoneEdit.getText().toString();
		// Rejects an empty number or one shorter than 11 characters; longer input is not rejected
		// here.
		if (TextUtils.isEmpty(phone) || phone.length() < 11) {
			showError(getContext().getString(R.string.hs_pers_tel_err));
			return;
		}
		showProgress();
		// A null code means no password or customer is set. The recommender packet is sent right
		// after, without waiting for the reply.
		sendRegisterRequest(null);
		sendRecommendRequest();
	}

	protected abstract String getRegistHelpInfo();

	protected abstract int getLayoutId();

	/**
	 * 发送注册请求
	 */
	protected void sendRegisterRequest(String random) {
		/** 发送请求信息 */
		ClientCertificate cert = new ClientCertificate();
		// Action 2 here; requestVerifyCode in VerifyCodeRegisterView sends action 1 in the same
		// packet type.
		cert.setActionIn(2L);
		if (random != null) {
			cert.setPassword(random);
			cert.setCustomer("0");
		}
		TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
		final String imei = tm.getDeviceId();
		final String imsi = tm.getSubscriberId();

		cert.setImei(imei);
		cert.setImsi(imsi);

		String fullName = ConfigManager2.getInstance().getPreferences().getString("platfrom_full_name");
		// Falls back to the fixed client version string when platfrom_full_name is empty.
		cert.setClientVersion(TextUtils.isEmpty(fullName) ? "Aph" : fullName);
		cert.setVersion("7.0.0.1");

		// When encrypt_for_tel is "1" the number is Triple-DES encrypted and sent with the
		// reserved "wt"/"true" pair; otherwise it is sent in plain text.
		if ("1".equals(ConfigManager2.getInstance().getPreferences().getString("encrypt_for_tel"))) {
			cert.setMobileTel(TripleDesCipher.INSTANCE.encryptString(phone));
			NetworkClient.sendBizPacketWithReserved(cert, handler, "wt", "true");
		} else {
			cert.setMobileTel(phone);
			NetworkClient.sendBizPacket(cert, handler);
		}

	}

	protected void sendRecommendRequest() {
		// Does nothing when the recommender row is absent or its field is empty.
		if (recommendEdit != null) {
			String recommendPhone = recommendEdit.getText().toString();
			if (!TextUtils.isEmpty(recommendPhone)) {
				// 发送推荐人信息。
				SalesBindPacket recommend = new SalesBindPacket();
				if ("1".equals(ConfigManager2.getInstance().getPreferences().getString("encrypt_for_tel"))) {
					recommend.setSalesMobile(TripleDesCipher.INSTANCE.encryptString(recommendPhone));
					recommend.setMobileTel(TripleDesCipher.INSTANCE.encryptString(phone));
					NetworkClient.sendBizPacketWithReserved(recommend, handler, "wt", "true");
				} else {
					recommend.setSalesMobile(recommendPhone);
					recommend.setMobileTel(phone);
					NetworkClient.sendBizPacket(recommend, handler);
				}

			}
		}
	}

	/**
	 * Default hook does nothing.
	 */
	protected void onPhoneTextChanged(String newStr) {

	}

	/**
	 * otherDoAction is declared here but not called by these views.
	 */
	public interface OnRegisterListener {
		void showProgressDialog();

		void dismissProgressDialog();

		void registerSuccess();

		/**
		 * 通知外界一个事件发生了。
		 */
		void otherDoAction(Object data);
	}
}
