/*
 * Extends the third-market buy order form with seat and protocol fields. It supplies its own
 * layout and looks up the two extra labels and inputs after the parent's initExtra has run.
 * findLabelView and findTextView answer Label.seat and Label.protocol themselves and delegate
 * every other label to the parent. updateEditorState lets the parent reset its fields first, then
 * empties the two extra inputs.
 */
package com.wellebex.otc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.otc.R;
import com.wellebex.winner.trade.inter.StockEligPrincipleInterface;
import com.wellebex.winner.trade.model.Label;

public class ThridMarketDefiniteBuyEntrustView extends ThridMarketBuyEntrustView implements StockEligPrincipleInterface {

    private TextView  seatLabel;
    private TextView  protocolLabel;
    private EditText  seatInput;
    private EditText  protocolInput;

    public ThridMarketDefiniteBuyEntrustView( Context context ) {
        super( context );
    }

    public ThridMarketDefiniteBuyEntrustView( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    /**
     * The layout returned here must contain the trade_seat and trade_protocol ids, because
     * initExtra casts whatever views it finds under them.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.trade_thirdmarket_buy_definite_entrust_view;
    }

    @Override
    protected void initExtra() {
        // The parent's setup runs first, so its fields are bound before the seat and protocol
        // views are looked up.
        super.initExtra();
        seatLabel = (TextView) this.findViewById( R.id.trade_seat_label );
        protocolLabel = (TextView) this.findViewById( R.id.trade_protocol_label );
        seatInput = (EditText) this.findViewById( R.id.trade_seat );
        protocolInput = (EditText) this.findViewById( R.id.trade_protocol );
        // Both extra inputs are passed to the parent's addEditText.
        addEditText( seatInput );
        addEditText( protocolInput );
    }

    @Override
    public TextView findLabelView( Label label ) {
        // Seat and protocol are matched by identity on the Label constants; any other label,
        // including null, falls through to the parent.
        if ( label == Label.seat ) {
            return seatLabel;
        } else if ( label == Label.protocol ) {
            return protocolLabel;
        }
        return super.findLabelView( label );
    }

    @Override
    public TextView findTextView( Label label ) {
        if ( label == Label.seat ) {
            return seatInput;
        } else if ( label == Label.protocol ) {
            return protocolInput;
        }
        return super.findTextView( label );
    }

    @Override
    public void updateEditorState() {
        // The parent reset runs before the seat and protocol inputs are emptied.
        super.updateEditorState();
        seatInput.setText( "" );
        protocolInput.setText( "" );
    }

}
