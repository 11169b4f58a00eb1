/*
 * Shows a grid of quotes for a list of codes read from configuration under configKey, reloading on
 * resume and on every timer tick. Each load clears the lists, parses the comma-separated codes,
 * rebuilds codeInfos and items side by side, and sends one field query whose id is kept in
 * requestId. The listener drops failed and stale replies, converts each Realtime into a
 * GuZhiItemModel with formatted price, change, percent and trend color, and posts the list to the
 * adapter on the UI thread. A cell tap finds its code in codeInfos and opens a page with a Stock
 * built from the item at the same index.
 */
package com.wellebex.quote.market.tabpages.tabwidget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteAlgorithm;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.market.sublist.model.MarketRouter;
import com.wellebex.quote.market.tabpages.model.GuZhiItemModel;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.widget.CommonLabelTitleView1;
import com.wellebex.quote.widget.index.IndexFields;
import com.wellebex.quote.widget.index.IndexItem;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class GuZhiWidget extends WidgetInterface {
    private TextView titleView;

    /**
     * Parallel to items: loadCodes appends to both at the same index, and the click handler
     * depends on that alignment.
     */
    public List<CodeInfo> codeInfos;

    /**
     * Filled with placeholder IndexItems in loadCodes; the quote listener builds separate
     * GuZhiItemModel objects and does not update these.
     */
    public List<IndexItem> items;

    private String title;

    private String configKey;

    private GuZhiItemAdapter adapter;

    /**
     * Id of the latest field query. Replies with another event id are ignored, so a reply from an
     * earlier load cannot overwrite a newer one. It is volatile because it is written by the
     * loader and read on the callback thread.
     */
    public volatile int requestId = -1;

    IQuoteResponse<List<Realtime>> quoteListener = new IQuoteResponse<List<Realtime>>(){
        @Override
        public void onResponse(QuoteResult<List<Realtime>> result) {
            // Stale or failed replies are dropped before any model is built.
            if (result.getErrorNo() != 0 || requestId != result.getEventId())
                return;
            ArrayList<GuZhiItemModel> itemModels = new ArrayList<>();
            for (Realtime data : result.getData()) {
                GuZhiItemModel model = new GuZhiItemModel();
                model.setStockName(data.getStockName());
                model.setCode(data.getCode());
                // When newPrice is 0 the price column shows the previous close instead; for
                // example newPrice 0 and prevClose 3050.12 displays 3050.12 in that code's decimal
                // format. Change and percent below still use the raw newPrice.
                String newPriceText = data.getNewPrice() == 0f ? QuoteManager.getTool().getDecimalFormat(data).format(data.getPrevClosePrice()) : QuoteManager.getTool().getDecimalFormat(data).format(data.getNewPrice());
                // A CodeInfo is rebuilt from the quote's code and type because getZhangdie takes a
                // CodeInfo.
                CodeInfo codeInfo =new CodeInfo();
                codeInfo.setCode(data.getCode());
                codeInfo.setCodeType(data.getCodeType());
                model.setPrice(newPriceText);
                model.setChange(QuoteAlgorithm.getZhangdie(codeInfo,data.getNewPrice(), data.getPrevClosePrice(),true));
                model.setChangePct(QuoteAlgorithm.getZhangdiefu(data.getNewPrice(), data.getPrevClosePrice(),true));
                // The color is resolved to an int here, so skinChanged only rebinds the views and
                // the trend color stays as computed until the next reply.
                model.setColor(ThemeColors.getTrendColor(data.getNewPrice(), data.getPrevClosePrice()));

                itemModels.add(model);
            }
            showItems(itemModels);
        }
    };
    public GuZhiWidget(Context context, String title,String configKey) {
        super(context);
        this.title = title;
        this.configKey = configKey;
        // initLists runs before initViews and before any load, since loadCodes and the click
        // handler read both lists.
        initLists();
        initViews();

    }

    private void loadCodes(){
        // The code string is read again on every load, so a changed setting is picked up on the
        // next tick.
        String codesStr = ConfigManager2.getInstance().getPreferences().getString(configKey);
        String[] codeArr = codesStr.split(",");
        // codeInfos is cleared here, but items is cleared by the callers before this runs; both
        // must start empty so that their indices line up.
        codeInfos.clear();
        for(int i = 0; i < codeArr.length; i++){
            // Entries that parse to null are skipped in both lists, which keeps them aligned.
            CodeInfo targetCode = CommonUtils.parseCodeInfo(codeArr[i]);
            if(targetCode != null){
                IndexItem model = new IndexItem(targetCode);
                resetItem(model);
                items.add(model);
                codeInfos.add(targetCode);
            }
        }
        // One query covers all parsed codes; the result arrives later in quoteListener.
        requestId = QuoteRequests.queryQuoteFields(codeInfos, IndexFields.REQUEST_FIELDS,quoteListener);
    }

    /**
     * Uses the same container layout as BlockWidget; only the cell layout differs.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.block_layout;
    }

    private void initLists(){
        codeInfos = new ArrayList<>();
        items = new ArrayList<>();
    }
    private void initViews(){
        CommonLabelTitleView1 titleView1 = (CommonLabelTitleView1) findViewById(R.id.title_layout);
        titleView = titleView1.getTitleTv();
        ImageView arrowIv = titleView1.getLoadMoreIv();

        titleView.setText(title);

        arrowIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(title.equals("")){
                    MarketRouter.openIndexPages();
                }else if(title.equals("")){
                    int marketInt = Integer.decode("");
                    MarketRouter.openMarketTitled(new QuoteMarket(marketInt),title);
                }

            }
        });

        adapter = new GuZhiItemAdapter(mContext);
        GridView gridView = (GridView) findViewById(R.id.grid_view);
        gridView.setFocusable(false);
        gridView.setFocusableInTouchMode(false);
        gridView.setAdapter(adapter);
    }



    /**
     * Sets the text and its color together for one column of a cell.
     */
    private void setColumn(TextView textView,String text,int color){
        textView.setText(text);
        textView.setTextColor(color);
    }

    @Override
    public void onResume() {
        // Clears items before loadCodes so it stays aligned with codeInfos, which loadCodes clears
        // itself.
        items.clear();
        loadCodes();
    }

    @Override
    public void onStop() {
        super.onStop();

    }
    @Override
    public void timerTask() {
        items.clear();
        loadCodes();

    }

    @Override
    public void skinChanged(){
       adapter.notifyDataSetChanged();
    }

    /**
     * Called on the callback thread; the adapter's list is only swapped inside the posted
     * runnable, on the UI thread.
     */
    private void showItems(final ArrayList<GuZhiItemModel> itemModels){
        GuZhiWidget.this.post(new Runnable(){
            @Override
            public void run() {
                adapter.replaceItems(itemModels);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Keeps its own list of models; replaceItems changes the contents in place, so the list
     * reference stays the same.
     */
    private class GuZhiItemAdapter extends BaseAdapter {
        private List<GuZhiItemModel> items = new ArrayList<>();
        public GuZhiItemAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.guzhi_layout_item,parent,false);
            }
            GuZhiItemModel itemData = items.get(position);
            TextView stockName = (TextView) convertView.findViewById(R.id.tv_home_index_name);
            TextView price = (TextView) convertView.findViewById(R.id.tv_home_index_price);
            TextView updown = (TextView) convertView.findViewById(R.id.tv_home_index_updown);
            TextView updownPct = (TextView) convertView.findViewById(R.id.tv_home_index_updownprecent);

            setColumn(stockName,itemData.getStockName(),0);
            setColumn(price,itemData.getPrice(),itemData.getColor());
            setColumn(updown,itemData.getChange(),itemData.getColor());
            setColumn(updownPct,itemData.getChangePct(),itemData.getColor());

            // The tag carries the code string that the click handler matches against codeInfos.
            convertView.setTag(itemData.getCode());
            convertView.setOnClickListener(itemClickListener);

            SkinManager.getInstance().refreshView(convertView);
            return convertView;
        }

        public void replaceItems(List<GuZhiItemModel> values){
            items.clear();
            items.addAll(values);
        }
    }
    /**
     * Matches the tapped code against a snapshot of codeInfos. For each match it builds a Stock
     * from that code info and the item at the same index, then opens a page carrying it under the
     * stock_key extra.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            if (view.getTag() == null)
                return;
            String code = view.getTag().toString();
            Stock stock = new Stock();
            // Walks a copy, so a reload that clears or refills codeInfos during the loop does not
            // change the list being walked.
            List<CodeInfo> codes = new ArrayList<>(codeInfos);
            for(int i = 0; i < codes.size(); i++)
            {
                CodeInfo target = codes.get(i);
                if( target.getCode().equals(code)){
                    stock.setCode(target.getCode());
                    stock.setCodeType(target.getCodeType());
                    try {
                        // The price is parsed only when present and not the "--" placeholder; a
                        // parse failure is swallowed and leaves the Stock's price unset.
                        if(items.get(i).newPrice != null && !items.get(i).newPrice.equals("--"))
                            stock.setNewPrice(Float.parseFloat(items.get(i).newPrice));
                    } catch (Exception e) {
                    }
                    stock.setStockName(items.get(i).stockName);
                    stock.setAnyPersent(items.get(i).changePercent);
                    stock.setPrevClosePrice(items.get(i).prevClosePrice);
                    Intent intent = new Intent();
                    intent.putExtra("stock_key", stock);
                    ActivityNavigator.startPageWithIntent(getContext(), "", intent);
                }
            }
        }
    };
    /**
     * Puts an item into its not-loaded placeholder state before any quote arrives for it.
     */
    public void resetItem(IndexItem data) {
        data.code = "";
        data.stockName = "--";
        data.textColor = 0x060606;
        data.trendColor = 0xFF9B9B9C;
        data.newPrice = "";
        data.change = "--";
        data.changePercent = "--";
        data.loaded = false;
    }
}
