/*
 * Displays read-only details of the current session: reserved message, login date, last operation
 * IP, last MAC address and last login region. Each value is copied once into its own TextView when
 * the page initializes.
 */
package com.wellebex.trade.other.uniauth;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

public class LastEchoInfoActivity extends AbstractTradeActivity {
	
	private TextView reservedInfoText;
	private TextView lastLoginTimeText;
	private TextView networkAddrText;
	private TextView macAddrText;
	private TextView addrText;
	
	/**
	 * Inflates into the base activity's main layout; the findViewById lookups in
	 * onWellebexInitPage depend on these views existing.
	 */
	@Override
	protected void onSetContentView(Context context, ViewGroup parent) {
		View.inflate(context, R.layout.safety_info, getMainLayout());
		
	}

	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		reservedInfoText = (TextView) findViewById(R.id.reserved_info);
		lastLoginTimeText = (TextView) findViewById(R.id.last_login_time);
		networkAddrText = (TextView) findViewById(R.id.network_addr);
		macAddrText = (TextView) findViewById(R.id.mac_addr);
		addrText = (TextView) findViewById(R.id.addr);
		
		// The session is read only here, so later changes to it are not shown until the page is
		// initialized again.
		ClientSession userInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		String reservedInfo = userInfo.getUserReserveMesg();
		String networkAddr = userInfo.getLastOpIp();
		String macAddr = userInfo.getLastMacAddr();
		String addr = userInfo.getLastLoginRegion();
		String loginTime = userInfo.getLoginDate();
		
		reservedInfoText.setText(reservedInfo);
		lastLoginTimeText.setText(loginTime);
		networkAddrText.setText(networkAddr);
		macAddrText.setText(macAddr);
		addrText.setText(addr);
	}

}
