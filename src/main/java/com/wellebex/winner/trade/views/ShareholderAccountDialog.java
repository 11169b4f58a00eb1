/*
 * Blocking picker for one shareholder account string. The list is single-choice with the first row
 * pre-checked, and the only button added is the confirm button. On confirm, buildResult returns
 * the checked string, so showAndWait yields the chosen item.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

public class ShareholderAccountDialog extends BlockingAlertDialog {

    private ListView listView;

    public ShareholderAccountDialog(Context context, List<String> data) {
        super(context);
        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, data));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Because row 0 is pre-checked, confirm returns the first item even if the user taps
        // nothing.
        listView.setItemChecked(0, true);
        setTitle("请选择一个股东账号");
        setView(listView);
        setButtonType(DialogInterface.BUTTON_POSITIVE);
    }

    @Override
    protected Object buildResult(int which) {
        // Any other button, which this dialog never adds, gives null.
        if (which == DialogInterface.BUTTON_POSITIVE && listView != null) {
            return listView.getItemAtPosition(listView.getCheckedItemPosition());
        }
        return null;
    }
}
