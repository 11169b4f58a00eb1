/*
 * Pairs one push listener with its own list of wanted codes. AutoPushUtil finds members by
 * listener through equals, unions their codes for subscription, and uses contains to pick which
 * members receive a push batch.
 */
package com.wellebex.quote.base.push;

import com.wellebex.common.constants.TradeConstants;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;

import java.util.ArrayList;
import java.util.List;

public class QuotePushMember {
	
	private OnQuotePushListener listener;
	private List<CodeInfo> codeInfos;
	
	public QuotePushMember(OnQuotePushListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Null clears the codes; otherwise the existing list is reused, emptied and refilled with only
	 * the non-null entries, so the caller's list is never kept.
	 */
	public void setCodeInfos(List<? extends CodeInfo> codeInfos) {
		if (codeInfos == null) {
			this.codeInfos = null;
			return;
		}
		if (this.codeInfos == null) {
			this.codeInfos = new ArrayList<CodeInfo>();
		} else {
			this.codeInfos.clear();
		}
		
		for (CodeInfo codeInfo : codeInfos) {
			if (codeInfo != null) {
				this.codeInfos.add(codeInfo);
			}
		}
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof QuotePushMember) {
			return ((QuotePushMember)o).listener == listener;
		} else if (o instanceof OnQuotePushListener) {
			return o == listener;
		}
		
		return super.equals(o);
	}
	
	public boolean contains(List<? extends QuotePushDataModel> pushList) {
		if (codeInfos == null || pushList == null) {
			return false;
		}
		
		//extra 为 3 的推送，只要订阅了默认代码即可接收
		if (pushList.size() > 0 && pushList.get(0).getExtra() == 3 && codeInfos.contains(TradeConstants.defaultCodeInfo)) {
			return true;
		}
		
		// Otherwise a single code equal to any pushed model is enough; the push list's contains
		// decides that equality.
		for (CodeInfo codeInfo : codeInfos) {
			if (pushList.contains(codeInfo)) {
				return true;
			}
		}
		
		return false;
	}

	public OnQuotePushListener getListener() {
		return listener;
	}

	public List<CodeInfo> getCodeInfos() {
		return codeInfos;
	}
	
}
