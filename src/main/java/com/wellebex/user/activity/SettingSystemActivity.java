/*
 * System settings screen. onWellebexInitPage looks up the rows, attaches one shared click listener
 * to them and loads the initial toggle states from ConfigManager2's local storage and preferences.
 * onResume refreshes the skin toggle and the address description. ItemClickListener sends each tap
 * by view id to navigation, flag flips, dialogs or a server check. The text size dialog shares
 * textScale and textSizeLevel across calls. The reset path runs showResetDataDialog, then
 * resetAllData, then deleteAppDataDir.
 */
package com.wellebex.user.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.constants.TradeConstants;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.network.UrlHelper;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.SiteSelector;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.storage.PreferenceHelper;
import com.wellebex.common.utils.storage.WinnerConfig;
import com.wellebex.common.utils.system.DeviceIdentifier;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.gmubase.manager.HybridCore;
import com.wellebex.hs_person.R;
import com.wellebex.user.activity.problemCollection.ProblemCollectionActivity;
import com.wellebex.user.model.Result;
import com.wellebex.user.request.RequestSender;
import com.wellebex.user.utils.UiUtils;
import com.wellebex.user.view.SettingItemView;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.center.dialog.data.CenterControlPopupAboutModel;
import com.wellebex.winner.center.dialog.data.CenterControlPopupAboutPacket;
import com.wellebex.winner.center.dialog.utils.HomeDialogHelper;
import com.wellebex.winner.center.dialog.view.VersionUpdateDialog;
import com.wellebex.winner.skin_module.SkinManager;
import com.wellebex.winner.skin_module.callback.ISkinEndListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 系统设置界面。
 */
public class SettingSystemActivity extends AbstractBaseActivity {

	/**
	 * Handler tied to the looper of the thread that builds the activity; it is passed to
	 * RequestSender.sendUserRequest during a data reset.
	 */
	private Handler handler = new Handler();

	/**
	 * A single listener instance serves every row; ItemClickListener.onClick tells them apart by
	 * view id.
	 */
	private ItemClickListener clickListener = new ItemClickListener();

	private SettingItemView tradeLockItem;
	private SettingItemView addressItem;
	private ToggleButton securityToggle;
	private ToggleButton noticeToggle;
	private ToggleButton skinToggle;
	/**
	 * Seek bar position from 0 to 10 picked in the text size dialog; it takes effect only when the
	 * positive button is pressed.
	 */
	private int textSizeLevel;
	/**
	 * Current text scale, rounded to one decimal. It is loaded in onWellebexInitPage and replaced
	 * when the text size dialog is confirmed.
	 */
	private float textScale = 0;

	/**
	 * Set by initVersionView. A null value, or one without a content form, means no update is
	 * offered.
	 */
	private CenterControlPopupAboutModel.ActivityBean.ActivityListBean newVersionInfo;

