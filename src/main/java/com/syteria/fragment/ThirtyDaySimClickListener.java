package com.syteria.fragment;

import android.content.Intent;

import com.syteria.activity.MyStockDetailAct;
import com.syteria.activity.SimilarKlineAct;
import com.syteria.utils.PrefsUtils;
import com.syteria.views.SimilarKLineView;

class ThirtyDaySimClickListener implements SimilarKLineView.OnViewListener {
    final ThirtyDaySimFrg frag;

    ThirtyDaySimClickListener(ThirtyDaySimFrg frg) {
        this.frag = frg;
    }

    @Override
    public void onChartClick() {
        // Does nothing until both simCode and simName are set.
        if (!(this.frag.simCode == null || this.frag.simName == null)) {
            // With isactorfrg set, this opens the similar-kline screen; otherwise it opens stock
            // detail with inmyself. Either way the current activity is finished.
            if (PrefsUtils.getBoolean2("isactorfrg", false)) {
                Intent intent = new Intent(this.frag.getContext(), SimilarKlineAct.class);
                intent.putExtra("code", this.frag.simCode);
                intent.putExtra("name", this.frag.simName);
                this.frag.getActivity().startActivity(intent);
                this.frag.getActivity().finish();
            } else {
                Intent intent2 = new Intent(this.frag.getActivity(), MyStockDetailAct.class);
                intent2.putExtra("stockcode", this.frag.simCode);
                intent2.putExtra("stockname", this.frag.simName);
                intent2.putExtra("inmyself", this.frag.simInmyself);
                this.frag.getActivity().startActivity(intent2);
                this.frag.getActivity().finish();
            }
        }
    }
}
