/*
 * Shows one of two qualified investor standards as HTML from preferences, chosen by the short
 * "type" extra. A type of 0 reads "appropriate_investor_standard_assert", a type of 1 reads
 * "appropriate_investor_standard_private", and the title follows the same value. A transfer button
 * opens the page routed as "1-21-6-1".
 */
package com.wellebex.otc.sx;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.wellebex.common.config.ConfigKeys;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.otc.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.ActivityRouter;

/**
 * 
 * 合格投资者标准
 */
public class QualifiedInvestorStandardActivity extends AbstractTradeActivity
{
	// 合格投资者类型(私募基金、资产管理产品)
	private short investorType = -1;
	
	@Override
	protected void onSetContentView(Context context, ViewGroup container) 
	{
		View.inflate(this, R.layout.qualified_investor_standard_activity, getMainLayout());
	}
	
	@Override
	public void onWellebexInitPage() 
	{
		// A missing extra gives -1. Any negative value returns before the views are bound, leaving
		// the text empty and the button without a listener.
		investorType = getIntent().getShortExtra("type", (short) -1);
		if (investorType < 0)
		{
			return;
		}
		
		final TextView standard = (TextView) findViewById(R.id.qualified_standard);
		final Button transfer = (Button) findViewById(R.id.transfer_money);
		
		transfer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 跳转到产品银证
				Intent intent = new Intent();
				intent.putExtra("tradeType", 1);
				intent.putExtra("next_activity_id", "1-21-6-1");
				// The route id goes both to the router and into the "next_activity_id" extra,
				// together with tradeType 1.
				ActivityRouter.openActivity(QualifiedInvestorStandardActivity.this, "1-21-6-1", intent);
			}
		});
		
		ConfigKeys config = ConfigManager2.getInstance().getPreferences();
		// Non-negative values other than 0 and 1 leave the text unset.
		if(investorType == 0)
		{
			standard.setText(Html.fromHtml(config.getString("appropriate_investor_standard_assert")));
		}
		else if (investorType == 1)
		{
			standard.setText(Html.fromHtml(config.getString("appropriate_investor_standard_private")));
		}
		
	}
	
	@Override
	public CharSequence getCustomeTitle() 
	{
		if(investorType == 0)
		{
			return "资产管理产品合格投资者标准";
		}
		else if(investorType == 1)
		{
			return "私募投资基金合格投资者标准";
		}
		
		// The title is empty for any other type, including the -1 default.
		return "";
	}
	
}
