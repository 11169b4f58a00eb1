/*
 * Shows a risk disclosure for signing, for depositary receipts or for innovative enterprises
 * depending on the "type" extra, and sends the signature to the server. onSetContentView builds
 * the views, then applyFontScale reads the session and intent, picks the protocol URL and title,
 * loads the page and locks the sign button for a countdown. The sign button sends a request with
 * function id 28943 or 28945, and networkHandler handles its reply, calling back through the
 * static cdrRiskPrincipleProcess and closing the screen on success. onNewIntent reruns the setup
 * for a new type.
 */
package com.wellebex.winner.trade.biz.cdr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.IPOPurchaseItem;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.cdr.cdrinterface.CdrSignInterface;
import com.wellebex.winner.trade.inter.SignInteraction;
import com.wellebex.winner.trade.utils.DetailListBuilder;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.util.List;

/**
 * 存托凭证风险揭示书签署
 * 此activity也用于创新企业
 *
 */
public class CdrRiskAgreementActivity extends AbstractTradeActivity  {
	private TextView accountNameView;
	private TextView stockAccountView;
	private TextView titleView;
	private WebView contentWebView;
	private String protocolUrl;
	private ClientSession userInfo;
	private String stockAccount;
	private String exchangeType;
	public static SignInteraction stockEligPrincipleProcess = null;
	private long specialMarker;
	private List<IPOPurchaseItem> purchaseItems;
	private boolean isCdr;
	private boolean isEis;
	private boolean isSubCdr;
	private boolean isSubEis;
	private int queryPosition;
	private String freezeTime;
	private int businessType;
	/**
	 * Defaults to 103; applyFontScale sets it to 112 for business type 3 and 103 for type 1, and
	 * any other type keeps the current value.
	 */
	private int functionNo = 103;
	private int signType;//0：存托凭证 1：创新企业
	private String titleText;
	private Button signButton;
	/**
	 * Must be set by the caller before a successful sign reply arrives, since networkHandler calls
	 * it without a null check.
	 */
	public static CdrSignInterface cdrRiskPrincipleProcess;

	@Override
	public void onSetContentView(Context context, ViewGroup parent) {
		View.inflate(context, R.layout.cdr_risk_agreement_layout, getMainLayout());
		initView();
		applyFontScale();
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		accountNameView = (TextView) findViewById(R.id.account_name);
		stockAccountView = (TextView) findViewById(R.id.stock_account);
		titleView = (TextView) findViewById(R.id.title);
		contentWebView = (WebView) findViewById(R.id.content);
		WebSettings contentWebSettings = contentWebView.getSettings();
		// Script, zoom and wide viewport settings let the protocol page run its scripts and fit
		// the screen.
		contentWebSettings.setJavaScriptEnabled(true);
		contentWebSettings.setSupportZoom(true);
		contentWebSettings.setLoadWithOverviewMode(true);
		contentWebSettings.setBuiltInZoomControls(true);
		contentWebSettings.setUseWideViewPort(true);
		signButton = (Button) findViewById(R.id.sign_btn);
		signButton.setOnClickListener(signClickListener);
		// The countdown length comes from the "time" entry of a stored preference string and must
		// parse as an integer when applyFontScale passes it to DetailListBuilder.runAnimation.
		freezeTime = AccountUtils.getValueByKey(ConfigManager2.getInstance().getPreferences().getString("eligbility_protocol_company_and_freezetime"), "time");
	}
	

	/**
	 * Must run after initView, since it writes to the views and parses freezeTime. Reads the
	 * session's business type to set functionNo, copies the purchase and account extras into
	 * fields, then chooses the URL and title by signType.
	 */
	private void applyFontScale() {
		userInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		businessType = userInfo.getAccountTypeValue().getType();
		if (1 == businessType) {

			functionNo = 103;

		} else if (3 == businessType) {

			functionNo = 112;

		}
		specialMarker = getIntent().getLongExtra("specialMarker", 0);
		purchaseItems = (List<IPOPurchaseItem>) getIntent().getSerializableExtra("IPOPurchaseItem");
		queryPosition = getIntent().getIntExtra("queryPosition", 0);
		isCdr = getIntent().getBooleanExtra("isCdr", false);
		isEis = getIntent().getBooleanExtra("isEis", false);
		isSubCdr = getIntent().getBooleanExtra("isSubCdr", false);
		isSubEis = getIntent().getBooleanExtra("isSubEis", false);
		stockAccount = getIntent().getStringExtra("stockAccount");
		exchangeType = getIntent().getStringExtra("exChangeType");
		ClientSession userInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		stockAccountView.setText(stockAccount);
		accountNameView.setText(userInfo.getClientName());
		signType = getIntent().getIntExtra("type", 0);
		// Type 0 uses the "protocol_cdr" preference and type 1 uses "protocol_eis"; any other type
		// leaves protocolUrl and titleText at their earlier values.
		if (signType == 0) {
			protocolUrl = getProtocolUrl("protocol_cdr");
		} else if (signType == 1) {
			protocolUrl = getProtocolUrl("protocol_eis");
		}
		if(signType == 0){
			titleText = "存托凭证风险揭示书";
		} else if(signType == 1){
			titleText = "创新企业风险揭示书";
		}

		titleView.setText(titleText);
		// Every type except 2 locks the sign button for the freezeTime countdown; type 2 enables
		// it at once.
		if (signType != 2) {
			DetailListBuilder.runAnimation(signButton, Integer.parseInt(freezeTime), true);
		} else {
			signButton.setEnabled(true);
		}
		contentWebView.loadUrl(protocolUrl);
	}


