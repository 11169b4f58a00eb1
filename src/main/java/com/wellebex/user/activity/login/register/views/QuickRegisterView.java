/*
 * Registers in one tap: instead of asking for a number, the view sends a text from the device
 * tagged with a random session id, copies it to the sent box, then polls the server with that id.
 * sendSms schedules up to maxAttempts delayed applyRegRules calls, each sending a
 * ClientCertificate with the device ids and the session id in its phone field. handleLoginResponse
 * counts answers; the first one carrying a certificate and phone marks the view registered and
 * shows a dialog whose OK stores those values and reports success, while reaching the attempt
 * limit without one shows the error instead.
 */
package com.wellebex.user.activity.login.register.views;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.armo.compatible.Handler;
import com.wellebex.armo.sdk.common.busi.macs.ClientCertificate;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.crypto.TripleDesCipher;
import com.wellebex.hs_person.R;

import java.util.UUID;

/**
 * 快速注册。
 */
public class QuickRegisterView extends SMSRegisterView{

	/**
	 * Generated on the first send and reused by later sends, so every poll from this view carries
	 * the same id.
	 */
	private String sessionId;

	/** 是否已经注册了 */
	private boolean registered = false;
	
	/** 客户机尝试注册次数 */
	private int attemptCount = 0;
	
	/** 最大尝试注册次数 */
	private int maxAttempts = 3;
	/**
	 * Kept for the content resolver used when copying the message to the sent box.
	 */
	private Context context = null;
	
	public QuickRegisterView(Context context) {
		super(context);
		this.context = context;
	}
	
	public QuickRegisterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	@Override
	protected String getRegistHelpInfo() {
		return config.getString("reg_help_onekey");
	}

	@Override
	protected void initView() {
		super.initView();
		// Hides the phone input row together with the recommend and activation rows, and relabels
		// the send button as quick registration.
		findViewById(R.id.phone_label).setVisibility(View.GONE);
		findViewById(R.id.register_phone).setVisibility(View.GONE);
		findViewById(R.id.recommend_row).setVisibility(GONE);
		findViewById(R.id.activation).setVisibility(GONE);
		
		allSendButton.setText(getResources().getString(R.string.reg_quick));
		// Replaces the inherited handler: an event passes on when its return code is 0 or its
		// error number is "0", otherwise its error text is shown; errorResult does nothing.
		handler = new NetworkEventHandler() {
			@Override
			public void errorResult() {}
			
			@Override
			public void hsHandleMessage(Message msg) {
				INetworkEvent event = (INetworkEvent) msg.obj;
				if (event.getReturnCode() == 0
						|| (event.getErrorNo().equals("0"))) {
					handleNetworkEvent(event);// 初始化网络返回
				} else {
					showError(event.getErrorInfo());
				}
			}
		};
	}
	
	@Override
	protected void sendSms(final String phone, String message) {
		// Reset on each send so a new send gets a fresh set of attempts; registered is not reset,
		// so after success no further checks are scheduled.
		attemptCount = 0;
		try {
			if (sessionId == null) {
				// A UUID string without its four dashes leaves 32 hex characters.
				sessionId = UUID.randomUUID().toString();
				sessionId = sessionId.replace("-", "");
			}
			// The id is appended after a space, so a message M becomes M, a space and the
			// 32-character id.
			message += " " + sessionId;
			
			/** 发送短信 */
			SmsManager sms = SmsManager.getDefault();
			sms.sendTextMessage(phone, null, message, null, null);
			
			insertSmsToInbox(phone, message);
			
			showError(getContext().getString(R.string.hs_pers_msg_sus));
		} catch (Exception e) {
			showError(getContext().getString(R.string.hs_pers_msg_fail));
			return;
		}

		/** 首次延迟后自动检查结果，此后每次延迟减半 */
		int delayInSeconds = 30 * 1000;
		String protectSecond = ConfigManager2.getInstance().getPreferences().getString("reg_protect_time");
		if(!CommonUtils.isBlank(protectSecond)) {
			delayInSeconds = Integer.parseInt(protectSecond) * 1000;
		}
		
		/** 最多检查maxAttempts次 */
		int totalDelay = 0;
		// Delays accumulate while each step halves: starting from 30000 ms the checks run 30000,
		// 45000 and 52500 ms after sending. registered is read only here, so checks already posted
		// still run after success, and handleLoginResponse returns early once it is set.
		for (int i = 0; !registered && i < maxAttempts; i++) {
			totalDelay += delayInSeconds;
			new Handler().postDelayed(new Thread() {
				@Override
				public void run() {
					applyRegRules();//去后台换取帐户信息
				}
			}, totalDelay);
			delayInSeconds /= 2;
		}
	}
	
