/*
 * Keeps one app-wide skin name and switches registered screens between day and night resources.
 * init must run first: it fills the static scheme map, captures Resources, the application context
 * and the preference store, and loads the saved skin into the static currentSkin. changeSkin
 * writes the new name to both the field and the preference, then re-applies the SkinViewEntry
 * lists that SkinAttrScanner collects from every registered activity and page, calling each page's
 * public onSkinChanged() by reflection. The static lookups map a logical name to a day or night
 * resource ID through SkinColorPair, while newResolver builds a SkinResolver that finds variants
 * by name suffix.
 */
package com.wellebex.winner.skin_module;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.util.Log;
import android.view.View;

import com.wellebex.winner.skin_module.attr.SkinAttrScanner;
import com.wellebex.winner.skin_module.attr.SkinViewEntry;
import com.wellebex.winner.skin_module.callback.ISkinEndListener;
import com.wellebex.winner.skin_module.plugin.SkinPreference;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全局皮肤管理类
 */
public class SkinManager {
	@Keep
	static final int[] skinResIds = {
			R.drawable.skin_open_login_phone_day,
			R.drawable.skin_open_login_phone_night,
			R.drawable.skin_open_login_account_day,
			R.drawable.skin_open_login_account_night,
			R.drawable.skin_bg_cancel_button_border_checked_night,
			R.drawable.skin_bg_cancel_button_border_unchecked_night,
			R.drawable.skin_bg_disable_button_border,
			R.drawable.skin_bg_disable_button_border_night,
			R.drawable.skin_bg_overlap_cancle_btn_day,
			R.drawable.skin_bg_overlap_cancle_btn_night,
			R.drawable.skin_bg_overlap_border_day,
			R.drawable.skin_bg_overlap_border_night,
			R.drawable.skin_bg_reset_button_border,
			R.drawable.skin_block_item_border_night,
			R.drawable.skin_border_white_background_night,
			R.drawable.skin_bottom_border_layer_list_day,
			R.drawable.skin_bottom_border_layer_list_night,
			R.drawable.skin_bottom_border_selector_day,
			R.drawable.skin_bottom_border_selector_night,
			R.drawable.skin_bottom_margin_selector_day,
			R.drawable.skin_bottom_margin_selector_night,
			R.drawable.skin_button_clicked_day,
			R.drawable.skin_button_clicked_night,
			R.drawable.skin_button_is_clicked_day,
			R.drawable.skin_button_is_clicked_night,
			R.drawable.skin_button_is_clicked_gray_background_night,
			R.drawable.skin_close_btn_border_day,
			R.drawable.skin_close_btn_border_night,
			R.drawable.skin_dash_line_vertical_day,
			R.drawable.skin_dash_line_vertical_night,
			R.drawable.skin_popup_border_night,
			R.drawable.skin_setting_btn_border,
			R.drawable.skin_setting_btn_border_day,
			R.drawable.skin_setting_btn_border_night,
			R.drawable.skin_spinner_border_night,
			R.drawable.skin_stock_colligate_dialog_day,
			R.drawable.skin_stock_colligate_dialog_night,
			R.drawable.skin_transparent,
			R.drawable.skin_dashline2,
			R.drawable.skin_dashline_vertical,
			R.drawable.skin_down_move_btn_night,
			R.drawable.skin_up_move_btn_night,
			R.drawable.skin_add_my_stock_btn_night,
			R.drawable.skin_del_my_stock_btn_night,
			R.drawable.skin_fuquan_btn_background_night,
			R.drawable.skin_left_forward_icon_night,
			R.drawable.skin_my_stock_empty_day,
			R.drawable.skin_my_stock_empty_night,
			R.drawable.skin_no_data_day,
			R.drawable.skin_no_data_night,
			R.drawable.skin_number_spinner_add_night,
			R.drawable.skin_number_spinner_mul_night,
			R.drawable.skin_overlap_background_night,
			R.drawable.skin_right_forward_icon_night,
			R.drawable.skin_skinday,
			R.drawable.skin_skinnight,
			R.drawable.skin_stock_more_btn_night,
			R.drawable.skin_shape_corner_3_day,
			R.drawable.skin_shape_corner_3_night,
			R.drawable.skin_home_manage_balance_bg_day,
			R.drawable.skin_home_manage_balance_bg_night,
			R.drawable.skin_home_news_live_day,
			R.drawable.skin_home_news_live_night,
			R.drawable.skin_index_color_selector_day,
			R.drawable.skin_index_color_selector_night,
			R.drawable.skin_kline_index_bg_day,
			R.drawable.skin_kline_index_bg_night,
			R.drawable.skin_back_home_day,
			R.drawable.skin_back_home_night,
			R.drawable.skin_brush_c_day,
			R.drawable.skin_brush_c_night,
			R.drawable.skin_object_close_day,
			R.drawable.skin_object_close_night,
			R.drawable.skin_bg_corner100_f2f8ff_272938_day,
			R.drawable.skin_bg_corner100_f2f8ff_272938_night,
			R.drawable.skin_bg_corner2_c10_d10_day,
			R.drawable.skin_bg_corner2_c10_d10_night,
			R.drawable.skin_bg_corner4_f2f7fc_272938_day,
			R.drawable.skin_bg_corner4_f2f7fc_272938_night,
			R.drawable.skin_bg_corner4_f5f7fa_272938_day,
			R.drawable.skin_bg_corner4_f5f7fa_272938_night,
			R.drawable.skin_bg_corner4_f7f8fa_252736_day,
			R.drawable.skin_bg_corner4_f7f8fa_252736_night,
			R.drawable.skin_kline_statistics_bg_day,
			R.drawable.skin_kline_statistics_bg_night,
			R.drawable.skin_bg_corner8_ffffff_1f212d_day,
			R.drawable.skin_bg_corner8_ffffff_1f212d_night,
			R.drawable.skin_bg_corner_brand,
			R.drawable.skin_bg_corner_ffffff,
			R.drawable.skin_clistview_divider_day,
			R.drawable.skin_clistview_divider_night,
			R.drawable.skin_clistview_divider_line_day,
			R.drawable.skin_clistview_divider_line_night,
			R.drawable.skin_quote_title_radiobutton_day,
			R.drawable.skin_quote_title_radiobutton_night,
			R.drawable.skin_index_checked_down_day,
			R.drawable.skin_index_checked_down_night,
			R.drawable.skin_label_block_default_day,
			R.drawable.skin_label_block_default_night,
			R.drawable.skin_label_block_down_day,
			R.drawable.skin_label_block_down_night,
			R.drawable.skin_label_block_up_day,
			R.drawable.skin_label_block_up_night,
			R.drawable.skin_list_closed_icon_day,
			R.drawable.skin_list_closed_icon_night,
			R.drawable.skin_list_expanded_icon_day,
			R.drawable.skin_list_expanded_icon_night,
			R.drawable.skin_quote_load_more_day,
			R.drawable.skin_quote_load_more_night,
			R.drawable.skin_bg_quote_button_border_day,
			R.drawable.skin_bg_quote_button_border_night,
			R.drawable.skin_radiobutton_bg_selector_day,
			R.drawable.skin_radiobutton_bg_selector_night,
			R.color.skin_radiobutton_text_selector_day,
			R.color.skin_radiobutton_text_selector_night,
			R.color.skin_main_radiobutto_text_selector_day,
			R.color.skin_main_radiobutto_text_selector_night,
			R.drawable.skin_icon_20_smt_day,
			R.drawable.skin_icon_20_smt_night,
			R.drawable.skin_icon_20_more_day,
			R.drawable.skin_icon_20_more_night,
			R.drawable.skin_sxzq_icon_20_buy_day,
			R.drawable.skin_sxzq_icon_20_sale_day,
			R.drawable.skin_sxzq_icon_20_revoke_day,
			R.drawable.skin_sxzq_icon_20_revoke_night,
			R.drawable.skin_sxzq_icon_20_smt_day,
			R.drawable.skin_sxzq_icon_20_smt_night,
			R.drawable.skin_sxzq_icon_20_more_day,
			R.drawable.skin_sxzq_icon_20_set_day,
			R.drawable.skin_sxzq_icon_20_set_night,
			R.drawable.skin_sxzq_icon_35_buy_join_day,
			R.drawable.skin_sxzq_icon_35_buy_open_day,
			R.drawable.skin_sxzq_icon_35_sale_open_day,
			R.drawable.skin_icon_44_smt_financbuy_day,
			R.drawable.skin_icon_44_smt_financbuy_night,
			R.drawable.skin_icon_44_smt_financsale_day,
			R.drawable.skin_icon_44_smt_financsale_night,
			R.drawable.skin_icon_44_smt_buy_day,
			R.drawable.skin_icon_44_smt_buy_night,
			R.drawable.skin_icon_44_smt_sale_day,
			R.drawable.skin_icon_44_smt_sale_night,
			R.drawable.skin_icon_44_smt_revoke_day,
			R.drawable.skin_icon_44_smt_revoke_night,
			R.drawable.icon_morelist_public_sentiment_day,
			R.drawable.icon_morelist_public_sentiment_night,
			R.drawable.icon_morelist_stock_evaluation_day,
			R.drawable.icon_morelist_stock_evaluation_night,
			R.drawable.icon_morelist_trend_forecast_day,
			R.drawable.icon_morelist_trend_forecast_night,
			R.drawable.skin_icon_morelist_financial_day,
			R.drawable.skin_icon_morelist_financial_night,
			R.drawable.skin_icon_morelist_kline_day,
			R.drawable.skin_icon_morelist_kline_night,
			R.drawable.skin_icon_morelist_chip_day,
			R.drawable.skin_icon_morelist_chip_night,
			R.drawable.skin_icon_morelist_diagnose_day,
			R.drawable.skin_icon_morelist_diagnose_night,
			R.drawable.skin_icon_morelist_trade_day,
			R.drawable.skin_icon_morelist_trade_night,
			R.drawable.skin_icon_morelist_warn_day,
			R.drawable.skin_icon_morelist_warn_night,
			R.drawable.skin_icon_morelist_fxeye_day,
			R.drawable.skin_icon_morelist_fxeye_night,
			R.drawable.skin_icon_morelist_winner_day,
			R.drawable.skin_icon_morelist_winner_night,
			R.drawable.skin_icon_morelist_atlas_day,
			R.drawable.skin_icon_morelist_atlas_night,
			R.drawable.skin_icon_morelist_set_day,
			R.drawable.skin_icon_morelist_set_night,
			R.drawable.skin_icon_morelist_share_day,
			R.drawable.skin_icon_morelist_share_night,
			R.drawable.skin_icon_32_relative_block_more_day,
			R.drawable.skin_icon_32_relative_block_more_night,
			R.drawable.skin_bg_full_screen_day,
			R.drawable.skin_bg_full_screen_night,
			R.drawable.skin_bg_stock_operate_add_selector_day,
			R.drawable.skin_bg_stock_operate_add_selector_night,
			R.drawable.skin_bg_stock_operate_sub_selector_day,
			R.drawable.skin_bg_stock_operate_sub_selector_night,
			R.drawable.skin_icon_12_arrow_down_day,
			R.drawable.skin_icon_12_arrow_down_night,
			R.drawable.skin_icon_12_switch_day,
			R.drawable.skin_icon_12_switch_night,
			R.drawable.skin_icon_20_landscape_close_day,
			R.drawable.skin_icon_20_landscape_close_night,
			R.drawable.skin_icon_24_activate_no_day,
			R.drawable.skin_icon_24_activate_no_night,
			R.drawable.skin_icon_24_move_day,
			R.drawable.skin_icon_24_move_night,
			R.drawable.skin_icon_24_set_day,
			R.drawable.skin_icon_24_set_night,
			R.drawable.skin_icon_list_empty_day,
			R.drawable.skin_icon_list_empty_night,
			R.drawable.skin_bg_stock_cang_corner_day,
			R.drawable.skin_bg_stock_cang_corner_night,
			R.drawable.skin_bg_stock_operate_add_normal,
			R.drawable.skin_bg_stock_operate_add_pressed,
			R.drawable.skin_bg_stock_operate_add_normal_night,
			R.drawable.skin_bg_stock_operate_add_pressed_night,
			R.drawable.skin_bg_stock_operate_add_selector_day,
			R.drawable.skin_bg_stock_operate_add_selector_night,
			R.drawable.skin_bg_stock_operate_corner_day,
			R.drawable.skin_bg_stock_operate_corner_night,
			R.drawable.skin_bg_stock_operate_edittext_day,
			R.drawable.skin_bg_stock_operate_edittext_night,
			R.drawable.skin_bg_stock_operate_sub_normal,
			R.drawable.skin_bg_stock_operate_sub_pressed,
			R.drawable.skin_bg_stock_operate_sub_normal_night,
			R.drawable.skin_bg_stock_operate_sub_pressed_night,
			R.drawable.skin_bg_stock_operate_sub_selector_day,
			R.drawable.skin_bg_stock_operate_sub_selector_night,
			R.drawable.skin_bg_tv_border_day,
			R.drawable.skin_bg_tv_border_night,
			R.drawable.skin_bg_add_index_day,
			R.drawable.skin_bg_add_index_night,
			R.drawable.skin_common_empty_view_icon_day,
			R.drawable.skin_common_empty_view_icon_night,
			R.drawable.skin_btn_more_day,
			R.drawable.skin_btn_more_night,
			R.drawable.skin_icon_20_market_set_day,
			R.drawable.skin_icon_20_market_set_night,
			R.color.skin_quote_title_textcolor_night,
			R.drawable.skin_title_down_box_day,
			R.drawable.skin_title_down_box_night,
			R.drawable.skin_download_day,
			R.drawable.skin_download_night,
			R.drawable.skin_upload_day,
			R.drawable.skin_upload_night,
			R.drawable.skin_landscope_brush_selector_day,
			R.drawable.skin_landscope_brush_selector_night,
			R.color.skin_market_monitor_text_color_selector_day,
			R.color.skin_market_monitor_text_color_selector_night,
			R.drawable.skin_bg_corner10_c10_d10_day,
			R.drawable.skin_bg_corner10_c10_d10_night,
			R.drawable.skin_fixed_index_left_day,
			R.drawable.skin_fixed_index_left_night,
			R.drawable.skin_fixed_index_right_day,
			R.drawable.skin_fixed_index_right_night,
			R.drawable.skin_bg_home_tip_day,
			R.drawable.skin_bg_home_tip_night,
			R.drawable.skin_bg_home_quick_day,
			R.drawable.skin_bg_home_quick_night,
			R.drawable.skin_tip_btn_day,
			R.drawable.skin_tip_btn_night,
			R.drawable.skin_sx_home_button_more_day,
			R.drawable.skin_sx_home_button_more_night,
			R.drawable.skin_sx_upadv_live_icon_day,
			R.drawable.skin_sx_upadv_live_icon_night,
			R.color.skin_tc_999999_5e616c_day,
			R.color.skin_tc_999999_5e616c_night
	};


