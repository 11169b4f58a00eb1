/*
 * Runs the suitability check before an order is placed. It sends a chain of requests through the
 * single networkHandler and, after each reply, decides whether to continue the order, cancel it,
 * show a dialog or open HtzqAppropriatenessMatchActivity. start(MatchResult) is the entry point:
 * after config and session checks it stores the matcher and either queries the professional flag
 * (272) or goes straight to proceedWithEligCheck, which sends a 300, 7762 or 431 query. Those
 * replies are parsed into eligData and may lead to a registration query (127), a batch number
 * fetch (28040) and a record request (28033). Later steps read fields written by earlier replies,
 * so the request order matters, and continuation or cancellation is reported through the
 * ContinueEntruest callback.
 */
package com.wellebex.winner.trade.biz.adequacy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.DialogUtils;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.ColorHelper;
import com.wellebex.winner.trade.utils.DetailListBuilder;
import com.wellebex.winner.trade.utils.DialogHelper;

/**
 * 委托前的适当性校验流程：查询客户标志、产品适当性匹配、A股登记、录音批次号以及短信验证码校验。
 */
public class AdequacyChecker implements View.OnClickListener,StockEligPrincipleProcessSerevice{
	
	/**
	 * Gets goEntruest to let the order go ahead, or cancleElig to abort it.
	 */
	private ContinueEntruest entruestCallback;
	/**
	 * Must be an Activity, because every launch of the match page casts it to Activity to call
	 * startActivity.
	 */
	private Context context;
	
	/**
	 * The matcher given to start. It supplies the exchange type, account, product code, entrust
	 * prop and mode that every query sends, and it is stored only after start's early exits.
	 */
	private MatchResult eligState;
	/** 投资者风险测评适当性详细 */
	private EligibilityResult eligData;
	/**
	 * codeInput, phoneLayout and alertInfo are bound in showPhoneVerifyDialog, so onClick,
	 * verifyCode and the 28038/28458 handler branches need that dialog to have been shown first.
	 */
	private EditText codeInput;
	/**
	 * Set only from the 272 reply; read in the 431 branch when no activity is opened.
	 */
	private String minRankFlag;
	private String enEligBusiKind;
	/**
	 * Taken from a 300 or 7762 reply just before handleEligResult("0") reads it.
	 */
	private String needRegisteFlag;
	
	private String registeFlag= "1";
	private Dialog verifyDialog;
	private String mobileNo;
	private LinearLayout phoneLayout;
	private TextView alertInfo;
	/**
	 * Written from the 431/300/7762 reply and overwritten by the 28040 reply;
	 * sendEligRecordRequest sends the latest value.
	 */
	private String batchNo;
	/**
	 * When this is "1", handleEligResult continues the order for flags "0"/"1" without the
	 * confirmation dialog.
	 */
	private String appropriatenessProcess;
	/** 录音登记请求的事件号 */
	private int eventId;
	
	
	/**
	 * Holds only the context and callback; no request is sent until start or startEligMatch runs.
	 */
	public AdequacyChecker(Context context,ContinueEntruest callback) {
		this.context = context;
		this.entruestCallback = callback;
	}

	@Override
	public void queryUserAge() {
	}

	/**
	 * 未关闭适当性校验时直接打开适当性匹配页面
	 */
	public void startEligMatch() {
		// The is_elig_check value "0" turns the whole check off, the same test that start makes.
		if (ConfigManager2.getInstance().getPreferences().getString("is_elig_check").equals("0")) {
			proceedEntruest();
			return;
		}
		// This static field is set before every launch of the match page, so the checker launched
		// most recently is the one stored there.
		HtzqAppropriatenessMatchActivity.stockEligPrincipleProcess = this;
		Intent intent = new Intent(context, HtzqAppropriatenessMatchActivity.class);
		intent.putExtra("type", 3);
		((Activity) context).startActivity(intent);
	}

