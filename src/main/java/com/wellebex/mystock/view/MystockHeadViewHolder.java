/*
 * Binds a MyStockHeadInfo to one header shortcut cell: the title goes into the text view and the
 * icon depends on the skin. Under the "night" skin each known type is mapped to its own night
 * drawable; under any other skin the item's own icon resource is used.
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

/**
 * 我的自选股 头部入口的 item
 */
@RLayout(layoutName = "my_stock_header_item")
public class MystockHeadViewHolder extends RViewHolder<MyStockHeadInfo> {

    private TextView titleView;
    private ImageView iconView;

    public MystockHeadViewHolder(View itemView) {
        super(itemView);
        // The title view has the icon_btn id; MyStockView anchors the more popup to this view.
        titleView = (TextView) itemView.findViewById(R.id.icon_btn);
        iconView = (ImageView) itemView.findViewById(R.id.top_img);
    }

    @Override
    public void refresh() {
        titleView.setText(data.getTitle());
        // Under the night skin the item's icon resource is not used, and a type without a night
        // drawable keeps whatever image the view showed before.
        if(SkinManager.getInstance().getCurrentSkin().equals("night")){
            if(data.getType() == MyStockHeadType.ZJL){
                iconView.setImageResource(R.drawable.my_stock_zjl_night);
            }else if(data.getType() == MyStockHeadType.DGTL){
                iconView.setImageResource(R.drawable.my_stock_dgtl_night);
            }else if(data.getType() == MyStockHeadType.NEWS){
                iconView.setImageResource(R.drawable.my_stock_news_night);
            }else if(data.getType() == MyStockHeadType.MORE){
                iconView.setImageResource(R.drawable.my_stock_more_night);
            }else if(data.getType() == MyStockHeadType.REPORT){
                iconView.setImageResource(R.drawable.my_stock_notice_night);
            }else if(data.getType() == MyStockHeadType.YANBAO){
                iconView.setImageResource(R.drawable.my_stock_report_night);
            }
        }else{
            iconView.setImageResource(data.getIconRes());
        }
    }
}
