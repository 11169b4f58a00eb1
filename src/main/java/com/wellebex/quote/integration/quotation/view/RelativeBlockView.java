/*
 * Shows up to five blocks related to a stock in a grid, followed by a trailing "more" cell.
 * loadRelativeBlocks sends a related-block query and records its event id. blockListResponse turns
 * the first five rows into BlockItems using the fieldTypes columns. loadRealtimePrices then
 * fetches realtime quotes for each item's realtimeCode and fills in the price and change texts.
 * refreshList copies blockItems into displayItems, adds an empty placeholder that BlockAdapter
 * draws as the "more" button, and posts a notify to the adapter. Both lists are shared between
 * these callbacks and the adapter.
 */
package com.wellebex.quote.integration.quotation.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.common.base.BaseListAdapter;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.model.TriValue;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.widget.NineCaseGridView;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteAlgorithm;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.market.sublist.model.SubListRow;
import com.wellebex.quote.market.sublist.model.SubListRowBuilder;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 所属板块View
 */
public class RelativeBlockView extends NineCaseGridView {
    /**
     * Parsed blocks from the latest accepted response, capped at five. It also supplies the codes
     * for the realtime request.
     */
    private List<BlockItem> blockItems = new ArrayList<>();
    /**
     * The rows the adapter draws: blockItems plus one trailing empty BlockItem. It is refilled in
     * place, never replaced.
     */
    private List<BlockItem> displayItems = new ArrayList<>();
    private BlockAdapter adapter;
    /**
     * 涨、跌、平的颜色key
     */
    private TriValue<String> colorKeys = new TriValue<>("marketListViewColorRed", "marketListViewColorGreen", "marketListViewColorNormal");
    private SubListRowBuilder stockConverter = new SubListRowBuilder();
    /**
     * A block-list response whose event id differs from this value is dropped once it has data, so
     * a reply to an older request cannot overwrite a newer one.
     */
    private int requestEventId;
    private int[] realtimeFieldIds = new int[]{};
    private int[] quoteFieldIds = new int[]{};
    /**
     * Order matters. bindData reads entries by index 0, 1 and 4, so inserting or reordering
     * entries changes which cell feeds which text.
     */
    private List<Byte> fieldTypes = new ArrayList<Byte>() {
        {
            //涨跌幅
            add((byte) 35);
            //板块名称
            add((byte) 36);
            add((byte) 33);
            add((byte) 34);
            //领涨股
            add((byte) 41);
        }
    };
    private Stock stock;
    /**
     * This is read once in initView, so cell backgrounds follow the skin that was active when the
     * view was built.
     */
    private boolean isDayTheme;

    public RelativeBlockView(Context context) {
        super(context);
        initView();
    }

