/*
 * Credit line application screen. It shows a configurable tip text and, when the submit button is
 * pressed, sends a function 28572 request with no fields. Replies go to a private
 * NetworkEventHandler rather than the shared networkHandler. That handler dismisses the progress
 * dialog, toasts success for 28572 and passes failures to netWorkError. errorResult also dismisses
 * the progress dialog, so it never stays open after a failed call.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

/**
 * 授信额度申请
 *
 */
public class CreditApplicationActivity extends AbstractTradeActivity{

	@Override
	protected void onSetContentView(Context context, ViewGroup mainlayout){
	    View.inflate(context, R.layout.margin_credit_application_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		TextView tv = (TextView) this.findViewById(R.id.tv_tips);
		Button button = (Button) this.findViewById(R.id.btn_submit);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showProgressDialog();
				BizDataPacket billReq = new BizDataPacket(112, 28572);
				// The reply is delivered to the local handler field below, not to networkHandler.
				TradeRequests.sendDefault(billReq, handler);
			}
		});
		// A configured tip takes precedence; a blank value falls back to the built-in string.
		String tips = ConfigManager2.getInstance().getPreferences().getString("margin_credit_facility_reminder_message");
		if(CommonUtils.isBlank(tips)) {
			tips = getResources().getString(R.string.tips_credit_application);
		}
		tv.setText(tips);
	}
	
	/**
	 * Assigned when the activity is constructed, so it already exists before the button can be
	 * pressed.
	 */
	private Handler handler = new NetworkEventHandler() {
		
		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent netEvent = (INetworkEvent)msg.obj;
			int functionId = netEvent.getFunctionId();
			// The progress dialog is dismissed before the outcome check, so it closes on both
			// success and failure.
			CreditApplicationActivity.this.dismissProgressDialog();
			if(isSuccess(netEvent)) {
				// A successful reply for any other function id is ignored without a message.
				if(functionId == 28572) {
					Toast.makeText(CreditApplicationActivity.this, R.string.hs_tg_edu_apply_sus, Toast.LENGTH_SHORT).show();
				}
			} else {
				netWorkError(netEvent);
			}
		}
		
		// Only the progress dialog is closed here; no error text is shown.
		@Override
		public void errorResult()
		{
			CreditApplicationActivity.this.dismissProgressDialog();
		}
	};

	@Override
	public CharSequence getCustomeTitle() {
		return "授信额度申请";
	}

}
