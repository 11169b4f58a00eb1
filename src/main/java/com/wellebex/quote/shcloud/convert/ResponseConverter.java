package com.wellebex.quote.shcloud.convert;

import com.drateto.core.response.Response;

import java.util.List;

/**
 * Base for converters that cast a Response to T; a response of the wrong type fails with
 * ClassCastException in the subclass cast.
 * Converters implement the single-item and the list conversion under one of three name pairs
 * (convertItem / convertAllItems, toObject / toList, convert / convertList); each pair here
 * hands on to the next, so whichever pair a converter implements is the one used.
 */
public abstract class ResponseConverter <T, V> {
    public V convert(Response response) {
        return convertItem((T)response);
    }

    public List<V> convertToList(Response response) {
        return convertAllItems((T)response);
    }

    protected V convertItem(T item) {
        return toObject(item);
    }

    protected List<V> convertAllItems(T item) {
        return toList(item);
    }

    protected V toObject(T item) {
        return convert(item);
    }

    protected List<V> toList(T item) {
        return convertList(item);
    }

    protected V convert(T item) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " converts no single item");
    }

    protected List<V> convertList(T item) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " converts no list");
    }
}
