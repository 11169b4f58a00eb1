/*
 * Binds one ScoreRecord to a list row built from the layout named in @RLayout: the constructor
 * looks up the three text views once, and refresh copies product name, date and score into them.
 */
package com.wellebex.user.member;

import android.view.View;
import android.widget.TextView;

import com.wellebex.hs_person.R;
import com.wellebex.widget.radapter.RLayout;
import com.wellebex.widget.radapter.RViewHolder;

@RLayout(layoutName = "member_exchange_item")
public class MemeberExchageHolder extends RViewHolder<ScoreRecord> {
    private TextView productName;
    private TextView createDate;
    private TextView scoreValue;

    public MemeberExchageHolder(View view) {
        super(view);
        productName = (TextView) view.findViewById(R.id.product_name);
        createDate = (TextView) view.findViewById(R.id.create_date);
        scoreValue = (TextView) view.findViewById(R.id.score_value);

    }

    @Override
    public void refresh() {
        productName.setText(data.getProductName());
        createDate.setText(data.getCreateDate());
        scoreValue.setText(data.getScore());
        // Any score containing "+" gets the highlight color; other scores keep whatever color the
        // view already has.
        if(data.getScore().contains("+")){
            scoreValue.setTextColor(context.getResources().getColor(R.color.common_FA4747));
        }

    }
}
