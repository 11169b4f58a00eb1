/*
 * Runs a vote-declaration form with code, announcement id, motion id and three vote-count fields,
 * a declare button and an optional holdings list. On init it reads the holder account for "G" and
 * binds the views. When the counter_type preference is 2, it also shows the list and requests
 * holdings (function 9981). Tapping a holding fills the code and ids and sends a 9982 query, whose
 * reply fills the pros count. Declaring validates the fields, asks for confirmation and sends an
 * ApproveRequest. Every reply goes to one handler that branches on function id.
 */
package com.wellebex.hk.hugangtong;

import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.trade.request2.ApproveRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hk.R;
import com.wellebex.hk.factory.TradeBusinessFactory;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.query.TradeQueryBusiness;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleListView;
import com.wellebex.winner.trade.biz.query.view.TitleListViewAdapter;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.List;

/**
 * 投票申报页面
 *
 */
public class HKVoteDeclarationActivity extends AbstractTradeActivity {
	private EditText codeEdit ;
	private EditText announcementIdEdit ;
	private EditText motionIdEdit ;
	private EditText prosCountEdit ;
	private EditText oppositionCountEdit ;
	private EditText abstainingCountEdit ;
	private Button declareButton ;
	/**
	 * Holder account for "G" at index 0, or an empty string when there is none; it is sent with
	 * every vote.
	 */
	private String stockAccount;
	
	private TitleListView titleList ;
	private TitleListViewAdapter titleAdapter ;
	private TradeQueryBusiness queryBusiness ;
	/**
	 * Holdings reply that onItem reads by row; it is assigned only in handleChicangResponse.
	 */
	private ColumnIndexBusiness chicangResult ;

	/**
	 * Shared by the vote, holdings and vote-amount requests; replies are told apart only by
	 * function id.
	 */
	private NetworkEventHandler networkCallback = new NetworkEventHandler() {
		@Override
    	public void hsHandleMessage(Message msg) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			if (284 == event.getFunctionId()) {// 投票申报
				// The reply is parsed to show its request number, and pressing OK in the dialog
				// clears the form.
				ApproveRequest vote = new ApproveRequest(event.getMessageBody());
				String message = "投票申报成功，请求号:" + vote.getRequestNo() ;
				new CommonSelectDialog.Builder(HKVoteDeclarationActivity.this).setTitle("提示")
						.setContent(message).setPositiveButton("确定",
								new CommonSelectDialog.OnDialogClickListener() {
									@Override
									public void onClickListener(CommonSelectDialog dialog) {
										clearInputs() ;
										dialog.dismiss();
									}
								}).setCancelable(false).setContentGravity(Gravity.CENTER).setContentTextSize(14)
						.show(0, 0, (int) (CommonUtils.getScreenWidth() * 0.747f));
				// The button is re-enabled after a vote reply here and after any error below, so
				// it never stays disabled once a response arrives.
				declareButton.setEnabled(true);
			} else if (9981 == event.getFunctionId()) {// 持仓
				handleChicangResponse(event) ;
			} else if (9982 == event.getFunctionId()) {
				TradeBusiness bussiness = new TradeBusiness(event.getMessageBody());
				// Only the pros count is filled with the votable amount; the opposition and
				// abstain counts are left as typed.
				prosCountEdit.setText(bussiness.getString("hkvote_enable_amount"));
			}
    	}

