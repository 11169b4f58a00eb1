/*
 * Shows a bottom action bar for a stock detail screen and routes its taps to trade pages, web
 * pages and dialogs. setStock stores the current Stock, hides every bar button and shows again
 * only those that fit its code type, then rebuilds the grid shown in the "more" popup. One
 * PopupWindow is shared by two content views, the item grid and the margin panel. Each bar, grid
 * or panel tap records its view in pendingView so quickTradeForward can replay it. Trade actions
 * build an Intent and either open a page or post it on the EventBus, depending on local storage.
 */
package com.wellebex.quote.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.base.BaseListAdapter;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.ServiceConfig;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.constants.UrlConstants;
import com.wellebex.common.event.EventMessage;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ClickUtils;
import com.wellebex.common.utils.g.DialogUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.widget.NineCaseGridView;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hs_quote.zy.R;
import com.wellebex.quote.activity.KlineSettingActivity;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.utils.StockUrlFormatter;
import com.wellebex.winner.share.interfaces.DialogInterface;
import com.wellebex.winner.share.views.UserShareBottomDialog;
import com.wellebex.winner.skin_module.SkinManager;
import com.syteria.factory.ApiFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * setRootView and setStock must both be called before any tap is handled, because the popups
 * anchor on rootView and every click handler reads stock.
 */
public class ZyBottomMenuView extends LinearLayout implements IBottomMenuView {
    /**
     * Cast to Activity when the window is dimmed or restored, so the view must be hosted directly
     * in an Activity.
     */
    private Context context;

    /**
     * refreshButtons hides every child of this layout first, so a button only shows when the
     * branch for the current stock type turns it on.
     */
    private LinearLayout bottomMenuLayout;//底部的按钮区
    private LinearLayout buyLayout;
    private ImageView buyImage;
    private LinearLayout sellLayout;
    private LinearLayout cancelLayout;
    private LinearLayout marginLayout;
    private LinearLayout moreLayout;
    private LinearLayout settingLayout;
    private LinearLayout shareLayout;

    /**
     * One popup whose content view is swapped between moreMenuView and marginMenuView just before
     * each showAtLocation.
     */
    private PopupWindow popupWindow;
    private View moreMenuView;
    private NineCaseGridView gridView;
    private MenuAdapter menuAdapter;

    private View marginMenuView;

    private View rootView;//需要获取它的父布局，用以下面弹出选项框使用

    /**
     * Replaced by setStock, and also by networkListener when the stock query returns another row;
     * that second path does not rerun refreshButtons or loadMoreItems.
     */
    private Stock stock;//切换股票

    /**
     * Sent as the "code" param for future-type buy and sell; while it is empty those taps start no
     * trade.
     */
    private String optionCode;

    private UserShareBottomDialog shareDialog;

    /**
     * Last tapped bar, grid or panel view, kept so quickTradeForward can click it again.
     */
    private View pendingView;

    /**
     * Both flags start false and loadTradeConfig can only set them to true, once, from init.
     */
    private boolean supportsMargin;
    private boolean supportsCredit;

