/*
 * Shows a tabbed trading screen whose pages and tab titles come from a TradeMainBusiness chosen by
 * the activity id, and keeps tabIndex in step with the pager. onWellebexInitPage builds the tab
 * strip and adapter. On each resume the tab to show is taken from the "index" extra, a URI query
 * parameter, a "tab" title extra or the pager's current item, and the pager moves there, handing
 * any "stock_key" Stock to the page in a Bundle. The header has a refresh button, hidden from tab
 * index 4 upward, and may also have a customer-service button that posts an EventBus message.
 * Pages switch tabs by activity id through onTabChange.
 */
package com.wellebex.winner.trade.biz.stock;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabPageAdapter;
import com.wellebex.quote.widget.tab.TabView;
import com.wellebex.quote.widget.tab.TabViewPager;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.inter.TradeMainBusiness;
import com.wellebex.winner.trade.utils.RefreshAnimationUtils;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HsTradeMainActivity extends AbstractTradeActivity
implements TabViewPagerController{
	private TradeMainBusiness tradeBusiness;
	private TabView tabView ;
	private TabViewPager tabPager ;
	private Intent intent;
	/**
	 * -1 means "not resolved yet": each lookup step only fills tabIndex while it is still -1, so
	 * the first source that gives a value wins.
	 */
	private int tabIndex = -1;//选中的索引位置,默认为-1
	@Override
	protected void onSetContentView(Context ctx,
			ViewGroup mainContentLayout) {
		View.inflate(ctx, R.layout.trade_underline_tab_layout, getMainLayout());
	}
	
	@Override
	protected void createTitleView() {
		super.createTitleView();
		
		// The customer-service button is added only when this preference is true and the local
		// storage does not report the mobile as hidden.
		boolean isShowSmartCustomerservice = ConfigManager2.getInstance().getPreferences().getBoolean("is_show_ths_smart_customerservice");
		//是否显示智能客服图标
		if(isShowSmartCustomerservice && !ConfigManager2.getInstance().getLocalStorage().isMobileHidden()){
			mHeaderView.setButtons(1, new HeaderTypeName("head_btn_refresh", null), new HeaderTypeName("ke_fu", null));
			mHeaderView.setButtonVisibility("ke_fu", View.VISIBLE);
		}else{
			mHeaderView.setButtons(1, new HeaderTypeName("head_btn_refresh", null));
		}
		
		// tabIndex may still be -1 here, which is below 4, so the refresh button starts visible.
		updateRefreshButton(tabIndex);
	}

	@Override
	public void onHeaderClick(String type) {
		super.onHeaderClick(type);
		if ("head_btn_refresh".equals(type)) {
			// Refresh works on the page the pager currently shows, not on tabIndex. It is skipped
			// when no adapter was set.
			TabPage currentPage = getCurrentTabPage();
			if (currentPage != null) {
				RefreshAnimationUtils
						.startRefreshAnimation(mHeaderView
								.findViewWithTag("head_btn_refresh"));
				currentPage.refresh();
			}
		}
		// 点击智能客服图标按钮
		else if ("ke_fu".equals(type)) {
			// The message carries this activity as its data.
			EventMessage message = new EventMessage("message_sx_module", "forward_znkf");
			message.setData(this);
			EventBus.getDefault().post(message);
		}
	};
	
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// Without an activity id no business is created, the pager gets no adapter, and
		// getCurrentTabPage later returns null.
		if(getActivityId() != null){
			tradeBusiness = TradeBusinessFactory.createMainBusiness(getActivityId());
		}
		tabView = (TabView) findViewById(R.id.tab_view);
		tabPager = (TabViewPager) findViewById(R.id.tab_pager);
		
		if(tradeBusiness != null){
			//获得TabPage列表
			List<TabPage> tabPages = tradeBusiness.getTabPages(this, this);
			List<String> tabNames = tradeBusiness.getTabNames();
			//设置tabItem标题
			tabView.setTabItems(tabNames) ;
			tabView.setFocusTextColor(getResources().getColor(R.color.common_333333)) ;
			tabView.setDefaultTextColor(getResources().getColor(R.color.common_999999)) ;
			TabPageAdapter adapter = new TabPageAdapter(tabPages) ;
			tabPager.setAdapter(adapter) ;
		}
		tabPager.setTabView(tabView) ;
		tabPager.setOnpageChageListener(new TabViewPager.OnpageChageListener() {

			@Override
			public void pageChage(int index) {
				// The refresh visibility is updated from the new index before it is stored.
				updateRefreshButton(index);
				tabIndex = index;
			}
		}) ;
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// A new intent without "index" resets tabIndex to -1, so the next resume resolves it
		// again. The intent is kept so that applyFontScale reads its "tab" and "stock_key" extras.
		tabIndex = intent.getIntExtra("index", -1);
		this.intent = intent;
		super.onNewIntent(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		OnResumeData();
	}
	 
	public void OnResumeData() {
		// The fallback order is the "index" extra, then the URI query parameter of the same name;
		// applyFontScale then tries the "tab" title and the pager position.
		if (tabIndex == -1) {
			tabIndex = getIndexFromIntent(getIntent(), "index");
		}
		
		applyFontScale();
	}
	
	private int getIndexFromIntent(Intent intent, String key) {
		// For example, an intent with no extra whose data is "...?index=2" yields 2.
		int index = intent.getIntExtra(key, -1);
		if (index == -1) {
			Uri uri = intent.getData();
			if (uri != null) {
				index = parseIndex(uri.getQueryParameter(key));
			}
		}
		return index;
	}
	private int parseIndex(String index) {
		// Blank or non-numeric text gives -1. For example, "3" gives 3 and "abc" gives -1.
		int result = -1;
		if (CommonUtils.isBlank(index))
			return result;
		try {
			result = Integer.parseInt(index);
		} catch (Exception e) {
		}
		return result;
	}
	
	@Override
	public CharSequence getCustomeTitle() {
		// The title is chosen only when logged in. Account types 1, 6, 4 and 3 map to fixed
		// titles, and any other type falls through to the base title. As a side effect, tabIndex
		// is filled from the "index" extra if it is still unset.
		if (ConfigManager2.getInstance().getSessionManager().isLoggedIn()) {
			int type = getIntent().getIntExtra("type", -1);
			if (tabIndex == -1) {
				tabIndex = getIntent().getIntExtra("index", -1);
			}
			
			if (type == -1) {
				//防止跳转过来的type为-1
				type = ConfigManager2.getInstance()
						.getSessionManager().getCurrentSession().getAccountTypeValue().getType();
			}
			
			switch (type) {
			case 1:
				return "普通交易";
			case 6:
				return "PBOX交易";
			case 4:
				return "股票期权";
			case 3:
				return "融资融券";
			}
		}
		
		return super.getCustomeTitle();
	}
	
	/**
	 * Resolves which tab to show and moves the pager there. It does not change any font size.
	 */
	private void applyFontScale() {
		if (null == intent) {
			intent = this.getIntent();
		}
		
		if(tabIndex == -1){
			tabIndex = getIntent().getIntExtra("index", -1);
		}
		
		if(tabIndex == -1){
			// Last fallback: keep whatever page the pager already shows.
			tabIndex = tabPager.getCurrentItem();
		}
		
		String tab = intent.getStringExtra("tab");
		// A "tab" title extra overrides every index found above. The hold-with-funds title is
		// swapped for the plain hold title when CommonUtils.isConfigValueEmptyC() is true. The
		// extra is removed so it applies only once.
		if (!TextUtils.isEmpty(tab)) {
			if (ConfigManager2.getInstance().getContext()
					.getResources().getString(R.string.trade_money_hold).equals(tab)
					&& CommonUtils.isConfigValueEmptyC()) {
				tab = ConfigManager2.getInstance().getContext()
						.getResources().getString(R.string.trade_hold);
			}
				
			tabIndex = tabView.indexOf(tab);
			intent.removeExtra("tab");
		}
		
		// A stock passed in is forwarded to the selected page in a Bundle. The extra is removed so
		// later resumes do not resend it.
		Serializable stock_key = intent.getSerializableExtra("stock_key");
		
		if(stock_key != null){
			//如果有传入搜索的某只股票
			Stock stock = (Stock) stock_key;
			Bundle bundle = new Bundle();
			bundle.putSerializable("stock_key", stock);
			intent.removeExtra("stock_key");
			tabPager.setCurrentItem(tabIndex, bundle);
		}else{
			tabPager.setCurrentItem(tabIndex);
		}
	}
	
	@Override
	public void onTabChange(String activityId, Bundle data) {
		if(tradeBusiness != null){
			int index = tradeBusiness.getTabIndexByActivityId(activityId);
			// -1 means no tab belongs to that activity id, and the pager stays where it is.
			if(index != -1){
				tabPager.setCurrentItem(index, data);
				tabIndex = index;
				tabView.setSelectIndex(tabIndex) ;
			}
		}
	}
	/**
	 * 获得当前的tabPage
	 */
	private TabPage getCurrentTabPage(){
		TabPageAdapter adapter =  (TabPageAdapter) tabPager.getAdapter();
		if(adapter == null || adapter.getTabPages() == null){
			return null;
		}
		
		int currentIndex = tabPager.getCurrentItem();
		// An index of -1 is treated as "no page selected".
		if(-1 != currentIndex){
			return adapter.getTabPages().get(currentIndex);
		}else{
			return null;
		}
	}
	
	@Override
	protected void onDestroy() {
		TabPageAdapter adapter = (TabPageAdapter) tabPager.getAdapter();
		if (adapter != null) {
			// The shown page is paused before the adapter tears down all its pages.
			adapter.pausePage(tabPager.getCurrentItem());
			adapter.destroy();
		}
		super.onDestroy();
	}
	/**
	 * 更新刷新按钮的状态
	 */
	private void updateRefreshButton(int tabIndex){
		if(null != mHeaderView){
			// For example, index 2 shows the refresh button and index 4 hides it.
			final int visibility = tabIndex < 4?View.VISIBLE:View.GONE;
			mHeaderView.setButtonVisibility(
					"head_btn_refresh", visibility);
		}
	}
}
