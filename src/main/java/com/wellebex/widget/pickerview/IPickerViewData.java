package com.wellebex.widget.pickerview;

/** An option whose shown text is its own (otherwise a picker shows toString()). */
public interface IPickerViewData {
    String getPickerViewText();
}
