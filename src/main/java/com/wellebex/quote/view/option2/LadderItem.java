package com.wellebex.quote.view.option2;

import java.text.DecimalFormat;

/**
 * One strike row of the option ladder: the exercise (strike) price and the suffix of its name
 * (adjusted contracts). Its text, the formatted price plus the suffix, keys the call / put maps.
 */
public class LadderItem {
    private final float exercisePrice;
    private final String name;
    private final DecimalFormat format;

    public LadderItem(float exercisePrice, String name, DecimalFormat format) {
        this.exercisePrice = exercisePrice;
        this.name = name == null ? "" : name;
        this.format = format;
    }

    public float getExercisePrice() {
        return exercisePrice;
    }

    public float getStrikePrice() {
        return exercisePrice;
    }

    @Override
    public String toString() {
        return (format != null ? format.format(exercisePrice) : String.valueOf(exercisePrice)) + name;
    }
}
