/*
 * Shows one radio button per entry of SECONDS and checks the one matching the stored refresh_time
 * in milliseconds. When the choice changes, it writes the chosen seconds times 1000 back to the
 * same key.
 */
package com.wellebex.user.activity;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;

/**
 * 行情刷新频率设置：写入 refresh_time（毫秒），行情列表按它定时刷新
 */
public class QuoteUpdateTimeSettingActivity extends AbstractBaseActivity {
    private static final int[] SECONDS = {3, 5, 10, 15, 30, 60};
    private RadioGroup group;

    @Override
    protected void onSetContentView(Context context, ViewGroup container) {
        group = new RadioGroup(context);
        for (int i = 0; i < SECONDS.length; i++) {
            RadioButton button = new RadioButton(context);
            // Ids run from 1, so checkedId - 1 indexes SECONDS: 10 s is index 2, id 3.
            button.setId(i + 1);
            button.setText(SECONDS[i] + "秒");
            group.addView(button);
        }
        container.addView(group);
    }

    @Override
    protected void onWellebexInitPage() {
        int current = ConfigManager2.getInstance().getPreferences().getInt("refresh_time");
        for (int i = 0; i < SECONDS.length; i++) {
            // A stored 5000 checks id 2 (5 s). A stored value not in the list leaves no button
            // checked.
            if (SECONDS[i] * 1000 == current) group.check(i + 1);
        }
        // The listener is set after the initial check, so restoring the stored choice does not
        // write it again.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Id 6 stores "60000". The value is written as a string, while the page reads it
                // back with getInt.
                ConfigManager2.getInstance().getPreferences()
                        .putString("refresh_time", String.valueOf(SECONDS[checkedId - 1] * 1000));
            }
        });
    }

    @Override
    protected CharSequence getCustomeTitle() {
        return "行情刷新频率";
    }
}
