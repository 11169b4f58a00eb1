/*
 * Runs a suitability check between a trade request and order entry. It works as a chain of network
 * requests whose replies all arrive in one handler, branched by function id. start reads
 * configuration flags and the session's professional-investor flag, then sends either a product
 * check (431) or a risk check (300). The reply becomes an EligibilityResult that decides the next
 * step: block, show a mismatch or risk dialog, request special registration (127), or fetch a
 * batch number (28040) and record the disclosure text (28033). A separate SMS branch (415, 28458,
 * 28038) shows a phone dialog and verifies a code, and the successful paths end in
 * continueEntruest.goEntruest().
 */
package com.wellebex.winner.trade.biz.adequacy;

import android.annotation.SuppressLint;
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
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.SignInteraction;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.ColorHelper;
import com.wellebex.winner.trade.utils.DetailListBuilder;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.widget.dialog.DialogUtils;

/**
 * Holds per-check state across several asynchronous replies, so one instance should drive one
 * check at a time. Only the two-argument constructor sets context and continueEntruest, and the
 * dialog and entruest paths use both.
 */
public class EligibilityCheck implements View.OnClickListener, StockEligPrincipleProcessSerevice, SignInteraction {
	private Context context;
	private ContinueEntruest continueEntruest;
	private MatchResult stockInfo;
	private EligibilityResult eligMode;
	
	private String minRankFlag;
	
	/**
	 * These four view fields and dialog are assigned only by showPhoneDialog. onClick, the 28458
	 * and 28038 branches and error() read them, so those must not run before the phone dialog has
	 * been shown.
	 */
	private EditText codeEdit;
	private TextView alertInfo;
	private String mobilePhone;
	private Dialog dialog;
	private LinearLayout phoneLayout;
	
