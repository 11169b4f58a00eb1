/*
 * Builds one vertical list row from two text views: the title, which may wrap, and a single line
 * below it that joins the date and the summary. The date and summary setters each store their
 * value and rebuild that line, so they can be called in any order and either may be left unset.
 */
package com.wellebex.information.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.trade.views.BaseListItemView;

/** One row of a notice list: title, then date and summary. */
public class ColligateInfoTitleView extends BaseListItemView {
    private final TextView titleView;
    private final TextView subView;
    private String serialNo, date, content;

    public ColligateInfoTitleView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // Ten density-independent pixels as whole pixels, truncated by the cast: density 2.0 gives
        // 20, density 1.5 gives 15.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        subView = new TextView(context);
        subView.setSingleLine(true);
        subView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView);
        addView(subView);
    }

    public void setInfoSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setInfoTitle(String title) {
        titleView.setText(title);
    }

    public void setInfoDate(String date) {
        this.date = date;
        showSub();
    }

    public void setInfoContent(String content) {
        this.content = content;
        showSub();
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
        subView.setTextColor(color);
    }

    private void showSub() {
        // Date null and content "C" gives "  C", trimmed to "C"; date "D" and empty content gives
        // "D"; both set gives "D  C".
        String sub = (date == null ? "" : date) + (TextUtils.isEmpty(content) ? "" : "  " + content);
        subView.setText(sub.trim());
    }
}