	/**
	 * Static skin name read by getColor, getDrawable, getResourceId and newResolver; any value
	 * other than exactly "night" makes a SkinColorPair return its day ID.
	 */
	private static String currentSkin = "";

	/**
	 * Activities reskinned on every change; registerActivity(Activity) does not check for
	 * duplicates, so registering twice reskins twice until both entries are removed.
	 */
	private List<Activity> activities = new ArrayList<>();
	/**
	 * Views or other page objects reskinned on a change; matched by equals for the duplicate check
	 * and for removal.
	 */
	private List<Object> pages = new ArrayList<>();
	/**
	 * Overwritten by each newResolver call, so it holds only the most recent resolver.
	 */
	private SkinResolver skinResolver;
	/**
	 * Stores the skin name across launches; null until init, so changeSkin and the isX and
	 * getCurrentSkin methods fail before init.
	 */
	private SkinPreference skinPreference;
	private Context appContext;
	/**
	 * Static so the static lookups can use it; set from the context passed to init.
	 */
	private static Resources resources;

	/**
	 * The resolver copies currentSkin as its suffix when it is built, so one made before a skin
	 * change keeps looking up the old variants; with currentSkin "night" it resolves "name_night".
	 */
	public SkinResolver newResolver() {
		skinResolver = new SkinResolver(resources, appContext.getPackageName(),
				currentSkin);
		return skinResolver;
	}

