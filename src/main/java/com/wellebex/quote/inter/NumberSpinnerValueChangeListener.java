package com.wellebex.quote.inter;

import com.wellebex.quote.model.NumberSpinner;

/**
 * Told when the value of a NumberSpinner changes.
 */
public interface NumberSpinnerValueChangeListener {
    void onChanged(NumberSpinner spinner);
}
