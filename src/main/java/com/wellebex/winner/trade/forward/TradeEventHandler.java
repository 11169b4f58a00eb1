/*
 * Receives event-bus messages for the trade module and dispatches each one by its action string.
 * The actions cover loading trade accounts, saving an account to history, opening trade screens
 * through TradeForwarder or ActivityRouter, and driving the quick-trade floating view held by the
 * TradeForwarder singleton. Messages with another module name, or with an action that matches no
 * branch, are dropped without effect. getModuleName returns the same "trade_module" key that
 * handMessage filters on.
 */
package com.wellebex.winner.trade.forward;

import android.content.Intent;

import com.wellebex.common.event.EventMessage;
import com.wellebex.common.event.ModuleEventInterface;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.IntentRequest;
import com.wellebex.common.model.Stock;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.router.ViewRouter;
import com.wellebex.common.utils.ActivityStack;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.storage.PreferenceHelper;
import com.wellebex.winner.trade.base.TradeApplication;
import com.wellebex.winner.trade.home.NewTradeHomeView;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 交易模块消息分发类
 */
public class TradeEventHandler implements ModuleEventInterface {

	@Override
	public void handMessage(Object eventMessage) {
		// The cast is unchecked, so any object that is not an EventMessage throws
		// ClassCastException here, before any filtering.
		EventMessage message = (EventMessage) eventMessage;
		// Only messages tagged "trade_module" are handled; every other module's message falls
		// through with nothing done.
		if("trade_module".equals(message.getModuleName())){
			
			if ("trade_account_load".equals(message.getAction())) {
				//加载交易账户
				TradeAccountUtils.addCompletedNotification(null);
			}else if("quick_forward_trade".equals(message.getAction())){
				// The data must be an Intent. openTradeFromIntent routes it by the stock it
				// carries, while the next branch routes by an explicit activity id.
				TradeForwarder.getInstance().openTradeFromIntent(message.getData());
			}else if("quote_bottom_forward_trade".equals(message.getAction())){
				TradeForwarder.getInstance().onIntentReceived(message.getData());
			}else if ("save_account_to_history".equals(message.getAction())) {//保存资金账号
				// The data is cast to String, so any other payload type throws here.
				TradeAccountUtils.updateAccountHistory(PreferenceHelper.getInstance(TradeApplication.getApplication()), (String) message.getData(), false);
			}else if ("forward_trade".equals(message.getAction())) {
				// Data that is not an IntentRequest, including null, is skipped and nothing opens.
				if(message.getData() instanceof IntentRequest){
					IntentRequest request = (IntentRequest) message.getData();
					
					// The isBlank check runs first so that a null action never reaches equals. The
					// action "1-21-30" goes through openActivity, and every other action goes
					// through openTradeActivity.
					if (!CommonUtils.isBlank(request.getAction())
							&& request.getAction().equals("1-21-30")) {
						ActivityRouter.openActivity(request.getContext(), "1-21-30", request.getIntent());
					} else {
						ActivityRouter.openTradeActivity(request.getContext(), request.getAction(), request.getIntent());
					}
				}
			}else if ("quick_trade".equals(message.getAction())) {
				// 快速交易
				Intent intent = (Intent)message.getData();
				// The session type decides between the floating quick-trade view and a full
				// screen.
				ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
				// The float view is shown only for a session whose account type value is 1 and
				// only when a top activity exists. Any other session type, or no session at all,
				// opens screen "1-21-1" instead.
				if(session != null && session.getAccountTypeValue().getType() == 1){
					if(ActivityStack.getInstance().getTopActivity() != null){
						TradeForwarder.getInstance().showFloatView((Intent)message.getData());
					}
					
				}else{
					ActivityRouter.openActivity(ActivityStack.getInstance().getTopActivity(), "1-21-1", intent);
				}
			}else if ("quick_set_price".equals(message.getAction())) {
				// 快速交易自动填充委托价格
				EventMessage clickMessage = new EventMessage("trade_module", "quick_click_tab");
				// The posted "quick_click_tab" message carries whether the float view was showing
				// before the new price is applied.
				clickMessage.setData(TradeForwarder.getInstance().isFloatViewShowing());
				EventBus.getDefault().post(clickMessage);
				if(TradeForwarder.getInstance().getFloatView() != null){
					// The data is turned into text by string concatenation, so a price of 12.5
					// becomes "12.5" and a null payload becomes "null".
					TradeForwarder.getInstance().getFloatView().setPrice(message.getData() + "");
				}
				
			}else if ("quick_trade_close".equals(message.getAction())) {
				// 快速交易关闭悬浮窗
				if(TradeForwarder.getInstance().getFloatView() != null){
					TradeForwarder.getInstance().hideFloatView();
				}
			}else if("quick_change_code".equals(message.getAction())){
				//改变悬浮窗具体的品种代码
				if(TradeForwarder.getInstance().getFloatView() != null){
					// When the new code is not a stock type, the float view is closed instead of
					// being updated.
					if(CommonUtils.isStock(((Stock)message.getData()).getCodeType())){
						TradeForwarder.getInstance().getFloatView().setStock((Stock)message.getData());
					}else{
						TradeForwarder.getInstance().hideFloatView();
					}
				}
			}else if ("refresh_tradehomeview".equals(message.getAction())) {
				//刷新交易页面
				if(ViewRouter.getInstance().getCurrentView() != null && (ViewRouter.getInstance().getCurrentView() instanceof NewTradeHomeView)){
					// Only a NewTradeHomeView is refreshed; any other current view is left as it
					// is.
					ViewRouter.getInstance().getCurrentView().onResume();
				}
			}
		}
	}

	@Override
	public String getModuleName() {
		// This must match the module-name check in handMessage, or no message would pass that
		// check.
		return "trade_module";
	}

}
