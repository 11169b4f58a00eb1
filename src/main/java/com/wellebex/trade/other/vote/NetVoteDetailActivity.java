/*
 * Shows one shareholder-meeting vote passed in through the intent, fetches its motions and submits
 * the ballot. onWellebexInitPage reads the intent into fields, sets up the views, then requests
 * the motion list; every reply returns through networkCallback, which dispatches by function id.
 * Motion rows are grouped by whole motion number, sorted and rendered into contentLayout as choice
 * groups or edit-text groups. The submit header button gathers each group's checkSelectItem result
 * into one batch string and, after confirmation, sends it with the meeting, stock, exchange type
 * and account held in the fields.
 */
package com.wellebex.trade.other.vote;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.request3.ExchangeQueryExtRequest;
import com.wellebex.armo.sdk.common.busi.request3.ExchangeQueryRequest;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.vote.model.NetVoteObject;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NetVoteDetailActivity extends AbstractTradeActivity {

	// 股东信息
	private String stockAccount;
	/**
	 * Filled from the intent, then possibly replaced by handleAccountReply; submitVote sends
	 * whatever value it holds at that moment.
	 */
	private String exchangeType;
	/**
	 * Overwritten by every motion row in handleVoteList, so after a list reply it holds the last
	 * row's meeting_seq.
	 */
	private String meetingSeq;
	private String stockCode;
	// 单选按钮
	private RadioGroup radiogroup;
	private LinearLayout contentLayout;
	private LinearLayout allVoteLayout;
	/**
	 * Motions keyed by the integer part of vote_motion as a string; later rows with the same key
	 * are added to the first item's subItems.
	 */
	private LinkedHashMap<String, VoteItem> voteItems = new LinkedHashMap<String, VoteItem>();
	private NetVoteObject netVoteObject;
	// 母子账户系统标识
	private int subSystemNo = 1;

	@Override
	public CharSequence getCustomeTitle() {
		String title = netVoteObject.getCompanyName();
		return CommonUtils.isBlank(title) ? "网络投票" : title;
	}

	/**
	 * 网络请求回调
	 */
	private NetworkEventHandler networkCallback = new NetworkEventHandler() {

		@Override
		public void errorResult() {

		}

		@Override
		public void hsHandleMessage(Message msg) {
			// Replies are told apart by function id: 7805 goes to handleVoteList, 28558 is the
			// submit result and 217 goes to handleAccountReply; any other id is ignored.
			INetworkEvent event = (INetworkEvent) msg.obj;
			if (event.getFunctionId() == 7805) {
				handleVoteList(event);

			} else if (event.getFunctionId() == 28558) {
				TradeBusiness reply = new TradeBusiness(event.getMessageBody());
				String errorText = reply.getString("error_result");

				// A non-blank error_result is shown verbatim, so error_code is only consulted when
				// no text came back.
				if ( CommonUtils.isBlank(errorText)) {
					// 如果没有失败信息 则根据error_code 判断是否成功
					String errorCode = reply.getString("error_code");
					if (errorCode.equals("0")) {
						errorText = NetVoteDetailActivity.this.getString(R.string.hs_tother_sub_sus);
					} else {
						errorText = NetVoteDetailActivity.this.getString(R.string.hs_tother_sub_fail);
					}
				}
				DialogHelper.showMessage(NetVoteDetailActivity.this, errorText);
			} else if (event.getFunctionId() == 217) {
				/**
				 * 交易类别或股东账号缺失时 通过217获得
				 */
				handleAccountReply(event);
			}
		}
	};

	/** 选择项的集合 */
	private ArrayList<StockNetVoteChoiceGroup> choiceGroups = new ArrayList<StockNetVoteChoiceGroup>();

	/**
	 * Each radio button applies its option to every choice group at once; edit-text groups are not
	 * in choiceGroups and keep their input.
	 */
	private View.OnClickListener radioClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.r1) {// 1
				for (StockNetVoteChoiceGroup choiceGroup : choiceGroups) {
					choiceGroup.selectFirst();
				}
			} else if (v.getId() == R.id.r2) {// 2
				for (StockNetVoteChoiceGroup choiceGroup : choiceGroups) {
					choiceGroup.selectSecond();
				}
			} else if (v.getId() == R.id.r3) {// 3
				for (StockNetVoteChoiceGroup choiceGroup : choiceGroups) {
					choiceGroup.selectThird();
				}
			}
		}

	};

	@Override
	protected void onSetContentView(Context context, ViewGroup parent) {
		View.inflate(context, R.layout.stock_net_vote_detail_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		// Order matters: applyFontScale fills netVoteObject and the request fields, initViews
		// reads netVoteObject and finds contentLayout, and requestVoteList clears contentLayout
		// before sending.
		super.onWellebexInitPage();
		// 从传递参数中复制
		applyFontScale();
		// 初始化view
		initViews();
		// 请求数据
		requestVoteList();
	}

	/**
	 * Compares whole days in yyyyMMdd form. Both bounds are inclusive: on the begin or end date
	 * itself the difference is 0, so the status reads voting. If either date fails to parse, the
	 * status is "--".
	 */
	private String getVoteStatus() {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");// 设置日期格式
		String now = df.format(new Date());// new Date()为获取当前系统时间
		String sd = netVoteObject.getBeginDate();
		String ed = netVoteObject.getEndDate();
		try {

			Date endDate = df.parse(ed);
			Date nowDate = df.parse(now);
			Date startDate = df.parse(sd);

			long diff1 = nowDate.getTime() - startDate.getTime();
			long diff2 = endDate.getTime() - nowDate.getTime();

			if (diff1 >= 0 && diff2 >= 0) {
				return "正在投票";
			} else {
				return "停止投票";
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return "--";

	}

	/**
	 * 解析传递过来的相关参数 从传递的entity中取出交易要用的参数
	 */
	private void applyFontScale() {
		Intent intent = getIntent();
		// Meeting, stock code and exchange type come from this object; the account and sub-system
		// number come from the current session.
		netVoteObject = (NetVoteObject) intent.getSerializableExtra("netVoteObject");
		if (netVoteObject == null)
			return;
		meetingSeq = netVoteObject.getMeetingSeq();
		stockCode = netVoteObject.getStockCode();
		exchangeType = netVoteObject.getExchangeType();
		
		// The account is the session's holder account at index 0 for this exchange type, which may
		// be blank and then triggers requestStockAccount.
		stockAccount = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getHolderAccount(exchangeType, 0);
		subSystemNo = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType();
	}

	@Override
	protected void createTitleView() {
		super.createTitleView();

		// The id head_text links this button to the submit branch in onHeaderClick.
		HeaderTypeName headerTypeName = new HeaderTypeName("head_text", getResources().getString(R.string.submit));
		mHeaderView.setButtons(1, headerTypeName);
	}

	@Override
	public void onHeaderClick(final String id) {
		super.onHeaderClick(id);

		if ("head_text".equals(id)) {
			// A blank result is skipped, a leading * marks batch data appended without the star,
			// and any other text is an error that is shown and stops the submission; results "*A",
			// "", "*B" give batch info "AB".
			final StringBuffer batchInfo = new StringBuffer();
			for (int i = 0; i < contentLayout.getChildCount(); i++) {
				View view = contentLayout.getChildAt(i);
				if (view instanceof StockNetVoteInterface) {
					String result = ((StockNetVoteInterface) view).checkSelectItem();
					if (!CommonUtils.isBlank(result)) {
						if (result.startsWith("*")) {
							batchInfo.append(result.substring(1));
						} else {
							DialogHelper.showMessage(this, result);
							return;
						}
					}
				}
			}
			// Nothing is sent until the user presses the confirm button; cancel only closes the
			// dialog.
			DialogHelper.showSelectDialogTwoButtons(NetVoteDetailActivity.this, "网络投票", getString(R.string.hs_tother_is_submit), "取消", new CommonSelectDialog.OnDialogClickListener() {
				@Override
				public void onClickListener(CommonSelectDialog dialog) {

					dialog.dismiss();
				}
			}, "确定", new CommonSelectDialog.OnDialogClickListener() {
				@Override
				public void onClickListener(CommonSelectDialog dialog) {
					submitVote(batchInfo.toString());
					dialog.dismiss();
				}
			});
		}
	}

	private void initViews() {
		TextView info = (TextView) findViewById(R.id.vote_info);
		info.setText(netVoteObject.getMeetingName());

		TextView voteStatus = (TextView) findViewById(R.id.vote_status);
		voteStatus.setText("状态：" + getVoteStatus());

		allVoteLayout = (LinearLayout) findViewById(R.id.all_vote);
		TextView endDate = (TextView) findViewById(R.id.vote_end_date);
		// The first dash shifts the later characters by one, so index 7 falls after the month
		// digits and yyyyMMdd becomes yyyy-MM-dd; strings of up to seven characters stay as they
		// are.
		StringBuilder str = new StringBuilder(netVoteObject.getEndDate());
		if (!CommonUtils.isBlank(str.toString()) && str.length() > 7) {
			str.insert(4, "-");
			str.insert(7, "-");
		}
		endDate.setText("结束时间：" + str);
		contentLayout = (LinearLayout) findViewById(R.id.net_vote_content);
		radiogroup = (RadioGroup) findViewById(R.id.net_vote_radiogroup);
		radiogroup.findViewById(R.id.r1).setOnClickListener(radioClickListener);
		radiogroup.findViewById(R.id.r2).setOnClickListener(radioClickListener);
		radiogroup.findViewById(R.id.r3).setOnClickListener(radioClickListener);

		// This keyboard is shared with every edit-text group that addVoteViews creates.
		oldSoftKeyBoardForEditText = new MySoftKeyBoard(this, Integer.valueOf(0));
		oldSoftKeyBoardForEditText.init((FrameLayout) findViewById(R.id.layout));
	}

	/**
	 * 请求数据
	 */
	private void requestVoteList() {
		// Removes views from an earlier list so a repeated request does not stack duplicate
		// groups.
		contentLayout.removeAllViews();
		ExchangeQueryRequest request = new ExchangeQueryRequest();
		if (subSystemNo == 3) {// 判断母子账户
			request.setSubSystemNo(112);
		}
		request.insertString("meeting_seq", meetingSeq);
		request.insertString("stock_code", stockCode);
		request.insertString("exchange_type", netVoteObject.getExchangeType());
		TradeRequests.sendDefault(request, networkCallback);
	}

	private void requestStockAccount() {
		// Queries only when the exchange type is blank or "0", or no account is known; the reply
		// reaches handleAccountReply through networkCallback.
		if (CommonUtils.isBlank(exchangeType) || exchangeType.equals("0") || CommonUtils.isBlank(stockAccount)) {
			TradeRequests.sendCapitalQuery(networkCallback, 4, stockCode);
		}

	}

	/**
	 * 处理请求 217的响应包, 取得交易类别与股东账号
	 */
	private void handleAccountReply(INetworkEvent e) {
		ExchangeStockQuery stockAccountQuery = new ExchangeStockQuery(e.getMessageBody());
		// When the reply has rows, its exchange type replaces the field; the account is then the
		// first one stored for that type, and if none exists a message is shown and stockAccount
		// stays unchanged.
		if (stockAccountQuery.getRowCount() > 0) {
			exchangeType = stockAccountQuery.getExchangeType();
			if (stockAccountQuery.getStockNameLong().trim().length() > 0 && exchangeType.trim().length() > 0) {
				ArrayList<String> accounts = TradeAccountUtils.getValuesForKey(exchangeType);
				if (accounts.size() > 0) {
					stockAccount = accounts.get(0);
				} else {
					DialogHelper.showMessage(this, getString(R.string.hs_tother_no_account_new_vote));
				}
			}

		}

	}

	private void handleVoteList(INetworkEvent e) {
		voteItems.clear();
		TradeBusiness tradeBus = new TradeBusiness(e.getMessageBody());
		// 如果stockcode参数为空,则取第一条数据中的en_refcode放入stockCode中并请求stockAccount
		boolean showAllVote = true;
		// When no stock code came in, en_refcode is read from the row the reply currently points
		// at, and the account lookup is sent before the rows are parsed.
		if (CommonUtils.isBlank(stockCode) && tradeBus.getRowCount() > 0) {
			stockCode = tradeBus.getString("en_refcode");
			// 请求217 获得股东号
			requestStockAccount();
		}
		for (int i = 0, rowCount = tradeBus.getRowCount(); i < rowCount; i++) {

			tradeBus.setIndex(i);
			this.meetingSeq = tradeBus.getString("meeting_seq");
			String vote_motionTxtTemp = tradeBus.getString("vote_motion");
			if (!CommonUtils.isBlank(vote_motionTxtTemp)) {
				try {
					// The motion number is truncated through float, so "2", "2.0" and "2.5" all
					// share key "2" and the later rows become sub-items of the first.
					int vote_motion = (int) Float.valueOf(vote_motionTxtTemp).floatValue();
					VoteItem v = new VoteItem();
					v.motionNo = vote_motion + "";
					v.voteMotion = tradeBus.getString("vote_motion");
					v.voteInfo = tradeBus.getString("vote_info");
					v.voteType = tradeBus.getString("vote_type");
					v.numControl = tradeBus.getString("vote_numcontrol");
					v.enRefcode = tradeBus.getString("en_refcode");
					v.voteRelation = tradeBus.getString("vote_relation");
					v.meetingSeq = tradeBus.getString("meeting_seq");
					v.meetingName = tradeBus.getString("meeting_name");
					// 存在类型为1的议案时不显示全选
					if (TextUtils.equals(v.voteType, "1")) {
						showAllVote = false;
					}
					if (voteItems.containsKey(vote_motion + "")) {
						VoteItem temp = voteItems.get(vote_motion + "");
						temp.subItems.add(v);
					} else {
						voteItems.put(vote_motion + "", v);
					}
				} catch (Exception e2) {
				}
			}
		}
		// Visibility is only ever set to visible here, so when it is not, the layout's own
		// visibility applies.
		if(showAllVote){
			allVoteLayout.setVisibility(View.VISIBLE);
		}
		sortAndShow(voteItems);
	}

	private void sortAndShow(LinkedHashMap<String, VoteItem> vMap) {

		// 保存到list集合中
		final List<Map.Entry<String, VoteItem>> entries = new ArrayList<Map.Entry<String, VoteItem>>(vMap.entrySet());

		// 排序
		Collections.sort(entries, new Comparator() {
			public int compare(Object o1, Object o2) {
				return compareEntries((Map.Entry) o1, (Map.Entry) o2);
			}

			public int compareEntries(Map.Entry<String, VoteItem> entry1, Map.Entry<String, VoteItem> entry2) {
				// Motion numbers are compared as integers, not strings, so "10" sorts after "9";
				// equal values cannot occur because motionNo is also the map key.
				int value = Integer.parseInt(entry1.getValue().motionNo) - Integer.parseInt(entry2.getValue().motionNo); // 在这进行排序
				return ((value == 0) ? 0 : (value > 0 ? 1 : -1));
			}
		});
		// 添加投票控件
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				addVoteViews(entries);
			}
		});

	}

	/**
	 * 提交表单
	 * 
	 */
	private void submitVote(String batch_info) {
		// The meeting_seq sent is the one left by the last parsed motion row, and the exchange
		// type and account are whatever the account lookup left.
		ExchangeQueryExtRequest exRequest = new ExchangeQueryExtRequest();
		if (subSystemNo == 3) {// 判断母子账户
			exRequest.setSubSystemNo(112);
		}
		exRequest.insertString("batch_info", batch_info);
		exRequest.insertString("meeting_seq", meetingSeq);
		exRequest.insertString("stock_code", stockCode);
		exRequest.insertString("exchange_type", exchangeType);
		exRequest.insertString("stock_account", stockAccount);
		TradeRequests.sendDefault(exRequest, networkCallback);

	}

	private void addVoteViews(List<Map.Entry<String, VoteItem>> entries) {
		for (Iterator<Map.Entry<String, VoteItem>> iterator = entries.iterator(); iterator.hasNext();) {
			Map.Entry<String, VoteItem> entry = iterator.next();
			VoteItem value = entry.getValue();
			// Type "0" motions become choice groups and are recorded in choiceGroups for the radio
			// buttons; every other type becomes an edit-text group using the shared keyboard.
			if (value.voteType.equals("0")) {
				StockNetVoteChoiceGroup choiceGroup = new StockNetVoteChoiceGroup(this);
				choiceGroup.setData(value);
				contentLayout.addView(choiceGroup);
				choiceGroups.add(choiceGroup);
			} else {
				StockNetVoteEditTextGroup editTextGroup = new StockNetVoteEditTextGroup(this);
				editTextGroup.setMySoftKeyBoard(oldSoftKeyBoardForEditText);
				editTextGroup.setData(value);
				contentLayout.addView(editTextGroup);
			}
		}

		// Each choice group gets a reference to the shared radio group once all groups exist.
		for (int i=0;i<choiceGroups.size();i++) {
			choiceGroups.get(i).setPGroup(radiogroup);
		}
	}

	
}
