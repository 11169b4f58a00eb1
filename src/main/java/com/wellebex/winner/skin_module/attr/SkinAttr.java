/*
 * Sets one skin resource on a view. The constructor fixes the resource name. Each apply call gets
 * a resolver from the SkinManager singleton, and the attribute type chooses what is set: a
 * background drawable or colour, a text colour list, or an image drawable.
 */
package com.wellebex.winner.skin_module.attr;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.winner.skin_module.SkinManager;
import com.wellebex.winner.skin_module.SkinResolver;

/**
 * One skinned attribute of a view: the resource "skin_&lt;name&gt;_&lt;skin&gt;" (day or night) is set
 * as the view's background, text colour or image.
 */
public class SkinAttr {

    private final String resName;
    private final SkinAttrType type;

    public SkinAttr(String attrName, SkinAttrType type) {
        // attrName must not be null. The prefix is added only when it is missing, so "bg" and
        // "skin_bg" both give "skin_bg".
        this.resName = attrName.startsWith("skin_") ? attrName : "skin_" + attrName;
        this.type = type;
    }

    public void apply(View view) {
        // A resolver is fetched on every call rather than kept in a field.
        SkinResolver resolver = SkinManager.getInstance().newResolver();
        switch (type) {
            case BACKGROUND: {
                Drawable drawable = resolver.getDrawable(resName);
                // A drawable wins over a colour: the colour is looked up only when no drawable was
                // found. When both are null, the background is left as it was.
                Integer color = drawable == null ? resolver.getColor(resName) : null;
                if (drawable != null) {
                    view.setBackgroundDrawable(drawable);
                } else if (color != null) {
                    view.setBackgroundColor(color);
                }
                break;
            }
            case TEXT_COLOR:
                // Views that are not TextViews, and a null colour list, are skipped without error.
                if (view instanceof TextView) {
                    ColorStateList colors = resolver.getColorStateList(resName);
                    if (colors != null) {
                        ((TextView) view).setTextColor(colors);
                    }
                }
                break;
            // Handles SRC and any constant added later; only ImageViews are changed.
            default:
                if (view instanceof ImageView) {
                    Drawable drawable = resolver.getDrawable(resName);
                    if (drawable != null) {
                        ((ImageView) view).setImageDrawable(drawable);
                    }
                }
                break;
        }
    }
}
