/*
 * A six-value row with a menu of cancel and modify views, inflated from its own layout in place of
 * the parent's. setDataSet tags the whole row and both views with the position and gives them one
 * shared click listener. It then binds the values through the two-argument setDataSet, so the
 * parent's cancelButton and buttonLayout are neither looked up nor configured here. setColor
 * derives defaultColor from the row's entrust fields.
 */
package com.wellebex.winner.trade.views.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.winner.trade.R;

public class SixTradeButtonWithMenuName extends SixTradeButtonView {

    public SixTradeButtonWithMenuName(final Context context){
        super(context);
    }

    private View cancelButton2;
    private View menuLayout;
    private View modifyButton;

    @Override
    protected void setColor(ColumnIndexBusiness cb) {
        super.setColor(cb);
        // For example, entrust_bs "1" gives colorGrayMid and "2" gives colorBlueDark, while blank
        // values in all three entrust fields give opaque black.
        defaultColor = getColorByType(cb, 0);
    }

    /**
     * 播种事件
     *
     * @param cb 数据集
     * @param pos 待播种的位置
     * @param typeStr 标题展示字符串
     * @param onClickListener 撤单事件侦听器
     */
    @Override
    public void setDataSet(BizDataPacket cb, int pos, String typeStr, final View.OnClickListener onClickListener) {
        // The listener can receive the row, the cancel view or the modify view. Each carries pos
        // as its tag, so the listener reads the position from getTag and tells them apart by the
        // view it was given.
        cb.setIndex(pos);
        setTag(pos);
        setOnClickListener(onClickListener);
        cancelButton2.setOnClickListener(onClickListener);
        cancelButton2.setTag(pos);
        modifyButton.setTag(pos);
        modifyButton.setOnClickListener(onClickListener);
        super.setDataSet(cb, pos);
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This runs from the SixTradeView constructor, before this class's own fields are
        // initialized. These fields have no initializers, so the views found here are kept.
        inflater.inflate(R.layout.trade_sixinfo_with_menu_list_item, this, true);

        firstLayout = (LinearLayout)findViewById(R.id.sixinfo_firstlinear);
        secondLayout = (LinearLayout)findViewById(R.id.sixinfo_secondlinear);
        thirdLayout = (LinearLayout)findViewById(R.id.sixinfo_thirdlinear);
        // menuLayout is only looked up here and is exposed through getLMenu and setLMenu.
        menuLayout = findViewById(R.id.LL_menu);
        cancelButton2 = findViewById(R.id.BT_cancel);
        modifyButton = findViewById(R.id.BT_modify);

        valueViews[0] = (TextView)findViewById(R.id.tv0);
        valueViews[1] = (TextView)findViewById(R.id.tv1);
        valueViews[2] = (TextView)findViewById(R.id.tv2);
        valueViews[3] = (TextView)findViewById(R.id.tv3);
        valueViews[4] = (TextView)findViewById(R.id.tv4);
        valueViews[5] = (TextView)findViewById(R.id.tv5);
    }

    /**
     * @return the cancelButton2
     */
    public View getCancle() {
        return cancelButton2;
    }

    /**
     * @param cancle the cancelButton2 to set
     */
    public void setCancle(View cancle) {
        // Replacing the view here does not move the listener or the tag; the new view receives
        // them on the next setDataSet.
        this.cancelButton2 = cancle;
    }

    /**
     * @return the menuLayout
     */
    public View getLMenu() {
        return menuLayout;
    }

    /**
     * @param lmenu the menuLayout to set
     */
    public void setLMenu(View lmenu) {
        this.menuLayout = lmenu;
    }

    /**
     * @return the modifyButton
     */
    public View getModify() {
        return modifyButton;
    }

    /**
     * @param modify the modifyButton to set
     */
    public void setModify(View modify) {
        this.modifyButton = modify;
    }
}
