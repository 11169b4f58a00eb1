/*
 * Hosts the repurchase screens as five pages in a ViewPager, switched from a ScrollMenuBar. Page 0
 * is a RepurchaseProductView. Pages 1 to 4 are the decor views of child activities started in a
 * LocalActivityManager under keys B, E, C and D. A menu check moves the pager, and a page change
 * checks the menu and refreshes that page's data. currentPage drives both the refresh in onResume
 * and the forwarding of activity results to the return page, which starts its child activity
 * through this parent.
 */
package com.wellebex.trade.other.stockrepurchase;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.widget.HsViewPagerAdapter;
import com.wellebex.common.widget.ScrollMenuBar;
import com.wellebex.common.widget.ScrollMenuOnCheckedListenner;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.stockrepurchase.item.RepurchaseProductView;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.base.AbstractTradeListActivity;

import java.util.ArrayList;

public class StockRepurchaseTabActivity extends AbstractTradeActivity {

	private ScrollMenuBar menuBar ;
	private ViewPager viewPager ;
	private LocalActivityManager activityManager ;
	
	private RepurchaseProductView productView ;
	/**
	 * Starts at 0, matching the pager's first page. It is read by onResume and onActivityResult as
	 * well as the page listener.
	 */
	private int currentPage ;
	
	@Override
	protected void onSetContentView(Context inflater, ViewGroup mainLayout) {
		View.inflate(inflater, R.layout.stock_tab_activity, getMainLayout());
	}
	
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		activityManager = new LocalActivityManager(this, true);
		menuBar = (ScrollMenuBar)findViewById(R.id.top_bar);
		viewPager = (ViewPager)findViewById(R.id.viewpage);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// currentPage is updated only after this check, so the refresh below runs once per
				// real page change.
				if (currentPage == position) return ;
				menuBar.setChecked(position);
				currentPage = position ;
				switch (position) {
				case 0:
					productView.requestData();
					break;
				case 1:
					((RepurchaseReturnEntrustPage)activityManager.getActivity("B")).onResume() ;
					break ;
				case 2 :
					((AbstractTradeListActivity)activityManager.getActivity("E")).activityToViewRequest();
					break ;
				case 3:
					((AbstractTradeListActivity)activityManager.getActivity("C")).activityToViewRequest();
					break;
				case 4 :
					((MyRepurchaseActivity)activityManager.getActivity("D")).initData();
					break ;
				default:
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		// Runs after activityManager is created above, because startTabActivity returns null
		// without it.
		initPages() ;
	}
	
	private void initPages() {
		// Label order must match the order pages are added below and the case numbers in the
		// listeners.
		menuBar.setText(new String[]{"融资" ,"归还","展期","补仓",  "我的质押" });
		menuBar.setCheckedListener(new ScrollMenuOnCheckedListenner() {
			
			@Override
			public void onCheckedChanged(RadioGroup view, int checkedId) {
				viewPager.setCurrentItem(checkedId);
			}
		});
		ArrayList<View> list = new ArrayList<View>();
		productView = new RepurchaseProductView(this) ;
		list.add(productView);
		Intent intent = new Intent(StockRepurchaseTabActivity.this, RepurchaseReturnEntrustPage.class);
		intent.putExtra("isview", "true");
		// The keys B, E, C and D are looked up again by getActivity in this class, so they must
		// stay in step.
		list.add(startTabActivity("B", intent));
		intent = new Intent(StockRepurchaseTabActivity.this, RepurchaseZhanqiActivity.class);
		intent.putExtra("isview", "true");
		list.add(startTabActivity("E", intent));
		intent = new Intent(StockRepurchaseTabActivity.this, RepurchaseBucangActivity.class);
		intent.putExtra("isview", "true");
		list.add(startTabActivity("C", intent));
		
		intent = new Intent(StockRepurchaseTabActivity.this, MyRepurchaseActivity.class);
		intent.putExtra("isview", "true");
		list.add(startTabActivity("D", intent));
		
		HsViewPagerAdapter adapter = new HsViewPagerAdapter();
		adapter.setPageList(list);
		viewPager.setAdapter(adapter);
	}
	
	
	
	/**
	 * 开始一个Activity
	 */
	private View startTabActivity(String key ,Intent intent){
		// Returns null instead of a view when the manager has not been created yet.
		if (activityManager == null) return null ;
		Window subActivity =activityManager.startActivity(key, intent);
		// Only the child activity's window content is placed in the pager.
		return subActivity.getDecorView();
	}
	
	@Override
	public CharSequence getCustomeTitle() {
		// The caption comes from the trade config entry "1-51".
		return ConfigManager2.getInstance().getTradeSysConfig().getEnabledCaption("1-51");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are passed on only while page 1 is current; the return page's request code 300
		// check handles the rest.
		if (1 == currentPage) {
			((RepurchaseReturnEntrustPage)activityManager.getActivity("B")).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page 1 has no case here, so returning to this activity does not refresh it through this
		// switch.
		switch (currentPage) {
		case 0:
			productView.requestData();
			break;
		case 2:
			((AbstractTradeListActivity)activityManager.getActivity("E")).activityToViewRequest();
			break;
		case 3:
			((AbstractTradeListActivity)activityManager.getActivity("C")).activityToViewRequest();
			break;
		case 4:
			((MyRepurchaseActivity)activityManager.getActivity("D")).initData();
			break;
		default:
			break;
		}
	}
}
