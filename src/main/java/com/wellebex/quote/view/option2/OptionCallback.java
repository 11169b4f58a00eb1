package com.wellebex.quote.view.option2;

import com.wellebex.armo.sdk.interfaces.business.IBizPacket;

/**
 * Reply of an option query: the parsed packet, or the error text.
 */
public interface OptionCallback {
    void onSuccess(IBizPacket packet);

    void onFailed(String msg);
}
