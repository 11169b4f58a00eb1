/*
 * Row holder that looks up the views of the calendar row layout once: a name, code and market-tag
 * column, three columns each holding a top and a bottom auto-fitting text, and the four column
 * containers. IPOCalendarAdapter weights and shows the containers, and bindItem implementations
 * receive this holder to fill in the texts.
 */
package com.wellebex.trade.general.ipo_v2.calendar;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.common.widget.autofittext.AutofitTextView;
import com.wellebex.trade.general.R;

public class IPOCalendarViewHolder extends RecyclerView.ViewHolder {

    /**
     * Holds the same view reference as the itemView field inherited from RecyclerView.ViewHolder.
     */
    public View itemView;

    public TextView nameView;
    public TextView codeView;
    public ImageView marketTagView;
    public AutofitTextView topText2;
    public AutofitTextView bottomText2;
    public AutofitTextView topText3;
    public AutofitTextView bottomText3;
    public AutofitTextView topText4;
    public AutofitTextView bottomText4;

    /**
     * The four column containers that IPOCalendarAdapter weights and makes visible; index i pairs
     * with columnWeights[i].
     */
    public View[] columns;

    public IPOCalendarViewHolder(@NonNull View itemView) {
        super(itemView);

        this.itemView = itemView;

        // Each view is looked up once per holder, so binding only sets text and images and never
        // searches the view tree.
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        codeView = (TextView) itemView.findViewById(R.id.tv_code);
        marketTagView = (ImageView) itemView.findViewById(R.id.tv_market_tag);
        topText2 = (AutofitTextView) itemView.findViewById(R.id.tv_12);
        bottomText2 = (AutofitTextView) itemView.findViewById(R.id.tv_22);
        topText3 = (AutofitTextView) itemView.findViewById(R.id.tv_13);
        bottomText3 = (AutofitTextView) itemView.findViewById(R.id.tv_23);
        topText4 = (AutofitTextView) itemView.findViewById(R.id.tv_14);
        bottomText4 = (AutofitTextView) itemView.findViewById(R.id.tv_24);

        // 从左至右根据权重设置
        columns = new View[4];
        columns[0] = itemView.findViewById(R.id.column_1);
        columns[1] = itemView.findViewById(R.id.column_2);
        columns[2] = itemView.findViewById(R.id.column_3);
        columns[3] = itemView.findViewById(R.id.column_4);
    }
}