	private SkinManager() {
	}

	/**
	 * The JVM creates the single instance when this holder class is first initialized, which
	 * happens on the first getInstance call.
	 */
	private static class InstanceHolder {
		static SkinManager instance = new SkinManager();
	}

	public static SkinManager getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Unknown names fall back to R.color.skin_ffffff instead of failing; for example
	 * "marketListViewStockNameColor" with currentSkin "night" returns the color of
	 * skin_tc_333333_cacaca_night.
	 */
	public static int getColor(String resourceName) {
		int resId = 0;
		if (skinSchemes.containsKey(resourceName)) {
			SkinColorPair pair = skinSchemes.get(resourceName);
			resId = pair.getResIdForSkin(currentSkin);
			return resources.getColor(resId);
		} else {
			return resources.getColor(R.color.skin_ffffff);
		}
	}

	/**
	 * The field and the preference are both updated before the refresh, so lookups made while
	 * views re-apply their skin see the new name.
	 */
	public void changeSkin(String skin) {
		currentSkin = skin;
		skinPreference.saveSkin(skin);
		refreshActivities();
	}

	/**
	 * The refresh runs synchronously on the calling thread, so listener.end() runs only after
	 * every activity and page has been reskinned; a null listener throws NullPointerException
	 * after the switch is already saved.
	 */
	public void changeSkinWithCallback(String skin, ISkinEndListener listener) {
		currentSkin = skin;
		skinPreference.saveSkin(skin);
		refreshActivities();

		listener.end();
	}

