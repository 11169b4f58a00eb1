package com.wellebex.quote.activity;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.utils.business.QuoteSettings;

/**
 * K-line settings: the ex-rights adjustment of the K-line ("0" none, "1" forward, "2" backward),
 * saved at once through QuoteSettings; the detail screens read it again when they resume.
 */
public class KlineSettingActivity extends AbstractBaseActivity {
    private static final String[] TYPES = {"0", "1", "2"};
    private static final String[] LABELS = {"不复权", "前复权", "后复权"};

    private RadioGroup group;

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        group = new RadioGroup(context);
        group.setOrientation(RadioGroup.VERTICAL);
        for (int i = 0; i < TYPES.length; i++) {
            RadioButton button = new RadioButton(context);
            button.setId(i + 1);
            button.setText(LABELS[i]);
            group.addView(button);
        }
        mLayout.getContent().addView(group);
    }

    @Override
    protected void onWellebexInitPage() {
        String current = QuoteSettings.getInstance().getFuquanType();
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(current)) {
                group.check(i + 1);
            }
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                QuoteSettings.getInstance().saveFuquanType(TYPES[checkedId - 1]);
            }
        });
    }

    @Override
    protected CharSequence getCustomeTitle() {
        return "K线设置";
    }
}
