/*
 * Shows a stock's quotation in two tiers: the first tier's label pairs as data views in the given
 * container, and the remaining tiers through a StockDetailPanel attached to another parent.
 * setStock picks a QuoteDisplayModel subclass for the stock and rebuilds the views. Push,
 * realtime, kline and market-specific updates then fill that current model and refresh the views
 * from its value map. The update methods that refresh details expect attachDetailPanel to have
 * created the detail panel. fillHeader writes header prices, turnover and volumes directly into a
 * view holder.
 */
package com.wellebex.quote.integration.quotation.panel;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.model.StockHeaderKlineModel;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.business.StockMarkerLabels;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.QuoteAlgorithm;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.HLTBasicData;
import com.wellebex.quote.base.model.KCBBasicData;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.integration.quotation.model.AfterHoursModel;
import com.wellebex.quote.integration.quotation.model.BasicQuoteModel;
import com.wellebex.quote.integration.quotation.model.DefaultColumnsModel;
import com.wellebex.quote.integration.quotation.model.DetailQuoteModel;
import com.wellebex.quote.integration.quotation.model.HandVolumeModel;
import com.wellebex.quote.integration.quotation.model.HltQuoteModel;
import com.wellebex.quote.integration.quotation.model.HoldingLimitModel;
import com.wellebex.quote.integration.quotation.model.PledgeRepurchaseModel;
import com.wellebex.quote.integration.quotation.model.QuoteDisplayModel;
import com.wellebex.quote.integration.quotation.model.RiseFallCountModel;
import com.wellebex.quote.integration.quotation.model.StockNameModel;
import com.wellebex.quote.integration.quotation.model.SuspensionStatusModel;
import com.wellebex.quote.integration.quotation.view.StockQuotationDataView;
import com.wellebex.quote.view.colligatehead.KcbViewHolder;
import com.wellebex.winner.skin_module.SkinManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * 股票的行情数据
 * 第一阶显示在容器中, 其余显示在详情面板
 * </p>
 */
public class StockQuotationPanel {

    // context
    private Context context;
    // 第一阶数据容器
    private LinearLayout container;
    // detail
    private StockDetailPanel detailPanel;
    // 当前的显示数据模型
    private QuoteDisplayModel currentModel;
    // 当前的数据视图
    private final List<StockQuotationDataView> dataViews = new ArrayList<>();


    /**
     * Only stores references; no views exist until setStock.
     */
    public StockQuotationPanel(LinearLayout container, Context context) {
        this.container = container;
        this.context = context;

    }

    /**
     * Expects attachDetailPanel to have run; the count is the detail container's direct children.
     */
    public int getDetailCount() {
        return detailPanel.getChildCount();
    }

    // 填充推送数据
    public void updateWithPush(Stock stock,QuotePushDataModel pushDataModel){
        // Updates are ignored until setStock has created a model; unlike updateRealtime, the fill
        // and the refresh run on the calling thread.
        if(currentModel!=null){
            currentModel.fillPushData(stock,pushDataModel);
            refreshDataViews();
            // detail
            detailPanel.refreshValues(currentModel);
        }
    }

    // 更新实时行情
    public void updateRealtime(final Stock stock,final Realtime realtime){
       if(currentModel!=null){
           final QuoteDisplayModel model = currentModel;
           // The model is filled and the views refreshed on the UI thread. The refresh reads
           // currentModel when it runs, so a newer stock's model wins.
           container.post(new Runnable() {
               @Override
               public void run() {
                   model.fillRealtime(stock,realtime);
                   refreshDataViews();
                   // detail
                   detailPanel.refreshValues(currentModel);
               }
           });
       }
    }

    /**
     * The model is replaced on each call and the old views are discarded; the detail section is
     * rebuilt only if a detail panel is attached.
     */
    public void setStock(Stock stock) {
        currentModel = createModel(stock);
        buildDataViews();
        if (detailPanel != null) {
            detailPanel.render(currentModel);
        }
    }

    public void attachDetailPanel(ViewGroup parent) {
        // Each call creates a new detail panel; a model set earlier is rendered into it lazily on
        // the next detail refresh.
        detailPanel = new StockDetailPanel(context, parent);
    }

