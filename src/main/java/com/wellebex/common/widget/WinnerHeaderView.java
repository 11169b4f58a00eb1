/*
 * Builds a red title bar in code from a centred single-line title and two LinearLayout holders
 * pinned to the left and right edges. setButtons empties one holder and fills it with views made
 * by createButton. Each button's click reports its HeaderTypeName id to the single listener, which
 * is read when the click happens, so it may be set after the buttons exist. setButtonVisibility
 * finds buttons again by their tag.
 */
package com.wellebex.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.R;
import com.wellebex.common.utils.CommonUtils;

/**
 * The title bar of every page (AbstractBaseActivity): a centred title, buttons on the left (a back
 * button by default) and on the right. Each button is a holder tagged with its id around the icon or
 * text view tagged id + "_button" (a text view has the id common_head_view_text_id); a click passes
 * the id to the listener's onHeaderClick.
 */
public class WinnerHeaderView extends RelativeLayout {

    public interface OnWinnerHeaderListener {
        void onHeaderClick(String id);
    }

    private final TextView titleView;
    /**
     * Index 0 is the left holder and 1 the right; any other side passed to the side methods throws
     * ArrayIndexOutOfBoundsException.
     */
    private final LinearLayout[] sides = new LinearLayout[2];
    private OnWinnerHeaderListener listener;

    public WinnerHeaderView(Context context) {
        this(context, null);
    }

    public WinnerHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.common_title_bg_red);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        // The title uses a wrap-content width centred in the bar. The side holders are added after
        // it, so where they overlap the title they are drawn on top.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(titleView, lp);
        for (int side = 0; side < 2; side++) {
            sides[side] = new LinearLayout(context);
            sides[side].setGravity(Gravity.CENTER_VERTICAL);
            LayoutParams sp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            sp.addRule(side == 0 ? ALIGN_PARENT_LEFT : ALIGN_PARENT_RIGHT);
            addView(sides[side], sp);
        }
        // Every header starts with a back button on the left, which a later setButtons(0, ...)
        // replaces.
        setButtons(0, new HeaderTypeName("head_btn_back", null));
    }

    public void setOnWinnerHeaderListener(OnWinnerHeaderListener listener) {
        this.listener = listener;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    /** The holder of the left (0) or right (1) buttons. */
    public ViewGroup getButtonsView(int side) {
        return sides[side];
    }

    /** Replaces the buttons of the left (0) or right (1) side. */
    public void setButtons(int side, HeaderTypeName... buttons) {
        sides[side].removeAllViews();
        for (HeaderTypeName b : buttons) {
            sides[side].addView(createButton(b));
        }
    }

    public void setButtonVisibility(String id, int visibility) {
        // Matches the holder, which is tagged with the bare id, not the inner view tagged id +
        // "_button". findViewWithTag returns the first match, so with duplicate ids only one
        // button changes, and an unknown id does nothing.
        View v = findViewWithTag(id);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    private View createButton(final HeaderTypeName b) {
        Context context = getContext();
        FrameLayout holder = new FrameLayout(context);
        holder.setTag(b.id);
        int pad = CommonUtils.dpToPx(10);
        holder.setPadding(pad, 0, pad, 0);
        // An explicit icon resource wins; failing that, a button without text gets the standard
        // icon for its id; otherwise it shows its text. For example, head_share with no icon and
        // no text gets ic_menu_share, while an unknown id with no icon and no text yields an empty
        // text view.
        int icon = b.iconRes != 0 ? b.iconRes : (TextUtils.isEmpty(b.text) ? standardIcon(b.id) : 0);
        View inner;
        if (icon != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(icon);
            inner = image;
        } else {
            TextView text = new TextView(context);
            // Every text button gets this same view id, so findViewById on the header finds only
            // the first of them.
            text.setId(R.id.common_head_view_text_id);
            text.setText(b.text);
            text.setTextColor(Color.WHITE);
            // A size of 0 or less keeps TextView's default; a positive size is taken as pixels.
            if (b.textSize > 0) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, b.textSize);
            }
            inner = text;
        }
        // The suffix keeps the inner view's tag apart from the holder's tag, so a lookup by the
        // bare id reaches the holder.
        inner.setTag(b.id + "_button");
        holder.addView(inner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        holder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHeaderClick(b.id);
                }
            }
        });
        return holder;
    }

    private static int standardIcon(String id) {
        // A switch on a null String throws NullPointerException, so null is mapped to the empty
        // string and falls through to the default 0.
        switch (id == null ? "" : id) {
            case "head_btn_back":
                return android.R.drawable.ic_menu_revert;
            case "head_btn_close":
                return android.R.drawable.ic_menu_close_clear_cancel;
            case "head_btn_refresh":
                return android.R.drawable.ic_popup_sync;
            case "ke_fu":
                return android.R.drawable.ic_menu_call;
            case "head_share":
                return android.R.drawable.ic_menu_share;
            case "head_more":
                return android.R.drawable.ic_menu_more;
            case "upload_mystock":
                return android.R.drawable.ic_menu_upload;
            default:
                return 0;
        }
    }
}
