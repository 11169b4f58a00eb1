/*
 * Basic quote-page header with a back button, a title and a search button, inflated into this view
 * by createContent. Back goes through ViewRouter. Search casts the header's context to
 * AbstractBaseActivity and calls handleSearchStock, so the header must be created with such an
 * activity as its context. setTitle and setBackVisiable need createContent to have run.
 */
package com.wellebex.quote.view.head;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.base.HomeHeadBaseView;
import com.wellebex.common.router.ViewRouter;
import com.wellebex.hs_quote.R;

/**
 * 报价页头部区域
 */
public class QuoteHeadView extends HomeHeadBaseView implements View.OnClickListener{

    private ImageButton backButton;
    private TextView titleText;
    private ImageButton searchButton;

    public QuoteHeadView(Context context) {
        super(context);
    }


    public QuoteHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QuoteHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void createContent() {
        // Inflates into this view, so the buttons looked up below are its own children.
        View view = LayoutInflater.from(context).inflate(R.layout.quote_head_view, this);

        backButton = (ImageButton) view.findViewById(R.id.left_back_button);
        titleText = (TextView) view.findViewById(R.id.title_text);
        searchButton = (ImageButton) view.findViewById(R.id.search_button);

        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setBackVisiable(int visiable) {
        // Takes a View visibility constant such as View.GONE.
        backButton.setVisibility(visiable);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.left_back_button) {
            ViewRouter.getInstance().goBack();
        } else if(v.getId() == R.id.search_button) {
            ((AbstractBaseActivity)context).handleSearchStock();
        }
    }
}
