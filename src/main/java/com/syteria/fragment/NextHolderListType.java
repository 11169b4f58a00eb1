package com.syteria.fragment;

import com.google.gson.reflect.TypeToken;
import com.syteria.bean.StockHolderBean;

import java.util.List;

/** List type of the cached JSON that StockHolderFrg reads back. */
class NextHolderListType extends TypeToken<List<StockHolderBean.ResultBean.ResBean>> {
    final StockHolderFrg owner;

    NextHolderListType(StockHolderFrg owner) {
        this.owner = owner;
    }
}