	/**
	 * Activities are reskinned first, then pages; pages are walked over a copy so an onSkinChanged
	 * that registers or unregisters a page does not disturb the loop.
	 */
	private void refreshActivities() {
		for (Activity activity : activities) {
			refreshActivity(activity);
		}
		for (Object page : new ArrayList<>(pages)) {
			// A page that is a View has its tagged child views reskinned before its own
			// onSkinChanged runs.
			if (page instanceof View) {
				refreshView((View) page);
			}
			try {
				// getMethod finds only a public, no-argument onSkinChanged, inherited ones
				// included; a page without one throws NoSuchMethodException, which the generic
				// catch ignores.
				page.getClass().getMethod("onSkinChanged").invoke(page);
			} catch (InvocationTargetException e) {
				Log.e("SkinManager", "onSkinChanged failed for " + page.getClass().getName(), e.getCause());
			} catch (Exception e) {
				// a page without onSkinChanged() is only reskinned
			}
		}
	}

	/**
	 * The scanner may return null for an activity with nothing to skin, in which case nothing is
	 * applied.
	 */
	private void refreshActivity(Activity activity) {
		List<SkinViewEntry> viewEntries = SkinAttrScanner.collectSkinViews(activity);
		if (viewEntries == null)
			return;
		for (SkinViewEntry en : viewEntries) {
			en.applySkin();
		}
	}

