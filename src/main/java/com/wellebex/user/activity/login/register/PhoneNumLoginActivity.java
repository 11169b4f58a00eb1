/*
 * Builds the registration screen as a row of tabs over a ViewAnimator, with one page for each
 * registration mode listed in stored preferences. onWellebexInitPage finds the two containers,
 * creates the soft keyboard manager and then builds the pages, in that order because each page is
 * bound to that keyboard manager as it is added. Every page gets the same listener, which routes
 * progress dialogs to the activity and closes it when a page reports success. Tabs and pages are
 * always added in pairs, so a tab index names the page at the same child index.
 */
package com.wellebex.user.activity.login.register;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.ViewAnimator;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_person.R;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.user.activity.login.register.views.IfsRegisterView;
import com.wellebex.user.activity.login.register.views.QuickRegisterView;
import com.wellebex.user.activity.login.register.views.RegisterView;
import com.wellebex.user.activity.login.register.views.SMSRegisterView;
import com.wellebex.user.activity.login.register.views.VerifyCodeRegisterView;
import com.wellebex.user.view.HsTabView4NinePatch;

public class PhoneNumLoginActivity extends AbstractBaseActivity{
	/**
	 * Mode codes as they appear in the colon-separated reg_support and reg_support_with_title
	 * preferences; codes are compared as whole strings, so "1" matches but " 1" does not.
	 */
	public static final String REG_SUPPORT_SMS = "1";  //-- 短信
	public static final String REG_SUPPORT_VERIFY = "2";//-- 普通验证码
	public static final String REG_SUPPORT_QUICK = "4";//-- 快速注册
	public static final String REG_SUPPORT_TEL = "5";//-- 电话语音报码
	public static final String REG_SUPPORT_THIRD_PARTY_LOGIN = "6";//-- 账号第三方登录绑定
	public static final String REG_IFS_LOGIN = "7";  //--第三方登录
	
	/**
	 * Read from the launching intent's next_activity_id extra once all pages are built.
	 */
	private String nextActivityId = null;
	/**
	 * 注册分页
	 * */
	private HsTabView4NinePatch tabView;
	/**
	 * Holds one register page per tab; onTabChanged switches its displayed child to the chosen tab
	 * index.
	 */
	private ViewAnimator registerViewPager;
	boolean skipHome = false;
	
	@Override
	protected void onSetContentView(Context context, ViewGroup parent) {
		View.inflate(context, R.layout.register_activity, mLayout.getContent());
	}
	
	@Override
	protected void onWellebexInitPage() {
		// The keyboard manager must exist before initRegisterViews, because each page's
		// bindKeyboard receives mSoftKeyBoardForEditTextBuilder at that point.
		initViews();
		initKeyboard();
		initRegisterViews();
	}
	