		@Override
		public void errorResult() {
			declareButton.setEnabled(true);
		}
    };
	private OnItemMenuClickListener menuListener = new OnItemMenuClickListener() {
		@Override
		public void onItemMenu(TitleListViewAdapter adapter, MenuItem2 mi,
				int index, int position) {
		}

		// 选中持仓后填入代码、公告及议案编号，并查询可投票数量
		@Override
		public void onItem(int position) {
			// Moves the result to the tapped row before the getString calls read it. The list gets
			// rows only in the same runnable that assigns chicangResult, so chicangResult is set
			// whenever a row can be tapped.
			chicangResult.setIndex(position);
			String announcementId = chicangResult.getString("placard_id");
			String motionId = chicangResult.getString("motion_id");
			String stockCode = chicangResult.getString("stock_code");
			announcementIdEdit.setText(announcementId) ;
			motionIdEdit.setText(motionId) ;
			codeEdit.setText(stockCode) ;
			TradeBusiness tb = new TradeBusiness(103, 9982) ;
			tb.insertString("placard_id", announcementId) ;
			tb.insertString("motion_id", motionId) ;
			tb.insertString("exchange_type", "S") ;
			TradeRequests.sendDefault(tb, networkCallback) ;
		}
	};

	@Override
	protected void onSetContentView(Context context, ViewGroup group) {
		View.inflate(context, R.layout.trade_stock_hk_vote_declaration_layout, getMainLayout());
	}

	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		queryBusiness = TradeBusinessFactory.createQueryBusiness("") ;
		stockAccount = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getHolderAccount("G", 0);
		if (stockAccount == null)
			stockAccount = "";

		// Binds every view and the keyboard before requestChicang, so the holdings callback finds
		// titleAdapter ready.
		applyFontScale() ;
		if (ConfigManager2.getInstance().getPreferences().getInt("counter_type") == 2) {
			requestChicang() ;
		}
	}

	// 请求持仓
	public void requestChicang() {
		ColumnIndexBusiness request = new ColumnIndexBusiness(103, 9981);
		request.insertString("exchange_type", "G");
		// Asks for at most 500 holding rows in one reply.
		request.insertString("request_num", "500");
		TradeRequests.sendRequest(request, networkCallback, true);
	}

	protected void handleChicangResponse(final INetworkEvent event) {
		new ColumnIndexBusiness(event.getMessageBody()) ;
		// Posts the table update to the UI thread, since it touches adapter and list views.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				List<QueryItem> rowData = queryBusiness.getItems(event);
				// A layout without the list leaves titleAdapter null, and the holdings reply is
				// then ignored.
				if(null == titleAdapter){return;}

				titleAdapter.setRows(rowData);
				titleAdapter.setTitleData(queryBusiness.getTitle());
				titleList.fillTitles(titleAdapter);
				titleAdapter.notifyDataSetChanged();
				// Built from the same body that filled the rows, so a tapped position matches the
				// result's row index.
				chicangResult = new ColumnIndexBusiness(event
						.getMessageBody());
				}
		});
	}

	private void applyFontScale() {
		codeEdit = (EditText)findViewById(R.id.trade_hk_zhengquan_code_et) ;
		announcementIdEdit = (EditText)findViewById(R.id.trade_hk_announcement_id_et) ;
		motionIdEdit = (EditText)findViewById(R.id.trade_hk_motion_id_et) ;
		prosCountEdit = (EditText)findViewById(R.id.trade_hk_pros_count_et) ;
		oppositionCountEdit = (EditText)findViewById(R.id.trade_hk_opposition_count_et) ;
		abstainingCountEdit = (EditText)findViewById(R.id.trade_hk_abstaining_count_et) ;
		titleList = (TitleListView) findViewById(R.id.trade_titlelist) ;
		if(null != titleList){
			this.titleAdapter = new TitleListViewAdapter(this);
			titleList.setAdapter(titleAdapter);
			titleList.setOnItemMenuClickListener(menuListener);
		}

		// The list is made visible only in counter type 2, the same condition that triggers the
		// holdings request.
		if (null != titleList && ConfigManager2.getInstance().getPreferences().getInt("counter_type") == 2) {
			titleList.setVisibility(View.VISIBLE) ;
		}

		mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
		mSoftKeyBoardForEditTextBuilder.addEditText(codeEdit, 6);
		mSoftKeyBoardForEditTextBuilder.addEditText(announcementIdEdit, 5);
		mSoftKeyBoardForEditTextBuilder.addEditText(motionIdEdit, 5) ;
		mSoftKeyBoardForEditTextBuilder.addEditText(prosCountEdit, 0) ;
		mSoftKeyBoardForEditTextBuilder.addEditText(oppositionCountEdit, 0) ;
		mSoftKeyBoardForEditTextBuilder.addEditText(abstainingCountEdit, 0) ;
		mSoftKeyBoardForEditTextBuilder.setScrollView((ScrollView) findViewById(R.id.sv));
		declareButton = (Button)findViewById(R.id.declaration) ;
		declareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation runs first. The keyboard is dismissed only when it passes, and then
				// the confirmation dialog opens.
				boolean checkYuejuPassed = validateInput() ;
				if (checkYuejuPassed) {
					mSoftKeyBoardForEditTextBuilder.dismiss() ;
					DialogHelper.showSelectDialogTwoButtons(HKVoteDeclarationActivity.this, "提示",
							getString(R.string.hs_hk_is_apply_commit), "取消", new CommonSelectDialog.OnDialogClickListener() {
								@Override
								public void onClickListener(CommonSelectDialog dialog) {
									dialog.dismiss();
								}
							}, "确定", new CommonSelectDialog.OnDialogClickListener() {
								@Override
								public void onClickListener(CommonSelectDialog dialog) {
									dialog.dismiss();
									// Fields are read when the user confirms. The three amounts
									// are sent as trimmed text, even if empty, since validation
									// checks only code, announcement and motion.
									ApproveRequest vote = new ApproveRequest();
									vote.setStockCode(codeEdit.getText().toString().trim());
									vote.setPlacardId(announcementIdEdit.getText().toString().trim());
									vote.setMotionId(motionIdEdit.getText().toString().trim());
									vote.setApproveAmount(prosCountEdit.getText().toString().trim());
									vote.setOpposeAmount(oppositionCountEdit.getText().toString().trim());
									vote.setAbstainAmount(abstainingCountEdit.getText().toString().trim());
									vote.setStockAccount(stockAccount);
									TradeRequests.sendDefault(vote, networkCallback);
									// Disabling after sending blocks a second declaration until
									// the handler re-enables the button.
									declareButton.setEnabled(false);
								}
							});
				}
			}
		});
	}

	/**
	 * 验证投票申报交易所需要的输入信息
	 */
	private boolean validateInput() {
		// Checks run in field order and only the first empty field is reported; for example, with
		// the code and motion both empty, only the code message shows.
		String errorNotice = "" ;
		if ("".equals(codeEdit.getText().toString().trim())) {
			errorNotice = getString(R.string.hs_hk_quote_code_not_null) ;
		} else if ("".equals(announcementIdEdit.getText().toString().trim())) {
			errorNotice = getString(R.string.hs_hk_adver_id_not_null) ;
		} else if ("".equals(motionIdEdit.getText().toString().trim())) {
			errorNotice = getString(R.string.hs_hk_yian_id_not_null) ;
		}
		// "".endsWith(x) is true only for an empty x, so this passes exactly when no check set a
		// message.
		if ("".endsWith(errorNotice)) {
			return true ;
		} else {
			DialogHelper.showTipDialog(HKVoteDeclarationActivity.this, errorNotice) ;
			return false ;
		}
	}

	/**
	 * 提交申请成功后清空界面输入
	 */
	private void clearInputs() {
		// Called only from the success dialog's OK button.
		codeEdit.setText("") ;
		announcementIdEdit.setText("") ;
		motionIdEdit.setText("") ;
		prosCountEdit.setText("") ;
		oppositionCountEdit.setText("") ;
		abstainingCountEdit.setText("") ;
	}
}