	/**
	 * Request id returned by sendOperInfoQuery, compared against the id of each 28033 reply.
	 */
	private int eventId;
	private String instrBatchNo;
	/**
	 * Taken only from a 300 reply and read by handleRegisterResult; a value of "1" makes the first
	 * pass ask for special registration.
	 */
	private String needRegisteFlag;
	private String registeSureFlag;	//客户是否亲临联合营业部特别注册
	/**
	 * Set from outside through the setter and sent as en_elig_busi_kind in the 127 request; it
	 * stays null unless set.
	 */
	private String enEligBusiKind;
	/**
	 * Every request sent with TradeRequests.sendDefault(..., handler) replies here. Each branch
	 * may send the next request, so the flow advances one reply at a time.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new NetworkEventHandler() {

		public void hsHandleMessage(Message msg) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			// A message without an event is ignored, and the flow stops there.
			if (null == event)
				return;
			// 431 and 300 replies share this path, and each one overwrites eligMode and
			// instrBatchNo.
			if (event.getFunctionId() == 431 || event.getFunctionId() == 300) {
				BizDataPacket bizData = new BizDataPacket(event.getMessageBody());
				String enableFlag = bizData.getString("enable_flag");//是否能交易 0 否 1是
				String needVedioFlag = bizData.getString("need_video_flag");//是否需要录像
				String isHighRiskProduct = bizData.getString("risk_mark_flag");
				String highRiskProductLevel = bizData.getString("prodrisk_level");
				//设置适当性匹配返回字段模型
				eligMode = buildMode(bizData);
				//投资者提示信息批次流水号
				instrBatchNo = bizData.getString("instr_batch_no");
				
				// Only for the 431 product check: when config trade_high_risk_product is "1" and
				// prodrisk_level is "5", a tip dialog is shown and the flow ends without order
				// entry.
				if(431==event.getFunctionId() && "1".equals(ConfigManager2.getInstance().getPreferences().getString("trade_high_risk_product")) && "5".equals(highRiskProductLevel)){
					DialogHelper.showTipDialog(context, context.getString(R.string.hs_trade_risk_prod_buy_in_oc_place));
					return;
				}
				// When counter_type is "7" and no batch number came back, every dialog is skipped
				// and the flow goes straight to order entry.
				if("7".equals(ConfigManager2.getInstance().getPreferences().getString("counter_type")) && TextUtils.isEmpty(instrBatchNo.trim())){
					entruest();
					return;
				}
				// enable_flag "0" shows a non-matching dialog whose confirm opens activity
				// "1-21-4-27-1" instead of continuing.
				if (enableFlag.equals("0")) {
					showTradeDialog(false, event.getFunctionId(), "", "重新评测", eligMode);
				} else {
					if (needVedioFlag.equals("1")) {
						DialogHelper.showMessage(context, context.getString(R.string.hs_trade_prod_need_video));
					} else {//可以交易，检测是否需要提示投资者相关信息
						// A 300 reply goes through the registration logic with buttonFlag "0"; a
						// 431 reply is decided here directly.
						if(event.getFunctionId() == 300){
							needRegisteFlag = bizData.getString("need_registe_flag");
							handleRegisterResult("0");
						}else{
							// Passed shows risk dialog type 0. Failed shows the mismatch dialog
							// with an empty nextRq, whose confirm then opens risk dialog type 1.
							if(isCheckPassed(event.getFunctionId())){
								showRiskDialog(0, false);
							}else{
								showTradeDialog(true, event.getFunctionId(), "", "继续交易", eligMode);
							}
						}
						
					}
				}
			}else if(event.getFunctionId() == 415){
				// Reply to queryPhone; the number is kept so the dialog and the sent-notice can
				// show it masked.
				BizDataPacket bizDataPacket = new BizDataPacket(event.getMessageBody());
				mobilePhone = bizDataPacket.getString("mobiletelephone");
				showPhoneDialog();
			}else if(event.getFunctionId() == 28458){
				// Reply to getVerifyCode: the input row is swapped for a gray notice naming the
				// masked phone.
				phoneLayout.setVisibility(View.GONE);
				alertInfo.setVisibility(View.VISIBLE);
				String maskPhone = AccountUtils.maskPhoneNumber(mobilePhone);
				alertInfo.setTextColor(ColorHelper.getColor(R.color.common_454545));
				alertInfo.setText("验证码已经发送到您的手机"+maskPhone);
			}
			else if(28038==event.getFunctionId()){
				// Only return code 0 closes the phone dialog and proceeds; failures are shown by
				// error() below.
				if(0==event.getReturnCode()){
					dialog.dismiss();
					entruest();
				}
			}
			else if(event.getFunctionId() == 127){
				BizDataPacket sPacket = new BizDataPacket(event.getMessageBody());
				// Reply to requestEligBusiKind.
				handleRegisteFlag(sPacket);
			}
			
			else if (event.getFunctionId() == 28033) {
				// Only the reply whose id matches the latest sendOperInfoQuery goes on to order
				// entry; any other 28033 reply opens risk dialog type 1.
				if (event.getEventId() != eventId) {
					showRiskDialog(1, false);
				} else {
					entruest();
				}
			} else if (event.getFunctionId() == 28040) {
				// The new batch number must be stored first, because sendOperInfoQuery sends it.
				BizDataPacket bizData = new BizDataPacket(event.getMessageBody());
				instrBatchNo = bizData.getString("instr_batch_no");
				eventId = sendOperInfoQuery();
			} else if (event.getFunctionId() == 272) {
				BizDataPacket bizData = new BizDataPacket(event.getMessageBody());
				String profFlag = bizData.getString("prof_flag");
				//设置用户是否为专业投资者
				ConfigManager2.getInstance().getSessionManager().getCurrentSession().setProfFlag(profFlag);	
				minRankFlag = bizData.getString("min_rank_flag");
				// An empty or "0" flag means not professional, so the same 300/431 choice as in
				// start follows.
				if (!TextUtils.isEmpty(profFlag) && !"0".equals(profFlag)) {
					//如果是专业投资者，则不进行自主匹配测评
					continueEntruest.goEntruest();
				} else {
					if(stockInfo.isEligible()){
						requestRiskCheck();	
					}else{
						//进行产品与投资者风险承受能力匹配度验证
						requestProdCheck();
					}
				}
			}
		}

		// For a failed 28038 code check, the server's error text is shown in red in place of the
		// input row.
		public void error(INetworkEvent event) {
			super.error(event);
			if(28038==event.getFunctionId()){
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

	/**
	 * Leaves context and continueEntruest null.
	 */
	public EligibilityCheck() {

	}

