/*
 * Horizontal strip of ranking labels that open sorted lists. The constructor builds the label
 * items, with two of them only when a cloud check is false. It inflates one tagged, clickable text
 * view per item, giving the outer ones wider margins. A click looks up the item by the view's tag.
 * Two titles open a configured page through openLabelPage. Every other label opens the market list
 * sorted by the item's field and order and records a statistics event.
 */
package com.wellebex.quote.market.tabpages.tabwidget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.market.sublist.model.MarketRouter;
import com.wellebex.statistic.HsStatisticManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 行情标签面板
 */
public class QuoteLablesWidget extends WidgetInterface implements View.OnClickListener {

    /**
     * Positions here match the tags on the label views, so clicks map straight back to items.
     */
    private ArrayList<LabelItem> labelItems;

    public QuoteLablesWidget(Context context) {
        super(context);
        LinearLayout lablesLayout = (LinearLayout) findViewById(R.id.lables_layout);

        labelItems = new ArrayList<>();
        // Each item carries a sort field id and a sort order byte that are passed unchanged to
        // MarketRouter.openMarketList.
        labelItems.add(new LabelItem("", R.drawable.label_up_persent, 10057, (byte) 1));
        labelItems.add(new LabelItem("", R.drawable.label_down_persent, 10057, (byte) 0));
        labelItems.add(new LabelItem("", R.drawable.label_zhenfu, 10070, (byte) 1));
        labelItems.add(new LabelItem("", R.drawable.label_change_hand, 10122, (byte) 1));
        labelItems.add(new LabelItem("", R.drawable.label_volume_ratio, 10060, (byte) 1));
        labelItems.add(new LabelItem("", R.drawable.label_bargin_value, 10067, (byte) 1));
        // The two labels added here are left out when QuoteManager.isSHCloudExisted() returns
        // true, which shifts the positions of the items after them.
        if (!QuoteManager.isSHCloudExisted()) {
            labelItems.add(new LabelItem("", R.drawable.label_speed_up_persent, 10078, (byte) 1));
            labelItems.add(new LabelItem("", R.drawable.label_speed_down_persent, 10078, (byte) 0));
        }
        labelItems.add(new LabelItem("", R.drawable.label_funds_in, 10065, (byte) 0));
        labelItems.add(new LabelItem("资金净流出榜", R.drawable.label_funds_out, 10066, (byte) 0));

        // createLabelView reads labelItems.size() for the last-item margin, so the list must be
        // complete before this loop.
        for (int i = 0; i < labelItems.size(); i++) {
            View labelView = createLabelView(labelItems.get(i), i);
            lablesLayout.addView(labelView);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quote_lables_layout;
    }

    private View createLabelView(LabelItem lableItem, int index) {
        TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.quote_lables_item, null);
        // The inflated view's original tag is kept under the skin key before the plain tag is
        // overwritten with the index.
        textView.setTag(R.id.skin_tag_id, textView.getTag());
        textView.setTag(index);
        textView.setOnClickListener(this);
        textView.setText(lableItem.text);
        textView.setCompoundDrawablesWithIntrinsicBounds(lableItem.iconRes, 0, 0, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Example with 10 labels: index 0 gets 15dp left and 10dp right, index 9 gets 15dp right,
        // and the rest get 10dp right. A lone label takes the first branch.
        if (index == 0) {
            layoutParams.setMargins(CommonUtils.dpToPx(15), 0, CommonUtils.dpToPx(10), 0);
        } else if (index == labelItems.size() - 1) {
            layoutParams.setMargins(0, 0, CommonUtils.dpToPx(15), 0);
        } else {
            layoutParams.setMargins(0, 0, CommonUtils.dpToPx(10), 0);
        }
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        LabelItem item = labelItems.get(index);

        // Labels matching one of the two titles handled by openLabelPage go there. All others open
        // the market list with their own sort field and order.
        if (TextUtils.equals(item.text, "资金净流出榜") || TextUtils.equals(item.text, "")) {
            openLabelPage(item.text);
        } else {
            MarketRouter.openMarketList(QuoteManager.getTool().getMarket(4865),
                    item.text, item.sortField, item.sortOrder);
            Map<String, Object> map = new HashMap<>(1);
            map.put("param1", item.text);
            HsStatisticManager.getInstance().onEvent(v.getContext(), 20005, map);
        }
    }

    /**
     * sortForm stays empty for any other title. The page address is the configured server URL with
     * a query string appended.
     */
    private void openLabelPage(String title) {
        String sortForm = "";
        switch (title) {
            case "":
                sortForm = "2";
                break;
            case "资金净流出榜":
                sortForm = "1";
                break;
        }
        String url = ConfigManager2.getInstance().getServerConfig().getUrl("") +
                "?activeTab=1&sortColumn=big_net_weight&sortForm=" + sortForm;
        // Only the part after startPage= is URL-encoded, so the appended query string becomes part
        // of that parameter's value. For a base ending in startPage=page, the text
        // page?activeTab=1&... is encoded as one value.
        String[] split = url.split("startPage=");
        try {
            // If the configured URL has no startPage= part, nothing is opened.
            if (split.length > 1)
                GmuManager.getInstance().openGmu(getContext(), split[0] + "startPage=" + URLEncoder.encode(split[1], "UTF-8"), null, (Bundle) null);
        } catch (UnsupportedEncodingException e) {
            Log.e("QuoteLablesWidget", "", e);
        }
    }

    /**
     * Text, icon and sort arguments for one label, fixed when the strip is built.
     */
    private class LabelItem {
        LabelItem(String text, int iconRes, int sortField, byte sortOrder) {
            this.text = text;
            this.iconRes = iconRes;
            this.sortField = sortField;
            this.sortOrder = sortOrder;
        }

        String text;
        int iconRes;
        int sortField;
        byte sortOrder;
    }
}
