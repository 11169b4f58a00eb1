/*
 * Header bar for option quote pages, with back, title, search and more buttons. Back goes through
 * ViewRouter, and search starts OptionSearchActivity. The more button drops down a popup whose
 * filter row notifies the OptionHeaderCallback, if one is set, and then closes the popup.
 * createContent builds both the views and the popup, so setTitle and setBackVisiable depend on it
 * having run first.
 */
package com.wellebex.quote.view.head;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.common.router.ViewRouter;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.view.option2.search.OptionSearchActivity;
import com.wellebex.winner.skin_module.SkinManager;

/**
 * 报价页头部区域
 */
public class OptionQuoteHeadView extends QuoteHeadView implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleText;
    private ImageButton searchButton;
    private ImageButton moreButton;         //高级筛选功能整合到更多视图上
    private PopupWindow morePopup;

    /**
     * Optional. When it is null, tapping the filter row only closes the popup.
     */
    private OptionHeaderCallback headerCallback;

    public OptionQuoteHeadView(Context context) {
        super(context);
    }


    public OptionQuoteHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionQuoteHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOptionHeaderCallback(OptionHeaderCallback callback) {
        this.headerCallback = callback;
    }

    @Override
    public void createContent() {
        // Inflates straight into this header, so the buttons become its children.
        View view = LayoutInflater.from(context).inflate(R.layout.option_quote_head_view, this);

        backButton = (ImageButton) view.findViewById(R.id.left_back_button);
        titleText = (TextView) view.findViewById(R.id.title_text);
        searchButton = (ImageButton) view.findViewById(R.id.search_button);
        moreButton = (ImageButton) view.findViewById(R.id.more_button);

        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // The popup is built once here and reused on every later tap of the more button.
        initMorePopup();
    }

    /**
     * 刷新弹出框的皮肤
     */
    public void refreshPopupSkin() {
        // The popup content lives in its own window outside this header's view tree, so it needs
        // its own skin refresh after a theme change.
        if (morePopup != null) {
            SkinManager.getInstance().refreshView(morePopup.getContentView());
        }
    }

    private void initMorePopup() {
        View contentView = View.inflate(getContext(), R.layout.option_head_more_layout, null);
        LinearLayout button = (LinearLayout) contentView.findViewById(R.id.option_filter_layout);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerCallback != null) {
                    headerCallback.onOptionFilterClick();
                }
                // Closes the popup after the callback runs, whether or not a callback is set.
                OptionQuoteHeadView.this.dismissMorePopup();
            }
        });
        SkinManager.getInstance().refreshView(contentView);
        // The size wraps the content. The rounded shadow drawable serves as the popup background.
        morePopup = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        morePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.shadow_corner_4_29000000));
        // Together with the background drawable, these let a touch outside the popup or the back
        // key dismiss it.
        morePopup.setOutsideTouchable(true);
        morePopup.setFocusable(true);
    }

    public void dismissMorePopup() {
        if (morePopup != null) {
            morePopup.dismiss();
        }
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void setBackVisiable(int visiable) {
        backButton.setVisibility(visiable);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_back_button) {
            ViewRouter.getInstance().goBack();
        } else if (v.getId() == R.id.search_button) {
            Intent intent = new Intent(getContext(), OptionSearchActivity.class);
            getContext().startActivity(intent);
        } else if (v.getId() == R.id.more_button) {
            // Shows the popup under the more button only while it is not already shown.
            if (morePopup != null && !morePopup.isShowing()) {
                morePopup.showAsDropDown(moreButton);
            }
        }
    }

    /**
     * Implemented by the page that owns this header to react when the filter entry in the more
     * popup is tapped.
     */
    public interface OptionHeaderCallback {
        void onOptionFilterClick();
    }
}
