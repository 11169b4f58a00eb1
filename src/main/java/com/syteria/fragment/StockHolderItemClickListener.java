/*
 * Opens OutInvestAct for a tapped holder row, passing the holder's name as the "code" extra, then
 * posts a FinishEvent with false on the default EventBus.
 */
package com.syteria.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syteria.activity.OutInvestAct;
import com.syteria.bean.FinishEvent;

import org.greenrobot.eventbus.EventBus;

class StockHolderItemClickListener implements AdapterView.OnItemClickListener {
    final StockHolderFrg owner;

    StockHolderItemClickListener(StockHolderFrg stockHolderFrg) {
        owner = stockHolderFrg;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (owner.holders != null && owner.holders.size() > 0 && position > 0 && position < owner.holders.size() + 1) {
            Intent intent = new Intent(owner.getActivity(), OutInvestAct.class);
            // Subtracting one skips the header row: position 1 opens holders.get(0), and the
            // footer at position holders.size() + 1 is excluded by the bounds check above.
            intent.putExtra("code", owner.holders.get(position - 1).getName());
            owner.getActivity().startActivity(intent);
            EventBus.getDefault().post(new FinishEvent(false));
        }
    }
}