	@Override
	protected void onResume() {
		super.onResume();
		// 主题
		if (SkinManager.getInstance().isCurrentSkin("night")) {
			skinToggle.setChecked(true);
		} else {
			skinToggle.setChecked(false);
		}

		// 地址
		if (ConfigManager2.getInstance().getPreferences().getInt("site_random_count") > 0) {
			addressItem.setTvRightDescText("");
		} else {
			String siteStr = ConfigManager2.getInstance().getLocalStorage().getString("site_current");

			if (siteStr != null) {
				// A value with no comma or colon is shown whole, since both splits return the
				// original string.
				String[] sites = siteStr.split(",")[0].split(":");
				addressItem.setTvRightDescText(sites[sites.length - 1]);
			}

		}

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onSetContentView(Context context, ViewGroup container) {
		// Inflates into getMainLayout(), not into the container parameter.
		View.inflate(context, R.layout.user_setting_layout, getMainLayout());
	}

	@Override
	protected CharSequence getCustomeTitle() {
		return "";
	}

	@Override
	protected void onWellebexInitPage() {
		// onResume dereferences skinToggle and addressItem, so these lookups must have run before
		// it.
		tradeLockItem = (SettingItemView) findViewById(R.id.SIV_trade_lock_time);
		addressItem = (SettingItemView) findViewById(R.id.SIV_address);
		securityToggle = (ToggleButton) findViewById(R.id.TB_security);

		noticeToggle = (ToggleButton) findViewById(R.id.TB_notice);
		// 主题
		View changeSkin = findViewById(R.id.changeSkin);
		// The skin row is shown only when is_support_skin is true.
		changeSkin.setVisibility(ConfigManager2.getInstance().getPreferences().getBoolean("is_support_skin") ? View.VISIBLE : View.GONE);
		changeSkin.setOnClickListener(clickListener);

		skinToggle = (ToggleButton) findViewById(R.id.changeSkin_Toggle);

		// 重置数据
		findViewById(R.id.TV_reset_data).setOnClickListener(clickListener);
		// 流量查询
		findViewById(R.id.SIV_query_flow).setOnClickListener(clickListener);
		// 账户管理
		findViewById(R.id.SIV_account_manager).setOnClickListener(clickListener);
		// 地址选择
		addressItem.setOnClickListener(clickListener);
		// 消息通知
		findViewById(R.id.FL_notice).setOnClickListener(clickListener);

		// 交易超时设置
		tradeLockItem.setOnClickListener(clickListener);

		// 行情更新
		findViewById(R.id.SIV_quote_update).setOnClickListener(clickListener);

		// 问题收集
		findViewById(R.id.problem_collection).setOnClickListener(clickListener);

		initVersionView();

		// 关于
		findViewById(R.id.SIV_about).setOnClickListener(clickListener);
		// 字体大小设置
		findViewById(R.id.TV_text_size).setOnClickListener(clickListener);
		// The text size row gets a listener but is hidden, so showTextSizeDialog is reached only
		// if this row is made visible.
		findViewById(R.id.TV_text_size).setVisibility(View.GONE);
		// 安全锁
		findViewById(R.id.FL_security).setOnClickListener(clickListener);

		// The security row is visible only when CommonUtils.isConfigValueEmpty() returns true.
		if (CommonUtils.isConfigValueEmpty()) findViewById(R.id.FL_security).setVisibility(View.VISIBLE);
		else findViewById(R.id.FL_security).setVisibility(View.GONE);

		// The notice flag is read from local storage and the security flag from preferences, the
		// same stores the click handler writes them to.
		setToggleFromConfig("is_common_notice_switch_open", noticeToggle);
		setToggleFromTradeConfig("trade_login_show_security_info", securityToggle);
		String tradeIntervalStr = ConfigManager2.getInstance().getPreferences().getString("trade_timeinterval");
		// The stored interval is in seconds and is shown as whole minutes by integer division,
		// e.g. "300" gives 5 and "90" gives 1.
		tradeLockItem.setTvRightDescText(Integer.parseInt(tradeIntervalStr) / 60 + "");

		// The stored text size is rounded to one decimal so that the seek bar arithmetic lands on
		// tenths.
		textScale = roundScale(ConfigManager2.getInstance().getLocalStorage().getTextSize());
	}

	/**
	 * 版本更新界面
	 */
	private void initVersionView() {
		View view = findViewById(R.id.update);
		view.setOnClickListener(clickListener);
		// The update row is visible only when HomeDialogHelper.isPlatformFetchType() is true.
		view.setVisibility(HomeDialogHelper.isPlatformFetchType() ? View.VISIBLE : View.GONE);

		TextView versionName = (TextView) view.findViewById(R.id.update_current_ver);
		versionName.setText(""); // 当前版本
		CenterControlPopupAboutPacket mAboutPopupPacket = new CenterControlPopupAboutPacket("14");
		// The packet is marked dismissed before selectActivity picks the entry that decides
		// whether a newer version exists.
		mAboutPopupPacket.markDismissed();
		newVersionInfo = mAboutPopupPacket.selectActivity();
		// This is the same test showUpdateDialog uses, so the badge and the dialog agree.
		boolean hasNewVer = newVersionInfo != null && newVersionInfo.getContent_form() != null;
		view.findViewById(R.id.update_new_ver).setVisibility(hasNewVer ? View.VISIBLE : View.GONE);
	}

	/**
	 * 版本升级
	 */
	private void showUpdateDialog() {
		// With no selectable update entry, a toast says the app is already current instead of
		// opening the dialog.
		if (newVersionInfo != null && newVersionInfo.getContent_form() != null) {
			VersionUpdateDialog dialog = new VersionUpdateDialog(SettingSystemActivity.this, newVersionInfo, null);
			dialog.show();
		} else {
			Toast.makeText(getApplicationContext(), "此版本已为最新版", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Maps seek bar positions 0 to 10 onto scales from lowerScale to lowerScale + 1.0 in steps of
	 * 0.1, and saves the choice only on confirm.
	 */
	private void showTextSizeDialog() {
		LayoutInflater factory = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = factory.inflate(R.layout.system_text_settting, null);

		final SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBar1);
		seekBar.setMax(10); // 设置最大值
		final TextView min = (TextView) view.findViewById(R.id.min);
		final TextView mid = (TextView) view.findViewById(R.id.mid);
		final TextView max = (TextView) view.findViewById(R.id.max);

		// The system scaledDensity is rounded to one decimal, and lowerScale sits 0.5 below it;
		// for example, density 2.0 gives lowerScale 1.5.
		double density = roundScale(Resources.getSystem().getDisplayMetrics().scaledDensity);
		roundScale((float) (density + 0.5));
		final float lowerScale = roundScale((float) (density - 0.5));
		// The min, mid and max labels jump the seek bar to 0, 5 and 10, which fires
		// onProgressChanged and moves the highlight.
		min.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				seekBar.setProgress(0);
			}
		});
		mid.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				seekBar.setProgress(5);
			}
		});
		max.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				seekBar.setProgress(10);
			}
		});
		// 初始化刻度
		int progress = (int) (10 * textScale - lowerScale * 10);
		// The starting position is 10 × (textScale − lowerScale), truncated to int; e.g. textScale
		// 2.0 and lowerScale 1.5 give 5. SeekBar clamps values outside 0 to 10.
		seekBar.setProgress(progress);
		// All labels are reset to white, then only the label matching 0, 5 or 10 turns red; any
		// other position leaves all three white.
		min.setTextColor(getResources().getColor(R.color.common_white));
		mid.setTextColor(getResources().getColor(R.color.common_white));
		max.setTextColor(getResources().getColor(R.color.common_white));
		if (progress == 0) {
			min.setTextColor(getResources().getColor(R.color.common_red));
		} else if (progress == 5) {
			mid.setTextColor(getResources().getColor(R.color.common_red));
		} else if (progress == 10) {
			max.setTextColor(getResources().getColor(R.color.common_red));
		}

		// Seeded with the current position, so confirming without moving keeps the current scale.
		textSizeLevel = progress;
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Same highlight rule as the initial setup, run on every change whether or not the
				// user made it.
				min.setTextColor(getResources().getColor(R.color.common_white));
				mid.setTextColor(getResources().getColor(R.color.common_white));
				max.setTextColor(getResources().getColor(R.color.common_white));
				if (progress == 0) {
					min.setTextColor(getResources().getColor(R.color.common_red));
				} else if (progress == 5) {
					mid.setTextColor(getResources().getColor(R.color.common_red));
				} else if (progress == 10) {
					max.setTextColor(getResources().getColor(R.color.common_red));
				}
				textSizeLevel = progress;
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setCancelable(true).setTitle(R.string.common_confirm_title).setView(view);
		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Cancel moves the seek bar back to the stored scale and leaves textScale
				// unchanged.
				if (which == DialogInterface.BUTTON_NEGATIVE) {
					int progress = (int) (10 * textScale - lowerScale * 10);
					seekBar.setProgress(progress);
				} else if (which == DialogInterface.BUTTON_POSITIVE) {
					ToastUtil.showShortToast(getActivity().getString(R.string.hs_pers_new_open_active));
					// The new scale is level / 10 + lowerScale, rounded; e.g. level 7 with
					// lowerScale 1.5 gives 2.2, which is stored as the string "2.2".
					textScale = roundScale(textSizeLevel / 10.0f + lowerScale);
					ConfigManager2.getInstance().getLocalStorage().setTextSize(String.valueOf(textScale));

				}
			}
		};
		// Both buttons share one listener, which branches on the which argument.
		builder.setPositiveButton("", onClickListener);
		builder.setNegativeButton("", onClickListener);

		builder.create().show();
	}

	/**
	 * 保留一位小数
	 */
	private float roundScale(float textScale) {
		// Rounds half up to one decimal: 1.46 becomes 14.6, then 15, then 1.5.
		return Math.round(textScale * 10) / 10.0f;
	}

	/**
	 * Reads the flag from local storage; setToggleFromTradeConfig below reads from preferences
	 * instead.
	 */
	private void setToggleFromConfig(String configKey, ToggleButton toggle) {
		if (ConfigManager2.getInstance().getLocalStorage().getBoolean(configKey)) {
			toggle.setChecked(true);
		} else {
			toggle.setChecked(false);
		}
	}

	private void setToggleFromTradeConfig(String configKey, ToggleButton toggle) {
		if (ConfigManager2.getInstance().getPreferences().getBoolean(configKey)) {
			toggle.setChecked(true);
		} else {
			toggle.setChecked(false);
		}
	}

	private class ItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// An id that matches no branch does nothing.
			int id = v.getId();
			Intent intent;
			if (id == R.id.update) {
				showUpdateDialog();
			} else if (id == R.id.TV_reset_data) {
				showResetDataDialog();
			} else if (id == R.id.SIV_query_flow) {
				intent = new Intent(SettingSystemActivity.this, QueryFlowActivity.class);
				startActivity(intent);
			} else if (id == R.id.SIV_account_manager) {

				String clientId = ConfigManager2.getInstance().getLocalStorage().getString("client_id");

				// With a non-blank client_id, the server is asked whether a password is set, and
				// LoginCheckCallback picks the page. Without one, startPage is opened directly.
				if (!CommonUtils.isBlank(clientId)) {
					Map<String, String> queryMap = new HashMap<>();
					queryMap.put("client_id", clientId);
					queryMap.put("mobile_tel", ConfigManager2.getInstance().getLocalStorage().getString("user_telephone"));
					HttpClient2.getWithQuery(UrlHelper.buildUcUrl("/client/pwd/isset"), queryMap, new LoginCheckCallback());
				} else
					ActivityNavigator.startPage(SettingSystemActivity.this, "");

			} else if (id == R.id.SIV_address) {
				intent = new Intent(SettingSystemActivity.this, AddressSelectActivity.class);
				startActivity(intent);
			} else if (id == R.id.FL_security) {
				// The UI toggle and the stored string flag are each inverted on their own, so they
				// stay in step only because onWellebexInitPage loaded the toggle from that same
				// flag.
				securityToggle.setChecked(!securityToggle.isChecked());
				if (ConfigManager2.getInstance().getPreferences().getBoolean("trade_login_show_security_info")) {
					ConfigManager2.getInstance().getPreferences().putString("trade_login_show_security_info", "false");
				} else {
					ConfigManager2.getInstance().getPreferences().putString("trade_login_show_security_info", "true");
				}
			} else if (id == R.id.FL_notice) {
				// Same flip pattern as the security row, but the flag lives in local storage.
				noticeToggle.setChecked(!noticeToggle.isChecked());
				if (ConfigManager2.getInstance().getLocalStorage().getBoolean("is_common_notice_switch_open")) {
					ConfigManager2.getInstance().getLocalStorage().putString("is_common_notice_switch_open", "false");
				} else {
					ConfigManager2.getInstance().getLocalStorage().putString("is_common_notice_switch_open", "true");
				}
			} else if (id == R.id.SIV_trade_lock_time) {
				new AlertDialog.Builder(SettingSystemActivity.this).setItems(TradeConstants.minuteLabels, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The value parsed from the chosen label is treated as minutes and stored
						// as seconds, the unit onWellebexInitPage divides back by 60.
						int intValue = (int) (CommonUtils.parseFloatSafe(TradeConstants.minuteLabels[which].split("")[0]) * 60);
						ConfigManager2.getInstance().getPreferences().putString("trade_timeinterval", intValue + "");
						tradeLockItem.setTvRightDescText(TradeConstants.minuteLabels[which]);
						dialog.dismiss();
					}
				}).show();
			} else if (id == R.id.problem_collection) {
				intent = new Intent(SettingSystemActivity.this, ProblemCollectionActivity.class);
				startActivity(intent);
			} else if (id == R.id.SIV_about) {
				// 关于
				intent = new Intent(SettingSystemActivity.this, AboutActivity.class);
				startActivity(intent);

			} else if (id == R.id.TV_text_size) {
				showTextSizeDialog();

			} else if (id == R.id.SIV_quote_update) {
				intent = new Intent(SettingSystemActivity.this, QuoteUpdateTimeSettingActivity.class);
				startActivity(intent);

			} else if (id == R.id.changeSkin) {
				// The toggle is flipped first, and its new state picks night or day.
				skinToggle.setChecked(!skinToggle.isChecked());
				if (skinToggle.isChecked()) {// 切换成夜间模式
					// Focus is disabled while the skin changes and restored in the end callback.
					skinToggle.setFocusable(false);
					SkinManager.getInstance().changeSkinWithCallback("night", new ISkinEndListener() {

						@Override
						public void end() {
							skinToggle.setFocusable(true);
						}
					});
				} else {
					skinToggle.setFocusable(false);
					SkinManager.getInstance().changeSkinWithCallback("day", new ISkinEndListener() {

						@Override
						public void end() {
							skinToggle.setFocusable(true);

						}
					});
				}
				//切换皮肤通知
				EventBus.getDefault().post(new EventMessage("main_module", "skin_changed"));

			}

		}

	}

	// 重置数据
	private void showResetDataDialog() {
		// The dialog is built only while the activity is not finishing. The confirm button first
		// forces the day skin, then wipes all data.
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		if (!isFinishing()) {
			View dialogView = UiUtils.createDialog(this, dialog, R.layout.common_alert_dialog_default, getString(R.string.hs_pers_is_excute), null, false);
			TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_textsize_12));
			View confirmBtn = dialogView.findViewById(R.id.btn_ok);
			confirmBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					SkinManager.getInstance().changeSkin("day");
					resetAllData();
				}
			});
		}

	}

	/**
	 * Clears every local store, restores some defaults, deletes app files and then asks the user
	 * to restart.
	 */
	private void resetAllData() {
		// Runs before preferences are cleared, because bindMessageCenter reads message_center_mode
		// and the saved account from them.
		bindMessageCenter(this, handler);
		HybridCore.getInstance().writeConfig("APP_IS_FIRST_RUNNING", null);
		SiteSelector.getInstance().disableSaving();
		WinnerConfig.getInstance().clear();
		ConfigManager2 manager = ConfigManager2.getInstance();
		// Each store is cleared and then reinitialised or reloaded, so later reads hit a fresh
		// store.
		manager.getLocalStorage().clearAll();
		manager.getLocalStorage().init();
		manager.getPreferences().clear();
		manager.getPreferences().load();
		PreferenceHelper mPreferenceHelper = PreferenceHelper.getInstance(getApplicationContext());

		// Cloud manager keys are overwritten with fixed defaults rather than removed.
		manager.getCloudManager().put("pbox_user_param_limit", (Object) "");
		manager.getCloudManager().put("trade_more_setting", (Object) "");

		String type_aboutus = "version";
		// Version records for catalogs 3 and 4 are inserted or updated through saveOrUpdateRecord.
		saveOrUpdateRecord(mPreferenceHelper, type_aboutus, "", 3, "", "", "0");
		saveOrUpdateRecord(mPreferenceHelper, type_aboutus, "", 4, "", "", "0");
		ConfigManager2.getInstance().getCloudManager().put("kline_rise_type", (Object) "0");
		ConfigManager2.getInstance().getCloudManager().put("kline_fuquan_type", (Object) "1");

		// 删除程序数据文件夹及缓存
		deleteAppDataDir();
		// 提示 退出程序
		CommonUtils.showAlertDialog(this, getString(R.string.hs_pers_set_sus_chongqi), new CommonSelectDialog.OnDialogClickListener() {

			@Override
			public void onClickListener(CommonSelectDialog dialog) {
				// The app exits only after the user acknowledges the restart prompt.
				CommonUtils.exitAppAndClear(false);
				dialog.dismiss();
			}
		});
	}

	/**
	 * 删除文件包下的所有文件夹
	 */

	private void deleteAppDataDir() {

		try {
			// If the parent of the files directory exists, that whole tree is deleted. Otherwise
			// only the cache directory and clearCacheFiles targets are removed. Any exception is
			// logged and swallowed.
			if (getFilesDir() != null && getFilesDir().getParentFile() != null && getFilesDir().getParentFile().exists()) {
				CommonUtils.deleteRecursively(getFilesDir().getParentFile());
			} else {

				// 删除缓存目录
				CommonUtils.deleteRecursively(getCacheDir());

				// 删除数据库及缓存文件
				clearCacheFiles();
			}
		} catch (Exception e) {
			LogUtils2.error("HSEXCEPTION", e.getMessage());
		}

	}

	private void clearCacheFiles() {

		try {
			// 清除数据库
			deleteDatabase("");
			deleteDatabase("");

			// The webcache folder sits under the files directory, and each deletion below is
			// guarded by an exists check.
			File webcache = new File(getFilesDir().getAbsolutePath() + "/webcache");
			File cache = new File(getCacheDir().getAbsolutePath() + "");

			if (cache.exists()) CommonUtils.deleteRecursively(cache);
			if (webcache.exists()) CommonUtils.deleteRecursively(webcache);

			File cacheDir = new File(getFilesDir().getParentFile().getAbsolutePath() + "");
			if (cacheDir.exists()) CommonUtils.deleteRecursively(cacheDir);

		} catch (Exception e) {
			// Failures are logged only, so the reset continues to the restart prompt.
			LogUtils2.error("HSEXCEPTION", e.getMessage());
		}

	}

	private void bindMessageCenter(Context context, Handler handler) {
		// Runs only when the app info reports "1-22" as supported and message_center_mode equals
		// "1"; it sends the saved account and device id, then clears the stored bound mobile.
		if (ConfigManager2.getInstance().getAppInfo().isSupported("1-22") && ConfigManager2.getInstance().getPreferences().getString("message_center_mode").equals("1")) {
			// 通知消息中心
			RequestSender.sendUserRequest(UiUtils.getSavedAccount(), DeviceIdentifier.getInstance(context).getDeviceId(), handler);
			// 清除推送密码
			ConfigManager2.getInstance().getLocalStorage().putString("messagecenter_bind_mobile", "");
		}
	}

	// 保存本地的信息
	private void saveOrUpdateRecord(PreferenceHelper mPreferenceHelper, String type_aboutus, String data, int info_catalog, String month_title, String customtitle, String inforid) {
		// Upsert keyed on type, catalog and month title: a missing record is inserted, and an
		// existing one is updated.
		if (mPreferenceHelper.queryRecord(type_aboutus, info_catalog, month_title) == null) {
			mPreferenceHelper.insertRecord(type_aboutus, info_catalog, data, month_title, customtitle, inforid);
		} else {
			mPreferenceHelper.updateRecord(type_aboutus, info_catalog, data, month_title, customtitle, inforid);
		}
	}

	private class LoginCheckCallback extends ErrorHandlingCallback {

		@Override
		public void onFailure(Call call, IOException e) {
			// Failures are left entirely to ErrorHandlingCallback.
			super.onFailure(call, e);
		}

		@Override
		public void onResponse(Call call, Response response) throws IOException {
			// Only successful HTTP responses are parsed. Result "0" opens startPage, and any other
			// result opens UserInfoActivity.
			if (response.isSuccessful()) {
				Gson gson = new Gson();
				Result result = gson.fromJson(response.body().string(), Result.class);
				if ("0".equals(result.result)) {
					ActivityNavigator.startPage(SettingSystemActivity.this, "");
				} else {
					Intent intent = new Intent(SettingSystemActivity.this, UserInfoActivity.class);
					intent.putExtra("title_name", "");
					startActivity(intent);
				}
			}
			// The base callback's onResponse runs after the branching, whatever the status.
			super.onResponse(call, response);
		}
	}
}
