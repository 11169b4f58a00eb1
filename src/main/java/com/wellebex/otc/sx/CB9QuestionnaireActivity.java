/*
 * Loads a risk questionnaire from the server, shows one block per question number, joins the
 * chosen answers into one delimited string and submits it for scoring. Both requests go out
 * through RequestHelper, and both replies come back to the same mHandler, which tells them apart
 * by function id. The questions map, the ordered questionNos list and the radioGroups list are
 * filled in step and read again on submit. After scoring, the result page is opened for a result.
 * A retest answer reloads the questionnaire, and any other OK result is passed back to this page's
 * caller.
 */
package com.wellebex.otc.sx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.busi.request3.CorpRiskAssessRequest;
import com.wellebex.armo.sdk.common.busi.request3.RiskQuestionnaireRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.otc.R;
import com.wellebex.otc.aip.activity.PlainTextHelpActivity;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.model.SeatRecord;

import java.util.ArrayList;
import java.util.HashMap;

public class CB9QuestionnaireActivity extends AbstractTradeActivity
{
	/**
	 * Container into which initQuestionView adds every question title, every answer group and the
	 * submit button.
	 */
	private LinearLayout adequacy_question_lin;
	/**
	 * Score taken from the assessment reply and forwarded to the result page in the "total" extra.
	 */
	private String totalScore;
	/**
	 * Answer options grouped by question number. A HashMap keeps no order, so both display and
	 * submit walk questionNos rather than the map's keys.
	 */
	private HashMap<String,ArrayList<SeatRecord>> questions = new HashMap<String,ArrayList<SeatRecord>>();
	/**
	 * One group per shown question, in display order. The submit handler takes them out by a
	 * running index in the same order.
	 */
	private ArrayList<RadioGroup> radioGroups = new ArrayList<RadioGroup>();
	private ArrayList<CheckBox> checkboxs = new ArrayList<CheckBox>();
	/**
	 * Question numbers in the order they first appear in the reply. Repeats are skipped, so its
	 * size equals the number of map keys.
	 */
	private ArrayList<String> questionNos = new ArrayList<String>();
	
