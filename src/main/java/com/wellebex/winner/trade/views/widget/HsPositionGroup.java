/*
 * Shows four position-size buttons (all, half, one third and one fourth) and reports which one is
 * clicked. onClick maps the clicked view's id to a Position constant and passes it to the Action
 * listener if one is set.
 */
package com.wellebex.winner.trade.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.winner.trade.R;

/**
 * ************************************************************************<br>
 * 简述：仓位选择<br>
 * <p/>
 * ************************************************************************
 */

public class HsPositionGroup extends LinearLayout implements View.OnClickListener {


    /**
     * Each constant holds a short code. POSITION_NONE, with -1, stands for no choice and is never
     * sent to the listener.
     */
    public enum Position {
        POSITION_NONE((short) -1),         // 择空
        POSITION_ALL((short) 1),              //全部
        POSITION_HALF((short) 2),             //半仓
        POSITION_ONE_THIRD((short) 3),        //1/3仓位
        POSITION_ONE_FOURTH((short) 4);       //1/4仓位

        private Position(short value) {
            this.value = value;
        }

        short value;
    }

    public interface Action {
        void onPositionSelected(Position position);
    }

    private Action actionListener;

    public HsPositionGroup(Context context) {
        super(context);
        initViews();
    }

    public HsPositionGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout must contain btn_all, btn_half, btn_one_third and btn_one_fourth, because
        // each one is looked up and given this view as its click listener.
        inflater.inflate(R.layout.layout_hs_position_group, this);

        this.setOrientation(HORIZONTAL);
        this.findViewById(R.id.btn_all).setOnClickListener(this);
        this.findViewById(R.id.btn_half).setOnClickListener(this);
        this.findViewById(R.id.btn_one_third).setOnClickListener(this);
        this.findViewById(R.id.btn_one_fourth).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Starts as POSITION_NONE, so a click from any view whose id matches none of the four
        // buttons is dropped by the check below.
        Position position = Position.POSITION_NONE;
        if (id == R.id.btn_all) {
            position = Position.POSITION_ALL;
        } else if (id == R.id.btn_half) {
            position = Position.POSITION_HALF;
        } else if (id == R.id.btn_one_third) {
            position = Position.POSITION_ONE_THIRD;
        } else if (id == R.id.btn_one_fourth) {
            position = Position.POSITION_ONE_FOURTH;
        }
        // Clicks that arrive while no listener is set are ignored rather than queued.
        if (null != actionListener && position != Position.POSITION_NONE) {
            actionListener.onPositionSelected(position);
        }
    }

    public void setActionListener(Action actionListener) {
        this.actionListener = actionListener;
    }
}
