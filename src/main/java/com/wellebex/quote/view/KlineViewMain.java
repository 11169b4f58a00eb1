/*
 * Combines a candlestick chart, a zoom and pan action bar and a statistics check box into one
 * layout, and feeds the chart with data fetched through QuoteRequests. setPeriod resets paging,
 * clears the chart and calls requestKlineData, which picks a history request or a combined request
 * from the chart's XR mode and the stock's packets. Replies land in klineResponse or
 * histroyResponse, which pass XR items to setKlineXRData and candles to applyKlineData. When
 * rangeStatus is 1 or 2, applyKlineData replays the stored range through applyRangeRequest, which
 * may fetch extra candles before calling restoreXR. Scrolling back in the chart reuses
 * requestKlineData through the history listener.
 */
package com.wellebex.quote.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.constants.UrlConstants;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteComboData;
import com.wellebex.quote.base.QuoteComboResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.model.XR.SimpleXRViewModel;
import com.wellebex.quote.base.model.XR.XRDataModel;
import com.wellebex.quote.base.model.XR.XRItem;
import com.wellebex.quote.base.model.XR.XRItemHK;
import com.wellebex.quote.base.model.kline.KlineViewModel;
import com.wellebex.quote.base.model.kline.ReqDataRange;
import com.wellebex.quote.base.model.magicwave.MagicalWaveModel;
import com.wellebex.quote.base.model.magicwave.MagicalWaveViewModel;
import com.wellebex.quote.inter.KlineHistroyListener;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.widget.KlineAction;
import com.wellebex.quote.widget.KlineActionListener;
import com.wellebex.winner.skin_module.SkinManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns the request state (period, paging offset, range status and value, XR time limit) that the
 * asynchronous callbacks below read when their replies arrive.
 */
public class KlineViewMain extends RelativeLayout {

    private Stock curStock;

    /**
     * Latest push packet; only read when the chart sends message 9998 through messageHandler.
     */
    private QuotePushDataModel quotePushData;
    /**
     * Reset to 0 by setCurStock and then set once from the first realtime packet, so later packets
     * do not overwrite it.
     */
    private float prevClosePrice;

    private KlineAction klineAction;

    private CheckBox intervalStatistics;

    private KlineView klineView;
    private ColligateHeadView headView;

    private Handler msgHandler;

    /**
     * Number of candles asked for per request: 90 in portrait, 240 in landscape, chosen in
     * setPeriod and in the history listener.
     */
    private final short normalCount = 90;
    private final short landCount = 240;
    /**
     * Sent to the chart and every kline request. requestMagicWave only runs at 16, and
     * applyRangeRequest only fetches range candles at 128 or 144.
     */
    private short period = 16;
    /**
     * Only written by setPeriod, which sets it to 0, so the first page of each period starts at
     * offset 0.
     */
    private int historyOffset = 0;
    private boolean historyEnabled = true;
    /**
     * True when the last request asked for a positive tick offset; passed along with each setData
     * call.
     */
    private boolean historyLoading = false;
    private boolean landscape = false;

    /**
     * Last status and value given to applyRangeRequest. The initial 0 means applyKlineData does
     * not replay a range; updateIndicatorState sets 1 in portrait, so the replay then runs with
     * value -1 until a caller supplies one.
     */
    private int rangeStatus = 0;
    private int rangeValue = -1;

    /**
     * Filled asynchronously by setPeriod. While it is still -1, setKlineXRData keeps every XR
     * item.
     */
    private long xrTimeLimit = -1;  //大于等于 0 则为有数据
    /**
     * Set by selectIndicator to 0 to 15 for known ids, or -1 for any other id.
     */
    private int zhiBiaoIndex = 0;