	public EligibilityCheck(Context context, ContinueEntruest continueEntruest) {
		this.context = context;
		this.continueEntruest = continueEntruest;
	}

	/**
	 * Example: with is_elig_check "1", an eligible stock and is_elig_check_inside "0", it goes
	 * straight to entruest. The same stock with is_elig_check_inside "1" continues to the
	 * professional-flag step. Any is_elig_check other than "1" skips the check entirely.
	 */
	public void start(MatchResult stockInfo) {
		if (!"1".equals(ConfigManager2.getInstance().getPreferences().getString("is_elig_check"))) {
			entruest();
			return;
		}
		String is_elig_check_inside = ConfigManager2.getInstance().getPreferences().getString("is_elig_check_inside");
		//配置文件里面的内容:1开启内部整合流程
		if (stockInfo.isEligible() && !"1".equals(is_elig_check_inside)){
			//不需要适当性匹配，如果内部整合开关没有打开，则直接进行委托流程
			entruest();
			return;
		}
		
		//匹到的信息，在控制开关打开的情况下，如果合格投资者或内部整合开关打开的情况下，走内部整合流程
		this.stockInfo = stockInfo;
		//发起是否为专业投资者流程
		String profFlag = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getProfFlag();
		// With no cached flag, the server is asked (272), and the handler's 272 branch makes the
		// same decision as below.
		if(null == profFlag || TextUtils.isEmpty(profFlag)){
			queryProfFlag();
		}else{
			if("0".equals(profFlag)){
				if(stockInfo.isEligible()){
					requestRiskCheck();	
				}else{
					//进行产品与投资者风险承受能力匹配度验证
					requestProdCheck();
				}
			}else{
				continueEntruest.goEntruest();
			}
		}
		
	}

	/**
	 * Packets here and in the other request builders use 112 for margin sessions and 103 for
	 * special-account sessions.
	 */
	private void queryProfFlag() {
		ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		BizDataPacket sPacket = null;
		if(clientSession.isMargin()){
			sPacket = new BizDataPacket(112, 272);
		}else if(clientSession.isSpecialAccount()){
			sPacket = new BizDataPacket(103, 272);
		}
		TradeRequests.sendDefault(sPacket, handler);
	}

	/**
	 * Sends the stock fields as stored in stockInfo, for example getRiskLevelName() as
	 * exchange_type; the reply comes back as 300.
	 */
	private void requestRiskCheck() {
		ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		BizDataPacket sPacket = null;
		if (clientSession.isMargin()) {
			sPacket = new BizDataPacket(112, 300);
		} else if (clientSession.isSpecialAccount()) {
			sPacket = new BizDataPacket(103, 300);
		}
		sPacket.insertString("exchange_type", stockInfo.getRiskLevelName());
		sPacket.insertString("stock_account", stockInfo.getTermName());
		sPacket.insertString("stock_code", stockInfo.getProductName());
		sPacket.insertString("entrust_prop", stockInfo.getKindName());
		TradeRequests.sendDefault(sPacket, handler);
	}
	