	@Override
	public void start(MatchResult matcher) {
		
		String is_elig_check = ConfigManager2.getInstance().getPreferences().getString("is_elig_check");
		if(is_elig_check.equals("0")){
			//不校验 直接继续委托
			proceedEntruest();
			return;
		}
		
		//是不是产品校验成功
		boolean eilgState =  matcher.isEligible();
		//是否内嵌页面
		String isEligCheckInside = ConfigManager2.getInstance().getPreferences().getString("is_elig_check_inside");
		
		ClientSession session = 
				ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		// Two cases skip all checks. One: matcher eligible and is_elig_check_inside not "1". Two:
		// a margin session while isConfigValueEmptyE holds, whatever the eligibility. For example,
		// eligible with inside "1" falls through to the queries.
		if((eilgState&&!isEligCheckInside.equals("1"))||(session
				!=null&&session.isMargin()&&CommonUtils.isConfigValueEmptyE())){
			//产品匹配并且是非内嵌页面，或者是信用客户，直接委托
			proceedEntruest();
			return;
		}
		appropriatenessProcess = ConfigManager2.getInstance().getPreferences().getString("appropriateness_process");
		this.eligState = matcher;
		// In this config mode the professional flag is always queried again, ignoring any value
		// cached in the session.
		if(CommonUtils.isConfigValueEmptyE()){
			queryProfFlag();
			return;
		}
		// A prof flag cached in the session by an earlier 272 reply: "0" runs the full check, any
		// other non-empty value orders directly, and an empty value or the H config mode triggers
		// a fresh query.
		String profFlag = session.getProfFlag();
		if(profFlag!=null&&!TextUtils.isEmpty(profFlag)&&!CommonUtils.isConfigValueEmptyH()){
			if(profFlag.equals("0")){
				proceedWithEligCheck();
			}else{
				entruestCallback.goEntruest();
			}
		}else{
			queryProfFlag();
		}
		
	}
	
	
	/**
	 * Sends function 7762 with the same four fields as sendEligQuery. The reply takes the shared
	 * 300/431/7762 branch of the handler. The prefix is 112 for margin sessions and 103 for
	 * special accounts.
	 */
	private void sendStockEligQuery() {
		BizDataPacket bizPacket = null;
		ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		if (session.isMargin()) { // 融资客户
			bizPacket = new BizDataPacket(112, 7762);
		} else if (session.isSpecialAccount()) {
			bizPacket = new BizDataPacket(103, 7762);
		}
		bizPacket.insertString("exchange_type", eligState.getExchangeType());
		bizPacket.insertString("stock_account", eligState.getStockAccount());
		bizPacket.insertString("stock_code", eligState.getProductCode());
		bizPacket.insertString("entrust_prop", eligState.getEntrustProp());
		RequestHelper.sendRequest(bizPacket, networkHandler);
	}

	/**
	 * Function 272 carries no fields. Its reply stores prof_flag in the session and min_rank_flag
	 * here, then either orders or calls proceedWithEligCheck.
	 */
	public void queryProfFlag(){
		
		BizDataPacket bizPacket = null;
		ClientSession session = ConfigManager2.getInstance().getSessionManager()
				.getCurrentSession();
		if (session.isMargin()) { // 融资客户
			bizPacket = new BizDataPacket(112, 272);
		} else if (session.isSpecialAccount()) {
			bizPacket = new BizDataPacket(103, 272);
		}
		
		RequestHelper.sendRequest(bizPacket, networkHandler);
	}
	
	/**
	 * 查询产品适当性匹配
	 */
	public void sendEligQuery() {
		BizDataPacket bizPacket = null;
		ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		if (session.isMargin()) { // 融资客户
			bizPacket = new BizDataPacket(112, 300);
		} else if (session.isSpecialAccount()) {
			bizPacket = new BizDataPacket(103, 300);
		}
		// eligState must already be set by start, because its values are read here without checks.
		bizPacket.insertString("exchange_type", eligState.getExchangeType());
		bizPacket.insertString("stock_account", eligState.getStockAccount());
		bizPacket.insertString("stock_code", eligState.getProductCode());
		bizPacket.insertString("entrust_prop", eligState.getEntrustProp());
		RequestHelper.sendRequest(bizPacket, networkHandler);
	}
	
	/**
	 * Sends function 431 with product fields chosen by mode: 0 sends stock code and exchange, 1
	 * sends fund code and company, 2 sends product code and TA number, and any other mode sends no
	 * product fields.
	 */
	public void queryEligRequirement() {
		BizDataPacket bizPacket = null;
		ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		if (session.isSpecialAccount()) {
			bizPacket = new BizDataPacket(103, 431);
		} else if (session.isMargin()) {
			bizPacket = new BizDataPacket(112, 431);
		}
		if (eligState.getMode() == 0) {
			bizPacket.insertString("stock_code",
					eligState.getProductCode());
			bizPacket.insertString("exchange_type",
					eligState.getExchangeType());
			
		} else if (eligState.getMode() == 1) {

			bizPacket.insertString("fund_code", eligState.getProductCode());
			bizPacket.insertString("fund_company", eligState.getFundCompany());
		} else if (eligState.getMode() == 2) {
			bizPacket.insertString("prod_code", eligState.getProductCode());
			bizPacket.insertString("prodta_no", eligState.getProdTaNo());
		}
		RequestHelper.sendRequest(bizPacket, networkHandler);
	}
	
