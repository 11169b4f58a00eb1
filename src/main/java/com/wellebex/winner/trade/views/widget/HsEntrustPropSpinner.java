/*
 * Wraps a Spinner that lists entrust properties by name and reports the chosen EntrustProp.
 * setProps copies the list and builds the spinner rows from it in order, so a row position indexes
 * the copy. The selection callback and getSelectedProp both turn positions back into EntrustProp
 * objects through that index. The view styles itself with horizontal padding and the trade
 * edit-text background.
 */
package com.wellebex.winner.trade.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.model.EntrustProp;

import java.util.ArrayList;
import java.util.List;

public class HsEntrustPropSpinner extends LinearLayout {

    private LayoutInflater inflater;

    private Spinner propSpinner;

    /**
     * Copy of the last non-empty list given to setProps, or null; its order matches the adapter
     * rows.
     */
    private List<EntrustProp> props;

    private Action actionListener;

    public HsEntrustPropSpinner(Context context) {
        super(context);
        initViews();
    }

    public HsEntrustPropSpinner(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setActionListener(Action actionListener) {
        this.actionListener = actionListener;
    }

    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_hs_enturst_prop_spinner, this);
        this.setOrientation(HORIZONTAL);
        this.setPadding(CommonUtils.dpToPx(5.0F),0,CommonUtils.dpToPx(5.0F),0);
        this.setBackground(getResources().getDrawable(R.drawable.t_trade_edittext_bg));
        propSpinner = (Spinner) this.findViewById(R.id.entrust_prop_spinner);

        propSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (null != actionListener){
                    // Each selection goes to the listener's onAccountSelected, with the
                    // EntrustProp found at the same position in props.
                    actionListener.onAccountSelected(props.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * A null or empty list leaves props null and installs an empty adapter rather than none, so
     * the spinner shows no rows and getSelectedProp returns null.
     */
    public void setProps(List<EntrustProp> data) {
        if (data != null && data.size() > 0) {
            props = new ArrayList<>(data);
            List<String> strings = new ArrayList<>();
            for (int i = 0; i < props.size(); i++) {
                EntrustProp account = props.get(i);
                strings.add(account.getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.trade_mktbuy_item, strings);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            propSpinner.setAdapter(adapter);
        } else {
            props = null;
            propSpinner.setAdapter(new ArrayAdapter<>(getContext(), R.layout.trade_mktbuy_item, new ArrayList<String>()));
        }
    }

    /**
     * Reads the spinner's current position and returns the prop at that index, or returns null
     * while no props are set.
     */
    public EntrustProp getSelectedProp() {
        if (props == null || props.size() <= 0) {
            return null;
        } else {
            return props.get(propSpinner.getSelectedItemPosition());
        }
    }

    public interface Action {
        void onAccountSelected(EntrustProp entrustProp);
    }
}