	/**
	 * Product fields depend on stockInfo.getMode(): 0 sends stock code and exchange type, 1 sends
	 * fund code and company, 2 sends product code and prodta_no, and any other mode sends no
	 * product fields.
	 */
	private void requestProdCheck() {
		ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();

		BizDataPacket bizDataPacket = null;

		if (clientSession.isSpecialAccount()) {
			bizDataPacket = new BizDataPacket(103, 431);
		} else if (clientSession.isMargin()) {
			bizDataPacket = new BizDataPacket(112, 431);
		}

		if (stockInfo.getMode() == 0) {
			bizDataPacket.insertString("stock_code", stockInfo.getProductName());
			bizDataPacket.insertString("exchange_type", stockInfo.getRiskLevelName());
		} else if (stockInfo.getMode() == 1) {
			bizDataPacket.insertString("fund_code", stockInfo.getProductName());
			bizDataPacket.insertString("fund_company", stockInfo.getCode());
		}else if(stockInfo.getMode() == 2){
			bizDataPacket.insertString("prod_code", stockInfo.getProductName());
			bizDataPacket.insertString("prodta_no", stockInfo.getDisplayCode());
		}

		TradeRequests.sendDefault(bizDataPacket, handler);
	}

	/**
	 * Passes this instance to the dialog. Here errorType is 0 after a passed check and 1 after a
	 * mismatch, and isAppointRisk is true only on the 300 registration path.
	 */
	private void showRiskDialog(int errorType, boolean isAppointRisk) {
		AppropriatenessDialog dialog = new AppropriatenessDialog(context);
		dialog.setup(EligibilityCheck.this, errorType, isAppointRisk);
		dialog.show();
	}
	
	/**
	 * buttonFlag is "0" from the 300 reply and "1" or "2" from the 127 reply. Example:
	 * needRegisteFlag "1" with flag "0" sends 127. A later "1" with a passed check requests the
	 * batch number, and "1" with a failed check shows the mismatch dialog whose confirm requests
	 * it. A "2" shows risk dialog type 0 when passed and type 1 when not.
	 */
	private void handleRegisterResult(String buttonFlag){
		if("1".equals(needRegisteFlag) && "0".equals(buttonFlag)){
			//需要特别注册
			requestEligBusiKind();
		}else if(isCheckPassed(300)){
			//风险验证通过
			if("2".equals(buttonFlag)){
				showRiskDialog(0, true);
			} else {
				requestInstrBatchInfo();
			}
		}else{
			if("0".equals(buttonFlag) || "1".equals(buttonFlag)){
				showTradeDialog(true, 300, "0", "继续交易", eligMode);
			}else{
				showRiskDialog(1, true);
			}
		}
	}
	
	/**
	 * Every 127 reply marks registeSureFlag "1". registed_flag "1" maps to "1", and anything else,
	 * null included, maps to "2". Neither is "0", so the registration request is not sent again.
	 */
	private void handleRegisteFlag(BizDataPacket sPacket){
		String registeFlag = sPacket.getString("registed_flag");
		registeSureFlag = "1";
		if("1".equals(registeFlag)){
			handleRegisterResult("1");
		}else{
			handleRegisterResult("2");
		}
	}

	/**
	 * elig_risk_flag carries the combined isCheckPassed(300) result, not the raw risk flag from
	 * the reply.
	 */
	private void requestEligBusiKind() {
		ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		BizDataPacket sPacket = null;
		if (clientSession.isSpecialAccount()) {
			sPacket = new BizDataPacket(103, 127);
		} else if (clientSession.isMargin()) {
			sPacket = new BizDataPacket(112, 127);
		}
		sPacket.insertString("en_elig_busi_kind", getEnEligBusiKind());
		if(isCheckPassed(300)){
			sPacket.insertString("elig_risk_flag", "1");
		}else{
			sPacket.insertString("elig_risk_flag", "0");
		}
		TradeRequests.sendDefault(sPacket, handler);
	}
	
	/**
	 * Stays null until a 127 reply has arrived.
	 */
	public String getRegisteSureFlag() {
		return registeSureFlag;
	}

	/**
	 * 获取适当性匹配保存的股票相关信息
	 * @return MatchResult
	 */
	public MatchResult getStockInfo() {
		return stockInfo;
	}

	/**
	 * 检测是否匹配成功
	 * @param functionId 功能号，431或300
	 * @return 是否匹配成功
	 */
	public boolean isCheckPassed(int functionId){
		if (functionId == 431) {
			return ("0".equals(eligMode.getDeficitRateFlag())
					|| "0".equals(eligMode.getInvestKindFlag())
					|| "0".equals(eligMode.getRiskFlag()) || "0".equals(eligMode
					.getTermFlag())) ? false : true;
		}else if(functionId == 300){
			return ("0".equals(eligMode.getInvestKindFlag()) || "0".equals(eligMode.getRiskFlag())) ? false : true;
		}
		return false;
	}
	