    /**
     * Handles the combined XR and candle reply sent by requestKlineData's last branch; a non-zero
     * error number drops the whole reply.
     */
    private QuoteComboResponse<SimpleXRViewModel , KlineViewModel , Object> klineResponse
            = new QuoteComboResponse<SimpleXRViewModel, KlineViewModel, Object>() {
        @Override
        public void onResponse(QuoteResult<QuoteComboData<SimpleXRViewModel, KlineViewModel, Object>> result) {

            if(result.getErrorNo() != 0) return ;

            // Defaults to true so a reply carrying only XR data still redraws; it turns false only
            // when applyKlineData starts an asynchronous range fetch that redraws later.
            boolean invalidate = true;

            QuoteComboData<SimpleXRViewModel, KlineViewModel, Object> kline = result.getData();
            //权息数据
            if(kline.getData1() != null) {
                KlineViewMain.this.setKlineXRData(kline.getData1());
            }

            if(kline.getData2()!= null) {
                invalidate = applyKlineData(kline.getData2());

                // For forex and forex index codes the chart's XR state is reset and the magic wave
                // overlay is requested after the candles are applied.
                if(curStock != null && ( CommonUtils.isForex(curStock.getCodeType()) ||
                        CommonUtils.isForexIndex(curStock.getCodeType()))) {
                    klineView.resetXR();
                    requestMagicWave();
                }
            }

            if(invalidate){
                refreshKline();
            }
        }
    };

    /**
     * Handles the history request. Unlike klineResponse, a missing candle part clears the chart
     * through applyKlineData(null), XR is always reset and the magic wave is always requested, and
     * the return value of applyKlineData is ignored.
     */
    private QuoteComboResponse<SimpleXRViewModel , KlineViewModel , Object> histroyResponse
            = new QuoteComboResponse<SimpleXRViewModel, KlineViewModel, Object>() {
        @Override
        public void onResponse(QuoteResult<QuoteComboData<SimpleXRViewModel, KlineViewModel, Object>> result) {

            if(result.getErrorNo() != 0) return ;

            QuoteComboData<SimpleXRViewModel, KlineViewModel, Object> kline = result.getData();
            if(kline.getData1() != null) {
                final SimpleXRViewModel xrPacket = kline.getData1();
                setKlineXRData(xrPacket);
            }

            if(kline.getData2()!= null) {
                final KlineViewModel klineHingTP = kline.getData2();
                applyKlineData(klineHingTP);
            }else{
                applyKlineData(null);
            }

            klineView.resetXR();
            requestMagicWave();
        }
    };

