/*
 * A linear layout that inflates a row with a code label, an autocomplete code-and-name input, a
 * clear icon, and type and layer labels inside their own layout. One shared text watcher is
 * attached to both the type label and the layer label. After any text change on either one, it
 * shows each label when it has text and sets it to GONE when it is empty. Getters expose the child
 * views. The type and layer setters move the watcher onto the replacement view.
 */
package com.wellebex.sharetransfer.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hs_sharetransfer.R;
import com.wellebex.winner.trade.views.TradeAutoCompleteTextView;

public class TransferCodeAndNameEditWidget extends LinearLayout {
    private TextView codeLabel;
    private TradeAutoCompleteTextView codeAndNameEdit;
    private TextView transType;
    private TextView layer;
    /**
     * Only afterTextChanged does anything. It re-checks both labels on every change, reading
     * whichever views the fields currently hold. Example: setting the layer to "" makes it GONE,
     * while the type label stays visible if it still has text.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(layer.getText().toString()))
                layer.setVisibility(View.VISIBLE);
            else
                layer.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(transType.getText().toString()))
                transType.setVisibility(View.VISIBLE);
            else
                transType.setVisibility(View.GONE);

        }
    };
    private ImageView clearImage;
    private LinearLayout typeAndLayerLayout;
    private Context context;

    public TextView getmCodeLabel() {
        return codeLabel;
    }

    public LinearLayout getmLinear() {
        return typeAndLayerLayout;
    }


    public TransferCodeAndNameEditWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public TransferCodeAndNameEditWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public TransferCodeAndNameEditWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }


    private void initViews() {
        inflate(getContext(), R.layout.transfer_code_name_type_layer_layout, this);
        codeLabel = (TextView) findViewById(R.id.pricename_tv);
        codeAndNameEdit = (TradeAutoCompleteTextView) findViewById(R.id.code_et);
        transType = (TextView) findViewById(R.id.trans_type_name);
        layer = (TextView) findViewById(R.id.trans_layer_name);
        clearImage = (ImageView) findViewById(R.id.clear_code_img);
        typeAndLayerLayout = (LinearLayout) findViewById(R.id.linear_type_and_layer);
        // The watcher is bound to these views here. setmLayer and setmTransType move it from the
        // replaced view to the new one.
        layer.addTextChangedListener(textWatcher);
        transType.addTextChangedListener(textWatcher);
    }

    public TradeAutoCompleteTextView getmCodeAndName() {
        return codeAndNameEdit;
    }

    /**
     * Only replaces the field. The new view is not added to this layout, and the inflated input
     * stays on screen.
     */
    public void setmCodeAndName(TradeAutoCompleteTextView mCodeAndName) {
        this.codeAndNameEdit = mCodeAndName;
    }

    public TextView getmTransType() {
        return transType;
    }

    /**
     * The watcher reads the transType field, so after a swap it checks the new view's text.
     * Passing null leaves no view attached to the watcher for the type label.
     */
    public void setmTransType(TextView mTransType) {
        if (this.transType != null)
            this.transType.removeTextChangedListener(textWatcher);
        this.transType = mTransType;
        if (this.transType != null)
            this.transType.addTextChangedListener(textWatcher);
    }

    public TextView getmLayer() {
        return layer;
    }

    /**
     * Works the same way as setmTransType: the old layer view stops triggering visibility updates,
     * and a null view gets no watcher.
     */
    public void setmLayer(TextView layer) {
        if (this.layer != null)
            this.layer.removeTextChangedListener(textWatcher);
        this.layer = layer;
        if (this.layer != null)
            this.layer.addTextChangedListener(textWatcher);
    }

    public ImageView getmClear() {
        return clearImage;
    }
}
