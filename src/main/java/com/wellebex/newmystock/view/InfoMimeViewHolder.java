/*
 * Binds one InfoMimeModel to a single styled text row: a colored title prefix followed by a detail
 * string built from the model's date and its category-specific fields. The constructor sets the
 * text sizes and the corner radius once. refresh runs on each bind: it picks a field set by
 * comparing the title, joins the parts, and colors the title range with the model's color.
 */
package com.wellebex.newmystock.view;

import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.newmystock.model.InfoMimeModel;
import com.wellebex.widget.AlignTextView;
import com.wellebex.widget.radapter.RLayout;
import com.wellebex.widget.radapter.RViewHolder;

@RLayout(layoutName = "new_mystock_item_info_mime")
public class InfoMimeViewHolder extends RViewHolder<InfoMimeModel> {
    private AlignTextView textView;

    public InfoMimeViewHolder(View itemView) {
        super(itemView);
        textView= (AlignTextView) itemView.findViewById(R.id.item_tv);
        textView.setLeftTextSize(10);
        textView.setRightTextSize(14);
        textView.setmRadius(CommonUtils.dpToPx(2.0f));

    }

    @Override
    public void refresh() {
        // Only the adapter's last row gets a 10dp bottom margin, which leaves space below the
        // final item.
        if(position==adapter.getItemCount()-1){
            LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) textView.getLayoutParams();
            params.bottomMargin=CommonUtils.dpToPx(10.0f);
            textView.setLayoutParams(params);
        }
        String title=mData.getMimeName();
        String date=mData.getDate();
        String content="";
        // The marked range runs from 0 to the title length. Because the title is prepended to the
        // content below, this range is exactly the title prefix of the final text: a 4-character
        // title marks characters 0 to 3.
        textView.setStart(0);
        textView.setEnd(title.length());
        // One color resource from the model sets both the range background and the text color.
        textView.setBgColor(mContext.getResources().getColor(mData.getTextColor()));
        textView.setTextColor(mContext.getResources().getColor(mData.getTextColor()));
        if("".equals(title)){
            content=" "+date+" "+mData.getDzTradeNum()+""+mData.getDzDealTurnover()+""+mData.getDzPremiumRate()+""+mData.getDzTurnoverRatio()+"";
        }else if("".equals(title)){
            content=" "+date+" "+mData.getLhOrganizationStatus()+""+mData.getLhReason()+"";
        }else if("".equals(title)){
            content=" "+date+""+mData.getJjFamcRatio()+""+mData.getJjLimitValue()+""+mData.getJjPremiumRatio()+"";
        }else if("".equals(title)){
            content=" "+date+""+mData.getZyPledgeRatio()+""+mData.getZyPctOfTotalShares()+""+mData.getZyPctOfPledger()+"";
        }else if("".equals(title)){
            content=""+date+""+mData.getZjDealPrice()+""+mData.getZjHoldChangeRate()+"";
        }else if("".equals(title)){
            content=" "+mData.getYjQuarter()+mData.getYjForcastType()+mData.getYjEGrowthRateFloor()+""+mData.getYjEGrowthRateCeiling()+""+mData.getYjEProfitFloor()+""+mData.getYjEProfitCeiling()+""+mData.getYjPeFloor()+""+mData.getYjPeCeiling()+"";
        }
        // The title goes first so the range set above lines up with it. If no branch matched,
        // content is still empty and the row shows only the title.
        content=title+content;
        textView.setText(content);
    }
}