	/**
	 * registedFlag is "0" on the first call, from a 300/7762 reply, and "1" or "2" on the call
	 * made after the 127 reply. Trace: needRegisteFlag "1" with "0" sends query 127, then the
	 * reply re-enters with "1" or "2" and falls to the later branches. needsEligCheck(300) true
	 * means the flags match: "2" opens the match page, otherwise the batch number is fetched. A
	 * mismatch with "0"/"1" continues or asks for confirmation. A mismatch with "2" shows a dialog
	 * whose OK opens the match page (type 1).
	 */
	public void handleEligResult(String registedFlag) {
		
		if (needRegisteFlag.equals("1") && registedFlag.equals("0")) {
			//查询客户中A股登记标识
			queryEligBusiKind();
		} else if (needsEligCheck(300)) {
			if (registedFlag.equals("2")) {
				HtzqAppropriatenessMatchActivity.stockEligPrincipleProcess = AdequacyChecker.this;
				Intent intent = new Intent(context, HtzqAppropriatenessMatchActivity.class);
				intent.putExtra("type", 0);
				intent.putExtra("isInside", true);
				((Activity) context).startActivity(intent);
			} else {
				queryInstrBatchNo();
			}
		} else if (registedFlag.equals("0")||registedFlag.equals("1")) {
			if("1".equals(appropriatenessProcess)){
				proceedEntruest();
			}else{
				// The non-empty code "0" makes the dialog's OK fetch the batch number instead of
				// opening the match page.
				showEligDialog(true,
						300, "0","", eligData);
			}
		}else{
			DialogHelper.showEligPrincipleDialog(context, true, 300, "", eligData,
					new TradeBtnCallBack() {
				
				@Override
				public void callBack() {
					HtzqAppropriatenessMatchActivity.stockEligPrincipleProcess = AdequacyChecker.this;
					Intent intent = new Intent(context, HtzqAppropriatenessMatchActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("isInside", true);
					((Activity) context).startActivity(intent);
				}
				@Override
				public void cancleCallBack() {
					cancelEntruest();
				}
			});
		}  
	}
	
	
	
	/**
	 * Any registed_flag other than "1" becomes "2", so handleEligResult never gets "0" from here
	 * and cannot loop back into queryEligBusiKind.
	 */
	public void handleRegistedFlag(BizDataPacket bizPacket1){
		String registedFlag= bizPacket1.getString("registed_flag");

		registeFlag = "1";
		if (registedFlag.equals("1")) {
			handleEligResult("1");
		}else{
			handleEligResult("2");
		}
		
	}
	
	/**
	 * Sends function 127 with the business kind given through setEnEligBusiKind. elig_risk_flag is
	 * "1" when needsEligCheck(300) holds, else "0".
	 */
	public void queryEligBusiKind(){
		
		BizDataPacket bizPacket = null;
		ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		if (session.isSpecialAccount()) {
			bizPacket = new BizDataPacket(103, 127);
		} else if (session.isMargin()) {
			bizPacket = new BizDataPacket(112, 127);
		}
		bizPacket.insertString("en_elig_busi_kind", getEnEligBusiKind());
		if (needsEligCheck(300)) {
			bizPacket.insertString("elig_risk_flag", "1");
		} else {
			bizPacket.insertString("elig_risk_flag", "0");
		}
		RequestHelper.sendRequest(bizPacket, networkHandler);
	}
	
	/**
	 * 按功能号检查适当性匹配结果中的各项标志
	 */
	public boolean needsEligCheck(int functionId){
		if(functionId==431){
			if(CommonUtils.isConfigValueEmptyE()){
				if (!eligData.getRiskFlag().equals("0")) {
					return true;
				}
			}else{
				if (!eligData.getDeficitRateFlag().equals("0")
						&& !eligData.getInvestKindFlag().equals("0")
						&& !eligData.getRiskFlag().equals("0")
						&& !eligData.getTermFlag().equals("0")) {
					return true;
				}
			}
		}else if(functionId==300){
			if(CommonUtils.isConfigValueEmptyE()){
				if (!eligData.getRiskFlag().equals("0")) {
					return true;
				}
			}else{
				if (!eligData.getInvestKindFlag().equals("0")
						&& !eligData.getRiskFlag().equals("0")) {
					return true;
				}
			}
		}
		// Any other function id, 7762 included, gives false.
		return false;
	}
	
	/**
	 * 解析投资者风险测评适当性详细
	 */
	public EligibilityResult parseEligData(BizDataPacket bizPacket) {
		EligibilityResult result = new EligibilityResult();
		result.setEligTag(bizPacket.getString("exchange_type"));
		result.setDeficitRateFlag(bizPacket.getString("elig_deficitrate_flag"));
		result.setInvestKindFlag(bizPacket.getString("elig_investkind_flag"));
		result.setRiskFlag(bizPacket.getString("elig_risk_flag"));
		result.setTermFlag(bizPacket.getString("elig_term_flag"));
		// The H config mode maps codes through the *_dingdian preference tables; otherwise kind
		// and term use other preference tables, and rates and product term go through the format
		// helpers.
		if (CommonUtils.isConfigValueEmptyH()) {	
			String investKindDingdian = ConfigManager2.getInstance().getPreferences().getString("invest_kind_dingdian");
			result.setEnInvestKind(AccountUtils.mapCodesToNames(investKindDingdian,bizPacket.getString("en_invest_kind")));
			result.setFinanceType(AccountUtils.mapCodesToNames(investKindDingdian,bizPacket.getString("finance_type")));
			String investTermDingdian = ConfigManager2.getInstance().getPreferences().getString("invest_term_dingdian");
			result.setEnInvestTerm(AccountUtils.mapCodeToName(investTermDingdian,bizPacket.getString("en_invest_term")));
			result.setProdTerm(AccountUtils.mapCodeToName(investTermDingdian,bizPacket.getString("prod_term")));
			String investDeficitDingdian = ConfigManager2.getInstance().getPreferences().getString("invest_deficit_dingdian");
			result.setEnMaxdeficitRate(AccountUtils.mapCodesToNames(investDeficitDingdian,bizPacket.getString("en_maxdeficit_rate")));
			result.setMaxDeficitRate(AccountUtils.mapCodesToNames(investDeficitDingdian,bizPacket.getString("max_deficit_rate")));
		} else {
			result.setEnInvestKind(AccountUtils.mapCodeToName(ConfigManager2.getInstance().getPreferences().getString("en_invest_kind"),bizPacket.getString("en_invest_kind")));
			result.setEnInvestTerm(AccountUtils.mapCodeToName(ConfigManager2.getInstance().getPreferences().getString("en_invest_term"),bizPacket.getString("en_invest_term")));
			result.setEnMaxdeficitRate(AccountUtils.formatDeficitRate(bizPacket.getString("en_maxdeficit_rate")));
			result.setMaxDeficitRate(AccountUtils.formatDeficitRate(bizPacket.getString("max_deficit_rate")));
			result.setProdTerm(AccountUtils.formatProdTerm(bizPacket.getString("prod_term")));
			result.setFinanceType(bizPacket.getString("invest_type_name"));
		}
		
		result.setCorpRiskLevelName(bizPacket.getString("corp_risk_level_name"));
		// The handler sets the function id before parsing. Only 300 reads busi_risk_level_name;
		// 431 and 7762 also parse prodrisk_level into matchStatus.
		if (bizPacket.getFunctionId() == 300) {
			result.setProdriskLevelName(bizPacket.getString("busi_risk_level_name"));
		} else {
			try{
				// A missing or non-numeric prodrisk_level is ignored, leaving matchStatus as the
				// new result holds it.
				result.setMatchStatus(Integer.valueOf(bizPacket.getString("prodrisk_level").trim()));
			}catch(Exception e){}
			result.setProdriskLevelName(bizPacket.getString("prodrisk_level_name"));
		}
		result.setFundName(bizPacket.getString("fund_name"));
		// The stock code comes from the matcher, not from the reply.
		result.setStockCode(eligState.getProductCode());
		result.setStockName(bizPacket.getString("stock_name"));
		result.setProdName(bizPacket.getString("prod_name"));
		return result;
	}
	
	public EligibilityResult getEligData() {
		return eligData;
	}

	public String getBatchNo(){
		return this.batchNo;
	}
	
	/**
	 * With flag true, OK either opens the match page (type 1) when code is empty or fetches the
	 * batch number. With flag false, OK opens a routed page titled with the enabled caption.
	 * Cancel always aborts the order.
	 */
	public void showEligDialog(final boolean flag,final int functionId, final String code, String msg,
			EligibilityResult eligData) {
		DialogHelper.showEligPrincipleDialog(context, flag, functionId, msg, eligData, new TradeBtnCallBack() {

			@Override
			public void callBack() {
				if (flag) {
					if (TextUtils.isEmpty(code)) {
						HtzqAppropriatenessMatchActivity.stockEligPrincipleProcess = AdequacyChecker.this;
						Intent intent = new Intent(context, HtzqAppropriatenessMatchActivity.class);
						intent.putExtra("type", 1);
						((Activity) context).startActivity(intent);
					} else {
						queryInstrBatchNo();
					}
				} else {
					Intent intent = new Intent();
					intent.putExtra("title", ConfigManager2.getInstance().getTradeSysConfig().getEnabledCaption(""));
					ActivityRouter.openActivity(context, "", intent);
				}
			}
			@Override
			public void cancleCallBack() {
				cancelEntruest();
			}
		});
	}
	
	/**
	 * 查询录音批次号
	 */
	public void queryInstrBatchNo() {
		BizDataPacket bizPacket = null;
		ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		if (session.isSpecialAccount()) {
			bizPacket = new BizDataPacket(103, 28040);
		} else if (session.isMargin()) {
			bizPacket = new BizDataPacket(112, 28040);
		}
		// Sends the four eligData flags, so a 300/431/7762 reply must already have been parsed;
		// the 28040 reply then triggers sendEligRecordRequest.
		bizPacket.insertString("exchange_type", eligState.getExchangeType());
		bizPacket.insertString("stock_code", eligState.getProductCode());
		bizPacket.insertString("elig_risk_flag", eligData.getRiskFlag());
		bizPacket.insertString("elig_investkind_flag", eligData.getInvestKindFlag());
		bizPacket.insertString("elig_term_flag", eligData.getTermFlag());
		bizPacket.insertString("elig_deficitrate_flag", eligData.getDeficitRateFlag());
		RequestHelper.sendRequest(bizPacket, networkHandler);
	}
		
	public void proceedEntruest() {
		this.entruestCallback.goEntruest();
	}
	
	/**
	 * Reports cancellation only when a callback is present.
	 */
	public void cancelEntruest(){
		if(this.entruestCallback!=null){
			this.entruestCallback.cancleElig();
		}
	}
	
	/**
	 * 发送录音批次号及揭示信息
	 * @return 请求的事件号
	 */
	public int sendEligRecordRequest() {
		BizDataPacket bizPacket = null;
		ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		if (session.isSpecialAccount()) {
			bizPacket = new BizDataPacket(103, 28033);
		} else if (session.isMargin()) {
			bizPacket = new BizDataPacket(112, 28033);
		}
		bizPacket.insertString("instr_batch_no", batchNo);
		bizPacket.insertString("oper_info", buildUndisclosedInfo());
		// The returned event number is stored in eventId by the 28040 branch, so the 28033 reply
		// can be matched to this request.
		return RequestHelper.sendRequest(bizPacket, networkHandler);
	}
	
	/**
	 * Adds one disclosure line for each flag equal to "0", in the order term, risk, invest kind,
	 * deficit rate. For example, term "0" and risk "0" give two lines, term first; with no "0"
	 * flag the result is empty.
	 */
	public String buildUndisclosedInfo() {
		StringBuffer sb = new StringBuffer();
		if (eligData.getTermFlag().equals("0"))
			sb.append("已向客户揭示投资周期不匹配信息，经客户确认同意后继续委托。\n");
		if (eligData.getRiskFlag().equals("0"))
			sb.append("已向客户揭示风险不匹配信息，经客户确认同意后继续委托。\n");
		if (eligData.getInvestKindFlag().equals("0"))
			sb.append("已向客户揭示投资品种不匹配信息，经客户确认同意后继续委托。\n");
		if (eligData.getDeficitRateFlag().equals("0"))
			sb.append("已向客户揭示亏损率不匹配信息，经客户确认同意后继续委托。\n");
		return String.valueOf(sb);
	}
	
	/**
	 * 显示手机验证码校验框
	 */
	public void showPhoneVerifyDialog() {
		DialogUtils.DialogParams params = new DialogUtils.DialogParams();
		// The dialog is the screen width less 50dp, centred.
		params.width = CommonUtils.getScreenWidth() - CommonUtils.dpToPx(50.0F);
		params.gravity = Gravity.CENTER;
		params.contentView = LayoutInflater.from(context).inflate(R.layout.phone_edit_layout, null);
		TextView phoneNum = (TextView) params.contentView.findViewById(R.id.phone_num);
		phoneNum.setText(this.mobileNo);
		Button getCode = (Button) params.contentView.findViewById(R.id.get_code);
		Button check = (Button) params.contentView.findViewById(R.id.check_verification_Code);
		Button cancel = (Button) params.contentView.findViewById(R.id.cancel_btn);
		codeInput = (EditText) params.contentView.findViewById(R.id.code_num);
		phoneLayout = (LinearLayout) params.contentView.findViewById(R.id.phone_layout);
		alertInfo = (TextView) params.contentView.findViewById(R.id.alert_info);
		// All three buttons share this listener and are told apart by view id in onClick.
		getCode.setOnClickListener(this);
		check.setOnClickListener(this);
		cancel.setOnClickListener(this);
		verifyDialog = DialogUtils.createDialog(context, params);
		verifyDialog.show();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.get_code) {//获取验证码
			phoneLayout.setVisibility(View.VISIBLE);
			alertInfo.setVisibility(View.GONE);
			startCountdown((Button)v);
		} else if (v.getId() == R.id.check_verification_Code) {//验证
			verifyCode();
		} else if (v.getId() == R.id.cancel_btn) {//取消
			// Cancel only closes the dialog; it neither continues nor cancels the order.
			verifyDialog.dismiss();
		}
	}
	
