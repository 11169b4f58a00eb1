/*
 * Shows a risk-assessment questionnaire, collects the answers and submits them to get the client's
 * risk level. On init, a config check decides whether client info is fetched first or the
 * questionnaire is requested at once. Every server reply goes through networkCallback, which picks
 * a branch by function id. The questionnaire reply is grouped by question in
 * parseQuestionResponse, drawn by buildQuestionViews, and the submit button sends the chosen
 * options. The assessment reply stores the level in the session and sends one more request, whose
 * reply opens AppropriatenessMatchActivity and closes this screen.
 */
package com.wellebex.winner.trade.biz.adequacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.fund.RiskQuestionnaireQuery;
import com.wellebex.armo.sdk.common.busi.request3.ClientInfoQuery;
import com.wellebex.armo.sdk.common.busi.request3.CorpRiskAssessRequest;
import com.wellebex.armo.sdk.common.busi.request3.RiskQuestionnaireRequest;
import com.wellebex.armo.sdk.common.busi.request3.SessionEntrustRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.SignInteraction;
import com.wellebex.winner.trade.inter.TradeMainInterface;
import com.wellebex.winner.trade.model.SeatRecord;
import com.wellebex.winner.trade.utils.ActivityRouter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen activity that also implements SignInteraction and TradeMainInterface; the interface
 * methods at the bottom are empty or return null.
 */
