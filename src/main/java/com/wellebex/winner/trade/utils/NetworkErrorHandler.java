/*
 * Shows a network failure as a dialog over the top activity, then calls errorResult.
 */
package com.wellebex.winner.trade.utils;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.ActivityStack;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;

public abstract class NetworkErrorHandler extends NetworkEventHandler {

    @Override
    protected void netWorkError(INetworkEvent event) {
        try {
            // The error text is preferred. The error number is shown only when the text is blank,
            // and nothing is shown when both are blank.
            if(!CommonUtils.isBlank(event.getErrorInfo())){
                DialogHelper.createEntrustResultDialog(ActivityStack
                        .getInstance().getTopActivity(), "提示", event.getErrorInfo());
            }else if(!CommonUtils.isBlank(event.getErrorNo())) {
                DialogHelper.createEntrustResultDialog(ActivityStack
                        .getInstance().getTopActivity(), "提示", event.getErrorNo());
            }
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());

        }
        // This sits after the try block, so errorResult is called whether the dialog was shown,
        // skipped or failed to open.
        errorResult();
    }
}
