package com.wellebex.quote.base.push;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;

import java.util.List;

/**
 * 行情推送接口
 */
public interface OnQuotePushListener {
	/**
	 * 接收推送数据
	 */
	void onReceivedPush(List<QuotePushDataModel> models);

	/**
	 * 获取行情推送codeInfo数据
	 */
	List<? extends CodeInfo> getCodeInfos();
}