	public void registerActivity(final Activity activity) {
		activities.add(activity);
		// The first skin pass is posted to the content view, so it runs in a later message on that
		// view's thread, after the caller has finished building its view hierarchy.
		activity.findViewById(android.R.id.content).post(new Runnable() {
			@Override
			public void run() {
				refreshActivity(activity);
			}
		});
	}

	/**
	 * Removes only the first matching entry.
	 */
	public void unregisterActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Views and tab pages register too: on a skin change their tagged views are reskinned and
	 * their public onSkinChanged(), if they have one, is called. Registering again keeps one entry.
	 */
	public void registerActivity(Object page) {
		// An Activity whose static type is Object lands here and is treated as a page, because
		// overload choice follows the declared argument type.
		if (!pages.contains(page)) {
			pages.add(page);
		}
	}

	public void unregisterActivity(Object page) {
		pages.remove(page);
	}

	/**
	 * Entries are collected into a fresh list on each call and applied in the order the scanner
	 * added them.
	 */
	public void refreshView(View v) {
		List<SkinViewEntry> viewEntries = new ArrayList<>();
		SkinAttrScanner.collectViews(v, viewEntries);
		for (SkinViewEntry vv : viewEntries) {
			vv.applySkin();
		}
	}

	/** The same as getColor: the colour of a skin scheme name for the current skin. */
	public static int getSkinColor(String resourceName) {
		return getColor(resourceName);
	}

	/** The same as getResourceId. */
	public static int getDrawableId(String resourceName) {
		return getResourceId(resourceName);
	}

	/** The same as refreshView: reskins a view tree. */
	public void applySkin(View v) {
		refreshView(v);
	}

	/**
	 * Another name for refreshView.
	 */
	public void applyToView(View v) {
		refreshView(v);
	}

	/** The same as registerActivity / unregisterActivity. */
	public void register(Activity activity) {
		registerActivity(activity);
	}

	/**
	 * Calls the Activity overload of unregisterActivity, not the page one.
	 */
	public void unregister(Activity activity) {
		unregisterActivity(activity);
	}

	/** The same as getCurrentSkin / isCurrentSkin. */
	public String getSkinName() {
		return getCurrentSkin();
	}

	public boolean isSkinType(String skin) {
		return isCurrentSkin(skin);
	}

