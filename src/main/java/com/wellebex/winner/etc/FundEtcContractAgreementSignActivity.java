/*
 * Shows agreement text from preferences and lets the user sign it with a checkbox and a submit
 * button, tracked by the canSign, mustReadFirst and readFinished flags. An existing signature is
 * detected by finding a configured tag inside the session's client_rights. When
 * CommonUtils.isConfigValueEmptyD() holds, the page runs in read-first mode: a touch listener
 * guards the checkbox, a countdown enables submit, and signing sends an AgreementRequest.
 * Otherwise a ClientRightsRequest carrying the tag is sent. Both replies arrive in signCallback,
 * which marks the page signed on success.
 */
package com.wellebex.winner.etc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.request3.ClientRightsRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.request.agreement.AgreementRequest;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.lock.ProtectViewCountTimer;

public class FundEtcContractAgreementSignActivity extends AbstractTradeActivity
		implements View.OnClickListener {

	private TextView statusText;
	private Button submitButton;
	/**
	 * Turns false once the agreement is found signed or a sign reply succeeds; while false the
	 * checkbox no longer enables submit and submitSign returns at once.
	 */
	private boolean canSign = true;
	private boolean agreementEnabled = true;
	private boolean mustReadFirst = false;
	/**
	 * Set only by the countdown finish callback; until then the read-first touch guard rejects
	 * every touch on the checkbox.
	 */
	private boolean readFinished = false;

	@Override
	protected void onSetContentView(Context context, ViewGroup group) {
		View.inflate(context, R.layout.fund_etc_agreement_sign_activity,
				getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// mustReadFirst has to be set before applyFontScale runs, since that method reads it to
		// decide whether to start the countdown.
		if (CommonUtils.isConfigValueEmptyD()) {
			mustReadFirst = true;
		}
		applyFontScale();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void applyFontScale() {
		statusText = (TextView) findViewById(R.id.agreement_status);
		TextView agreementText = (TextView) findViewById(R.id.agreement_text);
		submitButton = (Button) findViewById(R.id.agreement_submit);
		CheckBox agreeCheckBox = (CheckBox) findViewById(R.id.agreement_check);
		agreeCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton v,
							boolean isChecked) {
						// Ticking enables submit and unticking disables it, but only while the
						// agreement is unsigned.
						if (canSign) {
							submitButton.setEnabled(isChecked);
						}
					}

				});
		if (CommonUtils.isConfigValueEmptyD()) {
			// Returning true swallows the touch, so the box cannot change while already signed or,
			// in read-first mode, until the countdown has finished.
			agreeCheckBox.setOnTouchListener(new View.OnTouchListener() {

				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (!canSign) {
						ToastUtil.showShortToast(getString(R.string.hs_fund_has_signed));
						return true;
					}
					if (mustReadFirst) {
						if (!readFinished) {
							ToastUtil.showShortToast(getString(R.string.hs_fund_no_read));
							return true;
						}
					}
					return false;
				}
			});
		}
		submitButton.setOnClickListener(this);
		submitButton.setEnabled(false);
		String documentsDetail = ConfigManager2.getInstance().getPreferences()
				.getString("etc_agreement_doc_details");
		agreementText.setText(documentsDetail);

		String clientRights = ConfigManager2.getInstance().getSessionManager()
				.getCurrentSession().getInfoMap()
				.get("client_rights");
		// Counts as signed when client_rights is not blank and contains the configured tag as a
		// substring; rights "abe" with tag "e", for example, is signed.
		if (!CommonUtils.isBlank(clientRights) && clientRights.contains(ConfigManager2.getInstance().getPreferences()
				.getString("etc_agreement_right_tag"))) {
			statusText.setText("已签署");
			canSign = false;
			DialogHelper.showTitledMessage(this, "已签署",
					getString(R.string.hs_fund_yueding_signed),
					new CommonSelectDialog.OnDialogClickListener() {
						@Override
						public void onClickListener(CommonSelectDialog dialog) {
							dialog.dismiss();
						}
					});
		} else {
			statusText.setText("未签署");
			if (mustReadFirst) {
				// The wait defaults to 10 seconds. A preference shaped like "x|y=N" overrides it:
				// the string is split on "|", the second part on "=", and that part's second token
				// is parsed, so "x|y=15" gives 15 seconds. Any failure, such as a missing "=" or a
				// non-number, is caught and keeps the default.
				int freezeTime = 10;
				String freeze = ConfigManager2.getInstance().getPreferences()
						.getString("eligbility_protocol_company_and_freezetime");
				if (!TextUtils.isEmpty(freeze)) {
					try {
						String[] array = freeze.split("\\|");
						if (array.length > 1) {
							String[] codeArray = array[1].split("=");
							freezeTime = Integer.valueOf(codeArray[1]);
						}
					} catch (Exception e) {
					}
				}
				// Counts freezeTime seconds in one-second steps; the finish callback sets
				// readFinished and enables submit even when the checkbox is not ticked.
				new ProtectViewCountTimer(submitButton, true,
						freezeTime * 1000, 1000,
						new ProtectViewCountTimer.CountTimerFinishCallback() {

							@Override
							public void onSuccess() {
								readFinished = true;
								submitButton.setEnabled(true);
							}
						}, submitButton.getText().toString() + "（%sS）").start();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.agreement_submit) {
			submitSign();
			// In read-first mode a risk reminder is also sent, and its reply is routed to
			// signCallback too.
			if (mustReadFirst) {
				TradeRequests.sendRiskRemind("[604]电子签名约定书签署",
						signCallback);
			}
		}
	}

	private void submitSign() {
		if (!canSign) {
			return;
		}
		showProgressDialog();
		// Same condition that set mustReadFirst: read-first mode signs with an AgreementRequest of
		// type "e", while the other mode requests the configured rights tag directly.
		if(CommonUtils.isConfigValueEmptyD()) {
			AgreementRequest request = new AgreementRequest();
			request.setAgreeType("e");
			TradeRequests.sendDefault(request, signCallback);
		}else {
			ClientRightsRequest request = new ClientRightsRequest();
			request.setClientRights(ConfigManager2.getInstance().getPreferences()
					.getString("etc_agreement_right_tag"));
			TradeRequests.sendDefault(request, signCallback);
		}
	}

	private NetworkEventHandler signCallback = new NetworkEventHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			dismissProgressDialog();
			INetworkEvent event = (INetworkEvent) msg.obj;
			byte[] buffer = event.getMessageBody();
			// Success disables submit and marks the page signed, but client_rights is updated and
			// the page closed only when isConfigValueEmptyE() holds and the intent carries
			// finish=true. The update appends "e", so null becomes "e" and "ab" becomes "abe".
			if (event.getFunctionId() == 207) {
				ClientRightsRequest request = new ClientRightsRequest(buffer);
				if (!"0".equals(request.getErrorNo())) {
					DialogHelper.showMessage(
							FundEtcContractAgreementSignActivity.this,
							getString(R.string.hs_fund_sign_fail)
									+ request.getErrorInfo());
				} else {
					DialogHelper.showMessage(
							FundEtcContractAgreementSignActivity.this,
							getString(R.string.hs_fund_sign_sus));
					submitButton.setEnabled(false);
					statusText.setText("已签署");
					canSign = false;
					if (CommonUtils.isConfigValueEmptyE()
							&& getIntent().getBooleanExtra("finish", false)) {
						String clientRights = ConfigManager2.getInstance()
								.getSessionManager().getCurrentSession()
								.getInfoMap().get("client_rights");
						StringBuilder sb = new StringBuilder(clientRights == null ? "" : clientRights);
						ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfoMap()
								.put("client_rights", sb.append("e").toString());
						finish();
					}
				}
			} else if (event.getFunctionId() == 28498) {
				// The reply is parsed and checked; a non-zero error number reports failure.
				AgreementRequest request = new AgreementRequest(buffer);
				if (!"0".equals(request.getErrorNo())) {
					DialogHelper.showMessage(
							FundEtcContractAgreementSignActivity.this,
							getString(R.string.hs_fund_sign_fail)
									+ request.getErrorInfo());
					return;
				}
				DialogHelper.showMessage(
						FundEtcContractAgreementSignActivity.this,
						getString(R.string.hs_fund_sign_sus));
				submitButton.setEnabled(false);
				statusText.setText("已签署");
				canSign = false;
				// Null rights count as empty, and an existing "e" is not checked, so "ae" becomes
				// "aee".
				String rights = ConfigManager2.getInstance().getSessionManager()
						.getCurrentSession().getInfoMap().get("client_rights");
				ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfoMap()
						.put("client_rights", (rights == null ? "" : rights) + "e");
			}
		}

		// Only the progress dialog is closed; no flag changes, so submit can be pressed again.
		@Override
		public void errorResult() {
			dismissProgressDialog();
		}
	};
}
