/*
 * Screen that shows either a product introduction page or a set of product agreements, chosen by
 * extras on the launch intent. In the agreement layout the user must tick a checkbox before
 * confirming. Confirming either sends a fund charge request and moves on to the retain quota
 * screen once its reply, with function 7437, carries no error text, or moves there directly when
 * no electronic contract is needed. Each of the three agreement links opens a route with that
 * agreement's URL and title, and mark28033 sends a record of the user, account and agreement names
 * through the same network handler.
 */
package com.wellebex.cash.xinqianbao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request3.FundEntrustRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.cash.xinqianbao.base.ListItemBase;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DetailListBuilder;

/**
 * Description：新钱包协议
 */

public class NewWalletAgreementActivity extends AbstractTradeActivity implements View.OnClickListener {
    /**
     * Launch intent cached in onWellebexInitPage; the layout, the listeners and the title all read
     * their extras from it.
     */
    private Intent intent;
    private WebView agreementWebView;
    private String pendingTitle = "";
    /**
     * Bound only in the agreement layout, so it stays null when display is "1".
     */
    private CheckBox agreeCheckBox;
    private TextView determineButton;
    /**
     * Taken from the isElectronicContract extra, default false; it chooses the path that
     * signOrProceed takes.
     */
    private boolean electronicContract;
    private WebView productWebView;
    /**
     * Product passed in as the "ListItemBase" extra; its product code builds the agreement URLs
     * and the charge request.
     */
    private ListItemBase product;

    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        View.inflate(context, R.layout.new_wallet_agreement_activity, getMainLayout());

    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        intent = this.getIntent();
        product = (ListItemBase) intent.getSerializableExtra("ListItemBase");
        // applyFontScale must run first because it binds determineButton and productWebView, which
        // initListeners uses.
        applyFontScale();
        initListeners();
    }

    /**
     * 根据display参数设置页面不同布局
     */

    private void applyFontScale() {
        agreementWebView = (WebView) this.findViewById(R.id.new_agreement_wv);
        // The "display" extra must be present because equals is called on it; only "1" selects the
        // product introduction layout, and every other value selects the agreement layout.
        String display = intent.getStringExtra("display");
        productWebView = (WebView) this.findViewById(R.id.new_product_introduce);
        findViewById(R.id.new_cancel).setOnClickListener(this);
        determineButton = (TextView) findViewById(R.id.new_determine);
        ScrollView webView = (ScrollView) findViewById(R.id.new_agreement_sv);
        if (display.equals("1")) {
            productWebView.setVisibility(View.VISIBLE);
            findViewById(R.id.ll).setVisibility(View.GONE);
            findViewById(R.id.new_agree_ll).setVisibility(View.GONE);
            findViewById(R.id.new_agreement).setVisibility(View.GONE);
            findViewById(R.id.new_agree_sign_ll).setVisibility(View.GONE);
            // With the lower controls hidden, the scroll view's bottom margin is cleared so its
            // content reaches the bottom.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            layoutParams.bottomMargin = 0;
            webView.setLayoutParams(layoutParams);

        } else {
            agreeCheckBox = (CheckBox) findViewById(R.id.new_agreement_cb);
            // newAgreeSign hides only the signing bar; the agreements and the checkbox still show.
            boolean isNewAgreeContractSign = intent.getBooleanExtra("newAgreeSign", false);
            electronicContract = intent.getBooleanExtra("isElectronicContract", false);
            if (isNewAgreeContractSign) {
                findViewById(R.id.new_agree_sign_ll).setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                layoutParams.bottomMargin = 0;
                webView.setLayoutParams(layoutParams);
            }
            findViewById(R.id.new_agreement).setVisibility(View.VISIBLE);
            productWebView.setVisibility(View.GONE);
            findViewById(R.id.ll).setVisibility(View.VISIBLE);
            DetailListBuilder.runAnimation(determineButton, 10, true);
            findViewById(R.id.new_agree_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.new_agree_ll).setOnClickListener(this);
            findViewById(R.id.new_agreementtv_3);
            findViewById(R.id.new_agreement_iv_1).setOnClickListener(this);
            findViewById(R.id.new_agreement_iv_2).setOnClickListener(this);
            findViewById(R.id.new_agreement_iv_3).setOnClickListener(this);
        }
    }

    /**
     * 初始化事件监听
     */

    private void initListeners() {
        determineButton.setOnClickListener(this);
        // The introduction page loads only for a non-blank URL, in either layout.
        if (!CommonUtils.isBlank(intent.getStringExtra("ProductIntroduce"))) {
            productWebView.loadUrl(intent.getStringExtra("ProductIntroduce"));
        }
    }

    @Override
    public CharSequence getCustomeTitle() {
        String title = intent.getStringExtra("title");
        // A blank or missing title shows as an empty string instead of null.
        return CommonUtils.isBlank(title) ? "" : title;
    }


    @Override
    public void onClick(View view) {
        // The three agreement branches differ only in the agreement index, 1 to 3, and in the text
        // view whose label becomes the page title; each passes url, pageType and title_name to
        // route "1-825".
        if (view.getId() == R.id.new_agreement_iv_1) {
            Intent intent = new Intent();
            String url = AccountUtils.getAgreementUrl(1, product.getNewProdCode());
            intent.putExtra("url", url);
            intent.putExtra("pageType", "xinqianbao");
            intent.putExtra("title_name", ((TextView) findViewById(R.id.new_agreementtv_1)).getText().toString());
            ActivityRouter.openActivity(this, "1-825", intent);
        }
        if (view.getId() == R.id.new_agreement_iv_2) {
            Intent intent = new Intent();
            String url1 = AccountUtils.getAgreementUrl(2, product.getNewProdCode());
            intent.putExtra("url", url1);
            intent.putExtra("pageType", "xinqianbao");
            intent.putExtra("title_name", ((TextView) findViewById(R.id.new_agreementtv_2)).getText().toString());
            ActivityRouter.openActivity(this, "1-825", intent);
        }
        if (view.getId() == R.id.new_agreement_iv_3) {
            Intent intent = new Intent();
            String url2 = AccountUtils.getAgreementUrl(3, product.getNewProdCode());
            intent.putExtra("url", url2);
            intent.putExtra("pageType", "xinqianbao");
            intent.putExtra("title_name", ((TextView) findViewById(R.id.new_agreementtv_3)).getText().toString());
            ActivityRouter.openActivity(this, "1-825", intent);
        }
        // Cancel closes the screen without sending any request.
        if (view.getId() == R.id.new_cancel) {
            this.finish();
        }
        if (view.getId() == R.id.new_determine) {
            // Confirm goes ahead only when the box is ticked; otherwise a short toast is shown.
            if (agreeCheckBox.isChecked()) {
                signOrProceed();
            } else {
                ToastUtil.showShortToast(getString(R.string.hs_xjb_select_read));
            }
        }
        // A tap anywhere on the row flips the checkbox, so the label text works as part of it.
        if (view.getId() == R.id.new_agree_ll) {
            if (agreeCheckBox.isChecked()) {
                agreeCheckBox.setChecked(false);
            } else {
                agreeCheckBox.setChecked(true);
            }
        }
    }

    //自动签约流程和产品注意事项流程的逻辑区分
    private void signOrProceed() {
        // The fund charge request sends the product code, company, charge type, "1" and end date;
        // the reply arrives in networkHandler, which does the navigation on success.
        if (electronicContract) {
            TradeRequests.sendFundCharge(product.getNewProdCode(), product.getFundCompany(),
                    product.getChargeType(), "1", product.getEndDate(), networkHandler);
        } else {
            // Both paths pass the same product and title, so the retain quota screen opens the
            // same way whether or not a contract was signed.
            Intent intent = new Intent(this, NewWalletRetainQuotaActivity.class);
            this.overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
            intent.putExtra("ListItemBase", product);
            intent.putExtra("title", "设置保留额度");
            startActivity(intent);
            // finish removes this screen so that Back from the next one does not return here.
            finish();
        }
    }

    @SuppressLint("HandlerLeak")
    NetworkEventHandler networkHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message inMessage) {
            // Each message carries a network event whose body bytes are parsed by the request
            // class that matches its function id.
            INetworkEvent event = (INetworkEvent) inMessage.obj;
            //获取业务包体buff数据
            byte[] data = event.getMessageBody();
            // Only function 7437, the fund charge reply, is handled; replies with any other id,
            // including 28033, are ignored.
            switch (event.getFunctionId()) {
                case 7437: {
                    FundEntrustRequest request = new FundEntrustRequest(data);
                    // A blank error text counts as success; otherwise the server's error text is
                    // shown as a toast.
                    if (CommonUtils.isBlank(request.getErrorInfo())) {
                        Intent intent = new Intent(NewWalletAgreementActivity.this,
                                NewWalletRetainQuotaActivity.class);
                        NewWalletAgreementActivity.this.overridePendingTransition(android.R.anim.fade_in,
                                android.R.anim.fade_out);
                        intent.putExtra("ListItemBase", product);
                        intent.putExtra("title", "设置保留额度");
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.showShortToast(request.getErrorInfo());
                    }
                }
            }
        }

        @Override
        public void errorResult() {

        }
    };

    public void mark28033() {
        // The agreement names come from the on-screen labels, so this must run after the agreement
        // layout is inflated.
        String name1 = ((TextView) findViewById(R.id.new_agreementtv_1)).getText().toString();
        String name2 = ((TextView) findViewById(R.id.new_agreementtv_2)).getText().toString();
        String name3 = ((TextView) findViewById(R.id.new_agreementtv_3)).getText().toString();

        // The client name and the main fund account come from the current session.
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        String fundNum = clientSession.getFundAccount(); // 获得主资金账号
        String userName = clientSession.getClientName();
        // Packet 103/28033 carries one oper_info string, shaped like
        // 用户：name；账号：account；产品协议文本的名称：A,B,C, with the three agreement names joined by commas.
        BizDataPacket bizDataPacket = new BizDataPacket(103, 28033);
        bizDataPacket.insertString("oper_info", "用户：" + userName + "；"
                + "账号：" + fundNum + "；"
                + "产品协议文本的名称：" + name1 + "," + name2 + ","
                + name3);
        // The reply goes to networkHandler, whose switch has no case for 28033.
        TradeRequests.sendDefault(bizDataPacket, networkHandler);
    }

}
