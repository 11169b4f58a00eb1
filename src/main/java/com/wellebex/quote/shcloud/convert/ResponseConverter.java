package com.wellebex.quote.shcloud.convert;

import com.drateto.core.response.Response;

import java.util.List;

/**
 * Base for converters that cast a Response to T; a response of the wrong type fails with
 * ClassCastException in the subclass cast.
 */
public abstract class ResponseConverter <T, V> {
    public V convert(Response response) {
        return convertItem((T)response);
    }

    public List<V> convertToList(Response response) {
        return convertAllItems((T)response);
    }

    protected abstract V convertItem(T item);

    protected abstract List<V> convertAllItems(T item);
}
