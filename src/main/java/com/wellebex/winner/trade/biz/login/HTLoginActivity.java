/*
 * Runs the trade login screen. It builds a login packet for the chosen trade type, account type
 * and safety check, sends it, and handles every reply in one Handler, which builds and registers a
 * ClientSession when login succeeds. After login, showSecurityInfoThenNext, checkRiskFlow and the
 * risk dialogs call one another through reply handlers and dialog buttons until navigateNext picks
 * the next page and finishes the screen. Fields such as requestId, skipResult, riskChecked,
 * riskTestPending and the notice strings carry state between these steps, so the order in which
 * they are set and cleared matters. Remembered accounts are kept in local preferences, and
 * fund-account binding goes through the HTTP endpoints under /clienttrans.
 */
package com.wellebex.winner.trade.biz.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginLoginPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQueryPacket;
import com.wellebex.armo.sdk.common.busi.funds.DynamicPasswordRequest;
import com.wellebex.armo.sdk.common.busi.option.SecondaryAuthRequest;
import com.wellebex.armo.sdk.common.busi.request3.AccountContentRequest;
import com.wellebex.armo.sdk.common.busi.request3.ClientInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade.stock.PhoneVerifyPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.StockLoginPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.UserMobileQueryPacket;
import com.wellebex.armo.sdk.common.busi.user.PasswordPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.BaseView;
import com.wellebex.common.config.AccountConfig;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.constants.TradeConstants;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.IntentRequest;
import com.wellebex.common.model.ProductType;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.router.ViewRouter;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.TradeTimer;
import com.wellebex.common.utils.app.AppExitHelper;
import com.wellebex.common.utils.business.PboxConfig;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.storage.PreferenceHelper;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.jalvirex.JalvirexActionManager;
import com.wellebex.widget.ClearEditText;
import com.wellebex.widget.dialog.DialogUtils;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.pickerview.CustomListener;
import com.wellebex.widget.pickerview.IPickerViewData;
import com.wellebex.widget.pickerview.OptionsPickerView;
import com.wellebex.winner.carih.CarihActionProxy;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.home.NewTradeHomeView;
import com.wellebex.winner.trade.model.AccountRecord;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.ColorHelper;
import com.wellebex.winner.trade.utils.DetailListBuilder;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.FundYieldLoader;
import com.wellebex.winner.trade.utils.TradeAccountUtils;
import com.wellebex.winner.trade.views.ImageAffix;
import com.wellebex.winner.trade.views.WinnerDialog;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易登录activity<br>
 * 涉及协议：<br>
 * 1、200<br>
 * 2、20056<br>
 * 3、28009<br>
 * 4、28017<br>
 * 5、28034<br>
 * 6、28038<br>
 */
public class HTLoginActivity extends AbstractTradeActivity {

	/**
	 * 混合登录时追加的用户账号类型
	 */
	private static final ProductType.PickerItem defaultAccountType = new ProductType.PickerItem("用户账号", "1", "0");
	/**
	 * 是否已经处理过登录应答
	 */
	private boolean skipResult = false;
	/**
	 * 进度条
	 */
	private ProgressDialog loadingDialog;
	/**
	 * 验证码
	 */
	private ImageAffix captchaView;
	/**
	 * 记住标记
	 */
	private CheckBox rememberCheck;
	/**
	 * Holds the bind-phone option. queryClientBinding hides it when a binding already exists.
	 * queryBindPhone hides it when the typed account already has a mobile number and shows it when
	 * the account has no number or no record.
	 */
	private FrameLayout bindPhoneLayout;
	/**
	 * After login, showSecurityInfoThenNext calls bindPhone only when this box is visible,
	 * checked, and need_account_bind is on.
	 */
	private CheckBox bindPhoneCheck;
	/**
	 * 是否为混合登录
	 */
	private boolean hybridLogin = false;
	/**
	 * Each flag comes from an isHybrid* extra, and hybridLogin is their OR. After a hybrid login,
	 * the first true flag, tested in the order Dt, Ir, Data, Pc, Mi, picks the page to open.
	 */
	private boolean hybridDt = false, hybridIr = false, hybridData = false, hybridPc = false, hybridMi = false;
	/**
	 * Passed on as the title extra to the page opened after a hybrid login. When it is null the
	 * extra is left out.
	 */
	private String hybridTitle;
	/**
	 * 最后请求
	 */
	private BizDataPacket lastRequest;
	/**
	 * 指定登录类型
	 */
	private int selectedIndex;
	/**
	 * 最后处理的功能号
	 */
	private int lastFunctionId;
	/**
	 * 营业部下标
	 */
	private int branchIndex = 0;
	/**
	 * 本次请求的id
	 */
	private int requestId = 0;
	/**
	 * 混合登录请求的ID
	 */
	private int eventRequestId = 0;
	/**
	 * 是否为融资融券账号,默认为证券账号登录
	 */
	private boolean isMargin = false;
	/**
	 * 是否为期权标志
	 */
	private boolean isOptionAccount = false;

	/**
	 * 是否选择了混合登录的用户账号
	 */
	private boolean isDefaultAccount = false;
	/**
	 * 是否打开交易帐号功能
	 */
	private boolean isAccountEnable = false;
	/**
	 * 交易帐号绑定
	 */
	private boolean isBindClick = false;
	/**
	 * 安全验证项
	 */
	private List<SafetyVerifyItem> safetyItems = new ArrayList<SafetyVerifyItem>(4);
	/**
	 * 开户地址
	 */
	private String openAccountUrl = null;
	/**
	 * 混合登录请求
	 */
	private PasswordPacket loginRequest;
	/**
	 * One login packet per trade type. doLogin fills the one that matches and sends it.
	 * buildLoginSession then replaces it with a packet parsed from the reply, so checkRiskFlow and
	 * showSecurityInfoThenNext read notices, last-login data and risk flags from the server's
	 * answer, not from the request.
	 */
	private StockLoginPacket stockRequest;
	private MarginLoginPacket marginRequest;
	private DynamicPasswordRequest sessionRequest;
	private SecondaryAuthRequest optionRequest;
	/**
	 * The latest successful reply that got past the top-level function checks.
	 * showSecurityInfoThenNext copies its function id into lastFunctionId, and navigateNext routes
	 * on that value.
	 */
	private INetworkEvent lastEvent;
	/**
	 * 是否需要查询客户资料
	 */
	private boolean riskTestPending = true;
	/**
	 * True once the 28034 risk query has been sent or is not needed. onWellebexInitPage starts it
	 * false only when counter_type is 2 and is_elig_auto_test is on; in every other case it starts
	 * true and the risk query is skipped.
	 */
	private boolean riskChecked;
	/**
	 * Risk level and name from the 28034 reply. saveRiskResult writes them into the session only
	 * when both are non-empty. Declining the auto test, or cancelling phone verification, nulls
	 * them first, so the later 28039 reply saves nothing.
	 */
	private String riskLevel;
	private String riskLevelName;
	/**
	 * The autoeligtest_status value from the 28034 reply. A value of 0 opens the non-cancellable
	 * confirm-or-decline risk dialog instead of continuing the flow.
	 */
	private String autoEligStatus;
	/**
	 * Set by checkRiskFlow when the corp valid flag is not 1, 2 or 3. showCorpRiskDialog uses it
	 * to tell a flag of 0 that still needs a notice apart from one that can pass straight through.
	 */
	private boolean riskIncomplete;
	/**
	 * 是否需要去评测
	 */
	private boolean needsRiskTest;
	/**
	 * First and second notices that navigateNext shows one at a time. Each dialog button nulls its
	 * notice before calling navigateNext again, so repeated calls step through the notices in
	 * order.
	 */
	private String firstNotice;
	private String secondNotice;
	/**
	 * Risk alert text for the risk dialogs. When it is empty, showRiskDialogLegacy and
	 * showMarginRiskDialog go straight to navigateNext, and checkOptionRiskDialog goes to
	 * checkRiskLevel. setRiskNotice also removes it from the second notice.
	 */
	private String noticeContent;
	/**
	 * Last message that navigateNext shows outside corp-info mode. checkRiskLevel sets it for
	 * levels below 3, and the 9151 reply sets it for rows with opt_level above 1.
	 */
	private String riskTip;
	/**
	 * Existing accounts that the binding page hands in for app types 113, 114 and 116.
	 * fillBindAccount puts one of them into the input. On a 200 reply, any non-empty one makes the
	 * screen unbind instead of bind.
	 */
	private String capitalPhone;
	private String marginPhone;
	private String optionPhone;
	private String title;
	/**
	 * Fund account sent by bindPhone and unbindPhone. On the binding page it is prefilled by
	 * fillBindAccount. Elsewhere, bindPhone reads it from the account input.
	 */
	private String bindAccount;
	/**
	 * Code sent as app_type to the /clienttrans endpoints. It is set from the intent on the
	 * binding page, from bindTradeType in queryClientBinding, and from initialTradeType in
	 * updateAppType. In both mappings 1 gives 113, 3 gives 114 and 4 gives 116.
	 */
	private String appType;
	private String appClientId;
	private TextView timeIntervalView;
	private TextView accountTypeView;
	private String[] durationLabels = new String[]{"5分钟", "10分钟", "30分钟", "2小时", "1天"};
	/**
	 * Auto-lock interval options built by TimeIntervalOption.loadTimeIntervals. onWellebexInitPage
	 * fills this list before initPickers, because the picker binds it and looks up the stored
	 * interval in it.
	 */
	private ArrayList<TimeIntervalOption> timeIntervals;
	/**
	 * Session built from the last login reply. showSecurityInfoThenNext writes reserved info, IP,
	 * MAC and region into it after it is registered.
	 */
	private ClientSession currentLogin;
	private ClearEditText passwordInput;
	OptionsPickerView historyPicker;
	private ClearEditText accountInput;
	private ClearEditText safetyPasswordInput;

	/**
	 * Distinct trade-type names in the session manager's order. Tabs, titles and index lookups
	 * share positions with getTradeTypes, so the two lists line up only while the configured names
	 * are distinct.
	 */
	private ArrayList<CharSequence> tradeTypeNames;
	/**
	 * A copy of the current trade type's account types, with 用户账号 added at the end for hybrid
	 * login. The account-type picker and getContentType/getAccountLabel index into this list.
	 */
	private ArrayList<ProductType.PickerItem> accountTypes;
	private OptionsPickerView accountTypePicker;
	private OptionsPickerView timeIntervalPicker;
	private boolean tradeTypeLoaded = false;
	/**
	 * Set when a 415 reply in corp-info mode lacks the control person, beneficiary or credit
	 * combination. While it is true, navigateNext skips the first and second notices in corp-info
	 * mode.
	 */
	private boolean infoIncomplete = false;
	/**
	 * Starts true. It is cleared when the binding page supplied any existing account, or after a
	 * successful save. A successful unbind sets it back to true.
	 */
	private boolean canBind = true;
	/**
	 * tradeType extra (default 1) read in initViews. queryClientBinding uses it to choose app_type
	 * 113, 114 or 116.
	 */
	private int bindTradeType;
	private List<AuthItem> authItems;
	/**
	 * Last JSON array returned by either binding query. Both HTTP callbacks overwrite it off the
	 * UI thread before posting their view updates.
	 */
	private JSONArray accountArray;

