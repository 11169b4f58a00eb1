/*
 * Checks each edit of an EditText as an integer within an inclusive range and passes in-range text
 * to an AverageTextListener, while blank or out-of-range input only shows a toast. configure,
 * called by both constructors, stores the bounds and caps input length at the digit count of the
 * longer bound, and onTextChanged runs the check on every change. The constructors do not add the
 * watcher to the EditText.
 */
package com.wellebex.quote.widget;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.quote.inter.AverageTextListener;

public class NumberRangeWatcher implements TextWatcher {

    private EditText editText;

    private AverageTextListener listener;

    /**
     * Default bounds, the same ones the two-argument constructor passes.
     */
    private int minValue = 1;

    private int maxValue = 250;

    public NumberRangeWatcher(EditText edittext, AverageTextListener listener) {
        configure(edittext, listener, 1, 250);
    }

    public NumberRangeWatcher(EditText edittext, AverageTextListener listener, int minValue, int maxValue) {

        configure(edittext, listener, minValue, maxValue);
    }

    private void configure(EditText edittext, AverageTextListener listener, int minValue, int maxValue) {

        this.editText = edittext;
        this.listener = listener;
        this.minValue = minValue;
        this.maxValue = maxValue;
        // The cap is the longer string form of either bound: for 1 and 250 that is 3 characters,
        // so 9999 cannot be typed, while 999 can and is then rejected by the range check.
        // setFilters replaces any filters the EditText already had.
        int maxLen = String.valueOf(maxValue).length();
        int minLen = String.valueOf(minValue).length();
        //限制输入长度
        int length = maxLen > minLen ? maxLen : minLen ;
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(length);
        this.editText.setFilters(filters);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        try {
            String value = s.toString();
            // Blank text returns before the cursor move and saves nothing, so the listener keeps
            // its last value.
            if(CommonUtils.isBlank(value)){
                ToastUtil.showShortToast("输入数值不能为空,请重新输入!");
                return ;
            }
            int num = CommonUtils.parseIntSafe(value);
            // Both bounds are inclusive: with 1 and 250, both 1 and 250 are saved, while 0 and 251
            // only show a toast.
            if(num < minValue || num > maxValue){
                ToastUtil.showShortToast("输入数值范围为" + minValue + "~" + maxValue + "，请重新输入!");
            }else{
                listener.saveData(editText, value);
            }
            // Puts the cursor at the end of the text after each non-blank change, whether or not
            // it was in range.
            editText.setSelection(value.length());
        } catch (Exception e) {
            // Any exception, including one thrown by the listener, is logged under this tag and
            // not rethrown.
            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {}

}
