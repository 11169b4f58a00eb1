/*
 * A two-tab view that swaps one TransIpoView into the container for the checked radio button:
 * nq_consult for position 0, nq_apply for position 1. Each tab's view is created lazily, by
 * selectTab or by its data setter, and then kept. Data set before a tab is shown therefore
 * survives tab switches. Tab changes update position and are reported to the optional
 * CheckChangeListener.
 */
package com.wellebex.winner.center.dialog.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.wellebex.common.json.JSONArray;
import com.wellebex.winner.center.R;

public class TransIpoMainView extends LinearLayout {

    private LinearLayout container;
    private TransIpoView nqConsultView;
    private TransIpoView nqApplyView;
    private RadioGroup tabGroup;
    private CheckChangeListener checkChangeListener;
    private int position;

    public TransIpoMainView(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.trans_ipo_view, this);
        container = (LinearLayout) findViewById(R.id.container);
        tabGroup = (RadioGroup) findViewById(R.id.trans_ipo_type);
        // check runs before the listener is attached, so the initial selection does not notify;
        // tab 0 is shown by the direct selectTab call.
        tabGroup.check(R.id.nq_consult);
        selectTab(0);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.nq_consult) {
                    selectTab(0);
                    if (checkChangeListener != null) {
                        checkChangeListener.change(0);
                    }
                } else if (checkedId == R.id.nq_apply) {
                    selectTab(1);
                    if (checkChangeListener != null) {
                        checkChangeListener.change(1);
                    }
                }
            }

        });

    }

    public void selectTab(int p) {
        position = p;
        // Clearing first keeps at most one tab view in the container. A p other than 0 or 1 leaves
        // it empty while position still records p.
        container.removeAllViews();
        if (p == 0) {
            if (nqConsultView == null) {
                nqConsultView = new TransIpoView(getContext());
            }
            container.addView(nqConsultView);
        } else if (p == 1) {
            if (nqApplyView == null) {
                nqApplyView = new TransIpoView(getContext());
            }
            container.addView(nqApplyView);
        }
    }

    /**
     * Creates the consult view if needed, so data can arrive before the tab is ever selected.
     */
    public void setNqconsultData(JSONArray consultArray) {
        if (nqConsultView == null) {
            nqConsultView = new TransIpoView(getContext());
        }
        nqConsultView.setNqConsultList(consultArray);
    }

    public void setnqApplyData(JSONArray applyArray) {
        if (nqApplyView == null) {
            nqApplyView = new TransIpoView(getContext());
        }
        nqApplyView.setNqApplyList(applyArray);

    }

    /**
     * 0 for the consult tab and 1 for the apply tab, as last passed to selectTab.
     */
    public int getPosition() {
        return position;
    }

    public void setCheckChangeListener(CheckChangeListener listener) {
        checkChangeListener = listener;
    }

    public interface CheckChangeListener {
        void change(int pos);
    }
}
