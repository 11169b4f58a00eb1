/*
 * Shows the details of one issue for the code passed under the intent key stock. Page init sends a
 * queryNeeqIssue request, and a successful response carrying detail data goes to showIssue on the
 * UI thread. showIssue always fills the inquiry fields, fills the issue fields only for type 1,
 * then reveals one of two containers by type. Views are looked up in onSetContentView, and the
 * skin registration made there is undone in onDestroy.
 */
package com.wellebex.quote.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteBourse;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.IssueDetailData;
import com.wellebex.quote.base.model.NeeqIssue;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.Locale;

public class IssueInfoActivity extends AbstractBaseActivity {

    private TextView issueNameText;
    private TextView issueCodeText;

    private TextView askPriceLabel;
    private TextView lowPriceLabel;
    private TextView highPriceLabel;
    private TextView minAmountLabel;
    private TextView maxAmountLabel;

    private TextView askPriceText;
    private TextView lowPriceText;
    private TextView highPriceText;
    private TextView minAmountText;
    private TextView maxAmountText;

    private TextView issueStateLabel;
    private TextView issueDownPriceLabel;
    private TextView issuePriceLabel;
    private TextView issueAmountLabel;
    private TextView offlineMinAmountLabel;
    private TextView offlineMaxAmountLabel;

    private TextView issueStateText;
    private TextView issueDownPriceText;
    private TextView issuePriceText;
    private TextView issueAmountText;
    private TextView offlineMinAmountText;
    private TextView offlineMaxAmountText;

    private RelativeLayout askContainer;
    private RelativeLayout issueContainer;

