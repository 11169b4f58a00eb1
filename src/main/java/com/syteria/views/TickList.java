package com.syteria.views;

/**
 * Kinds of resource ResourceUtils.getResource can load.
 */
public enum TickList {
    Animation, Boolean, Color, ColorStateList, Dimension, DimensionPixelOffset, DimensionPixelSize, Drawable,
    Integer, IntArray, Movie, String, StringArray, Text, TextArray, Xml
}
