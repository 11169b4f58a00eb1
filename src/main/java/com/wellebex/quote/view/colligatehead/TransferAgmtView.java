/*
 * A RelativeLayout that hosts a ViewFlipper of agreement offer items. setData inflates one item
 * per AgmtDetailData, fills it through AgmtItemHolder and appends it to the flipper. Flipping
 * starts when the view is attached to a window and stops when it is detached, so it only cycles
 * while on screen. Both constructors share init.
 */
package com.wellebex.quote.view.colligatehead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteBourse;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.AgmtDetailData;

import java.util.List;
import java.util.Locale;

public class TransferAgmtView extends RelativeLayout {

    private LayoutInflater inflater;
    private ViewFlipper flipper;

    public TransferAgmtView(Context context) {
        super(context);
        init(context);
    }

    public TransferAgmtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        // Inflating with this as the parent attaches the layout as a child, which is why
        // findViewById on this can find the flipper.
        inflater.inflate(R.layout.view_transfer_agmt, this);
        setBackgroundColor(getResources().getColor(R.color.skin_c8_d8));
        // The background is set once from the skin colour, and the keyed tag lets a skin refresh
        // recolour it later.
        setTag(R.id.skin_tag_id, "skin:c8_d8:background");
        flipper = (ViewFlipper) findViewById(R.id.flipper_agmt);
    }

    public void setData(CodeInfo codeInfo, List<AgmtDetailData> datas) {
        for (AgmtDetailData data : datas) {
            // Passing the flipper as parent with attachToRoot false applies its layout params, and
            // addView then attaches the item explicitly. No existing items are removed, so each
            // call appends.
            View view = inflater.inflate(R.layout.layout_transfer_agmt, flipper, false);
            AgmtItemHolder holder = new AgmtItemHolder(view);
            holder.bind(codeInfo, data);
            flipper.addView(view);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Tying start and stop to window attachment keeps the flipper from cycling after the view
        // leaves the window.
        flipper.startFlipping();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        flipper.stopFlipping();
    }

    /**
     * Fills one offer item with name, price and amount. As a non-static inner class it holds a
     * reference to the enclosing TransferAgmtView.
     */
    class AgmtItemHolder {

        View itemView;

        TextView offerNameView;

        TextView offerPriceView;

        TextView offerAmountView;

        AgmtItemHolder(View itemView) {
            this.itemView = itemView;
            offerNameView = (TextView) this.itemView.findViewById(R.id.text_offer_name);
            offerPriceView = (TextView) this.itemView.findViewById(R.id.text_offer_price);
            offerAmountView = (TextView) this.itemView.findViewById(R.id.text_offer_amount);
        }

        public void bind(CodeInfo codeInfo, AgmtDetailData data) {
            offerNameView.setText(data.getName());

            // The price unit comes from the bourse for the code type, falling back to 1000 when
            // none is found or it is zero. A raw price of 4500 then shows as 4.5.
            QuoteBourse quoteBourse = QuoteManager.getQuoteBourse(new QuoteMarket(codeInfo.getCodeType()));
            float priceUnit = quoteBourse != null ? quoteBourse.getPriceUnit() : 0f;
            if (priceUnit == 0f) {
                priceUnit = 1000f;
            }
            float price = data.getPrice() / priceUnit;
            offerPriceView.setText(String.format(Locale.getDefault(), "", price));

            // The share equity is scaled by 100 as a long before formatting, so 20 is passed to
            // the formatter as 2000.
            String amount = StockFormatter.formatLongAmount(data.getShareEquity() * 100L);
            offerAmountView.setText(String.format(Locale.getDefault(), "", amount));
        }
    }
}