    public RelativeBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        isDayTheme = !SkinManager.getInstance().getCurrentSkin().equals("night");
        adapter = new BlockAdapter(getContext());
        adapter.setItems(displayItems);
        setAdapter(adapter);
    }

    /**
     * Keeps the stock so the "more" button can pass it on. The returned event id is how
     * blockListResponse recognises the reply to this call.
     */
    public synchronized void loadRelativeBlocks(final Stock stock) {
        this.stock = stock;
        requestEventId = QuoteRequests.querySortRelate((short) 0, (short) 5, -1, (byte) 0, quoteFieldIds, this.stock, blockListResponse);
    }

    /**
     * Builds one code per block in blockItems order and asks for their realtime fields. Only the
     * response callback updates items and the grid.
     */
    private void loadRealtimePrices() {
        List<CodeInfo> codeInfos = new ArrayList<>();
        for (BlockItem blockItem : blockItems) {
            codeInfos.add(blockItem.realtimeCode);
        }

        QuoteRequests.queryQuoteFields(codeInfos, realtimeFieldIds, new IQuoteResponse<List<Realtime>>() {
            @Override
            public void onResponse(QuoteResult<List<Realtime>> result) {
                List<Realtime> realtimes = result.getData();
                // On an error or an empty reply, it returns without refreshList, so the grid keeps
                // whatever it showed before.
                if (result.getErrorNo() != 0 || realtimes == null || realtimes.size() == 0) {
                    return;
                }

                for (BlockItem blockItem : blockItems) {
                    // The match relies on how a returned Realtime compares equal to a CodeInfo in
                    // indexOf. An item with no match keeps its empty price and change texts.
                    int index = realtimes.indexOf(blockItem.realtimeCode);
                    if (index == -1) {
                        continue;
                    }

                    Realtime realtime = realtimes.get(index);
                    float newPrice = realtime.getNewPrice();
                    float closePrice = realtime.getPrevClosePrice();
                    // Formats the new price with the decimal format the quote tool picks for this
                    // realtime record. The change is derived from the new price against the
                    // previous close.
                    blockItem.newPrice = QuoteManager.getTool().getDecimalFormat(realtime).format(newPrice);
                    blockItem.riseRange = QuoteAlgorithm.getZhangdiefu(newPrice, closePrice, true);
                }

                refreshList();
            }
        });
    }

    /**
     * Runs after every load path, so the placeholder is always the last row, even when there are
     * no blocks and the grid shows only "more".
     */
    private void refreshList() {
        displayItems.clear();
        if (!blockItems.isEmpty()) {
            displayItems.addAll(blockItems);
        }
        //增加"查看更多"
        displayItems.add(new BlockItem());
        // post() queues the notify on the view's UI thread, whichever thread the quote response
        // arrived on.
        post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Unlike refreshList, this adds no placeholder, so the grid becomes fully empty.
     * notifyDataSetChanged is called directly, so this must run on the UI thread.
     */
    public void clearData() {
        blockItems.clear();
        displayItems.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * The clicked cell carries its BlockItem as its tag, set in getView. The block's own code and
     * name become the Stock passed under "stock_key".
     */
    private View.OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            BlockItem blockItem = (BlockItem) arg0.getTag();
            Stock stock = new Stock(blockItem.codeInfo);
            stock.setStockName(blockItem.blockName);

            Intent intent = new Intent();
            intent.putExtra("stock_key", stock);
            ActivityNavigator.startPageWithIntent(getContext(), "", intent);
        }
    };

    private class BlockAdapter extends BaseListAdapter {

        public BlockAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The last position is always the placeholder added by refreshList, so it gets the
            // "more" button layout instead of the block layout.
            if (position == getItems().size() - 1) {
                // A recycled view is reused only if it contains the button id. Otherwise a block
                // cell could be bound as the button.
                if (convertView == null || convertView.findViewById(R.id.quote_more_block_item_btn) == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.quote_more_block_item_btn, parent, false);
                    // The background and click listener are set only when the button is inflated.
                    // A reused button view keeps them.
                    convertView.setBackgroundResource(isDayTheme ? R.drawable.bg_ffffff_border_dedede : R.drawable.bg_232633_border_2e2f3b);
                    convertView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent();
                            // The stock is read at click time, so the button opens the page for
                            // the stock from the latest loadRelativeBlocks call.
                            intent.putExtra("stock_key", stock);
                            intent.putExtra("info_site", "");
                            ActivityNavigator.startPageWithIntent(getContext(), "", intent);
                        }
                    });
                }
                // 为view设置相应的皮肤属性
                SkinManager.getInstance().refreshView(convertView);
                return convertView;
            }
            // The same guard as above stops a recycled "more" button from being filled in as a
            // block cell.
            if (convertView == null || convertView.findViewById(R.id.quote_more_block_item) == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.quote_more_block_item, parent, false);
            }
            final TextView blockName = (TextView) convertView.findViewById(R.id.block_name);
            final TextView percent = (TextView) convertView.findViewById(R.id.block_precent);
            final TextView riseName = (TextView) convertView.findViewById(R.id.rise_name);
            final TextView newPrice = (TextView) convertView.findViewById(R.id.new_price);
            final TextView riseRange = (TextView) convertView.findViewById(R.id.rise_range);

            BlockItem blockItem = (BlockItem) getItem(position);
            blockName.setText(blockItem.blockName);
            percent.setText(blockItem.percentText);
            riseName.setText(blockItem.riseName);
            newPrice.setText(blockItem.newPrice);
            riseRange.setText(blockItem.riseRange);

            // The background starts as the plain day one. In day theme, it switches to the rise or
            // fall variant when priceColor equals that skin colour exactly. Any other colour,
            // including the default 0, keeps the plain one. Night theme always uses the night
            // background.
            percent.setTextColor(blockItem.priceColor);
            int bgResId = R.drawable.bg_ffffff_border_dedede;

            if (isDayTheme) {
                if (blockItem.priceColor == SkinManager.getColor(colorKeys.getPositive())) {
                    bgResId = R.drawable.bg_fff7f8_border_ffa1ac;
                } else if (blockItem.priceColor == SkinManager.getColor(colorKeys.getNegative())) {
                    bgResId = R.drawable.bg_f0fff9_border_77d9b0;
                }
            } else {
                bgResId = R.drawable.bg_232633_border_2e2f3b;
            }

            convertView.setTag(blockItem);
            convertView.setOnClickListener(itemClickListener);
            convertView.setBackgroundResource(bgResId);
            // 为view设置相应的皮肤属性
            SkinManager.getInstance().refreshView(convertView);
            return convertView;
        }

    }

    /**
     * The defaults show "--" for the name and percent and blank price texts. A fresh unbound
     * instance serves as the "more" placeholder.
     */
    private class BlockItem {
        String blockName = "--";
        String percentText = "--";
        String riseName = "";
        String newPrice = "";
        String riseRange = "";

        int priceColor;
        CodeInfo codeInfo;
        CodeInfo realtimeCode;

        /**
         * The percent text and its colour come from the cell at fieldTypes index 0, the name from
         * index 1 and the lead stock name from index 4. codeInfo identifies the block for
         * navigation, and realtimeCode is the code used for the price lookup.
         */
        void bindData(SubListRow row, CodeInfo blockInfo, CodeInfo realtimeCode) {
            this.percentText = row.getCell(fieldTypes.get(0)).getText();
            this.priceColor = row.getCell(fieldTypes.get(0)).getTextColor();

            this.blockName = row.getCell(fieldTypes.get(1)).getText();
            this.riseName = row.getCell(fieldTypes.get(4)).getText();
            this.codeInfo = blockInfo;
            this.realtimeCode = realtimeCode;
        }
    }

    /**
     * Handles the block-list reply. On an error it returns and leaves the grid as it was.
     */
    private IQuoteResponse<List<MarketDetailStockInfo>> blockListResponse =
        new IQuoteResponse<List<MarketDetailStockInfo>>() {
            @Override
            public void onResponse(QuoteResult<List<MarketDetailStockInfo>> result) {
                if (result.getErrorNo() != 0) {
                    return;
                }

                List<MarketDetailStockInfo> stockInfos = result.getData();
                // An empty reply redraws from the current blockItems without clearing them. This
                // happens before the event id check.
                if (stockInfos == null || stockInfos.size() == 0) {
                    refreshList();
                    return;
                }
                if (result.getEventId() != requestEventId) {
                    return;
                }

                blockItems.clear();

                // Takes at most five rows even if the server returns more. The block's lead rising
                // stock becomes the code priced by loadRealtimePrices.
                for (int i = 0; i < stockInfos.size() && i < 5; i++) {
                    MarketDetailStockInfo stockInfo = stockInfos.get(i);
                    SubListRow row = stockConverter.buildRow(stockInfo, fieldTypes);
                    BlockItem item = new BlockItem();
                    item.bindData(row, stockInfo, stockInfo.getBlockRiseStock());
                    blockItems.add(item);
                }

                // With no items there is nothing to price, so it draws just the placeholder.
                // Otherwise the grid is redrawn only after the realtime reply arrives.
                if (blockItems.isEmpty()) {
                    refreshList();
                } else {
                    loadRealtimePrices();
                }
            }
        };
}
