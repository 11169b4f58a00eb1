/*
 * Credit line query built on the date-range query base. Init sets function 724 and hides the date
 * input row. sendQuery shows a progress dialog and sends a 724 request that has no fields. The
 * title comes from a string resource.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.trade.general.R;
import com.wellebex.winner.trade.base.TradeWithDateActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

/**
 * 授信额度查询
 * 
 */
public class CredirEDuQuery extends TradeWithDateActivity
{
	private int titleResId = R.string.rr_crediteduquery;
	
	@Override
	protected void onInitPage()
	{
		super.onInitPage();
	}

	@Override
	protected void onWellebexInitPage()
	{
		super.onWellebexInitPage();
		functionId = 724;
		dateInputLayout = (LinearLayout) findViewById(R.id.date_input);
		// The query takes no dates, so the inherited date input row is hidden.
		dateInputLayout.setVisibility(View.GONE);
	}

	@Override
	protected boolean sendQuery()
	{
		showProgressDialog();
		// No fields are inserted, so the request carries only the function number.
		ColumnIndexBusiness request = new ColumnIndexBusiness(112, 724);
		TradeRequests.sendDecorated(request, networkHandler, true);
		return true;
	}


	@Override
	public CharSequence getCustomeTitle()
	{
		return getResources().getString(titleResId);
	}
}
