/*
 * Binds one MimeFieldHolder to a row of the "more" popup list. The content becomes the label, and
 * the remark names the icon drawable, which WebDialogs.getDrawableId resolves by name.
 */
package com.wellebex.newmystock.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hs_quote.R;
import com.wellebex.newmystock.model.MimeFieldHolder;
import com.wellebex.newmystock.resource.WebDialogs;
import com.wellebex.widget.radapter.RLayout;
import com.wellebex.widget.radapter.RViewHolder;
import com.wellebex.winner.skin_module.SkinManager;

@RLayout(layoutName = "new_my_stock_more_item")
public class MyStockMoreViewHolder extends RViewHolder<MimeFieldHolder> {
    private TextView titleView;
    private ImageView iconView;
    private View divider;

    public MyStockMoreViewHolder(View itemView) {
        super(itemView);
        titleView= (TextView) itemView.findViewById(R.id.icon_btn);
        iconView= (ImageView) itemView.findViewById(R.id.top_img);
        divider=itemView.findViewById(R.id.item_divider);
    }

    @Override
    public void refresh() {
        titleView.setText(mData.getContent());
        String icon=mData.getRemark();
        // Under the night skin the icon name gets a "_dark" suffix, so remark "ic_x" loads
        // "ic_x_dark". Each icon therefore needs a separately named dark drawable.
        if(SkinManager.getInstance().getCurrentSkin().equals("night")){
            iconView.setImageResource(WebDialogs.getDrawableId(mContext,icon+"_dark"));
        }else{
            iconView.setImageResource(WebDialogs.getDrawableId(mContext,icon));
        }
        // The final row hides its divider. INVISIBLE keeps the divider's space, so that row stays
        // the same height as the others.
        if(position==adapter.getItemCount()-1){
            divider.setVisibility(View.INVISIBLE);
        }
    }
}
