/*
 * Pairs one view with the skin attributes parsed from its tag and reapplies them on demand,
 * calling each attribute's apply on that view in list order; a null view makes the call do
 * nothing.
 */
package com.wellebex.winner.skin_module.attr;

import android.view.View;

import java.util.List;

/**
 * Desc: 皮肤 view 信息
 */
public class SkinViewEntry {

    private View view;

    private List<SkinAttr> attrs;

    public SkinViewEntry(View view, List<SkinAttr> skinAttrs) {
        this.view = view;
        this.attrs = skinAttrs;
    }

    /**
     * 换肤逻辑
     */
    public void applySkin() {
        if (view == null) {
            return;
        }

        for (SkinAttr attr : attrs) {
            attr.apply(view);
        }
    }
}
