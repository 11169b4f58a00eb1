/*
 * Small view helpers: a dp-to-pixel conversion using the display density, and a factory for a bare
 * ListView. The ListView has scroll bars, dividers and the selector highlight turned off, and
 * takes its parent's full width.
 */
package com.wellebex.widget.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.ListView;

public class ViewUtils {
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel, e.g. 10dp at
        // density 1.75 gives 17.5 + 0.5 = 18.
        return (int) (dp * density + 0.5f);
    }

    public static ListView createListView(Context context) {
        // These are LinearLayout params, so they take effect when the list is added to a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ListView listView = new ListView(context);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        listView.setDividerHeight(0);
        // A transparent selector and cache colour hint remove the default pressed highlight and
        // the background tint drawn while scrolling.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setLayoutParams(layoutParams);
        return listView;
    }
}
