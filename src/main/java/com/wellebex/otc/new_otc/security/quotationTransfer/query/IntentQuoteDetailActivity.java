/*
 * Shows one intent quote passed in as an IntentQuoteData extra, listing its columns and offering a
 * confirm button whose label and target depend on the trade direction. After the views are bound,
 * a ProdtaQuery is sent when the client id is set and the direction is neither HB nor HS. The
 * handler scans the returned accounts for the quote's client id and decides from that whether the
 * button panel is shown. An empty result or a network error shows the panel unconditionally. The
 * quote is passed on unchanged to the activity opened from the button.
 */
package com.wellebex.otc.new_otc.security.quotationTransfer.query;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade3.ProdtaQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.BaseListAdapter;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.otc.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.ActivityRouter;

/**
 * 意向报价详情页面
 */
public class IntentQuoteDetailActivity extends AbstractTradeActivity {

    /**
     * Set once in onWellebexInitPage and read by every later callback, which is why the activity
     * finishes early when the extra is missing.
     */
    private IntentQuoteData quoteData;
    private ListView detailListView;
    private LinearLayout submitLayout;
    private Button submitButton;

    /**
     * Handles only the reply whose function id is 10450; any other event leaves the panel as it
     * is.
     */
    private Handler networkHandler = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            if (event.getFunctionId() == 10450) {
                ProdtaQuery query = new ProdtaQuery(event.getMessageBody());
                final int count = query.getRowCount();

                if (count > 0) {
                    boolean hasId = false;
                    // 检查是否有指定的客户账号
                    for (int i = 0; i < count; i++) {
                        query.setIndex(i);
                        String accountTmp = query.getSecumAccount();
                        if (!TextUtils.isEmpty(accountTmp) && accountTmp.equals(quoteData.getClientId())) {
                            hasId = true;
                            break;
                        }
                    }
                    setSubmitVisibility(hasId);

                } else {
                    // 查询结果为空时直接显示按钮面板
                    showSubmitLayout();
                }

            }

        }

        @Override
        public void errorResult() {
            showSubmitLayout();
        }

    };

    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        View.inflate(context, R.layout.activity_quotation_transfer_intent_quote_detail, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        // Read before any view is bound, so a missing extra finishes the activity without touching
        // the layout.
        quoteData = (IntentQuoteData) getIntent().getSerializableExtra(IntentQuoteData.TAG);
        if (quoteData == null) {
            finish();
            return;
        }

        DetailAdapter adapter = new DetailAdapter(this);
        adapter.setItems(quoteData.getQueryPacktDetailMap());

        detailListView = (ListView) findViewById(R.id.detailList);
        detailListView.setAdapter(adapter);

        submitLayout = (LinearLayout) findViewById(R.id.submitLayout);
        submitButton = (Button) findViewById(R.id.submitBtn);
        // The tag set by applyFontScale selects the trade screen, and the same quote is passed on
        // under the same extra key.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(IntentQuoteData.TAG, quoteData);
                ActivityRouter.openTradeActivity(IntentQuoteDetailActivity.this, (String) v.getTag(), intent);
            }
        });

        // Must run before any click can happen, since the button's tag is the route handed to
        // ActivityRouter.
        applyFontScale();

        // 客户代码不为空时，查询对手账号
        if (!CommonUtils.isBlank(quoteData.getClientId())) {
            queryClientStatus();
        }
    }

    /**
     * 根据买卖方向设置提交按钮的文字和跳转目标
     */
    private void applyFontScale() {
        // transType must be non-null, since equals is called on it. HB and OS get the buy label
        // and the tag ending in 17; HS and OB get the sell label and the tag ending in 18. Any
        // other value leaves the button's text and tag untouched.
        String transType = quoteData.getTransType();
        if (transType.equals("HB")) {
            submitButton.setText("确认买入");
            submitButton.setTag("1-21-21-1-17");
        } else if (transType.equals("HS")) {
            submitButton.setText("确认卖出");
            submitButton.setTag("1-21-21-1-18");
        } else if (transType.equals("OB")) {
            submitButton.setText("确认卖出");
            submitButton.setTag("1-21-21-1-18");
        } else if (transType.equals("OS")) {
            submitButton.setText("确认买入");
            submitButton.setTag("1-21-21-1-17");
        }

    }

    /**
     * 根据对手账号查询结果显示提交按钮面板
     *
     * @param hasId
     */
    private void setSubmitVisibility(final boolean hasId) {
        // Wrapped in runOnUiThread so the visibility change happens on the UI thread, whichever
        // thread delivers the result. For HB and HS a found account shows the panel. For OB and OS
        // a found account hides the panel and a missing one shows it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 买
                if (quoteData.getTransType().equals("HB")) {
                    submitLayout.setVisibility(hasId ? View.VISIBLE : View.GONE);
                }
                // 卖
                else if (quoteData.getTransType().equals("HS")) {
                    submitLayout.setVisibility(hasId ? View.VISIBLE : View.GONE);
                }
                // 挂单买
                else if (quoteData.getTransType().equals("OB")) {
                    submitLayout.setVisibility(hasId ? View.GONE : View.VISIBLE);
                }
                // 挂单卖
                else if (quoteData.getTransType().equals("OS")) {
                    submitLayout.setVisibility(hasId ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * 显示按钮面板，某些情况不能通过查询得到对手状态，直接显示
     */
    private void showSubmitLayout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                submitLayout.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * 买入、卖出以外的方向时，查询对手账号
     */
    private void queryClientStatus() {
        String transType = quoteData.getTransType();
        // HB and HS send no query; every other direction does.
        if (!transType.equals("HB") && !transType.equals("HS")) {
            // Sent with no fields set; matching against the client id happens only in the handler.
            ProdtaQuery prodtaQuery = new ProdtaQuery();
            RequestHelper.sendRequest(prodtaQuery, networkHandler);
        }
    }

    // 界面标题
    @Override
    public CharSequence getCustomeTitle() {
        return "申报详情";
    }

    /**
     * 适配器
     */
    private class DetailAdapter extends BaseListAdapter {

        public DetailAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses convertView when the list passes one back, inflating the row layout only for
            // new rows.
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.intent_quote_query_detail_item, parent, false);
            }

            // Items are the strings built by IntentQuoteData. Splitting with limit 2 keeps any
            // later "=" inside the value, so "note=a=b" shows key "note" and value "a=b".
            String item = (String) getItem(position);
            String[] keyValue = item.split("=", 2);
            TextView key_tv = (TextView) convertView.findViewById(R.id.key);
            key_tv.setText(keyValue[0]);

            TextView value_tv = (TextView) convertView.findViewById(R.id.value);
            value_tv.setText(keyValue[1]);

            return convertView;
        }
    }
}
