/*
 * Builds the share-transfer home screen and routes its buttons to other screens. onSetContentView
 * inflates the layout, binds the IPO text views and fills the array of clickable IDs;
 * onWellebexInitPage then reads all three, so it relies on that step having run first. Init sets
 * the IPO caption and hint from trade-system config, attaches this activity as the click listener
 * to every listed ID, and starts an asynchronous shareholder query. onClick either opens the
 * transfer query list or passes an activity ID to openTransfer, which starts a page or a trade
 * activity. The query callback counts the returned records into two fields and writes a formatted
 * summary into the IPO count view on the UI thread.
 */
package com.wellebex.sharetransfer.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.sharetransfer.ShareTransferModel;
import com.wellebex.sharetransfer.TransferRecord;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.utils.ActivityRouter;

import java.util.List;
import java.util.Locale;

public class StockShareMainActivity extends AbstractTradeActivity implements View.OnClickListener{

    /**
     * IDs that get this activity as click listener; set in onSetContentView and null until then,
     * so the loop in onWellebexInitPage needs the layout set first.
     */
    private int[] limitButtonIds;

    private TextView ipoCaptionView;

    private TextView ipoHintView;

    private TextView ipoNumView;

    /**
     * Tallies from the latest shareholder query; both are reset to zero before each count, so
     * repeated queries do not add up.
     */
    private int transferCount;

    private int sharedCount;

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        // The config item is dereferenced right away, so the trade-system config and this entry
        // must both exist when the page initialises.
        TradeSysConfig.TradeSysConfigItem item = ConfigManager2.getInstance().getTradeSysConfig().getItemMap().get("");
        ipoCaptionView.setText(item.getCaption());
        ipoHintView.setText(item.getHint());

        // One listener serves every ID here; onClick tells the views apart by their ID.
        for (int id : limitButtonIds) {
            findViewById(id).setOnClickListener(this);
        }

