/*
 * Forwards network responses. With auto-reconnect on, the event is posted as a Message's obj to
 * the handler, and dropped if no handler was set. Otherwise EventDispatcher receives both the
 * handler and the event.
 */
package com.wellebex.armo.sdk.common.net;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.utils.EventDispatcher;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.net.NetworkCallback;

public class NetworkResponseHandler extends NetworkCallback {

	public NetworkResponseHandler() {
		super();
	}
	
	
	public Handler handler = null;
	
	public void setHandler(Handler hd){
		
		this.handler = hd;
		
	}
	

	@Override
	public void onNetResponse(INetworkEvent obj) {
	 if(DtkConfig.getInstance().isAutoReconnect()){
		
		if(handler!=null){
			Message msg = new Message();
			msg.obj = obj;
			handler.sendMessage(msg);
		}
		 
	 } else{
		 EventDispatcher.getInstance().dispatch(handler,obj);
	 }
		 
	}

}
