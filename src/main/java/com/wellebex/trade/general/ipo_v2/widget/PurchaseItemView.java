/*
 * Purchase-list row that adds a selection icon and an add/subtract amount field to the base IPO
 * row. On bind it sets the field's step for the bean's exchange and type, prefills the available
 * amount and picks a default selection. Selection changes from bind and from taps are reported to
 * the ItemSelectedListener, while setSelected itself only updates the icon.
 */
package com.wellebex.trade.general.ipo_v2.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.wellebex.common.utils.ClickUtils;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo_v2.IPOBean;
import com.wellebex.winner.trade.views.widget.HsAddSubEditText;

import java.math.BigDecimal;

public class PurchaseItemView extends IPOItemView {

    private HsAddSubEditText amountInput;
    private ImageView selectIcon;
    private boolean selected = false;

    private IPONewList.ItemSelectedListener selectListener;

    public PurchaseItemView(Context context, IPONewList.ItemSelectedListener listener, IPONewList.IPONewListAction listAction) {
        super(context, listAction);
        this.selectListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_ipo_item_purchasing;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // This runs inside the base constructor, so these assignments happen before selectListener
        // is set.
        this.selectIcon = (ImageView) itemView.findViewById(R.id.image_ipo_select);
        this.amountInput = (HsAddSubEditText) itemView.findViewById(R.id.purchase_amount_ht);
        amountInput.setInputType(HsAddSubEditText.HsEditTextInputType.TYPE_AMOUNT);
        amountInput.setHint("输入数量");
        amountInput.setMaxLength(16);

        selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils flags as too fast for this view id within 300 ms are
                // dropped, so a double tap does not toggle twice.
                if (ClickUtils.isFastClick(v.getId(), 300L))
                    return;
                setSelected(!selected);
                // The listener is called without a null check, so the one given to the constructor
                // must be non-null.
                selectListener.selectChange(selected);
            }
        });
    }

    public HsAddSubEditText getAmountInput() {
        return amountInput;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        selectIcon.setImageResource(this.selected ? R.drawable.icon_18_selected
                : R.drawable.icon_18_select_x);
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public void bind(IPOBean bean) {
        super.bind(bean);

        // The Kcb check comes before the bond check, so a Kcb bean on exchange "1" gets a step of
        // 500 whatever isBond says. Exchange types other than "1" and "2" leave the step
        // unchanged.
        if ("1".equals(bean.getExchangeType())) {
            if (bean.isKcb()) {
                amountInput.setStepLength(new BigDecimal(500));
            } else if (bean.isBond()) {
                // A store unit of 1 gives a step of 10; any other store unit gives a step of 1.
                amountInput.setStepLength(new BigDecimal(bean.getStoreUnit() == 1 ? 10
                        : 1));
            } else {
                amountInput.setStepLength(new BigDecimal(1000));
            }
        } else if ("2".equals(bean.getExchangeType())) {
            if (bean.isBond()) {
                amountInput.setStepLength(new BigDecimal(10));
            } else {
                amountInput.setStepLength(new BigDecimal(500));
            }
        }

        long enableAmount = this.bean.getEnableAmount();
        amountInput.setText(String.valueOf(enableAmount));

        // A Kcb item stays unselected even with a positive amount. Other items are selected only
        // when the available amount is above zero, so 0 leaves the row unchecked.
        if (this.bean.isKcb()) {
            // 科创板默认不选中
            setSelected(false);
        } else if (enableAmount > 0) {
            setSelected(true);
        } else {
            setSelected(false);
        }
        selectListener.selectChange(selected);
    }

}
