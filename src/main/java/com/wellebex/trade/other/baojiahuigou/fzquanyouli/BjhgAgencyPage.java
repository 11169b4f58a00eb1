/*
 * Runs an entry page with a query list, using a class that TradePageClassResolver loads for a
 * fixed page key; it must implement IBjhgAgency and is built with this page. That object supplies
 * the query tab titles and the Label-to-column mappings. The first listQuery builds the query
 * tabs, and checking a tab re-runs the list query. Tapping a row copies that row's columns into
 * the form, turning some status and currency codes into display text.
 */
package com.wellebex.trade.other.baojiahuigou.fzquanyouli;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.model.LabelText;
import com.wellebex.winner.trade.tradepage.TradePageClassResolver;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;
import com.wellebex.winner.trade.utils.AccountUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class BjhgAgencyPage extends WinnerTradeEntrustPage {
	public Button submitButton;
	private IBjhgAgency agency;
	private ListView listView;
	private RadioGroup queryTabGroup;
	private RadioGroup.LayoutParams params;

	/**
	 * Makes sure the query tabs are created only on the first listQuery call.
	 */
	private boolean firstQuery=true;

	@Override
	protected int getLayoutId() {
		return R.layout.winner_trade_entrust_radio_query_activity;
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		submitButton = (Button) findViewById(R.id.trade_submit);
		submitButton.setText("登记 ");
	}

	private void setFieldValue(Label label, String value) {
		setValue(label, value);
	}


	private ArrayList<LabelText> createEntrustViews() {
		ArrayList<LabelText> labelTexts = new ArrayList<LabelText>();
		// tradeEntrust is set to the agency in initData2, so this returns the agency's mappings;
		// otherwise only the code field is mapped, to the stock_code column.
		if (tradeEntrust != null) {
			return  agency.getListParams();
		} else {
			labelTexts.add(new LabelText(Label.code, "stock_code"));
		}
		return labelTexts;
	}

	@Override
	public void listQuery() {
		if(firstQuery){
			queryTabGroup = (RadioGroup) findViewById(R.id.query_radio_group);
			if(agency!=null){
				ArrayList<Integer> radios=agency.getRadioQuery();
				for(int i=0;i<radios.size();i++){
					RadioButton button=addQueryTab(radios.get(i), i, queryTabGroup);
					if(i==0){
						// Clicking the first tab checks it, and its listener sends the first
						// query.
						button.performClick();
					}
				}
			}
			
			firstQuery=false;
		}
		super.listQuery();
		listView = (ListView) findViewById(R.id.trade_list);
		listView.setOnItemClickListener(itemClickListener);
		// Emptying the list keeps rows from the last query off the screen until new results come
		// in.
		listView.setAdapter(null);
	}

	public void selectQueryTab(int index) {
		// An index past the last tab is clamped to the last one; with three tabs, 5 selects index
		// 2.
		index = index > queryTabGroup.getChildCount() - 1 ? queryTabGroup
				.getChildCount() - 1 : index;
		queryTabGroup.getChildAt(index).performClick();
	}

	private RadioButton addQueryTab(int textId, int i, RadioGroup v) {
		RadioButton button = new RadioButton(this);
		button.setButtonDrawable(android.R.color.transparent);
		button.setBackgroundResource(R.drawable.tabs_item_bg);
		button.setTextColor(this.getResources().getColorStateList(
				R.color.color_list_trade_main_tab));
		button.setGravity(Gravity.CENTER);
		button.setText(textId);
		button.setTag(i);
		// With clicks off, taps do nothing; tabs switch only through performClick in listQuery and
		// selectQueryTab.
		button.setClickable(false);
		button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Builds a new list query, empties the list and sends the query each time the
				// checked state changes.
				BizDataPacket listQuery = getListQuery();
				if (listView != null) {
					listView.setAdapter(null);
				}
				queryList(listQuery);
			}

		});
		if (params == null) {
			params = new RadioGroup.LayoutParams(0,
					RadioGroup.LayoutParams.WRAP_CONTENT);
			params.weight = 1;
		}
		v.addView(button, params);
		return button;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (listTradeQuery == null) {
				return;
			}
			// Points the query result at the tapped row, so each getString below reads that row.
			listTradeQuery.setIndex(position);
			ArrayList<LabelText> labelTexts = createEntrustViews();
			if (labelTexts != null && labelTexts.size() > 0) {
				for (LabelText item : labelTexts) {
					String result = listTradeQuery.getString(item.text) ;
					// A bank account column becomes a single-entry spinner, formatted together
					// with the row's bank_name.
					if (item.label == Label.bankno) {
						if (item.label == Label.bankno) {
							result = AccountUtils.formatBankAccount(result, listTradeQuery
									.getString("bank_name"));
						}
						ArrayList<CharSequence> array = new ArrayList<CharSequence>();
						array.add(result);
						setSpinnerAdapter(item.label, AccountUtils.createSpinnerAdapter(
								BjhgAgencyPage.this, array));
					} else {
						if (item.text.equals("plan_status")||item.text.equals("cbpagentacct_status")) {

							// For the two status columns "0" shows as normal and any other value
							// as paused.
							if ("0".equals(result)) {
								result = "正常";
							} else {
								result = "暂停";
							}
						}


						if (item.text.equals("money_type")) {

							// money_type "0" is shown as RMB; other codes pass through unchanged.
							if ("0".equals(result)) {
								result = "人民币";
							} 
						}
						setFieldValue(item.label, result);
					}
				}
			}

		}

	};

	@Override
	protected void initData2() {
	    Class<IBjhgAgency> clazz = IBjhgAgency.class;
	    Class<?> agencyClass = TradePageClassResolver.loadPageClass("1-21-11-12");
	    // If the resolved class does not implement IBjhgAgency, agency stays null and listQuery
	    // adds no query tabs.
	    if(!clazz.isAssignableFrom(agencyClass)){
	        return;
	    }
        try {
            // The class needs a public constructor that takes this page; any reflection failure is
            // logged and leaves agency unset.
            Constructor<?> constructor = agencyClass.getConstructor(BjhgAgencyPage.class);
            agency = (IBjhgAgency) constructor.newInstance(this);
            tradeEntrust = agency;
        } catch (Exception e) {
            LogUtils2
                    .error("HSEXCEPTION", e.getMessage());
        }
	}

	public String getValueFormTradeQuery(String v) {

		// Returns "" until a list query result exists.
		return listTradeQuery != null ? listTradeQuery.getString(v)
				: "";

	}
}
