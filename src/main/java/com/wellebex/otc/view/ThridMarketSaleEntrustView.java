/*
 * Third-market sell order form built on TradeEntrustMainView. initExtra takes labels and inputs
 * for code, name, price, available sale amount and amount from the layout. findLabelView and
 * findTextView map each Label to the matching view, so the parent can read and fill fields by
 * label. Code, price and amount are editable and go through bindEditText, while name and available
 * sale amount are plain TextViews that are never passed to it. A change to the price input with a
 * non-blank price value fires an action, and updateEditorState empties every field.
 */
package com.wellebex.otc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.otc.R;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

public class ThridMarketSaleEntrustView extends TradeEntrustMainView {

    private TextView  codeLabel;
    private TextView  nameLabel;
    private TextView  priceLabel;
    private TextView  availableSaleAmountLabel;
    private TextView  amountLabel;

    private EditText  codeInput;
    private TextView  nameInput;
    private EditText  priceInput;
    private TextView  availableSaleAmountInput;
    private EditText  amountInput;

    public ThridMarketSaleEntrustView( Context context ) {
        super( context );
    }

    public ThridMarketSaleEntrustView( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    /**
     * Subclasses override this; whatever layout is returned must carry every id that initExtra
     * looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.trade_thirdmarket_sale_entrust_view;
    }

    @Override
    protected void initExtra() {

        codeLabel = (TextView) this.findViewById( R.id.trade_code_label );
        nameLabel = (TextView) this.findViewById( R.id.trade_name_label );
        priceLabel = (TextView) this.findViewById( R.id.trade_price_label );
        availableSaleAmountLabel = (TextView) this.findViewById( R.id.trade_available_sale_amount_label );
        amountLabel = (TextView) this.findViewById( R.id.trade_amount_label );

        codeInput = (EditText) findViewById( R.id.trade_code );
        nameInput = (TextView) findViewById( R.id.trade_name );
        priceInput = (EditText) findViewById( R.id.trade_price );
        availableSaleAmountInput = (TextView) findViewById( R.id.trade_available_sale_amount );
        amountInput = (EditText) findViewById( R.id.trade_amount );

        bindEditText( codeInput, 3 );
        bindEditText( priceInput, 4 );
        bindEditText( amountInput, 4 );
    }

    /**
     * Labels not listed, such as seat, reach the default branch and return null; the definite
     * subclass answers seat and protocol before delegating here.
     */
    @Override
    public TextView findLabelView( Label label ) {
        TextView textView = null;
        switch ( label ) {
        case code:
            textView = codeLabel;
            break;
        case name:
            textView = nameLabel;
            break;
        case price:
            textView = priceLabel;
            break;
        case available_sale_amount:
            textView = availableSaleAmountLabel;
            break;
        case amount:
            textView = amountLabel;
            break;
        default:
            break;
        }
        return textView;
    }

    /**
     * Same label set as findLabelView, but returns the input views; name and available sale amount
     * come back as plain TextViews.
     */
    @Override
    public TextView findTextView( Label label ) {
        TextView textView = null;
        switch ( label ) {
        case code:
            textView = codeInput;
            break;
        case name:
            textView = nameInput;
            break;
        case price:
            textView = priceInput;
            break;
        case available_sale_amount:
            textView = availableSaleAmountInput;
            break;
        case amount:
            textView = amountInput;
            break;
        default:
            break;
        }

        return textView;
    }

    @Override
    protected void onCodeTextChanged( EditText editText, CharSequence s ) {
        // The parent's handling runs for every input first; the extra check below only adds to it.
        super.onCodeTextChanged( editText, s );
        if ( editText.getId() == R.id.trade_price ) {
            //edit view 为 trade_price 时，才触发
            if ( !CommonUtils.isBlank( (CharSequence) getValue( Label.price ) ) ) {
                fireAction( Action.QUERY_AVAILABLE_BUY_AMOUNT );
            }
        }
    }


    @Override
    public void updateEditorState() {
        super.updateEditorState();
        codeInput.setText( "" );
        nameInput.setText( "" );
        priceInput.setText( "" );
        // A missing available-sale-amount view is skipped; every other field must have been found
        // in initExtra, or clearing it throws.
        if ( availableSaleAmountInput != null ) {
            availableSaleAmountInput.setText( "" );
        }
        amountInput.setText( "" );
    }
}
