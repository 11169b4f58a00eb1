/*
 * Row of three index tiles plus one intraday chart for the selected tile. Construction builds the
 * models and their CodeInfo list, then inflates one clickable holder per model. Quotes arrive two
 * ways: a snapshot request on each resume, and push updates between resume and stop. Both update
 * the model first and then redraw its tile on the UI thread. The first tile is selected
 * automatically once any model has a previous close. Selecting a tile hands its stock to
 * fenshiView, which also receives push data only for the selected tile.
 */
package com.wellebex.quote.market.tabpages.tabwidget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.quote.market.tabpages.model.QuoteRowModel;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 指数widget
 */
public class QuoteIndexWidget extends WidgetInterface implements OnQuotePushListener {

    /**
     * Field list passed to queryQuoteFields for the snapshot request.
     */
    private int[] indexTypes = {

    };

    private int indexCount;
    /**
     * Position in itemHolders and indexModels of the tile bound to fenshiView; -1 means none is
     * chosen yet.
     */
    private int selectedIndex = -1;

    /**
     * itemHolders, indexModels and codeInfos share positions 0 to indexCount-1, and lookups by i
     * on one list assume the same i in the others.
     */
    private ArrayList<IndexItemHolder> itemHolders = new ArrayList<>();

    private List<QuoteRowModel> indexModels = new ArrayList<>();
    private List<CodeInfo> codeInfos = new ArrayList<>();

    private IndexFenshiMainView fenshiView;

    /**
     * A zero-length array used only as a lock, so push batches are applied one at a time.
     */
    private byte[] pushLock = new byte[0];

    /**
     * Models must exist before the views, because initIndexViews loops over indexCount, which
     * initIndexModels sets.
     */
    public QuoteIndexWidget(Context context) {
        super(context);
        initIndexModels();
        initIndexViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quote_hushen_index_layout;
    }

    private void initIndexModels() {
        indexModels.add(new QuoteRowModel(new CodeInfo("", 4352)));
        indexModels.add(new QuoteRowModel(new CodeInfo("", 4608)));
        indexModels.add(new QuoteRowModel(new CodeInfo("", 4608)));
        // indexCount is fixed here and bounds every later loop over the three parallel lists.
        indexCount = indexModels.size();
        for (QuoteRowModel indexModel : indexModels) {
            codeInfos.add(indexModel.codeInfo);
        }
    }

