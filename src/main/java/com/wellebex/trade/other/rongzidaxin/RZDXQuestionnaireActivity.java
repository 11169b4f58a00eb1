/*
 * Runs a risk questionnaire: it fetches the questions, builds one radio group or set of checkboxes
 * per question, submits the chosen answers and shows the score. Every reply goes through
 * responseHandler, which dispatches on function id. 28339 carries the questionnaire and 28340 the
 * assessment result. 240 confirms a session-level update and then asks for 7424, whose valid_date
 * is stored and may close this screen. The parsed questions live in static fields, so a later
 * instance renders them straight away without a new request.
 */
package com.wellebex.trade.other.rongzidaxin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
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
import com.wellebex.armo.sdk.common.busi.request3.CorpRiskAssessRequest;
import com.wellebex.armo.sdk.common.busi.request3.RiskQuestionnaireRequest;
import com.wellebex.armo.sdk.common.busi.request3.SessionEntrustRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.SeatRecord;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class RZDXQuestionnaireActivity extends AbstractTradeActivity {
	private LinearLayout questionLayout;
	private ArrayList<RadioGroup> radioGroups = new ArrayList<RadioGroup>();
	private ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>();
	/**
	 * Question numbers in order of first appearance. This list fixes the display order and is the
	 * key sequence used to walk seatRecordMap. It is static, so every instance of this screen
	 * shares it.
	 */
	private static ArrayList<String> questionNos = new ArrayList<String>();
	/**
	 * Maps each question number to its choice records. A non-null map is treated as "already
	 * loaded" by onWellebexInitPage.
	 */
	private static HashMap<String, ArrayList<SeatRecord>> seatRecordMap;
	
	/**
	 * Holds the last total score received from an assessment reply.
	 */
	public static String total = "";
    /**
     * Handles every request of this screen. It dismisses the progress dialog and then does its
     * work inside runOnUiThread, because it builds views, dialogs and toasts.
     */
    private NetworkEventHandler responseHandler = new NetworkEventHandler(){
		@Override
		public void hsHandleMessage(Message msg) {
			dismissProgressDialog();
        	INetworkEvent response = (INetworkEvent)msg.obj;
        	final byte[] res = response.getMessageBody();
        	final int functionId = response.getFunctionId();
        	runOnUiThread(new Runnable(){
        		public void run() {
        			if (functionId == 28339) {
        				RiskQuestionnaireRequest risk = new RiskQuestionnaireRequest(res);
        				if (risk.getDatasetRaw() == null) {
        					return;
        				}
        				parseQuestionnaire(risk);
        			} else if (functionId == 28340) {
        				CorpRiskAssessRequest cra = new CorpRiskAssessRequest(res);
        				if (cra.getDatasetRaw() == null) {
        					return;
        				}
        				
        				// Clears valid_flag in the current session before the new result is
        				// recorded.
        				ConfigManager2.getInstance().getSessionManager().getCurrentSession().putInfo("valid_flag", null);
        				total = cra.getTotalScore();
        				String level = cra.getInvestAdvice();
        				String corpRiskLevel = cra.getCorpRiskLevel();
        				// The message fills in the invest advice, the total score and the display
        				// name of the corporate risk level, in that order.
        				String message = String.format(getString(R.string.hs_tother_identy_risk_grade_is), level,total,CommonUtils.getRiskLevelName(corpRiskLevel));
        				ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
                        session.setCorpRiskLevel(corpRiskLevel);
                        session.setCorpRiskLevelName(CommonUtils.getRiskLevelName(corpRiskLevel));
        				DialogHelper.showMessageDialogWithTitle(RZDXQuestionnaireActivity.this, "风险测评结果", message);
        				// After the result dialog is shown, corp_valid_flag in the session info is
        				// set to "0".
        				ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().put("corp_valid_flag","0");
        			} else if(functionId == 240) {
        				SessionEntrustRequest sessionRequest = new SessionEntrustRequest(res);
                        if(sessionRequest.getDatasetRaw() != null) {

                            ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
                            session.setCorpRiskLevel(levelValues[selectedLevel]);
                            session.setCorpRiskLevelName(CommonUtils.getRiskLevelName(levelValues[selectedLevel]));
                            Toast.makeText(RZDXQuestionnaireActivity.this, R.string.hs_tother_risk_grade_set_sus, Toast.LENGTH_SHORT).show();
                            //查询过期时间
                            BizDataPacket dp = new BizDataPacket(103, 7424);
                            // The reply goes to the same handler, where the 7424 branch stores
                            // valid_date.
                            TradeRequests.sendDefault(dp, responseHandler);
                        }
        			} else if(functionId == 7424) {
        				BizDataPacket dp = new BizDataPacket(res);
                        String endDate = dp.getString("valid_date");
                        // A blank or missing valid_date leaves the session's stored end date
                        // unchanged.
                        if(endDate!= null&&endDate.trim().length()>0)
                            ConfigManager2.getInstance().getSessionManager().getCurrentSession().setCorpEndDate(endDate);
                        Intent intent = getIntent();
                        // A missing etc_contract extra gives -1. Only the value 1 returns
                        // RESULT_OK to the caller, finishes this screen and opens the routed page.
                        int etc = intent.getIntExtra("etc_contract",-1);
                        if(etc==1){//如果是ETC签约
                            RZDXQuestionnaireActivity.this.setResult(Activity.RESULT_OK, intent);
                            RZDXQuestionnaireActivity.this.finish();
                            ActivityRouter.openActivityById(RZDXQuestionnaireActivity.this,"1-21-49-0");
                        }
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
	 * Risk level codes indexed by selectedLevel.
	 */
	private static String[] levelValues = {"1", "2", "3", "5", "6"};
	private int selectedLevel = -1;
	
	@Override
	protected void onSetContentView(Context context, ViewGroup viewGroup) {
		View.inflate(context, R.layout.adequacy_question_activity, getMainLayout());
	}
	
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		questionLayout = (LinearLayout)findViewById(R.id.ade_question_lin);
		//未加载题目，则自动发送请求获取
		if (seatRecordMap == null) {
			loadQuestionnaire();
		} else {
			// Static data from an earlier instance is rendered without any network call.
			renderQuestions();
		}
	}
	
	private void loadQuestionnaire(){
		showProgressDialog();
		// The list is rebuilt by parseQuestionnaire when the 28339 reply arrives.
		questionNos = null;
		RiskQuestionnaireRequest riskQuestionnaireRequest = new RiskQuestionnaireRequest();
		riskQuestionnaireRequest.setOrganFlag("0");
		riskQuestionnaireRequest.insertString("paper_type", "o");
		TradeRequests.sendDefault(riskQuestionnaireRequest, responseHandler);
	}
	
	private void parseQuestionnaire(RiskQuestionnaireRequest risk) {
		// Each row is one choice of one question, so a question with four choices spans four rows.
		if(risk != null && risk.getDatasetRaw() != null && risk.getRowCount() > 0) {
			questionNos = new ArrayList<String>();
			seatRecordMap = new HashMap<String, ArrayList<SeatRecord>>();
			ArrayList<SeatRecord> items = null;
			SeatRecord seatRecord = null;
			for (int i = 0; i < risk.getRowCount(); i++) {
				risk.setIndex(i);
				String questionNo = risk.getQuestionNo();
				String questionText = risk.getQuestionText();
				String questionKind = risk.getQuestionKind();
				String questionChoice = risk.getQuestionChoice();
				String choiceScore = risk.getChoiceScore();
				String choiceText = risk.getChoiceText();
				// SeatRecord's fields are reused to hold each choice. seatName holds the choice
				// code and accountCode the question number. accountName holds the question text
				// and seatCode the kind ("0" single, "1" multiple). entrustNo holds the choice
				// text and entrustDate the score.
				seatRecord = new SeatRecord();
				seatRecord.setSeatName(questionChoice);
				seatRecord.setAccountCode(questionNo);
				seatRecord.setAccountName(questionText);
				seatRecord.setSeatCode(questionKind);
				seatRecord.setEntrustNo(choiceText);
				seatRecord.setEntrustDate(choiceScore);

				// contains keeps each question number once and preserves first-seen order.
				if (!questionNos.contains(questionNo)) {
					questionNos.add(questionNo);
				}

				// This groups choices under their question. Rows (Q1,A), (Q1,B), (Q2,A) give
				// questionNos [Q1, Q2], with Q1 mapped to [A, B] and Q2 to [A].
				if (seatRecordMap.containsKey(questionNo)) {
					items = seatRecordMap.get(questionNo);
					items.add(seatRecord);
					seatRecordMap.put(questionNo, items);
				} else {
					items = new ArrayList<SeatRecord>();
					items.add(seatRecord);
					seatRecordMap.put(questionNo, items);
				}

			}	
			
			renderQuestions();
		} else {
			Toast.makeText(this, "问卷信息不存在", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void renderQuestions(){
		// A missing or empty map leaves the layout untouched and adds no submit button.
		if (seatRecordMap == null || !(seatRecordMap.size() > 0)) {
			return;
		}
		// Clearing keeps radioGroups in step with the questions of this render, which onClick
		// relies on when it walks them by rdIndex.
		radioGroups.clear();
		checkBoxes.clear();
		questionLayout.removeAllViews();

		ArrayList<SeatRecord> items = null;
		// The loop runs over the map size and indexes questionNos by the same counter.
		// parseQuestionnaire adds each new key to both, so their counts match.
		for (int i = 0; i < seatRecordMap.size(); i++) {
			items = seatRecordMap.get(questionNos.get(i));
			if(items == null || !(items.size() > 0)) {
				continue;
			}
			SeatRecord firstItem = items.get(0);
			String seatKind = firstItem.getSeatCode();//0:单选；1：多选
			TextView questionView = new TextView(this);
			questionView.setTextColor(Color.BLACK);
			questionView.setText((i+1)+"."+firstItem.getAccountName());
			questionLayout.addView(questionView);
			// A kind other than "0" or "1" shows only the question text.
			if (seatKind.equals("0")) {//单选
				RadioGroup rg = new RadioGroup(this);
				for (int count = 0; count < items.size(); count++) {
					SeatRecord item = items.get(count);
					RadioButton rb = new RadioButton(this);
					rb.setTextColor(Color.BLACK);
					rb.setText(item.getEntrustNo());
					// The button id equals the choice's position, so getCheckedRadioButtonId in
					// onClick indexes straight into items. With nothing checked it returns -1.
					rb.setId(count);
					rg.addView(rb);
				}
				radioGroups.add(rg);
				questionLayout.addView(rg);
			} else if (seatKind.equals("1")){//多选
				for (int count = 0; count < items.size(); count++) {
					SeatRecord item = items.get(count);
					CheckBox cb = new CheckBox(this);
					cb.setText(item.getEntrustNo());
					cb.setTextColor(Color.BLACK);
					// Each checkbox is tagged with its question's 0-based index.
					cb.setTag(i);
					checkBoxes.add(cb);
					questionLayout.addView(cb);
				}
			}
		}
		
		Button nextBtn = new Button(this);
		nextBtn.setText("确定");
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The answer string is "questionNo,choiceCode,score" per answered question, joined
				// with ";". For example, Q1 choice A worth 2 and Q2 choice C worth 5 give
				// "Q1,A,2;Q2,C,5".
				String batchEntrust = null;
				int rdIndex = 0;
				ArrayList<SeatRecord> items = null;
				for (int i = 0; i < seatRecordMap.size(); i++) {
					items = seatRecordMap.get(questionNos.get(i));
					if(items == null || !(items.size() > 0)) {
						continue;
					}
					SeatRecord item = items.get(0);
					// Only single-choice questions add to the answer string.
					if (item.getSeatCode().equals("0")) {//单选题
						// rdIndex advances only on single-choice questions, matching the order in
						// which renderQuestions added the radio groups.
						RadioGroup rg = radioGroups.get(rdIndex++);
						int id = rg.getCheckedRadioButtonId();
						if (id >= 0) {
							item = items.get(id);
							if (batchEntrust != null) {
								batchEntrust += ";";
							} else {
								batchEntrust = "";
							}
							batchEntrust += item.getAccountCode()+","+item.getSeatName()+","+item.getEntrustDate();
						} else {
							// The first unanswered single-choice question stops the submit and is
							// named by its 1-based number.
							Toast.makeText(
									RZDXQuestionnaireActivity.this,String.format(getString(R.string.hs_tother_which_qt_not_selected),(i+1)),
									Toast.LENGTH_SHORT)
									.show();
							return;
						}
					}
				}
				
				// The string is still null when there is no single-choice question, and then
				// nothing is sent.
				if (batchEntrust != null) {
					showProgressDialog();
					CorpRiskAssessRequest ca = new CorpRiskAssessRequest();
					ca.setBatchEntrustInfo(batchEntrust);
					ca.insertString("paper_type", "o");
					TradeRequests.sendDefault(ca, responseHandler);
				}
			}
		});
		questionLayout.addView(nextBtn);
	}
	
	@Override
	public CharSequence getCustomeTitle() {
		return "风险评估答题";
	}
	
}
