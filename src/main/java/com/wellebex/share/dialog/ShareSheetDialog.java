/*
 * Builds a bottom-anchored dialog entirely in code: a white vertical column holding a grey title
 * line, a container that addItem fills with one line per entry, and a cancel line that dismisses
 * the dialog. Every line comes from the same helper, so all lines share the same padding and
 * centring. Each entry carries its index as the view's tag and has its own click listener;
 * clicking an entry does not dismiss the dialog.
 */
package com.wellebex.share.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Bottom sheet listing the share channels, with a title and a cancel line. */
public class ShareSheetDialog extends Dialog {
    private final LinearLayout items;
    private final TextView titleView;

    public ShareSheetDialog(Context context) {
        super(context);
        // Must come before setContentView, because window features have to be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // The title line starts empty until setTitle fills it.
        titleView = line(context, null, Color.GRAY);
        root.addView(titleView);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        root.addView(items);
        TextView cancel = line(context, "取消", Color.BLACK);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Anchors the sheet to the bottom edge at full width, with its height following the
            // content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void addItem(SheetItem item) {
        TextView view = line(getContext(), item.name, Color.BLACK);
        // An icon of 0 means none; any other value puts that drawable to the left of the name.
        if (item.icon != 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
        }
        // The tag lets one listener shared by several entries tell which entry was clicked,
        // through view.getTag().
        view.setTag(item.index);
        view.setOnClickListener(item.listener);
        items.addView(view);
    }

    private static TextView line(Context context, String text, int color) {
        TextView view = new TextView(context);
        // Converts 12 dp to pixels; for example, a density of 2.0 gives 24 px of padding on each
        // side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(color);
        view.setText(text);
        return view;
    }

    public class SheetItem {
        final String name;
        final int icon;
        final int index;
        final View.OnClickListener listener;

        public SheetItem(String name, int icon, int index, View.OnClickListener listener) {
            this.name = name;
            this.icon = icon;
            this.index = index;
            this.listener = listener;
        }
    }
}
