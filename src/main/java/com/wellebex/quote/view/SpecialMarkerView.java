/*
 * Shows a stock's special marker tags as a four-column grid. initView inflates the layout and
 * wires a RecyclerView to an adapter over markers. setStcok asks StockMarkerTagger for the stock's
 * tags and hands that list to the adapter.
 */
package com.wellebex.quote.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.detail.StockMarkerTagger;
import com.wellebex.quote.model.IndicatorItem;
import com.wellebex.widget.radapter.RAdapter;
import com.wellebex.widget.radapter.RAdapterDelegate;
import com.wellebex.widget.radapter.RViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 标的物特殊标记和信息
 */
public class SpecialMarkerView extends LinearLayout {

    private RecyclerView markerList;
    private StockMarkerTagger markerProvider ;
    private RAdapter markerAdapter;

    private List<IndicatorItem> markers = new ArrayList<>();
    private Stock stock;

    private Context context;


    public SpecialMarkerView(Context context) {
        super(context);
        initView(context);
    }

    public SpecialMarkerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpecialMarkerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from every constructor. It is safe to use adapterDelegate here because field
     * initializers run before the constructor body, so the delegate already exists when the
     * adapter is built.
     */
    public void initView(Context context){
        this.context=context;
        setOrientation(VERTICAL);
        setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(ThemeColors.getColor(R.color.common_white_list_bg));
        LayoutInflater.from(context).inflate(R.layout.special_marker_view,this);
        markerList= (RecyclerView) findViewById(R.id.special_mark_list);
        markerProvider = new StockMarkerTagger();
        markerAdapter= new RAdapter<IndicatorItem>(context,markers, adapterDelegate);
        // A grid with four items per row.
        markerList.setLayoutManager(new GridLayoutManager(context,4));
        markerList.setAdapter(markerAdapter);

    }

    /**
     * Each call replaces the displayed tags with those computed for the new stock, through the
     * adapter's setData.
     */
    public void setStcok(Stock stock){
        this.stock = stock;
        markers = markerProvider.getMarkerTags(this.stock);
        markerAdapter.setData(markers);
    }


    /**
     * Every position returns the same holder class, so all cells share one view type.
     */
    RAdapterDelegate adapterDelegate=new RAdapterDelegate() {
        @Override
        public Class<? extends RViewHolder> getViewHolderClass(int position) {
            return SpecialMarkerViewHolder.class;
        }
    };



}