	/**
	 * The negation of isCurrentSkin; it compares against the saved preference, not the static
	 * field.
	 */
	public boolean isOtherSkin(String skin) {
		return !skinPreference.getSkin().equals(skin);
	}

	/**
	 * Compares with the stored preference; a null argument gives false because equals is called on
	 * the stored value.
	 */
	public boolean isCurrentSkin(String skin) {
		return skinPreference.getSkin().equals(skin);
	}

	/**
	 * Reads the preference, which changeSkin keeps in step with the static currentSkin.
	 */
	public String getCurrentSkin(){
		return skinPreference.getSkin();
	}

	/**
	 * Unlike getColor, an unknown name gives null rather than a fallback, so callers must check
	 * the result.
	 */
	public static Drawable getDrawable(String resourceName) {
		if (skinSchemes.containsKey(resourceName)) {
			SkinColorPair pair = skinSchemes.get(resourceName);
			final int resId = pair.getResIdForSkin(currentSkin);
			return resources.getDrawable(resId);
		}
		return null;
	}

	/**
	 * Returns 0 for unknown names; 0 is never a valid resource ID, so callers can test for it.
	 */
	public static int getResourceId(String resourceName) {
		if (skinSchemes.containsKey(resourceName)) {
			SkinColorPair pair = skinSchemes.get(resourceName);
			final int resId = pair.getResIdForSkin(currentSkin);
			return resId;
		}
		return 0;
	}

	/**
	 * Schemes are filled first; a repeated init re-puts the same keys, so the map does not grow.
	 * Resources come from the given context, but only its application context is kept. The saved
	 * skin is then loaded so static lookups start in the saved mode.
	 */
	public void init(Context context) {
		initDefaultSchemes();
		resources = context.getResources();
		appContext = context.getApplicationContext();
		skinPreference = new SkinPreference(appContext);
		currentSkin = skinPreference.getSkin();
	}

	/**
	 * Static map from a logical name to its day and night IDs; a later put under the same key
	 * replaces the earlier pair.
	 */
	private static final HashMap<String, SkinColorPair> skinSchemes = new HashMap<>();
	
