/*
 * Base LinearLayout for trade views: both constructors call the subclass's initView just after the
 * superclass constructor, so children are built there. setPacket is an empty hook that subclasses
 * may override.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;

public abstract class AbstractView extends LinearLayout {

    public AbstractView(Context context) {
        super(context);
        initView();
    }

    public AbstractView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected abstract void initView();

    /**
     * 初始化需展示的packet数据
     * 
     * @param packet
     */
    public void setPacket(BizDataPacket packet) {
        // do nothing;
    }

}
