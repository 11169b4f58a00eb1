/*
 * Combines a number field with add and subtract buttons that step its value by a BigDecimal step
 * length. A click reads the current text as a BigDecimal, adds or subtracts the step, keeps a
 * subtraction from going below zero, and writes the result back as plain text with the cursor at
 * the end. Every text change and focus change of the field is passed on to the optional Action
 * listener, including changes made by the buttons. setInputType picks the keyboard type and sets a
 * default step if none is set yet, and setMaxLength adds length filters.
 */
package com.wellebex.winner.trade.views.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.trade.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HsAddSubEditText extends LinearLayout implements View.OnClickListener {

    private EditText editText;

    private TextView addButton;

    private TextView subButton;

    /**
     * Amount added or subtracted per click. It is set by setStepLength or given a default by
     * setInputType, and it must be set before either button is clicked.
     */
    private BigDecimal stepLength;

    /**
     * Floor for subtraction results.
     */
    private BigDecimal minValue = new BigDecimal("0");

    /**
     * All filters added so far; each addFilter call applies the whole list to the field again.
     */
    private List<InputFilter> filters;

    private Action actionListener;

    public enum HsEditTextInputType {
        TYPE_AMOUNT,
        TYPE_PRICE
    }

    public HsAddSubEditText(Context context) {
        super(context);
        initViews();
    }

    public HsAddSubEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setActionListener(Action actionListener) {
        this.actionListener = actionListener;
    }

    private void initViews() {
        this.setOrientation(HORIZONTAL);
        View.inflate(getContext(), R.layout.layout_hs_add_sub_edit, this);
        editText = (EditText) findViewById(R.id.edit_number);
        addButton = (TextView) findViewById(R.id.text_number_add);
        addButton.setOnClickListener(this);
        subButton = (TextView) findViewById(R.id.text_number_sub);
        subButton.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != actionListener) {
                    actionListener.onTextChange(s.toString());
                }
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (null != actionListener) {
                    actionListener.onFocusChange(v,hasFocus);
                }
            }
        });
    }

    /**
     * Also writes the step onto both buttons in plain notation, so a step of 1E+2 is shown as 100.
     * stepLength must not be null.
     */
    public void setStepLength(BigDecimal stepLength) {
        this.stepLength = stepLength;
        addButton.setText(this.stepLength.toPlainString());
        subButton.setText(this.stepLength.toPlainString());
    }

    public EditText getEditText() {
        return editText;
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setText(String text) {
        editText.setText(text);
        editText.setSelection(text.length());
    }

    public String getText() {
        return editText.getText().toString();
    }

    public BigDecimal getTextInDecimal() {
        return new BigDecimal(getText());
    }

    /**
     * Filters accumulate: calling setMaxLength(8) and then setMaxLength(5) keeps both
     * LengthFilters, so input is held to 5 characters.
     */
    public void setMaxLength(int maxLength) {
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxLength);
        addFilter(lengthFilter);
    }

    private void addFilter(InputFilter filter) {
        if (null == filters)
            filters = new ArrayList<>();
        filters.add(filter);
        InputFilter[] inputFilters = new InputFilter[filters.size()];
        editText.setFilters(filters.toArray(inputFilters));
    }

    /**
     * The default step is applied only when stepLength is still null, so a step set earlier
     * through setStepLength is kept. Price input allows decimals, while amount input allows whole
     * digits only.
     */
    public void setInputType(HsEditTextInputType inputType) {
        switch (inputType) {
            case TYPE_PRICE:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                if (null == stepLength)
                    stepLength = new BigDecimal("0.01");
                break;
            case TYPE_AMOUNT:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (null == stepLength)
                    stepLength = new BigDecimal("1");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        BigDecimal number;
        // Empty or unparsable text counts as 0.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            number = new BigDecimal(0);
        } else {
            try {
                number = new BigDecimal(editText.getText().toString());
            } catch (NumberFormatException e) {
                number = new BigDecimal(0);
            }
        }
        // Example: text 1.5 with a step of 0.01 becomes 1.51. toPlainString keeps results out of
        // exponent notation.
        if (v.getId() == R.id.text_number_add) {
            BigDecimal result = number.add(stepLength);
            editText.setText(result.toPlainString());
            editText.setSelection(editText.getText().length());
        } else if (v.getId() == R.id.text_number_sub) {
            BigDecimal result = number.subtract(stepLength);
            // Subtraction is clamped at minValue, so 0.005 minus a step of 0.01 gives -0.005,
            // which is replaced by 0.
            if (result.compareTo(minValue) < 0) {
                result = minValue;
            }
            editText.setText(result.toPlainString());
            // Moving the cursor to the end after setText keeps further typing appended to the new
            // value.
            editText.setSelection(editText.getText().length());
        }
    }

    public interface Action {
        void onTextChange(String text);

        void onFocusChange(View v, boolean hasFocus);
    }
}