    private void initIndexViews() {
        LinearLayout indexLayout = (LinearLayout) findViewById(R.id.index_view);
        fenshiView = (IndexFenshiMainView) findViewById(R.id.index_fenshi_view);
        // The loop index becomes each tile's tag, and the click handler reads it back to find the
        // matching holder and model.
        for (int i = 0; i < indexCount; i++) {
            final IndexItemHolder itemHolder = new IndexItemHolder();

            // Applies the current skin to the freshly inflated tile before it is added to the
            // layout.
            SkinManager.getInstance().refreshView(itemHolder.itemLayout);
            itemHolder.itemLayout.setTag(i);
            itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();

                    // Clicking the tile that is already selected does nothing. Otherwise the old
                    // tile is unchecked first, skipping that step while nothing has been selected
                    // yet.
                    if (selectedIndex != index) {
                        if (selectedIndex != -1) {
                            itemHolders.get(selectedIndex).setChecked(false);
                        }
                        selectedIndex = index;
                        itemHolders.get(selectedIndex).setChecked(true);
                        // The chart gets a new Stock built from the model's CodeInfo, name and
                        // previous close, so it reflects the model as it is at click time.
                        CodeInfo codeInfo = indexModels.get(selectedIndex).codeInfo;
                        Stock stock = new Stock(codeInfo);
                        stock.setStockName(indexModels.get(selectedIndex).stockName);
                        stock.setPrevClosePrice(indexModels.get(selectedIndex).prevClosePrice);
                        fenshiView.setStock(stock);

                        Map<String, Object> data = new HashMap<>();
                        data.put("", stock);
                        HsStatisticManager.getInstance().onEvent(v.getContext(), 20004, data);
                    }
                }
            });
            indexLayout.addView(itemHolder.itemLayout);
            itemHolders.add(itemHolder);
        }
    }

    /**
     * mContext must be an Activity, as the cast throws otherwise. All view changes run inside
     * runOnUiThread because updates arrive from request and push callbacks.
     */
    private void updateIndexItem(final IndexItemHolder holder, final QuoteRowModel model) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                holder.nameView.setText(model.stockName);

                // With no live price text the tile falls back to the previous close, formatted for
                // that code. Change and percent are blanked until a price arrives.
                if (model.priceText.equals("")) {
                    if (model.prevClosePrice == 0) {
                        holder.priceView.setText("");
                    } else
                        holder.priceView.setText(QuoteManager.getTool().getDecimalFormat(model.codeInfo).format(model.prevClosePrice));

                    holder.valueView.setText("");
                    holder.percentView.setText("");
                } else {
                    holder.priceView.setText(model.priceText);
                    holder.valueView.setText(model.changeText);
                    holder.percentView.setText(model.changePctText);
                }

                int color = SkinManager.getColor(model.colorName);
                holder.setTextColors(color);

                // Selects tile 0 by a simulated click the first time any model with a non-zero
                // previous close is drawn, even when that model is not tile 0. Afterwards
                // selectedIndex is no longer -1, so this never repeats.
                if (selectedIndex == -1 && model.prevClosePrice != 0) {
                    itemHolders.get(0).itemLayout.performClick();
                }
            }
        });
    }

    /**
     * Each result entry is located with indexOf on the model's CodeInfo, so the response order
     * need not match the model order. Models with no entry are left as they were.
     */
    private void requestRealtime() {
        QuoteRequests.queryQuoteFields(codeInfos, indexTypes, new IQuoteResponse<List<Realtime>>() {

            @Override
            public void onResponse(QuoteResult<List<Realtime>> result) {
                List<Realtime> realtimeList = result.getData();
                // An error, null or empty result leaves every tile unchanged.
                if (result.getErrorNo() != 0 || realtimeList == null || realtimeList.size() == 0) {
                    return;
                }
                for (int i = 0; i < indexCount; i++) {
                    int index = realtimeList.indexOf(indexModels.get(i).codeInfo);
                    if (index == -1) {
                        continue;
                    }
                    Realtime realtime = realtimeList.get(index);
                    indexModels.get(i).updateFromRealtime(realtime);
                    updateIndexItem(itemHolders.get(i), indexModels.get(i));
                }
            }
        });
    }

    /**
     * The chart is asked to reload only when a tile has been selected, since until then it has no
     * stock. Push registration follows the snapshot request.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestRealtime();
        if (selectedIndex != -1) {
            fenshiView.requestRealtime();
            fenshiView.requestTrend();
        }

        AutoPushUtil.registerAutoPush(this);
    }

    /**
     * Unregistering here pairs with registration in onResume, so no push updates are applied while
     * stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        fenshiView.refresh();

        AutoPushUtil.unRegisterAutoPush(this);
    }

    /**
     * Re-reads each model's colour name against the new skin. Texts are unchanged.
     */
    @Override
    public void skinChanged() {
        for (int i = 0; i < indexCount; i++) {
            int color = SkinManager.getColor(indexModels.get(i).colorName);
            itemHolders.get(i).setTextColors(color);
        }
    }

    /**
     * Returns the same list the widget queries with, which is presumably what the push
     * registration uses to pick codes.
     */
    @Override
    public List<CodeInfo> getCodeInfos() {
        return codeInfos;
    }

    @Override
    public void handlePacket(INetworkEvent iNetworkEvent) {

    }

    /**
     * Each pushed entry updates its model's price and tile. It is also forwarded to the chart only
     * when it belongs to the selected tile. Codes absent from the batch are skipped.
     */
    @Override
    public void onReceivedPush(List<QuotePushDataModel> codeInfoList) {
        synchronized (pushLock) {
            for (int i = 0; i < indexCount; i++) {
                QuoteRowModel model = indexModels.get(i);
                int index = codeInfoList.indexOf(model.codeInfo);
                if (index == -1) {
                    continue;
                }
                QuotePushDataModel newModel = codeInfoList.get(index);
                model.applyNewPrice(newModel.getNewPrice());
                updateIndexItem(itemHolders.get(i), model);
                if (i == selectedIndex) {
                    fenshiView.setRealTimePacket(newModel);
                    fenshiView.setFenshiViewAutoData(newModel);
                }
            }
        }
    }

    /**
     * One index tile: inflated from its own layout, with the check background and icon shown only
     * while it is the selected tile.
     */
    private class IndexItemHolder {
        LinearLayout itemLayout;

        TextView nameView;
        TextView percentView;
        TextView valueView;
        TextView priceView;

        View checkedBgView;
        ImageView checkedIcon;

        IndexItemHolder() {
            itemLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.quote_hushen_index_item, null);
            // Zero width with weight 1 makes the tiles share the row width equally.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            itemLayout.setLayoutParams(layoutParams);

            nameView = (TextView) itemLayout.findViewById(R.id.zhi_shu_name);
            priceView = (TextView) itemLayout.findViewById(R.id.zhi_shu_price);
            valueView = (TextView) itemLayout.findViewById(R.id.zhi_shu_value);
            percentView = (TextView) itemLayout.findViewById(R.id.zhi_shu_percent);
            checkedBgView = itemLayout.findViewById(R.id.checked_bg_view);
            checkedIcon = (ImageView) itemLayout.findViewById(R.id.checked_icon);
        }

        void setChecked(boolean checked) {
            checkedBgView.setVisibility(checked ? View.VISIBLE : View.GONE);
            checkedIcon.setVisibility(checked ? View.VISIBLE : View.GONE);
        }

        void setTextColors(int color) {
            priceView.setTextColor(color);
            valueView.setTextColor(color);
            percentView.setTextColor(color);
        }
    }
}
