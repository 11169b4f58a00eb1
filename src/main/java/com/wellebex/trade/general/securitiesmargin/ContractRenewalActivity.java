/*
 * Lists margin contracts that may be renewed and submits renewal requests for the ones the user
 * ticks. On init it reads a minimum assurance ratio and a days-to-expiry limit from config and
 * sends a fund balance query. handleMessage2 dispatches replies by function id: the 705 branch
 * checks the ratio and, if it is high enough, loads the contract list (28501). That list is
 * filtered by days left, sorted by end date and bound to the adapter. The submit button opens a
 * risk agreement dialog, and its confirm button sends function 771 with the ticked contract ids.
 * lastResponse, selectedIds and contractAdapter are shared by all these steps.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request2.FundBalanceQuery;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.securitiesmargin.adapter.MarginIndexAdapter;
import com.wellebex.trade.general.securitiesmargin.views.ContractRenewalItemView;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.TradeDetailDialog;
import com.wellebex.winner.trade.views.WinnerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 合约展期申请
 */
public class ContractRenewalActivity extends TradeListActivity<ContractRenewalItemView>{

	/** 
	 * 最小担保比例 
	 */
	private int minAccRatio;
	/** 
	 * 合约到期剩余天数 
	 */
	private int debtEndLeftDays;
	/**
	 * 按到期日排序后的行索引 
	 */
	private List<Integer> selectedIds;
	/** 
	 * ListView适配器 
	 */
	private MarginIndexAdapter contractAdapter;
	
	/**
	 * Built on the first call to showAgreementDialog and reused afterwards; its confirm button is
	 * enabled only while agreementCheck is ticked.
	 */
	private WinnerDialog confirmDialog;
	
	/**
	 * Reset to unchecked each time the dialog opens, so consent must be given again for every
	 * submission.
	 */
	private CheckBox agreementCheck;
	/**
	 *  提示对话框
	 */
	private ReminderDialog reminderDialog;
	
	/**
	 * Pairs a row index of lastResponse with that row's ret_end_date, so rows can be sorted
	 * without moving them inside the dataset.
	 */
	@SuppressWarnings("rawtypes")
	private class RenewalItem
	{
		private int index;
		private String endDate;
		
		public RenewalItem(int pos_index, String ret_end_date)
		{
			index = pos_index;
			endDate = ret_end_date;
		}
		
		public int getIndex()
		{
			return index;
		}
		
		public String getEndDate()
		{
			return endDate;
		}
	}
	
    /**
     * Orders RenewalItems by plain string comparison of their end dates. For fixed-width yyyyMMdd
     * strings, as parsed by daysUntil, this matches calendar order.
     */
    @SuppressWarnings("rawtypes")
    private class DateComparator implements Comparator
    {
        @Override
        public int compare(Object o1, Object o2)
		{
        	return compareByEndDate((RenewalItem)o1, (RenewalItem)o2);
		}

        public int compareByEndDate(RenewalItem s1, RenewalItem s2) {
        	return s1.getEndDate().compareTo(s2.getEndDate());
        }
    }

	@Override
	protected void onSetContentView(Context context, ViewGroup mainlayout){
	    View.inflate(context, R.layout.trade_stocklist_activity_margin_contract_renewal, getMainLayout());
	}

	/**
	 * 提交按钮
	 */
	private Button submitButton;
	
	/**
	 * 列表为空时的显示文字
	 */
	private TextView emptyView;
	/**
	 * The android.R.id.list view; it is shown or hidden together with submitButton and emptyView.
	 */
	private ListView listView2;

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		
        // This initial adapter holds no data; a new adapter replaces it each time the contract
        // list loads.
        contractAdapter = new MarginIndexAdapter(this, ContractRenewalItemView.class);
		
        submitButton = (Button) this.findViewById(R.id.btn_ok);
		submitButton.setOnClickListener(submitClickListener);
		
		emptyView = (TextView) this.findViewById(R.id.tv_empty);
		listView2 = (ListView) this.findViewById(android.R.id.list);
		
		reminderDialog = new ReminderDialog(this);
		
		// minAccRatio is compared with the assurance ratio in percent. debtEndLeftDays is an
		// exclusive upper bound: only contracts ending in fewer than this many days are listed.
		minAccRatio = ConfigManager2.getInstance().getPreferences().getInt("margin_contract_extension_acc_assure_ratio_constant");
		debtEndLeftDays = ConfigManager2.getInstance().getPreferences().getInt("margin_contract_extension_debt_end_left_days");
		
