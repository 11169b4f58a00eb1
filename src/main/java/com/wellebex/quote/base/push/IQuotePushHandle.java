/*
 * Callback through which a push worker hands over each batch of pushed quote data.
 */
package com.wellebex.quote.base.push;

import com.wellebex.common.model.QuotePushDataModel;

import java.util.List;

/**
 * 行情推送数据回调
 */
public interface IQuotePushHandle {
	void onPushHandle(List<QuotePushDataModel> models);
}
