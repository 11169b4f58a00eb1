/*
 * Shows three pages in a ViewPager: today's new listings, a calendar and the user's purchases. It
 * keeps a tab control in step with the current page. onWellebexInitPage builds the fragment list
 * and adapter, then installs the page listener. createTitleView picks either a RadioGroup or a
 * ScrollMenuBar as the tab control, based on CommonUtils.isConfigValueEmptyC(), and the page
 * listener uses the same check to decide which control to update. A preference stored under
 * FragmentTags.fragmentTag chooses the page in onResume; it is reset to 0 when the listener is
 * installed and again in onDestroy. The "pageDataType" extra chooses the calendar fragment variant
 * and which help asset opens.
 */
package com.wellebex.trade.general.ipo.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.storage.UserPrefs;
import com.wellebex.common.widget.ScrollMenuBar;
import com.wellebex.common.widget.ScrollMenuOnCheckedListenner;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo.fragment.IPOCalendarFragment;
import com.wellebex.trade.general.ipo.fragment.IPOCalendarHTFragment;
import com.wellebex.trade.general.ipo.fragment.MyPurchaseFragment;
import com.wellebex.trade.general.ipo.fragment.TodayNewFragment;
import com.wellebex.winner.trade.base.TradeHtmlActivity;
import com.wellebex.winner.trade.constants.FragmentTags;

import java.util.ArrayList;
import java.util.List;

public class IPONewStockActivity extends AbstractBaseActivity {

	public static final String SUB_STOCK_TYPE = "";

	/**
	 * Used only when isConfigValueEmptyC() is false; in radio-group mode it stays null.
	 */
	private ScrollMenuBar topMenuBar;

	private ViewPager viewPager;
	/**
	 * Filled only in radio-group mode; index i holds the button for page i.
	 */
	private RadioButton[] tabButtons;
	private String tabTitles[];
	private ArrayList<AbstractBaseFragment> fragments = new ArrayList<AbstractBaseFragment>();
	/**
	 * Defaults to 1. A value of 2 rules out the HT calendar variant and switches the help link to
	 * the bond help asset.
	 */
	int pageDataType = 1;

	@Override
	protected void onWellebexInitPage() {

		viewPager = (ViewPager) this.findViewById(R.id.viewpage);

		// A missing extra falls back to 1. tabTitles must be assigned here before createTitleView
		// reads it, or the setText and setText(tabTitles) calls get a null array.
		pageDataType = getIntent().getIntExtra("pageDataType", 1);
		if(pageDataType==2){
			tabTitles = new String[] { "", "", ""};
		}else{
			tabTitles = new String[] { "", "", ""};
		}

		// 初始化每个页面的Fragment数据集合
		TodayNewFragment todayNew = new TodayNewFragment(this);
		IPOCalendarFragment ipoCalendar;
		// The HT calendar variant is used only when the config E check passes and pageDataType is
		// 1. Any other combination, such as pageDataType 2, gets the plain IPOCalendarFragment.
		if(CommonUtils.isConfigValueEmptyE() && pageDataType == 1 ){
			ipoCalendar = new IPOCalendarHTFragment(this);
		}else{
			ipoCalendar = new IPOCalendarFragment(this);
		}
		MyPurchaseFragment mySubscription = new MyPurchaseFragment(this);
		// The order of these adds fixes the page indices 0, 1 and 2. The tab buttons, the menu
		// bar's checked index and the saved tag in onResume all assume this order.
		fragments.add(todayNew);
		fragments.add(ipoCalendar);
		fragments.add(mySubscription);

		FragmentManager fm = getSupportFragmentManager();
		// ViewPager的适配器
		FragmentListAdapter adapter = new FragmentListAdapter(fm, fragments);

		// With a limit of 3 and only three pages, every page stays attached while swiping, so the
		// adapter never needs to rebuild one.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(adapter);

		// This also resets the saved tab tag to 0.
		setupPageListener();//切换listener
	}

