/*
 * Operations the screen delegates: load the list, confirm and submit the batch, and show one row's
 * detail.
 */
package com.wellebex.trade.other.quick;

import android.content.Context;

public interface QuickViewAction {

    void showDetailData(Context context, int pos);

    void showAlertMessage(Context context);

    void senRequet();
}