	/**
	 * Reads stockInfo, so start must have stored it before the reply arrives.
	 */
	private EligibilityResult buildMode(BizDataPacket bizData) {
		EligibilityResult eligMode = new EligibilityResult();
		// 亏损率是否匹配，是否匹配0为不匹配，1为匹配
		eligMode.setDeficitRateFlag(bizData.getString("elig_deficitrate_flag"));
		// 投资种类是否匹配，是否匹配0为不匹配，1为匹配
		eligMode.setInvestKindFlag(bizData.getString("elig_investkind_flag"));
		// 产品风险等级是否匹配，是否匹配0为不匹配，1为匹配
		eligMode.setRiskFlag(bizData.getString("elig_risk_flag"));
		// 产品投资期限是否匹配，是否匹配0为不匹配，1为匹配
		eligMode.setTermFlag(bizData.getString("elig_term_flag"));
		eligMode.setInvestKindDefault(bizData.getString("elig_income_flag"));
		// 英文--投资种类
		eligMode.setEnInvestKind(AccountUtils.mapConfigValue(ConfigManager2.getInstance().getPreferences().getString("en_invest_kind"), bizData.getString("en_invest_kind")));
		// 英文--投资期限
		eligMode.setEnInvestTerm(AccountUtils.mapConfigValue(ConfigManager2.getInstance().getPreferences().getString("en_invest_term"), bizData.getString("en_invest_term")));
		// 代码方式英文--投资者承受的最大亏损率
		eligMode.setEnMaxdeficitRate(AccountUtils.formatRate(bizData.getString("en_maxdeficit_rate")));
		// 国际化--投资者承受的最大亏损率
		eligMode.setMaxDeficitRate(AccountUtils.formatRate(bizData.getString("max_deficit_rate")));
		eligMode.setProdRiskLevel(bizData.getString("prod_term_name"));
		
		String prod_term = bizData.getString("prod_term");		
		eligMode.setProdTerm(AccountUtils.formatTerm(prod_term));
		//产品种类名称
		eligMode.setFinanceType(bizData.getString("invest_type_name"));
		//公司风险等级
		eligMode.setCorpRiskLevelName(bizData.getString("corp_risk_level_name"));
		//产品风险等级名称
		if(bizData.getFunctionId() == 300){
			eligMode.setProdriskLevelName(bizData.getString("busi_risk_level_name"));
		}else{
			eligMode.setProdriskLevelName(bizData.getString("prodrisk_level_name"));
		}
		eligMode.setInvestTermDefault(bizData.getString("income_type_name"));
		eligMode.setInvestDeficitDefault(bizData.getString("client_income_type_name"));
		eligMode.setCorpRiskLevel(bizData.getString("prodrisk_level"));
		//基金名称
		eligMode.setFundName(bizData.getString("fund_name"));
		//股票代码
		eligMode.setStockCode(stockInfo.getProductName());
		// 股票名称
		eligMode.setStockName(bizData.getString("stock_name"));
		// 产品名称
		eligMode.setProdName(bizData.getString("prod_name"));
		return eligMode;
	}

	public EligibilityResult getMode() {
		return eligMode;
	}

	public String getInstrBatcNo() {
		return instrBatchNo;
	}

