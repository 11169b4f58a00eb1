/*
 * Registration by SMS. applyRegRules reads the reg_no preference, turns it into per-carrier pairs
 * of destination number and message text, and shows only the send buttons that have a rule.
 * Pressing a send button starts the resend countdowns and sends the text through SmsManager.
 * Activation uses the inherited RegisterView submit path unchanged, so the certificate request
 * goes out without a code. Rule arrays stay null for carriers with no rule, and both the click
 * handler and the final hide check rely on that.
 */
package com.wellebex.user.activity.login.register.views;

import android.content.Context;
import android.telephony.SmsManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.CountdownThread;
import com.wellebex.hs_person.R;

public class SMSRegisterView extends RegisterView {

	private Button		ydSendButton;
	private Button		ltSendButton;
	private Button		dxSendButton;
	protected Button	allSendButton;

	/**
	 * Each holds {destination number, message text} from one rule item, or null if no item set it.
	 */
	private String[]	ydRules;
	private String[]	ltRules;
	private String[]	dxRules;
	private String[]	allRules;

	public SMSRegisterView(Context context) {
		super(context);
		// Runs after RegisterView has inflated the layout, so the buttons exist.
		// RegisterView.initView is private, so this is a separate method, not an override.
		initView();
	}

	public SMSRegisterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/* 初始化视图 */
	protected void initView() {
		ydSendButton = (Button) findViewById(R.id.yd_send_btn);
		ltSendButton = (Button) findViewById(R.id.lt_send_btn);
		dxSendButton = (Button) findViewById(R.id.dx_send_btn);
		allSendButton = (Button) findViewById(R.id.all_send_btn);

		ydSendButton.setOnClickListener(sendClickListener);
		ltSendButton.setOnClickListener(sendClickListener);
		dxSendButton.setOnClickListener(sendClickListener);
		allSendButton.setOnClickListener(sendClickListener);

		applyRegRules();
	}

	@Override
	protected String getRegistHelpInfo() {
		return config.getString("reg_help_sms");
	}

	/**
	 * 获取运营商发送信息
	 */
	private void applyRegRules() {
		// 读取规则。
		String regRules = ConfigManager2.getInstance().getPreferences().getString("reg_no");

		// 申请规则。
		/*
		 * RegisterRule	: RULE_ITEM[,RULE_ITEM,...]
		 * RULE_ITEM	: 类型:号码:短信内容
		 */

		if (regRules != null && regRules.trim().length() > 0) {
			// Example: "1:12345:REG,4:67890:ALL" gives ydRules {"12345","REG"} and shows the first
			// button. It also gives allRules {"67890","ALL"}, shows the all button and hides the
			// SMS tip.
			String[] ruleItems = regRules.split(",");

			if (ruleItems != null && ruleItems.length > 0) {
				for (int index = 0; index < ruleItems.length; ++index) {
					String[] item = ruleItems[index].split(":");

					// An item is skipped unless it splits into exactly three parts, so message
					// text containing ':' also drops that item.
					if (item == null || item.length != 3)
						continue;

					// Type "0" fills all three carrier rules and stops parsing, so later items are
					// ignored while earlier ones stay applied.
					if (item[0].equals("0")) // 全部发短信
					{
						ydRules = new String[2];
						ltRules = new String[2];
						dxRules = new String[2];

						for (int i = 0; i < 2; ++i) {
							ydRules[i] = item[i + 1];
							ltRules[i] = item[i + 1];
							dxRules[i] = item[i + 1];
						}

						ydSendButton.setVisibility(View.VISIBLE);
						ltSendButton.setVisibility(View.VISIBLE);
						dxSendButton.setVisibility(View.VISIBLE);

						break;
					} else if (item[0].equals("1")) // 中国移动发短信
					{
						// A later item of the same type replaces an earlier one.
						ydRules = new String[2];

						for (int i = 0; i < 2; ++i) {
							ydRules[i] = item[i + 1];
						}

						ydSendButton.setVisibility(View.VISIBLE);
					} else if (item[0].equals("2")) // 中国联通发短信
					{
						ltRules = new String[2];

						for (int i = 0; i < 2; ++i) {
							ltRules[i] = item[i + 1];
						}

						ltSendButton.setVisibility(View.VISIBLE);
					} else if (item[0].equals("3")) // 中国电信发短信
					{
						dxRules = new String[2];

						for (int i = 0; i < 2; ++i) {
							dxRules[i] = item[i + 1];
						}

						dxSendButton.setVisibility(View.VISIBLE);
					} else if (item[0].equals("4")) // 发服务短信给全部运营商
					{
						allRules = new String[2];

						for (int i = 0; i < 2; ++i) {
							allRules[i] = item[i + 1];
						}

						allSendButton.setVisibility(View.VISIBLE);

						findViewById(R.id.regist_sms_tip).setVisibility(View.GONE);
					}

				}
			}
		}

		// With no usable rule, the carrier button area and the SMS tip are hidden.
		if (ydRules == null && ltRules == null && dxRules == null && allRules == null) {
			findViewById(R.id.mobile_conpany_layout).setVisibility(View.GONE);
			findViewById(R.id.regist_sms_tip).setVisibility(View.GONE);
		}
	}

