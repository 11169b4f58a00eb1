/*
 * Popup that shows a protocol, taken from the "key_url" extra as a web page, a PDF or inline HTML
 * text, and records that the user accepted it. When CommonUtils.isConfigValueEmpty is true, the
 * confirm button is hidden and only a type-2 acceptance is stored, at display time. Otherwise the
 * confirm button stays locked during a countdown. Pressing it stores an acceptance flag chosen by
 * "server_protocol_type" in the session info map, then passes control to the helper listener set
 * on the popup.
 */
package com.wellebex.winner.trade.biz.adequacy.special;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.pdf.HsPDFView;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.lock.ProtectViewCountTimer;

import java.util.Map;

public class AdequacyInformPopup extends BaseAdequacyPopup {

    public AdequacyInformPopup(AbstractTradeActivity activity, Intent in) {
        super(activity, in);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adequacy_inform_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();

        WebView helpContents = (WebView) findView(R.id.help_contents);
        pdfView = (HsPDFView) findView(R.id.help_contents_pdfview);
        helpContents.setWebViewClient(new ProtocolWebClient());

        String url = getIntentData().getStringExtra("key_url");
        WebSettings sets = helpContents.getSettings();
        // JavaScript and DOM storage are on for the protocol pages, and password saving is off.
        sets.setJavaScriptEnabled(true);
        sets.setDomStorageEnabled(true);
        sets.setUseWideViewPort(true);
        sets.setSavePassword(false);
        // Takes these named JavaScript interfaces off the web view.
        helpContents.removeJavascriptInterface("searchBoxJavaBridge_");
        helpContents.removeJavascriptInterface("accessibility");
        helpContents.removeJavascriptInterface("accessibilityTraversal");

        if (url != null) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                if (url.substring(url.lastIndexOf(".") + 1).equalsIgnoreCase("pdf")) {
                    helpContents.setVisibility(View.GONE);
                    pdfView.setVisibility(View.VISIBLE);
                    pdfView.loadUrl(url);
                } else {
                    helpContents.loadUrl(url);
                }
            } else {
                String content = url.replace("\n", "<br/>");
                helpContents.getSettings().setJavaScriptEnabled(true);
                helpContents.getSettings().setDefaultTextEncodingName("utf-8");
                helpContents.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            }
        } else {
            // With no "key_url" extra, a fixed address is loaded.
            helpContents.loadUrl("http://www.baidu.com");
        }

        // In this configuration no confirmation is asked. A type-2 protocol is marked accepted at
        // once, using the same key format as saveProtocolPass.
        if(CommonUtils.isConfigValueEmpty()) {
            Map map = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo();
            if(getIntentData().getIntExtra("server_protocol_type", -1) == 2) {
                // For example, fund code "000001" and title "T" give
                // "dianzihetong_server_protocol_pass000001T"; a missing extra is concatenated as
                // "null".
                String key = "dianzihetong_server_protocol_pass" + getIntentData().getStringExtra("fund_code")+ getIntentData().getStringExtra("activity_title_key");
                map.put(key, "1");
            }
            findView(R.id.confirm_btn).setVisibility(View.GONE);
        } else {
            setupConfirmButton();
        }
    }

    private HsPDFView pdfView;
    private Button confirmButton;

    private void setupConfirmButton() {
        confirmButton = (Button) findView(R.id.confirm_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acceptance is saved before the listener check, so the flag is stored even when
                // no listener was set.
                saveProtocolPass();
                if(listener != null) {
                    String nextActivityId = getIntentData().getStringExtra("next_activity_id");
                    if(!TextUtils.isEmpty(nextActivityId)) {
                        listener.onCallback(nextActivityId, getIntentData());
                    } else if(-1 != getIntentData().getIntExtra("server_protocol_type", -1)) {
                        listener.onCallback(String.valueOf(getIntentData().getIntExtra("server_protocol_type", -1)), getIntentData());
                    } else {
                        listener.onSucceed();
                    }
                    dismiss();
                } else {
                    dismiss();
                }
            }
        });
        // The lock lasts 10 seconds unless the config value below parses.
        int countTime = 10;
        String val = ConfigManager2.getInstance().getPreferences().getString("eligbility_protocol_company_and_freezetime");
        if(!TextUtils.isEmpty(val)) {
            // 倒计时秒数取配置中第二段 key=value 的值
            try {
                // For example "a=b|c=15" gives s[1] = "c=15" and a lock of 15 seconds. A second
                // segment with no "=" or with a non-numeric value throws, the exception is
                // swallowed, and the lock stays at 10.
                String[] s = val.split("\\|");
                if(s.length > 1) {
                    countTime = Integer.valueOf(s[1].split("=")[1]);
                }
            } catch (Exception ignore) {}
        }

        ProtectViewCountTimer.CountTimerFinishCallback callback = new ProtectViewCountTimer.CountTimerFinishCallback() {
            @Override
            public void onSuccess() {
                // The confirm button is enabled only here, when the countdown finishes.
                confirmButton.setEnabled(true);
            }
        };

        // Counts down countTime × 1000 ms in one-second ticks, with the remaining seconds filled
        // into the button text through the format string.
        ProtectViewCountTimer countTimer = new ProtectViewCountTimer(confirmButton, true,
                countTime * 1000, 1000L, callback, "我已阅读并确认（%sS）");
        countTimer.start();
    }

    /**
     * Each protocol type writes its own "1" flag. Type 1 adds the title and type 2 adds the fund
     * code and title to the key, so those flags are kept per product or per title. Any other type,
     * -1 included, stores nothing.
     */
    private void saveProtocolPass() {
        Map map = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo();
        int type = getIntentData().getIntExtra("server_protocol_type", -1);
        if (type == 0) {
            map.put("xinjinbao_server_protocol_pass", "1");
        } else if (type == 1) {
            String key = "tiantianlicai_server_protocol_pass" + getIntentData().getStringExtra("activity_title_key");
            map.put(key, "1");
        } else if (type == 2) {
            String key = "dianzihetong_server_protocol_pass" + getIntentData().getStringExtra("fund_code")+ getIntentData().getStringExtra("activity_title_key");
            map.put(key, "1");
        } else if (type == 3) {
            ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().put("xianjinbao_fund_quick_server_protocol_pass", "1");
        }
    }

    @Override
    protected CharSequence getTitle() {
        CharSequence tmp = getIntentData().getStringExtra("activity_title_key");
        // An empty or missing title extra falls back to the base title, which is empty.
        if(!TextUtils.isEmpty(tmp)) {
            return tmp;
        } else {
            return super.getTitle();
        }
    }

    // 拦截页面内的所有跳转
    private final class ProtocolWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("android://")) {
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }

}