	/**
	 * Cancel does nothing, so the flow stops there. On confirm, a match with an empty nextRq shows
	 * risk dialog type 1, a match with a nextRq requests the batch number, and a mismatch opens
	 * the assessment activity with its configured title.
	 */
	private void showTradeDialog(final boolean isMatch, final int functionId, final String nextRq,String title,EligibilityResult mode) {
		DialogHelper.showEligPrincipleDialog(context, isMatch,functionId,title, mode,
				new TradeBtnCallBack() {

					public void cancleCallBack() {
					}

					public void callBack() {
						if (isMatch) {
							if (TextUtils.isEmpty(nextRq)) {
								showRiskDialog(1, false);
							} else {
								requestInstrBatchInfo();
							}
						} else {
							Intent intent = new Intent();
							intent.putExtra("title", ConfigManager2.getInstance().getTradeSysConfig().getEnabledCaption("1-21-5-16"));
							ActivityRouter.openActivity(context, "1-21-4-27-1", intent);
						}

					}
				});

	}

	/**
	 * Uses stockInfo and the four raw flags of eligMode, so a 431 or 300 reply must have been
	 * handled first. The 28040 reply then triggers the 28033 request.
	 */
	public void requestInstrBatchInfo() {
		ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		BizDataPacket sPacket = null;
		if (clientSession.isSpecialAccount()) {
			sPacket = new BizDataPacket(103, 28040);
		} else if (clientSession.isMargin()) {
			sPacket = new BizDataPacket(112, 28040);
		}
		sPacket.insertString("exchange_type", stockInfo.getRiskLevelName());
		sPacket.insertString("stock_code", stockInfo.getProductName());
		sPacket.insertString("elig_risk_flag",eligMode.getRiskFlag());
		sPacket.insertString("elig_investkind_flag", eligMode.getInvestKindFlag());
		sPacket.insertString("elig_term_flag", eligMode.getTermFlag());
		sPacket.insertString("elig_deficitrate_flag",eligMode.getDeficitRateFlag());
		TradeRequests.sendDefault(sPacket, handler);
	}
		/**
		 * 进入委托
		 */
	public void entruest() {
		continueEntruest.goEntruest();
	}

	/**
	 * Adds one line per flag that is "0", in the order term, risk, kind, deficit rate. Example:
	 * term "0" and risk "0" give two lines, and with no "0" flag the result is an empty string.
	 */
	private String buildOperInfo() {
		StringBuffer operInfo = new StringBuffer();
		if ("0".equals(eligMode.getTermFlag())) {
			// 期限不匹配，提示
			operInfo.append("已向客户揭示投资周期不匹配信息，经客户确认同意后继续委托。\n");
		}
		if ("0".equals(eligMode.getRiskFlag())) {
			// 风险不匹配，提示
			operInfo.append("已向客户揭示风险不匹配信息，经客户确认同意后继续委托。\n");
		}
		if ("0".equals(eligMode.getInvestKindFlag())) {
			// 品种不匹配，提示
			operInfo.append("已向客户揭示投资品种不匹配信息，经客户确认同意后继续委托。\n");

		}
		if ("0".equals(eligMode.getDeficitRateFlag())) {
			// 亏损率不匹配，提示
			operInfo.append("已向客户揭示亏损率不匹配信息，经客户确认同意后继续委托。\n");

		}
		return String.valueOf(operInfo);
	}

	/**
	 * The returned request id is stored in eventId by the 28040 branch and checked when the 28033
	 * reply arrives.
	 */
	private int sendOperInfoQuery() {
		ClientSession clientSession = ConfigManager2.getInstance()
				.getSessionManager().getCurrentSession();
		BizDataPacket sPacket = null;
		if (clientSession.isSpecialAccount()) {
			sPacket = new BizDataPacket(103, 28033);
		} else if (clientSession.isMargin()) {
			sPacket = new BizDataPacket(112, 28033);
		}
		sPacket.insertString("instr_batch_no", instrBatchNo);
		sPacket.insertString("oper_info", buildOperInfo());
		return TradeRequests.sendDefault(sPacket, handler);
	}
	
