/*
 * Routes trade requests to trade screens according to the stock's type, and owns the quick-trade
 * floating view. openTradeFromIntent unpacks an Intent and passes it to routeTradeByStock, which
 * picks a screen id and opens it through ActivityRouter. For an exchange stock whose trade unit
 * cannot be settled locally, it sends a query instead, and the response is finished in
 * handleStockQuery on the main thread. That path shares the static isShenzhen and queryIsBuy
 * fields, which are set before the request and read when the response arrives, so an overlapping
 * request overwrites them. onIntentReceived and forwardByActivityId route by an explicit activity
 * id through a TradeOnClickListener callback.
 */
package com.wellebex.winner.trade.forward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityStack;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.TradeApplication;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.TradeOnClickListener;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.views.QuickOperateView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeForwarder {
	/**
	 * Holds the quick-trade view created by showFloatView. It is null when none has been created
	 * or after hideFloatView.
	 */
	private QuickOperateView floatView;
	private TradeForwarder() {
		
	}
	
	/**
	 * The holder class is loaded on the first getInstance call, so the single instance is created
	 * lazily, and the JVM's class-initialisation rules make that creation happen only once.
	 */
	private static class SingletonHolder{
		static TradeForwarder instance = new TradeForwarder();
	}
	
	public static TradeForwarder getInstance() {
		return SingletonHolder.instance;
	}
	
    /**
     * The handler is bound to the main looper, so query responses passed to it are handled on the
     * UI thread, where opening activities and showing toasts is allowed.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleStockQuery(msg);
        }
    };
    /**
     * routeTradeByStock sets this from the trade units in the function map and the stock's code
     * type. handleStockQuery reads it to choose between the "1-21-39" path and the "1-21-58" path.
     */
    private static boolean isShenzhen;
    /**
     * Buy flag of the call that sent the pending query; read with isShenzhen when the response
     * arrives.
     */
    private static boolean queryIsBuy = true;
    
    /**
     * Handles the response to the query sent by routeTradeByStock. Only events with function id
     * 217 are processed; other events are ignored.
     */
    private static void handleStockQuery(Message msg) {
        INetworkEvent event = (INetworkEvent) msg.obj;
        if (event.getFunctionId() == 217) {
            ExchangeStockQuery request = new ExchangeStockQuery(event.getMessageBody());
            // With exactly one row, that row's stock is built directly and sent by isShenzhen. The
            // open methods then re-check its code type and show a toast when it does not fit the
            // chosen unit.
            if (request.getRowCount() == 1) {
                Stock stock = new Stock();
                stock.setCode(request.getStockCode());
                stock.setCodeType((int) request.getStockTypeValue());
                stock.setStockName(request.getStockName());
                
                if(!isShenzhen){//上海证券
                	openFirstMarketTrade(stock, isShenzhen);
        		}else if(isShenzhen){//深圳证券
        			openSecondMarketTrade(stock, isShenzhen);
        		}
                
                return;
            }

            boolean sh = false;
            boolean sz = false;
            boolean other = false;
            Stock shStock = null;
            Stock szStock = null;
            // With several rows, the loop keeps the last row that passes isType9728 and the last
            // row that passes isType9984, and flags which kinds were seen.
            while (request.moveNext()) {
                if (CommonUtils.isType9728((short) request.getStockTypeValue())) {
                    shStock = new Stock();
                    shStock.setCode(request.getStockCode());
                    shStock.setCodeType((int) request.getStockTypeValue());
                    shStock.setStockName(request.getStockName());
                    sh = true;
                }

                if (CommonUtils.isType9984((short) request.getStockTypeValue())) {
                    szStock = new Stock();
                    szStock.setCode(request.getStockCode());
                    szStock.setCodeType((int) request.getStockTypeValue());
                    szStock.setStockName(request.getStockName());
                    sz = true;
                } else {
                    other = true;
                }
            }
            
            // The market chosen before the query decides which kind of row is used. If no matching
            // row was found, a toast names the missing listing.
            if(!isShenzhen){//上海证券
            	if (sh) {
            		openFirstMarketTrade(shStock, isShenzhen);
            	} else {
            		ToastUtil.showShortToast(TradeApplication.getApplication().getApplicationContext().getString(R.string.hs_trade_this_code_not_lu));
            	}
            }else if(isShenzhen){//深圳证券
            	if (sz) {
            		openSecondMarketTrade(szStock, isShenzhen);
            	} else {
            		ToastUtil.showShortToast(TradeApplication.getApplication().getApplicationContext().getString(R.string.hs_trade_this_code_not_shen));
            	}
            }else if(other) {
            	ToastUtil.showShortToast(TradeApplication.getApplication().getApplicationContext().getString(R.string.hs_trade_not_support_main_block_trade));
            }
        }
    }
    
    /**
     * Opens trade unit "1-21-39" for a stock that passes isType9728. The buy or sell tab comes
     * from queryIsBuy: index 0 for buy and 1 for sell. Screen opening is skipped while the top
     * activity is finishing.
     */
    private static void openFirstMarketTrade(Stock stock,boolean isShenzhen) {
    	Intent intent = new Intent();
    	intent.putExtra("tradeType", 1);
    	intent.putExtra("index", queryIsBuy ? 0 : 1);
    	intent.putExtra("stock_key", stock);
    	intent.putExtra("trade_is_buy_key", queryIsBuy);
    	if(CommonUtils.isType9728(stock.getCodeType())){
    		if (!ActivityStack.getInstance().getTopActivity().isFinishing()) {
    			ActivityRouter.openTradeActivity(ActivityStack.getInstance().getTopActivity(), "1-21-39", intent);
    		}
    	}else if(CommonUtils.isType9984(stock.getCodeType())){
    		// A stock that passes isType9984 is refused on this unit with the
    		// hs_trade_this_code_not_lu message.
    		ToastUtil.showShortToast(TradeApplication.getApplication().getApplicationContext().getString(R.string.hs_trade_this_code_not_lu));
    	}else{
    		ToastUtil.showShortToast(TradeApplication.getApplication().getApplicationContext().getString(R.string.hs_trade_not_support_main_block_trade));
    	}
        
    }
    
    /**
     * This is the mirror of openFirstMarketTrade. It opens "1-21-58" only for a stock that passes
     * isType9984, and refuses one that passes isType9728 with the hs_trade_this_code_not_shen
     * message.
     */
    private static void openSecondMarketTrade(Stock stock,boolean isShenzhen) {
    	Intent intent = new Intent();
    	intent.putExtra("tradeType", 1);
    	intent.putExtra("index", queryIsBuy ? 0 : 1);
    	intent.putExtra("stock_key", stock);
    	intent.putExtra("trade_is_buy_key", queryIsBuy);
    	if(CommonUtils.isType9728(stock.getCodeType())){
    		ToastUtil.showShortToast(TradeApplication.getApplication().getApplicationContext().getString(R.string.hs_trade_this_code_not_shen));
    	}else if(CommonUtils.isType9984(stock.getCodeType())){
    		if (!ActivityStack.getInstance().getTopActivity().isFinishing()) {
    			ActivityRouter.openTradeActivity(ActivityStack.getInstance().getTopActivity(), "1-21-58", intent);
    		}
    	}else{
    		ToastUtil.showShortToast(TradeApplication.getApplication().getApplicationContext().getString(R.string.hs_trade_not_support_main_block_trade));
    	}
        
    }
    
    /**
     * Forwards only when the Intent carries a non-empty "activity_id". A payload that is not an
     * Intent, or any exception thrown while routing, is caught and ignored, so nothing opens.
     */
    public void onIntentReceived(Object obj){
    	try {
    		Intent intent = (Intent)obj;
    		String activityId = intent.getStringExtra("activity_id");
    		if(!TextUtils.isEmpty(activityId)){
    			forwardByActivityId(intent);
    		}
		} catch (Exception e) {
			
		}
    }
    /**
     * Reads tradeType (default 1), "stock", "is_buy" (default true) and an optional "params" map
     * from the Intent. A tradeType of 3 is passed on as isRong, which routeTradeByStock uses to
     * choose the trade type.
     */
    public synchronized void openTradeFromIntent(Object obj) {
    	boolean isLogin = ConfigManager2.getInstance().getSessionManager().getSession(3) != null;
        try {
        	Intent intent = (Intent)obj;
            int tradeType = intent.getIntExtra("tradeType", 1);
            Stock stock = (Stock) intent.getSerializableExtra("stock");
            boolean isBuy = intent.getBooleanExtra("is_buy", true);
            @SuppressWarnings("unchecked")
            HashMap<String, String> params = (HashMap<String, String>) intent.getSerializableExtra("params");
            // Without a session from getSession(3), only tradeType 1 is refused with a toast;
            // other trade types go on to routing.
            if (!isLogin && tradeType == 1) {
                ToastUtil.showShortToast(TradeApplication.getApplication().getApplicationContext().getString(R.string.hs_trade_temp_unsupport_rongquan));
                return;
            }

            routeTradeByStock(ActivityStack.getInstance().getTopActivity(), stock, tradeType == 3, isBuy, params);
		} catch (Exception e) {
			
		}
        
    }
    /**
     * Hands the activity id and tradeType to TradeOnClickListener.navigateToTrade in a Bundle
     * under the keys "jumpId" and "tradeType". When the listener calls back onTradeClick,
     * routeActivity opens the screen and receives the callback's isShowLogin flag as its isBuy
     * argument.
     */
    public void forwardByActivityId(Intent intent) {
    	TradeOnClickListener listener = new TradeOnClickListener(new TradeOnClickListener.OnTradeClick() {
			
			@Override
			public void onTradeClick(Context context, Bundle bundle, boolean isShowLogin) {
				routeActivity(intent,isShowLogin);
			}
		});
		String activityId = intent.getStringExtra("activity_id");
		int tradeType = intent.getIntExtra("tradeType", 1);
		Bundle bundle = new Bundle();
		bundle.putString("jumpId",activityId);
		bundle.putInt("tradeType", tradeType);
		listener.navigateToTrade(ActivityStack.getInstance().getTopActivity(), bundle);
	}
    /**
     * The activity id must be non-null here, because equals is called on it directly.
     */
    private void routeActivity(Intent intent,boolean isBuy){
    	String activityId = intent.getStringExtra("activity_id");
    	// For "1-21-9-1-5", a fresh Intent with tradeType 3 replaces the incoming one. When the
    	// flag is true, the Intent carries the stock and goes either straight to "1-21-4-5" or
    	// through "1-21-1" with "1-21-4-5" as from_activity_id, depending on isConfigValueEmptyG.
    	// When the flag is false, only the tradeType goes to "1-21-4-5".
    	if(activityId.equals("1-21-9-1-5")){
        	Stock stock = (Stock) intent.getSerializableExtra("stock");
        	Intent convertIntent = new Intent();
        	convertIntent.putExtra("tradeType", 3);
        	if (isBuy) {
        		convertIntent.putExtra("stock", stock);
        		convertIntent.putExtra("hsactivity_id", "1-6");
        		if (CommonUtils.isConfigValueEmptyG()) {
        			ActivityRouter.openTradeActivity(ActivityStack.getInstance().getTopActivity(), "1-21-4-5", convertIntent);
        		}else {
        			convertIntent.putExtra("from_activity_id", "1-21-4-5");
        			ActivityRouter.openActivity(ActivityStack.getInstance().getTopActivity(), "1-21-1", convertIntent);
        		}
        	}else {
        		ActivityRouter.openActivity(ActivityStack.getInstance().getTopActivity(), "1-21-4-5", convertIntent);
        	}
        
        }else if(activityId.equals("1-21-39-3")){//跳转到第一交易单元页面
            // Index 2 is written into the caller's own Intent, so the trade unit screen opens on
            // its third tab.
            intent.putExtra("index", 2);
            ActivityRouter.openTradeActivity(ActivityStack.getInstance().getTopActivity(), "1-21-39", intent);
        }else if(activityId.equals("1-21-58-3")){//跳转到第二交易单元页面
        	intent.putExtra("index", 2);
            ActivityRouter.openTradeActivity(ActivityStack.getInstance().getTopActivity(), "1-21-58", intent);
        }else{
        	ActivityRouter.openTradeActivity(ActivityStack.getInstance().getTopActivity(), activityId, intent);
        }
    }

    /**
     * Chooses a screen by testing the stock's type in a fixed order: exchange stock, day-trade
     * stock, future type, index or isType8960, special code type, a 7168 code-type group, and
     * finally a generic stock trade. The first test that matches wins. Exchange stocks that cannot
     * be placed locally are sent to an asynchronous query instead of being opened.
     */
    private void routeTradeByStock(Context context, Stock stock, boolean isRong, boolean isBuy, HashMap<String, String> params) {
        Intent intent = new Intent();

        // isRong is true when the caller's tradeType was 3. It maps to trade type 6 for a premium
        // current session and to 1 otherwise; every other caller gets trade type 3.
        if (isRong) {
        	ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        	if(session != null && session.isPremium()){
        		intent.putExtra("tradeType", 6);
        	}else{
        		intent.putExtra("tradeType", 1);
        	}
            
        } else {
            intent.putExtra("tradeType", 3);
        }
        int index = 0;
        if (isBuy) {
            index = 0;
        } else {
            index = 1;
        }
        if (CommonUtils.isExchangeStock(stock)) {//股票类型
        	HashMap<String, TradeSysConfig.TradeSysConfigItem> map = ConfigManager2.getInstance().getTradeSysConfig().getFunctionMap();
        	// Exchange stocks that pass neither isType9984 nor isType9728 are refused before any
        	// market is chosen.
        	if(!CommonUtils.isType9984(stock.getCodeType()) && !CommonUtils.isType9728(stock.getCodeType())){
        		ToastUtil.showShortToast(context.getString(R.string.hs_trade_not_support_main_block_trade));
        		return;
        	}else{
        		// When both units are configured, the stock's own type picks the market. When only
        		// one unit is configured, that unit is assumed, even if it does not match the
        		// stock's type.
        		if(map.containsKey("1-21-39") && map.containsKey("1-21-58")){
        			if(CommonUtils.isType9728(stock.getCodeType())){
        				isShenzhen = false;
        			}else if(CommonUtils.isType9984(stock.getCodeType())){
        				isShenzhen = true;
        			}
        		}else if(map.containsKey("1-21-39")){
        			isShenzhen = false;
        		}else if(map.containsKey("1-21-58")){
        			isShenzhen = true;
        		}
        	}
            
            intent.putExtra("index", index);
            intent.putExtra("stock_key", stock);
            intent.putExtra("trade_is_buy_key", isBuy);
            intent.putExtra("stock_key", stock);

            
			// A direct open happens only when the assumed market agrees with the stock's type. For
			// example, a stock that passes isType9984 with only "1-21-39" configured sets
			// isShenzhen to false, fails both tests, and falls through to the query.
			if(!isShenzhen && CommonUtils.isType9728(stock.getCodeType())){
				ActivityRouter.openTradeActivity(context, "1-21-39", intent);
			}else if(isShenzhen && CommonUtils.isType9984(stock.getCodeType())){
				ActivityRouter.openTradeActivity(context, "1-21-58", intent);
			}else{
				//需要先查询品种类型，再跳到对应的交易单元
				queryIsBuy = isBuy;
				// queryIsBuy must be stored before the query is sent, because the handler reads it
				// when the response arrives on the main looper.
				TradeRequests.sendCapitalQuery(handler,2,stock.getCode());
			}
        } else if (CommonUtils.isDayTradeStock(stock)) {
            String key = "stock_key";
            Intent gIntent = new Intent();
            gIntent.putExtra(key, stock);
            gIntent.putExtra("tradeType", 1);
            String name = "daysname";
            gIntent.putExtra(name, stock.getStockName());

            // Day-trade stocks use their own Intent, which carries only the stock, tradeType 1 and
            // the stock name under "daysname", so the buy flag and params are not passed on.
            ActivityRouter.openTradeActivity(context, "1-21-65-1", gIntent);
        } else if (CommonUtils.isFutureType(stock.getCodeType())) {//期权类型
            String key = "stock_key";

            intent.putExtra(key, stock);
            intent.putExtra("trade_is_buy_key", isBuy);

            // Caller params are copied into the Intent as string extras, after the stock and buy
            // flag are set.
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }

            intent.putExtra("option_code", stock.getCode());

            intent.putExtra("login_trade_type", String.valueOf(4));
            intent.putExtra("tradeType", 4);
            // The first session whose isOption is true becomes the current session before the
            // screen opens. If there is none, the current session is left unchanged.
            List<ClientSession> sessionList = ConfigManager2.getInstance().getSessionManager().getSessions();
            if (sessionList != null) {
                for (int i = 0; i < sessionList.size(); i++) {
                    ClientSession session = sessionList.get(i);
                    if (session.isOption())
                    {
                        ConfigManager2.getInstance().getSessionManager().setCurrentSession(session);
                        break;
                    }
                }
            }
            ActivityRouter.openTradeActivity(context, "1-21-24-1-1", intent);
        } else if (CommonUtils.isIndexCode(stock.getCodeType()) || CommonUtils.isType8960(stock.getCodeType())) {
            intent.putExtra("index", index);
            ActivityRouter.openTradeActivity(context, "1-21-4", intent);
        } else if (CommonUtils.isSpecialCodeType(stock.getCodeType())) {//期货
        	String configKey = ConfigManager2.getInstance().getAppInfo().getAppType();
			// Only an app whose type is "future" opens "2-8-3", and it is opened with a null
			// Intent. Any other app type gets an unsupported toast.
			if (!configKey.equals("future")) {
				ToastUtil.showShortToast(context.getString(R.string.hs_trade_this_unsupport_qihuo_trade));
			}else{
				ActivityRouter.openTradeActivity(context, "2-8-3", null);
			}
		} else if (7168 == (stock.getCodeType() & 0xFF00)) {//股转系统
            // The whole branch needs the "1-21-30" function to have a caption in the trade config;
            // without one, a toast is shown instead.
            if (ConfigManager2.getInstance().getTradeSysConfig().getFunctionCaption("1-21-30") == null) {
                ToastUtil.showShortToast(context.getString(R.string.hs_trade_this_unsupport_guzhuan_trade));
            } else {
            	intent.putExtra("stock_key", stock);
                // Code type 7180 additionally needs "1-21-30-1-1" to be configured. It then opens
                // "1-21-30-1-2" to buy or "1-21-30-1-3" to sell.
                if (stock.getCodeType() == 7180) {
                    if (ConfigManager2.getInstance().getTradeSysConfig().getFunctionCaption("1-21-30-1-1") == null) {
                        ToastUtil.showShortToast(context.getString(R.string.hs_trade_this_unsupport_pre_stock_trade));
                        return;
                    } else {
                        ActivityRouter.openTradeActivity(context, isBuy ? "1-21-30-1-2"
                                : "1-21-30-1-3", intent);
                    }
                } else {
                    if (isBuy) {
                        // Codes starting with "42" or "40" use screens 16 and 17, and every other
                        // code uses screens 10 and 11, with buy and sell choosing within each
                        // pair.
                        if (stock.getCode().startsWith("42") || stock.getCode().startsWith("40")) {
                            ActivityRouter.openTradeActivity(context, "1-21-30-16", intent);
                        } else {
                            ActivityRouter.openTradeActivity(context, "1-21-30-10", intent);
                        }
                    } else {
                        if (stock.getCode().startsWith("42") || stock.getCode().startsWith("40")) {
                            ActivityRouter.openTradeActivity(context, "1-21-30-17", intent);

                        } else {
                            ActivityRouter.openTradeActivity(context, "1-21-30-11", intent);
                        }
                    }
                }
            }
        } else {
        	// All remaining types copy the caller params and go to the generic stock trade screen
        	// with the buy flag.
        	if (params != null) {
        		for (Map.Entry<String, String> entry : params.entrySet()) {
        			intent.putExtra(entry.getKey(), entry.getValue());
        		}
        	}
     
        	ActivityRouter.openStockTrade(context, stock, intent, isBuy, false,-1);
        }
    }
    
    
    public QuickOperateView getFloatView() {
		return floatView;
	}
    /**
     * 显示悬浮窗
     */
    public void showFloatView(Intent intent){
    	// A new view is built on the current top activity each time, and it replaces whatever
    	// floatView held before.
    	floatView = new QuickOperateView( ActivityStack.getInstance().getTopActivity(),intent);
		floatView.show3();
    }
    
    /**
     * 消失悬浮窗
     */
    public void hideFloatView(){
    	// The reference is cleared after dismiss so that getFloatView returns null, which the
    	// event handler checks before updating the view.
    	if(floatView != null){
    		floatView.dismiss();
    		floatView = null;
    	}
    }
    
    /**
     * 悬浮窗是否出现
     */
    public boolean isFloatViewShowing(){
    	// Returns false when no view exists, as well as when the view exists but is not showing.
    	return (floatView !=null && floatView.isShowing());
    }
}
