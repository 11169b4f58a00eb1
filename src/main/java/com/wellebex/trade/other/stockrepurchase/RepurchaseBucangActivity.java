/*
 * Lists the user's repurchase contracts, and each row has a "补仓" button that opens
 * RepurchaseBuCangEntrustPage with that row's contract_id. requestData sends the contract query,
 * with a query type chosen by a preference. renderList groups the rows with RepurchaseRiskAdapter.
 * onItemClick2 maps a tapped list position, which counts group headers, back to a data row to open
 * the detail dialog.
 */
package com.wellebex.trade.other.stockrepurchase;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.wellebex.armo.sdk.common.busi.margin.repo.MarginContractInfo;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.stockrepurchase.item.RepurchaseRiskAdapter;
import com.wellebex.winner.trade.adapter.GroupedAdapter;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.TradeDetailDialog;
import com.wellebex.winner.trade.views.item.DataSetTableView;
import com.wellebex.winner.trade.views.item.SixInfoButtonViewBsName;

public class RepurchaseBucangActivity extends TradeListActivity<SixInfoButtonViewBsName> {
	private RepurchaseRiskAdapter<SixInfoButtonViewBsName> groupAdapter;
	
	@Override
    protected void onSetContentView(Context context, ViewGroup container) {
		View.inflate(context, R.layout.trade_withdraw_activity, getMainLayout());
    }
	
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// The function id, group key and button mode are set after the parent's setup, so they
		// replace any values it assigned.
		functionId = 7786;
		emptyMessage = "";
		groupKey = "1-21-4-5";
		useButtonView = true;
		
	}
	
	@Override
	protected boolean requestData() {
		showProgressDialog();
		MarginContractInfo request = new MarginContractInfo();
		// A preference value of "1" selects query type "33". Any other value selects "32". Begin
		// and end dates are always empty.
		if( ConfigManager2.getInstance().getPreferences().getString( "trade_repurchase_repair_query_type" ).equals( "1" ) ) {
			request.setQueryType("33");
		}else{
			request.setQueryType("32");
		}
		request.setBeginDate( "" );
		request.setEndDate( "" );
		TradeRequests.sendFull(request, networkHandler, true, "01");
		return true;
	}

	@Override
	public String getButtonName() {
		return "补仓";
	}

	private View.OnClickListener itemClickListener7;
	@Override
	public View.OnClickListener getListener() {
		// The listener is created once and reused for every row. Each button carries its row index
		// as an Integer tag, and lastResponse is moved to that row before contract_id is read.
		if( itemClickListener7 == null ) {
			itemClickListener7 = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int i = (Integer) (v.getTag());
					// 选择当前条目
					lastResponse.setIndex(i);
					Intent intent = new Intent();
					intent.putExtra("contract_id",lastResponse.getString("contract_id"));
					intent.setClass(RepurchaseBucangActivity.this, RepurchaseBuCangEntrustPage.class);
		        	ActivityNavigator.startIntentSafely(RepurchaseBucangActivity.this, intent);
				}
			};
		}
		return itemClickListener7;
	}

	@Override
	protected void renderList(ColumnIndexBusiness response) {
		// Without a data class, the parent binds the response. Otherwise a new grouped adapter is
		// built on each call, and a check listener takes precedence over the button listener.
		if ( getDataClass() == null ) {
			super.bindResponse(response);
		} else {
			groupAdapter = new RepurchaseRiskAdapter<SixInfoButtonViewBsName>(this, getDataClass());
			groupAdapter.setOperationTypeNames(operationTypeButtonNames);
			if ( getCheckLinstener() != null ) {
				groupAdapter.setDataSetWithCheck(response, getCheckLinstener());
			} else {
				groupAdapter.setDataSetWithClick(response, getListener(), getButtonName());
			}
			setListAdapter(groupAdapter);
		}
		
	}

	@Override
	protected void onItemClick2(ListView l, View v, int position, long id) {
		// Taps on disabled rows are ignored.
		if (null != v && !v.isEnabled()) {
			return;
		}

		if (v instanceof DataSetTableView) {
			super.onItemClick2(l, v, position, id);
			DataSetTableView table = (DataSetTableView) v;
			if (detailDialog == null) {
				detailDialog = new TradeDetailDialog(this);
			}

			// When the adapter conversion throws, the raw position is kept.
			try {
				if (l.getAdapter() instanceof GroupedAdapter ) {
					position = ((GroupedAdapter)l.getAdapter()).getDataPosition(position);
				}
			} catch (Exception e) {

			}
			if (CommonUtils.isBlank(getCustomeTitle())) {
				detailDialog.setTitle(R.string.trade_query_detail_title);
			} else {
				detailDialog.setTitleText(getCustomeTitle() + "详情");
			}
			// Each earlier group header shifts the data index by one. For example, with
			// typeZeroCount 3 and typeOneCount 2, positions 1 to 3 give rows 0 to 2 and position 5
			// gives row 3. Positions past the third range load no detail, but the dialog still
			// opens.
			if( position < groupAdapter.typeZeroCount + 1 ){
				detailDialog.loadDetail((ColumnIndexBusiness) table.getDataSet(), position - 1);
			}else if( position < groupAdapter.typeZeroCount + groupAdapter.typeOneCount + 2 ){
				detailDialog.loadDetail((ColumnIndexBusiness) table.getDataSet(), position - 2);	
			}else if( position < groupAdapter.typeZeroCount + groupAdapter.typeOneCount + groupAdapter.typeZeroHCount + 3 ){
				detailDialog.loadDetail((ColumnIndexBusiness) table.getDataSet(), position - 3);
			}
			detailDialog.show();
		}
		
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "";
	}

}