    /**
     * Attached by MenuAdapter to every grid cell; the cell's tag must hold the MenuItem2 it shows.
     */
    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            pendingView = view;
            MenuItem2 item = (MenuItem2) view.getTag();
            String itemAction = item.action;
            Intent intent = new Intent();
            // item.target is null for one grid item, so formatStockUrl sees a null target for it.
            String url = StockUrlFormatter.formatStockUrl(context, item.target, stock);
            // When the URL passes the check, the text after "startPage=" is URL-encoded as UTF-8
            // and put back, so a start page with its own query stays one value, e.g.
            // "host?startPage=p?x=1" becomes "host?startPage=p%3Fx%3D1".
            if (url != null && url.startsWith("")) {
                String[] info = url.split("startPage=");
                try {
                    String startPage = URLEncoder.encode(info[1], "UTF-8");
                    GmuManager.getInstance().openGmu(getContext(), info[0] + "startPage=" + startPage, null, (Bundle) null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                // Otherwise the item's action string picks one handler: a web page with the URL
                // and title, a page carrying the stock, one of three ApiFactory calls, a toast,
                // the K-line settings screen, or the share dialog; an action matching none only
                // closes the popup.
                if (itemAction.equals("") || itemAction.equals("")
                        || itemAction.equals("") || itemAction.equals("")) {
                    intent.putExtra("key_url", url);
                    intent.putExtra("title_name", item.title);
                    intent.putExtra("forbid_update_title_with_h5", true);
                    ActivityNavigator.startPageWithIntent(getContext(), "", intent);

                } else if (itemAction.equals("")) {
                    intent.putExtra("stock_key", stock);
                    ActivityNavigator.startPageWithIntent(context, "", intent);

                } else if (itemAction.equals("")) {
                    ApiFactory.getApi().openOperate(stock.getCode(),
                            stock.getStockName(), stock.getStockName(), stock.getCode());
                } else if (itemAction.equals("")) {
                    ApiFactory.getApi().openChageWarning(stock.getCode(),
                            stock.getStockName(), stock.getStockName(), stock.getCode());
                } else if (itemAction.equals("")) {
                    ApiFactory.getApi().openInvestMap(stock.getCode(),
                            stock.getStockName(), stock.getStockName(), stock.getCode());
                } else if (itemAction.equals("")) {
                    ToastUtil.showShortToast("");
                } else if (itemAction.equals("")) {
                    Intent settingIntent = new Intent(getContext(), KlineSettingActivity.class);
                    getContext().startActivity(settingIntent);
                } else if (itemAction.equals("")) {
                    showShareDialog();
                }
            }

            // Runs after every branch; the popup's dismiss listener then restores the window alpha
            // that the more button lowered.
            popupWindow.dismiss();
        }
    };

    /**
     * Handles the margin panel entries; three forward with flag 3 and two start a plain buy or
     * sell.
     */
    private OnClickListener popupClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            pendingView = view;
            int id = view.getId();
            // Runs before every entry, so each one first stores default trade type 3 and tries to
            // move the current session to an account of type 3.
            switchToSell();
            if (id == R.id.widget_menu_rzmr) {
                forwardQuoteTrade(stock, "",
                        3);
            } else if (id == R.id.widget_menu_rqmc) {
                forwardQuoteTrade(stock, "",
                        3);
            } else if (id == R.id.widget_menu_commonbuy) {
                // isNeedShowDialog false gives tradeType 1 in startTrade, and canFastTrade false
                // gives event id quick_forward_trade.
                startTrade(stock, false, true, false, null);
            } else if (id == R.id.widget_menu_commonsell) {
                startTrade(stock, false, false, false, null);
            } else if (id == R.id.widget_menu_xycd) {
                forwardQuoteTrade(stock, "",
                        3);
            }

