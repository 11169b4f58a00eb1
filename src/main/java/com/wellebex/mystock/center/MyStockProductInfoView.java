/*
 * Shows one configurable image entry that opens a screen when tapped. update binds the first item
 * of the list through createControlDataView and shows the view, or hides it with GONE when the
 * list is null or empty. Binding loads the item's image with a default drawable as placeholder,
 * stretches it with FIT_XY and stores the item in the view tag. The click listener reads that tag
 * back and hands the item to forward, which passes it to the ActivityLoader.
 */
package com.wellebex.mystock.center;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.wellebex.hs_quote.R;
import com.wellebex.winner.center.CenterControlData;
import com.wellebex.winner.center.CenterHomeDataUtil;
import com.wellebex.winner.center.loader.ActivityLoader;
import com.wellebex.winner.center.inter.ControlViewInterface;

import java.util.List;

/**
 * 自选信息
 */

public class MyStockProductInfoView extends AppCompatImageView implements ControlViewInterface {

    /**
     * Built with this view as its ControlViewInterface; field initialisers run after the super
     * constructor, so both constructors get it.
     */
    private ActivityLoader controller = new ActivityLoader(this);

    public MyStockProductInfoView(Context context) {
        super(context);
    }

    public MyStockProductInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View createControlDataView(CenterControlData controlData) {
        this.setScaleType(ImageView.ScaleType.FIT_XY);
        CenterHomeDataUtil.loadImage(controlData.getImg(), this, getContext(), R.drawable.product_info_mystock_dafault);
        this.setTag(R.id.common_home_event_data, controlData);
        this.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public Context getControlContext() {
        return getContext();
    }

    @Override
    public void update(List<CenterControlData> controlDatas) {
        if(controlDatas!=null && controlDatas.size()>0){
            createControlDataView(controlDatas.get(0));
            setVisibility(View.VISIBLE);
        }else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void forward(CenterControlData controlData) {
        controller.applyActivity(controlData);
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            CenterControlData controlData = (CenterControlData) v.getTag(R.id.common_home_event_data);
            forward(controlData);
        }
    };
}
