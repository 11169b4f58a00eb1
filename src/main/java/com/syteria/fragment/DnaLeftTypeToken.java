package com.syteria.fragment;

import com.google.gson.reflect.TypeToken;
import com.syteria.bean.InvestDnaBean;

import java.util.List;

/** List type of the cached JSON that InvestDnaFrg reads back. */
class DnaLeftTypeToken extends TypeToken<List<InvestDnaBean.ResultBean.ResBean>> {
    final InvestDnaFrg owner;

    DnaLeftTypeToken(InvestDnaFrg owner) {
        this.owner = owner;
    }
}
