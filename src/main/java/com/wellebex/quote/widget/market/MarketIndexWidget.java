/*
 * Keeps one IndexItem per index and one three-TextView cell per item, matched by list position.
 * OnResume fetches a snapshot of the quote fields and registers for push; pushes then update only
 * the last price, and both paths redraw through postShow on the UI thread. OnPause unregisters the
 * push, so pushes arrive only between resume and pause.
 */
package com.wellebex.quote.widget.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.inter.ControlBaseView;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.widget.index.IndexFields;
import com.wellebex.quote.widget.index.IndexItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Home widget of the main indices (Shanghai, Shenzhen, ChiNext): last price, change and change
 * percent of each, refreshed by push; a tap opens the index detail (page 1-6).
 */
public class MarketIndexWidget extends ControlBaseView implements OnQuotePushListener {
    /**
     * The order here sets the cell order in getView and the code order that getCodeInfos returns.
     */
    protected final List<IndexItem> items = new ArrayList<IndexItem>();
    /**
     * Parallel to items: cells.get(i) holds the name, price and change texts of items.get(i).
     */
    private final List<TextView[]> cells = new ArrayList<TextView[]>();

    public MarketIndexWidget(Activity activity, Handler handler) {
        super(activity, handler);
        // here, not in OnCreate: HomeConfigView builds the view (getView) before it calls OnCreate
        items.add(new IndexItem(new CodeInfo("1A0001", 4352)));
        items.add(new IndexItem(new CodeInfo("2A01", 4608)));
        items.add(new IndexItem(new CodeInfo("399006", 4608)));
    }

    @Override
    public void OnCreate() {
    }

    @Override
    public void getView(ViewGroup container) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Cleared so that a second getView call does not leave the arrays of detached views ahead
        // of the new ones.
        cells.clear();
        for (final IndexItem item : items) {
            LinearLayout cell = new LinearLayout(activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            TextView[] texts = new TextView[3];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = new TextView(activity);
                texts[i].setGravity(Gravity.CENTER);
                cell.addView(texts[i]);
            }
            texts[0].setTag(com.wellebex.hs_quote.R.id.skin_tag_id, "skin:tc_333333_cacaca:textColor");   // the index name
            cells.add(texts);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("stock_key", new Stock(item.codeInfo));
                    ActivityNavigator.startPageWithIntent(activity, "1-6", intent);
                }
            });
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        container.addView(row);
        // Fills the new cells at once with whatever the items hold, which is "--" before any data
        // arrives.
        show();
    }

    @Override
    public void OnResume() {
        List<CodeInfo> codes = getCodeInfos();
        QuoteRequests.queryQuoteFields(codes, IndexFields.REQUEST_FIELDS, new IQuoteResponse<List<Realtime>>() {
            @Override
            public void onResponse(QuoteResult<List<Realtime>> result) {
                // On an error or empty result, the items keep their previous texts and nothing is
                // redrawn.
                if (result.getErrorNo() != 0 || result.getData() == null) {
                    return;
                }
                for (IndexItem item : items) {
                    // indexOf compares using equals of the returned elements, so an index missing
                    // from the result is left unchanged.
                    int index = result.getData().indexOf(item.codeInfo);
                    if (index != -1) {
                        item.updateQuote(result.getData().get(index));
                    }
                }
                postShow();
            }
        });
        // Paired with the unregister in OnPause.
        AutoPushUtil.registerAutoPush(this);
    }

    @Override
    public void OnPause() {
        AutoPushUtil.unRegisterAutoPush(this);
    }

    @Override
    public void ReceiveData(INetworkEvent data) {
    }

    @Override
    public void onReceivedPush(List<QuotePushDataModel> models) {
        for (IndexItem item : items) {
            int index = models.indexOf(item.codeInfo);
            if (index != -1) {
                // A push updates only the last price, and the change is worked out against the
                // previous close kept from the last snapshot. For example, with a previous close
                // of 3000.00 and a push of 3030.00, the texts become +30.00 and +1.00% in the rise
                // colour. Before any snapshot the previous close is 0, so the change texts stay
                // "--" in grey.
                item.setNewPrice(models.get(index).getNewPrice());
            }
        }
        postShow();
    }

    @Override
    public List<CodeInfo> getCodeInfos() {
        List<CodeInfo> codes = new ArrayList<CodeInfo>();
        for (IndexItem item : items) {
            codes.add(item.codeInfo);
        }
        return codes;
    }

    private void postShow() {
        // Views may only be changed on the UI thread, so redraws from the callbacks are posted
        // there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show();
            }
        });
    }

    private void show() {
        // Bounded by both lists, so this does nothing before getView has built the cells.
        for (int i = 0; i < cells.size() && i < items.size(); i++) {
            IndexItem item = items.get(i);
            TextView[] texts = cells.get(i);
            texts[0].setText(item.name);
            texts[1].setText(item.priceText);
            texts[2].setText(item.changeText + "  " + item.percentText);
            // Price and change take the item's colour, while the name keeps the skin colour from
            // the tag set in getView.
            texts[1].setTextColor(item.color);
            texts[2].setTextColor(item.color);
        }
    }
}