	/**
	 * 按钮开始倒计时并请求发送短信验证码
	 * @param v
	 */
	public void startCountdown(final Button v) {
		String STR_VALID_TIME = ConfigManager2.getInstance().getPreferences().getString("reg_protect_time");
		int valid_time = 30;
		// An empty, non-numeric or "0" reg_protect_time gives a 30 second countdown; "60" gives
		// 60.
		if (CommonUtils.isEmptyString(STR_VALID_TIME) || !CommonUtils.isNumeric(STR_VALID_TIME)
				|| STR_VALID_TIME.equals("0")) {
			valid_time = 30;
		} else {
			valid_time = Integer.parseInt(STR_VALID_TIME);
		}
		DetailListBuilder.runAnimation(v, valid_time, true);
		BizDataPacket bizPacket = null;
		ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		if (session.isSpecialAccount()) {
			 bizPacket = new BizDataPacket(103, 28458);
		} else if (session.isMargin()) {
			bizPacket = new BizDataPacket(112, 28458);
		}
		bizPacket.insertString("sms_busin_name", "001");
		// The 28458 reply replaces the phone row with a message showing the masked mobile number.
		RequestHelper.sendRequest(bizPacket, networkHandler);
	
	}
	/**
	 * 查询手机号
	 */
	public void queryMobileNo() {
		// The 415 reply stores mobiletelephone and then opens the verification dialog.
		BizDataPacket bizPacket = null;
		ClientSession session = ConfigManager2.getInstance().getSessionManager()
				.getCurrentSession();
		if (session.isSpecialAccount()) {
			bizPacket = new BizDataPacket(103, 415);
		} else if (session.isMargin()) {
			bizPacket = new BizDataPacket(112, 415);
		}
		RequestHelper.sendRequest(bizPacket, networkHandler);
			
	}
	
