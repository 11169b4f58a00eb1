package com.wellebex.widget.pickerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Choosing an account in a picker reports the chosen row and closes the picker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OptionsPickerViewTest {

    @Test
    public void confirmReportsChosenOption() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] chosen = {-1, -1};
        OptionsPickerView<String> picker = new OptionsPickerView.OptionsPickerBuilder(activity,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        chosen[0] = options1;
                        chosen[1] = options2;
                    }
                }).build();
        List<List<String>> second = Arrays.asList(Arrays.asList("a"), Arrays.asList("b", "c"));
        picker.setPicker(Arrays.asList("SH A0001", "SZ 0002"), second);
        picker.setSelectOptions(1);
        picker.show();
        assertTrue(picker.isShowing());
        picker.returnData(null);
        assertEquals(1, chosen[0]);
        assertEquals(0, chosen[1]);
        assertEquals(1, picker.getSelectedIndex());
        assertFalse(picker.isShowing());
    }
}
