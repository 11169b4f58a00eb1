package com.wellebex.winner.trade.inter;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;

/**
 * An entrust business that handles error replies itself; true means handled.
 */
public interface ITradeEntrustEx {
	boolean handleErrorEvent(INetworkEvent event);
}
