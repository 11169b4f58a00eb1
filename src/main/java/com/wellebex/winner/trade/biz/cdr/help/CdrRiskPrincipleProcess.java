/*
 * Adapts CdrSignInterface to a single callback: entruest forwards to the CdrContinueEntruest given
 * at construction, forRecle does nothing, and the stored context is not read anywhere in this
 * class.
 */
package com.wellebex.winner.trade.biz.cdr.help;

import android.content.Context;

import com.wellebex.winner.trade.biz.cdr.cdrinterface.CdrSignInterface;

public class CdrRiskPrincipleProcess implements CdrSignInterface {
	private Context context;
	private CdrContinueEntruest continueEntruest;
	
	public interface CdrContinueEntruest{
		public void cdrGoEntruest();
	}
	
	public CdrRiskPrincipleProcess(Context context,CdrContinueEntruest continueEntruest) {
		this.context = context;
		this.continueEntruest = continueEntruest;
	}

	@Override
	public void forRecle(String batchFlag, Context context) {
		
	}

	@Override
	public void entruest() {
		continueEntruest.cdrGoEntruest();
	}

}