public class STAdequacyQuestionnaire extends AbstractTradeActivity
		implements SignInteraction, TradeMainInterface {

	/**
	 * Maps each question number to its option rows in response order. It is static, so all
	 * instances share it, and each parse replaces it.
	 */
	private static HashMap<String, ArrayList<SeatRecord>> questionGroups;

	/**
	 * One view group per rendered question, in render order; submit reads them back with its own
	 * running index.
	 */
	private ArrayList<RadioGroup> radioGroups = new ArrayList<RadioGroup>();
	private ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>();
	private LinearLayout questionLayout;
	/**
	 * Question numbers in first-seen order, since the HashMap keeps none; render and submit both
	 * iterate by this list. It is null from a questionnaire request until the reply is parsed.
	 */
	private ArrayList<String> questionKeys = new ArrayList<String>();
	private static String[] riskGradeNames;
	private boolean isSpecialCounterType = false;// counter_type 配置为 7 时为真
	/**
	 * Paper score and level name from the assessment reply, passed on as the "total" and
	 * "riskLevelName" extras to the match screen.
	 */
	private String totalScore;
	private String riskLevelName;
	/**
	 * Reset for each question while rendering; true only for the age question on the
	 * isConfigValueEmptyH path.
	 */
	private boolean isAgeQuestion;
	/**
	 * Text of client_age from the client info reply, parsed as an int to preselect the age option.
	 */
	private String clientAge;

	/**
	 * test_no from the questionnaire reply (special counter type only), sent back with the
	 * assessment.
	 */
	private static String testNo = "";
	private int selectedIndex = -1;
	/**
	 * Time of the last accepted submit click, used for a 3-second click throttle.
	 */
	private long lastClickTime = 0;
	/**
	 * Notice dialog; finish, onPause and onDestroy all dismiss it so its window does not outlive
	 * the activity.
	 */
	private Dialog dialog;

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		questionLayout = (LinearLayout) findViewById(R.id.ade_question_lin);

		// Must be set before either request goes out, because requestQuestionnaire and the reply
		// handler both read this flag.
		isSpecialCounterType = ConfigManager2.getInstance().getPreferences()
				.getString("counter_type").equals("7");
		// If either config check is true, client info is fetched first and its reply branch then
		// requests the questionnaire; otherwise the questionnaire is requested directly.
		if (CommonUtils.isConfigValueEmptyH()
				|| CommonUtils.isConfigValueEmptyI()) {
			queryRiskInfo();
		} else {
			requestQuestionnaire();
		}

		questionLayout = (LinearLayout) findViewById(R.id.ade_question_lin);
	}

	/**
	 * 查询客户资料
	 */
	private void queryRiskInfo() {
		// Sends the client info query with subsystem 103; the reply arrives in networkCallback.
		ClientInfoQuery query = new ClientInfoQuery();
		query.setSubSystemNo(103);
		TradeRequests.sendDefault(query, networkCallback);
	}

	@Override
	protected void onSetContentView(Context ctx, ViewGroup aboveLayout) {
		View.inflate(ctx, R.layout.adequacy_question_activity,
				getMainLayout());

	}

	@Override
	public CharSequence getCustomeTitle() {
		return getResources().getString(R.string.adequacy_question);
	}

	private void requestQuestionnaire() {
		// The progress dialog is closed by networkCallback on any reply, or by errorResult.
		showProgressDialog();
		questionKeys = null;
		RiskQuestionnaireRequest questionnaire = new RiskQuestionnaireRequest();
		ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();

		if (isSpecialCounterType) {
			questionnaire.insertString("paper_type", "1");// 测评问卷版本类型
		}

		// Uses the session's organ flag when set and falls back to "0" when it is empty.
		if (!TextUtils.isEmpty(session.getOrganFlag())) {
			questionnaire.setOrganFlag(session.getOrganFlag());// 机构标志
		} else {
			questionnaire.setOrganFlag("0");// 机构标志
		}

		TradeRequests.sendDefault(questionnaire, networkCallback);
	}

	@Override
	public void finish() {
		// If opened with limit_from_loginactivity, the caller always gets RESULT_OK with the
		// original intent, even when the user leaves without submitting.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		if (getIntent().getBooleanExtra("limit_from_loginactivity", false)) {
			this.setResult(Activity.RESULT_OK, this.getIntent());
		}
		super.finish();
	}

	private void parseQuestionResponse(RiskQuestionnaireRequest question) {
		// A null reply, no dataset or zero rows shows a toast and leaves the form empty.
		if (question == null || question.getDataset() == null || question.getRowCount() <= 0) {
			Toast.makeText(this, R.string.hs_trade_question_info_unexist,
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Each row is one option. For example, rows (Q1,A), (Q1,B), (Q2,A) give keys [Q1,Q2] and
		// the map Q1→[A,B], Q2→[A].
		questionKeys = new ArrayList<String>();
		questionGroups = new HashMap<String, ArrayList<SeatRecord>>();

		SeatRecord record;
		int count = question.getRowCount();
		String questionNo;
		String questionName;
		String type;
		String seatNO;
		String seatScore;
		String seatName;

		for (int i = 0; i < count; ++i) {
			question.setIndex(i);
			questionNo = question.getQuestionNo();
			questionName = question.getQuestionName();
			type = question.getQuestionKind();
			seatNO = question.getSeatNo();
			seatScore = question.getSeatScore();
			seatName = question.getSeatName();
			record = new SeatRecord();
			record.setSeatNo(seatNO);
			record.setQuestionNo(questionNo);
			record.setQuestionName(questionName);
			record.setQuestionKind(type);
			record.setSeatName(seatName);
			record.setSeatScore(seatScore);

			if (!questionKeys.contains(questionNo)) {
				questionKeys.add(questionNo);
			}

			// Appends to the question's existing list, or starts a new one for the first option of
			// that question.
			if (questionGroups.containsKey(questionNo)) {
				ArrayList<SeatRecord> records = questionGroups.get(questionNo);
				records.add(record);
				questionGroups.put(questionNo, records);
			} else {
				ArrayList<SeatRecord> records = new ArrayList<SeatRecord>();
				records.add(record);
				questionGroups.put(questionNo, records);
			}

		}

		buildQuestionViews();

	}

	private void buildQuestionViews() {
		// Clears the views and lists from any earlier render, so a second reply does not duplicate
		// the form.
		if (questionGroups == null || questionGroups.size() <= 0)
			return;
		radioGroups.clear();
		checkBoxes.clear();
		questionLayout.removeAllViews();
		// 添加问题描述
		for (int i = 0; i < questionGroups.size(); i++) {
			isAgeQuestion = false;
			ArrayList<SeatRecord> questions = questionGroups.get(questionKeys
					.get(i));
			if (questions == null || questions.size() <= 0) {// 判断问题下边是否有选项
				continue;
			}
			// The first option row supplies the question text and kind for the whole group.
			SeatRecord record = questions.get(0);
			String type = record.getQuestionKind();
			TextView question = new TextView(this);
			question.setTextColor(Color.BLACK);
			// Numbering follows the key order, so a skipped question still uses up its number.
			question.setText((i + 1) + "." + record.getQuestionName());
			questionLayout.addView(question);
			// 判断是否是年龄的选项
			if (CommonUtils.isConfigValueEmptyH()
					&& record.getQuestionName().equals("您的年龄是：")) {
				isAgeQuestion = true;
			}

			RadioGroup questionGroup = new RadioGroup(this);
			if (type.equals("0")) {// 单选
				RadioButton button;
				for (int j = 0; j < questions.size(); j++) {
					SeatRecord seat = questions.get(j);
					button = new RadioButton(this);
					button.setTextColor(Color.GRAY);
					// 年龄题按客户年龄自动选中，且不可修改
					if (CommonUtils.isConfigValueEmptyH() && isAgeQuestion
							&& !CommonUtils.isBlank(clientAge)) {
						button.setEnabled(false);
						String choiseAge = seat.getSeatName();// 选项中的年龄
						String ageRange = choiseAge.replace("岁", "");
						// This option has no "a-b" range, so it is checked when the age is below
						// 18 or above 60.
						if (choiseAge.equals("小于18岁或超过60岁")) {// 特殊处理
							if (18 > Integer.parseInt(clientAge)
									|| 60 < Integer.parseInt(clientAge)) {
								button.setChecked(true);
							}
						} else {
							String[] ageArr = ageRange.split("-");
							if (Integer.parseInt(ageArr[0]) <= Integer
									.parseInt(clientAge)
									&& Integer.parseInt(ageArr[1]) >= Integer
											.parseInt(clientAge)) {
								button.setChecked(true);

							}
						}

					} else {
						// 统一显示选项为黑色
						button.setTextColor(Color.BLACK);
					}
					button.setText(seat.getSeatName());
					// The id equals the option's index, so getCheckedRadioButtonId at submit
					// indexes straight into the question's option list.
					button.setId(j);
					questionGroup.addView(button);
				}

			} else if (type.equals("1")) {// 多选
				// Multi-choice boxes sit inside a RadioGroup, which only makes RadioButton
				// children exclusive, so the boxes toggle independently.
				CheckBox checkBox;
				for (int j = 0; j < questions.size(); j++) {
					SeatRecord seat = questions.get(j);
					checkBox = new CheckBox(this);
					checkBox.setText(seat.getSeatName());
					checkBox.setTextColor(Color.BLACK);
					checkBox.setId(j);
					checkBoxes.add(checkBox);
					questionGroup.addView(checkBox);
				}
			}

			// A group is added for every non-empty question, whatever its kind.
			radioGroups.add(questionGroup);
			questionLayout.addView(questionGroup);
		}

		// 增加投资者签署确认
		if (isSpecialCounterType) {
			TextView investNote = new TextView(this);
			investNote
					.setText("投资者签署确认\n本人已经了解并愿意遵守国家有关证券市场管理的法律、法规、规章及相关业务规则，本人在此郑重承诺以上填写的内容真实、准确、完整并对其负责。若本人提供的信息发生任何重大变化，本人将及时书面通知贵公司。");
			investNote.setTextColor(getResources().getColor(R.color.common_black));
			questionLayout.addView(investNote);
		}


		Button submit = new Button(this);
		submit.setText("确定");
		submit.setBackgroundColor(0xffe84b4b);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				long currentTime = System.currentTimeMillis();
				// lastClickTime is updated before the answers are checked, so even a click that
				// stops on an unanswered question blocks a retry for 3 seconds.
				if (currentTime - lastClickTime < 3000) {// 低于3秒进来的不进行处理
					return;
				}
				lastClickTime = currentTime;

				// Built as "questionNo,seatNo,score" entries joined by ";". For example, Q1 option
				// A worth 5, plus Q2 options B and C, gives "1,A,5;2,B,3;2,C,2".
				String seatData = null;
				// Separate from i because questions skipped while rendering have no group.
				int index = 0;
				for (int i = 0; i < questionGroups.size(); i++) {
					ArrayList<SeatRecord> questions = questionGroups
							.get(questionKeys.get(i));
					if (questions == null || questions.size() <= 0)
						continue;
					String type = questions.get(0).getQuestionKind();
					if (type.equals("0")) {// 单选
						RadioGroup radioGroup = radioGroups.get(index++);
						int seatIndex = radioGroup.getCheckedRadioButtonId();
						// -1 means nothing is checked; a toast names the 1-based question number
						// and nothing is sent.
						if (seatIndex < 0) {
							Toast.makeText(
									STAdequacyQuestionnaire.this,
									String.format(
											getString(R.string.hs_trade_which_no_select),
											i + 1), Toast.LENGTH_SHORT).show();
							return;
						}
						SeatRecord record = questions.get(seatIndex);
						seatData = (seatData != null ? seatData + ";" : "")
								+ record.getQuestionNo() + "," + record.getSeatNo() + ","
								+ record.getSeatScore();
					} else if (type.equals("1")) {// 多选
						RadioGroup radioGroup = radioGroups.get(index++);
						boolean hasChecked = false;
						CheckBox checkBox;
						for (int j = 0; j < radioGroup.getChildCount(); j++) {
							// Reads checkboxes through the group's children and maps each checked
							// box's id back to its option.
							checkBox = (CheckBox) radioGroup.getChildAt(j);
							if (checkBox.isChecked()) {
								hasChecked = true;
								int seatIndex = checkBox.getId();
								if (seatIndex >= 0) {
									SeatRecord record = questions
											.get(seatIndex);
									seatData = (seatData != null ? seatData + ";" : "")
											+ record.getQuestionNo() + ","
											+ record.getSeatNo() + "," + record.getSeatScore();
								}
							}
						}
						if (!hasChecked) {
							Toast.makeText(
									STAdequacyQuestionnaire.this,
									String.format(
											STAdequacyQuestionnaire.this
													.getString(R.string.hs_trade_which_no_select),
											i + 1), Toast.LENGTH_SHORT).show();
							return;
						}

					}

				}
				// Stays null only when no question produced an entry; then no request is made.
				if (seatData != null) {
					showProgressDialog();
					CorpRiskAssessRequest riskAssess = new CorpRiskAssessRequest();
					riskAssess.setBatchEntrustInfo(seatData);
					// Sends back the test number received with the questionnaire, along with the
					// paper type.
					if (isSpecialCounterType) {
						riskAssess.insertString("test_no", testNo);
						riskAssess.insertString("paper_type", "1");// 测评问卷版本类型
					}
					TradeRequests.sendDefault(riskAssess, networkCallback);
				}

			}
		});
		questionLayout.addView(submit);
		// Shown every time the form is built, after the form is in place.
		if (isSpecialCounterType) {
			showRiskNoticeDialog();
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	// 风险测评信息提示
	private void showRiskNoticeDialog() {
		// The notice text comes from the risk_evaluate_notice preference and is rendered as HTML.
		// Declining closes the activity; accepting only closes the dialog.
		String message = ConfigManager2.getInstance().getPreferences()
				.getString("risk_evaluate_notice");
		DialogInterface.OnClickListener noClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		};
		DialogInterface.OnClickListener yesClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		showConfirmDialog(
				this,
				"投资者风险承受能力评估问卷告知书",
				Html.fromHtml(message),
				noClickListener, yesClickListener);
	}

	/**
	 * Puts a custom layout into an AlertDialog window after show(), with the second content line
	 * hidden. Exceptions are caught and ignored, so a failure simply shows no dialog.
	 */
	private void showConfirmDialog(Context context, String title,
			Spanned message, DialogInterface.OnClickListener noClickListener,
			DialogInterface.OnClickListener yesClickListener) {
		try {
			View layout = LayoutInflater.from(context).inflate(
					R.layout.quanyi_dialog, null);
			((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
			((TextView) layout.findViewById(R.id.dialog_content)).setText(message);
			((TextView) layout.findViewById(R.id.dialog_content1)).setVisibility(View.GONE);

			TextView dialog_cancel = (TextView) layout
					.findViewById(R.id.dialog_cancel);
			TextView dialog_confirm = (TextView) layout
					.findViewById(R.id.dialog_confirm);
			// Kept in the field so the lifecycle methods and finish can dismiss it.
			dialog = new AlertDialog.Builder(context).create();
			// Touching outside does not close it, so the user has to choose one of the two
			// buttons.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			dialog.getWindow().setContentView(layout);
			dialog_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (dialog != null || dialog.isShowing()) {
						// Both buttons pass BUTTON_NEGATIVE, and neither listener reads which.
						noClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				}
			});
			dialog_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (dialog != null || dialog.isShowing()) {
						yesClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				}
			});
		} catch (Exception ex) {

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses only when not finishing, since finish dismisses it itself. It is not shown
		// again on resume.
		if (dialog != null && !isFinishing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 网络请求回调类
	 */
	private NetworkEventHandler networkCallback = new NetworkEventHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			dismissProgressDialog();
			INetworkEvent event = (INetworkEvent) msg.obj;
			final byte[] bytes = event.getMessageBody();
			final int function = event.getFunctionId();
			// An error only shows a toast; the reply is still dispatched below.
			if (event.getReturnCode() != 0 || !event.getErrorNo().equals("0")) {
				Toast.makeText(STAdequacyQuestionnaire.this,
						event.getErrorInfo(), Toast.LENGTH_SHORT).show();
			}

			// The UI work is posted to the main thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (function == 28339) {// 问卷信息
						RiskQuestionnaireRequest questionnaire = new RiskQuestionnaireRequest(
								bytes);
						// The test number is captured before parsing so that submit can send it
						// later.
						if (isSpecialCounterType) {
							testNo = questionnaire.getString("test_no");
						}
						if (questionnaire.getDataset() != null) {
							parseQuestionResponse(questionnaire);
						}
					} else if (function == 415) {// 客户资料查询
						ClientInfoQuery info = new ClientInfoQuery(bytes);
						if (CommonUtils.isConfigValueEmptyH()) {
							// The age is stored before the questionnaire request, so it is
							// available when the age options are built.
							clientAge = info.getString("client_age");
							requestQuestionnaire();// 查询问卷
							if (info.getRiskInfo().length() < 0) {
								ActivityRouter
										.openActivityById(
												STAdequacyQuestionnaire.this,
												"1-21-21-1-28");
							} else {
								RiskQuestionnaireQuery riskquery = new RiskQuestionnaireQuery();
								riskquery.insertString("client_type", "0");
								riskquery.insertString("organ_flag", "0");
								TradeRequests.sendDefault(riskquery, networkCallback);
							}
						} else if (CommonUtils.isConfigValueEmptyI()) {
							String organFlag = info.getString("organ_flag");
							// An organ flag of "1" shows a blocking message and no questionnaire
							// is requested.
							if (organFlag.equals("1")) {
								CommonUtils
										.showMessageDialog(
												STAdequacyQuestionnaire.this,
												"该业务禁止机构账户");
							} else {
								requestQuestionnaire();
							}
						}

					} else if (function == 28340) {// 问卷评估
						CorpRiskAssessRequest riskAssess  = new CorpRiskAssessRequest(bytes);

						// An assessment reply without a dataset stops here: the session is not
						// updated and no further request is sent.
						if (riskAssess.getDataset() == null) {
							return;
						}
                        ClientSession session = ConfigManager2.getInstance()
                                .getSessionManager().getCurrentSession();
						if(session!=null) {
							// Clears the session's valid_flag before the new level is recorded.
							session.putInfo("valid_flag", null);
						}
						totalScore=riskAssess.getPaperScore();
						riskAssess.getAssessResult();
						String riskLevel;

						// The level and level name come from different reply fields depending on
						// the counter type.
						if (isSpecialCounterType) {
							riskLevel = riskAssess.getString("client_risklevel");
							riskLevelName=riskAssess.getString("client_risklevel_name");
						} else {
							riskLevel = riskAssess.getCorpRiskLevel();
							riskLevelName=riskAssess.getString("corp_risk_level_name");
						}
						if(session!=null) {
							session.setRiskFlag("0");
							session.setCorpRiskLevel(riskLevel);
							session.setCorpRiskLevelName(riskLevelName);
						}
						Intent intent = getIntent();
						// RESULT_OK is set when the screen came from login or carries a
						// callbackCode. The limit_trade_login_about extra is removed first.
						if (intent != null
								&& intent.getBooleanExtra(
										"limit_from_loginactivity", false)) {
							if (intent.getBooleanExtra(
									"limit_trade_login_about", false)) {
								intent.removeExtra("limit_trade_login_about");
							}

							setResult(Activity.RESULT_OK, intent);
						}
						if(intent.hasExtra("callbackCode")){
							setResult(Activity.RESULT_OK, intent);
						}


						// Sends a follow-up BizDataPacket with 7424 as its second argument; the
						// first argument is 112 for margin sessions and 103 otherwise. The reply
						// is handled in the 7424 branch.
						if (session.isMargin()) {
							BizDataPacket packet = new BizDataPacket(112, 7424);
							TradeRequests.sendDefault(packet, networkCallback);
						} else {
							BizDataPacket packet = new BizDataPacket(103, 7424);
							TradeRequests.sendDefault(packet, networkCallback);
						}

					} else if (function == 240) {
						SessionEntrustRequest sessionEntrust = new SessionEntrustRequest(
								bytes);
						if (sessionEntrust.getDataset() != null) {
							// 设置风险级别
                            ClientSession session = ConfigManager2.getInstance()
                                    .getSessionManager().getCurrentSession();

							session.setCorpRiskLevel(
									riskGradeNames[selectedIndex]);
							session.setCorpRiskLevelName(
									CommonUtils.getRiskLevelName(riskGradeNames[selectedIndex]));

							Toast.makeText(
									STAdequacyQuestionnaire.this,
									R.string.hs_trade_risk_grade_set_sus,
									Toast.LENGTH_SHORT).show();
							BizDataPacket packet = new BizDataPacket(103, 7424);
							TradeRequests.sendDefault(packet, networkCallback);

						}
					} else if (function == 7424) {
						BizDataPacket packet = new BizDataPacket(bytes);
						// Stores valid_date in the session only when it is non-blank.
						String temp = packet.getString("valid_date");
						if (temp != null && temp.trim().length() > 0) {
                            ConfigManager2.getInstance()
									.getSessionManager().getCurrentSession()
									.setRiskValidDate(temp);
						}
						// The match screen gets this activity through a static field, set before
						// it starts.
						AppropriatenessMatchActivity.stockEligPrincipleProcess = STAdequacyQuestionnaire.this;
						Intent intent = new Intent(STAdequacyQuestionnaire.this, AppropriatenessMatchActivity.class);
						intent.putExtra("type",2);
						intent.putExtra("total",totalScore);
						intent.putExtra("riskLevelName",riskLevelName);
						startActivity(intent);
						// Result is set before finish so the caller sees RESULT_OK when the
						// "adequacy" extra was given.
						if(getIntent().getBooleanExtra("adequacy", false)){
							setResult(RESULT_OK, getIntent());
						}
						finish();
					}

				}

			});

		}

		@Override
		public void errorResult() {
			dismissProgressDialog();
		}

	};

	/**
	 * Empty body. These interface methods do nothing or return null, so callers get no data from
	 * this screen through them.
	 */
	@Override
	public void entruest() {

	}


	@Override
	public EligibilityResult getMode() {
		return null;
	}

	@Override
	public String getRegisteSureFlag() {
		return null;
	}

	@Override
	public MatchResult getStockInfo() {
		return null;
	}

	@Override
	public void start(MatchResult info) {

	}

	@Override
	public void queryPhone() {

	}

	@Override
	public String getInstrBatcNo() {
		return null;
	}

}
