/*
 * Shows the commitment text stored under "appropriate_investor_commit", with the session's client
 * name and fund account filled into its {client_name} and {fund_account} placeholders. The user
 * can continue only while the agree box is ticked. Continuing closes the page with result code
 * 2000.
 */
package com.wellebex.otc.sx;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.otc.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

/**
 * 
 * 私募基金合格投资者承诺书
 */
public class PrivateFundProtocolActivity extends AbstractTradeActivity
{
	/**
	 * 结果码
	 */
	public static final int PRIVATE_FUND_PROTOCOL_RESULT = 2000;
	
	@Override
	protected void onSetContentView(Context context, ViewGroup container)
	{
		View.inflate(context, R.layout.private_fund_protoclo_activity, getMainLayout());
	}
	
	@Override
	protected void onWellebexInitPage()
	{
		super.onWellebexInitPage();
		
		final TextView protoclo = (TextView) findViewById(R.id.protocol);
		final CheckBox checkBox = (CheckBox) findViewById(R.id.checkBox);
		final Button nextButton = (Button) findViewById(R.id.next_bt);
		
		String value = ConfigManager2.getInstance().getPreferences().getString("appropriate_investor_commit");

		String clientName = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getClientName();
		String fundId = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getFundAccount();
		// String.replace swaps every occurrence of the placeholder as literal text, not as a
		// pattern.
		value = value.replace("{client_name}",clientName);
		value = value.replace("{fund_account}",fundId);
		
		// The filled text is HTML, rendered through Html.fromHtml.
		protoclo.setText(Html.fromHtml(value));
		
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// The enabled state follows the box each time it changes; the state before the
				// first change comes from the layout.
				nextButton.setEnabled(isChecked);
			}
		});
		
		nextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The constant is passed as the result code itself, without RESULT_OK or an
				// intent, so callers compare resultCode with it.
				setResult(PRIVATE_FUND_PROTOCOL_RESULT);
				finish();
			}
		});
		
	}
	@Override
	public CharSequence getCustomeTitle()
	{
		return "私募投资基金合格投资者承诺书";
	}

}