	/**
	 * 获取短信密码动态信息
	 */
	private String phoneNumber;
	/**
	 * Id kind, typed id number and phoneNumber are captured by the mobile query dialog.
	 * submitPhoneVerify sends them again when the 28009 reply arrives, so they must survive
	 * between the two steps.
	 */
	private String idType;
	private String inputIdNumber;
	/**
	 * Phone verification dialog. It is dismissed on a 28038 success or on cancel.
	 */
	private Dialog phoneDialog;
	private EditText verifyCodeInput;
	private LinearLayout verifyCodeLayout;
	private TextView verifyAlertView;
	/**
	 * Mobile number from the 415 reply. showPhoneVerifyDialog shows it, and the 28458 reply shows
	 * it masked.
	 */
	private String mobilePhone;
	/**
	 * tradeType extra (default 1). updateAppType maps it to the app type that bindPhone sends.
	 */
	private int initialTradeType;
	/**
	 * Cleared by setFirstFundAccount, so the binding query prefills the account input at most once
	 * per screen.
	 */
	private boolean firstAccountLoad = true;
	private View.OnClickListener titleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The left button opens the exit dialog when the app's entry is trade, and otherwise
			// leaves through exit(). The right button opens page 1-31.
			if (view.getId() == R.id.left_button) {
				if (ConfigManager2.getInstance().getAppInfo().isTradeEntry()) {
					closeMySoftKeyBoard();
					AppExitHelper.showExitDialog(HTLoginActivity.this);
				} else {
					exit();
				}
			} else if (view.getId() == R.id.right_button) {
				ActivityRouter.openActivityById(HTLoginActivity.this, "1-31");
			}
		}
	};
	private ImageButton leftButton;
	private ImageButton rightButton;
	/**
	 * 安全验证监听器
	 */
	private AdapterView.OnItemSelectedListener safetyTypeListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// Clears the typed safety value on every selection change, so a value typed for one
			// check type is not sent as another. It then updates the hint and masking for the
			// selected item.
			safetyPasswordInput.setText("");
			if (safetyItems == null || safetyItems.size() == 0) {
				return;
			}
			updateSafetyInput(arg2);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	/**
	 * Position, within authItems, of the entry whose key matches the key returned to
	 * onActivityResult.
	 */
	private int historyIndex = 0;
	private TextView titleView;
	private RadioGroup tabGroup;
	/**
	 * Four tab buttons. initTradeTypeTabs shows one for each trade-type name, by position.
	 */
	private RadioButton[] tabButtons;

	/**
	 * 是否为首次初始化
	 */
	private boolean initialLoad = true;

	/**
	 * 安全信息提示监听器
	 */
	private CompoundButton.OnCheckedChangeListener securityTipListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Ticking "do not show again" stores the string false under
			// trade_login_show_security_info. showSecurityInfoThenNext reads that key as a boolean
			// to decide whether to show the security dialog.
			if (isChecked) {
				ConfigManager2.getInstance().getPreferences().putString("trade_login_show_security_info", "false");
			} else {
				ConfigManager2.getInstance().getPreferences().putString("trade_login_show_security_info", "true");
			}
		}
	};
	/**
	 * Event id of the request sent by queryClientInfo. The info-completeness check on a 415 reply
	 * runs only when the reply carries this id. A 415 sent by requestBindInfo outside corp mode
	 * falls through to the phone verification dialog instead.
	 */
	private int pendingEventId = -1;

	/**
	 * 事件处理handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler eventHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Replies can arrive after finish(). Returning here keeps dialogs from being attached
			// to a closing window.
			if (isFinishing()) {
				return;
			}
			final INetworkEvent event = (INetworkEvent) msg.obj;
			// Both progress indicators are closed before any branching, so every reply, success or
			// failure, ends the waiting state.
			dismissProgressDialog();
			loadingDialog.dismiss();
			// Success needs both a zero return code and error number 0. Any other reply goes to
			// the failure branch, which runs on the UI thread.
			if (event.getReturnCode() == 0 && event.getErrorNo().equals("0")) {
				//评测者的个人信息
				if (event.getFunctionId() == 9151 && CommonUtils.isOptionRiskMode()) {
					// Scans the rows for the first opt_level above 1 and builds riskTip from the
					// session's corp_risklevel_name. Rows whose opt_level cannot be parsed are
					// logged and skipped. navigateNext runs whether or not a row matched.
					TradeDataPacket optionRiskPacket = new TradeDataPacket(event.getMessageBody());
					for (int i = 0; i < optionRiskPacket.getRowCount(); i++) {
						optionRiskPacket.setIndex(i);
						try {
							if (Integer.valueOf(optionRiskPacket.getString("opt_level")) <= 1) {
								continue;
							}
						} catch (NumberFormatException e) {
							LogUtils2.logError("HSEXCEPTION", e.getMessage());
							continue;
						}
						String optRisklevelName = ConfigManager2.getInstance().getSessionManager()
								.getCurrentSession().getInfo().get("corp_risklevel_name");
						riskTip = String.format(getString(R.string.hs_trade_konw_trade_character_risk), optRisklevelName);
						break;
					}
					navigateNext();
				} else if (event.getFunctionId() == 28034) {
					// In option-risk or IPO-check mode the risk query counts as done once
					// answered. In the other modes checkRiskFlow sets riskChecked before sending,
					// so the reply does not trigger a second query.
					if (CommonUtils.isOptionRiskMode() || CommonUtils.isIpoCheckMode()) {
						riskChecked = true;
					}
					BizDataPacket rPacket = new BizDataPacket(event.getMessageBody());
					riskLevel = rPacket.getString("risk_level");
					riskLevelName = rPacket.getString("risk_level_name");
					// When the reply has no level name, the name is derived from the level code.
					if (CommonUtils.isEmpty(riskLevelName)) {
						riskLevelName = CommonUtils.getRiskLevelName(riskLevel);
					}
					autoEligStatus = rPacket.getString("autoeligtest_status");
					// A status of 0 means the auto test result has not been confirmed. The dialog
					// cannot be cancelled, so the user must confirm or decline, and both choices
					// end in a 28039 request whose reply resumes checkRiskFlow.
					if (!CommonUtils.isEmpty(autoEligStatus) && autoEligStatus.equals("0")) {
						WinnerDialog dialog = new WinnerDialog(HTLoginActivity.this);
						// 8 is the value of View.GONE, so this hides the dialog's close control.
						dialog.setTitleCloseVisibility(8);
						dialog.setTitle("风险提示");
						String riskLevelMg = getString(R.string.hs_trade_your_risk_grade) + riskLevelName + "\n\n建议您审慎评判自身风险承受能力，结合自身投资行为，作出适合的投资判断。";
						// In option-risk mode the text comes from the elig_auto_test_message
						// preference with {risk_level} replaced by the level name. Otherwise the
						// built-in text is used.
						dialog.setMessage(CommonUtils.isOptionRiskMode() ? ConfigManager2.getInstance().getPreferences().getString("elig_auto_test_message")
								.replace("{risk_level}", riskLevelName) : riskLevelMg);
						dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确认测评结果", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (CommonUtils.isOptionRiskMode()) {
									BizDataPacket packet = new BizDataPacket(103, 28039);
									packet.insertString("paper_type", "1");
									packet.insertString("autoeligtest_status", "1");
									RequestHelper.sendRequest(packet, eventHandler);
								} else {
									// With is_elig_phone_check set to true, confirmation first
									// goes through phone verification: requestBindInfo fetches the
									// mobile number, and the 28038 reply later calls
									// confirmRiskTest.
									if (ConfigManager2.getInstance().getPreferences().getString("is_elig_phone_check").equals("true")) {
										requestBindInfo();
									} else {
										confirmRiskTest();
									}

								}
							}
						});
						dialog.setButton(DialogInterface.BUTTON_POSITIVE, "拒绝", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Clearing the level before sending makes saveRiskResult skip
								// writing a declined result when the 28039 reply arrives.
								riskLevel = null;
								riskLevelName = null;
								BizDataPacket packet = new BizDataPacket(103, 28039);
								packet.insertString("paper_type", "1");
								if (CommonUtils.isOptionRiskMode()) {
									packet.insertString("autoeligtest_status", "2");
								} else {
									packet.insertString("autoeligtest_status", "0");
								}
								TradeRequests.sendRequest(packet, eventHandler);
							}
						});
						dialog.setCancelable(false);
						dialog.show();
						return;
					}
					// Reached when no auto-test decision is pending. The flow continues straight
					// on.
					checkRiskFlow();
					return;
				} else if (event.getFunctionId() == 28039) {
					BizDataPacket rPacket = new BizDataPacket(event.getMessageBody());
					rPacket.getString("op_remark");
					rPacket.getString("autoeligtest_status");
					// saveRiskResult runs before checkRiskFlow, so the following risk steps see
					// the confirmed level in the session.
					saveRiskResult();
					checkRiskFlow();
					return;
				} else if (event.getFunctionId() == 7470 || event.getFunctionId() == 10481) {
					// 现金理财是否已签约
					TradeDataPacket packet = new TradeDataPacket(event.getMessageBody());
					String fund_code;
					// 7470 replies list funds under fund_code and 10481 replies list products
					// under prod_code. The scan stops at the first row equal to the configured
					// cash fund code.
					if (event.getFunctionId() == 7470) {
						fund_code = "fund_code";
					} else {
						fund_code = "prod_code";
					}
					boolean registered = false;
					int len = packet.getRowCount();
					if (len > 0) {
						packet.beforeFirst();
						while (packet.moveNext()) {
							String value = packet.getString(fund_code);
							if (value.equals(FundYieldLoader.getInstance().getCashFundCode())) {
								registered = true;
								break;
							}
						}
					}
					// Stored as the string true or false under cash_isreg. An empty reply stores
					// false.
					ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo()
							.put("cash_isreg", String.valueOf(registered));
					checkRiskFlow();
					return;
				} else if (event.getFunctionId() == 415) {
					BizDataPacket packet = new BizDataPacket(event.getMessageBody());
					// The same message body is parsed twice: once as a plain packet for the mobile
					// number, and once as a ClientInfoQuery for the corporate and identity fields.
					ClientInfoQuery packetCorp = new ClientInfoQuery(event.getMessageBody());
					mobilePhone = packet.getString("mobiletelephone");
					String control_person = packetCorp.getString("account_control_person");
					String benefit_person = packetCorp.getString("benefit_person");
					String combi_no_crdt = packetCorp.getString("combi_no_crdt");
					String organ_flag = packetCorp.getString("organ_flag");
					// Falls back to organ_prop when organ_flag is empty.
					if (CommonUtils.isEmpty(organ_flag)) {
						organ_flag = packetCorp.getString("organ_prop");
					}
					String profession_code = packetCorp.getString("profession_code");
					String degree_code = packetCorp.getString("degree_code");
					String nationality = packetCorp.getString("nationality");

					packetCorp.getString("id_begindate");
					String id_enddate = packetCorp.getString("id_enddate");
					String instrepr_tel = packetCorp.getString("instrepr_tel");
					if (CommonUtils.isCorpInfoCheckMode()) {
						// In corp-info mode, when control person, beneficiary and credit
						// combination are all present, the flow continues with no dialog.
						// Otherwise infoIncomplete is set and a dialog decides how to go on.
						if (!CommonUtils.isEmpty(control_person) && !CommonUtils.isEmpty(benefit_person) && !CommonUtils.isEmpty(combi_no_crdt)) {
							checkRiskFlow();
						} else {
							infoIncomplete = true;
						}

						if (!TextUtils.isEmpty(organ_flag)) {
							ConfigManager2.getInstance().getSessionManager().getCurrentSession().setOrganFlag(organ_flag);
						}

						String infoMsg;
						String rightBtnText;
						// organ_flag 1 gets a single confirm button. Any other value can either
						// ignore and continue, or go to page 1-21-4-27-3 to complete the info,
						// which finishes this screen.
						if (organ_flag.equals("1")) {
							infoMsg = getString(R.string.hs_trade_info_not_finish);
							rightBtnText = "确认";
						} else {
							infoMsg = getString(R.string.hs_trade_finish_info);
							rightBtnText = "忽略";
						}

						if (CommonUtils.isEmpty(control_person) || CommonUtils.isEmpty(benefit_person) || CommonUtils.isEmpty(combi_no_crdt)) {
							if (!organ_flag.equals("1")) {
								DialogHelper.showTwoButtonDialog(HTLoginActivity.this, getString(R.string.dialog_title_waring_defalut),
										infoMsg, rightBtnText, new CommonSelectDialog.OnDialogClickListener() {
											@Override
											public void onClickListener(CommonSelectDialog dialog) {
												infoIncomplete = false;
												checkRiskFlow();
												dialog.dismiss();
											}
										}, "去完善", new CommonSelectDialog.OnDialogClickListener() {
											@Override
											public void onClickListener(CommonSelectDialog dialog) {
												ActivityRouter.openActivityById(HTLoginActivity.this, "1-21-4-27-3");
												dialog.dismiss();
												finish();
											}
										});
							} else {
								DialogHelper.showOneButtonDialog(HTLoginActivity.this, getString(R.string.dialog_title_waring_defalut),
										infoMsg, rightBtnText, new CommonSelectDialog.OnDialogClickListener() {
											@Override
											public void onClickListener(CommonSelectDialog dialog) {
												infoIncomplete = false;
												checkRiskFlow();
												dialog.dismiss();
											}
										});
							}
						}
					} else if (CommonUtils.isInfoCompleteMode() && pendingEventId == event.getEventId()) {
						// Builds a list of missing or invalid fields separated by 、. For example,
						// an empty profession code and a degree code of 8 give 职业、学历 after the
						// trailing separator is dropped.
						StringBuilder sb = new StringBuilder();
						if (organ_flag.equals("1")) {
							// 法人信息
							if (CommonUtils.isEmpty(id_enddate) || id_enddate.length() < 8 || CommonUtils.isDateExpired(id_enddate)) {
								sb.append("法定代表人证件、");
							}

							if (CommonUtils.isEmpty(instrepr_tel) || instrepr_tel.length() != 11) {
								sb.append("法定代表人电话号码、");
							}
							// Drops the trailing 、 left by the last append.
							if (sb.toString().contains("、")) {
								sb = new StringBuilder(sb.substring(0, sb.length() - 1));
							}
						} else {
							// 个人信息
							if (CommonUtils.isEmpty(id_enddate) || id_enddate.length() < 8 || CommonUtils.isDateExpired(id_enddate)) {
								sb.append("身份证、");
							}

							if (CommonUtils.isEmpty(profession_code) || profession_code.equals("99")) {
								sb.append("职业、");
							}

							if (CommonUtils.isEmpty(degree_code) || degree_code.equals("8")) {
								sb.append("学历、");
							}

							if (CommonUtils.isEmpty(nationality)) {
								sb.append("国籍、");
							}

							if (CommonUtils.isEmpty(mobilePhone) || mobilePhone.length() != 11) {
								sb.append("手机号码、");
							}
							if (sb.toString().contains("、")) {
								sb = new StringBuilder(sb.substring(0, sb.length() - 1));
							}
						}
						// Any missing field shows a notice whose confirm button resumes
						// checkRiskFlow. An empty list resumes it directly.
						if (!CommonUtils.isEmpty(sb.toString())) {
							infoIncomplete = false;
							if (CommonUtils.isInfoCompleteMode()) {
								infoIncomplete = false;
								// The complete_info preference is a template. Each occurrence of
								// infoTips is replaced by the list, and the result is rendered as
								// HTML.
								String infoTips = ConfigManager2.getInstance().getPreferences().getString("complete_info").replaceAll("infoTips", sb.toString());
								SpannableString msgInfo = new SpannableString(infoTips);
								DialogHelper.showOneButtonDialog(HTLoginActivity.this, getString(R.string.dialog_title_waring_defalut),
										Html.fromHtml(String.valueOf(msgInfo)), "确认", new CommonSelectDialog.OnDialogClickListener() {
											@Override
											public void onClickListener(CommonSelectDialog dialog) {
												checkRiskFlow();
												dialog.dismiss();
											}
										});
							} else {
								infoIncomplete = false;
								DialogHelper.showOneButtonDialog(HTLoginActivity.this, getString(R.string.dialog_title_waring_defalut),
										"尊敬的投资者: 您留存我司" + sb.toString() +
												"信息不完整,我司将对身份信息存疑客户分批次限制办理相关业务，包括但不限于限制办理新业务、限制资金转入转出、限制证券买卖、限制转托管及撤销指定交易等账户限制措施。为不影响您的账户正常使用，请您尽快通过网厅或临柜方式进行信息修改。具体详见公司官网公告或咨询营业网点，咨询电话4000000000。"
										, "确认", new CommonSelectDialog.OnDialogClickListener() {
											@Override
											public void onClickListener(CommonSelectDialog dialog) {
												checkRiskFlow();
												dialog.dismiss();
											}
										});
							}
						} else {
							checkRiskFlow();
						}

					} else
						showPhoneVerifyDialog();
				} else if (event.getFunctionId() == 28038) {
					// On a successful 28038 reply, the code check is done. The dialog closes and
					// the risk result is confirmed with 28039.
					if (event.getReturnCode() == 0) {
						phoneDialog.dismiss();
						confirmRiskTest();
					}
				} else if (event.getFunctionId() == 28458) {
					// The 28458 reply means the SMS was sent. The input row is hidden and a line
					// shows the masked mobile number.
					verifyCodeLayout.setVisibility(View.GONE);
					verifyAlertView.setVisibility(View.VISIBLE);
					String newString = AccountUtils.maskPhone(mobilePhone);
					verifyAlertView.setTextColor(ColorHelper.getColor(R.color.common_454545));
					verifyAlertView.setText("验证码已经发送到您的手机" + newString);
				}
				if (event.getFunctionId() == 355) {
					TradeQueryPacket packet = new TradeQueryPacket(event.getMessageBody());
					// Builds one paragraph per row with a non-empty ipo_short_balance.
					// shortBalance keeps the last parsed value, and the shortage dialog appears
					// only when that value is above zero. In every case showSecurityInfoThenNext
					// runs next, either directly or when the dialog is closed.
					if (packet.getRowCount() > 0) {
						String message = getString(R.string.hs_trade_zq_detail);
						packet.beforeFirst();
						float shortBalance = 0.0F;
						int i = 0;
						while (packet.moveNext()) {
							packet.getString("ipo_pacancel_amount");
							String iposhortBalance = packet.getString("ipo_short_balance");
							if (!iposhortBalance.equals("")) {
								shortBalance = Float.parseFloat(iposhortBalance);
								i++;
								String iposcode = packet.getString("stock_code");
								String iposlot = packet.getString("ipo_lucky_amount");
								String iposname = packet.getString("stock_name");
								message = message + String.format(getString(R.string.hs_trade_zq_stock), i,
										iposname, iposcode, iposlot);
								message = message + String.format(getString(R.string.hs_trade_lack_money), iposhortBalance);
							}
						}
						message = message + getString(R.string.hs_trade_not_new_stock_apply_in_six_months);
						if (shortBalance > 0) {
							DialogHelper.showTitleDialog(HTLoginActivity.this, "新股可用资金不足", message, new CommonSelectDialog.OnDialogClickListener() {
								@Override
								public void onClickListener(CommonSelectDialog dialog) {
									dialog.dismiss();
									showSecurityInfoThenNext();
								}
							});
						} else {
							showSecurityInfoThenNext();
						}
					} else {
						showSecurityInfoThenNext();
					}
				}

				// Replies that did not return above are recorded here, including the extra queries
				// that fall through.
				lastEvent = event;
				// Replies for an older request id are dropped, unless the id is 0. This keeps a
				// late answer from an earlier login attempt from being treated as the current one.
				if (event.getEventId() != requestId && event.getEventId() != 0) {
					return;
				}
				if (isFinishing()) {
					return;
				}
				// Set once a login reply has been turned into a session, so a repeated reply for
				// the same request id is not handled twice.
				if (skipResult) {
					return;
				}
				// 混合登录的用户账号登录应答
				if (isDefaultAccount && event.getFunctionId() == 20056) {
					handleLoginEvent(event);
					return;
				}

				// The 710030 reply only supplies the client id for the current session.
				if (event.getFunctionId() == 710030) {
					BizDataPacket packets = new BizDataPacket(event.getMessageBody());
					ConfigManager2.getInstance().getSessionManager().getCurrentSession().setClientId(packets.getString("client_id"));
				}
				if (event.getFunctionId() == 65040) {
					ToastUtil.showShortToast(getString(R.string.hs_trade_msg_sended));
					return;
				}
				if (event.getFunctionId() == 28009) {
					submitPhoneVerify(event);
					return;
				}
				if (event.getFunctionId() == 28363) {
					showMobileQueryDialog(event);
					return;
				}

				new BizDataPacket(event.getMessageBody());

				//绑定资金账号
				if (ConfigManager2.getInstance().getPreferences().getBoolean("need_account_bind")
						&& event.getFunctionId() == 200
						&& ("1-21-14".equals(getIntent().getStringExtra("bind_activity_id")) || isBindClick)) {
					// Reads the typed account as the fund account. Any existing account handed in
					// by the binding page clears canBind, which sends the request to unbind
					// instead of bind.
					if (true == isBindClick || "1-21-14".equals(getIntent().getStringExtra("bind_activity_id"))) {
						bindAccount = accountInput.getText().toString();
						if (!CommonUtils.isEmpty(capitalPhone)) {
							canBind = false;
						}
						if (!CommonUtils.isEmpty(marginPhone)) {
							canBind = false;
						}
						if (!CommonUtils.isEmpty(optionPhone)) {
							canBind = false;
						}
						if (canBind) {
							bindPhone();
						} else {
							unbindPhone();
						}
					}
					return;
				}

				// Returns null for anything other than a usable 200 or 28017 reply, which ends
				// handling here.
				ClientSession session = buildLoginSession(event);

				if (session == null) {
					return;
				}
				// In info-complete mode, a bind event carrying the new client id is posted on the
				// event bus.
				if (CommonUtils.isInfoCompleteMode()) {
					EventMessage eventMessage = new EventMessage("message_aj_module", "aj_user_bind");
					Intent intent = new Intent();
					intent.putExtra("client_id", session.getClientId());
					eventMessage.setData(new IntentRequest(HTLoginActivity.this, "", intent));
					EventBus.getDefault().post(eventMessage);
				}

				currentLogin = session;

				// For premium sessions the trade server tag comes from the selected picker key. A
				// parse or index failure is swallowed and leaves trade_server unset. Special
				// accounts use the default server address when one is configured.
				if (session.isPremium()) {
					try {
						int pos = Integer.valueOf(accountTypes.get(accountTypePicker.getSelectedOption()).key);
						session.getInfo().put("trade_server", PboxConfig.getMacsTag(pos));
					} catch (Exception e) {
					}
				} else if (session.isSpecialAccount()) {
					String tradeServer = PboxConfig.getDefaultServerAddress();
					if (!TextUtils.isEmpty(tradeServer)) {
						session.getInfo().put("trade_server", tradeServer);
					}
				}

				// 关联请求到账号对象
				session.setExtraData(lastRequest);

				// The second argument marks the new session as current. A margin_guarantee_submit
				// setting other than 0 or 4 then gives that session an empty previous session.
				ConfigManager2.getInstance().getSessionManager().addSession(session, true);
				int type = ConfigManager2.getInstance().getPreferences().getInt("margin_guarantee_submit");
				if (type != 0 && type != 4) {
					ConfigManager2.getInstance().getSessionManager().getCurrentSession().setPreviousSession(new ClientSession());
				}

				// Refreshes the account list and, when the jalvirex_enable resource is true, tells
				// the Jalvirex manager that login succeeded.
				TradeAccountUtils.refreshAccounts(null);
				if (getResources().getBoolean(R.bool.jalvirex_enable)) {
					JalvirexActionManager.getInstance().notifyLoginSuccess();
				}
				PreferenceHelper acc = PreferenceHelper.getInstance(getApplicationContext());
				// History is saved under the session's account type, which may differ from the tab
				// when the reply's asset_type overrides it.
				recordAccountWithType(acc, rememberCheck.isChecked(), session);
				// Remember keys are suffixed with selectedIndex, the tab position, and the account
				// key also carries the trade-type name. For example, tab 1 named 普通交易 writes
				// remember1 and account普通交易1. Both branches remove the older accountN key and run
				// in one database transaction while holding the helper's lock.
				if (rememberCheck.isChecked()) {
					synchronized (acc) {
						acc.getDatabase().beginTransaction();
						// 记住帐号
						acc.putValue("remember" + selectedIndex, "true", null);
						acc.putValue("account" + currentTradeType.getName() + selectedIndex, accountInput
								.getText().toString(), null);
						acc.putValue("acctype" + selectedIndex, String.valueOf(accountTypePicker.getSelectedOption()), null);
						acc.putValue("branchno" + selectedIndex, String.valueOf(branchIndex), null);
						acc.putValue("tradetype", String.valueOf(selectedIndex), null);
						acc.remove("account" + selectedIndex);
						acc.getDatabase().setTransactionSuccessful();
						acc.getDatabase().endTransaction();
					}
				} else {
					synchronized (acc) {
						acc.getDatabase().beginTransaction();
						acc.remove("remember" + selectedIndex);
						acc.remove("account" + currentTradeType.getName() + selectedIndex);
						acc.remove("acctype" + selectedIndex);
						acc.remove("branchno" + selectedIndex);
						acc.remove("account" + selectedIndex);
						acc.getDatabase().setTransactionSuccessful();
						acc.getDatabase().endTransaction();
					}
				}

				// Updates the comma-separated account list read by refreshAccountHistory and
				// initAccountHistory.
				updateRememberedAccounts(rememberCheck.isChecked());

				TradeRequests.saveLoginRecord(session.getFundAccount(), "2", true);

				// A hybrid trade login opens the same target pages as handleLoginEvent, then
				// stops. It skips the security and risk steps and does not finish this screen.
				if (hybridLogin) {
					Intent intent = new Intent();
					String webUrl = getIntent().getStringExtra("web_url");
					if (webUrl != null)
						intent.putExtra("web_url", webUrl);
					if (hybridTitle != null)
						intent.putExtra("title", hybridTitle);

					if (!isFinishing()) {
						if (hybridDt) {
							ActivityRouter.openActivity(HTLoginActivity.this, "1-24", intent);
						} else if (hybridIr) {
							ActivityRouter.openActivity(HTLoginActivity.this, "1-25", intent);
						} else if (hybridData) {
							ActivityRouter.openActivity(HTLoginActivity.this, "1-93", intent);
						} else if (hybridPc) {
							ActivityRouter.openActivity(HTLoginActivity.this, "1-34", intent);
						} else if (hybridMi) {
							ActivityRouter.openActivity(HTLoginActivity.this, "1-33", intent);
						}
					}
					return;
				}
				ConfigManager2.getInstance().refreshUserData();
				// In IPO-check mode the new-share shortage query runs first, and its 355 reply
				// then calls showSecurityInfoThenNext.
				if (CommonUtils.isIpoCheckMode()) {
					requestStockQuery();
				} else {
					showSecurityInfoThenNext();
				}
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A failed 355 query does not block login. The flow moves on to the
						// security info step.
						if (event.getFunctionId() == 355) {
							showSecurityInfoThenNext();
							return;
						}
						// Error 716044 on a login reply carries auth_product_type. safetyItems is
						// rebuilt from it, so the next attempt asks for the safety check the
						// server requires.
						if ((event.getFunctionId() == 200 || event.getFunctionId() == 28017) && event.getErrorNo().equals("716044")) {
							TradeDataPacket authPacket = new TradeDataPacket(event.getMessageBody());
							String authProduct = authPacket.getString("auth_product_type");
							if (!CommonUtils.isEmpty(authProduct)) {
								if (safetyItems.size() > 0) {
									safetyItems.clear();
								}
								parseSafetyTypes(authProduct);
							}
						} else if (event.getFunctionId() == 28034 || event.getFunctionId() == 28039) {
							if (CommonUtils.isIpoCheckMode()) {
								riskChecked = false;
								ConfigManager2.getInstance().getSessionManager().logout();
							} else {
								if (CommonUtils.isOptionRiskMode()) {
									riskChecked = true;
								}
								checkRiskFlow();
							}
							return;
						} else if (event.getFunctionId() == 7470) {
							// When the cash-fund query fails, the session's cash registration is
							// treated as false and the flow continues.
							ConfigManager2.getInstance().getSessionManager().getCurrentSession().setCashIsReg("false");
							checkRiskFlow();
							return;
						} else if (event.getFunctionId() == 10481) {
							ConfigManager2.getInstance().getSessionManager().getCurrentSession().setCashIsReg("false");
							checkRiskFlow();
							return;
						}
						// Any other failure shows the server's message, redraws the captcha and
						// clears both password fields, so a retry starts with a new check.
						ToastUtil.showShortToast(event.getErrorInfo());
						captchaView.invalidate();
						passwordInput.setText("");
						safetyPasswordInput.setText("");

					}
				});
			}
		}

		public void requestStockQuery() {
			// Runs only when counter_type is 2. The sub-system number is 103 by default, 112 for
			// type 3, 111 for type 2 and 18 for type 4. requestId is updated so the 355 reply
			// passes the id filter.
			if ("2".equals(ConfigManager2.getInstance().getPreferences().getString("counter_type"))) {
				int type = 103;
				// 获取登录类型
				int tradeType = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType();
				if (tradeType == 3) {
					type = 112;
				} else if (tradeType == 2) {
					type = 111;
				} else if (tradeType == 4) {
					type = 18;
				}

				TradeQueryPacket stockPacket = new TradeQueryPacket(type, 355);
				requestId = TradeRequests.sendDecorated(stockPacket, eventHandler, true);
			}
		}

		// Turns a login reply into a session holding the reply fields, the per-type packet fields
		// and the inputs the user typed. Returns null for any function other than 200 or 28017,
		// for a 200 reply on type 2, and when the reply has no fund account.
		private ClientSession buildLoginSession(INetworkEvent event) {
			String addr = null;
			ClientSession session;
			if (event.getFunctionId() != 200
					&& event.getFunctionId() != 28017) {
				session = null;
			} else {
				if (event.getFunctionId() == 200 && currentTradeType.getType() == 2) {
					return null;
				}

				BizDataPacket packet = new BizDataPacket(event.getMessageBody());
				String accountNumber = packet.getString("fund_account");
				// A blank fund account means the reply cannot identify the account. The user is
				// told, and no session is built.
				if (accountNumber == null || accountNumber.trim().length() <= 0) {
					ToastUtil.showShortToast(getString(R.string.hs_trade_no_return_account));
					return null;
				}
				Map<String, String> params = new HashMap<String, String>();
				// 通用参数
				params.put("fund_account", accountNumber);
				if (!TextUtils.isEmpty(packet.getString("client_name"))) {
					params.put("client_name", packet.getString("client_name"));
				}
				String organ_flag = packet.getString("organ_flag");
				if (!TextUtils.isEmpty(organ_flag)) {
					params.put("organ_flag", organ_flag);
				}
				String branchNo = packet.getString("branch_no");
				// A branch number in the reply wins. Otherwise row 1 of the trade type's table at
				// branchIndex is used, and a branchIndex of -1 leaves both branch keys unset.
				if ((branchNo != null) && (branchNo.trim().length() > 0)) {
					params.put("branch_no", branchNo);
					params.put("op_branch_no", branchNo);
				} else if (branchIndex != -1) {
					params.put("branch_no", currentTradeType.getTable()[1][branchIndex]);
					params.put("op_branch_no", currentTradeType.getTable()[1][branchIndex]);
				}
				params.put("client_id", packet.getString("client_id"));
				params.put("token", packet.getString("token"));

				params.put("id_card_valid_flag", packet.getString("id_card_valid_flag"));
				params.put("id_no", packet.getString("id_no"));
				params.put("init_date", packet.getString("init_date"));
				params.put("login_date", TradeAccountUtils.formatLoginDate(packet.getString("login_date"), packet.getString("login_time")));
				params.put("client_rights", packet.getString("client_rights"));

				// Types 1, 4 and 6 parse the reply as a stock login, type 2 as a dynamic-password
				// reply and type 3 as a margin login. Each sets skipResult so a duplicate reply is
				// ignored. Other types add only the common fields.
				switch (currentTradeType.getType()) {
					case 1:
					case 4:
					case 6:
						stockRequest = new StockLoginPacket(event.getMessageBody());
						skipResult = true;
						params.put("SessionNo", stockRequest.getSessionNo());
						params.put("UserCode", stockRequest.getUserCode());
						params.put("UserParam1", stockRequest.getUserParam1());
						params.put("UserParam2", stockRequest.getUserParam2());
						params.put("UserParam3", stockRequest.getUserParam3());
						params.put("corp_end_date", stockRequest.getCorpEndDate());
						params.put("client_name", stockRequest.getClientName());

						String risk_level = stockRequest.getCorpRiskLevel();
						params.put("corp_risk_level", stockRequest.getCorpRiskLevel());
						String risklevel_name = stockRequest.getCorpRiskLevelName();
						// When the corp level name is empty but a level code is present, the name
						// is derived from the code.
						if (CommonUtils.isEmpty(risklevel_name) && !CommonUtils.isEmpty(risk_level)) {
							risklevel_name = CommonUtils.getRiskLevelName(risk_level);
						}
						params.put("corp_valid_flag", stockRequest.getCorpValidFlag());
						params.put("corp_risklevel_name", risklevel_name);

						if (CommonUtils.isOptionRiskMode()) {
							params.put("organ_flag", stockRequest.getInfoByParam("organ_flag"));
						}
						break;
					case 2:
						sessionRequest = new DynamicPasswordRequest(event.getMessageBody());
						skipResult = true;
						params.put("SessionNo", sessionRequest.getSessionNo());
						params.put("UserCode", sessionRequest.getUserCode());
						break;
					case 3:
						marginRequest = new MarginLoginPacket(event.getMessageBody());
						skipResult = true;
						if (CommonUtils.isCorpInfoCheckMode()) {
							params.put("corp_risk_level", marginRequest.getCorpRiskLevel());
						}
						params.put("SessionNo", marginRequest.getSessionNo());
						params.put("UserCode", marginRequest.getUserCode());
						params.put("UserParam1", marginRequest.getUserParam1());
						params.put("UserParam2", marginRequest.getUserParam2());
						params.put("UserParam3", marginRequest.getUserParam3());
						params.put("corp_valid_flag", marginRequest.getCorpValidFlag());
						break;
					default:
						break;
				}

				// The input and content type come from the trade type's own account-type list at
				// the picker's position, matching what doLogin sent.
				int position = accountTypePicker.getSelectedOption();
				params.put("input_content", currentTradeType.getAccountTypes().get(position).inputContent);
				params.put("content_type", currentTradeType.getAccountTypes().get(position).contentType);

				params.put("account_content", accountInput.getText().toString());
				params.put("password", passwordInput.getText().toString());
				// Records the first safety check type, or 0 when the trade type has none.
				params.put("entrust_safety", (safetyItems.size() > 0) ? safetyItems.get(0).getSafetyType() : "0");
				session = new ClientSession();
				session.setInfo(params);

				if (1 == currentTradeType.getType() ||
						4 == currentTradeType.getType()) {
					// The last-login address is the last IP from the reply when present, and the
					// mobile number captured by the mobile query dialog otherwise. Types other
					// than 1, 3 and 4 leave it null.
					if (stockRequest.getLastLoginIp() != null) {
						addr = stockRequest.getLastLoginIp();
					} else {
						addr = phoneNumber;
					}
				} else if (3 == currentTradeType.getType()) {
					if (marginRequest.getLastLoginIp() != null) {
						addr = marginRequest.getLastLoginIp();
					} else {
						addr = phoneNumber;
					}
				}
				session.setLastOpIp(addr);

				// Works on a copy, so overriding the name and type below does not change the
				// shared trade-type entry.
				ProductType type = currentTradeType.copy();

				// When the type is not fixed, asset_type from the reply decides the session type.
				// 0 gives 普通交易 type 1, or 股票期权 type 4 after an option login. 1 gives 融资融券 type 3.
				// Other values keep the tab's type.
				String asset = packet.getString("asset_type");
				if (!CommonUtils.isEmpty(asset) && !type.isFixedType()) {
					// 以登录结果中返回的账户类型为准
					if ("0".equals(asset) && isOptionAccount) {
						isMargin = false;
						type.setName("股票期权");
						type.setType(4);
					} else if ("0".equals(asset)) {
						isMargin = false;
						type.setName("普通交易");
						type.setType(1);
					} else if ("1".equals(asset)) {
						isMargin = true;
						type.setName("融资融券");
						type.setType(3);
					}
				}
				session.setAccountType(type);

				// The content type and label fall back to 1 and 账号 when the picker position is out
				// of range.
				session.setContentType(getContentType());
				session.setAccountLabel(getAccountLabel());
			}
			return session;
		}

		public void showSecurityInfoThenNext() {
			// Records which reply led here. navigateNext uses it to decide between trade-home tab
			// selection and other routes.
			lastFunctionId = lastEvent.getFunctionId();
			//配置项，安全信息的显示
			boolean isRememberTips = ConfigManager2.getInstance().getPreferences().getBoolean("trade_login_show_security_info");
			//是否具有安全信息权限
			if (getAppConfig().getAppInfo().isSupported("1-21-20") && isRememberTips) {
				AlertDialog.Builder builder = new AlertDialog.Builder(HTLoginActivity.this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View regionLayout = inflater.inflate(R.layout.safety_info, null);
				CheckBox checkbox = (CheckBox) regionLayout.findViewById(R.id.tips_show);
				checkbox.setOnCheckedChangeListener(securityTipListener);
				TextView reservedView = (TextView) regionLayout.findViewById(R.id.reserved_info);
				TextView timeView = (TextView) regionLayout.findViewById(R.id.last_login_time);
				TextView ipView = (TextView) regionLayout.findViewById(R.id.network_addr);
				TextView macView = (TextView) regionLayout.findViewById(R.id.mac_addr);
				TextView regionView = (TextView) regionLayout.findViewById(R.id.addr);
				TextView tipView = (TextView) regionLayout.findViewById(R.id.safety_info_tips);
				LinearLayout zoneLayout = (LinearLayout) regionLayout.findViewById(R.id.regon_row);
				String tel = getAppConfig().getPreferences().getString("sercices_telephone");
				String tipText = String.format(getText(R.string.safety_info_tips).toString(), tel);
				tipView.setText(tipText);
				String reserve = null;
				String lastlogin = null;
				String ip = null;
				String mac = null;
				String region = null;

				// Last-login details come from the stock packet for equity or type 4 logins and
				// from the margin packet for type 3. They are copied into the session before they
				// are shown.
				if (currentTradeType.isEquity() || 4 == currentTradeType.getType()) {
					reserve = stockRequest.getReservedInfo();
					lastlogin = currentLogin.getLoginDate();
					if (stockRequest.getLastLoginIp() != null) {
						ip = stockRequest.getLastLoginIp();
					} else {
						ip = phoneNumber;
					}
					mac = stockRequest.getLastLoginMac();
					region = stockRequest.getLastLoginAddress();
				} else if (3 == currentTradeType.getType()) {
					reserve = marginRequest.getReservedInfo();
					lastlogin = currentLogin.getLoginDate();
					if (marginRequest.getLastLoginIp() != null) {
						ip = marginRequest.getLastLoginIp();
					} else {
						ip = phoneNumber;
					}
					mac = marginRequest.getLastLoginMac();
					region = marginRequest.getLastLoginAddress();
				}
				currentLogin.setReservedInfo(reserve);
				currentLogin.setLastOpIp(ip);
				currentLogin.setLastMacAddr(mac);
				currentLogin.setLastLoginRegion(region);
				reservedView.setText(reserve);
				timeView.setText(lastlogin);
				ipView.setText(ip);
				macView.setText(mac);
				regionView.setText(region);

				builder.setTitle("安全信息");
				builder.setView(regionLayout);
				final AlertDialog dialog = builder.setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						checkRiskFlow();
					}
				}).create();
				boolean isVisibility = ConfigManager2.getInstance().getPreferences().getBoolean("unified_ismiss_value");
				boolean isSafety = ConfigManager2.getInstance().getPreferences().getBoolean("is_need_safety_info_margin");
				// unified_ismiss_value hides the region row.
				if (isVisibility) {
					zoneLayout.setVisibility(View.GONE);
				} else {
					zoneLayout.setVisibility(View.VISIBLE);
				}
				ProductType type = currentLogin.getAccountTypeValue();
				// The dialog opens for 普通交易 and 股票期权. For 融资融券 it opens unless both
				// unified_ismiss_value and is_need_safety_info_margin are set, in which case the
				// flow continues without it. For other type names it is not shown here.
				if (type.getName().equals("普通交易") || type.getName().equals("股票期权")) {
					dialog.show();
				} else if (type.getName().equals("融资融券")) {

					if (!isVisibility || !isSafety) {
						dialog.show();
					} else {
						if (!CommonUtils.isEmpty((CharSequence) null)) {
							DialogHelper.showTitleDialog(HTLoginActivity.this, "", (String) null, new
									CommonSelectDialog.OnDialogClickListener() {
										@Override
										public void onClickListener(CommonSelectDialog dialog) {
											dialog.dismiss();
											checkRiskFlow();
										}
									});
						} else {
							checkRiskFlow();
						}
						return;
					}
				}
				if (!CommonUtils.isEmpty((CharSequence) null)) {
					DialogHelper.showAlert(HTLoginActivity.this, null);
				}
			} else {
				if (!CommonUtils.isEmpty((CharSequence) null)) {
					DialogHelper.showTitleDialog(HTLoginActivity.this, "", (String) null, new
							CommonSelectDialog.OnDialogClickListener() {
								@Override
								public void onClickListener(CommonSelectDialog dialog) {
									dialog.dismiss();
									checkRiskFlow();
								}
							});
				} else {
					if (!"1-21-14".equals(getIntent().getStringExtra("bind_activity_id"))) {
						checkRiskFlow();
					}
				}
			}

			// When the bind checkbox is visible and account binding is required, a checked box
			// binds the account after login. On the binding page the risk flow is resumed instead.
			boolean bindFlag = ConfigManager2.getInstance().getPreferences().getBoolean("need_account_bind");

			if (bindPhoneCheck.getVisibility() == View.VISIBLE && bindFlag) {
				bindPhoneCheck.setVisibility(View.VISIBLE);
				if (bindPhoneCheck.isChecked()) {
					bindPhone();
				}
			} else if ("1-21-14".equals(getIntent().getStringExtra("bind_activity_id"))) {
				checkRiskFlow();
			}


		}
	};

	@Override
	protected void onSetContentView(Context context, ViewGroup group) {
		// Inflates the login layout into the base class's main layout.
		View.inflate(context, R.layout.trade_ht_login_activity, getMainLayout());
	}

	@Override
	protected void createTitleView() {
		// Builds a custom title with four trade-type tabs, a back button and a security button.
		// The tabs start hidden and are labelled later by initTradeTypeTabs.
		preCreateTitleView();
		View view = getLayoutInflater().inflate(R.layout.trade_login_title_layout,
				null);
		getMainLayout().addView(view, 0);
		setImmersive(view);
		titleView = (TextView) findViewById(R.id.title_text);
		tabGroup = (RadioGroup) findViewById(R.id.top_bar);
		tabButtons = new RadioButton[4];
		int[] radioButtonIds = new int[]{
				R.id.login_type_1, R.id.login_type_2, R.id.login_type_3, R.id.login_type_4
		};
		for (int i = 0; i < radioButtonIds.length; ++i) {
			tabButtons[i] = (RadioButton) findViewById(radioButtonIds[i]);
		}
		leftButton = (ImageButton) findViewById(R.id.left_button);
		leftButton.setOnClickListener(titleClickListener);
		rightButton = (ImageButton) findViewById(R.id.right_button);
		rightButton.setOnClickListener(titleClickListener);
		if (getAppConfig().getAppInfo().isSupported("1-31")) {
			rightButton.setVisibility(View.VISIBLE);
			// A safety level above 30 selects the upgraded icon.
			if (AccountUtils.getSafetyLevel() > 30) {
				rightButton.setImageResource(R.drawable.home_title_btn_anquanshengji);
			} else {
				rightButton.setImageResource(R.drawable.home_title_btn_anquan);
			}
		}
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// Reads risk and hybrid settings and launch extras, then builds the views. Order matters:
		// initViews creates the inputs that initTradeTypes fills, initTradeTypes sets accountTypes
		// before initPickers binds it, and initKeyboard registers inputs that already exist.
		NetworkClient.connectSecondary();

		if (ConfigManager2.getInstance().getPreferences().getString("counter_type").equals("2") &&
				ConfigManager2.getInstance().getPreferences().getBoolean("is_elig_auto_test")) {
			// The risk query is needed only when counter_type is 2 and is_elig_auto_test is on.
			riskChecked = false;
		} else {
			riskChecked = true;
		}

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			hybridDt = bundle.getBoolean("isHybridDt");
			hybridIr = bundle.getBoolean("isHybridIr");
			hybridData = bundle.getBoolean("isHybridData");
			hybridMi = bundle.getBoolean("isHybridMi");
			hybridPc = bundle.getBoolean("isHybridPc");
			// hybridLogin is true when any single hybrid flag is set.
			hybridLogin = hybridDt || hybridIr || hybridData || hybridPc || hybridMi;
			hybridTitle = bundle.getString("HybridDtTitle");
		}
		isAccountEnable = getIntent().getBooleanExtra("isAccountEnable", false);
		isBindClick = getIntent().getBooleanExtra("isBindClick", false);
		launchIntent = getIntent();
		nextActivityId = launchIntent.getStringExtra("next_activity_id");
		initialTradeType = launchIntent.getIntExtra("tradeType", 1);

		// timeIntervals must exist before initPickers binds the interval picker.
		timeIntervals = TimeIntervalOption.loadTimeIntervals();

		initViews();
		initTradeTypes();
		initPickers();
		initKeyboard();

		// The open-account and forgot-password links appear only when those features are enabled.
		if (CommonUtils.isOpenAccountEnabled()) {
			findViewById(R.id.open_account_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CarihActionProxy.getInstance().forwardOpenAccount(HTLoginActivity.this);
				}
			});
			initForgetPassword();
			initAccountHistory();
		} else if (CommonUtils.isJalvirexEnabled()) {
			initForgetPassword();
		}

		// A timeout or token-error alert takes priority. Otherwise the account, account type and
		// trade type passed in are prefilled.
		if (bundle != null) {
			if (bundle.getBoolean("ifshowdialog")) {
				DialogHelper.showAlert(this, getString(R.string.tip_trade_outtime));
			} else if (bundle.getBoolean("SHOW_TOKEN_ERROR")) {
				DialogHelper.showAlert(this, getString(R.string.tip_trade_token_error));
			} else {
				String account = bundle.getString("login_account");
				String accountType = bundle.getString("login_account_type");
				String loginTradeType = bundle.getString("login_trade_type");
				// When login_trade_type is absent, the int tradeType extra is used. When that is
				// empty or 0, the first configured trade type is used.
				if (bundle.getString("login_trade_type") == null) {
					loginTradeType = String.valueOf(bundle.getInt("tradeType"));
				}

				if (CommonUtils.isEmpty(loginTradeType) || loginTradeType.equals("0")) {
					List<ProductType> ll = ConfigManager2.getInstance().getSessionManager().getTradeTypes();
					if (ll != null) {
						if (ll.size() > 0) {
							loginTradeType = String.valueOf(ll.get(0).getType());
						}
					}
				}
				fillLoginFields(account, accountType, loginTradeType);
			}
		}
		// Starts the trade timer.
		TradeTimer.getInstance().start();
	}

	/**
	 * 初始化账号类型和超时时间选择器
	 */
	private void initPickers() {
		// When the account type changes, the hybrid user-login mode is recomputed and the history
		// lookup is refreshed for the new type.
		this.accountTypePicker = new OptionsPickerView.OptionsPickerBuilder(this, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View view) {
				// True only when the chosen item is 用户账号 and the screen is a hybrid login.
				isDefaultAccount = defaultAccountType.text.equals(accountTypes.get(options1).getPickerViewText()) &&
						hybridLogin;
				accountTypeView.setText(accountTypes.get(options1).getPickerViewText());
				refreshAccountHistory();
			}
		}).setLayoutRes(R.layout.pickerview_layout, new CustomListener() {
			@Override
			public void customLayout(View v) {
				final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
				TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
				tvSubmit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The custom layout's finish button confirms the selection, and the cancel
						// button only closes the picker.
						accountTypePicker.returnData(tvSubmit);
					}
				});
				ivCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						accountTypePicker.dismiss();
					}
				});
			}
		}).isDialog(true).build();

		// accountTypes is null only if applyTradeType has not run, because initTradeTypes finished
		// early.
		if (this.accountTypes != null) {
			this.accountTypePicker.setPicker(this.accountTypes);
		}

		this.timeIntervalPicker = new OptionsPickerView.OptionsPickerBuilder(this, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				timeIntervalView.setText(timeIntervals.get(options1).getPickerViewText());

				// Only a non-zero interval is stored, as a string of seconds, and the trade timer
				// is restarted with it.
				if (timeIntervals.get(options1).seconds != 0) {
					ConfigManager2.getInstance().getPreferences().putString("trade_timeinterval", "" + timeIntervals.get(options1)
							.seconds);
					TradeTimer.getInstance().start();
				}
			}
		}).setLayoutRes(R.layout.pickerview_layout, new CustomListener() {
			@Override
			public void customLayout(View v) {
				final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
				TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
				tvSubmit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						timeIntervalPicker.returnData(tvSubmit);
					}
				});
				ivCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						timeIntervalPicker.dismiss();
					}
				});
			}
		}).isDialog(true).build();

		this.timeIntervalPicker.setPicker(this.timeIntervals);
		// Selects the stored interval, or resets the preference to the first option when the
		// stored value matches none.
		this.timeIntervalPicker.setSelectOptions(TimeIntervalOption.bindTimeInterval(this.timeIntervalView, this.timeIntervals));
	}


	@Override
	public CharSequence getCustomeTitle() {
		// The bind-click title comes from bindTitle, and the binding-page title from title.
		// Otherwise the title reads 用户登录 for hybrid login and 交易登录 for trade login.
		if (isBindClick) {
			return getIntent().getStringExtra("bindTitle");
		} else if ("1-21-14".equals(getIntent().getStringExtra("bind_activity_id"))) {
			return getIntent().getStringExtra("title");
		}
		if (hybridLogin) {
			return "用户登录";
		} else {
			return "交易登录";
		}
	}

	/**
	 * 根据传入参数填充登录类型、账号类型和账号
	 */
	private void fillLoginFields(String account, String accountType, String loginTradeType) {
		// Checks the tab whose position in the trade-type list has the given numeric type. A
		// non-numeric value leaves -1, which matches no type.
		if (!CommonUtils.isEmpty(loginTradeType)) {
			List<ProductType> trade_types = ConfigManager2.getInstance().getSessionManager().getTradeTypes();
			int typeValue = -1;
			try {
				typeValue = Integer.parseInt(loginTradeType);
			} catch (Exception e) {

			}
			for (int index = 0; index < trade_types.size(); index++) {
				if (trade_types.get(index).getType() == typeValue) {
					trade_types.get(index).getName();
					if ((this.tabGroup != null) && (this.tabButtons[index] != null)) {
						this.tabButtons[index].setChecked(true);
					}
					break;
				}
			}
		}

		// Selects the account type whose text equals the given label. An unknown label leaves the
		// picker unchanged.
		if (!CommonUtils.isEmpty(accountType)) {
			int accountIndex = -1;
			// 找出传入的帐号类型是第几项
			for (int i = 0; i < accountTypes.size(); i++) {
				if (accountType.equals(accountTypes.get(i).text)) {
					accountIndex = i;
					break;
				}
			}
			if ((accountIndex >= 0) && (accountIndex < accountTypes.size())) {
				this.accountTypePicker.setSelectOptions(accountIndex);
			}
		}

		// 输入帐号
		if (!CommonUtils.isEmpty(account)) {
			accountInput.setText(account);
		}
	}

	/**
	 * 软键盘控制
	 */
	private void initKeyboard() {
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		// Registers the three inputs with the custom keyboard, using a "next" function key. The
		// scroll view keeps the focused field visible.
		mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
		mSoftKeyBoardForEditTextBuilder.setFunctionKeyType(SoftKeyboardManager.KEY_TYPE_NEXT);
		mSoftKeyBoardForEditTextBuilder.addEditText(accountInput, 5);
		mSoftKeyBoardForEditTextBuilder.addEditText(passwordInput, 5);
		mSoftKeyBoardForEditTextBuilder.addEditText(safetyPasswordInput, 5);
		mSoftKeyBoardForEditTextBuilder.setScrollView(sv);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Whenever the screen resumes with a stored client id, the binding state is refreshed.
		String clientId = ConfigManager2.getInstance().getLocalStorage().getValue("client_id");
		if (!CommonUtils.isEmpty(clientId)) {
			queryClientBinding(clientId);
		}
		if ("1-21-14".equals(getIntent().getStringExtra("bind_activity_id"))) {

			// On the binding page, app types 113, 114 and 116 switch to the trade type given by
			// tradeType. The tradeType code is mapped to the list position whose code matches, and
			// the first type is used when no position fits.
			if (appType.equals("114") || appType.equals("113") || appType.equals("116")) {
				int xZHDPosition = launchIntent.getIntExtra("tradeType", -1);
				if (xZHDPosition != -1) {
					for (int index = 0; index < tradeTypeNames.size(); index++) {
						if (ConfigManager2.getInstance().getSessionManager().getTradeTypes().get(index).getCode().equals(ProductType
								.typeName(xZHDPosition))) {   // the type's code (its name is the one shown)
							xZHDPosition = index;
						}
					}
					if (xZHDPosition >= ConfigManager2.getInstance().getSessionManager().getTradeTypes().size()) {
						currentTradeType = ConfigManager2.getInstance().getSessionManager().getTradeTypes().get(0);
					} else {
						currentTradeType = ConfigManager2.getInstance().getSessionManager().getTradeTypes().get(xZHDPosition);
					}
					if (xZHDPosition >= ConfigManager2.getInstance().getSessionManager().getTradeTypes().size()) {
						isDefaultAccount = false;
					} else {
						currentTradeType = ConfigManager2.getInstance().getSessionManager().getTradeTypes().get(xZHDPosition);
						applyTradeType();
						refreshAccountHistory();
					}
					titleView.setText(tradeTypeNames.get(xZHDPosition));
				}
			}
			titleView.setVisibility(View.VISIBLE);

		} else {
			// Outside the binding page, tabs or a single title are set up from the launch extras.
			initTradeTypeTabs();
		}
		// Starts page statistics for 1-21-1. onPause ends them.
		HsStatisticManager.getInstance().onPageStart(this, "1-21-1");
	}

	@Override
	protected void onPause() {
		super.onPause();
		HsStatisticManager.getInstance().onPageEnd(this, "1-21-1");
	}

	/**
	 * 获取绑定信息
	 */
	private void queryClientBinding(String clientId) {
		// Binding is queried only when need_account_bind is on. The trade type chooses app_type: 1
		// gives 113, 3 gives 114 and 4 gives 116.
		if (!ConfigManager2.getInstance().getPreferences().getBoolean("need_account_bind")) {
			return;
		}
		if (1 == bindTradeType) {
			appType = "113";
		} else if (3 == bindTradeType) {
			appType = "114";
		} else if (4 == bindTradeType) {
			appType = "116";
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_id", clientId);
		params.put("app_type", appType);
		params.put("account_type", "1");
		HttpClient2.getWithQuery(UrlHelper.buildUcUrl("/clienttrans/query"),
				params,
				new ErrorHandlingCallback() {
					@Override
					public void onResponse(Call call, Response response) throws IOException {
						// An unsuccessful response is passed to the base callback without parsing.
						if (response.isSuccessful()) {
							final String result = response.body().string();
							try {
								HTLoginActivity.this.accountArray = new JSONArray(result);
								// Existing bindings hide the bind option and may prefill the fund
								// account whose app_type matches the launch trade type. With no
								// binding, the typed account is checked for a stored mobile
								// number.
								final int tradeType = launchIntent.getIntExtra("tradeType", 1);
								if (HTLoginActivity.this.accountArray.length() > 0) {
									// 已有绑定，隐藏绑定资金账号按钮
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											bindPhoneLayout.setVisibility(View.GONE);
											try {
												for (int i = 0; i < accountArray.length(); i++) {
													JSONObject temp = accountArray.getJSONObject(i);
													String fundAccount = temp.getString("fund_account");
													String tempAppType = temp.getString("app_type");
													// Only the first load can prefill, because
													// setFirstFundAccount clears firstAccountLoad.
													if (1 == tradeType && HTLoginActivity.this
															.firstAccountLoad) {
														if ("113".equals(tempAppType)) {
															setFirstFundAccount(fundAccount);
														}
													} else if (3 == tradeType && HTLoginActivity
															.this.firstAccountLoad) {
														if ("114".equals(tempAppType)) {
															setFirstFundAccount(fundAccount);
														}
													} else if (4 == tradeType && HTLoginActivity
															.this.firstAccountLoad) {
														if ("116".equals(tempAppType)) {
															setFirstFundAccount(fundAccount);
														}
													}

												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});
								} else {
									queryBindPhone();
								}

							} catch (JSONException e) {
								LogUtils2.logError("HSEXCEPTION", e.getMessage());
							}
						}
						super.onResponse(call, response);
					}

					@Override
					public void onFailure(Call call, IOException e) {
						super.onFailure(call, e);
					}

				});

	}

	public void setFirstFundAccount(final String account) {
		try {
			// Cleared first, so later binding replies do not overwrite what the user typed.
			firstAccountLoad = false;
			boolean trade_frist_login = ConfigManager2.getInstance().getLocalStorage().getValue("trade_first_login").equals("true");
			boolean margin_frist_login = ConfigManager2.getInstance().getLocalStorage().getValue("margin_first_login").equals("true");
			int tradeType = launchIntent.getIntExtra("tradeType", 1);

			// Prefills only on the first trade login for type 1 or the first margin login for type
			// 3, and only when this screen is page 1-21-1. Focus then moves to the password field.
			if ((trade_frist_login && tradeType == 1) || (margin_frist_login &&
					tradeType == 3)) {
				if ("1-21-1".equals(getActivityId())) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							accountInput.setText(account);
							passwordInput.requestFocus();
							showKeyboard(passwordInput);
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 根据资金账号查询绑定手机，决定是否显示绑定按钮
	 */
	private void queryBindPhone() {
		// With no account typed there is nothing to look up.
		if (CommonUtils.isEmpty(accountInput.getText()
				.toString())) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_id", ConfigManager2.getInstance().getLocalStorage().getValue("client_id"));
		params.put("app_type", appType);
		params.put("fund_account", accountInput.getText().toString());
		params.put("account_type", "1");
		HttpClient2.getWithQuery(UrlHelper.buildUcUrl("/clienttrans/getByFundAccount"),
				params,
				new ErrorHandlingCallback() {
					@Override
					public void onResponse(Call call, Response response) throws IOException {
						if (response.isSuccessful()) {
							final String result = response.body().string();
							try {
								HTLoginActivity.this.accountArray = new JSONArray(result);
								if (HTLoginActivity.this.accountArray.length() > 0) {
									for (int i = 0; i < HTLoginActivity.this.accountArray.length(); i++) {
										JSONObject temp = accountArray.getJSONObject
												(i);
										final String mobileTel = temp.getString("mobile_tel");
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// The bind option is shown only when the record has
												// no mobile number. With several records, the last
												// one processed decides the visibility.
												if (!CommonUtils.isEmpty(mobileTel)) {
													bindPhoneLayout.setVisibility(View.GONE);
												} else {
													bindPhoneLayout.setVisibility(View.VISIBLE);
												}
											}
										});

									}
								} else {
									//显示绑定关系按钮
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											bindPhoneLayout.setVisibility(View.VISIBLE);
										}
									});
								}
							} catch (JSONException e) {
								LogUtils2.logError("HSEXCEPTION", e.getMessage());
							}
						}
						super.onResponse(call, response);
					}

					@Override
					public void onFailure(Call call, IOException e) {
						super.onFailure(call, e);
					}
				});

	}

	public void setBindPhoneGone() {
		// Hides both the bind container and its checkbox.
		bindPhoneLayout.setVisibility(View.GONE);
		bindPhoneCheck.setVisibility(View.GONE);
	}

	public void setBindPhoneVisible() {
		// On the binding page the checkbox stays hidden.
		if (!"1-21-14".equals(getIntent().getStringExtra("bind_activity_id"))) {
			bindPhoneCheck.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化界面的其他信息
	 */
	private void initViews() {
		accountTypeView = (TextView) findViewById(R.id.account_type);
		accountTypeView.setOnClickListener(mainClickListener);
		accountInput = (ClearEditText) findViewById(R.id.accountedit);
		accountInput.setThreshold(1);
		accountInput.setText("");
		// Each change to the account text re-runs the binding query, so the bind option follows
		// the typed account.
		accountInput.setMyOnFocusChangeListener(new ClearEditText.MyOnFocusChangeListener() {
			@Override
			public void afterTextChanged(Editable s) {
				String currentClientId = ConfigManager2.getInstance().getLocalStorage().getValue("client_id");
				if (!CommonUtils.isEmpty(currentClientId)) {
					queryClientBinding(currentClientId);
				}
			}

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		// Focus starts on the account field.
		accountInput.requestFocus();
		showKeyboard(accountInput);
		passwordInput = (ClearEditText) findViewById(R.id.password);
		safetyPasswordInput = ((ClearEditText) findViewById(R.id.safety_password));
		rememberCheck = (CheckBox) findViewById(R.id.remember);
		Button loginButton = (Button) findViewById(R.id.login_btn);
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.setting_layout);
		Button resettingButton = (Button) findViewById(R.id.resetting_btn);
		captchaView = (ImageAffix) findViewById(R.id.captcha_view);
		timeIntervalView = ((TextView) findViewById(R.id.tradetime));
		ImageView iv = (ImageView)findViewById(R.id.select_account_type);
		iv.setOnClickListener(mainClickListener);
		timeIntervalView.setOnClickListener(mainClickListener);

		boolean bindState = getIntent().getBooleanExtra("isBindClick", false);
		bindTradeType = getIntent().getIntExtra("tradeType", 1);
		RelativeLayout keep_time_and_remember = (RelativeLayout) findViewById(R.id.keep_time_and_remember);
		bindPhoneLayout = (FrameLayout) findViewById(R.id.bind_phone_number);
		bindPhoneCheck = (CheckBox) findViewById(R.id.bind_phone);

		// A bind-click launch hides the account-type picker, remember options, settings and reset,
		// and relabels the button 确定.
		if (bindState) {
			iv.setVisibility(View.GONE);
			accountTypeView.setHint("资金账号");
			bindPhoneLayout.setVisibility(View.GONE);
			keep_time_and_remember.setVisibility(View.GONE);
			frameLayout.setVisibility(View.GONE);
			loginButton.setText("确定");
			resettingButton.setVisibility(View.GONE);
		}
		// 来自绑定界面时隐藏无关控件
		if ("1-21-14".equals(getIntent().getStringExtra("bind_activity_id"))) {
			iv.setVisibility(View.GONE);
			accountTypeView.setHint("资金账号");
			findViewById(R.id.keep_time_and_remember).setVisibility(View.GONE);
			loginButton.setText("确定");
			bindPhoneLayout.setVisibility(View.GONE);
			resettingButton.setVisibility(View.GONE);
			// The binding page passes the existing accounts for each app type and its own app
			// type. fillBindAccount picks the matching account for the input.
			Intent intent = getIntent();
			title = intent.getStringExtra("title");
			capitalPhone = intent.getStringExtra("capital_phone_number");
			marginPhone = intent.getStringExtra("margin_phone_number");
			optionPhone = intent.getStringExtra("option_phone_number");
			appType = intent.getStringExtra("app_type");
			appClientId = intent.getStringExtra("app_client_id");
			fillBindAccount();
		}

		passwordInput.setMyOnFocusChangeListener(new ClearEditText.MyOnFocusChangeListener() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});

		safetyPasswordInput.setMyOnFocusChangeListener(new ClearEditText.MyOnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});


		rememberCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

			}
		});
		loginButton.setOnClickListener(mainClickListener);
		captchaView.setOnClickListener(mainClickListener);
		resettingButton.setOnClickListener(mainClickListener);
		// The open-account URL preference depends on whether the app type is trade.
		if (ConfigManager2.getInstance().getAppInfo().getAppType().equals("trade")) {
			openAccountUrl = ConfigManager2.getInstance().getPreferences().getString("trade_open_account_url_third");
		} else {
			openAccountUrl = ConfigManager2.getInstance().getPreferences().getString("trade_open_account_url_normal");
		}
		// Simple login mode hides the account type, remember options and reset, and shows the
		// open-account link.
		if (CommonUtils.isSimpleLoginMode()) {
			findViewById(R.id.account_type_layout).setVisibility(View.GONE);
			findViewById(R.id.keep_time_and_remember).setVisibility(View.GONE);
			resettingButton.setVisibility(View.GONE);
			initOpenAccountLink();
		}
	}

	/**
	 * 忘记密码按钮
	 */
	private void initForgetPassword() {
		findViewById(R.id.tv_forget_password).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_forget_password).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forgot-password goes to the Jalvirex flow when it is enabled, and to the Carih
				// flow otherwise.
				if (CommonUtils.isJalvirexEnabled()) {
					JalvirexActionManager.getInstance().forwardForgetPassword(HTLoginActivity.this);
				} else {
					CarihActionProxy.getInstance().forwardForgetPassword(HTLoginActivity.this);
				}

			}
		});

	}

	/**
	 * 立即开户链接
	 */
	private void initOpenAccountLink() {
		TextView tv = (TextView) findViewById(R.id.open_account_btn);
		String content = "你还没有交易账号？立即开户";
		SpannableString spannableString = new SpannableString(content);
		// Characters 9 to 12 of the 13-character text are 立即开户, so only those four characters are
		// clickable.
		spannableString.setSpan(openAccountSpan, 9, 13, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(spannableString);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 绑定资金账户，输入资产账号
	 */
	private void fillBindAccount() {
		// 113 takes the capital account, 114 the margin account and 116 the option account. Any
		// other app type keeps the current value.
		if ("113".equals(appType)) {
			bindAccount = capitalPhone;
		} else if ("114".equals(appType)) {
			bindAccount = marginPhone;
		} else if ("116".equals(appType)) {
			bindAccount = optionPhone;
		}
		accountInput.setText(bindAccount);
		accountInput.setSelection(accountInput.getText().length());
	}

	private void updateSafetyInput(int position) {
		// Configures the safety input for the selected check. An empty type hides it. Type 1 shows
		// a plain single-line captcha field. Types 2, 3 and 6 are masked, each with its own hint.
		// Any other type leaves the field as it is.
		SafetyVerifyItem item = safetyItems.get(position);
		if (item == null) {
			return;
		}
		String safetyType = item.getSafetyType();
		item.getLabel();
		if (TextUtils.isEmpty(safetyType)) {
			safetyPasswordInput.setVisibility(View.GONE);
			return;
		}
		if (safetyType.equals("1")) {

			safetyPasswordInput.setHint(R.string.login_safety_verify_hint);
			safetyPasswordInput.setTransformationMethod(SingleLineTransformationMethod
					.getInstance());
		} else if (safetyType.equals("2")) {

			safetyPasswordInput.setHint(R.string.login_safety_comm_hint);
			safetyPasswordInput.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		} else if (safetyType.equals("3")) {

			safetyPasswordInput.setHint(R.string.login_safety_dyn_hint);
			safetyPasswordInput.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		} else if (safetyType.equals("6")) {

			safetyPasswordInput.setHint(R.string.login_safety_sms_hint);
			safetyPasswordInput.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
	}

	/**
	 * 清空输入
	 */
	private void clearInputs() {
		// Clears account, password and safety inputs.
		accountInput.setText("");
		passwordInput.setText("");
		safetyPasswordInput.setText("");
	}

	/**
	 * 进行登录
	 */
	private void doLogin() {
		String sub_branch_no = "1001";
		// Hybrid user login needs all three fields filled. It sends a user-type 10000 password
		// packet whose reply handleLoginEvent matches through eventRequestId.
		if (isDefaultAccount) {
			loginRequest = new PasswordPacket();
			final String account = accountInput.getText().toString();
			String password = passwordInput.getText().toString();
			String captcha = safetyPasswordInput.getText().toString();
			// 检查帐号
			if ((account.length() != 0) && (password.length() != 0) && (captcha.length() != 0)) {
				loadingDialog = ProgressDialog.show(HTLoginActivity.this, null, "登录中...", true);
				loadingDialog.setCancelable(true);

				loginRequest.setAccount(account);
				loginRequest.setPassword(password);
				loginRequest.setUserType("10000");
				eventRequestId = NetworkClient.sendPacket(loginRequest, eventHandler, false);
			} else {
				DialogHelper.showAlert(this, getString(R.string.longin_invalid_dialog_text));
			}
			// Reset even when the input check fails, so the next reply is not ignored.
			skipResult = false;
			return;
		}
		getIntent().getIntExtra("app_type_value", 3);
		// Creates a fresh packet for the tab's type on every attempt.
		if (currentTradeType.isEquity()) {
			stockRequest = new StockLoginPacket();
		} else if (2 == currentTradeType.getType()) {
			sessionRequest = new DynamicPasswordRequest();
		} else if (3 == currentTradeType.getType()) {
			marginRequest = new MarginLoginPacket();
		} else if (4 == currentTradeType.getType()) {
			optionRequest = new SecondaryAuthRequest();
		}
		// The first safety item decides the check type. 0 means no check.
		String verification = "0";
		if (safetyItems.size() > 0) {
			verification = safetyItems.get(0).getSafetyType();
		}
		String account = accountInput.getText().toString();
		// Default branch 1001 unless the trade type has a branch table, in which case row 1 at
		// branchIndex is used.
		if (branchIndex != -1 && currentTradeType.getTable() != null) {
			sub_branch_no = currentTradeType.getTable()[1][branchIndex];
		}
		if (currentTradeType.isEquity()) {
			stockRequest.setSafetyType(verification);
			stockRequest.setEntrustWay(currentTradeType.getEntrustWay());
			stockRequest.setBranchNo(sub_branch_no);
		} else if (2 == currentTradeType.getType()) {
			sessionRequest.setSafetyType(verification);
			sessionRequest.setEntrustWay(currentTradeType.getEntrustWay());
			sessionRequest.setBranchNo(sub_branch_no);
		} else if (3 == currentTradeType.getType()) {
			marginRequest.setSafetyType(verification);
			marginRequest.setEntrustWay(currentTradeType.getEntrustWay());
			marginRequest.setBranchNo(sub_branch_no);
		} else if (4 == currentTradeType.getType()) {
			optionRequest.setSafetyType(verification);
			optionRequest.setEntrustWay(currentTradeType.getEntrustWay());
			optionRequest.setBranchNo(sub_branch_no);
		}
		String password = passwordInput.getText().toString();
		String captcha = safetyPasswordInput.getText().toString();
		// 检查帐号
		if ((account.length() != 0) && (password.length() != 0) && (!verification.equals("1") || (captcha
				.length() != 0))) {
			// A type-1 check compares the typed code with the captcha view locally. A mismatch
			// clears both secrets and nothing is sent.
			if (verification.equals("1") && !captcha.equals(captchaView
					.getVertyStr())) {
				passwordInput.setText("");
				passwordInput.requestFocus();
				showKeyboard(passwordInput);
				safetyPasswordInput.setText("");
				DialogHelper.showAlert(this, getString(R.string.longin_invalid_captcha_text));

			} else {
				// The progress dialog can be cancelled. The eventHandler closes it when any reply
				// arrives.
				loadingDialog = ProgressDialog.show(HTLoginActivity.this, null, "登录中...", true);
				loadingDialog.setCancelable(true);
				int position = accountTypePicker.getSelectedOption();
				// isMargin is reset here and set again for type 3. isOptionAccount is later read
				// by buildLoginSession when asset_type is 0.
				isMargin = false;
				isOptionAccount = 4 == currentTradeType.getType();
				if (currentTradeType.isEquity()) {
					stockRequest.setInputContent(currentTradeType.getAccountTypes().get(position).inputContent);
					stockRequest.setContentType(currentTradeType.getAccountTypes().get(position).contentType);
					stockRequest.setAccountContent(account);
					stockRequest.setPassword(password);
					stockRequest.setOpStation(getAppConfig().getLocalStorage().getOpStation());

					// Check type 2 sends the typed value as both communication and auth password,
					// 3 as a dynamic password and 6 as an SMS password.
					if (verification.equals("2")) {
						stockRequest.setCommPassword(captcha);
						stockRequest.setAuthPassword(captcha);
					} else if (verification.equals("3")) {
						stockRequest.setDynamicPassword(captcha);
					} else if (verification.equals("6")) {
						stockRequest.setSmsPassword(captcha);
					}

					// For a pbox login the server tag comes from the picker's key, then from any
					// account type whose text equals the label shown, so the visible label wins.
					// Other equity logins use the default server address when one exists.
					if (currentTradeType.getType() == 6) {
						// pbox登录时按所选账号类型设置交易服务器
						int pos = Integer.valueOf(accountTypes.get(accountTypePicker.getSelectedOption()).key);
						for (int i = 0; i < accountTypes.size(); i++) {
							if (accountTypes.get(i).getPickerViewText().equals(accountTypeView.getText())) {
								pos = Integer.valueOf(accountTypes.get(i).key);
							}
						}

						stockRequest.insertString("trade_server", PboxConfig.getMacsTag(pos));
					} else {

						String tradeServer = PboxConfig.getDefaultServerAddress();
						if (!TextUtils.isEmpty(tradeServer)) {
							stockRequest.insertString("trade_server", tradeServer);
						}
					}

					// requestId is kept so the handler can ignore replies to older attempts, and
					// lastRequest is stored on the new session.
					requestId = TradeRequests.sendRequest(stockRequest, eventHandler);
					lastRequest = stockRequest;
				} else if (2 == currentTradeType.getType()) {
					sessionRequest.setInputContent(currentTradeType.getAccountTypes().get(position).inputContent);
					sessionRequest.setAccountContent(account);
					sessionRequest.setPassword(password);
					sessionRequest.setOpStation(getAppConfig().getLocalStorage().getOpStation());

					if (verification.equals("2")) {
						sessionRequest.setCommPassword(captcha);
					} else if (verification.equals("3")) {
						sessionRequest.setDynamicPassword(captcha);
					} else {
						verification.equals("6");
					}

					requestId = TradeRequests.sendRequest(sessionRequest, eventHandler);
					lastRequest = sessionRequest;
				} else if (3 == currentTradeType.getType()) {
					marginRequest.setInputContent(currentTradeType.getAccountTypes().get(position).inputContent);
					marginRequest.setContentType(currentTradeType.getAccountTypes().get(position).contentType);
					marginRequest.setAccountContent(account);
					marginRequest.setPassword(password);
					marginRequest.setOpStation(getAppConfig().getLocalStorage().getOpStation());

					if (verification.equals("2")) {
						marginRequest.setCommPassword(captcha);
						marginRequest.setAuthPassword(captcha);
					} else if (verification.equals("3")) {
						marginRequest.setDynamicPassword(captcha);
					} else if (verification.equals("6")) {
						marginRequest.setSmsPassword(captcha);
					}
					requestId = TradeRequests.sendRequest(marginRequest, eventHandler);
					lastRequest = marginRequest;
					isMargin = true;
				} else if (4 == currentTradeType.getType()) {
					optionRequest.setInputContent(currentTradeType.getAccountTypes().get(position).inputContent);
					optionRequest.setContentType(currentTradeType.getAccountTypes().get(position).contentType);
					optionRequest.setAccountContent(account);
					optionRequest.setPassword(password);
					optionRequest.setOpStation(getAppConfig().getLocalStorage().getOpStation());

					if (verification.equals("2")) {
						optionRequest.setCommPassword(captcha);
					} else if (verification.equals("3")) {
						optionRequest.setDynamicPassword(captcha);
					} else if (verification.equals("6")) {
						optionRequest.setSmsPassword(captcha);
					}
					requestId = TradeRequests.sendRequest(optionRequest, eventHandler);
					lastRequest = optionRequest;
				}
				// Reset so the reply to this new attempt is handled.
				skipResult = false;
			}
		} else {
			DialogHelper.showAlert(this, getString(R.string.longin_invalid_dialog_text));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 returns key&productType in the action. authItems collects the stored accounts
		// of that product type, and historyIndex marks the one whose key matches.
		String key = "";
		String productType = "";
		if (requestCode == 0) {
			if (resultCode != RESULT_CANCELED) {
				String value = data.getAction();
				// A value without exactly one & leaves key and productType empty.
				String[] strs = value.split("&");
				if (strs != null && strs.length == 2) {
					key = strs[0];
					productType = strs[1];
				}

				String[] keys = getAppConfig().getLocalStorage().getMyAccounts();
				if (keys == null || keys.length == 0) {
					return;
				}
				authItems = new ArrayList<AuthItem>();
				for (int i = 0; i < keys.length; i++) {
					AuthItem item = new AuthItem();
					item.parse(keys[i]);
					if (item.productType.equals(productType)) {
						authItems.add(item);
						if (item.key.equals(key)) {
							historyIndex = authItems.size() - 1;
						}
					}
				}
				if (ConfigManager2.getInstance().getSessionManager().getTradeTypes() != null) {
					for (int i = 0; i < ConfigManager2.getInstance().getSessionManager().getTradeTypes().size
							(); i++) {
						if (productType.equals("" + ConfigManager2.getInstance().getSessionManager().getTradeTypes().get(i).getType())) {
							return;
						}
					}
				}
			}
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			// Request 1 returns from risk assessment. In option-risk mode the flow always
			// continues. Otherwise limit_trade_login_about logs out and closes the screen, and any
			// other result continues.
			if (CommonUtils.isOptionRiskMode()) {
				navigateNext();
			} else {
				boolean goToMap = data.getBooleanExtra("limit_trade_login_about", false);
				if (goToMap) {
					ConfigManager2.getInstance().getSessionManager().logout();
					finish();
				} else {
					navigateNext();
				}
			}
		}
	}

	/**
	 * 用户账号保存
	 */
	private void recordAccount(final PreferenceHelper acc, final boolean remember) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The history entry is account,type,label, for example 123456,1,资金账号. It runs on
				// the UI thread because it reads views.
				String str = String.valueOf(currentTradeType.getType());
				String name = new StringBuilder(accountInput.getText().toString())
						.append(",")
						.append(str)
						.append(",")
						.append(accountTypes
								.get(accountTypePicker.getSelectedOption()).getPickerViewText())
						.toString();

				TradeAccountUtils.updateAccountHistory(acc, name, remember);
			}
		});


	}

	/**
	 * 当前交易类型
	 */
	private ProductType currentTradeType;

	private Intent launchIntent;
	private String nextActivityId;

	/**
	 * 初始化交易选项
	 */
	private void initTradeTypes() {
		// With no trade types configured the screen cannot log in, so it closes.
		if (ConfigManager2.getInstance().getSessionManager().getTradeTypes().size() == 0) {
			ToastUtil.showShortToast(getString(R.string.hs_trade_no_set_trade));
			finish();
			return;
		}
		// A tradeType of 6 requires a pbox trade type and closes the screen when none exists. Any
		// other value starts on the first configured type.
		if (launchIntent.getIntExtra("tradeType", -1) == 6) {
			for (ProductType productType : ConfigManager2.getInstance().getSessionManager().getTradeTypes()) {
				if (productType.getType() == 6) {
					currentTradeType = productType;
					break;
				}
			}
			if (currentTradeType == null) {
				ToastUtil.showShortToast(getString(R.string.hs_trade_no_set_pbox_trade));
				finish();
				return;
			}
		} else {
			currentTradeType = ConfigManager2.getInstance().getSessionManager().getTradeTypes().get(0);
		}
		if (ConfigManager2.getInstance().getSessionManager().getTradeTypes().size() > 0) {
			tradeTypeNames = new ArrayList<CharSequence>();
			for (int i = 0; i < ConfigManager2.getInstance().getSessionManager().getTradeTypes().size(); i++) {
				String loginTypeName = ConfigManager2.getInstance().getSessionManager().getTradeTypes().get(i).getName();
				if (!tradeTypeNames.contains(loginTypeName)) {
					tradeTypeNames.add(loginTypeName);
				}
			}
			// Matches the saved tradetype value against each type's numeric type, and takes the
			// matching position as selectedIndex. A missing or non-numeric value leaves
			// selectedIndex unchanged.
			String value = PreferenceHelper.getInstance(getApplicationContext()).getValue
					("tradetype");
			if (value != null) {
				try {
					List<ProductType> ll = ConfigManager2.getInstance().getSessionManager().getTradeTypes();

					int typeValue = -1;
					try {
						typeValue = Integer.parseInt(value);
					} catch (Exception e) {

					}
					for (int i = 0; i < ll.size(); i++) {
						if (ll.get(i).getType() == typeValue) {//已找到相同类型账号
							selectedIndex = i;
							break;
						}
					}
				} catch (NumberFormatException e) {
					LogUtils2.logError("HSEXCEPTION", e.getMessage());
				}
			}
			launchIntent.getIntExtra("tradeType", -1);
		}
		// initialLoad is cleared after the first apply, so later tab changes show the first
		// account type even in hybrid mode.
		applyTradeType();
		initialLoad = false;
	}

	/**
	 * 根据帐号类型设置相关变量等
	 */
	private void applyTradeType() {
		// Rebuilds the account types, remember state, inputs and safety checks for
		// currentTradeType. Called on every trade-type change.
		accountTypes = currentTradeType.getAccountTypes();
		// 初始化验证类型下拉框

		if (accountTypes == null) {
			accountTypes = new ArrayList<ProductType.PickerItem>();
		} else {
			// Works on a copy, so adding 用户账号 below does not change the trade type's own list.
			accountTypes = (ArrayList<ProductType.PickerItem>) accountTypes.clone();
		}

		int pos = 0;
		boolean exist = false;
		for (int i = 0; i < accountTypes.size(); i++) {
			if (defaultAccountType.text.equals(accountTypes.get(i).text)) {
				exist = true;
			}
		}
		// In hybrid mode, 用户账号 is added once at the end and pos points at it.
		if (!exist && hybridLogin) {
			accountTypes.add(defaultAccountType);
			pos = accountTypes.size()
					- 1;
		}

		PreferenceHelper acc = PreferenceHelper.getInstance(getApplicationContext());

		// Remember state is kept per tab position. With it on, the last account is restored unless
		// one was passed in, and focus moves to the password field.
		Boolean isRemember = "true".equals(acc.getValue("remember" + selectedIndex));
		rememberCheck.setChecked(isRemember);
		if (isRemember) {
			if (getIntent().getStringExtra("login_account") == null) {
				String lastAccount = acc.getValue("account" + currentTradeType.getName() + selectedIndex);
				// Falls back to the older key without the type name.
				if (CommonUtils.isEmpty(lastAccount)) {
					lastAccount = acc.getValue("account" + selectedIndex);
				}
				if (!CommonUtils.isEmpty(bindAccount) && "1-21-14".equals(getIntent().getStringExtra("bind_activity_id"))) {
					accountInput.setText(bindAccount);
				} else {
					accountInput.setText(lastAccount);
				}
			}
			passwordInput.setText("");
			if (hybridLogin) {
				accountTypeView.setText(accountTypes.get(pos).getPickerViewText());
			} else {
				accountTypeView.setText(accountTypes.get(0).getPickerViewText());
			}
			passwordInput.requestFocus();
			showKeyboard(passwordInput);
		} else {
			// With nothing remembered the box is ticked by default. The binding page shows its
			// account, and other pages start with an empty account field.
			rememberCheck.setChecked(true);
			if ("1-21-14".equals(getIntent().getStringExtra("bind_activity_id"))) {
				if (!CommonUtils.isEmpty(bindAccount)) {
					accountInput.setText(bindAccount);
				}

			} else {
				accountInput.setText("");
				accountInput.requestFocus();
				showKeyboard(accountInput);
			}
			// Only the first apply in hybrid mode preselects 用户账号.
			if (hybridLogin && initialLoad) {
				accountTypeView.setText(accountTypes.get(pos).getPickerViewText());
			} else {
				accountTypeView.setText(accountTypes.get(0).getPickerViewText());
			}
			passwordInput.setText("");
		}

		//启动交易子账号，账号自动清空
		if (launchIntent.getBooleanExtra("add_stock_account_login", false)) {
			accountInput.setText("");
			launchIntent.putExtra("add_stock_account_login", false);
		}

		// parseSafetyTypes appends, so the list is emptied first.
		if (safetyItems.size() > 0) {
			safetyItems.clear();
		}
		parseSafetyTypes(currentTradeType.getSafetyTypes());
	}

	/**
	 * 更新记住的帐号列表
	 */
	private void updateRememberedAccounts(boolean remember) {
		// Keeps the comma-separated winner_trade_acfcount list up to date. A remembered account is
		// added at the front if missing, and a forgotten one is cut out.
		final int tradeType = currentTradeType.getType();
		String accountType = currentTradeType.getAccountTypes().get(accountTypePicker.getSelectedOption()).inputContent;
		String branchNo = "";
		if (branchIndex != -1 && currentTradeType.getTable() != null) {
			branchNo = currentTradeType.getTable()[1][branchIndex];
		}
		String account = accountInput.getText().toString();
		String accountPrefix = currentTradeType.getAccountTypes().get(accountTypePicker.getSelectedOption()).key;

		// An empty key is stored as 0, so records always have a prefix to compare.
		if (accountPrefix == null || "".equals(accountPrefix))
			accountPrefix = "0";

		String accountName = AccountRecord.buildKey(tradeType,
				accountType, branchNo,
				account, accountPrefix);
		String accounts = PreferenceHelper.getInstance(this).getValue
				("winner_trade_acfcount");

		// If the list is a,b and the new key is c, it becomes c,a,b. Replacing ,, with a single
		// comma tidies joins left by an empty list or a removal.
		if (remember) {
			if (accounts == null) {
				PreferenceHelper.getInstance(this).insertValue("winner_trade_acfcount", accountName,
						null);
			} else {
				if (!accounts.contains(accountName)) {
					accounts = accountName + "," + accounts;
					accounts = accounts.replace(",,", ",");
					PreferenceHelper.getInstance(this).updateValue("winner_trade_acfcount", accounts, null);
				}
			}
		} else {
			// Removal uses contains and replace on the raw string, so the key is also cut where it
			// appears inside a longer entry.
			if (accounts != null && accounts.contains(accountName)) {
				accounts = accounts.replace(accountName, "");
				accounts = accounts.replace(",,", ",");
				PreferenceHelper.getInstance(this).updateValue("winner_trade_acfcount", accounts, null);
			}
		}
	}

	/**
	 * 更新帐号输入
	 */
	private void refreshAccountHistory() {
		String allAccounts = PreferenceHelper.getInstance(this).getValue
				("winner_trade_acfcount");
		if (allAccounts == null) {
			return;
		}

		int tradeType = currentTradeType.getType();

		// A selection past the end of the trade type's own list, such as the hybrid 用户账号 entry,
		// takes the first entry here and then makes the method return below without touching the
		// input.
		String accountType = accountTypePicker.getSelectedOption() >= currentTradeType.getAccountTypes().size() ?
				currentTradeType.getAccountTypes().get(0).inputContent : currentTradeType.getAccountTypes().get(accountTypePicker.getSelectedOption()).inputContent;
		String branchNo = "";
		if (branchIndex != -1 && currentTradeType.getTable() != null) {
			branchNo = currentTradeType.getTable()[1][branchIndex];
		}
		if (accountTypePicker.getSelectedOption() >= currentTradeType.getAccountTypes().size()) {
			return;
		}

		String accountPrefix = currentTradeType.getAccountTypes().get(accountTypePicker.getSelectedOption()).key;

		// This local value shadows the field of the same name and holds an account passed in by
		// the launching page.
		String bindAccount = null;

		// pbox
		if (launchIntent.getBooleanExtra("my_info_switch_account", false) && launchIntent.getStringExtra("login_trade_type").equals(String.valueOf(6))) {
			// When switching accounts from the profile page with pbox type 6, the account type
			// whose label was passed in is selected, using its key as the picker position, and the
			// passed account is shown.
			String accountTypeValue = launchIntent.getStringExtra("login_account_type");
			for (int i = 0; i < currentTradeType.getAccountTypes().size(); i++) {
				ProductType.PickerItem item = currentTradeType.getAccountTypes().get(i);
				if (item.getPickerViewText().equals(accountTypeValue)) {
					accountPrefix = item.key;
					accountTypePicker.setSelectOptions(Integer.parseInt(accountPrefix));
					bindAccount = getIntent().getStringExtra("login_account");
					accountTypeView.setText(accountTypeValue);
					break;
				}
			}

		} else if (launchIntent.getStringExtra("login_account") != null) {
			bindAccount = getIntent().getStringExtra("login_account");
		}

		// Keeps records matching the trade type, account code, branch and prefix. If none match,
		// the input is cleared.
		String[] accountList = allAccounts.split(",");
		List<String> accounts = new ArrayList<>();

		for (String accountStr : accountList) {
			AccountRecord accountRecord = AccountRecord.parseRecord(accountStr);
			if (null != accountRecord) {
				if (accountRecord.getTradeType() == tradeType
						&& accountRecord.getCode().equals(accountType)
						&& accountRecord.getBranchNo().equals(branchNo)
						&& accountRecord.getAccountPrefix().equals(accountPrefix)) {
					accounts.add(accountRecord.getAccountName());
				}
			}
		}
		if (accounts.size() <= 0) {
			this.accountInput.setText("");
		}

		//绑定资金账号，填充资金账户到输入框
		if (!CommonUtils.isEmpty(this.bindAccount) && "1-21-14".equals(getIntent().getStringExtra("bind_activity_id"))) {
			// The binding page's account, then any account passed in, override the cleared input.
			accountInput.setText(this.bindAccount);
		}

		if (bindAccount != null) {
			accountInput.setText(bindAccount);
		}
	}

	/**
	 * 解析安全验证类型
	 */
	private void parseSafetyTypes(String safetyTypes) {
		// Splits a list such as 1|2 into a captcha item and a communication password item. A 0
		// anywhere, an empty string or 0 alone clears the list, and unknown codes are skipped.
		if (!TextUtils.isEmpty(safetyTypes) && !safetyTypes.equals("0")) {
			String[] types = safetyTypes.split("\\|");

			for (String safetyType : types) {
				HashMap<String, String> tmap = new HashMap<String, String>(2);
				SafetyVerifyItem item = null;
				tmap.put("safety_type", safetyType);
				if (!TextUtils.isEmpty(safetyType)) {
					if (safetyType.equals("0")) {
						if (safetyItems.size() > 0) {
							safetyItems.clear();
						}
						break;
					}
					if (safetyType.equals("1")) {
						item = new SafetyVerifyItem(getResources().
								getString(R.string.yanzhengma_label), safetyType);
					} else if (safetyType.equals("2")) {
						item = new SafetyVerifyItem("通讯密码", safetyType);
					} else if (safetyType.equals("3")) {
						item = new SafetyVerifyItem("动态口令", safetyType);
					} else if (safetyType.equals("6")) {
						item = new SafetyVerifyItem("短信密码", safetyType);
					}
					if (item != null) {
						safetyItems.add(item);
					}
				}
			}
		} else {
			// 无需安全验证
			if (safetyItems.size() > 0) {
				safetyItems.clear();
			}
		}

		// Only a single captcha check configures the safety input at once.
		if (safetyItems.size() == 1) {
			SafetyVerifyItem item = safetyItems.get(0);
			if (item == null) {
				return;
			}
			String safetyType = item.getSafetyType();
			if (!TextUtils.isEmpty(safetyType) && safetyType.equals("1")) {
				updateSafetyInput(0);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back behaves like the title's left button, then the key is passed on to the base
			// class.
			if (ConfigManager2.getInstance().getAppInfo().isTradeEntry()) {
				closeMySoftKeyBoard();
				AppExitHelper.showExitDialog(HTLoginActivity.this);
			} else {
				exit();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 计算两个日期所差的天数
	 *
	 * @param date1 字符串日期，格式为 yyyyMMdd
	 * @param date2 字符串日期，格式为 yyyyMMdd
	 * @return 返回相差天数
	 */
	public int daysBetween(String date1, String date2) {
		// Both dates are parsed as yyyyMMdd into one Calendar, and the difference in whole days is
		// date1 minus date2, so an earlier date1 gives a negative count. A date that fails to
		// parse keeps the Calendar's previous time, so a bad date2 makes the result 0.
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(new SimpleDateFormat("yyyyMMdd").parse(date1));
		} catch (ParseException e) {
			LogUtils2.logError("HSEXCEPTION", e.getMessage());
		}
		long time1 = cal.getTimeInMillis();
		try {
			cal.setTime(new SimpleDateFormat("yyyyMMdd").parse(date2));
		} catch (ParseException e) {
			LogUtils2.logError("HSEXCEPTION", e.getMessage());
		}
		long time2 = cal.getTimeInMillis();
		// Dividing by 86,400,000 ms drops any partial day.
		long between_days = (time1 - time2) / (1000 * 3600 * 24);

		return Integer.parseInt(String.valueOf(between_days));
	}

	/**
	 * 设置交易类型的默认值
	 */
	private void initTradeTypeTabs() {
		// Shows one tab for each trade-type name, in list order.
		if (tradeTypeNames != null && tradeTypeNames.size() > 0) {
			for (int i = 0; i < tradeTypeNames.size(); i++) {
				tabButtons[i].setText(tradeTypeNames.get(i));
				tabButtons[i].setVisibility(View.VISIBLE);
			}
		}

		int xZHDIndex = launchIntent.getIntExtra("tradeType", -1);
		// A trade_type string of stock, margin or option overrides tradeType with 1, 3 or 4.
		if (!TextUtils.isEmpty(launchIntent.getStringExtra("trade_type"))) {
			String type = launchIntent.getStringExtra("trade_type");

			if (type.equals("stock")) {
				xZHDIndex = 1;
			} else if (type.equals("margin")) {
				xZHDIndex = 3;
			} else if (type.equals("option")) {
				xZHDIndex = 4;
			}
		}
		boolean isShowScorllTitle = launchIntent.getBooleanExtra("showScrollMenuBraTitle", false);
		// The type code is mapped to its list position. Unless a scroll title is asked for, a
		// single title replaces the tabs and the matching type is applied.
		if (xZHDIndex != -1) {
			for (int index = 0; index < tradeTypeNames.size(); index++) {
				if (ConfigManager2.getInstance().getSessionManager().getTradeTypes().get(index).getCode().equals(ProductType.typeName(xZHDIndex))) {   // the type's code (its name is the one shown)
					xZHDIndex = index;
				}
			}
			if (!isShowScorllTitle) {
				titleView.setVisibility(View.VISIBLE);
				tabGroup.setVisibility(View.GONE);
				if (isBindClick) {
					titleView.setText("绑定资金账号");
				} else {
					titleView.setText(tradeTypeNames.get(xZHDIndex));
				}

				// 获取当前类型交易类型选项
				if (xZHDIndex >= ConfigManager2.getInstance().getSessionManager().getTradeTypes().size()) {
					currentTradeType = ConfigManager2.getInstance().getSessionManager().getTradeTypes().get(0);
				} else {
					currentTradeType = ConfigManager2.getInstance().getSessionManager().getTradeTypes().get(xZHDIndex);
				}
				// A fixed type always uses remember slot 0. Other types use their position.
				if (currentTradeType.isFixedType()) {
					selectedIndex = 0;
				} else {
					selectedIndex = xZHDIndex;
				}
				onTradeTypeSelected(xZHDIndex);
			}
		}
		// The tab listener is attached last.
		tabGroup.setOnCheckedChangeListener(tabCheckListener);
	}

	private RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Finds the position of the checked tab and applies that trade type.
			for (int i = 0; i < group.getChildCount(); ++i) {
				if (((RadioButton) group.getChildAt(i)).getId() == checkedId) {
					selectedIndex = i;
					onTradeTypeSelected(i);
				}
			}
		}
	};

	private void onTradeTypeSelected(int position) {
		// A position past the list only clears hybrid user mode. Otherwise the type is applied,
		// its remembered account restored and its history picker rebuilt.
		if (position >= ConfigManager2.getInstance().getSessionManager().getTradeTypes().size()) {
			isDefaultAccount = false;
		} else {
			currentTradeType = ConfigManager2.getInstance().getSessionManager().getTradeTypes().get(position);
			applyTradeType();
			tradeTypeLoaded = true;
			refreshAccountHistory();
			initAccountHistory();
		}
	}


	/**
	 * 开户点击连接处理
	 */
	private ClickableSpan openAccountSpan = new ClickableSpan() {
		@Override
		public void onClick(View widget) {

			CarihActionProxy.getInstance().forwardOpenAccount(HTLoginActivity.this);
		}
	};

	/**
	 * 主要处理点击事件
	 */
	private View.OnClickListener mainClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int vId = v.getId();
			if (vId == R.id.login_btn) {
				// Sends a statistics event with the typed account (30000 for equity, 30011 for
				// margin), then starts login.
				if (currentTradeType.isEquity()) {
					Map<String, Object> loginAccount = new HashMap<>(1);
					loginAccount.put("param1", accountInput.getText().toString());
					HsStatisticManager.getInstance().onEvent(v.getContext(),
							30000, loginAccount);

				} else if (3 == currentTradeType.getType()) {

					Map<String, Object> loginAccount = new HashMap<>(1);
					loginAccount.put("param1", accountInput.getText().toString());
					HsStatisticManager.getInstance().onEvent(v.getContext(),
							30011, loginAccount);
				}
				doLogin();
			} else if (vId == R.id.cancel_btn) {
				finish();
			} else if (vId == R.id.captcha_view) {
				captchaView.invalidate();
			} else if (vId == R.id.resetting_btn) {
				clearInputs();
			} else if (vId == R.id.account_type || vId == R.id.select_account_type) {
				if (accountTypePicker != null) {
					closeMySoftKeyBoard();
					accountTypePicker.show(Gravity.BOTTOM);
				}
			} else if (vId == R.id.tradetime) {
				if (timeIntervalPicker != null) {
					closeMySoftKeyBoard();
					timeIntervalPicker.show(Gravity.BOTTOM);
				}
			}
		}
	};

	/**
	 * One option of the auto-lock interval picker: a label and its length in seconds.
	 */
	public static class TimeIntervalOption implements IPickerViewData {
		public String label;
		public int seconds;

		public TimeIntervalOption(String label, int seconds) {
			this.label = label;
			this.seconds = seconds;
		}

		public static ArrayList<TimeIntervalOption> loadTimeIntervals() {
			ArrayList<TimeIntervalOption> result = new ArrayList<TimeIntervalOption>();
			// Each label is split on 分钟 and its number multiplied by 60, so 5分钟 becomes 300
			// seconds.
			for (String s : TradeConstants.minuteLabels) {
				String[] split = s.split("分钟");
				result.add(new TimeIntervalOption(s, (int) (CommonUtils.parseFloatSafe(split[0]) * 60.0F)));
			}
			return result;
		}

		/**
		 * 绑定时间间隔选项
		 */
		public static int bindTimeInterval(TextView timeIntervalView, ArrayList<TimeIntervalOption> timeIntervals) {
			int index = 0;
			boolean find = false;
			// Finds the option matching the stored seconds and shows its label.
			int intervalInSec = ConfigManager2.getInstance().getPreferences().getInt("trade_timeinterval");

			for (int i = 0; i < timeIntervals.size(); i++) {
				TimeIntervalOption option = timeIntervals.get(i);
				if (option.seconds == intervalInSec) {
					index = i;
					find = true;
					break;
				}
			}

			// An unmatched stored value is reset to the first option, which is also the one
			// selected.
			if (!find) {
				// 配置项中存储的数值没有找到对应的显示段，重置为第一项
				ConfigManager2.getInstance().getPreferences().putString("trade_timeinterval", "" + timeIntervals.get(0)
						.seconds);
			}

			timeIntervalView.setText(timeIntervals.get(index).getPickerViewText());
			return index;
		}

		@Override
		public String getPickerViewText() {
			// The label is what the picker shows.
			return label;
		}

	}

	private void recordAccountWithType(final PreferenceHelper acc, final boolean remember,
									   final ClientSession session) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// Uses the session's type, which buildLoginSession may have changed from
				// asset_type, so history follows the account actually logged in.
				int tradetype = session.getAccountTypeValue().getType();
				String accountName = new StringBuilder(accountInput.getText().toString())
						.append(",")
						.append(String.valueOf(tradetype)).append(",")
						.append(accountTypes
								.get(accountTypePicker.getSelectedOption()).getPickerViewText())
						.toString();

				TradeAccountUtils.updateAccountHistory(acc, accountName, remember);
			}
		});

	}

	private void handleLoginEvent(INetworkEvent event) {
		// Handles the reply to a hybrid user login. Replies for a different eventRequestId are
		// ignored unless the id is 0.
		loginRequest = new PasswordPacket(event.getMessageBody());

		if (event.getEventId() != eventRequestId && event.getEventId() != 0) {
			return;
		}
		// Marks the reply as handled, so the general handler ignores repeats.
		skipResult = true;
		if (event.getFunctionId() == 20056) {
			// Stores the typed account as the hybrid account for other modules.
			AccountConfig.hybridAccount = accountInput.getText().toString();
		}
		Intent intent = new Intent();
		String webUrl = getIntent().getStringExtra("web_url");
		if (webUrl != null) {
			intent.putExtra("web_url", webUrl);
		}
		if (hybridTitle != null) {
			intent.putExtra("title", hybridTitle);

		}

		// Opens the hybrid target page, marks hybrid login done and closes this screen. The
		// remember state is still saved afterwards.
		if (!isFinishing()) {
			if (hybridDt) {
				ActivityRouter.openActivity(HTLoginActivity.this, "1-24", intent);
			} else if (hybridIr) {
				ActivityRouter.openActivity(HTLoginActivity.this, "1-25", intent);
			} else if (hybridData) {
				ActivityRouter.openActivity(HTLoginActivity.this, "1-93", intent);
			} else if (hybridPc) {
				ActivityRouter.openActivity(HTLoginActivity.this, "1-34", intent);
			} else if (hybridMi) {
				ActivityRouter.openActivity(HTLoginActivity.this, "1-33", intent);
			}

			ToastUtil.showShortToast(getString(R.string.hs_trade_login_sus));
			AccountConfig.hybridLoggedIn = true;
			finish();
		}

		PreferenceHelper acc = PreferenceHelper.getInstance(getApplicationContext());
		recordAccount(acc, rememberCheck.isChecked());
		// Also writes unsuffixed remember and account keys besides the per-tab ones. Both branches
		// run in one transaction while holding the helper's lock.
		if (rememberCheck.isChecked()) {
			synchronized (acc) {
				acc.getDatabase().beginTransaction();
				// 记住帐号
				acc.putValue("remember", "true", null);
				acc.putValue("account", accountInput.getText()
						.toString(), null);
				acc.putValue("remember" + selectedIndex, "true", null);
				acc.putValue("account" + currentTradeType.getName() + selectedIndex, accountInput
						.getText().toString(), null);
				acc.remove("account" + selectedIndex);
				acc.getDatabase().setTransactionSuccessful();
				acc.getDatabase().endTransaction();
			}
		} else {
			synchronized (acc) {
				acc.getDatabase().beginTransaction();
				acc.remove("remember" + selectedIndex);
				acc.remove("account" + currentTradeType.getName() + selectedIndex);
				acc.remove("account" + selectedIndex);
				acc.getDatabase().setTransactionSuccessful();
				acc.getDatabase().endTransaction();
			}
		}
	}

	private String getContentType() {
		String result;
		try {
			// Falls back to 1 when the picker position is outside accountTypes.
			result = String.valueOf(accountTypes.get(accountTypePicker.getSelectedOption()).inputContent);
		} catch (Exception e) {
			LogUtils2.logError("HSEXCEPTION", e.getMessage());
			result = "1";
		}
		return result;
	}

	private String getAccountLabel() {
		String result;
		try {
			// Falls back to 账号 when the picker position is outside accountTypes.
			result = String.valueOf(accountTypes.get(accountTypePicker.getSelectedOption()).text);
		} catch (Exception e) {
			LogUtils2.logError("HSEXCEPTION", e.getMessage());
			result = "账号";
		}
		return result;
	}

	/**
	 * 显示预留手机号，输入证件号获取验证码
	 */
	private void showMobileQueryDialog(INetworkEvent event) {
		// Shows the reserved mobile number and id kind from the 28363 reply and asks for an id
		// number. Get-code sends the account, password and typed id, and the 28009 reply then
		// continues in submitPhoneVerify.
		UserMobileQueryPacket mobilePacket = new UserMobileQueryPacket(event.getMessageBody());
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View regionLayout = inflater.inflate(R.layout.trade_user_mobile_query, null);
		TextView phoneView = (TextView) regionLayout.findViewById(R.id.phone);
		final EditText idNumInput = (EditText) regionLayout.findViewById(R.id.id_num);
		TextView idTypeView = (TextView) regionLayout.findViewById(R.id.id_type);
		phoneNumber = mobilePacket.getMobile();
		idType = mobilePacket.getIdKind();

		char[] phone = phoneNumber.toCharArray();
		// Numbers longer than eight characters have characters 3 to 6 masked, so 12345678901 shows
		// as 123****8901.
		if (phone.length > 8) {
			phone[6] = '*';
			phone[5] = '*';
			phone[4] = '*';
			phone[3] = '*';
		}
		String newString = new String(phone);
		phoneView.setText(newString);

		idTypeView.setText(AccountUtils.getIdKindName(idType));
		builder.setTitle("获取短信密码");
		builder.setView(regionLayout);
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("获取验证码", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				final String account = accountInput.getText().toString();
				inputIdNumber = idNumInput.getText().toString();
				int position = accountTypePicker.getSelectedOption();

				AccountContentRequest mAccountPacket = new AccountContentRequest();

				mAccountPacket.setIdNo(inputIdNumber);
				mAccountPacket.setIdKind(idType);
				mAccountPacket.setMobile(phoneNumber);

				mAccountPacket.setAccountContent(account);
				mAccountPacket.setPassword(passwordInput.getText().toString());
				mAccountPacket.setInputContent(currentTradeType.getAccountTypes().get(position).inputContent);
				mAccountPacket.setContentType(currentTradeType.getAccountTypes().get(position).contentType);
				TradeRequests.sendRequest(mAccountPacket, eventHandler);
				dialog.dismiss();
				showProgressDialog();
			}
		}).create().show();
	}

	/**
	 * 提交手机验证
	 */
	private void submitPhoneVerify(INetworkEvent event) {
		AccountContentRequest accountPacket = new AccountContentRequest(event.getMessageBody());
		// Sends phone verification with business code H1, the identity data kept from the dialog,
		// and the check id and code from the 28009 reply.
		String verification = (safetyItems.size() > 0) ? safetyItems.get(0).getSafetyType() : "0";

		PhoneVerifyPacket mPhonePacket = new PhoneVerifyPacket();

		mPhonePacket.setIdNo(inputIdNumber);
		mPhonePacket.setIdKind(idType);
		mPhonePacket.setMobile(phoneNumber);
		mPhonePacket.setBusinessCode("H1");
		mPhonePacket.setSafetyType(verification);

		mPhonePacket.setCheckId(accountPacket.getCheckId());
		mPhonePacket.setCheckCode(accountPacket.getCheckCode());

		TradeRequests.sendRequest(mPhonePacket, eventHandler);
	}

	/**
	 * 登录成功后的提示与跳转
	 */
	private void navigateNext() {

		// Final step of login. It shows any queued notices one by one, then routes by the launch
		// extras and finishes this screen. A callbackCode extra returns RESULT_OK with the
		// original intent.
		if (getIntent().hasExtra("callbackCode")) {
			setResult(RESULT_OK, getIntent());
		}

		int afterTradeType = 2;
		// Simple login mode records login state 2 and clears the first-login flag for the type
		// logged in, 1 for trade or 3 for margin.
		if (CommonUtils.isSimpleLoginMode()) {
			CommonUtils.setLoginState(this, 2);
			int tradeType = launchIntent.getIntExtra("tradeType", 1);
			boolean trade_frist_login = ConfigManager2.getInstance().getLocalStorage().getValue("trade_first_login").equals("true");
			boolean margin_frist_login = ConfigManager2.getInstance().getLocalStorage().getValue("margin_first_login").equals("true");

			if (trade_frist_login && tradeType == 1) {
				ConfigManager2.getInstance().getLocalStorage().setValue("trade_first_login", "false");
			}

			if (margin_frist_login && tradeType == 3) {
				ConfigManager2.getInstance().getLocalStorage().setValue("margin_first_login", "false");
			}
		}

		if (CommonUtils.isCrhLoginEnabled()) {
			if (getIntent().hasExtra("callbackCode")) {
				setResult(RESULT_OK, getIntent());
			}
			// For special accounts with Crh login enabled, the fund account and password are
			// passed on.
			if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null
					&& ConfigManager2.getInstance().getSessionManager().getCurrentSession().isSpecialAccount()) {
				CarihActionProxy.getInstance().callCRHLogin(ConfigManager2.getInstance().getSessionManager().getCurrentSession().getFundAccount(),
						ConfigManager2.getInstance().getSessionManager().getCurrentSession().getPassword());
			}
		}

		//依次显示各项通知
		if (CommonUtils.isCorpInfoCheckMode()) {
			// In corp-info mode the first and second notices show only while the client info is
			// complete. riskTestPending is set again so the next checkRiskFlow re-queries client
			// info.
			riskTestPending = true;

			if (!CommonUtils.isEmpty(firstNotice) && !infoIncomplete) {
				DialogHelper.showMessageDialog(this, firstNotice, new CommonSelectDialog.OnDialogClickListener() {
					@Override
					public void onClickListener(CommonSelectDialog dialog) {
						dialog.dismiss();
						firstNotice = null;
						navigateNext();
					}
				});
				return;
			}
			if (!CommonUtils.isEmpty(secondNotice) && !infoIncomplete) {
				DialogHelper.showMessageDialog(this, secondNotice, new CommonSelectDialog.OnDialogClickListener() {
					@Override
					public void onClickListener(CommonSelectDialog dialog) {
						dialog.dismiss();
						secondNotice = null;
						navigateNext();
					}
				});
				return;
			}
		} else {
			// Outside corp-info mode the first notice is skipped in info-complete mode, and the
			// order is first notice, second notice, then riskTip.
			if (!CommonUtils.isEmpty(firstNotice) && !CommonUtils.isInfoCompleteMode()) {
				DialogHelper.showMessageDialog(this, firstNotice, new CommonSelectDialog.OnDialogClickListener() {
					@Override
					public void onClickListener(CommonSelectDialog dialog) {
						dialog.dismiss();
						firstNotice = null;
						navigateNext();
					}
				});
				return;
			}
			if (!CommonUtils.isEmpty(secondNotice)) {
				DialogHelper.showMessageDialog(this, secondNotice, new CommonSelectDialog.OnDialogClickListener() {
					@Override
					public void onClickListener(CommonSelectDialog dialog) {
						dialog.dismiss();
						secondNotice = null;
						navigateNext();
					}
				});
				return;
			}
			if (!CommonUtils.isEmpty(riskTip)) {
				DialogHelper.showMessageDialog(this, riskTip, new CommonSelectDialog.OnDialogClickListener() {
					@Override
					public void onClickListener(CommonSelectDialog dialog) {
						dialog.dismiss();
						riskTip = null;
						navigateNext();
					}
				});
				return;
			}
		}

		// With my_hold_page or is_only_login the screen just closes. Otherwise routing goes
		// through event ids, home icons, URL, finish, UPAdv, source page and next page, in that
		// order, and the first match closes the screen.
		if (!launchIntent.getBooleanExtra("my_hold_page", false) &&
				!launchIntent.getBooleanExtra("is_only_login", false)) {
			skipResult = false;
			Intent sourceIntent = getIntent();
			if (sourceIntent != null && !CommonUtils.isEmpty(sourceIntent.getStringExtra("event_id"))) {
				String eventId = sourceIntent.getStringExtra("event_id");
				// quick_trade is forwarded to trade_module with the original intent. forward_zhfx
				// and znkf_clientdata_callback are forwarded to message_sx_module.
				if (eventId.equals("quick_trade")) {
					finish();
					EventMessage eventMessage = new EventMessage("trade_module", eventId);
					eventMessage.setData(sourceIntent);
					EventBus.getDefault().post(eventMessage);
					return;
				}
				if (eventId.equals("forward_zhfx") || eventId.equals("znkf_clientdata_callback")) {
					finish();
					EventMessage eventMessage = new EventMessage("message_sx_module", eventId);
					EventBus.getDefault().post(eventMessage);
					return;
				}
			}

			// A home-icon jump is passed back by local broadcast, after the extra is removed from
			// the source intent.
			if (sourceIntent.getSerializableExtra("icon_home_data") != null) {
				Intent intent = new Intent("com.wellebex.hsnet.maidanbao.local.homeiconjump");
				intent.putExtra("icon_home_data", sourceIntent.getSerializableExtra("icon_home_data"));
				sourceIntent.removeExtra("icon_home_data");
				LocalBroadcastManager.getInstance(HTLoginActivity.this).sendBroadcast(intent);
				finish();
				return;
			}

			// A url extra opens that page with the source intent.
			if (getIntent().getStringExtra("url") != null) {
				ActivityNavigator.openPage(getActivity(), getIntent().getStringExtra("url"), sourceIntent);
				finish();
			} else {
				// Any finish extra just closes the screen.
				if (sourceIntent.getStringExtra("finish") != null) {
					ClientSession currentLoginSesstion = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
					if (!sourceIntent.getStringExtra("finish").equals("2") && null != currentLoginSesstion) {
						currentLoginSesstion.isSpecialAccount();
					}
					if (sourceIntent.getStringExtra("finish").equals("2")) {
						ConfigManager2.getInstance().getSessionManager().getCurrentSession();
					}
					finish();
					return;
				}

				// An UPAdv type-2 tag is reported to message_sx_module as JSON before closing.
				if (getIntent().hasExtra("UPAdvTAG") &&
						getIntent().getIntExtra("UPAdvTYPE", 0) == 2) {
					try {
						EventMessage eventMessage1 = new EventMessage("message_sx_module", "upadv_set_login");
						JSONObject obj = new JSONObject();
						obj.put("UPAdvTYPE", 2);
						obj.put("UPAdvTAG", getIntent().getStringExtra("UPAdvTAG"));
						eventMessage1.setData(obj);
						EventBus.getDefault().post(eventMessage1);
					} catch (JSONException je) {
						LogUtils2.logMessage(je.getMessage());
					}
					finish();
					return;
				}
				// A from_activity_id extra reopens that page with this intent.
				if (!CommonUtils.isEmpty((CharSequence) getIntent()
						.getStringExtra("from_activity_id"))) {
					ActivityRouter.openActivity(this, getIntent()
							.getStringExtra("from_activity_id"), getIntent());
					finish();
					return;
				}
			}


			if (nextActivityId != null) {
				// my_info_login queries user info and opens 1-33 without closing. 1-62 starts the
				// palm hall when it is enabled, 1-21-1 only closes, and other ids open that page.
				// my_info_login_return or an account switch only queries user info.
				if (!nextActivityId.equals("my_info_login_return") && !sourceIntent.getBooleanExtra("my_info_switch_account", false)) {
					if (nextActivityId.equals("my_info_login")) {
						TradeRequests.queryUserInfo(ConfigManager2.getInstance().getSessionManager().getCurrentSession().getClientId(),
								ConfigManager2.getInstance().getSessionManager().getCurrentSession().getFundAccount(), eventHandler);
						ActivityRouter.openActivity(this, "1-33", new Intent());
						return;
					}
					if (nextActivityId.equals("1-62")) {
						if (getResources().getBoolean(R.bool.crih_enable) && CommonUtils.isPalmHallEnabled()) {
							CarihActionProxy.getInstance().startPalmHall(this);
						}
					} else if ("1-21-1".equals(nextActivityId)) {
						finish();
					} else {
						ActivityRouter.openActivity(this, nextActivityId, sourceIntent);
					}
				} else {
					TradeRequests.queryUserInfo(ConfigManager2.getInstance().getSessionManager().getCurrentSession().getClientId(),
							ConfigManager2.getInstance().getSessionManager().getCurrentSession().getFundAccount(), eventHandler);
				}
			} else if ((lastFunctionId != 200 && lastFunctionId != 28017) || getIntent().getBooleanExtra("dt_flag", false)) {
				// Reached when the last reply was not a login reply, or dt_flag is set. Page 2-6
				// opens only for a 28017 login with dt_flag.
				if (lastFunctionId == 28017) {
					ActivityRouter.openActivity(this, "2-6", sourceIntent);
				}
			} else {
				// 获取当前用户登录的类型
				if (currentTradeType.getType() == 1) {
					// Maps type 1 to home tab 0 and 3 to tab 1. Type 4 keeps 2 and 6 keeps 6.
					// Other types give -1, which opens the page named by nextActivityId.
					afterTradeType = 0;
				} else if (currentTradeType.getType() == 3) {
					afterTradeType = 1;
				} else if (currentTradeType.getType() != 4) {
					if (currentTradeType.getType() == 6) {
						afterTradeType = 6;
					} else {
						afterTradeType = -1;
					}
				}
				// The cached trade home view switches to tab 0 or 1, unless this was an account
				// login. The flag is then cleared either way.
				if (afterTradeType != -1) {
					BaseView view = ViewRouter.getInstance().getCachedView("trade");
					if (!sourceIntent.getBooleanExtra("is_account_login", false) && view != null && (afterTradeType == 0 || afterTradeType == 1)) {
						((NewTradeHomeView) view).selectTab(afterTradeType);
					}
					sourceIntent.removeExtra("is_account_login");
				} else {
					ActivityRouter.openActivity(this, nextActivityId, sourceIntent);
				}
			}
			finish();
			return;
		}
		finish();
	}

	/**
	 * 保存风险测评结果
	 */
	private void saveRiskResult() {
		// Saves level, name and status 0 only when both level and name are present.
		if (!CommonUtils.isEmpty(riskLevel) && !CommonUtils.isEmpty(riskLevelName) ) {
			ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
			session.setCorpRiskLevel(riskLevel);
			session.setCorpRiskLevelName(riskLevelName);
			session.setRiskTestStatus("0");
		}

	}

	/**
	 * 查询客户资料
	 */
	private void queryClientInfo() {
		// Margin logins query sub-system 112. pendingEventId ties the 415 reply to this request.
		ClientInfoQuery clientInfoQuerypacket = new ClientInfoQuery();
		if (currentTradeType.getType() == 3) {
			clientInfoQuerypacket.setSubSystemNo(112);
		}
		pendingEventId = TradeRequests.sendRequest(clientInfoQuerypacket, eventHandler);
	}

	/**
	 * 登录后的风险检查流程
	 */
	private void checkRiskFlow() {
		// Moves the post-login risk checks forward one step for the active mode. Steps that send a
		// request return at once and resume when the reply calls back in. The final step calls
		// navigateNext directly or through a dialog.
		if (CommonUtils.isCorpInfoCheckMode()) {
			// In corp mode the client info is queried once first. Its 415 reply calls this method
			// again.
			if (riskTestPending) {
				riskTestPending = false;
				queryClientInfo();
				return;
			}
			// Then the risk query for stock and margin runs once. riskChecked is set before
			// sending, so the reply moves on.
			if (!riskChecked && (currentTradeType.getType() == 1 || currentTradeType.getType() == 3)) {
				riskChecked = true;
				TradeRequests.sendRequest(new BizDataPacket(103, 28034), eventHandler);
				return;
			}
			// For type 1, a corp risk level of 10 or more, or a valid questionnaire flag of 1, 2
			// or 3, takes the notices from the stock login reply. Any other flag keeps only the
			// id-card notice, uses the new-risk-test text, and marks the test as incomplete.
			if (currentTradeType.getType() == 1) {
				String questPass = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("corp_valid_flag");
				String corpRiskLevel = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("corp_risk_level");

				// The level is parsed as an integer, so a non-numeric level here throws.
				if (!CommonUtils.isEmpty(corpRiskLevel) && Integer.parseInt(corpRiskLevel) >= 10) {
					if (currentTradeType.getType() == 3) {
						secondNotice = marginRequest.getNoticeInfo();
						firstNotice = marginRequest.getIdCardAlertInfo();
						noticeContent = marginRequest.getRiskAlertInfo();
					} else {
						secondNotice = stockRequest.getNoticeInfo();
						firstNotice = stockRequest.getIdCardAlertInfo();
						noticeContent = stockRequest.getRiskAlertInfo();
					}
				} else if (!questPass.equals("1") && !questPass.equals("2") && !questPass.equals("3")) {
					if (currentTradeType.getType() == 3) {
						noticeContent = getString(R.string.hs_trade_finish_new_risk_tets);
					} else {
						firstNotice = stockRequest.getIdCardAlertInfo();
						noticeContent = getString(R.string.hs_trade_finish_new_risk_tets);
					}
					riskIncomplete = true;
				} else if (currentTradeType.getType() == 3) {
					secondNotice = marginRequest.getNoticeInfo();
					firstNotice = marginRequest.getIdCardAlertInfo();
					noticeContent = marginRequest.getRiskAlertInfo();
				} else {
					secondNotice = stockRequest.getNoticeInfo();
					firstNotice = stockRequest.getIdCardAlertInfo();
					noticeContent = stockRequest.getRiskAlertInfo();
				}

				// A risk test flag other than 1 means the test still needs to be taken.
				if (currentTradeType.getType() == 3) {
					needsRiskTest = !"1".equals(marginRequest.getRiskTestFlag());
				} else {
					needsRiskTest = !"1".equals(stockRequest.getRiskTestFlag());
				}

				setRiskNotice(noticeContent, firstNotice, secondNotice);

				// With no second notice and no risk content the flow moves on. Otherwise the risk
				// dialog decides.
				if (TextUtils.isEmpty(secondNotice) && CommonUtils.isEmpty(noticeContent)) {
					navigateNext();
				} else {
					checkRiskLevelDialog();
				}
			} else if (currentTradeType.getType() == 3) {
				// Margin in corp mode always needs the test, and shows its dialog only when there
				// is a second notice.
				secondNotice = marginRequest.getNoticeInfo();
				firstNotice = null;
				noticeContent = marginRequest.getRiskAlertInfo();
				needsRiskTest = true;
				setRiskNotice(noticeContent, firstNotice, secondNotice);
				if (TextUtils.isEmpty(secondNotice)) {
					navigateNext();
				} else {
					showMarginRiskDialog();
				}
			} else {
				secondNotice = null;
				firstNotice = null;
				noticeContent = null;
				needsRiskTest = false;
				navigateNext();
			}
		} else if (CommonUtils.isIpoCheckMode()) {

			// IPO-check mode queries risk only on counter type 2. The reply sets riskChecked so
			// this branch does not repeat.
			if (!ConfigManager2.getInstance().getPreferences().getString("counter_type").equals("2")) {
				riskChecked = true;
			}

			if (!riskChecked && (currentTradeType.getType() == 1 || currentTradeType.getType() == 3)) {
				TradeRequests.sendRequest(new BizDataPacket(103, 28034), eventHandler);
				return;
			}

			if (currentTradeType.getType() == 1) {

				secondNotice = stockRequest.getNoticeInfo();
				firstNotice = stockRequest.getIdCardAlertInfo();
				noticeContent = stockRequest.getRiskAlertInfo();
				needsRiskTest = !"1".equals(stockRequest.getRiskTestFlag());
				setRiskNotice(noticeContent, firstNotice, secondNotice);
				checkRiskLevelDialog();
			} else if (currentTradeType.getType() == 3) {
				secondNotice = marginRequest.getNoticeInfo();
				firstNotice = null;
				noticeContent = marginRequest.getRiskAlertInfo();
				needsRiskTest = false;
				setRiskNotice(noticeContent, firstNotice, secondNotice);
				showMarginRiskDialog();
			} else {
				secondNotice = null;
				firstNotice = null;
				noticeContent = null;
				needsRiskTest = false;
				navigateNext();
			}
		} else if (CommonUtils.isOptionRiskMode()) {
			// Option-risk mode lets margin through at once. Stock goes through the risk dialog,
			// and options go through checkOptionRiskDialog using fields read from the stock reply
			// by name.
			if (currentTradeType.getType() == 3) {
				navigateNext();
				return;
			}
			if (!riskChecked && (currentTradeType.getType() == 1)) {
				RequestHelper.sendRequest(new BizDataPacket(103, 28034), eventHandler);
				return;
			}

			if (currentTradeType.getType() == 1) {

				secondNotice = stockRequest.getNoticeInfo();
				firstNotice = stockRequest.getIdCardAlertInfo();
				noticeContent = stockRequest.getRiskAlertInfo();
				needsRiskTest = !"1".equals(stockRequest.getRiskTestFlag());
				riskTip = null;
				setRiskNotice(noticeContent, firstNotice, secondNotice);
				checkRiskLevelDialog();
			} else if (currentTradeType.getType() == 4) {
				secondNotice = stockRequest.getNoticeInfo();
				firstNotice = stockRequest.getInfoByParam("id_card_alert_info");
				noticeContent = stockRequest.getInfoByParam("risk_alert_info");
				needsRiskTest = !"1".equals(stockRequest.getRiskTestFlag());
				riskTip = null;
				setRiskNotice(noticeContent, firstNotice, secondNotice);
				checkOptionRiskDialog();
			} else {
				secondNotice = null;
				firstNotice = null;
				noticeContent = null;
				needsRiskTest = false;
				riskTip = null;
				navigateNext();
			}

		} else {
			// The default mode checks client info once in info-complete mode, then queries risk
			// once for stock logins.
			if (CommonUtils.isInfoCompleteMode() && riskTestPending) {
				riskTestPending = false;
				queryClientInfo();
				return;

			}
			if (!riskChecked && currentTradeType.getType() == 1) {
				riskChecked = true;
				TradeRequests.sendRequest(new BizDataPacket(103, 28034), eventHandler);
				return;
			}

			if (currentTradeType.getType() == 1) {

				secondNotice = stockRequest.getNoticeInfo();
				firstNotice = stockRequest.getIdCardAlertInfo();
				noticeContent = stockRequest.getRiskAlertInfo();
				needsRiskTest = !"1".equals(stockRequest.getRiskTestFlag());
				setRiskNotice(noticeContent, firstNotice, secondNotice);
				checkRiskLevelDialog();

			} else {
				secondNotice = null;
				firstNotice = null;
				noticeContent = null;
				needsRiskTest = false;
				riskTip = null;
				navigateNext();
			}
		}
	}

	/**
	 * 从通知内容中去掉已单独显示的部分
	 */
	private void setRiskNotice(String raw, String firstNotice, String secondNotice) {
		// Removes the risk content and the first notice from the second notice so text is not
		// shown twice, collapses runs of the characters in the class into one newline, and trims.
		// The parameter shadows the field, and the field is written only when the second notice is
		// non-empty.
		if (!CommonUtils.isEmpty(secondNotice)) {
			if (!CommonUtils.isEmpty(raw)) {
				secondNotice = secondNotice.replace(raw, "");
			}

			if (!CommonUtils.isEmpty(firstNotice)) {
				secondNotice = secondNotice.replace(firstNotice, "");
			}

			secondNotice = secondNotice.replaceAll("[\n|\r]+", "\n").trim();

			this.secondNotice = secondNotice;
		}
	}

	/**
	 * 打开风险评测
	 */
	private void openRiskAssessment() {
		// Marks the intent as coming from login. Option-risk mode opens the hall page 1-826 with
		// the configured URL, and other modes open the assessment page 1-21-4-27-1.
		Intent intent = getIntent();
		intent.putExtra("limit_from_loginactivity", true);
		if (CommonUtils.isOptionRiskMode()) {
			intent.putExtra("key_url", ConfigManager2.getInstance().getPreferences().getString("hxzq_wangting_url"));
			intent.putExtra("activity_title_key", "示例营业厅");
			ActivityRouter.openActivityChecked(HTLoginActivity.this,
					"1-826", intent);
		} else {
			ActivityRouter.openActivityChecked(HTLoginActivity.this,
					"1-21-4-27-1", intent);
		}
	}

	/**
	 * 打开风险评测对话框
	 */
	private void checkRiskLevelDialog() {
		// A missing valid flag counts as 0. Corp mode and the other modes use different dialog
		// rules.
		String questPass = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("corp_valid_flag");
		if (CommonUtils.isEmpty(questPass)) {
			questPass = "0";
		}

		if (CommonUtils.isCorpInfoCheckMode()) {
			showCorpRiskDialog(questPass);
		} else{
			showRiskDialogLegacy(questPass);
		}
	}

	private void showCorpRiskDialog(String riskFlag) {
		// Flag 0 passes once. riskIncomplete becomes true, so a later call with flag 0 is handled
		// by the branches below. Flags outside 0 to 3 pass straight through.
		if (riskFlag.equals("0") && !riskIncomplete) {
			riskIncomplete ^= true;
			navigateNext();
		} else if (!riskFlag.equals("1") && !riskFlag.equals("2") && !riskFlag.equals("3") && !riskFlag.equals("0")) {
			navigateNext();
		} else if (currentTradeType.getType() != 3 && needsRiskTest && (riskFlag.equals("2") || riskFlag.equals("1"))) {

			// When the test is required for flags 1 or 2 on a non-margin login, the only button
			// leads to the assessment, so the user cannot skip it. Margin logins get a notice that
			// continues. All other cases may ignore or assess.
			DialogHelper.showOneButtonDialog(this, "通知", noticeContent, "去评测", new CommonSelectDialog.OnDialogClickListener() {

				@Override
				public void onClickListener(CommonSelectDialog dialog) {
					dialog.dismiss();
					Intent intent = getIntent();
					if (CommonUtils.isOptionRiskMode()) {
						intent.putExtra("key_url", ConfigManager2.getInstance().getPreferences().getString("hxzq_wangting_url"));
						intent.putExtra("activity_title_key", "示例营业厅");
						ActivityRouter.openActivityChecked(HTLoginActivity.this,
								"1-826", intent);
					} else {
						intent.putExtra("limit_from_loginactivity", true);
						intent.putExtra("limit_trade_login_about", true);
						ActivityRouter.openActivityChecked(HTLoginActivity.this,
								"1-21-4-27-1", intent);
					}
				}
			});
		} else if (currentTradeType.getType() == 3) {
			DialogHelper.showTitleDialog(this, "通知", noticeContent, new CommonSelectDialog.OnDialogClickListener() {

				@Override
				public void onClickListener(CommonSelectDialog dialog) {
					dialog.dismiss();
					navigateNext();
				}
			});
		} else {

			DialogInterface.OnClickListener back = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					openRiskAssessment();
				}
			};

			DialogInterface.OnClickListener negative = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					navigateNext();
				}
			};

			DialogHelper.showTwoButtonDialog(this, "通知", noticeContent, "忽略", new CommonSelectDialog.OnDialogClickListener() {

				@Override
				public void onClickListener(CommonSelectDialog dialog) {
					dialog.dismiss();
					navigateNext();
				}
			}, "去评测", new CommonSelectDialog.OnDialogClickListener() {

				@Override
				public void onClickListener(CommonSelectDialog dialog) {
					openRiskAssessment();
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Outside corp mode an empty notice or flag 0 continues. Flags 1, 2 and 4 with the test
	 * required allow only the assessment. Flag 3, or no required test, offers ignore or assess.
	 * Unknown flags continue.
	 */
	private void showRiskDialogLegacy(String riskFlag) {
		if (CommonUtils.isEmpty(noticeContent)) {
			navigateNext();
			return;
		}

		switch (riskFlag) {
			case "0":
				navigateNext();
				break;
			case "1":
			case "2":
			case "3":
			case "4": {
				if (needsRiskTest && !riskFlag.equals("3")) {
					CommonSelectDialog.OnDialogClickListener positive = new CommonSelectDialog.OnDialogClickListener() {
						@Override
						public void onClickListener(CommonSelectDialog dialog) {
							dialog.dismiss();
							Intent intent = getIntent();
							if (CommonUtils.isOptionRiskMode()) {
								intent.putExtra("key_url", ConfigManager2.getInstance().getPreferences()
										.getString("hxzq_wangting_url"));
								intent.putExtra("activity_title_key", "示例营业厅");
								ActivityRouter.openActivityChecked(HTLoginActivity.this,
										"1-826", intent);
							} else {
								intent.putExtra("limit_from_loginactivity", true);
								intent.putExtra("limit_trade_login_about", true);
								ActivityRouter.openActivityChecked(HTLoginActivity.this,
										"1-21-4-27-1", intent);
							}
						}
					};
					DialogHelper.showOneButtonDialog(this, "通知", noticeContent, "去评测", positive);
					break;
				}
				CommonSelectDialog.OnDialogClickListener positive = new CommonSelectDialog.OnDialogClickListener() {
					@Override
					public void onClickListener(CommonSelectDialog dialog) {
						dialog.dismiss();
						openRiskAssessment();
					}
				};

				CommonSelectDialog.OnDialogClickListener neutral = new CommonSelectDialog.OnDialogClickListener() {
					@Override
					public void onClickListener(CommonSelectDialog dialog) {
						dialog.dismiss();
						navigateNext();
					}
				};
				DialogHelper.showTwoButtonDialog(this, "通知", noticeContent, "忽略", neutral, "去评测", positive);
				break;
			}
			default:
				navigateNext();
				break;
		}
	}

	/**
	 * 查询客户资料以获取绑定手机号码
	 */
	private void requestBindInfo() {
		// Queries client info (415) under sub-system 103 for special accounts or 112 for margin,
		// to get the mobile number used for phone verification.
		ClientSession sess = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		TradeRequests.sendRequest(sess.isSpecialAccount() ? new BizDataPacket(103, 415)
				: sess.isMargin() ? new BizDataPacket(112, 415) : null, eventHandler);
	}

	/**
	 * 手机验证码对话框
	 */
	private void showPhoneVerifyDialog() {
		DialogUtils.DialogParams params = new DialogUtils.DialogParams();
		// The dialog is the screen width less 50 dp, centred.
		params.width = CommonUtils.getScreenWidth() - CommonUtils.dpToPx(50.0F);
		params.gravity = Gravity.CENTER;
		params.contentView = LayoutInflater.from(this)
				.inflate(R.layout.phone_edit_layout, null);

		TextView phoneShow = (TextView) params.contentView.findViewById(R.id.phone_num);
		phoneShow.setText(mobilePhone);
		Button getCode = (Button) params.contentView.findViewById(R.id.get_code);
		Button checkVCode = (Button) params.contentView.findViewById(R.id.check_verification_Code);
		Button cancelBtn = (Button) params.contentView.findViewById(R.id.cancel_btn);
		verifyCodeInput = (EditText) params.contentView.findViewById(R.id.code_num);
		verifyCodeLayout = (LinearLayout) params.contentView.findViewById(R.id.phone_layout);
		verifyAlertView = (TextView) params.contentView.findViewById(R.id.alert_info);

		getCode.setOnClickListener(verifyClickListener);
		checkVCode.setOnClickListener(verifyClickListener);
		cancelBtn.setOnClickListener(verifyClickListener);

		phoneDialog = DialogUtils.createDialog(this, params);

		phoneDialog.show();
	}


	private void submitVerifyCode() {
		verifyCodeLayout.setVisibility(View.VISIBLE);
		verifyAlertView.setVisibility(View.GONE);
		String verifyCode = verifyCodeInput.getText().toString();
		// A blank code is rejected before anything is sent.
		if (TextUtils.isEmpty(verifyCode.trim())) {
			ToastUtil.showToastById(R.string.longin_invalid_captcha_text);
			return;
		}
		BizDataPacket packet = null;
		ClientSession sess = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		// The code check (28038) goes to sub-system 103 for special accounts and 112 for margin.
		// Its reply closes the dialog and confirms the risk result.
		if (sess.isSpecialAccount()) {
			packet = new BizDataPacket(103, 28038);
		} else if (sess.isMargin()) {
			packet = new BizDataPacket(112, 28038);
		}

		packet.insertString("auth_check_code", verifyCode);
		TradeRequests.sendRequest(packet, eventHandler);
	}

	/**
	 * 开始倒计时并请求发送短信验证码
	 */
	private void startCountdown(Button getCodeButton) {
		// The wait time comes from reg_protect_time and defaults to 30 seconds when that is empty,
		// non-numeric or 0. For example, 60 gives 60 seconds.
		String pre = ConfigManager2.getInstance().getPreferences().getString("reg_protect_time");

		int time = Integer.parseInt((CommonUtils.isEmpty(pre) || (!CommonUtils.isNumeric(pre)) || pre.equals("0")) ? "30" : pre);

		DetailListBuilder.runAnimation(getCodeButton, time, true);
		BizDataPacket packet = null;
		ClientSession sess = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		// The SMS request (28458) uses the same sub-system choice as the code check. Its reply
		// shows the masked number.
		if (sess.isSpecialAccount()) {
			packet = new BizDataPacket(103, 28458);
		} else if (sess.isMargin()) {
			packet = new BizDataPacket(112, 28458);
		}

		packet.insertString("sms_busin_name", "001");
		TradeRequests.sendRequest(packet, eventHandler);
	}

	/**
	 * 确认测评结果
	 */
	private void confirmRiskTest() {
		// Sends 28039 with status 1 to accept the test result. The reply saves the level and
		// resumes checkRiskFlow.
		BizDataPacket riskPacket = new BizDataPacket(103, 28039);
		riskPacket.insertString("paper_type", "1");
		riskPacket.insertString("autoeligtest_status", "1");
		TradeRequests.sendRequest(riskPacket, eventHandler);
	}

	private View.OnClickListener verifyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.get_code) {
				verifyCodeLayout.setVisibility(View.VISIBLE);
				verifyAlertView.setVisibility(View.GONE);
				startCountdown((Button) v);
			} else if (v.getId() == R.id.check_verification_Code) {
				submitVerifyCode();
			} else if (v.getId() == R.id.cancel_btn) {
				// Cancelling verification declines the result. It clears the level so nothing is
				// saved, and sends 28039 with status 0.
				phoneDialog.dismiss();
				riskLevel = null;
				riskLevelName = null;
				BizDataPacket riskPacket = new BizDataPacket(103, 28039);
				riskPacket.insertString("paper_type", "1");
				riskPacket.insertString("autoeligtest_status", "0");
				TradeRequests.sendRequest(riskPacket, eventHandler);
			}
		}
	};

	/**
	 * 绑定手机
	 */
	private void bindPhone() {
		// The app type is recomputed from the launch trade type before binding. Outside the
		// binding page the typed account is bound. On success canBind is cleared, a tip is shown
		// and the screen closes.
		updateAppType();
		if (!"1-21-14".equals(getIntent().getStringExtra("bind_activity_id"))) {
			bindAccount = accountInput.getText().toString();
		}
		String clientId = ConfigManager2.getInstance().getLocalStorage().getValue("client_id");
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_id", clientId);
		params.put("app_client_id", "--");
		params.put("fund_account", bindAccount);
		params.put("app_type", appType);
		params.put("account_type", "1");
		HttpClient2.post2(UrlHelper.buildUcUrl("/clienttrans/save"),
				params,
				new ErrorHandlingCallback() {
					@Override
					public void onResponse(Call call, Response response) throws IOException {
						if (response.isSuccessful()) {
							response.body().string();
							canBind = false;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									DialogHelper.showTip(HTLoginActivity.this, getString(R.string.hs_trade_bond_sus));
								}
							});
							finish();
						}
						super.onResponse(call, response);
					}

					@Override
					public void onFailure(Call call, IOException e) {
						super.onFailure(call, e);
					}
				});
	}

	/**
	 * 根据交易类型设置应用类型
	 */
	private void updateAppType() {
		String cur = String.valueOf(initialTradeType);
		if ("1".equals(cur)) {
			appType = "113";
		} else if ("3".equals(cur)) {
			appType = "114";
		} else if ("4".equals(cur)) {
			appType = "116";
		}
	}

	/**
	 * 解除绑定
	 */
	private void unbindPhone() {
		// Unbinds the current account for the current app type. On success canBind is set again, a
		// tip is shown and the screen closes.
		String clientId = ConfigManager2.getInstance().getLocalStorage().getValue("client_id");
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_id", clientId);
		params.put("app_client_id", "--");
		params.put("fund_account", bindAccount);
		params.put("app_type", appType);
		params.put("account_type", "1");

		HttpClient2.post2(UrlHelper.buildUcUrl("/clienttrans/unbind"),
				params,
				new ErrorHandlingCallback() {
					@Override
					public void onResponse(Call call, Response response) throws IOException {
						if (response.isSuccessful()) {
							response.body().string();
							canBind = true;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									DialogHelper.showTip(HTLoginActivity.this, getString(R.string.hs_trade_unbond_sus));
								}
							});
							finish();
						}
						super.onResponse(call, response);
					}

					@Override
					public void onFailure(Call call, IOException e) {
						super.onFailure(call, e);
					}
				});
	}

	/**
	 * 融资融券风险提示对话框
	 */
	private void showMarginRiskDialog() {
		// An empty notice, flag 0 or an unknown flag continues. Flags 1 to 3 offer ignore or
		// assess.
		if (CommonUtils.isEmpty(noticeContent)) {
			navigateNext();
			return;
		}
		String riskFlag = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("corp_valid_flag");
		if (CommonUtils.isEmpty(riskFlag)) {
			riskFlag = "0";
		}
		if (riskFlag.equals("0")) {
			navigateNext();
		} else if (!riskFlag.equals("1") && !riskFlag.equals("2") && !riskFlag.equals("3")) {
			navigateNext();
		} else {
			DialogInterface.OnClickListener back = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					openRiskAssessment();
				}
			};

			DialogInterface.OnClickListener negative = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					navigateNext();
				}
			};

			DialogHelper.showTwoButtonDialog(this, "通知", noticeContent, "忽略", new CommonSelectDialog.OnDialogClickListener() {

				@Override
				public void onClickListener(CommonSelectDialog dialog) {
					dialog.dismiss();
					navigateNext();
				}
			}, "去评测", new CommonSelectDialog.OnDialogClickListener() {

				@Override
				public void onClickListener(CommonSelectDialog dialog) {
					openRiskAssessment();
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * 期权风险提示对话框
	 */
	private void checkOptionRiskDialog() {
		// An empty notice goes straight to the level check. Flags 1 to 3 show ignore or assess,
		// and other flags go to the level check.
		if (CommonUtils.isEmpty(noticeContent)) {
			checkRiskLevel();
			return;
		}
		String riskFlag = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("corp_valid_flag");

		if (CommonUtils.isEmpty(riskFlag)) {
			riskFlag = "0";
		}
		if (riskFlag.equals("1") || riskFlag.equals("2") || riskFlag.equals("3")) {
			DialogInterface.OnClickListener positive, neutral;
			if (needsRiskTest && (riskFlag.equals("2") || riskFlag.equals("1"))) {
				// 去评测
				positive = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = getIntent();
						if (CommonUtils.isOptionRiskMode()) {
							intent.putExtra("key_url", ConfigManager2.getInstance().getPreferences().getString("hxzq_wangting_url"));
							intent.putExtra("activity_title_key", "示例营业厅");
							ActivityRouter.openActivityChecked(HTLoginActivity.this,
									"1-826", intent);
						} else {
							intent.putExtra("limit_from_loginactivity", true);
							intent.putExtra("limit_trade_login_about", true);
							ActivityRouter.openActivityChecked(HTLoginActivity.this,
									"1-21-4-27-1", intent);
						}
					}
				};
			} else {
				positive = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openRiskAssessment();
					}
				};

				// 忽略
				neutral = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						checkRiskLevel();
					}
				};
			}

			final String riskFlag1 = riskFlag;
			DialogHelper.showTwoButtonDialog(this, "通知", noticeContent, "忽略", new CommonSelectDialog.OnDialogClickListener() {

				@Override
				public void onClickListener(CommonSelectDialog dialog) {
					// When the test is required for flags 1 or 2, 忽略 only closes the dialog and
					// the flow does not continue. Otherwise it runs the level check.
					if (!needsRiskTest || (!riskFlag1.equals("2") && !riskFlag1.equals("1"))) {
						checkRiskLevel();
					}
					dialog.dismiss();

				}
			}, "去评测", new CommonSelectDialog.OnDialogClickListener() {
				@Override
				public void onClickListener(CommonSelectDialog dialog) {
					// In the required case 去评测 opens the hall page or the limited assessment page.
					// Otherwise it opens the normal assessment.
					if (needsRiskTest && (riskFlag1.equals("2") || riskFlag1.equals("1"))) {
						// 去评测
						Intent intent = getIntent();
						if (CommonUtils.isOptionRiskMode()) {
							intent.putExtra("key_url", ConfigManager2.getInstance().getPreferences().getString("hxzq_wangting_url"));
							intent.putExtra("activity_title_key", "示例营业厅");
							ActivityRouter.openActivityChecked(HTLoginActivity.this,
									"1-826", intent);
						} else {
							intent.putExtra("limit_from_loginactivity", true);
							intent.putExtra("limit_trade_login_about", true);
							ActivityRouter.openActivityChecked(HTLoginActivity.this,
									"1-21-4-27-1", intent);
						}
					} else {
						openRiskAssessment();
					}
					dialog.dismiss();
				}
			});
		} else {
			checkRiskLevel();
		}
	}

	/**
	 * 初始化历史账号选择器
	 */
	void initAccountHistory() {
		// Collects the remembered accounts for the current trade type, from records of the form
		// written by updateRememberedAccounts.
		int tradeType = currentTradeType.getType();
		String allAccounts = PreferenceHelper.getInstance(this).getValue("winner_trade_acfcount");
		final List<String> accounts = new ArrayList<String>();
		if (!CommonUtils.isEmpty(allAccounts)) {
			String[] accountList = allAccounts.split(",");
			for (String accountStr : accountList) {
				AccountRecord accountRecord = AccountRecord.parseRecord(accountStr);
				if (null != accountRecord) {
					if (accountRecord.getTradeType() == tradeType) {
						accounts.add(accountRecord.getAccountName());
					}
				}
			}
		}


		historyPicker = new OptionsPickerView.OptionsPickerBuilder(this, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				// Choosing an entry fills the account field. Out-of-range positions are ignored.
				if (options1 >= accounts.size()) {
					return;
				}
				accountInput.setText(accounts.get(options1));

			}
		}).isDialog(true).build();

		findViewById(R.id.account_history).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no saved accounts the history button does nothing.
				if (accounts == null || accounts.size() <= 0) {
					return;
				}

				closeMySoftKeyBoard();
				historyPicker.setPicker(accounts);
				historyPicker.show(Gravity.BOTTOM);

			}
		});
	}

	/**
	 * 根据风险等级决定是否查询期权风险或提示重新评测
	 */
	void checkRiskLevel() {
		// Parses the session's corp risk level. Level 3 queries option qualification (9151), whose
		// reply continues the flow. Levels below 3 set a retest tip. Higher levels, or a value
		// that cannot be parsed, go straight on.
		String riskName = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("corp_risklevel_name");
		String riskLevelValue = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("corp_risk_level");
		int level;

		try {
			level = Integer.valueOf(riskLevelValue);
		} catch (NumberFormatException e) {
			LogUtils2.logError("HSEXCEPTION", e.getMessage());
			navigateNext();
			return;
		}

		if (level == 3) {
			RequestHelper.sendRequest(new TradeDataPacket(18, 9151), eventHandler);
		} else if (level < 3) {
			riskTip = String.format(getString(R.string.hs_trade_risk_more_test_risk), riskName);
			navigateNext();
		} else {
			navigateNext();
		}
	}

	public void showKeyboard(final EditText editText) {
		// Posted to the field's queue so it runs after layout. The keyboard opens only if the
		// custom keyboard manager exists and is showing.
		editText.post(new Runnable() {
			@Override
			public void run() {
				if (mSoftKeyBoardForEditTextBuilder != null && mSoftKeyBoardForEditTextBuilder.isShowing()) {
					mSoftKeyBoardForEditTextBuilder.showKeyboard(editText);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes queued replies so none are handled after destruction, then drops the handler.
		eventHandler.removeCallbacksAndMessages(null);
		eventHandler = null;
	}

	/**
	 * 以"&"分隔的授权信息
	 */
	public class AuthItem {
		public String name;
		public String account;
		public String branchNo;
		public String tradeType;
		public String key;
		public String productType;

		/**
		 * Splits name&account&branch&tradeType&key&productType. Fewer than six parts leave every
		 * field null.
		 */
		public void parse(String value) {
			if (value != null) {
				String[] parts = value.split("&");
				if (parts.length >= 6) {
					name = parts[0];
					account = parts[1];
					branchNo = parts[2];
					tradeType = parts[3];
					key = parts[4];
					productType = parts[5];
				}
			}
		}
	}

	/**
	 * A safety check choice: a display label and the check code (1 captcha, 2 communication
	 * password, 3 dynamic password, 6 SMS password) that doLogin and buildLoginSession send.
	 */
	public class SafetyVerifyItem {

		/**
		 * 显示标签
		 */
		private String label;

		/**
		 * 验证类型
		 */
		private String safetyType;

		/**
		 * 返回标签字符串
		 */
		public String getLabel() {
			return this.label;
		}

		/**
		 * 返回验证类型
		 */
		public String getSafetyType() {
			return this.safetyType;
		}

		public SafetyVerifyItem(String label, String safetyType) {
			this.label = label;
			this.safetyType = safetyType;
		}

		@Override
		public String toString() {
			// Adapters that display the item through toString show the label.
			return this.label;
		}
	}
}
