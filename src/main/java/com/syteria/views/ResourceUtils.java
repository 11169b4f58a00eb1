/*
 * Loads an Android resource of the kind named by a TickList constant and returns it as an Object
 * that the caller must cast. A null context or an id below 1 returns null at once. Otherwise the
 * switch calls the matching Resources getter, or AnimationUtils.loadAnimation for animations, and
 * numeric and boolean results come back boxed.
 */
package com.syteria.views;

import android.content.Context;
import android.view.animation.AnimationUtils;

/**
 * Get resources by ID.
 */
public class ResourceUtils {

    public static Object getResource(TickList type, Context context, int id) {
        // Android resource ids are positive, so 0 or a negative id is treated as absent and
        // returns null without a lookup.
        if (context == null || id < 1) {
            return null;
        }


        Object returnObj = null;
        // A null type throws NullPointerException here, and a constant with no case leaves
        // returnObj null. The Resources getters throw Resources.NotFoundException for an id that
        // does not exist.
        switch (type) {
            case Animation:
                returnObj = AnimationUtils.loadAnimation(context, id);

                break;
            case Boolean:
                returnObj = context.getResources().getBoolean(id);
                break;
            case Color:
                returnObj = context.getResources().getColor(id);
                break;
            case ColorStateList:
                returnObj = context.getResources().getColorStateList(id);
                break;
            case Dimension:
                returnObj = context.getResources().getDimension(id);
                break;
            case DimensionPixelOffset:
                returnObj = context.getResources().getDimensionPixelOffset(id);
                break;
            case DimensionPixelSize:
                returnObj = context.getResources().getDimensionPixelSize(id);
                break;
            case Drawable:
                returnObj = context.getResources().getDrawable(id);
                break;
            case Integer:
                returnObj = context.getResources().getInteger(id);
                break;
            case IntArray:
                returnObj = context.getResources().getIntArray(id);
                break;
            case Movie:
                returnObj = context.getResources().getMovie(id);
                break;
            case String:
                returnObj = context.getResources().getString(id);
                break;
            case StringArray:
                returnObj = context.getResources().getStringArray(id);
                break;
            case Text:
                returnObj = context.getResources().getText(id);
                break;
            case TextArray:
                returnObj = context.getResources().getTextArray(id);
                break;
            case Xml:
                returnObj = context.getResources().getXml(id);
                break;
        }

        return returnObj;
    }

}