		// The reply to this query decides whether the contract list is loaded at all.
		FundBalanceQuery request=new FundBalanceQuery();
		request.setMoneyType("0");
		TradeRequests.sendDefault(request, networkHandler);
	}
	
	/**
	 * Full-screen tip dialog that cannot be closed by touching outside it; its only button closes
	 * it.
	 */
	private class ReminderDialog extends Dialog {
		/**
		 * 提示信息
		 */
		private TextView tipsView;
		
		/**
		 * 关闭对话框
		 */
		private Button dialogSubmitButton;
		
		public ReminderDialog(Context context) {
			super(context, R.style.widget_FullScreenDialog);
			initView(context);
		}
		
		private void initView(Context context) {
			this.setCanceledOnTouchOutside(false);
			this.setContentView(View.inflate(context, R.layout.margin_contrat_renewal_activity_poptip, null));
			
			tipsView = (TextView) this.findViewById(R.id.tv_tips);
			dialogSubmitButton = (Button) this.findViewById(R.id.btn_submit);
			dialogSubmitButton.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		
		/**
		 * 设置提示信息
		 * @param text
		 */
		public void setTips(String text) {
			tipsView.setText(text);
		}
	}
	
	/**
	 * 提交展期
	 */
	private void submitRenewal() {
		// Checked positions are used directly as row indices of lastResponse, and the method
		// returns without sending anything when none are ticked.
		ArrayList<Integer> indexs = contractAdapter.getCheckedPositions();
		if(indexs == null || indexs.size() <= 0)
			return;
		
		int indexSize = indexs.size();
		StringBuilder builder = new StringBuilder();
		// Each checked row adds the record "0,0,<compact_id>,0," followed by '|'. For example,
		// contracts A and B give "0,0,A,0,|0,0,B,0," once the trailing '|' is removed.
		for(int i = 0; i < indexSize; ++i) {
			lastResponse.setIndex(indexs.get(i));
			builder.append("0,0,");
			builder.append(lastResponse.getString("compact_id"));
			builder.append(",0,|");
		}
		
		if(builder.length() <= 0) return;
		builder = builder.deleteCharAt(builder.length() - 1);

		showProgressDialog();
		// Function 771 carries every selected contract in the single debit_str field; its success
		// reply is handled in handleMessage2.
		BizDataPacket request = new BizDataPacket(112, 771);
		request.insertString("debit_str", builder.toString());
		TradeRequests.sendDefault(request, networkHandler);
	}
	
	/**
	 * 提交展期按钮的监听器
	 */
	private android.view.View.OnClickListener submitClickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.btn_ok) {
				//申请展期
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						//未勾选合约时提示
						ArrayList<Integer> indexs = contractAdapter.getCheckedPositions();
						if(indexs == null || indexs.size() <= 0) {
							ToastUtil.showShortToast(getString(R.string.hs_tg_no_select_heyue));
							return;
						}
						// Submission continues only through the agreement dialog's confirm button.
						showAgreementDialog();
					}
				});
			}
		}
	};
	
	/**
	 * 对话框的监听器
	 */
	private DialogInterface.OnClickListener confirmClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the positive button submits; the negative button was given a null listener.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				submitRenewal();
			}
		}
	};
	
	/**
	 * Handed to the adapter together with the dataset, so each row's checkbox reports its changes
	 * to checkChangedListener.
	 */
	@Override
	public CompoundButton.OnCheckedChangeListener getCheckLinstener() {
		return checkChangedListener;
	}

	/** 
	 * 勾选的监听器 
	 */
	private CompoundButton.OnCheckedChangeListener checkChangedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// The checkbox tag holds the row position. The contains checks keep a position from
			// being added or removed twice.
			int position = (Integer) buttonView.getTag();
			lastResponse.setIndex(position);
			if(isChecked) {
				if(!contractAdapter.getCheckedPositions().contains(position))
					contractAdapter.checkItem(position, null);
			} else {
				if(contractAdapter.getCheckedPositions().contains(position))
					contractAdapter.uncheckItem(position, null);
			}
		}
	};
	
	@Override
	protected void onItemClick2(ListView l, View v, int position, long id) {
		// The detail dialog is created on first use and reused afterwards.
		if (detailDialog == null)
            detailDialog = new TradeDetailDialog(ContractRenewalActivity.this);
        if (CommonUtils.isBlank(getCustomeTitle()))
            detailDialog.setTitle(R.string.trade_query_detail_title);
        else detailDialog.setTitleText(getCustomeTitle() + "详情");
        // selectedIds maps the clicked list position to the dataset row, because rows are shown in
        // end-date order rather than dataset order.
        detailDialog.loadDetail(lastResponse, selectedIds.get(position));
        detailDialog.show();
	}
	
	/**
	 * 加载展期列表数据
	 */
	private void loadRenewalList() {
		showProgressDialog();
		// Function 28501 with these fixed filters returns the contracts; handleMessage2 then
		// filters and sorts the reply.
		ColumnIndexBusiness request = new ColumnIndexBusiness(112, 28501);
		request.insertString("query_type", "0");
		request.insertString("compact_type", "");
		request.insertString("compact_postpone_status", "0");
		request.insertString("compact_source", "0");
		TradeRequests.sendDecorated(request, networkHandler, true);
	}
	
	@Override
	protected void handleMessage2(final Message msg) {
		// Every reply is handled on the UI thread. A non-zero return code, or an error number
		// other than "0", only dismisses the progress dialog and toasts the error info.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				INetworkEvent netEvent = (INetworkEvent)msg.obj;
				if(netEvent.getReturnCode() == 0 && netEvent.getErrorNo().equals("0")) {
					int functionId = netEvent.getFunctionId();
					byte[] data = netEvent.getMessageBody();
					dismissProgressDialog();
					if(functionId == 28501) { // 加载展期列表
						lastResponse = new ColumnIndexBusiness(data);
						// 过滤不符合条件的合约
						for (int i = 0; i < lastResponse.getRowCount(); i++) {
							lastResponse.setIndex(i);
							// daysUntil returns -1 for an unparseable date, so such rows fail the
							// range test below and are dropped.
							int days = daysUntil(lastResponse.getString("ret_end_date"));
							// A row stays only when 0 <= days < debtEndLeftDays. With a limit of
							// 30, a contract ending today (0 days) or in 29 days stays, while one
							// ending in 30 days or already past is removed. After a successful
							// delete, i is decremented so the row that moved into slot i is also
							// checked.
							if(days < 0 || days >= debtEndLeftDays)
								if(lastResponse.deleteRow(i)) i--;
						}
						// count is read after filtering. Zero rows clear lastResponse and
						// selectedIds and show the empty view instead of the list.
						int count = lastResponse.getRowCount();
						if(count > 0) {
							selectedIds = new ArrayList<Integer>();
							// A fresh adapter for each load drops any ticks from the previous
							// list.
							contractAdapter = new MarginIndexAdapter(
									ContractRenewalActivity.this, ContractRenewalItemView.class);
							// 对合约进行排序
							List<RenewalItem> sortList = new ArrayList<RenewalItem>();
							DateComparator dateComparator = new DateComparator();
							lastResponse.beforeFirst();
							for(int i = 0; i < count; ++i) {
								lastResponse.setIndex(i);
								// Each remaining row is recorded with its index and end date
								// before sorting.
								sortList.add(new RenewalItem(i, lastResponse.getString("ret_end_date")));
							}
							// Collections.sort is stable, so rows with equal end dates keep their
							// dataset order.
							Collections.sort(sortList, dateComparator);
							count = sortList.size();
							// After this loop, selectedIds.get(k) is the dataset row shown at list
							// position k.
							for(int i = 0; i < count; ++i) selectedIds.add(sortList.get(i).getIndex());
							// 把排序后的索引列表传给adapter
							contractAdapter.setIndices(selectedIds);
							contractAdapter.setDataSetWithCheck(lastResponse, getCheckLinstener());
							setListAdapter(contractAdapter);
							// This code already runs on the UI thread, so the nested runOnUiThread
							// runs these view changes immediately.
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									contractAdapter.notifyDataSetChanged();
									listView2.setVisibility(View.VISIBLE);
									submitButton.setVisibility(View.VISIBLE);
									emptyView.setVisibility(View.GONE);
								}
							});
						} else {
							selectedIds = null;
							lastResponse = null;
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									listView2.setVisibility(View.GONE);
									submitButton.setVisibility(View.GONE);
									emptyView.setVisibility(View.VISIBLE);
								}
							});
						}
					} else if(functionId == 771) { // 提交展期
						// After a successful submission, the contract list is reloaded with the
						// same filters.
						loadRenewalList();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.showShortToast(
										getString(R.string.hs_tg_heyue_show_apply_commit_sus));
							}
						});
					} else if(functionId == 705) {
						final FundBalanceQuery balanceQuery = new FundBalanceQuery(data);
						// 检查担保比例是否符合条件
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The parsed ratio is scaled by 100 before the comparison. For
								// example, 1.5 becomes 150, which passes a configured minimum of
								// 130.
								float assureRatio = (float) CommonUtils.parseScaledFloat(
										balanceQuery.getAccAssureRatio()) * 100.0F;
								if(assureRatio >= minAccRatio) {
									loadRenewalList();
								} else {
									// 担保比例不足
									listView2.setVisibility(View.GONE);
									submitButton.setVisibility(View.GONE);
									emptyView.setVisibility(View.VISIBLE);
								}
								// The reminder appears after the ratio check in both branches. It
								// uses the configured message, or the built-in string when that is
								// blank.
								String tips = ConfigManager2.getInstance().getPreferences().
										getString("margin_contract_extension_reminder_message");
								if(CommonUtils.isBlank(tips)) {
									tips = getResources().getString(R.string.tips_contract_renewal);
								}
								reminderDialog.setTips(tips);
								reminderDialog.show();
							}});
						
					}
				} else {
					dismissProgressDialog();
					Toast.makeText(ContractRenewalActivity.this, netEvent.getErrorInfo(),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 显示合约确认对话框
	 */
	private void showAgreementDialog() {
		String agreementContent;
		// The dialog is built only once; later calls reuse it and only reset the checkbox.
		if (confirmDialog == null) {
			String agreementContent_temp = ConfigManager2.getInstance().getPreferences().
					getString("margin_cr_agreement_doc_details");
			if(CommonUtils.isBlank(agreementContent_temp)) {
				agreementContent = getResources().getString(R.string.margin_risk_agreement_sign_info);
			} else {
				agreementContent = agreementContent_temp;
			}
			confirmDialog = new WinnerDialog(this);
			confirmDialog.setTitle("合约展期风险揭示书");
			
			LinearLayout contentView = new LinearLayout(this);
			contentView.setOrientation(LinearLayout.VERTICAL);
			
			View agreementContainer = getLayoutInflater().inflate(
					R.layout.margin_risk_agreement_sign_activity, null);
			TextView tv = (TextView) agreementContainer.findViewById(R.id.agreement_text);
			tv.setText(agreementContent);
			
			Button submit = (Button) agreementContainer.findViewById(R.id.agreement_submit);
			// The layout's own submit button, status text and textView1 are hidden; the dialog's
			// confirm and cancel buttons take their place.
			submit.setVisibility(View.GONE);
			
			agreementCheck = (CheckBox) agreementContainer.findViewById(R.id.agreement_check);
			agreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Confirm is enabled only while the agreement box is ticked.
					confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isChecked);
				}
			});
			
			confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
			
			TextView status = (TextView) agreementContainer.findViewById(R.id.agreement_status);
			status.setVisibility(View.GONE);
			
			TextView textView1 = (TextView) agreementContainer.findViewById(R.id.textView1);
			textView1.setVisibility(View.GONE);
			
			contentView.addView(agreementContainer);
			confirmDialog.setContentView(contentView);
			confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认" , confirmClickListener);
			confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消" , (DialogInterface.OnClickListener) null);
		}
		// Unchecking a box left ticked by the last submission fires the listener above. Each
		// opening therefore needs a fresh tick before confirm is enabled.
		if (!confirmDialog.isShowing()) {
			agreementCheck.setChecked(false);
			confirmDialog.show();
		}
	}
	
	/**
	 * 计算日期should-getCurrentDate的相差天数，解析失败时返回-1
	 * @param should
	 * @return
	 */
	private int daysUntil(String should)
	{
		try
		{
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd",
					Locale.getDefault());
			Calendar calEndDate = Calendar.getInstance();
			// current date
			calEndDate.setTime(format.parse(format.format(new Date())));
			long endTime = calEndDate.getTimeInMillis();
			// target date
			calEndDate.setTime(format.parse(should));
			// Whole days come from integer division of the millisecond difference. For a target
			// two days ahead, 172800000 / 86400000 = 2. Past dates give negative counts, which the
			// caller drops.
			long count = (calEndDate.getTimeInMillis() - endTime) / 86400000L;
			// Integer.parseInt throws when count is outside the int range; the catch then returns
			// -1.
			return Integer.parseInt(String.valueOf(count));
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	/**
	 * This text is also used for the detail dialog title, with "详情" appended.
	 */
	@Override
	public CharSequence getCustomeTitle() {
		return "合约展期申请";
	}
}
