/*
 * Gson target for the JSON reply that checkClientCert parses after HTTP registration.
 */
package com.wellebex.winner.splash.business;

import android.support.annotation.Keep;

@Keep
final class ClientId {

	@Keep
	public String login_time;

	@Keep
	public String access_token;

	@Keep
	public String client_id;

}
