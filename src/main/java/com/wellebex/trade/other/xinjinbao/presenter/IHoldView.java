/*
 * View contract for the holdings screen, adding the quota packet and amount setters that
 * HoldPresenter fills from query replies.
 */
package com.wellebex.trade.other.xinjinbao.presenter;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;

public interface IHoldView extends IXJBBaseView {
	public void setQuotaPackge(BizDataPacket fundPackage);

	public void setEnableAmount(String enableAmount);

	public void setEnableSell(String enableSell);
}