    @Override
    protected void onWellebexInitPage() {
        Intent intent = getIntent();
        CodeInfo codeInfo = (CodeInfo) intent.getSerializableExtra("stock");
        // Without a stock extra no request is sent and the page keeps its inflated layout.
        if (codeInfo != null) {
            QuoteRequests.queryNeeqIssue(codeInfo, new IQuoteResponse<NeeqIssue>() {
                @Override
                public void onResponse(QuoteResult<NeeqIssue> result) {
                    // A non-zero error number, a missing payload or missing detail data ends the
                    // callback silently and leaves the page unfilled.
                    if (result.getErrorNo() != 0) {
                        return;
                    }
                    if (result.getData() == null || result.getData().getIssueDetailData() == null) {
                        return;
                    }
                    final NeeqIssue neeqIssue = result.getData();
                    // runOnUiThread runs the update at once when already on the UI thread and
                    // queues it otherwise, so the views are touched only from that thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showIssue(neeqIssue);
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup group) {
        View.inflate(context, R.layout.activity_issue_info, getMainLayout());
        // These lookups rely on the layout having just been inflated into getMainLayout; showIssue
        // later writes to the fields set here.
        issueNameText=findViewById(R.id.text_issue_name);
        issueCodeText=findViewById(R.id.text_issue_code);

        askPriceLabel=findViewById(R.id.label_ask_price);
        lowPriceLabel=findViewById(R.id.label_low_price);
        highPriceLabel=findViewById(R.id.label_high_price);
        minAmountLabel=findViewById(R.id.label_min_amount);
        maxAmountLabel=findViewById(R.id.label_max_amount);

        askPriceText=findViewById(R.id.text_ask_price);
        lowPriceText=findViewById(R.id.text_low_price);
        highPriceText=findViewById(R.id.text_high_price);
        minAmountText=findViewById(R.id.text_min_amount);
        maxAmountText=findViewById(R.id.text_max_amount);

        issueStateText=findViewById(R.id.text_issue_state);
        issueDownPriceText=findViewById(R.id.text_issue_down_price);
        issuePriceText=findViewById(R.id.text_issue_price);
        issueAmountText=findViewById(R.id.text_issue_amount);
        offlineMinAmountText=findViewById(R.id.text_offline_min_amount);
        offlineMaxAmountText=findViewById(R.id.text_offline_max_amount);

        issueStateLabel=findViewById(R.id.label_issue_state);
        issueDownPriceLabel=findViewById(R.id.label_issue_down_price);
        issuePriceLabel=findViewById(R.id.label_issue_price);
        issueAmountLabel=findViewById(R.id.label_issue_amount);
        offlineMinAmountLabel=findViewById(R.id.label_offline_min_amount);
        offlineMaxAmountLabel=findViewById(R.id.label_offline_max_amount);

        // In the shown code, only showContainer changes the visibility of these containers; their
        // starting visibility comes from the layout.
        askContainer = (RelativeLayout) findViewById(R.id.ask_container);
        issueContainer= (RelativeLayout) findViewById(R.id.issue_container);

        SkinManager.getInstance().registerActivity(this);
    }

    /**
     * Expects non-null issue detail data, which the response callback checks before posting.
     */
    private void showIssue(NeeqIssue neeqIssue){
        QuoteBourse market = QuoteManager.getQuoteBourse(new QuoteMarket(neeqIssue.getStockType()));
        // Uses the same scaling as the offer list: an unknown market or a zero unit falls back to
        // 1000, so a raw lower inquiry price of 15000 shows as 15.0.
        float priceUnit = market != null ? market.getPriceUnit() : 0f;
        if(priceUnit == 0f) {
            priceUnit = 1000f;   //默认1000
        }

        IssueDetailData issueDetailData = neeqIssue.getIssueDetailData();
        issueNameText.setText(issueDetailData.getSzName());
        issueCodeText.setText(issueDetailData.getSzCode());

        String dataString=String.format(Locale.getDefault(),"",issueDetailData.getStartDate(),issueDetailData.getEndDate());
        askPriceText.setText(dataString);

        float inquiryDownPrice = issueDetailData.getInquiryDownPrice() / priceUnit;
        lowPriceText.setText(String.format(Locale.getDefault(), "", inquiryDownPrice));

        float inquiryUpPrice = issueDetailData.getInquiryUpPrice() / priceUnit;
        highPriceText.setText(String.format(Locale.getDefault(), "", inquiryUpPrice));

        // Quantities are multiplied by 100 as longs before formatting, so a minimum of 50 becomes
        // 5000.
        long inquiryMinNum = issueDetailData.getInquiryMinNum() * 100L;
        minAmountText.setText(String.format(Locale.getDefault(),"",inquiryMinNum));

        long inquiryMaxNum=issueDetailData.getInquiryMaxNum()*100L;
        maxAmountText.setText(String.format(Locale.getDefault(),"",inquiryMaxNum));

        // Only type 1 fills the issue fields. For type 0 they are left untouched and the ask
        // container is shown instead.
        if(issueDetailData.getType()==1){
            issueStateText.setText(String.format(Locale.getDefault(),"",issueDetailData.getIssueDate()));

            float issueDownPrice = issueDetailData.getIssueDownPrice() / priceUnit;
            issueDownPriceText.setText(String.format(Locale.getDefault(), "", issueDownPrice));

            float issuePrice = issueDetailData.getIssuePrice() / priceUnit;
            issuePriceText.setText(String.format(Locale.getDefault(), "", issuePrice));

            long inquiryQuantity = issueDetailData.getInquiryQuantity() * 100L;
            issueAmountText.setText(String.format(Locale.getDefault(),"",inquiryQuantity));

            long purchaseMinNum = issueDetailData.getPurchaseMinNum() * 100L;
            offlineMinAmountText.setText(String.format(Locale.getDefault(),"",purchaseMinNum));

            long purchaseMaxNum = issueDetailData.getPurchaseMaxNum() * 100L;
            offlineMaxAmountText.setText(String.format(Locale.getDefault(),"",purchaseMaxNum));
            if(issueDetailData.getType()==1){
                // Both prices went through the same division, so equal raw values give equal
                // floats. For example, 8000 and 8000 with unit 1000 both give 8.0, which hides the
                // issue price row and replaces the lower-price label text.
                if(issuePrice==issueDownPrice){
                    issueDownPriceLabel.setText("");
                    issuePriceText.setVisibility(View.GONE);
                    issuePriceLabel.setVisibility(View.GONE);
                }
            }

        }

        showContainer(issueDetailData.getType());
    }

    /**
     * Type 0 shows the ask container and any other value shows the issue container. This only sets
     * VISIBLE and never hides the other container.
     */
    private void showContainer(int type){
        if(type==0){
            askContainer.setVisibility(View.VISIBLE);
        }else {
            issueContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the skin registration made in onSetContentView.
        super.onDestroy();
        SkinManager.getInstance().unregisterActivity(this);
    }

    @Override
    protected CharSequence getCustomeTitle() {
        return "";
    }
}
