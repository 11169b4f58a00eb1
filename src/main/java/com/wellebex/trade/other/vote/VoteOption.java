/*
 * Holds one choice as a code that the calling code matches on and a label that pickers display
 * through getPickerViewText.
 */
package com.wellebex.trade.other.vote;

import com.wellebex.widget.pickerview.IPickerViewData;

public class VoteOption implements IPickerViewData {
    public VoteOption(String code, String label) {
        this.code = code;
        this.label = label;
    }

    public String code;
    public String label;

    @Override
    public String getPickerViewText() {
        return label;
    }
}