	/**
	 * 验证验证码
	 */
	public void verifyCode() {
		this.phoneLayout.setVisibility(View.VISIBLE);
		this.alertInfo.setVisibility(View.GONE);
		String code = this.codeInput.getText().toString();
		// A blank or all-space code shows a toast and sends nothing.
		if (TextUtils.isEmpty(code.trim())) {
			ToastUtil.showShortToast("");
			return;
		}
		BizDataPacket bizPacket = null;
		ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		if (session.isSpecialAccount()) {
			bizPacket = new BizDataPacket(103, 28038);
		} else if (session.isMargin()) {
			bizPacket = new BizDataPacket(112, 28038);
		}
		bizPacket.insertString("auth_check_code", code);
		// A 28038 reply with return code 0 closes the dialog and continues the order; errors are
		// shown by error().
		RequestHelper.sendRequest(bizPacket, networkHandler);
	}
	
	
	public String getEnEligBusiKind() {
		return enEligBusiKind;
	}
	@Override
	public void setEnEligBusiKind(String enEligBusiKind) {
		this.enEligBusiKind = enEligBusiKind;
	}

	private void proceedWithEligCheck() {
		ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		// A corp risk level that is not numeric leaves riskLevel at 0.
		int riskLevel = 0;
		try {
			riskLevel = Integer.valueOf(session.getCorpRiskLevel());
		} catch (NumberFormatException e) {}
		// When eligible, a non-empty exchange type sends query 300, otherwise 7762. When not
		// eligible, query 431 is sent unless the reassessment prompt below applies.
		if (eligState.isEligible()) {
			if (!"".equals(eligState.getExchangeType()) && !"".equals(eligState.getExchangeType())) {
				sendEligQuery();
			} else {
				sendStockEligQuery();
			}
		} else {
			// In the E config mode, a risk level of 4 or less (for example "3", or an unparsable
			// value read as 0) stops with a reassessment prompt. Both buttons cancel the order,
			// and the second also opens a routed page. A level of 5 goes on to 431.
			if (CommonUtils.isConfigValueEmptyE() && riskLevel <= 4) {
				DialogHelper.showMessageWithTwoButtons(context, "",
						"尊敬的投资者，根据中国证监会的适当性要求，您还未做过新的风险测评，请重新进行风险评测，马上去测评?",
						"", new CommonSelectDialog.OnDialogClickListener() {
					@Override
					public void onClickListener(CommonSelectDialog dialog) {
						dialog.dismiss();
						cancelEntruest();
					}
				}, "", new CommonSelectDialog.OnDialogClickListener() {
					@Override
					public void onClickListener(CommonSelectDialog dialog) {
						cancelEntruest();
						Intent intent = new Intent();
						ActivityRouter.openActivity(context, "", intent);
						dialog.dismiss();
					}
				});
				return;
			}
			queryEligRequirement();
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler networkHandler = new NetworkEventHandler() {

		@Override
		public void hsHandleMessage(Message msg) {

			INetworkEvent event = (INetworkEvent) msg.obj;

			if(event==null){
				return;
			}
			if (event.getFunctionId() != 431 && 
					event.getFunctionId() != 300&& 
					event.getFunctionId() != 7762) {
				if (event.getFunctionId() == 28033) {
					// Only the reply to the last record request continues the order; any other
					// 28033 event opens the match page (type 1).
					if (event.getEventId() != eventId) {
						HtzqAppropriatenessMatchActivity.stockEligPrincipleProcess = AdequacyChecker.this;
						Intent intent = new Intent(context, HtzqAppropriatenessMatchActivity.class);
						intent.putExtra("type", 1);
						((Activity) context).startActivity(intent);
					} else {
						proceedEntruest();
					}
				} else if (event.getFunctionId() == 28040) {
					BizDataPacket bizPacket = new BizDataPacket(event.getMessageBody());
					batchNo = bizPacket.getString("instr_batch_no");
					eventId = sendEligRecordRequest();
				} else if(event.getFunctionId() == 272) {
					BizDataPacket bizPacket = new BizDataPacket(event.getMessageBody());
					String profFlag = bizPacket.getString("prof_flag");
					// The flag is cached in the session so a later start can use it without query
					// 272, unless the E or H config mode forces a fresh query.
					ConfigManager2.getInstance().getSessionManager().getCurrentSession().setProfFlag(profFlag);
					minRankFlag = bizPacket.getString("min_rank_flag");
					// An empty prof flag is treated like "0" and runs the full check.
					if (!TextUtils.isEmpty(profFlag) && !profFlag.equals("0")) {
						entruestCallback.goEntruest();
					} else {
						proceedWithEligCheck();
					}
				} else if (event.getFunctionId()== 127) {
					BizDataPacket bizPacket = new BizDataPacket(event.getMessageBody());
					handleRegistedFlag(bizPacket);
				}else if (event.getFunctionId() == 28038) {
					if (event.getReturnCode() == 0) {
						verifyDialog.dismiss();
						proceedEntruest();
					}
				} else if (event.getFunctionId() == 28458) {
					phoneLayout.setVisibility(View.GONE);
					alertInfo.setVisibility(View.VISIBLE);
					String phoneNumEncrypt = CommonUtils.maskMiddleDigits(mobileNo);
					alertInfo.setTextColor(ColorHelper.getColor(R.color.common_454545));
					alertInfo.setText("验证码已经发送到您的手机" + phoneNumEncrypt);
				} else if (event.getFunctionId() == 415) {
					BizDataPacket bizPacket = new BizDataPacket(event.getMessageBody());
					mobileNo = bizPacket.getString("mobiletelephone");
					showPhoneVerifyDialog();
				}
			} else {
				BizDataPacket bizPacket = new BizDataPacket(event.getMessageBody());
				// Sets the function id so parseEligData can tell 300 replies from 431/7762.
				bizPacket.setFunctionId(event.getFunctionId());
				String enableFlag = bizPacket.getString("enable_flag");
				String needVideoFlag = bizPacket.getString("need_video_flag");
				eligData = parseEligData(bizPacket);
				batchNo = bizPacket.getString("instr_batch_no");
				// With counter_type "7", a blank batch number continues the order at once.
				if(ConfigManager2.getInstance().getPreferences().getString("counter_type").equals("7")){
					if(TextUtils.isEmpty(batchNo.trim())){
						proceedEntruest();
						return;
					}
				}
				
				// In the E config mode, a matchStatus of 5 or more (set only for 431/7762) shows a
				// high-risk notice, and its button only dismisses it.
				if(CommonUtils.isConfigValueEmptyE()&&eligData.getMatchStatus()>=5){
					DialogHelper.showMessageWithButton(context, "", "尊敬的投资者，该产品属于高风险产品，请您到开户营业部咨询购买。", "",new CommonSelectDialog.OnDialogClickListener() {
						@Override
						public void onClickListener( CommonSelectDialog dialog) {
							dialog.dismiss();
						}
					});
					return;
				}
				// enable_flag "0" shows the dialog whose OK opens the routed page.
				if(enableFlag.equals("0")){
					showEligDialog(false, event.getFunctionId(),"", "", eligData);
				}else{
					// need_video_flag "1" shows a message and stops without continuing or
					// cancelling.
					if(needVideoFlag.equals("1")){
						CommonUtils.showMessageDialog(context, "尊敬的投资者，此产品需要进行录音录像，请您到我司就近营业部现场办理！");
						return;
					}
					// Replies 300 and 7762 go on through handleEligResult; only 431 reaches the
					// checks below.
					if(event.getFunctionId()==300||event.getFunctionId()==7762){
						needRegisteFlag = bizPacket.getString("need_registe_flag");
						handleEligResult("0");
						return;
					}
					// If all four 431 flags are non-"0", the match page opens (type 0). Otherwise,
					// minRankFlag "1" in the H or E mode blocks with a message, and any other case
					// shows the confirmation dialog with an empty code.
					if(needsEligCheck(event.getFunctionId())){
						HtzqAppropriatenessMatchActivity.stockEligPrincipleProcess = AdequacyChecker.this;
						Intent intent = new Intent(context, HtzqAppropriatenessMatchActivity.class);
						intent.putExtra("type", 0);
						((Activity) context).startActivity(intent);
					}else{
						if((CommonUtils.isConfigValueEmptyH()||CommonUtils.isConfigValueEmptyE())&&minRankFlag.equals("1")){
							CommonUtils.showMessageDialog(context,"您好！该产品风险等级高于您在客户风险评估中所显示的风险承受能力等级（最低类别）。投资该项产品，可能导致高出您自身承受能力的损失。为了保护您的权益，请您选择其他产品购买。");
							return;
						}
						showEligDialog(true, event.getFunctionId(),"", "", eligData);
					}
				}
			}
		}

		@Override
		public void error(INetworkEvent event) {
			// Only a failed code check updates the dialog, showing the error in red in place of
			// the phone row.
			super.error(event);
			if (event.getFunctionId() == 28038) {
				alertInfo.setText(event.getErrorInfo());
				alertInfo.setVisibility(View.VISIBLE);
				phoneLayout.setVisibility(View.GONE);
				alertInfo.setTextColor(ColorHelper.getColor(R.color.common_f24957));
			}
		}

		@Override
		public void errorResult() {

		}
	};

	public MatchResult getEligState() {
		return eligState;
	}



}
