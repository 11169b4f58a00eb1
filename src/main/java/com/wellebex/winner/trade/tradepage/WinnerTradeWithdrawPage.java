/*
 * Withdraw page on top of AbstractTradeOptionActivity: a component named by the page_class_name
 * extra (an ITradeWithdraw) supplies the query packet, the option adapter, the confirmation text
 * and the submit action. Withdraw replies, told apart by the component's function ID, give a
 * message whose confirmation calls refreshData; other events go to the component. Without a
 * component, events are dropped, nothing is submitted and default adapter and text are used.
 */
package com.wellebex.winner.trade.tradepage;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.adapter.CancelOptionAdapter;
import com.wellebex.winner.trade.adapter.TradeOptionAdapter;
import com.wellebex.winner.trade.inter.ITradeWithdraw;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.lang.reflect.Constructor;

/**
 * 撤单业务页面
 *
 */
public class WinnerTradeWithdrawPage extends AbstractTradeOptionActivity {

	/** 当前的业务处理类 */
	private ITradeWithdraw withdrawHandler;

	@Override
	protected void initData2() {
		Class<ITradeWithdraw> interfaceClass = ITradeWithdraw.class;
		String className = getIntent().getStringExtra("page_class_name");
		Class<? extends BaseTradeComponent> clazz = TradePageClassResolver.loadPageClass(className);

		// The class must implement ITradeWithdraw and have a public constructor taking
		// AbstractTradePage; failures are only logged and leave withdrawHandler null.
		if (interfaceClass.isAssignableFrom(clazz)) {
			try {
				Constructor<? extends BaseTradeComponent> constructor = clazz.getConstructor(AbstractTradePage.class);
				withdrawHandler = (ITradeWithdraw) constructor.newInstance(this);
			} catch (Exception e) {
				LogUtils2.error("HSEXCEPTION", e.getMessage());
			}
		}
	}

	@Override
	protected BizDataPacket getRequestPacket() {
		if (withdrawHandler != null)
			return withdrawHandler.onCreatePacket();

		return null;
	}

	@Override
	protected TradeOptionAdapter sendQuery() {
		// The component's onCreateOptionAdapter is called twice, so the adapter returned comes
		// from the second call; CancelOptionAdapter is the fallback.
		if (withdrawHandler != null && withdrawHandler.onCreateOptionAdapter() != null) {
			return withdrawHandler.onCreateOptionAdapter();
		}
		return new CancelOptionAdapter(this);
	}

	@Override
	protected void onOptionSelected(int position, int ext) {
		if (withdrawHandler != null)
			withdrawHandler.onSubmit(position);
	}

	@Override
	protected void dispatchOtherEvent(INetworkEvent event) {
		if (withdrawHandler != null) {
			if (event.getFunctionId() == getWithdrawFunctionId()) {
				String alertmsg = withdrawHandler.handleWithDrawEvent(event);

				// A blank message shows nothing; otherwise confirming the dialog runs refreshData,
				// so the list is queried again.
				if (!CommonUtils.isBlank(alertmsg)) {
					DialogHelper.showMessageWithListener(this, alertmsg, confirmListener);
				}
			} else {
				withdrawHandler.handleOtherEvent(event);
			}
		}
	}

	private CommonSelectDialog.OnDialogClickListener confirmListener = new CommonSelectDialog.OnDialogClickListener() {

		@Override
		public void onClickListener(CommonSelectDialog dialog) {
			refreshData();
		}
	};

	@Override
	protected String buildOptionText(int position, int ext) {
		((TradeOptionAdapter) adapter).setSelectedIndex(position);
		String message = null;
		if (withdrawHandler != null) {
			message = withdrawHandler.getWithdrawConfirmMsg();
		}

		// The default confirmation string is used whenever the component gives no message.
		return message == null ? getString(R.string.hs_trade_confirm_withdraw) : message;
	}

	/**
	 * 获取撤单功能号
	 *
	 * @return 撤单功能号
	 */
	private int getWithdrawFunctionId() {
		if (withdrawHandler != null)
			return withdrawHandler.getWithdrawFunctionId();

		return -1;
	}
}