	@Override
	protected void createTitleView() {
		this.preCreateTitleView();
		this.setImmersive(this.findViewById(R.id.new_stock_title_layout));
		ImageView backBtn = (ImageView) this.findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		//RadioGroup点击, 修改默认字段
		if(CommonUtils.isConfigValueEmptyC()){
			// Radio-group mode: buttons today, calendar and mine map to pages 0, 1 and 2 in that
			// fixed order.
			RadioGroup tabGroup = (RadioGroup) findViewById(R.id.new_stock_radio_group);
			tabButtons = new RadioButton[3];
			tabButtons[0] = (RadioButton) this.findViewById(R.id.btn_today);
			tabButtons[0].setText(tabTitles[0]);
			tabButtons[1] = (RadioButton) this.findViewById(R.id.btn_calendar);
			tabButtons[1].setText(tabTitles[1]);
			tabButtons[2] = (RadioButton) this.findViewById(R.id.btn_mine);
			tabButtons[2].setText(tabTitles[2]);
			tabGroup.setVisibility(View.VISIBLE);
			tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// A linear search turns the checked view id into a page index. An id matching
					// none of the three buttons leaves the page unchanged.
					for (int i = 0; i < 3; i++) {
						if (checkedId == tabButtons[i].getId()) {
							viewPager.setCurrentItem(i);
							break;
						}
					}
				}
			});
		}else{
			topMenuBar = (ScrollMenuBar) findViewById(R.id.top_bar);
			topMenuBar.setVisibility(View.VISIBLE);
			
			topMenuBar.setCheckedListener(new ScrollMenuOnCheckedListenner() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// checkedId is passed straight to setCurrentItem, so it is treated as a page
					// position rather than a view id.
					topMenuBar.boldSelectedTitle(checkedId);
					viewPager.setCurrentItem(checkedId);
				}
			});
			topMenuBar.setFocColor(R.color.common_white_list_bg);
			topMenuBar.setMenubarLayoutBackground(R.color.common_transparent);
			topMenuBar.setText(tabTitles);
			topMenuBar.setDefColor(R.color.common_white_list_bg);
			topMenuBar.specifyBackground();
		}
		
		// The help link is shown in both branches. Only the asset URL differs: stock help for any
		// type other than 2, bond help for type 2.
		if(pageDataType != 2){
			// 帮助
			TextView textView = (TextView) this.findViewById(R.id.new_stock_help);
			textView.setVisibility(View.VISIBLE);
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(IPONewStockActivity.this, TradeHtmlActivity.class);
					intent.putExtra("url", "file:///android_asset/new_stock_help/pages/index.html");
					intent.putExtra("title_name", "");
					startActivity(intent);
				}
			});
		}else{
			TextView textView = (TextView) this.findViewById(R.id.new_stock_help);
			textView.setVisibility(View.VISIBLE);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(IPONewStockActivity.this, TradeHtmlActivity.class);
					intent.putExtra("url", "file:///android_asset/new_bond_help/pages/index.html");
					intent.putExtra("title_name", "");
					startActivity(intent);
				}
			});
		}
		
	}

	@Override
	protected void onSetContentView(Context context, ViewGroup containerView) {
		View.inflate(context, R.layout.new_stock_activity, getMainLayout());
	}

	/**
	 * Returns the prebuilt instances from the activity's fragments list instead of creating new
	 * ones. The count follows that list, which holds 3 here.
	 */
	class FragmentListAdapter extends FragmentStatePagerAdapter {
		List<AbstractBaseFragment> fragmentList;

		@Override
		public Fragment getItem(int arg0) {
			return getFragment(arg0);
		}

		public FragmentListAdapter(FragmentManager fm,
								   List<AbstractBaseFragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		public AbstractBaseFragment getFragment(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

	}

	/**
	 * 为ViewPager设置页面切换监听：同步选中的标签并隐藏键盘，同时重置保存的tab
	 */
	private void setupPageListener() {
		// onPageSelected mirrors a swipe onto whichever tab control createTitleView set up; the
		// same config check keeps the non-null field in use.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				if(CommonUtils.isConfigValueEmptyC()){
					tabButtons[index].setChecked(true);
				}else{
					topMenuBar.setChecked(index);
				}
				hideKeyboard();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// This fires repeatedly while dragging, so the keyboard is hidden as soon as a
				// swipe starts, not only when it settles.
				hideKeyboard();
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Storing 0 means onResume opens the first page unless something stores 1 or 2 under this
		// tag afterwards.
		UserPrefs.putSetting(this,FragmentTags.fragmentTag,0);
	}

	/**
	 * 隐藏当前键盘
	 */
	private void hideKeyboard() {
		// The keyboard is hidden only when some view has focus. Setting SOFT_INPUT_STATE_HIDDEN
		// keeps it from reopening on its own for the window.
		runOnUiThread(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) IPONewStockActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (IPONewStockActivity.this.getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(IPONewStockActivity.this
							.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					IPONewStockActivity.this.getWindow()
							.setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				}
			}
		});
	}

	public ViewPager getViewPager() {
		return this.viewPager;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Tag 1 opens page 1 and tag 2 opens page 2. Any other stored value, such as 5, falls back
		// to page 0.
		int tag = (Integer) UserPrefs.getSetting(getApplicationContext(), FragmentTags.fragmentTag, 0);
		if(1 == tag){
			viewPager.setCurrentItem(1);
		}else if(2 == tag){
			viewPager.setCurrentItem(2);
		}else{
			viewPager.setCurrentItem(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the tag here means a fresh launch starts on the first page.
		UserPrefs.putSetting(getApplicationContext(), FragmentTags.fragmentTag, 0);
	}
}
