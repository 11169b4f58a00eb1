/*
 * A bottom action bar for a stock detail screen that picks its buttons from the current stock's
 * code type and from config flags. setStock calls refreshMenu, which runs buildMenuKeys to choose
 * primary keys (bar buttons) and secondary keys (grid items in a popup), then addMenuItems and
 * showPopMenu render them. Three click listeners route taps to trade pages, H5 pages, settings or
 * share, mostly through startTrade, which first stores the trade type and switches the current
 * session. When the "is_show_stock_detail_bottom_index" preference is "1", the bar also shows one
 * of three indexes, kept current by quote push, plus a chart popup. The constructors build the
 * views and read config before any menu method runs, and onDestroy removes the push registration.
 */
package com.wellebex.quote.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.BaseListAdapter;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.ServiceConfig;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.constants.UrlConstants;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.ClickUtils;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.g.DialogUtils;
import com.wellebex.common.utils.system.ScreenUtil;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.widget.NineCaseGridView;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.activity.KlineSettingActivity;
import com.wellebex.quote.activity.StockIndexDetailActivity;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.utils.StockUrlFormatter;
import com.wellebex.quote.widget.index.IndexItem;
import com.wellebex.winner.share.WechatShareManager;
import com.wellebex.winner.share.interfaces.DialogInterface;
import com.wellebex.winner.share.views.UserShareBottomDialog;
import com.wellebex.winner.skin_module.SkinManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BottomMenuView extends LinearLayout implements OnQuotePushListener, IBottomMenuView {

	/**
	 * Current stock; replaced by setStock and by refreshHkStock when switching to a connect
	 * counterpart, and read by nearly every click path, so it must be set before the bar is used.
	 */
	protected Stock stock;
	// 底部菜单初始项
	protected String[] primaryMenuKeys = null;
	// 底部菜单更多项
	protected String[] secondaryMenuKeys = null;
	// 底部按钮所在的父布局
	private LinearLayout menuLayout;
	/**
	 * Anchor for menuPopup when showing the "more" grid or the margin panels; supplied through
	 * setRootView.
	 */
	private View rootView;

	/**
	 * One popup shared by the "more" grid and both margin panels; its content view is swapped
	 * before each show, and its dismiss listener restores the window alpha.
	 */
	private PopupWindow menuPopup;
	// 更多菜单弹出项
	private View popMenuView;
	/**
	 * The adapter is recreated on every showPopMenu call, while the grid view is inflated only
	 * once.
	 */
	private NineCaseGridView popGridView;
	private MenuPopAdapter popAdapter;

	// 最近一次点击的按钮View
	private View lastClickedView;

	// 查询到的沪港通、深港通对应股票
	private Stock shHkStock;
	/**
	 * Both are cleared by setStock and filled by networkHandler from a function 217 reply; while
	 * either is non-null, refreshHkStock switches stocks instead of sending a query.
	 */
	private Stock szHkStock;
	/**
	 * Sent as the "code" extra by handleOptionMenu; stays null unless setOptionUnderlyingCode was
	 * called.
	 */
	private String optionUnderlyingCode;

	/**
	 * 点击更多按钮的菜单点击事件
	 */
	private OnClickListener popMenuClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			// Saved so quickTradeForward can replay this tap later.
			lastClickedView = view;

			// MenuPopAdapter stores the row's QuoteLabel as the view tag; firstText is the key
			// matched below.
			QuoteLabel label = (QuoteLabel) view.getTag();
			String text1 = label.firstText;

			Intent intent = new Intent();
			// Computed for every tap, but only the first branch uses it.
			String url = StockUrlFormatter.formatStockUrl(getContext(), UrlConstants.gmuDzjy,
					stock);
			if ("大宗交易".equals(text1) && url != null && url.startsWith("gmu://")) {
				String[] strings = url.split("startPage=");
				try {
					GmuManager
							.getInstance()
							.openGmu(
									getContext(),
									strings[0]
											+ "startPage="
											+ URLEncoder.encode(strings[1],
													"UTF-8"), null,
									(Bundle) null);
				} catch (UnsupportedEncodingException e) {
					// An encoding failure is only printed; the popup is still dismissed below.
					e.printStackTrace();
				}
			} else if ("扫雷宝".equals(text1)) {
				intent.putExtra("key_url", StockUrlFormatter.formatStockUrl(
						getContext(), "public_sentiment_detail_url", stock));
				intent.putExtra("title_name", label.secondText);
				intent.putExtra("forbid_update_title_with_h5",
						true);

				// When the user is logged out, the H5 page id travels as "next_activity_id" and a
				// login page is opened instead: "1-875" when "user_active_mode" is 1, otherwise
				// "1-3".
				String activityId = getH5ActivityId();
				if (!ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
					intent.putExtra("next_activity_id", activityId);
					int mode = ConfigManager2
							.getInstance()
							.getPreferences()
							.getInt(
									"user_active_mode");
					if (mode == 1) {
						ActivityNavigator.startPageWithIntent(getContext(),
								"1-875", intent);
					} else {
						ActivityNavigator.startPageWithIntent(getContext(),
								"1-3", intent);
					}
					// This early return skips the menuPopup.dismiss at the end of the method.
					return;
				} else {
					ActivityNavigator.startPageWithIntent(getContext(),
							activityId, intent);
				}

			} else if("走势预测".equals(text1)) {
				// Each H5 branch follows the same pattern: a URL built from a server config key,
				// the label's display text as the title, title updates from the page turned off,
				// and the page id from getH5ActivityId.
				intent.putExtra("key_url", StockUrlFormatter.formatStockUrl(
						getContext(), "trend_forecast_url", stock));
				intent.putExtra("title_name", label.secondText);
				intent.putExtra("forbid_update_title_with_h5",
						true);
				ActivityNavigator.startPageWithIntent(getContext(),
						getH5ActivityId(), intent);
			} else if ("股票估值".equals(text1)) {
				intent.putExtra("key_url", StockUrlFormatter.formatStockUrl(
						getContext(), "stock_evaluation_url", stock));
				intent.putExtra("title_name", label.secondText);
				intent.putExtra("forbid_update_title_with_h5",
						true);
				ActivityNavigator.startPageWithIntent(getContext(), getH5ActivityId(), intent);
			} else if("个股诊断".equals(text1)) {
				intent.putExtra("key_url",
						StockUrlFormatter.formatStockUrl(getContext(),"single_stock_analyse_url",stock));
				intent.putExtra("title_name", label.secondText);
				intent.putExtra("forbid_update_title_with_h5",
						true);
				ActivityNavigator.startPageWithIntent(getContext(),getH5ActivityId(),intent);
			} else if("相似K线".equals(text1)) {
				intent.putExtra("key_url",
						StockUrlFormatter.formatStockUrl(getContext(), UrlConstants.marketSimilarKUrl,stock));
				intent.putExtra("title_name", label.secondText);
				intent.putExtra("forbid_update_title_with_h5",
						true);
				ActivityNavigator.startPageWithIntent(getContext(), getH5ActivityId(),intent);
			} else if("筹码分布".equals(text1)) {
				intent.putExtra("key_url",
						StockUrlFormatter.formatStockUrl(getContext(), UrlConstants.marketCyqUrl, stock));
				intent.putExtra("title_name", label.secondText);
				intent.putExtra("forbid_update_title_with_h5",
						true);
				ActivityNavigator.startPageWithIntent(getContext(), getH5ActivityId(), intent);
			} else if("龙虎榜".equals(text1)) {
				intent.putExtra("key_url",
						StockUrlFormatter.formatStockUrl(getContext(), UrlConstants.marketWinnerUrl, stock));
				intent.putExtra("title_name", label.secondText);
				intent.putExtra("forbid_update_title_with_h5",
						true);
				ActivityNavigator.startPageWithIntent(getContext(), getH5ActivityId(), intent);
			} else if ("setting".equals(text1)) {
				Intent setting = new Intent(getContext(),
						KlineSettingActivity.class);
				getContext().startActivity(setting);
			} else if ("share".equals(text1)) {
				share();
			} else if ("change_margin".equals(text1)) {
				// Switches to margin mode by hand: the bar gets margin buttons and the grid offers
				// only "change_common", "setting" and "share". buildMenuKeys is not consulted, so
				// a later setStock or "change_common" restores the normal menu.
				setTradeType(3);

				String[] menus = new String[]{"index","margin_buy", "margin_sell", "margin_withdraw","more" };
				String[] menus2 = new String[] {"change_common", "setting", "share"};
				addMenuItems(menus);
				showPopMenu(menus2);
			} else if ("change_common".equals(text1)) {
				// Returning to trade type 1 lets buildMenuKeys pick the normal keys again.
				setTradeType(1);
				refreshMenu();
			} else if ("change_shhk".equals(text1)) {
				// Both switch keys call the same method, which picks the direction from the
				// current stock's code type.
				refreshHkStock();
			} else if ("change_szhk".equals(text1)) {
				refreshHkStock();
			} else if ("waring_stock".equals(text1)) {
				Intent data = new Intent();
				data.putExtra("stock_key", stock);
				// The stock is passed under "stock_key" to the price-alert event.
				CommonUtils.postOpenRemindEvent(getContext(), data);
			}

			// Reached by every branch except the logged-out early return above.
			menuPopup.dismiss();
		}
	};

	/**
	 * 底部按钮点击事件
	 */
	private OnClickListener menuClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The fast-click check is keyed by view id; bind sets that id from the menu item's
			// "bottom_menu_" resource.
			if (ClickUtils.isFastClick(v.getId())) return;

			// While the index chart popup is open, a tap on any bar button only closes it.
			if (indexPopup != null && indexPopup.isShowing()) {
				indexPopup.dismiss();
				return;
			}

			// Kept for quickTradeForward, which replays the tap.
			lastClickedView = v;

			// 获取点击按钮的标签，根据标签值处理响应事件
			String tag = (String) v.getTag();

			// Each handler returns true once it consumes the tag, so the tag sets handled here
			// must not overlap with the buy/sell/withdraw/more keys below.
			if (handleMarginMenu(tag))
				return;
			if (handleOptionMenu(tag))
				return;
			if (handleHkMenu(tag))
				return;
			if (handleJoin(tag))
				return;

			if ("buy".equals(tag) || "sell".equals(tag)) {

				boolean isBuy = "buy".equals(tag);
				// For code type 7168, buy and sell go to placeOrder, which picks the function from
				// the code type and the code prefix.
				if (CommonUtils.isType7168(stock.getCodeType())) {
					placeOrder(isBuy);
					return;
				}

				// Stocks, or codes passing isCode4358Info, use the quick-trade flow in trade type
				// 1; other types open the plain buy or sell function.
				if (CommonUtils.isStock(stock.getCodeType())
						|| CommonUtils.isCode4358Info(stock)) {
					setTradeType(1);
					quickTrade(isBuy);
				} else {
					String function = isBuy ? "1-21-4-1" : "1-21-4-2";
					startTrade(null, function, 1);
				}
			} else if ("withdraw".equals(tag)) {
				String function = "1-21-4-5";
				// Code type 7168 uses a different withdraw function; every other type keeps
				// "1-21-4-5".
				if (CommonUtils.isType7168(stock.getCodeType())) {
					function = "1-21-30-9";
				}
				startTrade(null, function, 1);
			} else if ("more".equals(tag)) {
				// Dims the host window to half alpha, and the popup's dismiss listener restores
				// it; the cast means this view must live in an Activity context.
				DialogUtils.setWindowAlpha((Activity) getContext(), 0.5f);
				menuPopup.setContentView(popMenuView);
				menuPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else if ("setting".equals(tag)) {
				Intent setting = new Intent(getContext(),
						KlineSettingActivity.class);
				getContext().startActivity(setting);
			} else if ("share".equals(tag)) {
				share();
			}
		}
	};

	/**
	 * 两融买入、卖出弹窗的按钮点击事件
	 */
	private OnClickListener marginClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			// Maps each margin panel button id to a margin function and opens it with trade type
			// 3; an unknown id only dismisses the popup.
			lastClickedView = view;
			String function;
			if (view.getId() == R.id.collateral_buy) {
				function = "1-21-9-1-1";
			} else if (view.getId() == R.id.leveraged_buyout) {
				function = "1-21-9-2-1";
			} else if (view.getId() == R.id.margin_mqhq) {
				function = "1-21-9-3-2";
			} else if (view.getId() == R.id.collateral_sell) {
				function = "1-21-9-1-2";
			} else if (view.getId() == R.id.securities_lending) {
				function = "1-21-9-3-1";
			} else if (view.getId() == R.id.margin_mqhk) {
				function = "1-21-9-2-2";
			} else {
				function = null;
			}
			if (!CommonUtils.isBlank(function)) {
				startTrade(null, function, 3);
			}
			menuPopup.dismiss();
		}
	};

	/**
	 * The checks run top to bottom and the first match wins; a special fund code gets the "join"
	 * key even if other checks would also match it. Example: with isType8192 and isType9728 both
	 * true, shHkEnabled true and szHkEnabled false, the bar gets sh_hk buy, sell, withdraw and
	 * more, and the grid gets setting and share.
	 */
	protected void buildMenuKeys() {
		if (CommonUtils.isSpecialFundCode(stock)) {
			primaryMenuKeys = new String[] { "join", "setting", "share" };
			secondaryMenuKeys = null;
		} else if (CommonUtils.isIndexCode(stock.getCodeType())
				|| CommonUtils.isType8960(stock.getCodeType())
				|| CommonUtils.isSpecialCodeType(stock.getCodeType())) {
			primaryMenuKeys = new String[] { "setting", "share" };
			secondaryMenuKeys = null;
		} else if (CommonUtils.isType8192(stock.getCodeType())) {
			if (CommonUtils.isType9728(stock.getCodeType())) {
				if (shHkEnabled) {
					primaryMenuKeys = new String[] { "sh_hk_buy", "sh_hk_sell", "sh_hk_withdraw", "more" };
				} else {
					primaryMenuKeys = new String[] { "more" };
				}
				
				if (szHkEnabled) {
					secondaryMenuKeys = new String[] { "change_szhk", "setting", "share" };
				} else {
					secondaryMenuKeys = new String[] { "setting", "share" };
				}
			} else if(CommonUtils.isType9984(stock.getCodeType())){
				if (szHkEnabled) {
					primaryMenuKeys = new String[] { "sz_hk_buy", "sz_hk_sell",	"sz_hk_withdraw", "more" };
				} else {
					primaryMenuKeys = new String[] { "more" };
				}
				
				if (shHkEnabled) {
					secondaryMenuKeys = new String[] { "change_shhk", "setting", "share" };
				} else {
					secondaryMenuKeys = new String[] { "setting", "share" };
				}
			} else {
				primaryMenuKeys = new String[] {"setting", "share" };
			}
		} else if (CommonUtils.isType7168(stock.getCodeType())) {
			primaryMenuKeys = new String[] { "index", "buy", "sell", "withdraw", "more" };
			secondaryMenuKeys = new String[] { "setting", "share" };
		} else if (CommonUtils.isFutureType(stock.getCodeType())) {
			primaryMenuKeys = new String[] { "option_buy", "option_sell", "option_withdraw", "setting" };
			secondaryMenuKeys = null;
		} else {
			primaryMenuKeys = new String[] { "index", "buy", "sell", "withdraw", "more" };
			// The margin panels are inflated only here, so the "margin_buy" and "margin_sell" keys
			// set by "change_margin" are available only after margin was found enabled.
			if (isMarginEnabled()) {
				initMarginPopMenus();
				secondaryMenuKeys = new String[] { "change_margin", "setting", "share" };
			} else {
				secondaryMenuKeys = new String[] { "setting", "share" };
			}
		}
	}

	/**
	 * The order matters: the keys must be built before the bar and the grid read them. A null
	 * secondary set leaves the grid with its previous items.
	 */
	protected void refreshMenu() {
		buildMenuKeys();
		addMenuItems(primaryMenuKeys);
		showPopMenu(secondaryMenuKeys);
	}

	/**
	 * Rebuilds the bar from scratch, placing a 0.5dp divider after each key and then removing the
	 * last child so no divider trails the final button. Every button gets weight 1, so the buttons
	 * share the width equally.
	 */
	private void addMenuItems(String[] menus) {
		menuLayout.removeAllViews();
		// The index view lives outside menuLayout; it is hidden first and shown again only if the
		// keys contain "index" and showIndex is set.
		indexView.setVisibility(View.GONE);
		if (menus == null)
			return;

		LayoutParams layoutParams = new LayoutParams(0,
				LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1;
		for (String menu : menus) {

			if (menu.equals("share")) {
				if (!ConfigManager2.getInstance().getServerConfig()
						.isShown(UrlConstants.stockDetailShareUrl)) {
					// Skipping with continue also skips the divider, so a hidden share leaves no
					// stray line.
					continue;
				}
			}

			if ("index".equals(menu)) {
				// The index widgets exist only when initIndexView ran, which also depends on
				// showIndex, so this guard keeps them from being touched while null.
				if (showIndex) {
					updateIndexDisplay();
					indexView.setVisibility(View.VISIBLE);
				}
			} else if ("join".equals(menu)) {
				// "join" is a text-only bold button in the brand color, tagged so handleJoin can
				// recognise it.
				MenuItemHolder holder = new MenuItemHolder(getContext());
				holder.rootView.setTag(menu);
				holder.icon.setVisibility(View.GONE);
				holder.text.setText("立即参与");
				holder.text.setPadding(CommonUtils.dpToPx(24),
						CommonUtils.dpToPx(7), CommonUtils.dpToPx(24),
						CommonUtils.dpToPx(7));
				holder.text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				holder.text.setTypeface(holder.text.getTypeface(),
						Typeface.BOLD);
				holder.text.setTextColor(getResources().getColor(
						R.color.skin_g1_brand_color));
				holder.setClickListener(menuClickListener);
				menuLayout.addView(holder.getView2(), layoutParams);
			} else {
				MenuItemHolder holder = new MenuItemHolder(getContext());
				// Any other key is resolved through BottomMenuManager inside bind, which also sets
				// the view's tag and id.
				holder.bind(menu);

				holder.setClickListener(menuClickListener);
				menuLayout.addView(holder.getView2(), layoutParams);
			}

			View line = new View(getContext());
			// The skin tag lets SkinManager recolor the divider when the theme changes;
			// refreshView applies it right away.
			line.setTag(R.id.skin_tag_id, "skin:skin_c1_d1:background");
			line.setBackgroundColor(getResources().getColor(R.color.skin_c1_d1));
			SkinManager.getInstance().refreshView(line);
			menuLayout.addView(line, new LayoutParams(CommonUtils.dpToPx(0.5f),
					LayoutParams.MATCH_PARENT));
		}

		menuLayout.removeViewAt(menuLayout.getChildCount() - 1);
	}

	/**
	 * Appends "share" (if the server shows it), "setting" and "waring_stock" at the end, and
	 * inserts each change_* key at position 0, so those lead the grid ahead of the items from
	 * addMoreItems. Unknown keys are ignored. Example: keys {change_margin, setting, share} with
	 * one extra item A give [switch-margin, A, setting, share].
	 */
	protected void fillMenuItems(String[] menus, List<QuoteLabel> moreMap,
			ServiceConfig ss) {
		for (String menu : menus) {

			switch (menu) {
			case "share":
				if (ss.isShown(UrlConstants.stockDetailShareUrl)) {
					moreMap.add(new QuoteLabel(menu, "分享",
							"icon_morelist_share",
							"skin_icon_morelist_share_day"));
				}
				break;
			case "setting":
				moreMap.add(new QuoteLabel(menu, "设置", "icon_morelist_set",
						"skin_icon_morelist_set_day"));
				break;
			case "change_margin":
				moreMap.add(0, new QuoteLabel(menu, "切换两融",
						"icon_morelist_margin", "skin_icon_morelist_margin_day"));
				break;
			case "change_common":
				moreMap.add(0, new QuoteLabel(menu, "切换普通",
						"icon_morelist_common", "skin_icon_morelist_common_day"));
				break;
			case "change_shhk":
				moreMap.add(0, new QuoteLabel(menu, "切换沪港通",
						"icon_morelist_shhk", "skin_icon_morelist_shhk_day"));
				break;
			case "change_szhk":
				moreMap.add(0, new QuoteLabel(menu, "切换深港通",
						"icon_morelist_szhk", "skin_icon_morelist_szhk_day"));
				break;
			case "waring_stock":
				moreMap.add(new QuoteLabel(menu, "股价预警", "icon_morelist_set",
						"skin_icon_morelist_set_day"));
				break;
			}
		}
	}

	/**
	 * Extra items are added before the keys, and fillMenuItems then puts switch items in front of
	 * them. The column count is the item count capped at 5: seven items give 5 columns, three give
	 * 3.
	 */
	private void showPopMenu(String[] menus) {
		if (menus == null)
			return;

		initPopMenu();

		ServiceConfig ss = ConfigManager2.getInstance().getServerConfig();
		List<QuoteLabel> list = new ArrayList<QuoteLabel>();
		addMoreItems(list, ss);
		fillMenuItems(menus, list, ss);
		popAdapter.setItems(list);
		popAdapter.notifyDataSetChanged();
		popGridView.setNumColumns(list.size() <= 5 ? list.size() : 5);
	}

	/**
	 * The popup layout and its close button are set up only once, while a fresh adapter is
	 * attached on each call.
	 */
	private void initPopMenu() {

		if (popMenuView == null) {
			popMenuView = LayoutInflater.from(getContext()).inflate(
					R.layout.quote_bottom_popmenu_layout, null);
			popMenuView.findViewById(R.id.close).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View view) {
							menuPopup.dismiss();
						}
					});
			popGridView = (NineCaseGridView) popMenuView
					.findViewById(R.id.grid_view);

			SkinManager.getInstance().refreshView(popMenuView);
		}

		popAdapter = new MenuPopAdapter(getContext());

		popGridView.setAdapter(popAdapter);
	}

	/**
	 * Margin buy and sell panels, inflated once by initMarginPopMenus and shown as menuPopup
	 * content by handleMarginMenu.
	 */
	private View marginBuyView;
	private View marginSellView;

	protected void initMarginPopMenus() {
		if (marginBuyView == null) {
			marginBuyView = LayoutInflater.from(getContext()).inflate(
					R.layout.quote_margin_bottom_popmenu_layout, null);

			marginBuyView.findViewById(R.id.close).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View view) {
							menuPopup.dismiss();
						}
					});

			marginBuyView.findViewById(R.id.collateral_buy).setOnClickListener(
					marginClickListener);

			marginBuyView.findViewById(R.id.leveraged_buyout)
					.setOnClickListener(marginClickListener);

			marginBuyView.findViewById(R.id.margin_mqhq).setOnClickListener(
					marginClickListener);

			SkinManager.getInstance().refreshView(marginBuyView);
		}

		if (marginSellView == null) {
			marginSellView = LayoutInflater
					.from(getContext())
					.inflate(
							R.layout.quote_margin_sell_bottom_popmenu_layout,
							null);

			marginSellView.findViewById(R.id.close).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View view) {
							menuPopup.dismiss();
						}
					});

			marginSellView.findViewById(R.id.collateral_sell)
					.setOnClickListener(marginClickListener);

			marginSellView.findViewById(R.id.securities_lending)
					.setOnClickListener(marginClickListener);

			marginSellView.findViewById(R.id.margin_mqhk).setOnClickListener(
					marginClickListener);

			SkinManager.getInstance().refreshView(marginSellView);
		}
	}

 	/**
 	 * Margin needs app support for "1-21-9" and a stock that is not an index, future, 7168,
 	 * special code type or bond.
 	 */
 	protected boolean isMarginEnabled() {
		if (!ConfigManager2.getInstance().getAppInfo().isSupported(
				"1-21-9")) {
			return false;
		}

		return !(CommonUtils.isIndexCode(stock.getCodeType())
				|| CommonUtils.isFutureType(stock.getCodeType())
				|| CommonUtils.isType7168(stock.getCodeType())
				|| CommonUtils.isSpecialCodeType(stock.getCodeType()) || CommonUtils
					.isBondCode(stock));
	}

	/**
	 * Clearing both counterparts forces a fresh exchange query for the new stock the next time a
	 * switch is requested.
	 */
	@Override
	public void setStock(Stock stock) {
		this.stock = stock;
		shHkStock = null;
		szHkStock = null;
		if (showIndex && indexPopup != null && indexPopup.isShowing()) {
			indexPopup.dismiss();
		}
		refreshMenu();
	}

	@Override
	public void setOptionUnderlyingCode(String optionUnderlyingCode) {
		this.optionUnderlyingCode = optionUnderlyingCode;
	}

	/**
	 * Handles only replies with function id 217 and ignores errors; it also serves as the Handler
	 * that updateIndexDisplay posts to.
	 */
	private NetworkEventHandler networkHandler = new NetworkEventHandler() {

		INetworkEvent networkEvent;

		@Override
		public void hsHandleMessage(Message msg) {
			networkEvent = (INetworkEvent) msg.obj;
			if (networkEvent.getFunctionId() == 217) {
				ExchangeStockQuery query = new ExchangeStockQuery(
						networkEvent.getMessageBody());
				// Scans every row and keeps only those whose code equals the current stock's code;
				// a later row of the same kind overwrites an earlier one.
				while (query.moveNext()) {
					String code = query.getStockCode();
					int type = (int) query.getStockTypeValue();

					if (stock.getCode().equals(code)) {
						if (CommonUtils.isType9728(type)) {
							shHkStock = new Stock();
							shHkStock.setCode(query.getStockCode());
							shHkStock.setCodeType((int) query.getStockTypeValue());
							shHkStock.setStockName(query.getStockName());
						} else if(CommonUtils.isType9984(type)){
							szHkStock = new Stock();
							szHkStock.setCode(query.getStockCode());
							szHkStock.setCodeType((int) query.getStockTypeValue());
							szHkStock.setStockName(query.getStockName());

						}
					}
				}

				// Runs after the rows are recorded. If at least one counterpart was found, this
				// call switches the stock; otherwise a toast is shown and no query is sent.
				if (szHkStock == null && shHkStock == null) {
					// The toast names the connect opposite to the current stock's type, matching
					// the switch the user asked for.
					ToastUtil.showShortToast(CommonUtils.isType9728(stock.getCodeType())
							? "此代码不允许做深港通业务" : "此代码不允许做沪港通业务");
				} else {
					refreshHkStock();
				}
			}

		}

		@Override
		public void errorResult() {
		}
	};

	/**
	 * Buy and sell open their panel in the shared popup; withdraw goes straight to the margin
	 * withdraw function with trade type 3.
	 */
	private boolean handleMarginMenu(String tag) {
		if ("margin_buy".equals(tag)) {
			menuPopup.setContentView(marginBuyView);
			menuPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			return true;
		}
		if ("margin_sell".equals(tag)) {
			menuPopup.setContentView(marginSellView);
			menuPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			return true;
		}
		 else if ("margin_withdraw".equals(tag)) {
			startTrade(null, "1-21-9-1-5", 3);
			return true;
		}
		return false;
	}

	/**
	 * Buy, sell and withdraw become the "index" extra 0, 1 and 2. The sh keys use "1-21-39" and
	 * the sz keys "1-21-58", the same function ids readConfig checks to enable these buttons.
	 */
	private boolean handleHkMenu(String tag) {
		String function = null;
		int param = 0;

		if ("sh_hk_buy".equals(tag)) {
			param = 0;
			function = "1-21-39";
		} else if ("sh_hk_sell".equals(tag)) {
			param = 1;
			function = "1-21-39";
		} else if ("sh_hk_withdraw".equals(tag)) {
			param = 2;
			function = "1-21-39";
		} else if ("sz_hk_buy".equals(tag)){
			param = 0;
			function = "1-21-58";
		} else if ("sz_hk_sell".equals(tag)){
			param = 1;
			function = "1-21-58";
		} else if ("sz_hk_withdraw".equals(tag)){
			param = 2;
			function = "1-21-58";
		}else {
			return false;
		}

		Intent intent = new Intent();
		intent.putExtra("index", param);
		startTrade(intent, function, 1);
		return true;
	}

	/**
	 * Buy and sell open the same function and the intent carries no side, so they lead to the same
	 * page; both pass the underlying and the option code with trade type 4.
	 */
	private boolean handleOptionMenu(String tag) {
		String function = null;
		int tradeType = 4;
		if ("option_buy".equals(tag) || "option_sell".equals(tag)) {
			function = "1-21-24-1-1";
		} else if ("option_withdraw".equals(tag)) {
			function = "1-21-24-1-4";
		} else {
			return false;
		}

		Intent intent = new Intent();
		intent.putExtra("code", optionUnderlyingCode);
		intent.putExtra("option_code", stock.getCode());
		startTrade(intent, function, tradeType);
		return true;
	}

	/**
	 * The stock name is passed under "daysname" to function "1-21-65-1".
	 */
	private boolean handleJoin(String tag) {
		if ("join".equals(tag)) {
			Intent intent = new Intent();
			intent.putExtra("daysname", stock.getStockName());
			startTrade(intent, "1-21-65-1", 1);
			return true;
		}
		return false;
	}

	/**
	 * Code type 7180 needs its own caption check and uses functions 1-21-30-1-2/3. Other codes
	 * choose by prefix: "400001" buys through "1-21-30-16", while "830001" buys through
	 * "1-21-30-10".
	 */
	private void placeOrder(boolean isBuy) {
		if (!CommonUtils.isType7168(stock.getCodeType())) {
			return;
		}
		if (ConfigManager2.getInstance().getTradeSysConfig()
				.getFunctionCaption("1-21-30") == null) {
			ToastUtil.showShortToast("本版本暂不支持股转交易");
			return;
		}
		if (stock.getCodeType() == 7180) {
			if (ConfigManager2.getInstance().getTradeSysConfig()
					.getFunctionCaption("1-21-30-1-1") == null) {
				ToastUtil.showShortToast("本版本暂不支持优先股交易");
				return;
			}
			String function = isBuy ? "1-21-30-1-2" : "1-21-30-1-3";
			startTrade(null, function, 1);
		} else {
			String function;
			if (stock.getCode().startsWith("42") || stock.getCode().startsWith("40")) {
				function = isBuy ? "1-21-30-16" : "1-21-30-17";
			} else {
				function = isBuy ? "1-21-30-10" : "1-21-30-11";
			}
			startTrade(null, function, 1);
		}

	}

	/**
	 * The trade type is stored and the session switched before forwarding. "stock_key" and
	 * "tradeType" are written last, so they replace any values a caller put under the same keys.
	 */
	private void startTrade(Intent intent, String function, int tradeType) {
		setTradeType(tradeType);
		if (intent == null) {
			intent = new Intent();
		}

		intent.putExtra("stock_key", stock);
		intent.putExtra("tradeType", tradeType);
		ActivityNavigator.forwardTrade(getContext(), function, intent);
	}

	// 行情底部弹窗列表项
	protected void addMoreItems(List<QuoteLabel> moreMap, ServiceConfig ss) {

		if (CommonUtils.isSpecialStockType(stock.getCodeType())) {
			if (ss.isShown("public_sentiment_detail_url")) {
				moreMap.add(new QuoteLabel("扫雷宝", "扫雷宝",
						"icon_morelist_public_sentiment",
						"icon_morelist_public_sentiment_day"));
			}
			if(ss.isShown("trend_forecast_url")){
				moreMap.add(new QuoteLabel("走势预测","走势预测",
						"icon_morelist_trend_forecast","icon_morelist_trend_forecast_day"));
			}
			if (ss.isShown("stock_evaluation_url")) {
				moreMap.add(new QuoteLabel("股票估值", "股票估值",
						"icon_morelist_stock_evaluation",
						"icon_morelist_stock_evaluation_day"));
			}
			if (ss.isShown("single_stock_analyse_url")) {
				moreMap.add(new QuoteLabel("个股诊断", "个股诊断",
						"icon_morelist_financial","skin_icon_morelist_financial_day"));
			}
			if(ss.isShown(UrlConstants.marketCyqUrl)) {
				moreMap.add(new QuoteLabel("筹码分布", "筹码分布",
				"icon_morelist_chip","skin_icon_morelist_chip_day"));
			}
			if(ss.isShown(UrlConstants.marketSimilarKUrl)) {
				moreMap.add(new QuoteLabel("相似K线","相似K线",
						"icon_morelist_kline","skin_icon_morelist_kline_day"));
			}
			if(ss.isShown(UrlConstants.marketWinnerUrl)){
				moreMap.add(new QuoteLabel("龙虎榜", "龙虎榜",
						"icon_morelist_winner","skin_icon_morelist_winner_day"));
			}
		}
		if (ss.isShown(UrlConstants.gmuDzjy)) {
			moreMap.add(new QuoteLabel("大宗交易", "大宗交易",
					"icon_morelist_dzjy",
					"skin_icon_morelist_dzjy_day"));
		}
	}

	/**
	 * Both constructors build the layout and read config; neither sets a stock, so setStock must
	 * follow before the bar has buttons.
	 */
	public BottomMenuView(Context context) {
		super(context);
		initViews();
	}

	public BottomMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@Override
	public void setRootView(View view) {
		rootView = view;
	}

	// 沪港通、深港通交易开关及是否显示底部指数
	protected boolean shHkEnabled;
	/**
	 * Set only in readConfig and never reset to false afterwards.
	 */
	protected boolean szHkEnabled;
	protected boolean showIndex;

	/**
	 * Connect trading is enabled by the mere presence of its function id in the trade-system map.
	 * The index is shown only when the preference string is exactly "1".
	 */
	private void readConfig() {
		HashMap<String, TradeSysConfig.TradeSysConfigItem> map = ConfigManager2.getInstance()
				.getTradeSysConfig().getFunctionMap();
		if (map.containsKey("1-21-39")) {
			shHkEnabled = true;
		}

		if (map.containsKey("1-21-58")) {
			szHkEnabled = true;
		}
		showIndex = "1".equals(ConfigManager2.getInstance().getPreferences()
				.getString("is_show_stock_detail_bottom_index"));
	}

	/**
	 * 初始化底部菜单栏两个布局：正常布局和显示指数布局
	 */
	private void initViews() {
		// The layout must be inflated first, because initIndexView looks up its widgets inside
		// indexView, which initLayout finds.
		initLayout();
		readConfig();

		if (showIndex) {
			initIndexView();
			// Push is registered only together with the index view, and onDestroy unregisters
			// under the same condition.
			AutoPushUtil.registerAutoPush(this);
		}

		setTag(R.id.skin_tag_id, "skin:skin_c8_d8:background");
		SkinManager.getInstance().refreshView(this);
	}

	/**
	 * 初始化布局和控件
	 */
	private void initLayout() {
		// Attaches the inflated layout to this view, so findViewById below searches it.
		LayoutInflater.from(getContext()).inflate(
				R.layout.quote_bottom_menu_layout, BottomMenuView.this, true);
		menuLayout = (LinearLayout) findViewById(R.id.bottom_menu_layout);

		indexView = findViewById(R.id.bottom_index);

		menuPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		menuPopup.setFocusable(true);
		menuPopup.setOutsideTouchable(true);
		// A background drawable is what lets outside touches and the back key dismiss a
		// PopupWindow on older Android versions.
		menuPopup.setBackgroundDrawable(new ColorDrawable());

		menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Undoes the 0.5 alpha set when "more" was opened.
				DialogUtils
						.setWindowAlpha((Activity) getContext(), 1f);
				menuPopup.dismiss();
			}
		});
	}

	private View indexView;
	private TextView indexName;
	private TextView indexNewPrice;
	private CheckBox indexArrow;

	/**
	 * Three fixed entries; their order is what selectedIndex, the chart and getIndexCodeInfos
	 * refer to.
	 */
	private List<IndexItem> indexItems;
	/**
	 * Position in indexItems; loaded from the cloud manager with a default of 0 and updated when
	 * the chart reports a linked index.
	 */
	private int selectedIndex; // 已选择的指数

	private PopupWindow indexPopup;
	private IndexFenshiChartView indexChartView;

	/**
	 * 初始化指数布局的控件和指数数据
	 */
	private void initIndexView() {
		indexName = (TextView) indexView.findViewById(R.id.index_name);
		indexNewPrice = (TextView) indexView.findViewById(R.id.index_new_price);
		indexArrow = (CheckBox) indexView.findViewById(R.id.index_arrow);

		indexView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (indexPopup != null && indexPopup.isShowing()) {
					indexPopup.dismiss();
				} else {
					showIndexPopup();
				}
			}
		});

		// The list order gives the positions 0 to 2 that selectedIndex and the chart use.
		indexItems = new ArrayList<IndexItem>(3);
		indexItems.add(new IndexItem(new CodeInfo("1A0001",
				4352)));
		indexItems.add(new IndexItem(new CodeInfo("2A01",
				4608)));
		indexItems.add(new IndexItem(new CodeInfo("399006",
				4608)));

		selectedIndex = ConfigManager2.getInstance().getCloudManager()
				.getInt("stock_detail_bottom_select_index", 0);
	}

	/**
	 * 更新底部指数的名称和最新价
	 */
	private void updateIndexDisplay() {
		// Posting to the handler lets this run safely from the push callback as well as from UI
		// code.
		networkHandler.post(new Runnable() {
			@Override
			public void run() {
				IndexItem item = indexItems.get(selectedIndex);
				indexName.setText(item.name);
				indexNewPrice.setText(item.newPriceText);

				indexNewPrice.setTextColor(item.textColor);
			}
		});
	}

	/**
	 * Used as the code list for quote push, so only these three indexes get updates.
	 */
	public List<CodeInfo> getIndexCodeInfos() {
		List<CodeInfo> codeNews = new ArrayList<CodeInfo>();
		for (IndexItem item : indexItems) {
			codeNews.add(item.codeInfo);
		}
		return codeNews;
	}

	/**
	 * 弹出多指数行情走势图
	 */
	private void showIndexPopup() {
		// Built lazily on first use and then reused; it is neither focusable nor
		// outside-touchable, so it closes only through the index view, its close button, a bar tap
		// or setStock.
		if (indexPopup == null) {
			indexChartView = new IndexFenshiChartView(getContext());
			indexChartView.setGravity(Gravity.BOTTOM);
			indexChartView.setDatas(indexItems);
			indexChartView
					.setOnIndexTrendViewAction(new IndexFenshiChartView.OnIndexTrendViewAction() {
						@Override
						public void onCodeLinkage(int index) {
							selectedIndex = index;
							updateIndexDisplay();
						}

						@Override
						public void forwardIndexDetail(Stock stock) {
							indexPopup.dismiss();
							Intent intent = new Intent(getContext(),
									StockIndexDetailActivity.class);
							intent.putExtra("stock_key", stock);
							getContext().startActivity(intent);
						}

						@Override
						public void onCloseClick(View view) {
							indexPopup.dismiss();
						}
					});
			SkinManager.getInstance().refreshView(indexChartView);

			indexPopup = new PopupWindow(indexChartView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			indexPopup.setBackgroundDrawable(new ColorDrawable());
			indexPopup.setClippingEnabled(false);
			indexPopup.setFocusable(false);
			indexPopup.setOutsideTouchable(false);

			indexPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					indexArrow.setChecked(false);
				}
			});
		}

		// The popup sits 49.5dp above the bottom, plus the navigation bar height in full screen:
		// with dpToPx giving 149 and a 126 px bar, it sits 275 px up.
		float marginBottom = CommonUtils.dpToPx(49.5f);
		boolean is = ScreenUtil.isFullScreen((Activity) getContext());
		if (is) {
			int totalHeight = ScreenUtil
					.getNavigationBarHeight((Activity) getContext());
			marginBottom += totalHeight;
		}

		indexChartView.selectIndex(selectedIndex);
		// Checked here and unchecked by the dismiss listener, so the arrow follows the popup's
		// state.
		indexArrow.setChecked(true);
		indexPopup.showAtLocation(BottomMenuView.this, Gravity.BOTTOM, 0,
				(int) marginBottom);
	}

	@Override
	protected void onWindowVisibilityChanged(int i) {
		super.onWindowVisibilityChanged(i);
		// Closes the shared menu popup when the window is hidden, so it does not stay up over
		// another screen.
		if (i == View.GONE && menuPopup != null && menuPopup.isShowing()) {
			menuPopup.dismiss();
		}
	}

	@Override
	public void onReceivedPush(List<QuotePushDataModel> datas) {
		// Looks up each index in the pushed list with indexOf on its CodeInfo and updates price
		// and rise/fall counts. The flat count is total minus rises minus falls: with new total 0,
		// 10 rises and 5 falls it is -15, so the old total of 30 is used instead, giving 15.
		for (int i = 0; i < indexItems.size(); ++i) {
			if (indexItems.get(i).codeInfo != null) {
				int index = datas.indexOf(indexItems.get(i).codeInfo);
				if (index != -1) {
					QuotePushDataModel data = datas.get(index);
					indexItems.get(i).updateNewPrice(data.getNewPrice());
					int riseCount = data.getRiseCount();
					int fallCount = data.getFallCount();
					int ebCount = data.getTotalStockCount2()
							- data.getRiseCount() - data.getFallCount();
					if (ebCount < 0) {
						// 新字段算出的平盘数无效时，用旧字段计算
						ebCount = data.getTotalStockCount() - data.getRiseCount()
								- data.getFallCount();
					}
					indexItems.get(i).updateRiseFall(riseCount, fallCount, ebCount);
				}
			}
		}

		// The chart gets the data only while it is visible; the bar label is refreshed in every
		// case.
		if (indexChartView != null && indexChartView.getVisibility() == View.VISIBLE) {
			indexChartView.setAutoData(datas);
		}
		updateIndexDisplay();
	}

	@Override
	public List<? extends CodeInfo> getCodeInfos() {
		return getIndexCodeInfos();
	}

	@Override
	public void quickTradeForward() {
		// Replays the remembered tap once and then forgets it, so repeated calls do not reopen the
		// same page.
		if (lastClickedView != null) {
			lastClickedView.performClick();
			lastClickedView = null;
		}
	}

	/**
	 * The trade type is stored as a string, so 3 becomes "3", and the matching session is then
	 * made current.
	 */
	private void setTradeType(int tradeType) {
		ConfigManager2.getInstance().getPreferences()
				.putString("hs_setting_default_trade_type", tradeType + "");
		setCurrentSession(tradeType);
	}

	/**
	 * 切换当前交易会话的账号类型。比如从普通切到两融。
	 */
	private void setCurrentSession(int tradeType) {
		List<ClientSession> sessions = ConfigManager2.getInstance()
				.getSessionManager().getSessions();
		if (sessions != null && sessions.size() > 0) {
			ClientSession session = ConfigManager2.getInstance()
					.getSessionManager().getCurrentSession();
			if (session == null
					|| session.getAccountTypeValue().getValue() != tradeType) {
				for (int i = 0, size = sessions.size(); i < size; i++) {
					session = sessions.get(i);
					if (tradeType == sessions.get(i).getAccountTypeValue().getValue()) {
						ConfigManager2.getInstance().getSessionManager().setCurrentSession(session);
						break;
					}
				}
			}
		}
	}

	private UserShareBottomDialog shareDialog;

	private void share() {

		// Without WeChat registration, sharing stops here with only a log line.
		if (!WechatShareManager.getInstance().isRegistered()) {
			Log.e("BottomMenuView", "share: 请正确注册wechat");
			return;
		}

		// The dialog is created once; its prepared callback reskins the share content each time it
		// is laid out.
		if (shareDialog == null) {
			shareDialog = new UserShareBottomDialog(
					getContext());

			shareDialog.setDialogInterface(new DialogInterface() {
				@Override
				public void prepared() {
					SkinManager.getInstance().refreshView(
							shareDialog.getShareContentView());
				}

				@Override
				public void startDismiss() {

				}

				@Override
				public void startShow() {

				}
			});
		}

		String url = StockUrlFormatter.formatStockUrl(getContext(),
				UrlConstants.stockDetailShareUrl, stock);

		// The message is set only for a non-blank URL, but the dialog is shown either way, with
		// any message left from an earlier share.
		if (!CommonUtils.isBlank(url)) {

			String title = stock.getStockName() + " " +

					stock.getCode() + "  最新价 " + stock.getNewPriceStr()
					+ "  涨跌幅 " + stock.getAnyPersent() + "  涨跌额 "
					+ stock.getUpDownStr();

			String content = "最新价 " + stock.getNewPriceStr() + "\n" + "涨跌幅 "
					+ stock.getAnyPersent() + "\n" + "涨跌额 "
					+ stock.getUpDownStr();

			shareDialog.setShareMessage(title, content, url,
					R.drawable.common_app_icon);
		}
		shareDialog.show();
	}

	/**
	 * Logged-out users go to a login page carrying the quick-trade intent; in mode 1 it is opened
	 * for result with request code 2. Logged-in users get an EventBus message to "trade_module".
	 * Note the stock is under "stock" here, not "stock_key".
	 */
	private void quickTrade(boolean isBuy) {
		Intent intent = new Intent();
		intent.putExtra("stock", stock);
		intent.putExtra("tradeType", 1);
		intent.putExtra("is_buy", isBuy);
		intent.putExtra("event_id", "quick_trade");
		if (!ConfigManager2.getInstance().getLocalStorage().isLoggedIn()) {
			int mode = ConfigManager2
					.getInstance()
					.getPreferences()
					.getInt("user_active_mode");
			if (mode == 1) {
				intent.putExtra("for_result", true);
				ActivityNavigator.startPageWithRequest(getContext(), "1-875",
						intent, 2);

			} else {
				ActivityNavigator.startPageWithIntent(getContext(), "1-3", intent);

			}
		} else {
			EventMessage eventMessage = new EventMessage(
					"trade_module", "quick_trade");
			eventMessage.setData(intent);
			EventBus.getDefault().post(eventMessage);
		}

	}

	private  String getH5ActivityId() {
		return CommonUtils.isConfigValueEmptyC() ? "1-827" : "1-826";
	}

	/**
	 * With no counterpart known, this sends the query; the reply handler calls back here only
	 * after finding one, so queries do not repeat. Once a counterpart is stored, switching
	 * replaces stock and rebuilds the menu. Switching back needs the reply to have held a row of
	 * the other kind too.
	 */
	private void refreshHkStock() {
		if (szHkStock == null && shHkStock == null) {
			QuoteRequests.queryStockPage(networkHandler, 2, stock.getCode());
		} else {
			if (CommonUtils.isType9728(stock.getCodeType())) {
				if (szHkStock == null) {
					ToastUtil.showShortToast("此代码不允许做深港通业务");
				} else {
					this.stock = szHkStock;
					refreshMenu();
				}
			} else if(CommonUtils.isType9984(stock.getCodeType())){
				if (shHkStock == null) {
					ToastUtil.showShortToast("此代码不允许做沪港通业务");
				} else {
					this.stock = shHkStock;
					refreshMenu();
				}
			}
		}
	}

	/**
	 * Holds one inflated bar item. bind loads the item's definition by key and sets the view id
	 * from the "bottom_menu_" + id resource so the fast-click check can tell buttons apart.
	 */
	class MenuItemHolder {
		View rootView;
		ImageView icon;
		TextView text;

		public MenuItemHolder(Context context) {
			rootView = View.inflate(context, R.layout.bottom_menu_item, null);
			icon = (ImageView) rootView.findViewById(R.id.bottom_menu_img);
			text = (TextView) rootView.findViewById(R.id.bottom_menu_text);

		}

		public View getView2() {
			return rootView;
		}

		public void setClickListener(OnClickListener clickListener) {
			rootView.setOnClickListener(clickListener);
		}

		public void bind(String key) {
			BottomMenu item = BottomMenuManager.getInstance(getContext()).findMenuById(key);
			rootView.setTag(key);
			int viewId = getResources().getIdentifier("bottom_menu_" + item.id,
					"id", rootView.getContext().getPackageName());
			rootView.setId(viewId);

			// Type 0 is bold text only, 1 is icon only, and 2 is icon with small text; an unlisted
			// type leaves the inflated defaults.
			switch (item.type) {
			case 0:
				text.setVisibility(VISIBLE);
				icon.setVisibility(GONE);
				text.setText(item.text);
				text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				text.setTypeface(text.getTypeface(), Typeface.BOLD);
				int colorId = getResources().getIdentifier(item.textColor,
						"color", rootView.getContext().getPackageName());
				// The color is found by its resource name; for type 0 the skin tag, if any, then
				// overrides it on refresh.
				text.setTextColor(getResources().getColor(colorId));

				if (!CommonUtils.isBlank(item.textSkinName)) {
					text.setTag(R.id.skin_tag_id,
							"skin:skin_" + item.textSkinName + ":textColor");
				}

				break;
			case 1:
				text.setVisibility(GONE);
				icon.setVisibility(VISIBLE);
				int iconId = getResources().getIdentifier(item.resId,
						"drawable", rootView.getContext().getPackageName());
				icon.setImageResource(iconId);
				if (!CommonUtils.isBlank(item.resSkinName)) {
					icon.setTag(R.id.skin_tag_id, "skin:skin_" + item.resId
							+ ":src");
				}
				break;
			case 2:
				text.setVisibility(VISIBLE);
				icon.setVisibility(VISIBLE);
				text.setText(item.text);
				text.setTextColor(getResources().getColor(
						R.color.skin_c3_text_main));
				text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				text.setTag(R.id.skin_tag_id, "skin:skin_c3_d3:textColor");

				int iconId2 = getResources().getIdentifier(item.resId,
						"drawable", rootView.getContext().getPackageName());
				icon.setImageResource(iconId2);
				break;
			}

			// Applies any skin tags set above so the item matches the current theme at once.
			SkinManager.getInstance().refreshView(rootView);
		}
	}

	/**
	 * Renders QuoteLabel rows, reusing convertView. The second text is the caption, the fourth
	 * names the drawable loaded now, and the third forms the skin tag used on theme changes. For
	 * "share" these are the caption, "icon_morelist_share" and "skin_icon_morelist_share_day".
	 */
	class MenuPopAdapter extends BaseListAdapter {
		public MenuPopAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			QuoteLabel item = (QuoteLabel) getItem(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(BottomMenuView.this.getContext()).inflate(
						R.layout.quote_bottom_popmenu_item, parent, false);
			}
			// The label is tagged onto the row so popMenuClickListener can read its key.
			convertView.setTag(item);
			convertView.setOnClickListener(popMenuClickListener);

			((TextView) convertView.findViewById(R.id.text))
					.setText(item.secondText);

			ImageView img = (ImageView) convertView.findViewById(R.id.icon);

			int imgName = getResources()
					.getIdentifier(item.fourthText, "drawable",
							rootView.getContext().getPackageName());

			img.setImageResource(imgName);
			img.setTag(R.id.skin_tag_id, "skin:skin_" + item.thirdText + ":src");

			SkinManager.getInstance().refreshView(convertView);
			return convertView;
		}
	}

	@Override
	public void onDestroy() {
		// Mirrors initViews, which registers for push only when the index is shown.
		if (showIndex) {
			AutoPushUtil.unRegisterAutoPush(this);
		}
	}
}
