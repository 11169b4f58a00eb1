/*
 * Finds views whose tag declares skin attributes and turns each one into a SkinViewEntry.
 * collectSkinViews walks the activity's content tree through collectViews. buildViewEntry reads
 * each view's String tag, and parseAttrs splits it into "skin:name:type" pieces matched against
 * SkinAttrType codes. Scanning also changes view state: on first discovery the tag string is moved
 * to the skin_tag_id key.
 */
package com.wellebex.winner.skin_module.attr;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.winner.skin_module.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 扫描皮肤属性工具类
 */
public class SkinAttrScanner {

    /**
     * Starts from the android.R.id.content view rather than the window decor, so only views under
     * the content area are scanned. The cast requires that view to be a ViewGroup.
     */
    public static List<SkinViewEntry> collectSkinViews(Activity activity) {
        List<SkinViewEntry> skinViewEntries = new ArrayList<>();
        View decorView = activity.findViewById(android.R.id.content);
        collectViews((ViewGroup) decorView, skinViewEntries);
        return skinViewEntries;
    }

    /**
     * Walks depth-first in pre-order, so a parent's entry is added before its children's. The
     * passed view itself is checked too, not only its descendants.
     */
    public static void collectViews(View view, List<SkinViewEntry> skinViewEntries) {
        // 处理当前 view
        SkinViewEntry skinViewEntry = buildViewEntry(view);
        if (skinViewEntry != null) {
            skinViewEntries.add(skinViewEntry);
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectViews(((ViewGroup) view).getChildAt(i), skinViewEntries);
            }
        }
    }

    /**
     * Returns null when the view has no String tag or when the tag yields no usable attribute.
     */
    private static SkinViewEntry buildViewEntry(View view) {
        SkinViewEntry skinViewEntry = null;

        // The private key is read first because an earlier scan may have moved the skin string
        // there and cleared the plain tag.
        Object object = view.getTag(R.id.skin_tag_id);
        if (object == null) {
            object = view.getTag();
        }
        if (object == null) {
            return skinViewEntry;
        }
        if (!(object instanceof String)) {
            return skinViewEntry;
        }

        List<SkinAttr> skinAttrs = parseAttrs((String) object);
        if (!skinAttrs.isEmpty()) {
            // On first discovery the string moves off the plain tag, which frees the plain tag for
            // other uses while later scans still find the string under skin_tag_id.
            if (view.getTag(R.id.skin_tag_id) == null) {
                Object oldTag = view.getTag();
                view.setTag(R.id.skin_tag_id, oldTag);
                view.setTag(null);
            }

            skinViewEntry = new SkinViewEntry(view, skinAttrs);
        }
        return skinViewEntry;
    }

    private static List<SkinAttr> parseAttrs(String originTagStr) {
        List<SkinAttr> skinAttrs = new ArrayList<>();
        if (TextUtils.isEmpty(originTagStr)) {
            return skinAttrs;
        }
        // Example: "skin:title:c1|other|skin:bg:c2" splits into three pieces, and the middle one
        // is ignored because it lacks the prefix.
        String[] splits = originTagStr.split("[|]");
        for (String split : splits) {
            if (split.startsWith("skin:")) {
                String[] splitArray = split.split(":");

                // Only exactly three colon parts are accepted, so "skin:a" and "skin:a:b:c" are
                // dropped. A type code that matches no enum constant is also skipped, without
                // failing.
                if (splitArray.length == 3) {
                    String attrName = splitArray[1];
                    SkinAttrType skinAttrType = parseAttrType(splitArray[2]);
                    if (skinAttrType != null) {
                        SkinAttr skinAttr = new SkinAttr(attrName, skinAttrType);
                        skinAttrs.add(skinAttr);
                    }
                }
            }
        }
        return skinAttrs;
    }

    /**
     * Linear, case-sensitive search over the enum. Returns null when no constant's getAttrType()
     * equals the code.
     */
    private static SkinAttrType parseAttrType(String code) {
        for (SkinAttrType type : SkinAttrType.values()) {
            if (code.equals(type.getAttrType())) {
                return type;
            }
        }
        return null;
    }
}
