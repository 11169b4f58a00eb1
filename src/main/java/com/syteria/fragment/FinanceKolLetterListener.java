/*
 * Scrolls the owning fragment's candidate list to the entry that matches the letter picked on the
 * side bar, after showing that letter as a tip.
 */
package com.syteria.fragment;

import android.text.TextUtils;

import com.syteria.views.SideBar;

class FinanceKolLetterListener implements SideBar.LetterSelectListener {
    final FinanceKOLFrg owner;

    FinanceKolLetterListener(FinanceKOLFrg financeKOLFrg) {
        owner = financeKOLFrg;
    }

    @Override
    public void onLetterSelected(String key) {
        owner.showTipText(key);
        // Entries are checked in list order and the loop stops at the first match, so only the
        // earliest entry for a letter is selected; with no match the list stays where it is.
        for (int x = 0; x < owner.candidates.size(); x++) {
            String firstLetter;
            // the first entry is matched by the "↑" key
            if (x == 0)
                firstLetter = "↑";
            else
                firstLetter = owner.candidates.get(x).getBigVSpelling().charAt(0) + "";
            if (TextUtils.equals(key, firstLetter)) {
                owner.listView.setSelection(x);
                break;
            }
        }
    }
}
