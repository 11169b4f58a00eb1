/*
 * Extends the shared HsStock model with a float premium rate and builds a short identifying text
 * from four values read through inherited getters.
 */
package com.wellebex.quote.base.model;

import com.wellebex.common.model.HsStock;

public class AHStock extends HsStock {

    private float premiumRate;

    public float getPremiumRate() {
        return premiumRate;
    }

    public void setPremiumRate(float premiumRate) {
        this.premiumRate = premiumRate;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        // Only the four inherited values are printed, each after a label and joined by "--";
        // premiumRate never appears in the output.
        s.append("subtype:").append(getSubType())
                .append("--code:").append(getCode())
                .append("--codetype:").append(getCodeType())
                .append("--typecode:").append(getTypeCode());

        return s.toString();
    }
}
