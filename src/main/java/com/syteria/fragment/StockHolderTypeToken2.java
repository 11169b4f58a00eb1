package com.syteria.fragment;

import com.google.gson.reflect.TypeToken;
import com.syteria.bean.StockHolderBean;

import java.util.List;

/** List type of the cached JSON that OutInvestFrg reads back. */
class StockHolderTypeToken2 extends TypeToken<List<StockHolderBean.ResultBean.ResBean>> {
    final OutInvestFrg owner;

    StockHolderTypeToken2(OutInvestFrg owner) {
        this.owner = owner;
    }
}