	private void insertSmsToInbox(String phone, String message) {
		
		ContentValues values = new ContentValues();
        values.put("address", phone); // 号码
        values.put("body", message); // 内容
        values.put("type", "2"); // 2已发送
        values.put("read", "1"); // 1已读
        
        Uri uri = Uri.parse("content://sms/sent");
        context.getContentResolver().insert(uri, values);
	}
	
	private void applyRegRules() {
		ClientCertificate certificate = new ClientCertificate();
		certificate.setActionIn(4L);
		TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		String imsi = tm.getSubscriberId();
		certificate.setImei(imei);
		certificate.setImsi(imsi);
		String clientVersion = ConfigManager2.getInstance().getPreferences().getString("platfrom_full_name");
		if(TextUtils.isEmpty(clientVersion)){
			clientVersion = "Aph";
		}
		certificate.setClientVersion(clientVersion);
		certificate.setVersion("7.0.0.1");
		//接口加密设置
		if("1".equals(ConfigManager2.getInstance().getPreferences().getString("encrypt_for_tel"))){
			certificate.setMobileTel(TripleDesCipher.INSTANCE.encryptString(sessionId));
			NetworkClient.sendBizPacketWithReserved(certificate, handler, "wt", "true");
		}else{
			certificate.setMobileTel(sessionId);
			NetworkClient.sendBizPacket(certificate, handler);
		}
	}
	
	@Override
	protected void handleLoginResponse(byte[] data) {
		// Once a certificate has been accepted, later answers return here without being counted.
		if (registered) {
			return;
		}
		
		attemptCount++;

		final ClientCertificate cert = new ClientCertificate(data);

		// Success needs error number 0 plus a non-empty certificate and phone; anything else
		// counts as a failed attempt.
		if (cert.getErrorNo() == 0
				&& !TextUtils.isEmpty(cert.getCertificate()) 
				&& !TextUtils.isEmpty(cert.getMobileTel()) ) {
			registered = true;
			
			// Dialogs are posted to the view's thread; the success dialog cannot be cancelled, so
			// storing and notifying happen only through OK.
			post(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
						.setIcon(android.R.drawable.ic_dialog_info)
						.setCancelable(false)
						.setTitle(R.string.common_dialog_title_waring_defalut)
						.setMessage(R.string.hs_pers_regis_sus);
						
						builder.setPositiveButton(android.R.string.ok, 
							new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
									/** 接口加密时需要将手机号解密 */
							if("1".equals(ConfigManager2.getInstance().getPreferences().getString("encrypt_for_tel"))){
								// With encryption on, the returned phone is decrypted before it is
								// stored, matching the encryption applied in applyRegRules.
								String photoNumber = TripleDesCipher.INSTANCE.decryptString(cert.getMobileTel());
								ConfigManager2.getInstance().getLocalStorage().putString("user_telephone", photoNumber);
						} else {
								ConfigManager2.getInstance().getLocalStorage().putString("user_telephone", cert.getMobileTel());
						}
								ConfigManager2.getInstance().getLocalStorage().putString("user_cert", cert.getCertificate());
								/** 标记已经注册 */
							ConfigManager2.getInstance().getLocalStorage().putString("is_registed", "true");
							notifyRegisterSuccess();
						}
					});
					builder.create().show();
				}
			});
		} else if (attemptCount >= maxAttempts) {
			/** 尝试获取信息达最大次数 */
			post(new Runnable() {
				@Override
				public void run() {
					// The last failing answer's error text comes before the fixed failure message,
					// and this dialog can be dismissed.
					String errorInfo = cert.getErrorInfo();
					
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setCancelable(true)
						.setTitle(R.string.common_dialog_title_waring_defalut)
						.setMessage(errorInfo + getContext().getString(R.string.hs_pers_auto_regis_fail));
					builder.setPositiveButton(android.R.string.ok, null);
					builder.create().show();
				}
			});
		} 
	}
}
