/*
 * Shows tender offer agreements for the security passed in the code_info intent extra. Page setup
 * attaches a vertical layout manager to the RecyclerView and then sends a NeeqAgmt request through
 * the quote data center. On success, each AgmtDetailData is converted into an OfferInfoAdapter
 * item; on error, the error text is shown in a short toast. The adapter is installed through
 * runOnUiThread, so the view is touched on the UI thread whichever thread delivers the response.
 * The activity registers with SkinManager when its content is set and unregisters in onDestroy.
 */
package com.wellebex.sharetransferoffer.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.AgmtDetailData;
import com.wellebex.quote.base.model.NeeqAgmt;
import com.wellebex.sharetransferoffer.R;
import com.wellebex.sharetransferoffer.adapter.OfferInfoAdapter;
import com.wellebex.winner.skin_module.SkinManager;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

import java.util.ArrayList;
import java.util.List;

public class OfferInformationActivity extends AbstractTradeActivity {

    OfferInfoAdapter adapter;
    RecyclerView recyclerView;

    private void showAgreements(NeeqAgmt neeqAgmt) {
        // A null result or detail list returns early and leaves the list as it was.
        if(neeqAgmt == null || neeqAgmt.getAgmtDetailData() == null){
            return;
        }
        final List<OfferInfoAdapter.OfferInfoItem> offerInfos = new ArrayList<>();
        for(AgmtDetailData detailData : neeqAgmt.getAgmtDetailData()){
            offerInfos.add(convertToInfoItem(detailData));
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter = new OfferInfoAdapter(offerInfos);
                recyclerView.setAdapter(adapter);

            }
        });

    }
    private OfferInfoAdapter.OfferInfoItem convertToInfoItem(AgmtDetailData detailData){
        OfferInfoAdapter.OfferInfoItem offerInfo = new OfferInfoAdapter.OfferInfoItem();
        offerInfo.code = detailData.getCode();
        offerInfo.name = detailData.getName();
        // The raw price is divided by 1000 and shown with two decimals, so 12340 becomes "12.34元".
        offerInfo.price = String.format("%.2f元",detailData.getPrice()/1000.0);
        // The value times 100 gives shares, and dividing by 10000 expresses them in 万. For
        // example, 5000 gives 50.0 and "50.00万股". 2000000 gives 20000, which is above 10000, so it
        // shows "2.00亿股". 30 gives 0.3, which is below 1, so it shows "3000股".
        double count = detailData.getShareEquity() * 100L;
        count /= 10000;
        if(count>10000){
            offerInfo.amount = String.format("%.2f亿股",count/10000);
        } else if(count<1){
            offerInfo.amount = String.format("%d股",Math.round(count*10000));
        } else {
            offerInfo.amount = String.format("%.2f万股", count);
        }
        offerInfo.startDate = String.valueOf(detailData.getStartDate());
        offerInfo.endDate = String.valueOf(detailData.getEndDate());

        // Type 0 sets only the title and keeps the item's default labels. Any other type also
        // replaces the name, price, code and amount labels with buyback wording.
        if(detailData.getType() == 0){//要约收购
            offerInfo.title = "要约收购";
        } else {//要约回购//回购简称， 回购价格， 回购代码， 拟回购数量
            offerInfo.title = "要约回购";
            offerInfo.nameLabel = "回购简称";
            offerInfo.priceLabel = "回购价格";
            offerInfo.codeLabel = "回购代码";
            offerInfo.amountLabel = "拟回购数量";
        }
        // A duration of 0 turns withdrawal off. Otherwise withdrawEnabled keeps the item's
        // default.
        if(0 == detailData.getAgmtDuration()){
            offerInfo.withdrawEnabled = false;
            offerInfo.hint = "*禁止做撤回预受要约申报";
        } else {
            offerInfo.hint = "*可以接受所有要约申报";
        }


        return offerInfo;
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        View.inflate(context, R.layout.activity_offer_information, getMainLayout());
        SkinManager.getInstance().registerActivity(this);
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        applyFontScale();
        requestAgreements();
    }

    /**
     * Runs before requestAgreements so that recyclerView is assigned before showAgreements sets
     * its adapter.
     */
    private void applyFontScale(){
        recyclerView = (RecyclerView) findViewById(R.id.rvOfferInfo);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void requestAgreements(){
        CodeInfo codeInfo = (CodeInfo) getIntent().getSerializableExtra("code_info");
        requestNeeqAgmt(codeInfo);
    }

    private void requestNeeqAgmt(CodeInfo code) {
        QuoteManager.getDataCenter().sendNeeqAgmt(code, new IQuoteResponse<NeeqAgmt>() {
            @Override
            public void onResponse(QuoteResult<NeeqAgmt> result) {
                // Error number 0 means success; any other value shows the server's error text.
                if (result.getErrorNo() == 0) {
                    showAgreements(result.getData());
                } else {
                    ToastUtil.showShortToast(result.getErrorInfo());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().unregisterActivity(this);
    }
}
