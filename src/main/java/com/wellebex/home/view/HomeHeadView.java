package com.wellebex.home.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.base.HomeHeadBaseView;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.home.R;
import com.wellebex.winner.skin_module.SkinManager;

/**
 * Head of the home page: the app title and the unread message count. A copy of the bar floats
 * over the page while it scrolls and fades in with the scroll distance.
 */
public class HomeHeadView extends HomeHeadBaseView {

    private static final String BG_SKIN_TAG = "skin:bg_ffffff_1F212D:background";
    private TextView messageView;
    private LinearLayout floatView;
    private TextView floatMessageView;

    public HomeHeadView(Context context) {
        super(context);
    }

    @Override
    protected void createContent() {
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        messageView = fill(bar);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(44.0F)));
        floatView = new LinearLayout(context);
        floatMessageView = fill(floatView);
        floatView.setVisibility(GONE);
    }

    private TextView fill(LinearLayout bar) {
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setTag(R.id.skin_tag_id, BG_SKIN_TAG);
        TextView title = new TextView(context);
        title.setText(R.string.app_name);
        title.setTag(R.id.skin_tag_id, "skin:tc_333333_cacaca:textColor");
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setVisibility(GONE);
        bar.addView(message);
        return message;
    }

    public String getActivityBgSkinTag() {
        return BG_SKIN_TAG;
    }

    public View getFloatView() {
        return floatView;
    }

    /** Shows the floating bar (while the page is pulled or scrolled). */
    public void setFloatMode(boolean floating) {
        floatView.setVisibility(floating ? VISIBLE : GONE);
    }

    /** The floating bar's background turns opaque over the first bar height of scrolling. */
    public void updateScrollAlpha(int scrollY, int oldScrollY) {
        float alpha = Math.min(1f, Math.max(0f, scrollY / (float) CommonUtils.dpToPx(44.0F)));
        floatView.setVisibility(scrollY > 0 ? VISIBLE : GONE);
        if (floatView.getBackground() != null) {
            floatView.getBackground().setAlpha((int) (alpha * 255));
        }
    }

    public void refreshSkin() {
        SkinManager.getInstance().refreshView(this);
        SkinManager.getInstance().refreshView(floatView);
    }

    /** Unread message count; blank or "0" hides it. */
    public void setMessageCount(String count) {
        boolean show = !TextUtils.isEmpty(count) && !"0".equals(count);
        for (TextView view : new TextView[]{messageView, floatMessageView}) {
            view.setText(count);
            view.setVisibility(show ? VISIBLE : GONE);
        }
    }
}
