/*
 * Shows a six-step colour gauge of how many issues rose versus fell. On each resume it queries up
 * and down counts for the codes in codeInfos. The callback turns the counts into a rising ratio
 * and maps it to a level from 0 to 5. It then posts a rebuild of the colour row in which the slot
 * at that level is replaced by floatView, styled with that level's background and label.
 */
package com.wellebex.quote.market.tabpages.tabwidget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.UpDownCount;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.widget.CommonLabelTitleView1;

import java.util.ArrayList;
import java.util.List;

/**
 * 赚钱效应widget
 */
public class MoneyEffectWidget extends WidgetInterface {

    /**
     * Indexed by colour level 0 to 5, so it must keep exactly six entries to line up with the six
     * branches in showMoneyEffect and the six slot views in colorLayout.
     */
    private final ColorLevel[] colorLevels = new ColorLevel[]{
            new ColorLevel(R.drawable.bg_corner2_09a95c, ""),
            new ColorLevel(R.drawable.bg_corner2_7fbd4b, ""),
            new ColorLevel(R.drawable.bg_corner2_f5c422, ""),
            new ColorLevel(R.drawable.bg_corner2_f5a623, ""),
            new ColorLevel(R.drawable.bg_corner2_f9774e, ""),
            new ColorLevel(R.drawable.bg_corner2_f54d5b, "")
    };

    /**
     * Codes sent with every up/down count query, filled once by double-brace initialisation with
     * each code value parsed from its decimal string into a short.
     */
    private List<CodeInfo> codeInfos = new ArrayList<CodeInfo>() {
        {
            add(new CodeInfo("", Short.decode(String.valueOf(4352))));
            add(new CodeInfo("", Short.decode(String.valueOf(4608))));
        }
    };

    private TextView color1View;
    private TextView color2View;
    private TextView color3View;
    private TextView color4View;
    private TextView color5View;
    private TextView color6View;
    private TextView floatView;
    private LinearLayout colorLayout;

    /**
     * Every child view is looked up once here, after the base constructor has supplied the layout
     * from getLayoutId. The title's more-icon is hidden.
     */
    public MoneyEffectWidget(Context context) {
        super(context);
        CommonLabelTitleView1 titleLayout = (CommonLabelTitleView1) findViewById(R.id.title_layout);
        titleLayout.getTitleTv().setText("");
        titleLayout.getLoadMoreIv().setVisibility(View.GONE);
        colorLayout = (LinearLayout) findViewById(R.id.color_layout);
        color1View = (TextView) findViewById(R.id.color1_view);
        color2View = (TextView) findViewById(R.id.color2_view);
        color3View = (TextView) findViewById(R.id.color3_view);
        color4View = (TextView) findViewById(R.id.color4_view);
        color5View = (TextView) findViewById(R.id.color5_view);
        color6View = (TextView) findViewById(R.id.color6_view);
        floatView = (TextView) findViewById(R.id.float_view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.money_effect_layout;
    }

    /**
     * View changes are not made in this callback: showMoneyEffect ends in applyColorLevel, which
     * posts them to mHandler.
     */
    private IQuoteResponse<UpDownCount> upDownCallback = new IQuoteResponse<UpDownCount>() {

        @Override
        public void onResponse(QuoteResult<UpDownCount> result) {
            // A failed query leaves the gauge at whatever level it showed before.
            if (result.getErrorNo() != 0) {
                return;
            }
            UpDownCount upDownCount = result.getData();
            showMoneyEffect(upDownCount.getUp(), upDownCount.getDown());
        }
    };

    private void showMoneyEffect(int up, int down) {
        // The cast comes before the division so the ratio is not truncated: with up 800 and down
        // 200, integer division would give 0, while the float gives 0.8. When both counts are 0
        // the result is NaN, every comparison below is false, and the level falls to 0.
        float rising = (float) up / (up + down);
        int colorLevel;
        // Thresholds are strict, so exactly 0.9 lands in level 4. Example: 0.8 is not above 0.9
        // but is above 0.7, giving level 4, the fifth slot.
        if (rising > 0.9) {
            colorLevel = 5;
        } else if (rising > 0.7) {
            colorLevel = 4;
        } else if (rising > 0.5) {
            colorLevel = 3;
        } else if (rising > 0.3) {
            colorLevel = 2;
        } else if (rising > 0.1) {
            colorLevel = 1;
        } else {
            colorLevel = 0;
        }
        applyColorLevel(colorLevel);
    }

    private void applyColorLevel(final int colorLevel) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Clearing and re-adding all six slots undoes the previous call's replacement and
                // also detaches floatView, so it can be added again below without still having a
                // parent.
                colorLayout.removeAllViews();
                colorLayout.addView(color1View);
                colorLayout.addView(color2View);
                colorLayout.addView(color3View);
                colorLayout.addView(color4View);
                colorLayout.addView(color5View);
                colorLayout.addView(color6View);
                // Removing the slot and inserting floatView at the same index keeps the row at six
                // children with the marker in the chosen position.
                colorLayout.removeViewAt(colorLevel);
                colorLayout.addView(floatView, colorLevel);
                floatView.setBackgroundResource(colorLevels[colorLevel].iconRes);
                floatView.setText(colorLevels[colorLevel].label);
                colorLayout.requestLayout();
            }
        });
    }

    /**
     * The gauge is only queried here, so it changes on resume and not in between.
     */
    @Override
    public void onResume() {
        requestUpDownCount();
    }

    private void requestUpDownCount() {
        QuoteRequests.queryUpDownCount(codeInfos, upDownCallback);
    }

    /**
     * Pairs a background drawable with the text that floatView shows for one level.
     */
    private class ColorLevel {
        ColorLevel(int iconRes, String label) {
            this.iconRes = iconRes;
            this.label = label;
        }

        int iconRes;
        String label;
    }
}