            popupWindow.dismiss();
        }
    };

    /**
     * Both constructors run the same init sequence.
     */
    public ZyBottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZyBottomMenuView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Anchor view for showAtLocation; the margin and more buttons need it set before they are
     * tapped.
     */
    @Override
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * initMainViews must run first because it creates popupWindow, which both popup close buttons
     * dismiss; the flags loaded last are read only later, by refreshButtons and the click
     * handlers.
     */
    private void init(Context context) {
        this.context = context;
        initMainViews();//初始化处理主层界面
        initMorePopup();
        initMarginPopup();
        loadTradeConfig();
    }

    /**
     * Looks up two keys in the trade system item map; a missing key leaves its flag false.
     */
    private void loadTradeConfig() {
        HashMap<String, TradeSysConfig.TradeSysConfigItem> items = ConfigManager2.getInstance().getTradeSysConfig().getItemMap();
        if (items.containsKey("1-21-39")) {
            supportsMargin = true;
        }
        if (items.containsKey("1-21-58")) {
            supportsCredit = true;
        }
    }

    private void initMainViews() {
        // attachToRoot true makes this LinearLayout the parent of the inflated bar, so
        // findViewById below searches it.
        LayoutInflater.from(context).inflate(R.layout.quote_bottom_menu_layout_zyzq, this, true);

        bottomMenuLayout = (LinearLayout) findViewById(R.id.bottom_menu_layout);

        buyLayout = (LinearLayout) findViewById(R.id.bottom_menu_buy);
        buyImage = (ImageView) findViewById(R.id.bottom_menu_buy_img);
        sellLayout = (LinearLayout) findViewById(R.id.bmenu_maichu);
        cancelLayout = (LinearLayout) findViewById(R.id.bmenu_chedan);
        marginLayout = (LinearLayout) findViewById(R.id.bmenu_rong);
        moreLayout = (LinearLayout) findViewById(R.id.bottom_menu_more);
        settingLayout = (LinearLayout) findViewById(R.id.bmenu_setting);
        shareLayout = (LinearLayout) findViewById(R.id.bmenu_share);

        // bottomClickListener is declared further down, but all field initializers run before the
        // constructor body calls init, so it is already set here.
        buyLayout.setOnClickListener(bottomClickListener);
        sellLayout.setOnClickListener(bottomClickListener);
        cancelLayout.setOnClickListener(bottomClickListener);
        marginLayout.setOnClickListener(bottomClickListener);
        moreLayout.setOnClickListener(bottomClickListener);
        settingLayout.setOnClickListener(bottomClickListener);
        shareLayout.setOnClickListener(bottomClickListener);

        //初始化处弹出的选择菜单
        popupWindow = new PopupWindow(-1, -2);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Sets alpha back to 1 on every dismiss; only the more button lowers it, so after
                // the margin panel this changes nothing.
                DialogUtils.setWindowAlpha((Activity) context, 1f);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 初始化弹出更多的item
     */
    private void initMorePopup() {
        // Inflated without a parent because it becomes the popup's content view; the grid stays
        // empty until setStock calls loadMoreItems.
        moreMenuView = LayoutInflater.from(context).inflate(R.layout.quote_bottom_popmenu_layout_zyzq, null);
        moreMenuView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        gridView = (NineCaseGridView) moreMenuView.findViewById(R.id.grid_view);

        menuAdapter = new MenuAdapter(context);
        gridView.setAdapter(menuAdapter);

        //刷新皮肤
        SkinManager.getInstance().refreshView(moreMenuView);
    }

    /**
     * 初始化弹出融资融券的对应的层
     */
    private void initMarginPopup() {
        marginMenuView = LayoutInflater.from(context).inflate(R.layout.quote_margin_bottom_popmenu_layout_zyzq, null);
        marginMenuView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Entries share popupClickListener, which tells them apart by view id.
        marginMenuView.findViewById(R.id.widget_menu_rzmr).setOnClickListener(popupClickListener);
        View view = marginMenuView.findViewById(R.id.widget_menu_rqmc);
        view.setOnClickListener(popupClickListener);
        // The rqmc entry is shown only when the function item exists, non-null; this is checked
        // once at init, so later config changes do not reach it.
        Object buySellForCreditRecord = ConfigManager2.getInstance()
                .getTradeSysConfig().getFunctionItem("1-21-9-3");
        boolean enableBuySell = buySellForCreditRecord != null;
        view.setVisibility(enableBuySell ? View.VISIBLE : View.GONE);
        marginMenuView.findViewById(R.id.widget_menu_commonbuy).setOnClickListener(popupClickListener);
        marginMenuView.findViewById(R.id.widget_menu_commonsell).setOnClickListener(popupClickListener);
        marginMenuView.findViewById(R.id.widget_menu_xycd).setOnClickListener(popupClickListener);

        //刷新皮肤
        SkinManager.getInstance().refreshView(marginMenuView);
    }

    /**
     * 刷新底部按钮
     */
    private void refreshButtons() {
        // Each refresh starts from all buttons hidden and the default buy label and icon, so a
        // join stock's icon does not carry over to the next stock.
        int count = bottomMenuLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            bottomMenuLayout.getChildAt(i).setVisibility(View.GONE);
        }

        ((TextView) buyLayout.findViewById(R.id.bmenu_mairu_tv)).setText("");
        buyImage.setImageResource(R.drawable.skin_icon_20_buy_zyzq_day);
        // The skin tag is updated with the image so a skin refresh loads the matching icon.
        buyImage.setTag(R.id.skin_tag_id, "skin:skin_icon_20_buy_zyzq:src");
        ((TextView) sellLayout.findViewById(R.id.bmenu_maichu_tv)).setText("");

        // Branches are tried in order and the first match wins; a join stock shows buy, setting
        // and share; index, 8960 and special types show setting and share.
        if (CommonUtils.isJoinStock(stock)) {
            ((TextView) buyLayout.findViewById(R.id.bmenu_mairu_tv)).setText("");
            buyImage.setImageResource(R.drawable.skin_icon_35_buy_join_day);
            buyImage.setTag(R.id.skin_tag_id, "skin:skin_icon_35_buy_join:src");
            buyLayout.setVisibility(View.VISIBLE);
            settingLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
        } else if (CommonUtils.isIndexCode(stock.getCodeType())
                || CommonUtils.isType8960(stock.getCodeType())
                || CommonUtils.isSpecialCodeType(stock.getCodeType())) {
            settingLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
        } else if (CommonUtils.isOptionStock(stock)) {
            if (supportsMargin || supportsCredit) {
                if (CommonUtils.isType9728(stock.getCodeType()) || CommonUtils.isType9984(stock.getCodeType())) {
                    buyLayout.setVisibility(View.VISIBLE);
                    sellLayout.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.VISIBLE);
                }
            }
            settingLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
        } else if (CommonUtils.isType7168(stock.getCodeType())) {
            buyLayout.setVisibility(View.VISIBLE);
            sellLayout.setVisibility(View.VISIBLE);
            settingLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
        } else if (CommonUtils.isFutureType(stock.getCodeType())) {
            ((TextView) buyLayout.findViewById(R.id.bmenu_mairu_tv)).setText("");
            ((TextView) sellLayout.findViewById(R.id.bmenu_maichu_tv)).setText("");
            buyLayout.setVisibility(View.VISIBLE);
            sellLayout.setVisibility(View.VISIBLE);
            cancelLayout.setVisibility(View.VISIBLE);
            settingLayout.setVisibility(View.VISIBLE);
        } else {
            buyLayout.setVisibility(View.VISIBLE);
            sellLayout.setVisibility(View.VISIBLE);
            cancelLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.VISIBLE);
            if(shouldShowMarginEntry()) {
                marginLayout.setVisibility(View.VISIBLE);
            }
        }

        // Applied after every branch, so the server config can hide share for any stock type.
        if (!ConfigManager2.getInstance().getServerConfig().isShown(UrlConstants.stockDetailShareUrl)) {
            shareLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stock types other than 4358 get up to six config-gated entries, then setting and share are
     * always appended, so the grid holds two to eight items. Columns are the item count capped at
     * five: eight items give 5 columns in two rows (5 and 3), two items give 2 columns.
     */
    private void loadMoreItems(int type) {
        List<MenuItem2> gridData = new ArrayList<MenuItem2>();
        ServiceConfig serviceConfig = ConfigManager2.getInstance().getServerConfig();
        if (CommonUtils.isStock(type) && !CommonUtils.isCode4358(type)) {
            if (serviceConfig.isShown("single_stock_analyse_url")) {
                gridData.add(new MenuItem2("", "", "icon_morelist_financial_zyzq", R.drawable.icon_morelist_financial_zyzq, "single_stock_analyse_url"));
            }
            if (serviceConfig.isShown(UrlConstants.marketSimilarKUrl)) {
                gridData.add(new MenuItem2("", "", "icon_morelist_kline_zyzq", R.drawable.icon_morelist_kline_zyzq, UrlConstants.marketSimilarKUrl));
            }
            if (serviceConfig.isShown(UrlConstants.marketCyqUrl)) {
                gridData.add(new MenuItem2("", "", "icon_morelist_chip_zyzq", R.drawable.icon_morelist_chip_zyzq, UrlConstants.marketCyqUrl));
            }
            if (serviceConfig.isShown(UrlConstants.marketWinnerUrl)) {
                gridData.add(new MenuItem2("", "", "icon_morelist_winner_zyzq", R.drawable.icon_morelist_winner_zyzq, UrlConstants.marketWinnerUrl));
            }
            if (serviceConfig.isShown(UrlConstants.gmuDzjy)) {
                gridData.add(new MenuItem2("", "", "icon_morelist_dzjy_zyzq", R.drawable.icon_morelist_dzjy_zyzq, UrlConstants.gmuDzjy));
            }
            if (serviceConfig.isShown(UrlConstants.gmuRzrq)) {
                gridData.add(new MenuItem2("", "", "icon_morelist_winner_margin_zyzq", R.drawable.icon_morelist_winner_margin_zyzq, UrlConstants.gmuRzrq));
            }
        }
        gridData.add(new MenuItem2("", "", "icon_morelist_set_zyzq", R.drawable.icon_morelist_set_zyzq, null));

        // The share grid item is added whatever the server config says, unlike the share bar
        // button.
        gridData.add(new MenuItem2("", "", "icon_morelist_share_zyzq", R.drawable.icon_morelist_share_zyzq, UrlConstants.stockDetailShareUrl));

        menuAdapter.setItems(gridData);
        gridView.setNumColumns(gridData.size() <= 5 ? gridData.size() : 5);
    }

    /**
     * Needs app support for "1-21-9" and a stock that is not an index, future, 7168, special or
     * option type. Inside refreshButtons it is reached only after earlier branches have excluded
     * those types, so there the app flag decides.
     */
    private boolean shouldShowMarginEntry() {
        boolean enabled = ConfigManager2.getInstance()
                .getAppInfo().isSupported("1-21-9");
        if(!enabled) {
            return false;
        }
        return !CommonUtils.isIndexCode(stock.getCodeType())
                && !CommonUtils.isFutureType(stock.getCodeType())
                && !CommonUtils.isType7168(stock.getCodeType())
                && !CommonUtils.isSpecialCodeType(stock.getCodeType())
                && !CommonUtils.isOptionStock(stock);
    }

    @Override
    public void setStock(Stock stock) {
        this.stock = stock;
        // 根据股票类型显示对应的底部按钮
        refreshButtons();
        //加载底部的按钮数据根据股票类型动态展示spage
        loadMoreItems(stock.getCodeType());
    }

    @Override
    public void setOptionUnderlyingCode(String code) {
        // Only future-type buy and sell read this code.
        this.optionCode = code;
    }


    /**
     * 底部按钮点击处理
     */
    private OnClickListener bottomClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Recorded before the debounce check, so even a dropped fast click becomes the pending
            // view.
            pendingView = view;
            int id = view.getId();
            if (id == R.id.bottom_menu_buy || id == R.id.bmenu_maichu) {
                // isFastClick is keyed by id, so buy and sell are debounced separately.
                if (ClickUtils.isFastClick(id)) {
                    return;
                }
                boolean isBuy = id == R.id.bottom_menu_buy;
                // Runs for both buy and sell: stores default trade type 1 and tries to move the
                // session to an account of type 1, even when the future-type check below then
                // returns.
                switchToBuy();
                HashMap<String, String> map = null;
                //期权行情，跳转交易需要传输code码
                if (CommonUtils.isFutureType(stock.getCodeType())) {
                    map = new HashMap<String, String>();
                    if (TextUtils.isEmpty(optionCode)) {
                        return;
                    }
                    map.put("code", optionCode);
                }

                // && binds tighter than ||, so this reads (margin flag and type 9728) or (credit
                // flag and type 9984); other option stocks send a stock page query whose reply
                // goes to networkListener.
                if (CommonUtils.isOptionStock(stock)) {
                    //如果是支持融资融券
                    if (supportsMargin && CommonUtils.isType9728(stock.getCodeType())
                            || (supportsCredit && CommonUtils.isType9984(stock.getCodeType()))) {
                        startTrade(stock, true, isBuy, false, map);
                    } else {
                        QuoteRequests.queryStockPage(networkListener, 2, stock.getCode());
                    }
                } else {
                    // Fast trade is allowed for stock types or 4358 info but never for join
                    // stocks; every path here passes isNeedShowDialog true, so startTrade starts
                    // from tradeType 3.
                    if ((CommonUtils.isStock(stock.getCodeType()) || CommonUtils.isCode4358Info(stock))
                            && !CommonUtils.isJoinStock(stock)) {
                        startTrade(stock, true, isBuy, true, map);
                    } else {
                        startTrade(stock, true, isBuy, false, map);
                    }
                }
            } else if (id == R.id.bmenu_chedan) {
                forwardCancel();
            } else if (id == R.id.bmenu_rong) {
                // The margin panel is shown without dimming; the more branch lowers alpha to 0.5
                // before showing.
                popupWindow.setContentView(marginMenuView);
                popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.bottom_menu_more) {
                DialogUtils.setWindowAlpha((Activity) context, 0.5f);
                popupWindow.setContentView(moreMenuView);
                popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.bmenu_setting) {
                //技术指标
                Intent settingIntent = new Intent(getContext(), KlineSettingActivity.class);
                getContext().startActivity(settingIntent);
            } else if (id == R.id.bmenu_share) {
                //分享
                showShareDialog();
            }
        }
    };

    /**
     * Acts only on replies with function id 217. A row count of 1 shows a type-specific toast and
     * stops; otherwise the first row not equal to the current stock replaces it, and no rows
     * change nothing. No trade is started and the buttons are not refreshed here.
     */
    private NetworkEventHandler networkListener = new NetworkEventHandler() {
        INetworkEvent event;

        public void hsHandleMessage(Message msg) {
            event = (INetworkEvent) msg.obj;
            if (event.getFunctionId() == 217) {
                ExchangeStockQuery stockquery = new ExchangeStockQuery(
                        event.getMessageBody());
                int code = stockquery.getRowCount();
                if (code == 1) {
                    if (CommonUtils.isType9984(stock.getCodeType())) {
                        ToastUtil.showShortToast("");
                    } else if (CommonUtils.isType9728(stock.getCodeType())) {
                        ToastUtil.showShortToast("");
                    }
                    return;
                } else {
                    while (stockquery.moveNext()) {
                        Stock stockInfo = new Stock();
                        stockInfo.setCodeInfo(new CodeInfo(stockquery.getStockCode(),
                                (short) stockquery.getStockTypeValue()));
                        stockInfo.setStockName(stockquery.getStockName());
                        if (stock.equals(stockInfo)) {

                        } else {
                            stock = stockInfo;
                            return;
                        }
                    }
                }
            }
        }

        public void errorResult() {
        }
    };


    @Override
    public void onDestroy() {
    }


    //分享点击处理事件
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new UserShareBottomDialog(context);
            shareDialog.setDialogInterface(new DialogInterface() {
                @Override
                public void startShow() {
                }

                @Override
                public void startDismiss() {
                }

                @Override
                public void prepared() {
                    SkinManager.getInstance().refreshView(shareDialog.getShareContentView());
                }
            });
        }
        String url = StockUrlFormatter.formatStockUrl(context, UrlConstants.stockDetailShareUrl, stock);
        if (!CommonUtils.isBlank(url)) {
            String title = stock.getStockName() + " " + stock.getCode() + "" + stock.getNewPriceStr() + "" + stock.getAnyPersent() + "" + stock.getUpDownStr();
            String description = "" + stock.getNewPriceStr() + "" + stock.getAnyPersent() + "" + stock.getUpDownStr();
            shareDialog.setShareMessage(title, description, url, R.drawable.app_icon);
        } else {
            Bitmap bmp = CommonUtils.captureScreenshot((AbstractBaseActivity) getContext());
            if (bmp != null) { //截屏
                shareDialog.setShareBp(bmp);
            }
        }
        shareDialog.show();
    }

    /**
     * Option stocks of type 9728 or 9984 forward with flag 1 and other option types do nothing;
     * futures forward with flag 4; everything else forwards to "1-21-4-5" with flag 1.
     */
    private void forwardCancel() {
        if (CommonUtils.isOptionStock(stock)) {
            if (CommonUtils.isType9728(stock.getCodeType())) {
                forwardQuoteTrade(stock, "",
                        1);
            } else if (CommonUtils.isType9984(stock.getCodeType())) {
                forwardQuoteTrade(stock, "",
                        1);
            }
        } else if (CommonUtils.isFutureType(stock.getCodeType())) {
            forwardQuoteTrade(stock, "",
                    4);
        } else {
            forwardQuoteTrade(stock, "1-21-4-5",
                    1);
        }
    }


    /**
     * tradeType is 3 with isNeedShowDialog, else 1. With canFastTrade and tradeType 3, a credit
     * current session rewrites the extra to 6, otherwise to 1; the later putExtra replaces the
     * earlier one. Example: buying a plain stock gives 3, then 6 with a credit session or 1
     * without, and event id quick_trade. map may be null.
     */
    private void startTrade(Stock stock, boolean isNeedShowDialog, boolean isBuy, boolean canFastTrade
            , HashMap<String, String> map) {
        Intent intent = new Intent();
        intent.putExtra("stock", stock);

        //转换成指定交易类型 普通 信用
        int tradeType = isNeedShowDialog ? 3 : 1;
        intent.putExtra("tradeType", tradeType);
        intent.putExtra("is_buy", isBuy);
        intent.putExtra("params", map);
        //一键买入跳转
        if (canFastTrade) {
            if (tradeType == 3) {
                //获取当前session
                ClientSession activeSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
                if (activeSession != null && activeSession.isCredit()) {
                    intent.putExtra("tradeType", 6);
                } else {
                    tradeType = 1;
                    intent.putExtra("tradeType", tradeType);
                }
            } else {
                intent.putExtra("tradeType", 3);
            }
            intent.putExtra("event_id", "quick_trade");
        } else {
            intent.putExtra("event_id", "quick_forward_trade");
        }


        // Direct open with active mode 1 starts the page for result with request code 2; direct
        // open otherwise starts it plainly; without direct open the intent goes to the EventBus.
        if (ConfigManager2.getInstance().getLocalStorage().isDirectOpen()) {
            int activeMode = ConfigManager2.getInstance().getPreferences().getInt("user_active_mode");
            if (activeMode == 1) {
                intent.putExtra("for_result", true);
                ActivityNavigator.startPageWithRequest(getContext(), "", intent, 2);
            } else {
                ActivityNavigator.startPageWithIntent(getContext(), "", intent);
            }
        } else {
            dispatchTradeEvent(intent);
        }
    }

    @Override
    public void quickTradeForward() {
        if (pendingView != null) {
            pendingView.performClick();
            pendingView = null;
        }
    }

    /**
     * Drops the intent when it is null or has no event id; otherwise posts it as data of a
     * "trade_module" EventMessage on the default EventBus.
     */
    private void dispatchTradeEvent(Intent intent) {
        if (intent == null) {
            return;
        }

        String eventId = intent.getStringExtra("event_id");
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        EventMessage msg = new EventMessage("trade_module",
                eventId);

        msg.setData(intent);
        EventBus.getDefault().post(msg);
    }

    /**
     * Puts the stock under two keys, the activity id and the flag as tradeType, then launches it
     * by the same direct-open or EventBus rule as startTrade.
     */
    private void forwardQuoteTrade(Stock stock,
                                   String activityID, int flag) {
        Intent intent = new Intent();
        intent.putExtra("stock_key", stock);
        intent.putExtra("stock", stock);

        intent.putExtra("activity_id", activityID);
        intent.putExtra("tradeType", flag);
        intent.putExtra("event_id", "quote_bottom_forward_trade");
        if (ConfigManager2.getInstance().getLocalStorage().isDirectOpen()) {
            int activeMode = ConfigManager2.getInstance().getPreferences().getInt("user_active_mode");
            if (activeMode == 1) {
                intent.putExtra("for_result", true);
                ActivityNavigator.startPageWithRequest(getContext(), "", intent, 2);
            } else {
                ActivityNavigator.startPageWithIntent(getContext(), "", intent);
            }
        } else {
            dispatchTradeEvent(intent);
        }
    }

    //switch default trade page to type 3
    private void switchToSell() {
        // The type is stored as a string preference, so it is written as "3".
        ConfigManager2.getInstance().getPreferences().putString("hs_setting_default_trade_type",
                String.valueOf(3));

        setCurrentSession(3);
    }

    //switch default trade page to type 1
    private void switchToBuy() {
        // Written as the string "1", matching switchToSell's format.
        ConfigManager2.getInstance().getPreferences().putString("hs_setting_default_trade_type",
                String.valueOf(1));

        setCurrentSession(1);
    }

    //set default page;
    private void setCurrentSession(int accountType) {
        List<ClientSession> sessions = ConfigManager2.getInstance().getSessionManager().getSessions();
        if (sessions != null && sessions.size() > 0) {
            ClientSession activeSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
            if (activeSession == null) return;
            if (activeSession.getAccountTypeValue().getValue() != accountType) {
                int sessionsCount = sessions.size();
                for (int i = 0; i < sessionsCount; i++) {
                    ClientSession s = sessions.get(i);
                    if (accountType == (sessions.get(i).getAccountTypeValue().getValue())) {
                        ConfigManager2.getInstance().getSessionManager().setCurrentSession(s);
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.GONE) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * action picks the branch in itemClickListener, target is formatted into the URL, and iconName
     * builds the skin tag.
     */
    private class MenuItem2 {
        String action;
        String title;
        String iconName;  //皮肤名称
        int iconRes;
        String target;

        MenuItem2(String action, String title, String iconName, int iconRes, String target) {
            this.action = action;
            this.title = title;
            this.iconName = iconName;
            this.iconRes = iconRes;
            this.target = target;
        }
    }

    /**
     * Rows are reused, so title, icon, skin tag, view tag and listener are all set again on every
     * bind.
     */
    private class MenuAdapter extends BaseListAdapter {

        public MenuAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuItem2 item = (MenuItem2) getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.quote_bottom_popmenu_item_zyzq, parent, false);
            }

            TextView titleTv = (TextView) convertView.findViewById(R.id.text);
            ImageView icon = (ImageView) convertView.findViewById(R.id.icon);

            titleTv.setText(item.title);
            icon.setImageResource(item.iconRes);
            icon.setTag(R.id.skin_tag_id, "skin:" + item.iconName + ":src");

            // itemClickListener casts this tag straight to MenuItem2.
            convertView.setTag(item);

            convertView.setOnClickListener(itemClickListener);

            //刷新皮肤
            SkinManager.getInstance().refreshView(convertView);
            return convertView;
        }
    }
}