	private OnClickListener	sendClickListener	= new OnClickListener() {

													@Override
													public void onClick(View view) {
														int id = view.getId();
														if (id == R.id.yd_send_btn) {
															if (ydRules != null) {
																// Countdowns start before the SMS is sent; a button
																// whose rule is null does nothing.
																startAllCountdowns();

																sendSms(ydRules[0], ydRules[1]);
															}
														} else if (id == R.id.lt_send_btn) {
															if (ltRules != null) {
																startAllCountdowns();

																sendSms(ltRules[0], ltRules[1]);
															}
														} else if (id == R.id.dx_send_btn) {
															if (dxRules != null) {
																startAllCountdowns();

																sendSms(dxRules[0], dxRules[1]);
															}
														} else if (id == R.id.all_send_btn) {
															if (allRules != null) {
																startAllCountdowns();

																sendSms(allRules[0], allRules[1]);
															}
														}
													}
												};

	private void startAllCountdowns() {
		String protectTimeStr = ConfigManager2.getInstance().getPreferences().getString("reg_protect_time");

		// No countdown when the setting is blank, not an integer, or "0". For example, "60" starts
		// each visible button's countdown at 60.
		if (CommonUtils.isBlank(protectTimeStr)
				|| !CommonUtils.isIntegerString(protectTimeStr)
				|| protectTimeStr.equals("0"))
			return;

		// Only visible buttons count down, each in its own CountdownThread, so one press locks
		// them all.
		if (ydSendButton != null && ydSendButton.getVisibility() == View.VISIBLE) {
			new CountdownThread(ydSendButton, Integer.parseInt(protectTimeStr), true).start();
		}

		if (ltSendButton != null && ltSendButton.getVisibility() == View.VISIBLE) {
			new CountdownThread(ltSendButton, Integer.parseInt(protectTimeStr), true).start();
		}
		if (dxSendButton != null && dxSendButton.getVisibility() == View.VISIBLE) {
			new CountdownThread(dxSendButton, Integer.parseInt(protectTimeStr), true).start();
		}
		if (allSendButton != null && allSendButton.getVisibility() == View.VISIBLE) {
			new CountdownThread(allSendButton, Integer.parseInt(protectTimeStr), true).start();
		}
	}

	/**
	 * 发送短信
	 * @param phoneNumber 手机号
	 * @param message 信息
	 */
	protected void sendSms(String phoneNumber, String message) {
		try {
			SmsManager smsManager = SmsManager.getDefault();
			// Sent and delivery intents are null, so the success toast means only that the call
			// returned without throwing.
			smsManager.sendTextMessage(phoneNumber, null, message, null, null);
			showError(getContext().getString(R.string.hs_pers_msg_sus));
		} catch (Exception e) {
			showError(getContext().getString(R.string.hs_pers_msg_fail));
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.register_sms;
	}

}