    private void buildDataViews(){
        container.removeAllViews();
        dataViews.clear();
        String[] labelLst = currentModel.getFirstLabels();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1f
        );
        // Labels are used in pairs, one data view per pair, and a trailing odd label is left out;
        // six labels give three views.
        for(int i=0;i<=labelLst.length - 2;i+=2){
            StockQuotationDataView dataView = new StockQuotationDataView(context);
            dataView.setFields(labelLst[i],labelLst[i+1]);

            // With more than four labels, the last view wraps its content instead of sharing
            // weight; with six labels, the first two split the remaining width equally.
            if(i==(labelLst.length - 2)&& labelLst.length>4){
                dataView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT
                ));
            }else {
                dataView.setLayoutParams(layoutParams);
            }
            container.addView(dataView);
            dataViews.add(dataView);
        }

        SkinManager.getInstance().refreshView(container);
    }

    private void refreshDataViews(){
        // Every first-tier view picks its own fields from the shared value map.
        HashMap<String,String> valueMap = this.currentModel.getValues();
        for(StockQuotationDataView dataView:dataViews){
            dataView.setValues(valueMap);
        }
    }

    private QuoteDisplayModel createModel(Stock stock) {
        // Checks run in order and the first match wins, so a stock in several categories gets the
        // earliest model; a null stock or no match yields BasicQuoteModel.
        if (stock != null) {
            int type = stock.getCodeType();

            if (CommonUtils.isEmptyTypeIndex(type)) {
                return new RiseFallCountModel();
            }
            if (CommonUtils.isTradableStock((CodeInfo) stock)) {
                // The flag is true only when the SH cloud is inactive and the type is a long-name
                // market.
                return new StockNameModel((QuoteManager.isSHCloudActive() || !CommonUtils.isLongNameMarket(type)) ? false : true);
            }

            if (CommonUtils.isSpecialCodeType(type)) {
                return new HoldingLimitModel();
            }

            if (CommonUtils.isFutureType(type))
                return new HandVolumeModel();

            if (CommonUtils.isOpenFund(stock)) {
                String stockName = "";
                // A stored value of 1 turns on repurchase handling for codes starting with 204 or
                // 1318; the pledge variant is limited to 1318 codes.
                int is_show_bond_pledge_repo = ConfigManager2.getInstance().getPreferences().getInt("is_show_bond_pledge_repo");
                boolean isVisibleBondRepo = is_show_bond_pledge_repo == 1;
                boolean isVisibleBondPledgeRepo = isVisibleBondRepo && stock.getCode().startsWith("1318");
                boolean isPledgeRepo = false;
                if ((stock.getCode().startsWith("204") && isVisibleBondRepo) || (stock.getCode().startsWith("1318") && isVisibleBondRepo)) {
                    stockName = stock.getStockName();
                    try {
                        // 名称末三位为回购天数
                        String repoSuffix = stockName.substring(stockName.length() - 3);
                        int repoDay = ParseUtils.parseInt(repoSuffix, -1);
                        if (repoDay <= 14 && repoDay > 0) {
                            isPledgeRepo = true;
                        } else {
                            isPledgeRepo = false;
                        }
                    } catch (Exception e) {
                        LogUtils2.error(e.getMessage());
                    }
                }
                return new PledgeRepurchaseModel(isPledgeRepo, isVisibleBondPledgeRepo);
            }

            if (CommonUtils.isType7168(type)) {
                // isBond is false for type 7169 and for codes starting with 40 or 42; type 7180
                // gets the suspension-status model, and the other types here get the detail model.
                boolean isBond = type != 7169
                        && !stock.getCode().startsWith("40")
                        && !stock.getCode().startsWith("42");
                if (type == 7180)
                    return new SuspensionStatusModel(stock.getCodeType(), isBond);
                else
                    return new DetailQuoteModel(stock.getCodeType(), isBond);
            }
            if (CommonUtils.isBondCode(stock))
                return new DefaultColumnsModel();

            if (StockMarkerLabels.isMarkerTypeJ(stock.getSpecialMarker())) {
               return new HltQuoteModel();
            }

            if (CommonUtils.isCode4358Info(stock)) {
               return new AfterHoursModel();
            }


        }
        return new BasicQuoteModel();
    }


    /** The bond repurchase days (占款天数) of the head view. */
    public void updateField(Stock stock, String days) {
        setRepurchaseDays(stock, days);
    }

    public void setRepurchaseDays(Stock stock, String days) {
        // Only the pledge-repurchase model carries repurchase days, so other models ignore the
        // call; only the detail section is refreshed.
        if (currentModel instanceof PledgeRepurchaseModel) {
            ((PledgeRepurchaseModel) this.currentModel).setRepurchaseDays(stock, days);
            // 刷新视图
            detailPanel.refreshValues(currentModel);
        }
    }

    public void updateKcb(Stock stock, KCBBasicData data) {
        // After-hours data applies only when the current model is AfterHoursModel; only the detail
        // section is refreshed.
        if (currentModel instanceof AfterHoursModel) {
            ((AfterHoursModel)currentModel).fillAfterHours(stock,data);
            // 刷新 detail
            detailPanel.refreshValues(currentModel);
        }
    }

    public void updateHlt(HLTBasicData data) {
        // Only HltQuoteModel takes this basic data; other models ignore it.
        if (currentModel instanceof HltQuoteModel) {
            ((HltQuoteModel) currentModel).fillHltBasic(data);
            // 刷新 detail
            detailPanel.refreshValues(currentModel);
        }
    }

    public float getBasePrice() {
        // The model's capitalization is the denominator for turnover in fillHeader; a model must
        // already exist.
        return currentModel.getCapitalization();
    }

    public void updateKline(Stock stock, StockHeaderKlineModel klineModel){
        // Kline data refreshes only the first-tier views; the detail section keeps its values
        // until another update refreshes it.
        if(currentModel!=null){
            this.currentModel.fillKline(stock,klineModel);
            refreshDataViews();
        }
    }

    public void fillHeader(Stock newStock, StockHeaderKlineModel stockHeaderKlineModel, KcbViewHolder holder) {
        DecimalFormat df = QuoteManager.getTool().getDecimalFormat(newStock);
        float prevClosePrice = stockHeaderKlineModel.getPrevPrice();
        float priceNew = stockHeaderKlineModel.getNewPrice();

        holder.heightPriceView.setText(df.format(stockHeaderKlineModel.getMaxDealPrice()));
        // High, open and low take their colour from a comparison with the previous close.
        holder.heightPriceView.setTextColor(StockMarkerLabels.getChangeColorRes(stockHeaderKlineModel.getMaxDealPrice(), prevClosePrice));
        holder.openPriceView.setText(df.format(stockHeaderKlineModel.getOpenPrice()));
        holder.openPriceView.setTextColor(StockMarkerLabels.getChangeColorRes(stockHeaderKlineModel.getOpenPrice(), prevClosePrice));
        holder.lowPriceView.setText(df.format(stockHeaderKlineModel.getMinDealPrice()));
        holder.lowPriceView.setTextColor(StockMarkerLabels.getChangeColorRes(stockHeaderKlineModel.getMinDealPrice(), prevClosePrice));
        // Turnover is computed from the total deal amount times the lot size, against
        // capitalization; a zero result shows as --.
        float exchange = QuoteAlgorithm.calculateChangeHandValue(stockHeaderKlineModel.getTotalDealAmount() * newStock.getHand(), getBasePrice());
        if (exchange != 0) {
            holder.exchangeView.setText(CommonUtils.getTwoDecimalFormat().format(exchange) + "%");
        } else {
            holder.exchangeView.setText("--");
        }
        holder.delAmountView.setText(CommonUtils.formatNumber(stockHeaderKlineModel.getTotalDealAmount() + "", 2));
        holder.delMoneyView.setText(CommonUtils.formatNumber(stockHeaderKlineModel.getTotalAmountOfMoneyStr() + "", 2));
        // After-hours volume and money show only when their text parses to a positive long; text
        // that does not parse falls back to 0 and shows the no-data string.
        if (ParseUtils.parseLong(stockHeaderKlineModel.getKcbPanVolume(), 0L) > 0)
            holder.aptAmountView.setText(CommonUtils.formatNumber(stockHeaderKlineModel.getKcbPanVolume() + "", 2));
        else
            holder.aptAmountView.setText(R.string.no_data);
        if (ParseUtils.parseLong(stockHeaderKlineModel.getKcbPanMoney(), 0L) > 0)
            holder.aptMoneyView.setText(CommonUtils.formatNumber(stockHeaderKlineModel.getKcbPanMoney() + "", 2));
        else
            holder.aptMoneyView.setText(R.string.no_data);
    }
}
