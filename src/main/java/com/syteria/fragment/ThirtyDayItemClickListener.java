package com.syteria.fragment;

import android.content.Intent;

import com.syteria.activity.MyStockDetailAct;
import com.syteria.activity.SimilarKlineAct;
import com.syteria.utils.PrefsUtils;
import com.syteria.views.SimilarKLineView;

class ThirtyDayItemClickListener implements SimilarKLineView.OnViewListener {
    final ThirtyDaySimFrg owner;

    ThirtyDayItemClickListener(ThirtyDaySimFrg thirtyDaySimFrg) {
        this.owner = thirtyDaySimFrg;
    }

    @Override
    public void onChartClick() {
        if (owner.hisCode != null && owner.hisName != null) {
            if (PrefsUtils.getBoolean2("isactorfrg", false)) {
                Intent intent = new Intent(owner.getContext(), SimilarKlineAct.class);
                intent.putExtra("code", owner.hisCode);
                intent.putExtra("name", owner.hisName);
                owner.getActivity().startActivity(intent);
                owner.getActivity().finish();
            } else {
                Intent intent = new Intent(owner.getActivity(), MyStockDetailAct.class);
                intent.putExtra("stockcode", owner.hisCode);
                intent.putExtra("stockname", owner.hisName);
                intent.putExtra("inmyself", owner.hisInmyself);
                owner.getActivity().startActivity(intent);
                owner.getActivity().finish();
            }
        }
    }
}
