/*
 * Shows a code, a closing price and a premium rate from HLTBasicData, plus a "more" image that
 * opens a detail page. bind makes the root visible if it was gone, writes the three strings as
 * given, and stores the data as the image's plain tag. The click listener reads that tag, so taps
 * before any bind do nothing. getView reapplies the skin and returns the same root.
 */
package com.wellebex.quote.view.colligatehead;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.model.HLTBasicData;
import com.wellebex.winner.skin_module.SkinManager;

/**
 * 沪伦通头部视图
 */

public class UkHeader extends BaseColligateView<HLTBasicData> {

    private View rootView;
    private TextView codeView;
    private TextView priceView;
    private TextView premiumRateView;
    private ImageView moreImage;

    public UkHeader(Context context) {
        initView(context);
    }

    private void initView(final Context context) {
        rootView = View.inflate(context, R.layout.head_uk_layout, null);
        codeView = (TextView) rootView.findViewById(R.id.uk_code);
        priceView = (TextView) rootView.findViewById(R.id.uk_price);
        premiumRateView = (TextView) rootView.findViewById(R.id.premium_rate);
        moreImage = (ImageView) rootView.findViewById(R.id.uk_more);
        // The skin tag is stored under its own key, so the plain setTag used by bind for the data
        // does not overwrite it.
        moreImage.setTag(R.id.skin_tag_id, "skin:skin_quote_load_more:src");

        moreImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is the data from the last bind, and it is passed whole as the intent
                // extra.
                HLTBasicData hltBasicData = (HLTBasicData) v.getTag();
                if (hltBasicData != null) {
                    Intent intent = new Intent();
                    intent.putExtra("HLTBasicData", hltBasicData);
                    ActivityNavigator.startPageWithIntent(context, "", intent);
                }
            }
        });
    }

    @Override
    public View getView() {
        SkinManager.getInstance().refreshView(rootView);
        return rootView;
    }

    public void bind(HLTBasicData hltBasicData) {
        if (hltBasicData == null) {
            return;
        }
        this.data = hltBasicData;
        // Only GONE is reversed here; a root set to INVISIBLE stays hidden.
        if (rootView.getVisibility() == View.GONE) {
            rootView.setVisibility(View.VISIBLE);
        }
        codeView.setText(this.data.getHLTBasic());
        priceView.setText(this.data.getHLTClosingPrice());
        premiumRateView.setText(this.data.getHLTPremiumRate());

        moreImage.setTag(this.data);
    }
}
