/*
 * Opens the stock detail screen for the tapped holder row of OutInvestFrg, passing the holder's
 * name, code and inmyself value with the InvestMap tab. It then posts a FinishEvent on the default
 * EventBus. Taps are ignored when the isactorfrg preference is set or when the position does not
 * map to a holder.
 */
package com.syteria.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syteria.activity.MyStockDetailAct;
import com.syteria.bean.FinishEvent;
import com.syteria.utils.PrefsUtils;

import org.greenrobot.eventbus.EventBus;

class OutInvestItemClickListener implements AdapterView.OnItemClickListener {
    final OutInvestFrg frag;

    OutInvestItemClickListener(OutInvestFrg frg) {
        this.frag = frg;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Position 0 is the list header, so items are shifted by one
        if (this.frag.holderList != null && this.frag.holderList.size() > 0 && i > 0 && i < this.frag.holderList.size() + 1 && !PrefsUtils.getBoolean2("isactorfrg", false)) {
            Intent intent = new Intent(this.frag.getActivity(), MyStockDetailAct.class);
            intent.putExtra("stockname", this.frag.holderList.get(i - 1).getName());
            intent.putExtra("stockcode", this.frag.holderList.get(i - 1).getCode());
            intent.putExtra("inmyself", this.frag.holderList.get(i - 1).getInmyself());
            intent.putExtra("stocktab", "InvestMap");
            this.frag.getActivity().startActivity(intent);
            EventBus.getDefault().post(new FinishEvent(true));
        }
    }
}
