/*
 * Abstract callback that is handed a network event when a response arrives; subclasses implement
 * onNetResponse.
 */
package com.wellebex.armo.sdk.interfaces.net;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;

public abstract class NetworkCallback {
    /**
     * 网络应答回调
     * 
     * @param evt
     */
    public abstract void onNetResponse(INetworkEvent evt);
}
