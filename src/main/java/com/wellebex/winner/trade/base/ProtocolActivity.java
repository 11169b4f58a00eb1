/*
 * Shows a popup in which the investor reads a protocol text and confirms it with a sign button
 * that stays locked for a countdown. initViews finds the account, title, content and button views.
 * initData then fills them from the launching intent's extras, from a preferences string whose key
 * arrives in the intent, and from the current client session, and finally calls initWindow.
 * initWindow reads the lock length from configuration and starts a ProtectViewCountTimer whose
 * finish callback re-enables and recolours the button.
 */
package com.wellebex.winner.trade.base;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.adequacy.special.BaseAdequacyPopup;
import com.wellebex.winner.trade.utils.ColorHelper;
import com.wellebex.winner.trade.utils.lock.ProtectViewCountTimer;

/**
 * 合格投资者资格确认弹窗
 *
 */
public class ProtocolActivity extends BaseAdequacyPopup implements View.OnClickListener {
    protected TextView contentView2;
    protected TextView titleView;
    protected TextView accountField;

    private TextView accountNameView;
    private Button signButton;
    private String protocolConfig;
    private String titleName;
    private String stockAccount;
    protected TextView stockAccountLabel;

    public ProtocolActivity(AbstractBaseActivity activity, Intent intent) {
        super(activity, intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Views are looked up here because initData writes into them. accountField, titleView and
        // accountNameView are null-checked there, while contentView2 and signButton are used
        // directly.
        accountNameView = (TextView) findView(R.id.account_name);
        accountField = (TextView) findView(R.id.stock_account);
        titleView = (TextView) findView(R.id.title);
        contentView2 = (TextView) findView(R.id.content);
        signButton = (Button) findView(R.id.sign_btn);
        stockAccountLabel = (TextView) findView(R.id.stock_account_lable);

        // The popup itself is the click listener, so taps on the sign button reach onClick below.
        signButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // This extra holds a preferences key, not the protocol text itself; the key is resolved a
        // few lines below.
        protocolConfig = getIntentData().getStringExtra("protocol_config");
        titleName = getIntentData().getStringExtra("title_name");
        // The extra is read under the exact key "stcok_account", so the launching code must use
        // the same spelling or the field gets no text.
        stockAccount = getIntentData().getStringExtra("stcok_account");
        if (accountField != null) {
            accountField.setText(stockAccount);
        }
        if (titleView != null) {
            titleView.setText(titleName);
        }
        // Without a config key the content view keeps whatever text the layout gives it.
        if (protocolConfig != null) {
            // The stored string is parsed by Html.fromHtml, so any markup in it is rendered rather
            // than shown as tags.
            String content = ConfigManager2.getInstance().getPreferences().getString(protocolConfig);
            contentView2.setText(Html.fromHtml(content));
        }
        ClientSession currentSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        if (accountNameView != null) {
            accountNameView.setText(currentSession.getClientName());
        }
        // Runs last, after every view has its text, so the countdown starts once the content is
        // filled in.
        initWindow();
    }


    private void initWindow() {
        // The default lock is 10 seconds, used when the config is empty or cannot be parsed.
        int freezeTime = 10;
        String freezes = ConfigManager2.getInstance().getPreferences().getString("eligbility_protocol_company_and_freezetime");
        boolean isEmpty = TextUtils.isEmpty(freezes);
        if (!isEmpty) {
            try {
                // The value is split on "|", and the second segment is read as "name=seconds". For
                // example "a|t=15" splits into ["a", "t=15"] and then ["t", "15"], giving 15. A
                // config with one segment keeps 10. A missing "=" or a non-numeric value throws
                // into the empty catch and also keeps 10.
                String[] split = freezes.split("\\|");
                if (split.length > 1) {
                    String freezeStr = split[1];
                    String[] split1 = freezeStr.split("=");
                    freezeTime = Integer.valueOf(split1[1]);
                }
            } catch (Exception e) {

            }
        }
        // The timer gets the button, the total lock in milliseconds (15 seconds gives 15000), a
        // 1000 ms tick and the read-confirm label text.
        ProtectViewCountTimer timer = new ProtectViewCountTimer(signButton, true, freezeTime * 1000, 1000L,
                new ProtectViewCountTimer.CountTimerFinishCallback() {
                    @Override
                    public void onSuccess() {
                        // When the countdown ends, the button is enabled and given the
                        // common_f24957 background color.
                        signButton.setEnabled(true);
                        signButton.setBackgroundColor(ColorHelper.getColor(R.color.common_f24957));
                    }
                }, activity.getString(R.string.hs_trade_read_confirm));
        timer.start();
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected CharSequence getTitle() {
        // The popup title comes from the "page_title" extra, separate from the "title_name" extra
        // shown inside the content.
        return getIntentData().getStringExtra("page_title");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_protocol_activity;
    }
}