    /**
     * Handed to the chart with each setData call. Message 9998 copies the pushed price and the
     * stored previous close into the stock, 9996 restores XR with the current period and arg1, and
     * 9995 passes both arguments straight through.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 9998) {
                // Without push data, message 9998 changes nothing; with it, setAnyPersent is also
                // given null.
                if (quotePushData != null) {
                    curStock.setNewPrice(quotePushData.getNewPrice());
                    curStock.setPrevClosePrice(prevClosePrice);
                    curStock.setAnyPersent(null);
                }
            }else if(msg.what == 9996){
                int resultNo = msg.arg1;
                klineView.restoreXR(period, resultNo);
            }else if(msg.what == 9995){
                klineView.restoreXR(msg.arg1, msg.arg2);
            }
        }
    };

    public KlineViewMain(Context context) {
        super(context);
        initView();
    }

    public KlineViewMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates the layout and looks up the three child views; the other methods rely on these
     * fields, so the constructors run it first.
     */
    private void initView() {

        inflate(getContext(), R.layout.quote_kline_main_view, this);

        klineAction = (KlineAction) findViewById(R.id.klinaction);
        klineAction.setKlineActionListener(new KlineActionListener() {

            @Override
            public void moveLeft() {
                klineView.moveLeft();
            }

            @Override
            public void moveRight() {
                klineView.moveRight();
            }

            @Override
            public void land() {
                // Message 9993 goes to the handler given by setMsgHandler, so that must be set
                // before the user taps this control.
                Message msg = new Message();
                msg.what = 9993;
                msgHandler.sendMessage(msg);

            }

            @Override
            public void large() {
                // prepareZoom runs before each key move; large sends key 19 and reduce sends key
                // 20.
                klineView.prepareZoom();

                klineView.moveByKey(19);
            }

            @Override
            public void reduce() {
                klineView.prepareZoom();

                klineView.moveByKey(20);
            }
        });

        intervalStatistics = (CheckBox) findViewById(R.id.interval_statistics);
        intervalStatistics.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box ends statistics drawing and restores the head view; unchecking
                // starts it and changes the label. setPeriod checks the box, so a period change
                // leaves statistics mode if it was on, because the listener only fires on a state
                // change.
                if(isChecked){
                    if(klineView != null){
                        intervalStatistics.setText("区间统计");
                        klineView.setDrawStatistics(false);
                    }

                    if(headView != null){
                        headView.restoreFromStatistics();
                    }

                }else{
                    intervalStatistics.setText("退出统计");
                    klineView.setDrawStatistics(true);
                }
            }
        });

        klineView = (KlineView) findViewById(R.id.kline_view);
        klineView.setKlineViewMain(this);
        klineView.setHistroyListener(new KlineHistroyListener() {
            @Override
            public void histroy(int offset, String range) {
                // The chart supplies the offset and range of older candles; the count follows the
                // current orientation, e.g. 240 in landscape.
                if (historyEnabled) {
                    if (landscape) {
                        requestKlineData(offset, landCount, range);
                    } else {
                        requestKlineData(offset, normalCount, range);
                    }

                }
            }
        });

        // Registers this layout with SkinManager.
        SkinManager.getInstance().registerActivity(this);
    }

    public void setCurStock(Stock stock) {
        this.curStock = stock;
        // Zeroed so the next setQuoteFieldsPacket captures the new stock's previous close.
        this.prevClosePrice = 0;

        klineView.setStock(curStock);
    }

    public void setLand(boolean land) {
        this.landscape = land;
    }

    public void setQuoteRealTimePacket(QuotePushDataModel data) {
        quotePushData = data;
    }

    /**
     * The stock's name and previous close are updated on every packet, while the prevClosePrice
     * field only takes the first non-zero value after a reset.
     */
    public void setQuoteFieldsPacket(Realtime realtime) {

        if (curStock == null || klineView == null) {
            return;
        }

        curStock.setStockName(realtime.getStockName());
        curStock.setPrevClosePrice(realtime.getPrevClosePrice());

        if (CommonUtils.isNearZero(prevClosePrice)) {
            prevClosePrice = realtime.getPrevClosePrice();
        }
    }

    public void setHeadView(final ColligateHeadView headView) {
        this.headView = headView;
    }

    /**
     * Returns whether the caller should redraw: true in every path except when applyRangeRequest
     * starts an asynchronous range fetch and returns false. A null model empties the chart.
     */
    private boolean applyKlineData(final KlineViewModel klineData){

        if (curStock == null || klineView == null) {
            return true;
        }

        if (klineData == null) {
            klineView.setData(null, messageHandler, historyLoading);
            klineView.postInvalidate();
            return true;
        }

        if (!landscape && QuoteManager.getTool().isHK(curStock)) {

            // Only in portrait and for HK stocks; View.post runs this on the UI thread. With one
            // candle or none the statistics box is hidden, e.g. a size of 1 gives GONE and a size
            // of 2 gives VISIBLE.
            post(new Runnable() {
                @Override
                public void run() {
                    int pointCount = klineData.getDataSize();
                    if (pointCount <= 1) {
                        intervalStatistics.setVisibility(View.GONE);
                    } else {
                        intervalStatistics.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // The chart's draw lock is held across setting data and stock and released before any
        // redraw is requested.
        klineView.setDrawLock(true);
        klineView.setData(klineData, messageHandler, historyLoading);
        klineView.setStock(curStock);
        klineView.setDrawLock(false);

        // Replays the stored range so new candles get the same XR treatment; the replay decides
        // the return value.
        if(rangeStatus == 2 || rangeStatus ==1) {
            return applyRangeRequest(rangeStatus,rangeValue);
        }
        klineView.postInvalidate();

        return true;
    }

    /**
     * Reads the stored selection name from local storage; the volume type only turns on the amount
     * display, and any other type is set on the chart with the amount display off.
     */
    public void updateIndicatorState() {

        intervalStatistics.setText("区间统计");
        intervalStatistics.setVisibility(View.VISIBLE);

        KlineIndex zhiBiaoType = KlineIndex.getKlinIndex(
                ConfigManager2.getInstance().getLocalStorage().getValue("zhi_biao_selected_name"));
        if(zhiBiaoType == KlineIndex.eVolume){
            klineView.setHasShowAmount(true);
        }else{
            klineView.setZhiBiaoType(zhiBiaoType);
            klineView.setHasShowAmount(false);
        }

        klineView.setLand(landscape);
        // In portrait this arms the range replay in applyKlineData; in landscape the action bar
        // and statistics box are hidden instead.
        if(!landscape ) {
            rangeStatus = 1;
        }
        if (landscape) {
            hideLandControls();
        }
    }

    public void hideLandControls() {
        klineAction.setLandGone();
        intervalStatistics.setVisibility(View.GONE);
    }

    public KlineView getKlineView() {
        return klineView;
    }

    /**
     * Maps a view id to a chart type and an index from 0 to 15. The volume id is the only one that
     * also turns on the amount display; an unknown id only sets the index to -1 and leaves the
     * chart as it was.
     */
    public void selectIndicator(int id) {

        if (id == R.id.volume) {
            klineView.setHasShowAmount(true);
            klineView.setZhiBiaoType(KlineIndex.eVolume);
            zhiBiaoIndex = 0;

        } else if (id == R.id.macd) {
            klineView.setHasShowAmount(false);
            klineView.setZhiBiaoType(KlineIndex.eMACD);
            zhiBiaoIndex = 1;

        } else if (id == R.id.kdj) {
            klineView.setHasShowAmount(false);
            klineView.setZhiBiaoType(KlineIndex.eKDJ);
            zhiBiaoIndex = 2;

        } else if (id == R.id.rsi) {
            klineView.setHasShowAmount(false);
            klineView.setZhiBiaoType(KlineIndex.eRSI);
            zhiBiaoIndex = 3;

        } else if (id == R.id.vol) {
            klineView.setHasShowAmount(false);
            klineView.setZhiBiaoType(KlineIndex.eVOLHS);
            zhiBiaoIndex = 4;

        } else if (id == R.id.boll) {
            klineView.setHasShowAmount(false);
            klineView.setZhiBiaoType(KlineIndex.eBOLL);
            zhiBiaoIndex = 5;

        } else if (id == R.id.psy) {
            klineView.setHasShowAmount(false);
            klineView.setZhiBiaoType(KlineIndex.ePSY);
            zhiBiaoIndex = 6;

        } else if (id == R.id.obv) {
            klineView.setHasShowAmount(false);
            klineView.setZhiBiaoType(KlineIndex.eOBV);
            zhiBiaoIndex = 7;

        } else if (id == R.id.dmi) {
            klineView.setHasShowAmount(false);
            klineView.setZhiBiaoType(KlineIndex.eDMI);
            zhiBiaoIndex = 8;

        } else if (id == R.id.wr) {
            klineView.setHasShowAmount(false);
            klineView.setZhiBiaoType(KlineIndex.eWR);
            zhiBiaoIndex = 9;

        } else if (id == R.id.asi) {
            klineView.setHasShowAmount(false);
            klineView.setZhiBiaoType(KlineIndex.eASI);
            zhiBiaoIndex = 10;

        } else if (id == R.id.dma) {
            klineView.setHasShowAmount(false);
            klineView.setZhiBiaoType(KlineIndex.eDMA);
            zhiBiaoIndex = 11;

        } else if (id == R.id.bias) {
            klineView.setHasShowAmount(false);
            klineView.setZhiBiaoType(KlineIndex.eBIAS);
            zhiBiaoIndex = 12;

        }else if (id == R.id.vr) {
            klineView.setHasShowAmount(false);
            klineView.setZhiBiaoType(KlineIndex.eVR);
            zhiBiaoIndex = 13;

        }else if (id == R.id.cci) {
            klineView.setHasShowAmount(false);
            klineView.setZhiBiaoType(KlineIndex.eCCI);
            zhiBiaoIndex = 14;

        }else if (id == R.id.amawave) {
            klineView.setHasShowAmount(false);
            klineView.setZhiBiaoType(KlineIndex.eAMAWAVE);
            zhiBiaoIndex = 15;

        }else {
            zhiBiaoIndex = -1;
        }
    }

    /**
     * The order matters: the cursor and offset are reset and the chart is emptied before the first
     * page is requested from offset 0 with the count for the current orientation.
     */
    public void setPeriod(final short period) {

        this.period = period;
        klineView.cursorIndex = 0;
        this.historyOffset = 0;

        klineView.setPeriod(this.period);
        klineView.setHisFenshWidgetVisible(false);

        intervalStatistics.setChecked(true);
        applyKlineData(null);

        // The time limit is fetched only while still unknown. The reply is asynchronous, so the
        // first kline response may arrive before it and keep all XR items.
        if (xrTimeLimit < 0) {
            // The time limit is stored only on a zero error number; a failed reply leaves it at
            // -1, so the next setPeriod call asks again.
            QuoteRequests.requestXrTimeLimit(curStock, new IQuoteResponse<Long>() {

                @Override
                public void onResponse(QuoteResult<Long> result) {

                    if (result.getErrorNo() != 0) {
                        return;
                    }
                    xrTimeLimit = result.getData();
                }
            });
        }

        if (landscape) {
            requestKlineData(historyOffset, landCount, null);
        } else {
            requestKlineData(historyOffset, normalCount, null);
        }
    }

    /**
     * Chooses the request from chart and stock state. Outside XR mode, a stock without an FQ
     * packet gets a history request with false, a chart without QF rights gets one with true, and
     * every other case gets the combined request. The first two reply to histroyResponse, the last
     * to klineResponse.
     */
    public void requestKlineData(int oldTick, short tickCount, String range) {

        if(curStock == null || klineView == null){
            return ;
        }

        final boolean isFund1318 = CommonUtils.isFund(curStock.getCodeType());

        // Offset 0 marks a fresh first page; any positive offset marks a page of older candles.
        historyLoading = oldTick > 0;

        // Dropping the cached range candles makes the next applyRangeRequest fetch them again for
        // the new data instead of reusing old ones.
        klineView.setQuoteRangDayKLinePacket(null);

        if (!klineView.isXRMode()) {

            if(!CommonUtils.hasFQPacket(curStock)){
                QuoteRequests.requestHistoryKline(curStock, false, isFund1318, oldTick, tickCount, period, range, histroyResponse);
                return ;
            }

            if (!klineView.hasQFRights()) {
                QuoteRequests.requestHistoryKline(curStock, true, isFund1318, oldTick, tickCount, period, range, histroyResponse);
                return ;
            }
        }

        QuoteRequests.requestKline(curStock, isFund1318, oldTick, tickCount, period, range, klineResponse);
    }

    /**
     * Runs only when the preference is on and the period is 16. It posts the token, channel and
     * stock code, and on error_no 200 turns each row of data.array into a model, with column 0 as
     * trading day and column 2 as sign, then hands the list to the chart. Network failures and
     * parse errors leave the chart unchanged.
     */
    private void requestMagicWave() {
        if (!ConfigManager2.getInstance().getPreferences().getBoolean("is_show_magic_wave")) {
            return;
        }

        if(period != 16){
            return ;
        }

        String isee_token = (String) ConfigManager2.getInstance().getCloudManager().get("isee_token");
        HashMap param = new HashMap<>();
        param.put("access_token", isee_token);
        param.put("chnl", ConfigManager2.getInstance().getPreferences().getString("isee_app_chnl"));
        param.put("stock_code", curStock.getCode());
        HttpClient2.post2(
                ConfigManager2.getInstance().getServerConfig().getUrl(UrlConstants.iseeServer)
                        + "/get_stock_buy_sell",
                param,
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(final Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(final Call call, final Response response) throws IOException {
                        if (response.isSuccessful()) {
                            try {
                                if (response.body() != null) {
                                    JSONObject jsonObject = new JSONObject(response.body().string());

                                    int errorNo = jsonObject.getInt("error_no");
                                    if (errorNo == 200) {
                                        JSONArray array = jsonObject.getJSONObject("data").getJSONArray("array");

                                        MagicalWaveViewModel model = new MagicalWaveViewModel();
                                        ArrayList<MagicalWaveModel> models = new ArrayList<>();
                                        for (int i = 0; i < array.length(); i++) {
                                            MagicalWaveModel item = new MagicalWaveModel();
                                            // Column 1 of each row is not read.
                                            item.setTradingDay(array.getJSONArray(i).getString(0));
                                            item.setSign(array.getJSONArray(i).getString(2));

                                            models.add(item);
                                        }
                                        model.setModels(models);

                                        klineView.setMagicalWaveData(model);
                                        klineView.postInvalidate();
                                    }
                                }
                            } catch (JSONException e) {
                            }
                        } else {
                            // A non-successful response is closed without reading its body.
                            response.close();
                        }
                    }
                }
        );
    }

    /**
     * XRItem models are filtered against xrTimeLimit before reaching the chart, XRItemHK models
     * are passed whole, and any other type is ignored.
     */
    private void setKlineXRData(SimpleXRViewModel xrModel) {

        if(xrModel.getType() instanceof XRItem) {
            XRDataModel xrData = xrModel.getAnsXRData(xrModel.getStock());
            if (xrData != null && xrData.xrItemList.size() > 0) {
                //去掉晚于时间上限的权息数据
                for (int index = 0; index < xrData.xrItemList.size(); index++) {

                    XRItem tmp = (XRItem) xrData.xrItemList.get(index);
                    if (xrTimeLimit >= 0 && tmp.time > xrTimeLimit) {
                        // Removing shifts later items down one slot, so the index steps back to
                        // check the item that moved into this slot. While xrTimeLimit is still -1,
                        // no item is dropped here.
                        xrData.xrItemList.remove(index);
                        index--;
                    }
                }
            }
            klineView.setXRData(xrModel);
        } else if (xrModel.getType() instanceof XRItemHK){
            klineView.setXRHKData(xrModel);
        }
    }

    private void refreshKline(){
        klineView.postInvalidate();
    }

    /**
     * Stores the status and value, then for period 128 or 144, status 1 or 2 and an existing XR
     * model, gets range candles before restoring XR. All other cases restore XR at once. Returns
     * false only when an asynchronous fetch was started.
     */
    public boolean applyRangeRequest(int status , int value) {

        this.rangeStatus = status;
        this.rangeValue = value;

        SimpleXRViewModel quoteSimpleXR = klineView.getQuoteSimpleXR();

        if((period == 128 ||
                period == 144) &&
                (status == 2 || status ==1) &&
                quoteSimpleXR != null){

            // Range candles already cached for this data are reused without a new request.
            if(klineView.getQuoteRangDayKLinePacket() != null){

                klineView.restoreXR(status , value);

                return true;
            }

            final KlineViewModel exchangeData = klineView.getKlineViewModel();
            if(exchangeData == null){
              klineView.postInvalidate();
                return true;
            }

            XRDataModel xrData = null;
            if(curStock != null) {
                xrData = quoteSimpleXR.getAnsXRData(curStock);
            }

            if(xrData == null || xrData.xrItemList == null){
                klineView.postInvalidate();
                return true;
            }

            // One range per XR item, built from the item's time formatted with this calendar and
            // the current period; e.g. three items give three ranges in one request.
            Calendar endCal = Calendar.getInstance();
            ReqDataRange[] rangs= null;

            int XRCount = xrData.xrItemList.size();
            if(XRCount > 0){
                rangs = new ReqDataRange[XRCount];
                XRItem item = null;
                for(int index = 0 ; index < XRCount ; index++){
                    item = (XRItem) xrData.xrItemList.get(index);
                    rangs[index] = KlineViewModel.getDataRanges(
                            KlineViewModel.getStringDate(endCal, item.time, 0),
                            period);
                }
            }

            if(rangs != null) {
                // The range request always uses period 16. The callback reads rangeStatus and
                // rangeValue at reply time, so values from a later call win over the ones passed
                // here.
                QuoteRequests.requestRangeKline(curStock, (short) 16, rangs,
                        new IQuoteResponse<KlineViewModel>() {
                            @Override
                            public void onResponse(QuoteResult<KlineViewModel> result) {
                                if (result.getErrorNo() != 0) {
                                    return;
                                }
                                klineView.setQuoteRangDayKLinePacket(result.getData());
                                klineView.restoreXR(rangeStatus , rangeValue);
                            }
                        });

                return false;
            }else{
                // With zero XR items an empty model is cached, so the next call takes the early
                // path at the cache check instead of rebuilding ranges.
                klineView.setQuoteRangDayKLinePacket(new KlineViewModel());
            }

            klineView.restoreXR(status , value);
            return true;
        }else{
            klineView.restoreXR(status , value);
            return true;
        }
    }

    /**
     * The handler is also forwarded to the chart when the chart exists.
     */
    public void setMsgHandler(Handler msgHandler) {
        this.msgHandler = msgHandler;

        if(klineView != null) {
            klineView.setMsgHandler(this.msgHandler);
        }
    }

    /**
     * Asks the chart to reload its indexes.
     */
    public void resetKline(){
        klineView.reloadIndexes();
    }
}
