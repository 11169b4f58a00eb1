/*
 * Lists repurchase contracts so the user can type an amount to return against each one.
 * refreshData sends a contract query with function id 7786 and query type "1". bindList then
 * builds the editable adapter over dataSet and stores it in a static field, so
 * RepurchaseReturnEntrustPage can map row positions back to data rows. Edits flow through the
 * change listener into the static RepurchaseNormalEntrustPage.editValues map, and totalAmount is
 * recomputed on each edit. Tapping a row opens a detail dialog for that contract.
 */
package com.wellebex.trade.other.stockrepurchase;

import android.view.View;

import com.wellebex.armo.sdk.common.busi.margin.repo.MarginContractInfo;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.stockrepurchase.item.StockRepurchaseEditAdapter;
import com.wellebex.trade.other.stockrepurchase.item.TradeEditAdapter;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.TradeDetailDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RepurchaseReturnAddActivity extends RepurchaseNormalAddActivity {

	/**
	 * Static so RepurchaseReturnEntrustPage can call getDataIndex on it after this activity has
	 * closed; every bindList call replaces it.
	 */
	public static StockRepurchaseEditAdapter returnEditAdapter ;
	
	@Override
	protected void refreshData() {
		showProgressDialog();
		queryFunctionId = 7786 ;
		MarginContractInfo request = new MarginContractInfo() ;
		request.setPositionStr("");
		request.setRequestNum("");
		request.setQueryType("1");
		TradeRequests.sendEFlag(request, messageHandler, true) ;
	}
	
	@Override
	protected String[] sendQuery() {
		return new String[]{"名称","应还金额","归还金额"};
	}
	
	@Override
	protected void bindList() {
		createAdapter2() ;
		returnEditAdapter = new StockRepurchaseEditAdapter(this, "real_date_back") ;
		// Puts back amounts typed on an earlier visit by reusing the shared map; when that map is
		// null the adapter starts with no entries.
		if (RepurchaseNormalEntrustPage.editValues != null) 
			returnEditAdapter.setEditTexts(RepurchaseNormalEntrustPage.editValues);
		returnEditAdapter.setScrollView(scrollView);
		View.OnClickListener itemClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Created on the first tap and reused for later taps; only the title and the
				// loaded row change.
				if (detailDialog2 == null) {
					detailDialog2 = new TradeDetailDialog(RepurchaseReturnAddActivity.this);
				}
				if (CommonUtils.isBlank(getCustomeTitle())) {
					detailDialog2.setTitle(R.string.trade_query_detail_title);
				} else {
					detailDialog2.setTitleText(getCustomeTitle() + "详情");
				}
				// The tag carries the row position. getDataIndex converts it to the matching row
				// of dataSet.
				int index = (Integer) v.getTag();
				detailDialog2.loadDetail(dataSet,returnEditAdapter.getDataIndex(index));
				detailDialog2.show();
			}
		};
		returnEditAdapter.setItemClickListener(itemClickListener);
		listView3.setAdapter(returnEditAdapter);
		returnEditAdapter.setChangeListener(new TradeEditAdapter.onEditAdapterChanged(){

			@Override
			public void onTextChange(HashMap<Integer, String> editValues) {
				// Publishes the live map so the entrust page can build totals, requests and
				// confirm lines from the same entries.
				RepurchaseNormalEntrustPage.editValues = editValues ;
				Iterator<Map.Entry<Integer, String>> it = editValues.entrySet().iterator();
				int index ;
				String editAmount ;
				// Rebuilt from zero on every change rather than adjusted. Blank, non-numeric, zero
				// and negative entries add nothing, so {0:"100", 2:"abc", 3:"-5"} gives 100.
				totalAmount = 0d ;
				while(it.hasNext() ) {
					Map.Entry<Integer, String> entry = it.next();
					index = entry.getKey();
					editAmount = entry.getValue() ;
					if (CommonUtils.isBlank((CharSequence) editAmount)) {
						continue ;
					}
					if (!CommonUtils.isFloatString(editAmount)) {
						continue;
					}
					double amount = Double.parseDouble(editAmount);
					if ( amount > 0) {
						totalAmount += amount;
					}
				}
				
			}
			
		});
		// Filled only after both listeners are attached, then refreshed below.
		returnEditAdapter.setSixColumns(dataSet, null);
		if (dataSet.getRowCount() ==0) {
			ToastUtil.showShortToast(getString(R.string.hs_tother_no_record));
		}
		returnEditAdapter.notifyDataSetChanged();
		
		
	}
	
	
	@Override
	public CharSequence getCustomeTitle() {
		return "选择合同";
	}
	
	@Override
	protected void getTableModel() {
			
	}
	
}