	private void initViews() {
		tabView = (HsTabView4NinePatch) this.findViewById(R.id.tabview);
		registerViewPager = (ViewAnimator) this.findViewById(R.id.register_viewpage);
	}
	private void initRegisterViews() {
		ConfigManager2 manager = ConfigManager2.getInstance();
		// Bare list of codes, consulted only when reg_support_with_title is blank.
		String tabNames[] = manager.getPreferences().getString("reg_support").split(":");
		// Entries are separated by colons and each entry is code,title with the title optional,
		// e.g. "1,Text:2" gives an SMS tab titled Text and a verify-code tab titled with the
		// reg_verify string.
		String arraySrt = manager.getPreferences().getString("reg_support_with_title");
		RegisterView registerView = null;
		if (!CommonUtils.isBlank(arraySrt)) {
			String tabNameAndTitle[] = arraySrt.split(":");
			for (String nameAndTitle : tabNameAndTitle) {
				String name[] = nameAndTitle.split(",");
				String tabName = name[0];
				String title = name.length > 1 ? name[1] : "";
				if (tabName.equals(REG_SUPPORT_SMS)) {
					if(CommonUtils.isBlank(title)){
						title = getResources().getString(R.string.reg_sms);
					}
					registerView = new SMSRegisterView(this);
				} else if (tabName.equals(REG_SUPPORT_VERIFY)) {
					if(CommonUtils.isBlank(title)){
						title = getResources().getString(R.string.reg_verify);
					}
					registerView = new VerifyCodeRegisterView(this);
				} else if (tabName.equals(REG_SUPPORT_QUICK)) {
					if(CommonUtils.isBlank(title)){
						title = getResources().getString(R.string.reg_quick);
					}
					registerView = new QuickRegisterView(this);
				} else if (tabName.equals(REG_SUPPORT_TEL)) {
					if(CommonUtils.isBlank(title)){
						title = getResources().getString(R.string.reg_tel);
					}
					registerView = new SMSRegisterView(this);
				} else if (tabName.equals(REG_SUPPORT_THIRD_PARTY_LOGIN)) {
					if(CommonUtils.isBlank(title)){
						title = getResources().getString(R.string.reg_third_party);
					}
				} else if (tabName.equals(REG_IFS_LOGIN)) {
					if(CommonUtils.isBlank(title)){
						title = getResources().getString(R.string.reg_tel);
					}
					registerView = new IfsRegisterView(this);
				}
				if(null != registerView){
					tabView.addTab(title, 14, Color.WHITE);
					registerView.setOnRegisterListener(registerListener);
					registerView.bindKeyboard(mSoftKeyBoardForEditTextBuilder);
					registerViewPager.addView(registerView);
					// Code 7 yields two IFS pages: the first titled by the entry or reg_tel, the
					// second by the same entry title or reg_third_party. So "7" gives tabs titled
					// reg_tel then reg_third_party, while "7,Foo" gives two tabs both titled Foo.
					if(tabName.equals(REG_IFS_LOGIN)){
						String title1 = name.length > 1 ? name[1] : "";
						if(CommonUtils.isBlank(title1)){
							title1 = getResources().getString(R.string.reg_third_party);
						}
						registerView = new IfsRegisterView(this);
						if(null != registerView){
							tabView.addTab(title1, 14, Color.WHITE);
							registerView.setOnRegisterListener(registerListener);
							registerView.bindKeyboard(mSoftKeyBoardForEditTextBuilder);
							registerViewPager.addView(registerView);
						}
					}
					// Cleared after each use so that a following code 6 or unknown code does not
					// add the previous page a second time.
					registerView = null;
				}
			}
		} else {
			// Same mapping as the titled branch, with every title taken from string resources.
			for (String name : tabNames) {
				String title = "";
				if (name.equals(REG_SUPPORT_SMS)) {
					title = getResources().getString(R.string.reg_sms);
					registerView = new SMSRegisterView(this);
				} else if (name.equals(REG_SUPPORT_VERIFY)) {
					title = getResources().getString(R.string.reg_verify);
					registerView = new VerifyCodeRegisterView(this);
				} else if (name.equals(REG_SUPPORT_QUICK)) {
					title = getResources().getString(R.string.reg_quick);
					registerView = new QuickRegisterView(this);
				} else if (name.equals(REG_SUPPORT_TEL)) {
					title = getResources().getString(R.string.reg_tel);
					registerView = new SMSRegisterView(this);
				} else if (name.equals(REG_SUPPORT_THIRD_PARTY_LOGIN)) {
					title = "";
					if(CommonUtils.isBlank(title)){
						title = getResources().getString(R.string.reg_third_party);
					}
				} else if (name.equals(REG_IFS_LOGIN)) {
					title = "";
					if(CommonUtils.isBlank(title)){
						title = getResources().getString(R.string.reg_tel);
					}
					registerView = new IfsRegisterView(this);
				}
				if(null != registerView){
					tabView.addTab(title, 14, Color.WHITE);
					registerView.setOnRegisterListener(registerListener);
					registerView.bindKeyboard(mSoftKeyBoardForEditTextBuilder);
					registerViewPager.addView(registerView);
					// As above, code 7 adds a second IFS page titled reg_third_party after the one
					// titled reg_tel.
					if(name.equals(REG_IFS_LOGIN)){
						String title1 = getResources().getString(R.string.reg_third_party);
						registerView = new IfsRegisterView(this);
						if(null != registerView){
							tabView.addTab(title1, 14, Color.WHITE);
							registerView.setOnRegisterListener(registerListener);
							registerView.bindKeyboard(mSoftKeyBoardForEditTextBuilder);
							registerViewPager.addView(registerView);
						}
					}
					registerView = null;
				}
			}
		}
		// With one mode or none the tab bar is hidden; a lone page is still shown as the
		// animator's first child.
		if (tabView.getTabSize() <= 1) {
			tabView.setVisibility(View.GONE);
		}
		tabView.setTabDrawables(R.drawable.noselect_tab,
				R.drawable.noselect_tab, R.drawable.noselect_tab);
		tabView.setSelectedTabDrawables(R.drawable.s_select_tab,
				R.drawable.s_select_tab, R.drawable.s_select_tab);
		tabView.setSelectedTabColor(getResources().getColor(
				R.color.common_home_text_color));
		tabView.setOnTabChangeListener(new HsTabView4NinePatch.OnTabChangeListener() {
			@Override
			public void onTabChanged(int index) {
				registerViewPager.setDisplayedChild(index);
			}
		});
		// Called after the tabs, drawables, colour and listener are set, so the layout reflects
		// the final tab list.
		tabView.buildLayout();
		nextActivityId = getIntent().getStringExtra("next_activity_id");
	}
	/**
	 * 注册成功，登陆
	 * */
	private RegisterView.OnRegisterListener registerListener = new RegisterView.OnRegisterListener() {
		@Override
		public void showProgressDialog() {
			PhoneNumLoginActivity.this.showProgressDialog();
		}

		@Override
		public void dismissProgressDialog() {
			PhoneNumLoginActivity.this.dismissProgressDialog();
		}
		// The activity takes no action for this callback.
		@Override
		public void otherDoAction(Object obj) {
		}
		// Called when a page reports a finished registration; openHome only finishes this activity
		// and starts no other screen.
		@Override
		public void registerSuccess() {
			openHome();
		}
	};

	public void openHome() {
		finish();
	}
	private void initKeyboard() {
		// The same manager and ScrollView are shared by every page bound in initRegisterViews.
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
		mSoftKeyBoardForEditTextBuilder.setScrollView(sv);
	}

}