	/**
	 * Pairs hold either color or drawable IDs, so each name has to be read with the matching
	 * getter: getColor for color pairs, getDrawable or getResourceId for drawable pairs.
	 */
	private void initDefaultSchemes(){
		SkinColorPair pair = null;
		
		pair = new SkinColorPair(R.color.skin_tc_666666_999999_day, R.color.skin_tc_666666_999999_night);
		skinSchemes.put("marketListViewTitleColor", pair);//列表表头字色

		pair = new SkinColorPair(R.color.skin_tc_333333_cacaca_day, R.color.skin_tc_333333_cacaca_night);
		skinSchemes.put("marketListViewStockNameColor", pair);//列表中股票名称颜色

		pair = new SkinColorPair(R.color.skin_tc_999999_666666_day, R.color.skin_tc_999999_666666_night);
		skinSchemes.put("marketListViewStockCodeColor", pair);//列表中股票代码颜色

		// The same ID is used for both skins, so the rise and fall colors do not change with the
		// skin.
		pair = new SkinColorPair(R.color.skin_g2_stock_rise, R.color.skin_g2_stock_rise);
		skinSchemes.put("marketListViewColorRed", pair);//列表中涨跌幅颜色(涨)

		pair = new SkinColorPair(R.color.skin_g4_stock_fall, R.color.skin_g4_stock_fall);
		skinSchemes.put("marketListViewColorGreen", pair);//列表中涨跌幅颜色(跌)

		pair = new SkinColorPair(R.color.skin_tc_333333_cacaca_day, R.color.skin_tc_333333_cacaca_night);
		skinSchemes.put("marketListViewColorNormal", pair);//列表中现价颜色

		pair = new SkinColorPair(R.color.skin_press_f2f5f7_1a1c26_day, R.color.skin_press_f2f5f7_1a1c26_night);
		skinSchemes.put("marketListViewSelectorPress", pair);//列表表头点击效果

		pair = new SkinColorPair(R.drawable.skin_quote_list_item_bg_day, R.drawable.skin_quote_list_item_bg_night);
		skinSchemes.put("marketListViewDrawableSelectorPress", pair);// 股票项点击效果


		pair = new SkinColorPair(R.color.skin_bg_ffffff_1F212D_day, R.color.skin_bg_ffffff_1F212D_night);
		skinSchemes.put("marketListViewBg", pair);//列表背景颜色


		pair = new SkinColorPair(R.drawable.skin_clistview_divider_day, R.drawable.skin_clistview_divider_night);
		skinSchemes.put("marketListViewDividerBg", pair);//列表ListItem上下分割线

		pair = new SkinColorPair(R.drawable.skin_label_block_down_day, R.drawable.skin_label_block_down_night);
		skinSchemes.put("marketListDownOrderIcon", pair);//列表表头降序图片

		pair = new SkinColorPair(R.drawable.skin_label_block_up_day, R.drawable.skin_label_block_up_night);
		skinSchemes.put("marketListUpOrderIcon", pair);//列表表头升序图片

		pair = new SkinColorPair(R.drawable.skin_label_block_default_day, R.drawable.skin_label_block_default_night);
		skinSchemes.put("marketListDefaultOrderIcon", pair);//列表表头默认排序图片

		pair = new SkinColorPair(R.drawable.skin_list_expanded_icon_day, R.drawable.skin_list_expanded_icon_night);
		skinSchemes.put("marketListExpandedIcon", pair);//列表展开图标

		pair = new SkinColorPair(R.drawable.skin_list_closed_icon_day, R.drawable.skin_list_closed_icon_night);
		skinSchemes.put("marketListClosedIcon", pair);//列表关闭图标
		
		pair = new SkinColorPair(R.drawable.skin_fixed_index_left_day, R.drawable.skin_fixed_index_left_night);
		skinSchemes.put("marketEditIndexMoreIcon", pair);//更多指标编辑
		pair = new SkinColorPair(R.drawable.skin_fixed_index_right_day, R.drawable.skin_fixed_index_right_night);
		skinSchemes.put("marketEditIndexIcon", pair);//编辑指标

		pair = new SkinColorPair(R.color.skin_tc_666666_999999_day, R.color.skin_tc_666666_999999_night);
		skinSchemes.put("tabViewDefaultTextColor", pair);//指数默认字色
		pair = new SkinColorPair(R.color.skin_tc_333333_cacaca_day, R.color.skin_tc_333333_cacaca_night);
		skinSchemes.put("tabViewFocusTextColor", pair);//指数聚焦字色
		
		pair = new SkinColorPair(R.color.skin_tc_666666_999999_day, R.color.skin_tc_666666_999999_night);
		skinSchemes.put("tabViewDefaultTextColor", pair);
		

		pair = new SkinColorPair(R.drawable.skin_bg_option_ladder_parity_day, R.drawable.skin_bg_option_ladder_parity_night);
		skinSchemes.put("atTheMoneyOptionBg", pair);//平价期权背景色
		pair = new SkinColorPair(R.drawable.skin_bg_fff2f2_291d1e_day, R.drawable.skin_bg_fff2f2_291d1e_night);
		skinSchemes.put("inTheMoneyOptionBg", pair);//实值期权背景色
		pair = new SkinColorPair(R.drawable.skin_bg_f0fcf7_18251e_day, R.drawable.skin_bg_f0fcf7_18251e_night);
		skinSchemes.put("outOfMoneyOptionBg", pair);//虚值期权背景色
		pair = new SkinColorPair(R.color.skin_c3_d3_day, R.color.skin_c3_d3_night);
		skinSchemes.put("C3_D3_TEXT_MAIN", pair);
		pair = new SkinColorPair(R.color.skin_c5_d5_day, R.color.skin_c5_d5_night);
		skinSchemes.put("C5_D5_TEXT_OTHER", pair);
		pair = new SkinColorPair(R.color.skin_tc_999999_5e616c_day, R.color.skin_tc_999999_5e616c_night);
		skinSchemes.put("stockDragItemTitleText", pair);
	}
	
	/**
	 * Maps one logical name to its day and night resource IDs.
	 */
	class SkinColorPair {
		private int dayResId;
		private int nightResId;

		public SkinColorPair(int dayResId, int nightResId) {
			this.dayResId = dayResId;
			this.nightResId = nightResId;
		}

		public int getResIdForSkin(String skin) {
			// The comparison is exact and case-sensitive, so "Night" or any other name selects the
			// day ID; a null skin throws NullPointerException.
			if (skin.equals("night")) {
				return nightResId;
			} else {
				return dayResId;
			}
		}
	}
}
