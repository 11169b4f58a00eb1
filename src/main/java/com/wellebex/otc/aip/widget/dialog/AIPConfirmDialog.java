/*
 * Declares a one-method Listener callback on a DialogStub subclass.
 */
package com.wellebex.otc.aip.widget.dialog;

import com.wellebex.otc.aip.dialog.DialogStub;

public class AIPConfirmDialog extends DialogStub {

    public interface Listener{
        void dialogAction();
    }
}
