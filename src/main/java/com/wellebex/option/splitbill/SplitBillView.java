/*
 * Compound view that lets the user choose how an order quantity is split, and computes the child
 * quantities. setConfig must receive a valid SplitBillConfig before anything works. It enables the
 * checkbox and builds one SplitRow of edit texts per strategy, for each mode. The spinner and
 * setMaxMode swap which stored row is shown, saving the edits into the old row first, and the step
 * buttons move the values within the config limits. computeSplit maps the selected strategy to a
 * SplitAmountCalculator method, and reset drops the config until setConfig is called again.
 */
package com.wellebex.option.splitbill;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.option.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SplitBillView extends LinearLayout {
    private CheckBox checkBox;
    private LinearLayout activeLayout;
    private Spinner strategySpinner;
    private Button reduceButton;
    private EditText valueEdit;
    private Button increaseButton;
    private LinearLayout row2Layout;
    private TextView row2Label;
    private Button reduce2Button;
    private EditText value2Edit;
    private Button increase2Button;

    /**
     * computeSplit, applyStrategy and the step buttons map index 0 to fixed chunks, 1 to
     * decreasing sizes and 2 to random sizes.
     */
    private final String[] strategyNames = {"固定数量", "数量递减", "区间随机"};
    /**
     * true selects the primary limits and false the normal limits, in getMaxValue and getMinValue.
     */
    private boolean maxMode = true;
    /**
     * The strategy whose values are currently in the edits. saveCurrentRow writes into this row,
     * so it must be updated only after saving.
     */
    private int selectedPosition;
    private SplitBillConfig config;
    /**
     * Maps mode, then strategy index, to the stored values. It is null until setConfig runs and
     * again after reset.
     */
    private HashMap<Boolean, HashMap<Integer, SplitRow>> rowsByMode;

    public SplitBillView(Context context) {
        super(context);
        initViews();
    }

    public SplitBillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SplitBillView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.option_split_bill_view, this);
        this.checkBox = (CheckBox) findViewById(R.id.check_box_select);
        this.activeLayout = (LinearLayout) findViewById(R.id.active_layout);
        this.strategySpinner = (Spinner) findViewById(R.id.split_strategy_sp);
        this.reduceButton = (Button) findViewById(R.id.button_reduce);
        this.valueEdit = (EditText) findViewById(R.id.edit_value);
        this.increaseButton = (Button) findViewById(R.id.button_increase);
        this.row2Layout = (LinearLayout) findViewById(R.id.row2_layout);
        this.row2Label = (TextView) findViewById(R.id.text2_lable);
        this.reduce2Button = (Button) findViewById(R.id.button2_reduce);
        this.value2Edit = (EditText) findViewById(R.id.edit2_value);
        this.increase2Button = (Button) findViewById(R.id.button2_increase);

        this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The strategy controls are shown only while the box is ticked.
                SplitBillView.this.activeLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // Stays disabled until setConfig gets a valid config, so the strategy controls cannot be
        // opened before then.
        this.checkBox.setEnabled(false);
        this.activeLayout.setVisibility(View.GONE);
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, this.strategyNames);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
        this.strategySpinner.setAdapter(arrayAdapter);
        this.strategySpinner.setOnItemSelectedListener(this.strategySelectListener);
        this.reduceButton.setOnClickListener(this.stepClickListener);
        // The text fields are read-only. Values change only through the step buttons, which
        // enforce the limits.
        this.valueEdit.setEnabled(false);
        this.increaseButton.setOnClickListener(this.stepClickListener);
        this.reduce2Button.setOnClickListener(this.stepClickListener);
        this.value2Edit.setEnabled(false);
        this.increase2Button.setOnClickListener(this.stepClickListener);
    }

    private AdapterView.OnItemSelectedListener strategySelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Before configuration only the index is remembered, because there are no rows to save
            // or load yet.
            if (!SplitBillView.this.isConfigReady()) {
                SplitBillView.this.selectedPosition = position;
                return;
            }
            // The order is save, then load, then record. Updating selectedPosition before saving
            // would store the old values in the new strategy's row.
            SplitBillView.this.saveCurrentRow();
            SplitBillView.this.applyStrategy(position);
            SplitBillView.this.selectedPosition = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Loads the stored texts of the given strategy in the current mode into the edits. rowsByMode
     * must already be built, so callers check isConfigReady first.
     */
    private void applyStrategy(int strategyIndex) {
        SplitRow splitRow = (SplitRow) ((HashMap) this.rowsByMode.get(Boolean.valueOf(this.maxMode))).get(Integer.valueOf(strategyIndex));
        String valueText = splitRow.valueText;
        String value2Text = splitRow.value2Text;
        this.valueEdit.setText(valueText);
        // The second row exists only for strategies 1 and 2. It is labelled as the decrement for 1
        // and as the per-order minimum for 2.
        this.row2Layout.setVisibility(strategyIndex == 0 ? View.GONE : View.VISIBLE);
        this.value2Edit.setText(value2Text);
        if (strategyIndex == 1) {
            this.row2Label.setText("递减数量");
        } else if (strategyIndex == 2) {
            this.row2Label.setText("单笔下限");
        }
        updateButtonVisibility(strategyIndex, parseIntOrZero(valueText), parseIntOrZero(value2Text));
    }

    private OnClickListener stepClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            int selectedItemPosition = SplitBillView.this.strategySpinner.getSelectedItemPosition();
            int value = SplitBillView.this.parseIntOrZero(SplitBillView.this.valueEdit.getText().toString());
            // value2 is the lower neighbour of the first value. For fixed chunks it is min − 1, so
            // with min 5 the first value can go down to 5 but not to 4.
            int value2 = selectedItemPosition == 0 ? SplitBillView.this.getMinValue() - 1 : SplitBillView.this.parseIntOrZero(SplitBillView.this.value2Edit.getText().toString());
            // Keeps min ≤ value2 < value ≤ max. The first value stays above value2 and at most
            // max; the second stays at least min and below value.
            if (id == R.id.button_reduce) {
                int newValue = value - 1;
                if (newValue > value2) {
                    SplitBillView.this.valueEdit.setText(newValue + "");
                    SplitBillView.this.updateButtonVisibility(selectedItemPosition, newValue, value2);
                }
            } else if (id == R.id.button_increase) {
                int newValue = value + 1;
                if (newValue <= SplitBillView.this.getMaxValue()) {
                    SplitBillView.this.valueEdit.setText(newValue + "");
                    SplitBillView.this.updateButtonVisibility(selectedItemPosition, newValue, value2);
                }
            } else if (id == R.id.button2_reduce) {
                int newValue2 = value2 - 1;
                if (newValue2 >= SplitBillView.this.getMinValue()) {
                    SplitBillView.this.value2Edit.setText(newValue2 + "");
                    SplitBillView.this.updateButtonVisibility(selectedItemPosition, value, newValue2);
                }
            } else if (id == R.id.button2_increase) {
                int newValue2 = value2 + 1;
                if (newValue2 < value) {
                    SplitBillView.this.value2Edit.setText(newValue2 + "");
                    SplitBillView.this.updateButtonVisibility(selectedItemPosition, value, newValue2);
                }
            }
        }
    };

    /**
     * Hides a step button once the value it changes reaches its limit. View.INVISIBLE keeps the
     * button's space. strategyIndex is the strategy index, value the first value and
     * value2 the second value.
     */
    private void updateButtonVisibility(int strategyIndex, int value, int value2) {
        int visibility = View.INVISIBLE;
        // Fixed chunks have no second value, so only the max and min limits of the first value
        // apply.
        if (strategyIndex == 0) {
            if (value != getMaxValue()) {
                visibility = View.VISIBLE;
            }
            this.increaseButton.setVisibility(visibility);
            this.reduceButton.setVisibility(value == getMinValue() ? View.INVISIBLE : View.VISIBLE);
            return;
        }
        // When the gap is 1 the two values are adjacent, so neither may move toward the other. For
        // example, value 6 and value2 5 hide the first reduce button and the second increase
        // button.
        int gap = value - value2;
        this.increaseButton.setVisibility(value == getMaxValue() ? View.INVISIBLE : View.VISIBLE);
        this.reduceButton.setVisibility(gap == 1 ? View.INVISIBLE : View.VISIBLE);
        this.increase2Button.setVisibility(gap == 1 ? View.INVISIBLE : View.VISIBLE);
        if (value2 != getMinValue()) {
            visibility = View.VISIBLE;
        }
        this.reduce2Button.setVisibility(visibility);
    }

    // Stores the edited values back into the row of the current mode and strategy
    private void saveCurrentRow() {
        String valueText = this.valueEdit.getText().toString();
        // A blank edit, as right after reset, is not saved, so the stored row keeps its earlier
        // text.
        if (CommonUtils.isBlank(valueText)) {
            return;
        }
        // Strategy 0 stores its hidden second field as "0". The step buttons,
        // updateButtonVisibility and computeSplit all ignore that value for this strategy.
        String value2Text = this.selectedPosition == 0 ? "0" : this.value2Edit.getText().toString();
        SplitRow splitRow = this.rowsByMode.get(this.maxMode).get(this.selectedPosition);
        splitRow.valueText = valueText;
        splitRow.value2Text = value2Text;
    }

    /**
     * Empty or non-numeric text counts as 0.
     */
    private int parseIntOrZero(String str) {
        try {
            return Integer.valueOf(str).intValue();
        } catch (Exception unused) {
            return 0;
        }
    }

    public void setMaxMode(boolean maxMode) {
        // Acts only when the mode really changes and the config is ready. The edits are saved
        // under the old mode before the new mode's row is loaded for the current strategy.
        if (!(this.maxMode == maxMode || !isConfigReady())) {
            saveCurrentRow();
            this.maxMode = maxMode;
            applyStrategy(this.strategySpinner.getSelectedItemPosition());
        }
    }

    private boolean isConfigReady() {
        // Ready means a non-null, valid config with the rows built by setConfig.
        return (this.config == null || !this.config.valid || this.rowsByMode == null) ? false : true;
    }

    /**
     * Disables and unticks the checkbox, which also hides the strategy controls through its
     * listener. It drops config and rows, so later calls return early until setConfig runs again.
     */
    public void reset() {
        this.checkBox.setEnabled(false);
        this.checkBox.setChecked(false);
        this.valueEdit.setText("");
        this.value2Edit.setText("");
        this.selectedPosition = 0;
        this.config = null;
        this.rowsByMode = null;
    }

    /**
     * The argument is dereferenced at once and must not be null. An invalid config is ignored and
     * the current state is kept.
     */
    public void setConfig(SplitBillConfig splitBillConfig) {
        if (splitBillConfig.valid) {
            this.checkBox.setEnabled(true);
            this.config = splitBillConfig;
            this.rowsByMode = new HashMap();
            // maxMode is set before each map is filled because the limit getters read it. Normal
            // rows are built first, which leaves the view in primary mode.
            HashMap hashMap = new HashMap();
            this.maxMode = false;
            // Strategy 0 has no second value, so it stores min − 1, the floor its step buttons
            // use. The other strategies start at max and min.
            hashMap.put(Integer.valueOf(0), new SplitRow(0, getMaxValueStr(), (getMinValue() - 1) + ""));
            hashMap.put(Integer.valueOf(1), new SplitRow(1, getMaxValueStr(), getMinValueStr()));
            hashMap.put(Integer.valueOf(2), new SplitRow(2, getMaxValueStr(), getMinValueStr()));
            this.rowsByMode.put(Boolean.valueOf(this.maxMode), hashMap);
            hashMap = new HashMap();
            this.maxMode = true;
            hashMap.put(Integer.valueOf(0), new SplitRow(0, getMaxValueStr(), (getMinValue() - 1) + ""));
            hashMap.put(Integer.valueOf(1), new SplitRow(1, getMaxValueStr(), getMinValueStr()));
            hashMap.put(Integer.valueOf(2), new SplitRow(2, getMaxValueStr(), getMinValueStr()));
            this.rowsByMode.put(Boolean.valueOf(this.maxMode), hashMap);
            // Shows the rows for the strategy the spinner already has selected.
            int position = this.strategySpinner.getSelectedItemPosition();
            applyStrategy(position);
            this.selectedPosition = position;
        }
    }

    /**
     * Needs a non-null config; callers reach it only after setConfig.
     */
    private int getMaxValue() {
        return this.maxMode ? this.config.primaryMax : this.config.normalMax;
    }

    private String getMaxValueStr() {
        if (this.maxMode) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.config.primaryMax);
            stringBuilder.append("");
            return stringBuilder.toString();
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(this.config.normalMax);
        stringBuilder2.append("");
        return stringBuilder2.toString();
    }

    private int getMinValue() {
        return this.maxMode ? this.config.primaryMin : this.config.normalMin;
    }

    private String getMinValueStr() {
        if (this.maxMode) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.config.primaryMin);
            stringBuilder.append("");
            return stringBuilder.toString();
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(this.config.normalMin);
        stringBuilder2.append("");
        return stringBuilder2.toString();
    }

    /**
     * Returns null when splitting is unavailable, meaning the order is not split.
     */
    public ArrayList<Integer> computeSplit(int totalCount) {
        if (!this.checkBox.isEnabled() || !isConfigReady()) {
            return null;
        }
        if (!this.checkBox.isChecked()) {
            // With the box unticked, only a quantity above the mode's max is split, into max-size
            // chunks. For example, max 10 gives [10, 10, 5] for 25 and null for 8.
            return totalCount > getMaxValue() ? SplitAmountCalculator.splitIntoChunks(totalCount, getMaxValue()) : null;
        } else {
            int selectedItemPosition = this.strategySpinner.getSelectedItemPosition();
            int value = parseIntOrZero(this.valueEdit.getText().toString());
            int value2 = parseIntOrZero(this.value2Edit.getText().toString());
            // The edits map to calculator arguments: the fixed size; the first size and the step;
            // or max and min for random sizes.
            if (selectedItemPosition == 0) {
                return SplitAmountCalculator.splitByFixedAmount(totalCount, value);
            }
            return 1 == selectedItemPosition ? SplitAmountCalculator.splitDecreasing(totalCount, value, value2) : SplitAmountCalculator.splitRandomRange(totalCount, value, value2);
        }
    }

    /**
     * The texts of the two edits for one strategy in one mode.
     */
    class SplitRow {
        int index;
        String valueText;
        String value2Text;

        public SplitRow(int index, String valueText, String value2Text) {
            this.index = index;
            this.valueText = valueText;
            this.value2Text = value2Text;
        }
    }
}
