/*
 * Hosts the trade tabs in a pager under an underline tab bar. onWellebexInitPage asks the main
 * business for the pages and tab names, can hand a passed-in stock to the start page, and selects
 * the start index taken from the intent. Pages ask for tab switches through onTabChange, which
 * maps an activity id to a pager index. The risk-signing callbacks share one lazily built dialog
 * and a presenter that exists only when a config check passes. A failed signature or a cancel
 * closes the activity.
 */
package com.wellebex.hk.shengangtong;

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

public class SHStockTabActivity extends AbstractTradeActivity implements IOperation, SignDialogCallBack, TabViewPagerController {

    /** 标签栏 */
    private UnderlineTabView tabView;

    /** 中间viewpage主体布局 */
    private TabViewPager tabPager;

    private TradeMainBusiness mainBusiness;
    private SignPresenter riskSignHelper;
    /** 风险签署弹框*/
    private SignDialog signDialog;


    /**
     * Updated by onTabChange whenever a switch succeeds; it starts at 0 regardless of the intent's
     * start index.
     */
    private int currentIndex = 0;

    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        View.inflate(context, R.layout.underline_tab_layout, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        // The start tab defaults to 0, the first page, when the intent carries no "index" extra.
        int page = getIntent().getIntExtra("index", 0);

        mainBusiness = TradeBusinessFactory.createMainBusiness(getActivityId());

        tabView = (UnderlineTabView) findViewById(R.id.tab_view);
        tabPager = (TabViewPager) findViewById(R.id.tab_pager);

        // Without a main business no adapter is set, yet the listener and the start selection
        // below still run.
        if (null != mainBusiness) {
            List<TabPage> list = mainBusiness.getTabPages(this,this);
            Stock stock = (Stock)getIntent().getSerializableExtra("stock_key");
            // The stock goes only to the page at the start index, so with index 2 only the third
            // page receives the "stock_key" bundle.
            if(null!=stock){
                TabPage tabpage = list.get(page);
                Bundle bundle = new Bundle();
                bundle.putSerializable("stock_key", stock);
                tabpage.setBundle(bundle);


            }
            List<String> iList = mainBusiness.getTabNames();
            tabView.setTabItems(iList);
            TabPageAdapter temp_pageAdapter = new TabPageAdapter(list);
            tabPager.setAdapter(temp_pageAdapter);
        }

        // Linking the pager to the tab bar before selecting keeps both on the same index.
        tabPager.setTabView(tabView);
        tabPager.setOnpageChageListener(new TabViewPager.OnpageChageListener() {
            @Override
            public void pageChage(int pageCurrent) {
                switch (pageCurrent) {
                    default:
                        return;
                }

            }
        });
        // The pager and the tab bar are each set to the start page explicitly.
        tabPager.setCurrentItem(page);
        tabView.setSelectIndex(page);

        // riskSignHelper is created only here, so submit does nothing when this check fails.
        if(CommonUtils.isConfigValueEmptyN()){
            riskSignHelper = new SignPresenter(this, "c", "S");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The visible page is released first and then every page, all before the parent's own
        // teardown.
        TabPageAdapter adapter = (TabPageAdapter) tabPager.getAdapter();
        adapter.releasePage(tabPager.getCurrentItem());
        adapter.releaseAll();
        super.onDestroy();
    }

    @Override
    public void onTabChange(String nextActivityId, Bundle bundle) {
        if (mainBusiness != null) {
            // An index of -1 leaves both the pager and currentIndex as they were.
            int index = mainBusiness.getTabIndexByActivityId(nextActivityId);
            if (index != -1){
                currentIndex = index;
                // The bundle travels with the switch, so the target page receives it together with
                // the new selection.
                tabPager.setCurrentItem(index, bundle);
                tabView.setSelectIndex(index);
            }
        }
    }

    @Override
    public CharSequence getCustomeTitle() {

        String tradeMode = ConfigManager2.getInstance().getLocalStorage().getValue("trade_home_mode");
        // In mode "1" the intent title decides the result: a missing extra gives the fixed default
        // title, a non-empty one is returned as is, and an empty string falls through to the
        // config lookup below.
        if(tradeMode.equals("1")){
            String title = getIntent().getStringExtra("title_name");
            if(title == null){
                return "深港通";
            }else if (!"".equals(title)){
                return title;
            }
        }

        TradeSysConfig config = ConfigManager2.getInstance().getTradeSysConfig();
        // The first "main_function" item named "1-21-58" supplies the caption; with no match, the
        // app name is returned.
        for (TradeSysConfig.TradeSysConfigItem item : config.getChildItemsByName("general", "main_function")) {
            if (item.getName().equals("1-21-58")) {
                return item.getCaption();
            }
        }
        return getResources().getString(R.string.app_name);
    }
    @Override
    public void showSign() {
        // The dialog and its agreement URL are loaded once and then reused on every later
        // showSign.
        if (signDialog == null) {
            signDialog = new SignDialog(this, this, R.style.center_privacy_policy_dialog);
            String riskContent = ConfigManager2.getInstance().getServerConfig().getUrl("sgt_risk_disclosure");
            signDialog.loadAgreement(riskContent);
        }
        signDialog.show();
    }

    @Override
    public void signSuc() {
        CommonUtils.showMessageDialog(this , "协议签署成功");
    }

    @Override
    public void signFaile(String error) {
        // The alert shows the server's error text, and closing it also closes the activity.
        CommonUtils.showAlertDialog(this, error, new CommonSelectDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(CommonSelectDialog dialog) {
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
        // Stays null when the config check in onWellebexInitPage failed.
        if(riskSignHelper != null){
            riskSignHelper.submitSign("深港通交易风险补充揭示", "S" ,"2019061700000002");
        }
    }
}
