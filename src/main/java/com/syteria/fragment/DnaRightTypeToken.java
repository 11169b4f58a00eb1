package com.syteria.fragment;

import com.google.gson.reflect.TypeToken;
import com.syteria.bean.InvestDnaBean;

import java.util.List;

/** List type of the cached JSON that InvestDnaFrg reads back. */
class DnaRightTypeToken extends TypeToken<List<InvestDnaBean.ResultBean.ResBean>> {
    final InvestDnaFrg owner;

    DnaRightTypeToken(InvestDnaFrg owner) {
        this.owner = owner;
    }
}
