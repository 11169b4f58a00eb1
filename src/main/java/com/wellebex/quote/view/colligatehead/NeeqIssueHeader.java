/*
 * Renders an issue detail from a NeeqIssue. bind sets the name and then, by detail type, shows
 * price and quantity (type 1) or a date range (type 0). It finally sets a click listener that
 * opens a page for the issuing stock. typeCode comes from setTypeCode and is read only when the
 * tap happens, so it must be set before the user taps.
 */
package com.wellebex.quote.view.colligatehead;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteBourse;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.IssueDetailData;
import com.wellebex.quote.base.model.NeeqIssue;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.Locale;

/**
 * 股转发行的头部视图
 */

public class NeeqIssueHeader extends BaseColligateView<NeeqIssue> {

    private View rootView;
    private TextView stateView;
    private TextView nameView;
    private TextView durationView;
    private TextView priceView;
    private TextView quantityView;

    private String typeCode;

    public NeeqIssueHeader(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.head_transfer_ask_price_layout, null);
        stateView = (TextView) rootView.findViewById(R.id.text_state);
        nameView = (TextView) rootView.findViewById(R.id.text_name);
        durationView = (TextView) rootView.findViewById(R.id.text_duration);
        priceView = (TextView) rootView.findViewById(R.id.text_price);
        quantityView = (TextView) rootView.findViewById(R.id.text_quantity);
    }

    @Override
    public View getView() {
        SkinManager.getInstance().refreshView(rootView);
        return rootView;
    }

    public void bind(NeeqIssue data) {
        // Both the model and its detail must be non-null; otherwise bind returns and leaves the
        // previous texts and listener in place.
        if (data == null || data.getIssueDetailData() == null) {
            return;
        }
        this.data = data;
        IssueDetailData detailData = this.data.getIssueDetailData();
        nameView.setText(detailData.getSzName());

        // The price, quantity and duration views are made visible only by their own branch. Any
        // other type sets just the name and the click listener.
        if (detailData.getType() == 1) {
            stateView.setText("");

            priceView.setVisibility(View.VISIBLE);
            //计算单位
            QuoteBourse quoteBourse = QuoteManager.getQuoteBourse(new QuoteMarket(this.data.getStockType()));
            float priceUnit = quoteBourse != null ? quoteBourse.getPriceUnit() : 0f;
            if (priceUnit == 0f) {
                priceUnit = 1000f;
            }
            float price = detailData.getIssuePrice() / priceUnit;
            priceView.setText(String.format(Locale.getDefault(), "", price));

            quantityView.setVisibility(View.VISIBLE);
            // The inquiry quantity is multiplied by 100 as a long before formatting, so 35 is
            // passed to the formatter as 3500.
            String string = StockFormatter.formatLongAmount(detailData.getInquiryQuantity() * 100L);
            quantityView.setText(String.format(Locale.getDefault(), "", string));

        } else if (detailData.getType() == 0) {
            stateView.setText("");

            durationView.setVisibility(View.VISIBLE);
            // The start and end dates are passed unchanged as the two format arguments.
            String time = String.format(Locale.getDefault(), "", detailData.getStartDate(), detailData.getEndDate());
            durationView.setText(time);
        }

        //点击事件
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CodeInfo is built at tap time from the current data and the typeCode field.
                Intent intent = new Intent();
                CodeInfo codeInfo = new CodeInfo(NeeqIssueHeader.this.data.getStockCode(),
                        NeeqIssueHeader.this.data.getStockType());
                codeInfo.setTypeCode(typeCode);
                intent.putExtra("stock", codeInfo);

                ActivityNavigator.startPageWithIntent(v.getContext(), "", intent);
            }
        });
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
}
