/*
 * Binds one MyStockHeadInfo to the my_stock_more_item layout, with its title as the label and an
 * icon chosen by skin. In the night skin the icon is a fixed drawable picked by the item's type.
 * Otherwise getCount() is used directly as the drawable resource id.
 */
package com.wellebex.mystock.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hs_quote.R;
import com.wellebex.mystock.model.MyStockHeadInfo;
import com.wellebex.mystock.model.MyStockHeadType;
import com.wellebex.widget.radapter.RLayout;
import com.wellebex.widget.radapter.RViewHolder;
import com.wellebex.winner.skin_module.SkinManager;

@RLayout(layoutName = "my_stock_more_item")
public class MyStockMoreViewHolder extends RViewHolder<MyStockHeadInfo> {

    private TextView labelView;  //显示功能的文字说明
    private ImageView iconView; //显示功能图标

    public MyStockMoreViewHolder(View itemView) {
        super(itemView);
        labelView = (TextView) itemView.findViewById(R.id.icon_btn);
        iconView = (ImageView) itemView.findViewById(R.id.top_img);
    }

    @Override
    public void refresh() {
        labelView.setText(data.getTitle());
        // The two if-chains are independent: one covers ZJL, DGTL, NEWS and MORE, the other REPORT
        // and YANBAO. A type in neither chain keeps whatever image the view already showed in
        // night mode.
        if(SkinManager.getInstance().getCurrentSkin().equals("night")){//判断为夜间模式
            if(data.getType() == MyStockHeadType.ZJL){
                iconView.setImageResource(R.drawable.my_stock_zjl_night);//如果是资金流向
            }else if(data.getType() == MyStockHeadType.DGTL){
                iconView.setImageResource(R.drawable.my_stock_dgtl_night);
            }else if(data.getType() == MyStockHeadType.NEWS){
                iconView.setImageResource(R.drawable.my_stock_news_night);//如果是新闻说明
            }else if(data.getType() == MyStockHeadType.MORE){
                iconView.setImageResource(R.drawable.my_stock_more_night);//如果是more说明
            }

            if(data.getType() == MyStockHeadType.REPORT){
                iconView.setImageResource(R.drawable.my_stock_notice_night);
            } else if(data.getType() == MyStockHeadType.YANBAO){
                iconView.setImageResource(R.drawable.my_stock_report_night);
            }
            // The return skips the count-based icon, which applies only to non-night skins.
            return ;
        }
        iconView.setImageResource(data.getCount());
    }
}
