package com.wellebex.winner.trade.biz.cdr.cdrinterface;

import android.content.Context;

/**
 * What the CDR risk check calls back: record the signing (batch flag) and go on with the order.
 */
public interface CdrSignInterface {
	void forRecle(String batchFlag, Context context);

	void entruest();
}
