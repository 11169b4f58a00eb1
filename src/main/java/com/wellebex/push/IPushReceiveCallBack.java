/*
 * Receives push events as an action name plus a Bundle of extras.
 */
package com.wellebex.push;

import android.os.Bundle;

public interface IPushReceiveCallBack {

    void onAction(String action, Bundle extras);

    void onResult(String action, Bundle extras);
}
