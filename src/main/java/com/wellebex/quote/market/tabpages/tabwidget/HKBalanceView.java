/*
 * Shows today's total and remaining quota for two markets, requested together on resume and on
 * each timer tick. The listener ignores stale or failed replies and starts all four values at
 * "--". It copies total and remaining from each balance whose market equals one of the two
 * CodeInfos, then posts the formatted strings to the four text views on the UI thread.
 */
package com.wellebex.quote.market.tabpages.tabwidget;

import android.content.Context;
import android.widget.TextView;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.HKMarketBalance;
import com.wellebex.quote.request.QuoteRequests;

import java.util.ArrayList;
import java.util.List;

public class HKBalanceView extends WidgetInterface {

    /**
     * These serve both as the request list and as the keys compared with each balance's market, so
     * replies are matched by CodeInfo equality.
     */
    private final CodeInfo huMarket = new CodeInfo("",9729);
    private final CodeInfo shenMarket = new CodeInfo("",9985);

    private List<CodeInfo> marketCodes = new ArrayList<CodeInfo>(){
        {
            add(huMarket);
            add(shenMarket);
        }
    };

    private IQuoteResponse<List<HKMarketBalance>> balanceListener = new IQuoteResponse<List<HKMarketBalance>>(){
        @Override
        public void onResponse(QuoteResult<List<HKMarketBalance>> result) {
            if (requestId != result.getEventId() || result.getErrorNo() != 0)
                return;
            // A market missing from the reply keeps "--", which is still passed through
            // formatVolumeLabel.
            String huTotal = "--";
            String huRemaining = "--";
            String shenTotal = "--";
            String shenRemaining = "--";

            // If a market appears more than once, the last matching entry wins.
            for(HKMarketBalance balance : result.getData()){
                if(huMarket.equals(balance.getMarket())){
                    huTotal = balance.getTotal();
                    huRemaining = balance.getRemaining();
                }
                if(shenMarket.equals(balance.getMarket())){
                    shenTotal = balance.getTotal();
                    shenRemaining = balance.getRemaining();
                }
            }
            showBalances(huTotal,huRemaining,shenTotal,shenRemaining);

        }
    };

    /**
     * Looked up in field initializers, which run after super(context) returns, so they can only
     * find views that the WidgetInterface constructor has already set up.
     */
    private TextView leftHuText = (TextView) findViewById(R.id.left_hu);
    private TextView leftShenText = (TextView) findViewById(R.id.left_shen);
    private TextView totalHuText = (TextView) findViewById(R.id.total_hu);
    private TextView totalShenText = (TextView) findViewById(R.id.total_shen);

    public HKBalanceView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hk_balance_layout;
    }

    /**
     * Id of the last balance query; replies with any other event id are dropped.
     */
    private int requestId;
    @Override
    public void onResume() {
        requestBalances();
    }

    @Override
    public void timerTask() {
        requestBalances();
    }

    private void requestBalances(){
        requestId = QuoteRequests.queryMarketBalance(marketCodes,balanceListener);
    }

    /**
     * The parameters are ordered total then remaining for each market, matching the call in
     * balanceListener.
     */
    private void showBalances(final String totalHu,final String leftHu,final String totalShen,final String leftShen){
        post(new Runnable(){
            @Override
            public void run() {
                totalHuText.setText("今日总额度："+ CommonUtils.formatVolumeLabel(totalHu));
                leftHuText.setText(CommonUtils.formatVolumeLabel(leftHu));

                totalShenText.setText("今日总额度："+ CommonUtils.formatVolumeLabel(totalShen));
                leftShenText.setText(CommonUtils.formatVolumeLabel(leftShen));
            }
        });
    }


}
