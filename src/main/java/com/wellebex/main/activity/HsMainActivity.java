/*
 * Hosts the main screen. Its upper layout is the container into which ViewRouter swaps page views,
 * and BottomNavigator acts as the tab bar that observes route changes. onWellebexInitPage wires
 * these together, picks the first page from config flags, posts messaging events and hands on any
 * scheme or push data from the launching intent. onResume and onWindowFocusChanged then run
 * one-time work, namely the splash ad target and the home dialogs, after short delays. The back
 * key, activity results, broadcasts, pause and resume are passed on to the current routed view.
 */
package com.wellebex.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.base.BaseView;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.common.permission.PermissionDialogs;
import com.wellebex.common.permission.PhonePermissionHelper;
import com.wellebex.common.router.RouteTable;
import com.wellebex.common.router.ViewRouter;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.ActivityStack;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.g.DialogUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.system.SystemUtils;
import com.wellebex.common.widget.other.SchemeTargetActivity;
import com.wellebex.home.base.HomeConfigView;
import com.wellebex.main.R;
import com.wellebex.main.bottommenu.BottomNavigator;
import com.wellebex.main.link.PageUriHandler;
import com.wellebex.webview.base.MainViewHolder;
import com.wellebex.winner.center.CenterControlData;
import com.wellebex.winner.center.CenterNavigator;
import com.wellebex.winner.center.dialog.data.CenterControlPopupAboutPacket;
import com.wellebex.winner.center.dialog.utils.HomeDialogHelper;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HsMainActivity extends AbstractBaseActivity {

	/**
	 * 初始化完成
	 */
	private boolean initialized = false;

	/**
	 * 首页弹框开启的 handler
	 */
	private Handler handler = new Handler();

	@Override
	protected void onSetContentView(Context ctx, ViewGroup mainLayout) {
		SkinManager.getInstance().registerActivity(this);
		View.inflate(this, R.layout.hs_main_activity_layout, getMainLayout());
	}

	/**
	 * 初始化状态栏的高度
	 */
	private void initStatusBarHeight() {
		// Stored in ConfigManager2's cloud store under "status_bar_height" so it can be read from
		// there elsewhere.
		int statusBarHeight = getBaseLayout().getStatusBarHeight();
		ConfigManager2.getInstance().getCloudManager().put("status_bar_height", statusBarHeight);
	}

	@Override
	protected void onWellebexInitPage() {
		initStatusBarHeight();

		// Set here so that the onResume which follows initialization consumes the splash ad data.
		initialized = true;
		recordScreenHeight();

		LinearLayout upLayout = (LinearLayout) findViewById(R.id.main_up_layout);

		// All routed pages are shown inside main_up_layout. BottomNavigator is set up before it is
		// registered as a ViewRouter observer.
		ViewRouter.getInstance().setContainer(upLayout);
		BottomNavigator.getInstance().setup(this);
		ViewRouter.getInstance().addObserver(BottomNavigator.getInstance());
		// a web page may switch the shown tab (webview.hybrid.JsCommandHandler)
		MainViewHolder.mainView = new MainViewHolder.MainView() {
			@Override
			public void changeView(String id, Bundle bundle) {
				ViewRouter.getInstance().navigateTo(id, bundle);
			}
		};
		// The starting page is RouteTable.route21_31 when isConfigValueEmptyE is true, otherwise
		// view "1-4"; on these two pages the back key shows the exit dialog.
		if (CommonUtils.isConfigValueEmptyE()) {
			ViewRouter.getInstance().navigateTo(RouteTable.route21_31, null);
		} else {
			ViewRouter.getInstance().navigateTo("1-4", null);
		}

		// Posts a connect message with data true to message_sx_module listeners, then any push
		// bundle the intent carried under "PushMsgActivity".
		if (CommonUtils.isConfigValueEmptyC()) {
			EventMessage connectMessage = new EventMessage("message_sx_module",
					"message_connect");
			connectMessage.setData(true);
			EventBus.getDefault().post(connectMessage);
			if (getIntent() != null
					&& getIntent().getBundleExtra("PushMsgActivity") != null) {
				Bundle bundle = getIntent().getBundleExtra("PushMsgActivity");
				EventMessage pushMessage = new EventMessage(
						"message_sx_module", "push_message");
				pushMessage.setData(bundle);
				EventBus.getDefault().post(pushMessage);
			}
		}
		// The permission check runs if isHtMessageEnabled is true or isConfigValueEmptyE is false.
		if(CommonUtils.isHtMessageEnabled() || !CommonUtils.isConfigValueEmptyE()) {
			checkPermission();
		}

		// Scheme and push data are handled only after the first page has been navigated to.
		handleExternalIntent();
		handlePushMessage();
	}

	/**
	 * 处理外部intent传递的数据，对于外部调用通过Scheme方式下入口为MainActivity的情况，直接将数据传递 SchemeTargetActivity中处理即可。
	 */
	protected void handleExternalIntent() {
		// LightSchemeActivity puts "external_data" when it cold-starts the app; the Uri is passed
		// unchanged to SchemeTargetActivity.
		Uri uri = getIntent().getParcelableExtra("external_data");
		if (uri != null) {
			Intent intent = new Intent(HsMainActivity.this, SchemeTargetActivity.class);
			intent.setData(uri);
			startActivity(intent);
		}

		Uri uri_open_app = getIntent().getParcelableExtra("open_app");
		if (uri_open_app != null) {
			try {
				// PageUriHandler's constructor does all the work against the current top activity;
				// any exception is only logged.
				new PageUriHandler(ActivityStack.getInstance().getTopActivity(), uri_open_app);
			} catch (Exception e) {
				LogUtils2.logError("HSEXCEPTION", e.getMessage());
			}
			return;
		}
	}

	private void handlePushMessage() {
		// Runs only when isConfigValueEmptyE is true. It posts the GT_MESSAGE payload when it is
		// non-blank, and posts the login event whenever this branch runs.
		if (!CommonUtils.isConfigValueEmptyE()) {
			return;
		}
		if (!CommonUtils.isBlank(getIntent().getStringExtra("GT_MESSAGE"))) {
			CommonUtils.postHandleGtEvent(this, getIntent().getStringExtra("GT_MESSAGE"));
		}
		CommonUtils.postLoginEvent(this);
	}

	/**
	 * 记录Content的高度
	 */
	private void recordScreenHeight() {
		View rootView = findViewById(R.id.hs_main_activity_layout);
		final View viewTmp = rootView;
		// One-shot listener: it removes itself on the first pre-draw pass and stores the laid-out
		// height as "screen_height" only if it is at least CommonUtils.getScreenHeight(). For
		// example, with a screen height of 1920, a root of 1920 is stored and a root of 1800 is
		// not. Returning true lets that draw proceed.
		rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				viewTmp.getViewTreeObserver().removeOnPreDrawListener(this);
				int height = viewTmp.getHeight();
				if (CommonUtils.getScreenHeight() <= height) {
					ConfigManager2.getInstance().getCloudManager().put("screen_height", height);
				}
				return true;
			}
		});
	}

	/**
	 * 检查权限
	 */
	private void checkPermission() {
		// Nothing is requested directly; a dialog with the hs_main_no_permission text is shown
		// when the phone permission is missing.
		if (!PhonePermissionHelper.isGranted(this)) {
			PermissionDialogs.showDialog(this, getString(R.string.hs_main_no_permission));
		}
	}

	@Override
	public void pageOut() {
	}

	@Override
	public void createTitleView() {
		// The base header and its filler view are hidden, so routed pages supply their own titles.
		getHeader().removeAllViews();
		getHeader().setVisibility(View.GONE);
		getBaseLayout().getfillEmptyPostionView().setVisibility(View.GONE);

		// 打开沉浸模式
		if (SystemUtils.isImmersiveSupported()) {
			setImmersiveMode(true);
		} else {
			setSystemBarTint(false);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// isFirstRound is static, so it holds across activity instances, and only the branches
		// that call showHomeDialogs clear it. When the risk-content dialog is shown instead, the
		// flag stays true and the next focus gain runs this block again.
		if (hasFocus && CenterControlPopupAboutPacket.isFirstRound) {
			// 刷新对应的弹框参数
			HomeDialogHelper.refreshAllPopups();

			// Runs 600 ms after focus arrives; the config flags are read at that time, not when
			// focus arrived.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (CommonUtils.isConfigValueEmptyC()) {

						// HomeConfigView已经创建时，手动设置一下其标题
						BaseView currentView = ViewRouter.getInstance().getCurrentView();
						if (currentView instanceof HomeConfigView) {
							((HomeConfigView) currentView).setHeadTitle(BottomNavigator.getInstance().getLastTab());
						}
						HomeDialogHelper.showHomeDialogs(HsMainActivity.this);
						CenterControlPopupAboutPacket.isFirstRound = false;
					} else if (CommonUtils.isConfigValueEmptyE()){
						boolean isFirstRisk = ConfigManager2.getInstance().getLocalStorage().getBoolean("first_risk_time");
						if (isFirstRisk) {
							HomeDialogHelper.showRiskContentDialog(HsMainActivity.this);
						}else {
							HomeDialogHelper.showHomeDialogs(HsMainActivity.this);
							CenterControlPopupAboutPacket.isFirstRound = false;
						}
					}else {
						HomeDialogHelper.showHomeDialogs(HsMainActivity.this);
						CenterControlPopupAboutPacket.isFirstRound = false;
					}
				}
			}, 600);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseView view = ViewRouter.getInstance().getCurrentView();
		if (view != null) {
			view.onResume();
		}
		if (initialized) {
			initialized = false;
			Intent intent = getIntent();
			CenterControlData centerControlData = (CenterControlData) intent.getSerializableExtra("splash_ad_data");
			// The splash ad data is looked up first as a serializable extra and then inside the
			// extras bundle; if found, CenterNavigator opens it 300 ms later.
			if (centerControlData == null && getIntent().getExtras() != null) {
				centerControlData = (CenterControlData) getIntent().getExtras().getSerializable("splash_ad_data");
			}
			if (centerControlData != null) {
				final CenterControlData tmpControlData = centerControlData;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						CenterNavigator.openCenterData(tmpControlData, HsMainActivity.this);
					}
				}, 300);
			}
		}
		String getuiJyPushForBackground = getIntent().getStringExtra("getui_jy_push_for_background");
		if (!TextUtils.isEmpty(getuiJyPushForBackground)) {
			try {
				// The extra is removed before parsing so a later resume cannot open it again; its
				// url and title_name go to a new page, and parse errors are ignored.
				getIntent().removeExtra("getui_jy_push_for_background");
				JSONObject jsonObject = new JSONObject(getuiJyPushForBackground);
				Intent intent = new Intent();
				intent.putExtra("url", JSONUtils.optString(jsonObject, "url"));
				intent.putExtra("title_name", JSONUtils.optString(jsonObject, "title_name"));
				ActivityNavigator.startPageWithIntent(this, "", intent);
			} catch (Exception e) {
			}
		}
		// On each resume while isConfigValueEmptyC holds, the message module is asked for the
		// unread count.
		if (CommonUtils.isConfigValueEmptyC()) {
			EventMessage queryMessageCount = new EventMessage("message_sx_module", "query_unread_msg");
			EventBus.getDefault().post(queryMessageCount);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		BaseView view = ViewRouter.getInstance().getCurrentView();
		if (view != null) {
			view.onPause();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled in this priority: close the soft keyboard, let view "1-50" consume it,
		// step back in ViewRouter history, show the exit dialog on either starting page, otherwise
		// select the first tab. Every path consumes the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (closeMySoftKeyBoard()) {
				return true;
			}
			if (ViewRouter.getInstance().getCurrentView().getId().equals("1-50") && ViewRouter.getInstance().getCurrentView().onKeyDown(keyCode, event)) {
				return true;
			}

			if (ViewRouter.getInstance().canGoBack()) {
				ViewRouter.getInstance().goBack();
				return true;
			}

			if (ViewRouter.getInstance().getCurrentView().getId().equals("1-4") || ViewRouter.getInstance().getCurrentView().getId().equals(RouteTable.route21_31)) {
				if (!isFinishing()) {
					DialogUtils.showExitDialog(this);// 发送退出确认
				}
				return true;
			}
			BottomNavigator.getInstance().selectFirstTab();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected List<String> getBroadFilters() {
		// Only this one action is listened for; onReceiverBroad opens the CenterControlData
		// carried under "icon_home_data".
		return Arrays.asList(
				new String("com.wellebex.hsnet.maidanbao.local.homeiconjump"));
	}

	@Override
	protected void onReceiverBroad(Intent intent) {
		if (intent.getAction() != null && intent.getAction().equals("com.wellebex.hsnet.maidanbao.local.homeiconjump")) {
			CenterControlData centerControlData = (CenterControlData) intent.getSerializableExtra("icon_home_data");
			if (centerControlData != null) {
				CenterNavigator.openCenterData(centerControlData, HsMainActivity.this);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results whose data carries "callbackCode" reach the current view, and
		// requestCode is used as the refresh code.
		if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("callbackCode")) {
			ViewRouter.getInstance().getCurrentView().loadUrlRefresh(requestCode);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static holder set in onWellebexInitPage and tells message_sx_module listeners
		// that this screen is being destroyed.
		MainViewHolder.mainView = null;
		EventMessage be = new EventMessage("message_sx_module", "destory_message");
		EventBus.getDefault().post(be);
	}
}