	/**
	 * Sent as "paper_type" with both the questionnaire request and the scoring request.
	 */
	private final String PAPER_TYPE = "o";//OTC别
	/**
	 * Sent as "prodta_no" with both requests.
	 */
	private final static String PRODTA_NO = "CB9";
	@Override
	protected void onSetContentView(Context context, ViewGroup container) 
	{
		View.inflate(context, R.layout.adequacy_question_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() 
	{
		super.onWellebexInitPage();
		adequacy_question_lin = (LinearLayout) findViewById(R.id.ade_question_lin);
		initData();
	}
	@Override
	protected void createTitleView() 
	{
		super.createTitleView();
		// Adds one header button whose id, "head_text", is the one onHeaderClick matches to open
		// help.
		HeaderTypeName headerHelpTypeName = new HeaderTypeName("head_text", getResources().getString(R.string.help));
		mHeaderView.setButtons(1, headerHelpTypeName);
	}
	
	@Override
	public void onHeaderClick(String buttonId)
	{
		super.onHeaderClick(buttonId);
		// Only the help button is handled here; every id has already gone through the base class
		// call above.
		if("head_text".equals(buttonId))
		{
			Intent intent = new Intent(CB9QuestionnaireActivity.this, PlainTextHelpActivity.class);
			intent.putExtra("title", "OTC开户问卷帮助说明");
			// The help page gets the same preference text as the confirmation page, flagged as
			// HTML.
			intent.putExtra("help_activity_context", ConfigManager2.getInstance().getPreferences().getString("appropriate_investor_confirm"));
			intent.putExtra("isHtml", true);
			startActivity(intent);
		}
	
	}
	
	
	private void initData()
	{
		// The dialog stays up until mHandler receives a reply or errorResult runs.
		showProgressDialog();
		
		RiskQuestionnaireRequest riskQuestionnaireRequest = new RiskQuestionnaireRequest();
		
		ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		// An empty organ flag on the session is sent as "0"; otherwise the session's value is
		// passed through.
		if(TextUtils.isEmpty(session.getOrganFlag()))
		{
			riskQuestionnaireRequest.setOrganFlag("0");
		}
		else
		{
			riskQuestionnaireRequest.setOrganFlag(session.getOrganFlag());
		}
		riskQuestionnaireRequest.insertString("paper_type", PAPER_TYPE);
		riskQuestionnaireRequest.insertString("prodta_no", PRODTA_NO);
		
		// The reply arrives in mHandler with function id 28339.
		RequestHelper.sendRequest(riskQuestionnaireRequest, mHandler);
	
	}
	/**
	 * 返回结果处理
	 */
	private NetworkEventHandler mHandler = new NetworkEventHandler() 
    {
		
		@Override
		public void hsHandleMessage(Message msg)
		{
			// The dialog is hidden first for every reply, whichever branch follows.
			dismissProgressDialog();
			INetworkEvent event = (INetworkEvent) msg.obj;
			// 28339 replies are read as the questionnaire. A reply without an organ flag is
			// ignored here.
			if (event.getFunctionId() == 28339)
			{ 
				RiskQuestionnaireRequest request = new RiskQuestionnaireRequest(event.getMessageBody());
				if(request.getOrganFlag()!=null)
				{
					parseQuestions(request);
				}
			}
			else if(event.getFunctionId() == 28340)
			{
				
				CorpRiskAssessRequest corpRiskAssessRequest = new CorpRiskAssessRequest(event.getMessageBody());	
				// 28340 replies are read as the scoring result. The score is read and the result
				// page opened only when the reply carries batch entrust info.
				if(corpRiskAssessRequest.getBatchEntrustInfo() != null)
				{
					totalScore = corpRiskAssessRequest.getTotalScore();
					
					// 跳转到 得分结果页面
					final Intent intent = new Intent(CB9QuestionnaireActivity.this, CB9QuestionnaireMatchActivity.class);
					intent.putExtra("total", totalScore);
					
					// Request code 100 is the one onActivityResult checks for.
					startActivityForResult(intent, 100);
					
				}
			}
		}
		@Override 
		public void errorResult()
		{
				dismissProgressDialog();
		}
	};
	
	/**
	 * 生成问卷以及答案
	 * @param riskQuestionnaireRequest
	 */
	private void parseQuestions(RiskQuestionnaireRequest riskQuestionnaireRequest)
	{
		// A null request or a missing organ flag shows the same toast as a reply with no rows.
		if(riskQuestionnaireRequest == null || riskQuestionnaireRequest.getOrganFlag() == null)
		{
			Toast.makeText(this, R.string.hs_otc_qst_info_unexist, Toast.LENGTH_SHORT).show();
			return;
		}
		if(riskQuestionnaireRequest.getRowCount() > 0)
		{
			int size = riskQuestionnaireRequest.getRowCount();
			// Both collections are cleared before refilling, so a retest does not append to the
			// previous questionnaire.
			questions.clear();
			questionNos.clear();
			for (int i = 0; i < size; i++) 
			{
				// The request acts as a cursor over rows: setIndex selects row i before each
				// getter reads from it.
				riskQuestionnaireRequest.setIndex(i);
				String questionNo = riskQuestionnaireRequest.getQuestionNo();	//题号
				String questionText = riskQuestionnaireRequest.getQuestionText();	//问题描述
				String option = riskQuestionnaireRequest.getQuestionKind();	//单双选择按钮
				String choiceNo = riskQuestionnaireRequest.getQuestionChoice();	//选项编号
				String score = riskQuestionnaireRequest.getChoiceScore();	//选项分数
				String choiceText = riskQuestionnaireRequest.getChoiceText(); 	//选项描述
				
				// SeatRecord fields serve as slots for the option data, as the inline comments map
				// them. initQuestionView and the submit handler read them back through the
				// matching getters.
				SeatRecord seatRecord = new SeatRecord();
				seatRecord.setSeatName(choiceNo);  //选项编号
				seatRecord.setAccountCode(questionNo);	//题目编号
				seatRecord.setAccountName(questionText);	//题目名称
				seatRecord.setSeatCode(option);    //单双选 0-单 1-双
				seatRecord.setEntrustNo(choiceText); //选项描述
				
				seatRecord.setEntrustDate(score); //分值
				
				
				// Each row is one option, so a question number repeats once per option. Only its
				// first appearance fixes its place in the order.
				if(!questionNos.contains(questionNo))
				{
					questionNos.add(questionNo);
				}
				// Options are appended in row order, and that position later becomes the option's
				// view id. For example, rows (Q1,A), (Q1,B), (Q2,A) give questionNos [Q1,Q2], with
				// Q1 mapped to [A,B] and Q2 to [A].
				if(questions.containsKey(questionNo))
				{
					ArrayList<SeatRecord> questionObjects = questions.get(questionNo);
					questionObjects.add(seatRecord);
					questions.put(questionNo, questionObjects);
				}
				else
				{
					ArrayList<SeatRecord> questionObjects = new ArrayList<SeatRecord>();
					questionObjects.add(seatRecord);
					questions.put(questionNo, questionObjects);
				}
			}
			
			initQuestionView();
		}
		else
		{
			Toast.makeText(this, R.string.hs_otc_qst_info_unexist, Toast.LENGTH_SHORT).show();
			return;
		}
		
	}

	/** 
	 * 生成view
	 */
	private void initQuestionView()
	{
		if(questions.isEmpty())
			return;
		// Old views and groups are removed, so a reload rebuilds the screen from scratch.
		radioGroups.clear();
		checkboxs.clear();
		adequacy_question_lin.removeAllViews();
		for(int i = 0;i < questions.size(); i++ )
		{

			// Questions are taken by index from questionNos, so they appear in reply order. The
			// shown numbers 1., 2., … come from this position, not from the server question
			// number.
			ArrayList<SeatRecord> questionObjects = questions.get(questionNos.get(i));
			if(questionObjects != null && questionObjects.size() > 0)
			{
				// Question text and kind are taken from the first option record of the question.
				SeatRecord question = questionObjects.get(0);
				String option = question.getSeatCode();
				TextView tv = new TextView(CB9QuestionnaireActivity.this);
				tv.setTextColor(Color.BLACK);
				tv.setText((i+1) + "." + question.getAccountName());
				adequacy_question_lin.addView(tv);
				RadioGroup radioGroup = new RadioGroup(CB9QuestionnaireActivity.this);
				//单选
				
				if(option.equals("0"))
				{
					for(int j = 0 ; j < questionObjects.size();j++)
					{
						SeatRecord questionObject = questionObjects.get(j);
						RadioButton radioButton = new RadioButton(CB9QuestionnaireActivity.this);
						radioButton.setTextColor(Color.BLACK);
						radioButton.setText(questionObject.getEntrustNo());
						// The id is the option's index in questionObjects, so the checked id can
						// be used directly as a list index on submit.
						radioButton.setId(j);
						radioGroup.addView(radioButton);
					}
				}
				else if(option.equals("1"))
				{
					//多选
					for(int j = 0 ; j < questionObjects.size();j++)
					{
						SeatRecord questionObject = questionObjects.get(j);
						// Check boxes are added as children of the same RadioGroup container. A
						// RadioGroup only keeps RadioButtons mutually exclusive, so several boxes
						// can be ticked.
						CheckBox checkBox = new CheckBox(CB9QuestionnaireActivity.this);
						checkBox.setText(questionObject.getEntrustNo());
						checkBox.setTextColor(Color.BLACK);
						checkBox.setId(j);
						checkboxs.add(checkBox);
						radioGroup.addView(checkBox);
						
					}
				}
				// One group is added for each shown question, whatever its kind.
				radioGroups.add(radioGroup);
				adequacy_question_lin.addView(radioGroup);
			}
		}
		Button submit = new Button(CB9QuestionnaireActivity.this);
		submit.setText("确定");
		submit.setBackgroundResource(R.color.g5_entrust_buy);
		submit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// childIndex advances once per single or multiple choice question to fetch that
				// question's group. choiceSize holds the selected option index.
				int childIndex = 0;
				int choiceSize = -1;
				String batchEntrustInfo=null;
				for(int i = 0;i < questions.size(); i++)
				{
					ArrayList<SeatRecord> questionObjects = questions.get(questionNos.get(i));
					if(questionObjects != null && questionObjects.size() > 0)
					{
						String option = questionObjects.get(0).getSeatCode();
						if(option.equals("0"))
						{
							// 单选
							RadioGroup radioGroup = radioGroups.get(childIndex++);
							// getCheckedRadioButtonId returns -1 when nothing is picked, which
							// ends the submit with a toast naming question i+1.
							choiceSize = radioGroup.getCheckedRadioButtonId();
							
							if(choiceSize < 0)
							{
								Toast.makeText(CB9QuestionnaireActivity.this, String.format(getString(R.string.hs_otc_how_no_select), i + 1), Toast.LENGTH_SHORT).show();
								return;
							}
							// The checked id is the option index set when the view was built.
							SeatRecord choice = questionObjects.get(choiceSize);
							// 题目编号，选项编号，题目分值
							String questionCode = choice.getAccountCode();
							String questionScore = choice.getEntrustDate();
							String chioceNoNumber = choice.getSeatName();
							if(batchEntrustInfo == null)
							{
								// Each chosen option adds "questionNo,choiceNo,score", and entries
								// are joined by ";". For example, Q1 option A worth 5, plus Q2
								// options B worth 2 and C worth 3, gives "1,A,5;2,B,2;2,C,3".
								batchEntrustInfo = questionCode + "," + chioceNoNumber+ "," +questionScore;
							}
							else
							{
								batchEntrustInfo = batchEntrustInfo+";"+questionCode + "," + chioceNoNumber + "," +questionScore; 
							}
						}
						else if(option.equals("1"))
						{
							//多选
							RadioGroup radioGroup = radioGroups.get(childIndex++);
							boolean flag = false;
							for(int k = 0 ; k < radioGroup.getChildCount() ;k++)
							{
								// The cast holds because only CheckBoxes are added to groups of
								// kind "1".
								CheckBox box = (CheckBox) radioGroup.getChildAt(k);
								if(box.isChecked())
								{
									flag = true;
									// Each ticked box adds its own entry, so one multiple choice
									// question can contribute several entries.
									choiceSize = box.getId();
									if(choiceSize >=0 )
									{
										SeatRecord choice = questionObjects.get(choiceSize);
										// 题目编号，选项编号，题目分值
										String questionCode = choice.getAccountCode();
										String questionScore = choice.getEntrustDate();
										String chioceNoNumber = choice.getSeatName();

										if(batchEntrustInfo == null)
										{
											batchEntrustInfo = questionCode + "," + chioceNoNumber+ "," +questionScore;
										}
										else
										{
											batchEntrustInfo = batchEntrustInfo+";"+questionCode + "," + chioceNoNumber + "," +questionScore; 
										}
									}
								}
								
							}
							// A multiple choice question with no box ticked stops the submit, and
							// the toast names it by its display position.
							if(!flag)
							{
								Toast.makeText(CB9QuestionnaireActivity.this, String.format(getString(R.string.hs_otc_how_no_select), i + 1), Toast.LENGTH_SHORT).show();
								return;
							}
						}
					}
				}
				
				
				// The string stays null only when no entry was added, for example when no question
				// has kind "0" or "1". In that case nothing is sent.
				if(batchEntrustInfo != null)
				{
					showProgressDialog();
					CorpRiskAssessRequest corpRiskAssessRequest = new CorpRiskAssessRequest();
					corpRiskAssessRequest.setBatchEntrustInfo(batchEntrustInfo);
					corpRiskAssessRequest.insertString("paper_type", PAPER_TYPE);
					corpRiskAssessRequest.insertString("prodta_no", PRODTA_NO);
					// The reply comes back to mHandler with function id 28340.
					RequestHelper.sendRequest(corpRiskAssessRequest, mHandler);
				}
				
			}
		});
		adequacy_question_lin.addView(submit);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result page's request code combined with an OK result is handled.
		if (requestCode == 100 && resultCode == RESULT_OK)
		{
			// 2: 重测
			if (data.getIntExtra("cb9_questionnaire_result", 0) == 2)
			{
				// Reloading fetches the questionnaire again. parseQuestions and initQuestionView
				// then rebuild the screen from cleared state.
				initData();
			}
			else
			{
				// Any other outcome is passed up with the same intent, so the caller can read
				// "cb9_questionnaire_result" itself.
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}
	
	@Override
	public CharSequence getCustomeTitle() {
		return "合格投资者测评";
	}

}
