/*
 * Page with a row of tabs over a list, both found in an inflated layout. Subclasses add tabs with
 * addTab, each carrying a tag, and receive that tag in onTabSelected when the tab becomes checked.
 * They fill the list through setListAdapter. tabGroup and listView are assigned only after
 * super.onWellebexInitPage returns, and that includes the initData2 call, so addTab made from
 * initData2 would find tabGroup null.
 */
package com.wellebex.winner.trade.tradepage;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellebex.winner.trade.R;

/**
 * 带标签页的列表界面。
 * 
 */
public abstract class AbstractTradeTabListActivity extends AbstractTradePage {

	private RadioGroup tabGroup;
	private ListView listView;
	private RadioGroup.LayoutParams tabLayoutParams;

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		tabGroup = (RadioGroup) findViewById(R.id.trade_tabs);
		listView = (ListView) findViewById(R.id.trade_list);
	}

	@Override
	protected void onSetContentView(Context context, ViewGroup mainLayout) {
		// Inflates into getMainLayout() rather than into the mainLayout argument.
		View.inflate(context, R.layout.winner_trade_tablist_activity, getMainLayout());
	}

	protected final RadioButton addTab(String text, Object tag) {
		RadioButton tab = new RadioButton(this);
		// The transparent drawable hides the radio circle so that only the tab background shows.
		tab.setButtonDrawable(android.R.color.transparent);
		tab.setBackgroundResource(R.drawable.tabs_item_bg);
		tab.setTextColor(getResources().getColorStateList(R.color.color_list_trade_main_tab));
		tab.setGravity(Gravity.CENTER);
		tab.setText(text);
		tab.setTag(tag);
		tab.setOnCheckedChangeListener(checkListener);

		// One shared LayoutParams with width 0 and weight 1 splits the width evenly; three tabs
		// get one third each.
		if (tabLayoutParams == null) {
			tabLayoutParams = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT);
			tabLayoutParams.weight = 1;
		}

		tabGroup.addView(tab, tabLayoutParams);
		return tab;
	}

	protected void onTabSelected(Object tag) {

	}

	private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The unchecked call that the RadioGroup sends to the previous tab is ignored, so
			// onTabSelected fires once per switch.
			if (isChecked) {
				int index = tabGroup.getChildCount();
				for (int i = 0; i < index; i++) {
					// Resets the background of every tab that is not being pressed at that moment.
					if (!tabGroup.getChildAt(i).isPressed()) {
						tabGroup.getChildAt(i).setBackgroundResource(R.drawable.tabs_item_bg);
					}
				}
				onTabSelected(buttonView.getTag());
			}
		}
	};

	protected final void setListAdapter(ListAdapter adapter) {
		// Silently does nothing if called before initialization has found the list.
		if(listView != null)
		{
			listView.setAdapter(adapter);
		}
	}

	protected final void applyFontScale() {
		if (tabGroup == null)
			return;
		// Hides the tab row when it has fewer than two tabs; nothing here shows it again.
		if (tabGroup.getChildCount() < 2) {
			tabGroup.setVisibility(View.GONE);
		}
	}
}
