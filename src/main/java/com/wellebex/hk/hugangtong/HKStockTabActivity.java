/*
 * Builds a tabbed trading screen for the activity id: the tab pages and tab names come from the
 * business object that TradeBusinessFactory creates, and a TabViewPager is linked to an
 * UnderlineTabView. The screen opens on the tab given by the "index" extra, and any "stock_key"
 * stock is handed to that tab's bundle. Pages can switch tabs by activity id through onTabChange.
 * The sign callbacks drive the risk-disclosure step: showSign opens a dialog, submit sends the
 * signature through the presenter, and cancelling or failing closes the activity.
 */
package com.wellebex.hk.hugangtong;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hk.base.IOperation;
import com.wellebex.hk.base.SignDialog;
import com.wellebex.hk.base.SignDialogCallBack;
import com.wellebex.hk.base.SignPresenter;
import com.wellebex.hk.factory.TradeBusinessFactory;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabPageAdapter;
import com.wellebex.quote.widget.tab.TabViewPager;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.quote.widget.tab.UnderlineTabView;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.inter.TradeMainBusiness;

import java.util.List;

/**
 * 沪港通tab页
 */
public class HKStockTabActivity extends AbstractTradeActivity implements IOperation, SignDialogCallBack, TabViewPagerController {

	private UnderlineTabView tabView ;
	private TabViewPager tabPager;
	private TradeMainBusiness mainBusiness;
	
	/**
	 * Stays null unless CommonUtils.isConfigValueEmptyN() returns true during init; submit then
	 * does nothing.
	 */
	private SignPresenter riskHelper;//风险揭露


	/**
	 * Created on the first showSign and reused on later calls, so the agreement text is loaded
	 * once.
	 */
	private SignDialog signDialog;
	private int currentTab = 0;
	
	@Override
	protected void onSetContentView(Context context, ViewGroup group) {
		View.inflate(context, R.layout.underline_tab_layout, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// Defaults to 0 and is used both for the stock bundle and the first selected tab, so it
		// must fall within the tab list.
		int index = getIntent().getIntExtra("index", 0);
		mainBusiness = TradeBusinessFactory.createMainBusiness(getActivityId());
		
		tabView = (UnderlineTabView) findViewById(R.id.tab_view);
		tabPager = (TabViewPager) findViewById(R.id.tab_pager);
		
		// With no business object, no adapter or tab names are set, but the pager is still linked
		// to the tab view and moved to index.
		if (mainBusiness != null) {
			List<TabPage> tabPages = mainBusiness.getTabPages(this, this);

			// Only the page at index receives the stock, as a bundle under the same "stock_key"
			// key.
			Stock stock = (Stock)getIntent().getSerializableExtra("stock_key");
			if (stock != null) {
				TabPage pg = tabPages.get(index);
				Bundle bdl = new Bundle();
				bdl.putSerializable("stock_key", stock);
				pg.setBundle(bdl);
			}

			List<String> names = mainBusiness.getTabNames();
			tabView.setTabItems(names);
			
			TabPageAdapter adapter = new TabPageAdapter(tabPages);
			tabPager.setAdapter(adapter);
		}
		tabPager.setTabView(tabView);
		tabPager.setOnpageChageListener(new TabViewPager.OnpageChageListener() {
			
			@Override
			public void pageChage(int page) {
				switch (page) {
				case 0:
					break;

				default:
					break;
				}
			}
		});
		
		// The pager and the tab view are both moved so the underline matches the shown page.
		tabPager.setCurrentItem(index);
		tabView.setSelectIndex(index);
		
		
		// 按配置创建风险揭示签署
		if (CommonUtils.isConfigValueEmptyN()) {
			riskHelper = new SignPresenter(this, "z", "G");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onTabChange(String activityId, Bundle bundle) {
		if (mainBusiness != null) {
			// A result of -1 means the activity id is not one of the tabs, and then nothing
			// changes.
			int index = mainBusiness.getTabIndexByActivityId(activityId);
			if (index != -1) {
				currentTab = index;
				tabPager.setCurrentItem(index, bundle);
				tabView.setSelectIndex(index);
			}
		}
		
	}


	/**
	 * 获取activity标题
	 */
	@Override
	public CharSequence getCustomeTitle() {
		// 展示沪港通标题
		if(ConfigManager2.getInstance().getLocalStorage().getValue("trade_home_mode").equals("1")){
			// In home mode "1", a missing title extra gives "沪港通", a non-empty one is used as is,
			// and an empty one falls through to the config lookup.
			String title = getIntent().getStringExtra("title_name");
			if(title == null){
				return "沪港通";
			}
			if(!"".equals(title)){
				return title;
			}
		}
		// Otherwise the caption of the "1-21-39" entry under general/main_function is used, and
		// the app name is used if there is no such entry.
		for(TradeSysConfig.TradeSysConfigItem item : ConfigManager2.getInstance().getTradeSysConfig().getChildItemsByName("general","main_function")){
			if(item.getName().equals("1-21-39")){// 功能编号 1-21-39  沪港通模块

				return item.getCaption();
			}
		}

		return getResources().getString(R.string.app_name);
	}
	
	@Override
	protected void onDestroy() {
		TabPageAdapter adapter = (TabPageAdapter)tabPager.getAdapter();
		// The current page is destroyed first, then all the pages the adapter holds.
		adapter.destroyPage(tabPager.getCurrentItem());
		adapter.destroyAll();
		super.onDestroy();
	}
	
	@Override
	public void showSign() {
		if (signDialog == null) {
			
			signDialog = new SignDialog(this, this, R.style.center_privacy_policy_dialog);
			String content = ConfigManager2.getInstance().getConfig("hgt_risk_disclosure");
			signDialog.loadAgreement(content);
			
		}
		
		signDialog.show();
	}

	@Override
	public void signSuc() {
		
	    CommonUtils.showMessageDialog(this,"协议签署成功");

	}

	@Override
	public void signFaile(String errinfo)
	{

		// The activity closes once the user clicks the alert.
		CommonUtils.showAlertDialog(this, errinfo, new CommonSelectDialog.OnDialogClickListener()
		{
			@Override
			public void onClickListener(CommonSelectDialog dialog)
			{
				finish();
			}
		});
	}

	@Override
	public void cancle() {
		finish();
	}

	@Override
	public void submit() {
		
		if(riskHelper != null){
			// Sends the signature with fixed arguments; it is reached from the sign dialog's
			// submit callback.
			riskHelper.submitSign("沪港通交易风险补充揭示", "G","1005");
		}
	}
	
}
