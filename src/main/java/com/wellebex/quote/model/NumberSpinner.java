/*
 * A LinearLayout that inflates minus and plus buttons, a numeric EditText and a label, and steps
 * the entered number by offset. Both buttons share one click listener. It reads the current text
 * as a float, adds or subtracts offset, and writes the result back through format. The text
 * watcher then tells the registered listener when the trimmed text differs from the last text it
 * accepted. setOffset also rebuilds format from the offset, so the display pattern follows the
 * last setOffset call.
 */
package com.wellebex.quote.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hs_quote.R;
import com.wellebex.quote.inter.NumberSpinnerValueChangeListener;

import java.text.DecimalFormat;

/**
 * 自定义的数字加减view
 */

public class NumberSpinner extends LinearLayout {

    /**
     * Step for each plus or minus tap; initView sets it to 1 and setOffset replaces it.
     */
    private float offset;

    /**
     * Formats every value written to the field. The initial pattern "0" shows whole numbers, so
     * 2.5 appears as "2" under DecimalFormat's default half-even rounding.
     */
    private DecimalFormat format;

    private NumberSpinnerValueChangeListener valueChangeListener;

    private EditText valueInput;

    private TextView textLabel;

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.number_spinner_delete) {
                float value = getValue();
                // Minus acts only when the value is above 2. With offset 1 and whole values, 3
                // becomes 2 and a tap at 2 does nothing. Typed values are not limited.
                if (value > 2) {
                    adjustValue(offset * -1);
                }
            } else if (id == R.id.number_spinner_add) {
                adjustValue(offset);
            }
        }
    };


    public NumberSpinner(Context context) {
        super(context);
        // Built without attributes, so the label text is not set here and stays as inflated until
        // setText is called.
        initView(context);
    }

    public NumberSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

        // Reads the label text from the NumberSpinner styleable; recycle releases the TypedArray
        // once the text is taken.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NumberSpinner);
        CharSequence text = array.getText(R.styleable.NumberSpinner_text);
        textLabel.setText(text);

        array.recycle();
    }

    private void initView(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's children to the spinner, so the
        // lookups below find them through the returned view.
        View view = mInflater.inflate(R.layout.winner_number_spinner_view, this);
        view.findViewById(R.id.number_spinner_delete).setOnClickListener(clickListener);
        view.findViewById(R.id.number_spinner_add).setOnClickListener(clickListener);
        valueInput = (EditText) view.findViewById(R.id.number_spinner_value);
        textLabel = (TextView) view.findViewById(R.id.number_spinner_text);


        offset = 1;
        format = new DecimalFormat("0");
        // Added after the views are wired, so only text set from here on reaches the watcher.
        valueInput.addTextChangedListener(textWatcher);
    }

    public void setOffset(float ofts) {
        this.offset = ofts;
        // The pattern is built from String.valueOf of the offset, so how the offset prints decides
        // how setValue and adjustValue show values from now on.
        format = new DecimalFormat(String.valueOf(ofts));
    }

    private void adjustValue(float vol) {
        // Steps from the parsed current text, so a typed value is the base. Text that fails to
        // parse counts as 0, so plus then shows the offset.
        float value = getValue();
        value += vol;
        valueInput.setText(format.format(value));
    }

    public void setValue(float value) {
        valueInput.setText(format.format(value));
    }

    public float getValue() {
        String volStr = valueInput.getText().toString();
        if (volStr == null) {
            volStr = "0";
        }
        // Any text Float.parseFloat rejects, including an empty field, leaves value at 0.
        float value = 0;
        try {
            value = Float.parseFloat(volStr);
        } catch (Exception e) {
            // Ignore
        }
        return value;
    }

    public void setText(CharSequence text) {
        textLabel.setText(text);
    }

    public void setText(int textid) {
        textLabel.setText(textid);
    }

    public void setNumberSpinnerValueChangeListener(NumberSpinnerValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        // Last trimmed non-empty text the watcher accepted; it is null until the first such text.
        String tempStr;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString().trim();
            // A blank field neither notifies nor resets tempStr, so clearing the field and
            // retyping the same value counts as no change.
            if (str.length() == 0) {
                return;
            }
            // The first non-empty text is only recorded, so the initial value written does not
            // notify. For example, "5" is recorded, a second "5" is ignored, and "6" notifies.
            if (null == tempStr) {
                tempStr = str;
                return;
            }
            if (tempStr.equals(str)) {
                return;
            }

            // With no listener the method returns before tempStr is updated, so the next
            // comparison is still made against the older text.
            if (valueChangeListener == null) {
                return;
            }
            valueChangeListener.onChanged(NumberSpinner.this);
            tempStr = str;
        }
    };
}
