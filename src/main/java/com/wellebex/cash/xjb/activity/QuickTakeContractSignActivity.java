/*
 * Lets the user open a permission by ticking a sign-agreement checkbox and confirming. At page
 * init it sets two flags from a risk-remind check and a stored user-info field, adds one link row
 * per configured protocol, and sends a status query. A touch listener keeps the checkbox from
 * toggling while either notOpened or protocolRead blocks it. Confirming sends the sign request
 * and, if needed, a risk-remind request through the shared networkHandler. The handler's replies
 * clear notOpened, disable the OK button and reset the status text.
 */
package com.wellebex.cash.xjb.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.cash.xjb.agreement.AgreementQueryRequest;
import com.wellebex.cash.xjb.agreement.SignAgreementRequest;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.adequacy.special.AdequacyHelper;
import com.wellebex.winner.trade.biz.adequacy.special.STAdequacyHelperListener;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;

/**
 * 开通快速取现权限
 */
public class QuickTakeContractSignActivity extends AbstractTradeActivity implements View.OnClickListener{

	/**
	 * Starts true and is only set false by server replies handled in networkHandler; once false,
	 * checkbox touches are refused.
	 */
	private boolean notOpened = true;					//是否未开通
	/**
	 * Becomes true only when the user-info field equals "1", read either here at init or again
	 * after a protocol link's warning callback.
	 */
	private boolean protocolRead = false;				//是否阅读协议
	/**
	 * Read in submitSign to decide whether a risk-remind request follows the sign request.
	 */
	private boolean needCashRegister = false;		//判断是否需要风险提示

	private TextView agreementStatus;
	private CheckBox cashRegisterCheck;					//签约协议
	private Button okButton;

