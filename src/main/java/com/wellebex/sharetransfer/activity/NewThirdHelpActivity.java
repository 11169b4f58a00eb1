/*
 * Shows a help page whose text is an HTML string kept in configuration preferences. The string is
 * rendered into a TextView through Html.fromHtml, under a fixed title.
 */
package com.wellebex.sharetransfer.activity;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

public class NewThirdHelpActivity extends AbstractTradeActivity {

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        TextView helpTxt = (TextView)findViewById(R.id.help_txt);
        String newThirdHelpMsg = ConfigManager2.getInstance().getPreferences().getString("new_third_help_message");
        // The stored text is treated as HTML markup, so its tags format the text instead of
        // appearing literally.
        helpTxt.setText(Html.fromHtml(newThirdHelpMsg));
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        View.inflate(context, R.layout.new_third_help_activity, getMainLayout());
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "说明";
    }
}
