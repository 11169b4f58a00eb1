package com.syteria.fragment;

import com.google.gson.reflect.TypeToken;
import com.syteria.bean.RelMapBean;

import java.util.List;

/** List type of the cached JSON that ReleMapFrg reads back. */
class RelMapTypeToken extends TypeToken<List<RelMapBean.ResultBean.ResBean>> {
    final ReleMapFrg owner;

    RelMapTypeToken(ReleMapFrg owner) {
        this.owner = owner;
    }
}
