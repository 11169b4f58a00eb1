/*
 * A stepper input for a purchase quantity: an edit box flanked by minus and plus buttons that
 * change the value by a step size, which is 500 unless setHand sets another. Each tap first
 * re-reads the box into the amount field, so typed text and the buttons stay in step. Text that is
 * not a whole number counts as 0.
 */
package com.wellebex.trade.general.ipo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.trade.general.R;

public class PurchaseAmountNumber extends LinearLayout {

    private Context context;
    private EditText amountEdit;
    private int amount = 0;
    private TextView plusHandText;
    private TextView minusHandText;
    /**
     * Step size used by both buttons; setHand also shows it on the two labels beside them.
     */
    private int handStep = 500;

    private android.view.View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Parsing happens before every step because the user may have typed into the box since
            // the last tap. A value outside the int range also throws and is treated as 0.
            int id = view.getId();
            if (id == R.id.btn_jia) {
                try {
                    amount = Integer.valueOf(getAmount());
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                increaseAmount();
            } else if (id == R.id.btn_jian) {
                try {
                    amount = Integer.valueOf(getAmount());
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                decreaseAmount();
            }
        }
    };

    public PurchaseAmountNumber(Context context) {
        super(context, null);
        this.context = context;
        initView();
    }

    public PurchaseAmountNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.purchase_amount_number_widget, this);
        ImageView plusButton = (ImageView) findViewById(R.id.btn_jia);
        plusButton.setOnClickListener(clickListener);
        ImageView minusButton = (ImageView) findViewById(R.id.btn_jian);
        minusButton.setOnClickListener(clickListener);

        amountEdit = (EditText) findViewById(R.id.amount_et);
        minusHandText = (TextView) findViewById(R.id.btn_jian_hand);
        plusHandText = (TextView) findViewById(R.id.btn_jia_hand);
    }

    public EditText getAmountEt() {
        return amountEdit;
    }

    public void setAmountHint(String hint) {
        amountEdit.setHint(hint);
    }

    /**
     * Writes both the field and the box. The next tap re-parses the box anyway, so the box text is
     * what counts.
     */
    public void setAmount(int amount) {
        this.amount = amount;
        amountEdit.setText("" + amount);
    }

    private void increaseAmount() {
        amount += handStep;
        amountEdit.setText(String.valueOf(amount));
    }

    private void decreaseAmount() {
        // Below one step the box shows 0 without changing amount. With a step of 500, 1200 becomes
        // 700, while 300 shows 0 and the next tap re-reads 0 from the box.
        if (amount < this.handStep) {
            amountEdit.setText("0");
        } else {
            if (amount > 0) {
                amount -= this.handStep;
                amountEdit.setText(String.valueOf(amount));
            } else {
                amountEdit.setText("0");
            }

        }
    }

     public void setTextSize(float size) {
        amountEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setText(String text) {
        amountEdit.setText(text);
    }

    public String getAmount() {
        return amountEdit.getText().toString().trim();
    }

    /**
     * The step is stored whatever its sign, but the labels are updated only for a positive step.
     */
    public void setHand(int handStep) {
        this.handStep = handStep;
        if (handStep > 0) {
            plusHandText.setText(String.valueOf(handStep));
            minusHandText.setText(String.valueOf(handStep));
        }
    }

}
