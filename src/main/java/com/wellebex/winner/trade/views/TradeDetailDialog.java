/*
 * Full-screen dialog that lists the fields of one selected row from a ColumnIndexBusiness result
 * and offers close, a routed follow-up action and an optional search jump. loadDetail points the
 * shared ColumnIndexBusiness at the chosen row and fills the list; the click listener later reads
 * that same row to build the Intent it routes through ActivityRouter. setSearchIntent supplies the
 * Intent the search button reuses, and setPingCangMode chooses whether pingCangBtn or closeBtn is
 * shown.
 */
package com.wellebex.winner.trade.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.adapter.GeneralQueryAdapter;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DetailListBuilder;

public class TradeDetailDialog extends Dialog {
	private Context context;
	private Button closeBtn;
	private Button pingCangBtn;
	private TextView titleTv;
	/**
	 * One listener serves all three buttons by view id; searchBtn only gets it inside
	 * setSearchIntent, after the intent is stored, so its branch reads a non-null intent.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.close_btn){
				TradeDetailDialog.this.dismiss();
			} else if(id == R.id.ping_cang_btn){
				// Reads stock_code, option_code and opthold_type from the row selected in
				// loadDetail and forwards them as extras to the route id below.
				indexBusiness.getFilledRow1Columns();
				String stockCode = indexBusiness.getString("stock_code");
				String optionCode = indexBusiness.getString("option_code");
				String optionHolderType = indexBusiness.getString("opthold_type");
				dismiss();
				Intent intent = new Intent();
				intent.putExtra("code", stockCode);
				intent.putExtra("option_code", optionCode);
				intent.putExtra("opthold_type", optionHolderType);
				ActivityRouter.openActivity(context, "1-21-24-1-1",intent);
			} else if(id == R.id.search_btn){
				String searchId = intent.getStringExtra("search_id");
				if(!TextUtils.isEmpty(searchId)){
					ActivityRouter.openActivity(context, searchId, intent);
					TradeDetailDialog.this.dismiss();
				}
			}
		}
	};
	private ListView detailList;
	private ColumnIndexBusiness indexBusiness;
	private Button searchBtn;
	private Intent intent;
	public TradeDetailDialog(Context context){
		super(context, R.style.widget_FullScreenDialog);
		this.context = context;
		initViews(context);
	}
	
	/**
	 * Only the close and pingCang buttons are wired here; searchBtn has no listener until
	 * setSearchIntent.
	 */
	private void initViews(Context context){
		this.setCanceledOnTouchOutside(true);
		View contentView = View.inflate(context, R.layout.trade_list_item_detail_window, null);
		setContentView(contentView);
		pingCangBtn = (Button) contentView.findViewById(R.id.ping_cang_btn);
		pingCangBtn.setOnClickListener(clickListener);
		titleTv = (TextView) contentView.findViewById(R.id.title_tv);
		titleTv.setText("详情");
		detailList = (ListView) contentView.findViewById(R.id.detail_list);
		closeBtn = (Button) contentView.findViewById(R.id.close_btn);
		searchBtn = (Button) contentView.findViewById(R.id.search_btn);
		closeBtn.setOnClickListener(clickListener);
	}

	public void setSearchIntent(Intent intent) {
		this.intent = intent;
		// Without a search_fuction_name extra the button keeps its layout label; it is made
		// visible either way.
		if(!TextUtils.isEmpty(this.intent.getStringExtra("search_fuction_name"))){
			searchBtn.setText(this.intent.getStringExtra("search_fuction_name"));
		}
		searchBtn.setVisibility(View.VISIBLE);
		searchBtn.setOnClickListener(clickListener);
	}
	
	public void loadDetail(ColumnIndexBusiness detailInfo, int filledRow) {
		// Out-of-range rows are ignored, e.g. with 3 rows only 0 to 2 pass; on rejection
		// indexBusiness and the list keep their earlier state.
		if(detailInfo == null || detailInfo.getRowCount() <= filledRow || filledRow < 0){
			return;
		}
		detailInfo.setIndex(filledRow);
		indexBusiness = detailInfo;
		GeneralQueryAdapter configDetailAdapter = DetailListBuilder.buildQueryAdapter(context, detailInfo);
		detailList.setAdapter(configDetailAdapter);
	}
	
	public void setTitleText(String text){
		titleTv.setText(text);
	}
	
	@Override
	public void setTitle(int titleId){
		titleTv.setText(titleId);
	}

	public void setPingCangMode(boolean isPingCang) {
		if(isPingCang){
			pingCangBtn.setVisibility(View.VISIBLE);
			closeBtn.setVisibility(View.GONE);
		}else{
			pingCangBtn.setVisibility(View.GONE);
		}
	}
}