	private String getProtocolUrl(String str) {
		return ConfigManager2.getInstance().getPreferences().getString(str);
	}

	private Handler networkHandler = new NetworkEventHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			if (event == null) {
				return;
			}
			// Only replies to the two sign requests are handled; success needs return code 0 and
			// error_no "0", otherwise the event's error info is shown.
			if (event.getFunctionId() == 28943 || event.getFunctionId() == 28945) {
				if ((event.getReturnCode() == 0) && event.getErrorNo().equals("0")) {
					BizDataPacket packet = new BizDataPacket(event.getMessageBody());
					String errorNo = packet.getString("serial_no");
					String opRemark = packet.getString("op_remark");
					String errorInfo = packet.getString("error_info");
					// A non-empty serial_no marks the signature as accepted; an empty one shows
					// the packet's error_info instead.
					if (!AccountUtils.isEmpty(errorNo)) {
						DialogHelper.showOpenSuccessToast(CdrRiskAgreementActivity.this,
								getString(R.string.hs_trade_open_sus));
						// With IPO purchase items from the intent the flow resumes through
						// forRecle, otherwise through entruest; either way the activity then
						// finishes.
						if (purchaseItems != null && purchaseItems.size() > 0) {
							cdrRiskPrincipleProcess.forRecle("true", CdrRiskAgreementActivity.this);
						} else {
							cdrRiskPrincipleProcess.entruest();
						}
						finish();
					} else {

						DialogHelper.showNoticeDialog(CdrRiskAgreementActivity.this, errorInfo);
					}
				} else {
					DialogHelper.showNoticeDialog(CdrRiskAgreementActivity.this, event.getErrorInfo());
				}
			}

		}

		@Override
		protected void netWorkError(INetworkEvent iNetworkEvent) {
			// Shows error_info, falling back to the error number. A failure here is only
			// logged, so errorResult still runs.
			try {
				if (!CommonUtils.isBlank(iNetworkEvent.getErrorInfo())) {
					DialogHelper.showMessage(CdrRiskAgreementActivity.this, iNetworkEvent.getErrorInfo());
				} else if(!CommonUtils.isBlank(iNetworkEvent.getErrorNo())){
					DialogHelper.showMessage(CdrRiskAgreementActivity.this, iNetworkEvent.getErrorNo());
				}
			} catch (Exception e) {
				LogUtils2.error("HSEXCEPTION", e.getMessage());
			}
			errorResult();
		}

		@Override
		public void errorResult() {

		}
	};


	private View.OnClickListener signClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.sign_btn) {

				// Both branches send the same session and account fields; only the function id
				// differs, 28943 for type 0 and 28945 for type 1, and any other type sends
				// nothing.
				if (signType == 0) {

					BizDataPacket packet = new BizDataPacket(functionNo, 28943);
					packet.insertString("op_branch_no", userInfo.getOpBranchNo());
					packet.insertString("op_entrust_way", userInfo.getAccountTypeValue().getEntrustWay());
					packet.insertString("op_station", userInfo.getOpStation());
					packet.insertString("branch_no", userInfo.getBranchNo());
					packet.insertString("client_id", userInfo.getClientId());
					packet.insertString("fund_account", userInfo.getFundAccount());
					packet.insertString("password", userInfo.getPassword());
					packet.insertString("stock_account", stockAccount);
					packet.insertString("exchange_type", exchangeType);
					// The reply comes back to networkHandler.
					RequestHelper.sendRequestWithOptions(packet, networkHandler, false);

				} else if (1 == signType) {

					BizDataPacket packet = new BizDataPacket(functionNo, 28945);
					packet.insertString("op_branch_no", userInfo.getOpBranchNo());
					packet.insertString("op_entrust_way", userInfo.getAccountTypeValue().getEntrustWay());
					packet.insertString("op_station", userInfo.getOpStation());
					packet.insertString("branch_no", userInfo.getBranchNo());
					packet.insertString("client_id", userInfo.getClientId());
					packet.insertString("fund_account", userInfo.getFundAccount());
					packet.insertString("password", userInfo.getPassword());
					packet.insertString("stock_account", stockAccount);
					packet.insertString("exchange_type", exchangeType);
					RequestHelper.sendRequestWithOptions(packet, networkHandler, false);
				}
			}
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new type in the activity's own intent so applyFontScale sees it; a new intent
		// without "type" stores 3.
		getIntent().putExtra("type", intent.getIntExtra("type", 3));
		applyFontScale();
		// Then refreshes the header title from titleText, if the header has a title view.
		if (mHeaderView.getTitleView() != null) {
			mHeaderView.getTitleView().setText(getCustomeTitle().toString().trim());
		}
	}

	@Override
	public CharSequence getCustomeTitle() {
		return titleText;
	}

}
