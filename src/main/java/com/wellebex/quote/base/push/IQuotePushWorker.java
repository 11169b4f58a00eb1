/*
 * Contract for the subscribing component: AutoPushUtil gives it config and a push handle, and
 * QuoteSubscriber calls subscribe and cancel on it.
 */
package com.wellebex.quote.base.push;

import android.os.Bundle;

import com.wellebex.common.model.CodeInfo;

import java.util.Collection;

/**
 * 行情推送代理接口
 */
public interface IQuotePushWorker {
	public void setPushHandle(IQuotePushHandle handle);

	public void subscribe(Collection<CodeInfo> changeSet, boolean totalSubscribe);
	public void setConfig(Bundle bundle);
	
	public void cancel();
	public void setSpare(IQuotePushWorker spare);
}
