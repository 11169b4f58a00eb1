/*
 * Shows one stock list, new highs or new lows, chosen by the RankListModel passed in through
 * newInstance. attachPresenter wires the views and starts at the 55-day window. A drop-down under
 * the tab bar lets the user pick another window, which rewrites the model's focus value and calls
 * loadData. The presenter fetches the stocks and hands them back to showStocks. showStocks packs
 * them with the model into stateBundle and initializes the detail list, or shows the empty view
 * when either list is null.
 */
package com.wellebex.quote.market.tabpages.tabwidget.hushenwidget.Innhighlow.detail;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.common.base.BaseMVPFragment;
import com.wellebex.common.base.BasePresenter;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.market.sublist.view.MarketDetailListView;
import com.wellebex.quote.market.tabpages.model.RankListModel;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InnHighLowDetailFragment extends BaseMVPFragment
{
	private TextView tabText;
	private ImageView tabIcon;
	private View tabContainer;
	private MarketDetailListView detailList;
	private PopupWindow dropDownWindow;
	private DropDownAdapter dropDownAdapter;
	/**
	 * Row order here is the drop-down order. Index 3 is the 55-day entry, which attachPresenter
	 * and showDropDown both treat as the default.
	 */
	private String[] highNames = new String[]{
			"今日创233日新高股票",
			"今日创144日新高股票",
			"今日创89日新高股票",
			"今日创55日新高股票",
			"今日创34日新高股票",
			"今日创13日新高股票",
			"今日创5日新高股票",
	};
	private String[] lowNames = new String[]{
			"今日创233日新低股票",
			"今日创144日新低股票",
			"今日创89日新低股票",
			"今日创55日新低股票",
			"今日创34日新低股票",
			"今日创13日新低股票",
			"今日创5日新低股票",
	};
	/**
	 * Set to highNames or lowNames by attachPresenter and read by the drop-down, so showDropDown
	 * relies on attachPresenter having run first.
	 */
	private String[] displayNames;
	private View emptyView;

	private List<View> viewList = new ArrayList<>();
	/**
	 * Reused for every load, so keys written by earlier calls stay in it until overwritten.
	 */
	private Bundle stateBundle = new Bundle();
	private RankListModel rankModel;

	public static InnHighLowDetailFragment newInstance(RankListModel rankModel){
		Bundle bundle = new Bundle();
		// Stored as a Serializable argument so attachPresenter can read the model back from
		// getArguments.
		bundle.putSerializable("model", rankModel);
		InnHighLowDetailFragment fragment = new InnHighLowDetailFragment();
		fragment.setArguments(bundle);
		return fragment;
	}


	@Override
	protected BasePresenter createPresenter() {
		return newPresenter();
	}

	protected InnHighLowDetailPresenter newPresenter() {
		return new InnHighLowDetailPresenter();
	}

	@Override
	protected void attachPresenter(View view) {
		tabContainer = view.findViewById(R.id.tab_container);
		// Before opening, the icon switches to the up arrow for the current skin. Dismissing the
		// popup or picking an item switches it back down.
		tabContainer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if(SkinManager.getInstance().isCurrentSkin("day")){
					tabIcon.setImageResource(R.drawable.quote_inn_select_up);
				} else {
					tabIcon.setImageResource(R.drawable.quote_inn_select_up_night);
				}
				showDropDown();
			}
		});
		tabText = (TextView) view.findViewById(R.id.tab_tv);
		tabIcon = (ImageView) view.findViewById(R.id.tab_iv);
		detailList = (MarketDetailListView) view.findViewById(R.id.market_detail_list);

		viewList.clear();
		rankModel = (RankListModel) getArguments().getSerializable("model");
		// Any focus type other than "1" falls back to the new-low names.
		if("1".equals(rankModel.getWatchingFocusType())){
			displayNames = highNames;
		} else {
			displayNames = lowNames;
		}
		// Label index 3 and focus value "55" are set together, so the first load matches the row
		// the drop-down marks as selected.
		tabText.setText(displayNames[3]);
		rankModel.setWatchingFocusValue("55");
		emptyView = view.findViewById(R.id.empty_view);

		super.attachPresenter(view);
	}


	private void showDropDown() {
		// The popup is built once and reused. Later opens only show it again, so the last selected
		// row stays marked.
		if(dropDownWindow == null){
			LinearLayout content = new LinearLayout(getContext());
			content.setOrientation(LinearLayout.VERTICAL);
			content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			View line = new View(getContext());
			if(SkinManager.getInstance().isCurrentSkin("day")){
				line.setBackgroundColor(getResources().getColor(R.color.skin_di_f0f0f0_272938_day));
			}else{
				line.setBackgroundColor(getResources().getColor(R.color.skin_di_f0f0f0_272938_night));
			}
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(0.5f));
			content.addView(line, 0, lineParams);

			ListView listView = new ListView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			listView.setLayoutParams(params);
			listView.setDivider(SkinManager.getDrawable("marketListViewDividerBg"));
			listView.setDividerHeight(CommonUtils.dpToPx(0.5f));
			dropDownAdapter = new DropDownAdapter(getContext(), Arrays.asList(displayNames));
			dropDownAdapter.setSelectedPosition(3);
			listView.setAdapter(dropDownAdapter);
			content.addView(listView, 1);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					dropDownAdapter.setSelectedPosition(position);
					String displayName = displayNames[position];
					//截取名称中“创”与“日新”之间的天数
					String value = displayName.substring(displayName.indexOf("创")+1, displayName.indexOf("新")-1);
					rankModel.setWatchingFocusValue(value);
					stateBundle.putSerializable("inn_high_low", rankModel);
					loadData();
					tabText.setText(displayNames[position]);
					if(SkinManager.getInstance().isCurrentSkin("day")){
						tabIcon.setImageResource(R.drawable.quote_inn_select_down);
					}else{
						tabIcon.setImageResource(R.drawable.quote_inn_select_down_night);
					}
					dropDownWindow.dismiss();
				}
			});

			View shadow = new View(getContext());
			shadow.setBackgroundColor(0x99000000);
			shadow.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					dropDownWindow.dismiss();
				}
			});
			// The translucent black filler gets width -1 (MATCH_PARENT), height 0 and weight 1, so
			// it takes the remaining height below the list. Tapping it closes the popup.
			content.addView(shadow, 2, new LinearLayout.LayoutParams(-1, 0, 1));

			SkinManager.getInstance().refreshView(content);
			dropDownWindow = new PopupWindow(content,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// Setting a background drawable together with outside touch lets a tap outside the
			// popup dismiss it.
			dropDownWindow.setBackgroundDrawable(new ColorDrawable());
			dropDownWindow.setOutsideTouchable(true);
			dropDownWindow.setFocusable(true);
			dropDownWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
			{
				@Override
				public void onDismiss() {
					if(SkinManager.getInstance().isCurrentSkin("day")){
						tabIcon.setImageResource(R.drawable.quote_inn_select_down);
					}else{
						tabIcon.setImageResource(R.drawable.quote_inn_select_down_night);
					}
				}
			});
		}
		dropDownWindow.showAsDropDown(tabContainer, 0, 0);
	}

	@Override
	protected void loadData() {
		// Requests are skipped until the view exists; the viewCreated flag comes from the base
		// class.
		if(viewCreated){
			InnHighLowDetailPresenter presenter = (InnHighLowDetailPresenter) getPresenter();
			presenter.loadStocks(rankModel);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.inn_high_detail_fragment;
	}

	public void showStocks(ArrayList<MarketDetailStockInfo> otherStocks, ArrayList<CodeInfo> requestStocks) {
		// A null list on either side shows the empty view. An empty but non-null list still goes
		// through to the detail list.
		if(otherStocks == null){
			showEmpty(true);
			return;
		}
		if(requestStocks == null){
			showEmpty(true);
			return;
		}
		if(viewCreated){

			showEmpty(false);
			// These keys include "inn_high_low" and "other_stocks", which
			// InnHighLowListPresenter.initService reads back. The total count is set to the size
			// of requestStocks.
			stateBundle.putInt("title_type", 0);
			stateBundle.putInt("request_type", 9);
			stateBundle.putInt("sequence_id", -2);
			stateBundle.putByte("updown_type", (byte) 0);
			stateBundle.putSerializable("request_stocks", requestStocks);
			stateBundle.putSerializable("other_stocks", otherStocks);
			stateBundle.putSerializable("inn_high_low", rankModel);
			stateBundle.putInt("market_request_total_count", requestStocks.size());
			detailList.init(stateBundle);
			detailList.onResume();
		}
	}

	private void showEmpty(boolean show){
		emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
		detailList.setVisibility(show ? View.GONE : View.VISIBLE);
	}
}