	/**
	 * The dialog is 50dp narrower than the screen. Each call re-inflates the layout and rebinds
	 * the view fields and dialog.
	 */
	private void showPhoneDialog(){
		DialogUtils.DialogParams params = new DialogUtils.DialogParams();
		params.width = CommonUtils.getScreenWidth()- CommonUtils.dpToPx(50);
		params.gravity = Gravity.CENTER;
		params.contentView = LayoutInflater.from(context).inflate(R.layout.phone_edit_layout, null);
		TextView phoneText = (TextView) params.contentView.findViewById(R.id.phone_num);
		phoneText.setText(AccountUtils.maskPhoneNumber(mobilePhone));
		Button getCode = (Button) params.contentView.findViewById(R.id.get_code);
		Button checkCode = (Button) params.contentView.findViewById(R.id.check_verification_Code);
		Button cancel = (Button) params.contentView.findViewById(R.id.cancel_btn); 
		codeEdit = (EditText) params.contentView.findViewById(R.id.code_num);
		phoneLayout = (LinearLayout) params.contentView.findViewById(R.id.phone_layout);
		alertInfo = (TextView) params.contentView.findViewById(R.id.alert_info);
		
		getCode.setOnClickListener(this);
		checkCode.setOnClickListener(this);
		cancel.setOnClickListener(this);
		dialog = DialogUtils.createDialog(context, params);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Asking for a code shows the input row again and hides any earlier notice or error.
		if(v.getId() == R.id.get_code){
			phoneLayout.setVisibility(View.VISIBLE);
			alertInfo.setVisibility(View.GONE);
			getVerifyCode((Button)v);
		}else if(v.getId() == R.id.check_verification_Code){
			
			verifyCode();
		}else if(v.getId() == R.id.cancel_btn){
			dialog.dismiss();
		}
	}
	
	/**
	 * A blank, non-integer or "0" reg_protect_time falls back to 30. Example: "abc" gives 30 and
	 * "60" gives 60. That value drives the button's countdown animation, and the request goes out
	 * at once.
	 */
	private void getVerifyCode(Button mbutton){
		String code = ConfigManager2.getInstance().getPreferences().getString("reg_protect_time");
		if(CommonUtils.isBlank(code) || !CommonUtils.isIntegerString(code) || "0".equals(code)){
			code = "30";
		}
		int time = Integer.parseInt(code);
		DetailListBuilder.runAnimation(mbutton, time,true);
		BizDataPacket bizDataPacket = null;
		ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		if (clientSession.isSpecialAccount()) {
			bizDataPacket = new BizDataPacket(103,28458);
		} else if (clientSession.isMargin()) {
			bizDataPacket = new BizDataPacket(112,28458);
		}
		bizDataPacket.insertString("sms_busin_name", "001");
		TradeRequests.sendDefault(bizDataPacket, handler);
	}
	
	/**
	 * The 415 reply opens the phone dialog.
	 */
	public void queryPhone(){
		ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		BizDataPacket sPacket = null;
		if (clientSession.isSpecialAccount()) {
			sPacket = new BizDataPacket(103, 415);
		} else if (clientSession.isMargin()) {
			sPacket = new BizDataPacket(112, 415);
		}
		TradeRequests.sendDefault(sPacket, handler);
	}
	
	/**
	 * Whitespace-only input shows a toast and sends nothing; otherwise the code is sent exactly as
	 * typed.
	 */
	private void verifyCode(){
		phoneLayout.setVisibility(View.VISIBLE);
		alertInfo.setVisibility(View.GONE);
		String code = codeEdit.getText().toString();
		if(TextUtils.isEmpty(code.trim())){
			ToastUtil.showToastById(R.string.hs_trade_yzm_input_err);
			return;
		}
		BizDataPacket bizDataPacket = null;
		ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		if (clientSession.isSpecialAccount()) {
			bizDataPacket = new BizDataPacket(103, 28038);
		} else if (clientSession.isMargin()) {
			bizDataPacket = new BizDataPacket(112,28038);
		}
		bizDataPacket.insertString("auth_check_code", code);
		TradeRequests.sendDefault(bizDataPacket, handler);
	}

	public String getEnEligBusiKind() {
		return enEligBusiKind;
	}

	public void setEnEligBusiKind(String enEligBusiKind) {
		this.enEligBusiKind = enEligBusiKind;
	}

	public void queryUserAge() {

	}

}
