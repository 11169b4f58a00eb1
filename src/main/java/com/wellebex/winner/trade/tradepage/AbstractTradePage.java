/*
 * Base trade page that turns network callbacks into two overridable hooks. getHandler hands out
 * messageHandler, which dismisses the progress dialog and passes any INetworkEvent payload to
 * handleNetworkEvent. Errors go first to handleNetworkError, and default handling runs only when
 * that returns false. Page initialization calls initData2 once superclass initialization is done.
 */
package com.wellebex.winner.trade.tradepage;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

public abstract class AbstractTradePage extends AbstractTradeActivity {

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// Runs after the superclass initialization has completed.
		this.initData2();
	}

	protected Handler messageHandler = new NetworkEventHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			// Dismissed for every message, including ones that carry no event.
			AbstractTradePage.this.dismissProgressDialog();
			// Messages whose payload is not an INetworkEvent are dropped after the dismiss.
			if (msg != null && msg.obj != null && msg.obj instanceof INetworkEvent) {
				INetworkEvent event = INetworkEvent.class.cast(msg.obj);
				AbstractTradePage.this.handleNetworkEvent(event);
			}
		}

		@Override
		public void errorResult() {
			AbstractTradePage.this.dismissProgressDialog();
		}

		@Override
		protected void netWorkError(INetworkEvent error) {
			// A subclass returning true here replaces the inherited error handling entirely.
			if (!AbstractTradePage.this.handleNetworkError(error)) {
				super.netWorkError(error);
			}
		}
	};

	@Override
	public Handler getHandler() {
		return messageHandler;
	}

	/**
	 * 处理网络异常，只用于子类重载
	 * 
	 * @param error
	 * @return true：不进入统一处理
	 */
	protected boolean handleNetworkError(INetworkEvent error) {
		// The default of false leaves every error to the inherited handling.
		return false;
	}

	/**
	 * 处理网络数据，只用于子类重载
	 * 
	 * @param event
	 */
	protected void handleNetworkEvent(INetworkEvent event) {

	}

	/**
	 * Empty hook for subclasses; it is called during onWellebexInitPage.
	 */
	protected void initData2() {

	}

}
