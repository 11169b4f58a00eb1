/*
 * Shows HTML text stored in preferences under "appropriate_investor_confirm" and asks the user to
 * confirm it. Ticking the read box enables and recolours the sign button. Pressing that button
 * returns RESULT_OK to the caller and closes the page.
 */
package com.wellebex.otc.sx;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.otc.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.ColorHelper;

/**
 * 合格投资者认定书
 */
public class AppropriateInvestorConfirmActivity extends AbstractTradeActivity {
    /**
     * Gates the sign button: its checked state sets the button's colour and enabled flag.
     */
    private CheckBox readCheckBox;
    private Button signButton;
    /**
     * Holds the confirmation text, rendered from HTML.
     */
    private TextView contentText;

    @Override
    protected void onSetContentView(Context context, ViewGroup container) {
        View.inflate(context, R.layout.appropriate_investor_confirm_layout, mLayout.getContent());
    }

    @Override
    protected void onWellebexInitPage() {
        // The base page setup runs first, then the views are looked up, then data is bound,
        // because initData attaches listeners to the fields that initView fills.
        super.onWellebexInitPage();
        initView();
        initData();
    }

    private void initView() {
        contentText = (TextView) findViewById(R.id.content);
        readCheckBox = (CheckBox) findViewById(R.id.is_read);
        signButton = (Button) findViewById(R.id.sign_btn);
    }

    private void initData() {
        // The preference value is HTML markup, so Html.fromHtml turns it into styled text before
        // it is shown.
        String content = ConfigManager2.getInstance().getPreferences().getString("appropriate_investor_confirm");
        contentText.setText(Html.fromHtml(content));
        readCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Colour and enabled flag change together, so the button looks active only while
                // it can be pressed.
                if (isChecked) {
                    signButton.setBackgroundColor(ColorHelper.getColor(R.color.common_f24957));
                    signButton.setEnabled(true);
                } else {
                    signButton.setBackgroundColor(ColorHelper.getColor(R.color.common_9b9b9b));
                    signButton.setEnabled(false);
                }
            }
        });
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is checked again on click, so RESULT_OK is returned only while it is
                // ticked.
                if (!readCheckBox.isChecked()) {
                    return;
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "合格投资者认定书";
    }
}