        // Despite its name, this starts the shareholder query that fills ipoNumView, which must
        // already be bound.
        applyFontScale();
    }

    @Override
    protected void onSetContentView(Context activity, ViewGroup parentView) {
        // Inflates into the base class's main layout rather than into parentView.
        View.inflate(activity, R.layout.stock_share_main_activity, getMainLayout());
        // A new button must be listed here to get a listener, and it also needs a branch in
        // onClick or its taps are ignored.
        limitButtonIds = new int[]{
                R.id.text_limit_buy, R.id.text_limit_sell,
                R.id.text_transfer_market_buy, R.id.text_transfer_market_sell,
                R.id.text_protocol_buy, R.id.text_protocol_sell,
                R.id.text_exit_limit_buy, R.id.text_exit_limit_sell,
                R.id.transfer_ipo,
                R.id.text_transfer_withdraw, R.id.text_transfer_hold_query,
                R.id.text_transfer_query
        };

        ipoCaptionView = (TextView) findViewById(R.id.text_ipo_caption);
        ipoHintView = (TextView) findViewById(R.id.text_ipo_hint);
        ipoNumView = (TextView) findViewById(R.id.text_ipo_num);
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
    }

    @Override
    public void onHeaderClick(String key) {
        super.onHeaderClick(key);
    }


    @Override
    public void onClick(View v) {
        // transfer_ipo goes through openTransfer with isStartTrade false, so it opens a plain
        // page; the query entry opens TransferQueryActivity directly; the remaining IDs pick an
        // activity ID and start a trade activity.
        if (v.getId() == R.id.transfer_ipo) {
            openTransfer("", false);
        }
        else if (v.getId() == R.id.text_transfer_query) {
            ActivityNavigator.startIntent(this, new Intent(StockShareMainActivity.this, TransferQueryActivity.class));
        }
        else {
            String activityId;
            if (v.getId() == R.id.text_limit_buy) {
                activityId = "";
            }
            else if (v.getId() == R.id.text_limit_sell) {
                activityId = "";
            }
            else if (v.getId() == R.id.text_transfer_market_buy) {
                activityId = "";
            }
            else if (v.getId() == R.id.text_transfer_market_sell) {
                activityId = "";
            }
            else if (v.getId() == R.id.text_protocol_buy) {
                activityId = "";
            }
            else if (v.getId() == R.id.text_protocol_sell) {
                activityId = "";
            }
            else if (v.getId() == R.id.text_exit_limit_buy) {
                activityId = "";
            }
            else if (v.getId() == R.id.text_exit_limit_sell) {
                activityId = "";
            }
            else if (v.getId() == R.id.text_transfer_withdraw) {
                activityId = "";
            }
            else if (v.getId() == R.id.text_transfer_hold_query) {
                activityId = "";
            }
            else {
                // IDs with no branch return here, so no intent is sent.
                return;
            }

            openTransfer(activityId, true);
        }
    }

    @Override
    public CharSequence getCustomeTitle() {
        // Title lookup order: first intent extra, then a second extra, then the enabled caption
        // for this activity's ID from trade config; a fallback is returned when config is absent
        // or the caption is empty.
        String title = getIntent().getStringExtra("");
        CharSequence charSequence = title;
        if (TextUtils.isEmpty(title)) {
            title = getIntent().getStringExtra("");
            charSequence = title;
            if (TextUtils.isEmpty(title)) {
                // Only this path checks for missing config before using it.
                if (ConfigManager2.getInstance().getTradeSysConfig() == null) {
                    return "";
                }
                title = ConfigManager2.getInstance().getTradeSysConfig().getEnabledCaption(
                        getActivityId()
                );
                charSequence = title;
                if (TextUtils.isEmpty(title)) {
                    charSequence = "";
                }
            } else {
                charSequence = title;
            }
        }
        return charSequence;
    }

    /**
     * Puts the activity ID and the integer 1 into an intent. On the trade path ActivityRouter
     * receives that intent; on the page path ActivityNavigator receives only the ID, so these
     * extras do not reach it.
     */
    private void openTransfer(String activityId, boolean isStartTrade) {
        Intent intent = new Intent();
        intent.putExtra("", activityId);
        intent.putExtra("", 1);
        if (isStartTrade) {
            ActivityRouter.openTradeActivity(this, activityId, intent);
        } else {
            ActivityNavigator.startPage(this, activityId);
        }
    }

    private void applyFontScale() {
        // The result arrives through TransferCallback; onSuccess hands the list to
        // handleShareholders and onError shows the message.
        ShareTransferModel.queryShareholderItems("", "", false, new ShareTransferModel.TransferCallback() {
            @Override
            public void onSuccess(Object data) {
                // Unchecked cast: the query must deliver a List of TransferRecord, or a
                // ClassCastException is thrown here.
                List<TransferRecord> list = (List<TransferRecord>) data;
                handleShareholders(list);
            }

            @Override
            public void onError(String message) {
                // On error the count view keeps its previous text.
                CommonUtils.showMessageDialog(StockShareMainActivity.this, message);
            }

            public void handleShareholders(List<TransferRecord> list) {
                transferCount = 0;
                sharedCount = 0;
                for (int i = 0; i < list.size(); i++) {
                    TransferRecord transferRecord = list.get(i);

                    if ("".equals(transferRecord.getShareholderCode())) {
                        transferCount++;
                    } else if ("".equals(transferRecord.getShareholderCode())) {
                        sharedCount++;
                    }
                }

                // The view update is posted with runOnUiThread, so the TextView is touched on the
                // main thread whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The Runnable reads the count fields when it runs, not when it is posted;
                        // Html.fromHtml lets the formatted text carry markup.
                        String format = String.format(
                                Locale.getDefault(),
                                "",
                                transferCount, sharedCount);
                        ipoNumView.setText(Html.fromHtml(format));
                    }
                });
            }
        });
    }
}
