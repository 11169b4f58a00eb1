package com.wellebex.common.model;

import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.common.utils.toast.ToastUtil;

/**
 * The trade session's handler of an answer's popup message: the repo pages hand it the answer of a code lookup
 * (7700) and it shows the message the answer carries (its error_info), if any.
 */
public class PopupMessageHandler {

	public void handle(BizDataPacket pack) {
		String message = pack.getErrorInfo();
		if (!TextUtils.isEmpty(message)) {
			ToastUtil.showShortToast(message);
		}
	}
}