	@Override
	protected void onSetContentView(Context context, ViewGroup layoutContainer) {
		View.inflate(context, R.layout.quick_take_contact_layout, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// Sets the flags that the listeners created in initViews read later.
		applyFontScale();
		initViews();
	}

	private void applyFontScale() {
		if (CommonUtils.needRiskRemind()) {
			needCashRegister = true;
		}

		// Any value other than "1", including a missing one, leaves protocolRead false.
		String serverProtocolPass = getUserInfo().getInfo().get("xianjinbao_fund_quick_server_protocol_pass");
		if (!TextUtils.isEmpty(serverProtocolPass)&&serverProtocolPass.equals("1")){
			protocolRead = true;
		}
	}

	@SuppressLint("ClickableViewAccessibility") 
	private void initViews(){
		loadProtocolLinks();
		agreementStatus = (TextView) findViewById(R.id.agreement_status);		//签约状态
		cashRegisterCheck = (CheckBox) findViewById(R.id.cash_register_check);		//签约协议checkbox

		// Returning true consumes the touch so the checkbox cannot toggle, and false lets it
		// toggle. The already-opened check is tested first, so its toast wins when both conditions
		// hold.
		cashRegisterCheck.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (!notOpened){
					ToastUtil.showShortToast(getString(R.string.hs_xjb_has_open));
					return true;
				}
				if (!protocolRead){
					ToastUtil.showToastById(R.string.hs_xjb_no_read_pre_content);
					return true;
				}
				return false;
			}
		});
		
		okButton = (Button) findViewById(R.id.ok_btn);
		okButton.setOnClickListener(this);
		
		// Sent last, after okButton and agreementStatus are looked up, because the reply handler
		// writes to both views.
		queryOpenStatus();
	}

	private void loadProtocolLinks(){		//动态加载签约服务协议
		// Entries are comma-separated and each must be "title;url". For example, "A;u1,B;u2"
		// yields two links, and index 1 after splitting on ';' must exist.
		String preOpenProtocol = ConfigManager2.getInstance().getPreferences().getString("cash_register_protocol_content");	//获取服务协议列表

		LinearLayout preOpenProtocolLinearLayout = (LinearLayout)findViewById(R.id.cash_register_protocol_linear);
		// With no configured protocols no links are added, so protocolRead can only come from the
		// stored user-info flag.
		if (CommonUtils.isBlank(preOpenProtocol)) {
			return;
		}

		String[] preOpenProtocolArray = preOpenProtocol.split(",");	//多个协议以“，”隔开
		for (int i = 0; i < preOpenProtocolArray.length; i++) {
			LayoutInflater layoutinf = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
			LinearLayout protocolLinearLayout = (LinearLayout)layoutinf.inflate(R.layout.cash_register_protocol_layout, null);
			//修改TextView
			TextView protocolInfo = (TextView)protocolLinearLayout.findViewById(R.id.cash_register_protocol_tv);
			protocolInfo.setText(preOpenProtocolArray[i].split(";")[0]);
			// The URL is kept in the view's tag so the click listener can read it back from the
			// clicked view.
			protocolInfo.setTag(preOpenProtocolArray[i].split(";")[1]);		//协议url存入tag
			protocolInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);	//设置下划线

			protocolInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("key_url", (String) v.getTag());
					intent.putExtra("activity_title_key", ((TextView) v).getText().toString());
					intent.putExtra("server_protocol_type", 3);
					// Opens the protocol page through AdequacyHelper. onSucceed and the
					// two-argument onCallback both re-read the user-info flag, so the checkbox
					// unlocks only if that flag is now "1". The one-argument onCallback does
					// nothing.
					AdequacyHelper.showWarning("",intent, QuickTakeContractSignActivity.this, new STAdequacyHelperListener(){

						@Override
						public void onSucceed() {
							if(getUserInfo() != null){
					        	String serverProtocolPass = getUserInfo().getInfo().get("xianjinbao_fund_quick_server_protocol_pass");
					        	if (!TextUtils.isEmpty(serverProtocolPass)&&serverProtocolPass.equals("1")){
					        		protocolRead = true;
					        	}
							}
						}
						@Override
						public void onCallback(String param) {
						}

						@Override
						public void onCallback(String param, Intent intent) {
							if(getUserInfo() != null){
					        	String serverProtocolPass = getUserInfo().getInfo().get("xianjinbao_fund_quick_server_protocol_pass");
					        	if (!TextUtils.isEmpty(serverProtocolPass)&&serverProtocolPass.equals("1")){
					        		protocolRead = true;
					        	}
							}
							
						}
					});

				}
			});
			preOpenProtocolLinearLayout.addView(protocolLinearLayout);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ok_btn) {
			showSignConfirmDialog();
		}
	}

	private NetworkEventHandler networkHandler = new NetworkEventHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			// Dismissed first for every reply, whatever its function id.
			dismissProgressDialog();

			INetworkEvent tEvent=(INetworkEvent) msg.obj;
			byte[] data=tEvent.getMessageBody();
			int functionId = tEvent.getFunctionId();
			// On this function id the permission counts as opened: the button is disabled and the
			// checkbox is locked through notOpened.
			if (functionId == 28498){
				DialogHelper.showTipDialog(QuickTakeContractSignActivity.this,getString(R.string.hs_xjb_open_sus));	//显示提示弹窗
				okButton.setEnabled(false);
				agreementStatus.setText("");
				notOpened = false;
			}else if (functionId == 271){
				// Set if any single row matches. The loop still visits every row.
				boolean  hasunSignedTerms = false;
				AgreementQueryRequest agreements = new AgreementQueryRequest(data);
				// Resets the cursor so the first moveNext lands on the first row.
				agreements.beforeFirst();
				while (agreements.moveNext()){
					if (agreements.getAgreeType().equals("")){
						hasunSignedTerms = true;
					}
				}
				if (hasunSignedTerms){
					okButton.setEnabled(false);
					agreementStatus.setText("");
					notOpened = false;

					DialogHelper.showMessageDialogWithTitle(QuickTakeContractSignActivity.this, "", getString(R.string.hs_xjb_money_permission_opened));	//显示提示弹窗
				}else {
					// With no matching row, the button stays enabled only while notOpened is still
					// true.
					if (notOpened){
						agreementStatus.setText("");
					}else{
						okButton.setEnabled(false);
						agreementStatus.setText("");
					}
				}
			}
		}

		@Override
		public void errorResult() {
			dismissProgressDialog();
		}
	};

	private void queryOpenStatus(){						//查询开通状态
		AgreementQueryRequest request = new AgreementQueryRequest();
		request.setFundCode("");
		TradeRequests.sendDefault(request, networkHandler);
	}

	private void showSignConfirmDialog() {				//签约确认弹窗
		// The checkbox can only have been ticked after the touch listener allowed it, so this gate
		// indirectly requires protocolRead and notOpened.
		if (!cashRegisterCheck.isChecked()){						//如果未勾选签约协议
			ToastUtil.showShortToast(getString(R.string.hs_xjb_check_agreement));			//提醒您详细阅读并已同意签约协议
			return;
		}
		// The first listener only dismisses. Submission happens only through confirmListener.
		DialogHelper.showSelectDialogTwoButtons(this, "", "",
				"", new CommonSelectDialog.OnDialogClickListener() {
					@Override
					public void onClickListener(CommonSelectDialog dialog) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				},"",confirmListener);
	}

	private CommonSelectDialog.OnDialogClickListener confirmListener = new CommonSelectDialog.OnDialogClickListener() {		//确认弹窗listener

		@Override
		public void onClickListener(CommonSelectDialog dialog) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();													//按确认键后，隐藏弹窗
			}
			// Runs after the dialog is dismissed, so the dialog is gone before the sign request is
			// sent.
			submitSign();						//提交签约
		}
	};
	
	private void submitSign() {
		SignAgreementRequest signAgreementRequest = new SignAgreementRequest();
		signAgreementRequest.setFundCode("");
		TradeRequests.sendDefault(signAgreementRequest, networkHandler);

		// The risk-remind request is sent right after the sign request, without waiting for its
		// reply, and both replies go to networkHandler.
		if (needCashRegister){
			TradeRequests.sendRiskRemind("", networkHandler);
		}

	}
}
